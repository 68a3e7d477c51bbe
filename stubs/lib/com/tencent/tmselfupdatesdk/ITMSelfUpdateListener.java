/*
 * Stand-in for the Tencent app-store self-update SDK's ITMSelfUpdateListener
 * (com.tencent.tmselfupdatesdk), which no registry serves: what the app hears back from an update
 * check and from an update download.
 */
package com.tencent.tmselfupdatesdk;

import com.tencent.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo;

public interface ITMSelfUpdateListener {

    void onDownloadAppProgressChanged(long receiveDataLen, long totalDataLen);

    void onDownloadAppStateChanged(int state, int errorCode, String errorMsg);

    void onUpdateInfoReceived(TMSelfUpdateUpdateInfo info);
}
