/*
 * Collects the fixed values the rest of the program shares: time unit sizes, layout numbers,
 * message and format strings, and a set of enums whose toString returns the exact text of a tab
 * id, an XML file name, an XML element name or a request parameter name. Each enum stores that
 * text in a final field set by its constructor and returns it from toString, so code can use the
 * constant wherever a String is needed instead of spelling the text again. Because this is an
 * interface, every field is implicitly public, static and final and every nested type is
 * implicitly static, so nothing here needs an instance.
 */
package app.ralbetia.interfaces;

public interface Constants {

	public static final String DEVICE_TYPE = "2";

	/**
	 * Negative, so it lies outside every zero-based index and can't be mistaken for the first item
	 * at 0.
	 */
	public static final int EMPTY_SELECTION = -1;
	/**
	 * Each unit builds on the one before, so the products stay exact: 1000 x 60 = 60,000 per
	 * minute, x 60 = 3,600,000 per hour, x 24 = 86,400,000 per day.
	 */
	public static final int MILLIS_PER_SECOND = 1000;
	public static final int MILLIS_PER_MINUTE = MILLIS_PER_SECOND * 60;
	public static final int MILLIS_PER_HOUR = MILLIS_PER_MINUTE * 60;
	/**
	 * These are int, and int arithmetic wraps silently: MILLIS_PER_DAY times 25 is 2,160,000,000,
	 * above Integer.MAX_VALUE of 2,147,483,647, so multiply by a long (25L * MILLIS_PER_DAY)
	 * whenever the day count can pass 24.
	 */
	public static final int MILLIS_PER_DAY = MILLIS_PER_HOUR * 24;

	public static final String AMOUNT_SIGN = "";


	public static final int SEGMENT_TOP_PADDING = 33;
	public static final int SEGMENT_BOTTOM_PADDING = 0;

	/**
	 * toString returns the id text while name() still returns the Java name, so HOME gives "1"
	 * from toString and "HOME" from name(). The ids are not consecutive: UPCOMING_EVENTS has
	 * ordinal 16 but text "18", and no constant holds "17" or "23", so ordinal() can't stand in
	 * for the id.
	 */
	public enum MasterTabId {
		HOME("1") ,
		PUSH_NOTIFICATIONS("2"),
		APPOINTMENT_REQUEST("3"),
		SHARE_APP("4"),
		PERSONAL_RECOMMENDATION("5"),
		ONE_TOUCH_CALLING("6"),
		ADD_TO_CONTACT("7"),
		TRACK_LOYALTY("8"),
		MEET_THE_TEAM("9"),
		PRODUCT_AND_SERVICES("10"),
		FACEBOOK("11"),
		FOURSQUARE("12"),
		YOUTUBE("13"),
		TWITTER("14"),
		YELP("15"),
		SALON_WEBSITE("16"),
		UPCOMING_EVENTS("18"),
		PHOTO_GALLERY("19"),
		SALON_LOCATOR("20"),
		ABOUT_BUSINESS_INFO("21"),
		CUSTOMER_TESTIMONIALS("22"),
		TIPS_FROM_EXPERTS("24"),
		CONTACT_US("25"),
		EMAIL_US("26"),
		NEWS_FEEDS("27"),
		REGISTRATION("28"),
		SHOP_NOW("29");

		private final String msText;

		MasterTabId(String text) {
			msText = text;
		}

		/**
		 * Enum.valueOf matches the Java name, not this text, so valueOf("1") throws
		 * IllegalArgumentException; turning an id back into a constant needs a loop over values()
		 * that compares toString().
		 */
		public String toString() {
			return msText;
		}
	}

	/**
	 * The texts mix styles ("url" in lowercase, "Bg_Img_Url" with underscores), and string
	 * comparison is case-sensitive, so each must be used exactly as written; MASTER_TAB_ID has the
	 * same text as AppTabs.MASTER_TAB_ID.
	 */
	public enum CustomBrowser {
		MASTER_TAB_ID("MasterTabId"),
		SCREEN_TITLE("ScreenTitle"),
		URL("url"),
		BG_IMG_URL("Bg_Img_Url"),
		BG_COLOR("Bg_Color");

		private final String msText;

		CustomBrowser(String text) {
			msText = text;
		}

		public String toString() {
			return msText;
		}
	}

