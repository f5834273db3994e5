/*
 * Shows one loyalty product's progress card and lets the user record a scan of it by QR code.
 * onCreate sets the header and background, then starts getLoyaltyStats. That happens directly when
 * a background colour is configured, or from setLoyaltyBgImg's onPostExecute once the image is
 * fetched. The stats result fills the labels and draws a grid of scan cells, three per row. The
 * scan button opens the barcode scanner. A scanned id that matches the product sends the raw scan
 * to the server through getLoyaltyMessage, and confirming its message reloads the stats. All three
 * AsyncTasks share the inherited moProgress spinner: each shows it only if it is not already
 * showing, and the stats and message tasks dismiss it.
 */
package app.ralbetia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.interfaces.Constants.MasterTabId;
import app.ralbetia.interfaces.Constants.FILENAME.WebServiceResponse.AppLayout;
import app.ralbetia.interfaces.Constants.FILENAME.WebServiceResponse.AppTabs;
import app.ralbetia.interfaces.Constants.FILENAME.WebServiceResponse.checkLoyalty;
import app.ralbetia.interfaces.Constants.FILENAME.WebServiceResponse.getLoyaltyProducts;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.LoyaltyManager;

import com.google.zxing.client.android.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Uses msIsHeader, moAppLayoutManager, msBGImageUrl, msBGColor, msCaptionColor, moProgress,
 * moComingSoonText and moAppGlobal without declaring them, so they come from ParentActivity.
 */
public class LoyaltyCoupon extends ParentActivity{

	RelativeLayout moRlBg_LoyaltyForm ;
	/**
	 * Product map from the intent extra "LoyaltyProduct"; it supplies the item name, total scan
	 * count, offer and loyalty id, and every read assumes those keys are present.
	 */
	HashMap<String, Object> moLoyalty;
	 LoyaltyManager moLoyaltyManager;
	 TextView moTvItemName, moTvNoOfScan,moTvItemNameTitle, moTvOffer;
	 Button moBtnSave;
	 /**
	  * Holds the raw scanner text after a scan, which getLoyaltyMessage sends to checkLoyalty;
	  * each getLoyaltyStats run overwrites it with the product's loyalty id.
	  */
	 String msLoyaltyId;
	 String msScreenTitle;
	 /**
	  * Written on the getLoyaltyMessage worker thread and read in its onPostExecute, so one
	  * message request should run at a time.
	  */
	 String msMessage = null;
	 String msPassUrl = null;
	    
         /** Called when the activity is first created. */
         @Override
         public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        // Window features must be requested before setContentView, which is why this choice
	        // comes first.
	        if(!msIsHeader.equals("true"))
	        	requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	else
	    		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	        
	        setContentView(R.layout.loyalty_coupon);
	        initializeComponents();
	        
	        // The TRACK_LOYALTY tab details supply the screen list for the title and the
	        // background image URL and colour read further down.
	        HashMap<String, Object> loAppCurrentTab_Details = moAppLayoutManager.getCurrentTabDetails(this,MasterTabId.TRACK_LOYALTY.toString());
	        // The title comes from the screen whose SCREEN_ID is PROGRESS_SCREEN_ID. If several match, the last one
	        // wins, and a non-numeric id throws NumberFormatException.
	        ArrayList<HashMap<String, Object>> loScreens = (ArrayList<HashMap<String, Object>>) loAppCurrentTab_Details.get(AppTabs.SCREENS.toString());
	        for(int i=0; i<loScreens.size();i++)
	        {
	        	HashMap<String, Object> loScreen = loScreens.get(i);
	        	if(Integer.parseInt(loScreen.get(AppTabs.SCREEN_ID.toString()).toString()) == Constants.PROGRESS_SCREEN_ID){
	        		msScreenTitle = loScreen.get(AppTabs.SCREEN_TITLE.toString()).toString();
	        	}
	        }
	        
	        if(msScreenTitle == null || msScreenTitle.equals(""))
				msScreenTitle = "Progress Screen";
	        
