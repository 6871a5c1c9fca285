package kr.co.callalin.npaccount.resultset;

/**
 * One banner: its image and what a tap on it leads to, and its button and what that leads to.
 */
public class NPBanner {
    public int sn;
    public String imgURL;
    public int imgLandType;
    public String imgLandURL;
    public String buttonText;
    public int landType;
    public String landURL;
}
