package com.jalralio.demo.zhongyou;

public final class R {

    public static final class xml {
        public static final int file_paths = 0x7f090000;
        public static final int network_security_config = 0x7f090001;
    }

    public static final class style {
        //主题
        public static final int AppBaseTheme = 0x7f080000;
        public static final int AppTheme = 0x7f080001;
        public static final int p_auto_anim = 0x7f080002;
        public static final int p_button_style = 0x7f080003;
        public static final int p_dialog = 0x7f080004;
        public static final int p_editText_style = 0x7f080005;
        public static final int p_relativeLayout_style = 0x7f080006;
        public static final int p_text = 0x7f080007;
        public static final int p_tip_dialog = 0x7f080008;
        public static final int wx_dialog = 0x7f080009;
        public static final int wx_relativeLayout_style = 0x7f08000a;
        public static final int wx_text = 0x7f08000b;
        public static final int xiyu_CustomDialog = 0x7f08000c;
        public static final int xiyu_editText_style = 0x7f08000d;
        public static final int xiyu_title_btn_text_style = 0x7f08000e;
    }

    public static final class string {
        public static final int app_channel = 0x7f070000;
        public static final int wx_common_back = 0x7f070038;
        public static final int wx_pm_back = 0x7f070039;
        public static final int wx_type = 0x7f07003a;
        public static final int p_common_mobile_number_text = 0x7f07000f;
        public static final int p_common_back = 0x7f07000a;
        public static final int p_common_code_text = 0x7f07000c;
        public static final int p_common_confirm_text = 0x7f07000d;
        public static final int p_common_mobile_number_again = 0x7f07000e;
        public static final int p_common_binding_text = 0x7f07000b;
        public static final int p_welcome_switch = 0x7f070037;
        public static final int p_contact_worker = 0x7f070010;
        public static final int p_help = 0x7f070013;
        public static final int p_forget_pass = 0x7f070012;
        public static final int p_login_username = 0x7f070017;
        public static final int p_password = 0x7f070018;
        public static final int p_enter_game = 0x7f070011;
        public static final int p_login_regist_fast = 0x7f070015;
        public static final int p_login_meat_to_agree = 0x7f070014;
        public static final int p_and = 0x7f070004;
        public static final int p_login_tip_no_account = 0x7f070016;
        public static final int p_register_account = 0x7f07001d;
        public static final int p_register_agree = 0x7f07001e;
        public static final int p_register_user_protocol1 = 0x7f070024;
        public static final int p_register_user_yinsi1 = 0x7f070026;
        public static final int p_register_mobile_tourist = 0x7f070022;
        public static final int p_register_mobile_account = 0x7f07001f;
        public static final int p_register_mobile_tip = 0x7f070021;
        public static final int p_register_mobile_area = 0x7f070020;
        public static final int p_register_user_protocol = 0x7f070023;
        public static final int p_register_user_yinsi = 0x7f070025;
        public static final int p_reset_pwd_account = 0x7f070028;
        public static final int p_reset_new_pwd = 0x7f070027;
        public static final int p_tips_title = 0x7f07002e;
        public static final int p_tips_total_temp = 0x7f070030;
        public static final int p_switch_account_more = 0x7f07002d;
        public static final int p_warm_tips_text = 0x7f070035;
        public static final int p_send_code_again = 0x7f07002c;
        public static final int p_warn_tips_continue = 0x7f070036;
        public static final int p_warm_tips_binding = 0x7f070034;
        public static final int p_permission_tips = 0x7f07001c;
        public static final int p_permission_ok = 0x7f07001b;
        public static final int p_update_confirm = 0x7f070032;
        public static final int p_update_cancel = 0x7f070031;
        public static final int p_update_text = 0x7f070033;
        public static final int p_pay_back = 0x7f070019;
        public static final int p_pay_type = 0x7f07001a;
        public static final int p_certification_title = 0x7f070008;
        public static final int p_certification_name = 0x7f070006;
        public static final int p_certification_code = 0x7f070005;
        public static final int p_certification_tip = 0x7f070007;
        public static final int p_certification_user_protocol = 0x7f070009;
        public static final int p_tips_total_formal = 0x7f07002f;


        public static final int xiyu_btn_pay = 0x7f070040;
        public static final int xiyu_name_hint = 0x7f07004e;
        public static final int xiyu_login_name_hint = 0x7f07004a;
        public static final int xiyu_confirm_password_hint = 0x7f070042;


        public static final int p_screenshot_account = 0x7f070029;
        public static final int p_screenshot_password = 0x7f07002b;
        public static final int p_screenshot_ok = 0x7f07002a;


