/*
 * Constants shared by the codec: the session attribute name under which the protocol version is
 * kept, a public and a private key string, the message header length and the header mark.
 */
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
    public static final String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAzbDf5JRb62+6sll+qbIX33CfYuJ98wpaj2DPgIuXyaUx3abkOnla0ERursdVrUBJu66ZcgVOtCx/7cwxwTbx+821Wub/PzjI13mGWikicxhMyhXTxdw4Zv/WTMw17V+dvvjv6g0GHvQP9w/s/grqp7QFZj9bCu6UwVrRxDOUCVIv5rYTNYjkVlHSSbXQrpZKChNgzHwXavvQOR2SJGtZBvn/v48V+Nr0V/pZOt0T1ql+ojmz7pxyvGLGupo79swnRpH5E/fLE37Fw7sLHUZe2bdYxdSsyAQ24bzGpQqRLHvEjnOIgLSu25F/CKLEvY7fDU8mg0Ky7fE1YLD+byd98QIDAQAB";
    /**
     * 
     * 私钥
     *
     */
    public static final String privateKey = "MIIEvwIBADANBgkqhkiG9w0BAQEFAASCBKkwggSlAgEAAoIBAQDNsN/klFvrb7qyWX6pshffcJ9i4n3zCeoOKU+Wz9jRgBFawmS2eVqMET1ya5QpRYt5lmoaDB43TU/xrYYRNaD8fhCs5g0/IQcUeKLbJSEtLYlJGhMJ1Edc/2FVqFZdS51++D/yUIIn5L/4I+j+HgujyLAoF1kE7eENXgPRD6SURu/nevB8zPEGNdHYcgQvzvjLP1IKlEod+3H4KHNlu2kE+p+/joT87dBF+xs43JVVhK3uWfNdkOC3Quf6zgp9jXsQpqrA51lKauQXnffyTt0Bi5tZ5FySFRirhOmoEmQeg6FLp4fZfQ6jcD6YwoM7kv0DLkkJUoYk5BJmtH1fT70vVpEVCDEZxbXJPP8Q3egwRKrnLs2SZ+ol/Kzaz4bhYozmVZuLI+aV7VJ1xTpcbNse3hzgczjPY4ECSNP9slEL3gATsEDQ8edgxLQ2jbAcNE5RXVHBliDeXKc09RqgxWF7wbZZAbP1Bx4m5rSccKwN9yy8ymsfPITNMba67DcM7qTF4ooshjfAFVz28EcZ/5NfQYlVRiZfEgooUKbOimBre+tb5qO17p7AUlZhHkqxcX1pHIOYlDaEjpa9Haa3rbGtdXAwLtloyXycyUt0TOf+5YfkhWrMInNitQJWMqiPB18qO/Z8eIfZSR9bczSo57tcPTAzEV7ALGDEV5tF0E54Adjyp7eM72s5eNKDiOLwd+ABRapWBulv84TM+hHUYbBsaVqOEKCl51IMDIGvPRs/7INBl80Sq4YJnawJU9cX8WSvY+hFV14POdmn2UfY047qZ2NU8P00/w+fcMxRECTc2u4F12yQhtn3Fvy1ki7MsLjyqGE7c1qfmBQfaXOsJP4dw/fOnZXyQnWvHBHqBbNDnOCvga6xedraDmApBQpRGljukn34m7/KPHcdmtLq60HS138Tqtqck4C4Ab9aOQBYy/aUId+zjCZVKgjMlo6giNLyKbLm79g7RUMHwt5X5LvkeQ7e2Q6TYomjXETGObiA6JOb9+rziO02egSlARZS51gKaum22T3VOTRvU6ZPP5cgYbRLuWQNc7cCeyb8nnLQrQSBVIocbE+5mbRe9VHYLPm2TOIFb9iwkw9VJWYEwmg7NmngOX90Foien2Kz04KnayUCftLtTj8NXKnbjApGBSMgG1KQMM6iwkeG7BOmd3t5qW0WC7F2ZWKGTqBDZ6PZV875TroWUTHEgM0IlCzHevyP+h2HBPDBnETfCUiVjPZ/6iTjFeIkyeRr4w7PqRpspT3NzSkgU4hD+y76eZ7txQJO3uaxPVAKW84OljaA3WPgPdTv4oJHl3k6NMawP9Eb+2vwzgYXS8o9mkvZzpr+5wVdAGA2fmcMgCHVH0bnYqtOA8MsAIKUgT8sWuoLGUMU/KTcklnMihLYeTSEwPRsqTP7m0F7BVqY7jwKLJEq6q9jL1vBYwv8qm9ZxjS4TQnd9qyTf1/PDlp6lMCGQNGxItoonn/vFwW0z0puMFg9tC9OfD7QaNlf34cCg4bjYdZr2Y59WsRCaqfukWazjmcwnLTDnh5D2D+smonRYCjSSgnzKVMAsXlP2SXUmipZps==";

    /**
     * Fixed size, in bytes, of a message header.
     */
    public static final int MESSAGE_HEADER_LENGTH = 24;
    /**
     * 0xA99B is an int literal above Short.MAX_VALUE, so the cast is required; it narrows to the
     * negative short -22117 while keeping the same 16 bits.
     */
    public static final short TCMSG_HEADER_MARK = (short) 0xA99B;
}
