/*
 * Sends protocol messages over MINA, opening one TCP connection per request and matching each
 * reply to its caller's listener by message key. request wraps the caller's listener in
 * CallbackWrapper and stamps an id and the session id. On the executor it then connects, records
 * the message in msgSending and sessions, and writes it, while a scheduled task fires onTimeout
 * unless a reply or error removes the entry first. SimpleIoHandler finds the pending
 * MessageOptions for each reply and calls the wrapper, which passes events through the global
 * listeners before the caller's. logon adds LogonListener underneath the wrapper and blocks until
 * the result and session id are recorded for later requests.
 */
package zycj.ktc.tclient;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.SocketSessionConfig;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import zycj.ktc.network.ClientException;
import zycj.ktc.network.ClientListener;
import zycj.ktc.network.DataMessage;
import zycj.ktc.network.GlobalEventListener;
import zycj.ktc.network.MessageOptions;
import zycj.ktc.network.NetworkException;
import zycj.ktc.network.codec.GenericProtocolCodecFactory;
import zycj.ktc.network.codec.config.CodecConfigProvider;

public class TCSimpleClient {

	private final Logger log = LoggerFactory.getLogger(TCSimpleClient.class);

	/**
	 * These three maps share one key, the message key; an entry lives from the send until a reply,
	 * error or timeout removes it, and a second pending request with the same key replaces the
	 * first's entries.
	 */
	private ConcurrentHashMap<String, IoSession> sessions;
	private ConcurrentHashMap<String, MessageOptions> msgSending;
	private ConcurrentHashMap<String, ScheduledFuture<?>> scheduledTimerTask;
	private NioSocketConnector connector;

	/**
	 * Consulted in registration order; request and each CallbackWrapper event stop at the first
	 * listener that declines.
	 */
	private List<GlobalEventListener> globalEventListeners = new ArrayList<GlobalEventListener>();

	private String host;
	private int port;

	/**
	 * Set by init and cleared by destroy; logon and request call init again when it is false,
	 * rebuilding the maps and connector.
	 */
	private boolean initialized = false;
	/**
	 * 0 until a logon reply arrives; it is stamped on every request and heartbeat, and logout
	 * resets it to 0.
	 */
	private long sessionId = 0;

	/**
	 * One counter serves both requests and heartbeat frames, so their ids never repeat within the
	 * int range.
	 */
	private AtomicInteger msgId = new AtomicInteger();
	private ScheduledExecutorService scheduledExecutor;
	private CodecConfigProvider provider;
	/**
	 * Session attribute holding the message key, so handler callbacks can find the pending request
	 * by its connection when the reply key does not match.
	 */
	private static final String LOCAL_MSG_KEY = "LOCAL_MSG_KEY";

	/**
	 * Written by LogonListener on the reply thread and read by logon after it waits on logonLock.
	 */
	private Object lastLogonResult;
	private boolean logonFinished;
	private Object logonLock = new Object();

	public TCSimpleClient(CodecConfigProvider provider, String host, int port,
			ScheduledExecutorService scheduledExecutor) throws Exception {
		if (provider == null) {
			throw new NullPointerException("Provider can not be NULL!");
		}
		this.provider = provider;
		this.host = host;
		this.port = port;
		this.scheduledExecutor = scheduledExecutor;
		this.init();
	}

	/**
	 * Each call builds new maps and a new connector. Because the logger is added ahead of the
	 * codec, it sees encoded bytes in both directions.
	 */
	private synchronized void init() throws Exception {
		log.info("Initializing client...");
		msgSending = new ConcurrentHashMap<String, MessageOptions>();
		scheduledTimerTask = new ConcurrentHashMap<String, ScheduledFuture<?>>();
		sessions = new ConcurrentHashMap<String, IoSession>();
		GenericProtocolCodecFactory codecFactory = new GenericProtocolCodecFactory(
				this.provider);
		connector = new NioSocketConnector();

		connector.getFilterChain().addLast("logger", new LoggingFilter());
		connector.getFilterChain().addLast("codec",
				new ProtocolCodecFilter(codecFactory));

		SocketSessionConfig cfg = connector.getSessionConfig();
		cfg.setKeepAlive(false);
		cfg.setReadBufferSize(1024);
		cfg.setReceiveBufferSize(1024);
		cfg.setSendBufferSize(1024);
		// Writes time out after 20 seconds; 60 seconds with no traffic in either direction
		// triggers sessionIdle, which sends a heartbeat.
		cfg.setWriteTimeout(20);
		cfg.setSoLinger(-1);
		cfg.setIdleTime(IdleStatus.BOTH_IDLE, 60);

		connector.setHandler(new SimpleIoHandler());

		this.initialized = true;
	}

