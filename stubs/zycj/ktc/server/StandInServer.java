/*
 * Stand-in for the library's TCP server, which cannot be had here. Built on the library's own
 * GenericProtocolCodecFactory and codec.xml/codec1.xml, on loopback (127.0.0.1) on a free port.
 * It logs users on from a small list it keeps (LOGIN_OK with a new session id in the reply
 * header, PWD_INCORRECT, NOT_EXIST), answers a request whose session id it did not issue with a
 * type-102 frame (session expired), and takes heartbeats (type 0) without reply. It serves no
 * other message type: such requests get no answer.
 */
package zycj.ktc.server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import zycj.ktc.network.DataMessage;
import zycj.ktc.network.codec.GenericProtocolCodecFactory;
import zycj.ktc.network.codec.config.DefaultXMLCodecConfigProvider;
import zycj.ktc.tclient.MobileLoginResult;

public class StandInServer {

	/** 登录 (codec1.xml) */
	public static final int LOGON = 1;
	/** 会话失效 */
	public static final int SESSION_EXPIRED = 102;
	private static final int HEARTBEAT = 0;

	private static Logger log = LoggerFactory.getLogger(StandInServer.class);

	/** principal -> {password, name} */
	private Map<String, String[]> users = new ConcurrentHashMap<String, String[]>();
	private Set<Long> sessionIds = ConcurrentHashMap.newKeySet();
	private SecureRandom random = new SecureRandom();
	private NioSocketAcceptor acceptor;

	public void addUser(String principal, String password, String name) {
		users.put(principal, new String[] { password, name });
	}

	/** Starts listening on loopback and returns the port. */
	public int start() throws IOException {
		acceptor = new NioSocketAcceptor();
		acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new GenericProtocolCodecFactory(
				new DefaultXMLCodecConfigProvider("codec.xml", "codec1.xml"))));
		acceptor.setHandler(new IoHandlerAdapter() {
			@Override
			public void messageReceived(IoSession session, Object message) {
				DataMessage reply = answer((DataMessage) message);
				if (reply != null) {
					session.write(reply);
				}
			}

			@Override
			public void exceptionCaught(IoSession session, Throwable cause) {
				log.error("Stand-in server error", cause);
				session.closeNow();
			}
		});
		acceptor.bind(new InetSocketAddress("127.0.0.1", 0));
		return acceptor.getLocalAddress().getPort();
	}

	public void stop() {
		acceptor.dispose(true);
	}

	private DataMessage answer(DataMessage request) {
		if (request.getType() == HEARTBEAT) {
			return null;
		}
		DataMessage reply = new DataMessage(request.getType());
		reply.setId(request.getId());
		reply.setFlag(DataMessage.REPLY);
		reply.setReplyCode(0);
		reply.setTransportFormat(request.getTransportFormat());
		reply.setIsEncrypted(request.getIsEncrypted());
		if (request.getType() == LOGON) {
			reply.setContent(logon((Map<?, ?>) request.getContent(), reply));
		} else if (!sessionIds.contains(request.getSessionId())) {
			// no body: sent as empty text, which needs no codec config entry
			reply.setType(SESSION_EXPIRED);
			reply.setTransportFormat((byte) 2);
			reply.setIsEncrypted(DataMessage.UNENCRYPTED);
		} else {
			log.warn("Stand-in server serves no message type {}", request.getType());
			return null;
		}
		return reply;
	}

	private MobileLoginResult logon(Map<?, ?> request, DataMessage reply) {
		String principal = (String) request.get("principal");
		String[] user = principal != null ? users.get(principal) : null;
		MobileLoginResult result = new MobileLoginResult();
		result.setPrincipal(principal);
		if (user == null) {
			result.setResultCode(MobileLoginResult.NOT_EXIST);
			result.setReason("用户不存在");
		} else if (!user[0].equals(request.get("password"))) {
			result.setResultCode(MobileLoginResult.PWD_INCORRECT);
			result.setReason("密码错误");
		} else {
			long sessionId;
			do {
				sessionId = random.nextLong() & Long.MAX_VALUE;
			} while (sessionId == 0 || !sessionIds.add(sessionId));
			result.setResultCode(MobileLoginResult.LOGIN_OK);
			result.setName(user[1]);
			result.setLastTime(System.currentTimeMillis());
			reply.setSessionId(sessionId);
		}
		return result;
	}
}
