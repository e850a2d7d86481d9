/*
 * MINA CumulativeProtocolDecoder that hands every decode call to GenericDecoderV1. The base class
 * keeps unconsumed bytes between reads and calls doDecode again while it returns true; returning
 * false waits for more data.
 */
package zycj.ktc.network.codec;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 继承于{@link CumulativeProtocolDecoder}的类，实例化{@code GenericDecoder}，
 * 在实现的{@link #doDecode(IoSession, IoBuffer, ProtocolDecoderOutput)}方法中调用具体的
 * 编码转换器。
 *
 */
public class GenericDecoderAdapter extends CumulativeProtocolDecoder {

    private static Logger log = LoggerFactory.getLogger(GenericDecoderAdapter.class);

    /**
     * 使用{@code GenericDecoderV1}进行解码
     *
     * @see CumulativeProtocolDecoder#doDecode(IoSession, IoBuffer,
     *      ProtocolDecoderOutput)
     */
    @Override
    protected boolean doDecode(IoSession session, IoBuffer in,
            ProtocolDecoderOutput out) throws Exception {
        // A new decoder is created on every call, so no decoding state can be kept in the decoder
        // object between calls.
        GenericDecoder decoder = new GenericDecoderV1();
        return decoder.doDecode(session, in, out);
    }

}
