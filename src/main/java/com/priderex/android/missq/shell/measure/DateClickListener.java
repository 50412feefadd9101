package com.priderex.android.missq.shell.measure;

import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Listener triggered when user press the date button.
 */
@SuppressWarnings("deprecation")
final class DateClickListener implements View.OnClickListener {
	final AccessoryPanel outer;

	DateClickListener(AccessoryPanel accessoryPanel) {
		outer = accessoryPanel;
	}

	@Override
	public final void onClick(View v) {
		int year = Calendar.getInstance().get(Calendar.YEAR);
		int month = Calendar.getInstance().get(Calendar.MONTH);
		int date = Calendar.getInstance().get(Calendar.DATE);

		// Start the date picker on the stored date when it can be parsed, else on today.
		try {
			// This pattern must match the one in DateSetListener, which writes the stored text.
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy / MM / dd", Locale.getDefault());
			Date data = formatter
					.parse(AccessoryPanel.accessoryLists
							.get(AccessoryPanel.selectedTab).getDateText());
			// Date.getYear counts from 1900, and getMonth is zero-based, as the picker expects.
			year = data.getYear() + 1900;
			month = data.getMonth();
			date = data.getDate();
		} catch (ParseException e) {
			// Keep today's date.
		}
		AccessoryPanel.datePicker.updateDate(year, month, date);
		AccessoryPanel.datePicker.show();
	}
}
