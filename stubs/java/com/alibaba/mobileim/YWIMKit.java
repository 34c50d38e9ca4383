// Stand-in for the Alibaba Baichuan IM SDK (not served by any registry): there is no IM service here, so a login fails and no chat opens.
package com.alibaba.mobileim;

import android.content.Intent;

import com.alibaba.mobileim.conversation.EServiceContact;

public class YWIMKit {
	private final IYWLoginService loginService = new IYWLoginService();

	YWIMKit() {
	}

	public IYWLoginService getLoginService() {
		return loginService;
	}

	/** The chat window intent; no activity here handles it. */
	public Intent getChattingActivityIntent(EServiceContact contact) {
		return new Intent("com.alibaba.mobileim.CHATTING");
	}
}
