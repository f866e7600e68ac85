/*
 * Stand-in for ShareSDK's WXMediaMessage, written from the app's calls; ShareSDK is not served by any
 * registry here. A message from WeChat; mediaObject is its payload.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    /** A payload of a message. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
