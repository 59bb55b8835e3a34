/*
 * Runs client start-up on a worker thread. It makes sure the device has a working token,
 * configures and subscribes the message channel, syncs user tag subscriptions, and then hands
 * queued messages to the agent. With no stored token, or when the server rejects token renewal, it
 * registers the device for a new token. Otherwise it posts a device update, fetches broker
 * settings from sys/mqcon and subscribes on the existing token. MsgClient.start sets every field
 * before starting the thread.
 */
package com.lanvovia.client.manager;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import rebels.exception.SysError;
import rebels.tools.HTTP;
import rebels.tools.Text;

import lanvovia.client.AppAgent;
import lanvovia.client.DeviceInfo;
import lanvovia.client.mqcon.MsgChannel;
import lanvovia.json.MQCon;
import lanvovia.json.ResultValue;
import lanvovia.json.Token;

public class StartClient implements Runnable {
	private String host;
	private String port;
	private String rootContext;
	private DeviceInfo deviceInfo;
	private Queue<String> msgQueue;
	private MsgChannel msgChannel;
	private AppAgent appAgent;
	private MsgClient msgClient;
		
	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setRootContext(String rootContext) {
		this.rootContext = rootContext;
	}

	public void setMsgQueue(Queue<String> msgQueue) {
		this.msgQueue = msgQueue;
	}
	
	public void setMsgChannel(MsgChannel msgChannel) {
		this.msgChannel = msgChannel;
	}
	
	public void setAppAgent(AppAgent appAgent) {
		this.appAgent = appAgent;
	}
	
	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}
	
	public void setMsgClient(MsgClient msgClient) {
		this.msgClient = msgClient;
	}
	
	@Override
	public void run() {
		try {
			final String token = appAgent.getToken();
			// A null or empty token means the device has no registration yet, so registration
			// replaces renewal.
			if(token == null || token.isEmpty()) {
				registDevice();
			}
			else {
				final ResultValue resultValue = 
					Jackson.readValue(HTTP.postJson(MsgClient.getWebService(host, port, rootContext, "online/device/tokenRelive"),
						getParamToken(token)), ResultValue.class);			
				// Only a successful renewal keeps the old token; any other result falls back to a
				// fresh registration.
				if(resultValue.isSuccess()) {
					HTTP.postJson(MsgClient.getWebService(host, port, rootContext, "online/device/update"),
						getParamUpdateDevice(token, deviceInfo));
					final MQCon mqCon = Jackson.readValue(HTTP.postJson(MsgClient.getWebService(host, port, rootContext, "sys/mqcon"),
							""),	MQCon.class);
					createMsgChannel(mqCon, token);
					// Same order as in registDevice: configure the channel, set the receiver, then
					// subscribe on the token.
					this.msgChannel.setMsgReceiver(msgClient);
					this.msgChannel.subscribe(token);
				}
				else
					registDevice();
			}
			if(appAgent.isUserRegisted())
				updateUserTag(appAgent.getUserTags(), appAgent.getOldUserTags());
			
			// Drains messages that MsgClient queued while setup ran.
			while(!msgQueue.isEmpty())
				appAgent.receiveMsg(msgQueue.poll());
		} catch (IOException e) {
			System.out.println(e.getMessage());
		} catch (SysError e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Stores the token returned by the server on the agent before fetching broker settings. It
	 * then configures and subscribes the channel the same way the renewal path does.
	 */
	private void registDevice() throws IOException, SysError {
		final Token jsonToken = Jackson.readValue(HTTP.postJson(MsgClient.getWebService(host, port, rootContext, "online/device/regist"),
					getParamRegistDevice(this.deviceInfo)), Token.class);
		final String token = jsonToken.getToken();
		appAgent.saveToken(token);
		final MQCon mqCon = Jackson.readValue(HTTP.postJson(MsgClient.getWebService(host, port, rootContext, "sys/mqcon"), ""), MQCon.class);
		createMsgChannel(mqCon, token);
		this.msgChannel.setMsgReceiver(msgClient);
		this.msgChannel.subscribe(token);
	}
	
	private String getParamToken(String token) {
		return "{\"token\":\"".concat(token).concat("\"}");
	}
	
	/**
	 * The tags array is sent empty at registration; device tags are sent by the later device
	 * update body instead.
	 */
	private String getParamRegistDevice(DeviceInfo deviceInfo) {
		Log.i("=======", "=====getParamRegistDevice");
		return "{\"publisher\":\"".concat(appAgent.getPublisher())
			.concat("\",\"producer\":\"").concat(deviceInfo.getProducer())
			.concat("\",\"isp\":\"").concat(deviceInfo.getIsp())
			.concat("\",\"device\":\"").concat(deviceInfo.getDevice())
			.concat("\",\"sys\":\"").concat("Android")
			.concat("\",\"app\":\"").concat(deviceInfo.getApp())
			.concat("\",\"phone\":\"").concat(deviceInfo.getPhone())
			.concat("\",\"tags\":[").concat("")
			.concat("]")
			.concat("}");
	}
	
	private String getParamUpdateDevice(String token, DeviceInfo deviceInfo) {
		return "{\"token\":\"".concat(token)
			.concat("\",\"publisher\":\"").concat(appAgent.getPublisher())			
			.concat("\",\"tags\":[").concat(Text.concat(appAgent.getDeviceTags(), ","))
			.concat("]")
			.concat("}");
	}
	
	/**
	 * Copies exchange, broker host and port, login and virtual host from the sys/mqcon reply onto
	 * the shared channel, then sets the token.
	 */
	private void createMsgChannel(MQCon mqCon, String token) throws SysError {
		msgChannel.setExchangeName(mqCon.getExchange());
		msgChannel.setMQHost(mqCon.getHost(), mqCon.getPort());
		msgChannel.setLoginInfo(mqCon.getUserName(), mqCon.getPwd());
		msgChannel.setVirtualHost(mqCon.getVhost());
		msgChannel.setToken(token);
	}
	
	/**
	 * Subscribes tags that are new since the saved set, unsubscribes tags that were dropped, then
	 * saves the current set as the old one. For example, current [a,b] and old [b,c] subscribe a,
	 * unsubscribe c, and leave b alone.
	 */
	private void updateUserTag(List<String> currentTags, List<String> oldTags) {
		for(String tag : findAddTags(currentTags, oldTags))
			msgChannel.subscribe(tag);
		
		for(String tag : findDelTags(currentTags, oldTags))
			msgChannel.unsubscribe(tag);
		
		appAgent.updateOldUserTags(currentTags);
	}
	
	/**
	 * Matching uses List.contains, that is equals, and the result keeps the order of currentTags.
	 */
	private List<String> findAddTags(List<String> currentTags, List<String> savedTags) {
		final List<String> tags = new ArrayList<String>();
		for(String currentTag : currentTags) {
			if(!savedTags.contains(currentTag))
				tags.add(currentTag);
		}
		return tags;
	}

	private List<String> findDelTags(List<String> currentTags, List<String> savedTags) {
		final List<String> tags = new ArrayList<String>();
		for(String savedTag : savedTags) {
			if(!currentTags.contains(savedTag))
				tags.add(savedTag);
		}
		return tags;
	}
}
