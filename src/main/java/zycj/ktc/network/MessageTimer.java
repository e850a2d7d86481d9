package zycj.ktc.network;

/**
 * 请求消息的超时计时：记录消息的Key和发送时间
 */
public class MessageTimer {

	private Object key;
	private long sentTime;

	public Object getKey() {
		return key;
	}

	public void setKey(Object key) {
		this.key = key;
	}

	public void setSentTime(long sentTime) {
		this.sentTime = sentTime;
	}

	/**
	 * Milliseconds still to wait until the given number of seconds has passed since the sent
	 * time; zero or less once it has.
	 */
	public long getTimeoutSpan(int seconds) {
		return sentTime + seconds * 1000L - System.currentTimeMillis();
	}
}
