package com.cynerel.slidingmenu.gymate.bean;

/**
 * One message between two friends. createtime is "yyyy-MM-dd HH:mm:ss" from the server, or
 * "yyyy-MM-dd" for a message just sent.
 */
public class FriendsMsgCell {
    private String senderid;
    private String msg;
    private String createtime;

    public FriendsMsgCell(String senderid, String msg, String createtime) {
        this.senderid = senderid;
        this.msg = msg;
        this.createtime = createtime;
    }

    public String getSenderid() {
        return senderid;
    }

    public String getMsg() {
        return msg;
    }

    public String getCreatetime() {
        return createtime;
    }
}
