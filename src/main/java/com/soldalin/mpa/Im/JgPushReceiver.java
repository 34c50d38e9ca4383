/*
 * Listens for opened push notifications and reads the JSON in their extras. If the type field is
 * "1" and a url is present, PushWebViewActivity shows the url. Other types are ignored, and a JSON
 * parse error is printed.
 */
package com.soldalin.mpa.Im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.soldalin.mpa.activity.PushWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JgPushReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

			String mCustomContent = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
			try {
				JSONObject json = new JSONObject(mCustomContent);
				String type = json.optString("type");
				if("1".equals(type)){
					String url = json.optString("url");
					// optString returns an empty string for a missing key, so this test skips
					// notifications without a url.
					if(url!=null&&!"".equals(url)){
						PushWebViewActivity.open(context, url);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	

}
