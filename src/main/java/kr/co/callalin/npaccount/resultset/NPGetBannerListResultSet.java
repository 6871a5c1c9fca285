/*
 * The banners the server lists, as read from its answer.
 */
package kr.co.callalin.npaccount.resultset;

import java.util.List;

public class NPGetBannerListResultSet {
    public List<NPBanner> bannerList;
}
