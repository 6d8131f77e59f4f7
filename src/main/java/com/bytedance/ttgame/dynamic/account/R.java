package com.bytedance.ttgame.dynamic.account;

public final class R {

      private R() {
      }

      public static final class drawable {

            public static final int account_usercenter_res_drawable_apple = 0x7f080056;
            public static final int account_usercenter_res_drawable_back = 0x7f080057;
            public static final int account_usercenter_res_drawable_close = 0x7f080058;
            public static final int account_usercenter_res_drawable_email = 0x7f080059;
            public static final int account_usercenter_res_drawable_facebook = 0x7f08005a;
            public static final int account_usercenter_res_drawable_google = 0x7f08005b;
            public static final int account_usercenter_res_drawable_googleplay = 0x7f08005c;
            public static final int account_usercenter_res_drawable_kakao = 0x7f08005d;
            public static final int account_usercenter_res_drawable_line = 0x7f08005e;
            public static final int account_usercenter_res_drawable_mobile = 0x7f08005f;
            public static final int account_usercenter_res_drawable_more = 0x7f080060;
            public static final int account_usercenter_res_drawable_password = 0x7f080061;
            public static final int account_usercenter_res_drawable_rn_account_usercenter_account_logoff = 0x7f080062;
            public static final int account_usercenter_res_drawable_rn_account_usercenter_account_management = 0x7f080063;
            public static final int account_usercenter_res_drawable_rn_account_usercenter_account_sign_out = 0x7f080064;
            public static final int account_usercenter_res_drawable_rn_account_usercenter_arrow_right = 0x7f080065;
            public static final int account_usercenter_res_drawable_rn_account_usercenter_login_management = 0x7f080066;
            public static final int account_usercenter_res_drawable_rn_account_usercenter_privacy_policy = 0x7f080067;
            public static final int account_usercenter_res_drawable_rn_account_usercenter_switchaccount = 0x7f080068;
            public static final int account_usercenter_res_drawable_rn_account_usercenter_user_agreement = 0x7f080069;
            public static final int account_usercenter_res_drawable_tiktok = 0x7f08006a;
            public static final int account_usercenter_res_drawable_twitter = 0x7f08006b;
            public static final int account_usercenter_res_drawable_usercenter_background_landscape = 0x7f08006c;
            public static final int account_usercenter_res_drawable_usercenter_background_portrait = 0x7f08006d;
            public static final int account_usercenter_res_drawable_visitor = 0x7f08006e;
            public static final int account_usercenter_res_drawable_vk = 0x7f08006f;
            public static final int node_modules_reactnavigationstack_lib_module_views_assets_backicon = 0x7f080130;
            public static final int node_modules_reactnavigationstack_lib_module_views_assets_backiconmask = 0x7f080131;

            private drawable() {
            }
      }

      public static final class raw {

            public static final int account_custom_assets_custom = 0x7f110000;
            public static final int account_usercenter_res_strings_ar = 0x7f110001;
            public static final int account_usercenter_res_strings_de = 0x7f110002;
            public static final int account_usercenter_res_strings_en = 0x7f110003;
            public static final int account_usercenter_res_strings_es = 0x7f110004;
            public static final int account_usercenter_res_strings_fr = 0x7f110005;
            public static final int account_usercenter_res_strings_id = 0x7f110006;
            public static final int account_usercenter_res_strings_it = 0x7f110007;
            public static final int account_usercenter_res_strings_ja = 0x7f110008;
            public static final int account_usercenter_res_strings_ko = 0x7f110009;
            public static final int account_usercenter_res_strings_nl = 0x7f11000a;
            public static final int account_usercenter_res_strings_pl = 0x7f11000b;
            public static final int account_usercenter_res_strings_pt = 0x7f11000c;
            public static final int account_usercenter_res_strings_ru = 0x7f11000d;
            public static final int account_usercenter_res_strings_th = 0x7f11000e;
            public static final int account_usercenter_res_strings_tr = 0x7f11000f;
            public static final int account_usercenter_res_strings_vi = 0x7f110010;
            public static final int account_usercenter_res_strings_zhhans = 0x7f110011;
            public static final int account_usercenter_res_strings_zhhant = 0x7f110012;
            public static final int app = 0x7f110013;

            private raw() {
            }
      }
}
