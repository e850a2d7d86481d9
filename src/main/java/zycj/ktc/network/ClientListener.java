/*
 * Per-request callbacks; DefaultMessageSender calls onTimeout when a tracked request is still
 * unanswered after its delay.
 */
package zycj.ktc.network;

public interface ClientListener {
    public void onReceive(DataMessage message);

    public void onError(MessageOptions options, Exception e);

    public void onTimeout(MessageOptions options);
}
