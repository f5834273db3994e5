/*
 * Drives the loyalty and messages screens under Robolectric against the stub salon web service in
 * moServer, and checks both what each screen shows and which server calls it makes. The private
 * helpers are shared steps. form and tapRow start a screen and dismiss its welcome alert. card
 * waits until the opened card shows its scan count. scan feeds a scanner result back to the
 * activity that asked for it, and cells tallies the card's scan buttons. Each test starts with
 * firstRunBehindLicence, and any server outage is confined to a withServerDown block.
 */
package app.ralbetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.ralbetia.guysgrooming.R;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubs.webservice.SalonWebService;

/** Loyalty registration form, loyalty list, coupon scans, track loyalty, and the messages list. */
public class LoyaltyMessageTest extends AppTestBase
{
	/** Waits for a dialog other than the progress spinner, not shown before, and returns it. */
	private static Dialog alert(Dialog foPrevious)
	{
		// ShadowDialog only tracks the latest dialog, so a new alert is told apart by identity.
		// Passing null accepts any showing dialog, while passing the previous alert keeps that
		// same dialog object from being returned again. A showing ProgressDialog is never
		// returned.
		waitFor("an alert", () -> ShadowDialog.getLatestDialog() != foPrevious && ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing() && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		return ShadowDialog.getLatestDialog();
	}

	private static String message(Dialog foDialog)
	{
		// android.R.id.message is the view AlertDialog fills with its message text. If the dialog
		// has no such view, findViewById gives null and getText throws NullPointerException.
		return ((TextView) foDialog.findViewById(android.R.id.message)).getText().toString();
	}

	private static String text(Activity foActivity, int fiId)
	{
		return ((TextView) foActivity.findViewById(fiId)).getText().toString();
	}

	private static LoyaltyForm form(String fsCallFrom)
	{
		// setup() takes the activity through create, start and resume, so the welcome alert is
		// already up when alert(null) looks for it. The tests use CallFrom "2" (Back invisible)
		// and "1" (Back shown, Cancel gone, stored customer filled in).
		LoyaltyForm loForm = Robolectric.buildActivity(LoyaltyForm.class, new Intent(context(), LoyaltyForm.class).putExtra("CallFrom", fsCallFrom)).setup().get();
		Dialog loWelcome = alert(null);
		assertEquals("Register to collect loyalty rewards.", message(loWelcome));
		// The welcome is confirmed with its positive button so the form is on top for fill and
		// Save.
		click(loWelcome, AlertDialog.BUTTON_POSITIVE);
		return loForm;
	}

	private static void fill(LoyaltyForm foForm, String... fsValues)
	{
		// fsValues is read in this order: first name, last name, email, phone. Fewer than four
		// values throws ArrayIndexOutOfBoundsException, and extra values are ignored.
		int[] liIds = { R.id.etFirstName, R.id.etLastName, R.id.etEmailAddress, R.id.etPhoneNumber };
		for (int i = 0; i < liIds.length; i++)
			((EditText) foForm.findViewById(liIds[i])).setText(fsValues[i]);
	}

	/** Opens the loyalty list and taps its row at fiRow, which starts that product's card. */
	private static LoyaltyList tapRow(int fiRow)
	{
		LoyaltyList loList = Robolectric.buildActivity(LoyaltyList.class).setup().get();
		Dialog loWelcome = alert(null);
		assertEquals("Scan the code at the desk on every visit.", message(loWelcome));
		click(loWelcome, AlertDialog.BUTTON_POSITIVE);
		ListView loRows = loList.findViewById(R.id.lvLoyalty);
		// The stub's list must hold exactly two rows. Row 0 opens a six-scan card and row 1 the
		// four-scan Shave Card, as the tests below check.
		assertEquals(2, loRows.getAdapter().getCount());
		// getChildAt indexes the rows on screen, so fiRow must be 0 or 1 here.
		loRows.getChildAt(fiRow).performClick();
		return loList;
	}

	/** The card the list opens for the row at fiRow, once its stats are shown. */
	private static LoyaltyCoupon card(int fiRow)
	{
		LoyaltyCoupon loCoupon = next(tapRow(fiRow), LoyaltyCoupon.class);
		// Waiting for non-empty tvNoOfScan text keeps callers from reading the card's labels or
		// cells before its stats are shown.
		waitFor("the scans", () -> text(loCoupon, R.id.tvNoOfScan).length() > 0);
		return loCoupon;
	}

	/** Hands the scanner's result back to the screen that started it. */
	private static void scan(Activity foActivity, int fiResult, String fsCode)
	{
		// getNextStartedActivityForResult removes the start from the shadow's queue, so each scan
		// consumes the start of exactly one Scan click. With no pending start it gives null, and
		// the next line throws.
		Intent loScanner = shadowOf(foActivity).getNextStartedActivityForResult().intent;
		// The scan must go through the external capture activity, matched by class name.
		assertEquals("com.google.zxing.client.android.CaptureActivity", loScanner.getComponent().getClassName());
		// receiveResult delivers fiResult and a SCAN_RESULT extra to the activity's
		// onActivityResult. For a cancelled scan the test passes null as the code.
		shadowOf(foActivity).receiveResult(loScanner, fiResult, new Intent().putExtra("SCAN_RESULT", fsCode));
	}

	/** Counts the card's scan cells: [complete, pending, hidden]. */
	private static int[] cells(LoyaltyCoupon foCoupon)
	{
		// Slot 0 counts complete cells, slot 1 pending, slot 2 hidden. After one recorded scan on
		// a six-scan card, for example, the result is {1, 5, 0}.
		int[] liCounts = new int[3];
		ViewGroup loRows = foCoupon.findViewById(R.id.llLoyaltyScan);
		// llLoyaltyScan holds rows of cells, and each cell holds a btnScans button, so the two
		// loops visit every cell row by row.
		for (int i = 0; i < loRows.getChildCount(); i++)
			for (int j = 0; j < ((ViewGroup) loRows.getChildAt(i)).getChildCount(); j++)
			{
				View loButton = ((ViewGroup) loRows.getChildAt(i)).getChildAt(j).findViewById(R.id.btnScans);
				// A button that is not VISIBLE counts as hidden whatever its background. A visible
				// one counts as complete only if its background was created from scan_complete,
				// and any other drawable counts as pending.
				if (loButton.getVisibility() != View.VISIBLE)
					liCounts[2]++;
				else
					liCounts[shadowOf(loButton.getBackground()).getCreatedFromResId() == R.drawable.scan_complete ? 0 : 1]++;
			}
		return liCounts;
	}

	@Test
	public void registrationFormSavesTheCustomerOnTheServerAndGoesHome()
	{
		firstRunBehindLicence();
		LoyaltyForm loForm = form("2");
		// With CallFrom "2" the Back button is invisible, unlike the "1" path below.
		assertEquals(View.INVISIBLE, loForm.findViewById(R.id.btnBack).getVisibility());
		fill(loForm, "Ann", "Lee", "ann.lee@mail.example", "5035550100");
		loForm.findViewById(R.id.btnSave).performClick();
		Dialog loSaved = alert(null);
		assertEquals("Your details have been saved.", message(loSaved));
		// Only the last updateCustomer call is checked, so any calls recorded before this save
		// don't matter.
		SalonWebService.Call loCall = moServer.getCalls("updateCustomer").get(moServer.getCalls("updateCustomer").size() - 1);
		assertEquals("ann.lee@mail.example", loCall.moParams.get("fsEmail"));
		// The saved record must carry the customer id that PreferencesManager holds on the device.
		assertEquals(new app.ralbetia.managers.PreferencesManager(context()).getCustomerId(), loCall.moParams.get("fiCustomerId"));
		click(loSaved, AlertDialog.BUTTON_POSITIVE);
		// Confirming the saved alert must lead to Home.
		next(loForm, Home.class);

		// From the Registration tab the stored customer fills the form.
		LoyaltyForm loAgain = form("1");
		assertEquals("Lee", text(loAgain, R.id.etLastName));
		assertEquals("5035550100", text(loAgain, R.id.etPhoneNumber));
		assertEquals(View.GONE, loAgain.findViewById(R.id.btnCancel).getVisibility());
		assertEquals(View.VISIBLE, loAgain.findViewById(R.id.btnBack).getVisibility());
	}

	@Test
	public void registrationFormRefusesBadFieldsAndReportsAFailedSave() throws Exception
	{
		firstRunBehindLicence();
		LoyaltyForm loForm = form("2");
		// The count before Save lets the test prove that rejected input never reaches the server.
		int liCalls = moServer.getCalls("updateCustomer").size();
		loForm.findViewById(R.id.btnSave).performClick();
		assertEquals("Enter First Name", ((EditText) loForm.findViewById(R.id.etFirstName)).getError().toString());
		assertEquals("Enter Last Name", ((EditText) loForm.findViewById(R.id.etLastName)).getError().toString());
		assertEquals("Enter Valid Email", ((EditText) loForm.findViewById(R.id.etEmailAddress)).getError().toString());
		// An empty form flags first name, last name and email but not phone. An empty phone is
		// therefore allowed, which the failed-save step below relies on.
		assertNull(((EditText) loForm.findViewById(R.id.etPhoneNumber)).getError());
		// A partial email and a five-digit phone both fail. The filled names clear their earlier
		// errors.
		fill(loForm, "Ann", "Lee", "ann.lee@", "50355");
		loForm.findViewById(R.id.btnSave).performClick();
		assertNull(((EditText) loForm.findViewById(R.id.etFirstName)).getError());
		assertEquals("Enter Valid Email", ((EditText) loForm.findViewById(R.id.etEmailAddress)).getError().toString());
		assertEquals("Please enter valid Phone Number", ((EditText) loForm.findViewById(R.id.etPhoneNumber)).getError().toString());
		assertEquals(liCalls, moServer.getCalls("updateCustomer").size());

		// With the web service down the save fails, and the form still goes on to Home.
		fill(loForm, "Ann", "Lee", "ann.lee@mail.example", "");
		withServerDown(() ->
		{
			// The click, the failure alert and its confirmation all happen inside withServerDown,
			// so the outage covers the whole save.
			loForm.findViewById(R.id.btnSave).performClick();
			Dialog loFailed = alert(null);
			assertEquals("Error while saving data. Please try again later.", message(loFailed));
			click(loFailed, AlertDialog.BUTTON_POSITIVE);
		});
		// Even after a failed save, Home is started.
		next(loForm, Home.class);
	}

	@Test
	public void loyaltyListOpensTheCardOfTheTappedProduct()
	{
		firstRunBehindLicence();
		LoyaltyCoupon loCoupon = card(1);
		assertEquals("Shave Card", text(loCoupon, R.id.tvItemNameTitle));
		assertEquals("No of Scan(s): 0 of 4", text(loCoupon, R.id.tvNoOfScan));
		assertEquals("Offer: A free hot towel shave", text(loCoupon, R.id.tvOffer));
	}

	@Test
	public void couponScanIsCheckedOnTheServerAndTheCardRefreshes() throws Exception
	{
		firstRunBehindLicence();
		LoyaltyCoupon loCoupon = card(0);
		assertEquals("No of Scan(s): 0 of 6", text(loCoupon, R.id.tvNoOfScan));
		assertEquals(0, cells(loCoupon)[0]);
		assertEquals(6, cells(loCoupon)[1]);
		// liChecks is the number of checkLoyaltyV2 calls before this test scans. get(liChecks)
		// later is therefore the first check this test causes.
		int liChecks = moServer.getCalls("checkLoyaltyV2").size();

		// A cancelled scan changes nothing; another product's code is refused without asking.
		Dialog loBefore = ShadowDialog.getLatestDialog();
		loCoupon.findViewById(R.id.btnScan).performClick();
		scan(loCoupon, Activity.RESULT_CANCELED, null);
		// After a cancelled result the looper is idled, and the latest dialog must still be the
		// same object, which proves no alert appeared.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(loBefore, ShadowDialog.getLatestDialog());
		loCoupon.findViewById(R.id.btnScan).performClick();
		// r1002 is the Shave Card's code (see trackLoyalty), so this card refuses it without a
		// checkLoyaltyV2 call.
		scan(loCoupon, Activity.RESULT_OK, "r1002");
		Dialog loInvalid = alert(null);
		assertEquals("Invalid QR code.", message(loInvalid));
		click(loInvalid, AlertDialog.BUTTON_POSITIVE);
		assertEquals(liChecks, moServer.getCalls("checkLoyaltyV2").size());

		loCoupon.findViewById(R.id.btnScan).performClick();
		scan(loCoupon, Activity.RESULT_OK, "r1001");
		// Passing loInvalid skips the dismissed invalid-code alert and waits for the server's
		// answer.
		Dialog loChecked = alert(loInvalid);
		assertEquals("Scan 1 of 6 recorded for Haircut Card.", message(loChecked));
		assertEquals("r1001", moServer.getCalls("checkLoyaltyV2").get(liChecks).moParams.get("fsLoyaltyId"));
		click(loChecked, AlertDialog.BUTTON_POSITIVE);
		// The card refreshes itself after the alert. Waiting for the exact new count keeps the
		// cell tally from reading the old state.
		waitFor("the refreshed scans", () -> text(loCoupon, R.id.tvNoOfScan).equals("No of Scan(s): 1 of 6"));
		int[] liCells = cells(loCoupon);
		assertEquals(1, liCells[0]);
		assertEquals(5, liCells[1]);
		assertEquals(0, liCells[2]);

		// A check that gets no answer does not show the last scan's message again.
		withServerDown(() ->
		{
			loCoupon.findViewById(R.id.btnScan).performClick();
			scan(loCoupon, Activity.RESULT_OK, "r1001");
			// With no answer the screen falls back to the invalid-code message. alert(loChecked)
			// makes sure this is a new dialog rather than the earlier success alert.
			assertEquals("Invalid QR code.", message(alert(loChecked)));
		});
	}

	@Test
	public void cardOpenedWithTheServerDownSaysComingSoon() throws IOException
	{
		firstRunBehindLicence();
		LoyaltyList loList = tapRow(0);
		withServerDown(() -> {
			// next runs inside the block, so the card's own stats request is the one that meets
			// the outage.
			LoyaltyCoupon loCoupon = next(loList, LoyaltyCoupon.class);
			View loComingSoon = loCoupon.findViewById(R.id.tvCommingSoon_Loyalty);
			waitFor("the coming-soon text", () -> loComingSoon.getVisibility() == View.VISIBLE);
			assertEquals("Coming soon", ((TextView) loComingSoon).getText().toString());
		});
	}

	@Test
	public void trackLoyaltyScansAndShowsTheServersMessage()
	{
		firstRunBehindLicence();
		// No Scan click is needed because TrackLoyalty starts the scanner on creation, which scan
		// then answers.
		TrackLoyalty loTrack = Robolectric.buildActivity(TrackLoyalty.class).setup().get();
		scan(loTrack, Activity.RESULT_OK, "r1002");
		Dialog loChecked = alert(null);
		assertEquals("Scan 1 of 4 recorded for Shave Card.", message(loChecked));
		click(loChecked, AlertDialog.BUTTON_POSITIVE);
		// Confirming the server's message finishes the screen with RESULT_OK for its caller.
		assertTrue(loTrack.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(loTrack).getResultCode());

		TrackLoyalty loCancelled = Robolectric.buildActivity(TrackLoyalty.class).setup().get();
		scan(loCancelled, Activity.RESULT_CANCELED, null);
		// A cancelled scan also finishes the screen, without any alert.
		assertTrue(loCancelled.isFinishing());
	}

	/** Opens the messages, from a notification or from the tab, and waits for the list. */
	private static ListView messages(boolean fbNotificationClick)
	{
		// NotificationClick picks the path: the tab reuses earlier messages, while a notification
		// tap asks the server again, as the last test checks.
		Message loMessage = Robolectric.buildActivity(Message.class, new Intent(context(), Message.class).putExtra("NotificationClick", fbNotificationClick)).setup().get();
		ListView loRows = loMessage.findViewById(R.id.lvMessage);
		// The adapter is set once the messages have loaded. Idling the main looper afterwards lets
		// the ListView lay out its rows, so getChildAt finds them.
		waitFor("the messages", () -> loRows.getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idle();
		return loRows;
	}

	@Test
	public void messagesListThePushNotificationsFromTheTabAndFromANotification()
	{
		firstRunBehindLicence();
		// Two unread notifications are set beforehand. Opening the messages must reset the global
		// count to zero.
		AppGlobal.setTotalNumberOfNotifications(2);
		ListView loRows = messages(false);
		assertEquals(0, AppGlobal.getTotalNumberOfNotifications());
		assertEquals(3, loRows.getAdapter().getCount());
		assertEquals("Walk-ins welcome all day Saturday!", ((TextView) loRows.getChildAt(0).findViewById(R.id.tvMessageText)).getText().toString());
		assertEquals("Valentine's special: 20% off hot towel shaves today.", ((TextView) loRows.getChildAt(1).findViewById(R.id.tvMessageText)).getText().toString());
		assertEquals("01/02/2024 10:00 AM", ((TextView) loRows.getChildAt(2).findViewById(R.id.tvTime)).getText().toString());

		// The tab is fetched once; a notification's tap asks the server again.
		int liCalls = moServer.getCalls("getPushNotifications").size();
		messages(false);
		assertEquals(liCalls, moServer.getCalls("getPushNotifications").size());
		messages(true);
		assertEquals(liCalls + 1, moServer.getCalls("getPushNotifications").size());
	}
}
