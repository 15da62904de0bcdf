package com.gartavel.chicameforwin;

public final class R {
    private R() {}

    public static final class color {
        public static final int black = 2131034145;
        public static final int colorAccent = 2131034163;
        public static final int colorPrimary = 2131034164;
        public static final int colorPrimaryDark = 2131034165;
        public static final int primaryColor = 2131034693;
        public static final int primaryDarkColor = 2131034694;
        public static final int primaryLightColor = 2131034695;
        public static final int primaryTextColor = 2131034696;
        public static final int purple_200 = 2131034705;
        public static final int purple_500 = 2131034706;
        public static final int purple_700 = 2131034707;
        public static final int secondaryColor = 2131034711;
        public static final int secondaryDarkColor = 2131034712;
        public static final int secondaryLightColor = 2131034713;
        public static final int secondaryTextColor = 2131034714;
        public static final int teal_200 = 2131034725;
        public static final int teal_700 = 2131034726;
        public static final int thirdTextColor = 2131034730;
        public static final int white = 2131034733;

        private color() {}
    }

    public static final class drawable {
        public static final int ic_launcher_background = 2131165310;
        public static final int ic_launcher_foreground = 2131165311;

        private drawable() {}
    }

    public static final class id {
        public static final int adView_live_view = 2131230790;
        public static final int adView_live_view2 = 2131230791;
        public static final int adView_live_view_top = 2131230792;
        public static final int adView_live_view_top2 = 2131230793;
        public static final int button_install_windows = 2131230830;
        public static final int cameraView = 2131230833;
        public static final int container = 2131230860;
        public static final int frame_layout_activitiy_main = 2131230926;
        public static final int linear_layout_for_container = 2131230972;
        public static final int linear_layout_livei_view = 2131230973;
        public static final int purchase_move_button = 2131231072;
        public static final int purchase_real_button = 2131231073;
        public static final int purchase_text_1 = 2131231074;
        public static final int purchase_text_2 = 2131231075;
        public static final int purchase_text_3 = 2131231076;
        public static final int purchase_text_4 = 2131231077;
        public static final int text_view_ip_address_wait_command = 2131231177;
        public static final int text_view_ip_address_wait_connecting = 2131231178;
        public static final int text_view_main_word_wait_command = 2131231179;
        public static final int text_view_main_word_wait_connecting = 2131231180;
        public static final int text_view_version_wait_command = 2131231181;
        public static final int text_view_version_wait_connecting = 2131231182;

        private id() {}
    }

    public static final class layout {
        public static final int activity_main = 2131427356;
        public static final int fragment_live_view = 2131427375;
        public static final int fragment_wait_command = 2131427376;
        public static final int fragment_wait_connecting = 2131427377;
        public static final int puchase_activity = 2131427430;

        private layout() {}
    }

    public static final class mipmap {
        public static final int delaycamera_for_windows = 2131558400;
        public static final int delaycamera_for_windows_old = 2131558401;
        public static final int delaycameraforwindows2 = 2131558402;
        public static final int ic_launcher = 2131558403;
        public static final int ic_launcher_round = 2131558404;

        private mipmap() {}
    }

    public static final class string {
        public static final int allow = 2131755035;
        public static final int app_name = 2131755037;
        public static final int bitrate = 2131755039;
        public static final int bitrate_default = 2131755040;
        public static final int bitrate_dialog_title = 2131755041;
        public static final int button_start = 2131755044;
        public static final int camera = 2131755045;
        public static final int camera_access_request = 2131755046;
        public static final int camera_back = 2131755047;
        public static final int camera_default = 2131755048;
        public static final int camera_default_button = 2131755049;
        public static final int camera_front = 2131755050;
        public static final int camera_live_view_size = 2131755051;
        public static final int camera_range = 2131755052;
        public static final int camera_view_size_big = 2131755053;
        public static final int camera_view_size_normal = 2131755054;
        public static final int camera_view_size_small = 2131755055;
        public static final int default_web_client_id = 2131755079;
        public static final int delay_time = 2131755080;
        public static final int delay_time_default = 2131755081;
        public static final int delay_time_dialog_title = 2131755082;
        public static final int delay_time_range = 2131755083;
        public static final int frame_rate = 2131755088;
        public static final int frame_rate_default = 2131755089;
        public static final int frame_rate_range = 2131755090;
        public static final int gcm_defaultSenderId = 2131755091;
        public static final int google_api_key = 2131755092;
        public static final int google_app_id = 2131755093;
        public static final int google_crash_reporting_api_key = 2131755094;
        public static final int google_storage_bucket = 2131755095;
        public static final int hello_world = 2131755096;
        public static final int install_windows_text = 2131755099;
        public static final int install_windows_url = 2131755100;
        public static final int internet_access_request = 2131755101;
        public static final int invert = 2131755102;
        public static final int invert_inverted = 2131755103;
        public static final int invert_normal = 2131755104;
        public static final int invert_range = 2131755105;
        public static final int ipaddress_error = 2131755106;
        public static final int ipaddress_for_display = 2131755107;
        public static final int main_word_connecting = 2131755134;
        public static final int main_word_initialize = 2131755135;
        public static final int month_subscription_text = 2131755156;
        public static final int orientation = 2131755200;
        public static final int orientation_default = 2131755201;
        public static final int orientation_range = 2131755202;
        public static final int preview_button_full_of_delay_time = 2131755208;
        public static final int preview_button_lack_of_delay_time = 2131755209;
        public static final int project_id = 2131755210;
        public static final int prompt_month_subscription_purchase_10seconds = 2131755211;
        public static final int prompt_month_subscription_purchase_preview = 2131755212;
        public static final int purchase_button_text = 2131755213;
        public static final int purchase_text_1 = 2131755214;
        public static final int purchase_text_2 = 2131755215;
        public static final int purchase_text_3 = 2131755216;
        public static final int purchase_text_4 = 2131755217;
        public static final int remove_ads = 2131755218;
        public static final int remove_ads_a_day = 2131755219;
        public static final int remove_ads_a_day_dialog = 2131755220;
        public static final int remove_ads_item_purchased = 2131755221;
        public static final int resolution = 2131755222;
        public static final int resolution_default = 2131755223;
        public static final int resolution_default_button = 2131755224;
        public static final int resolution_fhd = 2131755225;
        public static final int resolution_fhd_list = 2131755226;
        public static final int resolution_hd = 2131755227;
        public static final int resolution_hd_list = 2131755228;
        public static final int resolution_range = 2131755229;
        public static final int resolution_sd = 2131755230;
        public static final int resolution_sd_list = 2131755231;
        public static final int save_dialog = 2131755239;
        public static final int save_dialog_cancel = 2131755240;
        public static final int save_dialog_view = 2131755241;
        public static final int save_finished = 2131755242;
        public static final int saving = 2131755243;
        public static final int start_up_camera_button = 2131755245;
        public static final int start_up_display_button = 2131755246;
        public static final int storage_access_request = 2131755248;
        public static final int subscription_button = 2131755249;
        public static final int wifi_not_connected = 2131755250;
        public static final int year_subscription_text = 2131755251;

        private string() {}
    }

    public static final class style {
        public static final int AppTheme = 2131820552;
        public static final int ButtonTheme = 2131820818;
        public static final int Theme_ChicameForWin = 2131821040;

        private style() {}
    }
}
