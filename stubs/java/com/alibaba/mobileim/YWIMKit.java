// Stand-in for the Alibaba Baichuan IM SDK (not served by any registry): there is no IM service here, so a login fails and no chat opens.
package com.alibaba.mobileim;

import android.content.Intent;

import com.alibaba.mobileim.conversation.EServiceContact;

public class YWIMKit {
	/** Action of the chat window intent; no activity here handles it. */
	public static final String ACTION_CHATTING = "com.alibaba.mobileim.CHATTING";

	private final String userId;
	private final String appKey;
	private final IYWLoginService loginService = new IYWLoginService();

	YWIMKit(String userId, String appKey) {
		this.userId = userId;
		this.appKey = appKey;
	}

	public IYWLoginService getLoginService() {
		return loginService;
	}

	public Intent getChattingActivityIntent(EServiceContact contact) {
		Intent intent = new Intent(ACTION_CHATTING);
		intent.putExtra("userId", userId);
		intent.putExtra("appKey", appKey);
		intent.putExtra("contactId", contact.getId());
		intent.putExtra("groupId", contact.getGroupId());
		return intent;
	}
}
