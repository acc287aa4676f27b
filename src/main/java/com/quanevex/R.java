package com.quanevex;

public final class R {

    public static final class anim {
        public static final int no_change;
        public static final int slide_down;
        public static final int slide_up = 2130968578;

        static {
            no_change = 2130968576;
            slide_down = 2130968577;
        }
    }

    public static final class attr {
        public static final int confirm_logout = 2130772018;
        public static final int done_button_background = 2130772012;
        public static final int done_button_text = 2130772010;
        public static final int extra_fields = 2130772007;
        public static final int fetch_user_info = 2130772019;
        public static final int is_cropped = 2130772023;
        public static final int login_text = 2130772020;
        public static final int logout_text = 2130772021;
        public static final int multi_select = 2130772013;
        public static final int preset_size = 2130772022;
        public static final int radius_in_meters = 2130772014;
        public static final int results_limit = 2130772015;
        public static final int search_text = 2130772016;
        public static final int show_pictures = 2130772006;
        public static final int show_search_box = 2130772017;
        public static final int show_title_bar = 2130772008;
        public static final int title_bar_background = 2130772011;
        public static final int title_text = 2130772009;
    }

    public static final class color {
        public static final int Activity_Setting_TextColor = 2131296291;
        public static final int Activity_page_bg = 2131296292;
        public static final int Activity_page_color = 2131296293;
        public static final int Activity_transparent_bg = 2131296294;
        public static final int Login_infoText = 2131296290;
        public static final int com_facebook_blue = 2131296281;
        public static final int com_facebook_loginview_text_color = 2131296285;
        public static final int com_facebook_picker_search_bar_background = 2131296279;
        public static final int com_facebook_picker_search_bar_text = 2131296280;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color = 2131296283;
        public static final int com_facebook_usersettingsfragment_connected_text_color = 2131296282;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color = 2131296284;
        public static final int image_border_center = 2131296288;
        public static final int image_border_end = 2131296287;
        public static final int image_border_start = 2131296286;
        public static final int textcolor_black = 2131296295;
        public static final int textcolor_white = 2131296296;
        public static final int userinfo_textcolor = 2131296289;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131427341;
        public static final int activity_vertical_margin = 2131427342;
        public static final int com_facebook_loginview_compound_drawable_padding = 2131427336;
        public static final int com_facebook_loginview_padding_bottom = 2131427335;
        public static final int com_facebook_loginview_padding_left = 2131427332;
        public static final int com_facebook_loginview_padding_right = 2131427333;
        public static final int com_facebook_loginview_padding_top = 2131427334;
        public static final int com_facebook_loginview_text_size = 2131427337;
        public static final int com_facebook_picker_divider_width = 2131427329;
        public static final int com_facebook_picker_place_image_size = 2131427328;
        public static final int com_facebook_profilepictureview_preset_size_large = 2131427340;
        public static final int com_facebook_profilepictureview_preset_size_normal = 2131427339;
        public static final int com_facebook_profilepictureview_preset_size_small = 2131427338;
        public static final int com_facebook_usersettingsfragment_profile_picture_height = 2131427331;
        public static final int com_facebook_usersettingsfragment_profile_picture_width = 2131427330;
    }

