/*
 * Holds a reply as six string lists; element i of every list belongs to the same comment, so index
 * i of each list gives the six values of one MoreInfoCell.
 */
package com.cynerel.slidingmenu.gymate.bean;

import java.util.List;

/**
 * Follow-up comments on one feedback: parallel arrays, one element per comment.
 */
public class MoreInfoBean {

    private List<String> fuid;
    private List<String> userid;
    private List<String> nickname;
    private List<String> photo;
    private List<String> comment;
    private List<String> createtime;

    public List<String> getFuid() {
        return fuid;
    }

    public List<String> getUserid() {
        return userid;
    }

    public List<String> getNickname() {
        return nickname;
    }

    public List<String> getPhoto() {
        return photo;
    }

    public List<String> getComment() {
        return comment;
    }

    public List<String> getCreatetime() {
        return createtime;
    }
}
