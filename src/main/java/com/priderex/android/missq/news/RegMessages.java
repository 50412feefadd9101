/*
 * Constant text tables: ten result messages in messages and three status labels in statusNames,
 * each addressed by array position.
 */
package com.priderex.android.missq.news;

public interface RegMessages {
	static final String[] messages = new String[]{
		"Nothing",
		"Open dB failure.",
		"No Vender.",
		"Service Not support",
		"Reg code illegal.",
		"The registration number had been registered with other devices.",
		"No Reg code",
		"No DeviceID",
		"Reg code illegal.",
		"Acount not found."
	};
	
	static final String[] statusNames = new String[]{
		"Error",
		"Success",
		"Failure"
	};
}
