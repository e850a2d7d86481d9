package zycj.ktc.network;

import org.apache.mina.core.session.IoSession;

/**
 * 接口MessageSender
 *
 */
public interface MessageSender {

    /**
     * 将消息发送出去
     * 
     * @throws Exception 
     */
    public void send(IoSession session, MessageOptions message)
            throws Exception;

    /**
     * 使得定时检查任务停止
     */
    public void destroy();

}
