package kr.co.callalin.npaccount;

/**
 * Error codes the SDK itself gives. Codes from the server pass through as they come.
 */
public class NPErrorCode {
    public static final int SUCC_SDK_FACEBOOK = 0;
    /** The server could not be reached or gave no readable answer. */
    public static final int ERR_SDK_NETWORK = -1;
    public static final int ERR_SDK_NOT_SUPPORTED = 10001;
    /** showBanner found no banner of that type left to show today. */
    public static final int ERR_SDK_NO_BANNER = 10002;
    /** The user closed a login screen. */
    public static final int ERR_SDK_LOGIN_CANCEL = 10006;
    public static final int ERR_SDK_FACEBOOK_LOGIN = 21400;
    public static final int ERR_SDK_FACEBOOK_PERMISSION = 21401;
}
