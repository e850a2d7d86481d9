package zycj.ktc.network.codec;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

import zycj.ktc.network.codec.config.CodecConfig;
import zycj.ktc.network.codec.config.CodecConfigProvider;

/**
 * 编解码工厂：编码用{@link GenericEncoderAdapter}，解码用{@link GenericDecoderAdapter}。
 * The decoder finds the codec config in the session attribute {@link #ATTR_CONFIG}, set here.
 */
public class GenericProtocolCodecFactory implements ProtocolCodecFactory {

	public static final String ATTR_CONFIG = "CODEC_CONFIG";

	private CodecConfig config;
	private ProtocolEncoder encoder;
	private ProtocolDecoder decoder = new GenericDecoderAdapter();

	public GenericProtocolCodecFactory(CodecConfigProvider provider) {
		this.config = provider.getConfig();
		this.encoder = new GenericEncoderAdapter(config);
	}

	@Override
	public ProtocolEncoder getEncoder(IoSession session) {
		session.setAttribute(ATTR_CONFIG, config);
		return encoder;
	}

	@Override
	public ProtocolDecoder getDecoder(IoSession session) {
		session.setAttribute(ATTR_CONFIG, config);
		return decoder;
	}
}
