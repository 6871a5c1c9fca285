package kr.co.callalin.npaccount.resultset;

/**
 * One customer-service entry: code is question, faq, notice or term; type "sdk" opens the SDK's
 * own screen, any other type opens url.
 */
public class NPGetCustomerServiceItemInfo {
    public String title;
    public String code;
    public String type;
    public String url;
}
