/*
 * Robot chat user; the name is lowercased before it reaches EaseUser, so a null name throws.
 */
package com.velvalor.administrator.news.chatui.domain;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * 机器人
 * 
 */
public class RobotUser extends EaseUser {

	public RobotUser(String username) {
		super(username.toLowerCase());
	}
	
}
