/*
 * Stand-in for the Umeng share SDK, written for this project: content for sharing to the WeChat
 * timeline (朋友圈).
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
