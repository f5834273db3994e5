/*
 * Exercises the channel video list, the player screen, the comments screen and the feed parser
 * under Robolectric. openList builds the list and waits until the first page is shown and its
 * first thumbnail is decoded. The tests then click thumbnails and pass the recorded started intent
 * to the next screen. share presses a share button, takes the dialog that appears and clicks one
 * of its items. The parser test feeds a hand-built Atom feed straight to YoutubeManager and checks
 * the flat per-entry maps it returns.
 */
package app.ralbetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.managers.YoutubeManager;

import com.google.android.youtube.player.YouTubePlayerView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class YoutubeTest extends AppTestBase
{
	/** The list from Home's tab (no extras), its first page loaded and the first thumbnail shown. */
	private static Youtube openList()
	{
		firstRunBehindLicence();
		Youtube loYoutube = Robolectric.buildActivity(Youtube.class).setup().get();
		ListView loList = loYoutube.findViewById(R.id.lvYoutube);
		// Thumbnails load asynchronously, so only a BitmapDrawable in the first row proves the
		// page is fully shown; a null drawable means it is still loading.
		waitFor("the first page", () -> loList.getAdapter() != null && loList.getChildCount() > 0
				&& ((ImageView) loList.getChildAt(0).findViewById(R.id.ivVideoImg)).getDrawable() instanceof BitmapDrawable);
		return loYoutube;
	}

	private static String text(View foRoot, int fiId)
	{
		return ((TextView) foRoot.findViewById(fiId)).getText().toString();
	}

	/** Picks an item of the share dialog that the screen's share button opens. */
	private static void share(View foButton, int fiItem)
	{
		// The latest dialog is captured before the click and passed to dialog, so the share dialog
		// is looked for against what was already showing.
		Dialog loBefore = ShadowDialog.getLatestDialog();
		foButton.performClick();
		AlertDialog loShare = (AlertDialog) dialog(loBefore);
		// Item 1 must be the Twitter choice, since the tests pass 1 to reach the tweet dialog.
		assertEquals("Share on Twitter", loShare.getListView().getAdapter().getItem(1).toString());
		shadowOf(loShare.getListView()).performItemClick(fiItem);
		// Idling runs whatever the item click posted, such as opening the tweet dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listShowsTheChannelsVideosAndATapOpensOne() throws Exception
	{
		Youtube loYoutube = openList();
		ListView loList = loYoutube.findViewById(R.id.lvYoutube);
		// The first page holds 25 videos.
		assertEquals(25, loList.getAdapter().getCount());
		View loRow = loList.getChildAt(0);
		assertEquals("Classic Scissor Cut", text(loRow, R.id.tvVideoName));
		assertEquals("26-Sep-2023", text(loRow, R.id.tvPostedDate_Youtube));
		// The three counters are joined into one string so that a single assert reports all of
		// them.
		assertEquals("1099 4.7 6", text(loRow, R.id.tvViewCount) + " " + text(loRow, R.id.tvLikeCount) + " " + text(loRow, R.id.tvCommentCount));

		loRow.findViewById(R.id.ivVideoImg).performClick();
		Intent loIntent = shadowOf(loYoutube).getNextStartedActivity();
		assertEquals(Youtube_Video.class.getName(), loIntent.getComponent().getClassName());
		assertEquals("gg027vid", loIntent.getStringExtra("videoId"));
		assertEquals("Classic Scissor Cut", loIntent.getStringExtra("videoName"));
		// The MediaContent extra is built from the video id, in the form
		// youtube.com/v/<id>?version=3.
		assertEquals("http://www.youtube.com/v/gg027vid?version=3", loIntent.getStringExtra("MediaContent"));
	}

	@Test
	public void scrollingToTheEndFetchesTheNextStartIndexUpToTheTotal()
	{
		Youtube loYoutube = openList();
		ListView loList = loYoutube.findViewById(R.id.lvYoutube);
		// Selecting index 24, the last of the 25 rows, reaches the end of the list and triggers
		// the next fetch.
		loList.setSelection(24);
		waitFor("the second page", () -> loList.getAdapter().getCount() > 25);
		// 27 is 25 plus the 2 fetched, and item 1 being unchanged shows that the new page is
		// appended rather than replacing the first.
		assertEquals(27, loList.getAdapter().getCount());
		assertEquals("Hot Towel Shave", ((HashMap<?, ?>) loList.getAdapter().getItem(1)).get("title"));
		assertEquals("Shampoo Myths", ((HashMap<?, ?>) loList.getAdapter().getItem(25)).get("title"));
		assertEquals("Ten Years on Harbor Street", ((HashMap<?, ?>) loList.getAdapter().getItem(26)).get("title"));

		// Once the list holds all 27 items, reaching the end must not fetch again: the progress
		// dialog stays hidden and the count stays at 27.
		loList.setSelection(26);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(loYoutube.moProgress.isShowing());
		assertEquals(27, loList.getAdapter().getCount());
	}

	/** Rows of the next page show their thumbnails as they arrive; a tap on one still loading does nothing. */
	@Test
	public void tapOnAThumbnailStillLoadingIsIgnored()
	{
		Youtube loYoutube = openList();
		ListView loList = loYoutube.findViewById(R.id.lvYoutube);
		// Pausing the shared ImageLoader keeps new thumbnails from arriving, and the finally block
		// resumes it so that later tests can still load images.
		ImageLoader.getInstance().pause();
		try
		{
			loList.setSelection(24);
			waitFor("the second page", () -> loList.getAdapter().getCount() > 25 && loList.getChildCount() > 0);
			ImageView loThumbnail = loList.getChildAt(0).findViewById(R.id.ivVideoImg);
			// After the scroll, the first visible row is bound to a newly loaded item, and with
			// loading paused its image is still null.
			assertNull(loThumbnail.getDrawable());
			loThumbnail.performClick();
			assertNull(shadowOf(loYoutube).getNextStartedActivity());
		}
		finally
		{
			ImageLoader.getInstance().resume();
		}
		// After resume, both the first and the last visible rows must get their thumbnails.
		waitFor("the thumbnails", () -> ((ImageView) loList.getChildAt(0).findViewById(R.id.ivVideoImg)).getDrawable() instanceof BitmapDrawable
				&& ((ImageView) loList.getChildAt(loList.getChildCount() - 1).findViewById(R.id.ivVideoImg)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void videoScreenPlaysTheVideoPausesOnStopAndSharesOnTwitter() throws Exception
	{
		Youtube loYoutube = openList();
		((ListView) loYoutube.findViewById(R.id.lvYoutube)).getChildAt(1).findViewById(R.id.ivVideoImg).performClick();
		ActivityController<Youtube_Video> loController = Robolectric.buildActivity(Youtube_Video.class, shadowOf(loYoutube).getNextStartedActivity()).setup();
		Youtube_Video loVideo = loController.get();
		assertEquals("Hot Towel Shave", text(loVideo.getWindow().getDecorView(), R.id.tvVideoTitle));
		// The screen's moVideoPlayer field is cast to the player type so the test can read its
		// video id and playing state.
		YouTubePlayerView.Player loPlayer = (YouTubePlayerView.Player) loVideo.moVideoPlayer;
		assertEquals("gg026vid", loPlayer.getVideoId());
		// Playback has already started by the end of setup.
		assertTrue(loPlayer.isPlaying());

		share(loVideo.findViewById(R.id.ibtnRightSide), 0);
		// Choosing share item 0 pauses the video.
		assertFalse(loPlayer.isPlaying());
		share(loVideo.findViewById(R.id.ibtnRightSide), 1);
		// dialog(null) returns the newest dialog, which is the one holding the tweet WebView.
		WebView loTweet = dialog(null).findViewById(R.id.wvTwitter);
		assertEquals("https://twitter.com/intent/tweet?text=https://www.youtube.com/watch?v=gg026vid", shadowOf(loTweet).getLastLoadedUrl());

		// Reloading restarts playback, so the check after pause and stop proves that stopping the
		// screen is what halts it.
		loPlayer.loadVideo("gg026vid");
		loController.pause().stop();
		assertFalse(loPlayer.isPlaying());
	}

	@Test
	public void commentsScreenShowsTheThumbnailPlaysTheMediaAndShares() throws Exception
	{
		Youtube loYoutube = openList();
		((ListView) loYoutube.findViewById(R.id.lvYoutube)).getChildAt(0).findViewById(R.id.ivVideoImg).performClick();
		// The list's intent is retargeted to Youtube_Comments, so the comments screen receives the
		// same video extras.
		Intent loIntent = shadowOf(loYoutube).getNextStartedActivity().setClass(context(), Youtube_Comments.class);
		Youtube_Comments loComments = Robolectric.buildActivity(Youtube_Comments.class, loIntent).setup().get();
		View loThumbnail = loComments.findViewById(R.id.imgBtn_Video);
		// The thumbnail is set as the button's background bitmap, not as an image drawable.
		assertTrue(loThumbnail.getBackground() instanceof BitmapDrawable);

		loThumbnail.performClick();
		VideoView loVideoView = loComments.findViewById(R.id.vvYoutube);
		assertEquals(View.VISIBLE, loVideoView.getVisibility());
		assertEquals("http://www.youtube.com/v/gg027vid?version=3", shadowOf(loVideoView).getVideoURIString());

		share(loComments.findViewById(R.id.ibtnRightSide), 1);
		// Sharing hides the video view before the tweet dialog opens.
		assertEquals(View.GONE, loVideoView.getVisibility());
		WebView loTweet = dialog(null).findViewById(R.id.wvTwitter);
		assertTrue(shadowOf(loTweet).getLastLoadedUrl().contains("watch?v=gg027vid"));
	}

	@Test
	public void parseReadsEachEntryWithOneOrSeveralMediaContentsAndItsCounts()
	{
		// The first entry carries every count. The second has no counts and two media:content
		// elements.
		String lsFeed = "<feed xmlns='http://www.w3.org/2005/Atom' xmlns:openSearch='o' xmlns:media='m' xmlns:gd='g' xmlns:yt='y'>"
				+ "<openSearch:totalResults>30</openSearch:totalResults>"
				+ "<entry><id>http://x/videos/one</id><published>2023-01-02T10:00:00Z</published><title>One</title>"
				+ "<gd:comments><gd:feedLink countHint='3'/></gd:comments><media:group><media:content url='flash-one'/>"
				+ "<media:thumbnail url='thumb-one'/></media:group><gd:rating average='4.5'/><yt:statistics viewCount='12'/></entry>"
				+ "<entry><id>http://x/videos/two</id><published>2023-01-01T10:00:00Z</published><title>Two</title>"
				+ "<media:group><media:content url='flash-two'/><media:content url='rtsp-two'/></media:group></entry></feed>";
		ArrayList<HashMap<String, Object>> loVideos = new YoutubeManager(context()).parseYoutubeResponse(lsFeed);
		// The totalResults value is kept in AppGlobal, which is where the list screen reads its
		// paging limit.
		assertEquals(30, AppGlobal.getTotalVideo());
		assertEquals(2, loVideos.size());
		HashMap<String, Object> loOne = loVideos.get(0);
		assertEquals("One http://x/videos/one flash-one thumb-one 12 4.5 3", loOne.get("title") + " " + loOne.get("id") + " "
				+ loOne.get("media:content") + " " + loOne.get("url") + " " + loOne.get("viewCount") + " " + loOne.get("average") + " " + loOne.get("countHint"));
		HashMap<String, Object> loTwo = loVideos.get(1);
		// When an entry has several media:content elements, the last one is the value kept.
		assertEquals("rtsp-two", loTwo.get("media:content"));
		// Missing statistics leave no key in the map, so get returns null.
		assertNull(loTwo.get("viewCount"));
		assertNull(loTwo.get("countHint"));
	}
}
