/*
 * Shows a HorizontalPager of three text screens with a row of three indicator images below it. The
 * current screen's indicator is white and the others are gray, and every screen switch rebuilds
 * the whole row to match. Each indicator's id equals its screen index, and onPagerClick uses the
 * clicked view's id as the screen to jump to.
 */
package app.ralbetia;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.util.HorizontalPager;

public class home_horizontal_pager extends Activity {

	private HorizontalPager mPager;
	private LinearLayout mRadioGroup;
	/**
	 * Sets both the number of pager screens and the number of indicators; the loops rely on the
	 * two staying equal.
	 */
	int miTotalScreen = 3;
	LayoutInflater moInflater;
	int miCurrentScreen = 0;
	ImageView page;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_horizontal_pager);
		mPager = (HorizontalPager) findViewById(R.id.horizontal_pager);
		mPager.setOnScreenSwitchListener(onScreenSwitchListener);

		mRadioGroup = (LinearLayout) findViewById(R.id.tabs);

		for (int liCount = 0; liCount < miTotalScreen; liCount++)
		{
			ScrollView scroll = new ScrollView(this);
			scroll.setBackgroundColor(Color.TRANSPARENT);
			scroll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));

			TextView valueTV = new TextView(this);
			valueTV.setText("hallo hallo" + liCount);
			valueTV.setId(5);
			valueTV.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			// Each TextView becomes one pager screen, and the order it is added gives its screen
			// index.
			mPager.addView(valueTV);
		}

		moInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for (int liCount_Pager = 0; liCount_Pager < miTotalScreen; liCount_Pager++)
		{
			// Inflated with inflateAttached false, so it takes mRadioGroup's layout params but is
			// only attached by the addView call below.
			page = (ImageView) moInflater.inflate(R.layout.pagging,
					mRadioGroup, false);

			if (miCurrentScreen == liCount_Pager) {
				// The id is set to the loop index in both branches, so indicator ids 0 to 2 line
				// up with screen indices.
				page.setId(liCount_Pager);
				page.setBackgroundColor(Color.WHITE);
				
			} else {
				page.setId(liCount_Pager);
				page.setBackgroundColor(Color.GRAY);
			}
			mRadioGroup.addView(page);
		}
	}

	private final HorizontalPager.OnScreenSwitchListener onScreenSwitchListener = new HorizontalPager.OnScreenSwitchListener()
	{
		@Override
		public void onScreenSwitched(int screen) {
			// Rather than recolouring the existing indicators, the row is cleared and all
			// indicators are inflated again with the new current screen.
			miCurrentScreen = screen;

			mRadioGroup.removeAllViews();

			for (int liCount_Pager = 0; liCount_Pager < miTotalScreen; liCount_Pager++)
			{
				page = (ImageView) moInflater.inflate(R.layout.pagging,
						mRadioGroup, false);

				if (miCurrentScreen == liCount_Pager)
				{
					page.setId(liCount_Pager);
					page.setBackgroundColor(Color.WHITE);
				}
				else
				{
					page.setId(liCount_Pager);
					page.setBackgroundColor(Color.GRAY);
				}
				mRadioGroup.addView(page);
			}

		}
	};

	/**
	 * The clicked view's id is passed as the target screen, which works for the indicators because
	 * their ids equal their screen indices.
	 */
	public void onPagerClick(View v) {
		mPager.setCurrentScreen(v.getId(), true);
	}
}
