/*
 * Holds the dynamic-follow message models that DynamicFollowController posts over EventBus; a null
 * list means no stored messages were found.
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import com.oblatia.message.model.MessageAdapterModel;

import java.util.List;

public class DynamicFollowEvent {
	private List<MessageAdapterModel> messages;

	public DynamicFollowEvent(List<MessageAdapterModel> messages) {
		this.messages = messages;
	}

	public List<MessageAdapterModel> getMessages() {
		return messages;
	}

	public void setMessages(List<MessageAdapterModel> messages) {
		this.messages = messages;
	}
}
