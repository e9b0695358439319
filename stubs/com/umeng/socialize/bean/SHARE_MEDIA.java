/*
 * Stand-in for the Umeng share SDK, written for this project: the share platforms the app
 * posts to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /** A WeChat chat. */
    WEIXIN,
    /** The WeChat timeline (朋友圈). */
    WEIXIN_CIRCLE
}
