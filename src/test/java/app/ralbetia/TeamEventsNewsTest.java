/*
 * Tests for the content tabs (team, testimonials, events, news): lists, details pages, the
 * calendar action, the browser, news notifications and date formatting. Each list screen loads
 * rows in the background behind a loading dialog, and its details screen fetches a description and
 * renders it as HTML into a WebView. The list and page helpers wait for both steps. Some tests
 * edit a stored XML reply and mark that tab as not updated, so the screen builds its rows from the
 * edited file instead of fetching again. The stub server's recorded calls show which ids the
 * details screens requested.
 */
package app.ralbetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.ralbetia.guysgrooming.GCMIntentService;
import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.EventManager;
import app.ralbetia.managers.SharedPreferenceManager;
import app.ralbetia.managers.TeamMemberManager;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Meet the team, customer testimonials, events and news feeds: lists, details, calendar, news notices. */
public class TeamEventsNewsTest extends AppTestBase
{
	/** The list once the app filled it and its loading dialog closed. */
	static ListView list(Activity foScreen, int fiList)
	{
		ListView loList = foScreen.findViewById(fiList);
		// Ready means there is at least one row and the latest dialog is no longer showing. This
		// relies on the screen having shown its loading dialog, because getLatestDialog would
		// otherwise return null.
		waitFor("the list", () -> loList.getChildCount() > 0 && !ShadowDialog.getLatestDialog().isShowing());
		return loList;
	}

	static String text(View foRow, int fiId)
	{
		return ((TextView) foRow.findViewById(fiId)).getText().toString();
	}

	/** The HTML the details screen loaded into its web view. */
	static String page(Activity foDetails, int fiWebView)
	{
		WebView loWebView = foDetails.findViewById(fiWebView);
		waitFor("the description", () -> shadowOf(loWebView).getLastLoadDataWithBaseURL() != null);
		// The data field holds the HTML string passed to loadDataWithBaseURL, which is what the
		// description assertions search.
		return shadowOf(loWebView).getLastLoadDataWithBaseURL().data;
	}

	static String lastSent(String fsMethod, String fsParam)
	{
		// Takes the named parameter from the most recent call of the method.
		return moServer.getCalls(fsMethod).get(moServer.getCalls(fsMethod).size() - 1).moParams.get(fsParam);
	}

	/** Rows alternate from the layout settings: first row odd colours, second row even colours. */
	static void assertRowColours(ListView foList, int fiText, int fiText2)
	{
		// Each row holds background, main text colour and second text colour. Index 0 is checked
		// against row 0 and index 1 against row 1.
		String[][] loColours = { { "#F4F1EA", "#1F2A36", "#5A5A5A" }, { "#E3DCCD", "#1F2A36", "#5A5A5A" } };
		for (int i = 0; i < 2; i++)
		{
			View loRow = foList.getChildAt(i);
			// The row background is a state drawable. getCurrent gives the gradient drawn in the
			// default state, and its first colour is the row colour.
			GradientDrawable loBackground = (GradientDrawable) loRow.getBackground().getCurrent();
			assertEquals(Color.parseColor(loColours[i][0]), loBackground.getColors()[0]);
			assertEquals(Color.parseColor(loColours[i][1]), ((TextView) loRow.findViewById(fiText)).getCurrentTextColor());
			assertEquals(Color.parseColor(loColours[i][2]), ((TextView) loRow.findViewById(fiText2)).getCurrentTextColor());
		}
	}

	@Test
	public void meetTheTeamListsMembersAndShowsTheTappedOne()
	{
		firstRunBehindLicence();
		MeetTheTeam loTeam = Robolectric.buildActivity(MeetTheTeam.class).setup().get();
		ListView loList = list(loTeam, R.id.lvMeetTheTeam);
		assertEquals(3, loList.getCount());
		View loRow = loList.getChildAt(1);
		assertEquals("Dana Whitfield", text(loRow, R.id.tvMemberName));
		assertEquals("Senior Stylist", text(loRow, R.id.tvJobTitle));
		ImageView loPhoto = loRow.findViewById(R.id.ivMember);
		assertTrue(loPhoto.getVisibility() == View.VISIBLE && loPhoto.getDrawable() != null);
		assertRowColours(loList, R.id.tvMemberName, R.id.tvJobTitle);

		loRow.performClick();
		MeetTheTeamDetails loDetails = next(loTeam, MeetTheTeamDetails.class);
		String lsPage = page(loDetails, R.id.wvMemberDescription);
		// Tapping row 1 sends team member id 2 to the server. This shows the details request
		// carries the tapped row's id, not its position.
		assertEquals("2", lastSent("getTeamMemberDescription", "fiTeamMemberId"));
		assertTrue(lsPage, lsPage.contains("Dana Whitfield") && lsPage.contains("Senior Stylist") && lsPage.contains("team-dana.png")
				&& lsPage.contains("Dana specialises in fades"));
		assertEquals("Dana Whitfield", ((TextView) loDetails.findViewById(R.id.tvTitle)).getText().toString());
	}