        public static final int xiyu_login_title = 0x7f07004c;
        public static final int xiyu_login_password_hint = 0x7f07004b;
        public static final int xiyu_switch_account = 0x7f07005a;
        public static final int xiyu_get_security = 0x7f070048;
        public static final int xiyu_old_password_hint = 0x7f070050;
        public static final int xiyu_new_password_hint = 0x7f07004f;
        public static final int xiyu_user_title = 0x7f07005d;
        public static final int xiyu_pay_title = 0x7f070052;
        public static final int xiyu_modify_title = 0x7f07004d;
        public static final int xiyu_float_strategy = 0x7f070046;
        public static final int xiyu_float_customer_service = 0x7f070045;
        public static final int xiyu_float_close = 0x7f070044;
        public static final int xiyu_customer_service = 0x7f070043;
        public static final int xiyu_user_rule = 0x7f07005c;
        public static final int xiyu_quick_login_title = 0x7f070058;
        public static final int xiyu_quick_login_prompt = 0x7f070057;
        public static final int xiyu_quick_login_name = 0x7f070055;
        public static final int xiyu_quick_login_password = 0x7f070056;
        public static final int xiyu_service_agreement = 0x7f070059;
        public static final int xiyu_forget_title = 0x7f070047;
        public static final int xiyu_phone_register = 0x7f070054;
        public static final int xiyu_phone_number = 0x7f070053;
        public static final int xiyu_code = 0x7f070041;
        public static final int xiyu_password_hint = 0x7f070051;


        public static final int xiyu_binding_card_title = 0x7f07003e;
        public static final int xiyu_binding_card_number_hint = 0x7f07003d;
        public static final int xiyu_binding_card_name_hint = 0x7f07003c;
        public static final int xiyu_binding_phone_title = 0x7f07003f;
        public static final int xiyu_agreement_title = 0x7f07003b;
        public static final int xiyu_loading = 0x7f070049;


        public static final int xiyu_web_pay_title = 0x7f07005e;


        public static final int xiyu_text_show_tip = 0x7f07005b;

        public static final int hours_ago = 0x7f070001;
        public static final int just_now = 0x7f070002;
        public static final int minutes_ago = 0x7f070003;
    }

    public static final class layout {
        public static final int channel_main = 0x7f060000;
        public static final int wx_pm_list = 0x7f06001a;
        public static final int wx_pm_main = 0x7f06001b;
        public static final int wx_pm_view = 0x7f06001c;
        public static final int p_buoy_center = 0x7f060006;
        public static final int p_account_list_item = 0x7f060001;
        public static final int p_account_list_pop = 0x7f060002;
        public static final int p_register_account = 0x7f06000f;
        public static final int p_binding_mobile = 0x7f060004;
        public static final int p_register_phone = 0x7f060010;
        public static final int p_reset_password = 0x7f060011;
        public static final int p_reset_password_check = 0x7f060012;
        public static final int p_binding_rebate = 0x7f060005;
        public static final int p_account_login = 0x7f060003;
        public static final int p_tips = 0x7f060015;
        public static final int p_tourist_tip = 0x7f060016;
        public static final int p_switch_account = 0x7f060014;
        public static final int p_permission_warm = 0x7f06000e;
        public static final int p_update_main = 0x7f060017;
        public static final int p_pay_main = 0x7f06000c;
        public static final int p_webview_main = 0x7f060018;
        public static final int p_pay_list = 0x7f06000b;
        public static final int p_certification_main = 0x7f060007;
        public static final int p_notice_main = 0x7f06000a;
        public static final int p_screenshot_main = 0x7f060013;
        public static final int p_welcome_main = 0x7f060019;
        public static final int p_main_title = 0x7f060009;
        public static final int p_pay_webview = 0x7f06000d;
        public static final int p_loading = 0x7f060008;


        public static final int xiyu_windows = 0x7f06003a;
        public static final int xiyu_listview_pay = 0x7f060039;
        public static final int xiyu_dialog_agreement = 0x7f060021;
        public static final int xiyu_dialog_loading = 0x7f060027;
        public static final int xiyu_dialog_login = 0x7f060028;



        public static final int xiyu_fragment_bind_phone = 0x7f060033;
        public static final int xiyu_fragment_bind_card = 0x7f060032;
        public static final int xiyu_fragment_forget_pwd = 0x7f060034;
        public static final int xiyu_fragment_login_account = 0x7f060036;
        public static final int xiyu_dialog_customer_service = 0x7f060025;
        public static final int xiyu_fragment_generate_account = 0x7f060035;
        public static final int xiyu_dialog_forget_password = 0x7f060026;
        public static final int xiyu_dialog_modify_password = 0x7f060029;
        public static final int xiyu_dialog_pay = 0x7f06002a;
        public static final int xiyu_dialog_strategy = 0x7f06002e;
        public static final int xiyu_activity_web_pay = 0x7f060020;
        public static final int xiyu_fragment_register_account = 0x7f060037;
        public static final int xiyu_fragment_auto_login = 0x7f060031;
        public static final int xiyu_dialog_phone_register = 0x7f06002b;
        public static final int xiyu_dialog_user_register = 0x7f06002f;
        public static final int xiyu_dialog_binding_phone = 0x7f060024;
        public static final int xiyu_list_login_history = 0x7f060038;
        public static final int xiyu_dialog_binding_card = 0x7f060023;
        public static final int xiyu_dialog_quick_login = 0x7f06002c;
        public static final int xiyu_activity_common_webview = 0x7f06001d;
        public static final int xiyu_activity_web = 0x7f06001f;
        public static final int xiyu_dialog_auto_login = 0x7f060022;
        public static final int xiyu_dialog_start_pay = 0x7f06002d;
        public static final int xiyu_activity_select_login = 0x7f06001e;
        public static final int xiyu_float_window = 0x7f060030;
    }
}
