package com.cynerel.slidingmenu.gymate.bean;

import java.util.List;

/**
 * A page of messages between two friends: parallel senderid, msg and createtime arrays. A
 * reply without messages leaves msg null.
 */
public class FriendsMsgBean {

    private List<String> senderid;
    private List<String> msg;
    private List<String> createtime;

    public List<String> getSenderid() {
        return senderid;
    }

    public List<String> getMsg() {
        return msg;
    }

    public List<String> getCreatetime() {
        return createtime;
    }
}
