/*
 * Lets the user pick a preferred appointment date and time and checks it against the business's
 * hours before returning it. Setup fills the fields with the current date and time, then loads the
 * hours of operation into both the on-screen list and moHoursOfOperation. The date and time
 * pickers change the shared fields mlSelectedDateInMilli and mlSelectedTimeInMilli, and the
 * miSelected fields. They reject any choice whose combined instant is not later than now. Done
 * repeats that future check, then passes through checkSelectedDateTime and compareTime. On success
 * it finishes with RESULT_OK and a "selectedTime" extra holding the converted date, two spaces and
 * the time text.
 */
package app.ralbetia;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.interfaces.Constants.FILENAME;
import app.ralbetia.managers.Common;
import app.ralbetia.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class Preferred_Time extends ParentActivity {

	LinearLayout moLlBg_PreferredTime;
	/**
	 * Entries parsed by moProfileManager, each a map with day, open flag, opening hour and closing
	 * hour strings. It is filled in onCreate by setHoursOfOperationValues and must be loaded
	 * before compareTime loops over it.
	 */
	ArrayList<HashMap<String, Object>> moHoursOfOperation;

	RelativeLayout moRlMon, moRlTue, moRlWed, moRlThu, moRlFri, moRlSat,
			moRlSun, moRlContactUs;
	TextView moTvHoursOfOperation, moTvMon, moTvTue, moTvWed, moTvThu, moTvFri,
			moTvSat, moTvSun, moTvMon_Value, moTvTue_Value, moTvWed_Value,
			moTvThu_Value, moTvFri_Value, moTvSat_Value, moTvSun_Value,
			moTvSelectTime, motvSelectDate;

	EditText moEtSelectedDate, moEtSelectedTime;

	/**
	 * Ids passed to showDialog and matched in onCreateDialog; only the date id is shown through
	 * showDialog here.
	 */
	int DATE_DIALOG_ID = 1;
	int TIME_DIALOG_ID = 2;
	/**
	 * Seed values for the pickers. miSelectedMonth is zero-based like Calendar.MONTH.
	 */
	int miSelectedHours, miSelectedMinutes, miSelectedDay, miSelectedMonth,
			miSelectedYear;
	/**
	 * mlSelectedDateInMilli is the chosen day at local midnight, and mlSelectedTimeInMilli is the
	 * time since midnight. Their sum is the chosen instant used in every future check.
	 */
	long mlSelectedDateInMilli, mlSelectedTimeInMilli;
	/**
	 * A single dialog shared by all alerts; each use replaces its message and OK button before
	 * showing it.
	 */
	AlertDialog moAlertDialog;
	String TAG = "Preferred Time";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, so the header choice is made first.
		if (msIsHeader.equals("true")) {
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		setContentView(R.layout.preferred_time);
		initializeComponents();

		// Tab details for the appointment tab supply the background URL and colour that
		// setBackGround reads at the end of onCreate.
		HashMap<String,Object> loAppTabDetail = moAppLayoutManager.getCurrentTabDetails(this, Constants.MasterTabId.APPOINTMENT_REQUEST.toString());

		msBGImageUrl = (String) loAppTabDetail.get(Constants.FILENAME.WebServiceResponse.AppTabs. SCREEN_BG_IMAGE_URL.toString());
		msBGColor = (String) loAppTabDetail.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR.toString());
		
		Button loBtn_Done;
		if (msIsHeader.equals("true")) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.header);

			loBtn_Done = (Button) findViewById(R.id.btnRightSide);
			loBtn_Done.setVisibility(View.VISIBLE);

			setHeader(this, getWindow().findViewById(R.id.rl_Header),
					(Button) findViewById(R.id.btnBack),
					(ImageButton) findViewById(R.id.ibtnRightSide),
					(Button) findViewById(R.id.btnRightSide),
					(TextView) findViewById(R.id.tvTitle),
					"Preferred Time");
		} else {

			loBtn_Done = (Button) findViewById(R.id.btnRightSide_NoHeader);
			loBtn_Done.setVisibility(View.VISIBLE);

			RelativeLayout loRl_HeaderPreferredTime = (RelativeLayout) findViewById(R.id.rlHeader_preferredTime);
			loRl_HeaderPreferredTime.setVisibility(View.VISIBLE);

			setNoHeader(this,
					(RelativeLayout) findViewById(R.id.rl_NoHeader),
					(Button) findViewById(R.id.btnBack_NoHeader),
					(ImageButton) findViewById(R.id.ibtnRightSide_NoHeader),
					loBtn_Done,
					(TextView) findViewById(R.id.tvTitle_NoHeader),
					"Preferred Time");
		}

		loBtn_Done.setText("Done");
		loBtn_Done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Calendar loCal = Calendar.getInstance();
				loCal.set(Calendar.SECOND, 0);

				// Seconds are zeroed on "now" so the comparison works at minute granularity, like
				// the stored selection. A selection in the current minute or earlier is rejected.
				if ((mlSelectedDateInMilli + mlSelectedTimeInMilli) > (loCal
						.getTimeInMillis())) {

					// Only a future date and time goes on to the business-hours check, which may
					// finish the activity.
					checkSelectedDateTime();

				} else {
					moAlertDialog.setMessage(getResources().getString(
							R.string.select_time_preferred_time));
					moAlertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {

								}
							});
					moAlertDialog.show();
				}
			}
		});

		setBackGround();
		// Must run after initializeComponents, because it fills the day rows that were hidden
		// there.
		setHoursOfOperationValues();

	} // end of onCreate()

	/**
	 * This method initializes the components.
	 */
	private void initializeComponents() {

		moAlertDialog = new AlertDialog.Builder(this).create();
		moLlBg_PreferredTime = (LinearLayout) findViewById(R.id.llBg_PreferredTime);

		// for Selected Date/Time
		motvSelectDate = (TextView) findViewById(R.id.tvSelectDate_PreferredTime);
		moTvSelectTime = (TextView) findViewById(R.id.tvSelectTime_PreferredTime);
		moEtSelectedDate = (EditText) findViewById(R.id.etSelectDate_PreferredTime);
		moEtSelectedTime = (EditText) findViewById(R.id.etSelectTime_PreferredTime);

		moEtSelectedDate.clearFocus();
		moEtSelectedTime.clearFocus();

		Calendar loCal = Calendar.getInstance();

		int liYear = loCal.get(Calendar.YEAR);
		int liMonth = loCal.get(Calendar.MONTH);
		int liDay = loCal.get(Calendar.DATE);
		int liHours = loCal.get(Calendar.HOUR_OF_DAY);
		int liMinute = loCal.get(Calendar.MINUTE);
		int liAM_PM = loCal.get(Calendar.AM_PM);
		String lsAM_PM;

		if (liAM_PM == Calendar.AM) {
			lsAM_PM = "AM";
		} else {
			lsAM_PM = "PM";
		}

		// Calendar.MONTH is zero-based, so 1 is added to build an "M/d/yyyy" string for
		// Common.getConvertedDate.
		moEtSelectedDate.setText(Common.getConvertedDate((liMonth + 1) + "/"
				+ liDay + "/" + liYear, Constants.MM_DD_YYYY));

		// Converts 24-hour time to a 12-hour label. For example, 15:07 becomes "3:07 PM", 12:30
		// stays "12:30 PM" and 0:05 is written "0:05 AM". getTime reads all three back correctly.
		if (liHours > 12) {
			if (liMinute < 10) {
				moEtSelectedTime.setText((liHours - 12) + ":0" + liMinute + " "
						+ lsAM_PM);
			} else {
				moEtSelectedTime.setText((liHours - 12) + ":" + liMinute + " "
						+ lsAM_PM);
			}
		} else {
			if (liMinute < 10) {
				moEtSelectedTime.setText((liHours) + ":0" + liMinute + " " + lsAM_PM);
			} else {
				moEtSelectedTime.setText((liHours) + ":" + liMinute + " " + lsAM_PM);
			}
		}

		// The date part is cut to midnight so that adding the minutes since midnight rebuilds the
		// selected instant.
		loCal.set(Calendar.HOUR_OF_DAY, 0);
		loCal.set(Calendar.MINUTE, 0);
		loCal.set(Calendar.SECOND, 0);

		mlSelectedDateInMilli = loCal.getTimeInMillis();
		mlSelectedTimeInMilli = (liHours * 60 + liMinute) * Constants.MILLIS_PER_MINUTE;

		miSelectedHours = liHours;
		miSelectedMinutes = liMinute;
		miSelectedDay = liDay;
		miSelectedMonth = liMonth;
		miSelectedYear = liYear;

		/**
		 * For Business Info
		 */
		moTvHoursOfOperation = (TextView) findViewById(R.id.tvHoursOfOperation);
		moTvMon = (TextView) findViewById(R.id.tvMon);
		moTvTue = (TextView) findViewById(R.id.tvTue);
		moTvWed = (TextView) findViewById(R.id.tvWed);
		moTvThu = (TextView) findViewById(R.id.tvThu);
		moTvFri = (TextView) findViewById(R.id.tvFri);
		moTvSat = (TextView) findViewById(R.id.tvSat);
		moTvSun = (TextView) findViewById(R.id.tvSun);

		moTvMon_Value = (TextView) findViewById(R.id.tvMon_Value);
		moTvTue_Value = (TextView) findViewById(R.id.tvTue_Value);
		moTvWed_Value = (TextView) findViewById(R.id.tvWed_Value);
		moTvThu_Value = (TextView) findViewById(R.id.tvThu_Value);
		moTvFri_Value = (TextView) findViewById(R.id.tvFri_Value);
		moTvSat_Value = (TextView) findViewById(R.id.tvSat_Value);
		moTvSun_Value = (TextView) findViewById(R.id.tvSun_Value);

		moRlMon = (RelativeLayout) findViewById(R.id.rlMon);
		moRlTue = (RelativeLayout) findViewById(R.id.rlTue);
		moRlWed = (RelativeLayout) findViewById(R.id.rlWed);
		moRlThu = (RelativeLayout) findViewById(R.id.rlThu);
		moRlFri = (RelativeLayout) findViewById(R.id.rlFri);
		moRlSat = (RelativeLayout) findViewById(R.id.rlSat);
		moRlSun = (RelativeLayout) findViewById(R.id.rlSun);
		moRlContactUs = (RelativeLayout) findViewById(R.id.rlContactUs);

		// Every day row starts hidden; setHoursOfOperationValues shows only the days present in
		// the parsed hours.
		moRlMon.setVisibility(View.GONE);
		moRlTue.setVisibility(View.GONE);
		moRlWed.setVisibility(View.GONE);
		moRlThu.setVisibility(View.GONE);
		moRlFri.setVisibility(View.GONE);
		moRlSat.setVisibility(View.GONE);
		moRlSun.setVisibility(View.GONE);

		setTextColor();
	} // end of initializeComponents()


	/**
	 * This method sets TextColor.
	 */
	private void setTextColor() {

		// Both colours come from shared preferences. Color.parseColor throws
		// IllegalArgumentException on a string it cannot parse.
		String lsCaptionColor = moSharedPreferenceManager.getFromSharedPreference(FILENAME.WebServiceResponse.AppLayout.DETAIL_CAPTION_COLOR
				.toString());
		String lsContentColor = moSharedPreferenceManager.getFromSharedPreference(FILENAME.WebServiceResponse.AppLayout.DETAIL_CONTENT_COLOR
				.toString());

		/**
		 * Set Caption Color
		 */

		moTvSelectTime.setTextColor(Color.parseColor(lsCaptionColor));
		motvSelectDate.setTextColor(Color.parseColor(lsCaptionColor));

		moTvHoursOfOperation.setTextColor(Color.parseColor(lsCaptionColor));
		moTvMon.setTextColor(Color.parseColor(lsCaptionColor));
		moTvTue.setTextColor(Color.parseColor(lsCaptionColor));
		moTvWed.setTextColor(Color.parseColor(lsCaptionColor));
		moTvThu.setTextColor(Color.parseColor(lsCaptionColor));
		moTvFri.setTextColor(Color.parseColor(lsCaptionColor));
		moTvSat.setTextColor(Color.parseColor(lsCaptionColor));
		moTvSun.setTextColor(Color.parseColor(lsCaptionColor));

		/**
		 * Set Content Color
		 */
		moTvMon_Value.setTextColor(Color.parseColor(lsContentColor));
		moTvTue_Value.setTextColor(Color.parseColor(lsContentColor));
		moTvWed_Value.setTextColor(Color.parseColor(lsContentColor));
		moTvThu_Value.setTextColor(Color.parseColor(lsContentColor));
		moTvFri_Value.setTextColor(Color.parseColor(lsContentColor));
		moTvSat_Value.setTextColor(Color.parseColor(lsContentColor));
		moTvSun_Value.setTextColor(Color.parseColor(lsContentColor));
		// Runs last in the chain initializeComponents, setTextColor, setFont, so every view it
		// styles has already been found.
		setFont();

	}

	/**
	 * This method sets the font.
	 */
	private void setFont() {

		moAppGlobal = (AppGlobal) getApplicationContext();

		moTvSelectTime.setTypeface(moAppGlobal.getBoldTextFont());
		motvSelectDate.setTypeface(moAppGlobal.getBoldTextFont());

		moTvHoursOfOperation.setTypeface(moAppGlobal.getBoldTextFont());
		moTvMon.setTypeface(moAppGlobal.getBoldTextFont());
		moTvTue.setTypeface(moAppGlobal.getBoldTextFont());
		moTvWed.setTypeface(moAppGlobal.getBoldTextFont());
		moTvThu.setTypeface(moAppGlobal.getBoldTextFont());
		moTvFri.setTypeface(moAppGlobal.getBoldTextFont());
		moTvSat.setTypeface(moAppGlobal.getBoldTextFont());
		moTvSun.setTypeface(moAppGlobal.getBoldTextFont());

		moTvMon_Value.setTypeface(moAppGlobal.getTextFont());
		moTvTue_Value.setTypeface(moAppGlobal.getTextFont());
		moTvWed_Value.setTypeface(moAppGlobal.getTextFont());
		moTvThu_Value.setTypeface(moAppGlobal.getTextFont());
		moTvFri_Value.setTypeface(moAppGlobal.getTextFont());
		moTvSat_Value.setTypeface(moAppGlobal.getTextFont());
		moTvSun_Value.setTypeface(moAppGlobal.getTextFont());

		moEtSelectedDate.setTypeface(moAppGlobal.getTextFont());
		moEtSelectedTime.setTypeface(moAppGlobal.getTextFont());

	}

	/**
	 * Date picker dialog and time picker dialog
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Android creates a managed dialog once per id and reuses it, so the date picker is seeded
		// with the miSelected values from its first creation.
		if (id == DATE_DIALOG_ID) {
			return new DatePickerDialog(this, mDateSetListener, miSelectedYear,
					miSelectedMonth, miSelectedDay);

		} else if (id == TIME_DIALOG_ID) {
			return new TimePickerDialog(this, moTimeSetListener,
					miSelectedHours, miSelectedMinutes, false);

		}
		// Unknown ids get no dialog.
		return null;
	}

	/**
	 * TimeSetListener
	 */
	private TimePickerDialog.OnTimeSetListener moTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Runs when the user confirms the time picker. The displayed and stored time change
			// only when date plus time is later than now.
			Log.i(TAG, "Selected hours:" + view.getCurrentHour()
					+ " minutes:" + view.getCurrentMinute());

			Calendar loCal = Calendar.getInstance();
			loCal.set(Calendar.SECOND, 0);

			// Minutes since midnight from the picker, scaled to milliseconds and added to the
			// stored midnight of the chosen date. For example, 14:30 is 870 minutes after that
			// midnight.
			long llSelectedTimeInMilli = (view.getCurrentHour() * 60 + view
					.getCurrentMinute()) * Constants.MILLIS_PER_MINUTE;

			if ((mlSelectedDateInMilli + llSelectedTimeInMilli) > (loCal
					.getTimeInMillis())) {

				// The stored time and the displayed text change only on success. A rejected time
				// leaves the previous selection in place.
				mlSelectedTimeInMilli = llSelectedTimeInMilli;
				// The text is written through getTimeString, so it matches the "hh:mm AM/PM" form
				// that getTime parses later.
				moEtSelectedTime.setText(getTimeString(hourOfDay, minute));
			} else {

				moAlertDialog.setMessage(getResources().getString(
						R.string.select_time_preferred_time));
				moAlertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				moAlertDialog.show();

			}

		}
	};

	/**
	 * Applies the same future check as moTimeSetListener. On success it also stores the hour and
	 * minute in miSelectedHours and miSelectedMinutes and writes an unpadded hour.
	 */
	private TimePickerDialog.OnTimeSetListener moTimeSetListener1 = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			Log.i(TAG, "Selected hours:" + view.getCurrentHour()
					+ " minutes:" + view.getCurrentMinute());

			Calendar loCal = Calendar.getInstance();
			loCal.set(Calendar.SECOND, 0);

			mlSelectedTimeInMilli = (view.getCurrentHour() * 60 + view
					.getCurrentMinute()) * Constants.MILLIS_PER_MINUTE;

			if ((mlSelectedDateInMilli + mlSelectedTimeInMilli) > (loCal
					.getTimeInMillis())) {

				int liHours;
				String lsAM_PM;

				miSelectedHours = view.getCurrentHour();
				miSelectedMinutes = minute;

				if (view.getCurrentHour() > 12) {
					liHours = view.getCurrentHour() - 12;
					lsAM_PM = "PM";

				} else if (view.getCurrentHour() == 0) {
					liHours = view.getCurrentHour();
					lsAM_PM = "AM";
				} else {
					liHours = view.getCurrentHour();
					lsAM_PM = "AM";
				}

				if (minute < 10) {
					moEtSelectedTime.setText(liHours + ":0" + minute + " "
							+ lsAM_PM);
				} else {
					moEtSelectedTime.setText(liHours + ":" + minute + " "
							+ lsAM_PM);
				}

			} else {

				moAlertDialog.setMessage(getResources().getString(
						R.string.select_time_preferred_time));
				moAlertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				moAlertDialog.show();

			}

		}
	};
	/**
	 * DateSetListener
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker datePicker, int year,
				int monthOfYear, int dayOfMonth) {

			// DatePicker months are zero-based, so 1 is added for the "M/d/yyyy" text.
			String date_selected = String.valueOf(monthOfYear + 1) + "/"
					+ String.valueOf(dayOfMonth) + "/" + String.valueOf(year);

			// Passing the following day makes the test "midnight after the chosen day is later
			// than now", which accepts today and later dates. For example, at 15:00 on the 10th,
			// choosing the 10th tests the 11th at 00:00 and passes, while choosing the 9th tests
			// the 10th at 00:00 and fails.
			boolean lbIsDateAfter = isDateAfter(year, monthOfYear,
					(dayOfMonth + 1));

			if (lbIsDateAfter) {

				moEtSelectedDate.setText(Common.getConvertedDate(
						date_selected, Constants.MM_DD_YYYY));

				Calendar calendar = Calendar.getInstance();
				// The date is stored at midnight so that mlSelectedTimeInMilli can be added to it.
				// The time of day is not rechecked here, so Done repeats the future check.
				calendar.set(datePicker.getYear(), datePicker.getMonth(),
						datePicker.getDayOfMonth(), 0, 0, 0);

				miSelectedDay = datePicker.getDayOfMonth();
				miSelectedMonth = datePicker.getMonth();
				miSelectedYear = datePicker.getYear();
				mlSelectedDateInMilli = calendar.getTimeInMillis();

			} else {

				moAlertDialog.setMessage(getResources().getString(
						R.string.select_date_preferred_time));
				moAlertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				moAlertDialog.show();

			}

		}
	};

	/**
	 * This method converts time into 24 hours format *
	 */
	private static final int[] getTime(String fsTimeString) {

		// Expects "h:mm AM" or "h:mm PM": one colon, then a space before the marker. Any other
		// form throws while splitting or parsing.
		String[] laTime = fsTimeString.split(":");
		String[] laMinute = laTime[1].split(" ");
		int liHourOfDay = Integer.parseInt(laTime[0]);
		int liMinute = Integer.parseInt(laMinute[0]);

		// Hours 1 to 11 with PM gain 12 (for example, "01:05 PM" gives 13 and 5). 12 AM becomes 0,
		// and 12 PM stays 12. AM hours below 12, including "0", are kept.
		if (liHourOfDay < 12 && laMinute[1].equals("PM")) {
			++liHourOfDay;
			liHourOfDay += 11;

		} else if (liHourOfDay == 12 && laMinute[1].equals("AM")) {
			liHourOfDay = 0;

		} else if (liHourOfDay == 12 && laMinute[1].equals("PM")) {
			liHourOfDay = 12;

		}

		// Returns {hourOfDay 0-23, minute}, ready for TimePickerDialog or for the
		// minutes-since-midnight arithmetic.
		return new int[]{liHourOfDay, liMinute};
	}

	/**
	 * Formats a 24-hour time as a zero-padded 12-hour string. For example, (13, 5) gives "01:05
	 * PM", (12, 30) gives "12:30 PM" and (0, 7) gives "12:07 AM".
	 */
	private static final String getTimeString(int fiHourOfDay, int fiMinute) {

		String lsAMPM = "AM";
		String lshourOfDay;
		String lsMinute;

		// A total of 720 minutes or more means noon or later. The inner test holds only when the
		// hour is exactly 12, which keeps noon as "12" instead of subtracting 12.
		if (fiHourOfDay * 60 + fiMinute >= 720) {
			if (fiHourOfDay * 60 + fiMinute <= (fiMinute + 720)) {
				lsAMPM = "PM";
			} else {
				lsAMPM = "PM";
				fiHourOfDay = fiHourOfDay - 12;
			}
		}

		// Midnight hour 0 is shown as 12. The reference comparison works here because lsAMPM is
		// only ever assigned the literals "AM" or "PM".
		if (lsAMPM == "AM" && fiHourOfDay == 0) {
			lshourOfDay = String.valueOf(12);
		} else {
			lshourOfDay = String.valueOf(fiHourOfDay);
		}
		if (lshourOfDay.length() == 1)
			lshourOfDay = "0" + lshourOfDay;

		lsMinute = String.valueOf(fiMinute);
		if (lsMinute.length() == 1)
			lsMinute = "0" + lsMinute;

		return lshourOfDay + ":" + lsMinute + " " + lsAMPM;
	}

	/**
	 * This method checks date above current date
	 */
	private boolean isDateAfter(int fiYear, int fiMonth, int fiDayOfMonth) {
		Calendar loCurrentCalendar = Calendar.getInstance();
		Calendar tempCalendar = Calendar.getInstance();
		// Compares the given day at 00:00 local time with the current instant. Calendar is lenient
		// by default, so a day one past the end of a month rolls into the next month.
		tempCalendar.set(fiYear, fiMonth, fiDayOfMonth, 0, 0, 0);
		return tempCalendar.after(loCurrentCalendar);
	}

	public void onSelectDateBtn_Click(View view) {
		showDialog(DATE_DIALOG_ID);
	}

	public void onSelectTimeBtn_Click(View view) {

		// Reopens the picker at the time currently shown, parsed back to 24-hour values. A new
		// dialog is built on each click, so it always reflects the latest text.
		int[] time = getTime(moEtSelectedTime.getText().toString());

		TimePickerDialog loTimePickerDialog = new TimePickerDialog(this,
				moTimeSetListener, time[0], time[1], false);

		loTimePickerDialog.show();

	}

	/**
	 * This method checks the weekday of the selected date against the
	 * business hours.
	 */
	private void checkSelectedDateTime() {

		final Calendar mycal = Calendar.getInstance();
		// Only the weekday is read, so the current time of day left in the calendar does not
		// matter.
		mycal.set(miSelectedYear, miSelectedMonth, miSelectedDay);

		// Gets which day of the week
		int liDayOfWeek = mycal.get(Calendar.DAY_OF_WEEK);

		// Maps the weekday to the three-letter names that the hours entries use in their day
		// field.
		if (liDayOfWeek == Calendar.SUNDAY) {

			compareTime("Sun");
		} else if (liDayOfWeek == Calendar.MONDAY) {

			compareTime("Mon");
		} else if (liDayOfWeek == Calendar.TUESDAY) {

			compareTime("Tue");
		} else if (liDayOfWeek == Calendar.WEDNESDAY) {

			compareTime("Wed");
		} else if (liDayOfWeek == Calendar.THURSDAY) {

			compareTime("Thu");
		} else if (liDayOfWeek == Calendar.FRIDAY) {

			compareTime("Fri");
		} else if (liDayOfWeek == Calendar.SATURDAY) {

			compareTime("Sat");
		}

	}

	/**
	 * This method compares the selected date & time with Business hours.
	 * 
	 * @param fsDay short day name, e.g. "Mon"
	 */
	private void compareTime(String fsDay) {

		boolean lbIsDayAvailable = false;

		// Checks every entry whose day matches. A matching day either shows an alert or finishes
		// the activity.
		for (int i = 0; i < moHoursOfOperation.size(); i++) {
			HashMap<String, Object> loHoursOfOperation = moHoursOfOperation.get(i);

			String lsDay = (String) loHoursOfOperation
					.get(FILENAME.WebServiceResponse.AppProfile.DAY.toString());

			if (lsDay.equals(fsDay)) {

				lbIsDayAvailable = true;

				String lsIsOpen = (String) loHoursOfOperation
						.get(FILENAME.WebServiceResponse.AppProfile.ISOPEN
								.toString());

				if (lsIsOpen.equals("false")) {
					alertDialog("We are closed on " + getFullDayName(lsDay));

				} else {

					String lsOpeningHours = (String) loHoursOfOperation
							.get(FILENAME.WebServiceResponse.AppProfile.OPENING_HOUR
									.toString());
					String lsClosingHours = (String) loHoursOfOperation
							.get(FILENAME.WebServiceResponse.AppProfile.CLOSING_HOUR
									.toString());

					// Both bounds become milliseconds since midnight. For example, "9:00 AM" to
					// "5:30 PM" spans 540 to 1050 minutes.
					long llStartTime = getMilliSecondsFromTime(lsOpeningHours);
					long llEndTime = getMilliSecondsFromTime(lsClosingHours);
					// Closing at 12:00 AM is midnight at the end of the day.
					if (llEndTime == 0)
						llEndTime = Constants.MILLIS_PER_DAY;

					// The selected time is re-read from the displayed text rather than taken from
					// the stored field, then stored again.
					int[] time = getTime(moEtSelectedTime.getText().toString());

					mlSelectedTimeInMilli = (time[0] * 60 + time[1]) * Constants.MILLIS_PER_MINUTE;

					if (llStartTime == llEndTime) {
						// Same opening and closing time: no time is open, so the hours are shown
						alertDialog("Please select time between "
								+ lsOpeningHours + " to " + lsClosingHours);
					} else {

						// Both bounds are inclusive. With hours of 9:00 AM to 5:30 PM, "05:30 PM"
						// is accepted, while "05:45 PM" (1065 minutes) is past the end and raises
						// the alert.
						if (mlSelectedTimeInMilli < llStartTime
								|| mlSelectedTimeInMilli > llEndTime) {

							alertDialog("Please select time between "
									+ lsOpeningHours + " to " + lsClosingHours);

						} else {

							Intent returnIntent = new Intent();
							// The result is the date converted to "dd-MMM-yyyy" form, two spaces,
							// then the time text exactly as displayed.
							returnIntent.putExtra(
									"selectedTime",
									Common.getConvertedDate_Appointment(
											moEtSelectedDate
													.getText()
													.toString(),
											"dd-MMM-yyyy")
											+ "  "
											+ moEtSelectedTime.getText()
													.toString());
							setResult(RESULT_OK, returnIntent);
							finish();
						}

					}
				}
			}
		}

		// A weekday with no entry in the hours list is accepted without any time check and
		// returned the same way.
		if (!lbIsDayAvailable) {

			Intent returnIntent = new Intent();
			returnIntent.putExtra(
					"selectedTime",
					Common.getConvertedDate_Appointment(
							moEtSelectedDate.getText().toString(),
							"dd-MMM-yyyy")
							+ "  " + moEtSelectedTime.getText().toString());
			setResult(RESULT_OK, returnIntent);
			finish();

		}
	}

	/**
	 * This method returns the full Day Name i.e. Wed -> Wednesday
	 * 
	 * @param fsDayShortName
	 *            short day name
	 * @return full day name, or null when unknown
	 */
	private String getFullDayName(String fsDayShortName) {

		// Stays null for any name other than the seven three-letter names, and that null would
		// then appear in the closed-day message.
		String lsName = null;

		if (fsDayShortName.equals("Mon")) {
			lsName = "Monday";
		} else if (fsDayShortName.equals("Tue")) {
			lsName = "Tuesday";
		} else if (fsDayShortName.equals("Wed")) {
			lsName = "Wednesday";
		} else if (fsDayShortName.equals("Thu")) {
			lsName = "Thursday";
		} else if (fsDayShortName.equals("Fri")) {
			lsName = "Friday";
		} else if (fsDayShortName.equals("Sat")) {
			lsName = "Saturday";
		} else if (fsDayShortName.equals("Sun")) {
			lsName = "Sunday";
		}

		return lsName;
	}

	/**
	 * This method shows the alert message.
	 * 
	 * @param fsAlertMessage
	 *            message to show
	 */
	private void alertDialog(String fsAlertMessage) {
		// Reuses the shared moAlertDialog, so only one alert can be visible at a time, and the
		// newest message replaces the old one.
		moAlertDialog.setMessage(fsAlertMessage);
		moAlertDialog.setButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		moAlertDialog.show();
	}

	/**
	 * This method returns the MilliSeconds since midnight of a time like
	 * "9:30 AM".
	 * 
	 * @param fsTime
	 *            time with AM/PM
	 * @return milliseconds since midnight
	 */
	private long getMilliSecondsFromTime(String fsTime) {

		// AM hours are used as written, but 12 AM is midnight. For example, "9:30 AM" gives
		// 34,200,000 and "12:00 AM" gives 0. A PM example is "5:30 PM", which gives
		// (17*60+30)*60*1000 = 63,000,000.
		long llMilliSec;

		// Expects "h:mm AM" or "h:mm PM", the same format shown in the hours list. Missing parts
		// or a non-numeric hour or minute throw.
		String[] lsOldTime = fsTime.split(" ");

		String[] lsTime = lsOldTime[0].split(":");

		String lsAM_PM = lsOldTime[1];
		String lsHours = lsTime[0];
		String lsMinute = lsTime[1];

		if (lsAM_PM.equals("PM")) {
			long llHours = Long.parseLong(lsHours);

			// 12 PM is noon and stays 12
			if (llHours < 12) {
				llHours += 12;
			}

			llMilliSec = (llHours * 60 + Long.parseLong(lsMinute)) * Constants.MILLIS_PER_MINUTE;

		} else {

			llMilliSec = (Long.parseLong(lsHours) % 12 * 60 + Long
					.parseLong(lsMinute)) * Constants.MILLIS_PER_MINUTE;

		}

		return llMilliSec;

	}

	/**
	 * This method sets the Hours Of Operation values in the view.
	 */
	private void setHoursOfOperationValues() {

		// Stores the parsed list in moHoursOfOperation so that compareTime can use the same
		// entries later.
		moHoursOfOperation = moProfileManager.parseHoursOfOperation();

		// With no entries, the heading text is cleared and all day rows stay hidden.
		if (moHoursOfOperation.size() == 0) {
			moTvHoursOfOperation.setText("");
		}
		for (int i = 0; i < moHoursOfOperation.size(); i++) {
			HashMap<String, Object> loHoursOfOperation = moHoursOfOperation.get(i);

			String lsDay = (String) loHoursOfOperation
					.get(FILENAME.WebServiceResponse.AppProfile.DAY.toString());
			String lsOpeningHours = (String) loHoursOfOperation
					.get(FILENAME.WebServiceResponse.AppProfile.OPENING_HOUR
							.toString());
			String lsClosingHours = (String) loHoursOfOperation
					.get(FILENAME.WebServiceResponse.AppProfile.CLOSING_HOUR
							.toString());
			String lsIsOpen = (String) loHoursOfOperation
					.get(FILENAME.WebServiceResponse.AppProfile.ISOPEN
							.toString());

			// Each recognised day reveals its row with either "Closed" or "opening to closing". An
			// unrecognised day name is skipped, and a repeated day overwrites the earlier text.
			if (lsDay.equals("Mon")) {

				moRlMon.setVisibility(View.VISIBLE);

				if (lsIsOpen.equals("false"))
					moTvMon_Value.setText("Closed");
				else
					moTvMon_Value.setText(lsOpeningHours + " to "
							+ lsClosingHours);

			} else if (lsDay.equals("Tue")) {

				moRlTue.setVisibility(View.VISIBLE);
				if (lsIsOpen.equals("false"))
					moTvTue_Value.setText("Closed");
				else
					moTvTue_Value.setText(lsOpeningHours + " to "
							+ lsClosingHours);

			} else if (lsDay.equals("Wed")) {

				moRlWed.setVisibility(View.VISIBLE);
				if (lsIsOpen.equals("false"))
					moTvWed_Value.setText("Closed");
				else
					moTvWed_Value.setText(lsOpeningHours + " to "
							+ lsClosingHours);

			} else if (lsDay.equals("Thu")) {

				moRlThu.setVisibility(View.VISIBLE);
				if (lsIsOpen.equals("false"))
					moTvThu_Value.setText("Closed");
				else
					moTvThu_Value.setText(lsOpeningHours + " to "
							+ lsClosingHours);
			} else if (lsDay.equals("Fri")) {

				moRlFri.setVisibility(View.VISIBLE);
				if (lsIsOpen.equals("false"))
					moTvFri_Value.setText("Closed");
				else
					moTvFri_Value.setText(lsOpeningHours + " to "
							+ lsClosingHours);
			} else if (lsDay.equals("Sat")) {

				moRlSat.setVisibility(View.VISIBLE);
				if (lsIsOpen.equals("false"))
					moTvSat_Value.setText("Closed");
				else
					moTvSat_Value.setText(lsOpeningHours + " to "
							+ lsClosingHours);
			} else if (lsDay.equals("Sun")) {

				moRlSun.setVisibility(View.VISIBLE);
				if (lsIsOpen.equals("false"))
					moTvSun_Value.setText("Closed");
				else
					moTvSun_Value.setText(lsOpeningHours + " to "
							+ lsClosingHours);
			}

		}

	}

	/**
	 * This method sets background image and background color based on response
	 * from REST
	 */
	private void setBackGround() {
		Drawable loBGImageDrawable = null;

		// A colour takes priority over the image. If neither is set, the layout keeps its own
		// background.
		if (msBGColor != null && !msBGColor.equals("")) {
			moLlBg_PreferredTime.setBackgroundColor(Color
					.parseColor(msBGColor));

		} else {
			if (msBGImageUrl != null && !msBGImageUrl.equals("")) {
				loBGImageDrawable = Common.getBgImageDrawable(this, msBGImageUrl,Constants.MasterTabId.APPOINTMENT_REQUEST.toString());

				// If the image cannot be turned into a drawable, the background falls back to
				// white.
				if (loBGImageDrawable != null) {
					moLlBg_PreferredTime.setBackgroundDrawable(loBGImageDrawable);
	
				} else {
					moLlBg_PreferredTime.setBackgroundColor(Color.WHITE);
				}
			}
		}
	}

} // end of Preferred_Time
