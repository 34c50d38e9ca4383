// Stand-in for the ShareSDK share kit (not served by any registry): a share platform, named by NAME.
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";
}
