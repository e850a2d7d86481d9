/*
 * Copies raw bytes into and out of a buffer unchanged. The length -1 marks the type as variable,
 * so an enclosing object writes a 4-byte length before it.
 */
package zycj.ktc.network.codec.type;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;

import zycj.ktc.network.codec.CodecException;
import zycj.ktc.network.codec.EncodedContent;
import zycj.ktc.network.codec.config.MessageDefinition;

public class ByteArrayTypeHandler implements TypeHandler<byte[]> {

	@Override
	public byte[] decode(IoSession session, EncodedContent content, MessageDefinition def) throws CodecException {
		// Reads exactly the content length, so the caller must hand over a buffer already bounded
		// to this value.
		byte[] bytes = new byte[content.getLength()];
		content.getBuffer().get(bytes,0,content.getLength());
		return bytes;
	}

	@Override
	public EncodedContent encode(IoSession session, byte[] bytes, MessageDefinition def) throws CodecException {
		// A null array encodes as zero bytes, so it decodes back as an empty array rather than
		// null.
		IoBuffer buffer = IoBuffer.allocate(bytes != null ? bytes.length : 0);
		if (bytes != null) {
			buffer.put(bytes);			
		}
		EncodedContent content = new EncodedContent();
		content.setBuffer(buffer);
		content.setLength(bytes != null? bytes.length : 0);
		return content;
	}

	@Override
	public int getTypeFixedLength() {
		return -1;
	}

}
