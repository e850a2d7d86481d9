/*
 * Starts a MINA NioSocketAcceptor on a free loopback port and talks to it over a plain Socket. Its
 * chain decodes UTF-8 text lines and then passes them through a KeepAliveFilter built on
 * KeepAliveMessageImpl. The handler only queues what reaches it, so the queue shows which lines
 * the keep-alive filter let through to it.
 */
package zycj.ktc.network;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.junit.Test;

public class KeepAliveMessageImplTest {

	@Test
	public void pingIsAnsweredWithPongAndKeptFromTheHandler() throws Exception {
		BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();
		NioSocketAcceptor acceptor = new NioSocketAcceptor();
		acceptor.getFilterChain().addLast("codec",
				new ProtocolCodecFilter(new TextLineCodecFactory(StandardCharsets.UTF_8)));
		// Added after the codec, so the keep-alive filter sees decoded String lines rather than
		// raw bytes.
		acceptor.getFilterChain().addLast("keepalive", new KeepAliveFilter(new KeepAliveMessageImpl()));
		acceptor.setHandler(new IoHandlerAdapter() {
			@Override
			public void messageReceived(IoSession session, Object message) {
				received.add(message);
			}
		});
		acceptor.bind(new InetSocketAddress("127.0.0.1", 0));
		try (Socket socket = new Socket("127.0.0.1", acceptor.getLocalAddress().getPort())) {
			OutputStream out = socket.getOutputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			out.write("1\n".getBytes(StandardCharsets.UTF_8));
			// The filter itself answers line "1" with "2". Afterwards the queue holds only "3",
			// which shows that "1" never reached the handler.
			assertEquals("2", in.readLine());
			out.write("3\n".getBytes(StandardCharsets.UTF_8));
			assertEquals("3", received.poll(5, TimeUnit.SECONDS));
			assertEquals(0, received.size());
		} finally {
			acceptor.dispose(true);
		}
	}
}
