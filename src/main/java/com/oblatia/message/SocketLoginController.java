/*
 * Holds callbacks to run once a connection has logged in, in a lazily created singleton;
 * notifyCallbacks calls each registered Callback2 with null.
 */
package com.oblatia.message;

import com.oblatia.framework.ui.common.Callback2;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

/** 
 * 
 * 功能：通道连接成功后执行
 */ 
public class SocketLoginController{
	
	/**
	 * CopyOnWriteArrayList lets notifyCallbacks iterate a snapshot while callbacks are added or
	 * removed, and the contains checks keep a callback from being listed twice.
	 */
	private List<Callback2> callbacks = new CopyOnWriteArrayList<Callback2>();
	
	public static SocketLoginController getInstance() {
		return HolderClass.instance;
	}
	
	private static class HolderClass {
		private static SocketLoginController instance = new SocketLoginController();
	}

	private SocketLoginController() {
		super();
	}
	/**
	 * 功能：添加回调
	 */ 
	public void addCallback(Callback2 back){
		if (!callbacks.contains(back)) {
			callbacks.add(back);
		}
	};
	/**
	 * 功能：移除回调
	 */ 
	public void removeCallback(Callback2 back){
		if (callbacks.contains(back)) {
			callbacks.remove(back);
		}
	}
	/**
	 * 功能：执行回调
	 */ 
	public synchronized void notifyCallbacks(){
		for (Callback2 callback2 : callbacks) {
			callback2.call(null);
		}
	};

}
