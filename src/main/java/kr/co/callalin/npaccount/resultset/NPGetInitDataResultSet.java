package kr.co.callalin.npaccount.resultset;

/**
 * The server's init data: the service id, the customer-service info and the ending banner.
 */
public class NPGetInitDataResultSet {
    public String serviceID;
    public NPGetCustomerServiceInfoResultSet customerService;
    public NPBanner endBannerInfo;
}
