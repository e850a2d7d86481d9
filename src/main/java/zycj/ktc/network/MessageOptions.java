/*
 * Wraps a DataMessage with sending state: retry counters, send time, timeout in seconds and an
 * optional ClientListener. Its key and request status come from the wrapped data, and
 * DefaultMessageSender uses both to decide whether and how to track it.
 */
package zycj.ktc.network;

import java.io.Serializable;

/**
 * 命令消息发送和接收的选项集合
 * <p/>
 */
public class MessageOptions implements Serializable {

    private static final long serialVersionUID = -153497923303156479L;

    /**
     * The default timeout in seconds; DefaultMessageSender sends both 0 and this value through its
     * shared timeout queue.
     */
    public static final int TIMEOUTSECONDS = 20;

	private DataMessage data;
	private int retried;
	private int retryLimit;
	private long sendTime;
	/**
	 * 0 by default, which the sender handles as the 20-second default.
	 */
	private int timeout;
	
	/**
	 * callback for Client
	 */
	private ClientListener clientListener = null;

    public MessageOptions() {
		data = new DataMessage();
	}

	public MessageOptions(int type) {
		data = new DataMessage(type);
	}
	
	/**
	 * With null data, getKey returns null and isRequest returns false.
	 */
	public MessageOptions(DataMessage data) {
		this.data = data;
	}

	public MessageOptions(DataMessage data, ClientListener clientListener) {
		this.data = data;
		this.clientListener = clientListener;
	}

	public Object getKey() {
		return data != null ? data.getKey() : null;
	}

	public DataMessage getData() {
		return data;
	}

	public void setData(DataMessage data) {
		this.data = data;
	}

	public int getRetried() {
		return retried;
	}

	public void setRetried(int retried) {
		this.retried = retried;
	}

	public int getRetryLimit() {
		return retryLimit;
	}

	public void setRetryLimit(int retryLimit) {
		this.retryLimit = retryLimit;
	}

	/**
	 * 当前命令是否为请求
	 * 
	 * @return true if it is a request, or return false (a reply);
	 */
	public boolean isRequest() {
        // Because the flag defaults to 0, a freshly built DataMessage is a request; a null data
        // returns false.
        return data != null && data.getFlag() == DataMessage.REQUEST;
	}

	@Override
	public String toString() {
		return "MessageOptions [data=" + data + ", retried=" + retried
				+ ", retryLimit=" + retryLimit + ", timeout=" + timeout
				+ ", clientListener=" + clientListener + "]";
	}

	public ClientListener getClientListener() {
		return clientListener;
	}

	public void setClientListener(ClientListener clientListener) {
		this.clientListener = clientListener;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

}
