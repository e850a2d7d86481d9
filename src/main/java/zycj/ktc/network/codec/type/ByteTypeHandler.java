/*
 * Writes a Byte as one byte with a fixed length of 1, so no length prefix precedes it inside an
 * object.
 */
package zycj.ktc.network.codec.type;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;

import zycj.ktc.network.codec.CodecException;
import zycj.ktc.network.codec.EncodedContent;
import zycj.ktc.network.codec.config.MessageDefinition;

public class ByteTypeHandler implements TypeHandler<Byte> {

	@Override
	public Byte decode(IoSession session, EncodedContent content, MessageDefinition def) throws CodecException {
		return content.getBuffer().get();
	}

	@Override
	public EncodedContent encode(IoSession session, Byte value, MessageDefinition def) throws CodecException {
		EncodedContent content = new EncodedContent();
		IoBuffer buffer = IoBuffer.allocate(1);
		// Null is written as 0, so it decodes back as 0 rather than null.
		buffer.put(value != null ? value : 0);
		// The buffer is left positioned after the byte, and callers flip it before copying.
		content.setBuffer(buffer);
		content.setLength(1);
		return content;
	}

	@Override
	public int getTypeFixedLength() {
		return 1;
	}

}
