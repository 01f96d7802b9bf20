package com.zalvivio.fs.umeng;

public final class R {
	public static final class anim {
		public static final int in_from_bottom = 2130968590;

		public static final int in_from_top = 2130968591;

		public static final int out_from_bottom = 2130968594;

		public static final int out_from_top = 2130968595;

		public static final int umeng_socialize_fade_in = 2130968606;

		public static final int umeng_socialize_fade_out = 2130968607;

		public static final int umeng_socialize_shareboard_animation_in = 2130968608;

		public static final int umeng_socialize_shareboard_animation_out = 2130968609;

		public static final int umeng_socialize_slide_in_from_bottom = 2130968610;

		public static final int umeng_socialize_slide_out_from_bottom = 2130968611;
	}

	public static final class color {
		public static final int error = 2131165246;

		public static final int placeholder = 2131165245;

		public static final int color_white = 2131165247;

		public static final int color_light_black = 2131165248;

		public static final int color_black_shadw = 2131165249;

		public static final int umeng_socialize_comments_bg = 2131165252;

		public static final int umeng_socialize_color_group = 2131165253;

		public static final int umeng_socialize_list_item_textcolor = 2131165254;

		public static final int umeng_socialize_list_item_bgcolor = 2131165255;

		public static final int umeng_socialize_divider = 2131165256;

		public static final int umeng_socialize_text_time = 2131165257;

		public static final int umeng_socialize_text_title = 2131165258;

		public static final int umeng_socialize_text_friends_list = 2131165259;

		public static final int umeng_socialize_text_share_content = 2131165260;

		public static final int umeng_socialize_ucenter_bg = 2131165261;

		public static final int umeng_socialize_text_ucenter = 2131165262;

		public static final int umeng_socialize_edit_bg = 2131165263;

		public static final int umeng_socialize_grid_divider_line = 2131165264;

		public static final int tb_munion_item_force = 2131165251;

		public static final int txt_at_blue = 2131165250;

	}

	public static final class dimen {
		public static final int alphabet_size = 2131230800;

		public static final int umeng_socialize_pad_window_height = 2131230801;

		public static final int umeng_socialize_pad_window_width = 2131230802;
	}

	public static final class drawable {

		public static final int ic_launcher = 2130837648;

		// umshare依赖库
		public static final int umeng_common_gradient_green = 2130837802;

		public static final int umeng_common_gradient_orange = 2130837803;

		public static final int umeng_common_gradient_red = 2130837804;

		public static final int umeng_socialize_action_back = 2130837805;

		public static final int umeng_socialize_action_back_normal = 2130837806;

		public static final int umeng_socialize_action_back_selected = 2130837807;

		public static final int umeng_socialize_at_button = 2130837808;

		public static final int umeng_socialize_at_normal = 2130837809;

		public static final int umeng_socialize_at_selected = 2130837810;

		public static final int umeng_socialize_bind_bg = 2130837811;

		public static final int umeng_socialize_button_blue = 2130837812;

		public static final int umeng_socialize_button_grey = 2130837813;

		public static final int umeng_socialize_button_grey_blue = 2130837814;

		public static final int umeng_socialize_button_login = 2130837815;

		public static final int umeng_socialize_button_login_normal = 2130837816;

		public static final int umeng_socialize_button_login_pressed = 2130837817;

		public static final int umeng_socialize_button_red = 2130837818;

		public static final int umeng_socialize_button_red_blue = 2130837819;

		public static final int umeng_socialize_button_white = 2130837820;

		public static final int umeng_socialize_button_white_blue = 2130837821;

		public static final int umeng_socialize_default_avatar = 2130837822;

		public static final int umeng_socialize_douban_off = 2130837823;

		public static final int umeng_socialize_douban_on = 2130837824;

		public static final int umeng_socialize_facebook = 2130837825;

		public static final int umeng_socialize_fetch_image = 2130837826;

		public static final int umeng_socialize_follow_check = 2130837827;

		public static final int umeng_socialize_follow_off = 2130837828;

		public static final int umeng_socialize_follow_on = 2130837829;

		public static final int umeng_socialize_google = 2130837830;

		public static final int umeng_socialize_light_bar_bg = 2130837831;

