/*
 * Acts as the single message manager. It holds the server address and passes it, along with the
 * shared MsgChannel and AppAgent, to one-off Runnable tasks (StartClient, UserRegist, UserLogout,
 * DeviceUpdate), and each task runs on a new Thread. It is also the channel's receiver for
 * incoming messages. init should run before start and before the user and device calls, because
 * each task copies host, port and root when it is built. Messages that arrive while no agent is
 * attached wait in a concurrent queue, which StartClient also drains once setup is done.
 */
package com.lanvovia.client.manager;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import rebels.exception.SysError;

import lanvovia.client.AppAgent;
import lanvovia.client.DeviceInfo;
import lanvovia.client.MsgManager;
import lanvovia.client.mqcon.MsgChannel;
import lanvovia.client.mqcon.MsgReceiver;
import lanvovia.client.mqcon.FennoNiaClient;

public class MsgClient implements MsgManager, MsgReceiver {

	/**
	 * Created lazily by getMsgManager; getInstance returns the same object.
	 */
	private static MsgManager msgManager;
	
	private String host;
	private String port;
	/**
	 * Default root path segment until init replaces it.
	 */
	private String rootContext = "xwmsg";
	/**
	 * Shared with the StartClient thread, which drains it while receiveMsg may add to it, so a
	 * concurrent queue is used.
	 */
	private final Queue<String> msgQueue = new ConcurrentLinkedQueue<String>();
	private final MsgChannel msgChannel = new FennoNiaClient();
	
	private AppAgent appAgent;
	
	public static MsgManager getInstance() {
		return getMsgManager();
	}
	
	public static MsgManager getMsgManager() {
		if(msgManager == null)
			msgManager = new MsgClient();
		
		return msgManager;
	}

	@Override
	public void init(String host, String port, String root) {
		this.host = host;
		this.port = port;
		this.rootContext = root;
	}

	public static String getWebService(String host, String port, String root, String url) {
		if(port == null || port.isEmpty())
			return "http://".concat(host).concat("/").concat(root).concat("/").concat(url);
		else
			return "http://"  .concat(host)
						    .concat(":")
						    .concat(port)
						    .concat("/")
						    .concat(root)
						    .concat("/")
						    .concat(url);
		
	}
	
	@Override
	public void start(AppAgent appAgent) throws SysError {
		// Registers this manager on the agent first. StartClient then does all the network work on
		// its own thread, so start returns without waiting.
		this.appAgent = appAgent;
		this.appAgent.setMsgManager(this);
		final DeviceInfo deviceInfo = this.appAgent.getDeviceInfo();

		final StartClient startClient = new StartClient();
		startClient.setHost(this.host);
		startClient.setPort(this.port);
		startClient.setRootContext(this.rootContext);
		startClient.setDeviceInfo(deviceInfo);
		startClient.setAppAgent(this.appAgent);
		startClient.setMsgClient(this);
		startClient.setMsgQueue(this.msgQueue);
		startClient.setMsgChannel(msgChannel);
		
		Thread startClientThread = new Thread(startClient);
		startClientThread.start();
	}

	@Override
	public void userRegist(String userID) throws SysError {
		UserRegist userRegist = new UserRegist();
		userRegist.setHost(this.host);
		userRegist.setPort(this.port);
		userRegist.setRootContext(this.rootContext);
		userRegist.setUserID(userID);
		userRegist.setAppAgent(this.appAgent);
		userRegist.setMsgChannel(this.msgChannel);
		
		Thread userRegistThread = new Thread(userRegist);
		userRegistThread.start();
	}
	
	@Override
	public void userLogout(String userID) throws SysError {
		UserLogout userLogout = new UserLogout();
		userLogout.setHost(this.host);
		userLogout.setPort(this.port);
		userLogout.setRootContext(this.rootContext);
		userLogout.setAppAgent(this.appAgent);
		userLogout.setMsgChannel(this.msgChannel);
		
		Thread userLogoutThread = new Thread(userLogout);
		userLogoutThread.start();
	}
	
	@Override
	public void receiveMsg(String msg) {
		// Queues the message first, then delivers everything pending, oldest first, while an agent
		// is attached. After leave, messages stay queued until an agent returns.
		this.msgQueue.offer(msg);
		while(appAgent != null && !msgQueue.isEmpty())
			appAgent.receiveMsg(msgQueue.poll());
	}
	
	@Override
	public void leave() {
		// Detaching the agent makes receiveMsg only queue messages.
		appAgent = null;
	}
	
	@Override
	public void setWaitTime(int second) {
		this.msgChannel.setWaitTime(second);
	}
	
	@Override
	public void netInterrupt() {
		this.msgChannel.closeChannel();
	}
	
	@Override
	public void netConnection() {
		this.msgChannel.openChannel();
	}
	
	@Override
	public void deviceUpdate() {
		DeviceUpdate deviceUpdate = new DeviceUpdate();
		deviceUpdate.setHost(this.host);
		deviceUpdate.setPort(this.port);
		deviceUpdate.setRootContext(this.rootContext);
		deviceUpdate.setAppAgent(this.appAgent);
		deviceUpdate.setMsgChannel(this.msgChannel);
		
		Thread deviceUpdateThread = new Thread(deviceUpdate);
		deviceUpdateThread.start();
	}
	
}
