package com.melmenex.connec.pxys;

public final class R {
  private R() {}

  public static final class anim {
    public static final int scale = 0x7f020020;

    private anim() {}
  }

  public static final class color {
    public static final int black = 0x7f060023;

    public static final int c_64A27D = 0x7f060030;

    public static final int c_d36454 = 0x7f060031;

    public static final int c_e79003 = 0x7f060032;

    public static final int purple_200 = 0x7f060254;

    public static final int purple_500 = 0x7f060255;

    public static final int purple_700 = 0x7f060256;

    public static final int teal_200 = 0x7f060267;

    public static final int teal_700 = 0x7f060268;

    public static final int white = 0x7f06026e;

    private color() {}
  }

  public static final class drawable {
    public static final int at = 0x7f080059;

    public static final int au = 0x7f08005a;

    public static final int be = 0x7f08005d;

    public static final int bg = 0x7f08005e;

    public static final int bg_frame_1 = 0x7f08005f;

    public static final int bg_frame_2 = 0x7f080060;

    public static final int br = 0x7f080061;

    public static final int ca = 0x7f08006c;

    public static final int ch = 0x7f08006d;

    public static final int de = 0x7f080081;

    public static final int es = 0x7f080087;

    public static final int fl = 0x7f080088;

    public static final int fr = 0x7f080089;

    public static final int gb = 0x7f08008a;

    public static final int hk = 0x7f08008d;

    public static final int i_close = 0x7f08008e;

    public static final int i_notselected_round = 0x7f08008f;

    public static final int i_path = 0x7f080090;

    public static final int i_refresh = 0x7f080091;

    public static final int i_return = 0x7f080092;

    public static final int i_selected_round = 0x7f080093;

    public static final int ic_feedback = 0x7f080095;

    public static final int ic_launcher_background = 0x7f080097;

    public static final int ic_privacy = 0x7f0800a6;

    public static final int ic_rate = 0x7f0800a8;

    public static final int ic_security_small = 0x7f0800a9;

    public static final int ic_settings = 0x7f0800aa;

    public static final int ic_share = 0x7f0800ab;

    public static final int ic_signal = 0x7f0800ac;

    public static final int ie = 0x7f0800b1;

    public static final int il = 0x7f0800b2;

    public static final int in = 0x7f0800b3;

    public static final int it = 0x7f0800b4;

    public static final int jp = 0x7f0800b5;

    public static final int kr = 0x7f0800b6;

    public static final int kz = 0x7f0800b7;

    public static final int lu = 0x7f0800b8;

    public static final int md = 0x7f0800cb;

    public static final int nl = 0x7f0800d7;

    public static final int no = 0x7f0800d8;

    public static final int pl = 0x7f0800e5;

    public static final int progressbar_h = 0x7f0800e6;

    public static final int ro = 0x7f0800e7;

    public static final int ru = 0x7f0800e8;

    public static final int se = 0x7f0800e9;

    public static final int selector_checkbox_circle = 0x7f0800ea;

    public static final int sg = 0x7f0800eb;

    public static final int shape_connect_btn = 0x7f0800ec;

    public static final int shape_dialog_bg = 0x7f0800ed;

    public static final int shape_dialog_cancel_btn = 0x7f0800ee;

    public static final int shape_dialog_confirm_btn = 0x7f0800ef;

    public static final int shape_edit_text_bg = 0x7f0800f0;

    public static final int shape_fast_node_bg = 0x7f0800f1;

    public static final int shape_feedback_type = 0x7f0800f2;

    public static final int shape_feedback_type_stroke = 0x7f0800f3;

    public static final int shape_home_native_ad_install = 0x7f0800f4;

    public static final int shape_home_native_ad_tag = 0x7f0800f5;

    public static final int shape_native_ad_bg = 0x7f0800f6;

    public static final int shape_native_ad_content_bg = 0x7f0800f7;

    public static final int shape_node_item_bg = 0x7f0800f8;

    public static final int shape_rate_dialog = 0x7f0800f9;

    public static final int shape_setting_btn = 0x7f0800fa;

    public static final int shape_speed_test_btn = 0x7f0800fb;

