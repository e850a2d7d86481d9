package zycj.ktc.network.codec.config;

/**
 * <p>Codec Config Interface</p>
 */
public interface CodecConfigProvider {

	/*
	 * 获取编解码器配置对象(Message与Type之间的关系)
	 * 
	 * @return
	 */
	public CodecConfig getConfig();

}
