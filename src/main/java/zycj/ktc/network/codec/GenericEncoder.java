/*
 * Serializes a DataMessage into one framed binary packet for a MINA session. The frame is a fixed
 * header (mark, type, flag, message id), then a 4-byte content length, then a 4-byte reply code
 * for replies only, then the body. The body layout comes from the shared CodecConfig. The message
 * type selects a mapping, the type plus reply code select a definition, and that definition's type
 * name resolves to a class and then to the TypeHandler that writes the body.
 */
package zycj.ktc.network.codec;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import zycj.ktc.network.DataMessage;
import zycj.ktc.network.codec.config.CodecConfig;
import zycj.ktc.network.codec.config.ConfigurationAware;
import zycj.ktc.network.codec.config.MessageDefinition;
import zycj.ktc.network.codec.config.MessageMapping;
import zycj.ktc.network.codec.type.TypeHandler;

/**
 * <p>Generic Message Encoder</p>
 */
public class GenericEncoder extends ProtocolEncoderAdapter {

    public static final short TCMSG_HEADER_MARK  = (short) 0xBF0D;            // TCMsg消息头的标识符
    public static final int   MESSAGE_HEADER_LENGTH = 15;                      // 消息头的固定长度 = 2 + 4 + 1 + 4 + 4
	private static Logger    log                = LoggerFactory.getLogger(GenericEncoder.class);

	private CodecConfig      configuration;                                    // 编码/解码的配置(Message和Type)

	public GenericEncoder(CodecConfig configuration) {
		this.configuration = configuration;
	}

	@Override
	public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
		DataMessage data = (DataMessage) message;
		log.debug("Encoding message:{}", data);

		// Starts at 1024 bytes and grows on demand, so bodies longer than that still fit.
		IoBuffer buffer = IoBuffer.allocate(1024).setAutoExpand(true);
		// 数据头: 2字节固定码 + 4字节类型 + 1字节Flag + 4字节消息ID
		buffer.putShort(TCMSG_HEADER_MARK);
		buffer.putInt(data.getType());
		buffer.put(data.getFlag());
        buffer.putInt(data.getId());
        
		EncodedContent content;
		// An unknown message type aborts the encode with a CodecException, so nothing is written
		// to the output.
		MessageMapping mapping = configuration.getMessageConfig().getMapping(data.getType());
		if (mapping == null) {
			throw new CodecException("Message type is not defined in the codec config: " + data.getType());
		}
		// A negative reply code selects the request definition; otherwise the reply with that code
		// is used, or the only reply when the code is 0 and exactly one reply exists. No
		// definition, or one with neither type nor type-ref, means an empty body.
		MessageDefinition def = configuration.getMessageConfig().findDefinition(data.getType(), data.getReplyCode());
		if (def == null || (def.getType() == null && def.getTypeRef() == null)) {
			buffer.putInt(0);                                                   // content length
			if (data.getFlag() == DataMessage.REPLY) {                          // 回复数据需要回复码
			    buffer.putInt(data.getReplyCode());                             // reply code
			}
			log.debug("Encoded data={}, length=0", message);
		} else {
			String typeName;
			// An inline type wins over type-ref; a type-ref such as "item[]" resolves through
			// TypeConfig to the mapped class name plus "[]".
			if (def.getType() != null) {
				typeName = def.getType();
			} else {
				typeName = configuration.getTypeConfig().getTypeName(def.getTypeRef());
			}
			if (typeName == null) {
				throw new CodecException("No type or type-ref is specified for message " + mapping.getId());
			}

			Class clazz = configuration.getTypeAliasRegistry().resolveAlias(typeName);
			TypeHandler handler = configuration.getTypeHandlerRegistry().getTypeHandler(clazz);
			// The shared configuration is pushed into the handler on every encode, before the
			// handler is used.
			if (handler instanceof ConfigurationAware) {
				((ConfigurationAware) handler).setConfiguration(configuration);
			}
			try {                                                               // 编码消息体内容
				content = handler.encode(session, data.getContent(), def);
			} catch (Exception e) {
				log.error("Error encoding message:{}", data);
				throw e;
			}
			// The length field counts only the body, not the header or the reply code.
			buffer.putInt(content.getLength());
			if (data.getFlag() == DataMessage.REPLY) {                          // 回复数据需要回复码
			     buffer.putInt(data.getReplyCode());                            // reply code
			}
			// The handler leaves its buffer in write mode; flipping makes its written bytes
			// readable, so put copies exactly the body.
			buffer.put(content.getBuffer().flip());
			content.getBuffer().free();

			log.debug("Encoded data={}, length={}", message, content.getLength());
		}

		// 重新确定buffer的总长度-capacity，然后从头读取数据发送
		buffer.capacity(buffer.limit());
		// flip sets the limit to the bytes written and rewinds to 0, so the whole frame is sent
		// from its first byte.
		buffer.flip();
		out.write(buffer);
		buffer.free();
	}
}
