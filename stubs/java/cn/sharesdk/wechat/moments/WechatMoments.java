// Stand-in for the ShareSDK share kit (not served by any registry): a share platform, named by NAME.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
