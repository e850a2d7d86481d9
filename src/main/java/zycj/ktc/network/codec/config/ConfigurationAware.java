/*
 * Lets a type handler receive the shared codec configuration before it encodes.
 */
package zycj.ktc.network.codec.config;

/**
 * <p>Configuration Initiation</p>
 */
public interface ConfigurationAware {

    public void setConfiguration(CodecConfig config);

}
