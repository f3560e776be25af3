package com.ixmebex.tracking.tt;

/**
 * Generated class from resource files.
 */
@SuppressWarnings("all")
public final class R {

    private R() {

    }

    /**
     * Layout keys.
     */
    public static final class layout {

        private layout() {

        }

        public static final int activity_simulate = 0x7f070000;
    }

    /**
     * String keys.
     */
    public static final class string {

        private string() {

        }

        public static final int app_name = 0x7f080001;
        public static final int hours_ago = 0x7f080004;
        public static final int just_now = 0x7f080006;
        public static final int minutes_ago = 0x7f080007;
    }

    /**
     * Color keys.
     */
    public static final class color {

        private color() {

        }

        public static final int background_light_dark = 0x7f030000;
        public static final int black = 0x7f030001;
        public static final int colorAccent = 0x7f030002;
        public static final int colorControlActivated = 0x7f030003;
        public static final int colorPrimaryDark = 0x7f030005;
        public static final int colorSplashBackground = 0x7f030006;
        public static final int colorToolbarText = 0x7f030007;
        public static final int colorTransparent = 0x7f030008;
        public static final int defaultDivisionLine = 0x7f030009;
        public static final int defaultHintText = 0x7f03000a;
        public static final int defaultLinkText = 0x7f03000b;
        public static final int defaultMainText = 0x7f03000c;
        public static final int switch_blue = 0x7f030041;
        public static final int w1 = 0x7f030042;
        public static final int w2 = 0x7f030043;
        public static final int w3 = 0x7f030044;
        public static final int w4 = 0x7f030045;
        public static final int w5 = 0x7f030046;
        public static final int white = 0x7f030047;
    }

    /**
     * Id keys.
     */
    public static final class id {

        private id() {

        }

        public static final int text_tip = 0x7f060122;
    }

    /**
     * Dimen keys.
     */
    public static final class dimen {

        private dimen() {

        }

        public static final int mohist_utility_large_pad_min_height = 0x7f040000;
        public static final int mohist_utility_large_pad_min_width = 0x7f040001;
    }

    /**
     * Xml key.
     */
    public static final class xml {

        private xml() {

        }

        public static final int network_security_config = 0x7f0b0001;
    }
}
