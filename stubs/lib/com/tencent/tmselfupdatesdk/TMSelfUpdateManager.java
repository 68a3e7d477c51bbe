/*
 * Stand-in for the Tencent app-store self-update SDK's TMSelfUpdateManager
 * (com.tencent.tmselfupdatesdk), which no registry serves. An app store is not rebuilt: every
 * check answers "no update" to the listener, on the main thread, and nothing is ever downloaded.
 */
package com.tencent.tmselfupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo;

public class TMSelfUpdateManager {

    private static TMSelfUpdateManager instance;

    private ITMSelfUpdateListener listener;

    public static synchronized TMSelfUpdateManager getInstance() {
        if (instance == null) {
            instance = new TMSelfUpdateManager();
        }
        return instance;
    }

    public void init(Context context, String appId, ITMSelfUpdateListener listener,
                     YYBDownloadListener yybDownloadListener, Object extra) {
        this.listener = listener;
    }

    /** Answers "no update" to the listener set by init, on the main thread. */
    public void checkSelfUpdate() {
        final ITMSelfUpdateListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onUpdateInfoReceived(new TMSelfUpdateUpdateInfo(
                        TMSelfUpdateUpdateInfo.STATUS_NO_UPDATE, 0, 0, null, null));
            }
        });
    }

    /** There is never an update to fetch, so this starts nothing. */
    public void startSelfUpdate(boolean useYyb) {
    }

    public void destroy() {
        listener = null;
    }
}
