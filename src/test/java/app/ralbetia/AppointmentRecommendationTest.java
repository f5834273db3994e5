/*
 * Robolectric tests that drive the appointment request form, its Preferred_Time picker and the
 * personal recommendation form through their views and dialogs, then check the parameters that
 * moServer lists for each send. Each test starts with firstRunBehindLicence and builds a form with
 * appointmentForm or recommendationForm, which wait until the form's scroll view is shown. The
 * helpers type, pick, pickDate, pickTime and done press views and dialog buttons. The helpers
 * message, answer and sent read whatever dialog came last, so they must follow the action that
 * raised it. Each send is checked by counting the calls before the click and reading the call at
 * that index afterwards.
 */
package app.ralbetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.managers.Common;

import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 12: the appointment request with its preferred times, and the personal recommendation. */
public class AppointmentRecommendationTest extends AppTestBase
{
	/**
	 * Runs the full path: picks a service and a staff member, fills the fields, and sets the first
	 * preferred time to the next Tuesday at 10:30. The field then shows the converted date, two
	 * spaces and the 12-hour time. After the send the test checks the parameters, then presses OK.
	 */
	@Test
	public void appointmentRequestIsSentWithAPreferredTime()
	{
		firstRunBehindLicence();
		AppointmentRequest loForm = appointmentForm();
		pick(loForm, R.id.etPreferredServices, "Kids Cut");
		pick(loForm, R.id.etPreferredStaff, "Dana Whitfield");
		type(loForm, R.id.etName_appointment, "Alex Kim");
		type(loForm, R.id.etPhoneNumber, "5035550199");
		type(loForm, R.id.etEmailAddress, "alex@example.com");
		type(loForm, R.id.etAdditionalComments, "Short on the sides");
		Calendar loTuesday = next(Calendar.TUESDAY);
		// Builds the expected date the way the form does, from M/d/yyyy to dd-MMM-yyyy and then to
		// the appointment format. For example, 3/5/2027 becomes 05-Mar-2027 and then
		// March/05/2027. Calendar.MONTH is zero-based, so it needs the +1.
		String lsDate = Common.getConvertedDate_Appointment(Common.getConvertedDate((loTuesday.get(Calendar.MONTH) + 1) + "/"
				+ loTuesday.get(Calendar.DATE) + "/" + loTuesday.get(Calendar.YEAR), "MM/dd/yyyy"), "dd-MMM-yyyy");
		Preferred_Time loTime = preferredTime(loForm, R.id.etPreferredTime1, loTuesday, 10, 30);
		assertTrue(loTime.isFinishing());
		assertEquals(lsDate + "  10:30 AM", text(loForm, R.id.etPreferredTime1));

		// The count is taken before the click, so the index reads this send's call no matter how
		// many calls were recorded earlier.
		int liSent = moServer.getCalls("sendAppointmentRequest").size();
		loForm.findViewById(R.id.btnSendRequest).performClick();
		Dialog loDone = sent();
		assertEquals("Appointment request submitted successfully. Guys Grooming will contact you shortly to confirm your appointment.", message());
		Map<String, String> loCall = moServer.getCalls("sendAppointmentRequest").get(liSent).moParams;
		assertEquals("Alex Kim", loCall.get("fsCustomerName"));
		assertEquals("alex@example.com", loCall.get("fsCustomerEmail"));
		// The picked service and staff are sent as ids, not as the names shown in the fields.
		assertEquals("201", loCall.get("fsProductId"));
		assertEquals("2", loCall.get("fsProductProfessionalId"));
		assertEquals(lsDate, loCall.get("fsPrefferedAppoinmentDate1"));
		assertEquals("10:30 AM", loCall.get("fsPrefferedAppoinmentTime1"));
		// Unused preferred-time slots are sent as empty strings, not left out.
		assertEquals("", loCall.get("fsPrefferedAppoinmentDate2"));
		assertEquals("Short on the sides", loCall.get("fsComments"));
		// Pressing OK on the success alert clears the preferred time. A newly built form still
		// shows the name, so the name outlives this form instance.
		click(loDone, AlertDialog.BUTTON_POSITIVE);
		assertEquals("", text(loForm, R.id.etPreferredTime1));
		assertEquals("Alex Kim", text(Robolectric.buildActivity(AppointmentRequest.class).setup().get(), R.id.etName_appointment));
	}

