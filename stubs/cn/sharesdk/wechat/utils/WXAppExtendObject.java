/*
 * Stand-in for ShareSDK's WXAppExtendObject, written from the app's calls; ShareSDK is not served by
 * any registry here. An app-extend payload; extInfo is the text it carries.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
