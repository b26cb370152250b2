/*
 * Converts configuration text to and from AES/CBC/PKCS5Padding ciphertext through one shared
 * instance, which uses the same key and IV fields in both directions. Each call builds its own
 * Cipher, so the instance keeps no per-call state. Both methods read the encryption property first
 * and, when it is disabled, pass the UTF-8 bytes through unchanged.
 */
package com.altarix.gdpdu.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of configuration files. With the system property encryption=disabled the data is
 * passed through unchanged.
 */
public class Crypto {

	private static final Crypto instance = new Crypto();

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	private final SecretKeySpec key = new SecretKeySpec(new byte[] { 0x3b, 0x6C, -12, 0x14, 0x43, -52, 0x56, 0x62, -40, 0x73,
			0x6b, -42, 0x35, 0x16, -104, 0x21 }, "AES");

	private final IvParameterSpec iv = new IvParameterSpec(new byte[] { 0x17, -0x3b, 0x62, 0x08, -0x55, 0x2d, 0x4e, -0x11, 0x7a, 0x03,
			-0x60, 0x39, 0x25, -0x7e, 0x44, 0x1b });

	public static Crypto getInstance() {
		return instance;
	}

	private boolean isDisabled() {
		// Read again on every call, not cached; any other value, or no property at all, keeps
		// encryption on.
		return "disabled".equals(System.getProperty("encryption"));
	}

	/**
	 * Plain XML (starting with '<' or a byte order mark) is refused with a BadPaddingException, so
	 * the caller reads it unencrypted.
	 */
	public String decryptByte(byte[] data) throws BadPaddingException, IllegalBlockSizeException, InvalidKeyException,
			InvalidAlgorithmParameterException {
		if (isDisabled())
			return new String(data, StandardCharsets.UTF_8);
		// Only the first byte is tested, and an empty array goes on to the cipher.
		if (data.length > 0 && (data[0] == '<' || data[0] == (byte) 0xEF))
			throw new BadPaddingException("Data is not encrypted");
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key, iv);
			return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
		} catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
			// A missing AES provider is not a problem with the data, so it becomes unchecked,
			// while key, parameter and padding errors stay checked for the caller.
			throw new IllegalStateException(e);
		}
	}

	public byte[] encryptByte(String data) {
		if (isDisabled())
			return data.getBytes(StandardCharsets.UTF_8);
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key, iv);
			return cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
		} catch (GeneralSecurityException e) {
			// Every checked security error is turned unchecked here, so callers of encryptByte
			// need no catch.
			throw new IllegalStateException(e);
		}
	}
}
