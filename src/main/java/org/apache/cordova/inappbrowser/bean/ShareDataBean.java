/*
 * Immutable value holder that InAppBrowser passes to the share popup and the statistics task. Any
 * field may be null, which InAppBrowser uses for keys missing from the JavaScript share data.
 */
package org.apache.cordova.inappbrowser.bean;

/**
 * What the web app hands the in-app browser to share: the file's name and URL and the user's token.
 */
public class ShareDataBean {
    private final String fileName;
    private final String fileUrl;
    private final String token;

    public ShareDataBean(String fileName, String fileUrl, String token) {
        this.fileName = fileName;
        this.fileUrl = fileUrl;
        this.token = token;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getToken() {
        return token;
    }
}