	/**
	 * toString returns the file name with its .xml extension, so string concatenation picks it up:
	 * "" + FILENAME.PROFILE yields "Profile.xml". This enum also holds the parameter-name enums
	 * and the WebServiceResponse class below, so they are reached through it, as in
	 * Constants.FILENAME.WebServiceResponse.AppLayout.
	 */
	public enum FILENAME {
		PROFILE("Profile.xml"),
		ABOUT_US("AboutUs.xml"),
		APP_LAYOUT("AppLayout.xml"),
		APP_TABS("AppTabs.xml"),
		APP_WEBSITES("AppWebsites.xml"),
		EVENTS("Events.xml"),
		LAST_MODIFICATION_DATE("LastModificationDates.xml"),
		PERSONAL_RECOMMENDATION_SETTING("PersonalRecommendationSettings.xml"),
		PHOTO_GALLERY("PhotoGallery.xml"),
		PRODUCT_MENU("ProductMenu.xml"),
		SOCIAL_NETWORK("SocialNetowrkingURLs.xml"),
		TAB_LAYOUT_SETTINGS("TabLayoutSettings.xml"),
		TEAM_MEMBERS("TeamMembers.xml"),
		TESTIMONIALS("Testimonials.xml"),
		TIPS_FROM_EXPERTS("TipsFromExperts.xml"),
		TAB_UPDATES("TabUpdates.xml"),
		TAB_SCREEN_BG_UPDATES("TabScreenBgUpdated.xml"),
		SHARE_NEWS("ShareNews.xml"),
		MESSAGE("Message.xml"),
		LOYALTY_PRODUCTS("LoyaltyProducts.xml");

		private final String msText;
		FILENAME(String text) {
			msText = text;
		}
		public String toString() {
			return msText;
		}

		/**
		 * The fi and fs prefixes are part of the text, so APP_ID yields "fiAppId", not "AppId".
		 * The same three texts appear again in LOYALTY_STATS, LOYALTY_PRODUCTS and INPUTPARAM, but
		 * those are separate types, so one can't be passed where another is expected.
		 */
		public enum REGISTER_UPDATE {
			APP_ID("fiAppId"),
			CUSTOMER_ID("fiCustomerId"),
			FIRST_NAME("fsFirstName"),
			LAST_NAME("fsLastName"),
			EMAIL("fsEmail"),
			PHONE("fsPhone"),
			DEVICE_INFO("fsDeviceInfo");

			private final String msText;
			REGISTER_UPDATE(String text) {
				msText = text;
			}
			public String toString() {
				return msText;
			}
		}

		/**
		 * LOYALTY_ID yields "fsLoyaltyId", the same text as INPUTPARAM.LOYALTY_ID.
		 */
		public enum LOYALTY_STATS {
			APP_ID("fiAppId"),
			LOYALTY_ID("fsLoyaltyId"),
			CUSTOMER_ID("fiCustomerId"),
			DEVICE_INFO("fsDeviceInfo");

			private final String msText;
			LOYALTY_STATS(String text) {
				msText = text;
			}
			public String toString() {
				return msText;
			}
		}

		public enum LOYALTY_PRODUCTS {
			APP_ID("fiAppId"),
			CUSTOMER_ID("fiCustomerId"),
			DEVICE_INFO("fsDeviceInfo");

			private final String msText;
			LOYALTY_PRODUCTS(String text) {
				msText = text;
			}
			public String toString() {
				return msText;
			}
		}


		/**
		 * Unlike the enums around it, toString here returns a readable label, so String.valueOf
		 * over values() gives the four labels in declaration order: Facebook, Twitter, Email, then
		 * SMS.
		 */
		public enum ShareByItems {
			FACEBOOK("Share on Facebook"),
			TWITTER("Share on Twitter"),
			EMAIL("Share by Email"),
			SMS("Share by SMS");

			private final String msText;
			ShareByItems(String text) {
				msText = text;
			}
			public String toString() {
				return msText;
			}
		}

