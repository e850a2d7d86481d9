package zycj.ktc.network.codec.config;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>One message type: its request and its replies</p>
 */
public class MessageMapping {

	private int id;
	private MessageRequest request;
	private List<MessageReply> replies = new ArrayList<MessageReply>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public MessageRequest getRequest() {
		return request;
	}

	public void setRequest(MessageRequest request) {
		this.request = request;
	}

	public List<MessageReply> getReplies() {
		return replies;
	}

	public void addReply(MessageReply reply) {
		this.replies.add(reply);
	}
}
