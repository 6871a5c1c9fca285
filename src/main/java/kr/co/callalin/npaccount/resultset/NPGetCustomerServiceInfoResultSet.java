package kr.co.callalin.npaccount.resultset;

import java.util.List;

/**
 * The game's customer-service entries and its rating panel (rating, rated fields, title, company,
 * company number, phone).
 */
public class NPGetCustomerServiceInfoResultSet {
    public List<NPGetCustomerServiceItemInfo> items;
    public int grbRating;
    public List<String> grbField;
    public String title;
    public String company;
    public String companyNo;
    public String tel;
}