		/**
		 * Holds only nested enums of element names and no state. Each enum's toString gives the
		 * exact, case-sensitive element name, so AppLayout.NO_OF_ROWS yields "NoofRows" with a
		 * lowercase o.
		 */
		public static class WebServiceResponse {
			/**
			 * APP_LAYOUT gives the enclosing element name "AppLayout", and the other constants
			 * give field names. SELECTIONBAR_BGCOLOR maps to "SectionBarBGColor", so it is the
			 * text, not the constant name, that has to match.
			 */
			public enum AppLayout {
				APP_LAYOUT("AppLayout"),
				ICON_TYPE("IconType"),
				NO_OF_ROWS("NoofRows"),
				NO_OF_COLUMNS("NoofColumns"),
				TAB_BG_IMG_URL("TabBGImageURL"),
				TAB_BGCOLOR("TabBGColor"),
				TAB_FORECOLOR("TabForeColor"),
				TAB_OPACITY("TabTextOpacity"),
				NAV_FORECOLOR("NavigationBarForeColor"),
				NAV_SHADOW("NavigationBarShadow"),
				SELECTIONBAR_BGCOLOR("SectionBarBGColor"),
				SELECTIONBAR_FORECOLOR("SectionBarForeColor"),
				ODD_ROW_BGCOLOR("OddRowBGColor"),
				ODD_ROW_FORECOLOR("OddRowForeColor"),
				ODD_ROW_FORECOLOR2("OddRowForeColor2"),
				EVEN_ROW_BGCOLOR("EvenRowBGColor"),
				EVEN_ROW_FORECOLOR("EvenRowForeColor"),
				EVEN_ROW_FORECOLOR2("EvenRowForeColor2"),
				SUBMENU_BGCOLOR("SubMenuBGColor"),
				SUBMENU_FORECOLOR("SubMenuForeColor"),
				SUBMENU_SELECTED_BGCOLOR("SubMenuSelectedBGColor"),
				SUBMENU_SELECTED_FORECOLOR("SubMenuSelectedForeColor"),
				BACK_BUTTON_BGCOLOR("BackButtonBGColor"),
				BACK_BUTTON_FORECOLOR("BackButtonForeColor"),
				DETAIL_CAPTION_COLOR("DetailsPageCaptionColor"),
				DETAIL_CONTENT_COLOR("DetailsPageContentColor"),
				HEADER_IMG_URL("HeaderImageURL"),
				APP_BGIMG_URL("AppBGImageURL"),
				SPLASH_IMG_URL("SplashImageURL"),
				FLIP_STYLE_TEXT1_COLOR("FlipTextColor1"),
				FLIP_STYLE_TEXT2_COLOR("FlipTextColor2"),
				FLIP_STYLE_TEXT3_COLOR("FlipTextColor3");

				private final String msText;
				AppLayout(String txt) {
					msText = txt;
				}
				public String toString() {
					return msText;
				}
			}

			/**
			 * The flags use Is... texts, but ISREGISTER_ACTIVE's text is "IsRegisterOn", not
			 * "IsRegisterActive", so the text can't be derived from the constant name.
			 */
			public enum AppProfile {
				APP_PROFILE("AppProfile"),
				NAME("Name"),
				EMAIL("Email"),
				ADDRESS_LINE1("AddressLine1"),
				ADDRESS_LINE2("AddressLine2"),
				CITY("City"),
				STATE("State"),
				ZIPCODE("ZipCode"),
				LOCATION("Location"),
				DISPLAY_PHONE_NO("DisplayPhoneNo"),
				DIAL_PHONE_NO("DialPhoneNo"),
				WEBSITE("WebSite"),
				GPS_LATITUDE("GPSLatitude"),
				GPS_LONGITUDE("GPSLongitude"),
				ISADD_TO_CONTACTS_ON("IsAddToContactsOn"),
				ISONE_TOUCH_CALLING_ON("IsOneTouchCallingOn"),
				ISTELLAFRIEND_ACTIVE("IsTellaFriendActive"),
				ISDIRECTIONS_ACTIVE("IsDirectionsActive"),
				ISEMAILUS_ACTIVE("IsEmailUsActive"),
				ISAUTO_INACTIVE_EVENTS("IsAutoInActiveEvents"),
				ISREGISTER_ACTIVE("IsRegisterOn"),
				ORDERBY_EVENTS("OrderByEvents"),
				ISBOOKING_SYSTEM_AVAILABLE("IsBookingSystemAvailable"),
				BOOKING_URL("BookingURL"),
				DATE_FORMAT("DateFormat"),
				WEEK_OF_HOURS_OF_OPERATIONS("WeekofHoursofOperations"),
				HOURS_OF_OPERATIONS("HoursofOperations"),
				DAY("Day"),
				OPENING_HOUR("OpeningHour"),
				CLOSING_HOUR("ClosingHour"),
				ISOPEN("IsOpen"),
				STAFF_DISPLAY_TYPE("StaffDisplayType"),
				PRODUCT_DISPLAY_TYPE("ProductDisplayType"),
				PRODUCT_MENU_DISPLAY_TYPE("ProductMenuDisplayType");

