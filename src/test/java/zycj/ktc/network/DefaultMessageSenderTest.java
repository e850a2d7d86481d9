/*
 * Runs one timeout check against DefaultMessageSender with two MessageStore implementations: a
 * HashTableMessageStore, and an EhCacheMessageStore over an in-memory ehcache Cache. Each run
 * sends two one-second requests on a DummySession and takes one of them out of the store by hand.
 * The listener's onTimeout must then fire exactly once, for the request still held.
 */
package zycj.ktc.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.session.DummySession;
import org.junit.Test;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Configuration;

public class DefaultMessageSenderTest {

	@Test
	public void unansweredRequestTimesOutWithHashTableStore() throws Exception {
		assertTimeoutOnlyWithoutReply(new HashTableMessageStore());
	}

	@Test
	public void unansweredRequestTimesOutWithEhCacheStore() throws Exception {
		// updateCheck(false) stops the manager from checking for ehcache updates over the network.
		// The finally block shuts the manager down even when an assertion fails.
		CacheManager manager = new CacheManager(new Configuration().name("senderTest").updateCheck(false));
		try {
			Cache cache = new Cache(new CacheConfiguration("requests", 100));
			manager.addCache(cache);
			assertTimeoutOnlyWithoutReply(new EhCacheMessageStore(cache));
		} finally {
			manager.shutdown();
		}
	}

	/** Two requests with a 1 s timeout: the one whose reply took it from the store does not time out. */
	private void assertTimeoutOnlyWithoutReply(MessageStore store) throws Exception {
		DefaultMessageSender sender = new DefaultMessageSender(store, new HashTableMessageStore());
		CompletableFuture<MessageOptions> timedOut = new CompletableFuture<MessageOptions>();
		ClientListener listener = new ClientListenerImpl() {
			@Override
			public void onTimeout(MessageOptions options) {
				// complete returns false once the future already holds a value, so a second
				// timeout raises an AssertionError.
				if (!timedOut.complete(options)) {
					throw new AssertionError("second timeout: " + options);
				}
			}
		};
		MessageOptions answered = request(1, listener);
		MessageOptions unanswered = request(2, listener);
		DummySession session = new DummySession();
		sender.send(session, answered);
		sender.send(session, unanswered);
		store.remove(answered.getKey()); // as the reply handler does

		assertSame(unanswered, timedOut.get(5, TimeUnit.SECONDS));
		// Gives the sender time to drop the timed-out entry before the store is checked.
		Thread.sleep(300);
		assertFalse(store.containsKey(unanswered.getKey()));
		sender.destroy();
	}

	private static MessageOptions request(int id, ClientListener listener) {
		DataMessage data = new DataMessage(9);
		data.setId(id);
		MessageOptions opts = new MessageOptions(data, listener);
		opts.setTimeout(1);
		return opts;
	}
}
