package zycj.ktc.network.codec.config;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>One java bean type: its id, its class and its properties</p>
 */
public class TypeMapping {

	private String id;
	private String clazz;
	private List<Property> properties = new ArrayList<Property>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getClazz() {
		return clazz;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	public List<Property> getProperties() {
		return properties;
	}

	public void addProperty(Property property) {
		this.properties.add(property);
	}
}
