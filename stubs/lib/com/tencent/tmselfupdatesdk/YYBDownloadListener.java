/*
 * Stand-in for the Tencent app-store self-update SDK's YYBDownloadListener
 * (com.tencent.tmselfupdatesdk), which no registry serves: progress of downloading the app store
 * itself. The stand-in downloads nothing, so it never calls it.
 */
package com.tencent.tmselfupdatesdk;

public interface YYBDownloadListener {

    void onCheckDownloadYYBState(String downUrlMd5, int errorCode, long receiveDataLen, long totalDataLen);

    void onDownloadYYBProgressChanged(String downUrlMd5, long receiveDataLen, long totalDataLen);

    void onDownloadYYBStateChanged(String downUrlMd5, int errorCode, int state, String downloadUrl);
}
