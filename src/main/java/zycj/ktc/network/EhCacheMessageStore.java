/*
 * MessageStore backed by an EhCache cache, holding MessageOptions as element values.
 */
package zycj.ktc.network;

import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;

/**
 * 基于EhCache的命令传送请求信息存储容器实现
 *
 */
public class EhCacheMessageStore implements MessageStore {

	private Ehcache cache;
	
	public EhCacheMessageStore(Ehcache cache) {
		this.cache = cache;
	}
	
	@Override
	public MessageOptions get(Object key) {
		Element o = cache.get(key);
		// A cache miss returns null.
		return o != null ? (MessageOptions)o.getValue() : null;
	}

	@Override
	public void put(Object key, MessageOptions message) {
		// The entry is keyed by message.getKey(), not by the key argument; DefaultMessageSender
		// passes that same value.
		Element o = new Element(message.getKey(), message);
		cache.put(o);
	}

	@Override
	public MessageOptions remove(Object key) {
		// Reads the entry before removing it, so the removed options can be returned; returns null
		// if the key is absent.
		MessageOptions o = get(key);
		cache.remove(key);
		return o;
	}

	@Override
    public boolean containsKey(Object key) {
	    return cache.isKeyInCache(key);
    }

}
