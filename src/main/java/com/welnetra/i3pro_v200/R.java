package com.welnetra.i3pro_v200;

public final class R {
    private R() {}

    public static final class anim {
        public static final int slide_in=0x7f010000;
        public static final int slide_out=0x7f010001;

        private anim() {}
    }

    public static final class attr {
        public static final int buttonSize=0x7f020000;
        public static final int circleCrop=0x7f020001;
        public static final int colorScheme=0x7f020002;
        public static final int font=0x7f020003;
        public static final int fontProviderAuthority=0x7f020004;
        public static final int fontProviderCerts=0x7f020005;
        public static final int fontProviderFetchStrategy=0x7f020006;
        public static final int fontProviderFetchTimeout=0x7f020007;
        public static final int fontProviderPackage=0x7f020008;
        public static final int fontProviderQuery=0x7f020009;
        public static final int fontStyle=0x7f02000a;
        public static final int fontWeight=0x7f02000b;
        public static final int imageAspectRatio=0x7f02000c;
        public static final int imageAspectRatioAdjust=0x7f02000d;
        public static final int scopeUris=0x7f02000e;

        private attr() {}
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs=0x7f030000;

        private bool() {}
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark=0x7f040000;
        public static final int common_google_signin_btn_text_dark_default=0x7f040001;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f040002;
        public static final int common_google_signin_btn_text_dark_focused=0x7f040003;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f040004;
        public static final int common_google_signin_btn_text_light=0x7f040005;
        public static final int common_google_signin_btn_text_light_default=0x7f040006;
        public static final int common_google_signin_btn_text_light_disabled=0x7f040007;
        public static final int common_google_signin_btn_text_light_focused=0x7f040008;
        public static final int common_google_signin_btn_text_light_pressed=0x7f040009;
        public static final int common_google_signin_btn_tint=0x7f04000a;
        public static final int ic_launcher_background=0x7f04000b;
        public static final int notification_action_color_filter=0x7f04000c;
        public static final int notification_icon_bg_color=0x7f04000d;
        public static final int notification_material_background_media_default_color=0x7f04000e;
        public static final int primary_text_default_material_dark=0x7f04000f;
        public static final int ripple_material_light=0x7f040010;
        public static final int secondary_text_default_material_dark=0x7f040011;
        public static final int secondary_text_default_material_light=0x7f040012;

        private color() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material=0x7f050000;
        public static final int compat_button_inset_vertical_material=0x7f050001;
        public static final int compat_button_padding_horizontal_material=0x7f050002;
        public static final int compat_button_padding_vertical_material=0x7f050003;
        public static final int compat_control_corner_material=0x7f050004;
        public static final int notification_action_icon_size=0x7f050005;
        public static final int notification_action_text_size=0x7f050006;
        public static final int notification_big_circle_margin=0x7f050007;
        public static final int notification_content_margin_start=0x7f050008;
        public static final int notification_large_icon_height=0x7f050009;
        public static final int notification_large_icon_width=0x7f05000a;
        public static final int notification_main_column_padding_top=0x7f05000b;
        public static final int notification_media_narrow_margin=0x7f05000c;
        public static final int notification_right_icon_size=0x7f05000d;
        public static final int notification_right_side_padding_top=0x7f05000e;
        public static final int notification_small_icon_background_padding=0x7f05000f;
        public static final int notification_small_icon_size_as_large=0x7f050010;
        public static final int notification_subtext_size=0x7f050011;
        public static final int notification_top_pad=0x7f050012;
        public static final int notification_top_pad_large_text=0x7f050013;

        private dimen() {}
    }

