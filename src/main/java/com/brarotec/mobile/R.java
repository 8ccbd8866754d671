package com.brarotec.mobile;

/**
 * Resource IDs used by the Android runtime to reference values in res/.
 */
public final class R {
    private R() {
    }

    public static final class color {
        public static int background = 0x7f020002;
        public static int black = 0x7f020003;
        public static int border = 0x7f020004;
        public static int error = 0x7f020007;
        public static int ic_launcher_background = 0x7f020008;
        public static int primary_green = 0x7f02000b;
        public static int primary_text = 0x7f02000c;
        public static int royal_gold = 0x7f02000d;
        public static int secondary_text = 0x7f02000e;
        public static int surface = 0x7f02000f;
        public static int white = 0x7f020012;

        private color() {
        }
    }

    public static final class drawable {
        public static int appicon = 0x7f040000;
        public static int ic_launcher_background = 0x7f040007;
        public static int ic_launcher_foreground = 0x7f040008;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f080000;
        public static int ic_launcher_round = 0x7f080001;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f090003;
        public static int auth_already_have_account = 0x7f090004;
        public static int auth_continue = 0x7f090005;
        public static int auth_create_account = 0x7f090006;
        public static int auth_forgot_password = 0x7f090007;
        public static int auth_identifier_hint = 0x7f090008;
        public static int auth_login = 0x7f090009;
        public static int auth_no_account = 0x7f09000a;
        public static int auth_password_hint = 0x7f09000b;
        public static int auth_register_desc = 0x7f09000c;
        public static int auth_sign_in_desc = 0x7f09000d;
        public static int auth_sign_up = 0x7f09000e;
        public static int auth_welcome_back = 0x7f09000f;
        public static int dashboard_about = 0x7f090019;
        public static int dashboard_addresses = 0x7f09001a;
        public static int dashboard_cart = 0x7f09001b;
        public static int dashboard_coupons = 0x7f09001c;
        public static int dashboard_edit_profile = 0x7f09001d;
        public static int dashboard_logout = 0x7f09001e;
        public static int dashboard_member_since = 0x7f09001f;
        public static int dashboard_notifications = 0x7f090020;
        public static int dashboard_orders = 0x7f090021;
        public static int dashboard_recommended_desc = 0x7f090022;
        public static int dashboard_recommended_title = 0x7f090023;
        public static int dashboard_summary_title = 0x7f090024;
        public static int dashboard_support = 0x7f090025;
        public static int dashboard_title = 0x7f090026;
        public static int dashboard_verified_customer = 0x7f090027;
        public static int dashboard_wishlist = 0x7f090028;
        public static int home_categories_title = 0x7f09002c;
        public static int home_default_location = 0x7f09002d;
        public static int home_delivering_to = 0x7f09002e;
        public static int home_featured_title = 0x7f09002f;
        public static int home_new_arrivals_title = 0x7f090030;
        public static int home_popular_title = 0x7f090031;
        public static int home_search_placeholder = 0x7f090032;
        public static int home_stores_title = 0x7f090033;
        public static int nav_cart = 0x7f090079;
        public static int nav_explore = 0x7f09007a;
        public static int nav_home = 0x7f09007b;
        public static int nav_profile = 0x7f09007c;
        public static int nav_wishlist = 0x7f09007d;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_BraroTec = 0x7f0a0009;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 0x7f0c0000;
        public static int data_extraction_rules = 0x7f0c0001;

        private xml() {
        }
    }
}
