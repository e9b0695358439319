/*
 * Stand-in for the Umeng share SDK, written for this project: the text, title, link and image of
 * one share, common to the WeChat chat and timeline contents.
 */
package com.umeng.socialize.media;

public abstract class BaseShareContent {

    private String shareContent;
    private String title;
    private UMImage shareImage;
    private String targetUrl;

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }

    public UMImage getShareImage() {
        return shareImage;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
