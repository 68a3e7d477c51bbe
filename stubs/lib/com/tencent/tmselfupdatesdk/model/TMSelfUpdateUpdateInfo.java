/*
 * Stand-in for the Tencent app-store self-update SDK's TMSelfUpdateUpdateInfo
 * (com.tencent.tmselfupdatesdk.model), which no registry serves: the answer to an update check.
 * Status 0 with a new APK size above 0 means an update is there; the stand-in manager only ever
 * answers "no update".
 */
package com.tencent.tmselfupdatesdk.model;

public class TMSelfUpdateUpdateInfo {

    /** The status of an answer that has no update for the app. */
    public static final int STATUS_NO_UPDATE = 1;

    private final int status;
    private final long newApkSize;
    private final long patchSize;
    private final String updateDownloadUrl;
    private final String newFeature;

    public TMSelfUpdateUpdateInfo(int status, long newApkSize, long patchSize, String updateDownloadUrl, String newFeature) {
        this.status = status;
        this.newApkSize = newApkSize;
        this.patchSize = patchSize;
        this.updateDownloadUrl = updateDownloadUrl;
        this.newFeature = newFeature;
    }

    public int getStatus() {
        return status;
    }

    public long getNewApkSize() {
        return newApkSize;
    }

    public long getPatchSize() {
        return patchSize;
    }

    public String getUpdateDownloadUrl() {
        return updateDownloadUrl;
    }

    public String getNewFeature() {
        return newFeature;
    }
}
