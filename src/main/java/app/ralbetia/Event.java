package app.ralbetia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.managers.AppLayoutManager;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.EventManager;
import app.ralbetia.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class Event extends ParentActivity
{
	LinearLayout	moLlBg_Event;
	ListView		moLvEvent;
	ProgressDialog	moProgress;
	EventManager	moEventManager;

	String			TAG	= "Event screen";

	/**
	 * Details of the upcoming events tab (title, background image URL and
	 * background color) are read through the AppLayoutManager.
	 * <p>
	 * </p>
	 * The view is switched according to the views having title bar and without
	 * title bar depending upon the condition check the text against true for
	 * views with title bar and everything else for views without title bar.
	 * Switching among the views is done with the help of requestWindowFeature()
	 * and getWindow() methods.
	 * <p>
	 * </p>
	 * When a background color is set the event list is loaded directly,
	 * otherwise the background image is loaded first.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		/*
		 * Set layout for either with header or without header
		 */
		if(msIsHeader.equals("true"))
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		else
			requestWindowFeature(Window.FEATURE_NO_TITLE);

		// setContentView must come after requestWindowFeature: Android rejects a window feature
		// requested once content has been added.
		setContentView(R.layout.event);
		initializeComponents();

		/*
		 * Get the current App tab details based on the tab ID
		 */
		HashMap<String, Object> loAppCurrentTab_Details = moAppLayoutManager.getCurrentTabDetails(this, Constants.MasterTabId.UPCOMING_EVENTS.toString());

		/*
		 * Get the screen title from the loAppCurrentTab_Details HashMap and
		 * pass it to the header or to the label of the without header template
		 */
		String lsScreenTitle = (String) loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.NAME.toString());

		if(msIsHeader.equals("true"))
		{
			// The custom title layout can only be set because FEATURE_CUSTOM_TITLE was requested
			// above, before setContentView.
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);
			setHeader(this, getWindow().findViewById(R.id.rl_Header), (Button) findViewById(R.id.btnBack), (ImageButton) findViewById(R.id.ibtnRightSide), (Button) findViewById(R.id.btnRightSide), (TextView) findViewById(R.id.tvTitle), lsScreenTitle);
		}
		else
		{
			((RelativeLayout) findViewById(R.id.rlHeader_event)).setVisibility(View.VISIBLE);
			setNoHeader(this, (RelativeLayout) findViewById(R.id.rl_NoHeader), (Button) findViewById(R.id.btnBack_NoHeader), (ImageButton) findViewById(R.id.ibtnRightSide_NoHeader), (Button) findViewById(R.id.btnRightSide_NoHeader), (TextView) findViewById(R.id.tvTitle_NoHeader), lsScreenTitle);
		}
		msBGImageUrl = (String) loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL.toString());
		msBGColor = (String) loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR.toString());

		// Color.parseColor throws IllegalArgumentException on an empty or unrecognised string, so
		// only a non-empty value is parsed, for example "#FF0000". Anything else falls through to
		// the background image.
		if(msBGColor != null && !msBGColor.equals(""))
		{
			moLlBg_Event.setBackgroundColor(Color.parseColor(msBGColor));
			// With a colour the list loads at once. Otherwise setEventBgImg loads it after the
			// background is set.
			getEventList();
		}
		else
			new setEventBgImg().execute();

	}

	private void initializeComponents()
	{
		moProgress = new ProgressDialog(this);
		moEventManager = new EventManager(this);
		moAppLayoutManager = new AppLayoutManager(this);

		moLvEvent = (ListView) findViewById(R.id.lvEvent);
		// Transparent so the background colour or image set on moLlBg_Event shows through the
		// list.
		moLvEvent.setBackgroundColor(Color.TRANSPARENT);

		moLlBg_Event = (LinearLayout) findViewById(R.id.llBg_Event);

		moComingSoonText = (TextView) findViewById(R.id.tvCommingSoon_Event);
		moComingSoonText.setTypeface(moAppGlobal.getBoldTextFont());
	}

	/**
	 * This method is called from onCreate or from the onPostExecute of the
	 * setEventBgImg AsyncTask. In this method, getEvent AsyncTask object is
	 * created and the execute method is called. The response and the parsing
	 * logics handled in getEvent AsyncTask.
	 */
	private void getEventList()
	{
		new getEvent().execute();

	}

	/**
	 * The subclass of BaseAdapter and the class responsiable to create views
	 * for the item of the specified position
	 * 
	 */
	public class EventAdapter extends BaseAdapter
	{
		/*
		 * The ArrayList object containing the values for which the views need
		 * is to be constructed
		 */
		ArrayList<HashMap<String, Object>>	moEventList;

		/**
		 * The value obtained from the ArrayList is assigned to the object for
		 * accessing it
		 * 
		 * @param foEventList
		 *            the ArrayList object containing the parsed event details
		 */
		public EventAdapter(ArrayList<HashMap<String, Object>> foEventList)
		{
			moEventList = foEventList;
		}

		/**
		 * For a given item position, this methos get called
		 * 
		 * @param position
		 *            is the position of the item in the event list
		 * @param convertView
		 *            is the previously created views
		 * @param parent
		 *            is the parent View of this item, if needed by the adapter
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater loInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View loView = loInflater.inflate(R.layout.item_event, null);
			TextView loTvMonth = (TextView) loView.findViewById(R.id.tvMonth);
			TextView loTvDay = (TextView) loView.findViewById(R.id.tvEventDay);
			TextView loTvEventName = (TextView) loView.findViewById(R.id.tvEventName);
			TextView loTvStartDate = (TextView) loView.findViewById(R.id.tvStartDate);
			
			loTvEventName.setTypeface(moAppGlobal.getBoldTextFont());
			loTvMonth.setTypeface(moAppGlobal.getTextFont());
			loTvStartDate.setTypeface(moAppGlobal.getTextFont());
			loTvDay.setTypeface(moAppGlobal.getTextFont());

			// final so the click listener below can capture this row's map.
			final HashMap<String, Object> loEvent = moEventList.get(position);
			
			/*
			 * Get the Event name from the ArrayList object and set the value to
			 * the TextView loTvEventName
			 */
			String lsEventName = (String) loEvent.get(Constants.FILENAME.WebServiceResponse.Event.NAME.toString());

			/*
			 * Get the Event Start_Date from the ArrayList object and set the
			 * value to the TextView loTvStartDate
			 */
			String lsEventStartDate = (String) loEvent.get(Constants.FILENAME.WebServiceResponse.Event.START_DATE.toString());
			lsEventStartDate=Common.getConvertedDate(lsEventStartDate, Constants.MM_DD_YYYY);
			
			// The converted date must contain at least one "-", or index 1 throws. Day is taken
			// from the first part and month from the second. Were it "25-12-2014", day is "25" and
			// month "12".
			String[] lsStartDate=lsEventStartDate.split("-");
			String lsDay=lsStartDate[0];
			String lsMonth=lsStartDate[1];
			loTvDay.setText(lsDay);
			loTvMonth.setText(lsMonth);
			loTvEventName.setText(lsEventName);
			loTvStartDate.setText(lsEventStartDate);

			loView.setClickable(true);
			loView.setBackgroundColor(Color.TRANSPARENT);
			/*
			 * Set the background and color to the listview alternatively
			 */
			if(position % 2 == 0)
			{
				loView.setBackgroundDrawable(getListItemStyle(true));
				loTvEventName.setTextColor(Color.parseColor(msOddForecolor));
				loTvStartDate.setTextColor(Color.parseColor(msOddForecolor2));
			}
			else
			{
				loView.setBackgroundDrawable(getListItemStyle(false));
				loTvEventName.setTextColor(Color.parseColor(msEvenForecolor));
				loTvStartDate.setTextColor(Color.parseColor(msEvenForecolor2));
			}

			loView.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					Intent loIntent = new Intent(Event.this, EventDetails.class);

					// The whole row map travels as a Serializable extra, so every value in it must
					// be serializable.
					loIntent.putExtra("EventDetails", loEvent);

					startActivity(loIntent);
				}
			});
			return loView;
		}

		/**
		 * @param position
		 *            is the position of the item in the event list
		 * 
		 * @return Object of the item at the position
		 */
		public Object getItem(int position)
		{
			return moEventList.get(position);
		}

		/**
		 * Count is the size of the ArrayList object containg the parsed event
		 * details
		 * 
		 * @return ArrayList count
		 */
		public int getCount()
		{
			return moEventList.size();
		}

		/**
		 * Row ID is used here as same as position
		 * 
		 * @param position
		 *            is the position of the item in the event list
		 * 
		 * @return Row ID of the item selected
		 */
		public long getItemId(int position)
		{
			// IDs equal positions, so they are not stable if the list contents change.
			return position;
		}

	}

	/**
	 * This AsyncTask loads the Event List in the background
	 * <p>
	 * The work of download the Event List within a secondary thread which is
	 * done by the doInBackground() method.
	 * <p>
	 * View updation(eg: ListView creation, ProgressBar appearence etc) is done
	 * in the primary thread by onPostExecute()
	 */
	private class getEvent extends AsyncTask<String, Integer, ArrayList<HashMap<String, Object>>>
	{
		@Override
		protected void onPreExecute()
		{
			/*
			 * Set the loading progress bar message and displays the progress
			 */
			if(!moProgress.isShowing())
			{
				moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				moProgress.setMessage("Loading...");
				// The spinner cannot be dismissed by the user; it stays until onPostExecute
				// dismisses it.
				moProgress.setCancelable(false);
				moProgress.show();
			}
		}

		/**
		 * Fetches the events again when the tab is marked as updated, then
		 * parses the event response
		 * 
		 * @return ArrayList object containing the event details
		 */
		@Override
		protected ArrayList<HashMap<String, Object>> doInBackground(String... params)
		{
			// Events are fetched again only while the tab is flagged as updated. The flag is
			// cleared only after a successful response, so a failed fetch is retried on the next
			// visit.
			if(moSharedPreferenceManager.isTabUpdated(Constants.MasterTabId.UPCOMING_EVENTS.toString()))
			{
				boolean lbIsResponse = moEventManager.getEvent();
				if(lbIsResponse)
				{
					// The flag is stored as the string "false", not a boolean.
					moSharedPreferenceManager.saveTabUpdated(Constants.MasterTabId.UPCOMING_EVENTS.toString(), "false");
				}

				Log.i(TAG, "Event response " + lbIsResponse);
			}

			// Parsing runs whether or not a fetch happened above.
			return moEventManager.parseEventResponse(null);
		}

		/**
		 * In this method the UI components are set with the ArrayList obtained
		 * from the doInBackground() method and the progressbar is dismissed
		 * 
		 * @param foEventList
		 *            is the ArrayList object containing the event details
		 */
		@Override
		protected void onPostExecute(ArrayList<HashMap<String, Object>> foEventList)
		{
			// An empty list shows the "coming soon" text instead of setting an adapter.
			if(foEventList.size() > 0)
			{
				moLvEvent.setAdapter(new EventAdapter(foEventList));
			}
			else
			{
				moComingSoonText.setVisibility(View.VISIBLE);
			
				// Caption colour and the size of 20 (scaled pixels) are applied only when a
				// caption colour is set; otherwise the text keeps its layout styling.
				if(msCaptionColor != null && !msCaptionColor.equals(""))
				{
					moComingSoonText.setTextColor(Color.parseColor(msCaptionColor));
					moComingSoonText.setTextSize(Constants.COMING_SOON_FONT_SIZE);
				}
			}
			/*
			 * Dismiss the progress dialog after loading all the information
			 */
			moProgress.dismiss();
		}
	}

	/**
	 * This AsyncTask load the Event background in the background
	 * <p>
	 * The work of download the Event background image within a secondary thread
	 * which is done by the doInBackground() method.
	 * <p>
	 * Setting the background and loading the event list is done in the primary
	 * thread by onPostExecute()
	 */
	private class setEventBgImg extends AsyncTask<String, Integer, Drawable>
	{
		/**
		 * Set the loading progress bar message and displays the progress
		 */
		@Override
		protected void onPreExecute()
		{
			moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			moProgress.setMessage("Loading...");
			moProgress.setCancelable(false);
			moProgress.show();
		}

		/**
		 * Loads the background image of the upcoming events tab
		 * 
		 * @return Drawable object of the background image
		 */
		@Override
		protected Drawable doInBackground(String... params)
		{
			// Runs off the main thread and reads msBGImageUrl, which onCreate sets before this
			// task starts.
			return Common.getBgImageDrawable(Event.this, msBGImageUrl, Constants.MasterTabId.UPCOMING_EVENTS.toString());
		}

		/**
		 * In this method the background is set from the result of the
		 * doInBackground() method, falling back to white. Load the Event List
		 */
		@Override
		protected void onPostExecute(Drawable fsBgImgDrawable)
		{
			// A null drawable falls back to white. The event list is loaded in either case.
			if(fsBgImgDrawable != null)
			{
				moLlBg_Event.setBackgroundDrawable(fsBgImgDrawable);
			}
			else
			{
				moLlBg_Event.setBackgroundColor(Color.WHITE);
			}

			getEventList();
		}

	}
}
