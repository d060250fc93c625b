/*
 * Formats timestamps as display strings and compares calendar dates, using a clock corrected by an
 * offset reported by a server. checkSystemCurrentTime stores the server-minus-device offset in a
 * static field. getCurrentTime adds that offset back, and getTimeIntervalSecond, converTime and
 * converTime2 measure elapsed time against the corrected clock. Every other method builds a fresh
 * SimpleDateFormat or Calendar per call, in the default time zone and locale.
 * parseApiTime(String), parseApiDay, converTime2 and getStandardTime take seconds; the Long
 * overloads of parseApiTime, parseTime, parseTime2 and converTime take milliseconds.
 */
package com.renrilin.zaiganma.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils {

    /**
     * Offset in milliseconds. It stays zero until a nonzero server time is reported, so until then
     * getCurrentTime equals the device clock.
     */
    private static long SERVER_TIME_COMPARE = 0;

    public static long getCurrentTime() {
        return System.currentTimeMillis() + SERVER_TIME_COMPARE;
    }

    /**
     * Example: server reports 1000000 while the device reads 999000, so the offset becomes 1000
     * and getCurrentTime returns device time plus 1000. Passing 0 resets the offset.
     */
    public static void checkSystemCurrentTime(long serverSystemCurrentTime) {
        if (serverSystemCurrentTime != 0) {
            // 记录服务器时间与本地时间的差值
            SERVER_TIME_COMPARE = serverSystemCurrentTime - System.currentTimeMillis();
        } else {
            SERVER_TIME_COMPARE = 0;
        }
    }
    // 返回 星期*
    public static String getDayOfWeek(Date date) {
        String dayOfWeek = "";
        Calendar c = Calendar.getInstance();
        c.setTime(date);

        // Calendar numbers Sunday as 1 through Saturday as 7, and the cases map each value to its
        // Chinese weekday name.
        int weekDay = c.get(Calendar.DAY_OF_WEEK);
        switch (weekDay) {
            case 1:
                dayOfWeek = "星期日";
                break;
            case 2:
                dayOfWeek = "星期一";
                break;
            case 3:
                dayOfWeek = "星期二";
                break;
            case 4:
                dayOfWeek = "星期三";
                break;
            case 5:
                dayOfWeek = "星期四";
                break;
            case 6:
                dayOfWeek = "星期五";
                break;
            case 7:
                dayOfWeek = "星期六";
                break;
        }

        return dayOfWeek;
    }

    /**
     * @param startTime
     *            (从哪里开始)
     * @return 距离开始时间间隔的秒数
     */
    public static long getTimeIntervalSecond(long startTime) {
        long nowTime = getCurrentTime();
        // Integer division truncates, so 2500 ms gives 2. A start time ahead of the corrected
        // clock gives a negative result.
        return (nowTime - startTime) / 1000;
    }

    /***
     *
     * @param currentTimeMillis
     * @return 2012-02-03 09:50:40
     */
    public static String getDateTime(long currentTimeMillis) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(new Date(currentTimeMillis));
    }

    public static String formatDate(Date date) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(date);
    }

    /**
     * The pattern goes straight to SimpleDateFormat, which throws IllegalArgumentException for an
     * invalid pattern.
     */
    public static String formatDate(Date date, String fileSubfixFormat) {
        SimpleDateFormat df = new SimpleDateFormat(fileSubfixFormat);
        return df.format(date);
    }

    public static String formatCalendar(Calendar calendar){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(calendar.getTime());
    }
    /**
     * 将api返回的unix时间戳（秒）转换成'yy-MM-dd HH:mm'格式的字符串
     *
     * @param date
     * @return
     */
    public static String parseApiTime(String date) {
        // Null or empty input returns "". Non-numeric text makes Long.valueOf throw
        // NumberFormatException.
        if (TextUtils.isEmpty(date)) {
            return "";
        }

        long unix_timestamp = Long.valueOf(date);
        SimpleDateFormat sdr = new SimpleDateFormat("yy-MM-dd HH:mm");
        // Seconds are multiplied by 1000 because Date takes milliseconds. For example, "1" becomes
        // 1000 ms, one second after the epoch, shown in the local zone.
        return sdr.format(new Date(unix_timestamp * 1000));
    }


    public static String parseTime(Long unix_timestamp) {
        if (unix_timestamp == null) {
            return "";
        }
        String daystr = "";
        // Today is checked first so it gets the 今日 form. Other years get the full year, and
        // earlier days of this year get month and day. "Now" here is new Date(), the device clock,
        // so the server offset has no effect.
        if (areSameDay(new Date(), new Date(unix_timestamp))) {
            SimpleDateFormat sdr = new SimpleDateFormat("今日 HH:mm");
            daystr = sdr.format(new Date(unix_timestamp));
        } else if (!areSameYear(new Date(), new Date(unix_timestamp))) {
            SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            daystr = sdr.format(new Date(unix_timestamp));
        } else {
            SimpleDateFormat sdr = new SimpleDateFormat("MM月dd日 HH:mm");
            daystr = sdr.format(new Date(unix_timestamp));
        }
        return daystr;
    }

    /**
     * 判断date2是否在date1的前一年
     *
     * @param date1 当前日期
     * @param date2 要比较的日期
     * @return date2的年份比date1小一年为true
     */
    public static boolean areLastYear(Date date1, Date date2) {
        Calendar calDateA = Calendar.getInstance();
        calDateA.setTime(date1);

        Calendar calDateB = Calendar.getInstance();
        calDateB.setTime(date2);
        // Only the year fields are compared. Any date2 in year N-1 matches any date1 in year N,
        // whatever the month or day.
        return calDateA.get(Calendar.YEAR) - 1 == calDateB.get(Calendar.YEAR);
    }

    /**
     * 判断是否同一天
     *
     * @param date1 要比较的日期
     * @param date2 要比较的日期
     * @return 是否同一天
     */
    public static boolean areSameDay(Date date1, Date date2) {
        Calendar calDateA = Calendar.getInstance();
        calDateA.setTime(date1);

        Calendar calDateB = Calendar.getInstance();
        calDateB.setTime(date2);
        // Year, month and day of month must all match. The same day number in different months or
        // years fails.
        return calDateA.get(Calendar.YEAR) == calDateB.get(Calendar.YEAR) && calDateA.get(Calendar.MONTH) == calDateB.get(Calendar.MONTH) && calDateA.get(Calendar.DAY_OF_MONTH) == calDateB.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 将毫秒时间戳转换成'yy-MM-dd HH:mm'格式的字符串
     *
     * @param unix_timestamp
     * @return
     */
    public static String parseApiTime(Long unix_timestamp) {
        // Overload resolution picks this millisecond version for a Long argument, while a String
        // argument goes to the seconds version above.
        return parseApiTime(unix_timestamp, "yy-MM-dd HH:mm");
    }

    /**
     * 将毫秒时间戳转换成指定格式的字符串
     *
     * @param unix_timestamp
     * @param format         指定格式
     * @return
     */
    public static String parseApiTime(Long unix_timestamp, String format) {
        if (unix_timestamp == null) {
            return "";
        }
        SimpleDateFormat sdr = new SimpleDateFormat(format);
        return sdr.format(new Date(unix_timestamp));
    }

    /**
     * 将api返回的unix时间戳（秒）转换成'yyyy-MM-dd'格式的字符串
     *
     * @param date
     * @return
     */
    public static String parseApiDay(String date) {
        // There is no empty check here, so null or non-numeric input throws NumberFormatException.
        long unix_timestamp = Long.valueOf(date);
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
        return sdr.format(new Date(unix_timestamp * 1000));
    }

    /**
     * 将api返回的unix时间戳（秒）转换成相对时间描述：
     * 昨天 HH:mm、yyyy年MM月dd日、MM月dd日 HH:mm、A小时前、B分钟前、刚刚
     *
     * @param unix_timestamp
     * @return
     */
    public static String converTime2(long unix_timestamp) {
        String timeStr;

        long curSec = getCurrentTime() / 1000;
        // The yesterday test runs before the elapsed-time tests. A time from 23:59 yesterday
        // viewed just after midnight therefore shows 昨天 23:59 rather than minutes ago.
        boolean isYesterday = areYesterday(new Date((unix_timestamp) * 1000), new Date(getCurrentTime()));
        // Thresholds are strict. For example, 7200 s gives 2小时前 and 90 s gives 1分钟前, while exactly
        // 3600 s falls to the minute branch and gives 60分钟前.
        long timeDiff = curSec - unix_timestamp;
        if (isYesterday) {
            timeStr = new SimpleDateFormat("昨天 HH:mm").format(new Date((unix_timestamp) * 1000));
        } else if (timeDiff > 31536000L)// 365*24*3600
            timeStr = new SimpleDateFormat("yyyy年MM月dd日").format(new Date((unix_timestamp) * 1000));

        else if (timeDiff > 86400L)//24*3600
        {


            timeStr = new SimpleDateFormat("MM月dd日 HH:mm").format(new Date((unix_timestamp) * 1000));
            // Strips the month's leading zero, so 03月05日 becomes 3月05日. The day keeps its zero.
            if (timeStr.startsWith("0")) {
                // timeStr字符串去掉首位的0
                timeStr = timeStr.substring(1);
            }
        } else if (timeDiff > 3600L) {// 60*60
            long hour = timeDiff / 3600L;//60*60;
            timeStr = hour + "小时前";
        } else if (timeDiff > 60L) {
            long min = timeDiff / 60L;
            timeStr = min + "分钟前";
        } else if (timeDiff > 5L && timeDiff <= 60L) {
            timeStr = "刚刚";
        } else {
            // Differences of 5 s or less, including negative ones for future times, also read 刚刚.
            timeStr = "刚刚";
        }

        return timeStr;
    }


    /**
     * 将毫秒时间戳转换成相对时间描述：
     * 1天前、A小时前、B分钟前、C秒前、刚刚
     *
     * @param unix_timestamp
     * @return
     */
    public static String converTime(long unix_timestamp) {
        String timeStr;

        long curSec = getCurrentTime() / 1000;
        // The input is in milliseconds and is reduced to seconds before subtracting.
        long timeDiff = curSec - (unix_timestamp / 1000);
        // Any difference above one day, even above one year, yields 1天前.
        if (timeDiff > 31536000L)// 365*24*3600
            timeStr = "1天前";

        else if (timeDiff > 86400L)//24*3600
        {
            timeStr = "1天前";
        } else if (timeDiff > 3600L) {// 60*60
            long hour = timeDiff / 3600L;//60*60;
            timeStr = hour + "小时前";
        }
        else if (timeDiff > 60L) {
            long min = timeDiff / 60L;
            timeStr = min + "分钟前";
        } else if (timeDiff > 5L && timeDiff <= 60L) {
            // Differences from 6 to 60 seconds show the exact count, such as 30秒前. Anything 5 or
            // below falls to 刚刚.
            timeStr = timeDiff + "秒前";
        } else {
            timeStr = "刚刚";
        }

        return timeStr;
    }

    /**
     * 从Unix时间戳中获取标准时间
     *
     * @param unix_timestamp
     * @return
     */
    public static String getStandardTime(long unix_timestamp) {
        SimpleDateFormat sdr = new SimpleDateFormat("MM月dd日 HH:mm");

        // The input is in seconds, and there is no year in the pattern.
        Date date = new Date(unix_timestamp * 1000L);// *1000s
        return sdr.format(date);

    }

    /**
     * 将毫秒时间戳转换成字符串：今日 HH:mm、MM月dd日 HH:mm或yyyy年MM月dd日 HH:mm
     *
     * @param unix_timestamp
     * @return
     */
    public static String parseTime2(Long unix_timestamp) {
        if (unix_timestamp == null) {
            return "";
        }
        String daystr = "";
        // Same three cases as parseTime, tested in a different order, and with two spaces before
        // the time.
        if (areSameDay(new Date(), new Date(unix_timestamp))) {
            SimpleDateFormat sdr = new SimpleDateFormat("今日  HH:mm");
            daystr = sdr.format(new Date(unix_timestamp));
        } else if (areSameYear(new Date(), new Date(unix_timestamp))) {

            SimpleDateFormat sdr = new SimpleDateFormat("MM月dd日  HH:mm");
            daystr = sdr.format(new Date(unix_timestamp));
        } else {
            SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
            daystr = sdr.format(new Date(unix_timestamp));
        }
        return daystr;
    }

    /**
     * 判断yesterday是否是today的前一天
     *
     * @param yesterday 要比较的日期
     * @param today     要比较的日期
     * @return
     */
    public static boolean areYesterday(Date yesterday, Date today) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(yesterday);
        // Moves the first date forward one day, then requires the same year and day-of-year as
        // today. Calendar.add rolls the year, so the last day of one year counts as yesterday for
        // the first day of the next.
        c1.add(Calendar.DAY_OF_YEAR, 1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(today);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }


    /**
     * 判断是否同一年
     *
     * @param date1 要比较的日期
     * @param date2 要比较的日期
     * @return
     */
    public static boolean areSameYear(Date date1, Date date2) {
        Calendar calDateA = Calendar.getInstance();
        calDateA.setTime(date1);

        Calendar calDateB = Calendar.getInstance();
        calDateB.setTime(date2);
        return calDateA.get(Calendar.YEAR) == calDateB.get(Calendar.YEAR);
    }

    public static Date formatDate2Date(String formatDate, String datePattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern);
        // 将字符串转成日期形式
        Date date = null;
        try {
            // On a ParseException the trace is printed and null is returned, so callers must
            // null-check.
            date = dateFormat.parse(formatDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
