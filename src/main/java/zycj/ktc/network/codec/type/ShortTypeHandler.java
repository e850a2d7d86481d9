/*
 * Writes a Short as a 2-byte value with a fixed length of 2, so an enclosing object adds no length
 * prefix before it.
 */
package zycj.ktc.network.codec.type;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;

import zycj.ktc.network.codec.CodecException;
import zycj.ktc.network.codec.EncodedContent;
import zycj.ktc.network.codec.config.MessageDefinition;

public class ShortTypeHandler implements TypeHandler<Short> {

	@Override
	public Short decode(IoSession session, EncodedContent content, MessageDefinition def) throws CodecException {
		return content.getBuffer().getShort();
	}

	@Override
	public EncodedContent encode(IoSession session, Short value, MessageDefinition def) throws CodecException {
		IoBuffer buffer = IoBuffer.allocate(2);
		// Null is written as 0, so it decodes back as 0 rather than null.
		buffer.putShort(value != null? value : 0);
		
		EncodedContent content = new EncodedContent();
		content.setBuffer(buffer);
		content.setLength(2);
		
		return content;
	}

	@Override
	public int getTypeFixedLength() {
		return 2;
	}

}