		public static final int umeng_socialize_light_bar_bg_pad = 2130837832;

		public static final int umeng_socialize_location_ic = 2130837833;

		public static final int umeng_socialize_location_off = 2130837834;

		public static final int umeng_socialize_location_on = 2130837835;

		public static final int umeng_socialize_nav_bar_bg = 2130837836;

		public static final int umeng_socialize_nav_bar_bg_pad = 2130837837;

		public static final int umeng_socialize_oauth_check = 2130837838;

		public static final int umeng_socialize_oauth_check_off = 2130837839;

		public static final int umeng_socialize_oauth_check_on = 2130837840;

		public static final int umeng_socialize_qq_off = 2130837841;

		public static final int umeng_socialize_qq_on = 2130837842;

		public static final int umeng_socialize_qzone_off = 2130837843;

		public static final int umeng_socialize_qzone_on = 2130837844;

		public static final int umeng_socialize_refersh = 2130837845;

		public static final int umeng_socialize_renren_off = 2130837846;

		public static final int umeng_socialize_renren_on = 2130837847;

		public static final int umeng_socialize_search_icon = 2130837848;

		public static final int umeng_socialize_shape_solid_black = 2130837849;

		public static final int umeng_socialize_shape_solid_grey = 2130837850;

		public static final int umeng_socialize_share_music = 2130837851;

		public static final int umeng_socialize_share_pic = 2130837852;

		public static final int umeng_socialize_share_to_button = 2130837853;

		public static final int umeng_socialize_share_transparent_corner = 2130837854;

		public static final int umeng_socialize_share_video = 2130837855;

		public static final int umeng_socialize_shareboard_item_background = 2130837856;

		public static final int umeng_socialize_sidebar_normal = 2130837857;

		public static final int umeng_socialize_sidebar_selected = 2130837858;

		public static final int umeng_socialize_sidebar_selector = 2130837859;

		public static final int umeng_socialize_sina_off = 2130837860;

		public static final int umeng_socialize_sina_on = 2130837861;

		public static final int umeng_socialize_title_back_bt = 2130837862;

		public static final int umeng_socialize_title_back_bt_normal = 2130837863;

		public static final int umeng_socialize_title_back_bt_selected = 2130837864;

		public static final int umeng_socialize_title_right_bt = 2130837865;

		public static final int umeng_socialize_title_right_bt_normal = 2130837866;

		public static final int umeng_socialize_title_right_bt_selected = 2130837867;

		public static final int umeng_socialize_title_tab_button_left = 2130837868;

		public static final int umeng_socialize_title_tab_button_right = 2130837869;

		public static final int umeng_socialize_title_tab_left_normal = 2130837870;

		public static final int umeng_socialize_title_tab_left_pressed = 2130837871;

		public static final int umeng_socialize_title_tab_right_normal = 2130837872;

		public static final int umeng_socialize_title_tab_right_pressed = 2130837873;

		public static final int umeng_socialize_twitter = 2130837874;

		public static final int umeng_socialize_tx_off = 2130837875;

		public static final int umeng_socialize_tx_on = 2130837876;

		public static final int umeng_socialize_wechat = 2130837877;

		public static final int umeng_socialize_wechat_gray = 2130837878;

		public static final int umeng_socialize_window_shadow_pad = 2130837879;

		public static final int umeng_socialize_wxcircle = 2130837880;

		public static final int umeng_socialize_wxcircle_gray = 2130837881;

		public static final int umeng_socialize_x_button = 2130837882;

		// 友盟UpdateSDK
		public static final int umeng_update_btn_check_off_focused_holo_light = 2130837883;

		public static final int umeng_update_btn_check_off_holo_light = 2130837884;

		public static final int umeng_update_btn_check_off_pressed_holo_light = 2130837885;

		public static final int umeng_update_btn_check_on_focused_holo_light = 2130837886;

		public static final int umeng_update_btn_check_on_holo_light = 2130837887;

		public static final int umeng_update_btn_check_on_pressed_holo_light = 2130837888;

		public static final int umeng_update_button_cancel_bg_focused = 2130837889;

		public static final int umeng_update_button_cancel_bg_normal = 2130837890;

