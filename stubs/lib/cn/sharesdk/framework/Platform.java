/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework), which no registry serves. A third-party
 * sign-in service is not rebuilt: authorize() and showUser() sign in at once with a local account
 * (an id stable on this device, made from the platform's name and the device build, and a nickname
 * made from the name and the id; no photo) and answer the listener on the main thread, with the
 * user-info keys each platform's subclass names.
 */
package cn.sharesdk.framework;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final String idKey;
    private final String nicknameKey;
    private final String photoKey;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    /** idKey may be null where the platform's user info has no id (it is in getDb()). */
    protected Platform(String name, String idKey, String nicknameKey, String photoKey) {
        this.name = name;
        this.idKey = idKey;
        this.nicknameKey = nicknameKey;
        this.photoKey = photoKey;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    /** Signs out. */
    public void removeAccount(boolean removeCookie) {
        db.setUserId(null);
    }

    /** Signs in and answers ACTION_AUTHORIZING. */
    public void authorize() {
        signIn();
        answer(ACTION_AUTHORIZING, new HashMap<String, Object>());
    }

    /** Signs in where needed and answers ACTION_USER_INFOR with the account's user info. */
    public void showUser(String account) {
        String id = signIn();
        HashMap<String, Object> info = new HashMap<String, Object>();
        if (idKey != null) {
            info.put(idKey, id);
        }
        info.put(nicknameKey, name + "_" + id.substring(0, 8));
        info.put(photoKey, "");
        answer(ACTION_USER_INFOR, info);
    }

    private String signIn() {
        if (db.getUserId() == null) {
            db.setUserId(UUID.nameUUIDFromBytes((name + ":" + Build.FINGERPRINT).getBytes()).toString());
        }
        return db.getUserId();
    }

    private void answer(final int action, final HashMap<String, Object> info) {
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onComplete(Platform.this, action, info);
            }
        });
    }
}
