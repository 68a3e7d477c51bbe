/*
 * Static date helpers for four jobs: shifting yyyy-MM-dd strings by whole days, building lists of
 * consecutive dates next to a given day, parsing two fixed text patterns into epoch milliseconds,
 * and reading the current date or hour from the device clock. Each call builds its own
 * SimpleDateFormat, so no formatter state is shared between callers or threads. Day shifts add
 * multiples of 24 hours in milliseconds to the parsed local midnight rather than changing Calendar
 * fields.
 */
package com.cynerel.slidingmenu.gymate.utils;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimeUtils {

    //前面几天的时间，间隔天数
    public static String beforeDateStr(String datestr,int days){
        // Parses in the default locale and time zone, so the Date is local midnight of that day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(datestr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The 24L makes the product long; in int it would overflow once days reaches 25. For
        // example, the 10th with days=3 gives the 7th.
        Date newdate = new Date(date.getTime()-days*24L*60*60*1000);
        return new SimpleDateFormat("yyyy-MM-dd").format(newdate);
    }
    //新方法，返回时间
    public static List<Date> beforeDateStrs(String datestr, int days){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        List<Date> dates = new ArrayList<>();
        Date date = null;
        try {
            date = sdf.parse(datestr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Yields days entries, starting with the given day itself and moving forward: the 10th
        // with days=3 gives the 10th, 11th and 12th. Zero or negative days gives an empty list.
        for (int i = 0;i<days;i++) {
            Date newdate = new Date(date.getTime() + i * 24L * 60 * 60 * 1000);
            dates.add(newdate);
        }
        return dates;
    }

    // 离现在时间n天的时间,新方法
    public static List<Date> afterDateStrs(String datestr, int days){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        List<Date> dates = new ArrayList<>();
        Date date = null;
        try {
            date = sdf.parse(datestr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Counts down from days to 1, so the list runs in descending order and leaves out the
        // start day: the 10th with days=3 gives the 13th, 12th and 11th.
        for (int i = days; i>0;i--) {
            Date newdate = new Date(date.getTime() + i * 24L * 60 * 60 * 1000);
            dates.add(newdate);
        }
        return dates;
    }


    //    后面几天的时间
    public static String afterDateStr(String datestr,int days){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(datestr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Same arithmetic as beforeDateStr with the offset added: the 10th with days=3 gives the
        // 13th.
        Date newdate = new Date(date.getTime()+days*24L*60*60*1000);
        return new SimpleDateFormat("yyyy-MM-dd").format(newdate);
    }

    //将带中文的日期转换为时间戳


    public static Long data(String s){
        // Stays null when parsing fails, so callers get null instead of an exception.
        Long t = null;
        // Each field must be followed by its Chinese unit character, and all six fields are
        // required.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒", Locale.CHINA);
        Date date = null;
        try {
            date = sdf.parse(s);
            t = date.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     *
     * @param s,必须是yyyy-MM-dd HH:mm:ss这种格式的
     * @return,返回时间戳
     */
    public static Long data1(String s){
        Long t = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = null;
        try {
            date = sdf.parse(s);
            t = date.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return t;
    }

    public static String getTime(Date date) {//可根据需要自行截取数据显示
        // Minute precision in the default time zone; seconds are dropped.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }


    /**
     * Builds yyyy-MM-dd by hand. Calendar.MONTH is zero-based, hence the +1. The four branches add
     * a leading zero to a month or day below 10, so month 3, day 5 becomes "-03-05".
     */
    public static String getCurrentdate() {
        Calendar calendar = Calendar.getInstance();
        int month=calendar.get(Calendar.MONTH)+1;
        if (month<10){
            if (calendar.get(Calendar.DATE)<10){
                return calendar.get(Calendar.YEAR)+"-0"+month+"-0"+calendar.get(Calendar.DATE);
            }else {
                return calendar.get(Calendar.YEAR)+"-0"+month+"-"+calendar.get(Calendar.DATE);
            }
        }else{
            if (calendar.get(Calendar.DATE)<10){
                return calendar.get(Calendar.YEAR)+"-"+month+"-0"+calendar.get(Calendar.DATE);
            }else {
                return calendar.get(Calendar.YEAR)+"-"+month+"-"+calendar.get(Calendar.DATE);
            }
        }

    }

    /**
     * 获取当前时间的方法
     */
    public static int getcurentHours() {
        // setToNow fills the fields from the device clock in the local time zone, and the hour
        // returned is 0-23.
        Time t = new Time();
        t.setToNow(); // 获取当前时间
        int year=t.year;
        int month=t.month;
        int date=t.monthDay;
        int hour=t.hour; // 0-23

        return hour;
    }
    public static int getcurentyear() {
        Time t = new Time();
        t.setToNow(); // 获取当前时间
        int year=t.year;
        int month=t.month;
        int date=t.monthDay;
        int hour=t.hour; // 0-23

        return year;
    }
    public static int getcurentmonth() {
        Time t = new Time();
        t.setToNow(); // 获取当前时间
        int year=t.year;
        // Time.month is zero-based, so the +1 gives 1-12. The year, hour and day-of-month getters
        // return their fields as read.
        int month=t.month+1;
        int date=t.monthDay;
        int hour=t.hour; // 0-23

        return month;
    }
    public static int getcurentdate() {
        Time t = new Time();
        t.setToNow(); // 获取当前时间
        int year=t.year;
        int month=t.month;
        int date=t.monthDay;
        int hour=t.hour; // 0-23

        return date;
    }
}