		public static final int umeng_update_button_cancel_bg_selector = 2130837891;

		public static final int umeng_update_button_cancel_bg_tap = 2130837892;

		public static final int umeng_update_button_check_selector = 2130837893;

		public static final int umeng_update_button_close_bg_selector = 2130837894;

		public static final int umeng_update_button_ok_bg_focused = 2130837895;

		public static final int umeng_update_button_ok_bg_normal = 2130837896;

		public static final int umeng_update_button_ok_bg_selector = 2130837897;

		public static final int umeng_update_button_ok_bg_tap = 2130837898;

		public static final int umeng_update_close_bg_normal = 2130837899;

		public static final int umeng_update_close_bg_tap = 2130837900;

		public static final int umeng_update_dialog_bg = 2130837901;

		public static final int umeng_update_title_bg = 2130837902;

		public static final int umeng_update_wifi_disable = 2130837903;

		// 分享平台Bar

		public static final int cancel_share = 2130837596;

		public static final int close_btn = 2130837603;

		public static final int copy_link = 2130837610;

		public static final int dialog_bg = 2130837620;

		public static final int friend_circle = 2130837637;

		public static final int qq = 2130837711;

		public static final int qzon = 2130837712;

		public static final int share_bg = 2130837748;

		public static final int xinlang = 2130837919;

		public static final int weixin = 2130837916;

		public static final int weibo = 2130837915;

		public static final int yuefei_share_logo = 2130837930;

		// 淘宝微淘

		public static final int tb_munion_icon = 2130837789;

		public static final int tb_munion_item_selector = 2130837790;
	}

	public static final class id {

		public static final int section = 2131362382;

		public static final int webView = 2131362341;

		/** -- 右侧滚动条 */
		public static final int slideBar = 2131362386;

		/** -- 顶部搜索 */
		public static final int search_text = 2131362384;

		public static final int header = 2131362399;

		public static final int progress_bar_parent = 2131362409;

		/** ---------------标题栏------------------ */

		public static final int title = 2131361854;

		public static final int listView = 2131362385;

		public static final int ui_jubao_yello_lv = 2131361895;

		public static final int ui_share_close_iv = 2131361894;

		public static final int ui_share_weixin_share = 2131361896;

		public static final int ui_share_friend_share = 2131361897;

		public static final int ui_share_xinlang_share = 2131361898;

		public static final int ui_share_qq_share = 2131361899;

		public static final int ui_share_qzon_share = 2131361900;

		public static final int ui_share_copy_share = 2131361901;

		public static final int ad_image = 2131362359;

		public static final int umeng_socialize_text_view = 2131362366;

		/**
		 * ------------U盟分享-------------
		 */

		public static final int umeng_xp_ScrollView = 2131362400;

		public static final int umeng_socialize_first_area_title = 2131362401;

		public static final int umeng_socialize_first_area = 2131362402;

		public static final int umeng_socialize_second_area_title = 2131362403;

		public static final int umeng_socialize_second_area = 2131362404;

		public static final int umeng_socialize_full_alert_dialog_divider = 2131362405;

		public static final int umeng_socialize_titlebar = 2131362406;

		public static final int umeng_socialize_follow = 2131362407;

		public static final int umeng_socialize_follow_check = 2131362408;

		public static final int umeng_socialize_share_root = 2131362410;

		public static final int umeng_socialize_share_titlebar = 2131362411;

		public static final int umeng_socialize_share_bottom_area = 2131362412;

		public static final int umeng_socialize_follow_layout = 2131362413;

		public static final int umeng_socialize_share_location = 2131362414;

		public static final int umeng_socialize_location_ic = 2131362415;

		public static final int umeng_socialize_location_progressbar = 2131362416;

		public static final int umeng_socialize_share_at = 2131362417;

		public static final int umeng_socialize_share_previewImg = 2131362418;

		public static final int umeng_socialize_share_previewImg_remove = 2131362419;

		public static final int umeng_socialize_share_previewImg_progressbar = 2131362420;

		public static final int umeng_socialize_share_edittext = 2131362421;

		public static final int umeng_socialize_share_word_num = 2131362422;