				private final String msText;
				AppProfile(String txt) {
					msText = txt;
				}
				public String toString() {
					return msText;
				}
			}

			/**
			 * SCREEN_ID and SCREEN_TITLE carry the lowercase prefixes of "inScreenId" and
			 * "stTitle", unlike the other texts in this enum.
			 */
			public enum AppTabs {
				ARRAY_OF_APP_TAB("ArrayOfAppTab"),
				APP_TAB("AppTab"),
				MASTER_TAB_ID("MasterTabId"),
				ID("Id"),
				NAME("Name"),
				IMAGE_URL("ImageURL"),
				SCREEN_BG_IMAGE_URL("ScreenBGImageURL"),
				SCREEN_BG_COLOR("ScreenBGColor"),
				LAST_MODIFIED_DATE("LastModifiedDate"),
				IS_TAB("IsTab"),
				DISPLAY_ORDER("DisplayOrder"),
				WELCOME_MESSAGE("WelcomeMessage"),
				SCREENS("Screens"),
				SCREEN("Screen"),
				SCREEN_ID("inScreenId"),
				SCREEN_TITLE("stTitle");

				private final String msText;
				AppTabs(String txt) {
					msText = txt;
				}
				public String toString() {
					return msText;
				}
			}

			/**
			 * Start and end values appear both split (START_DATE with START_TIME) and combined
			 * (START_DATE_TIME), each under its own element name.
			 */
			public enum Event {
				ARRAY_OF_APP_EVENT("ArrayOfAppEvent"),
				APP_EVENT("AppEvent"),
				ID("Id"),
				NAME("Name"),
				START_DATE("StartDate"),
				END_DATE("EndDate"),
				START_TIME("StartTime"),
				END_TIME("EndTime"),
				START_DATE_TIME("StartDateTime"),
				END_DATE_TIME("EndDateTime"),
				IMAGE_URL("ImageURL"),
				CREATION_DATE("CreationDate"),
				DISPLAY_ORDER("DisplayOrder"),
				DESCRIPTION("Description");

				private final String msText;
				Event(String txt) {
					msText = txt;
				}
				public String toString() {
					return msText;
				}
			}

			/**
			 * LAST_MODIFIED_DATE has the same text, "LastModifiedDate", as
			 * AppTabs.LAST_MODIFIED_DATE, although the two are different constants.
			 */
			public enum LastModificationDate {
				APP_STARTUPSTATUS("AppStartupStatus"),
				APP_NAME("AppName"),
				APP_ICON_URL("AppIconURL"),
				SHARE_BY_SMS_ACTIVE("ShareBySMSActive"),
				SHARE_BY_EMAIL_ACTIVE("ShareByEmailActive"),
				SHARE_BY_FACEBOOK_ACTIVE("ShareByFacebookActive"),
				SHARE_BY_TWITTER_ACTIVE("ShareByTwitterActive"),
				SHARE_BY_SMS_TEXT("ShareBySMSText"),
				SHARE_BY_EMAIL_TEXT("ShareByEmailText"),
				SHARE_BY_FACEBOOK_TEXT("ShareByFacebookText"),
				SHARE_BY_TWITTER_TEXT("ShareByTwitterText"),
				IS_APPEXPIRED("IsAppExpired"),
				IS_APPACTIVE("IsAppActive"),
				EXPIRATION_MESSAGE("ExpirationMessage"),
				APP_MODIFICATIONS_HISTORY("AppModificationsHistory"),
				TAB_ID("TabId"),
				THEME_UPDATED("ThemeUpdated"),
				TAB_THEME_UPDATED("TabThemeUpdated"),
				LAST_MODIFIED_DATE("LastModifiedDate");

