/*
 * Stand-in for ShareSDK's Wechat platform (cn.sharesdk.wechat.friends), which no registry serves:
 * its name and the keys of its user info (see Platform).
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME, "openid", "nickname", "headimgurl");
    }
}
