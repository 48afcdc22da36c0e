package com.norvarix.model;

/**
 * The latest version as the update server describes it (JSON fields of the same names).
 */
public class UpdateAppInfo {
    private int version;
    private String versionName;
    private String updateUrl;
    private String recentChangesHtml;

    public int getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getRecentChangesHtml() {
        return recentChangesHtml;
    }
}