		public static final int umeng_socialize_post_fetch_image = 2131362423;

		public static final int umeng_socialize_shareboard_image = 2131362424;

		public static final int umeng_socialize_shareboard_pltform_name = 2131362425;

		public static final int umeng_socialize_spinner_img = 2131362426;

		public static final int umeng_socialize_spinner_txt = 2131362427;

		public static final int umeng_socialize_title_bar_leftBt = 2131362428;

		public static final int umeng_socialize_title_bar_middleTv = 2131362429;

		public static final int umeng_socialize_title_bar_middle_tab = 2131362430;

		public static final int umeng_socialize_title_bar_rightBt = 2131362433;

		public static final int umeng_socialize_title_middle_left = 2131362431;

		public static final int umeng_socialize_title_middle_right = 2131362432;

		public static final int umeng_socialize_title_bar_rightBt_progress = 2131362434;

		public static final int umeng_common_icon_view = 2131362374;

		public static final int umeng_common_notification_controller = 2131362375;

		public static final int umeng_common_rich_notification_continue = 2131362376;

		public static final int umeng_common_rich_notification_cancel = 2131362377;

		public static final int umeng_common_notification = 2131362378;

		public static final int umeng_common_title = 2131362379;

		public static final int umeng_common_progress_text = 2131362380;

		public static final int umeng_common_progress_bar = 2131362381;

		public static final int umeng_socialize_switcher = 2131362360;

		public static final int umeng_socialize_list_recently_fds_root = 2131362361;

		public static final int umeng_socialize_list_fds_root = 2131362364;

		public static final int umeng_socialize_list_progress = 2131362363;

		public static final int umeng_socialize_list_fds = 2131362362;

		public static final int umeng_socialize_avatar_imv = 2131362365;

		public static final int umeng_socialize_share_info = 2131362371;

		public static final int umeng_socialize_title = 2131362370;

		public static final int umeng_socialize_full_alert_dialog_item_icon = 2131362367;

		public static final int umeng_socialize_full_alert_dialog_item_status = 2131362369;

		public static final int umeng_socialize_full_alert_dialog_item_text = 2131362368;

		public static final int umeng_socialize_line_serach = 2131362383;

		public static final int umeng_socialize_platforms_lv_second = 2131362373;

		public static final int umeng_socialize_platforms_lv = 2131362372;

		public static final int umeng_socialize_tipinfo = 2131362388;

		public static final int umeng_socialize_progress = 2131362387;

		public static final int umeng_socialize_alert_body = 2131362389;

		public static final int umeng_socialize_alert_footer = 2131362390;

		public static final int umeng_socialize_alert_button = 2131362391;

		public static final int umeng_socialize_bind_qzone = 2131362392;

		public static final int umeng_socialize_bind_tel = 2131362393;

		public static final int umeng_socialize_bind_sina = 2131362394;

		public static final int umeng_socialize_bind_renren = 2131362395;

		public static final int umeng_socialize_bind_douban = 2131362396;

		public static final int umeng_socialize_bind_no_tip = 2131362397;

		public static final int umeng_socialize_bind_cancel = 2131362398;

		public static final int umeng_update_frame = 2131362435;

		public static final int umeng_update_wifi_indicator = 2131362436;

		public static final int umeng_update_id_close = 2131362437;

		public static final int umeng_update_content = 2131362438;

		public static final int umeng_update_id_check = 2131362439;

		public static final int umeng_update_id_ok = 2131362440;

		public static final int umeng_update_id_cancel = 2131362441;

		public static final int umeng_update_id_ignore = 2131362442;
	}

	public static final class layout {

		/** ---------分享平台Bar------------- */

		public static final int activity_share = 2130903068;

		/** --------------U盟sdk之分享-------------- */

		public static final int tb_munion_aditem = 2130903224;

		public static final int umeng_bak_at_list = 2130903226;
		public static final int umeng_bak_at_list_item = 2130903227;
		public static final int umeng_bak_platform_item_simple = 2130903228;
		public static final int umeng_bak_platform_selector_dialog = 2130903229;

		public static final int umeng_socialize_at_item = 2130903231;
		public static final int umeng_socialize_at_overlay = 2130903232;
		public static final int umeng_socialize_at_view = 2130903233;

