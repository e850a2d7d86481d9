package com.synetec.hfcb.util;

import zycj.ktc.network.RSAUtils;
import zycj.ktc.network.codec.CodecConstants;

/**
 * 请求参数加密：UTF-8 字节经 CodecConstants.publicKey 做 RSA 公钥加密，
 * 再编成 URL 路径安全的 Base64（- _，无填充）。服务端用私钥解密。
 */
public class RsaCodeUtils {

	public static String encryptDataByRSA64(String data) throws Exception {
		byte[] encrypted = RSAUtils.encryptByPublicKey(data.getBytes("UTF-8"), CodecConstants.publicKey);
		return Base64.encodeUrlSafe(encrypted);
	}
}
