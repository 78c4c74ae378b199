package com.gghl.view.wheelview;

import android.view.View;
import android.widget.NumberPicker;

import com.pelnolor.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Stand-in for the gghl wheel-view library's date picker (not served by any registry): three
 * NumberPickers (R.id.year, R.id.month, R.id.day) of the timepicker layout. The picked date comes
 * back from getDateText as "yyyy-MM-dd".
 */
public class DateWheelPicker {

	private static final int START_YEAR = 1900;
	private static final int END_YEAR = 2100;

	/** Set by the callers from WheelViewBuilder; the NumberPickers size themselves. */
	public int screenHeight;

	private final NumberPicker yearPicker;
	private final NumberPicker monthPicker;
	private final NumberPicker dayPicker;

	public DateWheelPicker(View view) {
		yearPicker = (NumberPicker) view.findViewById(R.id.year);
		monthPicker = (NumberPicker) view.findViewById(R.id.month);
		dayPicker = (NumberPicker) view.findViewById(R.id.day);
		yearPicker.setMinValue(START_YEAR);
		yearPicker.setMaxValue(END_YEAR);
		monthPicker.setMinValue(1);
		monthPicker.setMaxValue(12);
		dayPicker.setMinValue(1);
		NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fitDays();
			}
		};
		yearPicker.setOnValueChangedListener(fitDays);
		monthPicker.setOnValueChangedListener(fitDays);
		fitDays();
	}

	/** @param month zero-based, as Calendar.MONTH gives it */
	public void initDatePicker(int year, int month, int day) {
		yearPicker.setValue(year);
		monthPicker.setValue(month + 1);
		fitDays();
		dayPicker.setValue(day);
	}

	/** Keeps the day wheel within the length of the picked month. */
	private void fitDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
		dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	public String getDateText() {
		return String.format(Locale.US, "%04d-%02d-%02d", yearPicker.getValue(), monthPicker.getValue(),
				dayPicker.getValue());
	}
}
