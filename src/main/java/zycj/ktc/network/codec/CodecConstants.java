package zycj.ktc.network.codec;

/**
 * 
 * 编解码常量
 *
 */
public class CodecConstants {

    /**
     * 
     * 保存SOTP协议版本号在MINA会话中的属性标识
     *
     */
    public static final String ATTR_VERSION = "SOTP_VERSION";

    /**
     * 
     * 公钥
     *
     */
    public static final String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtq7Uz7+aHeX2mf9VLlbuuHJ9OKtDBe2dUWVo8FlfUCVrcDkBdwRjKpGG59LXrkk/Fi4fHQTTq6GdQg4+H7LTF/eGEWM06XUSOKFlHv22PCFZxtcRQpLqjaiUM3AH/fPNcR8CfIu5yXfLwSHEo1OqA8CAzdM2u40W3ODCG4LH0zm+rrOlxQZAN4VKe0m4nB/iww4lYDeoU41FtsOdG8lhMkxKtwFyO2Kcmfau8kLeXADeGFte1d9rzi++0BvopzhVCUKnPmWKWblabRGeOedH90lcekTcFzqhXG6HUUJPGDohRkatanZmFFt4Bak3R57IrcQQmfYjWcn6bpfqZX5T1wIDAQAB";
    /**
     * 
     * 私钥
     *
     */
    public static final String privateKey = "PRIVATE_KEY_PLACEHOLDER";

    /**
     * Both ends must use the same values, because these constants define the message layout.
     */
    public static final int MESSAGE_HEADER_LENGTH = 24;
    /**
     * 0xA99B is above Short.MAX_VALUE, so this short is negative. Mask it with 0xFFFF before
     * comparing it with an unsigned read.
     */
    public static final short TCMSG_HEADER_MARK = (short) 0xA99B;
}
