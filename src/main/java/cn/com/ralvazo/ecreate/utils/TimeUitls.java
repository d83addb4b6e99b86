/*
 * Builds the pull-to-refresh "last updated" label from a timestamp, using a today, yesterday or
 * month-day form.
 */
package cn.com.ralvazo.ecreate.utils;

import android.content.Context;

import cn.com.ralvazo.ecreate.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUitls {

    /**
     * 下拉刷新的"最后更新"文字：今天、昨天只显示时分，更早的显示月日
     */
    public static String lastLoadTime(Context context, long time) {
        // Midnight today in local time; stepping the same Calendar back one day gives midnight
        // yesterday, so short or long days are handled by Calendar.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long today = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_MONTH, -1);
        long yesterday = day.getTimeInMillis();

        Date date = new Date(time);
        String hm = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        String text;
        // At 15:00, a time of 09:30 today uses the today format with "09:30", 23:10 yesterday uses
        // the yesterday format, and anything older shows MM-dd HH:mm; future times also count as
        // today.
        if (time >= today) {
            text = context.getString(R.string.txt_time_format_today, hm);
        } else if (time >= yesterday) {
            text = context.getString(R.string.txt_time_format_yesterday, hm);
        } else {
            text = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
        }
        // Each of the three texts is then placed into the outer label string.
        return context.getString(R.string.txt_pull_last_load_time, text);
    }
}