				private final String msText;
				LastModificationDate(String txt) {
					msText = txt;
				}
				public String toString() {
					return msText;
				}
			}

			/**
			 * URL's text is uppercase "URL" here but lowercase "url" in YouTube.URL; comparison is
			 * case-sensitive, so the two don't match the same name.
			 */
			public enum NewsFeeds {
				ARRAY_OF_APP_PUBLISHED_RSS_NEWS("ArrayOfAppPublishedRSSNews"),
				APP_PUBLISHED_RSSNEWS("AppPublishedRSSNews"),
				RSS_FEED_SALON_ID("RSSFeedSalonId"),
				RSS_FEED_ID("RSSFeedId"),
				TITLE("Title"),
				URL("URL"),
				DESCRIPTION("Description"),
				AUTHOR("Author"),
				SOURCE("Source"),
				PUBLISH_DATE("PublishDate");

				private final String msText;
				NewsFeeds(String txt) {
					msText = txt;
				}
				public String toString() {
					return msText;
				}
			}

			public enum PersonalRecommendationSettings {
				WELCOME_MSG("WelcomeMsg"),
				STAFF_DISPLAY_TYPE("StaffDisplayType");

				private final String msText;
				PersonalRecommendationSettings(String txt) {
					msText = txt;
				}
				public String toString() {
					return msText;
				}
			}

			/**
			 * The list and item texts are spelled "Gallary", and only that exact spelling matches
			 * them.
			 */
			public enum PhotoGallery {
				ARRAY_OF_PHOTO_GALLERY("ArrayOfAppPhotoGallary"),
				APP_PHOTO_GALLERY("AppPhotoGallary"),
				ID("Id"),
				TITLE("Title"),
				IMAGE_URL("ImageURL"),
				DESCRIPTION("Description");

				private final String msText;
				PhotoGallery(String txt) {
					msText = txt;
				}
				public String toString() {
					return msText;
				}
			}

			/**
			 * Products, professionals, categories and sub-categories each have their own list,
			 * item, id and name texts, so each level is matched by its own constants.
			 */
			public enum ProductAndServices {
				APP_PRODUCT_MENU("AppProductMenu"),
				APP_PRODUCTS("AppProducts"),
				APP_PRODUCT("AppProduct"),
				PRODUCT_ID("ProductId"),
				ITEM_NAME("ItemName"),
				IMAGE_URL("ImageURL"),
				DESCRIPTION("Description"),
				PRICE("Price"),
				IS_SPECIAL("IsSpecial"),
				SPECIAL_NOTE("SpecialNote"),
				SPECIAL_EXPIRY_DATE("SpecialExpiryDate"),
				DISPLAY_ORDER("DisplayOrder"),
				PRODUCT_PROFESSIONALS("ProductProfessionals"),
				APP_PRODUCT_PROFESSIONAL("AppProductProfessional"),
				PROFESSIONAL_ID("ProfessionalId"),
				PROFESSIONAL_NAME("ProfessionalName"),
				APP_CATEGORIES("AppCategories"),
				APP_CATEGORY("AppCategory"),
				APP_CATEGORY_ID("AppCategoryId"),
				APP_CATEGORY_NAME("AppCategoryName"),
				SUB_CATEGORY_COUNT("SubCategoryCount"),
				PRODUCT_COUNT("ProductCount"),
				SUB_CATEGORIES("SubCategories"),
				SUB_CATEGORY("SubCategory"),
				SUB_CATEGORY_ID("SubCategoryId"),
				SUB_CATEGORY_NAME("SubCategoryName");

				private final String msText;
				ProductAndServices(String txt) {
					msText = txt;
				}
				public String toString() {
					return msText;
				}
			}

			/**
			 * WELCOME_MSG maps to "WelcomeMessage" here, while
			 * PersonalRecommendationSettings.WELCOME_MSG maps to "WelcomeMsg", so the same
			 * constant name carries different text in each enum.
			 */
			public enum SocialNetworkingURLs {
				ARRAY_OF_APP_SOCIAL_NETWORKING_URL("ArrayOfAppSocialNetworkingUrl"),
				APP_SOCIAL_NETWORKING_URL("AppSocialNetworkingUrl"),
				ID("Id"),
				URL("URL"),
				TYPE("Type"),
				WELCOME_MSG("WelcomeMessage");