		public static final int umeng_socialize_base_alert_dialog = 2130903234;
		public static final int umeng_socialize_base_alert_dialog_button = 2130903235;
		public static final int umeng_socialize_bind_select_dialog = 2130903236;

		public static final int umeng_socialize_composer_header = 2130903237;

		public static final int umeng_socialize_failed_load_page = 2130903238;

		public static final int umeng_socialize_full_alert_dialog = 2130903239;
		public static final int umeng_socialize_full_alert_dialog_item = 2130903240;
		public static final int umeng_socialize_full_curtain = 2130903241;

		public static final int umeng_socialize_oauth_dialog = 2130903242;
		public static final int umeng_socialize_post_share = 2130903243;
		public static final int umeng_socialize_shareboard_item = 2130903244;
		public static final int umeng_socialize_simple_spinner_item = 2130903245;

		public static final int umeng_socialize_titile_bar = 2130903246;

		public static final int umeng_common_download_notification = 2130903230;

		public static final int umeng_update_dialog = 2130903247;
	}

	public static final class string {

		// 此处为软件提示语句
		public static final int app_name = 2131427348;

		public static final int umeng_example_home_btn_plus = 2131427431;

		// //////////////////////////////拉动刷新////////////////////////////////////

		public static final int pull_to_refresh_pull_label = 2131427379;

		public static final int pull_to_refresh_refreshing_label = 2131427381;

		public static final int pull_to_refresh_release_label = 2131427380;

		public static final int pull_to_refresh_tap_label = 2131427382;

		/* ------------------------U盟分享---------------------- */

		public static final int tb_munion_tip_download_prefix = 2131427363;

		public static final int umeng_common_action_cancel = 2131427368;

		public static final int umeng_common_action_continue = 2131427367;

		public static final int umeng_common_action_info_exist = 2131427364;

		public static final int umeng_common_action_pause = 2131427366;

		public static final int umeng_common_download_failed = 2131427374;

		public static final int umeng_common_download_finish = 2131427375;

		public static final int umeng_common_download_notification_prefix = 2131427369;

		public static final int umeng_common_icon = 2131427378;

		public static final int umeng_common_info_interrupt = 2131427365;

		public static final int umeng_common_network_break_alert = 2131427373;

		public static final int umeng_common_patch_finish = 2131427376;

		public static final int umeng_common_pause_notification_prefix = 2131427370;

		public static final int umeng_common_silent_download_finish = 2131427377;

		public static final int umeng_common_start_download_notification = 2131427371;

		public static final int umeng_common_start_patch_notification = 2131427372;

		// ////////////////////////////友盟模块/////////////////////////////////////

		public static final int umeng_socialize_back = 2131427386;

		public static final int umeng_socialize_cancel_btn_str = 2131427434;

		public static final int umeng_socialize_comment = 2131427384;

		public static final int umeng_socialize_comment_detail = 2131427385;

		public static final int umeng_socialize_content_hint = 2131427433;

		public static final int umeng_socialize_friends = 2131427388;

		public static final int umeng_socialize_img_des = 2131427436;

		public static final int umeng_socialize_login = 2131427399;

		public static final int umeng_socialize_login_qq = 2131427398;

		public static final int umeng_socialize_msg_hor = 2131427394;

		public static final int umeng_socialize_msg_min = 2131427393;

		public static final int umeng_socialize_msg_sec = 2131427392;

		public static final int umeng_socialize_near_At = 2131427387;

		public static final int umeng_socialize_network_break_alert = 2131427383;

		public static final int umeng_socialize_send = 2131427389;

		public static final int umeng_socialize_send_btn_str = 2131427435;

		public static final int umeng_socialize_share = 2131427437;

		public static final int umeng_socialize_share_content = 2131427397;

		public static final int umeng_socialize_text_add_custom_platform = 2131427430;

		public static final int umeng_socialize_text_authorize = 2131427401;

		public static final int umeng_socialize_text_choose_account = 2131427400;

		public static final int umeng_socialize_text_comment_hint = 2131427405;

		public static final int umeng_socialize_text_douban_key = 2131427427;

