/*
 * Stand-in for ShareSDK's WeChat message (see WechatHandlerActivity): what a request carries.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public Object mediaObject;
}
