package zycj.ktc.network.codec.type;

import java.lang.reflect.Array;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>Resolves the type names a codec config uses: the short aliases below, full class names, and
 * "X[]" for arrays of X. Returns null for a name it cannot resolve.</p>
 */
public class TypeAliasRegistry {

	private Map<String, Class> aliases = new HashMap<String, Class>();

	public TypeAliasRegistry() {
		aliases.put("string", String.class);
		aliases.put("int", Integer.class);
		aliases.put("integer", Integer.class);
		aliases.put("long", Long.class);
		aliases.put("short", Short.class);
		aliases.put("byte", Byte.class);
		aliases.put("double", Double.class);
		aliases.put("boolean", Boolean.class);
		aliases.put("date", Date.class);
		aliases.put("byte[]", byte[].class);
		aliases.put("map", Map.class);
	}

	public Class resolveAlias(String name) {
		if (name == null) {
			return null;
		}
		Class clazz = aliases.get(name);
		if (clazz != null) {
			return clazz;
		}
		if (name.endsWith("[]")) {
			Class element = resolveAlias(name.substring(0, name.length() - 2));
			return element != null ? Array.newInstance(element, 0).getClass() : null;
		}
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