		public static final int umeng_socialize_text_friend_list = 2131427406;

		public static final int umeng_socialize_text_loading_message = 2131427421;

		public static final int umeng_socialize_text_login_fail = 2131427404;

		public static final int umeng_socialize_text_qq_key = 2131427424;

		public static final int umeng_socialize_text_qq_zone_key = 2131427425;

		public static final int umeng_socialize_text_renren_key = 2131427426;

		public static final int umeng_socialize_text_sina_key = 2131427423;

		public static final int umeng_socialize_text_tencent_key = 2131427422;

		public static final int umeng_socialize_text_tencent_no_connection = 2131427408;

		public static final int umeng_socialize_text_tencent_no_install = 2131427411;

		public static final int umeng_socialize_text_tencent_oauth_login_fail = 2131427409;

		public static final int umeng_socialize_text_tencent_version_no_match = 2131427410;

		public static final int umeng_socialize_text_ucenter = 2131427403;

		public static final int umeng_socialize_text_unauthorize = 2131427402;

		public static final int umeng_socialize_text_visitor = 2131427407;

		public static final int umeng_socialize_text_waitting = 2131427412;

		public static final int umeng_socialize_text_waitting_message = 2131427420;

		public static final int umeng_socialize_text_waitting_qq = 2131427417;

		public static final int umeng_socialize_text_waitting_qzone = 2131427418;

		public static final int umeng_socialize_text_waitting_redirect = 2131427419;

		public static final int umeng_socialize_text_waitting_share = 2131427432;

		public static final int umeng_socialize_text_waitting_weixin = 2131427413;

		public static final int umeng_socialize_text_waitting_weixin_circle = 2131427414;

		public static final int umeng_socialize_text_waitting_yixin = 2131427415;

		public static final int umeng_socialize_text_waitting_yixin_circle = 2131427416;

		public static final int umeng_socialize_text_weixin_circle_key = 2131427429;

		public static final int umeng_socialize_text_weixin_key = 2131427428;

		public static final int umeng_socialize_tip_blacklist = 2131427390;

		public static final int umeng_socialize_tip_loginfailed = 2131427391;

		public static final int umeng_socialize_ucenter_login_title_guide = 2131427395;

		public static final int umeng_socialize_ucenter_login_title_platform = 2131427396;

		public static final int UMAppUpdate = 2131427446;

		public static final int UMBreak_Network = 2131427438;

		public static final int UMDialog_InstallAPK = 2131427450;

		public static final int UMGprsCondition = 2131427444;

		public static final int UMIgnore = 2131427448;

		public static final int UMNewVersion = 2131427440;

		public static final int UMNotNow = 2131427447;

		public static final int UMTargetSize = 2131427443;

		public static final int UMToast_IsUpdating = 2131427449;

		public static final int UMUpdateCheck = 2131427451;

		public static final int UMUpdateContent = 2131427441;

		public static final int UMUpdateNow = 2131427445;

		public static final int UMUpdateSize = 2131427442;

		public static final int UMUpdateTitle = 2131427439;
	}

	public static final class style {
		public static final int AnimActivityTheme = 2131493185;

		public static final int AppBaseTheme = 2131493182;

		public static final int AppTheme = 2131493183;

		public static final int FeelyouWindowAnimTheme = 2131493184;

		public static final int Theme_UMDefault = 2131493195;

		public static final int Theme_UMDialog = 2131493194;

		public static final int umeng_socialize_action_bar_item_im = 2131493187;

		public static final int umeng_socialize_action_bar_item_tv = 2131493188;

		public static final int umeng_socialize_action_bar_itemlayout = 2131493186;

		public static final int umeng_socialize_dialog_anim_fade = 2131493192;

		public static final int umeng_socialize_dialog_animations = 2131493191;

		public static final int umeng_socialize_divider = 2131493196;

		public static final int umeng_socialize_edit_padding = 2131493198;

		public static final int umeng_socialize_list_item = 2131493197;

		public static final int umeng_socialize_popup_dialog = 2131493190;

		public static final int umeng_socialize_popup_dialog_anim = 2131493189;

		public static final int umeng_socialize_shareboard_animation = 2131493193;
	}

}
