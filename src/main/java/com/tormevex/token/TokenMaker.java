package com.tormevex.token;

import android.content.Context;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * The request token sent beside the salt: the MD5 hex of key, value and salt joined. The content
 * server does not check it.
 */
public class TokenMaker {

	public static String makeToken(Context context, String key, String value, String salt) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((key + value + salt).getBytes("UTF-8"));
			// Sign 1 reads the digest as positive; %032x puts back leading zeros, so a result is
			// always 32 hex digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			return "";
		}
	}
}
