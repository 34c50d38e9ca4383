// Stand-in for the ShareSDK share kit (not served by any registry): nothing to set up, since shares go through Android's own share intent.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
