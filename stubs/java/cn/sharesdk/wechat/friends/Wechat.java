// Stand-in for the ShareSDK share kit (not served by any registry): a share platform, named by NAME.
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