    public static final class drawable {
        public static final int ac_box_bg = 2130837504;
        public static final int ac_main_bg = 2130837505;
        public static final int ac_textfield_bg = 2130837506;
        public static final int agreement_button = 2130837508;
        public static final int agreement_content_bg = 2130837509;
        public static final int agreement_content_heade_bg = 2130837510;
        public static final int badge_circle = 2130837511;
        public static final int banner_game_default = 2130837512;
        public static final int bg_circle_frame = 2130837513;
        public static final int box_rounded_corner = 2130837514;
        public static final int but_join = 2130837515;
        public static final int but_join_quanevex = 2130837516;
        public static final int but_join_facebook = 2130837517;
        public static final int but_join_googleplus = 2130837518;
        public static final int but_login = 2130837519;
        public static final int but_logout = 2130837520;
        public static final int com_facebook_button_blue = 2130837528;
        public static final int com_facebook_button_blue_focused = 2130837529;
        public static final int com_facebook_button_blue_normal = 2130837530;
        public static final int com_facebook_button_blue_pressed = 2130837531;
        public static final int com_facebook_button_check = 2130837532;
        public static final int com_facebook_button_check_off = 2130837533;
        public static final int com_facebook_button_check_on = 2130837534;
        public static final int com_facebook_button_grey_focused = 2130837535;
        public static final int com_facebook_button_grey_normal = 2130837536;
        public static final int com_facebook_button_grey_pressed = 2130837537;
        public static final int com_facebook_close = 2130837538;
        public static final int com_facebook_inverse_icon = 2130837539;
        public static final int com_facebook_list_divider = 2130837540;
        public static final int com_facebook_list_section_header_background = 2130837541;
        public static final int com_facebook_loginbutton_silver = 2130837542;
        public static final int com_facebook_logo = 2130837543;
        public static final int com_facebook_picker_default_separator_color = 2130837641;
        public static final int com_facebook_picker_item_background = 2130837544;
        public static final int com_facebook_picker_list_focused = 2130837545;
        public static final int com_facebook_picker_list_longpressed = 2130837546;
        public static final int com_facebook_picker_list_pressed = 2130837547;
        public static final int com_facebook_picker_list_selector = 2130837548;
        public static final int com_facebook_picker_list_selector_background_transition = 2130837549;
        public static final int com_facebook_picker_list_selector_disabled = 2130837550;
        public static final int com_facebook_picker_magnifier = 2130837551;
        public static final int com_facebook_picker_top_button = 2130837552;
        public static final int com_facebook_place_default_icon = 2130837553;
        public static final int com_facebook_profile_default_icon = 2130837554;
        public static final int com_facebook_profile_picture_blank_portrait = 2130837555;
        public static final int com_facebook_profile_picture_blank_square = 2130837556;
        public static final int com_facebook_top_background = 2130837557;
        public static final int com_facebook_top_button = 2130837558;
        public static final int com_facebook_usersettingsfragment_background_gradient = 2130837559;
        public static final int contact_us_back = 2130837587;
        public static final int default_qrcode = 2130837588;
        public static final int header_text_bg = 2130837592;
        public static final int ic_action_search = 2130837593;
        public static final int ic_launcher = 2130837594;
        public static final int icon = 2130837599;
        public static final int icon_close = 2130837600;
        public static final int icon_tab_game = 2130837602;
        public static final int icon_tab_login = 2130837603;
        public static final int icon_tab_mailbox = 2130837604;
        public static final int icon_tab_talk = 2130837605;
        public static final int icon_wallpage = 2130837608;
        public static final int icontitlebar = 2130837609;
        public static final int mailbox_icon_gift = 2130837611;
        public static final int mailbox_icon_message = 2130837612;
        public static final int mailbox_icon_notice = 2130837613;
        public static final int moregame_gradient_bg = 2130837614;
        public static final int notice_bubble_pointer = 2130837622;
        public static final int notice_gradient_bg = 2130837623;
        public static final int profile_default_icon = 2130837626;
        public static final int rank_gradient_bg = 2130837627;
        public static final int shop_ground_in = 2130837632;
        public static final int shop_ground_out = 2130837633;
        public static final int talk_gradient_bg = 2130837634;
        public static final int talk_send = 2130837635;
        public static final int textbox_rounded_corner = 2130837636;
        public static final int title_bg = 2130837637;
        public static final int unknown = 2130837638;
        public static final int wallpage_title_bg = 2130837639;
    }

