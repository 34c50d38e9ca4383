// Stand-in for the ShareSDK share kit (not served by any registry): show() hands the title, text, link and
// image paths to Android's own share intent (ACTION_SEND / ACTION_SEND_MULTIPLE in a chooser), so a share really leaves the app.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

public class OnekeyShare {
	/** Extras the share intent carries besides Android's own. */
	public static final String EXTRA_PLATFORM = "cn.sharesdk.PLATFORM";
	public static final String EXTRA_URL = "cn.sharesdk.URL";
	public static final String EXTRA_IMAGE_URL = "cn.sharesdk.IMAGE_URL";

	private String platform;
	private String title;
	private String titleUrl;
	private String text;
	private String imageUrl;
	private String url;
	private String comment;
	private String site;
	private String siteUrl;
	private String[] imageArray;
	private ShareContentCustomizeCallback callback;

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setImageArray(String[] imageArray) {
		this.imageArray = imageArray;
	}

	/** The chooser is always a dialog here. */
	public void setDialogMode() {
	}

	/** No platform client signs in here. */
	public void disableSSOWhenAuthorize() {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	/**
	 * Unlike ShareSDK's OnekeyShare, which opens its own platform list and posts through the
	 * chosen platform's SDK, this stub builds a single Android send intent and starts the system
	 * chooser. Here comment is used only when text is null, and titleUrl and siteUrl only fill in
	 * when url is unset.
	 */
	public void show(Context context) {
		ArrayList<Uri> images = new ArrayList<Uri>();
		if (imageArray != null) {
			for (String path : imageArray) {
				if (path != null && path.length() > 0) {
					images.add(path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path)));
				}
			}
		}
		Intent share = new Intent(images.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
		if (images.isEmpty()) {
			share.setType("text/plain");
		} else {
			share.setType("image/*");
			if (images.size() == 1) {
				share.putExtra(Intent.EXTRA_STREAM, images.get(0));
			} else {
				share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
			}
		}
		putIfSet(share, Intent.EXTRA_SUBJECT, title);
		putIfSet(share, Intent.EXTRA_TITLE, title);
		putIfSet(share, Intent.EXTRA_TEXT, text != null ? text : comment);
		putIfSet(share, EXTRA_URL, firstSet(url, titleUrl, siteUrl));
		putIfSet(share, EXTRA_IMAGE_URL, imageUrl);
		putIfSet(share, EXTRA_PLATFORM, platform);
		if (callback != null) {
			callback.onShare(platform, share);
		}
		Intent chooser = Intent.createChooser(share, firstSet(platform, site, title));
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}

	private static void putIfSet(Intent intent, String name, String value) {
		if (value != null && value.length() > 0) {
			intent.putExtra(name, value);
		}
	}

	private static String firstSet(String... values) {
		for (String value : values) {
			if (value != null && value.length() > 0) {
				return value;
			}
		}
		return null;
	}
}
