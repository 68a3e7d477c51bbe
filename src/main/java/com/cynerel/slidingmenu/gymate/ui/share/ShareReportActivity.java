/*
 * Builds a shareable body-measurement report from one measurement record and shows it as a user
 * header, an overall score ring and a list of graded indicator rows. `onCreate` binds the views
 * and then runs `initData`, which reads the record from the launching Intent and the user's
 * gender, height and age from the "setting" preferences. It then passes the record to
 * `calculateDatas`, which refills the list shared with the adapter. Picking another record in the
 * calendar screen returns through `onActivityResult`, which recomputes the score ring and the
 * rows. Each share button captures the scroll view as an image and hands its path to the one-key
 * share dialog for a single platform.
 */
package com.cynerel.slidingmenu.gymate.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.bean.ShareIndexBean;
import com.cynerel.slidingmenu.gymate.ui.calendar.CalendarActivity;
import com.cynerel.slidingmenu.gymate.ui.calendar.CalendarIndexBean;
import com.cynerel.slidingmenu.gymate.utils.CommonUtils;
import com.cynerel.slidingmenu.gymate.utils.DateFormatUtil;
import com.cynerel.slidingmenu.gymate.utils.ScreenShot;
import com.cynerel.slidingmenu.gymate.view.GlideCircleTransform;
import com.cynerel.slidingmenu.gymate.view.ListViewForScrollView;
import com.cynerel.slidingmenu.gymate.view.RoundProgressBar1;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 功能: 体测报告
 */

public class ShareReportActivity extends Activity implements View.OnClickListener {

    /**
     * Screen widgets, all bound in `initView`; every method below assumes `initView` has already
     * run.
     */
    private FrameLayout flShare;
    private ImageButton ivBack;
    private ImageView ivHead;
    private TextView tvName;
    private TextView tvTime;
    private ImageView ivCalendar;
    private RoundProgressBar1 roundProgressBar01Id;
    private ListViewForScrollView lvIndex;
    private ImageView ivMoments;
    private ImageView ivWechat;
    private ImageView ivWeibo;
    private ImageView ivQq;
    private ScrollView scrollView;

    /**
     * Backing list owned by the activity and handed to the adapter once; `calculateDatas` clears
     * and refills this same instance, so the adapter sees new rows after `notifyDataSetChanged`.
     */
    private ArrayList<ShareIndexBean> datas = new ArrayList<>();
    private ShareIndexAdapter indexAdapter;
    /**
     * Display mode read from the "type" Intent extra (-1 if absent) and passed unchanged to the
     * adapter.
     */
    private int type;
    /**
     * Initial score ring value from the "score" Intent extra; later records get their score from
     * `getBodyScore` instead.
     */
    private int score;
    private CalendarIndexBean calendarIndexBean;

