// Stand-in for the ShareSDK share kit (not served by any registry): a share platform, named by NAME.
package cn.sharesdk.tencent.qq;

public class QQ {
	public static final String NAME = "QQ";
}
