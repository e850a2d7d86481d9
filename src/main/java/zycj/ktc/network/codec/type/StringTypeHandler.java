/*
 * Converts String fields to and from GBK bytes in MINA buffers for the message codec. It reports a
 * variable length, so on decode the caller supplies the byte count through EncodedContent. On
 * encode it returns a buffer sized to the exact GBK byte length.
 */
package zycj.ktc.network.codec.type;

import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;

import zycj.ktc.network.codec.CodecException;
import zycj.ktc.network.codec.EncodedContent;
import zycj.ktc.network.codec.config.MessageDefinition;

public class StringTypeHandler implements TypeHandler<String> {

	public StringTypeHandler() {
	}

	@Override
	public String decode(IoSession session, EncodedContent content,
			MessageDefinition def) throws CodecException {
		// A fresh decoder is made on each call because a CharsetDecoder keeps state and must not
		// be shared between threads.
		CharsetDecoder charsetDecoder = Charset.forName("GBK").newDecoder();
		try {
			// Reads exactly getLength() bytes from the buffer's current position; a malformed GBK
			// sequence surfaces as CodecException.
			String contentString = content.getBuffer().getString(
					content.getLength(), charsetDecoder);
			return contentString;
		} catch (CharacterCodingException e) {
			throw new CodecException(e);
		}
	}

	@Override
	public EncodedContent encode(IoSession session, String msg,
			MessageDefinition def) throws CodecException {
		EncodedContent content;
		// A null string encodes as an empty buffer with length 0, the same length an empty string
		// gives.
		if (msg == null) {
			IoBuffer buffer = IoBuffer.allocate(0);
			content = new EncodedContent();
			content.setBuffer(buffer);
			content.setLength(0);
		} else {
			CharsetEncoder charsetEncoder = Charset.forName("GBK").newEncoder();
			// Length counts GBK bytes, not chars: "ab中" is 1 + 1 + 2 = 4 bytes, and the buffer is
			// allocated to exactly that size.
			int length = msg.getBytes(charsetEncoder.charset()).length;
			IoBuffer buffer = IoBuffer.allocate(length);
			try {
				buffer.putString(msg, length, charsetEncoder);
				content = new EncodedContent();
				content.setBuffer(buffer);
				content.setLength(length);
			} catch (CharacterCodingException e) {
				throw new CodecException(e);
			}
		}
		return content;
	}

	@Override
	public int getTypeFixedLength() {
		// -1 is the TypeHandler contract's marker for a variable-length type.
		return -1; // String长度可变
	}

}
