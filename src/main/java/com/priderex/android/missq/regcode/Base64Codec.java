/*
 * Reversible text scrambling: encode Base64-encodes the string's bytes without line wraps and
 * reverses the characters, and decode undoes both steps. encode returns "" for null or on any
 * error.
 */
package com.priderex.android.missq.regcode;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public final class Base64Codec {
	
	public static String encode(String string) {
		if (string != null)
			try {
				byte[] encoded = Base64.encode(string.getBytes(), Base64.NO_WRAP);
				return (new StringBuffer(new String(encoded, "UTF-8")).reverse().toString().trim());
			} catch (Exception e) { ; };
		return "";
	}

	public static String decode(String coded) {
		try {
			return new String(Base64.decode(new StringBuffer(coded).reverse().toString(), Base64.NO_WRAP), "UTF-8");
		} catch (UnsupportedEncodingException e) { 
			return "";
		}
	}
}
