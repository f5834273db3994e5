/*
 * Shows the product and services catalogue as up to two tabs: a category list and a flat product
 * list. onCreate sets up the header and then takes one of two paths. If a background colour is
 * configured it loads the list straight away; otherwise it first runs setProductAndServicesBgImg,
 * whose onPostExecute starts the list load. getAppProducts fetches from the server only when the
 * tab is flagged as updated, always parses the response map, and hands it to setLayout. setLayout
 * stores the three lists in fields that the tab factories and both adapters read, so it must run
 * before any tab content is created. Row clicks pass the chosen data as Intent extras to the
 * subcategory, special-items or details activity.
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
import android.view.View.OnClickListener;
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
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import app.ralbetia.guysgrooming.R;
import app.ralbetia.interfaces.Constants;
import app.ralbetia.interfaces.Constants.FILENAME;
import app.ralbetia.managers.Common;
import app.ralbetia.managers.ProductAndServiceManager;
import app.ralbetia.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity displays product & services category & sub category wise.
 */
public class ProductAndServices extends ParentActivity {
    /**
     * Indicator text for the first tab. It is public static and not final, so any code can
     * reassign it before setLayout runs.
     */
    public static String CATEGORIES = "Categories";
    /**
     * Indicator text for the second tab, copied from Constants when the class loads.
     */
    public static String PRODUCT_AND_SERVICES = Constants.PRODUCT_AND_SERVICES_ITEM_TITLE;

    /**
     * Tag used by every Log call in this activity and its inner classes.
     */
    String TAG = "Product&Services";

    /**
     * Root layout whose background gets either the configured colour or the downloaded image,
     * never both.
     */
    LinearLayout moLlBG_ProductAndServices;

    private ListView moLvProductList;
    private ListView moLvCategoryList;
    private TabHost moTabHost;

    /**
     * The three lists stay null until setLayout runs, and the adapters and tab content factories
     * depend on them being set.
     */
    ArrayList<HashMap<String, Object>> moCategoryList;
    /**
     * A non-empty special list makes CategoryAdapter add a synthetic "Special" row at position 0
     * and shift every real category down by one.
     */
    ArrayList<HashMap<String, Object>> moSpecialCatList;
    /**
     * Products shown directly in the second tab, without going through a category.
     */
    ArrayList<HashMap<String, Object>> moOuterProductList;

    /**
     * Holds the latest parsed response written by getAppProducts.doInBackground; the same map is
     * also passed to onPostExecute.
     */
    HashMap<String, Object> moProductList;

