/*
 * Shows a month calendar of the user's body-index or body-length records, marks the days that have
 * records, lists the selected day's records and lets the user delete one. onCreate reads two
 * intent extras, initView wires the views and builds the one adapter that matches the action, and
 * initData then requests the current month. getMonthData posts uid and a "yyyy-MM" month, turns
 * each returned date into a day-of-month hint, and calls getDayData when the selected day has a
 * hint; getDayData refills the list the adapter displays. A delete goes from adapter callback to
 * confirmation dialog to deleteDayData, which reloads the month once the day's list is empty.
 */
package com.cynerel.slidingmenu.gymate.ui.calendar;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.view.DatePopupWindowUtil;
import com.cynerel.slidingmenu.gymate.view.LoadingDialog;
import com.jeek.calendar.widget.calendar.OnCalendarClickListener;
import com.jeek.calendar.widget.calendar.schedule.ScheduleLayoutNoList;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class CalendarActivity extends AppCompatActivity implements OnCalendarClickListener,
        View.OnClickListener, DatePopupWindowUtil.onDateSelectListener, CalendarAdapterCallBack {
    /**
     * Date strings from the last successful month response; each is read as "yyyy-MM-dd…", so
     * characters 8 to 10 give the day of month.
     */
    private ArrayList<String> models = new ArrayList<>();
    /**
     * Selected year, month and day; the month is zero-based like Calendar.MONTH, and onClickDate
     * compares against these to tell a same-month click from a month change.
     */
    private int mCurrentSelectYear;
    private int mCurrentSelectMonth;
    private int mCurrentSelectDay;
    /**
     * Month names indexed by the zero-based month.
     */
    private String[] mMonthText;
    private Calendar calendar;
    private Toolbar toolbar;
    private TextView tvTitleMonth;
    private ImageButton ivCalendarLeft;
    private ImageButton ivCalendarRight;
    private ScheduleLayoutNoList slSchedule;
    private TextView tvTitleDay;
    private ImageView ivleft;
    /**
     * Days of the displayed month that have records; rebuilt on each month response and checked
     * against mCurrentSelectDay.
     */
    private List<Integer> hints = new ArrayList<>();
    private RecyclerView rvScheduleList;
    private CalendarIndexListAdapter indexListAdapter;
    /**
     * Both lists are handed to the adapters once, so they are cleared and refilled in place, never
     * replaced, and each change is followed by notifyDataSetChanged.
     */
    private List<CalendarIndexBean> dayIndexDatas = new ArrayList<>();
    private List<CalendarLengthBean> dayLengthDatas = new ArrayList<>();
    private CalendarLengthListAdapter lengthListAdapter;
    private boolean isFromMonthMove = false;
    /**
     * Read from shared preferences in initData, with "0" when no user id is stored.
     */
    private String uid;
    private LinearLayout llNoInfo;
    private RelativeLayout rLNoTask;
    private CommonOperateDialog operateDialog;
    /**
     * Displayed month as "yyyy-MM"; used to build the selected day's date string and to reload the
     * month after a delete empties the day.
     */
    private String monthS;
    private DatePopupWindowUtil popupWindow;
    /**
     * One loading dialog is shared by the month, day and delete requests; getMonthData leaves it
     * showing when it hands off to getDayData, which dismisses it.
     */
    private LoadingDialog loginDialog;
    // 0: body index records, otherwise body length records
    private int action = 0;
    /**
     * Read from the "action" extra and passed only to the index adapter.
     */
    private int selectMode = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_calendar);
        // action must be set before initView, because initScheduleList picks the adapter from it.
        action = getIntent().getIntExtra("calendarAction", 0);
        selectMode = getIntent().getIntExtra("action", 0);
        // initView must run first: getMonthData uses loginDialog and slSchedule, which it creates.
        initView();
        initData();

    }

    private void initView() {
        loginDialog = new LoadingDialog(this);
        mMonthText = getResources().getStringArray(R.array.calendar_month);
        ivleft = (ImageView) findViewById(R.id.ivleft);
        llNoInfo = (LinearLayout) findViewById(R.id.ll_no_info);
        llNoInfo.setVisibility(View.INVISIBLE);
        tvTitleMonth = (TextView) findViewById(R.id.tvTitleMonth);
        tvTitleDay = (TextView) findViewById(R.id.tvTitleDay);
        ivCalendarLeft = (ImageButton) findViewById(R.id.ivCalendarLeft);
        ivCalendarRight = (ImageButton) findViewById(R.id.ivCalendarRight);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        slSchedule = (ScheduleLayoutNoList) findViewById(R.id.slSchedule);
        rvScheduleList = (RecyclerView) findViewById(R.id.rv_history);
        slSchedule.setOnCalendarClickListener(this);

        ivCalendarRight.setOnClickListener(this);
        ivCalendarLeft.setOnClickListener(this);
        tvTitleMonth.setOnClickListener(this);
        ivleft.setOnClickListener(this);

        // Sets today as the selected day before any month data arrives, so the first month
        // response can test today's day against its hints.
        initDate();
        initScheduleList();
    }

    private void initData() {
        calendar = Calendar.getInstance();
        uid = getSharedPreferences("setting", Context.MODE_PRIVATE).getString("userid3", "0");
        // The month string sent to the server, e.g. a June date formats as "yyyy-06".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        String dateMonth = format.format(calendar.getTime());
        monthS = dateMonth;
        getMonthData(dateMonth);
    }

    /**
     * Loads which days of a month have records, marks them on the calendar, and either loads the
     * selected day's records or shows the empty panel.
     */
    private void getMonthData(String month) {
        loginDialog.show();
        // Clears the previous month's marks before the request, so a failed request leaves no
        // stale hints.
        slSchedule.removeAllTaskHints();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        String urlPath;
        // The index and length records have separate endpoints; the rest of the request is the
        // same.
        if (action == 0) {
            urlPath = MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/gmbodyindexhave.php");
        } else {
            urlPath = MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/gmbodylengthhave.php");
        }
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("time", month);
        client.post(urlPath, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String string) {
                super.onSuccess(string);
                Log.i("data", string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    String returnStr = jsonObject.getString("return");
                    // Only "0" counts as success; any other value, or a response without "return",
                    // leads to the empty panel or the catch block.
                    if (returnStr.equals("0")) {
                        Gson gson = new Gson();
                        CalendarListBean bean = gson.fromJson(string, CalendarListBean.class);
                        models = bean.getUpdatetime();
                        hints.clear();
                        if (models != null && models.size() > 0) {
                            for (String dateStr : models) {
                                // Takes the day digits from each date, e.g. "yyyy-MM-07" gives
                                // "07", which becomes 7.
                                hints.add(Integer.valueOf(dateStr.substring(8, 10)));
                            }
                            slSchedule.addTaskHints(hints);
                            // The dialog stays open on this branch because getDayData reuses it
                            // and dismisses it when its own response arrives.
                            if (hints.contains(mCurrentSelectDay)) {
                                // Pads single-digit days, e.g. day 5 becomes monthS + "-05".
                                getDayData(monthS + "-" + (mCurrentSelectDay < 10 ? "0" : "") + mCurrentSelectDay);
                            } else {
                                rvScheduleList.setVisibility(View.INVISIBLE);
                                llNoInfo.setVisibility(View.VISIBLE);
                                if(loginDialog != null){
                                    loginDialog.dismiss();
                                }
                            }
                        } else {
                            rvScheduleList.setVisibility(View.INVISIBLE);
                            llNoInfo.setVisibility(View.VISIBLE);
                            if(loginDialog != null){
                                loginDialog.dismiss();
                            }
                        }
                    } else {
                        rvScheduleList.setVisibility(View.INVISIBLE);
                        llNoInfo.setVisibility(View.VISIBLE);
                        if(loginDialog != null){
                            loginDialog.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(loginDialog != null){
                        loginDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                Toast.makeText(CalendarActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                if(loginDialog != null){
                    loginDialog.dismiss();
                }
            }
        });
    }

    /**
     * Loads one day's records, given as "yyyy-MM-dd", into the list that matches action.
     */
    private void getDayData(String day) {
        // Shows the dialog only if getMonthData has not already left it open.
        if(!loginDialog.isShowing()){
            loginDialog.show();
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        String urlPath;
        if (action == 0) {
            urlPath = MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/gmbodyindexday.php");
            // The list is cleared before the request, so it stays empty if the request fails or
            // returns no records.
            dayIndexDatas.clear();
            indexListAdapter.notifyDataSetChanged();
        } else {
            urlPath = MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/gmbodylengthday.php");
            dayLengthDatas.clear();
            lengthListAdapter.notifyDataSetChanged();
        }
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("time", day);
        client.post(urlPath, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String string) {
                super.onSuccess(string);
                // The dialog is dismissed before parsing, so every successful response closes it,
                // even if parsing then fails.
                if(loginDialog != null){
                    loginDialog.dismiss();
                }
                Log.i("data", string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    String returnStr = jsonObject.getString("return");
                    if (returnStr.equals("0")) {
                        Gson gson = new Gson();
                        if (action == 0) {
                            CalendarIndexListBean bean = gson.fromJson(string, CalendarIndexListBean.class);
                            // The response holds parallel arrays; index i across all of them makes
                            // one record, so each array needs at least as many entries as
                            // updatetime or get(i) throws.
                            if (bean != null && bean.getUpdatetime().size() > 0) {
                                for (int i = 0; i < bean.getUpdatetime().size(); i++) {
                                    CalendarIndexBean indexBean = new CalendarIndexBean();
                                    indexBean.setFat(bean.getFat().get(i));
                                    indexBean.setBiid(bean.getBiid().get(i));
                                    indexBean.setBmi(bean.getBmi().get(i));
                                    indexBean.setBmr(bean.getBmr().get(i));
                                    indexBean.setBodyage(bean.getBodyage().get(i));
                                    indexBean.setBone(bean.getBone().get(i));
                                    indexBean.setMuscle(bean.getMuscle().get(i));
                                    indexBean.setProtein(bean.getProtein().get(i));
                                    // The shown time is the full day string, two spaces, then the
                                    // server's time value.
                                    indexBean.setUpdatetime(day + "  " + bean.getUpdatetime().get(i));
                                    indexBean.setVisceralfat(bean.getVisceralfat().get(i));
                                    indexBean.setWater(bean.getWater().get(i));
                                    indexBean.setWeight(bean.getWeight().get(i));
                                    indexBean.setUnderfat(bean.getUnderfat().get(i));
                                    dayIndexDatas.add(indexBean);
                                }
                                rvScheduleList.setVisibility(View.VISIBLE);
                                llNoInfo.setVisibility(View.INVISIBLE);
                                indexListAdapter.notifyDataSetChanged();
                            } else {
                                rvScheduleList.setVisibility(View.INVISIBLE);
                                llNoInfo.setVisibility(View.VISIBLE);
                            }
                        } else {
                            CalendarLengthListBean bean = gson.fromJson(string, CalendarLengthListBean.class);
                            if (bean != null && bean.getUpdatetime().size() > 0) {
                                for (int i = 0; i < bean.getUpdatetime().size(); i++) {
                                    CalendarLengthBean lengthBean = new CalendarLengthBean();
                                    lengthBean.setBlid(bean.getBlid().get(i));
                                    lengthBean.setChest(bean.getChest().get(i));
                                    lengthBean.setWaist(bean.getWaist().get(i));
                                    lengthBean.setHip(bean.getHip().get(i));
                                    lengthBean.setShoulder(bean.getShoulder().get(i));
                                    lengthBean.setBicep(bean.getBicep().get(i));
                                    lengthBean.setThigh(bean.getThigh().get(i));
                                    lengthBean.setCalf(bean.getCalf().get(i));
                                    // substring(5, 10) keeps only "MM-dd" from "yyyy-MM-dd", so
                                    // length records show the month and day without the year.
                                    lengthBean.setUpdatetime(day.substring(5, 10) + "  " + bean.getUpdatetime().get(i));
                                    dayLengthDatas.add(lengthBean);
                                }
                                rvScheduleList.setVisibility(View.VISIBLE);
                                llNoInfo.setVisibility(View.INVISIBLE);
                                lengthListAdapter.notifyDataSetChanged();
                            } else {
                                rvScheduleList.setVisibility(View.INVISIBLE);
                                llNoInfo.setVisibility(View.VISIBLE);
                            }

                        }
                    } else {
                        rvScheduleList.setVisibility(View.INVISIBLE);
                        llNoInfo.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CalendarActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                Toast.makeText(CalendarActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                if(loginDialog != null){
                    loginDialog.dismiss();
                }
            }
        });
    }

    /**
     * bean must be a CalendarIndexBean when action is 0 and a CalendarLengthBean otherwise; the
     * cast fails for any other type.
     */
    private void deleteDayData(Object bean) {
        loginDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        String urlPath;
        RequestParams params = new RequestParams();
        if (action == 0) {
            // Index records are deleted by biid, length records by blid.
            params.put("biid", ((CalendarIndexBean) bean).getBiid());
            urlPath = MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/gmbodyindexdelete.php");
        } else {
            params.put("blid", ((CalendarLengthBean) bean).getBlid());
            urlPath = MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/gmbodylengthdelete.php");
        }

        client.post(urlPath, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String string) {
                super.onSuccess(string);
                if(loginDialog != null){
                    loginDialog.dismiss();
                }
                Log.i("data", string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    String returnStr = jsonObject.getString("return");
                    if (returnStr.equals("0")) {
                        if (action == 0) {
                            // Removes the record the adapter passed in, then refreshes the list.
                            dayIndexDatas.remove((CalendarIndexBean) bean);
                            indexListAdapter.notifyDataSetChanged();
                            // Once the day has no records left, the month is reloaded so this
                            // day's hint disappears and the empty panel is shown.
                            if(dayIndexDatas.size() == 0){
                                getMonthData(monthS);
                            }
                        } else {
                            dayLengthDatas.remove((CalendarLengthBean) bean);
                            lengthListAdapter.notifyDataSetChanged();
                            if(dayLengthDatas.size() == 0){
                                getMonthData(monthS);
                            }
                        }
                    } else {
                        Toast.makeText(CalendarActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CalendarActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                Toast.makeText(CalendarActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                if(loginDialog != null){
                    loginDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onDeleteIndexData(final CalendarIndexBean bean) {
        // Each delete request builds a new dialog into operateDialog, and only onSure goes on to
        // delete.
        operateDialog = new CommonOperateDialog(this, "确定删除此记录吗？");
        operateDialog.setOnOperateListenner(new CommonOperateDialog.OperateListenner() {
            @Override
            public void onSure() {
                operateDialog.dismiss();
                deleteDayData(bean);
            }

            @Override
            public void onCancel() {
                operateDialog.dismiss();
            }
        });
        operateDialog.show();
    }

    @Override
    public void onDeleteLengthData(final CalendarLengthBean bean) {
        operateDialog = new CommonOperateDialog(this, "确定删除此记录吗？");
        operateDialog.setOnOperateListenner(new CommonOperateDialog.OperateListenner() {
            @Override
            public void onSure() {
                operateDialog.dismiss();
                deleteDayData(bean);
            }

            @Override
            public void onCancel() {
                operateDialog.dismiss();
            }
        });
        operateDialog.show();
    }

    /**
     * The arrow buttons page the calendar one month, and ivleft closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivCalendarLeft:
                moveToLastMonth();
                break;
            case R.id.ivCalendarRight:
                moveToNextMonth();
                break;
            case R.id.ivleft:
                finish();
                break;
        }
    }

    /**
     * Opens the date popup anchored at v; the chosen year and month come back through onSelect.
     */
    public void menuClick(View v) {
        popupWindow = new DatePopupWindowUtil(this);
        popupWindow.show(v, 1);
    }

    /**
     * Only the adapter that matches action is created and the other stays null; getDayData and
     * deleteDayData use the same action test, so they touch only the existing one.
     */
    private void initScheduleList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        rvScheduleList.setLayoutManager(layoutManager);
        if (action == 0) {
            indexListAdapter = new CalendarIndexListAdapter(dayIndexDatas, selectMode, this);
            rvScheduleList.setAdapter(indexListAdapter);
        } else {
            lengthListAdapter = new CalendarLengthListAdapter(dayLengthDatas,this);
            rvScheduleList.setAdapter(lengthListAdapter);
        }
    }

    /**
     * Uses the device's current date as the starting selection.
     */
    private void initDate() {
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        setCurrentSelectDate(mYear, mMonth, mDay);
    }


    private void setCurrentSelectDate(int year, int month, int day) {
        mCurrentSelectYear = year;
        mCurrentSelectMonth = month;
        mCurrentSelectDay = day;

        resetMainTitleDate(year, month, day);
    }

    /**
     * The month title is the same in both branches; the day label reads "today" only when all
     * three parts match the current date, otherwise it shows the day number.
     */
    public void resetMainTitleDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        if (year == calendar.get(Calendar.YEAR) &&
                month == calendar.get(Calendar.MONTH) &&
                day == calendar.get(Calendar.DAY_OF_MONTH)) {
            tvTitleMonth.setText(String.format("%s%s", String.format(getString(R.string.calendar_year), year), mMonthText[month]));
            tvTitleDay.setText(getString(R.string.calendar_today));
        } else {
            tvTitleMonth.setText(String.format("%s%s", String.format(getString(R.string.calendar_year), year), mMonthText[month]));
            tvTitleDay.setText(String.format(getString(R.string.calendar_day), day));
        }
    }

    /**
     * month comes in zero-based, so it is shifted by one and padded, e.g. month 2 and day 9 give
     * "03" and "09".
     */
    @Override
    public void onClickDate(int year, int month, int day) {
        String monthStr = String.valueOf(month + 1);
        String dayStr = String.valueOf(day);
        if (Integer.valueOf(monthStr) < 10) {
            monthStr = "0" + monthStr;
        }
        if (Integer.valueOf(dayStr) < 10) {
            dayStr = "0" + dayStr;
        }
        String dateDay;
        // monthS is updated before either request, so later day lookups and delete reloads use the
        // clicked month.
        monthS = year + "-" + monthStr;
        // A click in the same month only loads that day; a click in another month reloads the
        // month, which loads the day if it has a hint.
        if (month == mCurrentSelectMonth && year == mCurrentSelectYear) {
            dateDay = year + "-" + monthStr + "-" + dayStr;
            getDayData(dateDay);
        } else {
            getMonthData(monthS);
        }
        // This runs before the async month response arrives, so getMonthData's callback already
        // sees the clicked day in mCurrentSelectDay.
        setCurrentSelectDate(year, month, day);
    }

    /**
     * Page changes start no request here.
     */
    @Override
    public void onPageChange(int year, int month, int day) {

    }

    public void moveToNextMonth() {
        isFromMonthMove = true;
        slSchedule.moveToNextMonth();
    }

    public void moveToLastMonth() {
        isFromMonthMove = true;
        slSchedule.moveToLastMonth();
    }

    /**
     * month comes in one-based from the popup and is shifted to zero-based, e.g. 3 becomes 2, with
     * day 1 selected.
     */
    public void moveToSelectMonth(int year, int month) {
        isFromMonthMove = true;
        slSchedule.initData(year, month - 1, 1);
    }


    /**
     * year and month are parsed with Integer.valueOf, so a non-numeric string throws
     * NumberFormatException.
     */
    @Override
    public void onSelect(String year, String month) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        moveToSelectMonth(Integer.valueOf(year), Integer.valueOf(month));
    }

}
