/*
 * Writes a Long as an 8-byte long with a fixed length of 8, so an enclosing object adds no length
 * prefix before it.
 */
package zycj.ktc.network.codec.type;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;

import zycj.ktc.network.codec.CodecException;
import zycj.ktc.network.codec.EncodedContent;
import zycj.ktc.network.codec.config.MessageDefinition;

public class LongTypeHandler implements TypeHandler<Long> {

	@Override
	public Long decode(IoSession session, EncodedContent content, MessageDefinition def) throws CodecException {
		return content.getBuffer().getLong();
	}

	@Override
	public EncodedContent encode(IoSession session, Long value, MessageDefinition def) throws CodecException {
		IoBuffer buffer = IoBuffer.allocate(8);
		// Null is written as 0, so it decodes back as 0 rather than null.
		buffer.putLong(value != null ? value : 0);
		EncodedContent content = new EncodedContent();
		content.setBuffer(buffer);
		content.setLength(8);
		return content;
	}

	@Override
	public int getTypeFixedLength() {
		return 8;
	}

}