    public static final int tr = 0x7f080100;

    public static final int ua = 0x7f080101;

    public static final int uk = 0x7f080102;

    public static final int us = 0x7f080103;

    private drawable() {}
  }

  public static final class id {
    public static final int activity_web_view = 0x7f09004a;

    public static final int ad_app_icon = 0x7f09004b;

    public static final int ad_body = 0x7f09004c;

    public static final int ad_call_to_action = 0x7f09004d;

    public static final int ad_headline = 0x7f09004e;

    public static final int ad_layout = 0x7f09004f;

    public static final int ad_media = 0x7f090050;

    public static final int address = 0x7f090052;

    public static final int btn_cancel = 0x7f090078;

    public static final int btn_sure = 0x7f090079;

    public static final int cb_choice = 0x7f09007f;

    public static final int close_btn = 0x7f090094;

    public static final int connect_anim_layout = 0x7f090099;

    public static final int connect_click_view = 0x7f09009a;

    public static final int connecting_anim1 = 0x7f09009b;

    public static final int connecting_anim2 = 0x7f09009c;

    public static final int connecting_anim3 = 0x7f09009d;

    public static final int connecting_anim4 = 0x7f09009e;

    public static final int content_detail = 0x7f0900a3;

    public static final int content_layout = 0x7f0900a4;

    public static final int dialog_icon = 0x7f0900bd;

    public static final int dialog_message = 0x7f0900be;

    public static final int dialog_message_tips = 0x7f0900bf;

    public static final int down_load_value = 0x7f0900c7;

    public static final int et_text = 0x7f0900db;

    public static final int feed_back_layout = 0x7f0900e0;

    public static final int feed_back_title = 0x7f0900e1;

    public static final int fun_layout = 0x7f0900ed;

    public static final int head_layout = 0x7f0900f9;

    public static final int header_layout = 0x7f0900fa;

    public static final int header_title = 0x7f0900fb;

    public static final int ic_security = 0x7f090101;

    public static final int ic_speed = 0x7f090102;

    public static final int ip_address = 0x7f09010f;

    public static final int ip_layout = 0x7f090110;

    public static final int ip_none_layout = 0x7f090111;

    public static final int ip_security = 0x7f090112;

    public static final int ip_security_1 = 0x7f090113;

    public static final int ip_title = 0x7f090114;

    public static final int ip_value = 0x7f090115;

    public static final int item_header = 0x7f09011b;

    public static final int iv_arrow = 0x7f09011d;

    public static final int iv_back = 0x7f09011e;

    public static final int iv_close = 0x7f09011f;

    public static final int iv_country = 0x7f090120;

    public static final int iv_icon = 0x7f090121;

    public static final int iv_pacific = 0x7f090122;

    public static final int iv_refresh = 0x7f090123;

    public static final int iv_return = 0x7f090124;

    public static final int iv_security = 0x7f090125;

    public static final int iv_setting = 0x7f090126;

    public static final int iv_state = 0x7f090127;

    public static final int iv_suc = 0x7f090128;

    public static final int latency = 0x7f09012c;

    public static final int latency_value = 0x7f09012d;

    public static final int list_header_layout = 0x7f090137;

    public static final int location = 0x7f09013f;

    public static final int location_value = 0x7f090140;

    public static final int native_ad_layout = 0x7f09017a;

    public static final int net_type = 0x7f090182;

    public static final int network_security = 0x7f090183;

    public static final int network_security_1 = 0x7f090184;

    public static final int network_type = 0x7f090185;

    public static final int node_country_icon = 0x7f09018b;

    public static final int node_country_name = 0x7f09018c;

    public static final int none_layout = 0x7f09018e;

    public static final int pb_web_base = 0x7f0901a6;

    public static final int ping_value = 0x7f0901aa;

    public static final int privacy_layout = 0x7f0901ad;

    public static final int progressbar = 0x7f0901b0;

    public static final int rate_layout = 0x7f0901b3;

    public static final int rate_tips = 0x7f0901b4;

    public static final int rate_us_layout = 0x7f0901b5;

    public static final int recycler = 0x7f0901b8;

    public static final int refresh_view = 0x7f0901b9;

