package zycj.ktc.network.codec;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

import zycj.ktc.network.DataMessage;
import zycj.ktc.network.codec.config.CodecConfig;

/**
 * <p>Dispatches encoding to the encoder of the message's protocol version</p>
 */
public class GenericEncoderAdapter extends ProtocolEncoderAdapter {

	/**
	 * Each adapter keeps its own encoders, built with its own configuration. The codec factory
	 * hands one adapter to every session, so the map is synchronized.
	 */
	private Map<Short, ProtocolEncoder> encoders = Collections.synchronizedMap(new HashMap<Short, ProtocolEncoder>());

	private CodecConfig configuration;

	public GenericEncoderAdapter(CodecConfig configuration) {
		this.configuration = configuration;
	}

	@Override
	public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
		DataMessage data = (DataMessage) message;
		ProtocolEncoder encoder = getEncoder(data.getVersion());

		if (encoder == null) {
			throw new CodecException("No encoder found, data=" + data);
		}

		encoder.encode(session, message, out);
	}

	private ProtocolEncoder getEncoder(short version) {
		ProtocolEncoder encoder = encoders.get(version);
		// Only version 1 has an encoder. Other versions cache null, and every later message for
		// them throws CodecException.
		if (encoder == null) {
			if (1 == version) {
				encoder = new GenericEncoderV1(configuration);
			}
			encoders.put(version, encoder);
		}

		return encoder;
	}

}
