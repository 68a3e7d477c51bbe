package com.cynerel.slidingmenu.gymate.bean;

import java.util.List;

/**
 * Activity types: parallel arrays of icon photo, type name, type id, number of activities
 * of the type, and the type's activity photo.
 */
public class GridViewBean {

    private List<String> photo;
    private List<String> typename;
    private List<String> typeid;
    private List<String> typecount;
    private List<String> actphoto;

    public List<String> getPhoto() {
        return photo;
    }

    public List<String> getTypename() {
        return typename;
    }

    public List<String> getTypeid() {
        return typeid;
    }

    public List<String> getTypecount() {
        return typecount;
    }

    public List<String> getActphoto() {
        return actphoto;
    }
}
