/*
 * Encodes bytes by adding a one-byte key to each and decodes by subtracting it, both wrapping
 * modulo 256. end must be at least as long as data, and a zero key is refused with false.
 */
package com.mirobex.infrasevercheck;

public class EncryptionData {

	private static void exchangeData(byte[] data, byte[] end, int flag, byte code) {
		// 按无符号值转换为int后再运算
		int codeint = code & 0xff;

		int enddata = data.length;
		if (flag == 1) {
			for (int i = 0; i < enddata; i++) {
				// Example: byte 4 with key 10 gives -6, which is stored as 250.
				end[i] = (byte) ((data[i] & 0xff) - codeint);
			}
		} else {
			for (int i = 0; i < enddata; i++) {
				end[i] = (byte) ((data[i] & 0xff) + codeint);
			}
		}
	}

	/** 编码 */
	public static boolean encryptionData(byte[] data, byte[] end, byte code) {
		if (isCodeOk(code)) {
			exchangeData(data, end, 0, code);
		} else {
			return false;
		}
		return true;
	}

	/** 解码 */
	public static boolean exportData(byte[] data, byte[] end, byte code) {
		if (isCodeOk(code)) {
			exchangeData(data, end, 1, code);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 产生秘钥（注意不能为零）
	 */
	public static byte getCode() {
		//产生秘钥（注意不能为零）
		long l;
		do {
			// Seconds since the epoch modulo 255 give 0 to 254, and on 0 the loop rereads the
			// clock until the next second.
			l = (System.currentTimeMillis() / 1000) % 255;
		} while (l == 0);
		return (byte) l;
	}

	/**
	 * 检查秘钥
	 * @param code
	 */
	public static boolean isCodeOk(byte code) {
		if (code == 0) {
			return false;
		}
		return true;
	}
}
