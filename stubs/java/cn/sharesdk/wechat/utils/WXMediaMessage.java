// Stand-in for the ShareSDK share kit (not served by any registry): a message WeChat hands to the app, holding its media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
	public Object mediaObject;
}
