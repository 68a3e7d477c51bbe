/*
 * Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework), which no registry serves: the
 * account a Platform is signed in with, null while it is signed out.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;

    public String getUserId() {
        return userId;
    }

    void setUserId(String userId) {
        this.userId = userId;
    }
}
