/*
 * Stores and reads a first-run marker string in a private preferences file named is_first_run,
 * under a key of the same name, using the context from MyApplication.getMainContext().
 */
package com.cynerel.slidingmenu.gymate.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    //把第一次运行应用的标志放在SharedPreferences里面，存储起来

    private static final String ISFIRSTRUN = "is_first_run";

    //设置是否为首次打开应用
    public static void setIsfirstrun(String flag){
        SharedPreferences sp = MyApplication.getMainContext().getSharedPreferences("is_first_run", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(ISFIRSTRUN, flag);
        editor.commit();
    }
    //提取是否首次打开应用
    public static String getIsfirstrun(){
        final SharedPreferences sp = MyApplication.getMainContext().getSharedPreferences("is_first_run", Context.MODE_PRIVATE);
        // Returns an empty string when nothing has been stored yet.
        String is_first_run = sp.getString(ISFIRSTRUN, "");
        return is_first_run;
    }


}
