/*
 * MessageStore backed by a synchronized Hashtable, so single calls are thread-safe; null keys or
 * values throw NullPointerException.
 */
package zycj.ktc.network;

import java.util.Hashtable;

public class HashTableMessageStore implements MessageStore {

	private Hashtable<Object,MessageOptions> store = new Hashtable<Object, MessageOptions>();
	
    @Override
    public MessageOptions get(Object key) {
        return store.get(key);
    }

    @Override
    public MessageOptions remove(Object key) {
        return store.remove(key);
    }

    @Override
    public void put(Object key, MessageOptions message) {
        store.put(key, message);
    }

	@Override
    public boolean containsKey(Object key) {
	    return store.containsKey(key);
    }

}