    public static final class id {
        public static final int Article_Detail_Header = 2131558427;
        public static final int LinearLayout_FacebookPan = 2131558451;
        public static final int LinearLayout_LoginCheckPan = 2131558446;
        public static final int LinearLayout_LoginPan = 2131558441;
        public static final int LinearLayout_SNSSelectPan = 2131558448;
        public static final int Mail_SenderIcon = 2131558541;
        public static final int Mail_TypeIcon = 2131558540;
        public static final int NoticeList_icon = 2131558537;
        public static final int PlayerFlagIcon = 2131558545;
        public static final int TextView_GuestID = 2131558440;
        public static final int TextView_RankNumber = 2131558544;
        public static final int TextView_RankerScore = 2131558547;
        public static final int WallPage_Header = 2131558461;
        public static final int action_settings = 2131558552;
        public static final int appsmoacenter_close = 2131558429;
        public static final int button_GotoGame = 2131558473;
        public static final int button_facebooklogin = 2131558453;
        public static final int checkBox_PersonalInfo = 2131558472;
        public static final int checkBox_TermsOfUse = 2131558467;
        public static final int com_facebook_login_activity_progress_bar = 2131558480;
        public static final int com_facebook_picker_activity_circle = 2131558479;
        public static final int com_facebook_picker_checkbox = 2131558482;
        public static final int com_facebook_picker_checkbox_stub = 2131558486;
        public static final int com_facebook_picker_divider = 2131558490;
        public static final int com_facebook_picker_done_button = 2131558489;
        public static final int com_facebook_picker_image = 2131558483;
        public static final int com_facebook_picker_list_section_header = 2131558487;
        public static final int com_facebook_picker_list_view = 2131558478;
        public static final int com_facebook_picker_profile_pic_stub = 2131558484;
        public static final int com_facebook_picker_row_activity_circle = 2131558481;
        public static final int com_facebook_picker_search_text = 2131558495;
        public static final int com_facebook_picker_title = 2131558485;
        public static final int com_facebook_picker_title_bar = 2131558492;
        public static final int com_facebook_picker_title_bar_stub = 2131558491;
        public static final int com_facebook_picker_top_bar = 2131558488;
        public static final int com_facebook_search_bar_view = 2131558494;
        public static final int com_facebook_usersettingsfragment_login_button = 2131558498;
        public static final int com_facebook_usersettingsfragment_logo_image = 2131558496;
        public static final int com_facebook_usersettingsfragment_profile_name = 2131558497;
        public static final int content_Info = 2131558536;
        public static final int customtitlebar = 2131558428;
        public static final int editText_TalkContent = 2131558459;
        public static final int editText_UserId = 2131558442;
        public static final int editText_UserPassword = 2131558443;
        public static final int fragment_container = 2131558437;
        public static final int friend_picker_fragment = 2131558535;
        public static final int greeting = 2131558431;
        public static final int imageView_FacebookProfilePhoto = 2131558452;
        public static final int imageView_JoinWithQuanevex = 2131558444;
        public static final int imageView_JoinWithFacebook = 2131558450;
        public static final int imageView_Login = 2131558445;
        public static final int imageView_TalkSend = 2131558460;
        public static final int imageView_headericon = 2131558462;
        public static final int labelTitle = 2131558548;
        public static final int labelTitle_MailTitle = 2131558542;
        public static final int labelTitle_RankerName = 2131558546;
        public static final int labelTitle_forGame = 2131558538;
        public static final int large = 2131558424;
        public static final int linearLayout_PersonalInfo_Pan = 2131558468;
        public static final int linearLayout_TermsOfUse_Pan = 2131558464;
        public static final int listView_Mailbox = 2131558455;
        public static final int listView_MoreGame = 2131558438;
        public static final int listView_Ranking = 2131558457;
        public static final int login_button = 2131558430;
        public static final int main_ui_container = 2131558426;
        public static final int menu_settings = 2131558553;
        public static final int normal = 2131558404;
        public static final int pickFriendsButton = 2131558435;
        public static final int pickPlaceButton = 2131558436;
        public static final int picker_subtitle = 2131558493;
        public static final int postPhotoButton = 2131558434;
        public static final int postStatusUpdateButton = 2131558433;
        public static final int profilePicture = 2131558432;
        public static final int profile_name = 2131558551;
        public static final int progressBar1 = 2131558447;
        public static final int scrollView1 = 2131558465;
        public static final int scrollView2 = 2131558470;
        public static final int small = 2131558425;
        public static final int splash_icon = 2131558550;
        public static final int textView1 = 2131558456;
        public static final int textView2 = 2131558469;
        public static final int textView3 = 2131558466;
        public static final int textView4 = 2131558471;
        public static final int textView_NoticeTitle = 2131558463;
        public static final int textView_SelectSNSMsg = 2131558449;
        public static final int textView_TimeLeft = 2131558454;
        public static final int textView_Welcome = 2131558439;
        public static final int txtContent = 2131558549;
        public static final int txtContent_MailContent = 2131558543;
        public static final int txtContent_forGame = 2131558539;
        public static final int webView_WallPage = 2131558458;
    }

