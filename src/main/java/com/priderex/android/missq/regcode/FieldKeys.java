/*
 * Public, modifiable lists of JSON key names, one list per kind of record, and each list begins
 * with "regCode".
 */
package com.priderex.android.missq.regcode;

import java.util.ArrayList;
import java.util.Arrays;

public final class FieldKeys {
		
	/**
	 * Lists given to RegCodeJson are paired with values by position, so reordering keys changes
	 * which value lands under which name.
	 */
	public static ArrayList<String> idKeys = new ArrayList<String>(Arrays.asList(
			new String[]{
					"regCode", "deviceID"
			}));
		
	public static ArrayList<String> profileKeys = new ArrayList<String>(Arrays.asList(
			new String[]{
					"regCode", 
					"birthday", "mail", "address", "phone", 
					"facebook", "groupApp1", "groupApp2", 
					"receiveMsg"
			}));
	
	public static ArrayList<String> statusKeys = new ArrayList<String>(Arrays.asList(
			new String[]{
					"regCode", 
					"position", 
					"water", "waterLock", 
					"oil", "elasticity", "cell", 
					"recordDt", "recordIt"
			}));
	
	/**
	 * regKeys, codeKeys and tokenKeys hold the same single key in separate lists, so changing one
	 * leaves the others as they are.
	 */
	public static ArrayList<String> regKeys = new ArrayList<String>(Arrays.asList(
			new String[]{
					"regCode"
			}));

	
	public static ArrayList<String> codeKeys = new ArrayList<String>(Arrays.asList(
			new String[]{
					"regCode" 
			}));
	
	
	
	public static ArrayList<String> tokenKeys = new ArrayList<String>(Arrays.asList(
			new String[]{
					"regCode"
			}));
	
}
