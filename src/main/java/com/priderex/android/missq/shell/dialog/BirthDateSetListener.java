/*
 * Takes the date chosen in the user-info birth-date picker, works out the age in whole years and
 * maps it to an age bracket, and shows a warning box when the age is under 18. It then writes the
 * formatted date to the birth label, to Prefs and to profile key slot 1, and writes the bracket to
 * Prefs. It reads the static dialog and message box that the UserInfoDialog constructor creates,
 * so that constructor must run first.
 */
package com.priderex.android.missq.shell.dialog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.priderex.android.util.Prefs;
import com.priderex.android.missq.regcode.FieldKeys;
import com.priderex.missq.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

final class BirthDateSetListener implements DatePickerDialog.OnDateSetListener {
	final UserInfoDialog owner;
	
	BirthDateSetListener(UserInfoDialog instance)
	{
		owner = instance;
	}
	
	@Override
	public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		int cAge = 0;
		Calendar birthday = new GregorianCalendar(year, month, dayOfMonth);
		// Month times 100 plus day gives a month-day key whose order matches calendar order,
		// because a day never reaches 100; month index 2, day 5 becomes 205.
		int d = birthday.get(Calendar.MONTH) * 100 + birthday.get(Calendar.DAY_OF_MONTH);
		
		int age = Calendar.getInstance().get(Calendar.YEAR) - year;
		int currentDay = Calendar.getInstance().get(Calendar.MONTH) * 100 + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		
		// If today's key is smaller, this year's birthday has not come yet. For example, born in
		// December and checked in March, a year difference of 24 becomes 23.
		if (currentDay < d) {
			age--;
		}
		cAge = age;	//for reference
		
		// Maps whole years to a bracket index: under 18 gives -1, 18–29 gives 0, 30–39 gives 1,
		// 40–49 gives 2, 50–59 gives 3, and 60 or more gives 4. So 23 gives 0.
		if (cAge < 18)
		{
			age = -1;
		}
		else if (cAge > 17 && cAge < 30)
		{
			age = 0;
		}
		else if (cAge > 29 && cAge < 40)
		{
			age = 1;
		}
		else if (cAge > 39 && cAge < 50)
		{
			age = 2;
		}
		else if (cAge > 49 && cAge < 60)
		{
			age = 3;
		}
		else if (cAge > 59)
		{
			age = 4;
		}
		else
		{
			age = -1;
		}
		
		if (age == -1)
		{
			// An under-18 age is stored as bracket 0 after the warning is shown, and the date is
			// still saved below.
			age = 0;
			
			/** Showing message */
			UserInfoDialog.messageBox.setTitleResId(R.string.txt_userinfo_birth);
			UserInfoDialog.messageBox.resizeForLines(3);
			UserInfoDialog.messageBox.setInfoResId(R.string.label_birth_under_18);
			UserInfoDialog.messageBox.setCancelable(false);
			UserInfoDialog.messageBox.setConfirmButton(R.string.label_confirmed, new UnderAgeConfirmListener(this));
			UserInfoDialog.messageBox.show();
		}	
		
		// An exception at any step here skips the later writes without any report, so the label,
		// Prefs and key slot can be left partly updated.
		try {

			// DatePicker months are 0-based but the MM pattern prints them 1-based, so month index
			// 2 prints as 03.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy / MM / dd", Locale.getDefault());
			String birthstr = sdf.format(birthday.getTime());

			((TextView) UserInfoDialog.dialog.findViewById(R.id.lbl_birth)).setText(birthstr);
			Prefs.putStringById(R.string.preference_userinfo_birth, birthstr);
			// This preference holds the bracket index, not the age in years.
			Prefs.putStringById(R.string.preference_userinfo_age, Integer.toString(age));
			FieldKeys.profileKeys.set(1, birthstr);			//birth
		} catch (Exception e) {
		}
	}
}
