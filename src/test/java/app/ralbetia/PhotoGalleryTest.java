/*
 * Exercises the photo gallery screens under Robolectric against the stub web service: the cover
 * flow, the full-screen pager, the details page, the empty gallery and the cover-flow adapter.
 * Shared static helpers keep the tests short. coverFlow waits for the gallery to insert its
 * CoverFlow_New. loaded tells a downloaded image from a placeholder by bitmap width. title reads a
 * screen's heading. swipe and tap feed synthetic MotionEvents and then idle the main looper, so
 * work posted by the gesture runs before the next assertion.
 */
package app.ralbetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ralbetia.coverflow.CoverFlow_New;
import app.ralbetia.coverflow.LazyAdapter_CoverFlow;
import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.PhotoGalleryManager;
import app.ralbetia.managers.SharedPreferenceManager;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.webservice.SalonWebService;

public class PhotoGalleryTest extends AppTestBase
{
	@Test
	public void galleryShowsThePhotosAndATapOpensTheTappedOne() throws IOException
	{
		firstRunBehindLicence();
		// Counting calls first shows that opening the gallery makes exactly one getPhotoGalleryV2
		// request.
		int liCalls = moServer.getCalls("getPhotoGalleryV2").size();
		Photo_Gallery_New loGallery = Robolectric.buildActivity(Photo_Gallery_New.class).setup().get();
		CoverFlow_New loFlow = coverFlow(loGallery);
		assertEquals(liCalls + 1, moServer.getCalls("getPhotoGalleryV2").size());
		assertEquals(4, loFlow.getCount());
		// The first two images must have loaded before the tap. tap then aims at the selected
		// item's centre in window coordinates.
		waitFor("the photos' images", () -> loaded(loFlow.getChildAt(0)) && loaded(loFlow.getChildAt(1)));
		tap(loFlow.getSelectedView());
		assertEquals("The Lounge", title(next(loGallery, Photo_Gallery_Details.class)));
	}

	@Test
	public void fullScreenOpensAtTheChosenPhotoAndItsDetailsFollowTheSwipe() throws IOException
	{
		firstRunBehindLicence();
		Photo_Gallery_New loGallery = Robolectric.buildActivity(Photo_Gallery_New.class).setup().get();
		// The selection is set before ivFullImage is clicked, so the full screen must open at
		// index 2.
		coverFlow(loGallery).setSelection(2);
		loGallery.findViewById(R.id.ivFullImage).performClick();
		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
		// line still receives it.
		waitFor("the full screen", () -> shadowOf(loGallery).peekNextStartedActivity() != null);
		// The started intent is built into a controller so the screen can be recreated later in
		// the test.
		ActivityController<Photo_Gallery_FullScreen> loFull = Robolectric.buildActivity(Photo_Gallery_FullScreen.class, shadowOf(loGallery).getNextStartedActivity()).setup();
		ViewPager loPager = loFull.get().findViewById(R.id.pager);
		assertEquals(2, loPager.getCurrentItem());
		waitFor("the pages' photos", () -> loaded(loPager.getChildAt(0).findViewById(R.id.image)) && loaded(loPager.getChildAt(1).findViewById(R.id.image)));
		// One swipe must move the pager from item 2 to item 3.
		swipe(loPager);
		assertEquals(3, loPager.getCurrentItem());

		// Recreated (say, turned), it stays on the photo shown.
		loFull.recreate();
		Photo_Gallery_FullScreen loScreen = loFull.get();
		assertEquals(3, ((ViewPager) loScreen.findViewById(R.id.pager)).getCurrentItem());
		// btnRightSide opens details for the photo now shown, item 3.
		loScreen.findViewById(R.id.btnRightSide).performClick();
		assertEquals("Beard Sculpting", title(next(loScreen, Photo_Gallery_Details.class)));
	}

	@Test
	public void detailsShowThePhotoAndTheDescriptionFetchedById()
	{
		firstRunBehindLicence();
		PhotoGalleryManager loManager = new PhotoGalleryManager(context());
		// The fetch must succeed before parsePhotoGalleryResponse can give the photos. The entry
		// at index 2 is sent as the PhotoDetails extra.
		assertTrue(loManager.getPhotoGallery());
		Intent loIntent = new Intent(context(), Photo_Gallery_Details.class).putExtra("PhotoDetails", loManager.parsePhotoGalleryResponse().get(2));
		Photo_Gallery_Details loDetails = Robolectric.buildActivity(Photo_Gallery_Details.class, loIntent).setup().get();
		WebView loPage = loDetails.findViewById(R.id.wvPhotoGalleryDescription);
		// The description loads asynchronously. The page counts as ready once loadDataWithBaseURL
		// has been called.
		waitFor("the description", () -> shadowOf(loPage).getLastLoadDataWithBaseURL() != null);
		List<SalonWebService.Call> loCalls = moServer.getCalls("getPhotoDescription");
		// The entry at index 2 is requested with photo id "3".
		assertEquals("3", loCalls.get(loCalls.size() - 1).moParams.get("fiPhotoId"));
		assertEquals("Skin Fade", title(loDetails));
		String lsHtml = shadowOf(loPage).getLastLoadDataWithBaseURL().data;
		// The image src is built from the stub server's base URL.
		assertTrue(lsHtml, lsHtml.contains("src=\"" + moServer.getBaseUrl() + "/images/photo-skin-fade.png\""));
		assertTrue(lsHtml, lsHtml.contains("<br/>A skin fade with a hard part by Dana.</td>"));
	}

