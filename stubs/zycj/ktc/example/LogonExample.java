/*
 * Stand-in for a caller of the library's logon (an example, not part of the library): starts the
 * stand-in server (zycj.ktc.server.StandInServer) on loopback, logs on through TCSimpleClient with
 * DefaultXMLCodecConfigProvider, and prints the MobileLoginResult and the session id.
 * Arguments (optional): principal password.
 */
package zycj.ktc.example;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import zycj.ktc.network.ClientListenerImpl;
import zycj.ktc.network.DataMessage;
import zycj.ktc.network.MessageOptions;
import zycj.ktc.network.codec.config.DefaultXMLCodecConfigProvider;
import zycj.ktc.server.StandInServer;
import zycj.ktc.tclient.MobileLoginResult;
import zycj.ktc.tclient.TCSimpleClient;

public class LogonExample {

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer();
		server.addUser("13800000000", "123456", "张三");
		int port = server.start();
		ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);
		TCSimpleClient client = new TCSimpleClient(new DefaultXMLCodecConfigProvider("codec.xml", "codec1.xml"),
				"127.0.0.1", port, executor);

		Map<String, String> logon = new HashMap<String, String>();
		logon.put("principal", args.length > 0 ? args[0] : "13800000000");
		logon.put("password", args.length > 1 ? args[1] : "123456");
		MessageOptions opts = new MessageOptions(StandInServer.LOGON);
		opts.getData().setContent(logon);
		opts.getData().setIsEncrypted(DataMessage.ENCRYPTED);
		final CompletableFuture<Long> sessionId = new CompletableFuture<Long>();
		opts.setClientListener(new ClientListenerImpl() {
			@Override
			public void onReceive(DataMessage data) {
				sessionId.complete(data.getSessionId());
			}
		});
		MobileLoginResult result = (MobileLoginResult) client.logon(opts);
		if (result == null) {
			System.out.println("登录失败（无应答）");
		} else {
			System.out.println("MobileLoginResult: resultCode=" + result.getResultCode() + ", principal="
					+ result.getPrincipal() + ", name=" + result.getName() + ", reason=" + result.getReason());
			System.out.println("session id: " + sessionId.get(5, TimeUnit.SECONDS));
		}
		client.destroy();
		executor.shutdown();
		server.stop();
	}
}