	public boolean isConnected(IoSession session) {
		return session != null && session.isConnected() && !session.isClosing();
	}

	public IoConnector getConnector() {
		return this.connector;
	}

	private IoSession connect() throws ClientException {
		try {
			ConnectFuture future = connector.connect(new InetSocketAddress(
					this.host, this.port));
			// Blocks the executor thread until the connect attempt ends; any failure, including a
			// session that is not connected, becomes a ClientException.
			future.awaitUninterruptibly();
			IoSession session = future.getSession();
			if (!isConnected(session) || !future.isConnected()) {
				throw new NetworkException("未连接上服务器");
			}
			return session;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new ClientException("无法连接上服务器", e);
		}
	}

	/**
	 * synchronized, so only one logon runs at a time. The logout call clears sessionId first, so
	 * the logon request goes out with session id 0.
	 */
	public synchronized Object logon(MessageOptions opts) throws Exception {
		if (!initialized) {
			init();
		}
		logout();
		opts.setClientListener(new LogonListener(opts.getClientListener()));
		try {
			// A request that a global listener drops gets no reply to end the wait below.
			if (!this.request(opts)) {
				return null;
			}
		} catch (Exception e) {
			// Other exceptions are wrapped so callers only see ClientException.
			if (e instanceof ClientException) {
				throw (ClientException) e;
			} else {
				throw new ClientException(e.getMessage(), e);
			}
		}
		synchronized (logonLock) {
			// The 200 ms timed wait rechecks the flag, so a notify sent before this thread starts
			// waiting is not lost. An interrupt is logged and waiting continues.
			while (!logonFinished) {
				try {
					logonLock.wait(200);
				} catch (InterruptedException e) {
					log.warn(
							"TCSimpleClient: Interrupted wait() while executing logon",
							e);
				}
			}
		}
		// Holds the reply content after success, or null after an error or timeout.
		return this.lastLogonResult;
	}

	/**
	 * Clears only local state; nothing is sent to the server.
	 */
	public void logout() {
		this.sessionId = 0;
		this.lastLogonResult = null;
		this.logonFinished = false;
	}

	public Object getLastLogonResult() {
		return this.lastLogonResult;
	}

	private int generateMsgId() {
		return msgId.getAndIncrement();
	}

