/*
 * Shows one coach's half-hour slots for a chosen day and lets the signed-in user book, cancel or
 * accept sessions, each covering two adjacent slots. onCreate reads the coach extras and the
 * stored user id, builds the day strip and requests today's bookings. Each reply replaces
 * resrvationTimeBean and rebuilds TimeAdapter over the shared times array. Each cell's tag holds
 * the uid of the booking covering it, or -1 when free, and the grid click listener uses it to pick
 * a status dialog or to mark a new selection. Every successful book, update or delete calls
 * requestData again for the same day.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.bean.ResrvationTimeBean;
import com.cynerel.slidingmenu.gymate.bean.TeamClassDateBean;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;
import com.cynerel.slidingmenu.gymate.utils.TimeMillisToDayUtil;
import com.cynerel.slidingmenu.gymate.utils.TimeUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

/**
 * 预约私教
 */
public class ReservationClass extends Activity {

    private GridView timeToSelectGv;
    private RecyclerView weekDayLv;
    private ImageView ivCommit;
    /**
     * Created together with resrvationTimeBean in requestData's success branch. So whenever the
     * click listener gets past its null check on the bean, this adapter exists too.
     */
    TimeAdapter timeAdapter; // 该天的可选择时间
    private TextView tvHint;
    private ImageView ivicon, ivBack;
    private TextView tvCoachName, tvCoachLevel;
    /**
     * uid is the stored user id as a string and is parsed with Integer.valueOf in the click
     * listener, so it must hold a decimal integer. choosedday is the day string last passed to
     * requestData and is reused by every refresh and by the commit request.
     */
    private String uid, choosedday;
    /**
     * Index in date_week of the highlighted day; itemClickListener deselects it before selecting
     * the tapped one.
     */
    private int lastPosition;
    private MyAdapter myAdapter;
    /**
     * Server reply for choosedday, whose appoint_time, uid, status and caid lists are read at the
     * same index. It is set to null at the start of each request, so grid taps are ignored until
     * the reply parses.
     */
    private ResrvationTimeBean resrvationTimeBean;
    private String coachId, branchid, coachAvatarUrl, coachName, coachLevel;
    /**
     * uids that getView adds for each rendered slot where a booking starts. The grid click
     * listener refuses a free slot when the current user's uid is in it. Cleared by requestData.
     */
    List<Integer> flags = new ArrayList<Integer>();
    /**
     * Adapter positions of the pending two-slot selection, [start, start + 1]. getView highlights
     * them in order and empties the list after drawing the second.
     */
    List<Integer> viewList = new ArrayList<Integer>();
    /**
     * The same two positions, kept so the slot-0 branch can repaint them to the default look when
     * slot 0 is chosen instead.
     */
    List<Integer> positionfalglist = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_reservation_class);
        Intent intent = getIntent();
        coachId = intent.getStringExtra("coachId");
        branchid = intent.getStringExtra("branchid");
        coachAvatarUrl = intent.getStringExtra("coachAvatarUrl");
        coachName = intent.getStringExtra("coachName");
        coachLevel = intent.getStringExtra("coachLevel");
        Log.d("ReservationClass", coachId + "//" + branchid + "//" + coachAvatarUrl + "//" + coachLevel);

        // Falls back to "0" when no user id has been saved.
        SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
        uid = sp.getString("userid3", "0");

        long currentTimeStamp = System.currentTimeMillis();//毫秒
        String time = new SimpleDateFormat("yyyy-MM-dd").format(currentTimeStamp);
        // nowdata must be set before initdata builds the day list from it. initView must also run
        // first, because initdata uses weekDayLv.
        nowdata = time;
        initView();
        initdata();
        // The first request uses the string TimeMillisToDayUtil makes from the current time; later
        // requests use entries of dates.
        String str = TimeMillisToDayUtil.millisToDay(System.currentTimeMillis());
        requestData(str);
    }

    /**
     * 根据日期选择时间,获取预约教练信息
     *
     * @param chosedday
     */
    private void requestData(String chosedday) {
        // Clearing flags and dropping the old bean first makes taps made while the reply is
        // pending return early, instead of acting on the previous day's data.
        flags.clear();
        resrvationTimeBean = null;
        choosedday = chosedday;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("coach_buid", coachId);
        params.put("appoint_date", chosedday);
        Log.i("ReservationParams", "" + params);
        // The url goes through MyApplication.url before posting; the reply is handled in the
        // callback below.
        client.post(MyApplication.url("http://203.0.113.10/api.example/public_html/gym/gmcoachappget.php"), params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(content);
                            // Only return code 0 is handled. Any other code leaves
                            // resrvationTimeBean null, so the grid keeps its previous adapter but
                            // ignores taps.
                            int returnNum = jsonObject.getInt("return");
                            switch (returnNum) {
                                case 0:
                                    Gson gson = new Gson();
                                    // The adapter is given the activity's own times array rather
                                    // than a copy, so later writes to times[25] reach it too.
                                    resrvationTimeBean = gson.fromJson(content, ResrvationTimeBean.class);// 根据json数据初始化JavaBean
                                    timeAdapter = new TimeAdapter(resrvationTimeBean, times);
                                    timeToSelectGv.setAdapter(timeAdapter);
                                    break;

                            }
                        } catch (JSONException e1) {
                            // A reply without an integer "return" field lands here and also leaves
                            // the bean null.
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                    }
                });
    }

    private void initView() {
        ivicon = (ImageView) findViewById(R.id.reservationcoachpic_iv);
        tvCoachName = (TextView) findViewById(R.id.reservationcoachname_tv);
        tvCoachLevel = (TextView) findViewById(R.id.reservationcoachlevel_tv);
        // The avatar path from the intent is appended to the server root to form the image url.
        ShowImage.ShowImage(ivicon, "http://203.0.113.10/api.example/public_html/" + coachAvatarUrl);
        tvCoachName.setText(coachName);
        tvCoachLevel.setText(coachLevel);
        ivBack = (ImageView) findViewById(R.id.mymedalBack_iv);
        ivCommit = (ImageView) findViewById(R.id.mymedalshare_iv01);
        ivBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        tvHint = (TextView) findViewById(R.id.reserve_class_info_tv);
        timeToSelectGv = (GridView) findViewById(R.id.reserve_class_time_to_select_gv);
        weekDayLv = (RecyclerView) findViewById(R.id.reserve_class_week_day_lv);

        new WeekDayAdapter(ReservationClass.this);

        timeToSelectGv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // No reply has been parsed for the current day, so there is nothing to compare the
                // tap against.
                if (resrvationTimeBean == null) {
                    return;
                }
                tvHint.setText(getResources().getString(R.string.clicktosubmit));
                // Finds the status of the booking covering this slot. That is either a booking
                // starting here or, from slot 1 on, one that started in the previous slot, since
                // each booking fills two cells. For example, a 10:00 booking is found from slot 1
                // (10:30) through times[0]. If several match, the last one in the list wins; no
                // match leaves the empty string.
                String statu = "";
                for (int i = 0; i < resrvationTimeBean.getAppoint_time().size(); i++) {
                    if (position != 0) {
                        if (times[position].equals(resrvationTimeBean
                                .getAppoint_time().get(i))) {
                            statu = resrvationTimeBean.getStatus().get(i);
                        } else if (times[position - 1].equals(resrvationTimeBean.getAppoint_time().get(i))) {
                            statu = resrvationTimeBean.getStatus().get(i);
                        }
                    } else {
                        if (times[position].equals(resrvationTimeBean.getAppoint_time().get(i))) {
                            statu = resrvationTimeBean.getStatus().get(i);
                        }
                    }
                }
                Log.i("statu1", statu);
                // Tag set by TimeAdapter.getView: -1 for a free cell, otherwise the uid of the
                // booking that covers this cell or starts in the next one.
                int falg = (Integer) view.getTag();
                Log.i("uid>>>", "flag==" + falg);
                // Occupied cell. The dialogs below act only when the booking belongs to the
                // current user, and they use the same status codes that ShowReservationState
                // draws.
                if (falg != -1) {
                    // Status 0 is the user's own request still awaiting confirmation; confirming
                    // the dialog cancels it.
                    if (falg == Integer.valueOf(uid) && statu.equals("0")) {
                        String cancel = getResources().getString(R.string.selettocancle);
                        showCancleReservasion(position, cancel);
                    } else if (falg == Integer.valueOf(uid) && statu.equals("2")) {
                        new AlertDialog.Builder(ReservationClass.this)
                                .setTitle(getResources().getString(R.string.tips))
                                .setMessage(getResources().getString(R.string.requestbycoach))
                                .setPositiveButton(getResources().getString(R.string.agree), new android.content.DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String id = "";
                                        // Same two-cell lookup as above, this time taking the
                                        // booking's caid as the appointment id; an empty id is
                                        // posted if nothing matches.
                                        for (int i = 0; i < resrvationTimeBean.getAppoint_time().size(); i++) {
                                            if (times[position].equals(resrvationTimeBean.getAppoint_time().get(i))) {
                                                id = resrvationTimeBean.getCaid().get(i);
                                            } else if (position != 0 && times[position - 1].equals(resrvationTimeBean.getAppoint_time().get(i))) {
                                                id = resrvationTimeBean.getCaid().get(i);
                                            }
                                        }
                                        AgreeReservasion(id, "2");
                                    }
                                }).setNegativeButton(getResources().getString(R.string.cansle), new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // p becomes the slot where one of the current user's bookings
                                // starts, either this slot or the one before, so cancelReservation
                                // can find its caid from times[p]. If none is found, p stays -1
                                // and nothing is sent.
                                int p = -1;
                                for (int i = 0; i < resrvationTimeBean.getUid().size(); i++) {
                                    if (uid.equals(resrvationTimeBean.getUid().get(i))) {
                                        String selectedTime = resrvationTimeBean.getAppoint_time().get(i);
                                        if (selectedTime.equals(times[position])) {
                                            p = position;
                                        } else if (position != 0 && selectedTime.equals(times[position - 1])) {
                                            p = position - 1;
                                        }
                                    }
                                }
                                if (p != -1) {
                                    cancelReservation(p);
                                }
                            }
                        }).create().show();

                    } else if (falg == Integer.valueOf(uid) && statu.equals("1")) {
                        String cancelgreed = getResources().getString(R.string.canclecoachagreed);
                        showCancleReservasion(position, cancelgreed);
                    } else if (falg == Integer.valueOf(uid) && statu.equals("3")) {
                        String cancelbythemself = getResources().getString(R.string.cancelyouagree);
                        showCancleReservasion(position, cancelbythemself);
                    } else if (falg == Integer.valueOf(uid) && statu.equals("4")) {
                        Toast.makeText(ReservationClass.this, getResources().getString(R.string.classcompleted) + "！", Toast.LENGTH_SHORT).show();
                    } else if (falg == Integer.valueOf(uid) && statu.equals("5")) {
                        Toast.makeText(ReservationClass.this, getResources().getString(R.string.classinprogress) + "。。。！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ReservationClass.this, getResources().getString(R.string.chooseothertime), Toast.LENGTH_SHORT).show();
                        Log.i("uid>>>", uid + "flags" + flags.toString());
                    }

                } else {
                    Log.i("flagg", flags.toString());
                    // Free cell. A user who already has a rendered booking on this day is refused;
                    // otherwise the tap marks a two-slot selection starting here.
                    if (!flags.isEmpty()) {
                        for (int j = 0; j < flags.size(); j++) {
                            // flags holds Integers, so each one is turned back into a string
                            // before comparing it with uid.
                            if (uid.equals(String.valueOf(flags.get(j)))) {
                                Toast.makeText(ReservationClass.this, getResources().getString(R.string.unacailable), Toast.LENGTH_SHORT).show();
                                Log.i("uid>>>cannot", uid + "flags" + flags.toString());
                                return;
                            }
                        }
                        Log.i("uid>>>111", uid + "flags=" + flags.toString());
                        // Slot 0 is painted directly rather than through notifyDataSetChanged. The
                        // previous selection in positionfalglist is first reset to the default
                        // look, then slots 0 and 1 are highlighted.
                        if (position == 0) {
                            if (!positionfalglist.isEmpty()) {
                                for (Integer p : positionfalglist) {
                                    // Converts an adapter position to a child index; a null child
                                    // is scrolled off screen and needs no repaint.
                                    View child = parent.getChildAt(p - parent.getFirstVisiblePosition());
                                    if (child == null) {
                                        continue;
                                    }
                                    child.setBackgroundResource(R.drawable.defaulttimechoosed);
                                    TextView textView = (TextView) child.findViewById(R.id.timetv);
                                    textView.setTextColor(Color.parseColor("#000000"));
                                }
                                positionfalglist.clear();
                            }
                            view.setBackgroundResource(R.drawable.classtimeselsected);
                            TextView textView = (TextView) view.findViewById(R.id.timetv);
                            textView.setTextColor(Color.parseColor("#a9c325"));
                            choosedTime = times[0];
                            // Slot 0 was just tapped, so it is visible and the first visible
                            // position is 0. That makes child index 1 the view for slot 1, the
                            // second half of the session.
                            parent.getChildAt(1).setBackgroundResource(R.drawable.classtimeselsected);
                            TextView textView2 = (TextView) parent.getChildAt(1).findViewById(R.id.timetv);
                            textView2.setTextColor(Color.parseColor("#a9c325"));
                        } else if (position < times.length - 2) {
                            choosedTime = times[position];
                            Log.i("position>>", choosedTime);
                            // Records [position, position + 1] and redraws; getView then
                            // highlights those two cells in order. For example, a tap on slot 5
                            // stores [5, 6] and sets choosedTime to "12:30".
                            viewList.clear();
                            viewList.add(position);
                            viewList.add(position + 1);
                            // Writes back "22:30", the value slot 25 starts with.
                            times[25] = "22:30";
                            positionfalglist.clear();
                            positionfalglist.add(position);
                            positionfalglist.add(position + 1);
                            timeAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(ReservationClass.this, getResources().getString(R.string.unacailable) + "！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Same selection steps as the branch above, for a day whose flags list is
                        // empty, so no per-user check applies.
                        if (position == 0) {
                            if (!positionfalglist.isEmpty()) {
                                for (Integer p : positionfalglist) {
                                    View child = parent.getChildAt(p - parent.getFirstVisiblePosition());
                                    if (child == null) {
                                        continue;
                                    }
                                    child.setBackgroundResource(R.drawable.defaulttimechoosed);
                                    TextView textView = (TextView) child.findViewById(R.id.timetv);
                                    textView.setTextColor(Color.parseColor("#000000"));
                                }
                                positionfalglist.clear();
                            }
                            view.setBackgroundResource(R.drawable.classtimeselsected);
                            TextView textView = (TextView) view.findViewById(R.id.timetv);
                            textView.setTextColor(Color.parseColor("#a9c325"));
                            choosedTime = times[0];
                            parent.getChildAt(1).setBackgroundResource(R.drawable.classtimeselsected);
                            TextView textView2 = (TextView) parent.getChildAt(1).findViewById(R.id.timetv);
                            textView2.setTextColor(Color.parseColor("#a9c325"));
                        } else if (position < times.length - 2) {
                            choosedTime = times[position];
                            times[25] = "22:30";
                            Log.i("position>>", choosedTime);
                            viewList.clear();
                            viewList.add(position);
                            viewList.add(position + 1);
                            positionfalglist.clear();
                            positionfalglist.add(position);
                            positionfalglist.add(position + 1);
                            timeAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(ReservationClass.this, getResources().getString(R.string.unacailable) + "！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        ivCommit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Nothing has been picked yet, so there is no start time to send.
                if (choosedTime == null) {
                    return;
                }
                // Builds the start timestamp from the shown day and the first slot: for the 10:30
                // slot, the day string followed by " 10:30:00".
                String appointtime = choosedday + " " + choosedTime + ":00";

                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                params.put("uid", uid);
                params.put("coach_buid", coachId);
                params.put("appoint_time", appointtime);
                params.put("branchid", branchid);
                // New bookings are sent with status 0, the awaiting-confirmation state.
                params.put("status", "0");
                Log.i("reservasion>>>>", params.toString());
                client.post(MyApplication.url("http://203.0.113.10/api.example/public_html/gym/gmcoachappset.php"), params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            int returnNum = jsonObject.getInt("return");
                            // Code 0 refreshes the same day so the new booking is drawn. Codes 2,
                            // 3 and 5 show their own messages, and any other code shows nothing.
                            if (returnNum == 0) {
                                Toast.makeText(ReservationClass.this, getResources().getString(R.string.apointok), Toast.LENGTH_SHORT).show();
                                requestData(choosedday);
                            } else if (returnNum == 2) {
                                Toast.makeText(ReservationClass.this,
                                        getResources().getString(R.string.DoException), Toast.LENGTH_SHORT).show();
                            } else if (returnNum == 3) {
                                Toast.makeText(ReservationClass.this,
                                        getResources().getString(R.string.coachisappointed), Toast.LENGTH_SHORT).show();
                            } else if (returnNum == 5) {
                                Toast.makeText(ReservationClass.this,
                                        getResources().getString(R.string.coachisxiuxi), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        error.printStackTrace();
                    }
                });
            }
        });
    }

    private int choosedGridItem = -1;
    /**
     * Start time of the selected session, i.e. the first of its two slots. Set by the grid click
     * listener and read by the commit button.
     */
    private String choosedTime;
    public String[] weekDays = new String[7];
    public int selectedWeekDay = -1;


    /**
     * 取消预约提示
     */
    private void showCancleReservasion(final int position, String cancelornot) {
        // On confirm, looks for one of the current user's bookings that starts at this slot or the
        // one before, and cancels it; the negative button only closes the dialog. For example, a
        // tap on slot 1 for a 10:00 booking matches times[0], so p is 0 and cancelReservation
        // looks up the 10:00 caid.
        new AlertDialog.Builder(ReservationClass.this).setTitle(getResources().getString(R.string.tips)).setMessage(cancelornot).setPositiveButton(getResources().getString(R.string.comfirm), new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                int p = -1;
                for (int i = 0; i < resrvationTimeBean.getUid().size(); i++) {
                    if (uid.equals(resrvationTimeBean.getUid().get(i))) {
                        String selectedTime = resrvationTimeBean.getAppoint_time().get(i);
                        if (selectedTime.equals(times[position])) {
                            p = position;
                        } else if (position != 0 && selectedTime.equals(times[position - 1])) {
                            p = position - 1;
                        }
                    }
                }
                if (p != -1) {
                    cancelReservation(p);
                }
            }
        }).setNegativeButton(getResources().getString(R.string.cansle), null).create()
                .show();
    }

    /**
     * Posts the appointment id with statu "3", the code ShowReservationState draws as accepted
     * from the coach, and redraws the day when the server returns 0.
     */
    private void AgreeReservasion(String appointId, String statusCode) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("appoint_id", appointId);
        params.put("statu", "3");
        client.post(MyApplication.url("http://203.0.113.10/api.example/public_html/gym/gmupdateappset.php"), params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.d("ReservationClass", content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int returnNum = jsonObject.getInt("return");
                    if (returnNum == 0) {
                        Toast.makeText(ReservationClass.this, getResources().getString(R.string.agreed), Toast.LENGTH_SHORT).show();
                        requestData(choosedday);
                    } else if (returnNum == 2) {
                        Toast.makeText(ReservationClass.this,
                                getResources().getString(R.string.DoException), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }
        });
    }

    /**
     * Looks up the caid of the booking whose time equals times[position], so position must be that
     * booking's starting slot. If none matches, an empty caid is posted; if several match, the
     * last one wins. Return 0 redraws the day.
     */
    private void cancelReservation(int position) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        String caid = "";
        for (int i = 0; i < resrvationTimeBean.getAppoint_time().size(); i++) {
            if (times[position].equals(resrvationTimeBean.getAppoint_time().get(i))) {
                caid = resrvationTimeBean.getCaid().get(i);
            }
        }
        params.put("caid", caid);
        client.post(MyApplication.url("http://203.0.113.10/api.example/public_html/gym/gmdeleteappset.php"), params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.d("ReservationClass", content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int returnNum = jsonObject.getInt("return");
                    if (returnNum == 0) {
                        Toast.makeText(ReservationClass.this, getResources().getString(R.string.cancelok), Toast.LENGTH_SHORT).show();
                        requestData(choosedday);
                    } else if (returnNum == 2) {
                        Toast.makeText(ReservationClass.this,
                                getResources().getString(R.string.DoException), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }
        });
    }

    //  0是黄色，1是蓝色，2是橙色,3、4、5是蓝色
    private void ShowReservationState(TextView textTime, TextView textTop, int state) {
        // Codes outside 0 to 5 leave both views as inflated; every handled code makes textTop
        // visible and the time text white.
        switch (state) {
            case 0:
                //预约了在确认
                textTime.setTextColor(Color.WHITE);
                textTime.setBackgroundResource(R.drawable.yellowselected);
                textTop.setVisibility(View.VISIBLE);
                textTop.setBackgroundResource(R.drawable.yellowtop);
                break;

            case 1:
                //待上课
                textTime.setTextColor(Color.WHITE);
                textTime.setBackgroundResource(R.drawable.buleselected);
                textTop.setVisibility(View.VISIBLE);
                textTop.setBackgroundResource(R.drawable.buletop);
                break;

            case 2:
                //教练请求预约
                textTime.setTextColor(Color.WHITE);
                textTime.setBackgroundResource(R.drawable.orangeselected);
                textTop.setVisibility(View.VISIBLE);
                textTop.setBackgroundResource(R.drawable.orangetop);
                break;

            case 3:
                //已同意教练的预约-待上课
                textTime.setTextColor(Color.WHITE);
                textTime.setBackgroundResource(R.drawable.buleselected);
                textTop.setVisibility(View.VISIBLE);
                textTop.setBackgroundResource(R.drawable.buletop);
                break;
            case 4:
                //已完成
                textTime.setTextColor(Color.WHITE);
                textTime.setBackgroundResource(R.drawable.buleselected);
                textTop.setVisibility(View.VISIBLE);
                textTop.setBackgroundResource(R.drawable.buletop);
                break;
            case 5:
                //上课中
                textTime.setTextColor(Color.WHITE);
                textTime.setBackgroundResource(R.drawable.buleselected);
                textTop.setVisibility(View.VISIBLE);
                textTop.setBackgroundResource(R.drawable.buletop);
                break;
        }

    }

    String nowdata;

    private void initdata() {
        // 实例化SimpleDateFormat并设置时间的格式

        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");

        // 获取从今天起的日期列表
        date = TimeUtils.beforeDateStrs(nowdata, 50);
        // date comes from TimeUtils.beforeDateStrs for today's string and 50. Every list built
        // below follows it index for index, so week, date1, dates, weeks and date_week stay
        // aligned.
        Calendar calendar = Calendar.getInstance();
        Intent intent = getIntent();
        for (int i = 0; i < date.size(); i++) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            calendar.setTime(date.get(i));

            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which the name
            // mapping below relies on.
            int dayForWeek = calendar.get(Calendar.DAY_OF_WEEK);

            week.add(dayForWeek);
            String format = dft.format(date.get(i));

            // In a "yyyy-MM-dd" string, characters 5 to 9 are the "MM-dd" part shown in the strip.
            String format1 = format.substring(5, 10);
            date1.add(format1);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            String format2 = dft.format(date.get(i));

            // dates keeps the full string, which is what requestData sends as appoint_date when a
            // day is tapped.
            dates.add(format2);

        }

        // Maps each day number to its weekday name; every value 1 to 7 is covered, so weeks has
        // one entry per date.
        for (int i = 0; i < week.size(); i++) {
            if (week.get(i) == 1) {
                weeks.add("星期日");

            } else if (week.get(i) == 2) {
                weeks.add("星期一");

            } else if (week.get(i) == 3) {
                weeks.add("星期二");
            } else if (week.get(i) == 4) {
                weeks.add("星期三");
            } else if (week.get(i) == 5) {
                weeks.add("星期四");
            } else if (week.get(i) == 6) {
                weeks.add("星期五");
            } else if (week.get(i) == 7) {
                weeks.add("星期六");
            }
        }

        for (int i = 0; i < weeks.size(); i++) {
            date_week.add(new TeamClassDateBean(weeks.get(i), date1.get(i)));
        }

        // Horizontal strip; MyAdapter.ViewHolder sizes each cell to a sixth of the screen width.
        weekDayLv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        myAdapter = new MyAdapter(itemClickListener);
        weekDayLv.setAdapter(myAdapter);

        // Today's entry starts selected, matching the first requestData call in onCreate. This
        // throws if TimeUtils returned no dates.
        date_week.get(0).setIsSelect(true);
        lastPosition = 0;
        Log.i("0-------", date_week.size() + "");

    }

    /**
     * Day lists filled once by initdata: date_week drives the strip, and dates supplies the
     * request string at the same index.
     */
    private List<TeamClassDateBean> date_week = new ArrayList<TeamClassDateBean>();
    private List<Date> date = new ArrayList<Date>();
    private List<String> date1 = new ArrayList<String>();
    private List<Integer> week = new ArrayList<Integer>();
    private List<String> weeks = new ArrayList<String>();
    List<String> dates = new ArrayList<String>();

    /**
     * Half-hour start times, where a session takes a slot and the one after it. TimeAdapter shows
     * only the first 26 entries, so "23:00" never gets a cell.
     */
    public String[] times = {"10:00", "10:30", "11:00", "11:30", "12:00",
            "12:30", "13:00", "13:30", "14:00", "14:30", "15:00", "15:30",
            "16:00", "16:30", "17:00", "17:30", "18:00", "18:30", "19:00",
            "19:30", "20:00", "20:30", "21:00", "21:30", "22:00", "22:30",
            "23:00"};


    /**
     * Binds date_week to the day strip and forwards each tap, with the tapped adapter position, to
     * the given listener.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        ItemClickListener itemClickListener;

        public MyAdapter(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup container, int arg1) {
            View convertView = getLayoutInflater().inflate(
                    R.layout.teamclasstosginup_date_item, null);

            return new ViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            // 实现数据绑定
            TeamClassDateBean dateBean = date_week.get(position);
            viewHolder.tv1.setText(dateBean.getDate());
            viewHolder.tv2.setText(dateBean.getWeek());
            // The selected day is drawn in green-yellow and the others in grey; isSelect changes
            // only in initdata and itemClickListener.
            viewHolder.tv2.setTextColor(dateBean.isSelect ? Color.rgb(204, 230, 71) : Color.GRAY);
            viewHolder.tv1.setTextColor(dateBean.isSelect ? Color.rgb(204, 230, 71) : Color.GRAY);

        }

        @Override
        public int getItemCount() {
            return date_week.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv1;
            TextView tv2;

            public ViewHolder(View itemView) {
                super(itemView);
                // Each day cell takes a sixth of the screen width, so about six days are visible
                // at once.
                int width = getResources().getDisplayMetrics().widthPixels / 6;
                itemView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv1 = (TextView) itemView.findViewById(R.id.tv1_week);
                tv2 = (TextView) itemView.findViewById(R.id.tv2_date);
                itemView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (itemClickListener != null) {
                            // getLayoutPosition gives the position as currently laid out, which
                            // indexes both date_week and dates.
                            itemClickListener.onItemClick(arg0, getLayoutPosition());
                        }

                    }
                });
            }
        }
    }

    ItemClickListener itemClickListener = new ItemClickListener() {

        @Override
        public void onItemClick(View v, int position) {
            // Moves the single selection from lastPosition to the tapped day, reloads slots for
            // that day's full date string, then redraws the strip.
            date_week.get(lastPosition).isSelect = false;
            date_week.get(position).isSelect = true;
            lastPosition = position;
            requestData(dates.get(position));
            myAdapter.notifyDataSetChanged();

        }

    };

    interface ItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * State carried between getView calls. flag is the uid of the last booking start drawn, and
     * position is the next cell of a pending selection to highlight, or -1 when none.
     */
    int flag = -1;
    int position = -1;
    int statu = -1;

    /**
     * Draws each slot cell, tags it with the uid of the booking covering it, colours it by booking
     * status and highlights the pending selection.
     */
    class TimeAdapter extends BaseAdapter {
        String[] times;
        ResrvationTimeBean resrvationTimeBean1;

        public TimeAdapter(ResrvationTimeBean resrvationTimeBean,
                           String[] times) {
            resrvationTimeBean1 = resrvationTimeBean;
            this.times = times;
            // The bean must be non-null; requestData builds this adapter only from a parsed reply.
            Log.i("uid>>", "appointtime  " + resrvationTimeBean1.getAppoint_time().toString());
        }

        @Override
        public int getCount() {
            // One fewer than times.length, so positions run from 0 to 25.
            return times.length - 1;
        }

        @Override
        public Object getItem(int position) {
            return times[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            View inflate = LayoutInflater.from(ReservationClass.this).inflate(R.layout.show_time, null);
            // Each cell starts tagged -1 (free); a flag left over from the previous call is reset
            // here.
            if (flag == -1) {
                inflate.setTag(flag);
            } else {
                inflate.setTag(-1);
                flag = -1;
            }
            // The first getView after the click listener fills viewList starts the highlight at
            // its first position.
            if (position == -1 && !viewList.isEmpty()) {
                position = viewList.get(0);
            }
            TextView textTime = (TextView) inflate.findViewById(R.id.timetv);
            TextView textTop = (TextView) inflate.findViewById(R.id.tvtop);

            textTime.setText(times[i]);

            // A booking that started in the previous slot also covers this cell, its second half,
            // so the cell gets that booking's uid and colours.
            if (i != 0) {
                for (int j = 0; j < resrvationTimeBean1.getAppoint_time().size(); j++) {
                    if (times[i - 1].equals(resrvationTimeBean1.getAppoint_time().get(j))) {
                        inflate.setTag(Integer.parseInt(resrvationTimeBean1.getUid().get(j)));
                        ShowReservationState(textTime, textTop, Integer.parseInt(resrvationTimeBean1.getStatus().get(j)));
                    }
                }
            }
            // With no bookings for the day, flags is emptied, so the click listener applies no
            // per-user block.
            if (resrvationTimeBean1.getAppoint_time().isEmpty()) {
                flags.clear();
            } else {
                for (int j = 0; j < resrvationTimeBean1.getAppoint_time().size(); j++) {
                    if (times[i]
                            .equals(resrvationTimeBean1.getAppoint_time().get(j))) {
                        // A booking starts here, so the cell gets its uid. The previous cell, if
                        // visible and still free, gets the uid too, so a new session starting
                        // there, which would overlap this booking, is refused as occupied.
                        flag = Integer.parseInt(resrvationTimeBean1.getUid().get(j));
                        Log.i("uid>>>", uid + "time[i]==" + times[i] + "--flag==" + flag + "--appointime==flag=" + flag);
                        inflate.setTag(flag);
                        if (i != 0) {
                            View previous = viewGroup.getChildAt(i - 1 - ((AdapterView<?>) viewGroup).getFirstVisiblePosition());
                            if (previous != null && (Integer) previous.getTag() == -1) {
                                previous.setTag(flag);
                            }
                        }
                        // Recorded so the click listener can tell that the current user already
                        // has a booking on this day.
                        flags.add(flag);
                        statu = Integer.parseInt(resrvationTimeBean1.getStatus().get(j));
                        ShowReservationState(textTime, textTop, statu);
                    }
                }
            }
            // Highlights the pending selection one cell per call. After the first cell, position
            // moves to the second; after the second, viewList and position are reset. For example,
            // with viewList [5, 6], getView(5) sets position to 6 and getView(6) clears both,
            // which expects cell 5 to be drawn before cell 6.
            if (position == i) {
                inflate.setBackgroundResource(R.drawable.classtimeselsected);
                textTime.setTextColor(Color.parseColor("#A9C325"));
                if (position == viewList.get(1)) {
                    viewList.clear();
                    position = -1;
                } else {
                    position = position + 1;
                }
            }
            return inflate;
        }

    }
}
