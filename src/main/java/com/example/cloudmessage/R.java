package com.example.cloudmessage;

public final class R {

    public static final class dimen {
        public static final int mohist_utility_large_pad_min_height = 2131165491;
        public static final int mohist_utility_large_pad_min_width = 2131165492;

        private dimen() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886143;
        public static final int hours_ago = 2131886635;
        public static final int just_now = 2131886648;
        public static final int minutes_ago = 2131886674;

        private string() {
        }
    }

    private R() {
    }
}
