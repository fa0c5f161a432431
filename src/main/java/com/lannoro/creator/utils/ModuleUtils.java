package com.lannoro.creator.utils;

import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Helpers for the item dialogs.
 */
public class ModuleUtils {

	private ModuleUtils() {

	}

	/**
	 * The picked day at midnight in the default time zone, as epoch milliseconds.
	 */
	public static long getDateFromDatePicket(DatePicker datePicker) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		return calendar.getTimeInMillis();
	}
}
