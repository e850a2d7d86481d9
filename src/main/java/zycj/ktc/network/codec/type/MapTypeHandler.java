/*
 * Reuses the object codec with a HashMap in place of a bean: each configured property is read
 * from, and stored under, its name as a map key, and the requested class is ignored.
 */
package zycj.ktc.network.codec.type;

import java.util.HashMap;
import java.util.Map;

import zycj.ktc.network.codec.CodecException;

public class MapTypeHandler extends PojoTypeHandler<Map> {
	
	@Override
	protected Object getPropertyValue(Object instance,String name) throws CodecException {
		return ((Map)instance).get(name);
	}

	@Override
	protected void setPropertyValue(Object instance, String name,Object value) throws CodecException {
		((Map)instance).put(name, value);
		return ;
	}

	@Override
	protected Object newInstance(Class clazz) throws CodecException {
		return new HashMap();
	}

}
