package com.mivador.aesoficina.util;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * DatePickerDialog limited to minDate..maxDate. API 11+ uses the DatePicker's own limits; below
 * that, onDateChanged clamps the selection by hand.
 */
public class DatePickerDialogWithMaxMinRange extends DatePickerDialog {
	private Calendar m_calendar, m_maxDateCalendar, m_minDateCalendar;
	private int maxYear = 0;
	private int maxMonth = 0;
	private int maxDay = 0;

	private int minYear = 0;
	private int minMonth = 0;
	private int minDay = 0;

	private boolean m_fired = false;

	@SuppressLint("NewApi")
	public DatePickerDialogWithMaxMinRange(final Context context,
			final OnDateSetListener callBack, final Calendar minDate,
			final Calendar maxDate, final Calendar currentDateCalendar) {
		//<--pass Calendar.getInstance() or calendar on which you want 
		//to open DatePickerDialog
		super(context, callBack, currentDateCalendar.get(Calendar.YEAR),
				currentDateCalendar.get(Calendar.MONTH), currentDateCalendar
						.get(Calendar.DAY_OF_MONTH));
		//assign to fields
		m_minDateCalendar = (Calendar) minDate.clone();
		// Cloned so later changes to the caller's Calendars cannot move the limits.
		m_maxDateCalendar = (Calendar) maxDate.clone();
		m_calendar = (Calendar) currentDateCalendar.clone();
		
		//save min and max day, month, year
		minDay = m_minDateCalendar.get(Calendar.DAY_OF_MONTH);
		minMonth = m_minDateCalendar.get(Calendar.MONTH);
		minYear = m_minDateCalendar.get(Calendar.YEAR);
		maxDay = m_maxDateCalendar.get(Calendar.DAY_OF_MONTH);
		maxMonth = m_maxDateCalendar.get(Calendar.MONTH);
		maxYear = m_maxDateCalendar.get(Calendar.YEAR);
		try{
			//DatePicker setMaxDate(Must pass time as long) supported only for 
			//above version 11
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// false turns off the manual clamping in onDateChanged, because the picker
				// enforces setMinDate/setMaxDate itself.
				m_fired = false;
				getDatePicker().setMaxDate(m_maxDateCalendar.getTime().getTime());
				getDatePicker().setMinDate(m_minDateCalendar.getTime().getTime());
			} else {
				//to control date change automatically in api level < 11
				m_fired = true;
			}
		}catch(Throwable e){
			Log.d("m_maxDateCalendar", ""+m_maxDateCalendar.getTime().getTime());
			Log.d("m_minDateCalendar", ""+m_minDateCalendar.getTime().getTime());
			Log.d("m_calendar", ""+m_calendar.getTime().getTime());
			e.printStackTrace();
		}
	}

	//setMaxDate() and setMinDate() supported after 11 API and only date selection 
	//allowed in DatePicker.
	//In workaround for below API 11 used calendar object value comparison on 
	//onDateChanged() OnDateChangedListener implementation
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// super runs first so the dialog's normal date handling is kept.
		super.onDateChanged(view, year, monthOfYear, dayOfMonth);
		if (m_fired) {
			
			m_calendar.set(Calendar.YEAR, year);
			m_calendar.set(Calendar.MONTH, monthOfYear);
			m_calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			// Out-of-range picks snap to the nearest bound. If max is day 15 of month 5 and the
			// user scrolls to day 20 of month 5, the picker resets to day 15.
			if (m_calendar.after(m_maxDateCalendar)) {
				m_fired = true;
				// MONTH is 0-based (0–11), and the cap keeps updateDate within that range.
				if(maxMonth > 11) {
					maxMonth = 11;
				}
				view.updateDate(maxYear, maxMonth, maxDay);
				Log.d("InonDateChanged()method", "fired==>"+m_fired);
			} else if(m_calendar.before(m_minDateCalendar)) {
				m_fired = true;
				if(minMonth > 11) {
					minMonth = 11;
				}
				view.updateDate(minYear, minMonth, minDay);
				Log.d("InonDateChanged()method", "fired==>"+m_fired);
			} else {
				m_fired = true;
				// An in-range pick is written back unchanged. m_fired stays true, so every later
				// change is checked too.
				view.updateDate(year, monthOfYear, dayOfMonth);
				Log.d("InonDateChanged()method", "fired==>"+m_fired);
			}

		} else {
			Log.d("InonDateChanged()method", "fired==>"+m_fired);
		}
	}


}
