package kr.co.callalin.npaccount.request;

/**
 * Every request the SDK sends, each with the code that tags its results. A request goes to the
 * server under its name. Login requests also carry their login type.
 */
public enum NPRequestType {
    GetInitData(1),
    GetUserInfo(2),
    GetFriends(3),
    Logout(4),
    UnregisterService(5),
    PutCoupon(6),
    RegisterPush(7),
    GetTerms(8),
    FacebookPost(9),
    FacebookImage(10),
    GetBannerList(11),
    GetNexonSN(12),
    Recovery(13),
    LoginWithNX(101, 1),
    LoginWithFacebook(102, 4),
    LoginWithKakao(103, 5),
    LoginWithNaver(104, 6),
    LoginWithGPlus(105, 103),
    LoginWithGuest(106, 9999);

    private final int code;
    private final int loginType;

    NPRequestType(int code) {
        this(code, -1);
    }

    NPRequestType(int code, int loginType) {
        this.code = code;
        this.loginType = loginType;
    }

    public int getCode() {
        return code;
    }

    public int getLoginType() {
        return loginType;
    }

    /**
     * The code of the login request for that login type, 0 for a type no login has.
     */
    public static int getCodeFromLoginType(int loginType) {
        for (NPRequestType type : values())
            if (type.loginType == loginType)
                return type.code;
        return 0;
    }
}
