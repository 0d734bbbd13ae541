/*
 * Hashes the UTF-8 bytes of a string with MD5 and renders the digest as hex text.
 */
package cn.symelix.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要, 结果为32位大写十六进制
 */
public class MD5Hash {
	public String getMD5ofStr(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff gives the unsigned value 0..255, so byte -1 prints as FF, and %02X pads
				// a value such as 10 to 0A.
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
