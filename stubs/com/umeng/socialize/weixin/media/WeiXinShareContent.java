/*
 * Stand-in for the Umeng share SDK, written for this project: content for sharing to a WeChat
 * chat.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
