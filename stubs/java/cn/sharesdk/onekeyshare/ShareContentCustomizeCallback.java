// Stand-in for the ShareSDK share kit (not served by any registry): lets the app adjust a share for its platform just before it leaves the app.
package cn.sharesdk.onekeyshare;

import android.content.Intent;

public interface ShareContentCustomizeCallback {
	/** platform is the name set with OnekeyShare.setPlatform (may be null); share is the ACTION_SEND(_MULTIPLE) intent. */
	void onShare(String platform, Intent share);
}
