/*
 * ClientListener whose three callbacks do nothing, so a subclass overrides only the ones it needs.
 */
package zycj.ktc.network;

public class ClientListenerImpl implements ClientListener {

    @Override
    public void onReceive(DataMessage data) {
    }

    @Override
    public void onError(MessageOptions options, Exception e) {
    }

    @Override
    public void onTimeout(MessageOptions options) {
    }
    
}
