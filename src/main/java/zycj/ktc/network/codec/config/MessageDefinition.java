package zycj.ktc.network.codec.config;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Message body definition: a type (or a type-ref into the type config) and its properties</p>
 */
public class MessageDefinition {

	private String type;
	private String typeRef;
	private List<Property> properties = new ArrayList<Property>();

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeRef() {
		return typeRef;
	}

	public void setTypeRef(String typeRef) {
		this.typeRef = typeRef;
	}

	public List<Property> getProperties() {
		return properties;
	}

	public void setProperties(List<Property> properties) {
		this.properties = properties;
	}

	public void addProperty(Property property) {
		this.properties.add(property);
	}
}
