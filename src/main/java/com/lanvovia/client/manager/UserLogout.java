/*
 * Logs the user out on a background thread. It unsubscribes the channel from every current user
 * tag, clears the saved old tags, and then posts the token to online/user/logout.
 */
package com.lanvovia.client.manager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rebels.tools.HTTP;

import lanvovia.client.AppAgent;
import lanvovia.client.mqcon.MsgChannel;

public class UserLogout implements Runnable {
	private String host;
	private String port;
	private String rootContext;
	private MsgChannel msgChannel;
	private AppAgent appAgent;
	
	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setRootContext(String rootContext) {
		this.rootContext = rootContext;
	}
	
	public void setMsgChannel(MsgChannel msgChannel) {
		this.msgChannel = msgChannel;
	}
	
	public void setAppAgent(AppAgent appAgent) {
		this.appAgent = appAgent;
	}
	
	@Override
	public void run() {
		try {
			List<String> userTags = this.appAgent.getUserTags();
			for(String tag : userTags)
				this.msgChannel.unsubscribe(tag);
			// With the old tags cleared, the next StartClient tag sync treats every current tag as
			// new and subscribes it again.
			this.appAgent.updateOldUserTags(new ArrayList<String>());
			HTTP.postJson(MsgClient.getWebService(host, port, rootContext, "online/user/logout"),
				getParamToken(appAgent.getToken()));		
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	private String getParamToken(String token) {
		return "{\"token\":\"".concat(token).concat("\"}");
	}

}
