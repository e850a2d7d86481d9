/*
 * Contract for objects that expose a long id, used to match an asynchronous reply to the request
 * it answers.
 */
package zycj.ktc.network;

/**
 * 可以使用异步回调的对象通过在消息中的一个Key来进行标识，每个Key是唯一不重复的，用于
 * 确定客户端发送的请求与服务器端收到的返回是同一个消息。
 *
 */
public interface Callbackable {
    public long getId();
}
