package zycj.ktc.network;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA (RSA/ECB/PKCS1Padding) in blocks, so data of any length goes through: each block of plain
 * text holds at most the key's size less 11 bytes, each encrypted block is the key's size.
 */
public class RSAUtils {

	private static final String CIPHER = "RSA/ECB/PKCS1Padding";

	public static byte[] encryptByPublicKey(byte[] data, String base64X509PublicKey) throws Exception {
		Key key = KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.getDecoder().decode(base64X509PublicKey)));
		return doFinal(Cipher.ENCRYPT_MODE, key, data, -11);
	}

	public static byte[] decryptByPrivateKey(byte[] data, String base64Pkcs8PrivateKey) throws Exception {
		Key key = KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.getDecoder().decode(base64Pkcs8PrivateKey)));
		return doFinal(Cipher.DECRYPT_MODE, key, data, 0);
	}

	private static byte[] doFinal(int mode, Key key, byte[] data, int blockAdjust) throws Exception {
		Cipher cipher = Cipher.getInstance(CIPHER);
		cipher.init(mode, key);
		int block = (((RSAKey) key).getModulus().bitLength() + 7) / 8 + blockAdjust;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int offset = 0; offset < data.length; offset += block) {
			out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
		}
		return out.toByteArray();
	}
}
