/*
 * Stand-in for the salon's web service (Webservice/MobileWebService.asmx), which can't be had, and
 * for the two other servers the app talks to: the GCM demo server that ServerUtilities posts to
 * (/GCM_Server_Demo/register and /unregister) and the YouTube uploads feed that YoutubeManager
 * reads. It also serves the images that the data names, as plain generated PNGs.
 *
 * Start it from the repository root (JDK 17, no dependencies):
 *     java stubs/webservice/src/stubs/webservice/SalonWebService.java [port] [dataDir]
 * port 8080 unless given (or -Dport=...), 0 for a free one; it prints the port it listens on.
 * dataDir stubs/webservice/data unless given (or -Ddata=...). Point the app at it with
 *     -Dapp.ralbetia.server=http://localhost:<port>
 * From a test: SalonWebService.start(0, new File("stubs/webservice/data")), getBaseUrl(),
 * getCalls(method) to read back what the app sent, stop().
 *
 * Replies are built from the salon's records in the data directory and from each request's
 * parameters, in the element names that the app's managers parse. What the app sends (customers,
 * loyalty scans, recorded calls) is kept in memory only. getLastModificationDates always answers
 * that the app has expired: that is the app's licence check, and nothing changes it.
 */
package stubs.webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class SalonWebService {

	static final String ASMX = "/Webservice/MobileWebService.asmx/";
	static final String GCM = "/GCM_Server_Demo/";
	static final String FEED = "/feeds/api/users/";
	/** The feed's page size when no max-results is sent, as the app steps start-index by 25. */
	static final int PAGE_SIZE = 25;
	/** Fields whose values in the data are image names, answered as URLs of /images/<name>.png. */
	static final Set<String> IMAGE_FIELDS = Set.of("ImageURL", "PhotoURL", "Image", "AppIconURL",
			"TabBGImageURL", "HeaderImageURL", "AppBGImageURL", "SplashImageURL", "ScreenBGImageURL");

	/** One request the app made: the web method (or register/unregister) and its parameters. */
	public static final class Call {
		public final String msMethod;
		public final Map<String, String> moParams;

		Call(String fsMethod, Map<String, String> foParams) {
			msMethod = fsMethod;
			moParams = Collections.unmodifiableMap(foParams);
		}

		@Override
		public String toString() {
			return msMethod + moParams;
		}
	}

	HttpServer moServer;
	Map<String, List<Map<String, String>>> moData = new HashMap<>();
	Map<String, Map<String, String>> moCustomers = new LinkedHashMap<>();
	Map<String, List<String>> moScans = new HashMap<>();
	List<Call> moCalls = new CopyOnWriteArrayList<>();
	Set<String> moRegisteredIds = Collections.synchronizedSet(new LinkedHashSet<>());

	public static void main(String[] foArgs) throws IOException {
		int liPort = foArgs.length > 0 ? Integer.parseInt(foArgs[0]) : Integer.getInteger("port", 8080);
		File loDataDir = new File(foArgs.length > 1 ? foArgs[1] : System.getProperty("data", "stubs/webservice/data"));
		SalonWebService loServer = start(liPort, loDataDir);
		System.out.println("Salon web service stand-in listening on port " + loServer.getPort() + ": "
				+ loServer.getBaseUrl() + " (data " + loDataDir + ")");
	}

	/** Reads the records in foDataDir and starts serving on fiPort (0: a free port). */
	public static SalonWebService start(int fiPort, File foDataDir) throws IOException {
		SalonWebService loService = new SalonWebService();
		File[] loFiles = foDataDir.listFiles((foDir, fsName) -> fsName.endsWith(".txt"));
		if (loFiles == null) {
			throw new FileNotFoundException("No data directory " + foDataDir.getAbsolutePath());
		}
		for (File loFile : loFiles) {
			loService.moData.put(loFile.getName().replace(".txt", ""), read(loFile));
		}
		for (Map<String, String> loCustomer : loService.table("customers")) {
			loService.moCustomers.put(loCustomer.get("Id"), new HashMap<>(loCustomer));
		}
		loService.moServer = HttpServer.create(new InetSocketAddress(fiPort), 0);
		loService.moServer.createContext("/", loService::handle);
		loService.moServer.start();
		return loService;
	}

	public void stop() {
		moServer.stop(0);
	}

	public int getPort() {
		return moServer.getAddress().getPort();
	}

	/** The value for the app's setting app.ralbetia.server. */
	public String getBaseUrl() {
		return "http://localhost:" + getPort();
	}

	/** The calls received for one method (all calls when fsMethod is null), oldest first. */
	public List<Call> getCalls(String fsMethod) {
		List<Call> loCalls = new ArrayList<>();
		for (Call loCall : moCalls) {
			if (fsMethod == null || fsMethod.equals(loCall.msMethod)) {
				loCalls.add(loCall);
			}
		}
		return loCalls;
	}

	/** The GCM registration ids registered and not unregistered. */
	public Set<String> getRegisteredIds() {
		synchronized (moRegisteredIds) {
			return new LinkedHashSet<>(moRegisteredIds);
		}
	}

	void handle(HttpExchange foExchange) throws IOException {
		try {
			String lsPath = foExchange.getRequestURI().getPath();
			Map<String, String> loParams = params(foExchange);
			String lsHost = foExchange.getRequestHeaders().getFirst("Host");
			String lsBase = "http://" + (lsHost != null ? lsHost : "localhost:" + getPort());
			if (lsPath.startsWith(ASMX)) {
				String lsMethod = lsPath.substring(ASMX.length());
				moCalls.add(new Call(lsMethod, loParams));
				String lsReply = answer(lsMethod, loParams, new Xml(lsBase));
				if (lsReply == null) {
					send(foExchange, 404, "text/plain", "Unknown web method " + lsMethod);
				} else {
					send(foExchange, 200, "text/xml; charset=utf-8", lsReply);
				}
			} else if (lsPath.equals(GCM + "register") || lsPath.equals(GCM + "unregister")) {
				String lsAction = lsPath.substring(GCM.length());
				String lsRegId = loParams.get("regId");
				moCalls.add(new Call(lsAction, loParams));
				if (lsRegId == null || lsRegId.isEmpty()) {
					send(foExchange, 400, "text/plain", "regId is missing");
				} else {
					if (lsAction.equals("register")) {
						moRegisteredIds.add(lsRegId);
					} else {
						moRegisteredIds.remove(lsRegId);
					}
					send(foExchange, 200, "text/plain", "OK");
				}
			} else if (lsPath.startsWith("/images/") && lsPath.endsWith(".png")) {
				byte[] loPng = png(lsPath.substring("/images/".length(), lsPath.length() - 4));
				foExchange.getResponseHeaders().set("Content-Type", "image/png");
				foExchange.sendResponseHeaders(200, loPng.length);
				try (OutputStream loOut = foExchange.getResponseBody()) {
					loOut.write(loPng);
				}
			} else if (lsPath.startsWith(FEED) && lsPath.endsWith("/uploads")) {
				String lsUser = lsPath.substring(FEED.length(), lsPath.length() - "/uploads".length());
				String lsFeed = uploads(lsUser, loParams, new Xml(lsBase));
				if (lsFeed == null) {
					send(foExchange, 404, "text/plain", "User not found");
				} else {
					send(foExchange, 200, "application/atom+xml; charset=utf-8", lsFeed);
				}
			} else {
				send(foExchange, 404, "text/plain", "Not found: " + lsPath);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(foExchange, 500, "text/plain", String.valueOf(e));
		}
	}

	/** The reply to one web method, or null for a method this service does not have. */
	String answer(String fsMethod, Map<String, String> foParams, Xml foXml) {
		Map<String, String> loApp = record("app");
		switch (fsMethod) {
		case "getLastModificationDates":
			foXml.open("AppStartupStatus").fields(loApp, "AppName", "AppIconURL", "ShareBySMSActive",
					"ShareByEmailActive", "ShareByFacebookActive", "ShareByTwitterActive", "ShareBySMSText",
					"ShareByEmailText", "ShareByFacebookText", "ShareByTwitterText");
			// The app's licence: it has expired and is not active. No data, setting or parameter
			// changes this.
			foXml.value("IsAppExpired", "true").value("IsAppActive", "false")
					.value("ExpirationMessage", loApp.get("ExpirationMessage"));
			String lsTabsModified = "";
			for (Map<String, String> loTab : table("tabs")) {
				history(foXml, loTab.get("MasterTabId"), "", "", loTab.get("LastModifiedDate"));
				if (loTab.get("LastModifiedDate").compareTo(lsTabsModified) > 0) {
					lsTabsModified = loTab.get("LastModifiedDate");
				}
			}
			history(foXml, "", "true", "", loApp.get("ThemeLastModifiedDate"));
			history(foXml, "", "", "true", lsTabsModified);
			return foXml.close("AppStartupStatus").toString();
		case "getAppProfile":
			Map<String, String> loProfile = record("profile");
			foXml.open("AppProfile").fields(loProfile, loProfile.keySet().toArray(new String[0]));
			foXml.open("WeekofHoursofOperations");
			for (Map<String, String> loDay : table("hours")) {
				foXml.open("HoursofOperations").fields(loDay, "Day", "OpeningHour", "ClosingHour", "IsOpen")
						.close("HoursofOperations");
			}
			return foXml.close("WeekofHoursofOperations").close("AppProfile").toString();
		case "getTabLayoutSettings":
			Map<String, String> loLayout = record("layout");
			return foXml.open("AppLayout").fields(loLayout, loLayout.keySet().toArray(new String[0]))
					.close("AppLayout").toString();
		case "getAppTabs":
			List<Map<String, String>> loTabs = new ArrayList<>(table("tabs"));
			loTabs.sort(Comparator.comparingInt(foTab -> Integer.parseInt(foTab.get("DisplayOrder"))));
			foXml.open("ArrayOfAppTab");
			for (Map<String, String> loTab : loTabs) {
				foXml.open("AppTab").fields(loTab, "Id", "MasterTabId", "Name", "ImageURL", "ScreenBGImageURL",
						"ScreenBGColor", "LastModifiedDate", "IsTab", "DisplayOrder", "WelcomeMessage").open("Screens");
				for (String lsScreen : split(loTab.get("Screens"), ";")) {
					String[] loScreen = lsScreen.split(":", 2);
					foXml.open("Screen").value("inScreenId", loScreen[0]).value("stTitle", loScreen[1]).close("Screen");
				}
				foXml.close("Screens").close("AppTab");
			}
			return foXml.close("ArrayOfAppTab").toString();
		case "getSocialNetowrkingURLs":
			return list(foXml, "ArrayOfAppSocialNetworkingUrl", "AppSocialNetworkingUrl", table("social"),
					"Id", "URL", "Type", "WelcomeMessage");
		case "getAboutUs":
			return foXml.value("string", loApp.get("AboutUs")).toString();
		case "getAppWebsites":
			return list(foXml, "ArrayOfAppWebsite", "AppWebsite", table("websites"), "Name", "URL");
		case "getProductMenuV2":
			return productMenu(foXml);
		case "getTipsFromExpertsV2":
			return tipMenu(foXml);
		case "getTeamMembersV2":
			return list(foXml, "ArrayOfAppTeamMember", "AppTeamMember", table("team"),
					"Id", "FirstName", "LastName", "PhotoURL", "JobTitle", "Description");
		case "getTestimonialsV2":
			return list(foXml, "ArrayOfAppTestimonial", "AppTestimonial", table("testimonials"),
					"Id", "Name", "Comments", "Image", "DatePosted");
		case "getEventsV2":
			List<Map<String, String>> loEvents = new ArrayList<>();
			for (Map<String, String> loEvent : table("events")) {
				Map<String, String> loReply = new HashMap<>(loEvent);
				loReply.put("StartDateTime", loEvent.get("StartDate") + " " + loEvent.get("StartTime"));
				loReply.put("EndDateTime", loEvent.get("EndDate") + " " + loEvent.get("EndTime"));
				loEvents.add(loReply);
			}
			return list(foXml, "ArrayOfAppEvent", "AppEvent", loEvents, "Id", "Name", "StartDate", "EndDate",
					"StartTime", "EndTime", "StartDateTime", "EndDateTime", "ImageURL", "CreationDate",
					"DisplayOrder", "Description");
		case "getNewsFeedV2":
			return list(foXml, "ArrayOfAppPublishedRSSNews", "AppPublishedRSSNews", table("news"), "RSSFeedSalonId",
					"RSSFeedId", "Title", "URL", "Description", "Author", "Source", "PublishDate");
		case "getPhotoGalleryV2":
			return list(foXml, "ArrayOfAppPhotoGallary", "AppPhotoGallary", table("photos"),
					"Id", "Title", "ImageURL", "Description");
		case "getPushNotifications":
			List<Map<String, String>> loMessages = new ArrayList<>();
			for (Map<String, String> loMessage : table("messages")) {
				// The app URL-decodes each message before it shows it.
				Map<String, String> loReply = new HashMap<>(loMessage);
				loReply.put("stMessage", URLEncoder.encode(loMessage.get("stMessage"), StandardCharsets.UTF_8));
				loMessages.add(loReply);
			}
			return list(foXml, "ArrayOfAppPushNotifications", "AppPushNotifications", loMessages,
					"inPushNotificationId", "stMessage", "stNotificationDate");
		case "getPersonalRecommendationSettings":
			return foXml.open("PersonalRecommendationSettings").fields(loApp, "WelcomeMsg", "StaffDisplayType")
					.close("PersonalRecommendationSettings").toString();
		case "getLoyaltyProducts":
			return list(foXml, "ArrayOfLoyaltyProduct", "LoyaltyProduct", table("loyalty"),
					"LoyaltyId", "ItemName", "NumberOfScans", "Offer");
		case "getLoyaltyStats":
			List<String> loScans = scans(foParams.get("fiCustomerId"), foParams.get("fsLoyaltyId"));
			foXml.open("LoyaltyStat").value("NumberOfScans", String.valueOf(loScans.size())).open("ScanHistory");
			for (String lsDate : loScans) {
				foXml.value("string", lsDate);
			}
			return foXml.close("ScanHistory").close("LoyaltyStat").toString();
		case "checkLoyaltyV2":
			return foXml.open("AppUserLoyality").value("Message", checkLoyalty(foParams)).value("PassURL", "")
					.close("AppUserLoyality").toString();
		case "getEventDescription":
			return description(foXml, "events", "Id", foParams.get("fiEventId"), "Description");
		case "getNewsFeedDescription":
			return description(foXml, "news", "RSSFeedId", foParams.get("fiRSSFeedId"), "Description");
		case "getPhotoDescription":
			return description(foXml, "photos", "Id", foParams.get("fiPhotoId"), "Description");
		case "getProductDescription":
			return description(foXml, "products", "ProductId", foParams.get("fiProductId"), "Description");
		case "getTeamMemberDescription":
			return description(foXml, "team", "Id", foParams.get("fiTeamMemberId"), "Description");
		case "getTestimonialDescription":
			return description(foXml, "testimonials", "Id", foParams.get("fiTestimonialId"), "Comments");
		case "getTipDescription":
			return description(foXml, "tips", "Id", foParams.get("fiTipId"), "Description");
		case "registerCustomer":
			int liLastId = 0;
			for (String lsId : moCustomers.keySet()) {
				liLastId = Math.max(liLastId, Integer.parseInt(lsId));
			}
			Map<String, String> loCustomer = new HashMap<>();
			loCustomer.put("Id", String.valueOf(liLastId + 1));
			settings(loCustomer, foParams);
			moCustomers.put(loCustomer.get("Id"), loCustomer);
			return foXml.value("int", loCustomer.get("Id")).toString();
		case "updateCustomerSettings":
			Map<String, String> loKnown = moCustomers.get(foParams.get("fiCustomerId"));
			if (loKnown != null) {
				settings(loKnown, foParams);
			}
			return foXml.value("boolean", String.valueOf(loKnown != null)).toString();
		case "updateCustomer":
			Map<String, String> loRegistered = moCustomers.get(foParams.get("fiCustomerId"));
			if (loRegistered != null) {
				loRegistered.put("FirstName", foParams.get("fsFirstName"));
				loRegistered.put("LastName", foParams.get("fsLastName"));
				loRegistered.put("Email", foParams.get("fsEmail"));
				loRegistered.put("Phone", foParams.get("fsPhone"));
			}
			return foXml.open("UpdateCustomerResult").value("IsSuccess", String.valueOf(loRegistered != null))
					.value("Message", loRegistered != null ? "Your details have been saved." : "Unknown customer.")
					.close("UpdateCustomerResult").toString();
		case "addDownload":
		case "addTabAccess":
		case "sendAppointmentRequest":
		case "sendPersonalRecommendation":
			// The request is already recorded in moCalls.
			return foXml.value("boolean", "true").toString();
		default:
			return null;
		}
	}

	/** One AppModificationsHistory entry; the app keys it by tab id, else theme, else tab theme. */
	static void history(Xml foXml, String fsTabId, String fsThemeUpdated, String fsTabThemeUpdated, String fsDate) {
		foXml.open("AppModificationsHistory").value("TabId", fsTabId).value("ThemeUpdated", fsThemeUpdated)
				.value("TabThemeUpdated", fsTabThemeUpdated).value("LastModifiedDate", fsDate)
				.close("AppModificationsHistory");
	}

	static void settings(Map<String, String> foCustomer, Map<String, String> foParams) {
		foCustomer.put("DeviceId", foParams.get("fsDeviceId"));
		foCustomer.put("IsPushEnabled", foParams.get("fbIsPushEnabled"));
		foCustomer.put("IsLocationEnabled", foParams.get("fbIsLocationEnabled"));
		foCustomer.put("DeviceInfo", foParams.get("fsDeviceInfo"));
	}

	/** Checks the scanned code against the loyalty products' codes and counts the scan. */
	String checkLoyalty(Map<String, String> foParams) {
		Map<String, String> loProduct = find("loyalty", "QRCode", foParams.get("fsLoyaltyId"));
		if (loProduct == null) {
			return "Invalid QR code.";
		}
		List<String> loScans = scans(foParams.get("fiCustomerId"), loProduct.get("LoyaltyId"));
		int liNeeded = Integer.parseInt(loProduct.get("NumberOfScans"));
		if (loScans.size() >= liNeeded) {
			return "All " + liNeeded + " scans are done. Your reward: " + loProduct.get("Offer");
		}
		loScans.add(new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(new Date()));
		if (loScans.size() == liNeeded) {
			return "Congratulations! You have earned: " + loProduct.get("Offer");
		}
		return "Scan " + loScans.size() + " of " + liNeeded + " recorded for " + loProduct.get("ItemName") + ".";
	}

	List<String> scans(String fsCustomerId, String fsLoyaltyId) {
		return moScans.computeIfAbsent(fsCustomerId + "/" + fsLoyaltyId, fsKey -> new ArrayList<>());
	}

	String description(Xml foXml, String fsTable, String fsIdField, String fsId, String fsTextField) {
		Map<String, String> loRecord = find(fsTable, fsIdField, fsId);
		return foXml.value("string", loRecord == null ? "" : loRecord.get(fsTextField)).toString();
	}

	String productMenu(Xml foXml) {
		List<Map<String, String>> loCategories = table("categories");
		foXml.open("AppProductMenu");
		products(foXml, "");
		foXml.open("AppCategories");
		for (Map<String, String> loCategory : children(loCategories, "")) {
			List<Map<String, String>> loSubCategories = children(loCategories, loCategory.get("Id"));
			foXml.open("AppCategory").value("AppCategoryId", loCategory.get("Id"))
					.value("AppCategoryName", loCategory.get("Name"))
					.value("SubCategoryCount", String.valueOf(loSubCategories.size()));
			products(foXml, loCategory.get("Id"));
			foXml.open("SubCategories");
			for (Map<String, String> loSubCategory : loSubCategories) {
				foXml.open("SubCategory").value("SubCategoryId", loSubCategory.get("Id"))
						.value("SubCategoryName", loSubCategory.get("Name"));
				products(foXml, loSubCategory.get("Id"));
				foXml.close("SubCategory");
			}
			foXml.close("SubCategories").close("AppCategory");
		}
		return foXml.close("AppCategories").close("AppProductMenu").toString();
	}

	/** ProductCount, then the AppProducts of one category ("" for the products outside any). */
	void products(Xml foXml, String fsCategory) {
		List<Map<String, String>> loProducts = children(table("products"), fsCategory);
		if (!fsCategory.isEmpty()) {
			foXml.value("ProductCount", String.valueOf(loProducts.size()));
		}
		foXml.open("AppProducts");
		for (Map<String, String> loProduct : loProducts) {
			foXml.open("AppProduct").fields(loProduct, "ProductId", "ItemName", "ImageURL", "Description", "Price",
					"IsSpecial", "SpecialNote", "SpecialExpiryDate", "DisplayOrder").open("ProductProfessionals");
			for (String lsMemberId : split(loProduct.get("Professionals"), ",")) {
				Map<String, String> loMember = find("team", "Id", lsMemberId);
				foXml.open("AppProductProfessional").value("ProfessionalId", lsMemberId)
						.value("ProfessionalName", loMember.get("FirstName") + " " + loMember.get("LastName"))
						.close("AppProductProfessional");
			}
			foXml.close("ProductProfessionals").close("AppProduct");
		}
		foXml.close("AppProducts");
	}

	String tipMenu(Xml foXml) {
		List<Map<String, String>> loCategories = table("tipcategories");
		foXml.open("AppTipMenu");
		tips(foXml, "AppTips", "");
		foXml.open("TipsCategories");
		for (Map<String, String> loCategory : children(loCategories, "")) {
			List<Map<String, String>> loSubCategories = children(loCategories, loCategory.get("Id"));
			foXml.open("TipCategory").fields(loCategory, "Id", "Name")
					.value("TipSubCategoryCount", String.valueOf(loSubCategories.size()));
			tips(foXml, "Tips", loCategory.get("Id"));
			foXml.open("TipSubCategories");
			for (Map<String, String> loSubCategory : loSubCategories) {
				foXml.open("TipSubCategory").fields(loSubCategory, "Id", "Name");
				tips(foXml, "Tips", loSubCategory.get("Id"));
				foXml.close("TipSubCategory");
			}
			foXml.close("TipSubCategories").close("TipCategory");
		}
		return foXml.close("TipsCategories").close("AppTipMenu").toString();
	}

	/** TipCount, then the tips of one category in fsElement ("" for the tips outside any). */
	void tips(Xml foXml, String fsElement, String fsCategory) {
		List<Map<String, String>> loTips = children(table("tips"), fsCategory);
		if (!fsCategory.isEmpty()) {
			foXml.value("TipCount", String.valueOf(loTips.size()));
		}
		foXml.open(fsElement);
		for (Map<String, String> loTip : loTips) {
			foXml.open("AppTip").fields(loTip, "Id", "Title", "ImageURL", "Description").close("AppTip");
		}
		foXml.close(fsElement);
	}

	/** The uploads feed of the salon's YouTube channel, paged by start-index (1-based). */
	String uploads(String fsUser, Map<String, String> foParams, Xml foXml) {
		Map<String, String> loYoutube = find("social", "Type", "5");
		if (loYoutube == null || !fsUser.equals(loYoutube.get("URL").substring(loYoutube.get("URL").lastIndexOf('/') + 1))) {
			return null;
		}
		List<Map<String, String>> loVideos = table("videos");
		int liStart = Math.max(1, Integer.parseInt(foParams.getOrDefault("start-index", "1")));
		// Any max-results is used as sent, where the YouTube feed allowed at most 50 a page.
		int liEnd = Math.min(loVideos.size(), liStart - 1 + Integer.parseInt(foParams.getOrDefault("max-results", "" + PAGE_SIZE)));
		foXml.open("feed", "xmlns", "http://www.w3.org/2005/Atom", "xmlns:openSearch", "http://a9.com/-/spec/opensearch/1.1/",
				"xmlns:media", "http://search.yahoo.com/mrss/", "xmlns:gd", "http://schemas.google.com/g/2005",
				"xmlns:yt", "http://gdata.youtube.com/schemas/2007");
		foXml.value("openSearch:totalResults", String.valueOf(loVideos.size()));
		for (Map<String, String> loVideo : loVideos.subList(Math.min(liStart - 1, liEnd), liEnd)) {
			String lsId = loVideo.get("Id");
			// An entry holds only these elements, where a YouTube uploads entry also carries
			// author, link, media:title and more.
			foXml.open("entry").value("id", foXml.msBase + "/feeds/api/videos/" + lsId)
					.value("published", loVideo.get("Published")).value("title", loVideo.get("Title"))
					.open("gd:comments").empty("gd:feedLink", "countHint", loVideo.get("Comments")).close("gd:comments")
					.open("media:group").empty("media:content", "url", "http://www.youtube.com/v/" + lsId + "?version=3")
					.empty("media:thumbnail", "url", foXml.image("video-" + lsId), "height", "96", "width", "96")
					.close("media:group").empty("gd:rating", "average", loVideo.get("Rating"))
					.empty("yt:statistics", "viewCount", loVideo.get("ViewCount")).close("entry");
		}
		return foXml.close("feed").toString();
	}

	static String list(Xml foXml, String fsArray, String fsItem, List<Map<String, String>> foRecords, String... foFields) {
		foXml.open(fsArray);
		for (Map<String, String> loRecord : foRecords) {
			foXml.open(fsItem).fields(loRecord, foFields).close(fsItem);
		}
		return foXml.close(fsArray).toString();
	}

	List<Map<String, String>> table(String fsName) {
		return moData.getOrDefault(fsName, List.of());
	}

	Map<String, String> record(String fsName) {
		return table(fsName).isEmpty() ? Map.of() : table(fsName).get(0);
	}

	Map<String, String> find(String fsTable, String fsField, String fsValue) {
		for (Map<String, String> loRecord : table(fsTable)) {
			if (loRecord.get(fsField).equals(fsValue)) {
				return loRecord;
			}
		}
		return null;
	}

	/** The records whose Parent (categories) or Category (products, tips) is fsParent. */
	static List<Map<String, String>> children(List<Map<String, String>> foRecords, String fsParent) {
		List<Map<String, String>> loChildren = new ArrayList<>();
		for (Map<String, String> loRecord : foRecords) {
			if (fsParent.equals(loRecord.getOrDefault("Parent", loRecord.get("Category")))) {
				loChildren.add(loRecord);
			}
		}
		return loChildren;
	}

	static List<String> split(String fsList, String fsSeparator) {
		return fsList == null || fsList.isEmpty() ? List.of() : List.of(fsList.split(fsSeparator));
	}

	/**
	 * Reads one data file: a table (a header line of column names joined by '|', then one record a
	 * line) or one record of Name=value lines. Blank lines and lines starting with '#' are skipped.
	 */
	static List<Map<String, String>> read(File foFile) throws IOException {
		List<Map<String, String>> loRecords = new ArrayList<>();
		String[] loHeader = null;
		Map<String, String> loRecord = new LinkedHashMap<>();
		for (String lsLine : Files.readAllLines(foFile.toPath(), StandardCharsets.UTF_8)) {
			if (lsLine.isBlank() || lsLine.startsWith("#")) {
				continue;
			}
			if (loHeader == null && loRecord.isEmpty() && lsLine.contains("|")) {
				loHeader = lsLine.split("\\|", -1);
			} else if (loHeader != null) {
				String[] loCells = lsLine.split("\\|", -1);
				Map<String, String> loRow = new LinkedHashMap<>();
				for (int i = 0; i < loHeader.length; i++) {
					loRow.put(loHeader[i].trim(), i < loCells.length ? loCells[i].trim() : "");
				}
				loRecords.add(loRow);
			} else {
				int liEquals = lsLine.indexOf('=');
				loRecord.put(lsLine.substring(0, liEquals).trim(), lsLine.substring(liEquals + 1).trim());
			}
		}
		if (!loRecord.isEmpty()) {
			loRecords.add(loRecord);
		}
		return loRecords;
	}

	/** The query's and the form body's parameters; a name sent without '=' has the value "". */
	static Map<String, String> params(HttpExchange foExchange) throws IOException {
		Map<String, String> loParams = new LinkedHashMap<>();
		String lsType = foExchange.getRequestHeaders().getFirst("Content-Type");
		Charset loCharset = StandardCharsets.ISO_8859_1;
		if (lsType != null && lsType.contains("charset=")) {
			loCharset = Charset.forName(lsType.substring(lsType.indexOf("charset=") + 8).split(";")[0].trim());
		}
		decode(foExchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8, loParams);
		decode(new String(foExchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), loCharset, loParams);
		return loParams;
	}

	static void decode(String fsForm, Charset foCharset, Map<String, String> foParams) {
		if (fsForm == null || fsForm.isEmpty()) {
			return;
		}
		for (String lsPair : fsForm.split("&")) {
			int liEquals = lsPair.indexOf('=');
			String lsName = liEquals < 0 ? lsPair : lsPair.substring(0, liEquals);
			String lsValue = liEquals < 0 ? "" : lsPair.substring(liEquals + 1);
			foParams.put(URLDecoder.decode(lsName, foCharset), URLDecoder.decode(lsValue, foCharset));
		}
	}

	static void send(HttpExchange foExchange, int fiStatus, String fsType, String fsBody) throws IOException {
		byte[] loBody = fsBody.getBytes(StandardCharsets.UTF_8);
		foExchange.getResponseHeaders().set("Content-Type", fsType);
		foExchange.sendResponseHeaders(fiStatus, loBody.length == 0 ? -1 : loBody.length);
		try (OutputStream loOut = foExchange.getResponseBody()) {
			loOut.write(loBody);
		}
	}

	/** A plain 96x96 PNG of one colour, the hue picked from the image's name. */
	static byte[] png(String fsName) throws IOException {
		BufferedImage loImage = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		int liRgb = Color.HSBtoRGB((fsName.hashCode() & 0xffff) / 65536f, 0.45f, 0.8f);
		for (int x = 0; x < 96; x++) {
			for (int y = 0; y < 96; y++) {
				loImage.setRGB(x, y, liRgb);
			}
		}
		ByteArrayOutputStream loPng = new ByteArrayOutputStream();
		ImageIO.write(loImage, "png", loPng);
		return loPng.toByteArray();
	}

	/** Writes an XML reply, one element a line, indented with tabs. */
	static final class Xml {
		final StringBuilder moText = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		final String msBase;
		int miDepth;

		Xml(String fsBase) {
			msBase = fsBase;
		}

		Xml open(String fsName, String... foAttributes) {
			start(fsName, foAttributes).append('>');
			miDepth++;
			return this;
		}

		Xml close(String fsName) {
			miDepth--;
			indent().append("</").append(fsName).append('>');
			return this;
		}

		/**
		 * A null value is written as an empty element, where ASP.NET's serializer leaves out a
		 * field whose string is null.
		 */
		Xml value(String fsName, String fsValue) {
			indent().append('<').append(fsName).append('>').append(escape(fsValue)).append("</").append(fsName).append('>');
			return this;
		}

		Xml empty(String fsName, String... foAttributes) {
			start(fsName, foAttributes).append("/>");
			return this;
		}

		/** The named fields of a record; image names become the image's URL. */
		Xml fields(Map<String, String> foRecord, String... foNames) {
			for (String lsName : foNames) {
				value(lsName, IMAGE_FIELDS.contains(lsName) ? image(foRecord.get(lsName)) : foRecord.get(lsName));
			}
			return this;
		}

		String image(String fsName) {
			return fsName == null || fsName.isEmpty() ? "" : msBase + "/images/" + fsName + ".png";
		}

		StringBuilder start(String fsName, String... foAttributes) {
			indent().append('<').append(fsName);
			for (int i = 0; i < foAttributes.length; i += 2) {
				moText.append(' ').append(foAttributes[i]).append("=\"").append(escape(foAttributes[i + 1])).append('"');
			}
			return moText;
		}

		StringBuilder indent() {
			moText.append('\n');
			for (int i = 0; i < miDepth; i++) {
				moText.append('\t');
			}
			return moText;
		}

		static String escape(String fsText) {
			return fsText == null ? "" : fsText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
					.replace("\"", "&quot;");
		}

		@Override
		public String toString() {
			return moText.toString();
		}
	}
}
