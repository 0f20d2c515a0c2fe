/*
 * Turns millisecond timestamps into Chinese date labels for display. getToday labels times newer
 * than seven days ago as today's clock time, "昨天 HH:mm" or a weekday, using showDateDetail and
 * getWeek, and shows older ones as a full date. getTimeString compares year, month and day of
 * month with now: different years or months give a date, and within the month 0–6 days back give a
 * time, "昨天" or a weekday. Both go through SimpleDateFormat in the default time zone and locale;
 * getTime and dateFormat are the shared formatting funnel.
 */
package com.talmevik.firefly.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ConvertDateUtil {

    public static final String YESTERDAY = "昨天";
    public static final String TOMORROW = "明天";
    public static final String BEFORE_YESTERDAY = "前天";
    public static final String TODAY = "今天";
    public static final String AFTER_TOMORROW = "后天";

    public static String getToday(long time) {
        // 604,800,000 ms; the 24L suffix makes the multiplication long. Any future time also
        // passes this test.
        long distanceDays = 7 * (1000 * 60 * 60 * 24L);
        String timeString = "";
        if (time > System.currentTimeMillis() - distanceDays) {
            Calendar date = Calendar.getInstance();
            Calendar today = Calendar.getInstance();

            date.setTimeInMillis(time);
            // A time from last year counts that year's days, so 31 December seen on 1 January gives
            // -1.
            int days = date.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);
            if (date.get(Calendar.YEAR) < today.get(Calendar.YEAR)) {
                days -= date.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
            // Example: a time three days ago gives days -3, which showDateDetail shows as a
            // weekday name; a future time gives a positive value and also becomes a weekday.
            timeString = showDateDetail(days, time);
        } else {
            timeString = new SimpleDateFormat("yyyy年MM月dd日").format(time);
        }
        return timeString;
    }

    private static String showDateDetail(int days, long time) {
        String timeString = "";
        switch (days) {
            case -1:
                // The quotes make "昨天 " a literal in the pattern, so only the clock part is
                // formatted.
                timeString = new SimpleDateFormat("'昨天 'HH:mm").format(time);
                break;
            case 0:
                timeString = new SimpleDateFormat("HH:mm").format(time);
                break;
            default:
                timeString = getWeek(time);
                break;
        }
        return timeString;
    }

    /**
     * 根据时间戳计算精确到星期
     *
     * @param time 时间戳
     * @return
     */
    public static String getWeek(long time) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        // Calendar numbers the week from Sunday = 1 to Saturday = 7, which the chain below
        // follows; any other value leaves the empty string.
        int weekDay = c.get(Calendar.DAY_OF_WEEK);
        String msg = "";
        if (weekDay == 1) {
            msg = "星期日";
        } else if (weekDay == 2) {
            msg = "星期一";
        } else if (weekDay == 3) {
            msg = "星期二";
        } else if (weekDay == 4) {
            msg = "星期三";
        } else if (weekDay == 5) {
            msg = "星期四";
        } else if (weekDay == 6) {
            msg = "星期五";
        } else if (weekDay == 7) {
            msg = "星期六";
        }
        return msg;
    }

    public static String getTimeString(Long time) {
        String timeString = "";
        // 星期集合
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        try {
            Calendar today = Calendar.getInstance(); // 取当前时间
            Calendar msgTime = Calendar.getInstance(); // 取消息时间
            msgTime.setTimeInMillis(time);
            int todayDate = today.get(Calendar.DAY_OF_MONTH);
            int msgDate = msgTime.get(Calendar.DAY_OF_MONTH);
            int todayYear = today.get(Calendar.YEAR);
            int msgYear = msgTime.get(Calendar.YEAR);
            // 年不同直接显示年月份
            if (todayYear != msgYear) {
                // Any year difference, even the day before 1 January, gives the full date with
                // year.
                timeString = getTime(time, "yyyy年M月d日 HH:mm");
                return timeString;
            }
            int todayMonth = today.get(Calendar.MONTH);
            int msgMonth = msgTime.get(Calendar.MONTH);
            // 月份不同直接显示月份
            if (todayMonth != msgMonth) {
                // A month change is checked before the day difference, so a message from the 31st
                // seen on the 1st shows a date, not "昨天".
                timeString = getTime(time, "M月d日 HH:mm");
                return timeString;
            }
            // 当天时间比消息大
            int daysAgo = todayDate - msgDate;
            // Example: today the 15th and the message on the 10th gives 5, a weekday label. A
            // later day this month gives a negative value and falls to default.
            switch (daysAgo) {
                case 0:
                    // 今天消息直接显示时间不显示日期
                    timeString = getTime(time, "HH:mm");
                    break;
                case 1:
                    // 昨天
                    timeString = "昨天 " + getTime(time,"HH:mm");
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    // 直接显示星期
                    int weekDay = msgTime.get(Calendar.DAY_OF_WEEK);
                    // DAY_OF_WEEK is 1-based from Sunday, so subtracting 1 indexes weeks.
                    timeString = weeks[weekDay - 1] + " " + getTime(time, "HH:mm");
                    break;
                default:
                    timeString = getTime(time, "M月d日 HH:mm");
                    break;
            }
        } catch (Exception e) {
            // Any exception, such as a null time failing to unbox, is logged and the empty string
            // is returned.
            Log.e("getTimeString", e.getMessage());
        }
        return timeString;
    }

    /**
     * 格式化时间
     *
     * @param date
     * @return
     */
    public static String dateFormat(Date date, String pattern) {
        // A new formatter on every call, so no formatter is shared between threads; it uses the
        // default locale and time zone.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 获取时间
     *
     * @return
     */
    public static String getTime(long time, String pattern) {
        return dateFormat(new Date(time), pattern);
    }
}
