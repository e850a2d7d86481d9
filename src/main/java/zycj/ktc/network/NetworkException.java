package zycj.ktc.network;

/**
 * 网络异常（未连接上服务器）
 */
public class NetworkException extends Exception {

	private static final long serialVersionUID = 1L;

	public NetworkException(String message) {
		super(message);
	}
}
