/*
 * Holds the SDK's user-facing texts as enum constants. Each constant carries one fixed English
 * string, which callers read through getText.
 */
package kr.co.callalin.npaccount;

/**
 * The SDK's texts.
 */
public class NPResource {
    public enum NPRES {
        npres_network_error("Could not reach the server."),
        npres_not_supported("Not supported."),
        npres_loginfailed("Login failed."),
        /**
         * This constant and npres_loginfailed hold the same text, so either name gives "Login
         * failed.".
         */
        npres_login_failed("Login failed."),
        npres_permission("Permission to post was not granted."),
        npres_facebooklogin("Facebook login failed."),
        npres_facebookpost("Posted to Facebook."),
        npres_facebookimage("Photo posted to Facebook."),
        npres_need_naver_client_info("Naver client settings are missing."),
        npres_naverchn_refresh_token_failed("Naver token could not be refreshed."),
        npres_coupon("Enter your coupon code"),
        npres_no_banner("No banner to show."),
        npres_push_login("You are signed in."),
        npres_push_helpcenter("Your question has been sent."),
        npres_push_message("You have a new message.");

        /**
         * Set only by the constructor when the constants are created, so a constant's text never
         * changes.
         */
        private final String text;

        NPRES(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