	@Test
	public void detailsTurnedWhileLoadingCloseTheOldLoadingDialog()
	{
		firstRunBehindLicence();
		PhotoGalleryManager loManager = new PhotoGalleryManager(context());
		assertTrue(loManager.getPhotoGallery());
		Intent loIntent = new Intent(context(), Photo_Gallery_Details.class).putExtra("PhotoDetails", loManager.parsePhotoGalleryResponse().get(0));
		// The description is still on its way when the screen is turned.
		ShadowPausedAsyncTask.overrideExecutor(loTask -> { });
		ActivityController<Photo_Gallery_Details> loDetails = Robolectric.buildActivity(Photo_Gallery_Details.class, loIntent).setup();
		Dialog loLoading = ShadowDialog.getLatestDialog();
		assertTrue(loLoading.isShowing());
		loDetails.recreate();
		// Once the activity is recreated, the old activity's dialog must be closed.
		assertFalse(loLoading.isShowing());
	}

	@Test
	public void galleryWithNoPhotosSaysComingSoon()
	{
		firstRunBehindLicence();
		// The salon's last gallery reply held no photos, and the tab has not changed since.
		Common.saveXMLResponse(context(), Constants.FILENAME.PHOTO_GALLERY.toString(), "<?xml version=\"1.0\" encoding=\"utf-8\"?><ArrayOfAppPhotoGallary></ArrayOfAppPhotoGallary>");
		// Saving "false" for the tab makes the screen read the saved empty reply.
		new SharedPreferenceManager(context()).saveTabUpdated(Constants.MasterTabId.PHOTO_GALLERY.toString(), "false");
		Photo_Gallery_New loGallery = Robolectric.buildActivity(Photo_Gallery_New.class).setup().get();
		View loComingSoon = loGallery.findViewById(R.id.tvCommingSoon_PhotoGallery);
		waitFor("the coming-soon text", () -> loComingSoon.getVisibility() == View.VISIBLE);
		// With no photos, the full-image button is invisible and nothing is added to llCoverFlow.
		assertEquals(View.INVISIBLE, loGallery.findViewById(R.id.ivFullImage).getVisibility());
		assertEquals(0, ((LinearLayout) loGallery.findViewById(R.id.llCoverFlow)).getChildCount());
	}

	@Test
	public void coverFlowAdapterGivesEachPhotoItsImage()
	{
		firstRunBehindLicence();
		PhotoGalleryManager loManager = new PhotoGalleryManager(context());
		assertTrue(loManager.getPhotoGallery());
		Photo_Gallery_New loGallery = Robolectric.buildActivity(Photo_Gallery_New.class).setup().get();
		// The adapter is built directly from the parsed photos, apart from the one inside the
		// gallery screen. The gallery is only its context and parent.
		LazyAdapter_CoverFlow loAdapter = new LazyAdapter_CoverFlow(loGallery, loManager.parsePhotoGalleryResponse());
		assertEquals(4, loAdapter.getCount());
		View loRow = loAdapter.getView(1, null, coverFlow(loGallery));
		waitFor("the second photo's image", () -> loaded(loRow));
	}

	static CoverFlow_New coverFlow(Photo_Gallery_New foGallery)
	{
		LinearLayout loHolder = foGallery.findViewById(R.id.llCoverFlow);
		// The cover flow is added to llCoverFlow at runtime, so the test waits for the first child
		// and then casts it.
		waitFor("the cover flow", () -> loHolder.getChildCount() > 0);
		return (CoverFlow_New) loHolder.getChildAt(0);
	}

	/** The stub's images are 96 pixels wide, the placeholders 48. */
	static boolean loaded(View foImage)
	{
		Drawable loDrawable = ((ImageView) foImage).getDrawable();
		// Anything other than a BitmapDrawable, including a null drawable, counts as not loaded.
		// foImage must be an ImageView, or the cast throws.
		return loDrawable instanceof BitmapDrawable && ((BitmapDrawable) loDrawable).getBitmap().getWidth() == 96;
	}

	static String title(android.app.Activity foScreen)
	{
		return ((TextView) foScreen.findViewById(R.id.tvTitle)).getText().toString();
	}

	/** A finger dragged from right to left across most of the view. */
	static void swipe(View foView)
	{
		long llTime = SystemClock.uptimeMillis();
		// The finger starts at 90% of the width, halfway down. Five moves of 16% each, 20 ms
		// apart, bring it to 10%, and the up event lands there 120 ms after the down.
		float lfX = foView.getWidth() * 0.9f, lfY = foView.getHeight() / 2f;
		foView.dispatchTouchEvent(MotionEvent.obtain(llTime, llTime, MotionEvent.ACTION_DOWN, lfX, lfY, 0));
		for (int i = 1; i <= 5; i++)
			foView.dispatchTouchEvent(MotionEvent.obtain(llTime, llTime + i * 20, MotionEvent.ACTION_MOVE, lfX - i * 0.16f * foView.getWidth(), lfY, 0));
		foView.dispatchTouchEvent(MotionEvent.obtain(llTime, llTime + 120, MotionEvent.ACTION_UP, lfX - 0.8f * foView.getWidth(), lfY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger put down on the view's centre and lifted. */
	static void tap(View foView)
	{
		int[] laAt = new int[2];
		// The events go to the root view, so their coordinates are the view's window position plus
		// half its width and height.
		foView.getLocationInWindow(laAt);
		long llTime = SystemClock.uptimeMillis();
		float lfX = laAt[0] + foView.getWidth() / 2f, lfY = laAt[1] + foView.getHeight() / 2f;
		foView.getRootView().dispatchTouchEvent(MotionEvent.obtain(llTime, llTime, MotionEvent.ACTION_DOWN, lfX, lfY, 0));
		// Lifting 50 ms after the down keeps the gesture a tap.
		foView.getRootView().dispatchTouchEvent(MotionEvent.obtain(llTime, llTime + 50, MotionEvent.ACTION_UP, lfX, lfY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
