package com.melrolix.unicom.push.aes;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Makes the push signature: AES-128 (ECB, PKCS5 padding) of the UTF-8 text under the key shared with the
 * push server, written as upper-case hex. The same text always gives the same signature, so a receiver checks one by
 * encrypting the same text again.
 */
public class AesUtil {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/** 16 bytes: AES-128. A setting of the process that signs (-Dpush.sign.key), kept out of the code. */
	private static final String KEY = System.getProperty("push.sign.key");

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * Returns the hex text of the encrypted text, or null when encrypting fails (also when the key is not set).
	 */
	public static String aesEncrypt(String content) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(UTF8), "AES"));
			byte[] result = cipher.doFinal(content.getBytes(UTF8));
			StringBuilder sb = new StringBuilder(result.length * 2);
			for (byte b : result) {
				sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
