/*
 * Encodes an object as its configured properties written back to back in list order, and rebuilds
 * the object from those bytes. The property list comes from the definition itself when it names a
 * type, and otherwise from the mapping of its type reference. Each property's type selects a
 * registry handler. Fixed-length values are written bare, and variable ones are preceded by a
 * 4-byte length. Values are read through public getters and stored through public setters, and
 * subclasses may replace these hooks and object creation.
 */
package zycj.ktc.network.codec.type;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import zycj.ktc.network.codec.CodecException;
import zycj.ktc.network.codec.EncodedContent;
import zycj.ktc.network.codec.config.CodecConfig;
import zycj.ktc.network.codec.config.ConfigurationAware;
import zycj.ktc.network.codec.config.MessageDefinition;
import zycj.ktc.network.codec.config.Property;

public class PojoTypeHandler<T> implements TypeHandler<T>, ConfigurationAware {

	private static Logger log = LoggerFactory.getLogger(PojoTypeHandler.class);
	/**
	 * Supplied by setConfiguration and passed on to every ConfigurationAware property handler
	 * before that handler is used.
	 */
	private CodecConfig config;

	@Override
	public T decode(IoSession session, EncodedContent content, MessageDefinition def) throws CodecException {
		String typeName = def.getType();
		if (typeName == null) {
			String typeRef = def.getTypeRef();
			typeName = config.getTypeConfig().getTypeName(typeRef);
		}
		// A type reference is first mapped to a type name, and the alias registry then turns that
		// name into the class to instantiate.
		Class clazz = config.getTypeAliasRegistry().resolveAlias(typeName);
		if (clazz == null) {
			throw new CodecException("Unresolved type : " + typeName);
		}

		Object instance = newInstance(clazz);

		List<Property> properties;
		if (def.getType() != null) {
			properties = def.getProperties();
		} else {
			properties = config.getTypeConfig().getMapping(def.getTypeRef()).getProperties();
		}

		IoBuffer in = content.getBuffer();
		int totallength = 0;
		for (Property property : properties) {
			String propertyType = getPropertyType(property);

			Class clz = config.getTypeAliasRegistry().resolveAlias(propertyType);
			TypeHandler handler = config.getTypeHandlerRegistry().getTypeHandler(clz);

			if (handler instanceof ConfigurationAware) {
				((ConfigurationAware) handler).setConfiguration(config);
			}

			// A length of 0 or less marks a variable type, so its byte count is read from the
			// 4-byte prefix instead.
			int length = handler.getTypeFixedLength();
			if (length <= 0) {
				length = in.getInt();
				totallength += 4;
			}
			// totallength counts both prefixes and values. For an int followed by a 3-byte array
			// it reaches 4 + 4 + 3 = 11.
			totallength += length;

			EncodedContent propertyContent = new EncodedContent();
			// The slice advances the input by the property's length, so the next property starts
			// right after it.
			IoBuffer prop_buff = in.getSlice(length);
			propertyContent.setBuffer(prop_buff);
			propertyContent.setLength(length);

			MessageDefinition propertyDef = new MessageDefinition();
			propertyDef.setType(property.getType());
			propertyDef.setTypeRef(property.getTypeRef());
			Object propertyValue = handler.decode(session, propertyContent, propertyDef);

			setPropertyValue(instance, property.getName(), propertyValue);

		}

		// Bytes left over after the last property make the totals disagree, and the decode fails
		// here.
		if (totallength != content.getLength()) {
			throw new CodecException("Content length doesn't match, expected was " + content.getLength()
					+ " but actual was " + totallength);
		}
		return (T) instance;
	}

	protected Object newInstance(Class clazz) throws CodecException {
		try {
			// Needs an accessible no-argument constructor, and the reflection errors are wrapped
			// in a CodecException.
			return clazz.newInstance();
		} catch (InstantiationException e) {
			throw new CodecException(e);
		} catch (IllegalAccessException e) {
			throw new CodecException(e);
		}
	}

	private String getPropertyType(Property property) {
		String propertyType = property.getType();
		if (propertyType == null) {
			/*
			 * property type is not specified, it should be an sub-type, 1. if
			 * the type ref ends with '[]', the property is an array type,e.g.
			 * typeRef=’Role[]‘ then try to get the type alias for Role. and
			 * specify the real type; 2. if not, resolve the type alias directly
			 */
			String typeref = property.getTypeRef();
			boolean isArray = typeref.endsWith("[]");
			if (isArray) {
				propertyType = config.getTypeConfig().getTypeName(typeref.replace("[]", "")) + "[]";
			} else {
				propertyType = config.getTypeConfig().getTypeName(typeref);
			}
		}
		return propertyType;
	}

