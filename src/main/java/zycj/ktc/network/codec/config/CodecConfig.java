package zycj.ktc.network.codec.config;

import zycj.ktc.network.codec.type.TypeAliasRegistry;
import zycj.ktc.network.codec.type.TypeHandlerRegistry;

/**
 * <p>Message and Type configuation for codec</p>
 */
public class CodecConfig {

	/**
	 * Every registry and config starts empty, so the getters return non-null unless a setter is
	 * given null.
	 */
	private TypeHandlerRegistry typeHandlerRegistry = new TypeHandlerRegistry(); // Type handler 的注册表(对应于codec中的content type)
	private TypeAliasRegistry   typeAliasRegistry   = new TypeAliasRegistry();   // Type alias 的注册表(对应于codec config中的type定义)
	private MessageConfig       messageConfig       = new MessageConfig();       // Message配置
	private TypeConfig          typeConfig          = new TypeConfig();          // Type配置

	/**
	 * @return the typeHandlerRegistry
	 */
	public TypeHandlerRegistry getTypeHandlerRegistry() {
		return typeHandlerRegistry;
	}

	/**
	 * @param typeHandlerRegistry
	 *            the typeHandlerRegistry to set
	 */
	public void setTypeHandlerRegistry(TypeHandlerRegistry typeHandlerRegistry) {
		// Encoders read the configuration through these getters on every encode, so a replacement
		// applies from the next message encoded.
		this.typeHandlerRegistry = typeHandlerRegistry;
	}

	/**
	 * @return the messageConfig
	 */
	public MessageConfig getMessageConfig() {
		return messageConfig;
	}

	/**
	 * @param messageConfig
	 *            the messageConfig to set
	 */
	public void setMessageConfig(MessageConfig messageConfig) {
		this.messageConfig = messageConfig;
	}

	/**
	 * @return the typeConfig
	 */
	public TypeConfig getTypeConfig() {
		return typeConfig;
	}

	/**
	 * @param typeConfig
	 *            the typeConfig to set
	 */
	public void setTypeConfig(TypeConfig typeConfig) {
		this.typeConfig = typeConfig;
	}

	/**
	 * @return the typeAliasRegistry
	 */
	public TypeAliasRegistry getTypeAliasRegistry() {
		return typeAliasRegistry;
	}

	/**
	 * @param typeAliasRegistry
	 *            the typeAliasRegistry to set
	 */
	public void setTypeAliasRegistry(TypeAliasRegistry typeAliasRegistry) {
		this.typeAliasRegistry = typeAliasRegistry;
	}
}
