/*
 * Static helpers that turn epoch milliseconds, Date values and date strings into text and back,
 * read fields of the current local time, shift dates by whole days, and render elapsed or
 * remaining time in Chinese units. Formatters and calendars are created inside each call rather
 * than held in fields, so results follow the default time zone and locale; only the overloads that
 * take a Calendar work on the caller's instance. The pattern constants feed the short get methods,
 * which all go through format or formatMaster. Most parsing helpers report failure as 0 or null
 * after printing the stack trace instead of throwing.
 */
package com.module.common.util.countDownTimer;

import android.os.Build;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Pattern strings for SimpleDateFormat, where HH is the 24-hour clock and mm is minutes;
     * DEFAULT_DATE_FORMAT renders a stamp as four-digit year, month, day, then hours, minutes and
     * seconds, and the shorter patterns drop leading fields.
     */
    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DEFAULT_DATE_FORMAT_1 = "yyyy/MM/dd HH:mm:ss";
    public static final String DEFAULT_DATE_FORMAT_2 = "yy/MM/dd HH:mm:ss";
    public static final String DEFAULT_DATE_FORMAT_H = "HH:mm:ss";
    public static final String DEFAULT_DATE_FORMAT_M = "mm:ss";
    public static final String DEFAULT_DATE_FORMAT_MO = "yyyy-MM";
    public static final String DEFAULT_DATE_FORMAT_YMD = "yyyyMMdd";
    public static final String DEFAULT_DATE_FORMAT_ALL = "yyyyMMddHHmmss";
    public static final String DEFAULT_DATE_FORMAT_D = "MM-dd HH:mm:ss";

    public static final String DEFAULT_DATE_FORMAT_Y = "yyyy-MM-dd";


    /**
     * Goes through formatMaster, which builds its formatter the same way as format, so both give
     * identical text for the same stamp and pattern.
     */
    public static String getTimeY(long stamp) {
        return formatMaster(stamp, DEFAULT_DATE_FORMAT_Y);
    }

    public static String getTimeD(long stamp) {
        return format(stamp, DEFAULT_DATE_FORMAT_D);
    }

    public static String getTimeM(long stamp) {
        return format(stamp, DEFAULT_DATE_FORMAT_M);
    }

    public static String getTimeH(long stamp) {
        return format(stamp, DEFAULT_DATE_FORMAT_H);
    }

    public static String getTime(long stamp) {
        return format(stamp, DEFAULT_DATE_FORMAT);
    }

    /**
     * The long is boxed, and DateFormat formats a Number as epoch milliseconds. A new formatter
     * per call applies the pattern in the default time zone, and no formatter is shared between
     * calls. An invalid pattern makes the constructor throw IllegalArgumentException.
     */
    public static String format(long stamp, String type) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(type);
        return simpleDateFormat.format(stamp);
    }

    public static String formatMaster(long stamp, String type) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(type);
        return simpleDateFormat.format(stamp);
    }

    public static String formatMaster(Date stamp, String type) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(type);
        return simpleDateFormat.format(stamp);
    }

    /**
     * 获取昨天的日期
     */
    public static String getYestoryDate() {
        // Calendar.add carries across month and year ends, so the day before the 1st is the last
        // day of the previous month.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        return dft.format(cal.getTime());
    }

    /**
     * 获取明天的日期
     */
    public static String getTomorrowDate() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 1);
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        return dft.format(cal.getTime());
    }

    /**
     * 获取当前日期
     */
    public static Date getCurDate() {
        return new Date(System.currentTimeMillis());
    }

    /**
     * 获取今天的日期
     */
    public static String getTodayDate() {
        return new SimpleDateFormat(DEFAULT_DATE_FORMAT_Y).format(new Date());
    }

    public static String getTodayDateYMD() {
        return new SimpleDateFormat(DEFAULT_DATE_FORMAT_YMD).format(new Date());
    }

    public static String getTodayDateTime() {
        return new SimpleDateFormat(DEFAULT_DATE_FORMAT).format(new Date());
    }

    public static String getTodayDate(String formt) {
        return new SimpleDateFormat(formt).format(new Date());
    }

    /**
     * 返回当前年份
     */
    public static int getCurYear() {
        Calendar ca = Calendar.getInstance();
        return ca.get(Calendar.YEAR);
    }

    /**
     * 返回当前月 1~12
     */
    public static int getCurMonth() {
        Calendar ca = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1 to give 1 to 12.
        return ca.get(Calendar.MONTH) + 1;
    }

    /**
     * 返回当前日
     */
    public static int getCurDay() {
        Calendar ca = Calendar.getInstance();
        return ca.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 返回当前时间小时
     */
    public static int getCurHour() {
        Calendar ca = Calendar.getInstance();
        return ca.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 返回当前时间分钟
     */
    public static int getCurMinute() {
        Calendar ca = Calendar.getInstance();
        return ca.get(Calendar.MINUTE);
    }

    /**
     * 返回当前时间秒
     */
    public static int getCurSecond() {
        Calendar ca = Calendar.getInstance();
        return ca.get(Calendar.SECOND);
    }

    /**
     * 返回当前时间毫秒
     */
    public static int getCurMilliSecond() {
        Calendar ca = Calendar.getInstance();
        return ca.get(Calendar.MILLISECOND);
    }

    /**
     * 返回今天是本月的第几个同一星期几
     */
    public static int getCurWeek() {
        Calendar ca = Calendar.getInstance();
        // Days 1 to 7 of the month give 1 and days 8 to 14 give 2, so the 15th gives 3 whatever
        // weekday it is.
        return ca.get(Calendar.DAY_OF_WEEK_IN_MONTH);
    }

    /**
     * @return 返回当前月的最后一天
     */
    public static int getCurrentMonthLastDay() {
        // roll changes only the DATE field and never touches the month, so rolling day 1 back by
        // one wraps to the same month's last day, for example 28 or 29 in February.
        Calendar a = Calendar.getInstance();
        a.set(Calendar.DATE, 1);//把日期设置为当月第一天
        a.roll(Calendar.DATE, -1);//日期回滚一天，也就是最后一天
        return a.get(Calendar.DATE);
    }

    /**
     * 返回指定年月的最后一天
     *
     * @param year  年
     * @param month 月 1~12
     */
    public static int getMonthLastDay(int year, int month) {
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        // month is 1-based here and converted to Calendar's 0-based MONTH. DATE is set to 1 in the
        // same batch, so today's day of month cannot carry the month over before the roll.
        a.set(Calendar.MONTH, month - 1);
        a.set(Calendar.DATE, 1);//把日期设置为当月第一天
        a.roll(Calendar.DATE, -1);//日期回滚一天，也就是最后一天
        return a.get(Calendar.DATE);
    }

    public static Date getThisWeekMonday(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // 获得当前日期是一个星期的第几天
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 through Saturday 7. A Sunday is first moved back to Saturday
        // so that it belongs to the week that began the Monday before. Then MONDAY (2) minus the
        // weekday is added: a Wednesday (4) moves back 2 days, and a Sunday, now Saturday (7),
        // moves back 5. The time of day of date is kept.
        if (1 == dayWeek) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        // 设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // 获得当前日期是一个星期的第几天
        int day = cal.get(Calendar.DAY_OF_WEEK);
        // 根据日历的规则，给当前日期减去星期几与一个星期第一天的差值
        cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day);

        return cal.getTime();
    }

    /**
     * 当前星期几,1，2，3
     */
    public static int getCurWeekDay() {
        Calendar calendar = Calendar.getInstance();
        int dayel = calendar.get(Calendar.DAY_OF_WEEK);
        // Maps Calendar's Sunday-first numbering (Sunday 1, Monday 2) to Monday 1 through Sunday
        // 7.
        switch (dayel) {
            case Calendar.MONDAY:
                return 1;
            case Calendar.TUESDAY:
                return 2;
            case Calendar.WEDNESDAY:
                return 3;
            case Calendar.THURSDAY:
                return 4;
            case Calendar.FRIDAY:
                return 5;
            case Calendar.SATURDAY:
                return 6;
            case Calendar.SUNDAY:
                return 7;
        }
        return 0;
    }

    public static int getDateWeekDay(String type, String strInputDate) {
        // The string is parsed from its start with the given pattern, and any text after the
        // matched part is ignored. The weekday is then mapped to Monday 1 through Sunday 7, as in
        // getCurWeekDay.
        SimpleDateFormat formatter = new SimpleDateFormat(type);
        ParsePosition pos = new ParsePosition(0);
        java.util.Date strtodate = formatter.parse(strInputDate, pos);
        Calendar c = Calendar.getInstance();
        c.setTime(strtodate);
        int dayel = c.get(Calendar.DAY_OF_WEEK);
        switch (dayel) {
            case Calendar.MONDAY:
                return 1;
            case Calendar.TUESDAY:
                return 2;
            case Calendar.WEDNESDAY:
                return 3;
            case Calendar.THURSDAY:
                return 4;
            case Calendar.FRIDAY:
                return 5;
            case Calendar.SATURDAY:
                return 6;
            case Calendar.SUNDAY:
                return 7;
        }
        return 0;
    }

    public static long getUnixStamp() {
        // Whole seconds since the epoch, with the millisecond part truncated.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * The offset is now minus stamp, both truncated to whole seconds, and 0 to 59 gives "N秒前".
     * type 1 shortens the minute band to whole minutes and shows the full date from seven days up;
     * otherwise 125 s reads "2分钟5秒前". Months count as 30 days and years as 360 days (31104000 s).
     * A stamp in the future (negative offset) always falls through to the full date.
     */
    public static String convertTimeToFormat(long stamp, int type) {
        long time = System.currentTimeMillis() / 1000;
        long dateTime = stamp / 1000;

        long tempDateTime = time - dateTime;
        // For example, an offset of 7200 s gives 2小时前. An offset of 1000000 s falls in the
        // seven-to-thirty-day band, where type 1 prints the full date and other types give 1000000
        // / 3600 / 24 = 11, so 11天前.
        if (tempDateTime < 60 && tempDateTime >= 0) {
            return tempDateTime + "秒前";
        } else if (tempDateTime >= 60 && tempDateTime < 3600) {
            if (type == 1) {
                return tempDateTime / 60 + "分钟前";
            } else {
                return (tempDateTime / 60) + "分钟" + (tempDateTime - 60 * (tempDateTime / 60)) + "秒前";
            }
        } else if (tempDateTime >= 3600 && tempDateTime < 86400) {
            return tempDateTime / 3600 + "小时前";
        } else if (tempDateTime >= 86400 && tempDateTime < 604800) {
            return tempDateTime / 3600 / 24 + "天前";
        } else if (tempDateTime >= 86400 && tempDateTime < 2592000) {
            if (type == 1) {
                return getTime(stamp);
            } else {
                return tempDateTime / 3600 / 24 + "天前";
            }
        } else if (tempDateTime >= 2592000 && tempDateTime < 31104000) {
            if (type == 1) {
                return getTime(stamp);
            } else {
                return tempDateTime / 3600 / 24 / 30 + "个月前";
            }
        } else if (tempDateTime >= 31104000) {
            if (type == 1) {
                return getTime(stamp);
            } else {
                // With a type other than 1, 40000000 s gives 40000000 / 31104000 = 1, so 1年前.
                return tempDateTime / 3600 / 24 / 30 / 12 + "年前";
            }
        } else {
            return getTime(stamp);
        }
    }

    public static boolean convertBig(long stamp) {
        long time = System.currentTimeMillis() / 1000;
        long dateTime = stamp / 1000;
        // Both sides are truncated to seconds first, so true means the stamp's whole second is
        // after the current one; a stamp less than a second ahead can still give false.
        return dateTime - time > 0;
    }

    public static String convertTimeToFormatTwo(long stamp) {
        long time = System.currentTimeMillis() / 1000;
        long dateTime = stamp / 1000;

        // Remaining time from now until stamp, split into days, hours, minutes and seconds. For
        // example, 90061 s gives 1 day with 3661 s left, then 1 hour with 61 s left, then 1 minute
        // and 1 second, shown as 1天 01:01:01.
        long tempTime = dateTime - time;

        if (tempTime > 0) {
            long days = tempTime / 3600 / 24;
            long rest = tempTime - days * 3600 * 24;
            long hours = rest / 3600;
            rest = rest - 3600 * hours;
            long minutes = rest / 60;
            long seconds = rest - 60 * minutes;
            String dateDay = days + "天";
            // hours stays below 24, and minutes and seconds stay below 60, so the tens digit is
            // zero exactly when the value is below 10; only then is a 0 prefixed.
            String dateTimeHour = hours / 10 % 10 == 0 ? ("0" + hours) : "" + hours;
            String dateTimeMinute = minutes / 10 % 10 == 0 ? ("0" + minutes) : "" + minutes;
            String dateTimeSecond = seconds / 10 % 10 == 0 ? ("0" + seconds) : "" + seconds;
            return dateDay + " " + dateTimeHour + ":" + dateTimeMinute + ":" + dateTimeSecond;
        } else {
            return "0天 00:00:00";
        }
    }

    //将字符串转为时间戳
    public static long dateToStamp(String time) {
        // Parses a yyyy-MM-dd string to epoch milliseconds at local midnight of that date; a string
        // in another form returns 0.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DateFormat.parse(String) throws rather than returning null, so date is null only when
        // the catch ran.
        return date == null ? 0 : date.getTime();
    }

    public static long dateToStamp(String time, String pattern) {
        // A null or empty time returns 0 before any parsing, and so does a time not in pattern.
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        // A null pattern makes the SimpleDateFormat constructor throw, and that is not caught
        // here.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date == null ? 0 : date.getTime();
    }

    public static String getAnyDate(int day, String type, String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(type);
        ParsePosition pos = new ParsePosition(0);
        java.util.Date strtodate = dateFormat.parse(date, pos);//认为date的格式一定是合法格式，于是result的格式一定是合法格式
        Calendar c = Calendar.getInstance();
        c.setTime(strtodate);
        // Adding to DATE relies on the lenient calendar to carry over. Adding 3 to the 30th of a
        // 31-day month gives day 33, which becomes the 2nd of the next month, and a negative day
        // goes back the same way.
        c.set(Calendar.DATE, c.get(Calendar.DATE) + day);
        Date d = null;
        //如何才能把 c的时间变成Date
        try {
            // Formatting and reparsing reduces the shifted time to the fields the pattern shows
            // before the final format.
            d = dateFormat.parse(dateFormat.format(c.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateFormat.format(d);
    }

    public static String getOldDate(int day,String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Today is shifted by day days through the lenient DATE field, so negative values give
        // earlier dates and month and year ends carry over. The result uses the given format.
        c.set(Calendar.DATE, c.get(Calendar.DATE) + day);
        Date d = null;
        //如何才能把 c的时间变成Date
        try {
            d = dateFormat.parse(dateFormat.format(c.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateFormat.format(d);
    }

    /**
     * Same as getOldDate(int, String) with the yyyy-MM-dd pattern.
     */
    public static String getOldDate(int day) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Date date = new java.util.Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DATE, c.get(Calendar.DATE) + day);
        Date d = null;
        //如何才能把 c的时间变成Date
        try {
            d = dateFormat.parse(dateFormat.format(c.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateFormat.format(d);
    }

    /**
     * Each part is formatted from the same shifted calendar, so all three agree. The result is the
     * four-digit year, a slash, then the two-digit month and two-digit day with no separator
     * between them.
     */
    public static String getYMDDate(int day) {
        SimpleDateFormat dateFormatY = new SimpleDateFormat("yyyy");
        SimpleDateFormat dateFormatM = new SimpleDateFormat("MM");
        SimpleDateFormat dateFormatD = new SimpleDateFormat("dd");

        java.util.Date date = new java.util.Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DATE, c.get(Calendar.DATE) + day);
        Date d = null;
        Date m = null;
        Date y = null;
        //如何才能把 c的时间变成Date
        try {
            y = dateFormatY.parse(dateFormatY.format(c.getTime()));
            m = dateFormatM.parse(dateFormatM.format(c.getTime()));
            d = dateFormatD.parse(dateFormatD.format(c.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(dateFormatY.format(y) + "/");
        buffer.append(dateFormatM.format(m));
        buffer.append(dateFormatD.format(d));
        return buffer.toString();
    }

    /**
     * Works on the caller's Calendar: c is left set to date plus day days. setTime copies the
     * millisecond value, so the caller's date itself is not changed.
     */
    public static String getYMDDate(int day, java.util.Date date, Calendar c) {
        SimpleDateFormat dateFormatY = new SimpleDateFormat("yyyy");
        SimpleDateFormat dateFormatM = new SimpleDateFormat("MM");
        SimpleDateFormat dateFormatD = new SimpleDateFormat("dd");

        c.setTime(date);
        c.set(Calendar.DATE, c.get(Calendar.DATE) + day);
        Date d = null;
        Date m = null;
        Date y = null;
        //如何才能把 c的时间变成Date
        try {
            y = dateFormatY.parse(dateFormatY.format(c.getTime()));
            m = dateFormatM.parse(dateFormatM.format(c.getTime()));
            d = dateFormatD.parse(dateFormatD.format(c.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(dateFormatY.format(y) + "/");
        buffer.append(dateFormatM.format(m));
        buffer.append(dateFormatD.format(d));
        return buffer.toString();
    }

    /**
     * Returns only the four-digit year of today shifted by day days, so a shift across New Year
     * changes it.
     */
    public static String getYDate(int day) {
        SimpleDateFormat dateFormatY = new SimpleDateFormat("yyyy");
        java.util.Date date = new java.util.Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DATE, c.get(Calendar.DATE) + day);
        Date y = null;
        //如何才能把 c的时间变成Date
        try {
            y = dateFormatY.parse(dateFormatY.format(c.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateFormatY.format(y);
    }

    /**
     * Like getYDate(int), but it shifts the given date and leaves c set to the shifted time.
     */
    public static String getYDate(int day, java.util.Date date, Calendar c) {
        SimpleDateFormat dateFormatY = new SimpleDateFormat("yyyy");
        c.setTime(date);
        c.set(Calendar.DATE, c.get(Calendar.DATE) + day);
        Date y = null;
        //如何才能把 c的时间变成Date
        try {
            y = dateFormatY.parse(dateFormatY.format(c.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateFormatY.format(y);
    }

    /**
     * Two-digit month of today shifted by day days, with month ends carrying over as in
     * getOldDate.
     */
    public static String getMDate(int day) {
        SimpleDateFormat dateFormatM = new SimpleDateFormat("MM");
        java.util.Date date = new java.util.Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DATE, c.get(Calendar.DATE) + day);
        Date m = null;
        //如何才能把 c的时间变成Date
        try {
            m = dateFormatM.parse(dateFormatM.format(c.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateFormatM.format(m);
    }

    /**
     * Leaves c set to the shifted time, as the other overloads that take a Calendar do.
     */
    public static String getMDate(int day, java.util.Date date, Calendar c) {
        SimpleDateFormat dateFormatM = new SimpleDateFormat("MM");
        c.setTime(date);
        c.set(Calendar.DATE, c.get(Calendar.DATE) + day);
        Date m = null;
        //如何才能把 c的时间变成Date
        try {
            m = dateFormatM.parse(dateFormatM.format(c.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateFormatM.format(m);
    }

    /**
     * Two-digit day of month after the shift; for example, 01 when today is the last day of the
     * month and day is 1.
     */
    public static String getDDate(int day) {
        SimpleDateFormat dateFormatD = new SimpleDateFormat("dd");
        java.util.Date date = new java.util.Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DATE, c.get(Calendar.DATE) + day);
        Date d = null;
        //如何才能把 c的时间变成Date
        try {
            d = dateFormatD.parse(dateFormatD.format(c.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateFormatD.format(d);
    }

    public static String getDDate(int day, java.util.Date date, Calendar c) {
        SimpleDateFormat dateFormatD = new SimpleDateFormat("dd");
        c.setTime(date);
        c.set(Calendar.DATE, c.get(Calendar.DATE) + day);
        Date d = null;
        //如何才能把 c的时间变成Date
        try {
            d = dateFormatD.parse(dateFormatD.format(c.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateFormatD.format(d);
    }

    /**
     * 按与当前时间的远近显示时间：当天只显示时分，当年显示月日时分，否则显示完整日期
     *
     * @param strDate 时间字符串，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String showTimeFormat(String strDate) {
        // strDate is parsed with the default yyyy-MM-dd HH:mm:ss pattern; a string in another form
        // is returned as it is. Same year and same day of year gives only HH:mm; any other day of
        // the same year gives MM-dd HH:mm.
        Calendar now = Calendar.getInstance();
        now.setTime(new Date(System.currentTimeMillis()));
        Calendar target = Calendar.getInstance();
        Date date = str2Date(strDate);
        if (date == null) return strDate;
        target.setTime(date);
        if (target.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            if (target.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR) == 0) {
                return format(date.getTime(), "HH:mm");
            }
            return format(date.getTime(), "MM-dd HH:mm");
        }
        return format(date.getTime(), "yyyy-MM-dd HH:mm");
    }

    /**
     * 字符串转日期
     *
     * @param strDate 日期或时间字符串
     * @param pattern 格式
     * @return date 日期
     */
    public static Date str2Date(String strDate, String pattern) {
        Date date = null;
        // A null or empty strDate skips parsing and returns null. A null or empty pattern falls
        // back to the same text as DEFAULT_DATE_FORMAT.
        if (strDate != null && strDate.length() != 0) {
            if (pattern == null || pattern.length() == 0) {
                pattern = "yyyy-MM-dd HH:mm:ss";
            }

            try {
                // The constructor is inside the try as well, so an invalid pattern is caught like
                // a parse failure and null is returned.
                date = new SimpleDateFormat(pattern).parse(strDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * 字符串转日期
     *
     * @param strDate 日期或时间字符串
     * @return date
     */
    public static Date str2Date(String strDate) {
        return str2Date(strDate, null);
    }


    /**
     * 小于10的数前面补0，转换成两位字符串
     *
     * @param number 数值
     * @return 补零后的字符串
     */
    public static String getZeroTime(long number) {
        String time;
        // Values 0 to 9 get a leading 0, so 7 becomes 07; 10 and above are printed as they are.
        if (number < 10) {
            time = "0" + number;
        } else {
            time = "" + number;
        }

        return time;
    }

    /**
     * 通过出生年月日，返回年龄数
     *
     * @param birthDay 格式 yyyy-MM-dd
     * @return 年龄
     */
    public static int getAgeFromBirthTime(String birthDay) {
        // The string is split on '-', and the first three parts are read as year, month and day,
        // so fewer parts or non-numeric parts throw. The result is the year difference, plus one
        // once this year's birthday has been reached. Someone born ten years ago whose birthday
        // has passed gets 11, and 10 if it has not; a birth year after the current year gives 0.
        String[] birArr = birthDay.trim().split("-");
        int year = Integer.parseInt(birArr[0]);
        int month = Integer.parseInt(birArr[1]);
        int day = Integer.parseInt(birArr[2]);
        Calendar cal = Calendar.getInstance();
        int yearNow = cal.get(Calendar.YEAR); // 当前年
        int monthNow = cal.get(Calendar.MONTH); // 当前月
        int dayNow = cal.get(Calendar.DAY_OF_MONTH); // 当前日
        int yearMinus = yearNow - year;
        int monthMinus = monthNow + 1 - month;// +1是因为取的月份值随实际小1个月
        int dayMinus = dayNow - day;
        int age = 0;
        if (yearMinus < 0) {
            age = 0;
        } else if (yearMinus == 0) {     // 同年
            if (monthMinus < 0) {      // 当前月小于出生月
                age = 0;
            } else if (monthMinus == 0) {   // 同月
                if (dayMinus < 0) {    // 当前日小于出生日
                    age = 0;
                } else if (dayMinus >= 0) {
                    age = 1;   // 已过出生日，算1岁
                }
            } else if (monthMinus > 0) {
                age = 1;    // 已过出生月，算1岁
            }
        } else if (yearMinus > 0) {   // 不同年
            if (monthMinus < 0) {       // 当前月小于出生月
                age = yearMinus;
            } else if (monthMinus == 0) {     // 当前月等于出生月
                if (dayMinus < 0) {    // 当前日小于出生日
                    age = yearMinus;
                } else if (dayMinus >= 0) {
                    age = yearMinus + 1;    // 计入今年，并算 1岁
                }
            } else if (monthMinus > 0) {
                age = yearMinus + 1;    // 计入今年，并算 1岁
            }

        }
        return age;
    }

    /**
     * @return 计算今天还剩余多少时间(秒为单位)
     */
    public static long getTodayHasTimesSecond() {
        try {
            long dateTimeMillis = System.currentTimeMillis();
            // Formatting to yyyy-MM-dd and parsing back gives today's local midnight.
            String dateTime = new SimpleDateFormat("yyyy-MM-dd").format(dateTimeMillis);
            Date dateTimeDate = new SimpleDateFormat("yyyy-MM-dd").parse(dateTime);

            // Seconds elapsed since midnight are subtracted from a fixed 86400; at 18:00 that is
            // 86400 - 64800 = 21600.
            return 24 * 3600 - (dateTimeMillis - dateTimeDate.getTime()) / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 根据生日进行计算当前的年龄
     *
     * @param birthday 出生日期
     * @return 年龄
     */
    public static int getAgeByBirthday(Date birthday) {
        int age = 0;
        try {
            Calendar now = Calendar.getInstance();
            now.setTime(new Date());// 当前时间

            Calendar birth = Calendar.getInstance();
            // A null birthday makes setTime throw, and the catch returns 0.
            birth.setTime(birthday);

            if (birth.after(now)) {//如果传入的时间，在当前时间的后面，返回0岁
                age = 0;
            } else {
                age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
                // The strict DAY_OF_YEAR comparison adds one only after the birth day in the year.
                // On the birthday itself the result is the plain year difference; born on day 100
                // with now on day 101 of a later year gives the difference plus one.
                if (now.get(Calendar.DAY_OF_YEAR) > birth.get(Calendar.DAY_OF_YEAR)) {
                    age += 1;
                }
            }
            return age;
        } catch (Exception e) {//兼容性更强,异常后返回数据
            return age;
        }
    }


    /**
     * <p>
     * 时间描述
     * <p>
     *
     * @param date
     * @return
     */
    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return null;
        }
        // A date in the future gives a negative diff and falls through to 刚刚.
        long diff = new Date().getTime() - date.getTime();
        long r = 0;
        // The comparisons are strict, so exactly 60000 ms is still 刚刚 while 61 s is 1分钟前. Each
        // band divides by its unit and drops the remainder.
        if (diff > year) {
            r = (diff / year);
            return r + "年前";
        }
        if (diff > month) {
            r = (diff / month);
            return r + "个月前";
        }
        if (diff > day) {
            r = (diff / day);
            return r + "天前";
        }
        if (diff > hour) {
            r = (diff / hour);
            return r + "个小时前";
        }
        if (diff > minute) {
            r = (diff / minute);
            return r + "分钟前";
        }
        return "刚刚";
    }

    // 计算时间差的常量
    private static final long year = 12 * 31 * 24 * 60 * 60 * 1000L;
    /**
     * month is fixed at 31 days and year is 12 of those, 372 days, so 40 days reads 1个月前 in
     * getTimeFormatText; convertTimeToFormat counts 30 and 360 days instead.
     */
    private static final long month = 31 * 24 * 60 * 60 * 1000L;
    private static final long day = 24 * 60 * 60 * 1000L;
    private static final long hour = 60 * 60 * 1000L;
    private static final long minute = 60 * 1000L;

    public static String formatDuration(int duration) {
        // duration is in seconds. Below an hour the leftover seconds are shown; from an hour up,
        // only the next smaller unit is shown. So 3725 gives 1小时2分 and 90000 gives 1天1小时, and a
        // zero remainder drops that part, as 120 gives 2分.
        if (duration < 60) {
            return duration + "秒";
        } else if (duration < 60 * 60) {
            int remainder = duration % 60;
            if (remainder == 0) {
                return (duration / 60) + "分";
            }
            return (duration / 60) + "分" + remainder + "秒";
        } else if (duration < 60 * 60 * 24) {
            int i = (duration % 3600) / 60;
            if (i == 0) {
                return (duration / 3600) + "小时";
            }
            return (duration / 3600) + "小时" + i + "分";
        } else {//大于1天 先转小时单位
            int i = (duration % (3600 * 24)) / 3600;
            if (i == 0) {
                return (duration / (3600 * 24)) + "天";
            }
            return (duration / (3600 * 24)) + "天" + i + "小时";
        }
    }

    public static String formatDurationToMin(int duration) {
        if (duration < 60) {
            return duration + "秒";
        } else  {
            // Seconds beyond whole minutes are dropped, so 125 gives 2分钟.
            return (duration / 60) + "分钟";
        }
    }

    /**
     * 校验日期是否大于七天
     */
    public static boolean isMoreThan7Days(String beginDate) {
        boolean b = true;
        // Below API 26, where java.time is not available on Android, the method returns true
        // without parsing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //开始时间
            LocalDate dateFrom = LocalDate.parse(beginDate);

            //当前时间
            LocalDate dateOfNow = LocalDate.now();

            //时间差
            long daysUntil = ChronoUnit.DAYS.between(dateFrom, dateOfNow);
            // between counts whole days from beginDate to today, so a beginDate in the future
            // gives a negative count and false, and a date exactly 7 days back is still false.
            if (daysUntil <= 7L) {//<=7可以
                b = false;
            } else {
                b = true;
            }
        }

        return b;
    }
}
