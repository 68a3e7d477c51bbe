/*
 * Shows a dialog where the user enters height, picks gender and picks a birthday; an age is
 * computed from the birthday and shown. The picker opens on the birthday stored in the "setting"
 * preferences, or on a fixed default. On save the dialog closes, passes height, age digits, gender
 * code and birthday text to the caller's listener, then posts uid, birthday and age to a
 * profile-update endpoint. The age is written back to preferences only in the success callback; a
 * failure shows a toast.
 */
package com.cynerel.slidingmenu.gymate.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cynerel.slidingmenu.gymate.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

/**
 * 弹出对话框来添加用户的性别、年龄、身高和生日等信息
 *
 */
public class AddUserBaseInfoDialog {

    /**
     * 显示对话框
     *
     * @param dialogItemClickListener 点击监听
     */
    public static void showDialog(final Context context, final OnDialogBtnClickListener dialogItemClickListener) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("setting",
                Context.MODE_PRIVATE);
        // The default "0" has no dash, so the picker falls back to the fixed default date.
        final String birthday = sharedPreferences.getString("parentbirthday", "0");
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);//无标题
        dialog.setContentView(R.layout.dianlog_add_weight_and_height);

        final EditText etHeight = (EditText) dialog.findViewById(R.id.dialog_user_height_et);
        final EditText etAge = (EditText) dialog.findViewById(R.id.dialog_user_age_et);
        final RadioGroup rgGender = (RadioGroup) dialog.findViewById(R.id.dialog_user_gender_rg);
        final TextView agetv = (TextView) dialog.findViewById(R.id.age_tv);
        final TextView tvbirthday = (TextView) dialog.findViewById(R.id.tvpick_birthday);


        tvbirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = 1992;
                int month = 10;
                int day = 18;
                // Expects three dash-separated integers with a 1-based month, the form onDateSet
                // writes into the label.
                if (!birthday.equals("") && birthday.contains("-")) {
                    String years = birthday.split("-")[0];
                    String months = birthday.split("-")[1];
                    String days = birthday.split("-")[2];
                    year = Integer.parseInt(years);
                    month = Integer.parseInt(months);
                    day = Integer.parseInt(days);
                }
                // DatePickerDialog takes a zero-based month, so the stored 1-based month is
                // shifted down. The guard keeps a stored 0 from going negative.
                if (month > 0) {
                    month--;
                }
                new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, final int year, final int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based; the +1 stores a 1-based month without zero
                        // padding, matching what the parse above reads back.
                        String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        //带默认时间的Textview显示
                        tvbirthday.setText(date);
                        Calendar calendar=Calendar.getInstance();
                        int nowyear = calendar.get(Calendar.YEAR);
                        int nowmonth =calendar.get(Calendar.MONTH);
                        int nowdate = calendar.get(Calendar.DATE);
                        Log.i("birthday",""+year+"//"+nowyear+"//"+monthOfYear+"//"+nowmonth);
                       // The same year gives 0. Otherwise && binds tighter than ||, so the full
                       // year difference counts only if today's month is later, or the month is
                       // the same and the day has been reached. Both months are zero-based. Born
                       // month 5, day 20, today month 5, day 19, 30 years apart: 29.
                       if (nowyear==year){
                           agetv.setText(0+context.getResources().getString(R.string.ages));
                       }
                       else if (nowmonth>monthOfYear||nowmonth==monthOfYear&&nowdate>=dayOfMonth){
                            agetv.setText((nowyear-year)+context.getResources().getString(R.string.ages));
                       }else{
                           agetv.setText((nowyear-year-1)+context.getResources().getString(R.string.ages));

                       }
                    }
                }, year, month, day).show();
            }
        });

        Button btnSave = (Button) dialog.findViewById(R.id.dialog_user_info_save_btn);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing does not release the views; their text is still read below.
                dialog.dismiss();
                String heightStr = etHeight.getText().toString().trim();
                // Keeps only the digit characters of the age label, stripping the localized
                // suffix, so "29 years" becomes "29".
                final String ageStr = getInteger(agetv.getText().toString());
                int id = rgGender.getCheckedRadioButtonId();
                String genderStr = "";

                // Gender code: male is "0", female is "1", and nothing checked leaves an empty
                // string.
                switch (id) {
                    case R.id.dialog_user_gender_male_rbtn:
                        genderStr = "0";
                        break;

                    case R.id.dialog_user_gender_female_rbtn:
                        genderStr = "1";
                        break;

                    default:
                        break;
                }

                // The listener runs before the request is sent, whatever the outcome of that
                // request.
                dialogItemClickListener.onDialogBtnClick(heightStr, ageStr, genderStr,tvbirthday.getText().toString());
                AsyncHttpClient client = new AsyncHttpClient();
                final RequestParams params = new RequestParams();
                // The uid falls back to "0" when none is stored.
                params.put("uid", sharedPreferences.getString("parentuid", "0"));
                params.put("birthday", tvbirthday.getText().toString());
                params.put("age", ageStr+"");
                client.post(MyApplication.url("http://203.0.113.10/mobile.example/public_html/app/profileupdate.php"), params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        Log.i("postinfo", content);
                        // commit writes synchronously, so the stored age is current as soon as
                        // this returns.
                        SharedPreferences.Editor editor=sharedPreferences.edit();
                        editor.putString("parentage",ageStr+"");
                        editor.commit();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);

                        Toast.makeText(context, context.getResources().getString(R.string.netwrokException), Toast.LENGTH_SHORT).show();
                        error.printStackTrace();
                    }
                });
            }
        });

        dialog.show();
    }
    /**
     * Concatenates each digit character in order and drops the rest, so "1a2b" gives "12". Input
     * with no digits gives an empty string. str must not be null.
     */
    public static String getInteger(String str) {
        String s = "";
        for (int i = 0; i < str.length(); i++) {
            if(Character.isDigit(str.charAt(i))){
            Log.i("add>>mm==",""+str.charAt(i));
            s += str.charAt(i);
             }
        }
        return s;
    }

    /**
     * Receives the raw form values: gender is "0", "1" or empty, and age contains only digits.
     */
    public interface OnDialogBtnClickListener {
        /**
         * @param heightStr
         * @param ageStr
         * @param genderStr
         * @param birthday
         */
        public void onDialogBtnClick(String heightStr, String ageStr, String genderStr, String birthday);
    }


}