	@Override
	public EncodedContent encode(IoSession session, Object instance, MessageDefinition def) throws CodecException {
		EncodedContent content = new EncodedContent();
		IoBuffer buffer = IoBuffer.allocate(2048).setAutoExpand(true);
		int totalLength = 0;

		List<Property> properties;
		if (def.getType() != null) {
			properties = def.getProperties();
		} else {
			properties = config.getTypeConfig().getMapping(def.getTypeRef()).getProperties();
		}

		for (Property property : properties) {
			try {
				Object value = getPropertyValue(instance, property.getName());
				String propertyType = getPropertyType(property);

				Class clazz = config.getTypeAliasRegistry().resolveAlias(propertyType);
				TypeHandler handler = config.getTypeHandlerRegistry().getTypeHandler(clazz);
				if (handler instanceof ConfigurationAware) {
					((ConfigurationAware) handler).setConfiguration(config);
				}

				MessageDefinition propertyDef = new MessageDefinition();
				propertyDef.setType(property.getType());
				propertyDef.setTypeRef(property.getTypeRef());
				EncodedContent encodedProperty = handler.encode(session, value, propertyDef);
				// The value's length is added here, and the 4-byte prefix is added below when the
				// type is variable.
				totalLength += encodedProperty.getLength();

				int length = handler.getTypeFixedLength();
				if (length <= 0) { // If the length is not fixed, then put the
									// length information before the content
									// bytes
					buffer.putInt(encodedProperty.getLength());
					totalLength += 4; // plus 4 bytes for the length
										// information
				}
				// Flipping limits the property buffer to the bytes its handler wrote, so only
				// those bytes are copied.
				buffer.put(encodedProperty.getBuffer().flip());

			} catch (Exception e) {
				// Any failure, including a CodecException from a nested handler, is logged with
				// the property name and rethrown wrapped.
				log.error("Error while encoding property: {} of object: {}", property.getName(), instance);
				throw new CodecException(e);
			}
		}
		buffer.capacity(buffer.limit());
		content.setLength(totalLength);
		content.setBuffer(buffer);
		return content;
	}

	protected Object getPropertyValue(Object instance, String name) throws CodecException {
		Class clz = instance.getClass();
		try {
			Method method = findReadMethod(clz, name);
			return method.invoke(instance);
		} catch (Exception e) {
			throw new CodecException("Error getting property " + name + " of instance " + instance, e);
		}
	}

	private Method findReadMethod(Class clz, String name) throws NoSuchMethodException {
		// For each public method, the expected name depends on that method's return type:
		// primitive boolean expects "is" plus the capitalised name, and anything else expects
		// "get". For property "active", both a boolean isActive and a Boolean getActive match.
		for (Method method : clz.getMethods()) {
			String methodName;
			if (method.getReturnType() == boolean.class) {
				methodName = "is" + getBaseName(name);
			} else {
				methodName = "get" + getBaseName(name);
			}
			if (method.getName().equals(methodName)) {
				return method;
			}
		}
		throw new NoSuchMethodException(name);
	}

	private Method findWriteMethod(Class clz, String name) throws NoSuchMethodException {
		// The first public method with this name is taken, whatever its parameters, so with
		// overloads the choice follows getMethods order, which Java leaves unspecified.
		String methodName = "set" + getBaseName(name);
		for (Method method : clz.getMethods()) {
			if (method.getName().equals(methodName)) {
				return method;
			}
		}
		throw new NoSuchMethodException(name);
	}

	private Field findField(Class clz, String name) throws NoSuchFieldException {
		// Searches declared fields and moves to the superclass when the name is not found. Once
		// the superclass is Object, the lookup error is rethrown.
		boolean hasSuperType = (clz.getSuperclass() != Object.class);
		try {
			Field field = clz.getDeclaredField(name);
			return field;
		} catch (SecurityException e) {
			if (!hasSuperType) {
				throw e;
			}
		} catch (NoSuchFieldException e) {
			if (!hasSuperType) {
				throw e;
			}
		}
		Class superCls = clz.getSuperclass();
		Field field = findField(superCls, name);
		return field;
	}

	private String getReadMethod(Field field) {
		Class<?> type = field.getType();
		String readMethodName;
		if (type == boolean.class || type == null) {
			readMethodName = "is" + getBaseName(field.getName());
		} else {
			readMethodName = "get" + getBaseName(field.getName());
		}
		return readMethodName;
	}

	private String getWriteMethod(Field field) {
		String writeMethodName = "set" + getBaseName(field.getName());
		return writeMethodName;
	}

	private static String getBaseName(String name) {
		if (name == null || name.length() == 0) {
			return name;
		}
		// Capitalises only the first character, using a fixed English locale so the default locale
		// cannot change the result; "id" becomes "Id".
		return name.substring(0, 1).toUpperCase(Locale.ENGLISH) + name.substring(1);
	}

	protected void setPropertyValue(Object instance, String name, Object value) throws CodecException {
		try {
			Class<? extends Object> clz = instance.getClass();
			Method method = findWriteMethod(clz, name);
			// A null value for a primitive parameter makes invoke throw, and that surfaces as a
			// CodecException.
			method.invoke(instance, value);
			return;
		} catch (Exception e) {
			throw new CodecException("Error setting property value : " + name, e);
		}
	}

	@Override
	public void setConfiguration(CodecConfig config) {
		this.config = config;
	}

	@Override
	public int getTypeFixedLength() {
		// Variable length, so an enclosing object writes a 4-byte length before this object's
		// bytes.
		return -1;
	}

}
