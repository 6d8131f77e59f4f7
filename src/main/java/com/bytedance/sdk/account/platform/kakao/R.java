package com.bytedance.sdk.account.platform.kakao;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int com_kakao_accounts_array = 0x7f030000;

        private array() {
        }
    }

    public static final class attr {
        public static final int font = 0x7f0401d2;
        public static final int fontProviderAuthority = 0x7f0401d4;
        public static final int fontProviderCerts = 0x7f0401d5;
        public static final int fontProviderFetchStrategy = 0x7f0401d6;
        public static final int fontProviderFetchTimeout = 0x7f0401d7;
        public static final int fontProviderPackage = 0x7f0401d8;
        public static final int fontProviderQuery = 0x7f0401d9;
        public static final int fontStyle = 0x7f0401db;
        public static final int fontWeight = 0x7f0401dd;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f050000;

        private bool() {
        }
    }

    public static final class color {
        public static final int bg_login_button = 0x7f060027;
        public static final int bg_login_button_highlighted = 0x7f060028;
        public static final int com_kakao_account_button_background = 0x7f060053;
        public static final int com_kakao_brown = 0x7f060054;
        public static final int com_kakao_button_background_press = 0x7f060055;
        public static final int com_kakao_button_text_press = 0x7f060056;
        public static final int com_kakao_cancel_button_background = 0x7f060057;
        public static final int notification_action_color_filter = 0x7f06015b;
        public static final int notification_icon_bg_color = 0x7f06015c;
        public static final int ripple_material_light = 0x7f0601a1;
        public static final int secondary_text_default_material_light = 0x7f0601a3;

        private color() {
        }
    }

    public static final class dimen {
        public static final int com_kakao_padding = 0x7f070069;
        public static final int com_kakao_profile_property_margin = 0x7f07006a;
        public static final int com_kakao_profile_property_text = 0x7f07006b;
        public static final int compat_button_inset_horizontal_material = 0x7f07006c;
        public static final int compat_button_inset_vertical_material = 0x7f07006d;
        public static final int compat_button_padding_horizontal_material = 0x7f07006e;
        public static final int compat_button_padding_vertical_material = 0x7f07006f;
        public static final int compat_control_corner_material = 0x7f070070;
        public static final int notification_action_icon_size = 0x7f0701ec;
        public static final int notification_action_text_size = 0x7f0701ed;
        public static final int notification_big_circle_margin = 0x7f0701ee;
        public static final int notification_content_margin_start = 0x7f0701ef;
        public static final int notification_large_icon_height = 0x7f0701f0;
        public static final int notification_large_icon_width = 0x7f0701f1;
        public static final int notification_main_column_padding_top = 0x7f0701f2;
        public static final int notification_media_narrow_margin = 0x7f0701f3;
        public static final int notification_right_icon_size = 0x7f0701f4;
        public static final int notification_right_side_padding_top = 0x7f0701f5;
        public static final int notification_small_icon_background_padding = 0x7f0701f6;
        public static final int notification_small_icon_size_as_large = 0x7f0701f7;
        public static final int notification_subtext_size = 0x7f0701f8;
        public static final int notification_top_pad = 0x7f0701f9;
        public static final int notification_top_pad_large_text = 0x7f0701fa;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int account = 0x7f080055;
        public static final int btn_x = 0x7f080080;
        public static final int kakao_account_button_background = 0x7f08010d;
        public static final int kakao_account_logo = 0x7f08010e;
        public static final int kakao_cancel_button_background = 0x7f08010f;
        public static final int kakao_default_profile_image = 0x7f080110;
        public static final int kakao_editable_profile = 0x7f080111;
        public static final int kakao_login_bar = 0x7f080112;
        public static final int kakao_login_button_background = 0x7f080113;
        public static final int kakao_login_symbol = 0x7f080114;
        public static final int kakao_profile_boxbg = 0x7f080115;
        public static final int kakaoaccount_icon = 0x7f080116;
        public static final int kakaostory_icon = 0x7f080117;
        public static final int kakaotalk_icon = 0x7f080118;
        public static final int notification_action_background = 0x7f080132;
        public static final int notification_bg = 0x7f080133;
        public static final int notification_bg_low = 0x7f080134;
        public static final int notification_bg_low_normal = 0x7f080135;
        public static final int notification_bg_low_pressed = 0x7f080136;
        public static final int notification_bg_normal = 0x7f080137;
        public static final int notification_bg_normal_pressed = 0x7f080138;
        public static final int notification_icon_background = 0x7f080139;
        public static final int notification_template_icon_bg = 0x7f08013a;
        public static final int notification_template_icon_low_bg = 0x7f08013b;
        public static final int notification_tile_bg = 0x7f08013c;
        public static final int notify_panel_notification_icon_bg = 0x7f08013e;
        public static final int selector_login_button = 0x7f08019d;
        public static final int story = 0x7f08021e;
        public static final int talk = 0x7f08021f;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 0x7f090049;
        public static final int action_divider = 0x7f09004b;
        public static final int action_image = 0x7f09004c;
        public static final int action_text = 0x7f090054;
        public static final int actions = 0x7f090058;
        public static final int async = 0x7f09006b;
        public static final int blocking = 0x7f090077;
        public static final int chronometer = 0x7f0900c4;
        public static final int forever = 0x7f09013d;
        public static final int icon = 0x7f090161;
        public static final int icon_group = 0x7f090163;
        public static final int info = 0x7f09017a;
        public static final int italic = 0x7f09017e;
        public static final int line1 = 0x7f0901a1;
        public static final int line3 = 0x7f0901a2;
        public static final int login_close_button = 0x7f0901b4;
        public static final int login_close_layout = 0x7f0901b5;
        public static final int login_list_view = 0x7f0901b6;
        public static final int login_method_icon = 0x7f0901b7;
        public static final int login_method_layout = 0x7f0901b8;
        public static final int login_method_text = 0x7f0901b9;
        public static final int login_title_text = 0x7f0901be;
        public static final int normal = 0x7f090215;
        public static final int notification_background = 0x7f090217;
        public static final int notification_main_column = 0x7f090219;
        public static final int notification_main_column_container = 0x7f09021a;
        public static final int progress_bar = 0x7f09023c;
        public static final int right_icon = 0x7f090275;
        public static final int right_side = 0x7f090276;
        public static final int tag_transition_group = 0x7f0902ed;
        public static final int text = 0x7f0902f5;
        public static final int text2 = 0x7f0902f6;
        public static final int time = 0x7f090305;
        public static final int title = 0x7f090308;
        public static final int webview = 0x7f09039a;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 0x7f0a0019;

        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_kakao_webview = 0x7f0c0020;
        public static final int kakao_login_layout = 0x7f0c006d;
        public static final int layout_login_dialog = 0x7f0c0070;
        public static final int layout_login_item = 0x7f0c0071;
        public static final int notification_action = 0x7f0c00a4;
        public static final int notification_action_tombstone = 0x7f0c00a5;
        public static final int notification_template_custom_big = 0x7f0c00af;
        public static final int notification_template_icon_group = 0x7f0c00b0;
        public static final int notification_template_part_chronometer = 0x7f0c00b4;
        public static final int notification_template_part_time = 0x7f0c00b5;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f12003f;
        public static final int auth_code_cancel = 0x7f120043;
        public static final int button_for_ssl_go_back = 0x7f120055;
        public static final int button_for_ssl_go_forward = 0x7f120056;
        public static final int com_kakao_account_cancel = 0x7f120090;
        public static final int com_kakao_account_cancel_tts = 0x7f120091;
        public static final int com_kakao_cancel_button = 0x7f120092;
        public static final int com_kakao_confirm_logout = 0x7f120093;
        public static final int com_kakao_confirm_unlink = 0x7f120094;
        public static final int com_kakao_kakaostory_account = 0x7f120095;
        public static final int com_kakao_kakaostory_account_tts = 0x7f120096;
        public static final int com_kakao_kakaotalk_account = 0x7f120097;
        public static final int com_kakao_kakaotalk_account_tts = 0x7f120098;
        public static final int com_kakao_login_button = 0x7f120099;
        public static final int com_kakao_login_button_tts = 0x7f12009a;
        public static final int com_kakao_login_image_tts = 0x7f12009b;
        public static final int com_kakao_logout_button = 0x7f12009c;
        public static final int com_kakao_ok_button = 0x7f12009d;
        public static final int com_kakao_other_kakaoaccount = 0x7f12009e;
        public static final int com_kakao_other_kakaoaccount_tts = 0x7f12009f;
        public static final int com_kakao_profile_nickname = 0x7f1200a0;
        public static final int com_kakao_profile_userId = 0x7f1200a1;
        public static final int com_kakao_talk_chooser_text = 0x7f1200a2;
        public static final int com_kakao_tokeninfo_button = 0x7f1200a3;
        public static final int com_kakao_unlink_button = 0x7f1200a4;
        public static final int core_com_kakao_sdk_loading = 0x7f1200b9;
        public static final int image_upload_chooser_text = 0x7f120233;
        public static final int log_in_text = 0x7f12023c;
        public static final int message_for_ssl_warning = 0x7f120251;
        public static final int status_bar_notification_info_overflow = 0x7f120321;
        public static final int title_for_ssl_warning = 0x7f120325;

        private string() {
        }
    }

    public static final class style {
        public static final int LoginDialog = 0x7f130100;
        public static final int TextAppearance_Compat_Notification = 0x7f13018d;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f13018e;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f130190;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f130193;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f130195;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f130291;
        public static final int Widget_Compat_NotificationActionText = 0x7f130292;

        private style() {
        }
    }

    public static final class styleable {
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderSystemFontFamily = 6;
        public static final int[] FontFamily = {
                0x7f0401d4, 0x7f0401d5, 0x7f0401d6, 0x7f0401d7,
                0x7f0401d8, 0x7f0401d9, 0x7f0401da
        };
        public static final int[] FontFamilyFont = {
                0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
                0x01010570, 0x7f0401d2, 0x7f0401db, 0x7f0401dc,
                0x7f0401dd, 0x7f04045b
        };

        private styleable() {
        }
    }
}
