/*
 * Robolectric tests drive the push path end to end: a c2dm intent goes out as an ordered
 * broadcast, the receiver starts GCMIntentService, and the service handles the intent on its own
 * worker looper. The tests then check the stub server's recorded calls, the posted notifications,
 * and the push alert screen that the message started. Every check must come after push returns,
 * because nothing is handled until both the main looper and the service looper have been idled.
 * GCMIntentService.msMessage and the notification total in AppGlobal are static and outlive a
 * test, so they are reset before each one.
 */
package app.ralbetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ralbetia.guysgrooming.GCMIntentService;
import app.ralbetia.guysgrooming.R;

import com.google.android.gcm.GCMRegistrar;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.webservice.SalonWebService;

public class PushTest extends AppTestBase
{
	/**
	 * Clears the static last message and the notification total before each test. The repeat test
	 * expects its first alert to be shown and the count to start from zero, and leftovers from an
	 * earlier test would change that.
	 */
	@Before
	public void noMessagesYet()
	{
		GCMIntentService.msMessage = null;
		AppGlobal.setTotalNumberOfNotifications(0);
	}

	/**
	 * Delivers a c2dm intent as the push service does (an ordered broadcast to the manifest's
	 * receiver), runs the service that the receiver starts and waits for its worker to finish.
	 */
	private static void push(String fsAction, String... fsExtras)
	{
		Application loApp = (Application) context();
		Intent loIntent = new Intent("com.google.android.c2dm.intent." + fsAction);
		// Extras come in name and value pairs. For example, ("alert", "X", "badge", "1") adds two
		// extras. An odd count reads past the array's end and throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < fsExtras.length; i += 2)
			loIntent.putExtra(fsExtras[i], fsExtras[i + 1]);
		loApp.sendOrderedBroadcast(loIntent, null);
		// The broadcast only reaches the receiver when the main looper runs, so the service start
		// is recorded only after this idle.
		shadowOf(Looper.getMainLooper()).idle();
		// This takes the recorded start off the application's queue, so each push consumes exactly
		// one service start.
		Intent loService = shadowOf(loApp).getNextStartedService();
		// Creating the service and passing the intent through startCommand (flags 0, start id 1)
		// queues the intent on the service's worker.
		GCMIntentService loGcm = Robolectric.buildService(GCMIntentService.class, loService).create().startCommand(0, 1).get();
		// The worker looper sits in the service's mServiceLooper field. Idling it here runs the
		// queued intent synchronously, so the notifications and server calls already exist when
		// push returns.
		shadowOf((Looper) ReflectionHelpers.getField(loGcm, "mServiceLooper")).idle();
	}

