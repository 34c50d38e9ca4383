// Stand-in for the ShareSDK share kit (not served by any registry): the app-defined media of a WeChat message (its extra info text).
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
	public String extInfo;
}
