/*
 * Writes a Double as an 8-byte floating-point value with a fixed length of 8, so an enclosing
 * object adds no length prefix.
 */
package zycj.ktc.network.codec.type;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;

import zycj.ktc.network.codec.CodecException;
import zycj.ktc.network.codec.EncodedContent;
import zycj.ktc.network.codec.config.MessageDefinition;

public class DoubleTypeHandler implements TypeHandler<Double> {

	@Override
	public int getTypeFixedLength() {
		return 8;
	}

	@Override
	public EncodedContent encode(IoSession session, Double value, MessageDefinition def) throws CodecException {
		IoBuffer buffer = IoBuffer.allocate(8);
		// Null is written as 0.0, so it decodes back as 0.0 rather than null.
		buffer.putDouble(value != null ? value : 0);
		EncodedContent content = new EncodedContent();
		content.setBuffer(buffer);
		content.setLength(8);
		return content;
	}

	@Override
	public Double decode(IoSession session, EncodedContent content, MessageDefinition def) throws CodecException {
		return content.getBuffer().getDouble();
	}

}
