// Stand-in for the Alibaba Baichuan IM SDK (not served by any registry): there is no IM service here, so a login fails and no chat opens.
// A customer service contact: the service account id and its reception group.
package com.alibaba.mobileim.conversation;

public class EServiceContact {
	private final String id;
	private final int groupId;

	public EServiceContact(String id, int groupId) {
		this.id = id;
		this.groupId = groupId;
	}

	public String getId() {
		return id;
	}

	public int getGroupId() {
		return groupId;
	}
}
