// Stand-in for the Alibaba Baichuan IM SDK (not served by any registry): there is no IM service here, so a login fails and no chat opens.
// A customer service contact: the service account id and its reception group.
package com.alibaba.mobileim.conversation;

public class EServiceContact {

	public EServiceContact(String id, int groupId) {
	}
}
