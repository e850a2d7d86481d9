package zycj.ktc.network.codec.type;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>Type handler for each class: the simple types below, maps, arrays, and other classes as
 * beans</p>
 */
public class TypeHandlerRegistry {

	private Map<Class, TypeHandler> handlers = new HashMap<Class, TypeHandler>();
	private TypeHandler mapHandler = new MapTypeHandler();
	private TypeHandler arrayHandler = new PojoArrayTypeHandler();
	private TypeHandler pojoHandler = new PojoTypeHandler();

	public TypeHandlerRegistry() {
		handlers.put(String.class, new StringTypeHandler());
		handlers.put(Integer.class, new IntegerTypeHandler());
		handlers.put(Long.class, new LongTypeHandler());
		handlers.put(Short.class, new ShortTypeHandler());
		handlers.put(Byte.class, new ByteTypeHandler());
		handlers.put(Double.class, new DoubleTypeHandler());
		handlers.put(Boolean.class, new BooleanTypeHandler());
		handlers.put(Date.class, new DateTypeHandler());
		handlers.put(byte[].class, new ByteArrayTypeHandler());
	}

	public TypeHandler getTypeHandler(Class clazz) {
		TypeHandler handler = handlers.get(clazz);
		if (handler != null) {
			return handler;
		}
		if (Map.class.isAssignableFrom(clazz)) {
			return mapHandler;
		}
		return clazz.isArray() ? arrayHandler : pojoHandler;
	}
}
