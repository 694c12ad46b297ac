/*
 * Holds int constants grouped by name prefix. SmartManager passes two of them,
 * yandex_metrica_api_key and admob_app_id, to Context.getString to read the Metrica API key and
 * the AdMob app id. Most fields are set with constant expressions, so the compiler copies their
 * values into any class that uses them. The two fields assigned in the static block are instead
 * read from this class at run time. The values are all distinct but not sorted, so nothing may
 * rely on their order or on arithmetic between them.
 */
package org.fentavik;

/**
 * Declared final, so no subclass can add or shadow these constants; every member is static and
 * needs no instance.
 */
public final class ResourceIds {
    /**
     * A blank final: it gets its value in the static block, not here, so it is not a compile-time
     * constant. A reader such as SmartManager.init loads it from this class, which first runs the
     * static initializer.
     */
    public static final int admob_app_id;
    /**
     * The com_facebook_ constants run from 2131886196 to 2131886218, each one greater by one than
     * the one before, so a new field needs a value outside that run to keep all values distinct.
     */
    public static final int com_facebook_device_auth_instructions = 2131886196;
    public static final int com_facebook_image_download_unknown_error = 2131886197;
    public static final int com_facebook_internet_permission_error_message = 2131886198;
    public static final int com_facebook_internet_permission_error_title = 2131886199;
    public static final int com_facebook_like_button_liked = 2131886200;
    public static final int com_facebook_like_button_not_liked = 2131886201;
    public static final int com_facebook_loading = 2131886202;
    public static final int com_facebook_loginview_cancel_action = 2131886203;
    public static final int com_facebook_loginview_log_in_button = 2131886204;
    public static final int com_facebook_loginview_log_in_button_continue = 2131886205;
    public static final int com_facebook_loginview_log_in_button_long = 2131886206;
    public static final int com_facebook_loginview_log_out_action = 2131886207;
    public static final int com_facebook_loginview_log_out_button = 2131886208;
    public static final int com_facebook_loginview_logged_in_as = 2131886209;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131886210;
    public static final int com_facebook_send_button_text = 2131886211;
    public static final int com_facebook_share_button_text = 2131886212;
    public static final int com_facebook_smart_device_instructions = 2131886213;
    public static final int com_facebook_smart_device_instructions_or = 2131886214;
    public static final int com_facebook_smart_login_confirmation_cancel = 2131886215;
    public static final int com_facebook_smart_login_confirmation_continue_as = 2131886216;
    public static final int com_facebook_smart_login_confirmation_title = 2131886217;
    public static final int com_facebook_tooltip_default = 2131886218;
    /**
     * The abc_ group, 2131886083 to 2131886109, has values below the com_facebook_ group above it,
     * so file order says nothing about numeric order.
     */
    public static final int abc_action_bar_home_description = 2131886083;
    public static final int abc_action_bar_up_description = 2131886084;
    public static final int abc_action_menu_overflow_description = 2131886085;
    public static final int abc_action_mode_done = 2131886086;
    public static final int abc_activity_chooser_view_see_all = 2131886087;
    public static final int abc_activitychooserview_choose_application = 2131886088;
    public static final int abc_capital_off = 2131886089;
    public static final int abc_capital_on = 2131886090;
    public static final int abc_menu_alt_shortcut_label = 2131886091;
    public static final int abc_menu_ctrl_shortcut_label = 2131886092;
    public static final int abc_menu_delete_shortcut_label = 2131886093;
    public static final int abc_menu_enter_shortcut_label = 2131886094;
    public static final int abc_menu_function_shortcut_label = 2131886095;
    public static final int abc_menu_meta_shortcut_label = 2131886096;
    public static final int abc_menu_shift_shortcut_label = 2131886097;
    public static final int abc_menu_space_shortcut_label = 2131886098;
    public static final int abc_menu_sym_shortcut_label = 2131886099;
    public static final int abc_prepend_shortcut_label = 2131886100;
    public static final int abc_search_hint = 2131886101;
    public static final int abc_searchview_description_clear = 2131886102;
    public static final int abc_searchview_description_query = 2131886103;
    public static final int abc_searchview_description_search = 2131886104;
    public static final int abc_searchview_description_submit = 2131886105;
    public static final int abc_searchview_description_voice = 2131886106;
    public static final int abc_shareactionprovider_share_with = 2131886107;
    public static final int abc_shareactionprovider_share_with_application = 2131886108;
    public static final int abc_toolbar_collapse_description = 2131886109;
    public static final int facebook_app_id = 2131886348;
    public static final int fb_login_protocol_scheme = 2131886351;
    public static final int fcm_fallback_notification_channel_label = 2131886352;
    public static final int messenger_send_button_text = 2131886475;
    public static final int offline_notification_text = 2131886528;
    public static final int offline_notification_title = 2131886529;
    public static final int offline_opt_in_confirm = 2131886530;
    public static final int offline_opt_in_confirmation = 2131886531;
    public static final int offline_opt_in_decline = 2131886532;
    public static final int offline_opt_in_message = 2131886533;
    public static final int offline_opt_in_title = 2131886534;
    /**
     * s1 to s7 hold 2131886602 through 2131886608, one apart each.
     */
    public static final int s1 = 2131886602;
    public static final int s2 = 2131886603;
    public static final int s3 = 2131886604;
    public static final int s4 = 2131886605;
    public static final int s5 = 2131886606;
    public static final int s6 = 2131886607;
    public static final int s7 = 2131886608;
    public static final int search_menu_title = 2131886617;
    /**
     * The common_ fields continue right after the last com_facebook_ value: 2131886219 follows
     * 2131886218, and the run ends at 2131886236.
     */
    public static final int common_google_play_services_enable_button = 2131886219;
    public static final int common_google_play_services_enable_text = 2131886220;
    public static final int common_google_play_services_enable_title = 2131886221;
    public static final int common_google_play_services_install_button = 2131886222;
    public static final int common_google_play_services_install_text = 2131886223;
    public static final int common_google_play_services_install_title = 2131886224;
    public static final int common_google_play_services_notification_channel_name = 2131886225;
    public static final int common_google_play_services_notification_ticker = 2131886226;
    public static final int common_google_play_services_unknown_issue = 2131886227;
    public static final int common_google_play_services_unsupported_text = 2131886228;
    public static final int common_google_play_services_update_button = 2131886229;
    public static final int common_google_play_services_update_text = 2131886230;
    public static final int common_google_play_services_update_title = 2131886231;
    public static final int common_google_play_services_updating_text = 2131886232;
    public static final int common_google_play_services_wear_update_text = 2131886233;
    public static final int common_open_on_phone = 2131886234;
    public static final int common_signin_button_text = 2131886235;
    public static final int common_signin_button_text_long = 2131886236;
    public static final int status_bar_notification_info_overflow = 2131886626;
    /**
     * Also a blank final, set in the static block to 2131886699. SmartManager.init passes it to
     * getString and uses the result as the Metrica API key, so changing it changes which string is
     * read.
     */
    public static final int yandex_metrica_api_key;
    /**
     * The yandex_ads_context fields, 2131886696 to 2131886698, sit just below
     * yandex_metrica_api_key's value of 2131886699, so the four form one unbroken run.
     */
    public static final int yandex_ads_context = 2131886696;
    public static final int yandex_ads_context_allow_parsing = 2131886697;
    public static final int yandex_ads_context_do_not_parse = 2131886698;

    static {
        // Runs once, when ResourceIds is first initialized, for example on the first read of
        // yandex_metrica_api_key in SmartManager.init. No other code can see these two fields
        // before that.
        admob_app_id = 2131886122;
        // Assigned after admob_app_id, but neither assignment reads the other, so their order here
        // does not matter.
        yandex_metrica_api_key = 2131886699;
    }
}
