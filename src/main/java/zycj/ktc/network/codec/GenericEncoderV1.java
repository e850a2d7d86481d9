/*
 * Serializes a protocol-version-1 DataMessage into one framed packet. The frame is a 22-byte
 * header (mark, version, transport format, session id, type, flag, message id, encryption flag),
 * then a 4-byte body length, then a 1-byte reply code for replies only, then the body. Transport
 * format 2 sends the content as a GBK-encoded string; any other value builds the body through the
 * CodecConfig mapping, definition and TypeHandler chain. When the encryption flag is set, the body
 * is RSA-encrypted with the public key from CodecConstants, and the length field then holds the
 * encrypted size.
 */
package zycj.ktc.network.codec;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import zycj.ktc.network.DataMessage;
import zycj.ktc.network.RSAUtils;
import zycj.ktc.network.codec.config.CodecConfig;
import zycj.ktc.network.codec.config.ConfigurationAware;
import zycj.ktc.network.codec.config.MessageDefinition;
import zycj.ktc.network.codec.config.MessageMapping;
import zycj.ktc.network.codec.type.TypeHandler;

/**
 * <p>Generic Message Encoder (protocol version 1)</p>
 */
public class GenericEncoderV1 extends ProtocolEncoderAdapter {

	private static Logger log = LoggerFactory.getLogger(GenericEncoderV1.class);

	private CodecConfig configuration; // 编码/解码的配置(Message和Type)

	public GenericEncoderV1(CodecConfig configuration) {
		this.configuration = configuration;
	}

	@Override
	public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
		DataMessage data = (DataMessage) message;

		// Starts at 1024 bytes and auto-expands, so larger bodies still fit.
		IoBuffer buffer = IoBuffer.allocate(1024).setAutoExpand(true);
		// 数据头: 2字节固定码 + 1字节版本 + 1字节传输格式 + 8字节会话ID + 4字节类型 + 1字节Flag + 4字节消息ID + 1字节加密标志
		buffer.putShort((short) 0xA88B);
        buffer.put(data.getVersion());
        buffer.put(data.getTransportFormat());
        buffer.putLong(data.getSessionId());
        buffer.putInt(data.getType());
        buffer.put(data.getFlag());
		buffer.putInt(data.getId());
		buffer.put(data.getIsEncrypted());

		// For XML the content must be a String; a null or blank string yields a zero length and no
		// body.
		if(data.getTransportFormat() == 2){//传输格式为XML
			String xmlStr = (String)data.getContent();
			if(xmlStr != null && !xmlStr.trim().equals("")){
				// The length field counts these GBK bytes, not the string's characters.
				byte[] src = xmlStr.getBytes("GBK");
				if(data.getIsEncrypted() == DataMessage.ENCRYPTED){//需要加密
					byte[] encodedData = RSAUtils.encryptByPublicKey(src, CodecConstants.publicKey);
					buffer.putInt(encodedData.length);
					if(data.getFlag() == DataMessage.REPLY){
						// The reply code is cast to one byte, so only its low 8 bits are sent; for
						// example 300 goes out as 44.
						buffer.put((byte)data.getReplyCode());
					}					
					buffer.put(encodedData);
				}else{
					buffer.putInt(src.length);
					if(data.getFlag() == DataMessage.REPLY){
						buffer.put((byte)data.getReplyCode());
					}
					buffer.put(src);
				}
			}else{
				buffer.putInt(0);                                                   // content length
				if (data.getFlag() == DataMessage.REPLY) {                          // 回复数据需要回复码
				    buffer.put((byte)data.getReplyCode());                             // reply code
				}
			}			
		}else{//传输格式为binary
			EncodedContent content;
			// An unknown message type aborts with a CodecException before any output is written.
			MessageMapping mapping = configuration.getMessageConfig().getMapping(data.getType());
			if (mapping == null) {
				throw new CodecException("Message type is not defined in the codec config: " + data.getType());
			}
			// A negative reply code picks the request definition, otherwise the matching reply. A
			// missing definition, or one with neither type nor type-ref, gives an empty body.
			MessageDefinition def = configuration.getMessageConfig().findDefinition(data.getType(), data.getReplyCode());
			if (def == null || (def.getType() == null && def.getTypeRef() == null)) {
				buffer.putInt(0);                                                   // content length
				if (data.getFlag() == DataMessage.REPLY) {                          // 回复数据需要回复码
				    buffer.put((byte)data.getReplyCode());                             // reply code
				}
			} else {
				String typeName;
				if (def.getType() != null) {
					typeName = def.getType();
				} else {
					// type-ref goes through TypeConfig, which keeps a trailing "[]" so that an
					// array class is resolved.
					typeName = configuration.getTypeConfig().getTypeName(def.getTypeRef());
				}
				if (typeName == null) {
					throw new CodecException("No type or type-ref is specified for message " + mapping.getId());
				}
	
				Class clazz = configuration.getTypeAliasRegistry().resolveAlias(typeName);
				TypeHandler handler = configuration.getTypeHandlerRegistry().getTypeHandler(clazz);
				// The configuration is pushed into the handler before each use.
				if (handler instanceof ConfigurationAware) {
					((ConfigurationAware) handler).setConfiguration(configuration);
				}
				try {                                                               // 编码消息体内容
					content = handler.encode(session, data.getContent(), def);
				} catch (Exception e) {
					log.error("Error encoding message:{}", data);
					throw e;
				}
				int contentlength = content.getLength();
				
				if(data.getIsEncrypted() == DataMessage.ENCRYPTED){
					// Copies exactly the body bytes out of the flipped handler buffer, since the
					// cipher works on a byte array.
					byte[] src = new byte[contentlength];
					content.getBuffer().flip().get(src);
					byte[] encodedData = RSAUtils.encryptByPublicKey(src, CodecConstants.publicKey);
					// RSA output size differs from the plain body size, so the encrypted length is
					// the one written.
					buffer.putInt(encodedData.length);
					if(data.getFlag() == DataMessage.REPLY){
						buffer.put((byte)data.getReplyCode());
					}					
					buffer.put(encodedData);
				}else{
					buffer.putInt(contentlength);
					if(data.getFlag() == DataMessage.REPLY){
						buffer.put((byte)data.getReplyCode());
					}
					buffer.put(content.getBuffer().flip());
				}
				// The handler's buffer is freed on both branches once its bytes have been copied.
				content.getBuffer().free();
			}
		}
			
		// 重新确定buffer的总长度-capacity，然后从头读取数据发送
		buffer.capacity(buffer.limit());
		// flip sets the limit to the bytes written and rewinds, so the whole frame is sent from
		// its first byte.
		buffer.flip();
		out.write(buffer);
		buffer.free();
	}
}
