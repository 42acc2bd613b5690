// Stand-in for the data server's reversible encryption of MV data source passwords (AES, Base64 text).
package com.drabenix.server.datasources.mv.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class MVEncryption
{
	private static final SecretKeySpec KEY = new SecretKeySpec(
			"MVDataSourceKey1".getBytes(StandardCharsets.UTF_8), "AES");

	public static String encrypt(String text) throws GeneralSecurityException
	{
		return Base64.getEncoder().encodeToString(
				cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	public static String decrypt(String text) throws GeneralSecurityException
	{
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text)),
				StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode) throws GeneralSecurityException
	{
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, KEY);
		return cipher;
	}
}
