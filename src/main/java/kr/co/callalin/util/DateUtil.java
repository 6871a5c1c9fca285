package kr.co.callalin.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    /**
     * Today in the given SimpleDateFormat pattern, such as "yyyyMMdd".
     */
    public static String getToday(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }
}