    public static final class layout {
        public static final int activity_acfacebook = 2130903040;
        public static final int activity_acgame = 2130903041;
        public static final int activity_aclogin = 2130903042;
        public static final int activity_acmailbox = 2130903043;
        public static final int activity_acqrcode = 2130903044;
        public static final int activity_acranking = 2130903045;
        public static final int activity_actalk = 2130903046;
        public static final int activity_agreement = 2130903047;
        public static final int activity_quanevex_center = 2130903048;
        public static final int activity_rankpage = 2130903049;
        public static final int activity_wallpage = 2130903051;
        public static final int com_facebook_friendpickerfragment = 2130903052;
        public static final int com_facebook_login_activity_layout = 2130903053;
        public static final int com_facebook_picker_activity_circle_row = 2130903054;
        public static final int com_facebook_picker_checkbox = 2130903055;
        public static final int com_facebook_picker_image = 2130903056;
        public static final int com_facebook_picker_list_row = 2130903057;
        public static final int com_facebook_picker_list_section_header = 2130903058;
        public static final int com_facebook_picker_search_box = 2130903059;
        public static final int com_facebook_picker_title_bar = 2130903060;
        public static final int com_facebook_picker_title_bar_stub = 2130903061;
        public static final int com_facebook_placepickerfragment = 2130903062;
        public static final int com_facebook_placepickerfragment_list_row = 2130903063;
        public static final int com_facebook_search_bar_layout = 2130903064;
        public static final int com_facebook_usersettingsfragment = 2130903065;
        public static final int pick_friends_activity = 2130903072;
        public static final int row_game = 2130903073;
        public static final int row_game_header = 2130903074;
        public static final int row_mail = 2130903075;
        public static final int row_ranking = 2130903076;
        public static final int row_talk = 2130903077;
        public static final int selection = 2130903078;
        public static final int splash = 2130903079;
    }

    public static final class menu {
        public static final int acfacebook = 2131492864;
        public static final int acgame = 2131492865;
        public static final int aclogin = 2131492866;
        public static final int acmailbox = 2131492867;
        public static final int acranking = 2131492868;
        public static final int actalk = 2131492869;
        public static final int activity_acqrcode = 2131492870;
        public static final int quanevex_center = 2131492872;
    }