	        // Without the system header, an in-layout header row is made visible; otherwise the
	        // custom title bar is filled from R.layout.header.
	        if(!msIsHeader.equals("true")){
				((RelativeLayout) findViewById(R.id.rlHeader_LoyaltyCoupon)).setVisibility(View.VISIBLE);
				setNoHeader(this,
					    (RelativeLayout) findViewById(R.id.rl_NoHeader),
						(Button) findViewById(R.id.btnBack_NoHeader),
						(ImageButton) findViewById(R.id.ibtnRightSide_NoHeader),
						(Button) findViewById(R.id.btnRightSide_NoHeader),
						(TextView) findViewById(R.id.tvTitle_NoHeader), msScreenTitle);
			}
			else{
				getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);	
				setHeader(this,
						getWindow().findViewById(R.id.rl_Header),
						(Button) findViewById(R.id.btnBack),
						(ImageButton) findViewById(R.id.ibtnRightSide),
						(Button) findViewById(R.id.btnRightSide),
						(TextView) findViewById(R.id.tvTitle), msScreenTitle);
			}  
	        
			msBGImageUrl = (String) loAppCurrentTab_Details.get(AppTabs.SCREEN_BG_IMAGE_URL.toString());
			msBGColor = (String)loAppCurrentTab_Details.get(AppTabs.SCREEN_BG_COLOR.toString());
			
			// Intent extras must exist here. The getLoyaltyStats task later calls equals on this
			// value, so a missing "WelcomeMessage" extra makes it throw.
			String lsWelcomeMessage = getIntent().getExtras().getString("WelcomeMessage");
			
	        // Color.parseColor throws on a string it cannot parse. With a colour set, stats load
	        // at once; otherwise they load only after the image task finishes.
	        if (msBGColor != null && !msBGColor.equals("") ) {
	        	
	        	moRlBg_LoyaltyForm.setBackgroundColor(Color.parseColor(msBGColor));
		        getLoyaltyStats(lsWelcomeMessage);
	        }
	        else
	        {
		        new setLoyaltyBgImg().execute("");
	        }
        }
         
          /**
           * Must run after setContentView, since every view lookup and setFont depend on the
           * inflated layout.
           */
          private void initializeComponents(){
     	        
     	        moProgress = new ProgressDialog(this) ;
                moLoyaltyManager = new LoyaltyManager(this);
     	        
     	        moRlBg_LoyaltyForm = (RelativeLayout)findViewById(R.id.rlLoyaltyForm);
     	        moTvItemName = (TextView)findViewById(R.id.tvItemName);
     	        moTvNoOfScan = (TextView)findViewById(R.id.tvNoOfScan);
     	        moTvOffer = (TextView)findViewById(R.id.tvOffer);
     	        moTvItemNameTitle = (TextView)findViewById(R.id.tvItemNameTitle);
     	        moBtnSave = (Button)findViewById(R.id.btnScan);
     	        moComingSoonText = (TextView)findViewById(R.id.tvCommingSoon_Loyalty);
     	        moLoyalty = (HashMap<String, Object>) getIntent().getExtras().get("LoyaltyProduct");
     	        
     	        //set desgin part.
     	        setFont();
     	        
     	       
     	    }
          
          //Get LoyaltyStats
          private void getLoyaltyStats(String fsWelcomeMessage){
        	  new getLoyaltyStats(fsWelcomeMessage).execute("");
          }
          
          //Add loyalty stats.
          public void addStats(HashMap<String, Object> foLoyaltyStats){
        	  
        	  // Total scans come from the product map and completed scans from the stats response,
        	  // both parsed with Integer.parseInt. For example, 2 completed of 5 shows "No of
        	  // Scan(s): 2 of 5".
        	  String lsItemName = moLoyalty.get(getLoyaltyProducts.ITEM_NAME.toString()).toString();
        	  int liTotalNoOfScans = Integer.parseInt(moLoyalty.get(getLoyaltyProducts.NUMBER_OF_SCANS.toString()).toString());
        	  String lsOffer = moLoyalty.get(getLoyaltyProducts.OFFER.toString()).toString();
        	  int liNoOfScansCompleted = Integer.parseInt(foLoyaltyStats.get(Constants.FILENAME.WebServiceResponse.getLoyaltyStats.NUMBER_OF_SCANS.toString()).toString());
        	  
        	  moTvItemName.setText(lsItemName);
        	  moTvItemNameTitle.setText(lsItemName);
        	  moTvNoOfScan.setText("No of Scan(s): " +liNoOfScansCompleted+ " of " + liTotalNoOfScans);
        	  moTvOffer.setText("Offer: " +lsOffer);
        	  
        	  ArrayList<HashMap<String, Object>> loLoyaltyScanDate = (ArrayList<HashMap<String, Object>>) foLoyaltyStats.get(Constants.FILENAME.WebServiceResponse.getLoyaltyStats.LIST_LOYALTY_STATS.toString());
        	  
        	  // The stats list is expected to hold one dated entry per completed scan.
        	  addscans(liNoOfScansCompleted,liTotalNoOfScans,loLoyaltyScanDate);
          }

          /**
           * Rows are the total divided by three, rounded up. With 7 total scans: 7 % 3 is 1, so
           * there are 7/3 + 1 = 3 rows and 9 cells. Cells 0–6 show buttons and cells 7–8 hide
           * theirs. With 2 completed, cells 0–1 get the complete image and a date, and 2–6 get
           * pending. A total of 0 draws no rows.
           */
          private void addscans(int fiNoOfScansCompleted,int fiTotalNoOfScans,ArrayList<HashMap<String, Object>> foLoyaltyScanDate) {
        	LinearLayout linearLayout = (LinearLayout) findViewById(R.id.llLoyaltyScan);
        	// Clearing first keeps a reload after a scan from stacking a second grid under the
        	// first.
        	linearLayout.removeAllViews();

        	int liCount_NoofRows = 0;
        	int liCount_NoofClms = 3;
        	int liButtonCount = 0;

    		if(fiTotalNoOfScans % 3 == 0){
    			liCount_NoofRows = fiTotalNoOfScans / 3; 
    		}
    		else{
    			liCount_NoofRows = (fiTotalNoOfScans / 3) + 1;
    		}

        	for(int i=0; i<liCount_NoofRows; i++){
        		LinearLayout loLinearLayout = new LinearLayout(this);
        		loLinearLayout.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        		loLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        		loLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        		for(int j=0; j<liCount_NoofClms; j++){
        			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        			View view = inflater.inflate(R.layout.item_loyalty_scans, null);
        			// Cells get ids 1 up to rows times three, in row-major order.
        			view.setId(liButtonCount + 1);

                    Button loBtnScans = (Button) view.findViewById(R.id.btnScans);
                    TextView loTvDate = (TextView) view.findViewById(R.id.tvDate);

                    if(liButtonCount < fiTotalNoOfScans){

                    	// The first fiNoOfScansCompleted cells take their dates by index from the
                    	// stats list, so that list must hold at least that many entries.
                    	if(liButtonCount < fiNoOfScansCompleted){
                    		HashMap<String, Object> loLoyalty = foLoyaltyScanDate.get(liButtonCount);
                    		String lsDate = loLoyalty.get(Constants.FILENAME.WebServiceResponse.getLoyaltyStats.DATE.toString()).toString();
                    		loBtnScans.setBackgroundResource(R.drawable.scan_complete);
                    		loTvDate.setVisibility(View.VISIBLE);
                    		loTvDate.setText(lsDate);
                    	}
                    	else
                    		loBtnScans.setBackgroundResource(R.drawable.scan_pending);
                    }
                    else
                    	loBtnScans.setVisibility(View.INVISIBLE);

                    loLinearLayout.addView(view);
                    liButtonCount++;
        		}
        		linearLayout.addView(loLinearLayout);
        	}
          
          }

          /**
           * Request code 0 is the one onActivityResult checks for.
           */
          public void onSendRequestBtn_Click(View foView) {
        		//Start the Barcode Scanner
        		Intent intent = new Intent(this, CaptureActivity.class);
        		intent.setAction("com.google.zxing.client.android.SCAN");
        		intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        		startActivityForResult(intent, 0);
        	}

        	//Method called when Barcode Scanner returns
        	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        		if (requestCode == 0) {
        			if (resultCode == RESULT_OK) {
        				msLoyaltyId = intent.getStringExtra("SCAN_RESULT");
        				// Every "r" character is removed before comparing with the product's
        				// loyalty id, but msLoyaltyId keeps the unmodified scan.
        				String lsScannedLoyaltyId = msLoyaltyId.replace("r", "");
        				String lsLoyaltyId = moLoyalty.get(Constants.FILENAME.WebServiceResponse.getLoyaltyProducts.LOYALTY_ID.toString()).toString();

        				// A mismatch shows a local alert without calling the server.
        				if (lsScannedLoyaltyId != null && lsScannedLoyaltyId.equals(lsLoyaltyId)){
        					getLoyaltyMessage();
        				}
        				else{
        					openAlertMessage("Invalid QR code.");
        				}

        			}
        		}

        	}
        	
        	private void openAlertMessage(String fsMessage){
        		
        		// A null or empty message shows nothing.
        		if(fsMessage != null && !fsMessage.equals("")){
        			
        			new AlertDialog.Builder(this).setMessage(fsMessage).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int whichButton) {
        					
        				}}).show();
        		}
        	}
        	
        	private void getLoyaltyMessage(){
        		new getLoyaltyMessage().execute("");
        	}
        	
        	/**
        	 * setFont, setTextColor and setButtonColor run as a chain, so calling setFont applies
        	 * all three. msCaptionColor is parsed here without the null check used in the stats
        	 * task.
        	 */
        	private void setFont(){
        		
        		moTvItemName.setTypeface(moAppGlobal.getBoldTextFont());
        		moTvNoOfScan.setTypeface(moAppGlobal.getBoldTextFont());
        		moTvOffer.setTypeface(moAppGlobal.getBoldTextFont());
        		moBtnSave.setTypeface(moAppGlobal.getBoldTextFont());
        		
        		setTextColor();

        	}
            
        	private void setTextColor(){
        		moTvItemName.setTextColor(Color.parseColor(msCaptionColor));
        		moTvNoOfScan.setTextColor(Color.parseColor(msCaptionColor));
        		moTvOffer.setTextColor(Color.parseColor(msCaptionColor));

        		//set ButtonColor
        		setButtonColor();
        	}
        	
        	private void setButtonColor(){
        		// The scan button takes the back-button colours from the app layout, with the same
        		// background colour passed for both arguments to Common.getButtonBackground.
        		HashMap<String, Object> loAppLayout = moAppLayoutManager.parseAppLayoutResponse();

        		String lsBackButtonBgColor = (String) loAppLayout.get(AppLayout.BACK_BUTTON_BGCOLOR.toString());
        		String lsBackButtonForeColor = (String) loAppLayout.get(AppLayout.BACK_BUTTON_FORECOLOR.toString());

        		moBtnSave.setTextColor(Color.parseColor(lsBackButtonForeColor));
        		moBtnSave.setBackgroundDrawable(Common.getButtonBackground(Color.parseColor(lsBackButtonBgColor), Color.parseColor(lsBackButtonBgColor)));
        				
        	}
         //image fetch
		private class setLoyaltyBgImg extends AsyncTask<String, Integer, Drawable>{

				/**
				 * Shows the shared spinner but never dismisses it. The getLoyaltyStats task
				 * started in onPostExecute finds it already showing, skips showing it again, and
				 * dismisses it when the stats arrive.
				 */
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					if(!moProgress.isShowing())
					{
						moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						moProgress.setMessage("Loading...");
		            	moProgress.setCancelable(false);
		            	moProgress.show();
					}	
				}

				@Override
				protected Drawable doInBackground(String... fsParams) {
					// Runs off the UI thread; a null result means no image was obtained.
					return Common.getBgImageDrawable(LoyaltyCoupon.this,msBGImageUrl,MasterTabId.TRACK_LOYALTY.toString());
				}
				
				protected void onPostExecute(Drawable foBgImgDrawable) {
					
					if(foBgImgDrawable != null){
						
						moRlBg_LoyaltyForm.setBackgroundDrawable(foBgImgDrawable);
					}
					else{
						// Falls back to plain white when no drawable was returned.
						moRlBg_LoyaltyForm.setBackgroundColor(Color.WHITE);
					}
					
					String lsWelcomeMessage = getIntent().getExtras().getString("WelcomeMessage");
					// Loading stats here, not in onCreate, means the image case fills the card
					// only after the background is set.
					getLoyaltyStats(lsWelcomeMessage);
				}
		}

		private class getLoyaltyMessage extends AsyncTask<String, Integer, String>{

			/**
			 * Checks the scanned code with the server and passes its message back through
			 * msMessage and msPassUrl rather than the task's return value.
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if(!moProgress.isShowing()){
					moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					moProgress.setMessage("Loading...");
					moProgress.setCancelable(false);
					moProgress.show();
				}

			}
			
			@Override
			protected String doInBackground(String... fsParams) {
				
				//Check the scanned code and get the loyalty message.
				HashMap<String, Object> loLoyaltyResponse = moLoyaltyManager.checkLoyalty(msLoyaltyId);
				
				// A null response or non-string values throw here and are swallowed. msMessage and
				// msPassUrl are then cleared, so an earlier scan's message is not shown again.
				try {
					msMessage = (String) loLoyaltyResponse.get(checkLoyalty.MESSAGE.toString());
					msPassUrl = (String) loLoyaltyResponse.get(checkLoyalty.PASS_URL.toString());
				} catch (Exception e) {
					msMessage = null;
					msPassUrl = null;
				}
				
				// The result travels through fields, so onPostExecute ignores fsResponse.
				return null;
			}
			
			protected void onPostExecute(String fsResponse) {
					
				// The spinner is dismissed before either alert, so the dialog is not covered.
				moProgress.dismiss();
					
				if(msMessage != null && !msMessage.equals("")){
					
					new AlertDialog.Builder(LoyaltyCoupon.this).setMessage(msMessage).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							
							// Reloads stats with an empty welcome message, so the refreshed card
							// appears without the welcome alert.
							getLoyaltyStats("");
						}}).show();
				}
				else{
					// A missing or empty server message is reported as an invalid code, the same
					// text as a local mismatch.
					new AlertDialog.Builder(LoyaltyCoupon.this).setMessage("Invalid QR code.").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							
						}}).show();

				}
			}
		}
		
		private class getLoyaltyStats extends AsyncTask<String, Integer, HashMap<String, Object>> {

			/**
			 * Welcome text kept until the stats arrive and shown after the card is filled; an
			 * empty string means no alert.
			 */
			String msWelcomeMessage;
			
			public getLoyaltyStats(String fsWelcomeMessage){
				
				msWelcomeMessage = fsWelcomeMessage;
			}
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if(!moProgress.isShowing())
				{
					moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					moProgress.setMessage("Loading...");
	            	moProgress.setCancelable(false);
	            	moProgress.show();
				}
			}

			@Override
			protected HashMap<String, Object> doInBackground(String... fsParams) {
				
				LoyaltyManager loLoyaltyManager = new LoyaltyManager(LoyaltyCoupon.this);
				// Resets msLoyaltyId to the product's loyalty id, replacing any raw scan value
				// kept from an earlier scan.
				msLoyaltyId = moLoyalty.get(getLoyaltyProducts.LOYALTY_ID.toString()).toString();
				return loLoyaltyManager.getLoyaltyStats(msLoyaltyId);
			}
	    	
	    	protected void onPostExecute(HashMap<String, Object> foLoyaltyStats) {
	    		
	    		// A null or empty stats map shows the coming-soon text instead of the grid. Its
	    		// colour and size change only when a caption colour is set.
	    		if(foLoyaltyStats != null && foLoyaltyStats.size() > 0)
					addStats(foLoyaltyStats);
				else{
					moComingSoonText.setVisibility(View.VISIBLE);
					if(msCaptionColor != null && !msCaptionColor.equals(""))
					{
						moComingSoonText.setTextColor(Color.parseColor(msCaptionColor));
						moComingSoonText.setTextSize(Constants.COMING_SOON_FONT_SIZE);
					}
				}
	    		
	    		if(!msWelcomeMessage.equals(""))
    				openAlertMessage(msWelcomeMessage);
	    		
				// Dismissed last, which also closes a spinner opened by setLoyaltyBgImg or an
				// earlier task.
				moProgress.dismiss();
	    	}
	    }
}
