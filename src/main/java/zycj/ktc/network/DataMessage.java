/*
 * Serializable message envelope: header fields (type, id, flag, serial, version, transport format,
 * session id, reply code, encryption mark) plus an arbitrary content object. getKey joins id and
 * type into the string that MessageOptions and the message stores use to track outstanding
 * requests. Fields start at fixed defaults, and the sender relies on them: flag 0 counts as a
 * request, and replyCode stays REPLYCODE_NA until a reply sets it.
 */
package zycj.ktc.network;

import java.io.Serializable;

public class DataMessage implements Serializable {
	private static final long serialVersionUID = 7998390958385692693L;
	/**
	 * Flag values; because the flag field defaults to 0 (REQUEST), a message is treated as a
	 * request unless setFlag(REPLY) is called.
	 */
	public static final byte REQUEST = 0;
	public static final byte REPLY = 1;
	/**
	 * A byte constant assigned to the int replyCode, so a message that is not a reply reads -1.
	 */
	public static final byte REPLYCODE_NA = -1;
	public static final byte UNENCRYPTED = 0;
	public static final byte ENCRYPTED = 1;
	
	/**
	 * 当前传输的数据包是否加密的标识
	 * 0：未加密
	 * 1：加密
	 * 默认为0
	 */
	private byte isEncrypted = UNENCRYPTED;
	private int type;
	private int id;
	private int contentLength;
	private byte flag; // request or reply
	/**
	 * Starts at -1 until a serial is set.
	 */
	private long serial = -1;
	/**
	 * 协议版本号，默认为1
	 */
	private byte version = 1;
	/**
	 * 传输格式：2为XML文本，其他为二进制（按编解码配置），默认为1
	 */
	private byte transportFormat = 1;
	private long sessionId;
	/**
	 * A request keeps REPLYCODE_NA; a reply carries its code.
	 */
	private int replyCode = REPLYCODE_NA;

	private Object content;

	public DataMessage() {

	}

	public DataMessage(int type) {
		this.type = type;
	}
	
	public long getSerial() {
        return serial;
    }

    public void setSerial(long serial) {
        this.serial = serial;
    }

	/**
	 * Builds the tracking key as id-type, so id 7 with type 3 gives "7-3". Two outstanding
	 * messages with the same id and type share one key, so a store put replaces the first.
	 */
	public Object getKey() {
		return this.id + "-" + this.type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Object getContent() {
		return content;
	}

	/**
	 * DefaultMessageSender sets this to null once a request is written, so only the header fields
	 * remain while the request waits for a reply or timeout.
	 */
	public void setContent(Object data) {
		this.content = data;
	}

	public int getContentLength() {
		return contentLength;
	}

	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}

	public byte getFlag() {
		return flag;
	}

	public void setFlag(byte flag) {
		this.flag = flag;
	}

	/**
     * @return the isEncrypted
     */
    public byte getIsEncrypted() {
        return isEncrypted;
    }

    /**
     * 
     * 设定isEncrypted标志
     *
     * @param isEncrypted the isEncrypted to set
     */
    public void setIsEncrypted(byte isEncrypted) {
        this.isEncrypted = isEncrypted;
    }

	public byte getVersion() {
		return version;
	}

	public void setVersion(byte version) {
		this.version = version;
	}

	public byte getTransportFormat() {
		return transportFormat;
	}

	public void setTransportFormat(byte transportFormat) {
		this.transportFormat = transportFormat;
	}

	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	public int getReplyCode() {
		return replyCode;
	}

	public void setReplyCode(int replyCode) {
		this.replyCode = replyCode;
	}

    @Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DataMessage [isEncrypted=");
		builder.append(isEncrypted);
		builder.append(", type=");
		builder.append(type);
		builder.append(", id=");
		builder.append(id);
		builder.append(", contentLength=");
		builder.append(contentLength);
		builder.append(", flag=");
		builder.append(flag);
		builder.append(", serial=");
		builder.append(serial);
		builder.append(", ");
		// Content is omitted when it is null, which is the case for requests that have already
		// been sent; the preceding ", " separator is still appended.
		builder.append(content != null ? "content=" + content : "");
		builder.append("]");
		return builder.toString();
	}

}