	/**
	 * Each press shows only the alert for the first field that fails, in this order: name, email,
	 * valid email, preferred time. The empty phone field never stops the send before the time
	 * check. No send is made while any alert is raised.
	 */
	@Test
	public void appointmentFieldsAreCheckedInOrder()
	{
		firstRunBehindLicence();
		AppointmentRequest loForm = appointmentForm();
		int liSent = moServer.getCalls("sendAppointmentRequest").size();
		assertAlert(loForm, R.id.btnSendRequest, R.string.alert_appointment_name);
		type(loForm, R.id.etName_appointment, "Alex Kim");
		assertAlert(loForm, R.id.btnSendRequest, R.string.alert_appointment_email);
		// An address with no dot after the @ is refused, matching emailAndAppointmentDateRules.
		type(loForm, R.id.etEmailAddress, "alex@example");
		assertAlert(loForm, R.id.btnSendRequest, R.string.alert_appointment_valid_email);
		type(loForm, R.id.etEmailAddress, "alex@example.com");
		assertAlert(loForm, R.id.btnSendRequest, R.string.alert_appointment_preferred_time);
		assertEquals(liSent, moServer.getCalls("sendAppointmentRequest").size());
	}

	/**
	 * A null day opens the picker without choosing, so this test drives the date and time pickers
	 * itself.
	 */
	@Test
	public void preferredTimeKeepsToTheFutureAndTheOpeningHours()
	{
		firstRunBehindLicence();
		AppointmentRequest loForm = appointmentForm();
		Calendar loYesterday = Calendar.getInstance();
		loYesterday.add(Calendar.DATE, -1);
		Preferred_Time loTime = preferredTime(loForm, R.id.etPreferredTime2, null, -1, 0);
		// The date field starts at today. It is read before the refused pick so the test can show
		// the pick left it unchanged.
		String lsToday = text(loTime, R.id.etSelectDate_PreferredTime);
		pickDate(loTime, loYesterday);
		assertEquals(loTime.getString(R.string.select_date_preferred_time), answer());
		assertEquals(lsToday, text(loTime, R.id.etSelectDate_PreferredTime));
		// With the date still today, midnight has already passed, so the time is refused with the
		// select-time alert.
		pickTime(loTime, 0, 0);
		assertEquals(loTime.getString(R.string.select_time_preferred_time), answer());

		// Sunday is refused as closed, and Monday 7:30 PM falls after the 7:00 PM close. message
		// is used instead of answer there, so the alert stays open and the picker does not finish.
		pickDate(loTime, next(Calendar.SUNDAY));
		pickTime(loTime, 12, 0);
		done(loTime);
		assertEquals("We are closed on Sunday", answer());
		pickDate(loTime, next(Calendar.MONDAY));
		pickTime(loTime, 19, 30);
		done(loTime);
		assertEquals("Please select time between 9:00 AM to 7:00 PM", message());
		assertFalse(loTime.isFinishing());
	}

	/** A past time picked after a later one is refused; Done takes the later time still shown. */
	@Test
	public void preferredTimeDoneTakesTheShownTimeAfterARefusedPick()
	{
		// Removing the stored HoursofOperations block means no opening hours apply, so only the
		// future-time rule is left. (?s) lets the dot match newlines, and the lazy .*? stops at
		// the first closing tag.
		firstRunBehindLicence();
		String lsProfile = Common.readXMLResponse(context(), Constants.FILENAME.PROFILE.toString());
		assertTrue(Common.saveXMLResponse(context(), Constants.FILENAME.PROFILE.toString(), lsProfile.replaceAll("(?s)<HoursofOperations>.*?</HoursofOperations>", "")));
		Preferred_Time loTime = preferredTime(appointmentForm(), R.id.etPreferredTime1, null, -1, 0);
		// 11:59 PM today is accepted. The following midnight pick is refused, the field keeps
		// 11:59 PM, and Done then finishes with that shown time.
		pickTime(loTime, 23, 59);
		pickTime(loTime, 0, 0);
		assertEquals(loTime.getString(R.string.select_time_preferred_time), answer());
		assertEquals("11:59 PM", text(loTime, R.id.etSelectTime_PreferredTime));
		done(loTime);
		assertTrue(loTime.isFinishing());
	}

	@Test
	public void preferredTimeTakesTheEveningBeforeAMidnightClosing()
	{
		// With ClosingHour set to 12:00 AM, a Monday 10:30 PM pick is accepted, so a midnight
		// closing counts as the end of that day.
		firstRunBehindLicence();
		AboutContactTest.editProfile("ClosingHour", "12:00 AM");
		AppointmentRequest loForm = appointmentForm();
		preferredTime(loForm, R.id.etPreferredTime1, next(Calendar.MONDAY), 22, 30);
		assertTrue(text(loForm, R.id.etPreferredTime1).endsWith("  10:30 PM"));
	}

