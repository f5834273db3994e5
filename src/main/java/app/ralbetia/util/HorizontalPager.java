/*
 * Lays its children side by side, each as wide as the pager, and shows one at a time by scrolling
 * its own content: screen i sits at scroll x equal to i times the width. Touches are taken from
 * the children once a drag is clearly horizontal, and the content then follows the finger. On
 * release, the velocity or the distance moved picks the previous, same or next screen.
 * setCurrentScreen animates to that screen through the Scroller and computeScroll. miCurrentScreen
 * is the only record of the screen, and onLayout re-aligns the scroll to it.
 */
package app.ralbetia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Shows its children as screens side by side, one at a time. A horizontal swipe moves to the next
 * or previous screen and snaps to it; the listener hears of each change of screen.
 */
public class HorizontalPager extends ViewGroup
{
	public interface OnScreenSwitchListener
	{
		void onScreenSwitched(int screen);
	}

	private static final int SNAP_VELOCITY_DIP = 500;
	private final Scroller moScroller;
	private final int miTouchSlop;
	private final int miSnapVelocity;
	private VelocityTracker moVelocityTracker;
	private OnScreenSwitchListener moOnScreenSwitchListener;
	private int miCurrentScreen;
	private float mfDownX, mfDownY, mfLastX;
	private boolean mbDragging;

	public HorizontalPager(Context foContext)
	{
		this(foContext, null);
	}

	public HorizontalPager(Context foContext, AttributeSet foAttrs)
	{
		super(foContext, foAttrs);
		moScroller = new Scroller(foContext);
		miTouchSlop = ViewConfiguration.get(foContext).getScaledTouchSlop();
		// The fling speed needed to change screens, in pixels per second. It is 500 dp per second,
		// so 1000 on a display of density 2.
		miSnapVelocity = (int) (SNAP_VELOCITY_DIP * foContext.getResources().getDisplayMetrics().density);
	}

	public void setOnScreenSwitchListener(OnScreenSwitchListener foListener)
	{
		moOnScreenSwitchListener = foListener;
	}

	public int getCurrentScreen()
	{
		return miCurrentScreen;
	}

	/**
	 * Moves to the given screen, sliding there when fbAnimate is true. An index outside the
	 * children is brought to the nearest one.
	 */
	public void setCurrentScreen(int fiScreen, boolean fbAnimate)
	{
		// Clamped into range: with three children, 5 becomes 2 and -1 becomes 0. With no children
		// the result is 0.
		int liScreen = Math.max(0, Math.min(fiScreen, getChildCount() - 1));
		int liTargetX = liScreen * getWidth();
		if (fbAnimate)
		{
			// Slides from the present scroll position to the target over 400 ms. invalidate starts
			// the frames that computeScroll advances.
			moScroller.startScroll(getScrollX(), 0, liTargetX - getScrollX(), 0, 400);
			invalidate();
		}
		else
		{
			moScroller.forceFinished(true);
			scrollTo(liTargetX, 0);
		}
		// The listener hears only of a real change, and hears of it at once, before any slide has
		// finished.
		if (liScreen != miCurrentScreen)
		{
			miCurrentScreen = liScreen;
			if (moOnScreenSwitchListener != null)
				moOnScreenSwitchListener.onScreenSwitched(liScreen);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int liWidth = MeasureSpec.getSize(widthMeasureSpec);
		int liHeight = MeasureSpec.getSize(heightMeasureSpec);
		int liChildWidthSpec = MeasureSpec.makeMeasureSpec(liWidth, MeasureSpec.EXACTLY);
		// Every child is exactly as wide as the pager, and exactly as tall too unless the height
		// is unspecified.
		int liChildHeightSpec = MeasureSpec.makeMeasureSpec(liHeight, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(liChildWidthSpec, liChildHeightSpec);
		setMeasuredDimension(liWidth, liHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int liWidth = r - l;
		for (int i = 0; i < getChildCount(); i++)
		{
			View loChild = getChildAt(i);
			loChild.layout(i * liWidth, 0, (i + 1) * liWidth, loChild.getMeasuredHeight());
		}
		// Re-aligns to the current screen after a size change, but not during a slide, which this
		// would cut short.
		if (moScroller.isFinished())
			scrollTo(miCurrentScreen * liWidth, 0);
	}

	@Override
	public void computeScroll()
	{
		if (moScroller.computeScrollOffset())
		{
			scrollTo(moScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent foEvent)
	{
		switch (foEvent.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			mfDownX = mfLastX = foEvent.getX();
			mfDownY = foEvent.getY();
			// A touch that lands while a slide is still running is taken over at once, so the user
			// can catch the moving page.
			mbDragging = !moScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			float lfDx = Math.abs(foEvent.getX() - mfDownX);
			// Only a move past the touch slop that is more horizontal than vertical starts a drag,
			// so vertical gestures stay with the children.
			if (lfDx > miTouchSlop && lfDx > Math.abs(foEvent.getY() - mfDownY))
				mbDragging = true;
			break;
		default:
			mbDragging = false;
		}
		return mbDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent foEvent)
	{
		if (moVelocityTracker == null)
			moVelocityTracker = VelocityTracker.obtain();
		moVelocityTracker.addMovement(foEvent);
		float lfX = foEvent.getX();
		switch (foEvent.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			moScroller.forceFinished(true);
			mfDownX = mfLastX = lfX;
			break;
		case MotionEvent.ACTION_MOVE:
			int liMaxX = Math.max(0, (getChildCount() - 1) * getWidth());
			// The scroll moves opposite to the finger and is held between the first and last
			// screen.
			int liNewX = (int) Math.max(0, Math.min(liMaxX, getScrollX() + mfLastX - lfX));
			scrollTo(liNewX, 0);
			mfLastX = lfX;
			break;
		case MotionEvent.ACTION_UP:
		// A cancel snaps the same way as a lift.
		case MotionEvent.ACTION_CANCEL:
			moVelocityTracker.computeCurrentVelocity(1000);
			float lfVelocity = moVelocityTracker.getXVelocity();
			int liScreen;
			// Positive velocity or movement means the finger went right, towards the previous
			// screen. With a width of 1080, a slow release 600 pixels right of the down point goes
			// back one screen, while 400 pixels stays put. At the first or last screen a move
			// beyond it is ignored.
			float lfMoved = lfX - mfDownX;
			if ((lfVelocity > miSnapVelocity || lfMoved > getWidth() / 2f) && miCurrentScreen > 0)
				liScreen = miCurrentScreen - 1;
			else if ((lfVelocity < -miSnapVelocity || lfMoved < -getWidth() / 2f) && miCurrentScreen < getChildCount() - 1)
				liScreen = miCurrentScreen + 1;
			else
				liScreen = miCurrentScreen;
			// The tracker is recycled after each gesture and obtained again on the next event.
			moVelocityTracker.recycle();
			moVelocityTracker = null;
			mbDragging = false;
			setCurrentScreen(liScreen, true);
			break;
		}
		return true;
	}
}
