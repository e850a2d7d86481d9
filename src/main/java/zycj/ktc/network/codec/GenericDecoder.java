package zycj.ktc.network.codec;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * Filter的主要功能：实现解码，即将MINA传输的ByteBuffer转换成有内容的{@link DataMessage}对象，以表达应用层次含义的消息。
 *
 * <p/>
 * 考虑到消息的多版本性，将具体的转化过程抽象到接口类{@code GenericDecoder}
 *
 * @see CumulativeProtocolDecoder#decode(IoSession, IoBuffer,
 *      ProtocolDecoderOutput)
 * @see CumulativeProtocolDecoder#doDecode(IoSession, IoBuffer,
 *      ProtocolDecoderOutput)
 */
public interface GenericDecoder {
    /**
     * Return true only after consuming bytes, since MINA throws otherwise. Return false to keep
     * the bytes and wait for more.
     */
    public boolean doDecode(IoSession session, IoBuffer in,
            ProtocolDecoderOutput out) throws CodecException;
}
