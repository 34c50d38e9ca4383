// Stand-in for the ShareSDK share kit (not served by any registry): the app's share customization: a share whose text lacks its link gets the link added, so the receiving app shows it.
package cn.sharesdk;

import android.content.Intent;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

	@Override
	public void onShare(String platform, Intent share) {
		String url = share.getStringExtra(OnekeyShare.EXTRA_URL);
		if (url == null || url.length() == 0) {
			return;
		}
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		if (text == null || text.length() == 0) {
			share.putExtra(Intent.EXTRA_TEXT, url);
		} else if (!text.contains(url)) {
			share.putExtra(Intent.EXTRA_TEXT, text + " " + url);
		}
	}
}