    /**
     * Does both the network fetch and the parsing for this screen; created in
     * initializeComponents.
     */
    ProductAndServiceManager moProductAndServices;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which is why this check comes
        // before the layout is set.
        if (msIsHeader.equals("true")) {
            requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.product_services_category);
        initializeComponents();
        // This one map supplies the screen title, the background image URL and the background
        // colour used below.
        HashMap<String, Object> loAppCurrentTab_Details = moAppLayoutManager.getCurrentTabDetails(ProductAndServices.this, Constants.MasterTabId.PRODUCT_AND_SERVICES.toString());
        String lsScreenTitle = (String) loAppCurrentTab_Details.get(FILENAME.WebServiceResponse.AppTabs.NAME.toString());
        if (msIsHeader.equals("true")) {
            // The custom title layout can only be installed after setContentView when
            // FEATURE_CUSTOM_TITLE was requested above.
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);
            setHeader(ProductAndServices.this, getWindow().findViewById(R.id.rl_Header), (Button) findViewById(R.id.btnBack), (ImageButton) findViewById(R.id.ibtnRightSide), (Button) findViewById(R.id.btnRightSide), (TextView) findViewById(R.id.tvTitle), lsScreenTitle);
        } else {
            ((RelativeLayout) findViewById(R.id.rlHeader_ProductAndServices)).setVisibility(View.VISIBLE);
            // Without a window title, the header inside the layout is made visible and filled in
            // instead.
            setNoHeader(ProductAndServices.this, (RelativeLayout) findViewById(R.id.rl_NoHeader), (Button) findViewById(R.id.btnBack_NoHeader), (ImageButton) findViewById(R.id.ibtnRightSide_NoHeader),
                    (Button) findViewById(R.id.btnRightSide_NoHeader), (TextView) findViewById(R.id.tvTitle_NoHeader), lsScreenTitle);
        }

        // Set BG Image
        msBGImageUrl = (String) loAppCurrentTab_Details.get(FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_IMAGE_URL.toString());
        // A non-empty colour wins over the image URL; the image is only fetched when no colour is
        // given.
        msBGColor = (String) loAppCurrentTab_Details.get(FILENAME.WebServiceResponse.AppTabs.SCREEN_BG_COLOR.toString());

        // Each branch triggers the product load exactly once. The colour path calls getProductList
        // directly, while the image path calls it from the task's onPostExecute, so the background
        // is applied before the list loads.
        if (msBGColor != null && !msBGColor.equals("")) {
            //set BG Color
            moLlBG_ProductAndServices.setBackgroundColor(Color.parseColor(msBGColor));
            getProductList();
        } else {
            // Check whether server has sent a Background image or not & Accordingly set the background
            new setProductAndServicesBgImg().execute();
        }
    }

    /**
     * Must run after setContentView because it looks views up by id. It also creates the manager
     * that getAppProducts needs.
     */
    private void initializeComponents() {

        moProductAndServices = new ProductAndServiceManager(this);

        moLlBG_ProductAndServices = (LinearLayout) findViewById(R.id.llBG_ProductAndServices);
        moComingSoonText = (TextView) findViewById(R.id.tvCommingSoon_ProductServices);
        moComingSoonText.setTypeface(moAppGlobal.getBoldTextFont());
    }

    /**
     * Each call starts a new AsyncTask instance, because an AsyncTask can be executed only once.
     */
    private void getProductList() {
        new getAppProducts().execute();
    }

    /**
     * Expects the map to hold all three lists under the manager's keys. Tabs are added only for
     * non-empty data, so the tab count is 0, 1 or 2, and setSelectedTab styles the tabs based on
     * that count.
     */
    private void setLayout(HashMap<String, Object> foAppProductList) {
        moTabHost = (TabHost) findViewById(R.id.tabhost);
        // setup() is required before adding tabs when the TabHost is found with findViewById
        // rather than hosted by a TabActivity.
        moTabHost.setup();

        moCategoryList = (ArrayList<HashMap<String, Object>>) foAppProductList.get(ProductAndServiceManager.CATEGORY_LIST);
        moSpecialCatList = (ArrayList<HashMap<String, Object>>) foAppProductList.get(ProductAndServiceManager.SPECIAL_LIST);
        moOuterProductList = (ArrayList<HashMap<String, Object>>) foAppProductList.get(ProductAndServiceManager.APP_PRODUCT_LIST);

        Log.i(TAG, "Category count:" + moCategoryList.size());
        Log.i(TAG, "Special Product count:" + moSpecialCatList.size());
        Log.i(TAG, "Outer Product count:" + moOuterProductList.size());

        // Specials appear as the first row of the category list, so the category tab is added even
        // when there are no categories. For example, 0 categories and 3 specials gives a tab with
        // a single "Special" row.
        if (moCategoryList.size() != 0 || moSpecialCatList.size() != 0) {
            // The list is created in code rather than inflated; zero divider, no fading edge and a
            // transparent cache hint let the screen background show through.
            moLvCategoryList = new ListView(ProductAndServices.this);
            moLvCategoryList.setDividerHeight(0);
            moLvCategoryList.setFadingEdgeLength(0);
            moLvCategoryList.setCacheColorHint(Color.TRANSPARENT);
            moLvCategoryList.setBackgroundColor(Color.TRANSPARENT);


            TabSpec ts1 = moTabHost.newTabSpec("TAB_1");
            ts1.setIndicator(CATEGORIES);

            // TabHost calls the factory lazily, when the tab content is first needed, so the
            // adapter is attached at that point and not here.
            ts1.setContent(new TabContentFactory() {

                public View createTabContent(String tag) {
                    Log.i(TAG, "Tab1 clicked");
                    moLvCategoryList.setAdapter(new CategoryAdapter(moCategoryList));
                    return moLvCategoryList;
                }
            });

            moTabHost.addTab(ts1);
        }

        // If the category tab was skipped, this tab becomes index 0, so tab ids are not tied to
        // positions.
        if (moOuterProductList.size() != 0) {
            moLvProductList = new ListView(ProductAndServices.this);
            moLvProductList.setDividerHeight(0);
            moLvProductList.setFadingEdgeLength(0);
            moLvProductList.setCacheColorHint(Color.TRANSPARENT);
            moLvProductList.setBackgroundColor(Color.TRANSPARENT);

            TabSpec ts2 = moTabHost.newTabSpec("TAB_2");
            ts2.setIndicator(PRODUCT_AND_SERVICES);
            ts2.setContent(new TabContentFactory() {

                public View createTabContent(String tag) {
                    Log.i(TAG, "Tab2 clicked");
                    moLvProductList.setAdapter(new ProductAdapter(moOuterProductList));
                    return moLvProductList;
                }
            });

            moTabHost.addTab(ts2);


        }

        // Styles the tab that starts selected; the listener below restyles the tabs after every
        // switch.
        setSelectedTab();


        moTabHost.setOnTabChangedListener(new OnTabChangeListener() {

            public void onTabChanged(String tabId) {

                setSelectedTab();

            }
        });

    }

    /**
     * Chooses styling by tab count. With two tabs, each uses the sub-menu colours and the current
     * one is highlighted; with one tab, the section-bar colours are used; with none, the TabHost
     * is hidden and the coming-soon text is shown.
     */
    private void setSelectedTab() {
        Log.i(TAG, "Select tab id:" + moTabHost.getTabWidget().getChildAt(0));
        Log.i(TAG, "Total child:" + moTabHost.getTabWidget().getChildCount());

        int liTab = moTabHost.getCurrentTab();
        Log.i(TAG, "Select tab id:" + liTab);


        if (moTabHost.getTabWidget().getChildCount() > 0) {
            if (moTabHost.getTabWidget().getChildCount() == 2) {
                for (int i = 0; i < moTabHost.getTabWidget().getChildCount(); i++) {

                    // Every tab is first reset to the unselected colours, so the tab that was
                    // previously selected loses its highlight before the current one is
                    // recoloured.
                    moTabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor(msSubMenuBGColor)); // unselected
                    TextView tv = (TextView) moTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title); //Unselected Tabs
                    tv.setGravity(Gravity.CENTER);
                    // Multi-line titles let longer indicator labels wrap inside the tab rather
                    // than being cut off to one line.
                    tv.setSingleLine(false);
                    Log.i(TAG, "Top padding: " + Common.convertDpToPixel(Constants.SEGMENT_TOP_PADDING, ProductAndServices.this));
                    tv.setPadding(0, Common.convertDpToPixel(Constants.SEGMENT_TOP_PADDING, ProductAndServices.this), 0, Common.convertDpToPixel(Constants.SEGMENT_BOTTOM_PADDING, ProductAndServices.this));
                    tv.setTextColor(Color.parseColor(msSubMenuForeColor));
                    tv.setTypeface(moAppGlobal.getBoldTextFont());
                }

                // Overrides the reset above for the current tab only; this order is needed, or the
                // loop would wipe the highlight.
                moTabHost.getTabWidget().getChildAt(moTabHost.getCurrentTab()).setBackgroundColor(Color.parseColor(msSubMenuSelectedBGColor)); // selected
                TextView tv = (TextView) moTabHost.getTabWidget().getChildAt(moTabHost.getCurrentTab()).findViewById(android.R.id.title); //for Selected Tab
                tv.setPadding(0, Common.convertDpToPixel(Constants.SEGMENT_TOP_PADDING, ProductAndServices.this), 0, Common.convertDpToPixel(Constants.SEGMENT_BOTTOM_PADDING, ProductAndServices.this));
                tv.setTypeface(moAppGlobal.getBoldTextFont());
                tv.setTextColor(Color.parseColor(msSubMenuSelectedForeColor));

            } else {
                // A lone tab has no unselected sibling to contrast with, so it gets the
                // section-bar colours instead of the selected sub-menu colours.
                moTabHost.getTabWidget().getChildAt(moTabHost.getCurrentTab()).setBackgroundColor(Color.parseColor(msSectionBarBGColor));
                TextView tv = (TextView) moTabHost.getTabWidget().getChildAt(moTabHost.getCurrentTab()).findViewById(android.R.id.title); // for apps with 1 tab
                tv.setPadding(0, Common.convertDpToPixel(Constants.SEGMENT_TOP_PADDING, ProductAndServices.this), 0, Common.convertDpToPixel(Constants.SEGMENT_BOTTOM_PADDING, ProductAndServices.this));
                tv.setTypeface(moAppGlobal.getBoldTextFont());
                tv.setTextColor(Color.parseColor(msSectionBarForeColor));

            }
        } else {
            // INVISIBLE keeps the TabHost's layout space, and the coming-soon text is shown in its
            // place.
            moTabHost.setVisibility(View.INVISIBLE);
            moComingSoonText.setVisibility(View.VISIBLE);
            if (msCaptionColor != null && !msCaptionColor.equals("")) {
                moComingSoonText.setTextColor(Color.parseColor(msCaptionColor));
                moComingSoonText.setTextSize(Constants.COMING_SOON_FONT_SIZE);
            }
        }
    }

    /**
     * Category rows are offset by one when specials exist. For example, with 2 categories and some
     * specials, getCount returns 3, position 0 is "Special", and position 2 maps to moCategoryList
     * index 1.
     */
    public class CategoryAdapter extends BaseAdapter {

        /**
         * Shared by getView and the click handlers and overwritten on each use, so it only means
         * the category of the most recent call.
         */
        HashMap<String, Object> loCategory = null;
        /**
         * This field shadows the activity's moCategoryList, so the adapter reads the list it was
         * given. The special-row checks, however, read the activity's moSpecialCatList.
         */
        ArrayList<HashMap<String, Object>> moCategoryList;

        /**
         * Constructor of adapter
         *
         * @param foCategoryList categories to display
         */
        public CategoryAdapter(ArrayList<HashMap<String, Object>> foCategoryList) {
            this.moCategoryList = foCategoryList;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            String lsCategoryName;

            // A fresh row is inflated on every call and the recycled view is ignored, so no state
            // carries over between rows.
            view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_category, null);
            TextView loTvCategory = (TextView) view.findViewById(R.id.tvCategory);
            loTvCategory.setTypeface(moAppGlobal.getBoldTextFont());

            // Position 0 has no entry in moCategoryList when specials exist, so its label is the
            // literal "Special".
            if (moSpecialCatList.size() > 0) {
                if (position != 0) {
                    loCategory = moCategoryList.get(position - 1);
                    lsCategoryName = (String) loCategory.get(FILENAME.WebServiceResponse.ProductAndServices.APP_CATEGORY_NAME.toString());
                } else {
                    lsCategoryName = "Special";
                }

            } else {
                loCategory = moCategoryList.get(position);
                lsCategoryName = (String) loCategory.get(FILENAME.WebServiceResponse.ProductAndServices.APP_CATEGORY_NAME.toString());
            }

            view.setClickable(true);
            view.setBackgroundColor(Color.TRANSPARENT);
            // Even positions (0, 2, …) use getListItemStyle(true) with msOddForecolor, and odd
            // positions use the other pair. The counting includes the Special row.
            if ((position % 2) == 0) {
                view.setBackgroundDrawable(ProductAndServices.getListItemStyle(true));
                loTvCategory.setTextColor(Color.parseColor(msOddForecolor));
            } else {
                view.setBackgroundDrawable(ProductAndServices.getListItemStyle(false));
                loTvCategory.setTextColor(Color.parseColor(msEvenForecolor));
            }
            loTvCategory.setText(lsCategoryName);
            // The click handler captures position as final and repeats the same offset logic as
            // getView, so it opens the row that was displayed.
            view.setOnClickListener(new OnClickListener() {

                public void onClick(View clickedView) {
                    Log.i(TAG, "Selected Position:" + position);
                    if (moSpecialCatList.size() > 0) {
                        if (position == 0) {
                            Log.i(TAG, "Special Product count:" + moSpecialCatList.size());
                            // The whole special list is passed as the product-list extra, and the
                            // title extra is the literal "Special".
                            Intent loIntent = new Intent(ProductAndServices.this, ProductAndServices_Special_Items.class);
                            loIntent.putExtra(ProductAndServiceManager.APP_PRODUCT_LIST, moSpecialCatList);
                            loIntent.putExtra(FILENAME.WebServiceResponse.ProductAndServices.SUB_CATEGORY_NAME.toString(), "Special");
                            startActivity(loIntent);
                        } else {
                            loCategory = moCategoryList.get(position - 1);
                            String lsCatName = (String) loCategory.get(FILENAME.WebServiceResponse.ProductAndServices.APP_CATEGORY_NAME.toString());
                            ArrayList<HashMap<String, Object>> loSubcategory = (ArrayList<HashMap<String, Object>>) moCategoryList.get(position - 1).get(ProductAndServiceManager.APP_SUBCAT_LIST);
                            ArrayList<HashMap<String, Object>> loProductList = (ArrayList<HashMap<String, Object>>) moCategoryList.get(position - 1).get(ProductAndServiceManager.APP_PRODUCT_LIST);
                            // Missing subcategory or product lists are replaced with empty ones,
                            // so the subcategory screen always receives both extras and the size
                            // logs below can run.
                            if (loSubcategory == null) {
                                loSubcategory = new ArrayList<HashMap<String, Object>>();
                            }
                            if (loProductList == null) {
                                loProductList = new ArrayList<HashMap<String, Object>>();
                            }
                            Intent loIntent = new Intent(ProductAndServices.this, ProductAndServices_Subcategory.class);
                            loIntent.putExtra(ProductAndServiceManager.APP_SUBCAT_LIST, loSubcategory);
                            loIntent.putExtra(ProductAndServiceManager.APP_PRODUCT_LIST, loProductList);
                            loIntent.putExtra(FILENAME.WebServiceResponse.ProductAndServices.APP_CATEGORY_NAME.toString(), lsCatName);
                            startActivity(loIntent);
                            // The counts are logged after startActivity; they describe what was
                            // sent.
                            Log.i(TAG, "SubCat count:" + loSubcategory.size());
                            Log.i(TAG, "ProductList count:" + loProductList.size());
                        }
                    } else {
                        // With no specials, position maps straight to the category index, with no
                        // shift.
                        loCategory = moCategoryList.get(position);
                        String lsCatName = (String) loCategory.get(FILENAME.WebServiceResponse.ProductAndServices.APP_CATEGORY_NAME.toString());
                        ArrayList<HashMap<String, Object>> loSubcategory = (ArrayList<HashMap<String, Object>>) moCategoryList.get(position).get(ProductAndServiceManager.APP_SUBCAT_LIST);
                        ArrayList<HashMap<String, Object>> loProductList = (ArrayList<HashMap<String, Object>>) moCategoryList.get(position).get(ProductAndServiceManager.APP_PRODUCT_LIST);
                        if (loSubcategory == null) {
                            loSubcategory = new ArrayList<HashMap<String, Object>>();
                        }
                        if (loProductList == null) {
                            loProductList = new ArrayList<HashMap<String, Object>>();
                        }
                        Intent loIntent = new Intent(ProductAndServices.this, ProductAndServices_Subcategory.class);
                        loIntent.putExtra(ProductAndServiceManager.APP_SUBCAT_LIST, loSubcategory);
                        loIntent.putExtra(ProductAndServiceManager.APP_PRODUCT_LIST, loProductList);
                        loIntent.putExtra(FILENAME.WebServiceResponse.ProductAndServices.APP_CATEGORY_NAME.toString(), lsCatName);
                        startActivity(loIntent);
                        Log.i(TAG, "SubCat count:" + loSubcategory.size());
                        Log.i(TAG, "ProductList count:" + loProductList.size());
                    }
                }
            });
            return view;
        }

        /**
         * Returns null for the synthetic Special row, since it has no backing map; otherwise it
         * applies the same minus-one shift as getView.
         */
        public Object getItem(int position) {

            if (position == 0 && moSpecialCatList.size() > 0) {
                return null;
            }else {
                return moCategoryList.get(moSpecialCatList.size() > 0 ? position - 1 : position);
            }

        }

        /**
         * Adds one for the Special row only when specials exist. For example, 4 categories with no
         * specials gives 4 rows.
         */
        public int getCount() {
            return moSpecialCatList.size() > 0 ? moCategoryList.size() + 1 : moCategoryList.size();
        }

        /**
         * The row position is used as the id, so ids are not stable if the list changes.
         */
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Flat list of products, one row per map, with no offset; unlike CategoryAdapter, it reuses
     * recycled rows.
     */
    public class ProductAdapter extends BaseAdapter {

        ArrayList<HashMap<String, Object>> loOuterProductList;

        /**
         * Constructor of adapter
         *
         * @param foOuterProductList products to display
         */
        public ProductAdapter(ArrayList<HashMap<String, Object>> foOuterProductList) {
            this.loOuterProductList = foOuterProductList;
        }

        public View getView(final int position, View foRowView, ViewGroup parent) {
            // A row is inflated only when there is none to recycle, so every view property set
            // below must be set on each call.
            if (foRowView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                foRowView = inflater.inflate(R.layout.item_product_list, null);
            }

            ImageView loIvProductImage = (ImageView) foRowView.findViewById(R.id.ivProduct);
            TextView loTvProductName = (TextView) foRowView.findViewById(R.id.tvProductName);
            TextView loTvPrice = (TextView) foRowView.findViewById(R.id.tvProductPrice);


            loTvProductName.setTypeface(moAppGlobal.getBoldTextFont());
            loTvPrice.setTypeface(moAppGlobal.getTextFont());

            // Each entry is one product map; its name, price and image URL are read by key.
            HashMap<String, Object> loProductList = loOuterProductList.get(position);
            String lsProductName = (String) loProductList.get(FILENAME.WebServiceResponse.ProductAndServices.ITEM_NAME.toString());
            String lsProductPrice = (String) loProductList.get(FILENAME.WebServiceResponse.ProductAndServices.PRICE.toString());
            // A non-empty price gets a label, so "12" becomes "Price: 12"; a null or empty price
            // is shown unchanged.
            if (lsProductPrice != null && !lsProductPrice.equals("")) {
                if (Common.isStringAvailable(lsProductPrice, "")) {
                    lsProductPrice = "Price: " + lsProductPrice;
                } else {
                    lsProductPrice = "Price: " + lsProductPrice;
                }
            }

            // A recycled row may have had its image hidden
            loIvProductImage.setVisibility(View.VISIBLE);
            // The image source falls back in order: the product's own image, then the app icon,
            // then no image at all, with the view hidden.
            String lsImgUrl = (String) loProductList.get(FILENAME.WebServiceResponse.ProductAndServices.IMAGE_URL.toString());
            if (lsImgUrl != null && !lsImgUrl.equals("")) {
                // The bitmap is looked up by the file name taken from the image URL, not by
                // downloading the URL here.
                Bitmap loBitmapImg = Common.convetImgToBitMap(ProductAndServices.this, Common.getFileNameFromUrl(lsImgUrl));
                if (loBitmapImg != null) {
                    loIvProductImage.setImageBitmap(loBitmapImg);
                } else {
                    Bitmap loBitmapImg1 = Common.convetImgToBitMap(ProductAndServices.this, Common.getFileNameFromUrl(moSharedPreferenceManager.getFromSharedPreference(FILENAME.WebServiceResponse.LastModificationDate.APP_ICON_URL.toString())));
                    if (loBitmapImg1 != null) {
                        loIvProductImage.setImageBitmap(loBitmapImg1);
                    } else {
                        loIvProductImage.setVisibility(View.GONE);
                    }
                }
            } else {
                // With no product image URL, the app icon, found through its stored URL, is used
                // instead.
                Bitmap loBitmapImg = Common.convetImgToBitMap(ProductAndServices.this, Common.getFileNameFromUrl(moSharedPreferenceManager.getFromSharedPreference(FILENAME.WebServiceResponse.LastModificationDate.APP_ICON_URL.toString())));


                if (loBitmapImg != null) {
                    loIvProductImage.setImageBitmap(loBitmapImg);
                } else {
                    loIvProductImage.setVisibility(View.GONE);
                }
            }

            loTvProductName.setText(lsProductName);
            loTvPrice.setText(lsProductPrice);

            // Background, text colours and click listener are reassigned on every call, so a
            // recycled row never keeps another product's styling or target.
            foRowView.setClickable(true);
            foRowView.setBackgroundColor(Color.TRANSPARENT);
            // The same alternating rule as the category list applies: position 0 uses
            // getListItemStyle(true) and the Odd colours.
            if ((position % 2) == 0) {
                foRowView.setBackgroundDrawable(ProductAndServices.getListItemStyle(true));
                loTvProductName.setTextColor(Color.parseColor(msOddForecolor));
                loTvPrice.setTextColor(Color.parseColor(msOddForecolor2));
            } else {
                foRowView.setBackgroundDrawable(ProductAndServices.getListItemStyle(false));
                loTvProductName.setTextColor(Color.parseColor(msEvenForecolor));
                loTvPrice.setTextColor(Color.parseColor(msEvenForecolor2));
            }

            // Only the clicked product's own map is passed to the details screen.
            foRowView.setOnClickListener(new OnClickListener() {

                public void onClick(View clickedView) {
                    HashMap<String, Object> loProductDetails = loOuterProductList.get(position);
                    Intent loIntent = new Intent(ProductAndServices.this, ProductAndServices_Details.class);
                    loIntent.putExtra(ProductAndServiceManager.APP_PRODUCT_LIST, loProductDetails);
                    startActivity(loIntent);
                }
            });
            return foRowView;
        }

        /**
         * Returns the product map itself, so callers receive the same object the row displays.
         */
        public Object getItem(int position) {
            return loOuterProductList.get(position);
        }

        public int getCount() {
            return loOuterProductList.size();
        }

        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Get Product List
     */
    private class getAppProducts extends AsyncTask<String, Integer, HashMap<String, Object>> {

        /**
         * Shows the spinner only if it is not already visible, because on the image path the
         * background task's dialog is still showing; one dialog then covers both tasks.
         */
        @Override
        protected void onPreExecute() {

            if (!moProgress.isShowing()) {
                moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                moProgress.setMessage("Loading...");
                moProgress.setCancelable(false);
                moProgress.show();
            }
        }

        @Override
        protected HashMap<String, Object> doInBackground(String... fsParams) {
            // The server is contacted only when this tab is flagged as updated. The flag is
            // cleared only after a successful response, so a failed fetch is retried on the next
            // load.
            if (moSharedPreferenceManager.isTabUpdated(Constants.MasterTabId.PRODUCT_AND_SERVICES.toString())) {
                boolean lbIsResponse = moProductAndServices.getProductAndServices();

                if (lbIsResponse) {
                    moSharedPreferenceManager.saveTabUpdated(Constants.MasterTabId.PRODUCT_AND_SERVICES.toString(), "false");
                }
                Log.i(TAG, "Product & Service response " + lbIsResponse);

            }

            // Parsing runs in every case, whether or not a fetch happened above.
            moProductList = moProductAndServices.parseProductAndServicesResponse(null, "0");
            return moProductList;
        }

        @Override
        protected void onPostExecute(HashMap<String, Object> foAppProductList) {

            // The map's size counts its keys, not products. A map with empty lists therefore still
            // goes to setLayout, where setSelectedTab shows the coming-soon text.
            if (foAppProductList.size() > 0) {
                Log.i(TAG, "Product Count:" + foAppProductList.size());
                setLayout(foAppProductList);
            } else {
                moComingSoonText.setVisibility(View.VISIBLE);
                if (msCaptionColor != null && !msCaptionColor.equals("")) {
                    moComingSoonText.setTextColor(Color.parseColor(msCaptionColor));
                    moComingSoonText.setTextSize(Constants.COMING_SOON_FONT_SIZE);
                }
            }
            // This dismissal closes the spinner for both paths, including when it was opened by
            // the background-image task.
            moProgress.dismiss();
        }
    }

    /**
     * Set the background image seperately
     */
    private class setProductAndServicesBgImg extends AsyncTask<String, Integer, Drawable> {

        /**
         * Unlike getAppProducts, this always shows the dialog, because it is the first task on the
         * image path.
         */
        @Override
        protected void onPreExecute() {
            moProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            moProgress.setMessage("Loading...");
            moProgress.setCancelable(false);
            moProgress.show();
        }

        /**
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected Drawable doInBackground(String... fsParams) {
            // The background drawable is fetched off the UI thread; it is applied in
            // onPostExecute.
            return Common.getBgImageDrawable(ProductAndServices.this, msBGImageUrl, Constants.MasterTabId.PRODUCT_AND_SERVICES.toString());
        }

        @Override
        protected void onPostExecute(Drawable foBgImgDrawable) {
            // A null result falls back to plain white, so the screen never keeps an undefined
            // background.
            if (foBgImgDrawable != null) {
                moLlBG_ProductAndServices.setBackgroundDrawable(foBgImgDrawable);
            } else {
                moLlBG_ProductAndServices.setBackgroundColor(Color.WHITE);
            }
            // The product load is chained here so that it starts only after the background is set,
            // and the open spinner stays up until getAppProducts finishes.
            getProductList();
        }
    }

}
