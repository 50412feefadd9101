/*
 * Converts between an ordered list of values and a code string. Values are paired with key names
 * in a JSON object, whose text is Base64-encoded and reversed. parseFields undoes this and reads
 * the values back in key order.
 */
package com.priderex.android.missq.regcode;

import android.util.Base64;

import java.util.ArrayList;

import org.json.JSONObject;

public final class RegCodeJson {

	/**
	 * Reverses the code, Base64-decodes it, parses the JSON and collects each key's value in
	 * order. A missing key or unparsable JSON ends the loop, returning the values read so far,
	 * which may be none.
	 */
	public static ArrayList<String> parseFields(String code, ArrayList<String> codeKeys) {
		ArrayList<String> keyItems = new ArrayList<String>();
		byte[] decoded =
				Base64.decode((new StringBuffer(code)).reverse().toString(),
						Base64.NO_WRAP);
		try {
			JSONObject json = new JSONObject(new String(decoded, "UTF-8"));

			for (int i = 0; i < codeKeys.size(); i++)
				keyItems.add(i, json.getString(codeKeys.get(i)));

		} catch (Exception e) { ; };
		return keyItems;
	}

	/**
	 * keyItems must be at least as long as codeKeys; a shorter list throws inside the loop and
	 * gives ok false.
	 */
	private static RegFieldKeys.JsonResult buildJson(ArrayList<String> codeKeys, ArrayList<String> keyItems) {
		JSONObject json = new JSONObject();
		boolean result = false;

		try {
			for (int i = 0; i < codeKeys.size(); i++)
				json.put(codeKeys.get(i), keyItems.get(i));
			result = true;
		} catch (Exception e) { ; };

		return new RegFieldKeys.JsonResult(json, result);
	}

	/**
	 * Returns "" if building failed, otherwise the reversed Base64 of the JSON text; for example,
	 * keys [regCode] with values [X] encode the text {"regCode":"X"}.
	 */
	public final String encodeFields(ArrayList<String> codeKeys, ArrayList<String> keyItems) {
		try {
			RegFieldKeys.JsonResult result = buildJson(codeKeys, keyItems);
			if (result.ok) {
				byte[] encoded = Base64.encode(result.json.toString().getBytes(), Base64.NO_WRAP);
				return (new StringBuffer(new String(encoded, "UTF-8")).reverse().toString().trim());
			}

		} catch (Exception e) { ; };
		return "";
	}
}
