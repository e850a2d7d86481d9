/*
 * Encodes a Boolean as a single byte, 1 for true and 0 for false, with a fixed length of 1, so an
 * enclosing object writes no length prefix before it.
 */
package zycj.ktc.network.codec.type;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;

import zycj.ktc.network.codec.CodecException;
import zycj.ktc.network.codec.EncodedContent;
import zycj.ktc.network.codec.config.MessageDefinition;

public class BooleanTypeHandler implements TypeHandler<Boolean>{

	@Override
	public Boolean decode(IoSession session, EncodedContent content, MessageDefinition def) throws CodecException {
		byte b = content.getBuffer().get();
		// Only the byte 1 reads as true, so any other value, such as 2, decodes as false.
		return (b==1);
	}

	@Override
	public EncodedContent encode(IoSession session, Boolean value, MessageDefinition def) throws CodecException {
		if (value == null) {
			// Null is sent as false, so it decodes back as false rather than null.
			value = false;
		}
		byte b = (byte) (value ? 1 : 0);
		IoBuffer buffer = IoBuffer.allocate(1);
		buffer.put(b);
		EncodedContent content = new EncodedContent();
		content.setBuffer(buffer);
		content.setLength(1);
		return content;
	}

	@Override
	public int getTypeFixedLength() {
		return 1;
	}

}
