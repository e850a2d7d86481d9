package zycj.ktc.network;

/**
 * 
 * 全局事件监听（接收请求，处理返回消息，发生异常）
 *
 */
public interface GlobalEventListener {
	/**
	 * When received a <b>request message</b> sent from other end party
	 * 
	 * @param opts
	 *            MessageOptions object
	 */
	public boolean onRequest(MessageOptions opts);

	/**
	 * When received a DataMessage <b>reply message</b> sent from other end
	 * party
	 * 
	 * @param data
	 *            DataMessage object
	 */
	public boolean onReceive(DataMessage data);

	/***
	 * Exception handler
	 * @param e
	 *            Exception
	 */
	public Exception onError(MessageOptions opts, Exception e);

	/**
	 * When a command sending has reached timeout
	 * 
	 * @param opts
	 *            MessageOptions object
	 */
	public boolean onTimeout(MessageOptions opts);
}
