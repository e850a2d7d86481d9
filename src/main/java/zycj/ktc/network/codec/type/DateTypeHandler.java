/*
 * Sends a Date as its millisecond time in an 8-byte long, with a fixed length of 8, so no length
 * prefix is written before it.
 */
package zycj.ktc.network.codec.type;

import java.util.Date;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;

import zycj.ktc.network.codec.CodecException;
import zycj.ktc.network.codec.EncodedContent;
import zycj.ktc.network.codec.config.MessageDefinition;

public class DateTypeHandler implements TypeHandler<Date> {

	@Override
	public Date decode(IoSession session, EncodedContent content, MessageDefinition def) throws CodecException {
		return new Date(content.getBuffer().getLong());
	}

	@Override
	public EncodedContent encode(IoSession session, Date value, MessageDefinition def) throws CodecException {
		IoBuffer buffer = IoBuffer.allocate(getTypeFixedLength());
		// Null is written as 0, which decodes as the Date at the epoch instead of null.
		buffer.putLong(value != null ? value.getTime() : 0);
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