    public static final class drawable {
        public static final int common_full_open_on_phone=0x7f060000;
        public static final int common_google_signin_btn_icon_dark=0x7f060001;
        public static final int common_google_signin_btn_icon_dark_focused=0x7f060002;
        public static final int common_google_signin_btn_icon_dark_normal=0x7f060003;
        public static final int common_google_signin_btn_icon_dark_normal_background=0x7f060004;
        public static final int common_google_signin_btn_icon_disabled=0x7f060005;
        public static final int common_google_signin_btn_icon_light=0x7f060006;
        public static final int common_google_signin_btn_icon_light_focused=0x7f060007;
        public static final int common_google_signin_btn_icon_light_normal=0x7f060008;
        public static final int common_google_signin_btn_icon_light_normal_background=0x7f060009;
        public static final int common_google_signin_btn_text_dark=0x7f06000a;
        public static final int common_google_signin_btn_text_dark_focused=0x7f06000b;
        public static final int common_google_signin_btn_text_dark_normal=0x7f06000c;
        public static final int common_google_signin_btn_text_dark_normal_background=0x7f06000d;
        public static final int common_google_signin_btn_text_disabled=0x7f06000e;
        public static final int common_google_signin_btn_text_light=0x7f06000f;
        public static final int common_google_signin_btn_text_light_focused=0x7f060010;
        public static final int common_google_signin_btn_text_light_normal=0x7f060011;
        public static final int common_google_signin_btn_text_light_normal_background=0x7f060012;
        public static final int googleg_disabled_color_18=0x7f060013;
        public static final int googleg_standard_color_18=0x7f060014;
        public static final int ic_action_next_item=0x7f060015;
        public static final int ic_action_previous_item=0x7f060016;
        public static final int ic_action_remove=0x7f060017;
        public static final int notif=0x7f060018;
        public static final int notification_action_background=0x7f060019;
        public static final int notification_bg=0x7f06001a;
        public static final int notification_bg_low=0x7f06001b;
        public static final int notification_bg_low_normal=0x7f06001c;
        public static final int notification_bg_low_pressed=0x7f06001d;
        public static final int notification_bg_normal=0x7f06001e;
        public static final int notification_bg_normal_pressed=0x7f06001f;
        public static final int notification_icon_background=0x7f060020;
        public static final int notification_template_icon_bg=0x7f060021;
        public static final int notification_template_icon_low_bg=0x7f060022;
        public static final int notification_tile_bg=0x7f060023;
        public static final int notify_panel_notification_icon_bg=0x7f060024;

        private drawable() {}
    }

    public static final class id {
        public static final int TextView01=0x7f070000;
        public static final int TextView02=0x7f070001;
        public static final int accept=0x7f070002;
        public static final int action0=0x7f070003;
        public static final int action_container=0x7f070004;
        public static final int action_divider=0x7f070005;
        public static final int action_image=0x7f070006;
        public static final int action_text=0x7f070007;
        public static final int actions=0x7f070008;
        public static final int adjust_height=0x7f070009;
        public static final int adjust_width=0x7f07000a;
        public static final int async=0x7f07000b;
        public static final int auto=0x7f07000c;
        public static final int auto_boot_checkbox=0x7f07000d;
        public static final int auto_lock_checkbox=0x7f07000e;
        public static final int blocking=0x7f07000f;
        public static final int cancel=0x7f070010;
        public static final int cancel_action=0x7f070011;
        public static final int chronometer=0x7f070012;
        public static final int dark=0x7f070013;
        public static final int device_name_field=0x7f070014;
        public static final int edit_host=0x7f070015;
        public static final int edit_port=0x7f070016;
        public static final int end_padder=0x7f070017;
        public static final int forever=0x7f070018;
        public static final int horiz_ori=0x7f070019;
        public static final int host=0x7f07001a;
        public static final int icon=0x7f07001b;
        public static final int icon_group=0x7f07001c;
        public static final int icon_only=0x7f07001d;
        public static final int info=0x7f07001e;
        public static final int italic=0x7f07001f;
        public static final int light=0x7f070020;
        public static final int line1=0x7f070021;
        public static final int line3=0x7f070022;
        public static final int linearLayout1=0x7f070023;
        public static final int linearLayout2=0x7f070024;
        public static final int linearLayout3=0x7f070025;
        public static final int media_actions=0x7f070026;
        public static final int none=0x7f070027;
        public static final int normal=0x7f070028;
        public static final int notification_background=0x7f070029;
        public static final int notification_main_column=0x7f07002a;
        public static final int notification_main_column_container=0x7f07002b;
        public static final int orientation=0x7f07002c;
        public static final int pass_field=0x7f07002d;
        public static final int port=0x7f07002e;
        public static final int quit=0x7f07002f;
        public static final int reload=0x7f070030;
        public static final int right_icon=0x7f070031;
        public static final int right_side=0x7f070032;
        public static final int scrollView2=0x7f070033;
        public static final int settings=0x7f070034;
        public static final int standard=0x7f070035;
        public static final int status_bar_latest_event_content=0x7f070036;
        public static final int storage_available=0x7f070037;
        public static final int storage_writeable=0x7f070038;
        public static final int text=0x7f070039;
        public static final int text2=0x7f07003a;
        public static final int textView1=0x7f07003b;
        public static final int textView2=0x7f07003c;
        public static final int textView3=0x7f07003d;
        public static final int textView4=0x7f07003e;
        public static final int time=0x7f07003f;
        public static final int title=0x7f070040;
        public static final int update_checkbox=0x7f070041;
        public static final int use_sensor_checkbox=0x7f070042;
        public static final int vert_ori=0x7f070043;
        public static final int wide=0x7f070044;