	@Test
	public void memberDetailsShowMarkupInANameAsText()
	{
		firstRunBehindLicence();
		// The salon's last team reply named a member "Sam <b>Okafor</b>", and the tab has not changed since.
		Common.saveXMLResponse(context(), Constants.FILENAME.TEAM_MEMBERS.toString(), new TeamMemberManager(context()).getTeamMemberResponse()
				.replace("<LastName>Okafor</LastName>", "<LastName>&lt;b&gt;Okafor&lt;/b&gt;</LastName>"));
		// Marking the tab not updated makes the list use the edited file instead of fetching the
		// server's copy.
		new SharedPreferenceManager(context()).saveTabUpdated(Constants.MasterTabId.MEET_THE_TEAM.toString(), "false");
		MeetTheTeam loTeam = Robolectric.buildActivity(MeetTheTeam.class).setup().get();
		list(loTeam, R.id.lvMeetTheTeam).getChildAt(2).performClick();
		String lsPage = page(next(loTeam, MeetTheTeamDetails.class), R.id.wvMemberDescription);
		// The page must escape the name again, so the markup shows as text inside the font tag
		// instead of being rendered.
		assertTrue(lsPage, lsPage.contains(">Sam &lt;b&gt;Okafor&lt;/b&gt;</FONT>"));
	}

	@Test
	public void testimonialsListPostsAndShowTheTappedOne()
	{
		firstRunBehindLicence();
		CustomerTestimonial loTestimonials = Robolectric.buildActivity(CustomerTestimonial.class).setup().get();
		ListView loList = list(loTestimonials, R.id.lvTestimonial);
		View loRow = loList.getChildAt(2);
		assertEquals("Alex T.", text(loRow, R.id.tvTestimonialName));
		assertEquals("Date Posted: 28-Feb-2024", text(loRow, R.id.tvDatePosted));
		assertTrue(((ImageView) loRow.findViewById(R.id.ivTestimonial)).getDrawable() != null);
		assertRowColours(loList, R.id.tvTestimonialName, R.id.tvDatePosted);

		loRow.performClick();
		String lsPage = page(next(loTestimonials, CustomerTestimonialDetails.class), R.id.wvTestimonialDetails);
		assertEquals("3", lastSent("getTestimonialDescription", "fiTestimonialId"));
		assertTrue(lsPage, lsPage.contains("28-Feb-2024") && lsPage.contains("Alex T. Wrote...") && lsPage.contains("my son loves his cuts"));
	}