    public static final int security_layout = 0x7f0901d9;

    public static final int select_node_layout = 0x7f0901db;

    public static final int server_list = 0x7f0901de;

    public static final int server_location = 0x7f0901df;

    public static final int share_layout = 0x7f0901e0;

    public static final int signal_strength = 0x7f0901e8;

    public static final int signal_strength_value = 0x7f0901e9;

    public static final int speed_anim = 0x7f0901f6;

    public static final int speed_layout = 0x7f0901f7;

    public static final int speed_test = 0x7f0901f8;

    public static final int star_1 = 0x7f090203;

    public static final int star_2 = 0x7f090204;

    public static final int star_3 = 0x7f090205;

    public static final int star_4 = 0x7f090206;

    public static final int star_5 = 0x7f090207;

    public static final int start_1 = 0x7f09020c;

    public static final int start_2 = 0x7f09020d;

    public static final int start_3 = 0x7f09020e;

    public static final int start_4 = 0x7f09020f;

    public static final int start_5 = 0x7f090210;

    public static final int tips_layout = 0x7f09023c;

    public static final int top_layout = 0x7f090243;

    public static final int tv_agree = 0x7f09024d;

    public static final int tv_amazing = 0x7f09024e;

    public static final int tv_app = 0x7f09024f;

    public static final int tv_content = 0x7f090250;

    public static final int tv_country_name = 0x7f090251;

    public static final int tv_description = 0x7f090252;

    public static final int tv_issue = 0x7f090253;

    public static final int tv_latency = 0x7f090254;

    public static final int tv_name = 0x7f090255;

    public static final int tv_network_type = 0x7f090256;

    public static final int tv_others = 0x7f090257;

    public static final int tv_ping_speed = 0x7f090258;

    public static final int tv_privacy = 0x7f090259;

    public static final int tv_send = 0x7f09025b;

    public static final int tv_server_location = 0x7f09025c;

    public static final int tv_signal_strength = 0x7f09025d;

    public static final int tv_slow_speed = 0x7f09025e;

    public static final int tv_test_again = 0x7f09025f;

    public static final int tv_title = 0x7f090260;

    public static final int tv_version = 0x7f090261;

    public static final int upload_value = 0x7f090266;

    public static final int value_layout = 0x7f090269;

    public static final int web_base = 0x7f090273;

    private id() {}
  }

  public static final class layout {
    public static final int activity_disconnect = 0x7f0c001c;

    public static final int activity_failed_report = 0x7f0c001d;

    public static final int activity_feedback = 0x7f0c001e;

    public static final int activity_guide_privacy = 0x7f0c001f;

    public static final int activity_launch = 0x7f0c0020;

    public static final int activity_main = 0x7f0c0021;

    public static final int activity_security_test = 0x7f0c0022;

    public static final int activity_security_test_report = 0x7f0c0023;

    public static final int activity_server_list = 0x7f0c0024;

    public static final int activity_setting = 0x7f0c0025;

    public static final int activity_speed_test = 0x7f0c0026;

    public static final int activity_speed_test_report = 0x7f0c0027;

    public static final int activity_success_report = 0x7f0c0028;

    public static final int activity_webview = 0x7f0c0029;

    public static final int dialog_layout = 0x7f0c003e;

    public static final int dialog_rate = 0x7f0c003f;

    public static final int dialog_update_layout = 0x7f0c0040;

    public static final int home_nat_ad = 0x7f0c0041;

    public static final int item_node_detail_layout = 0x7f0c0043;

    public static final int loding_layout = 0x7f0c0045;

    public static final int report_nat_ad = 0x7f0c007a;

    public static final int server_list_fast_layout = 0x7f0c007e;

    private layout() {}
  }

  public static final class mipmap {
    public static final int bg_feedback = 0x7f0e0001;

    public static final int bg_frame = 0x7f0e0002;

    public static final int bg_frame_dialog = 0x7f0e0003;

    public static final int bg_frame_speed = 0x7f0e0004;

    public static final int bg_frame_success = 0x7f0e0005;

    public static final int bg_home_connected = 0x7f0e0006;

