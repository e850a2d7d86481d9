package zycj.ktc.network.codec;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

import zycj.ktc.network.DataMessage;
import zycj.ktc.network.RSAUtils;
import zycj.ktc.network.codec.config.CodecConfig;
import zycj.ktc.network.codec.config.ConfigurationAware;
import zycj.ktc.network.codec.config.MessageDefinition;
import zycj.ktc.network.codec.type.TypeHandler;

/**
 * <p>Generic Message Decoder (protocol version 1), the reading half of {@link GenericEncoderV1}</p>
 * 数据头: 2字节固定码 + 1字节版本 + 1字节传输格式 + 8字节会话ID + 4字节类型 + 1字节Flag + 4字节消息ID
 * + 1字节加密标志 + 4字节内容长度 (+ 回复时1字节回复码) + 内容
 */
public class GenericDecoderV1 implements GenericDecoder {

	private static final int HEADER_LENGTH = 26;

	@Override
	public boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws CodecException {
		int start = in.position();
		if (in.remaining() < HEADER_LENGTH) {
			return false;
		}
		int mark = in.getShort() & 0xFFFF;
		if (mark != 0xA88B) {
			throw new CodecException("Invalid message mark: " + Integer.toHexString(mark));
		}
		DataMessage data = new DataMessage();
		data.setVersion(in.get());
		data.setTransportFormat(in.get());
		data.setSessionId(in.getLong());
		data.setType(in.getInt());
		data.setFlag(in.get());
		data.setId(in.getInt());
		data.setIsEncrypted(in.get());
		int length = in.getInt();
		if (length < 0) {
			throw new CodecException("Invalid content length: " + length);
		}
		boolean reply = data.getFlag() == DataMessage.REPLY;
		if (in.remaining() < length + (reply ? 1 : 0)) {
			in.position(start);
			return false;
		}
		if (reply) {
			data.setReplyCode(in.get() & 0xFF);
		}
		byte[] body = new byte[length];
		in.get(body);
		if (length > 0) {
			if (data.getIsEncrypted() == DataMessage.ENCRYPTED) {
				try {
					body = RSAUtils.decryptByPrivateKey(body, CodecConstants.privateKey);
				} catch (Exception e) {
					throw new CodecException("Error decrypting message type " + data.getType(), e);
				}
			}
			data.setContent(data.getTransportFormat() == 2 ? toText(body) : decodeBinary(session, data, body));
		}
		data.setContentLength(body.length);
		out.write(data);
		return true;
	}

	private String toText(byte[] body) throws CodecException {
		try {
			return new String(body, "GBK");
		} catch (UnsupportedEncodingException e) {
			throw new CodecException(e);
		}
	}

	private Object decodeBinary(IoSession session, DataMessage data, byte[] body) throws CodecException {
		CodecConfig configuration = (CodecConfig) session.getAttribute(GenericProtocolCodecFactory.ATTR_CONFIG);
		if (configuration == null) {
			throw new CodecException("No codec config in the session");
		}
		MessageDefinition def = configuration.getMessageConfig().findDefinition(data.getType(), data.getReplyCode());
		if (def == null || (def.getType() == null && def.getTypeRef() == null)) {
			throw new CodecException("No definition for message type " + data.getType() + ", reply code "
					+ data.getReplyCode());
		}
		String typeName = def.getType() != null ? def.getType()
				: configuration.getTypeConfig().getTypeName(def.getTypeRef());
		Class clazz = configuration.getTypeAliasRegistry().resolveAlias(typeName);
		if (clazz == null) {
			throw new CodecException("Unresolved type : " + typeName);
		}
		TypeHandler handler = configuration.getTypeHandlerRegistry().getTypeHandler(clazz);
		if (handler instanceof ConfigurationAware) {
			((ConfigurationAware) handler).setConfiguration(configuration);
		}
		EncodedContent content = new EncodedContent();
		content.setBuffer(IoBuffer.wrap(body));
		content.setLength(body.length);
		return handler.decode(session, content, def);
	}
}