				private final String msText;
				SocialNetworkingURLs(String txt) {
					msText = txt;
				}
				public String toString() {
					return msText;
				}
			}

			/**
			 * PHOTO_URL's text is "PhotoURL", where most other enums use "ImageURL".
			 */
			public enum TeamMember {
				ARRAY_OF_APP_TEAM_MEMBER("ArrayOfAppTeamMember"),
				APP_TEAM_MEMBER("AppTeamMember"),
				ID("Id"),
				FIRST_NAME("FirstName"),
				LAST_NAME("LastName"),
				PHOTO_URL("PhotoURL"),
				JOB_TITLE("JobTitle"),
				DESCRIPTION("Description");

				private final String msText;
				TeamMember(String txt) {
					msText = txt;
				}
				public String toString() {
					return msText;
				}
			}

			/**
			 * IMAGE's text is "Image", not "ImageURL" as in most of the other enums.
			 */
			public enum Testimonial {
				ARRAY_OF_APP_TESTIMONIAL("ArrayOfAppTestimonial"),
				APP_TESTIMONIAL("AppTestimonial"),
				ID("Id"),
				NAME("Name"),
				COMMENTS("Comments"),
				IMAGE("Image"),
				DATE_POSTED("DatePosted");

				private final String msText;
				Testimonial(String txt) {
					msText = txt;
				}
				public String toString() {
					return msText;
				}
			}

			/**
			 * DESCRPTION yields "Description". TIP_CATEGORIES yields "TipsCategories" with Tips in
			 * the plural, while TIP_CATEGORY yields "TipCategory".
			 */
			public enum TipsFromExpert {
				APP_TIP_MENU("AppTipMenu"),
				APP_TIPS("AppTips"),
				APP_TIP("AppTip"),
				ID("Id"),
				TITLE("Title"),
				IMAGE_URL("ImageURL"),
				DESCRPTION("Description"),
				TIP_CATEGORIES("TipsCategories"),
				TIP_CATEGORY("TipCategory"),
				NAME("Name"),
				TIP_SUB_CATEGORY_COUNT("TipSubCategoryCount"),
				TIP_COUNT("TipCount"),
				TIPS("Tips"),
				TIP_SUB_CATEGORIES("TipSubCategories"),
				TIP_SUB_CATEGORY("TipSubCategory");

				private final String msText;
				TipsFromExpert(String txt) {
					msText = txt;
				}
				public String toString() {
					return msText;
				}
			}

			public enum Website {
				ARRAY_OF_APP_WEBSITE("ArrayOfAppWebsite"),
				APP_WEBSITE("AppWebsite"),
				NAME("Name"),
				URL("URL");

				private final String msText;
				Website(String txt) {
					msText = txt;
				}
				public String toString() {
					return msText;
				}
			}

			/**
			 * Several texts keep their namespace prefix, such as "openSearch:totalResults" and
			 * "gd:comments", so a comparison against a local name without the prefix won't match.
			 * GD_RATING and RATING both yield "gd:rating".
			 */
			public enum YouTube {
				FEED("feed"),
				TOTAL_VIDEO("openSearch:totalResults"),
				ENTRY("entry"),
				ID("id"),
				PUBLISHED("published"),
				TITLE("title"),
				GD_COMMENTS("gd:comments"),
				FEED_LINK("gd:feedLink"),
				COUNT_HINT("countHint"),
				AVERAGE("average"),
				GD_RATING("gd:rating"),
				VIEW_COUNT("viewCount"),
				URL("url"),
				MEDIA_CONTENT("media:content"),
				MEDIA_GROUP("media:group"),
				MEDIA_THUMBNAIL("media:thumbnail"),
				HEIGHT("height"),
				WIDTH("width"),
				YT_STATISTICS("yt:statistics"),
				RATING("gd:rating");

				private final String msText;
				YouTube(String text) {
					msText = text;
				}
				public String toString() {
					return msText;
				}
			}

			public enum checkLoyalty {
				APP_USER_LOYALTY("AppUserLoyality"),
				MESSAGE("Message"),
				PASS_URL("PassURL");

				private final String msText;
				checkLoyalty(String text) {
					msText = text;
				}
				public String toString() {
					return msText;
				}
			}

