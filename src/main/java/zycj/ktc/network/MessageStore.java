/*
 * Keyed storage of outstanding MessageOptions, used by the sender for request tracking.
 */
package zycj.ktc.network;

public interface MessageStore {
    public boolean containsKey(Object key);
    
    public MessageOptions get(Object key);

    public MessageOptions remove(Object key);

    public void put(Object key, MessageOptions message);
}
