package zycj.ktc.network.codec.config;

/**
 * <p>Message Reply definition, chosen by its reply code</p>
 */
public class MessageReply extends MessageDefinition {

	private int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