	private static NotificationManager notifications()
	{
		return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The screen a notification opens. */
	private static Intent opens(Notification foNotification)
	{
		// This is the intent saved inside the notification's PendingIntent, the one a tap would
		// launch.
		return shadowOf(foNotification.contentIntent).getSavedIntent();
	}

	/** The push alert screen that the message started, with its dialog. */
	private static GCM_PushAlertActivity alert()
	{
		// Each call takes one started activity from the application's queue. A test therefore
		// calls alert once for every alert screen it expects, and a later getNextStartedActivity
		// sees only what came after.
		Intent loIntent = shadowOf((Application) context()).getNextStartedActivity();
		assertEquals(GCM_PushAlertActivity.class.getName(), loIntent.getComponent().getClassName());
		// setup takes the activity through create, start and resume, so the dialog it shows on
		// start is on screen before text reads it.
		return Robolectric.buildActivity(GCM_PushAlertActivity.class, loIntent).setup().get();
	}

	private static String text(int fiId)
	{
		// The text is read from whichever dialog was shown last. Callers must therefore build the
		// screen that shows the dialog first.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(fiId)).getText().toString();
	}

	/** Clicks View on the alert dialog and returns the screen it started. */
	private static Intent view(Activity foAlert)
	{
		ShadowDialog.getLatestDialog().findViewById(R.id.btnView).performClick();
		// Clicking View must finish the alert screen as well as start the target, so the alert is
		// not left behind on the back stack.
		assertTrue(foAlert.isFinishing());
		return shadowOf(foAlert).getNextStartedActivity();
	}

	@Test
	public void registrationReachesTheServerAndUnregistrationOnlyWhenRegisteredThere()
	{
		push("REGISTRATION", "registration_id", "device-13");
		List<SalonWebService.Call> loRegister = moServer.getCalls("register");
		assertEquals("device-13", loRegister.get(loRegister.size() - 1).moParams.get("regId"));
		assertTrue(GCMRegistrar.isRegisteredOnServer(context()));

		// Counts the unregister calls made so far, so the last check can show that the repeated
		// unregistration sent nothing new.
		int liUnregistered = moServer.getCalls("unregister").size();
		push("REGISTRATION", "unregistered", "app.ralbetia.guysgrooming");
		List<SalonWebService.Call> loUnregister = moServer.getCalls("unregister");
		assertEquals("device-13", loUnregister.get(loUnregister.size() - 1).moParams.get("regId"));
		assertFalse(GCMRegistrar.isRegisteredOnServer(context()));
		assertFalse(moServer.getRegisteredIds().contains("device-13"));

		// A second unregistration arrives after the server flag was already cleared. The expected
		// count stays at the earlier total plus one: with 0 before, it is 1 after the first and
		// still 1 after this.
		push("REGISTRATION", "unregistered", "app.ralbetia.guysgrooming");
		assertEquals(liUnregistered + 1, moServer.getCalls("unregister").size());
	}

	@Test
	public void aPushAlertRaisesANotificationAndAnAlertThatOpensMessages() throws Exception
	{
		push("RECEIVE", "alert", "Half price beard trims today", "badge", "1");
		// Plain alerts use PUSH_NOTIFICATION_ID. A message carrying newspublished uses
		// NEWS_FEED_NOTIFICATION_ID instead, as the next test shows.
		Notification loNotification = shadowOf(notifications()).getNotification(GCMIntentService.PUSH_NOTIFICATION_ID);
		assertEquals("Half price beard trims today", shadowOf(loNotification).getContentText());
		assertEquals(Message.class.getName(), opens(loNotification).getComponent().getClassName());
		// The NotificationClick extra marks the opened Message screen as reached from a
		// notification. The alert's View button sets it too.
		assertTrue(opens(loNotification).getBooleanExtra("NotificationClick", false));

		GCM_PushAlertActivity loAlert = alert();
		assertEquals("Guys Grooming", text(R.id.tvMessageTitleText));
		assertEquals("Half price beard trims today", text(R.id.tvMessageText));
		Intent loMessage = view(loAlert);
		assertEquals(Message.class.getName(), loMessage.getComponent().getClassName());
		assertTrue(loMessage.getBooleanExtra("NotificationClick", false));
	}

	@Test
	public void publishedNewsRaisesTheNewsNotificationAndOpensNewsFeeds()
	{
		push("RECEIVE", "alert", "New article: summer styles", "newspublished", "1");
		Notification loNotification = shadowOf(notifications()).getNotification(GCMIntentService.NEWS_FEED_NOTIFICATION_ID);
		assertEquals("New article: summer styles", shadowOf(loNotification).getContentText());
		assertEquals(News_Feeds.class.getName(), opens(loNotification).getComponent().getClassName());
		assertEquals("1", opens(loNotification).getStringExtra("New_NewsPublished"));

		Intent loNews = view(alert());
		assertEquals(News_Feeds.class.getName(), loNews.getComponent().getClassName());
		assertEquals("1", loNews.getStringExtra("New_NewsPublished"));
	}

	@Test
	public void aRepeatOrAnEmptyAlertIsNotShownAndSeveralAreCounted()
	{
		Application loApp = (Application) context();
		push("RECEIVE", "alert", "Open late Friday");
		push("RECEIVE", "alert", "Open late Friday");
		push("RECEIVE", "alert", "");
		// The two identical alerts and the empty one leave a single notification, because only the
		// first was shown.
		assertEquals(1, shadowOf(notifications()).size());
		alert();
		// No second alert screen was started for the repeat or for the empty message.
		assertNull(shadowOf(loApp).getNextStartedActivity());

		push("RECEIVE", "alert", "Closed Monday");
		alert();
		// With a second distinct alert, the content text changes from the message itself to a
		// count. The expected 2 covers only the two distinct, non-empty alerts.
		assertEquals("2 new messages", shadowOf(shadowOf(notifications()).getNotification(GCMIntentService.PUSH_NOTIFICATION_ID)).getContentText());
	}

	@Test
	public void pushAlertDialogShowsItsMessageUnderGcm()
	{
		// The dialog screen is launched directly with the message in its AlertMessage extra,
		// without going through the service.
		Intent loIntent = new Intent(context(), GCM_PushAlertDialog.class).putExtra("AlertMessage", "Your appointment is confirmed");
		GCM_PushAlertDialog loDialog = Robolectric.buildActivity(GCM_PushAlertDialog.class, loIntent).setup().get();
		assertEquals("GCM", text(R.id.tvMessageTitleText));
		assertEquals("Your appointment is confirmed", text(R.id.tvMessageText));
		assertEquals(Message.class.getName(), view(loDialog).getComponent().getClassName());
	}

	@Test
	public void registrationScreenShowsTheRegistrationId()
	{
		push("REGISTRATION", "registration_id", "device-42");
		MainActivity loMain = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The registration screen puts its id text in the first child of the content view. Its
		// text reflects the id that the preceding registration push delivered.
		assertEquals("Register id: device-42", ((TextView) ((ViewGroup) loMain.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
	}
}