    public static final int bg_home_connecting = 0x7f0e0007;

    public static final int bg_home_unconnected = 0x7f0e0008;

    public static final int bg_node_information = 0x7f0e0009;

    public static final int bg_popup = 0x7f0e000a;

    public static final int bg_popup_small = 0x7f0e000b;

    public static final int bg_privacy = 0x7f0e000c;

    public static final int bg_server = 0x7f0e000d;

    public static final int bg_setting = 0x7f0e000e;

    public static final int bnt_setting = 0x7f0e000f;

    public static final int btn_home = 0x7f0e0010;

    public static final int i_close = 0x7f0e0011;

    public static final int i_notselected_round = 0x7f0e0012;

    public static final int i_path = 0x7f0e0013;

    public static final int i_refresh = 0x7f0e0014;

    public static final int i_return = 0x7f0e0015;

    public static final int i_selected_round = 0x7f0e0016;

    public static final int ic_feedback = 0x7f0e0017;

    public static final int ic_flag = 0x7f0e0018;

    public static final int ic_launcher = 0x7f0e0019;

    public static final int ic_launcher_round = 0x7f0e001a;

    public static final int ic_privacy = 0x7f0e001b;

    public static final int ic_rate = 0x7f0e001c;

    public static final int ic_score_selected = 0x7f0e001d;

    public static final int ic_score_unselect = 0x7f0e001e;

    public static final int ic_security = 0x7f0e001f;

    public static final int ic_settings = 0x7f0e0020;

    public static final int ic_share = 0x7f0e0021;

    public static final int ic_speed = 0x7f0e0022;

    public static final int ic_star_selected = 0x7f0e0023;

    public static final int ic_star_unchecked = 0x7f0e0024;

    public static final int img_amazing = 0x7f0e0025;

    public static final int img_break = 0x7f0e0026;

    public static final int img_embellish = 0x7f0e0027;

    public static final int img_fail = 0x7f0e0028;

    public static final int img_failed = 0x7f0e0029;

    public static final int img_flag = 0x7f0e002a;

    public static final int img_ip_security = 0x7f0e002b;

    public static final int img_launch = 0x7f0e002c;

    public static final int img_logo = 0x7f0e002d;

    public static final int img_network_security = 0x7f0e002e;

    public static final int img_not_good = 0x7f0e002f;

    public static final int img_pacific = 0x7f0e0030;

    public static final int img_security = 0x7f0e0031;

    public static final int img_setting = 0x7f0e0032;

    public static final int img_speed = 0x7f0e0033;

    public static final int img_success = 0x7f0e0034;

    public static final int logo = 0x7f0e0035;

    public static final int logo_512 = 0x7f0e0036;

    public static final int logo_round = 0x7f0e0037;

    public static final int logo_round_512 = 0x7f0e0038;

    private mipmap() {}
  }

  public static final class string {
    public static final int app_name = 0x7f100040;

    public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f10008a;

    public static final int default_web_client_id = 0x7f1000c9;

    public static final int facebook_id = 0x7f1000f4;

    public static final int facebook_token = 0x7f1000f5;

    public static final int gcm_defaultSenderId = 0x7f10011a;

    public static final int google_api_key = 0x7f10011f;

    public static final int google_app_id = 0x7f100120;

    public static final int google_crash_reporting_api_key = 0x7f100121;

    public static final int google_storage_bucket = 0x7f100122;

    public static final int pacific_proxy = 0x7f1001f2;

    public static final int privacy_text = 0x7f100204;

    public static final int project_id = 0x7f100207;

    public static final int security_detection = 0x7f100245;

    public static final int speed_test = 0x7f10025c;

    private string() {}
  }

  public static final class style {
    public static final int DialogStyle = 0x7f110114;

    public static final int LaunchTheme = 0x7f110116;

    public static final int ProjectTheme = 0x7f110138;

    public static final int ThemeFit = 0x7f110241;

    public static final int ThemePro = 0x7f1102a4;

    private style() {}
  }

  public static final class xml {
    public static final int backup_rules = 0x7f130001;

    public static final int data_extraction_rules = 0x7f130002;

    private xml() {}
  }
}
