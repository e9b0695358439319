/*
 * Stand-in for the Umeng share SDK, written for this project: the share service's settings.
 * This stand-in shows no toasts and keeps no listeners, so both calls change nothing.
 */
package com.umeng.socialize.bean;

public class SocializeConfig {

    /** Turns off the SDK's own toasts; the stand-in never shows any. */
    public void closeToast() {
    }

    /** Drops registered listeners; the stand-in never holds any. */
    public void cleanListeners() {
    }
}
