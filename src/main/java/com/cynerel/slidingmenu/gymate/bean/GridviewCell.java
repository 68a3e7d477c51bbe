package com.cynerel.slidingmenu.gymate.bean;

/**
 * One activity type in the appointment grid: icon photo, type name, type id and the number
 * of activities of the type.
 */
public class GridviewCell {
    private String photo;
    private String name;
    private String typeid;
    private String typecount;

    public GridviewCell(String photo, String name, String typeid, String typecount) {
        this.photo = photo;
        this.name = name;
        this.typeid = typeid;
        this.typecount = typecount;
    }

    public String getPhoto() {
        return photo;
    }

    public String getName() {
        return name;
    }

    public String getTypeid() {
        return typeid;
    }

    public String getTypecount() {
        return typecount;
    }
}
