/*
 * Eagerly built singleton holding one hawtdispatch queue labelled "zycj", created when the class
 * loads and shared by every getInstance() caller.
 */
package com.synetec.hfcb.mqttpush;

import org.fusesource.hawtdispatch.Dispatch;
import org.fusesource.hawtdispatch.DispatchQueue;

/**
 * hawtdispatch队列线程
 *
 */
public class ZYCJDispatchQueue extends Dispatch{

	private static ZYCJDispatchQueue queue = new ZYCJDispatchQueue();
	private DispatchQueue dispatchQueue;
	
	private ZYCJDispatchQueue(){
		dispatchQueue = Dispatch.createQueue("zycj");
	}
	
	public static ZYCJDispatchQueue getInstance(){
		return queue;
	}
	
	public DispatchQueue getDispatchQueue(){
		return dispatchQueue;
	}
}