	/**
	 * Returns false when a global listener dropped the request, true once it is on its way.
	 */
	public boolean request(final MessageOptions message) throws Exception {
		if (!this.initialized) {
			init();
		}
		if (message == null || message.getData() == null) {
			throw new NullPointerException(
					"Data to be transferred can not be null!");
		}
		// The wrapper is stored back into the MessageOptions, so the IO handler and the timeout
		// task both reach CallbackWrapper rather than the caller's listener.
		message.setClientListener(new CallbackWrapper(message
				.getClientListener()));
		boolean next;
		for (GlobalEventListener ln : globalEventListeners) {
			next = ln.onRequest(message);
			if (!next) {
				return false;
			}
		}
		// The id is taken only after every global listener has agreed.
		int id = this.generateMsgId();
		message.getData().setSessionId(this.sessionId);
		message.getData().setId(id);
		final String key = (String) message.getKey();
		int timeout = message.getTimeout();
		// A timeout of 0 means the default, MessageOptions.TIMEOUTSECONDS.
		if (timeout == 0) {
			timeout = MessageOptions.TIMEOUTSECONDS;
		}
		// The connect and write run on the executor, so request returns at once; connect failures
		// reach the listener through onError. Each request has a connection of its own, which
		// carries its one reply.
		this.scheduledExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					IoSession session = connect();
					msgSending.put(key, message);
					sessions.put(key, session);
					session.setAttribute(LOCAL_MSG_KEY, key);
					session.write(message.getData());
				} catch (Exception e) {
					message.getClientListener().onError(message, e);
				}
			}
		});

		// The timer starts here, before the connection exists, so connect time counts against the
		// timeout. When it fires it removes the msgSending entry, so a reply that arrives later
		// finds no pending request.
		ScheduledFuture<?> future = scheduledExecutor.schedule(
				new Runnable() {
					@Override
					public void run() {
						scheduledTimerTask.remove(key);
						MessageOptions mo = msgSending.remove(key);
						log.warn(
								"Running scheduled timeout check : key={}, message={}",
								key, mo);
						if (mo != null) {
							ClientListener cl = mo.getClientListener();
							if (cl != null) {
								cl.onTimeout(mo);
							}
						}
					}
				}, timeout, TimeUnit.SECONDS);
		this.scheduledTimerTask.put(key, future);
		return true;
	}

	/**
	 * close(true) closes at once without flushing queued writes.
	 */
	private void disconnect(IoSession session) {
		if (session != null) {
			session.close(true);
		}
	}

	public void registerGlobalEventListener(GlobalEventListener ln) {
		this.globalEventListeners.add(ln);
	}

	/**
	 * Waits until every timer entry is gone, meaning each pending request has had a reply, error
	 * or timeout. wait(500) releases this object's monitor while waiting. After disposal,
	 * initialized is false, so the next request re-initializes.
	 */
	public synchronized void destroy() {
		log.debug("Destroying this client.");
		while (scheduledTimerTask.size() > 0) {
			log.debug("Tasks still runing, waiting...");
			try {
				this.wait(500);
			} catch (InterruptedException e) {
				log.warn(
						"TCSimpleClient: Interrupted wait() while executing destroy",
						e);
			}
		}
		if (connector != null) {
			connector.dispose();
		}
		connector = null;
		msgSending = null;
		this.initialized = false;
	}

	private class SimpleIoHandler implements IoHandler {

		@Override
		public void sessionCreated(IoSession session) throws Exception {
			log.debug("Session created:{}", session);
		}

		@Override
		public void sessionOpened(IoSession session) throws Exception {
			log.debug("Session opened:{}", session);
		}

		@Override
		public void sessionClosed(IoSession session) throws Exception {
			log.debug("Session closed:{}", session);
		}

		@Override
		public void sessionIdle(IoSession session, IdleStatus status)
				throws Exception {
			log.debug("Session idle:{} status:{}", session, status);

			// Hand-built heartbeat header: 2 + 1 + 1 + 8 + 4 + 1 + 4 + 1 + 4 = 26 bytes, with a
			// content length of 0, so no body follows.
			IoBuffer buffer = IoBuffer.allocate(1024).setAutoExpand(true);
			buffer.putShort((short) 0xA88B);
			buffer.put((byte) 1); // 版本号为1 V1.0客户端
			buffer.put((byte) 1); // 信息来源 1 超神 客户端

			// Carries the session id from the last logon, or 0 when none.
			buffer.putLong(sessionId);

			buffer.putInt(0); // 类型 heartbeat心跳包类型为0
			buffer.put((byte) 0); // 信息状态，是否请求，一般是请求0，响应1

			buffer.putInt(generateMsgId());
			buffer.put((byte) 0); // 信息优先级 一般为0: 普通优先级

			buffer.putInt(0); // 内容长度

			// flip sets the limit to 26 and the position to 0, so exactly the header is written.
			buffer.flip();
			session.write(buffer);
			buffer.free();
		}

		@Override
		public void exceptionCaught(IoSession session, Throwable cause)
				throws Exception {
			log.error("Caught exception", cause);
			log.error("Caught exception, session:{}", session);
			// The key stored on the connection finds the pending request. Removing it from
			// msgSending here means the timeout task later finds nothing, and the wrapper's
			// onError cancels the timer.
			String key = (String) session.getAttribute(LOCAL_MSG_KEY);
			if (key != null) {
				MessageOptions opts = msgSending.remove(key);
				if (opts != null && opts.getClientListener() != null) {
					opts.getClientListener().onError(opts,
							new ClientException(cause));
				}
			}
			disconnect(session);
		}

		@Override
		public void messageReceived(IoSession session, Object message)
				throws Exception {
			// Closed before the listeners run: this connection has carried its one reply.
			disconnect(session);
			try {
				log.warn("Message received:" + message);
				if (message instanceof DataMessage) {
					DataMessage data = (DataMessage) message;
					// The reply is matched by the key decoded from its content, not by the
					// connection it arrived on.
					MessageOptions opts = msgSending.remove(data.getKey());
					if (opts == null) {
						// 102: 会话失效
						if (102 == data.getType()) {
							// Clears sessionId, so later requests carry 0 until the next logon.
							// The fallback below uses the key stored on the connection to reach
							// the request that got this reply.
							logout();
							String key = (String) session
									.getAttribute(LOCAL_MSG_KEY);
							MessageOptions sessionOpts = msgSending.remove(key);
							if (sessionOpts != null
									&& sessionOpts.getClientListener() != null) {
								// 类似超时 抛出异常
								sessionOpts.getClientListener()
										.onError(sessionOpts,
												new ClientException("会话失效 请重新登录"));
								return;
							}
						}

						log.warn("No listener found for data : {}", data);
						return;
					}
					ClientListener listener = opts.getClientListener();
					if (listener == null) {
						log.warn("No listener found for message : {}", opts);
						return;
					}
					// A failure in onReceive is reported through the same wrapped listener's
					// onError; by then the timer has already been removed.
					try {
						listener.onReceive(data);
					} catch (Exception e) {
						log.error("Error executing onReceive", e);
						listener.onError(opts, e);
					}
				} else {
					log.warn("Unknown message:{}", message);
				}
			} finally {
				// The session is closed after any received message, so each connection carries one
				// reply and each request connects anew.
				disconnect(session);
			}
		}

		@Override
		public void messageSent(IoSession session, Object message)
				throws Exception {
		}

		@Override
		public void inputClosed(IoSession session) throws Exception {
			// When the peer shuts its output, this side closes immediately instead of keeping a
			// half-open connection.
			session.close(true);
		}

	}

	/**
	 * Sits in front of every request's listener and clears that key's timer and session before any
	 * listener runs, so a late timeout does not also fire.
	 */
	private class CallbackWrapper implements ClientListener {
		private ClientListener listener;

		public CallbackWrapper(ClientListener listener) {
			this.listener = listener;
		}

		@Override
		public void onReceive(DataMessage message) {
			ScheduledFuture<?> future = scheduledTimerTask.remove(message
					.getKey());
			if (future != null) {
				// cancel(true) may interrupt the timeout task if it is already running.
				future.cancel(true);
			}
			// msgSending was already cleared by the IO handler, so only the session entry is left
			// to remove here.
			sessions.remove(message.getKey());

			boolean next;
			for (GlobalEventListener ln : globalEventListeners) {
				next = ln.onReceive(message);
				if (!next) {
					return;
				}
			}
			if (listener != null)
				listener.onReceive(message);
		}

		@Override
		public void onError(MessageOptions opt, Exception e) {
			// All three entries for the key are removed, so a late reply or timeout finds nothing.
			ScheduledFuture<?> future = scheduledTimerTask.remove(opt.getKey());
			IoSession session = sessions.remove(opt.getKey());
			msgSending.remove(opt.getKey());
			try {
				if (future != null) {
					future.cancel(true);
				}
				Exception translated = e;
				// a global listener returning null swallows the error
				for (GlobalEventListener ln : globalEventListeners) {
					translated = ln.onError(opt, e);
					if (translated == null) {
						return;
					}
				}
				if (listener != null) {
					listener.onError(opt, translated);
				}
			} finally {
				disconnect(session);
			}
		}

		@Override
		public void onTimeout(MessageOptions opt) {
			log.warn("CallbackWrapper#onTimeout {}, listener={}", opt, listener);
			// The timeout task has already removed the timer and msgSending entries; only the
			// session is left. The finally block closes it even when a global listener stops
			// delivery.
			IoSession session = sessions.remove(opt.getKey());
			try {
				for (GlobalEventListener ln : globalEventListeners) {
					if (!ln.onTimeout(opt)) {
						return;
					}
				}
				if (listener != null) {
					log
							.warn("CallbackWrapper#onTimeout executing internal wrapped listener");
					listener.onTimeout(opt);
				}
			} finally {
				disconnect(session);
			}
		}
	}

	/**
	 * Sits under CallbackWrapper during logon and sets the flags before notifying, so the waiting
	 * logon sees logonFinished through either the notify or its next 200 ms poll.
	 */
	private final class LogonListener implements ClientListener {

		private ClientListener ln;

		public LogonListener(ClientListener ln) {
			this.ln = ln;
		}

		@Override
		public void onReceive(DataMessage dm) {
			logonFinished = true;
			lastLogonResult = dm.getContent();
			// The session id from the logon reply is stamped on every later request and heartbeat.
			sessionId = dm.getSessionId();
			synchronized (logonLock) {
				logonLock.notify();
			}
			if (ln != null) {
				ln.onReceive(dm);
			}
		}

		@Override
		public void onError(MessageOptions opt, Exception e) {
			logonFinished = true;
			lastLogonResult = null;
			log.error("TCSimpleClient: Logon failed", e);
			synchronized (logonLock) {
				logonLock.notify();
			}
			if (ln != null) {
				ln.onError(opt, e);
			}
		}

		@Override
		public void onTimeout(MessageOptions opt) {
			logonFinished = true;
			lastLogonResult = null;
			log.error("TCSimpleClient: Logon timed out");
			synchronized (logonLock) {
				logonLock.notify();
			}
			if (ln != null) {
				ln.onTimeout(opt);
			}
		}

	}
}
