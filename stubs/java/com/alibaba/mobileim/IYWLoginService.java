// Stand-in for the Alibaba Baichuan IM SDK (not served by any registry): there is no IM service here, so a login fails and no chat opens.
// A login is answered with onError once the connect attempt gives up (the answer arrives on the main looper
// after CONNECT_TIMEOUT_MS, as from a server that does not answer); a logout always succeeds at once.
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class IYWLoginService {
	public static final int CONNECT_TIMEOUT_MS = 2000;
	public static final int ERROR_NO_SERVICE = -1;

	public void login(YWLoginParam param, final IWxCallback callback) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				callback.onError(ERROR_NO_SERVICE, "no IM service");
			}
		}, CONNECT_TIMEOUT_MS);
	}

	public void logout(IWxCallback callback) {
		callback.onSuccess();
	}
}
