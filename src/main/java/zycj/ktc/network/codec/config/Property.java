package zycj.ktc.network.codec.config;

/**
 * <p>One property of a type or message body</p>
 */
public class Property {

	private String name;
	private String type;
	private String length;
	private String typeRef;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getTypeRef() {
		return typeRef;
	}

	public void setTypeRef(String typeRef) {
		this.typeRef = typeRef;
	}
}
