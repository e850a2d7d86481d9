/*
 * Writes an Integer as a 4-byte int with a fixed length of 4, so an enclosing object adds no
 * length prefix before it.
 */
package zycj.ktc.network.codec.type;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;

import zycj.ktc.network.codec.CodecException;
import zycj.ktc.network.codec.EncodedContent;
import zycj.ktc.network.codec.config.MessageDefinition;

public class IntegerTypeHandler implements TypeHandler<Integer> {

	@Override
	public Integer decode(IoSession session, EncodedContent content, MessageDefinition def) throws CodecException {
		return content.getBuffer().getInt();
	}

	@Override
	public EncodedContent encode(IoSession session, Integer value, MessageDefinition def) throws CodecException {
		IoBuffer buffer = IoBuffer.allocate(4);
		// Null is written as 0, so it decodes back as 0 rather than null.
		buffer.putInt(value != null ? value : 0);
		EncodedContent content = new EncodedContent();
		content.setBuffer(buffer);
		content.setLength(4);
		return content;
	}

	@Override
	public int getTypeFixedLength() {
		return 4;
	}

}
