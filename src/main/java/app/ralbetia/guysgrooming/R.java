package app.ralbetia.guysgrooming;

public final class R {
    public static final class array {
        public static final int country_codes = 0x7f060000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int black = 0x7f070017;
        public static final int buttonStrokeColor_BackGround = 0x7f070018;
        public static final int contents_text = 0x7f070000;
        public static final int encode_view = 0x7f070001;
        public static final int help_button_view = 0x7f070002;
        public static final int help_view = 0x7f070003;
        public static final int possible_result_points = 0x7f070004;
        public static final int result_image_border = 0x7f070005;
        public static final int result_minor_text = 0x7f070006;
        public static final int result_points = 0x7f070007;
        public static final int result_text = 0x7f070008;
        public static final int result_view = 0x7f070009;
        public static final int sbc_header_text = 0x7f07000a;
        public static final int sbc_header_view = 0x7f07000b;
        public static final int sbc_layout_view = 0x7f07000d;
        public static final int sbc_list_item = 0x7f07000c;
        public static final int sbc_page_number_text = 0x7f07000e;
        public static final int sbc_snippet_text = 0x7f07000f;
        public static final int share_text = 0x7f070010;
        public static final int status_text = 0x7f070011;
        public static final int transparent = 0x7f070012;
        public static final int viewfinder_frame = 0x7f070013;
        public static final int viewfinder_laser = 0x7f070014;
        public static final int viewfinder_mask = 0x7f070015;
        public static final int white = 0x7f070016;
    }
    public static final class dimen {
        public static final int CaptionFontSize = 0x7f0a0000;
        public static final int ContentFontSize = 0x7f0a0001;
        public static final int DocumentSingleLineWidth = 0x7f0a0012;
        public static final int HeaderButtonFontSize = 0x7f0a0002;
        public static final int HeaderFontSize = 0x7f0a0003;
        public static final int TitleBarHeight = 0x7f0a0011;
        public static final int buttonCorners_trans = 0x7f0a000e;
        public static final int buttonHorizontalPadding = 0x7f0a0010;
        public static final int buttonStrokeWidth = 0x7f0a000d;
        public static final int buttonVerticalPadding = 0x7f0a000f;
        public static final int item_img_list_height = 0x7f0a0006;
        public static final int item_list_height = 0x7f0a0004;
        public static final int item_ps_pager = 0x7f0a0007;
        public static final int meet_the_team_view_height = 0x7f0a000c;
        public static final int right_arrow_right_margin = 0x7f0a0009;
        public static final int special_item_list_height = 0x7f0a0005;
        public static final int special_product_view_height = 0x7f0a000b;
        public static final int testimonial_view_height = 0x7f0a000a;
        public static final int text_Top_Margin = 0x7f0a0008;
    }
    public static final class drawable {
        public static final int add_contact = 0x7f020000;
        public static final int add_event = 0x7f020001;
        public static final int arrow_right = 0x7f020002;
        public static final int bgimg = 0x7f020003;
        public static final int calender = 0x7f020004;
        public static final int circle_blue = 0x7f020005;
        public static final int comment_count = 0x7f020006;
        public static final int custom_tab_indicator_divider = 0x7f020007;
        public static final int custom_tab_indicator_focused = 0x7f020008;
        public static final int custom_tab_indicator_selected = 0x7f020009;
        public static final int custom_tab_indicator_selected_focused = 0x7f02000a;
        public static final int custom_tab_indicator_selected_pressed = 0x7f02000b;
        public static final int custom_tab_indicator_unselected = 0x7f02000c;
        public static final int custom_tab_indicator_unselected_focused = 0x7f02000d;
        public static final int custom_tab_indicator_unselected_pressed = 0x7f02000e;
        public static final int divider = 0x7f02000f;
        public static final int dropdown_item = 0x7f020010;
        public static final int dropdown_selector = 0x7f020011;
        public static final int facebook_icon = 0x7f020012;
        public static final int full_screen = 0x7f020013;
        public static final int header_bg = 0x7f020014;
        public static final int header_tran = 0x7f020015;
        public static final int ic_empty = 0x7f020016;
        public static final int ic_error = 0x7f020017;
        public static final int ic_launcher = 0x7f020018;
        public static final int ic_stat_gcm = 0x7f020019;
        public static final int ic_stub = 0x7f02001a;
        public static final int icon = 0x7f02001b;
        public static final int launcher_icon = 0x7f02001c;
        public static final int left_arrow = 0x7f02001d;
        public static final int like_count = 0x7f02001e;
        public static final int line = 0x7f02001f;
        public static final int line_black = 0x7f020020;
        public static final int list_onclick = 0x7f020021;
        public static final int loading = 0x7f020022;
        public static final int locaiton_pin = 0x7f020023;
        public static final int locationpin = 0x7f020024;
        public static final int login_background = 0x7f020025;
        public static final int map_point = 0x7f020026;
        public static final int next = 0x7f020027;
        public static final int next_disabled = 0x7f020028;
        public static final int p01 = 0x7f020029;
        public static final int p02 = 0x7f02002a;
        public static final int p03 = 0x7f02002b;
        public static final int p04 = 0x7f02002c;
        public static final int p05 = 0x7f02002d;
        public static final int p06 = 0x7f02002e;
        public static final int p07 = 0x7f02002f;
        public static final int p08 = 0x7f020030;
        public static final int p09 = 0x7f020031;
        public static final int p10 = 0x7f020032;
        public static final int p11 = 0x7f020033;
        public static final int p12 = 0x7f020034;
        public static final int pager_selected = 0x7f020035;
        public static final int pager_unselected = 0x7f020036;
        public static final int pager_white = 0x7f020037;
        public static final int perm_group_calendar_normal = 0x7f020038;
        public static final int perm_group_calendar_selected = 0x7f020039;
        public static final int perm_group_camera_normal = 0x7f02003a;
        public static final int perm_group_camera_selected = 0x7f02003b;
        public static final int perm_group_device_alarms_normal = 0x7f02003c;
        public static final int perm_group_device_alarms_selected = 0x7f02003d;
        public static final int perm_group_location_normal = 0x7f02003e;
        public static final int perm_group_location_selected = 0x7f02003f;
        public static final int pin = 0x7f020040;
        public static final int pin1 = 0x7f020041;
        public static final int pin2 = 0x7f020042;
        public static final int placeholdernew = 0x7f020043;
        public static final int previous = 0x7f020044;
        public static final int previous_disabled = 0x7f020045;
        public static final int refresh = 0x7f020046;
        public static final int refresh_descriptions = 0x7f020047;
        public static final int reload = 0x7f020048;
        public static final int reload_disabled = 0x7f020049;
        public static final int right_arrow = 0x7f02004a;
        public static final int s = 0x7f02004b;
        public static final int scan_complete = 0x7f02004c;
        public static final int scan_pending = 0x7f02004d;
        public static final int share = 0x7f02004e;
        public static final int share_news = 0x7f02004f;
        public static final int share_via_barcode = 0x7f020050;
        public static final int shopper_icon = 0x7f020051;
        public static final int sub_nav_arrow = 0x7f020052;
        public static final int tabbar = 0x7f020053;
        public static final int trans_button = 0x7f020054;
        public static final int transparent_img = 0x7f020055;
        public static final int video_play = 0x7f020056;
        public static final int view_count = 0x7f020057;
    }
    public static final class id {
        public static final int auto_focus = 0x7f080000;
        public static final int back_button = 0x7f0800a5;
        public static final int barcode_image_view = 0x7f08003b;
        public static final int bookmark_title = 0x7f080036;
        public static final int bookmark_url = 0x7f080037;
        public static final int btnBack = 0x7f0800a0;
        public static final int btnBack_NoHeader = 0x7f080105;
        public static final int btnCancel = 0x7f0800ee;
        public static final int btnClose = 0x7f080016;
        public static final int btnDirectionFromHere = 0x7f080150;
        public static final int btnDirectionToHere = 0x7f08014f;
        public static final int btnFriendName = 0x7f08011a;
        public static final int btnPreferredTime1 = 0x7f08002b;
        public static final int btnPreferredTime2 = 0x7f08002e;
        public static final int btnPreferredTime3 = 0x7f080031;
        public static final int btnResetForm = 0x7f080035;
        public static final int btnRightSide = 0x7f0800a2;
        public static final int btnRightSide_NoHeader = 0x7f080107;
        public static final int btnSave = 0x7f0800ed;
        public static final int btnScan = 0x7f0800e3;
        public static final int btnScans = 0x7f0800bb;
        public static final int btnSelectDate = 0x7f08012e;
        public static final int btnSelectTime = 0x7f080131;
        public static final int btnSendRequest = 0x7f080034;
        public static final int btnSubmit = 0x7f08011f;
        public static final int btnView = 0x7f080017;
        public static final int btnViewLoyalty = 0x7f0800ef;
        public static final int contents_supplement_text_view = 0x7f080045;
        public static final int contents_text_view = 0x7f080044;
        public static final int danhsach = 0x7f080138;
        public static final int decode = 0x7f080001;
        public static final int decode_failed = 0x7f080002;
        public static final int decode_succeeded = 0x7f080003;
        public static final int divider_Email = 0x7f08005b;
        public static final int divider_Location = 0x7f08005f;
        public static final int done_button = 0x7f0800a6;
        public static final int encode_view = 0x7f080089;
        public static final int etAdditionalComments = 0x7f080033;
        public static final int etEmailAddress = 0x7f080022;
        public static final int etFirstName = 0x7f0800ea;
        public static final int etFriendEmailAddress = 0x7f08011c;
        public static final int etFriendName = 0x7f080118;
        public static final int etLastName = 0x7f0800eb;
        public static final int etMessage = 0x7f08011e;
        public static final int etName_appointment = 0x7f08001e;
        public static final int etPhoneNumber = 0x7f08001f;
        public static final int etPreferredServices = 0x7f080024;
        public static final int etPreferredStaff = 0x7f080027;
        public static final int etPreferredTime1 = 0x7f08002a;
        public static final int etPreferredTime2 = 0x7f08002d;
        public static final int etPreferredTime3 = 0x7f080030;
        public static final int etSelectDate_PreferredTime = 0x7f08012d;
        public static final int etSelectStaff = 0x7f080115;
        public static final int etSelectTime_PreferredTime = 0x7f080130;
        public static final int etYourAddress = 0x7f080113;
        public static final int etYourEmailAddress = 0x7f08010f;
        public static final int etYourName = 0x7f08010d;
        public static final int etYourPhoneNumber = 0x7f080111;
        public static final int format_text_view = 0x7f08003d;
        public static final int format_text_view_label = 0x7f08003c;
        public static final int frame_Layout = 0x7f080128;
        public static final int help_contents = 0x7f0800a4;
        public static final int history_detail = 0x7f0800a8;
        public static final int history_title = 0x7f0800a7;
        public static final int horizontal_pager = 0x7f0800b0;
        public static final int ibtnRightSide = 0x7f0800a3;
        public static final int ibtnRightSide_NoHeader = 0x7f080108;
        public static final int image = 0x7f0800c9;
        public static final int imageView1 = 0x7f08007a;
        public static final int image_view = 0x7f08008a;
        public static final int imgBtn_Video = 0x7f080164;
        public static final int indicator = 0x7f080147;
        public static final int ivBgImage = 0x7f08000a;
        public static final int ivCommentCount = 0x7f0800d9;
        public static final int ivDirection = 0x7f08014d;
        public static final int ivEvent = 0x7f0800b5;
        public static final int ivFriendName = 0x7f080119;
        public static final int ivFullImage = 0x7f080123;
        public static final int ivIcon = 0x7f0800ab;
        public static final int ivLikeCount = 0x7f0800d7;
        public static final int ivMember = 0x7f0800bd;
        public static final int ivNavImg = 0x7f0800c3;
        public static final int ivNextArrow = 0x7f08007c;
        public static final int ivPreferredServices = 0x7f080025;
        public static final int ivPreferredStaff = 0x7f080028;
        public static final int ivPrevArrow = 0x7f08007b;
        public static final int ivProduct = 0x7f0800ca;
        public static final int ivRefresh = 0x7f08007d;
        public static final int ivSelectStaff = 0x7f080116;
        public static final int ivSplashImage = 0x7f080148;
        public static final int ivTestimonial = 0x7f0800ce;
        public static final int ivTips = 0x7f0800d1;
        public static final int ivVideoImg = 0x7f0800d3;
        public static final int ivViewCount = 0x7f0800d5;
        public static final int launch_product_query = 0x7f080004;
        public static final int llBG_ProductAndServices = 0x7f080134;
        public static final int llBG_TipsFromExpert = 0x7f080151;
        public static final int llBg_AppointmentRequest = 0x7f08001a;
        public static final int llBg_CustomerTestimonial = 0x7f08007e;
        public static final int llBg_Direction = 0x7f080086;
        public static final int llBg_Event = 0x7f08008b;
        public static final int llBg_Loyalty = 0x7f0800e4;
        public static final int llBg_MeetTheTeam = 0x7f0800f0;
        public static final int llBg_Message = 0x7f0800f8;
        public static final int llBg_NewsFeeds = 0x7f0800fc;
        public static final int llBg_PersonalRec = 0x7f080109;
        public static final int llBg_PreferredTime = 0x7f08012a;
        public static final int llBg_TrackLoyalty = 0x7f080157;
        public static final int llBg_Youtube = 0x7f08015d;
        public static final int llCouponBackground = 0x7f0800e0;
        public static final int llCoverFlow = 0x7f080122;
        public static final int llLoyaltyScan = 0x7f0800e2;
        public static final int llOperation = 0x7f0800c1;
        public static final int llPhone = 0x7f0800be;
        public static final int llProgressBar = 0x7f0800ac;
        public static final int llWebsite = 0x7f080159;
        public static final int loading = 0x7f080129;
        public static final int lvEvent = 0x7f08008e;
        public static final int lvLoyalty = 0x7f0800e7;
        public static final int lvMeetTheTeam = 0x7f0800f3;
        public static final int lvMessage = 0x7f0800fb;
        public static final int lvNewsFeeds = 0x7f0800ff;
        public static final int lvTestimonial = 0x7f080081;
        public static final int lvWebsite = 0x7f08015c;
        public static final int lvYoutube = 0x7f080160;
        public static final int map = 0x7f080088;
        public static final int meta_text_view = 0x7f080043;
        public static final int meta_text_view_label = 0x7f080042;
        public static final int page_number_view = 0x7f080140;
        public static final int pager = 0x7f080010;
        public static final int preview_view = 0x7f080038;
        public static final int progressBar = 0x7f0800ad;
        public static final int progressbar = 0x7f080018;
        public static final int progressbarAboutUs = 0x7f08000c;
        public static final int progressbarEventDetail = 0x7f080091;
        public static final int progressbarMeetTheTeamDetail = 0x7f0800f6;
        public static final int progressbarNewsFeedsDetail = 0x7f080102;
        public static final int progressbarPhotoGalleryDetail = 0x7f080126;
        public static final int progressbarProduct_Services = 0x7f08013b;
        public static final int progressbarTestimonialDetail = 0x7f080084;
        public static final int progressbarYoutubeDetail = 0x7f080163;
        public static final int progressbar_TipsFromExpert = 0x7f080155;
        public static final int query_button = 0x7f08013e;
        public static final int query_text_view = 0x7f08013d;
        public static final int quit = 0x7f080005;
        public static final int relativeLayout1 = 0x7f08004c;
        public static final int relativeLayout2 = 0x7f08004e;
        public static final int relativeLayout3 = 0x7f080051;
        public static final int relativeLayout4 = 0x7f080055;
        public static final int relativeLayout5 = 0x7f080058;
        public static final int restart_preview = 0x7f080006;
        public static final int result_button_view = 0x7f080046;
        public static final int result_list_view = 0x7f08013f;
        public static final int result_view = 0x7f08003a;
        public static final int return_scan_result = 0x7f080007;
        public static final int rlBgSubDirection = 0x7f08014b;
        public static final int rlBg_Home = 0x7f0800af;
        public static final int rlBg_PhotoGallery = 0x7f080120;
        public static final int rlBg_ProductAndServcie_Pager = 0x7f080132;
        public static final int rlContactUs = 0x7f080049;
        public static final int rlCustomBrowser = 0x7f080077;
        public static final int rlEventDesc = 0x7f08008f;
        public static final int rlExpiration = 0x7f080093;
        public static final int rlFooter = 0x7f080014;
        public static final int rlFri = 0x7f08006e;
        public static final int rlHeader = 0x7f080011;
        public static final int rlHeaderProduct_Services_details = 0x7f08013a;
        public static final int rlHeader_Loyalty = 0x7f0800e5;
        public static final int rlHeader_LoyaltyCoupon = 0x7f0800dd;
        public static final int rlHeader_LoyaltyForm = 0x7f0800e8;
        public static final int rlHeader_Message = 0x7f0800f9;
        public static final int rlHeader_PhotoGallery = 0x7f08000f;
        public static final int rlHeader_PhotoGallery_detail = 0x7f080125;
        public static final int rlHeader_ProductAndService_Pager = 0x7f080133;
        public static final int rlHeader_ProductAndServices = 0x7f080135;
        public static final int rlHeader_SubDirections = 0x7f08014c;
        public static final int rlHeader_TipsFromExpert = 0x7f080152;
        public static final int rlHeader_TrackLoyalty = 0x7f080158;
        public static final int rlHeader_Website = 0x7f08015a;
        public static final int rlHeader_Youtube = 0x7f08015e;
        public static final int rlHeader_YoutubeDetails = 0x7f080162;
        public static final int rlHeader_aboutUs = 0x7f08000b;
        public static final int rlHeader_appointment = 0x7f08001b;
        public static final int rlHeader_contact = 0x7f08004a;
        public static final int rlHeader_custom = 0x7f080078;
        public static final int rlHeader_direction = 0x7f080087;
        public static final int rlHeader_event = 0x7f08008c;
        public static final int rlHeader_event_detail = 0x7f080090;
        public static final int rlHeader_expiration = 0x7f080094;
        public static final int rlHeader_meet_the_team = 0x7f0800f1;
        public static final int rlHeader_meet_the_team_detail = 0x7f0800f5;
        public static final int rlHeader_news_feed = 0x7f0800fd;
        public static final int rlHeader_news_feed_details = 0x7f080101;
        public static final int rlHeader_personalRec = 0x7f08010a;
        public static final int rlHeader_preferredTime = 0x7f08012b;
        public static final int rlHeader_testimonial = 0x7f08007f;
        public static final int rlHeader_testimonial_details = 0x7f080083;
        public static final int rlHome = 0x7f0800a9;
        public static final int rlHoursOfOperation = 0x7f080060;
        public static final int rlLocation = 0x7f08005c;
        public static final int rlLoyaltyForm = 0x7f0800dc;
        public static final int rlMemberDesc = 0x7f0800f4;
        public static final int rlMessageText = 0x7f080013;
        public static final int rlMon = 0x7f080062;
        public static final int rlNewsFeedsDesc = 0x7f080100;
        public static final int rlPhotoGalleryDesc = 0x7f080124;
        public static final int rlProduct_Services_Details = 0x7f080139;
        public static final int rlSat = 0x7f080071;
        public static final int rlSun = 0x7f080074;
        public static final int rlTestimonialDetails = 0x7f080082;
        public static final int rlThu = 0x7f08006b;
        public static final int rlTipsFromExpert_Details = 0x7f080154;
        public static final int rlTue = 0x7f080065;
        public static final int rlWed = 0x7f080068;
        public static final int rlYoutubeDesc = 0x7f080161;
        public static final int rl_Header = 0x7f08009f;
        public static final int rl_NoHeader = 0x7f080104;
        public static final int scrollView1 = 0x7f08004b;
        public static final int search_book_contents_failed = 0x7f080008;
        public static final int search_book_contents_succeeded = 0x7f080009;
        public static final int share_app_button = 0x7f080142;
        public static final int share_bookmark_button = 0x7f080143;
        public static final int share_clipboard_button = 0x7f080145;
        public static final int share_contact_button = 0x7f080144;
        public static final int share_text_view = 0x7f080146;
        public static final int shopper_button = 0x7f080047;
        public static final int snippet_view = 0x7f080141;
        public static final int status_view = 0x7f080048;
        public static final int svAppointmentRequest = 0x7f08001c;
        public static final int svPersonalRec = 0x7f08010b;
        public static final int tabhost = 0x7f080137;
        public static final int tabs = 0x7f0800b1;
        public static final int time_text_view = 0x7f080041;
        public static final int time_text_view_label = 0x7f080040;
        public static final int titles = 0x7f0800aa;
        public static final int trOperation = 0x7f0800c0;
        public static final int tvAdditionalComments = 0x7f080032;
        public static final int tvAddress = 0x7f08004f;
        public static final int tvAddress_Expiration = 0x7f080096;
        public static final int tvAddress_Value = 0x7f080050;
        public static final int tvAddress_Value_Expiration = 0x7f080097;
        public static final int tvAddress_subDirections = 0x7f08014e;
        public static final int tvAuthorBy = 0x7f0800c6;
        public static final int tvCategory = 0x7f0800b2;
        public static final int tvCommentCount = 0x7f0800da;
        public static final int tvCommingSoon_Event = 0x7f08008d;
        public static final int tvCommingSoon_Loyalty = 0x7f0800e6;
        public static final int tvCommingSoon_MeetTheTeam = 0x7f0800f2;
        public static final int tvCommingSoon_Message = 0x7f0800fa;
        public static final int tvCommingSoon_NewsFeeds = 0x7f0800fe;
        public static final int tvCommingSoon_PhotoGallery = 0x7f080121;
        public static final int tvCommingSoon_ProductServices = 0x7f080136;
        public static final int tvCommingSoon_Testimonial = 0x7f080080;
        public static final int tvCommingSoon_TipsFromExpert = 0x7f080153;
        public static final int tvCommingSoon_Websites = 0x7f08015b;
        public static final int tvCommingSoon_Youtube = 0x7f08015f;
        public static final int tvDate = 0x7f0800bc;
        public static final int tvDatePosted = 0x7f0800d0;
        public static final int tvDialPhone_Value = 0x7f080054;
        public static final int tvDialPhone_Value_Expiration = 0x7f08009a;
        public static final int tvDisplyPhone_Value = 0x7f080053;
        public static final int tvDisplyPhone_Value_Expiration = 0x7f080099;
        public static final int tvEmail = 0x7f080059;
        public static final int tvEmailAddress = 0x7f080021;
        public static final int tvEmail_Expiration = 0x7f08009d;
        public static final int tvEmail_Value = 0x7f08005a;
        public static final int tvEmail_Value_Expiration = 0x7f08009e;
        public static final int tvErrorMsg_AboutUs = 0x7f08000e;
        public static final int tvEventDay = 0x7f0800b9;
        public static final int tvEventName = 0x7f0800b6;
        public static final int tvExpireMessage = 0x7f080095;
        public static final int tvFirstName = 0x7f0800e9;
        public static final int tvFri = 0x7f08006f;
        public static final int tvFri_Value = 0x7f080070;
        public static final int tvFriendEmailAddress = 0x7f08011b;
        public static final int tvFriendName = 0x7f080117;
        public static final int tvHoursOfOperation = 0x7f080061;
        public static final int tvIconLbl = 0x7f0800ae;
        public static final int tvItemName = 0x7f0800b3;
        public static final int tvItemNameTitle = 0x7f0800e1;
        public static final int tvJobTitle = 0x7f0800c2;
        public static final int tvLastName = 0x7f0800ec;
        public static final int tvLikeCount = 0x7f0800d8;
        public static final int tvLocation = 0x7f08005d;
        public static final int tvLocation_Value = 0x7f08005e;
        public static final int tvLoyaltyItem = 0x7f0800ba;
        public static final int tvMemberName = 0x7f0800bf;
        public static final int tvMessage = 0x7f08011d;
        public static final int tvMessageText = 0x7f080015;
        public static final int tvMessageTitleText = 0x7f080012;
        public static final int tvMon = 0x7f080063;
        public static final int tvMon_Value = 0x7f080064;
        public static final int tvMonth = 0x7f0800b7;
        public static final int tvName = 0x7f08001d;
        public static final int tvName_Value = 0x7f08004d;
        public static final int tvNewsTitle = 0x7f0800c5;
        public static final int tvNoOfScan = 0x7f0800de;
        public static final int tvOffer = 0x7f0800df;
        public static final int tvPhone = 0x7f080052;
        public static final int tvPhoneNumber = 0x7f080020;
        public static final int tvPhone_Expiration = 0x7f080098;
        public static final int tvPostedDate_Youtube = 0x7f0800d4;
        public static final int tvPreferredServices = 0x7f080023;
        public static final int tvPreferredStaff = 0x7f080026;
        public static final int tvPreferredTime1 = 0x7f080029;
        public static final int tvPreferredTime2 = 0x7f08002c;
        public static final int tvPreferredTime3 = 0x7f08002f;
        public static final int tvPrice = 0x7f0800b4;
        public static final int tvProductName = 0x7f0800cb;
        public static final int tvProductPrice = 0x7f0800cc;
        public static final int tvPublishDate = 0x7f0800c8;
        public static final int tvSat = 0x7f080072;
        public static final int tvSat_Value = 0x7f080073;
        public static final int tvSelectDate_PreferredTime = 0x7f08012c;
        public static final int tvSelectStaff = 0x7f080114;
        public static final int tvSelectTime_PreferredTime = 0x7f08012f;
        public static final int tvSource = 0x7f0800c7;
        public static final int tvSplashAppName = 0x7f080149;
        public static final int tvSplashPleaseWait = 0x7f08014a;
        public static final int tvStartDate = 0x7f0800b8;
        public static final int tvSun = 0x7f080075;
        public static final int tvSun_Value = 0x7f080076;
        public static final int tvTestimonialName = 0x7f0800cf;
        public static final int tvThu = 0x7f08006c;
        public static final int tvThu_Value = 0x7f08006d;
        public static final int tvTime = 0x7f0800c4;
        public static final int tvTipName = 0x7f0800d2;
        public static final int tvTitle = 0x7f0800a1;
        public static final int tvTitle_NoHeader = 0x7f080106;
        public static final int tvTue = 0x7f080066;
        public static final int tvTue_Value = 0x7f080067;
        public static final int tvValid_Date = 0x7f0800cd;
        public static final int tvVideoName = 0x7f0800db;
        public static final int tvVideoTitle = 0x7f080167;
        public static final int tvViewCount = 0x7f0800d6;
        public static final int tvWebsite = 0x7f080056;
        public static final int tvWebsite_Expiration = 0x7f08009b;
        public static final int tvWebsite_Value = 0x7f080057;
        public static final int tvWebsite_Value_Expiration = 0x7f08009c;
        public static final int tvWed = 0x7f080069;
        public static final int tvWed_Value = 0x7f08006a;
        public static final int tvYourAddress = 0x7f080112;
        public static final int tvYourEmailAddress = 0x7f08010e;
        public static final int tvYourName = 0x7f08010c;
        public static final int tvYourPhoneNumber = 0x7f080110;
        public static final int type_text_view = 0x7f08003f;
        public static final int type_text_view_label = 0x7f08003e;
        public static final int viewfinder_view = 0x7f080039;
        public static final int vvYoutube = 0x7f080166;
        public static final int wvAboutUs = 0x7f08000d;
        public static final int wvCustom = 0x7f080079;
        public static final int wvEventDescription = 0x7f080092;
        public static final int wvMemberDescription = 0x7f0800f7;
        public static final int wvNewsFeedsDescription = 0x7f080103;
        public static final int wvPhotoGalleryDescription = 0x7f080127;
        public static final int wvProduct_ServicesDetails = 0x7f08013c;
        public static final int wvTestimonialDetails = 0x7f080085;
        public static final int wvTipsFromExpertDetails = 0x7f080156;
        public static final int wvTwitter = 0x7f080019;
        public static final int wvYoutubeVideo = 0x7f080165;
        public static final int youtube_view = 0x7f080168;
    }
    public static final class layout {
        public static final int about_us = 0x7f030000;
        public static final int ac_image_pager = 0x7f030001;
        public static final int alert_dialog = 0x7f030002;
        public static final int alert_dialog_twitter = 0x7f030003;
        public static final int alert_small_dialog = 0x7f030004;
        public static final int appointment_request = 0x7f030005;
        public static final int bookmark_picker_list_item = 0x7f030006;
        public static final int capture = 0x7f030007;
        public static final int contact_us = 0x7f030008;
        public static final int custom_browser = 0x7f030009;
        public static final int customer_testimonial = 0x7f03000a;
        public static final int customer_testimonial_detail = 0x7f03000b;
        public static final int direction = 0x7f03000c;
        /**
         * Layout for the Encode activity and its subviews.
         */
        public static final int encode = 0x7f03000d;
        public static final int event = 0x7f03000e;
        public static final int event_detail = 0x7f03000f;
        public static final int expiration = 0x7f030010;
        public static final int header = 0x7f030011;
        /**
         * Layout for the list of frequently asked questions.
         */
        public static final int help = 0x7f030012;
        public static final int history_list_item = 0x7f030013;
        public static final int home = 0x7f030014;
        public static final int home_button = 0x7f030015;
        public static final int home_horizontal_pager = 0x7f030016;
        public static final int item_category = 0x7f030017;
        public static final int item_category_pager = 0x7f030018;
        public static final int item_event = 0x7f030019;
        public static final int item_loyalty = 0x7f03001a;
        public static final int item_loyalty_scans = 0x7f03001b;
        public static final int item_meet_the_team = 0x7f03001c;
        public static final int item_message = 0x7f03001d;
        public static final int item_news_feed = 0x7f03001e;
        public static final int item_photo_gallery = 0x7f03001f;
        public static final int item_product_list = 0x7f030020;
        public static final int item_special_product_list = 0x7f030021;
        public static final int item_subcategory_pager = 0x7f030022;
        public static final int item_testimonial = 0x7f030023;
        public static final int item_tip_list = 0x7f030024;
        public static final int item_website = 0x7f030025;
        public static final int item_youtube = 0x7f030026;
        public static final int loyalty_coupon = 0x7f030027;
        public static final int loyalty_list = 0x7f030028;
        public static final int loyaltyform = 0x7f030029;
        public static final int meet_the_team = 0x7f03002a;
        public static final int meet_the_team_detail = 0x7f03002b;
        public static final int message = 0x7f03002c;
        public static final int news_feeds = 0x7f03002d;
        public static final int news_feeds_detail = 0x7f03002e;
        public static final int no_header = 0x7f03002f;
        public static final int pagging = 0x7f030030;
        public static final int personal_recommendation = 0x7f030031;
        public static final int photo_gallery = 0x7f030032;
        public static final int photo_gallery_detail = 0x7f030033;
        public static final int photo_gallery_full_screen = 0x7f030034;
        public static final int preferred_time = 0x7f030035;
        public static final int product_and_services_pager = 0x7f030036;
        public static final int product_services_category = 0x7f030037;
        public static final int product_services_detail = 0x7f030038;
        public static final int product_services_items = 0x7f030039;
        public static final int product_services_subcategory = 0x7f03003a;
        public static final int search_book_contents = 0x7f03003b;
        public static final int search_book_contents_header = 0x7f03003c;
        public static final int search_book_contents_list_item = 0x7f03003d;
        public static final int share = 0x7f03003e;
        public static final int simple_circles = 0x7f03003f;
        public static final int splash = 0x7f030040;
        public static final int startup = 0x7f030041;
        public static final int subdirections = 0x7f030042;
        public static final int tips_from_expert_category = 0x7f030043;
        public static final int tips_from_expert_detail = 0x7f030044;
        public static final int tips_from_expert_items = 0x7f030045;
        public static final int tips_from_expert_subcategory = 0x7f030046;
        public static final int track_loyalty = 0x7f030047;
        public static final int website = 0x7f030048;
        public static final int youtube = 0x7f030049;
        public static final int youtube_detail = 0x7f03004a;
        public static final int youtube_video = 0x7f03004b;
    }
    public static final class raw {
        /**
         * The audio data for the beep sound the user hears when a code is decoded.
         */
        public static final int beep = 0x7f050000;
    }
    public static final class string {
        /**
         * Appointment Alert Box TEXT
         */
        public static final int alert_appointment_email = 0x7f090081;
        public static final int alert_appointment_name = 0x7f090080;
        public static final int alert_appointment_preferred_time = 0x7f090083;
        public static final int alert_appointment_valid_email = 0x7f090082;
        /**
         * Personal Recommendation
         */
        public static final int alert_person_rec_Your_email = 0x7f090088;
        public static final int alert_person_rec_Your_name = 0x7f090087;
        public static final int alert_person_rec_friend_email = 0x7f09008b;
        public static final int alert_person_rec_friend_name = 0x7f09008a;
        public static final int alert_person_rec_friend_valid_email = 0x7f09008c;
        public static final int alert_person_rec_valid_email = 0x7f090089;
        public static final int app_name = 0x7f090000;
        public static final int app_picker_name = 0x7f090001;
        public static final int bookmark_picker_name = 0x7f090002;
        /**
         * Labels for action buttons, which are presented as alternatives by various result types
         */
        public static final int button_add_calendar = 0x7f090003;
        public static final int button_add_contact = 0x7f090004;
        public static final int button_back = 0x7f090005;
        public static final int button_book_search = 0x7f090006;
        public static final int button_cancel = 0x7f090007;
        public static final int button_clipboard_empty = 0x7f090008;
        public static final int button_custom_product_search = 0x7f090009;
        public static final int button_dial = 0x7f09000a;
        public static final int button_done = 0x7f09000b;
        public static final int button_email = 0x7f09000c;
        public static final int button_get_directions = 0x7f09000d;
        public static final int button_google_shopper = 0x7f09000e;
        public static final int button_mms = 0x7f09000f;
        public static final int button_ok = 0x7f090010;
        public static final int button_open_browser = 0x7f090011;
        public static final int button_product_search = 0x7f090012;
        public static final int button_search_book_contents = 0x7f090013;
        public static final int button_share_app = 0x7f090014;
        public static final int button_share_bookmark = 0x7f090015;
        public static final int button_share_by_email = 0x7f090016;
        public static final int button_share_by_sms = 0x7f090017;
        public static final int button_share_clipboard = 0x7f090018;
        public static final int button_share_contact = 0x7f090019;
        public static final int button_show_map = 0x7f09001a;
        public static final int button_sms = 0x7f09001b;
        public static final int button_web_search = 0x7f09001c;
        public static final int button_wifi = 0x7f09001d;
        public static final int com_crashlytics_android_build_id = 0x7f090078;
        public static final int coming_soon_text = 0x7f09007c;
        public static final int contents_contact = 0x7f09001e;
        public static final int contents_email = 0x7f09001f;
        public static final int contents_location = 0x7f090020;
        public static final int contents_phone = 0x7f090021;
        public static final int contents_sms = 0x7f090022;
        public static final int contents_text = 0x7f090023;
        public static final int facebook_app_id = 0x7f09007a;
        public static final int history_clear_one_history_text = 0x7f090025;
        /**
         * Label for the button which clears history
         */
        public static final int history_clear_text = 0x7f090024;
        /**
         * Title for the email option
         */
        public static final int history_email_title = 0x7f090026;
        public static final int history_empty = 0x7f090027;
        public static final int history_empty_detail = 0x7f090028;
        public static final int history_send = 0x7f090029;
        /**
         * Title for the application's History window
         */
        public static final int history_title = 0x7f09002a;
        public static final int menu_about = 0x7f09002b;
        public static final int menu_encode_mecard = 0x7f09002c;
        public static final int menu_encode_vcard = 0x7f09002d;
        public static final int menu_help = 0x7f09002e;
        public static final int menu_history = 0x7f09002f;
        public static final int menu_settings = 0x7f090030;
        public static final int menu_share = 0x7f090031;
        public static final int msg_about = 0x7f090032;
        public static final int msg_bulk_mode_scanned = 0x7f090033;
        public static final int msg_camera_framework_bug = 0x7f090034;
        public static final int msg_default_format = 0x7f090035;
        public static final int msg_default_meta = 0x7f090036;
        public static final int msg_default_mms_subject = 0x7f090037;
        public static final int msg_default_status = 0x7f090038;
        public static final int msg_default_time = 0x7f090039;
        public static final int msg_default_type = 0x7f09003a;
        public static final int msg_encode_contents_failed = 0x7f09003b;
        public static final int msg_google_books = 0x7f09003c;
        public static final int msg_google_product = 0x7f09003d;
        public static final int msg_google_shopper_missing = 0x7f09003e;
        public static final int msg_install_google_shopper = 0x7f09003f;
        public static final int msg_intent_failed = 0x7f090040;
        public static final int msg_redirect = 0x7f090041;
        public static final int msg_sbc_book_not_searchable = 0x7f090042;
        public static final int msg_sbc_failed = 0x7f090043;
        public static final int msg_sbc_no_page_returned = 0x7f090044;
        public static final int msg_sbc_page = 0x7f090045;
        public static final int msg_sbc_searching_book = 0x7f090046;
        public static final int msg_sbc_snippet_unavailable = 0x7f090047;
        public static final int msg_sbc_unknown_page = 0x7f090048;
        public static final int msg_share_explanation = 0x7f090049;
        public static final int msg_share_subject_line = 0x7f09004a;
        public static final int msg_share_text = 0x7f09004b;
        public static final int msg_sure = 0x7f09004c;
        public static final int msg_unmount_usb = 0x7f09004d;
        public static final int preferences_actions_title = 0x7f09004e;
        public static final int preferences_bulk_mode_summary = 0x7f09004f;
        public static final int preferences_bulk_mode_title = 0x7f090050;
        /**
         * Title of a preference to copy scan results to the clipboard automatically
         */
        public static final int preferences_copy_to_clipboard_title = 0x7f090051;
        public static final int preferences_custom_product_search_summary = 0x7f090052;
        public static final int preferences_custom_product_search_title = 0x7f090053;
        public static final int preferences_decode_1D_title = 0x7f090054;
        public static final int preferences_decode_Data_Matrix_title = 0x7f090055;
        public static final int preferences_decode_QR_title = 0x7f090056;
        public static final int preferences_front_light_summary = 0x7f090057;
        /**
         * Title of a preference to turn on the camera flashlight
         */
        public static final int preferences_front_light_title = 0x7f090058;
        /**
         * Title of preference section
         */
        public static final int preferences_general_title = 0x7f090059;
        public static final int preferences_name = 0x7f09005a;
        /**
         * Title of a preference to turn on a beep upon scan success
         */
        public static final int preferences_play_beep_title = 0x7f09005b;
        public static final int preferences_remember_duplicates_summary = 0x7f09005c;
        public static final int preferences_remember_duplicates_title = 0x7f09005d;
        public static final int preferences_result_title = 0x7f090060;
        public static final int preferences_reverse_image_summary = 0x7f09005e;
        public static final int preferences_reverse_image_title = 0x7f09005f;
        /**
         * Title of preference section
         */
        public static final int preferences_scanning_title = 0x7f090061;
        public static final int preferences_search_country = 0x7f090062;
        public static final int preferences_supplemental_summary = 0x7f090063;
        public static final int preferences_supplemental_title = 0x7f090064;
        public static final int preferences_vibrate_title = 0x7f090065;
        public static final int recommendation_not_sent_success_msg = 0x7f09008f;
        public static final int recommendation_sent_success_msg = 0x7f09008e;
        /**
         * Result type labels
         */
        public static final int result_address_book = 0x7f090066;
        public static final int result_calendar = 0x7f090067;
        public static final int result_email_address = 0x7f090068;
        public static final int result_geo = 0x7f090069;
        public static final int result_isbn = 0x7f09006a;
        public static final int result_product = 0x7f09006b;
        public static final int result_sms = 0x7f09006c;
        public static final int result_tel = 0x7f09006d;
        public static final int result_text = 0x7f09006e;
        public static final int result_uri = 0x7f09006f;
        public static final int result_wifi = 0x7f090070;
        public static final int sbc_name = 0x7f090071;
        /**
         * Select Date / Time
         */
        public static final int select_date_preferred_time = 0x7f09007e;
        public static final int select_time_preferred_time = 0x7f09007f;
        /**
         * Name of the share activity.
         */
        public static final int share_name = 0x7f090072;
        /**
         * Spinner in Appointment Request Activity
         */
        public static final int spinner_preferred_services = 0x7f090084;
        public static final int spinner_preferred_staff = 0x7f090085;
        public static final int spinner_select_staff = 0x7f09008d;
        /**
         * App Startup Text
         */
        public static final int startup_text = 0x7f09007b;
        public static final int text_Length_multiline = 0x7f090086;
        public static final int title_about = 0x7f090073;
        public static final int version = 0x7f090079;
        public static final int wifi_changing_network = 0x7f090074;
        public static final int wifi_ssid_label = 0x7f090075;
        public static final int wifi_type_label = 0x7f090076;
        public static final int youtube_coming_soon_text = 0x7f09007d;
        public static final int zxing_url = 0x7f090077;
    }
    public static final class style {
        /**
         * Theme
         */
        public static final int AppBaseTheme = 0x7f0b0006;
        public static final int AppTheme = 0x7f0b0007;
        public static final int CaptionText = 0x7f0b0002;
        public static final int ContactUsCaption = 0x7f0b0001;
        public static final int ContactUsContent = 0x7f0b0000;
        public static final int ContentText = 0x7f0b0003;
        /**
         * Style for title bar background
         */
        public static final int CustomTitleBackground = 0x7f0b0008;
        public static final int CustomTitleTheme = 0x7f0b000b;
        public static final int CustomTitleThemeNoTitle = 0x7f0b000a;
        public static final int EditTextStyle = 0x7f0b000d;
        public static final int ListStyle = 0x7f0b000c;
        public static final int LoyaltyScanButtons = 0x7f0b000e;
        public static final int MyOpaqueAlertDialog = 0x7f0b0005;
        public static final int TransparentActivity = 0x7f0b0004;
        public static final int dividerStyle = 0x7f0b0009;
    }
    public static final class styleable {
        public static final int[] CompoundButton = { 0x01010107 };
        public static final int CompoundButton_android_button = 0;
    }
    public static final class xml {
        public static final int preferences = 0x7f040000;
    }
}
