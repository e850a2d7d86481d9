/*
 * Supplies MINA's keep-alive filter with the heartbeat strings "1" for a request and "2" for a
 * response; every request is answered with "2".
 */
package zycj.ktc.network;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;

public class KeepAliveMessageImpl implements KeepAliveMessageFactory {

	private static final String KAMSG_REQ = "1";

	private static final String KAMSG_REP = "2";

	public Object getRequest(IoSession session) {
		return KAMSG_REQ;
	}

	public Object getResponse(IoSession session, Object request) {
		return KAMSG_REP;
	}

	public boolean isRequest(IoSession session, Object message) {
		// Calling equals on the constant makes a null or non-string message simply return false.
		return KAMSG_REQ.equals(message);
	}

	public boolean isResponse(IoSession session, Object message) {
		return KAMSG_REP.equals(message);
	}

}
