package ru.ok.android.sdk;

public final class R {

    private R() {}

    public static final class id {

        private id() {}

        public static final int web_view = 2131297279;
    }


    public static final class layout {

        private layout() {}

        public static final int oksdk_webview_activity = 2131493089;
    }

    public static final class string {

        private string() {}

        public static final int api_method_cant_be_empty = 2131755054;
        public static final int authorization_canceled   = 2131755075;
        public static final int cancel                   = 2131755091;
        public static final int error_connect            = 2131755194;
        public static final int error_failed_ssl_handshake = 2131755199;
        public static final int error_host_lookup        = 2131755200;
        public static final int error_ssl_date_invalid   = 2131755220;
        public static final int error_ssl_expired        = 2131755221;
        public static final int error_ssl_id_mismatch    = 2131755222;
        public static final int error_ssl_not_yet_valid  = 2131755223;
        public static final int error_ssl_untrusted      = 2131755224;
        public static final int error_timeout            = 2131755225;
        public static final int error_unknown            = 2131755229;
        public static final int invite_canceled          = 2131755413;
        public static final int no_application_data      = 2131755531;
        public static final int no_ok_application_installed = 2131755534;
        public static final int no_valid_token           = 2131755537;
        public static final int posting_canceled         = 2131755571;
        public static final int retry                    = 2131755626;
        public static final int suggest_canceled         = 2131755694;
    }

}
