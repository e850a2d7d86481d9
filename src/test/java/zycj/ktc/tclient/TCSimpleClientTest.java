/*
 * Exercises TCSimpleClient against live servers on loopback ports. These are a StandInServer that
 * knows one user, a MINA acceptor with the same codec config that delays its replies, and a
 * ServerSocket that accepts connections but never answers. The server is loaded and started before
 * each test, and it and the shared executor are stopped after. Tests wait on CompletableFutures
 * completed from listener callbacks, always with a time limit, so a missing callback fails the
 * test rather than hanging it.
 */
package zycj.ktc.tclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zycj.ktc.network.ClientListenerImpl;
import zycj.ktc.network.DataMessage;
import zycj.ktc.network.GlobalEventListener;
import zycj.ktc.network.MessageOptions;
import zycj.ktc.network.codec.GenericProtocolCodecFactory;
import zycj.ktc.network.codec.config.DefaultXMLCodecConfigProvider;
import zycj.ktc.server.StandInServer;

public class TCSimpleClientTest {

	private StandInServer server = new StandInServer();
	/**
	 * Two threads, shared by every client built here and by the slow server's delayed answer.
	 */
	private ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);
	private int port;

	@Before
	public void startServer() throws Exception {
		server.addUser("13900000001", "secret", "王五");
		// start returns the port the server listens on.
		port = server.start();
	}

	@After
	public void stop() {
		executor.shutdownNow();
		server.stop();
	}

	@Test
	public void logonAcceptedAndRefused() throws Exception {
		TCSimpleClient client = client(port);
		CompletableFuture<Long> sessionId = new CompletableFuture<Long>();
		// logon returns the decoded reply content. The session id comes instead from the reply's
		// DataMessage, through the listener.
		MobileLoginResult ok = (MobileLoginResult) client.logon(logon("13900000001", "secret", sessionId));
		assertEquals(MobileLoginResult.LOGIN_OK, ok.getResultCode());
		assertEquals("王五", ok.getName());
		assertNotEquals(0L, (long) sessionId.get(5, TimeUnit.SECONDS));

		sessionId = new CompletableFuture<Long>();
		MobileLoginResult wrong = (MobileLoginResult) client.logon(logon("13900000001", "guess", sessionId));
		assertEquals(MobileLoginResult.PWD_INCORRECT, wrong.getResultCode());
		assertEquals(0L, (long) sessionId.get(5, TimeUnit.SECONDS));

		MobileLoginResult unknown = (MobileLoginResult) client.logon(logon("13900000009", "secret", null));
		assertEquals(MobileLoginResult.NOT_EXIST, unknown.getResultCode());
		Field sessions = TCSimpleClient.class.getDeclaredField("sessions"); // answered requests leave nothing behind
		sessions.setAccessible(true);
		assertTrue(((ConcurrentHashMap<?, ?>) sessions.get(client)).isEmpty());
		client.destroy();
	}

	@Test(timeout = 10000)
	public void logonDroppedByAGlobalListenerReturnsNull() throws Exception {
		TCSimpleClient client = client(port);
		// onRequest returns false, so logon must return null. The 10 s limit fails the test if
		// logon waits for a reply instead.
		client.registerGlobalEventListener(new GlobalEventListener() {
			@Override
			public boolean onRequest(MessageOptions opts) {
				return false;
			}

			@Override
			public boolean onReceive(DataMessage data) {
				return true;
			}

			@Override
			public Exception onError(MessageOptions opts, Exception e) {
				return e;
			}

			@Override
			public boolean onTimeout(MessageOptions opts) {
				return true;
			}
		});
		assertNull(client.logon(logon("13900000001", "secret", null)));
		client.destroy();
	}

	@Test
	public void overlappingRequestsEachGetTheirReply() throws Exception {
		// answers the first request once the second has come, and the second a little later
		CompletableFuture<Void> firstArrived = new CompletableFuture<Void>();
		// Written only inside the synchronized messageReceived. The scheduled answer reads an
		// element that was added before it was scheduled.
		List<Object[]> held = new ArrayList<Object[]>();
		NioSocketAcceptor slow = new NioSocketAcceptor();
		slow.getFilterChain().addLast("codec", new ProtocolCodecFilter(new GenericProtocolCodecFactory(provider())));
		slow.setHandler(new IoHandlerAdapter() {
			@Override
			public synchronized void messageReceived(IoSession session, Object message) {
				held.add(new Object[] { session, message });
				firstArrived.complete(null);
				// Acts only once both requests are held. The first is answered at once and the
				// second 300 ms later, so the first reply comes while the second request is still
				// open.
				if (held.size() == 2) {
					answer(held.get(0));
					executor.schedule(() -> answer(held.get(1)), 300, TimeUnit.MILLISECONDS);
				}
			}
		});
		slow.bind(new InetSocketAddress("127.0.0.1", 0));
		try {
			TCSimpleClient client = client(slow.getLocalAddress().getPort());
			CompletableFuture<String> first = new CompletableFuture<String>();
			CompletableFuture<String> second = new CompletableFuture<String>();
			client.request(answeredBy("13900000001", first));
			// Waiting until the first request has arrived fixes the order, so held.get(0) is
			// always the first request sent.
			firstArrived.get(5, TimeUnit.SECONDS);
			client.request(answeredBy("13900000002", second));
			assertEquals("13900000001", first.get(5, TimeUnit.SECONDS));
			assertEquals("13900000002", second.get(5, TimeUnit.SECONDS));
			client.destroy();
		} finally {
			slow.dispose(true);
		}
	}

	private static void answer(Object[] held) {
		DataMessage request = (DataMessage) held[1];
		MobileLoginResult result = new MobileLoginResult();
		// The reply echoes the principal from the request's map, so each listener can tell which
		// request its reply answers.
		result.setPrincipal((String) ((Map<?, ?>) request.getContent()).get("principal"));
		DataMessage reply = new DataMessage(request.getType());
		// Keeps the request's id so that the reply can be matched to its request.
		reply.setId(request.getId());
		reply.setFlag(DataMessage.REPLY);
		reply.setReplyCode(0);
		reply.setContent(result);
		((IoSession) held[0]).write(reply);
	}

	private static MessageOptions answeredBy(String principal, CompletableFuture<String> answer) {
		MessageOptions opts = logon(principal, "secret", null);
		opts.setTimeout(3);
		opts.setClientListener(new ClientListenerImpl() {
			@Override
			public void onReceive(DataMessage data) {
				answer.complete(((MobileLoginResult) data.getContent()).getPrincipal());
			}
		});
		return opts;
	}

	@Test
	public void requestWithUnissuedSessionGetsSessionExpired() throws Exception {
		TCSimpleClient client = client(port);
		// Sent without logging on first.
		MessageOptions query = query();
		CompletableFuture<Exception> error = new CompletableFuture<Exception>();
		query.setClientListener(new ClientListenerImpl() {
			@Override
			public void onError(MessageOptions options, Exception e) {
				error.complete(e);
			}
		});
		client.request(query);
		assertEquals("会话失效 请重新登录", error.get(5, TimeUnit.SECONDS).getMessage());
		client.destroy();
	}

	@Test
	public void unansweredRequestTimesOut() throws Exception {
		// Backlog 5 on the loopback address: the connection is queued by the OS, but nothing ever
		// reads or answers it.
		try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			TCSimpleClient client = client(silent.getLocalPort());
			MessageOptions query = query();
			// One second, well inside the 5 s wait below.
			query.setTimeout(1);
			CompletableFuture<MessageOptions> timedOut = new CompletableFuture<MessageOptions>();
			query.setClientListener(new ClientListenerImpl() {
				@Override
				public void onTimeout(MessageOptions options) {
					timedOut.complete(options);
				}
			});
			client.request(query);
			assertSame(query, timedOut.get(5, TimeUnit.SECONDS));
			client.destroy();
		}
	}

	private TCSimpleClient client(int port) throws Exception {
		return new TCSimpleClient(provider(), "127.0.0.1", port, executor);
	}

	private static DefaultXMLCodecConfigProvider provider() {
		// A new provider for each client or acceptor, reading codec.xml and codec1.xml together.
		return new DefaultXMLCodecConfigProvider("codec.xml", "codec1.xml");
	}

	private static MessageOptions logon(String principal, String password, CompletableFuture<Long> sessionId) {
		Map<String, String> content = new HashMap<String, String>();
		content.put("principal", principal);
		content.put("password", password);
		// The content is the map that the codec config defines for the logon request: principal
		// and password.
		MessageOptions opts = new MessageOptions(StandInServer.LOGON);
		opts.getData().setContent(content);
		opts.getData().setIsEncrypted(DataMessage.ENCRYPTED);
		opts.setClientListener(new ClientListenerImpl() {
			@Override
			public void onReceive(DataMessage data) {
				// null where the caller does not need the session id.
				if (sessionId != null) {
					sessionId.complete(data.getSessionId());
				}
			}
		});
		return opts;
	}

	private static MessageOptions query() {
		MessageOptions opts = new MessageOptions(5);
		// Format 2 with XML text content, which needs no codec config entry for type 5.
		opts.getData().setTransportFormat((byte) 2);
		opts.getData().setContent("<query/>");
		return opts;
	}
}