    public static final class string {
        public static final int action_settings = 2131230790;
        public static final int agreement_Personal_Info_button = 2131230820;
        public static final int agreement_Personal_Info_contents = 2131230821;
        public static final int agreement_Personal_Info_title = 2131230819;
        public static final int agreement_Terms_of_Use_button = 2131230817;
        public static final int agreement_Terms_of_Use_contents = 2131230818;
        public static final int agreement_Terms_of_Use_title = 2131230816;
        public static final int app_id = 2131230796;
        public static final int app_name = 2131230783;
        public static final int cancelled = 2131230799;
        public static final int com_facebook_choose_friends = 2131230773;
        public static final int com_facebook_dialogloginactivity_ok_button = 2131230758;
        public static final int com_facebook_internet_permission_error_message = 2131230777;
        public static final int com_facebook_internet_permission_error_title = 2131230776;
        public static final int com_facebook_loading = 2131230775;
        public static final int com_facebook_loginview_cancel_action = 2131230764;
        public static final int com_facebook_loginview_log_in_button = 2131230760;
        public static final int com_facebook_loginview_log_out_action = 2131230763;
        public static final int com_facebook_loginview_log_out_button = 2131230759;
        public static final int com_facebook_loginview_logged_in_as = 2131230761;
        public static final int com_facebook_loginview_logged_in_using_facebook = 2131230762;
        public static final int com_facebook_logo_content_description = 2131230765;
        public static final int com_facebook_nearby = 2131230774;
        public static final int com_facebook_picker_done_button_text = 2131230772;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format = 2131230770;
        public static final int com_facebook_placepicker_subtitle_format = 2131230769;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format = 2131230771;
        public static final int com_facebook_requesterror_password_changed = 2131230780;
        public static final int com_facebook_requesterror_permissions = 2131230782;
        public static final int com_facebook_requesterror_reconnect = 2131230781;
        public static final int com_facebook_requesterror_relogin = 2131230779;
        public static final int com_facebook_requesterror_web_login = 2131230778;
        public static final int com_facebook_usersettingsfragment_log_in_button = 2131230766;
        public static final int com_facebook_usersettingsfragment_logged_in = 2131230767;
        public static final int com_facebook_usersettingsfragment_not_logged_in = 2131230768;
        public static final int error = 2131230805;
        public static final int exception = 2131230812;
        public static final int get_started = 2131230797;
        public static final int hello_user = 2131230802;
        public static final int hello_world = 2131230784;
        public static final int menu_settings = 2131230785;
        public static final int no_friends_selected = 2131230809;
        public static final int no_place_selected = 2131230810;
        public static final int ok = 2131230801;
        public static final int permission_not_granted = 2131230800;
        public static final int photo_post = 2131230807;
        public static final int pick_seattle_place = 2131230811;
        public static final int ranking_text_refrashtime = 2131230786;
        public static final int ranking_timeleft = 2131230787;
        public static final int status_update = 2131230806;
        public static final int success = 2131230803;
        public static final int successfully_posted_post = 2131230804;
        public static final int text_mailbox_systemgift_title = 2131230814;
        public static final int text_talk_content_default = 2131230794;
        public static final int title_activity_acfacebook = 2131230798;
        public static final int title_activity_acgame = 2131230792;
        public static final int title_activity_aclogin = 2131230793;
        public static final int title_activity_acmailbox = 2131230813;
        public static final int title_activity_acqrcode = 2131230795;
        public static final int title_activity_acranking = 2131230815;
        public static final int title_activity_actalk = 2131230791;
        public static final int title_activity_quanevex_center = 2131230789;
        public static final int title_activity_news_banner = 2131230788;
        public static final int you_picked = 2131230808;
    }

    public static final class style {
        public static final int AppTheme = 2131165191;
        public static final int com_facebook_loginview_default_style = 2131165189;
        public static final int com_facebook_loginview_silver_style = 2131165190;
    }

    public static final class styleable {
        public static final int com_facebook_friend_picker_fragment_multi_select = 0;
        public static final int com_facebook_login_view_confirm_logout = 0;
        public static final int com_facebook_login_view_fetch_user_info = 1;
        public static final int com_facebook_login_view_login_text = 2;
        public static final int com_facebook_login_view_logout_text = 3;
        public static final int com_facebook_picker_fragment_done_button_background = 6;
        public static final int com_facebook_picker_fragment_done_button_text = 4;
        public static final int com_facebook_picker_fragment_extra_fields = 1;
        public static final int com_facebook_picker_fragment_show_pictures = 0;
        public static final int com_facebook_picker_fragment_show_title_bar = 2;
        public static final int com_facebook_picker_fragment_title_bar_background = 5;
        public static final int com_facebook_picker_fragment_title_text = 3;
        public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
        public static final int com_facebook_place_picker_fragment_results_limit = 1;
        public static final int com_facebook_place_picker_fragment_search_text = 2;
        public static final int com_facebook_place_picker_fragment_show_search_box = 3;
        public static final int com_facebook_profile_picture_view_is_cropped = 1;
        public static final int com_facebook_profile_picture_view_preset_size = 0;
        public static final int[] com_facebook_friend_picker_fragment = {R.attr.multi_select};
        public static final int[] com_facebook_login_view = {R.attr.confirm_logout, R.attr.fetch_user_info, R.attr.login_text, R.attr.logout_text};
        public static final int[] com_facebook_picker_fragment = {R.attr.show_pictures, R.attr.extra_fields, R.attr.show_title_bar, R.attr.title_text, R.attr.done_button_text, R.attr.title_bar_background, R.attr.done_button_background};
        public static final int[] com_facebook_place_picker_fragment = {R.attr.radius_in_meters, R.attr.results_limit, R.attr.search_text, R.attr.show_search_box};
        public static final int[] com_facebook_profile_picture_view = {R.attr.preset_size, R.attr.is_cropped};
    }
}
