/*
 * Registers a user id on a background thread by posting the device token, publisher, user id and
 * user tags to online/user/regist. MsgClient.userRegist fills the fields and starts the thread;
 * this task does not subscribe or unsubscribe on the channel.
 */
package com.lanvovia.client.manager;

import java.io.IOException;
import java.util.List;

import rebels.tools.HTTP;

import lanvovia.client.AppAgent;
import lanvovia.client.mqcon.MsgChannel;

public class UserRegist implements Runnable {
	private String host;
	private String port;
	private String rootContext;
	private String userID;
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
	
	public void setUserID(String userID) {
		this.userID = userID;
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
			HTTP.postJson(MsgClient.getWebService(host, port, rootContext, "online/user/regist"),
				getParamUserRegist(appAgent.getToken(), appAgent.getPublisher(), userID, appAgent.getUserTags()));		
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	private String getParamUserRegist(String token, String publisherName,
			String userID, List<String> tags) {
		// Unlike the device update body, tags here are quoted through Jackson.jsonArray. For
		// example, user tags vip and an empty string give "tags":["vip"], since empty tags are
		// dropped.
		return "{\"token\":\"".concat(token)
			.concat("\",\"publisher\":\"").concat(publisherName)
			.concat("\",\"userID\":\"").concat(userID)
			.concat("\",\"tags\":[").concat(Jackson.jsonArray(tags, ","))
			.concat("]")
			.concat("}");
	}

}
