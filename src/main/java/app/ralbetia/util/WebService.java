package app.ralbetia.util;

import app.ralbetia.managers.Common;

import java.util.List;

import org.apache.http.NameValuePair;

public class WebService 
{
	public static final String URL=System.getProperty("app.ralbetia.server") == null ? "http://webservice.example/Webservice/MobileWebService.asmx/" : System.getProperty("app.ralbetia.server") + "/Webservice/MobileWebService.asmx/";
	
	public static String postWebService(METHODS foMethod, List<NameValuePair> foNameValuePairs)
	{
		return Common.doHttpPost(URL + foMethod.toString(), foNameValuePairs);
	}
	
	public static String getWebService(String fsUrl)
	{
		return Common.doHttpGet(fsUrl);
	}

	public enum METHODS
	{
		ADD_DOWNLOAD("addDownload"),
		ADD_TAB_ACCESS("addTabAccess"),
		CHECK_LOYALTY("checkLoyaltyV2"),
		GET_ABOUTUS("getAboutUs"),
		GET_APP_PROFILE("getAppProfile"),
		GET_APP_TABS("getAppTabs"),
		GET_APP_WEBSITES("getAppWebsites"),
		GET_EVENTS("getEventsV2"),
		GET_LAST_MODIFICATION_DATES("getLastModificationDates"),
		GET_PERSONAL_RECOMMENDATION_SETTINGS("getPersonalRecommendationSettings"),
		GET_PHOTO_GALLERY("getPhotoGalleryV2"),
		GET_PRODUCT_MENU("getProductMenuV2"),
		GET_SOCIAL_NETWORKING_URLS("getSocialNetowrkingURLs"),
		GET_TAB_LAYOUT_SETTINGS("getTabLayoutSettings"),
		GET_TEAM_MEMBERS("getTeamMembersV2"),
		GET_TESTIMONIALS("getTestimonialsV2"),
		GET_TIPS_FROM_EXPERTS("getTipsFromExpertsV2"),
		REGISTER_CUSTOMER("registerCustomer"),
		SEND_APPOINTMENT_REQUEST("sendAppointmentRequest"),
		SEND_PERSONAL_RECOMMENDATION("sendPersonalRecommendation"),
		UPDATE_CUSTOMER_SETTINGS("updateCustomerSettings"),
		GET_NEWS_FEED("getNewsFeedV2"),
		GET_EVENT_DESCRIPTION("getEventDescription"),
		GET_NEWS_FEED_DESCRIPTION("getNewsFeedDescription"),
		GET_PHOTO_DESCRIPTION("getPhotoDescription"),
		GET_PRODUCT_DESCRIPTION("getProductDescription"),
		GET_TEAM_MEMBER_DESCRIPTION("getTeamMemberDescription"),
		GET_TESTIMONIAL_DESCRIPTION("getTestimonialDescription"),
		GET_TIPS_DESCRIPTION("getTipDescription"),
		GET_LOYALTY_PRODUCTS("getLoyaltyProducts"),
		GET_LOYALTY_STATS("getLoyaltyStats"),
		UPDATE_CUSTOMER("updateCustomer"),
		GET_PUSH_NOTIFICATIONS("getPushNotifications");
		
		private final String msText;
		
		private METHODS(String fsText)
		{
			msText = fsText;
		}
		
		@Override
		public String toString()
		{
			return msText;
		}
	}
}