	@Test
	public void preferredTimeOnADayThatOpensAndClosesAtOnceSaysTheHours()
	{
		firstRunBehindLicence();
		// With opening and closing both at 7:00 PM, even a 7:00 PM pick is refused, and the alert
		// names both bounds.
		AboutContactTest.editProfile("OpeningHour", "7:00 PM");
		Preferred_Time loTime = preferredTime(appointmentForm(), R.id.etPreferredTime1, null, -1, 0);
		pickDate(loTime, next(Calendar.MONDAY));
		pickTime(loTime, 19, 0);
		done(loTime);
		assertEquals("Please select time between 7:00 PM to 7:00 PM", message());
	}

	/** Staff typed as free text, services from the list: a service without professionals keeps the stylist. */
	@Test
	public void typedStylistStaysWhenAServiceIsPicked()
	{
		// StaffDisplayType 2 makes the staff field free text. The name is typed before the service
		// pick to show that picking a service without professionals neither clears the field nor
		// disables it.
		firstRunBehindLicence();
		AboutContactTest.editProfile("StaffDisplayType", "2");
		AppointmentRequest loForm = appointmentForm();
		type(loForm, R.id.etPreferredStaff, "Sam");
		pick(loForm, R.id.etPreferredServices, "Gift Card");
		assertEquals("Sam", text(loForm, R.id.etPreferredStaff));
		assertTrue(loForm.findViewById(R.id.etPreferredStaff).isEnabled());
	}

	@Test
	public void personalRecommendationIsSent()
	{
		// The recommendation form first shows an alert with the offer, and OK must be pressed
		// before the fields are used. The picked staff entry is sent as stylist id "3".
		firstRunBehindLicence();
		Personal_Recommendation loForm = recommendationForm();
		assertEquals("Recommend Guys Grooming to a friend and you both get 10% off your next visit.", message());
		click(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
		pick(loForm, R.id.etSelectStaff, "Sam Okafor");
		type(loForm, R.id.etYourName, "Alex Kim");
		type(loForm, R.id.etYourEmailAddress, "alex@example.com");
		type(loForm, R.id.etFriendName, "Jo Park");
		type(loForm, R.id.etFriendEmailAddress, "jo@example.org");
		type(loForm, R.id.etMessage, "Ask for Sam");
		int liSent = moServer.getCalls("sendPersonalRecommendation").size();
		loForm.findViewById(R.id.btnSubmit).performClick();
		sent();
		assertEquals(loForm.getString(R.string.recommendation_sent_success_msg), message());
		Map<String, String> loCall = moServer.getCalls("sendPersonalRecommendation").get(liSent).moParams;
		assertEquals("Alex Kim", loCall.get("fsYourName"));
		assertEquals("alex@example.com", loCall.get("fsYourEmail"));
		assertEquals("3", loCall.get("fsStylistId"));
		assertEquals("Jo Park", loCall.get("fsFriendsName"));
		assertEquals("jo@example.org", loCall.get("fsFriendsEmail"));
		assertEquals("Ask for Sam", loCall.get("fsMessage"));

		((ViewGroup) loForm.findViewById(R.id.etFriendName).getParent()).getChildAt(1).performClick();
		// The view beside the friend-name field, which is the second child of its parent, starts a
		// contacts pick for a result.
		Intent loPick = shadowOf(loForm).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, loPick.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, loPick.getData());
	}

	@Test
	public void recommendationFieldsAreCheckedInOrder()
	{
		// The checks run in this order: your name, your email, its validity, friend's name,
		// friend's email, its validity. "alex.example.com" has no @, and "jo@" has no domain, so
		// both are refused. No send is made.
		firstRunBehindLicence();
		Personal_Recommendation loForm = recommendationForm();
		int liSent = moServer.getCalls("sendPersonalRecommendation").size();
		assertAlert(loForm, R.id.btnSubmit, R.string.alert_person_rec_Your_name);
		type(loForm, R.id.etYourName, "Alex Kim");
		assertAlert(loForm, R.id.btnSubmit, R.string.alert_person_rec_Your_email);
		type(loForm, R.id.etYourEmailAddress, "alex.example.com");
		assertAlert(loForm, R.id.btnSubmit, R.string.alert_person_rec_valid_email);
		type(loForm, R.id.etYourEmailAddress, "alex@example.com");
		assertAlert(loForm, R.id.btnSubmit, R.string.alert_person_rec_friend_name);
		type(loForm, R.id.etFriendName, "Jo Park");
		assertAlert(loForm, R.id.btnSubmit, R.string.alert_person_rec_friend_email);
		type(loForm, R.id.etFriendEmailAddress, "jo@");
		assertAlert(loForm, R.id.btnSubmit, R.string.alert_person_rec_friend_valid_email);
		assertEquals(liSent, moServer.getCalls("sendPersonalRecommendation").size());
	}

