package zycj.ktc.network.codec.type;

import org.apache.mina.core.session.IoSession;

import zycj.ktc.network.codec.CodecException;
import zycj.ktc.network.codec.EncodedContent;
import zycj.ktc.network.codec.config.MessageDefinition;

/**
 * 编码处理器
 * 
 * */
public interface TypeHandler<T> {

	/**
	 * 客户端解码
	 * 
	 * @param session
	 * @param content
	 * @param field
	 * @return
	 */
	public T decode(IoSession session, EncodedContent content,
			MessageDefinition field) throws CodecException;

	/**
	 * 客户端编码
	 * 
	 * @param session
	 * @param msg
	 * @param field
	 * @return
	 */
	public EncodedContent encode(IoSession session, T msg,
			MessageDefinition field) throws CodecException;

	/**
	 * 得到类型固定长度 如果非固定户则返回-1，例如String等。否则返回长度
	 * 
	 * @return
	 */
	public int getTypeFixedLength();

}