        private id() {}
    }

    public static final class integer {
        public static final int cancel_button_image_alpha=0x7f080000;
        public static final int google_play_services_version=0x7f080001;
        public static final int status_bar_notification_info_maxnum=0x7f080002;

        private integer() {}
    }

    public static final class layout {
        public static final int main=0x7f090000;
        public static final int notification_action=0x7f090001;
        public static final int notification_action_tombstone=0x7f090002;
        public static final int notification_media_action=0x7f090003;
        public static final int notification_media_cancel_action=0x7f090004;
        public static final int notification_template_big_media=0x7f090005;
        public static final int notification_template_big_media_custom=0x7f090006;
        public static final int notification_template_big_media_narrow=0x7f090007;
        public static final int notification_template_big_media_narrow_custom=0x7f090008;
        public static final int notification_template_custom_big=0x7f090009;
        public static final int notification_template_icon_group=0x7f09000a;
        public static final int notification_template_lines_media=0x7f09000b;
        public static final int notification_template_media=0x7f09000c;
        public static final int notification_template_media_custom=0x7f09000d;
        public static final int notification_template_part_chronometer=0x7f09000e;
        public static final int notification_template_part_time=0x7f09000f;
        public static final int settings=0x7f090010;

        private layout() {}
    }

    public static final class menu {
        public static final int iridium_menu=0x7f0a0000;
        public static final int settings_menu=0x7f0a0001;

        private menu() {}
    }

    public static final class mipmap {
        public static final int ic_launcher=0x7f0b0000;
        public static final int ic_launcher_foreground=0x7f0b0001;
        public static final int ic_launcher_round=0x7f0b0002;

        private mipmap() {}
    }

    public static final class raw {
        public static final int alerting=0x7f0c0000;
        public static final int ringing=0x7f0c0001;

        private raw() {}
    }

