/*
 * Group chat message with four public String fields and no accessors. Any field may be null, and
 * toString prints each one, including nulls.
 */
package com.zalvivio.fs.model;

/**
 * 功能简述：群聊消息载体
 * <p>
 */
public class ChatMessage {

	public String userId;
	public String chatMsg;
	public String nickName;
	public String userImg;
	

	@Override
	public String toString() {
		return "ChatMessage [userId=" + userId + ", chatMsg=" + chatMsg
				+ ", nickName=" + nickName + ", userImg=" + userImg + "]";
	}
}