			public enum getLoyaltyProducts {
				LIST_LOYALTY("ArrayOfLoyaltyProduct"),
				LOYALTY_PRODUCT("LoyaltyProduct"),
				LOYALTY_ID("LoyaltyId"),
				ITEM_NAME("ItemName"),
				NUMBER_OF_SCANS("NumberOfScans"),
				OFFER("Offer");

				private final String msText;
				getLoyaltyProducts(String text) {
					msText = text;
				}

				public String toString() {
					return msText;
				}
			}

			/**
			 * DATE's text is "string", so it matches an element named string, not one named Date.
			 */
			public enum getLoyaltyStats {
				LIST_LOYALTY_STATS("LoyaltyStat"),
				NUMBER_OF_SCANS("NumberOfScans"),
				SCAN_HISTORY("ScanHistory"),
				DATE("string");

				private final String msText;
				getLoyaltyStats(String text) {
					msText = text;
				}

				public String toString() {
					return msText;
				}
			}

			/**
			 * The id, message and date texts carry in and st prefixes, as in
			 * "inPushNotificationId", while the list and item texts don't.
			 */
			public enum getPushNotifications {
				LIST_PUSH_NOTIFICATION("ArrayOfAppPushNotifications"),
				PUSH_NOTIFICATIONS("AppPushNotifications"),
				PUSH_NOTIFICATION_ID("inPushNotificationId"),
				MESSAGE("stMessage"),
				DATE_TIME("stNotificationDate");

				private final String msText;
				getPushNotifications(String text) {
					msText = text;
				}

				public String toString() {
					return msText;
				}
			}

			/**
			 * MESSAGE's text "Message" is the same as checkLoyalty.MESSAGE's, but the two are
			 * different types.
			 */
			public enum registerUpdate {
				RESULT("UpdateCustomerResult"),
				SUCCESS("IsSuccess"),
				MESSAGE("Message");

				private final String msText;
				registerUpdate(String text) {
					msText = text;
				}

				public String toString() {
					return msText;
				}
			}

		}
	}

	/**
	 * PRODUCT_ID here yields "fiProductId", while INPUTPARAM.PRODUCT_ID yields "fsProductId"; the
	 * prefixes differ, so the two are not interchangeable.
	 */
	public enum DescriptionInputParams {
		APP_ID("fiAppId"),
		CUSTOMET_ID("fiCustomerId"),
		DEVICE_INFO("fsDeviceInfo"),
		EVENT_ID("fiEventId"),
		RSS_FEED_ID("fiRSSFeedId"),
		TESTIMONIAL_ID("fiTestimonialId"),
		PHOTO_ID("fiPhotoId"),
		PRODUCT_ID("fiProductId"),
		TEAM_MEMBER_ID("fiTeamMemberId"),
		EXPERT_TIPS_ID("fiTipId");

		private final String msText;

		DescriptionInputParams(String text) {
			msText = text;
		}


		public String toString() {
			return msText;
		}
	}

	/**
	 * PREFERRED_DATE1 through PREFERRED_TIME3 form three date and time pairs whose texts end in 1,
	 * 2 and 3. They are spelled "Preffered" and "Appoinment", and only those exact spellings
	 * match.
	 */
	public enum INPUTPARAM {
		CUSTOMER_ID("fiCustomerId"),
		DEVICE_ID("fsDeviceId"),
		PUSH_ENABLED("fbIsPushEnabled"),
		LOCATION_ENABLED("fbIsLocationEnabled"),
		DEVICE_INFO("fsDeviceInfo"),
		PORTAL_ID("fiPortalId"),
		APP_ID("fiAppId"),
		CUSTOMER_NAME("fsCustomerName"),
		CUSTOMER_NUMBER("fsCustomerContactNo"),
		CUSTOMER_EMAIL("fsCustomerEmail"),
		PRODUCT_ID("fsProductId"),
		PRODUCT_PROFESSIONAL_ID("fsProductProfessionalId"),
		PREFERRED_DATE1("fsPrefferedAppoinmentDate1"),
		PREFERRED_TIME1("fsPrefferedAppoinmentTime1"),
		PREFERRED_DATE2("fsPrefferedAppoinmentDate2"),
		PREFERRED_TIME2("fsPrefferedAppoinmentTime2"),
		PREFERRED_DATE3("fsPrefferedAppoinmentDate3"),
		PREFERRED_TIME3("fsPrefferedAppoinmentTime3"),
		COMMENTS("fsComments"),
		YOUR_NAME("fsYourName"),
		YOUR_EMAIL("fsYourEmail"),
		YOUR_NUMBER("fsYourNumber"),
		YOUR_ADDRESS("fsYourAddress"),
		STYLIST_ID("fsStylistId"),
		FRIEND_NAME("fsFriendsName"),
		FRIEND_EMAIL("fsFriendsEmail"),
		MESSAGE("fsMessage"),
		LOYALTY_ID("fsLoyaltyId"),
		DEVICE_UNIQUE_ID("fsDeviceUniqueId"),
		DEVICE_TYPE("fiDeviceType");

