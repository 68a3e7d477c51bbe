package com.cynerel.slidingmenu.gymate.adapter;

/**
 * One follow-up comment on a feedback. fuid is the comment's id (or the feedback's id for a
 * comment just added); userid tells the user's own comments from the staff's.
 */
public class MoreInfoCell {
    private String fuid;
    private String userid;
    private String nickname;
    private String photo;
    private String comment;
    private String createtime;

    public MoreInfoCell(String fuid, String userid, String nickname, String photo, String comment, String createtime) {
        this.fuid = fuid;
        this.userid = userid;
        this.nickname = nickname;
        this.photo = photo;
        this.comment = comment;
        this.createtime = createtime;
    }

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public String getComment() {
        return comment;
    }

    public String getCreatetime() {
        return createtime;
    }
}