	@Test
	public void eventsListUpcomingOnesAndAddTheTappedOneToTheCalendar() throws Exception
	{
		firstRunBehindLicence();
		Event loEvents = Robolectric.buildActivity(Event.class).setup().get();
		ListView loList = list(loEvents, R.id.lvEvent);
		// The contest of 2024 has ended: the profile's auto-inactivation hides it.
		assertEquals(3, loList.getCount());
		View loRow = loList.getChildAt(1);
		assertEquals("Beard Care Workshop", text(loRow, R.id.tvEventName));
		assertEquals("20", text(loRow, R.id.tvEventDay));
		assertEquals("Sep", text(loRow, R.id.tvMonth));
		assertEquals("20-Sep-2031", text(loRow, R.id.tvStartDate));
		assertRowColours(loList, R.id.tvEventName, R.id.tvStartDate);

		loRow.performClick();
		EventDetails loDetails = next(loEvents, EventDetails.class);
		String lsPage = page(loDetails, R.id.wvEventDescription);
		assertEquals("2", lastSent("getEventDescription", "fiEventId"));
		assertTrue(lsPage, lsPage.contains("20-Sep-2031") && lsPage.contains("06:00 PM") && lsPage.contains("08:00 PM")
				&& lsPage.contains("Learn to trim"));

		// The long title stops before the add-to-calendar button.
		View loTitle = loDetails.findViewById(R.id.tvTitle);
		int[] liTitle = new int[2], liButton = new int[2];
		loTitle.getLocationInWindow(liTitle);
		loDetails.findViewById(R.id.ibtnRightSide).getLocationInWindow(liButton);
		// The title's right edge, its window x plus its width, must not pass the left edge of the
		// add-to-calendar button.
		assertTrue(liTitle[0] + loTitle.getWidth() <= liButton[0]);

		loDetails.findViewById(R.id.ibtnRightSide).performClick();
		Dialog loAsk = dialog(null);
		assertEquals("Would you like to add this event in calender?",
				((TextView) loAsk.findViewById(android.R.id.message)).getText().toString());
		click(loAsk, AlertDialog.BUTTON_POSITIVE);
		Intent loCalendar = shadowOf(loDetails).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, loCalendar.getAction());
		assertEquals("vnd.android.cursor.item/event", loCalendar.getType());
		// Both expected times are parsed in the JVM's default time zone. The app builds its
		// calendar extras from the same local time, so the millisecond values match.
		SimpleDateFormat loFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm aa", Locale.US);
		assertEquals(loFormat.parse("09/20/2031 06:00 PM").getTime(), loCalendar.getLongExtra("beginTime", 0));
		assertEquals(loFormat.parse("09/20/2031 08:00 PM").getTime(), loCalendar.getLongExtra("endTime", 0));
		assertEquals("Beard Care Workshop", loCalendar.getStringExtra("title"));
		// The location is built from the salon name and its address parts, joined by commas.
		assertEquals("Guys Grooming - 120 Harbor Street, Suite 4, Portland, OR, 97205", loCalendar.getStringExtra("eventLocation"));
	}

	@Test
	public void eventsWithoutAnEndDateAreListedWithTheRest()
	{
		firstRunBehindLicence();
		// The salon's last events reply gave the first event no end date, and the tab has not changed since.
		Common.saveXMLResponse(context(), Constants.FILENAME.EVENTS.toString(), new EventManager(context()).getEventResponse()
				.replace("<EndDate>06/14/2031</EndDate>", "<EndDate></EndDate>"));
		new SharedPreferenceManager(context()).saveTabUpdated(Constants.MasterTabId.UPCOMING_EVENTS.toString(), "false");
		assertEquals(3, list(Robolectric.buildActivity(Event.class).setup().get(), R.id.lvEvent).getCount());
	}

	@Test
	public void eventDetailsLeftWhileLoadingCloseTheirLoadingDialog()
	{
		firstRunBehindLicence();
		Event loEvents = Robolectric.buildActivity(Event.class).setup().get();
		View loRow = list(loEvents, R.id.lvEvent).getChildAt(0);
		// The description is still on its way when the user leaves the screen.
		ShadowPausedAsyncTask.overrideExecutor(loTask -> { });
		loRow.performClick();
		ActivityController<EventDetails> loDetails = Robolectric.buildActivity(EventDetails.class, shadowOf(loEvents).getNextStartedActivity()).setup();
		Dialog loLoading = ShadowDialog.getLatestDialog();
		assertTrue(loLoading.isShowing());
		// Pausing, stopping and destroying the screen must dismiss its loading dialog. A dialog
		// left showing would outlive the activity.
		loDetails.pause().stop().destroy();
		assertFalse(loLoading.isShowing());
	}

	@Test
	public void eventDetailsWithoutNetworkSayASoAndClose()
	{
		firstRunBehindLicence();
		Event loEvents = Robolectric.buildActivity(Event.class).setup().get();
		View loRow = list(loEvents, R.id.lvEvent).getChildAt(0);
		// The network is cut only after the list has loaded, so the failure is hit by the details
		// screen.
		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		int liSent = moServer.getCalls("getEventDescription").size();
		loRow.performClick();
		EventDetails loDetails = next(loEvents, EventDetails.class);
		Dialog loMessage = dialog(null);
		assertEquals("Error in network connection. Please try again later.",
				((TextView) loMessage.findViewById(android.R.id.message)).getText().toString());
		click(loMessage, AlertDialog.BUTTON_POSITIVE);
		assertTrue(loDetails.isFinishing());
		// An unchanged call count shows the details screen checked the network before it sent a
		// request.
		assertEquals(liSent, moServer.getCalls("getEventDescription").size());
	}

	@Test
	public void newsFeedsListNewsAndOpenTheirLinksInTheBrowser()
	{
		firstRunBehindLicence();
		News_Feeds loNews = Robolectric.buildActivity(News_Feeds.class,
				new Intent(context(), News_Feeds.class).putExtra("New_NewsPublished", "0")).setup().get();
		ListView loList = list(loNews, R.id.lvNewsFeeds);
		View loRow = loList.getChildAt(0);
		assertEquals("We Are Open on Sundays", text(loRow, R.id.tvNewsTitle));
		assertEquals("Author By:- Marco Reyes", text(loRow, R.id.tvAuthorBy));
		assertEquals("Source: Guys Grooming", text(loRow, R.id.tvSource));
		assertEquals("Date Posted: 03-Mar-2024", text(loRow, R.id.tvPublishDate));
		assertRowColours(loList, R.id.tvNewsTitle, R.id.tvPublishDate);

		// An item with no description opens its page straight away.
		loList.getAdapter().getView(3, null, loList).performClick();
		assertEquals("http://www.guysgrooming.example/news/gift-cards",
				next(loNews, Custom_Browser.class).getIntent().getStringExtra("url"));

		loRow.performClick();
		News_Feeds_Details loDetails = next(loNews, News_Feeds_Details.class);
		String lsPage = page(loDetails, R.id.wvNewsFeedsDescription);
		assertEquals("1", lastSent("getNewsFeedDescription", "fiRSSFeedId"));
		assertTrue(lsPage, lsPage.contains("open on Sundays from 10 to 4") && lsPage.contains("Read More.."));
		WebView loWebView = loDetails.findViewById(R.id.wvNewsFeedsDescription);
		// Returning true means the details screen handles the link itself. It opens Custom_Browser
		// with the url and the News title instead of loading the link in the WebView.
		assertTrue(shadowOf(loWebView).getWebViewClient().shouldOverrideUrlLoading(loWebView, "http://www.guysgrooming.example/news/sundays"));
		Custom_Browser loBrowser = next(loDetails, Custom_Browser.class);
		assertEquals("http://www.guysgrooming.example/news/sundays", loBrowser.getIntent().getStringExtra("url"));
		assertEquals("News", loBrowser.getIntent().getStringExtra("ScreenTitle"));
		// Another link in the description, a secure one too, opens itself in the browser.
		assertTrue(shadowOf(loWebView).getWebViewClient().shouldOverrideUrlLoading(loWebView, "https://www.guysgrooming.example/prices"));
		assertEquals("https://www.guysgrooming.example/prices", next(loDetails, Custom_Browser.class).getIntent().getStringExtra("url"));
	}

	@Test
	public void aNewsNotificationFetchesTheNewsAfreshAndIsCleared()
	{
		firstRunBehindLicence();
		// A first visit fetches the news and marks them read.
		list(Robolectric.buildActivity(News_Feeds.class, new Intent(context(), News_Feeds.class).putExtra("New_NewsPublished", "0"))
				.setup().get(), R.id.lvNewsFeeds);
		int liFetched = moServer.getCalls("getNewsFeedV2").size();

		// The service is started directly here instead of through the receiver. Its work runs off
		// the test thread, so the notification is polled for.
		Robolectric.buildService(GCMIntentService.class).create().get().onStartCommand(
				new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("newspublished", "1").putExtra("alert", "News"), 0, 1);
		NotificationManager loNotifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor("the news notice", () -> shadowOf(loNotifications).getNotification(GCMIntentService.NEWS_FEED_NOTIFICATION_ID) != null);
		Intent loOpen = shadowOf(shadowOf(loNotifications).getNotification(GCMIntentService.NEWS_FEED_NOTIFICATION_ID).contentIntent).getSavedIntent();

		list(Robolectric.buildActivity(News_Feeds.class, loOpen).setup().get(), R.id.lvNewsFeeds);
		// Opening from the notification's intent fetches the feed again even though it was already
		// read once, adding exactly one getNewsFeedV2 call. It also cancels the news notification.
		assertEquals(liFetched + 1, moServer.getCalls("getNewsFeedV2").size());
		assertNull(shadowOf(loNotifications).getNotification(GCMIntentService.NEWS_FEED_NOTIFICATION_ID));
	}

	@Test
	public void datesAreShownDayMonthYearAndUnreadableOnesGiveNull()
	{
		assertEquals("05-Mar-2024", Common.getConvertedDate("03/05/2024", "MM/dd/yyyy"));
		// getConvertedDate turns an MM/dd/yyyy date into day-month-year with a short month name.
		// It returns null for a string that does not parse with the given pattern.
		assertNull(Common.getConvertedDate("2024-03-05", "MM/dd/yyyy"));
		// getCurrentDateString gives today in MM/dd/yyyy, formatted with the US locale.
		assertEquals(new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new java.util.Date()), Common.getCurrentDateString());
	}
}
