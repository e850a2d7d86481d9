/*
 * Writes MessageOptions to a MINA session; only requests are tracked. A request is stored in
 * reqStore under its id-type key, written, stripped of its content, and then given a timeout. A
 * timeout of 0 or the default 20 seconds goes to a queue drained by one daemon thread; any other
 * value is scheduled on a thread pool. In both paths the entry is removed from reqStore when the
 * delay runs out, and if it was still there it is logged and the listener's onTimeout is called.
 * destroy stops the checker thread and shuts down the pool.
 */
package zycj.ktc.network;

import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultMessageSender implements MessageSender {

    private static Logger log = LoggerFactory.getLogger(MessageSender.class);

    private MessageStore reqStore;
    private MessageStore replyStore;
    /**
     * Timeout queue
     */
    private BlockingQueue<MessageTimer> timerQueue = new LinkedBlockingQueue<MessageTimer>();
    /**
     * Five threads run the per-request timeouts for non-default timeout values.
     */
    public ScheduledThreadPoolExecutor scheduledExecutor = new ScheduledThreadPoolExecutor(
            5);
    /**
     * 是否继续内部timeoutChecker的run()方法 {@link DefaultMessageSender#timeoutChecker}
     */
    private boolean timeoutCheckerWorking = true;
    private TimeoutChecker timeoutChecker = new TimeoutChecker();

    /**
     * 定时从<code>timerQueue</code>取出Timer，检查是否需要超时处理，如果需要超时处理，
     * 先从是否当前客户端存在请求消息的映射表<code>reqStore</code>中，如果存在则进行超时处理。
     *
     */
    class TimeoutChecker extends Thread {
        /**
         * Daemon, so a blocked checker does not keep the JVM running.
         */
        public TimeoutChecker() {
            super.setDaemon(true);
            super.setName("TimeoutChecker");
        }

        @Override
        public void run() {
            while (timeoutCheckerWorking) {
                try {
                    // Timers are handled one at a time, so each timer waits behind the sleep of
                    // the one before it in the queue.
                    MessageTimer timer = timerQueue.take(); // 如果队列为空，则阻塞等待
                    // get timeout delay
                    long ms = timer
                            .getTimeoutSpan(MessageOptions.TIMEOUTSECONDS);
                    if (ms > 0) {
                        Thread.sleep(ms);
                    }
                    // remove, not get, so a given entry triggers at most one timeout; if the entry
                    // is already gone, nothing happens.
                    MessageOptions opts = reqStore.remove(timer.getKey());
                    // 如果是有效请求
                    if (opts != null) {
                        log.warn("Message sending time out:{}, sending time:{}", opts,
                                new Date(opts.getSendTime()));
                        ClientListener cl = opts.getClientListener();
                        if (cl != null) {
                            cl.onTimeout(opts);
                        }
                    }
                } catch (InterruptedException e) {
                    // The exception is logged and the loop re-tests the flag; destroy clears the
                    // flag before interrupting, so the thread then exits.
                    log.error(null, e);
                }
            }
        }
    }

    public DefaultMessageSender(MessageStore reqStore, MessageStore replyStore) {
    	// Starting the thread before the stores are assigned is harmless because it blocks in take
    	// until send queues a timer.
    	timeoutChecker.start();
    	this.reqStore = reqStore;
    	this.replyStore = replyStore;
    }

    @Override
    public void destroy() {
    	// Order matters: clearing the flag before the interrupt means the woken thread leaves its
    	// loop instead of waiting again.
    	this.timeoutCheckerWorking = false;
    	this.timeoutChecker.interrupt();
    	this.timerQueue = null;
    	// By default a ScheduledThreadPoolExecutor still runs already scheduled delayed tasks
    	// after shutdown, so pending custom timeouts can still fire.
    	this.scheduledExecutor.shutdown();
    	this.scheduledExecutor = null;
    	
    }

	@Override
    public void send(IoSession session, MessageOptions message)
            throws Exception {
        if (message.isRequest()) {
            final Object key = message.getKey();
            // Stored before the write, so the entry is present from the moment the message goes
            // out.
            reqStore.put(key, message);
            session.write(message.getData());
            // MINA writes are asynchronous, so this time marks when the write was queued, not when
            // it was delivered.
            message.setSendTime(System.currentTimeMillis());
            // 写完请求消息后，将消息的数据清除，节省内存
            message.getData().setContent(null);
            // --- setup timeout checker
            int timeout = message.getTimeout();
            // Examples: a timeout of 0 or 20 uses the shared queue; a timeout of 5 is scheduled
            // for 5 seconds; a negative value makes the scheduler run the task immediately.
            if (timeout == 0 || MessageOptions.TIMEOUTSECONDS == timeout) {
                MessageTimer timer = new MessageTimer();
                timer.setKey(key);
                timer.setSentTime(System.currentTimeMillis());
                timerQueue.put(timer);
            } else {
                scheduledExecutor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        MessageOptions mo = reqStore.remove(key);
                        // 如果是有效请求
                        if (mo != null) {
                            log.warn("Message sending time out:{}, sending time:{}", mo,
                                    new Date(mo.getSendTime()));
                            ClientListener cl = mo.getClientListener();
                            if (cl != null) {
                                cl.onTimeout(mo);
                            }
                        }
                    }
                }, timeout, TimeUnit.SECONDS);
            }
        } else {
            // Replies are written as they are, with no store entry and no timeout.
            session.write(message.getData());
        }
    }
}
