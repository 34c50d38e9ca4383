// Stand-in for the ShareSDK share kit (not served by any registry): a share platform, named by NAME.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
