/*
 * Shows a contact screen built from the stored business profile: name, joined address, phone,
 * website, email, location and opening hours per weekday. Several of these also become tap
 * actions. onCreate first picks the title mode from the inherited msIsHeader flag and builds and
 * styles the views. It then reads the current tab's details for the title and background, and
 * copies the parsed profile into the ms* fields. Those fields are shared state: createAddress must
 * fill msAddress before setValue shows it, and the click listeners read the fields at tap time.
 * The background comes from a color string, or, when that is empty, from an image loaded by an
 * AsyncTask behind a spinner.
 */
package app.ralbetia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.managers.AppLayoutManager;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.ProfileManager;
import app.ralbetia.managers.SharedPreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactUs extends ParentActivity {
    String TAG = "Contact us";
    /**
     * Views without the _Value suffix are captions and get the caption color and bold font; _Value
     * views get the content color and regular font (see setTextColor and setFont).
     */
    TextView moTvName, moTvName_Value, moTvAddress, moTvAddress_Value, moTvPhone, moTvDisplayPhone_Value, moTvDialPhone_Value, moTvWebsite, moTvWebsite_Value, moTvEmail, moTvEmail_Value, moTvLocation, moTvLocation_Value, moTvHoursOfOperation,
            moTvMon, moTvTue, moTvWed, moTvThu, moTvFri, moTvSat, moTvSun;
    TextView moTvMon_Value, moTvTue_Value, moTvWed_Value, moTvThu_Value, moTvFri_Value, moTvSat_Value, moTvSun_Value;
    /**
     * Each weekday row starts hidden and is shown only for days found in the hours list;
     * moRlContactUs is the root whose background is set.
     */
    RelativeLayout moRlMon, moRlTue, moRlWed, moRlThu, moRlFri, moRlSat, moRlSun, moRlContactUs;

    /**
     * Created in the background task's onPreExecute and dismissed in its onPostExecute, so it
     * exists only while a background image loads.
     */
    ProgressDialog moProgress;
    /**
     * A single builder shared by both phone listeners; each tap resets the message and buttons
     * before show(), so only that tap's setup is shown.
     */
    AlertDialog.Builder moAlertDialog;
    SharedPreferenceManager moSharedPreferenceManager;
    ProfileManager moProfileManager;
    AppLayoutManager moAppLayoutManager;
    AppGlobal moAppGlobal;

    /**
     * Filled from the profile map in onCreate; any of them may be null when the map lacks the key,
     * so most readers check for null and empty before use.
     */
    String msSalonName, msDisplayPhone, msDialPhone, msAddress, msWebsite, msEmail, msLatitude, msLongitude, msBGColor, msLocation, msCity, msState, msZipcode;
    /**
     * msBGImageUrl is also passed on to the browser screens opened from here, together with
     * msBGColor.
     */
    String msAddress1,msAddress2, msBGImageUrl;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects feature
        // requests once content is added. The flag is compared with the exact string "true", so
        // any other value gives the no-title layout.
        if (msIsHeader.equals("true")) {
            requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.contact_us);

        // Every view lookup below depends on this call, which also applies the caption and content
        // colors and the fonts.
        initializeComponents();

        // Tab details supply the screen title, the background color and the background image URL
        // for the contact tab.
        HashMap<String, Object> loAppCurrentTab_Details = moAppLayoutManager.getCurrentTabDetails(this, Constants.MasterTabId.CONTACT_US.toString());
        String lsScreenTitle = (String) loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.NAME.toString());
        if (msIsHeader.equals("true")) {
            // The custom title layout is installed after setContentView, which pairs with the
            // FEATURE_CUSTOM_TITLE request made before it.
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);
            setHeader(this, getWindow().findViewById(R.id.rl_Header), (Button) findViewById(R.id.btnBack), (ImageButton) findViewById(R.id.ibtnRightSide), (Button) findViewById(R.id.btnRightSide), (TextView) findViewById(R.id.tvTitle), lsScreenTitle);
        } else {
            ((RelativeLayout) findViewById(R.id.rlHeader_contact)).setVisibility(View.VISIBLE);
            // Without a window title, the header container inside the layout is made visible and
            // filled with the same title.
            setNoHeader(this, (RelativeLayout) findViewById(R.id.rl_NoHeader), (Button) findViewById(R.id.btnBack_NoHeader), (ImageButton) findViewById(R.id.ibtnRightSide_NoHeader), (Button) findViewById(R.id.btnRightSide_NoHeader), (TextView) findViewById(R.id.tvTitle_NoHeader),
                    lsScreenTitle);
        }

        msBGImageUrl = (String) loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL.toString());
        msBGColor = (String) loAppCurrentTab_Details.get(Constants.FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR.toString());
        // A non-empty color wins over the image and must be a form Color.parseColor accepts, such
        // as #RRGGBB. An empty or missing color starts the async image load instead.
        if (msBGColor != null && !msBGColor.equals("")) {
            moRlContactUs.setBackgroundColor(Color.parseColor(msBGColor));
        } else {
            new setContactUsBgImg().execute();
        }

        // Profile values are read once here, and later taps use these copies.
        HashMap<String, Object> loProfile = moProfileManager.parseAppProfileResponse();

        msSalonName = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.NAME.toString());
        msAddress1 = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.ADDRESS_LINE1.toString());
        msAddress2 = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.ADDRESS_LINE2.toString());
        msDisplayPhone = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.DISPLAY_PHONE_NO.toString());
        msDialPhone = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.DIAL_PHONE_NO.toString());
        msWebsite = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.WEBSITE.toString());
        msEmail = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.EMAIL.toString());
        msLatitude = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.GPS_LATITUDE.toString());
        msLongitude = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.GPS_LONGITUDE.toString());
        msLocation = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.LOCATION.toString());
        msCity = (String) (loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.CITY.toString()));
        msState = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.STATE.toString());
        msZipcode = (String) loProfile.get(Constants.FILENAME.WebServiceResponse.AppProfile.ZIPCODE.toString());

        // The order matters: createAddress fills msAddress for setValue and for the directions
        // URL. setValue may hide the location row, and then setHoursOfOperationValues adjusts
        // padding and dividers depending on whether any hours exist. The last three calls only
        // attach click listeners.
        createAddress();
        setValue();
        setHoursOfOperationValues();
        dialAction();
        showEmailDialog();
        showWebsite();
    }

    private void initializeComponents() {

        moAlertDialog = new AlertDialog.Builder(this);
        moAppLayoutManager = new AppLayoutManager(this);
        moProfileManager = new ProfileManager(this);
        moSharedPreferenceManager = new SharedPreferenceManager(this);

        // All of these lookups need the contact_us layout that onCreate set just before.
        moTvName = (TextView) findViewById(R.id.tvName);
        moTvName_Value = (TextView) findViewById(R.id.tvName_Value);
        moTvAddress = (TextView) findViewById(R.id.tvAddress);
        moTvAddress_Value = (TextView) findViewById(R.id.tvAddress_Value);
        moTvPhone = (TextView) findViewById(R.id.tvPhone);
        moTvDisplayPhone_Value = (TextView) findViewById(R.id.tvDisplyPhone_Value);
        moTvDialPhone_Value = (TextView) findViewById(R.id.tvDialPhone_Value);
        moTvWebsite = (TextView) findViewById(R.id.tvWebsite);
        moTvWebsite_Value = (TextView) findViewById(R.id.tvWebsite_Value);
        moTvEmail = (TextView) findViewById(R.id.tvEmail);
        moTvEmail_Value = (TextView) findViewById(R.id.tvEmail_Value);

        moTvLocation = (TextView) findViewById(R.id.tvLocation);
        moTvLocation_Value = (TextView) findViewById(R.id.tvLocation_Value);

        moTvHoursOfOperation = (TextView) findViewById(R.id.tvHoursOfOperation);
        moTvMon = (TextView) findViewById(R.id.tvMon);
        moTvTue = (TextView) findViewById(R.id.tvTue);
        moTvWed = (TextView) findViewById(R.id.tvWed);
        moTvThu = (TextView) findViewById(R.id.tvThu);
        moTvFri = (TextView) findViewById(R.id.tvFri);
        moTvSat = (TextView) findViewById(R.id.tvSat);
        moTvSun = (TextView) findViewById(R.id.tvSun);

        moTvMon_Value = (TextView) findViewById(R.id.tvMon_Value);
        moTvTue_Value = (TextView) findViewById(R.id.tvTue_Value);
        moTvWed_Value = (TextView) findViewById(R.id.tvWed_Value);
        moTvThu_Value = (TextView) findViewById(R.id.tvThu_Value);
        moTvFri_Value = (TextView) findViewById(R.id.tvFri_Value);
        moTvSat_Value = (TextView) findViewById(R.id.tvSat_Value);
        moTvSun_Value = (TextView) findViewById(R.id.tvSun_Value);

        moRlMon = (RelativeLayout) findViewById(R.id.rlMon);
        moRlTue = (RelativeLayout) findViewById(R.id.rlTue);
        moRlWed = (RelativeLayout) findViewById(R.id.rlWed);
        moRlThu = (RelativeLayout) findViewById(R.id.rlThu);
        moRlFri = (RelativeLayout) findViewById(R.id.rlFri);
        moRlSat = (RelativeLayout) findViewById(R.id.rlSat);
        moRlSun = (RelativeLayout) findViewById(R.id.rlSun);

        moRlContactUs = (RelativeLayout) findViewById(R.id.rlContactUs);

        // setHoursOfOperationValues later makes visible only the days that appear in the hours
        // list.
        moRlMon.setVisibility(View.GONE);
        moRlTue.setVisibility(View.GONE);
        moRlWed.setVisibility(View.GONE);
        moRlThu.setVisibility(View.GONE);
        moRlFri.setVisibility(View.GONE);
        moRlSat.setVisibility(View.GONE);
        moRlSun.setVisibility(View.GONE);

        // Colors are applied here, before setValue runs. setValue's link color on the phone,
        // website, email and map views therefore replaces the content color set here.
        setTextColor();
    }

    private void setTextColor() {
        // Both colors come from stored layout settings and are parsed once per view, so each must
        // be a string that Color.parseColor accepts.
        String lsCaptionColor = moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.AppLayout.DETAIL_CAPTION_COLOR.toString());
        String lsContentColor = moSharedPreferenceManager.getFromSharedPreference(Constants.FILENAME.WebServiceResponse.AppLayout.DETAIL_CONTENT_COLOR.toString());

        // Captions, including each weekday label, take lsCaptionColor; values, including each
        // day's hours, take lsContentColor.
        moTvName.setTextColor(Color.parseColor(lsCaptionColor));
        moTvName_Value.setTextColor(Color.parseColor(lsContentColor));

        moTvAddress.setTextColor(Color.parseColor(lsCaptionColor));
        moTvAddress_Value.setTextColor(Color.parseColor(lsContentColor));

        moTvPhone.setTextColor(Color.parseColor(lsCaptionColor));
        moTvDisplayPhone_Value.setTextColor(Color.parseColor(lsContentColor));
        moTvDialPhone_Value.setTextColor(Color.parseColor(lsContentColor));

        moTvWebsite.setTextColor(Color.parseColor(lsCaptionColor));
        moTvWebsite_Value.setTextColor(Color.parseColor(lsContentColor));

        moTvEmail.setTextColor(Color.parseColor(lsCaptionColor));
        moTvEmail_Value.setTextColor(Color.parseColor(lsContentColor));

        moTvLocation.setTextColor(Color.parseColor(lsCaptionColor));
        moTvLocation_Value.setTextColor(Color.parseColor(lsContentColor));

        moTvHoursOfOperation.setTextColor(Color.parseColor(lsCaptionColor));
        moTvMon.setTextColor(Color.parseColor(lsCaptionColor));
        moTvTue.setTextColor(Color.parseColor(lsCaptionColor));
        moTvWed.setTextColor(Color.parseColor(lsCaptionColor));
        moTvThu.setTextColor(Color.parseColor(lsCaptionColor));
        moTvFri.setTextColor(Color.parseColor(lsCaptionColor));
        moTvSat.setTextColor(Color.parseColor(lsCaptionColor));
        moTvSun.setTextColor(Color.parseColor(lsCaptionColor));

        moTvMon_Value.setTextColor(Color.parseColor(lsContentColor));
        moTvTue_Value.setTextColor(Color.parseColor(lsContentColor));
        moTvWed_Value.setTextColor(Color.parseColor(lsContentColor));
        moTvThu_Value.setTextColor(Color.parseColor(lsContentColor));
        moTvFri_Value.setTextColor(Color.parseColor(lsContentColor));
        moTvSat_Value.setTextColor(Color.parseColor(lsContentColor));
        moTvSun_Value.setTextColor(Color.parseColor(lsContentColor));

        // Fonts are applied right after colors, so each view styled here gets both.
        setFont();
    }

    private void setFont() {
        // The application object is cast to AppGlobal, which supplies the bold and regular
        // typefaces.
        moAppGlobal = (AppGlobal) getApplicationContext();

        // Bold for captions and regular for values, the same split as the colors.
        moTvName.setTypeface(moAppGlobal.getBoldTextFont());
        moTvName_Value.setTypeface(moAppGlobal.getTextFont());

        moTvAddress.setTypeface(moAppGlobal.getBoldTextFont());
        moTvAddress_Value.setTypeface(moAppGlobal.getTextFont());

        moTvPhone.setTypeface(moAppGlobal.getBoldTextFont());
        moTvDisplayPhone_Value.setTypeface(moAppGlobal.getTextFont());
        moTvDialPhone_Value.setTypeface(moAppGlobal.getTextFont());

        moTvWebsite.setTypeface(moAppGlobal.getBoldTextFont());
        moTvWebsite_Value.setTypeface(moAppGlobal.getTextFont());

        moTvEmail.setTypeface(moAppGlobal.getBoldTextFont());
        moTvEmail_Value.setTypeface(moAppGlobal.getTextFont());

        moTvLocation.setTypeface(moAppGlobal.getBoldTextFont());
        moTvLocation_Value.setTypeface(moAppGlobal.getTextFont());

        moTvHoursOfOperation.setTypeface(moAppGlobal.getBoldTextFont());
        moTvMon.setTypeface(moAppGlobal.getBoldTextFont());
        moTvTue.setTypeface(moAppGlobal.getBoldTextFont());
        moTvWed.setTypeface(moAppGlobal.getBoldTextFont());
        moTvThu.setTypeface(moAppGlobal.getBoldTextFont());
        moTvFri.setTypeface(moAppGlobal.getBoldTextFont());
        moTvSat.setTypeface(moAppGlobal.getBoldTextFont());
        moTvSun.setTypeface(moAppGlobal.getBoldTextFont());

        moTvMon_Value.setTypeface(moAppGlobal.getTextFont());
        moTvTue_Value.setTypeface(moAppGlobal.getTextFont());
        moTvWed_Value.setTypeface(moAppGlobal.getTextFont());
        moTvThu_Value.setTypeface(moAppGlobal.getTextFont());
        moTvFri_Value.setTypeface(moAppGlobal.getTextFont());
        moTvSat_Value.setTypeface(moAppGlobal.getTextFont());
        moTvSun_Value.setTypeface(moAppGlobal.getTextFont());
    }

    /**
     * Both phone views open the same confirm-then-call flow. The number prefers msDialPhone and
     * falls back to msDisplayPhone, so with display "(555) 010-0000" and dial "5550100000" the
     * call goes to 5550100000.
     */
    private void dialAction() {
        moTvDialPhone_Value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String lsDialNumber;
                if (msDialPhone != null && !msDialPhone.equals("")) {
                    lsDialNumber = msDialPhone;
                } else {
                    lsDialNumber = msDisplayPhone;
                }

                // Without a SIM the dialog only shows Constants.NO_SIM_CARD_MSG with an OK button,
                // and no call intent is built.
                boolean lbIsReady = Common.isSimCardAvailable(ContactUs.this);
                if (lbIsReady) {
                    // setCancelable(false) means the dialog closes only through a button. Cancel's
                    // handler is empty because pressing a button already dismisses the dialog.
                    moAlertDialog.setMessage(lsDialNumber).setCancelable(false)
                            .setPositiveButton("Call", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // ACTION_CALL starts the call directly instead of opening the
                                    // dialer, and Android requires the CALL_PHONE permission for
                                    // it.
                                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                                    // For example, lsDialNumber 5550100000 gives the URI
                                    // tel:5550100000.
                                    callIntent.setData(Uri.parse("tel:" + lsDialNumber));
                                    startActivity(callIntent);
                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                } else {
                    moAlertDialog.setMessage(Constants.NO_SIM_CARD_MSG).setCancelable(false)
                            .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                }
            }
        });

        // Same flow as above, attached to the display-number view, which setValue hides when there
        // is no display number.
        moTvDisplayPhone_Value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String lsDialNumber;
                if (msDialPhone != null && !msDialPhone.equals("")) {
                    lsDialNumber = msDialPhone;
                } else {
                    lsDialNumber = msDisplayPhone;
                }

                boolean lbIsReady = Common.isSimCardAvailable(ContactUs.this);
                if (lbIsReady) {
                    moAlertDialog.setMessage(lsDialNumber).setCancelable(false)
                            .setPositiveButton("Call", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                                    callIntent.setData(Uri.parse("tel:" + lsDialNumber));
                                    startActivity(callIntent);
                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                } else {
                    moAlertDialog.setMessage(Constants.NO_SIM_CARD_MSG).setCancelable(false)
                            .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                }

            }
        });
    }

    /**
     * Tapping the email value opens a chooser for a send intent addressed to msEmail.
     */
    protected void showEmailDialog() {
        moTvEmail_Value.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent loEmailIntent = new Intent(android.content.Intent.ACTION_SEND);
                // The "plain/text" type and a one-element EXTRA_EMAIL array pre-fill the
                // recipient. The chooser titled "Send email" lets the user pick any app that
                // handles the intent.
                loEmailIntent.setType("plain/text");
                loEmailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{msEmail});
                startActivity(Intent.createChooser(loEmailIntent, "Send email"));
            }
        });
    }

    /**
     * Tapping the website opens the in-app Custom_Browser with the website URL.
     */
    private void showWebsite() {
        moTvWebsite_Value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String lsWebSite;
                if (msWebsite.toLowerCase().startsWith("http://") || msWebsite.toLowerCase().startsWith("https://")) {
                    lsWebSite = msWebsite;
                } else {
                    lsWebSite = "http://" + msWebsite;
                }

                Intent loIntent = new Intent(ContactUs.this, Custom_Browser.class);
                // The browser gets the website tab id, a fixed title, and this screen's background
                // color and image so its look matches.
                loIntent.putExtra(Constants.CustomBrowser.MASTER_TAB_ID.toString(), Constants.MasterTabId.SALON_WEBSITE.toString());
                loIntent.putExtra(Constants.CustomBrowser.SCREEN_TITLE.toString(), "Website");
                loIntent.putExtra(Constants.CustomBrowser.BG_COLOR.toString(), msBGColor);
                loIntent.putExtra(Constants.CustomBrowser.BG_IMG_URL.toString(), msBGImageUrl);
                loIntent.putExtra(Constants.CustomBrowser.URL.toString(),lsWebSite);
                startActivity(loIntent);
            }
        });
    }

    private void createAddress(){
        msAddress = "";
        if(msAddress1 != null && !msAddress1.equals(""))
            msAddress = msAddress1;

        if(msAddress2 != null && !msAddress2.equals(""))
            msAddress += (msAddress.equals("") ? "" : ", ") + msAddress2;

        if(msCity != null && !msCity.equals(""))
            msAddress += (msAddress.equals("") ? "" : ", ") + msCity;

        if(msState != null && !msState.equals(""))
            msAddress += (msAddress.equals("") ? "" : ", ") + msState;

        if(msZipcode != null && !msZipcode.equals(""))
            msAddress += (msAddress.equals("") ? "" : ", ") + msZipcode;
    }

    /**
     * Fills the value views. Phone, website, email and map text get BLUE_LINK_COLOR to mark them
     * as tappable.
     */
    private void setValue() {
        moTvName_Value.setText(msSalonName);
        moTvAddress_Value.setText(msAddress);

        SpannableString loSpanString;
        // When a display number exists, it is shown in the dial view. Otherwise the display view
        // is hidden and the dial number is shown instead, in the same link color.
        if (msDisplayPhone != null && !msDisplayPhone.equals("")) {
            loSpanString = new SpannableString(msDisplayPhone);
            moTvDialPhone_Value.setText(loSpanString);
            moTvDialPhone_Value.setTextColor(Color.parseColor(Constants.BLUE_LINK_COLOR));
        } else {
            moTvDisplayPhone_Value.setVisibility(View.GONE);
            loSpanString = new SpannableString(msDialPhone);
            moTvDialPhone_Value.setText(loSpanString);
            moTvDialPhone_Value.setTextColor(Color.parseColor(Constants.BLUE_LINK_COLOR));
        }

        loSpanString = new SpannableString(msWebsite);
        moTvWebsite_Value.setText(loSpanString);
        moTvWebsite_Value.setTextColor(Color.parseColor(Constants.BLUE_LINK_COLOR));

        loSpanString = new SpannableString(msEmail);
        moTvEmail_Value.setText(loSpanString);
        moTvEmail_Value.setTextColor(Color.parseColor(Constants.BLUE_LINK_COLOR));

        // Location text wins and is shown plain, with no click listener. Coordinates are used only
        // when that text is empty and both latitude and longitude are present.
        if (msLocation != null && !msLocation.equals("")) {
            moTvLocation_Value.setText(msLocation);
        } else if ((msLatitude != null && !msLatitude.equals("")) && (msLongitude != null && !msLongitude.equals(""))) {
            // Example: latitude 40.1 and longitude -88.2 display as the maps host followed by
            // /?q=40.1,-88.2.
            String lsLocation = "maps.google.com/?q=" + msLatitude + "," + msLongitude;

            loSpanString = new SpannableString(lsLocation);
            moTvLocation_Value.setText(loSpanString);
            moTvLocation_Value.setTextColor(Color.parseColor(Constants.BLUE_LINK_COLOR));
            setLocationClick();
        } else {
            // With neither location text nor both coordinates, the location caption, value and
            // divider are all hidden.
            findViewById(R.id.divider_Location).setVisibility(View.GONE);
            moTvLocation_Value.setVisibility(View.GONE);
            moTvLocation.setVisibility(View.GONE);
        }
    }

    /**
     * Wired only when coordinates are shown. A tap opens Custom_Browser for directions, with the
     * contact tab id and the "isForDirection" extra.
     */
    private void setLocationClick() {
        moTvLocation_Value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent loCustomBrowserIntent = new Intent(ContactUs.this, Custom_Browser.class);
                loCustomBrowserIntent.putExtra(Constants.CustomBrowser.MASTER_TAB_ID.toString(), Constants.MasterTabId.CONTACT_US.toString());
                loCustomBrowserIntent.putExtra(Constants.CustomBrowser.SCREEN_TITLE.toString(), "Directions");
                loCustomBrowserIntent.putExtra(Constants.CustomBrowser.BG_COLOR.toString(), msBGColor);
                loCustomBrowserIntent.putExtra(Constants.CustomBrowser.BG_IMG_URL.toString(), msBGImageUrl);
                loCustomBrowserIntent.putExtra(Constants.CustomBrowser.URL.toString(), "http://maps.google.com/?q=" + Uri.encode(msAddress) + "@" + msLatitude + "," + msLongitude);
                loCustomBrowserIntent.putExtra("isForDirection", true);
                startActivity(loCustomBrowserIntent);
            }
        });
    }

    /**
     * Shows one row per day found in the parsed hours list. Days missing from the list keep the
     * hidden state set in initializeComponents.
     */
    private void setHoursOfOperationValues() {

        ArrayList<HashMap<String, Object>> loHoursOfOperationList = moProfileManager.parseHoursOfOperation();

        // With no hours, the hours caption and the location divider are hidden, and the location
        // views get a 5 px bottom padding so the section ends at that row.
        if (loHoursOfOperationList.size() == 0) {
            moTvLocation.setPadding(moTvLocation.getPaddingLeft(), moTvLocation.getPaddingTop(), moTvLocation.getPaddingRight(), 5);
            moTvLocation_Value.setPadding(moTvLocation_Value.getPaddingLeft(), moTvLocation_Value.getPaddingTop(), moTvLocation_Value.getPaddingRight(), 5);
            moTvHoursOfOperation.setVisibility(View.GONE);
            findViewById(R.id.divider_Location).setVisibility(View.GONE);

            // If there is also no location text and no coordinate at all, email becomes the last
            // row: it gets the 5 px bottom padding and its divider is hidden.
            if (((msLocation == null || msLocation.equals("")) && (msLongitude == null || msLongitude.equals(""))) && (msLatitude == null || msLatitude.equals(""))) {
                moTvEmail.setPadding(moTvEmail.getPaddingLeft(), moTvEmail.getPaddingTop(), moTvEmail.getPaddingRight(), 5);
                moTvEmail_Value.setPadding(moTvEmail_Value.getPaddingLeft(), moTvEmail_Value.getPaddingTop(), moTvEmail_Value.getPaddingRight(), 5);
                findViewById(R.id.divider_Email).setVisibility(View.GONE);
            }
        }

        // An empty list skips this loop entirely.
        for (int i = 0; i < loHoursOfOperationList.size(); i++) {

            HashMap<String, Object> loHoursOfOperation = loHoursOfOperationList.get(i);

            String lsDay = (String) loHoursOfOperation.get(Constants.FILENAME.WebServiceResponse.AppProfile.DAY.toString());
            String lsOpeningHours = (String) loHoursOfOperation.get(Constants.FILENAME.WebServiceResponse.AppProfile.OPENING_HOUR.toString());
            String lsClosingHours = (String) loHoursOfOperation.get(Constants.FILENAME.WebServiceResponse.AppProfile.CLOSING_HOUR.toString());
            String lsIsOpen = (String) loHoursOfOperation.get(Constants.FILENAME.WebServiceResponse.AppProfile.ISOPEN.toString());

            // Day names must match "Mon" through "Sun" exactly, and any other value is ignored. If
            // a day appears twice, the later entry's text replaces the earlier one.
            if (lsDay.equals("Mon")) {
                moRlMon.setVisibility(View.VISIBLE);
                // Only the string "false" means closed. Any other value, such as "true", shows the
                // hours as "<opening> to <closing>", for example "9:00 AM to 6:00 PM".
                if (lsIsOpen.equals("false")) {
                    moTvMon_Value.setText("Closed");
                } else {
                    moTvMon_Value.setText(lsOpeningHours + " to " + lsClosingHours);
                }
            } else if (lsDay.equals("Tue")) {
                moRlTue.setVisibility(View.VISIBLE);
                if (lsIsOpen.equals("false")) {
                    moTvTue_Value.setText("Closed");
                } else {
                    moTvTue_Value.setText(lsOpeningHours + " to " + lsClosingHours);
                }
            } else if (lsDay.equals("Wed")) {
                moRlWed.setVisibility(View.VISIBLE);
                if (lsIsOpen.equals("false")) {
                    moTvWed_Value.setText("Closed");
                } else {
                    moTvWed_Value.setText(lsOpeningHours + " to " + lsClosingHours);
                }
            } else if (lsDay.equals("Thu")) {
                moRlThu.setVisibility(View.VISIBLE);
                if (lsIsOpen.equals("false")) {
                    moTvThu_Value.setText("Closed");
                } else {
                    moTvThu_Value.setText(lsOpeningHours + " to " + lsClosingHours);
                }
            } else if (lsDay.equals("Fri")) {
                moRlFri.setVisibility(View.VISIBLE);
                if (lsIsOpen.equals("false")) {
                    moTvFri_Value.setText("Closed");
                } else {
                    moTvFri_Value.setText(lsOpeningHours + " to " + lsClosingHours);
                }
            } else if (lsDay.equals("Sat")) {
                moRlSat.setVisibility(View.VISIBLE);
                if (lsIsOpen.equals("false")) {
                    moTvSat_Value.setText("Closed");
                } else {
                    moTvSat_Value.setText(lsOpeningHours + " to " + lsClosingHours);
                }
            } else if (lsDay.equals("Sun")) {
                moRlSun.setVisibility(View.VISIBLE);
                if (lsIsOpen.equals("false")) {
                    moTvSun_Value.setText("Closed");
                } else {
                    moTvSun_Value.setText(lsOpeningHours + " to " + lsClosingHours);
                }
            }
        }
    }

    // Loads the screen background image off the UI thread, falling back to white.
    private class setContactUsBgImg extends AsyncTask<String, Integer, Drawable> {
        @Override
        protected void onPreExecute() {
            // The spinner can't be cancelled, so it stays until onPostExecute dismisses it.
            moProgress = new ProgressDialog(ContactUs.this);
            moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            moProgress.setMessage("Loading...");
            moProgress.setCancelable(false);
            moProgress.show();
        }

        @Override
        protected Drawable doInBackground(String... fsParams) {
            // Runs off the UI thread and ignores the execute parameters. The URL comes from
            // msBGImageUrl, which onCreate sets before execute is called.
            return Common.getBgImageDrawable(ContactUs.this, msBGImageUrl, Constants.MasterTabId.CONTACT_US.toString());
        }

        @Override
        protected void onPostExecute(Drawable foBgImgDrawable) {
            // Runs on the UI thread, so the view can be changed here; the spinner is dismissed
            // after either branch.
            if (foBgImgDrawable != null) {
                moRlContactUs.setBackgroundDrawable(foBgImgDrawable);
            } else {
                moRlContactUs.setBackgroundColor(Color.WHITE);
            }

            moProgress.dismiss();

        }
    }
}