	/** With the web service out of reach, both sends fail and say so. */
	@Test
	public void sendsThatFailSayNotSent() throws Exception
	{
		// Both forms are filled before withServerDown, so only the two sends run with the service
		// out of reach. Filling the third slot shows that any one preferred time meets the time
		// check.
		firstRunBehindLicence();
		AppointmentRequest loAppointment = appointmentForm();
		type(loAppointment, R.id.etName_appointment, "Alex Kim");
		type(loAppointment, R.id.etEmailAddress, "alex@example.com");
		preferredTime(loAppointment, R.id.etPreferredTime3, next(Calendar.WEDNESDAY), 15, 0);
		Personal_Recommendation loRecommendation = recommendationForm();
		click(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
		type(loRecommendation, R.id.etYourName, "Alex Kim");
		type(loRecommendation, R.id.etYourEmailAddress, "alex@example.com");
		type(loRecommendation, R.id.etFriendName, "Jo Park");
		type(loRecommendation, R.id.etFriendEmailAddress, "jo@example.org");
		withServerDown(() ->
		{
			loAppointment.findViewById(R.id.btnSendRequest).performClick();
			sent();
			assertEquals("Appointment request not submitted Please try again later.", message());
			loRecommendation.findViewById(R.id.btnSubmit).performClick();
			sent();
			assertEquals(loRecommendation.getString(R.string.recommendation_not_sent_success_msg), message());
		});
	}

	@Test
	public void emailAndAppointmentDateRules()
	{
		// Plus signs, apostrophes and dotted subdomains are accepted. A space, a domain without a
		// dot, a dot straight after the @ and an empty part before the @ are refused.
		assertTrue(Common.isValidEmail("alex.kim+cuts@mail.example.com"));
		assertTrue(Common.isValidEmail("o'neil@example.org"));
		assertFalse(Common.isValidEmail("alex@example"));
		assertFalse(Common.isValidEmail("alex kim@example.com"));
		assertFalse(Common.isValidEmail("alex@.example.com"));
		assertFalse(Common.isValidEmail("@example.com"));

		assertEquals("05-Mar-2027", Common.getConvertedDate("3/5/2027", "MM/dd/yyyy"));
		assertEquals("March/05/2027", Common.getConvertedDate_Appointment("05-Mar-2027", "dd-MMM-yyyy"));
	}

	private static AppointmentRequest appointmentForm()
	{
		// setup takes the activity to resumed, but the form is made visible only after its data is
		// in, so the helper waits for the scroll view.
		AppointmentRequest loForm = Robolectric.buildActivity(AppointmentRequest.class).setup().get();
		waitFor("the appointment form", () -> loForm.findViewById(R.id.svAppointmentRequest).getVisibility() == View.VISIBLE);
		return loForm;
	}

	private static Personal_Recommendation recommendationForm()
	{
		Personal_Recommendation loForm = Robolectric.buildActivity(Personal_Recommendation.class).setup().get();
		waitFor("the recommendation form", () -> loForm.findViewById(R.id.svPersonalRec).getVisibility() == View.VISIBLE);
		return loForm;
	}

	/**
	 * Opens Preferred_Time from the form's own intent; with a day, picks it and the time, presses
	 * Done and hands the result back to the form.
	 */
	private static Preferred_Time preferredTime(AppointmentRequest foForm, int fiField, Calendar foDay, int fiHour, int fiMinute)
	{
		foForm.findViewById(fiField).performClick();
		// The request intent is only peeked, not consumed, and kept so the result can go back to
		// the form for the same request.
		Intent loRequest = shadowOf(foForm).peekNextStartedActivityForResult().intent;
		Preferred_Time loTime = next(foForm, Preferred_Time.class);
		if (foDay != null)
		{
			pickDate(loTime, foDay);
			pickTime(loTime, fiHour, fiMinute);
			done(loTime);
			// Done must finish with RESULT_OK before its result intent is handed to the form. This
			// is the same step a real return from the picker would take.
			assertEquals(Activity.RESULT_OK, shadowOf(loTime).getResultCode());
			shadowOf(foForm).receiveResult(loRequest, Activity.RESULT_OK, shadowOf(loTime).getResultIntent());
		}
		return loTime;
	}

	private static void pickDate(Preferred_Time foTime, Calendar foDay)
	{
		foTime.findViewById(R.id.etSelectDate_PreferredTime).performClick();
		// Clicking the date field shows a DatePickerDialog as the latest dialog. updateDate takes
		// the zero-based Calendar month, so no +1 is added here.
		DatePickerDialog loPicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		loPicker.updateDate(foDay.get(Calendar.YEAR), foDay.get(Calendar.MONTH), foDay.get(Calendar.DATE));
		click(loPicker, AlertDialog.BUTTON_POSITIVE);
	}

	private static void pickTime(Preferred_Time foTime, int fiHour, int fiMinute)
	{
		foTime.findViewById(R.id.etSelectTime_PreferredTime).performClick();
		TimePickerDialog loPicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The hour is in 24-hour form, so 19 and 30 mean 7:30 PM.
		loPicker.updateTime(fiHour, fiMinute);
		click(loPicker, AlertDialog.BUTTON_POSITIVE);
	}

	private static void done(Preferred_Time foTime)
	{
		// The header Done button is used only if it exists and is visible; otherwise the no-header
		// button is used. Idling afterwards lets any alert raised by Done show.
		View loDone = foTime.findViewById(R.id.btnRightSide);
		(loDone != null && loDone.getVisibility() == View.VISIBLE ? loDone : foTime.findViewById(R.id.btnRightSide_NoHeader)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first such weekday after today. */
	private static Calendar next(int fiDayOfWeek)
	{
		// The search starts at today and adds at least one day, so today is never returned. On a
		// Tuesday, next(Calendar.TUESDAY) is seven days ahead.
		Calendar loDay = Calendar.getInstance();
		do
			loDay.add(Calendar.DATE, 1);
		while (loDay.get(Calendar.DAY_OF_WEEK) != fiDayOfWeek);
		return loDay;
	}

	/** Opens the field's pick list and picks the named entry. */
	private static void pick(Activity foForm, int fiField, String fsEntry)
	{
		foForm.findViewById(fiField).performClick();
		// The latest dialog's views are searched depth-first for the first ListView. Every
		// matching item is clicked. If the entry is missing, the final assert on the field's text
		// fails.
		ListView loList = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		for (int liItem = 0; liItem < loList.getCount(); liItem++)
			if (loList.getItemAtPosition(liItem).equals(fsEntry))
				loList.performItemClick(null, liItem, liItem);
		assertEquals(fsEntry, text(foForm, fiField));
	}

	private static ListView list(View foView)
	{
		// Returns null when no ListView is found anywhere under the view.
		if (foView instanceof ListView)
			return (ListView) foView;
		for (int liChild = 0; foView instanceof ViewGroup && liChild < ((ViewGroup) foView).getChildCount(); liChild++)
		{
			ListView loList = list(((ViewGroup) foView).getChildAt(liChild));
			if (loList != null)
				return loList;
		}
		return null;
	}

	private static void type(Activity foForm, int fiField, String fsText)
	{
		((EditText) foForm.findViewById(fiField)).setText(fsText);
	}

	private static String text(Activity foForm, int fiField)
	{
		return ((TextView) foForm.findViewById(fiField)).getText().toString();
	}

	/** Presses the button and checks that the alert shows the string; answers it OK. */
	private static void assertAlert(Activity foForm, int fiButton, int fiString)
	{
		foForm.findViewById(fiButton).performClick();
		assertEquals(foForm.getString(fiString), answer());
	}

	/** The shown alert's message, after answering it OK. */
	private static String answer()
	{
		// The text is read before OK is pressed, because pressing OK dismisses the dialog.
		String lsMessage = message();
		click(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
		return lsMessage;
	}

	/** Waits for the alert that follows a send's progress spinner. */
	private static Dialog sent()
	{
		// A send first shows a ProgressDialog. The wait ends once the latest dialog is a
		// different, showing one, which is the result alert returned to the caller.
		waitFor("the send's answer", () -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	private static String message()
	{
		// Idling lets a posted dialog appear. The isShowing check stops the test from reading the
		// text of a dialog that was already dismissed.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog loDialog = ShadowDialog.getLatestDialog();
		assertTrue(loDialog.isShowing());
		return ((TextView) loDialog.findViewById(android.R.id.message)).getText().toString();
	}
}
