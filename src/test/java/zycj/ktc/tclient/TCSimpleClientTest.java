package zycj.ktc.tclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zycj.ktc.network.ClientListenerImpl;
import zycj.ktc.network.DataMessage;
import zycj.ktc.network.MessageOptions;
import zycj.ktc.network.codec.config.DefaultXMLCodecConfigProvider;
import zycj.ktc.server.StandInServer;

public class TCSimpleClientTest {

	private StandInServer server = new StandInServer();
	private ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);
	private int port;

	@Before
	public void startServer() throws Exception {
		server.addUser("13900000001", "secret", "王五");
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
		client.destroy();
	}

	@Test
	public void requestWithUnissuedSessionGetsSessionExpired() throws Exception {
		TCSimpleClient client = client(port);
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
		try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			TCSimpleClient client = client(silent.getLocalPort());
			MessageOptions query = query();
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
		return new TCSimpleClient(new DefaultXMLCodecConfigProvider("codec.xml", "codec1.xml"), "127.0.0.1", port,
				executor);
	}

	private static MessageOptions logon(String principal, String password, CompletableFuture<Long> sessionId) {
		Map<String, String> content = new HashMap<String, String>();
		content.put("principal", principal);
		content.put("password", password);
		MessageOptions opts = new MessageOptions(StandInServer.LOGON);
		opts.getData().setContent(content);
		opts.getData().setIsEncrypted(DataMessage.ENCRYPTED);
		opts.setClientListener(new ClientListenerImpl() {
			@Override
			public void onReceive(DataMessage data) {
				if (sessionId != null) {
					sessionId.complete(data.getSessionId());
				}
			}
		});
		return opts;
	}

	private static MessageOptions query() {
		MessageOptions opts = new MessageOptions(5);
		opts.getData().setTransportFormat((byte) 2);
		opts.getData().setContent("<query/>");
		return opts;
	}
}