    /**
     * Request code for the calendar screen; `onActivityResult` only reacts to this code.
     */
    private static final int REQUEST_CODE = 10085;
    /**
     * Kept as strings from preferences and parsed at each use. Gender "0" selects the first set of
     * thresholds throughout. All three must be set before `calculateDatas` or `getBodyScore` runs.
     */
    String gender, height, age;
    /**
     * Unit suffix appended to every mass value shown in the rows.
     */
    String weight_unit = "kg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_report);
        // Views must be bound before `initData`, because it writes to the text views, the progress
        // ring and the list.
        initView();
        initData();
    }

    private void initView() {
        flShare = (FrameLayout) findViewById(R.id.fl_share);
        ivBack = (ImageButton) findViewById(R.id.iv_back);
        ivHead = (ImageView) findViewById(R.id.iv_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        ivCalendar = (ImageView) findViewById(R.id.iv_calendar);
        roundProgressBar01Id = (RoundProgressBar1) findViewById(R.id.roundProgressBar01_id);
        lvIndex = (ListViewForScrollView) findViewById(R.id.lv_index);
        ivMoments = (ImageView) findViewById(R.id.iv_moments);
        ivWechat = (ImageView) findViewById(R.id.iv_wechat);
        ivWeibo = (ImageView) findViewById(R.id.iv_weibo);
        ivQq = (ImageView) findViewById(R.id.iv_qq);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        ivBack.setOnClickListener(this);
        ivMoments.setOnClickListener(this);
        ivWechat.setOnClickListener(this);
        ivWeibo.setOnClickListener(this);
        ivQq.setOnClickListener(this);
        // Opens the calendar with action 1 and waits for a result, so that a chosen record comes
        // back through `onActivityResult`.
        ivCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShareReportActivity.this, CalendarActivity.class);
                intent.putExtra("action", 1);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Rebuilds `datas` as one row per indicator. Each row holds a label, the formatted value with
     * its unit, a level 0, 1 or 2 (below, within or above the range) and the matching fraction
     * from `valuatePercent`. The row order here is the order shown in the list. There are 13 rows,
     * plus a 14th when subcutaneous fat is present.
     */
    private void calculateDatas(CalendarIndexBean calendarIndexBean) {
        // Cleared first so that a refresh replaces the rows instead of appending a second set.
        datas.clear();

        float weight = Float.valueOf(calendarIndexBean.getWeight());
        String iv_wechat = CommonUtils.handleFloat(weight) + weight_unit;
        double value = 0;


        // Reference weight comes from height minus 80, scaled by 0.7 for gender 0 and 0.6
        // otherwise. Example: gender 0, height 175 gives 0.7 × 95 = 66.5.
        if (Integer.valueOf(gender) == 0) {
            value = 0.7 * ((double) Float.valueOf(height) - 80);
        } else {
            value = 0.6 * ((double) Float.valueOf(height) - 80);
        }
        int wight_percent = 0;


        // Bands are relative to the reference weight. With 66.5, weight up to 59.85 is level 0,
        // above 59.85 through 73.15 is level 1, and anything above 73.15 is level 2.
        if (weight < value * 0.8) {
            wight_percent = 0;

        } else if (weight >= (value * 0.8) && weight <= (value * 0.9)) {
            wight_percent = 0;

        } else if (weight > (value * 0.9) && weight <= (value * 1.1)) {
            wight_percent = 1;

        } else if (weight > (value * 1.1) && weight <= (value * 1.2) || weight > (value * 1.2)) {
            wight_percent = 2;

        }
        float percent = valuatePercent(wight_percent);
        datas.add(new ShareIndexBean("体重", iv_wechat, wight_percent, percent));
        //体重结束

        //BMI 开始

        float bmis = Float.valueOf(calendarIndexBean.getBmi());
        String bmi = CommonUtils.handleFloat(bmis);

        int bmi_percent = 0;
        // Fixed BMI cut-offs: under 18.5 is level 0, 18.5 up to but not including 24 is level 1,
        // and 24 or more is level 2.
        if (bmis < 18.5) {
            bmi_percent = 0;
        } else if (bmis >= 18.5 && bmis < 24) {
            bmi_percent = 1;

        } else {
            bmi_percent = 2;

        }
        percent = valuatePercent(bmi_percent);
        datas.add(new ShareIndexBean("BMI", bmi, bmi_percent, percent));
        //BMI 结束
        //体脂率开始


        String fat = CommonUtils.handleFloat(Float.valueOf(calendarIndexBean.getFat())) + "%";
        float tizhi = Float.valueOf(calendarIndexBean.getFat());
        int fat_percent = 0;
        // Body-fat percent thresholds depend on both gender and whether age is at least 30.
        // Example: gender 0, age 25, fat 18 gives level 1, since it is in [10, 21).
        if (gender.equals("0")) {
            if (Integer.valueOf(age) >= 30) {
                if (tizhi < 11) {
                    fat_percent = 0;
                } else if (tizhi >= 11 && tizhi < 22) {
                    fat_percent = 1;
                } else {
                    fat_percent = 2;
                }
            } else {
                if (tizhi < 10) {
                    fat_percent = 0;
                } else if (tizhi >= 10 && tizhi < 21) {
                    fat_percent = 1;
                } else {
                    fat_percent = 2;
                }
            }
        } else {
            if (Integer.valueOf(age) >= 30) {
                if (tizhi < 19) {
                    fat_percent = 0;
                } else if (tizhi >= 19 && tizhi < 27) {
                    fat_percent = 1;
                } else {
                    fat_percent = 2;
                }
            } else {
                if (tizhi < 16) {
                    fat_percent = 0;
                } else if (tizhi >= 16 && tizhi < 24) {
                    fat_percent = 1;
                } else {
                    fat_percent = 2;
                }
            }
        }
        percent = valuatePercent(fat_percent);
        datas.add(new ShareIndexBean("体脂率", fat, fat_percent, percent));

        //体脂率结束

        //脂肪量开始

        float zhifangs = Float.valueOf(calendarIndexBean.getFat());
        // Fat mass in the same unit as weight, computed as fat percent × weight / 100. Example:
        // 20% of 70 gives 14.0, which is level 2 because it is not below 12.4.
        double data = (zhifangs * weight) / 100;
        String zhifang = CommonUtils.handleFloat((float) data) + weight_unit;
        int zhifang_percent = 0;
        if (data < 5.9) {
            zhifang_percent = 0;
        } else if (data >= 5.9 && data < 12.4) {
            zhifang_percent = 1;

        } else {
            zhifang_percent = 2;
        }
        percent = valuatePercent(zhifang_percent);
        datas.add(new ShareIndexBean("脂肪量", zhifang, zhifang_percent, percent));
        //脂肪量结束

        //肌肉率开始
        float liroul = Float.valueOf(calendarIndexBean.getMuscle());
        String muscle = CommonUtils.handleFloat(Float.valueOf(calendarIndexBean.getMuscle())) + "%";

        int rou_percent = 0;

        // Muscle percent bands by gender: gender 0 uses 40 and 60, the other uses 30 and 50. A
        // value at the upper bound (for example 60) is level 2.
        if (gender.equals("0")) {
            if (!(liroul < 40)) {
                if (liroul < 60 && liroul >= 40) {
                    rou_percent = 1;
                } else {
                    rou_percent = 2;
                }
            } else {
                rou_percent = 0;
            }
        } else {
            if (!(liroul < 30)) {
                if (liroul < 50 && liroul >= 30) {
                    rou_percent = 1;
                } else {
                    rou_percent = 2;
                }
            } else {
                rou_percent = 0;
            }

        }
        percent = valuatePercent(rou_percent);
        datas.add(new ShareIndexBean("肌肉率", muscle, rou_percent, percent));
        //肌肉率结束

        //肌肉量开始

        float zhe = Float.valueOf(calendarIndexBean.getMuscle());
        // Muscle mass is muscle percent × weight / 100. It is graded on fixed bounds 23.6 and
        // 35.4, both inclusive in level 1.
        float rouliang = (zhe * weight) / 100;
        String ji = CommonUtils.handleFloat(rouliang) + weight_unit;

        int roul_percent = 0;

        if (rouliang < 23.6) {
            roul_percent = 0;

        } else if (rouliang >= 23.6 && rouliang <= 35.4) {
            roul_percent = 1;

        } else {
            roul_percent = 2;
        }
        percent = valuatePercent(roul_percent);
        datas.add(new ShareIndexBean("肌肉量", ji, roul_percent, percent));
        //肌肉量结束
        //蛋白率开始
        float danbairate = Float.valueOf(calendarIndexBean.getProtein());
        String danbai = CommonUtils.handleFloat(danbairate) + "%";
        int danbai_percent = 0;
        // Protein percent bands by gender are inclusive at both ends: 16–18 for gender 0 and 14–16
        // otherwise. Example: 18.0 is level 1 and 18.1 is level 2.
        if (gender.equals("0")) {

            if (!(danbairate < 16)) {
                if (danbairate >= 16 && danbairate <= 18) {
                    danbai_percent = 1;
                } else {
                    danbai_percent = 2;
                }
            } else {
                danbai_percent = 0;
            }
        } else {
            if (!(danbairate < 14)) {
                if (danbairate >= 14 && danbairate <= 16) {
                    danbai_percent = 1;
                } else {
                    danbai_percent = 2;
                }
            } else {
                danbai_percent = 0;
            }

        }
        percent = valuatePercent(danbai_percent);
        datas.add(new ShareIndexBean("蛋白率", danbai, danbai_percent, percent));

        //蛋白率结束
        //蛋白量开始
        float protein = Float.valueOf(calendarIndexBean.getProtein());
        // Protein mass is protein percent × weight / 100, graded level 1 in the inclusive range
        // 9.4–10.6.
        float danbairiang = (protein * weight) / 100;
        String danbairg = CommonUtils.handleFloat(danbairiang) + weight_unit;

        int danbai_percents = 0;
        if (danbairiang < 9.4) {
            danbai_percents = 0;

        } else if (danbairiang >= 9.4 && danbairiang <= 10.6) {
            danbai_percents = 1;

        } else {
            danbai_percents = 2;
        }
        percent = valuatePercent(danbai_percents);
        datas.add(new ShareIndexBean("蛋白量", danbairg, danbai_percents, percent));

        //蛋白量结束
        //身体年龄开始

        float bodyage = Float.valueOf(calendarIndexBean.getBodyage());
        // Body age is shown truncated to an integer, but the comparison below uses the unrounded
        // float.
        String pid = String.valueOf((int) bodyage);
        int taniah_percent = 0;

        // Compares real age with body age. A body age younger than the real age is level 0, an
        // equal one is level 1, and an older one is level 2. Example: age 30 with body age 28
        // gives level 0.
        if (Float.valueOf(age) > bodyage) {
            taniah_percent = 0;

        } else if (Float.valueOf(age) == bodyage) {
            taniah_percent = 1;

        } else {
            taniah_percent = 2;
        }
        percent = valuatePercent(taniah_percent);
        datas.add(new ShareIndexBean("身体年龄", pid, taniah_percent, percent));

        //身体年龄结束

        //骨量开始


        float gull = Float.valueOf(calendarIndexBean.getBone());

        String guu = CommonUtils.handleFloat(gull) + weight_unit;
        // Starts from the body-age level. The weight bands below (for gender 0: under 60, 60–75,
        // 75 and over) then pick the bone-mass range and overwrite it.
        int gu_percent = taniah_percent;

        if (gender.equals("0")) {
            // For gender 0 and weight under 60, bone mass from 2.4 to 2.6 inclusive is level 1.
            // Heavier bands shift this window up to 2.8–3.0 and then 3.1–3.3.
            if (weight < 60) {

                if (gull < 2.4) {
                    gu_percent = 0;
                } else if (gull >= 2.4 && gull <= 2.6) {
                    gu_percent = 1;
                } else {
                    gu_percent = 2;
                }
            }
            if (weight >= 60 && weight < 75) {

                if (gull < 2.8) {
                    gu_percent = 0;
                } else if (gull >= 2.8 && gull <= 3.0) {
                    gu_percent = 1;
                } else {
                    gu_percent = 2;
                }
            }
            if (weight >= 75) {

                if (!(gull < 3.1)) {
                    if (gull >= 3.1 && gull <= 3.3) {
                        gu_percent = 1;
                    } else {
                        gu_percent = 2;
                    }
                } else {
                    gu_percent = 0;
                }
            }


        } else {
            // The other gender uses weight bands at 45 and 60, with windows 1.7–1.9, 2.1–2.3 and
            // 2.4–2.6.
            if (weight < 45) {

                if (gull < 1.7) {
                    gu_percent = 0;
                } else if (gull >= 1.7 && gull <= 1.9) {
                    gu_percent = 1;
                } else {
                    gu_percent = 2;
                }
            }
            if (weight >= 45 && weight < 60) {

                if (gull < 2.1) {
                    gu_percent = 0;
                } else if (gull >= 2.1 && gull <= 2.3) {
                    gu_percent = 1;
                } else {
                    gu_percent = 2;
                }
            }
            if (weight >= 60) {

                if (!(gull < 2.4)) {
                    if (gull >= 2.4 && gull <= 2.6) {
                        gu_percent = 1;
                    } else {
                        gu_percent = 2;
                    }
                } else {
                    gu_percent = 0;
                }
            }


        }
        percent = valuatePercent(gu_percent);
        datas.add(new ShareIndexBean("骨量", guu, gu_percent, percent));
        //骨量结束
        //基础代谢开始
        float jichu = Float.valueOf(calendarIndexBean.getBmr());
        String dai = CommonUtils.handleFloat(jichu);

        // 年龄不在任何区间时沿用骨量的结果
        int dai_percent = gu_percent;
        // Basal metabolic rate is graded against a linear function of weight chosen by gender and
        // age band, and it has only two outcomes. A value at or above the threshold is level 1,
        // and a value below it is level 0. Example: gender 0, age 25, weight 70 gives 15.3 × 70 +
        // 679 = 1750, so a rate of 1600 is level 0.
        if (gender.equals("0")) {

            if (Float.valueOf(age) <= 2) {

                if (!(jichu < 60.9 * weight - 54)) {
                    dai_percent = 1;
                } else {
                    dai_percent = 0;
                }
            } else if (Float.valueOf(age) >= 3 && Float.valueOf(age) <= 9) {

                if (!(jichu < 22.7 * weight + 495)) {
                    dai_percent = 1;
                } else {
                    dai_percent = 0;
                }
            } else if (Float.valueOf(age) >= 10 && Float.valueOf(age) <= 17) {

                if (!(jichu < 17.5 * weight + 651)) {
                    dai_percent = 1;
                } else {
                    dai_percent = 0;
                }
            } else if (Float.valueOf(age) >= 18 && Float.valueOf(age) <= 29) {

                if (!(jichu < 15.3 * weight + 679)) {
                    dai_percent = 1;
                } else {
                    dai_percent = 0;
                }
            } else if (Float.valueOf(age) >= 30) {

                if (!(jichu < 11.6 * weight + 879)) {
                    dai_percent = 1;
                } else {
                    dai_percent = 0;
                }
            }

        } else {
            if (Float.valueOf(age) <= 2) {

                if (!(jichu < 61 * weight - 51)) {
                    dai_percent = 1;
                } else {
                    dai_percent = 0;
                }
            } else if (Float.valueOf(age) >= 3 && Float.valueOf(age) <= 9) {

                if (!(jichu < 22.5 * weight + 499)) {
                    dai_percent = 1;
                } else {
                    dai_percent = 0;
                }
            } else if (Float.valueOf(age) >= 10 && Float.valueOf(age) <= 17) {

                if (!(jichu < 12.2 * weight + 746)) {
                    dai_percent = 1;
                } else {
                    dai_percent = 0;
                }
            } else if (Float.valueOf(age) >= 18 && Float.valueOf(age) <= 29) {

                if (!(jichu < 14.7 * weight + 496)) {
                    dai_percent = 1;
                } else {
                    dai_percent = 0;
                }
            } else if (Float.valueOf(age) >= 30) {

                if (!(jichu < 8.7 * weight + 820)) {
                    dai_percent = 1;
                } else {
                    dai_percent = 0;
                }
            }
        }
        percent = valuatePercent(dai_percent);
        datas.add(new ShareIndexBean("基础代谢", dai, dai_percent, percent));
        //基础代谢结束
        //水分开始

        float shui = Float.valueOf(calendarIndexBean.getWater());
        String shuifen = CommonUtils.handleFloat(shui) + "%";

        int shui_percent = 0;

        // Water percent bands by gender: 55–65 for gender 0 and 45–60 otherwise. The lower bound
        // is inclusive and the upper bound exclusive.
        if (gender.equals("0")) {
            if (!(shui < 55)) {
                if (shui >= 55 && shui < 65) {
                    shui_percent = 1;
                } else {
                    shui_percent = 2;
                }
            } else {
                shui_percent = 0;
            }
        } else {
            if (!(shui < 45)) {
                if (shui >= 45 && shui < 60) {
                    shui_percent = 1;
                } else {
                    shui_percent = 2;
                }
            } else {
                shui_percent = 0;
            }
        }
        percent = valuatePercent(shui_percent);
        datas.add(new ShareIndexBean("水分", shuifen, shui_percent, percent));
        //水分结束
        //内脏脂肪开始
        String nei = CommonUtils.handleFloat(Float.valueOf(calendarIndexBean.getVisceralfat()));
        float neizang = Float.valueOf(calendarIndexBean.getVisceralfat());
        int neizang_percent = 0;
        // Visceral fat is graded on fixed bounds: under 9 is level 0, 9 up to but not including 14
        // is level 1, and 14 or more is level 2.
        if (neizang < 9) {
            neizang_percent = 0;

        } else if (neizang >= 9 && neizang < 14) {
            neizang_percent = 1;

        } else {
            neizang_percent = 2;
        }
        percent = valuatePercent(neizang_percent);
        datas.add(new ShareIndexBean("内脏脂肪", nei, neizang_percent, percent));
        //内脏脂肪结束

        // 皮下脂肪
        if (!(TextUtils.isEmpty(calendarIndexBean.getUnderfat())) && Float.valueOf(calendarIndexBean.getUnderfat()) != 0) {
            // This row is added only when the record has a non-empty, non-zero subcutaneous fat
            // value, so the list length varies between records.
            float pi = Float.valueOf(calendarIndexBean.getUnderfat());
            String pixia = CommonUtils.handleFloat(pi) + weight_unit;
            int pi_percent = 0;
            if (gender.equals("0")) {
                if (!(pi < 7)) {
                    if (pi >= 7 && pi < 15) {
                        pi_percent = 1;
                    } else {
                        pi_percent = 2;
                    }
                } else {
                    pi_percent = 0;
                }
            } else {
                if (!(pi < 11)) {
                    if (pi >= 11 && pi < 17) {
                        pi_percent = 1;
                    } else {
                        pi_percent = 2;
                    }
                } else {
                    pi_percent = 0;
                }
            }
            percent = valuatePercent(pi_percent);
            datas.add(new ShareIndexBean("皮下脂肪", pixia, pi_percent, percent));
        }


    }


    private void initData() {
        // The adapter is attached before the rows are computed. The final `notifyDataSetChanged`
        // below makes the filled list appear.
        type = getIntent().getIntExtra("type", -1);
        indexAdapter = new ShareIndexAdapter(this, datas, type);
        lvIndex.setAdapter(indexAdapter);

        // Expects the "data" extra to be a serialized list of records and always displays its
        // first element.
        calendarIndexBean = ((ArrayList<CalendarIndexBean>) getIntent().getSerializableExtra("data")).get(0);
        tvTime.setText(DateFormatUtil.transformDateFormat(calendarIndexBean.getUpdatetime()));

        // Profile values come from the "setting" preferences, each defaulting to "0". A missing
        // gender is therefore treated as gender 0, and a missing height gives a reference weight
        // of 0.7 × (0 − 80).
        SharedPreferences setting = getSharedPreferences("setting", 0);
        gender = setting.getString("parentgender", "0");
        height = setting.getString("parentheight", "0");
        age = setting.getString("parentage", "0");
        score = getIntent().getIntExtra("score", -1);

        String parentphoto = setting.getString("parentphoto", "0");
        if (TextUtils.isEmpty(parentphoto)) {
            parentphoto = "aaa";
        }
        // Loads the avatar cropped to a circle, showing the default head drawable while loading
        // and on error.
        Glide.with(this).load(parentphoto).transform(new GlideCircleTransform(this)).error(R.drawable.defaulthead).placeholder(R.drawable.defaulthead).into(ivHead);
        String parentnickname = setting.getString("parentnickname", "0");

        tvName.setText(parentnickname);

        // The first score shown is the one passed by the caller, not one computed here.
        roundProgressBar01Id.setProgress(score);

        // Must run after gender, height and age are read above, because every threshold in it
        // depends on them.
        calculateDatas(calendarIndexBean);
        indexAdapter.notifyDataSetChanged();
    }


    /**
     * 刷新数据
     */
    private void refreshData(CalendarIndexBean data) {
        // Used for records returned from the calendar. Unlike `initData`, it recomputes the score
        // ring from the record itself before rebuilding the rows.
        tvTime.setText(DateFormatUtil.transformDateFormat(data.getUpdatetime()));
        getBodyScore(data);
        calculateDatas(data);
        indexAdapter.notifyDataSetChanged();
    }

    /**
     * 一键分享
     */
    public void voidshowShare(String imagePath, String tipeName) {
        // Configures the share dialog with fixed text and title, the captured image path and a
        // single target platform, so the dialog goes straight to that platform.
        OnekeyShare oks = new OnekeyShare();
        oks.setText("悦动体侧分享");

        oks.setTitle("悦动");
//设置编辑页面图片的本地路径。调用此方法分享时在新浪微博发送分享会发送图文消息，在其他平台则发送图片，并结合shareParamsMap的Text参数构成一条微博或是QQ空间图文混排的数据
        oks.setImagePath(imagePath);//确保SDcard下面存在此张图片
        oks.setPlatform(tipeName);
        //进入平台编辑页面
        oks.show(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked. Any return that carries a "data" extra with a record
        // refreshes the screen.
        switch (requestCode) {
            case REQUEST_CODE:
                if (data == null) {
                    return;
                }

                Bundle bundle = data.getExtras();

                if (bundle == null) {
                    return;
                }
                CalendarIndexBean data1 = (CalendarIndexBean) bundle.getSerializable("data");
                refreshData(data1);
                break;
        }
    }

    /**
     * Computes a 0–100 score and writes it to the ring. With both fat and muscle text present, it
     * is a weighted sum: 30% BMI score, 40% fat score and 30% muscle score. Otherwise the BMI
     * score alone is used.
     */
    private void getBodyScore(CalendarIndexBean calendarIndexBean) {
        String bmi = calendarIndexBean.getBmi();


        Double sixthScore = 0.0;

        Double bmiValdouble = 0.0;
        bmiValdouble = Double.valueOf(bmi);


        float fat = Float.valueOf(calendarIndexBean.getFat());
        float muscle = Float.valueOf(calendarIndexBean.getMuscle());


        Integer integer = Integer.valueOf(gender);

        boolean body = TextUtils.isEmpty(calendarIndexBean.getFat()) || TextUtils.isEmpty(calendarIndexBean.getMuscle());

        if (body) {
            // The BMI score is 100 inside [21.6, 22.2] and falls off proportionally outside it.
            // Example: BMI 24 gives 22.2 / 24 × 100 = 92.5, and BMI 20 gives 20 / 21.6 × 100 ≈
            // 92.6.
            if (bmiValdouble >= 21.6 && bmiValdouble <= 22.2) {
                sixthScore = 100d;
            } else if (bmiValdouble > 22.2) {
                sixthScore = 22.2 / bmiValdouble * 100;
            } else {
                sixthScore = bmiValdouble / 21.6 * 100;
            }
        } else {
            Double bmiScore = 0d;
            Double fatScore = 0d;
            Double hlScore = 0d;

            if (bmiValdouble >= 21.6 && bmiValdouble <= 22.2) {
                bmiScore = 100d;
            } else if (bmiValdouble > 22.2) {
                bmiScore = 22.2f / bmiValdouble * 100;
            } else {
                bmiScore = bmiValdouble / 21.6 * 100;
            }

// 设置 步骤4:标准值时
            if (gender.equals("0")) {
                //男生
                if (Integer.valueOf(age) >= 30) {
                    //30岁以上
                    if (fat < 11) {
                        // Fat scores use the same gender and age-30 split as the report rows.
                        // Anything below the upper normal bound scores 100, the next band scores
                        // 90, and the rest score 80.
                        fatScore = 100d;
                    } else if (fat >= 11 && fat < 22) {
                        fatScore = 100d;
                    } else if (fat >= 22 && fat < 27) {
                        fatScore = 90d;
                    } else {
                        fatScore = 80d;
                    }
                } else {
                    if (fat < 10) {
                        fatScore = 100d;
                    } else if (fat >= 10 && fat < 21) {
                        fatScore = 100d;
                    } else if (fat >= 21 && fat < 26) {
                        fatScore = 90d;
                    } else {
                        fatScore = 80d;
                    }
                }
            } else {
                if (Integer.valueOf(age) >= 30) {
                    if (fat < 19) {
                        fatScore = 100d;
                    } else if (fat >= 19 && fat < 27) {
                        fatScore = 100d;
                    } else if (fat >= 27 && fat < 30) {
                        fatScore = 90d;
                    } else {
                        fatScore = 80d;
                    }
                } else {
                    if (fat < 16) {
                        fatScore = 100d;
                    } else if (fat >= 16 && fat < 24) {
                        fatScore = 100d;
                    } else if (fat >= 24 && fat < 30) {
                        fatScore = 90d;
                    } else {
                        fatScore = 80d;
                    }
                }
            }


// 设置 步骤5:标准值时
            if (gender.equals("0")) {

                // The muscle score only penalizes low values: 90 below 40 (gender 0) or 30
                // (otherwise), and 100 at or above.
                if (muscle < 40) {
                    hlScore = 90d;
                } else {
                    hlScore = 100d;
                }

            } else {
                if (muscle < 30) {
                    hlScore = 90d;
                } else {
                    hlScore = 100d;
                }

            }
// 计算
            sixthScore = bmiScore * 0.3f + fatScore * 0.4f + hlScore * 0.3f;


        }

        // Rounds half up to a whole number. Example: BMI 24, fat 18 (gender 0, age 25) and muscle
        // 45 give 0.3 × 92.5 + 0.4 × 100 + 0.3 × 100 = 97.75, which shows as 98.
        BigDecimal bigDecimal = new BigDecimal(sixthScore);

        bigDecimal = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
        roundProgressBar01Id.setProgress(bigDecimal.intValue());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_moments:
                // Captures the whole scroll view to an image file. Sharing starts only in the
                // success callback, so it waits for the file path; on failure nothing happens.
                ScreenShot.getBitmapByView(scrollView, new ScreenShot.OnShotReslutCallBack() {
                    @Override
                    public void onSuccess(String path) {
                        voidshowShare(path, WechatMoments.NAME);
                    }

                    @Override
                    public void onFailed() {

                    }
                });
                break;
            case R.id.iv_wechat:
                // Same capture-then-share flow, targeting the WeChat friends platform.
                ScreenShot.getBitmapByView(scrollView, new ScreenShot.OnShotReslutCallBack() {
                    @Override
                    public void onSuccess(String path) {
                        voidshowShare(path, Wechat.NAME);
                    }

                    @Override
                    public void onFailed() {

                    }
                });
                break;
            case R.id.iv_weibo:
                // Same capture-then-share flow, targeting Sina Weibo.
                ScreenShot.getBitmapByView(scrollView, new ScreenShot.OnShotReslutCallBack() {
                    @Override
                    public void onSuccess(String path) {
                        voidshowShare(path, SinaWeibo.NAME);
                    }

                    @Override
                    public void onFailed() {

                    }
                });
                break;
            case R.id.iv_qq:
                // Same capture-then-share flow, targeting QQ.
                ScreenShot.getBitmapByView(scrollView, new ScreenShot.OnShotReslutCallBack() {
                    @Override
                    public void onSuccess(String path) {
                        voidshowShare(path, QQ.NAME);
                    }

                    @Override
                    public void onFailed() {

                    }
                });
                break;
        }
    }

    //根据值域判断
    private float valuatePercent(int levelResult) {
        // Maps a level to the fraction stored in each row: 0 gives 0.6, 1 gives 0.8, and any other
        // value, including 2, gives 1.0.
        float percent;
        if (levelResult == 0) {
            percent = 0.6f;
        } else if (levelResult == 1) {
            percent = 0.8f;
        } else {
            percent = 1f;
        }
        return percent;
    }
}