    public static final class string {
        public static final int app_icon=0x7f0d0000;
        public static final int app_icon_round=0x7f0d0001;
        public static final int app_name=0x7f0d0002;
        public static final int common_google_play_services_enable_button=0x7f0d0003;
        public static final int common_google_play_services_enable_text=0x7f0d0004;
        public static final int common_google_play_services_enable_title=0x7f0d0005;
        public static final int common_google_play_services_install_button=0x7f0d0006;
        public static final int common_google_play_services_install_text=0x7f0d0007;
        public static final int common_google_play_services_install_title=0x7f0d0008;
        public static final int common_google_play_services_notification_channel_name=0x7f0d0009;
        public static final int common_google_play_services_notification_ticker=0x7f0d000a;
        public static final int common_google_play_services_unknown_issue=0x7f0d000b;
        public static final int common_google_play_services_unsupported_text=0x7f0d000c;
        public static final int common_google_play_services_update_button=0x7f0d000d;
        public static final int common_google_play_services_update_text=0x7f0d000e;
        public static final int common_google_play_services_update_title=0x7f0d000f;
        public static final int common_google_play_services_updating_text=0x7f0d0010;
        public static final int common_google_play_services_wear_update_text=0x7f0d0011;
        public static final int common_open_on_phone=0x7f0d0012;
        public static final int common_signin_button_text=0x7f0d0013;
        public static final int common_signin_button_text_long=0x7f0d0014;
        public static final int core_commit=0x7f0d0015;
        public static final int default_web_client_id=0x7f0d0016;
        public static final int fcm_fallback_notification_channel_label=0x7f0d0017;
        public static final int firebase_database_url=0x7f0d0018;
        public static final int five=0x7f0d0019;
        public static final int four=0x7f0d001a;
        public static final int gcm_defaultSenderId=0x7f0d001b;
        public static final int google_api_key=0x7f0d001c;
        public static final int google_app_id=0x7f0d001d;
        public static final int google_storage_bucket=0x7f0d001e;
        public static final int one=0x7f0d001f;
        public static final int package_name=0x7f0d0020;
        public static final int scheme=0x7f0d0021;
        public static final int status_bar_notification_info_overflow=0x7f0d0022;
        public static final int three=0x7f0d0023;
        public static final int two=0x7f0d0024;
        public static final int version_name=0x7f0d0025;

        private string() {}
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification=0x7f0e0000;
        public static final int TextAppearance_Compat_Notification_Info=0x7f0e0001;
        public static final int TextAppearance_Compat_Notification_Info_Media=0x7f0e0002;
        public static final int TextAppearance_Compat_Notification_Line2=0x7f0e0003;
        public static final int TextAppearance_Compat_Notification_Line2_Media=0x7f0e0004;
        public static final int TextAppearance_Compat_Notification_Media=0x7f0e0005;
        public static final int TextAppearance_Compat_Notification_Time=0x7f0e0006;
        public static final int TextAppearance_Compat_Notification_Time_Media=0x7f0e0007;
        public static final int TextAppearance_Compat_Notification_Title=0x7f0e0008;
        public static final int TextAppearance_Compat_Notification_Title_Media=0x7f0e0009;
        public static final int Widget_Compat_NotificationActionContainer=0x7f0e000a;
        public static final int Widget_Compat_NotificationActionText=0x7f0e000b;

        private style() {}
    }

    public static final class styleable {
        public static final int FontFamilyFont_font=0;
        public static final int FontFamilyFont_fontStyle=1;
        public static final int FontFamilyFont_fontWeight=2;
        public static final int[] FontFamilyFont={R.attr.font, R.attr.fontStyle, R.attr.fontWeight};

        public static final int FontFamily_fontProviderAuthority=0;
        public static final int FontFamily_fontProviderCerts=1;
        public static final int FontFamily_fontProviderFetchStrategy=2;
        public static final int FontFamily_fontProviderFetchTimeout=3;
        public static final int FontFamily_fontProviderPackage=4;
        public static final int FontFamily_fontProviderQuery=5;
        public static final int[] FontFamily={R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};

        public static final int LoadingImageView_circleCrop=0;
        public static final int LoadingImageView_imageAspectRatio=1;
        public static final int LoadingImageView_imageAspectRatioAdjust=2;
        public static final int[] LoadingImageView={R.attr.circleCrop, R.attr.imageAspectRatio, R.attr.imageAspectRatioAdjust};

        public static final int SignInButton_buttonSize=0;
        public static final int SignInButton_colorScheme=1;
        public static final int SignInButton_scopeUris=2;
        public static final int[] SignInButton={R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};

        private styleable() {}
    }

    public static final class xml {
        public static final int device_admin_sample=0x7f100000;
        public static final int nfc=0x7f100001;
        public static final int provider_paths=0x7f100002;

        private xml() {}
    }
}
