/*
 * Lists expert tips in a one-tab TabHost and opens TipsFromExpert_Details for a tapped tip.
 * onCreate reads the tip list and the screen title from the intent, sets up the header, then picks
 * the screen background. A configured color is applied at once and setLayout runs directly;
 * otherwise the setTipsFromExpert_ItemBgImg task loads the background image behind a spinner and
 * calls setLayout when done. setLayout builds the tab whose content factory styles it and attaches
 * a TipAdapter over the list. Each row tap passes that row's map to the detail screen under the
 * same TIP_LIST key.
 */
package app.ralbetia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.TipsFromExpertManager;
import app.ralbetia.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class TipsFromExpert_Items extends ParentActivity
{

    private TabHost                         moTabHost;
    ArrayList<HashMap<String, Object>>      moTipList;
    TipsFromExpertManager                   moTipsFromExpertManager;
    /**
     * Text shown as the indicator of the single tab.
     */
    public static String                    TIPS  =  "Tips";
    LinearLayout                            moLlBG_TipsFromExpert_Items;
    private ListView                        moLvTipList;
    String                                  TAG = "Product&Services Items";

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The feature must be requested before setContentView; the flag also picks which header
        // views get the title below.
        if ( msIsHeader.equals( "true" ) )
        {
            requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        }
        else
        {
            requestWindowFeature(Window.FEATURE_NO_TITLE);    // No Title bar
        }

        setContentView(R.layout.tips_from_expert_items);

        initializeComponents();

        // The extras must hold an ArrayList of tip maps under TIP_LIST; setLayout later reads its
        // size, so it must not be null.
        moTipList                   =           ( ArrayList<HashMap<String, Object>> ) ( TipsFromExpert_Items.this.getIntent().getExtras().get( TipsFromExpertManager.TIP_LIST) );

        HashMap<String, Object> loAppCurrentTab_Details     =           moAppLayoutManager.getCurrentTabDetails( TipsFromExpert_Items.this, Constants.MasterTabId.TIPS_FROM_EXPERTS.toString() );

        // Screen title passed by the launching screen under the NAME key.
        String                      lsScreenTitle  =           (String) TipsFromExpert_Items.this.getIntent().getExtras().get( Constants.FILENAME.WebServiceResponse.TipsFromExpert.NAME.toString() );

        if ( msIsHeader.equals( "true" ) )
        {
            TipsFromExpert_Items.this.getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.header );

            setHeader( TipsFromExpert_Items.this, TipsFromExpert_Items.this.getWindow().findViewById( R.id.rl_Header ),
                       ( Button ) findViewById( R.id.btnBack ), ( ImageButton ) findViewById( R.id.ibtnRightSide ),
                       ( Button ) findViewById( R.id.btnRightSide ), ( TextView ) findViewById( R.id.tvTitle ),
                       lsScreenTitle );
        }else
        {
            (( RelativeLayout ) findViewById( R.id.rlHeader_TipsFromExpert )).setVisibility( View.VISIBLE );

            setNoHeader( TipsFromExpert_Items.this, ( RelativeLayout ) findViewById( R.id.rl_NoHeader ),
                         ( Button ) findViewById( R.id.btnBack_NoHeader ), ( ImageButton ) findViewById( R.id.ibtnRightSide_NoHeader ),
                         ( Button ) findViewById( R.id.btnRightSide_NoHeader ), ( TextView ) findViewById( R.id.tvTitle_NoHeader ),
                         lsScreenTitle );
        }

        msBGImageUrl                =           (String) loAppCurrentTab_Details.get(  Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL.toString() );
        msBGColor                   =           (String) loAppCurrentTab_Details.get(  Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR.toString() );


        // An empty or missing color sends the work through the background-image task even when no
        // image URL is set; a null drawable from it then gives a white background.
        if( msBGColor != null && (!msBGColor.equals( "" ) ) )
        {
            moLlBG_TipsFromExpert_Items.setBackgroundColor( Color.parseColor( msBGColor ) );

            setLayout();
        }else
        {

            // Call Async task to set the background image
            new setTipsFromExpert_ItemBgImg().execute();
        }
    }

    /***************************************************
    *   Purpose : initialize the necessary component objects
    *
    **************************************************/
    private void initializeComponents(  )
    {
        // Must run after setContentView so the background layout can be found.
        moTipsFromExpertManager         =           new TipsFromExpertManager( TipsFromExpert_Items.this );
        moLlBG_TipsFromExpert_Items     =           ( LinearLayout )     findViewById( R.id.llBG_TipsFromExpert );
    }
    /***************************************************
    *   Purpose : set layout
    *
    **************************************************/
    private void setLayout()
    {

        // A TabHost found by findViewById needs setup() before tabs can be added.
        moTabHost   =   (TabHost) findViewById(R.id.tabhost);
        moTabHost.setup();

        // With an empty list no tab is added and no list appears, but the spinner is still
        // dismissed below.
        if (moTipList.size() != 0)
        {
            moLvTipList = new ListView(this);
            moLvTipList.setDividerHeight(0);
            moLvTipList.setFadingEdgeLength(0);
            // Create Tab Spec for the tips tab

            moLvTipList.setCacheColorHint(Color.TRANSPARENT);
            moLvTipList.setBackgroundColor(Color.TRANSPARENT);
            TabHost.TabSpec ts2 = moTabHost.newTabSpec("TAB_2");
            ts2.setIndicator(TIPS);
            // TabHost calls this factory when it needs the tab content, so styling and the adapter
            // are applied at that point.
            ts2.setContent(new TabHost.TabContentFactory() {
                @Override
                public View createTabContent(String tag) {

                    Log.i(TAG, "Tab1 clicked");
                    setSelectedTab();

                    moLvTipList.setAdapter(new TipAdapter(moTipList));
                    return moLvTipList;
                }
            });

            moTabHost.addTab(ts2);
        }
        // The spinner is shown only on the background-image path; the check keeps the color path
        // from dismissing a dialog that was never shown.
        if (moProgress.isShowing()) {
            moProgress.dismiss();
        }
    }

    /***************************************************
     *   Purpose : SetSelected Tab
     *
     **************************************************/
    private void setSelectedTab() {
        Log.i(TAG, "Select tab id:" + moTabHost.getTabWidget().getChildAt(0));
        Log.i(TAG, "Total child:" + moTabHost.getTabWidget().getChildCount());
        int liTab = moTabHost.getCurrentTab();
        Log.i(TAG, "Select tab id:" + liTab);

        // Styles only the current tab with the section bar colors; Color.parseColor throws on a
        // color string it doesn't recognise.
        if (moTabHost.getTabWidget().getChildCount() > 0) {

            moTabHost.getTabWidget().getChildAt(moTabHost.getCurrentTab())
                    .setBackgroundColor(Color.parseColor(msSectionBarBGColor));
            TextView tv = (TextView) moTabHost.getTabWidget()
                    .getChildAt(moTabHost.getCurrentTab())
                    .findViewById(android.R.id.title);
            // The title text view is looked up through the framework id inside the tab indicator.
            tv.setGravity(Gravity.LEFT);
            tv.setPadding(0, Common.convertDpToPixel(Constants.SEGMENT_TOP_PADDING, this), 0, Common
                    .convertDpToPixel(Constants.SEGMENT_BOTTOM_PADDING, this));
            tv.setTypeface(moAppGlobal.getBoldTextFont());
            tv.setTextColor(Color.parseColor(msSectionBarForeColor));
        }

    }

    /***************************************************
    *   Purpose : Adapter class to list the tips
    *
    **************************************************/
    public class TipAdapter   extends BaseAdapter
    {
        /**
         * Keeps the list passed in, the activity's tip list, so rows reflect that same list.
         */
        ArrayList<HashMap<String, Object>>        moTipList;


        public TipAdapter( ArrayList<HashMap<String, Object>>        foTipList)
        {
            moTipList                           =           foTipList;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {

            // Inflates a row only when no recycled view is offered; recycled rows are rebound
            // below.
            if (convertView == null)
            {    // if it's not recycled, initialize some attributes
                LayoutInflater loInflater  = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = loInflater.inflate(R.layout.item_tip_list, null);
            }

            ImageView  loIvTipImage  =   (ImageView)     convertView.findViewById(R.id.ivTips);
            TextView   loTvTipName   =   (TextView)      convertView.findViewById( R.id.tvTipName );
            loTvTipName.setTypeface(moAppGlobal.getBoldTextFont());

            HashMap <String, Object>   loTipList          =       moTipList.get( position );
            String lsTipName          =       (String)loTipList.get( Constants.FILENAME.WebServiceResponse.TipsFromExpert.TITLE.toString() );

            String lsImgUrl            =      (String) loTipList.get(  Constants.FILENAME.WebServiceResponse.TipsFromExpert.IMAGE_URL.toString() );

            // The image shows only when a URL is set and a bitmap comes back for its file name;
            // otherwise it is hidden, which also clears any image left on a recycled row.
            if( lsImgUrl != null && (!lsImgUrl.equals( "" ) )  )
            {

                Bitmap  loBitmapImg =   Common.convetImgToBitMap( TipsFromExpert_Items.this, Common.getFileNameFromUrl(lsImgUrl) );

                if(  loBitmapImg != null )
                {
                    loIvTipImage.setImageBitmap( loBitmapImg );
                    loIvTipImage.setVisibility(View.VISIBLE);
                }else
                {
                    loIvTipImage.setVisibility( View.GONE );
                }

            }else
            {
                loIvTipImage.setVisibility( View.GONE );
            }

            loTvTipName.setText( lsTipName );

            convertView.setClickable(true);
            convertView.setBackgroundColor(Color.TRANSPARENT);


            // Alternates row styles by position, e.g. position 0 gets the true style with
            // msOddForecolor and position 1 the false style with msEvenForecolor.
            if (position % 2 == 0) {
                convertView.setBackgroundDrawable(getListItemStyle(true));
                loTvTipName.setTextColor(Color.parseColor(msOddForecolor));
            } else {
                convertView.setBackgroundDrawable(getListItemStyle(false));
                loTvTipName.setTextColor(Color.parseColor(msEvenForecolor));
            }

            // The listener is set again on every bind and captures this position, so a recycled
            // row always opens the tip it currently shows.
            convertView.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View view )
                {
                    HashMap <String, Object>                   loTipDetails =       moTipList.get( position );

                    Intent loIntent         =       new Intent( TipsFromExpert_Items.this, TipsFromExpert_Details.class );
                    // Sends the row's map under TIP_LIST, the key TipsFromExpert_Details reads.
                    loIntent.putExtra( TipsFromExpertManager.TIP_LIST, loTipDetails );
                    startActivity( loIntent );
                }
            });

            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return moTipList.get(position);
        }

        @Override
        public int getCount() {
            return moTipList.size();
        }

        @Override
        public long getItemId(int position) {
            // Rows have no own id, so the position serves as one.
            return position;
        }


    }

     /**
    * Task to load the background image from the url
    *
    */
    private class setTipsFromExpert_ItemBgImg extends AsyncTask<String, Integer, Drawable >
	{
		/**
		 * Loads the screen background image behind a blocking spinner, then builds the layout.
		 */
		@Override
		protected void onPreExecute()
		{
            // The spinner stays up until setLayout dismisses it.
            moProgress.setProgressStyle( ProgressDialog.STYLE_SPINNER );
            moProgress.setMessage( "Loading..." );
            moProgress.setCancelable(false);
            moProgress.show();
		}

		@Override
		protected Drawable  doInBackground( String... fsParams )
		{
			// May return null, which onPostExecute turns into a white background.
			return Common.getBgImageDrawable( TipsFromExpert_Items.this, msBGImageUrl, Constants.MasterTabId.TIPS_FROM_EXPERTS.toString() );
		}

		@Override
		protected void onPostExecute( Drawable foBgImgDrawable )
		{
			if( foBgImgDrawable != null )
			{
				moLlBG_TipsFromExpert_Items.setBackgroundDrawable( foBgImgDrawable );
			}else
			{
                moLlBG_TipsFromExpert_Items.setBackgroundColor( Color.WHITE );
			}

            // The list is built only after the background is set, on the main thread.
            setLayout();
		}
	}
}