		private final String msText;
		INPUTPARAM(String text) {
			msText = text;
		}
		public String toString() {
			return msText;
		}
	}

	/**
	 * A class declared inside an interface is implicitly public and static. Being abstract, it
	 * can't be instantiated, so its fields are read through the class name.
	 */
	public abstract class ApplicationComponents {
		public static final String ACTIVITY_STARTUP = ".Startup";
		public static final String ACTIVITY_SPLASH = ".Splash";

		/**
		 * Lists the two names above in order, startup then splash, each beginning with a dot. A
		 * new component needs its own constant and an entry here too, or this array won't include
		 * it.
		 */
		public final static String[] ALL_COMPONENTS = {
			Constants.ApplicationComponents.ACTIVITY_STARTUP,
			Constants.ApplicationComponents.ACTIVITY_SPLASH,
		};
	}

	/**
	 * If these are given to SimpleDateFormat, uppercase MM means month and lowercase mm means
	 * minutes, so the letter case must stay as written.
	 */
	public static final String YYYY_MM_DD = "yyyy-MM-dd";
	public static final String MM_DD_YYYY = "MM/dd/yyyy";

	/**
	 * SEPARATOR_TABID is a single "#", while SEPARATOR is a comma followed by a space. Joining "a"
	 * and "b" with SEPARATOR gives "a, b", and splitting that on "," alone leaves " b" with a
	 * leading space.
	 */
	public static final String SEPARATOR_TABID = "#";
	public static final String SEPARATOR = ", ";

	public static final String APP_ID = "153"; 
	public static final int CHOOSE_SERVICE_SCREEN_ID = 1;
	public static final int PROGRESS_SCREEN_ID = 2;
	public static final String PORTAL_ID = "0";

	/**
	 * The f suffix makes these float literals, so they can be passed as float arguments without a
	 * cast.
	 */
	public static final float FONT_SIZE = 16f;
	public static final float COMING_SOON_FONT_SIZE = 20f;

	public static final String NO_SIM_CARD_MSG = "SIM card is not available.";

	public static final String CONNECTION_ERROR_MSG = "Error in network connection. Please try again later.";

	public final static String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
	public final static String GCM_DEVICE_ID = "GCM_Device_Id";
	public final static String PUSH_ALERT = "PushAlert";
	public final static String LOCATION_ALERT = "LocationAlert";

	public static final String PRODUCT_AND_SERVICES_ITEM_TITLE = "Product & Services";

	public static final String FONT_NAME = "arial.ttf";
	public static final String COMING_SOON = "Coming Soon";
	/**
	 * Both colors are six-digit hex strings with a leading # and no alpha part.
	 */
	public static final String LIST_ITEM_SELECTED_COLOR = "#c97610";
	public static final String BLUE_LINK_COLOR = "#0000FF";

	public static final String GOOGLE_DEVELOPER_KEY = "YOUR_GOOGLE_DEVELOPER_KEY";

	public static final String TOTAL_ROW_IN_SINGLE_PAGE = "TotalRowInSinglePage";
	public static final String SCREEN_DISPLAY_HEIGHT = "ScreenDisplayHeight";

	public static final String EMAIL_ADDRESS_EXPRESSIONS = "[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?\\.)+[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?";

	/**
	 * Equals MILLIS_PER_HOUR / MILLIS_PER_SECOND, 3,600,000 / 1000 = 3600, so multiplying a count
	 * of hours by it gives seconds: 2 hours gives 7200.
	 */
	public static final int HOUR_MULTIPLIER = 3600;
}
