/*
 * Helpers of MainActivity for the shared historyBean and for readings that are not uploaded.
 * invanithisitorybean_first and fangkechushihua put "0" in every body value, so the screen can
 * show and parse the bean before any reading exists. invanithisitorybean loads the account
 * holder's last reading from the "setting" preferences (the offline copy written under the
 * "parent..." keys), or zeroes the bean for a family member ("1") or a visitor ("2"), whose
 * readings are not kept on the phone. SaveErrorLog appends one line to errorlog.txt in the app's
 * files folder.
 */
package com.cynerel.slidingmenu.gymate;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cynerel.slidingmenu.gymate.bean.HistoryBean;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stateless static helpers: each one fills the HistoryBean handed in or writes to the app's
 * storage, and none returns a value, so the caller keeps using its own bean instance.
 */
public class MainActivityUtils {

    // 首次初始化历史数据
    public static void invanithisitorybean_first(HistoryBean historyBean) {
        // Gives the same result as the visitor zeroing, so a first start and a visitor start look
        // the same on screen.
        fangkechushihua(historyBean);
    }

    // 访客初始化：所有数值为0
    public static void fangkechushihua(HistoryBean historyBean) {
        // Sets the 30 body and girth values only; Index_updatetime, Height and Gender keep
        // whatever the bean already held, unlike in the account holder branch below.
        historyBean.setWeight("0");
        historyBean.setSd_weight("0");
        historyBean.setBmi("0");
        historyBean.setSd_BMI("0");
        historyBean.setFat("0");
        historyBean.setSd_fat("0");
        historyBean.setMuscle("0");
        historyBean.setSd_muscle("0");
        historyBean.setWater("0");
        historyBean.setSd_water("0");
        historyBean.setBone("0");
        historyBean.setSd_bone("0");
        historyBean.setBmr("0");
        historyBean.setSd_bmr("0");
        historyBean.setBodyage("0");
        historyBean.setSd_bodyage("0");
        historyBean.setProtein("0");
        historyBean.setSd_protein("0");
        historyBean.setVisceralfat("0");
        historyBean.setSd_visceralfat("0");
        historyBean.setUnderfat("0");
        historyBean.setSd_underfat("0");
        historyBean.setWaist("0");
        historyBean.setSd_waist("0");
        // The six girths have no sd_ partner, so they are the last six values zeroed.
        historyBean.setShoulder("0");
        historyBean.setChest("0");
        historyBean.setHip("0");
        historyBean.setBicep("0");
        historyBean.setThigh("0");
        historyBean.setCalf("0");
    }

    // 初始化历史数据：本人读取本地保存的数据，家庭成员和访客清零
    public static void invanithisitorybean(HistoryBean historyBean, Context context, String action) {
        // The literals are compared with equals, so a null action or any value other than "1" or
        // "2" takes the account holder branch and loads the preferences.
        if ("1".equals(action) || "2".equals(action)) {
            fangkechushihua(historyBean);
            return;
        }
        // Mode 0 is private to the app; a missing key falls back to the given default, so an
        // account holder with no saved reading gets "0" values much like a visitor.
        SharedPreferences sp = context.getSharedPreferences("setting", 0);
        historyBean.setWeight(sp.getString("parentweight", "0"));
        historyBean.setSd_weight(sp.getString("parentsd_weight", "0"));
        historyBean.setBmi(sp.getString("parentbmi", "0"));
        historyBean.setSd_BMI(sp.getString("parentsd_bmi", "0"));
        historyBean.setFat(sp.getString("parentfat", "0"));
        historyBean.setSd_fat(sp.getString("parentsd_fat", "0"));
        historyBean.setMuscle(sp.getString("parentmuscle", "0"));
        // The muscle deviation is read from the key spelled "parentsd_mucle"; whatever writes the
        // offline copy must use exactly this spelling, or "0" comes back.
        historyBean.setSd_muscle(sp.getString("parentsd_mucle", "0"));
        historyBean.setWater(sp.getString("parentwater", "0"));
        historyBean.setSd_water(sp.getString("parentsd_water", "0"));
        historyBean.setBone(sp.getString("parentbone", "0"));
        historyBean.setSd_bone(sp.getString("parentsd_bone", "0"));
        historyBean.setBmr(sp.getString("parentbmr", "0"));
        historyBean.setSd_bmr(sp.getString("parentsd_bmr", "0"));
        historyBean.setBodyage(sp.getString("parentbodyage", "0"));
        historyBean.setSd_bodyage(sp.getString("parentsd_bodyage", "0"));
        historyBean.setProtein(sp.getString("parentprotein", "0"));
        historyBean.setSd_protein(sp.getString("parentsd_protein", "0"));
        historyBean.setVisceralfat(sp.getString("parentvisceralfat", "0"));
        historyBean.setSd_visceralfat(sp.getString("parentsd_visceralfat", "0"));
        historyBean.setUnderfat(sp.getString("parentunderfat", "0"));
        historyBean.setSd_underfat(sp.getString("parentsd_underfat", "0"));
        // The only value with an empty-string default, so no saved reading gives an empty time
        // rather than "0".
        historyBean.setIndex_updatetime(sp.getString("parentindex_updatetime", ""));
        historyBean.setWaist(sp.getString("parentwaist", "0"));
        historyBean.setSd_waist(sp.getString("parentsd_waist", "0"));
        historyBean.setShoulder(sp.getString("parentshoulder", "0"));
        historyBean.setChest(sp.getString("parentchest", "0"));
        historyBean.setHip(sp.getString("parenthip", "0"));
        historyBean.setBicep(sp.getString("parentbicep", "0"));
        historyBean.setThigh(sp.getString("parentthigh", "0"));
        historyBean.setCalf(sp.getString("parentcalf", "0"));
        // Height and gender are loaded only in this branch.
        historyBean.setHeight(sp.getString("parentheight", "0"));
        historyBean.setGender(sp.getString("parentgender", "0"));
    }

    // 保存异常数据的日志（不上传的测量）
    public static void SaveErrorLog(String msg, String deviceName, Context context, String uid) {
        // Each line is the local time, the uid, the device name and the message, ended by a
        // newline so the appended lines stay separate.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        String line = time + " uid=" + uid + " device=" + deviceName + " " + msg + "\n";
        // Logged before the file write, so the line still reaches logcat when the file cannot be
        // opened or written.
        Log.e("SaveErrorLog", line);
        try {
            // MODE_APPEND creates the file on first use and keeps earlier lines.
            FileOutputStream out = context.openFileOutput("errorlog.txt", Context.MODE_APPEND);
            out.write(line.getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            // Any failure is only printed; the caller is not told and the measurement is not
            // retried.
            e.printStackTrace();
        }
    }
}
