/*
 * Receives the date picked in the accessory date picker. It formats that date, stores the text in
 * the selected category's set and writes it to that category's date preference.
 */
package com.priderex.android.missq.shell.measure;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.priderex.android.util.Prefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * The date set listener, storing the date picked in the date picker dialog.
 */
final class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final AccessoryPanel panel;

	DateSetListener(AccessoryPanel accessoryPanel) {
		panel = accessoryPanel;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int month, int day) {
		// DatePicker months are zero-based, as GregorianCalendar expects, so the month is passed
		// through unchanged.
		Calendar calendar = new GregorianCalendar(year, month, day);
		try {
			// This pattern is the one DateClickListener parses, so the stored text reopens the
			// picker on the same day.
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy / MM / dd", Locale.getDefault());
			String date = formatter.format(calendar.getTime());

			// The text also goes into the set, so later saves of the lists write it again with the
			// same value.
			AccessoryPanel.accessoryLists.get(AccessoryPanel.selectedTab)
					.setDateText(date);

			String prefDate = "preference_accessory_date_"
					+ AccessoryPanel.selectedTab;
			Prefs.putString(prefDate, date);
		} catch (Exception e) {
			// Ignored.
		}
	}
}
