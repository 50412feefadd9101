/*
 * Holds a result type for JSON building and key-name lists matching those in FieldKeys. As
 * interface fields the lists are implicitly static and final, so the references cannot be
 * reassigned, but the ArrayLists themselves can still be changed.
 */
package com.priderex.android.missq.regcode;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public interface RegFieldKeys {
	
	/**
	 * ok is true only when every key was put without error; json is returned even when ok is
	 * false.
	 */
	static final class JsonResult {
		public JSONObject json;
		public boolean ok;
		
		JsonResult(JSONObject json, boolean ok) {
			this.json = json;
			this.ok = ok;
		}
	}
	
	static final ArrayList<String> idKeys = new ArrayList<String>(Arrays.asList(
			new String[]{
					"regCode", "deviceID"
			}));
	
	static final ArrayList<String> profileKeys = new ArrayList<String>(Arrays.asList(
			new String[]{
					"regCode", 
					"birthday", "mail", "address", "phone", 
					"facebook", "groupApp1", "groupApp2", 
					"receiveMsg"
			}));
	static final ArrayList<String> statusKeys = new ArrayList<String>(Arrays.asList(
			new String[]{
					"regCode", 
					"position", 
					"water", "waterLock", 
					"oil", "elasticity", "cell", 
					"recordDt", "recordIt"
			}));
	static final ArrayList<String> regKeys = new ArrayList<String>(Arrays.asList(
			new String[]{
					"regCode"
			}));

	
	static final ArrayList<String> codeKeys = new ArrayList<String>(Arrays.asList(
			new String[]{
					"regCode" 
			}));
	
}
