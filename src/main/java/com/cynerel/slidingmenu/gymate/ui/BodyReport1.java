/*
 * Shows a body-measurement report and fills its weight, body-composition and girth panels from one
 * of two sources: a HistoryBean carried by the launching intent, or a JSON record fetched by user
 * id. A second request supplies the history points for the weight line chart. Display units come
 * from shared preferences read in initView, so initView must run before either dealStateData
 * overload formats a value. The sport grid, the day radio group and the two minute tabs each set
 * one factor (recorkk, recorday, recortime), and every change calls showTvResult to recompute
 * tvresult. Tapping food tiles keeps a running sum in tipresult, and the share icon copies the
 * visible values into a separate layout, renders it to an image and offers it through a send
 * chooser.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.adapter.SportsGVAdapter;
import com.cynerel.slidingmenu.gymate.bean.BodyIndexBean;
import com.cynerel.slidingmenu.gymate.bean.HistoryBean;
import com.cynerel.slidingmenu.gymate.bean.SportsBean;
import com.cynerel.slidingmenu.gymate.bodyindex.Main2Activity;
import com.cynerel.slidingmenu.gymate.utils.CreatePic;
import com.cynerel.slidingmenu.gymate.view.HorizontalListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

/**
 * The activity is also the click listener for the two minute tabs and the sixteen food tiles;
 * onClick dispatches on the view id and forwards food taps to selectfoods.
 */
public class BodyReport1 extends Activity implements View.OnClickListener {

    /**
     * Latest food total. selectfoods writes it just before putting it back as the single element
     * of tipresult, so it always matches what tvshowtipskk shows.
     */
    int total = 0;
    /**
     * 体质指数
     */
    private TextView bodyscore_tv;
    /**
     * Previous weight from preferences, converted to the display unit and rounded to one decimal.
     * Only the JSON overload of dealStateData sets it, and it is the baseline that the new weight
     * is compared against.
     */
    private double comarewei = 0;
    /**
     * Same role as comarewei, but set by the HistoryBean overload of dealStateData.
     */
    private double comarewei1 = 0;
    // 测量结果
    private ImageView ivresult;
    private TextView tvresult, tvtime1, tvtime2;
    // 运动的时间
    private RadioGroup rg1;
    private RadioButton rb1, rb2, rb3, rb4, rb5, rb6, rb7;
    /**
     * initView appends to lllist and llidList in the same order, so index i of each refers to the
     * same food tile; tvlist holds the matching calorie text views in that order.
     */
    List<LinearLayout> lllist = new ArrayList<>();
    List<TextView> tvlist = new ArrayList<>();
    List<Integer> llidList = new ArrayList<>();
    /**
     * 身体指数
     */
    private ImageView weight_state_iv, bone_state_iv, bmi_state_iv,
            bmr_state_iv, fat_state_iv, bodyage_state_iv, muscle_state_iv,
            protein_state_iv, water_state_iv, visceralfat_state_iv;
    private TextView shoulder_number_tv, bicep_number_tv, chest_number_tv,
            thigh_number_tv, hip_number_tv, calf_number_tv, waist_number_tv,
            weightnumber_tv, bonenumber_tv, bmi_number_tv, bmr_number_tv,
            fat_number_tv, bodyage_number_tv, muscle_number_tv,
            protein_number_tv, water_number_tv, visceralfat_number_tv,
            tvbmiresult, tvweightresult;
    private HistoryBean historyBean;
    private LinearLayout jiepin_ll;
    private TextView tvshowtipskk;
    private LinearLayout llrice, llnoodle, llgrule, llped, llege, llham,
            llpork, llchicken, llcabbage, llcuke, llapple, llbanana,
            llsorftdrink, llbeer, llmilk, llicecream;
    /**
     * Holds at most one element, the current sum of the selected food values. It is empty only
     * before the first food tap, because deselecting every food leaves a total of 0 in place
     * rather than emptying the list.
     */
    List<Integer> tipresult = new ArrayList<>();
    /**
     * Layout ids of the food tiles that are currently selected. An id appears at most once,
     * because selectfoods removes it on the second tap.
     */
    List<Integer> recordidList = new ArrayList<>();
    private TextView tvricekk, tvnoodlekk, tvgrulekk, tvpedkk, tveggkk,
            tvhamkk, tvporkkk, tvchickenkk, tvcabbagekk, tvcukekk, tvapplekk,
            tvbananakk, tvsoftdrinkkk, tvbeerkk, tvmilkkk, tvicecreamkk;
    private TextView tvrice, tvnoodle, tvgrule, tvped, tvegg, tvham, tvpork,
            tvchicken, tvcabbage, tvcuke, tvapple, tvbanana, tvsoftdrink,
            tvbeer, tvmilk, tvicecream, tvboneunit;

    /**
     * Width of the day radio group, captured when rb1 becomes checked.
     */
    int rgweidth = 0;
    SportsGVAdapter adapter;
    //GridView
    private GridView gvsports;
    private HorizontalListView lvdays;
    /**
     * Holds three lists built in onCreate and aligned by index (icon, value, name), which
     * SportsGVAdapter renders into the grid.
     */
    private SportsBean sportsBean = new SportsBean();
    private List<Integer> iconid = new ArrayList<>();
    private List<String> sportName = new ArrayList<>();
    private List<Integer> kk = new ArrayList<>();
    //gridview添加选中状态的颜色
    private List<Integer> recordkk = new ArrayList<>();
    private List<String> recordname = new ArrayList<>();
    /**
     * Holds at most one grid position, the sport currently highlighted. Empty means no sport is
     * chosen, and in that case recorkk is 0.
     */
    private List<Integer> recordposition = new ArrayList<>();
    private List<Integer> lvposition = new ArrayList<>();
    /**
     * These three are the factors multiplied in showTvResult. Each stays 0 until its control is
     * chosen, so the result reads 0.00 until a sport, a day count and a minute tab are all
     * selected.
     */
    int recorkk = 0;
    int recorday = 0;
    int recortime = 0;
    int rgcheckid = -1;
    /**
     * Id of the highlighted minute tab, or -1 when neither tvtime1 nor tvtime2 is selected;
     * onClick uses it to turn a second tap into a deselect.
     */
    int timeckeckid = -1;
    /**
     * Assigned in onCreate before initView runs, because initView already reads unit labels
     * through it.
     */
    Resources r;
    /**
     * Previous weight string from the "setting" preferences, default "0". A value that parses to 0
     * switches the weight message to the wording that has no comparison.
     */
    String compareweight = "";
    private ImageView bodyreport_share;
    /**
     * View inflated by initsharedpick for sharing only; it is never attached to the window.
     */
    View shareview;
    /**
     * 选择的运动以及运动时间
     */
    int[] kks = new int[]{460, 293, 335, 251, 209, 293, 335, 335, 168, 251, 209, 168};
    /**
     * Normal grid backgrounds, restored when a sport is deselected.
     */
    int[] iconids = new int[]{R.drawable.fastrun, R.drawable.ride, R.drawable.slowrun, R.drawable.baseball, R.drawable.swim, R.drawable.tennis, R.drawable.football, R.drawable.power,
            R.drawable.fastwalk, R.drawable.climb, R.drawable.badminton, R.drawable.gym};
    /**
     * Highlighted backgrounds at the same indices as iconids, applied when a sport is selected.
     */
    int[] selecticonids = new int[]{R.drawable.fastrunselect, R.drawable.rideselect, R.drawable.slowrunselect, R.drawable.basebalselect, R.drawable.swimselect, R.drawable.tennisselect,
            R.drawable.footballselect, R.drawable.powerselect, R.drawable.fastwalkselect, R.drawable.climbselect, R.drawable.badmintoselect, R.drawable.gymselect};
    private TextView bodyreport_select_cm1, bodyreport_select_cm2, bodyreport_select_cm3, bodyreport_select_cm4, bodyreport_select_cm5,
            bodyreport_select_cm6, bodyreport_select_cm7,
            bodyreport_select_kg;
    private LineChart weight_line_chart;
    /**
     * Carries the incoming HistoryBean under the key "historybean" to Main2Activity when the
     * body-index panel is tapped.
     */
    Bundle bodybundle = new Bundle();
    /**
     * 体重单位
     */
    int unit_index;//体重单位
    /**
     * Length unit read from preferences: 0 cm, 1 inch. The JSON path converts girths when it is 1.
     */
    int unit_rule;//长度单位

    /**
     * Builds the screen in a fixed order. It binds the views and reads the units, then loads the
     * report from the intent bean or the network, then fills the sport grid, and last requests the
     * weight history for the chart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_body_report1);
        // Resources are fetched here because initView, called a few lines below, reads strings
        // through r.
        r = getResources();
        String[] sportss = r.getStringArray(R.array.sports);// 从列表中获取运动数据
        historyBean = new HistoryBean();
        SharedPreferences setting = getSharedPreferences("setting", MODE_PRIVATE);
        // Defaults are "0" for both values. A compareweight of "0" means no comparison message,
        // and a userid1 of "0" is treated as a visitor in the action "1" branch.
        compareweight = setting.getString("weight", "0");
        userid1 = setting.getString("userid3", "0");
        // Must run before dealStateData, which writes into the views bound here and reads
        // unit_index and unit_rule set here.
        initView();
        //点击返回
        findViewById(R.id.bodyreportBack_iv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Announces the exit with a broadcast whose action is "bodyreport" before
                // finishing, so any registered receiver can react to the report closing.
                Intent action = new Intent();
                action.setAction("bodyreport");
                sendBroadcast(action);
                BodyReport1.this.finish();
            }
        });
        //接收bean
        Intent intent = getIntent();
        // May be null when the caller passed no bean; the branches below then fetch the report
        // over the network instead.
        historyBean = (HistoryBean) intent
                .getSerializableExtra("historyBean");
        bodybundle.putSerializable("historybean", historyBean);
        // The launching intent must carry an "action" extra, because equals is called on it
        // directly. With "1", a real user id loads the passed bean or fetches the record; an id of
        // "0" or null switches to visitor mode. Any other action loads the passed bean or fetches
        // using the id stored in preferences.
        if (intent.getStringExtra("action").equals("1")) {
            userid1 = intent.getStringExtra("userid1");
            if (userid1 != null && !userid1.equals("0")) {
                if (historyBean != null) {
                    dealStateData(historyBean);
                } else {
                    asynchttpGetBodyState();
                }
            } else {
                // Visitor mode scores the BMI string passed as "visitorBmi", which must parse as a
                // double for getBodyScore.
                visitorBmi = intent.getStringExtra("visitorBmi");
                getBodyScore(visitorBmi);
                dealStateData(historyBean);
            }
        } else {
            if (historyBean != null) {
                dealStateData(historyBean);
            } else {
                asynchttpGetBodyState();
            }
        }
        /**
         * 选择运动
         */
        for (int i = 0; i < sportss.length; i++) {
            sportName.add(sportss[i]);
            kk.add(kks[i]);
            iconid.add(iconids[i]);
        }
        sportsBean.setIconid(iconid);
        sportsBean.setKk(kk);
        sportsBean.setSportName(sportName);
        // The adapter receives the grid itself as well as the bean with the three aligned lists.
        adapter = new SportsGVAdapter(BodyReport1.this, gvsports, sportsBean);
        gvsports.setAdapter(adapter);
        gvsports.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Selection logic lives in judgeGVsportsIsselected, which toggles highlights and
                // updates recorkk.
                judgeGVsportsIsselected(parent, position);
            }
        });

        // Runs after the branches above because they may replace userid1, which is sent as the
        // request's uid. Flag 0 is the only value that fills the chart lists.
        asynchttpGetBodyIndex(urlbodyday, 0);
    }

    /**
     * User id sent as "uid" in both requests. It starts from the preferences key userid3 and is
     * replaced by the intent's "userid1" when the action is "1".
     */
    String userid1;
    String visitorBmi;
    /**
     * Endpoint for the weight history that feeds the line chart.
     */
    String urlbodyday = MyApplication.url("http://203.0.113.10/mobile.example/public_html/gymate/gmbodyindexhistory.php");
    /**
     * X-axis labels for the chart, rebuilt on every successful history response; index i matches
     * index i of weight.
     */
    private List<String> date = new ArrayList<String>();
    /**
     * Chart values in the same order as date.
     */
    private List<Float> weight = new ArrayList<Float>();

    /**
     * Posts uid to the given endpoint. The flag is passed through untouched to dealBodyindexData,
     * which decides whether to fill the point lists.
     */
    private void asynchttpGetBodyIndex(String url, final int flag) {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", userid1);
        asyncHttpClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                // The raw body goes to dealBodyindexData, which parses it and redraws the chart.
                super.onSuccess(content);
                dealBodyindexData(content, flag);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // On failure only the superclass is called, so the chart keeps whatever it showed
                // before.
                super.onFailure(error, content);
            }
        });
    }

    /**
     * A "return" of "0" means data is present, "1" only logs that there is none, and any other
     * value does nothing. A JSONException on malformed content is printed and the chart stays as
     * it was.
     */
    private void dealBodyindexData(String content, int flag) {
        try {
            JSONObject json = new JSONObject(content);
            String result = json.getString("return");
            if (result.equals("0")) {
                Gson gson = new Gson();
                // Gson maps the whole response onto BodyIndexBean. For each weight entry, the loop
                // below also reads the updatetime entry at the same index, so the two lists must
                // be at least that long.
                BodyIndexBean bean = gson.fromJson(content,
                        BodyIndexBean.class);
                // Both lists are cleared so that a repeated response replaces the chart points
                // instead of appending to them.
                date.clear();
                weight.clear();
                // Only flag 0 fills the lists. With any other flag the chart is still drawn, but
                // with zero points.
                if (flag == 0) {
                    for (int i = 0; i < bean.getWeight().size(); i++) {
                        String dateStr = bean.getUpdatetime().get(i);
                        // Drops the first five characters of each timestamp to shorten the axis
                        // label. A string shorter than five characters throws
                        // StringIndexOutOfBoundsException, which the JSONException catch does not
                        // take.
                        String tempdate = dateStr.substring(5,
                                dateStr.length());
                        date.add(tempdate);
                        Log.i("date11",tempdate);
                        // Each weight string must parse as a float; NumberFormatException is not
                        // caught here.
                        weight.add(Float.valueOf(bean.getWeight().get(i)));
                    }
                }
                // Legend text is the localized weight label and the kg label joined by "/", for
                // example "Weight/kg".
                String chartlabel = getResources()
                        .getString(R.string.weight)
                        + "/"
                        + getResources().getString(R.string.kg);
                // The count comes from date, which has the same size as weight because both were
                // filled in the same loop.
                LineData bodyindexData = getLineData(date.size(), date,
                        weight, chartlabel);
                Log.i("date", date + "");
                // The background color comes from resources; showChart attaches the data and
                // applies all styling.
                showChart(weight_line_chart, bodyindexData, getResources()
                        .getColor(R.color.chartbg));
            } else if (result.equals("1")) {
                Log.i("MainActivity", "无数据");
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
    /**
     * Applies one fixed style to the chart and then attaches the data. It hides grid lines and the
     * right axis, puts the x-axis at the bottom, and enables touch, drag and pinch zoom.
     */
    private void showChart(LineChart lineChart, LineData lineData, int color) {
        lineChart.setNoDataTextDescription("");
        lineChart.getAxisLeft().setDrawGridLines(false);
        lineChart.getAxisRight().setDrawGridLines(false);
        lineChart.getXAxis().setDrawGridLines(false);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        lineChart.setDrawBorders(false);
        lineChart.getXAxis().setTextColor(
                getResources().getColor(R.color.textcolor1));
        // A text size of 1 makes the x-axis date labels barely visible; avoid-first-last clipping
        // keeps the end labels inside the view.
        lineChart.getXAxis().setTextSize(1.0f);
        lineChart.getXAxis().setAvoidFirstLastClipping(true);
        lineChart.getXAxis().setAxisLineWidth(1.0f);
        lineChart.getAxisLeft().setTextColor(
                getResources().getColor(R.color.textcolor1));
        lineChart.setDescription("");
        lineChart.setDrawGridBackground(true);
        // The alpha byte of 0xFFFFFF is zero, so the grid background enabled on the line above is
        // fully transparent and the chart background color shows through.
        lineChart.setGridBackgroundColor(0xFFFFFF);
        // 设置是否可以触摸
        lineChart.setTouchEnabled(true);
        // 是否可以拖拽
        lineChart.setDragEnabled(true);
        // 是否可以缩放
        lineChart.setScaleEnabled(true);
        // 线的缩放
        lineChart.setPinchZoom(true);
        lineChart.setBackgroundColor(color);
        // setData replaces any previous data, so repeated calls redraw the chart rather than
        // stacking series.
        lineChart.setData(lineData);
        Legend mLegend = lineChart.getLegend();
        mLegend.setForm(Legend.LegendForm.CIRCLE);
        mLegend.setFormSize(6f);
        mLegend.setTextColor(getResources().getColor(R.color.gray));
        // An X animation with zero duration.
        lineChart.animateX(0);
    }

    /**
     * Builds one line series. Point i uses weight.get(i) as its value and i as its x index, and
     * the labels list supplies the x-axis text. For example, weights [70.2, 69.8] give the points
     * (70.2, 0) and (69.8, 1), labelled date[0] and date[1]. count must not exceed the size of
     * either list.
     */
    private LineData getLineData(int count, List<String> date,
                                 List<Float> weight, String lablel) {
        ArrayList<Entry> yValue = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Entry entry = new Entry(weight.get(i).floatValue(), i);
            yValue.add(entry);
        }
        LineDataSet lineDataSet = new LineDataSet(yValue, lablel);
        lineDataSet.setValueTextColor(getResources().getColor(
                R.color.themecolor));
        lineDataSet.setLineWidth(1.75f);
        lineDataSet.setCircleSize(3f);
        lineDataSet.setColor(getResources().getColor(R.color.themecolor));
        lineDataSet.setCircleColor(getResources().getColor(R.color.themecolor));
        lineDataSet.setHighLightColor(Color.WHITE);
        // Highlighting is turned off, so the white highlight color set just above is never drawn.
        lineDataSet.setHighlightEnabled(false);
        // With fill disabled, the fill alpha and fill color on the next lines only take effect if
        // fill is turned on.
        lineDataSet.setDrawFilled(false);// 设置是否显示阴影
        lineDataSet.setFillAlpha(50);
        lineDataSet.setFillColor(getResources().getColor(R.color.themecolor));
        ArrayList<LineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(lineDataSet);
        // Uses the older chart API, where LineData takes the x labels list directly along with the
        // data sets.
        LineData lineData = new LineData(date, lineDataSets);
        return lineData;
    }

    /**
     * Fills every report panel from a HistoryBean without touching the network. The weight is
     * converted to the display unit and compared with the stored previous weight. Each metric's
     * value and state code go through show, and the girth strings are shown without converting
     * them by unit_rule.
     */
    private void dealStateData(HistoryBean bean) {
        /**
         * 体重
         */
        String weight = bean.getWeight();
        // An empty weight or the literal text "null" is treated as 0, so Double.valueOf below gets
        // a number.
        if (TextUtils.isEmpty(weight)||weight.equals("null")) {
            weight = "0";
        }
        Log.i("reportweight>>>", weight + "///");
        Double weights = Double.valueOf(weight);
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        Log.i("weightnumber_tv", weights + "");
        // Converts both the current and the previous weight by the factor for the chosen unit. For
        // example, with unit_index 1, 70 kg becomes 154.323582, and a stored "72" becomes
        // 158.7328272.
        if (unit_index == 1) {
            weights = weights * 2.2046226;
            comarewei1 = Double.valueOf(compareweight) * 2.2046226;
            weightnumber_tv.setText(String.valueOf(decimalFormat.format(weights)));
        } else if (unit_index == 2) {

            // Stone weights keep the two-decimal text written with this format, because the
            // one-decimal setText after the branch skips this unit.
            DecimalFormat decimalFormat2 = new DecimalFormat("0.00");
            weights = weights * 0.157473;
            comarewei1 = Double.valueOf(compareweight) * 0.157473;
            weightnumber_tv.setText(String.valueOf(decimalFormat2.format(weights)));
        } else if (unit_index == 3) {
            weights = weights * 2;
            comarewei1 = Double.valueOf(compareweight) * 2;
            weightnumber_tv.setText(String.valueOf(decimalFormat.format(weights)));
        } else if (unit_index == 0) {
            // kg needs no conversion, and the shared setText below writes the text for this case.
            comarewei1 = Double.valueOf(compareweight);
        }

        // Runs for every unit except stone and uses the one-decimal format, so this is the text
        // that stays on screen for those units.
        if (unit_index != 2) {
            weightnumber_tv.setText(String.valueOf(decimalFormat.format(weights)));
        }
        // Parsing the rounded text back means the comparison works at displayed precision. In the
        // lb example, 154.3 - 158.7 gives about -4.4, and the message reads "less than 4.40". Two
        // weights that round to the same tenth produce the same-weight wording.
        Double weigh2 = Double.valueOf(decimalFormat.format(weights));
        comarewei1 = Double.valueOf(decimalFormat.format(comarewei1));
        double c = weigh2 - comarewei1;
        double a = Math.abs(c);//取绝对值
        Log.i("reportweight>>", "unit_index=" + unit_index + weight + "dbweight==" + weigh2 + "comarewei1==" + comarewei1 + "compareweight==" + compareweight);
        // The four unit branches differ only in the unit label they append. In each, a previous
        // weight of 0 gives the plain current-weight message, and otherwise the sign of c picks
        // the less-than, same or more-than wording.
        if (unit_index == 0) {
            if (Double.valueOf(compareweight) == 0) {
                tvweightresult.setText(r.getString(R.string.thisWeight)
                        + weigh2 + r.getString(R.string.kg) + "!");
            } else {
                DecimalFormat decimalFormat1 = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                String cc = decimalFormat1.format(a);
                if (c < 0) {
                    tvweightresult.setText(r.getString(R.string.weight)
                            + weigh2 + r.getString(R.string.kg) + ","
                            + r.getString(R.string.lessthan)
                            + cc + r.getString(R.string.kg) + "!");
                } else if (c == 0) {
                    tvweightresult.setText(r.getString(R.string.weight)
                            + weigh2 + r.getString(R.string.kg) + ","
                            + r.getString(R.string.theSame));
                } else {
                    tvweightresult.setText(r.getString(R.string.weight)
                            + weigh2 + r.getString(R.string.kg) + ","
                            + r.getString(R.string.morethan)
                            + cc + r.getString(R.string.kg) + "!");
                }

            }
        } else if (unit_index == 1) {
            if (Double.valueOf(compareweight) == 0) {
                tvweightresult.setText(r.getString(R.string.thisWeight)
                        + weigh2 + r.getString(R.string.lb) + "!");
            } else {
                DecimalFormat decimalFormat1 = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                String cc = decimalFormat1.format(a);
                if (c < 0) {
                    tvweightresult.setText(r.getString(R.string.weight)
                            + weigh2 + r.getString(R.string.lb) + ","
                            + r.getString(R.string.lessthan)
                            + cc + r.getString(R.string.lb) + "!");
                } else if (c == 0) {
                    tvweightresult.setText(r.getString(R.string.weight)
                            + weigh2 + r.getString(R.string.lb) + ","
                            + r.getString(R.string.theSame));
                } else {
                    tvweightresult.setText(r.getString(R.string.weight)
                            + weigh2 + r.getString(R.string.lb) + ","
                            + r.getString(R.string.morethan)
                            + cc + r.getString(R.string.lb) + "!");
                }
            }
        } else if (unit_index == 2) {
            if (Double.valueOf(compareweight) == 0) {
                tvweightresult.setText(r.getString(R.string.thisWeight)
                        + weigh2 + r.getString(R.string.st) + "!");
            } else {
                DecimalFormat decimalFormat1 = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                String cc = decimalFormat1.format(a);
                if (c < 0) {
                    tvweightresult.setText(r.getString(R.string.weight)
                            + weigh2 + r.getString(R.string.st) + ","
                            + r.getString(R.string.lessthan)
                            + cc + r.getString(R.string.st) + "!");
                } else if (c == 0) {
                    tvweightresult.setText(r.getString(R.string.weight)
                            + weigh2 + r.getString(R.string.st) + ","
                            + r.getString(R.string.theSame));
                } else {
                    tvweightresult.setText(r.getString(R.string.weight)
                            + weigh2 + r.getString(R.string.st) + ","
                            + r.getString(R.string.morethan)
                            + cc + r.getString(R.string.st) + "!");
                }
            }
        } else if (unit_index == 3) {
            if (Double.valueOf(compareweight) == 0) {
                tvweightresult.setText(r.getString(R.string.thisWeight)
                        + weigh2 + r.getString(R.string.jin) + "!");
            } else {
                DecimalFormat decimalFormat1 = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                String cc = decimalFormat1.format(a);
                if (c < 0) {
                    tvweightresult.setText(r.getString(R.string.weight)
                            + weigh2 + r.getString(R.string.jin) + ","
                            + r.getString(R.string.lessthan)
                            + cc + r.getString(R.string.jin) + "!");
                } else if (c == 0) {
                    tvweightresult.setText(r.getString(R.string.weight)
                            + weigh2 + r.getString(R.string.jin) + ","
                            + r.getString(R.string.theSame));
                } else {
                    tvweightresult.setText(r.getString(R.string.weight)
                            + weigh2 + r.getString(R.string.jin) + ","
                            + r.getString(R.string.morethan)
                            + cc + r.getString(R.string.jin) + "!");
                }
            }
        }
        // Maps the weight state code to a dot image: 0 to dot3, 1 to dot1, 2 to dot2, 3 to dot4, 4
        // to dot5. Any other code leaves the previous image in place.
        String sw = bean.getSd_weight();
        if (sw.equals("0")) {
            weight_state_iv.setImageResource(R.drawable.dot3);
        } else if (sw.equals("1")) {
            weight_state_iv.setImageResource(R.drawable.dot1);
        } else if (sw.equals("2")) {
            weight_state_iv.setImageResource(R.drawable.dot2);
        } else if (sw.equals("3")) {
            weight_state_iv.setImageResource(R.drawable.dot4);
        } else if (sw.equals("4")) {
            weight_state_iv.setImageResource(R.drawable.dot5);
        }

        /**
         * 身体成分
         */
        /**
         * 骨骼
         */
        String bone = bean.getBone();//显示骨骼率
        /**
         * 骨盐量
         */
        String sd_bone = bean.getSd_bone();//来判断其值范围
        // If show throws, for example on a non-numeric sd_bone, the bone row keeps its previous
        // content and the rest of the report still fills in.
        try {
            if (unit_index == 1) {
                bone = decimalFormat.format(Double.valueOf(bone) * 2.21);
            } else if (unit_index == 2) {
                bone = decimalFormat.format(Double.valueOf(bone) * 0.154);
            } else if (unit_index == 3) {
                bone = decimalFormat.format(Double.valueOf(bone) * 2);
            }
            show(bone, bonenumber_tv, sd_bone, bone_state_iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        /**
         * BMI
         */
        String bmi = bean.getBmi();
        // An empty BMI skips scoring, so bodyscore_tv keeps its previous text. A non-numeric BMI
        // throws out of getBodyScore.
        if (!bmi.equals("")) {
            getBodyScore(bmi);
        }
        String sd_BMI = bean.getSd_BMI();
        //显示心情
        if (sd_BMI.equals("0")) {
            tvbmiresult.setText("BMI " + bmi + "  " + r.getString(R.string.lower));
            ivresult.setBackgroundResource(R.drawable.good);
        } else if (sd_BMI.equals("1")) {
            tvbmiresult.setText("BMI " + bmi + "  " + r.getString(R.string.standard));
            ivresult.setBackgroundResource(R.drawable.good);
        } else if (sd_BMI.equals("2")) {
            tvbmiresult.setText("BMI " + bmi + "  " + r.getString(R.string.high));
            ivresult.setBackgroundResource(R.drawable.cheer);
        } else if (sd_BMI.equals("3")) {
            tvbmiresult.setText("BMI " + bmi + "  " + r.getString(R.string.toohigh));
            ivresult.setBackgroundResource(R.drawable.cheer);
        }
        // Unlike the bone call, this call is not wrapped, so a bad sd_BMI aborts the remaining
        // panels.
        show(bmi, bmi_number_tv, sd_BMI, bmi_state_iv);
        /**
         * 代谢
         */
        String bmr = bean.getBmr();
        String sd_bmr = bean.getSd_bmr();
        // BMR is shown as received. Code 0 picks dot2, code 1 picks dot4, and other codes keep the
        // old dot.
        bmr_number_tv.setText(bmr);
        if (sd_bmr.equals("0")) {
            bmr_state_iv.setImageResource(R.drawable.dot2);
        } else if (sd_bmr.equals("1")) {
            bmr_state_iv.setImageResource(R.drawable.dot4);
        }
        /**
         * 脂肪率
         */
        String fat = bean.getFat();
        String sd_fat = bean.getSd_fat();
        show(fat, fat_number_tv, sd_fat, fat_state_iv);
        /**
         * 肌肉率
         */
        String muscle = bean.getMuscle();
        String sd_muscle = bean.getSd_muscle();
        show(muscle, muscle_number_tv, sd_muscle,
                muscle_state_iv);
        /**
         * 身体年龄
         */
        String bodyage = bean.getBodyage();
        String sd_bodyage = bean.getSd_bodyage();
        show(bodyage, bodyage_number_tv, sd_bodyage,
                bodyage_state_iv);
        /**
         * 蛋白质
         */
        String protein = bean.getProtein();
        String sd_protein = bean.getSd_protein();
        show(protein, protein_number_tv, sd_protein,
                protein_state_iv);
        /**
         * 水分率
         */
        String water = bean.getWater();
        String sd_water = bean.getSd_water();
        show(water, water_number_tv, sd_water, water_state_iv);
        /**
         * 内脏脂肪
         */
        String visceralfat = bean.getVisceralfat();
        String sd_visceralfat = bean.getSd_visceralfat();
        Log.i("bodyreportvisceralfat", bean.getSd_visceralfat());
        // Appending "vf" makes show use its three-state palette and strip the marker before
        // display. For example, "9" becomes "9vf", which is shown as "9".
        show(visceralfat + "vf", visceralfat_number_tv,
                sd_visceralfat, visceralfat_state_iv);
        /**
         * 括号测量
         */
        String shoulder = bean.getShoulder();
        String chest = bean.getChest();
        String hip = bean.getHip();
        String bicep = bean.getBicep();
        String thigh = bean.getThigh();
        String calf = bean.getCalf();
        String waist = bean.getWaist();
        // These girth strings are displayed as received, with no cm-to-inch conversion on this
        // path.
        shoulder_number_tv.setText(shoulder);
        chest_number_tv.setText(chest);
        hip_number_tv.setText(hip);
        bicep_number_tv.setText(bicep);
        thigh_number_tv.setText(thigh);
        calf_number_tv.setText(calf);
        waist_number_tv.setText(waist);

    }

    /**
     * Builds a shareable image of the report. It inflates the share layout, copies every value and
     * state image from the on-screen views into it, renders it to a bitmap, stores that in the
     * media store, and starts a send chooser with the resulting URI.
     */
    public void initsharedpick() {
        // The null parent keeps the view detached; it exists only to be drawn into a bitmap.
        shareview = LayoutInflater.from(BodyReport1.this).inflate(
                R.layout.activity_body_report_shared, null);

        TextView bodyscore_tv = (TextView) shareview.findViewById(R.id.bodyscore_tv);//体质以及心情，卡路里图片以及结果

        TextView tvweightresult = (TextView) shareview.findViewById(R.id.tvweightresult);
        TextView tvbmiresult = (TextView) shareview.findViewById(R.id.tvbmiresult);
        ImageView ivresult = (ImageView) shareview.findViewById(R.id.ivresult);
        // The local views declared here shadow the fields, so this.bodyscore_tv and similar names
        // are needed to read from the on-screen copies.
        bodyscore_tv.setText(this.bodyscore_tv.getText());
        tvweightresult.setText(this.tvweightresult.getText());
        tvbmiresult.setText(this.tvbmiresult.getText());
        // Copies the on-screen view's image drawable, not the background that dealStateData sets
        // on ivresult.
        ivresult.setImageDrawable(this.ivresult.getDrawable());
        /**
         * 括号测量
         */
        TextView shoulder_number_tv = (TextView) shareview.findViewById(R.id.shoulder_number_tv);
        TextView bicep_number_tv = (TextView) shareview.findViewById(R.id.bicep_number_tv);
        TextView chest_number_tv = (TextView) shareview.findViewById(R.id.chest_number_tv);
        TextView thigh_number_tv = (TextView) shareview.findViewById(R.id.thigh_number_tv);
        TextView hip_number_tv = (TextView) shareview.findViewById(R.id.hip_number_tv);
        TextView calf_number_tv = (TextView) shareview.findViewById(R.id.calf_number_tv);
        TextView waist_number_tv = (TextView) shareview.findViewById(R.id.waist_number_tv);
        shoulder_number_tv.setText(this.shoulder_number_tv.getText());
        bicep_number_tv.setText(this.bicep_number_tv.getText());
        chest_number_tv.setText(this.chest_number_tv.getText());
        thigh_number_tv.setText(this.thigh_number_tv.getText());
        hip_number_tv.setText(this.hip_number_tv.getText());
        calf_number_tv.setText(this.calf_number_tv.getText());
        waist_number_tv.setText(this.waist_number_tv.getText());
        /**
         * 身体指数
         */

        ImageView weight_state_iv = (ImageView) shareview.findViewById(R.id.weight_state_iv);
        TextView weightnumber_tv = (TextView) shareview.findViewById(R.id.weightnumber_tv);
        weight_state_iv.setImageDrawable(this.weight_state_iv.getDrawable());
        weightnumber_tv.setText(this.weightnumber_tv.getText());

        ImageView bone_state_iv = (ImageView) shareview.findViewById(R.id.bone_state_iv);
        TextView bonenumber_tv = (TextView) shareview.findViewById(R.id.bonenumber_tv);
        bone_state_iv.setImageDrawable(this.bone_state_iv.getDrawable());
        bonenumber_tv.setText(this.bonenumber_tv.getText());

        ImageView bmi_state_iv = (ImageView) shareview.findViewById(R.id.bmi_state_iv);
        TextView bmi_number_tv = (TextView) shareview.findViewById(R.id.bmi_number_tv);
        bmi_state_iv.setImageDrawable(this.bmi_state_iv.getDrawable());
        bmi_number_tv.setText(this.bmi_number_tv.getText());

        ImageView bmr_state_iv = (ImageView) shareview.findViewById(R.id.bmr_state_iv);
        TextView bmr_number_tv = (TextView) shareview.findViewById(R.id.bmr_number_tv);
        bmr_state_iv.setImageDrawable(this.bmr_state_iv.getDrawable());
        bmr_number_tv.setText(this.bmr_number_tv.getText());

        ImageView fat_state_iv = (ImageView) shareview.findViewById(R.id.fat_state_iv);
        TextView fat_number_tv = (TextView) shareview.findViewById(R.id.fat_number_tv);
        fat_state_iv.setImageDrawable(this.fat_state_iv.getDrawable());
        fat_number_tv.setText(this.fat_number_tv.getText());

        ImageView bodyage_state_iv = (ImageView) shareview.findViewById(R.id.bodyage_state_iv);
        TextView bodyage_number_tv = (TextView) shareview.findViewById(R.id.bodyage_number_tv);
        bodyage_state_iv.setImageDrawable(this.bodyage_state_iv.getDrawable());
        bodyage_number_tv.setText(this.bodyage_number_tv.getText());

        ImageView muscle_state_iv = (ImageView) shareview.findViewById(R.id.muscle_state_iv);
        TextView muscle_number_tv = (TextView) shareview.findViewById(R.id.muscle_number_tv);
        muscle_state_iv.setImageDrawable(this.muscle_state_iv.getDrawable());
        muscle_number_tv.setText(this.muscle_number_tv.getText());

        ImageView protein_state_iv = (ImageView) shareview.findViewById(R.id.protein_state_iv);
        TextView protein_number_tv = (TextView) shareview.findViewById(R.id.protein_number_tv);
        protein_state_iv.setImageDrawable(this.protein_state_iv.getDrawable());
        protein_number_tv.setText(this.protein_number_tv.getText());

        ImageView water_state_iv = (ImageView) shareview.findViewById(R.id.water_state_iv);
        TextView water_number_tv = (TextView) shareview.findViewById(R.id.water_number_tv);
        water_state_iv.setImageDrawable(this.water_state_iv.getDrawable());
        water_number_tv.setText(this.water_number_tv.getText());

        ImageView visceralfat_state_iv = (ImageView) shareview.findViewById(R.id.visceralfat_state_iv);
        TextView visceralfat_number_tv = (TextView) shareview.findViewById(R.id.visceralfat_number_tv);
        visceralfat_state_iv.setImageDrawable(this.visceralfat_state_iv.getDrawable());
        visceralfat_number_tv.setText(this.visceralfat_number_tv.getText());

        // insertImage saves the rendered bitmap in the shared image store and returns the new
        // item's URI as a string, which is parsed to pass to the share intent.
        Uri imgUri = Uri.parse(MediaStore.Images.Media
                .insertImage(getContentResolver(), CreatePic.view_convert_bitmap(shareview), null, null));
        Intent sharedIntent = new Intent(Intent.ACTION_SEND);
        sharedIntent.setType("image/*");
        sharedIntent.putExtra(Intent.EXTRA_SUBJECT,
                getResources().getString(R.string.shared)); // 标题
        sharedIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
        // The new-task flag lets the chooser start as its own task.
        sharedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(sharedIntent, "GYMATE"
                + getResources().getString(R.string.shared)));

    }

    /**
     * Binds every view and reads the two unit preferences into unit_index and unit_rule. It labels
     * the weight and length units, and registers the click listeners for sharing, the minute tabs,
     * the day group, the food tiles and the body-index panel.
     */
    private void initView() {
        weight_line_chart = (LineChart) findViewById(R.id.weight_line_chart);
        tvboneunit = (TextView) findViewById(R.id.tvboneunit);

        bodyreport_select_cm1 = (TextView) findViewById(R.id.bodyreport_select_cm1);
        bodyreport_select_cm2 = (TextView) findViewById(R.id.bodyreport_select_cm2);
        bodyreport_select_cm3 = (TextView) findViewById(R.id.bodyreport_select_cm3);
        bodyreport_select_cm4 = (TextView) findViewById(R.id.bodyreport_select_cm4);
        bodyreport_select_cm5 = (TextView) findViewById(R.id.bodyreport_select_cm5);
        bodyreport_select_cm6 = (TextView) findViewById(R.id.bodyreport_select_cm6);
        bodyreport_select_cm7 = (TextView) findViewById(R.id.bodyreport_select_cm7);
        bodyreport_select_kg = (TextView) findViewById(R.id.bodyreport_select_kg);
        bodyreport_share = (ImageView) findViewById(R.id.bodyreport_share);
        bodyreport_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initsharedpick();
            }
        });
        jiepin_ll = (LinearLayout) findViewById(R.id.jiepin_ll);
        // Unit choices live in two separate preference files, each under its own key, and both
        // default to 0 (kg and cm).
        SharedPreferences weight_unit_shared = getSharedPreferences("select_weight_unit", Context.MODE_PRIVATE);
        unit_index = weight_unit_shared.getInt("select_unit_index", 0);
        SharedPreferences rule_unit_shared = getSharedPreferences("select_rule_unit", Context.MODE_PRIVATE);
        unit_rule = rule_unit_shared.getInt("select_unit_rule", 0);
        // A unit value outside 0–3 leaves the unit labels as the layout defines them.
        if (unit_index == 0) {
            bodyreport_select_kg.setText(r.getString(R.string.kg));
            tvboneunit.setText(r.getString(R.string.kg));

        } else if (unit_index == 1) {
            bodyreport_select_kg.setText(r.getString(R.string.lb));
            tvboneunit.setText(r.getString(R.string.lb));
        } else if (unit_index == 2) {
            bodyreport_select_kg.setText(r.getString(R.string.st));
            tvboneunit.setText(r.getString(R.string.st));
        } else if (unit_index == 3) {
            bodyreport_select_kg.setText(r.getString(R.string.jin));
            tvboneunit.setText(r.getString(R.string.jin));
        }
        // All seven girth labels get the same unit. Only values 0 and 1 change them.
        if (unit_rule == 0) {
            bodyreport_select_cm1.setText(r.getString(R.string.cm));
            bodyreport_select_cm2.setText(r.getString(R.string.cm));
            bodyreport_select_cm3.setText(r.getString(R.string.cm));
            bodyreport_select_cm4.setText(r.getString(R.string.cm));
            bodyreport_select_cm5.setText(r.getString(R.string.cm));
            bodyreport_select_cm6.setText(r.getString(R.string.cm));
            bodyreport_select_cm7.setText(r.getString(R.string.cm));
        } else if (unit_rule == 1) {
            bodyreport_select_cm1.setText(r.getString(R.string.unit_inch));
            bodyreport_select_cm2.setText(r.getString(R.string.unit_inch));
            bodyreport_select_cm3.setText(r.getString(R.string.unit_inch));
            bodyreport_select_cm4.setText(r.getString(R.string.unit_inch));
            bodyreport_select_cm5.setText(r.getString(R.string.unit_inch));
            bodyreport_select_cm6.setText(r.getString(R.string.unit_inch));
            bodyreport_select_cm7.setText(r.getString(R.string.unit_inch));
        }
        /**
         * 体质指数
         */
        bodyscore_tv = (TextView) findViewById(R.id.bodyscore_tv);
        ivresult = (ImageView) findViewById(R.id.ivresult);
        /**
         * 括号测量
         */
        shoulder_number_tv = (TextView) findViewById(R.id.shoulder_number_tv);
        bicep_number_tv = (TextView) findViewById(R.id.bicep_number_tv);
        chest_number_tv = (TextView) findViewById(R.id.chest_number_tv);
        thigh_number_tv = (TextView) findViewById(R.id.thigh_number_tv);
        hip_number_tv = (TextView) findViewById(R.id.hip_number_tv);
        calf_number_tv = (TextView) findViewById(R.id.calf_number_tv);
        waist_number_tv = (TextView) findViewById(R.id.waist_number_tv);
        /**
         * 身体指数
         */

        weight_state_iv = (ImageView) findViewById(R.id.weight_state_iv);
        weightnumber_tv = (TextView) findViewById(R.id.weightnumber_tv);
        bone_state_iv = (ImageView) findViewById(R.id.bone_state_iv);
        bonenumber_tv = (TextView) findViewById(R.id.bonenumber_tv);
        bmi_state_iv = (ImageView) findViewById(R.id.bmi_state_iv);
        bmi_number_tv = (TextView) findViewById(R.id.bmi_number_tv);
        bmr_state_iv = (ImageView) findViewById(R.id.bmr_state_iv);
        bmr_number_tv = (TextView) findViewById(R.id.bmr_number_tv);
        fat_state_iv = (ImageView) findViewById(R.id.fat_state_iv);
        fat_number_tv = (TextView) findViewById(R.id.fat_number_tv);
        bodyage_state_iv = (ImageView) findViewById(R.id.bodyage_state_iv);
        bodyage_number_tv = (TextView) findViewById(R.id.bodyage_number_tv);
        muscle_state_iv = (ImageView) findViewById(R.id.muscle_state_iv);
        muscle_number_tv = (TextView) findViewById(R.id.muscle_number_tv);
        protein_state_iv = (ImageView) findViewById(R.id.protein_state_iv);
        protein_number_tv = (TextView) findViewById(R.id.protein_number_tv);
        water_state_iv = (ImageView) findViewById(R.id.water_state_iv);
        water_number_tv = (TextView) findViewById(R.id.water_number_tv);
        visceralfat_state_iv = (ImageView) findViewById(R.id.visceralfat_state_iv);
        visceralfat_number_tv = (TextView) findViewById(R.id.visceralfat_number_tv);
        /**
         * 今天的运动
         */
        gvsports = (GridView) findViewById(R.id.gv_sports);
        // 选择运动时间
        tvtime1 = (TextView) findViewById(R.id.tvtime1);
        tvtime1.setOnClickListener(this);
        tvtime2 = (TextView) findViewById(R.id.tvtime2);
        tvtime2.setOnClickListener(this);
        // 选择运动时间显示的卡路里
        tvresult = (TextView) findViewById(R.id.tvresult);
        rg1 = (RadioGroup) findViewById(R.id.rg1);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        rb3 = (RadioButton) findViewById(R.id.rb3);
        rb4 = (RadioButton) findViewById(R.id.rb4);
        rb5 = (RadioButton) findViewById(R.id.rb5);
        rb6 = (RadioButton) findViewById(R.id.rb6);
        rb7 = (RadioButton) findViewById(R.id.rb7);
        // Every check change goes to judgeRgisChecked, which records the day count and highlights
        // the chosen button.
        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                judgeRgisChecked(checkedId);
            }
        });
        /**
         *
         * 食物提示
         */
        tvshowtipskk = (TextView) findViewById(R.id.showtipkk);
        // Each food tile is added to lllist and its id to llidList in the same order, so the two
        // lists stay aligned by index.
        llrice = (LinearLayout) findViewById(R.id.llrice);
        lllist.add(llrice);
        llidList.add(R.id.llrice);
        llnoodle = (LinearLayout) findViewById(R.id.llnoodle);
        lllist.add(llnoodle);
        llidList.add(R.id.llnoodle);
        llgrule = (LinearLayout) findViewById(R.id.llgrule);
        lllist.add(llgrule);
        llidList.add(R.id.llgrule);
        llped = (LinearLayout) findViewById(R.id.llped);
        lllist.add(llped);
        llidList.add(R.id.llped);
        llege = (LinearLayout) findViewById(R.id.llege);
        lllist.add(llege);
        llidList.add(R.id.llege);
        llham = (LinearLayout) findViewById(R.id.llham);
        lllist.add(llham);
        llidList.add(R.id.llham);
        llpork = (LinearLayout) findViewById(R.id.llpork);
        lllist.add(llpork);
        llidList.add(R.id.llpork);
        llchicken = (LinearLayout) findViewById(R.id.llchicken);
        lllist.add(llchicken);
        llidList.add(R.id.llchicken);
        llcabbage = (LinearLayout) findViewById(R.id.llcabbage);
        lllist.add(llcabbage);
        llidList.add(R.id.llcabbage);
        llcuke = (LinearLayout) findViewById(R.id.llcuke);
        lllist.add(llcuke);
        llidList.add(R.id.llcuke);
        llapple = (LinearLayout) findViewById(R.id.llapple);
        lllist.add(llapple);
        llidList.add(R.id.llapple);
        llbanana = (LinearLayout) findViewById(R.id.llbanana);
        lllist.add(llbanana);
        llidList.add(R.id.llbanana);
        llsorftdrink = (LinearLayout) findViewById(R.id.llsoftdrink);
        lllist.add(llsorftdrink);
        llidList.add(R.id.llsoftdrink);
        llbeer = (LinearLayout) findViewById(R.id.llbeer);
        lllist.add(llbeer);
        llidList.add(R.id.llbeer);
        llmilk = (LinearLayout) findViewById(R.id.llmilk);
        lllist.add(llmilk);
        llidList.add(R.id.llmilk);
        llicecream = (LinearLayout) findViewById(R.id.llicecream);
        lllist.add(llicecream);
        llidList.add(R.id.llicecream);
        //添加linearlayout的OnclickListener
        for (LinearLayout ll : lllist) {
            ll.setOnClickListener(this);
        }

        // The calorie text views are collected in the same food order as lllist. Each must hold an
        // integer, because selectfoods parses it.
        tvricekk = (TextView) findViewById(R.id.tvricekk);
        tvlist.add(tvricekk);
        tvnoodlekk = (TextView) findViewById(R.id.tvnoodlekk);
        tvlist.add(tvnoodlekk);
        tvgrulekk = (TextView) findViewById(R.id.tvgrulekk);
        tvlist.add(tvgrulekk);
        tvpedkk = (TextView) findViewById(R.id.tvpedkk);
        tvlist.add(tvpedkk);
        tveggkk = (TextView) findViewById(R.id.tveggkk);
        tvlist.add(tveggkk);
        tvhamkk = (TextView) findViewById(R.id.tvhamkk);
        tvlist.add(tvhamkk);
        tvporkkk = (TextView) findViewById(R.id.tvporkkk);
        tvlist.add(tvporkkk);
        tvchickenkk = (TextView) findViewById(R.id.tvchickenkk);
        tvlist.add(tvchickenkk);
        tvcabbagekk = (TextView) findViewById(R.id.tvcabbagekk);
        tvlist.add(tvcabbagekk);
        tvcukekk = (TextView) findViewById(R.id.tvcukekk);
        tvlist.add(tvcukekk);
        tvapplekk = (TextView) findViewById(R.id.tvapplekk);
        tvlist.add(tvapplekk);
        tvbananakk = (TextView) findViewById(R.id.tvbananakk);
        tvlist.add(tvbananakk);
        tvsoftdrinkkk = (TextView) findViewById(R.id.tvsoftdrinkkk);
        tvlist.add(tvsoftdrinkkk);
        tvbeerkk = (TextView) findViewById(R.id.tvbeerkk);
        tvlist.add(tvbeerkk);
        tvmilkkk = (TextView) findViewById(R.id.tvmilkkk);
        tvlist.add(tvmilkkk);
        tvicecreamkk = (TextView) findViewById(R.id.tvicecreamkk);
        tvlist.add(tvicecreamkk);
        tvrice = (TextView) findViewById(R.id.tvrice);
        tvnoodle = (TextView) findViewById(R.id.tvnoodle);
        tvgrule = (TextView) findViewById(R.id.tvgrule);
        tvped = (TextView) findViewById(R.id.tvped);
        tvegg = (TextView) findViewById(R.id.tvegg);
        tvham = (TextView) findViewById(R.id.tvham);
        tvpork = (TextView) findViewById(R.id.tvpork);
        tvchicken = (TextView) findViewById(R.id.tvchicken);
        tvcabbage = (TextView) findViewById(R.id.tvcabbage);
        tvcuke = (TextView) findViewById(R.id.tvcuke);
        tvapple = (TextView) findViewById(R.id.tvapple);
        tvbanana = (TextView) findViewById(R.id.tvbanana);
        tvsoftdrink = (TextView) findViewById(R.id.tvsoftdrink);
        tvbeer = (TextView) findViewById(R.id.tvbeer);
        tvmilk = (TextView) findViewById(R.id.tvmilk);
        tvicecream = (TextView) findViewById(R.id.tvicecream);
        tvweightresult = (TextView) findViewById(R.id.tvweightresult);
        tvbmiresult = (TextView) findViewById(R.id.tvbmiresult);
        // Opens Main2Activity with bodybundle, which holds the intent's HistoryBean under
        // "historybean", or the one fetched from the network.
        findViewById(R.id.bodyindex_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BodyReport1.this, Main2Activity.class);
                intent.putExtras(bodybundle);
                startActivity(intent);

            }
        });
    }

    /**
     * 网络请求拿到上次身体指数的结果
     **/
    private void asynchttpGetBodyState() {
        // The response body goes to the String overload of dealStateData, which catches its own
        // JSONException. On failure the panels keep whatever they showed.
        RequestParams params = new RequestParams();
        params.put("uid", userid1);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.post(MyApplication.url("http://203.0.113.10/mobile.example/public_html/gymate/gmbodyevaluatingid.php"),
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        try {
                            dealStateData(content);
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);

                    }
                });
    }

    /**
     * 判断是选择了 选了哪个时间范围
     *
     * @param checkedId
     **/
    private void judgeRgisChecked(int checkedId) {
        // Each case parses the checked button's label as the day count and gives that button the
        // selected background. All the others are set to #00ffffff, whose alpha of 0 makes them
        // transparent. showTvResult then recomputes the result.
        switch (checkedId) {
            case R.id.rb1:
                // The group is already laid out when the user checks a button, so its width and
                // height are real here.
                rgweidth = rg1.getWidth();
                int rgheight = rg1.getHeight();
                recorday = Integer.valueOf(rb1.getText().toString());
                rb1.setBackgroundResource(R.drawable.timeselect);
                rb2.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb2.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb3.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb4.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb5.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb6.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb7.setBackgroundColor(Color.parseColor("#00ffffff"));
                showTvResult();
                break;
            case R.id.rb2:
                recorday = Integer.valueOf(rb2.getText().toString());
                rb2.setBackgroundResource(R.drawable.timeselect);
                rb1.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb3.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb4.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb5.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb6.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb7.setBackgroundColor(Color.parseColor("#00ffffff"));
                showTvResult();
                break;
            case R.id.rb3:
                recorday = Integer.valueOf(rb3.getText().toString());
                rb3.setBackgroundResource(R.drawable.timeselect);
                rb2.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb1.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb4.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb5.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb6.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb7.setBackgroundColor(Color.parseColor("#00ffffff"));
                showTvResult();
                break;
            case R.id.rb4:
                recorday = Integer.valueOf(rb4.getText().toString());
                rb4.setBackgroundResource(R.drawable.timeselect);
                rb2.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb3.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb1.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb5.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb6.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb7.setBackgroundColor(Color.parseColor("#00ffffff"));
                showTvResult();
                break;
            case R.id.rb5:
                recorday = Integer.valueOf(rb5.getText().toString());
                rb5.setBackgroundResource(R.drawable.timeselect);
                rb2.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb3.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb4.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb1.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb6.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb7.setBackgroundColor(Color.parseColor("#00ffffff"));
                showTvResult();
                break;
            case R.id.rb6:
                recorday = Integer.valueOf(rb6.getText().toString());
                rb6.setBackgroundResource(R.drawable.timeselect);
                rb2.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb3.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb4.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb5.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb1.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb7.setBackgroundColor(Color.parseColor("#00ffffff"));
                showTvResult();
                break;
            case R.id.rb7:
                recorday = Integer.valueOf(rb7.getText().toString());
                rb7.setBackgroundResource(R.drawable.timeselect);
                rb2.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb3.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb4.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb5.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb6.setBackgroundColor(Color.parseColor("#00ffffff"));
                rb1.setBackgroundColor(Color.parseColor("#00ffffff"));
                showTvResult();
                break;
            default:
                break;
        }
    }

    /**
     * 计算卡路里
     **/
    private void showTvResult() {
        // Worked example: sport value 460, 3 days and 30 minutes give a = 41400 and b = 1380. Then
        // 1380 / 7700 × 4 ≈ 0.7169, which is shown as "0.72". If any factor is 0 the result shows
        // "0.00".
        int a = recorkk * recorday * recortime;
        // Integer division truncates, so a = 59 gives b = 1. The float divisor on the next line
        // keeps the rest of the calculation fractional.
        int b = a / 30;
        double km = b / 7700f * 4f;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        String cc = decimalFormat.format(km);
        tvresult.setText(cc + "");
    }

    /**
     * 选中或取消选中运动项目
     **/
    private void judgeGVsportsIsselected(AdapterView<?> parent, int position) {
        // Keeps single selection. With nothing selected, the tapped cell is highlighted and its
        // value becomes recorkk. Tapping the highlighted cell again clears it and sets recorkk to
        // 0. Tapping another cell moves the highlight there. showTvResult runs in every case.
        if (recordposition.isEmpty()) {
            recordposition.add(position);
            // selecticonids is indexed by grid position, so the highlighted background matches the
            // tapped sport.
            parent.getChildAt(recordposition.get(0)).setBackgroundResource(selecticonids[recordposition.get(0)]);
            ((TextView) parent.getChildAt(position).findViewById(R.id.tvsportname)).setTextColor(Color.parseColor("#000000"));
            ((TextView) parent.getChildAt(position).findViewById(R.id.tvkk)).setTextColor(Color.parseColor("#000000"));
            recorkk = (int) sportsBean.getKk().get(position);
            showTvResult();
        } else {
            int firstpostion = recordposition.get(0);
            // A second tap on the selected sport restores its normal icon and text colors and
            // clears the selection.
            if (position == firstpostion) {
                parent.getChildAt(firstpostion).setBackgroundResource(iconids[firstpostion]);
                ((TextView) parent.getChildAt(position).findViewById(R.id.tvsportname)).setTextColor(Color.parseColor("#fefefe"));
                ((TextView) parent.getChildAt(position).findViewById(R.id.tvkk)).setTextColor(Color.parseColor("#cce647"));
                recordposition.clear();
                recorkk = 0;
                showTvResult();
            } else {
                // The previous cell is restored to its normal icon and colors before the new one
                // is highlighted, so only one cell ever looks selected.
                parent.getChildAt(firstpostion).setBackgroundResource(iconids[firstpostion]);
                ((TextView) parent.getChildAt(firstpostion).findViewById(R.id.tvsportname)).setTextColor(Color.parseColor("#fefefe"));
                ((TextView) parent.getChildAt(firstpostion).findViewById(R.id.tvkk)).setTextColor(Color.parseColor("#cce647"));
                recordposition.clear();
                recordposition.add(position);
                parent.getChildAt(recordposition.get(0)).setBackgroundResource(selecticonids[recordposition.get(0)]);
                ((TextView) parent.getChildAt(position).findViewById(R.id.tvsportname)).setTextColor(Color.parseColor("#000000"));
                ((TextView) parent.getChildAt(position).findViewById(R.id.tvkk)).setTextColor(Color.parseColor("#000000"));
                recorkk = (int) sportsBean.getKk().get(position);
                showTvResult();
            }
        }
    }

    /**
     * 处理数据
     *
     * @param content
     * @throws JSONException
     **/
    private void dealStateData(String content) throws JSONException {
        try {
            // The response is parsed as a flat JSON object. Every key read below must exist, or
            // getString throws. The catch then only prints the error, and the panels updated
            // before the missing key keep their new values.
            JSONObject json = new JSONObject(content);
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            // Only a "return" of "0" fills the panels; any other value leaves the screen
            // unchanged.
            if (json.getString("return").equals("0")) {
                // the fetched record is this screen's historyBean (for the detail pages)
                historyBean = new Gson().fromJson(content, HistoryBean.class);
                bodybundle.putSerializable("historybean", historyBean);
                String weight = json.getString("weight");
                String sd_weight = json.getString("sd_weight");
                // A non-numeric weight throws NumberFormatException, which the JSONException catch
                // does not take.
                Double weights = Double.valueOf(weight);
                /**
                 *体重显示单位的转换
                 */
                Log.i("reportnetweight", weight);
                // Same conversion as the bean overload, but here each unit branch writes the final
                // text itself. The stone branch keeps two decimals, for example 70 kg × 0.157473 =
                // 11.02311, shown as "11.02".
                if (unit_index == 1) {
                    weights = weights * 2.2046226;
                    comarewei = Double.valueOf(compareweight) * 2.2046226;
                    weightnumber_tv.setText(String.valueOf(decimalFormat.format(weights)));
                } else if (unit_index == 2) {
                    //取小数点后几位
                    DecimalFormat decimalFormat2 = new DecimalFormat("0.00");
                    weights = weights * 0.157473;
                    comarewei = Double.valueOf(compareweight) * 0.157473;
                    weightnumber_tv.setText(String.valueOf(decimalFormat2.format(weights)));
                } else if (unit_index == 3) {
                    weights = weights * 2;
                    comarewei = Double.valueOf(compareweight) * 2;
                    weightnumber_tv.setText(String.valueOf(decimalFormat.format(weights)));
                } else if (unit_index == 0) {
                    comarewei = Double.valueOf(compareweight);
                    weightnumber_tv.setText(String.valueOf(decimalFormat.format(weights)));
                }
                // Both weights are rounded to one decimal before they are subtracted, so the
                // message compares the values as they are displayed.
                Double weigh2 = Double.valueOf(decimalFormat.format(weights));
                comarewei = Double.valueOf(decimalFormat.format(comarewei));

                // The unit branches differ only in the label appended. A previous weight of 0
                // gives the plain message. Otherwise c gives the direction and its absolute value,
                // with two decimals, gives the amount.
                if (unit_index == 0) {
                    if (Double.valueOf(compareweight) == 0) {
                        tvweightresult.setText(r.getString(R.string.thisWeight)
                                + weigh2 + r.getString(R.string.kg) + "!");
                    } else {
                        double c = weigh2 - comarewei;//体重改变的值
                        double a = Math.abs(c);//取绝对值
                        DecimalFormat decimalFormat1 = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                        String cc = decimalFormat1.format(a);
                        if (c < 0) {
                            tvweightresult.setText(r.getString(R.string.weight)
                                    + weigh2 + r.getString(R.string.kg) + ","
                                    + r.getString(R.string.lessthan)
                                    + cc + r.getString(R.string.kg) + "!");
                        } else if (c == 0) {
                            tvweightresult.setText(r.getString(R.string.weight)
                                    + weigh2 + r.getString(R.string.kg) + ","
                                    + r.getString(R.string.theSame));
                        } else {
                            tvweightresult.setText(r.getString(R.string.weight)
                                    + weigh2 + r.getString(R.string.kg) + ","
                                    + r.getString(R.string.morethan)
                                    + cc + r.getString(R.string.kg) + "!");
                        }

                    }
                } else if (unit_index == 1) {
                    if (Double.valueOf(compareweight) == 0) {
                        tvweightresult.setText(r.getString(R.string.thisWeight)
                                + weigh2 + r.getString(R.string.lb) + "!");
                    } else {
                        double c = weigh2 - comarewei;//体重改变的值
                        double a = Math.abs(c);//取绝对值
                        DecimalFormat decimalFormat1 = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                        String cc = decimalFormat1.format(a);
                        if (c < 0) {
                            tvweightresult.setText(r.getString(R.string.weight)
                                    + weigh2 + r.getString(R.string.lb) + ","
                                    + r.getString(R.string.lessthan)
                                    + cc + r.getString(R.string.lb) + "!");
                        } else if (c == 0) {
                            tvweightresult.setText(r.getString(R.string.weight)
                                    + weigh2 + r.getString(R.string.lb) + ","
                                    + r.getString(R.string.theSame));
                        } else {
                            tvweightresult.setText(r.getString(R.string.weight)
                                    + weigh2 + r.getString(R.string.lb) + ","
                                    + r.getString(R.string.morethan)
                                    + cc + r.getString(R.string.lb) + "!");
                        }
                    }
                } else if (unit_index == 2) {
                    if (Double.valueOf(compareweight) == 0) {
                        tvweightresult.setText(r.getString(R.string.thisWeight)
                                + weigh2 + r.getString(R.string.st) + "!");
                    } else {
                        double c = weigh2 - comarewei;//体重改变的值
                        double a = Math.abs(c);//取绝对值
                        DecimalFormat decimalFormat1 = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                        String cc = decimalFormat1.format(a);
                        if (c < 0) {
                            tvweightresult.setText(r.getString(R.string.weight)
                                    + weigh2 + r.getString(R.string.st) + ","
                                    + r.getString(R.string.lessthan)
                                    + cc + r.getString(R.string.st) + "!");
                        } else if (c == 0) {
                            tvweightresult.setText(r.getString(R.string.weight)
                                    + weigh2 + r.getString(R.string.st) + ","
                                    + r.getString(R.string.theSame));
                        } else {
                            tvweightresult.setText(r.getString(R.string.weight)
                                    + weigh2 + r.getString(R.string.st) + ","
                                    + r.getString(R.string.morethan)
                                    + cc + r.getString(R.string.st) + "!");
                        }
                    }
                } else if (unit_index == 3) {
                    if (Double.valueOf(compareweight) == 0) {
                        tvweightresult.setText(r.getString(R.string.thisWeight)
                                + weigh2 + r.getString(R.string.jin) + "!");
                    } else {
                        double c = weigh2 - comarewei;//体重改变的值
                        double a = Math.abs(c);//取绝对值
                        DecimalFormat decimalFormat1 = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                        String cc = decimalFormat1.format(a);
                        if (c < 0) {
                            tvweightresult.setText(r.getString(R.string.weight)
                                    + weigh2 + r.getString(R.string.jin) + ","
                                    + r.getString(R.string.lessthan)
                                    + cc + r.getString(R.string.jin) + "!");
                        } else if (c == 0) {
                            tvweightresult.setText(r.getString(R.string.weight)
                                    + weigh2 + r.getString(R.string.jin) + ","
                                    + r.getString(R.string.theSame));
                        } else {
                            tvweightresult.setText(r.getString(R.string.weight)
                                    + weigh2 + r.getString(R.string.jin) + ","
                                    + r.getString(R.string.morethan)
                                    + cc + r.getString(R.string.jin) + "!");
                        }
                    }
                }
                /*
                 * 显示体重或者结果
				 */
                if (sd_weight.equals("0")) {
                    weight_state_iv.setImageResource(R.drawable.dot3);
                } else if (sd_weight.equals("1")) {
                    weight_state_iv.setImageResource(R.drawable.dot1);
                } else if (sd_weight.equals("2")) {
                    weight_state_iv.setImageResource(R.drawable.dot2);
                } else if (sd_weight.equals("3")) {
                    weight_state_iv.setImageResource(R.drawable.dot4);
                } else if (sd_weight.equals("4")) {
                    weight_state_iv.setImageResource(R.drawable.dot5);
                }
                /***
                 * 骨盐量单位的转换
                 * **/
                String boneneq = json.getString("bone");
                //单位 != KG ,不同的转换
                if (unit_index == 1) {
                    float bonego = Float.valueOf(boneneq);
                    boneneq = String.valueOf(bonego * 2.21);
                } else if (unit_index == 2) {
                    float boneeq = Float.valueOf(boneneq);
                    boneneq = String.valueOf(boneeq * 0.154);
                } else if (unit_index == 3) {
                    boneneq = String.valueOf(Float.valueOf(boneneq) * 2);
                }
                DecimalFormat decimalFormat2 = new DecimalFormat("0.0");
                // kg bone values pass through here unchanged apart from being formatted to one
                // decimal.
                String bonedo = decimalFormat2.format(Double.valueOf(boneneq));
                /**
                 * 骨盐量
                 */
                String sd_bone = json.getString("sd_bone");//来判断其值范围
                // A failure in show is printed and skipped, so a bad bone state does not stop the
                // other panels from filling.
                try {
                    show(bonedo, bonenumber_tv, sd_bone,
                            bone_state_iv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String bmi = json.getString("bmi");
                // An empty BMI skips the score but still reaches the label and show calls below.
                if (!bmi.equals("")) {
                    getBodyScore(bmi);
                }
                String sd_BMI = json.getString("sd_BMI");

                if (sd_BMI.equals("0")) {
                    tvbmiresult.setText("BMI " + bmi + "  " + r.getString(R.string.lower));
                    ivresult.setBackgroundResource(R.drawable.good);
                } else if (sd_BMI.equals("1")) {
                    tvbmiresult.setText("BMI " + bmi + "  " + r.getString(R.string.standard));
                    ivresult.setBackgroundResource(R.drawable.good);
                } else if (sd_BMI.equals("2")) {
                    tvbmiresult.setText("BMI " + bmi + "  " + r.getString(R.string.high));
                    ivresult.setBackgroundResource(R.drawable.cheer);
                } else if (sd_BMI.equals("3")) {
                    tvbmiresult.setText("BMI " + bmi + "  " + r.getString(R.string.toohigh));
                    ivresult.setBackgroundResource(R.drawable.cheer);
                }
                show(bmi, bmi_number_tv, sd_BMI, bmi_state_iv);
                /**
                 * 代谢
                 */
                String bmr = json.getString("bmr");
                String sd_bmr = json.getString("sd_bmr");
                bmr_number_tv.setText(bmr);
                // On this path BMR code 0 maps to dot3, where the bean path uses dot2.
                if (sd_bmr.equals("0")) {
                    bmr_state_iv.setImageResource(R.drawable.dot3);
                } else if (sd_bmr.equals("1")) {
                    bmr_state_iv.setImageResource(R.drawable.dot4);
                }
                /**
                 * 脂肪率
                 */
                String fat = json.getString("fat");
                String sd_fat = json.getString("sd_fat");
                show(fat, fat_number_tv, sd_fat, fat_state_iv);
                /**
                 * 肌肉率
                 */
                String muscle = json.getString("muscle");
                String sd_muscle = json.getString("sd_muscle");
                show(muscle, muscle_number_tv, sd_muscle,
                        muscle_state_iv);
                /**
                 * 身体年龄
                 */
                String bodyage = json.getString("bodyage");
                String sd_bodyage = json.getString("sd_bodyage");
                show(bodyage, bodyage_number_tv, sd_bodyage,
                        bodyage_state_iv);
                /**
                 * 蛋白质
                 */
                String protein = json.getString("protein");
                String sd_protein = json.getString("sd_protein");
                show(protein, protein_number_tv, sd_protein,
                        protein_state_iv);
                /**
                 * 水分率
                 */
                String water = json.getString("water");
                String sd_water = json.getString("sd_water");
                show(water, water_number_tv, sd_water, water_state_iv);
                /**
                 * 内脏脂肪
                 */
                String visceralfat = json.getString("visceralfat");
                String sd_visceralfat = json.getString("sd_visceralfat");
                // The "vf" suffix selects show's three-state visceral-fat palette and is stripped
                // before display.
                show(visceralfat + "vf", visceralfat_number_tv,
                        sd_visceralfat, visceralfat_state_iv);
                /**
                 * 括号测量
                 */
                String shoulder = json.getString("shoulder");
                String chest = json.getString("chest");
                String hip = json.getString("hip");
                String bicep = json.getString("bicep");
                String thigh = json.getString("thigh");
                String calf = json.getString("calf");
                String waist = json.getString("waist");
                //转换尺寸
                DecimalFormat decimalFormat3 = new DecimalFormat("0.0");
                // For inch units each girth is multiplied by 0.3937008 and kept to one decimal.
                // For example, "45" becomes 17.716…, shown as "17.7". Each value must parse as a
                // double.
                if (unit_rule == 1) {
                    shoulder = decimalFormat3.format(Double.valueOf(shoulder) * 0.3937008);
                    chest = decimalFormat3.format(Double.valueOf(chest) * 0.3937008);
                    hip = decimalFormat3.format(Double.valueOf(hip) * 0.3937008);
                    bicep = decimalFormat3.format(Double.valueOf(bicep) * 0.3937008);
                    thigh = decimalFormat3.format(Double.valueOf(thigh) * 0.3937008);
                    calf = decimalFormat3.format(Double.valueOf(calf) * 0.3937008);
                    waist = decimalFormat3.format(Double.valueOf(waist) * 0.3937008);
                }
                // Each girth string goes into the text view with the same name.
                shoulder_number_tv.setText(shoulder);
                chest_number_tv.setText(chest);
                hip_number_tv.setText(hip);
                bicep_number_tv.setText(bicep);
                thigh_number_tv.setText(thigh);
                calf_number_tv.setText(calf);
                waist_number_tv.setText(waist);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a BMI string into a whole-number score in bodyscore_tv through a piecewise formula.
     * The score peaks at 99 at a BMI of 21.25 and falls off on both sides. A BMI of 0 or less, or
     * of 45.9 and above, scores 0. A non-numeric string throws NumberFormatException.
     */
    private void getBodyScore(String bmi) {
        Double bodyscore = 0.0;
        Double bmi2 = Double.valueOf(bmi);
        Double result;
        // Only an exact 21.25 takes this branch; nearby values go through the two linear branches
        // below.
        if (Double.valueOf(bmi2) == 21.25) {
            bodyscore = 99.00;
            result = bodyscore;
        } else if (bmi2 < 21.25 && bmi2 >= 18.5) {
            double a = (21.25 - bmi2) * 2;
            double b = 99.00 - a;
            result = b;
        } else if (bmi2 < 24 && bmi2 > 21.25) {
            double a = (bmi2 - 21.25) * 2;
            double b = 99.00 - a;
            result = b;
        } else if (bmi2 < 28 && bmi2 >= 24) {
            double a = (bmi2 - 23.5) / 0.5 * 3.75;
            double b = 95.00 - a;
            result = b;
        } else if (0 < bmi2 && bmi2 < 18.5) {
            double a = (19.0 - bmi2) / 0.45 * 2.65;
            double b = 95.00 - a;
            result = b;
        } else if (45.9 > bmi2 && bmi2 >= 28) {
            double a = (bmi2 - 19.2) / 0.55 * 1.95;
            double b = 95.00 - a;
            result = b;
        } else {
            result = bodyscore;
        }
        // BigDecimal holds the exact binary value of the double. Rounding half-up to zero places
        // turns 96.5 into 97.
        BigDecimal b = new BigDecimal(result.doubleValue());
        b = b.setScale(0, BigDecimal.ROUND_HALF_UP);
        bodyscore_tv.setText(b + "");
    }

    /**
     * Writes one metric into its text view and picks its dot image from a numeric state code. A
     * value ending in "vf" selects a three-state palette and is shown without the marker.
     * Everything else uses a four-state palette and is shown as is. An unknown code leaves both
     * views unchanged, and a non-integer state throws NumberFormatException before anything is
     * written.
     */
    private void show(String string, TextView textview, String state,
                      ImageView state_iv) {
        // A state sent as "0.0" is normalized to "0", so the integer parse below accepts it.
        if (state.equals("0.0")) {
            state = "0";
        }
        // The "a" default means strings shorter than three characters never match "vf". So a bare
        // "vf" takes the plain branch and is shown as the text "vf".
        String str = "a";
        // 当长度大于等于3时，截取
        if (string.length() >= 3) {
            str = string.substring(string.length() - 2);
        }
        Log.i("str=", str + "\n");
        // 判断是否是vf
        if (str.equals("vf")) {
            String number = string.substring(0, string.length() - 2);
            Log.i("str=", "number=" + number);
            // Visceral-fat codes: 0 picks dot2, 1 picks dot4, 2 picks dot5.
            int color = Integer.valueOf(state);
            switch (color) {
                case 0:
                    state_iv.setImageResource(R.drawable.dot2);
                    textview.setText(number);
                    break;
                case 1:
                    state_iv.setImageResource(R.drawable.dot4);
                    textview.setText(number);
                    break;
                case 2:
                    state_iv.setImageResource(R.drawable.dot5);
                    textview.setText(number);
                    break;

                default:
                    break;
            }

        } else {
            // Plain codes: 0 picks dot1, 1 picks dot2, 2 picks dot4, 3 picks dot5. For example,
            // show("22.5", tv, "1", iv) shows "22.5" with dot2.
            int color = Integer.parseInt(state);
            switch (color) {
                case 0:
                    state_iv.setImageResource(R.drawable.dot1);
                    textview.setText(string);
                    break;
                case 1:
                    state_iv.setImageResource(R.drawable.dot2);
                    textview.setText(string);
                    break;
                case 2:
                    state_iv.setImageResource(R.drawable.dot4);
                    textview.setText(string);
                    break;
                case 3:
                    state_iv.setImageResource(R.drawable.dot5);
                    textview.setText(string);
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * The two minute tabs act as a toggle pair tracked by timeckeckid, and each change recomputes
     * the result through showTvResult. Food tiles pass their id, calorie view, tile, normal and
     * selected backgrounds, and name view to selectfoods.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvtime1:
                // A second tap on the active tab clears it and zeroes recortime, so the result
                // drops to 0.00.
                if (timeckeckid == R.id.tvtime1) {
                    tvtime1.setBackgroundColor(Color.parseColor("#00ffffff"));
                    timeckeckid = -1;
                    recortime = 0;
                    showTvResult();
                } else {
                    timeckeckid = R.id.tvtime1;
                    tvtime2.setBackgroundColor(Color.parseColor("#00ffffff"));
                    tvtime1.setBackgroundResource(R.drawable.timeselect);
                    // The tab's label must be an integer, because it becomes the minutes factor
                    // directly.
                    recortime = Integer.valueOf(tvtime1.getText().toString());
                    showTvResult();
                }
                break;
            case R.id.tvtime2:
                if (timeckeckid == R.id.tvtime2) {
                    tvtime2.setBackgroundColor(Color.parseColor("#00ffffff"));
                    timeckeckid = -1;
                    recortime = 0;
                    showTvResult();
                } else {
                    timeckeckid = R.id.tvtime2;
                    tvtime1.setBackgroundColor(Color.parseColor("#00ffffff"));
                    tvtime2.setBackgroundResource(R.drawable.timeselect);
                    recortime = Integer.valueOf(tvtime2.getText().toString());
                    showTvResult();
                }
                break;
            //饮食提示
            case R.id.llrice:
                selectfoods(R.id.llrice, tvricekk, llrice,
                        R.drawable.rice, R.drawable.riceselect, tvrice);
                break;
            case R.id.llnoodle:
                selectfoods(R.id.llnoodle, tvnoodlekk, llnoodle,
                        R.drawable.noodle, R.drawable.noodleselect, tvnoodle);
                break;
            case R.id.llgrule:
                selectfoods(R.id.llgrule, tvgrulekk, llgrule,
                        R.drawable.grule, R.drawable.gruleselect, tvgrule);
                break;
            case R.id.llped:
                selectfoods(R.id.llped, tvpedkk, llped,
                        R.drawable.ped, R.drawable.pedselet, tvped);
                break;
            case R.id.llege:
                selectfoods(R.id.llege, tveggkk, llege,
                        R.drawable.egg, R.drawable.eggselect, tvegg);
                break;
            case R.id.llham:
                selectfoods(R.id.llham, tvhamkk, llham,
                        R.drawable.ham, R.drawable.hamselect, tvham);
                break;
            case R.id.llpork:
                selectfoods(R.id.llpork, tvporkkk, llpork,
                        R.drawable.pork, R.drawable.porkselect, tvpork);
                break;
            case R.id.llchicken:
                selectfoods(R.id.llchicken, tvchickenkk, llchicken,
                        R.drawable.chicken, R.drawable.chickenselect, tvchicken);
                break;
            case R.id.llcabbage:
                selectfoods(R.id.llcabbage, tvcabbagekk, llcabbage,
                        R.drawable.cabbage, R.drawable.cabbageselect, tvcabbage);
                break;
            case R.id.llcuke:
                selectfoods(R.id.llcuke, tvcukekk, llcuke,
                        R.drawable.cuke, R.drawable.cukeselect, tvcuke);
                break;
            case R.id.llapple:
                selectfoods(R.id.llapple, tvapplekk, llapple,
                        R.drawable.apple, R.drawable.appleselct, tvapple);
                break;
            case R.id.llbanana:
                selectfoods(R.id.llbanana, tvbananakk, llbanana,
                        R.drawable.banana, R.drawable.bananaselect, tvbanana);
                break;
            case R.id.llsoftdrink:
                selectfoods(R.id.llsoftdrink, tvsoftdrinkkk, llsorftdrink,
                        R.drawable.softdrink, R.drawable.softdrinkselect, tvsoftdrink);
                break;
            case R.id.llbeer:
                selectfoods(R.id.llbeer, tvbeerkk, llbeer,
                        R.drawable.beer, R.drawable.beerselect, tvbeer);
                break;
            case R.id.llmilk:
                selectfoods(R.id.llmilk, tvmilkkk, llmilk,
                        R.drawable.milk, R.drawable.milkselct, tvmilk);
                break;
            case R.id.llicecream:
                selectfoods(R.id.llicecream, tvicecreamkk, llicecream,
                        R.drawable.icecream, R.drawable.icecreamselect, tvicecream);
                break;

            default:
                break;
        }

    }

    /**
     * Toggles one food tile and keeps tipresult as the running sum of the selected tiles' values.
     * For example, selecting tiles showing 100 and then 50 gives 150, and tapping the first tile
     * again gives 50. The tile's background and text colors flip between the selected and normal
     * looks to match.
     */
    private void selectfoods(int verid, TextView numbers, LinearLayout ll,
                             int intcolor, int newcolor, TextView name) {
        int id = verid;
        // The calorie text of the tile must be an integer; otherwise Integer.valueOf throws before
        // any state changes.
        int outnumber = Integer.valueOf(numbers.getText().toString());
        // 记录id 用数据集合是否为空来判断
        if (tipresult.isEmpty()) {
            // 记录卡路里数
            tipresult.add(outnumber);
            // 显示卡路里数
            tvshowtipskk.setText(tipresult.get(0) + "");
            //勾选就改变颜色
            ll.setBackgroundResource(newcolor);
            //改变字体颜色
            numbers.setTextColor(Color.parseColor("#000000"));
            name.setTextColor(Color.parseColor("#000000"));
            // 记录取消勾选的id
            recordidList.add(id);

        } else {
            //不为空，遍历，若有记录，取消该选项，吧总卡路里数减去该选项的卡路里数
            for (int i = 0; i < recordidList.size(); i++) {
                if (recordidList.get(i) == id) {
                    // Removing and re-adding the single element replaces the sum in place, and
                    // total mirrors the new value.
                    total = tipresult.remove(0) - outnumber;
                    tipresult.add(total);
                    tvshowtipskk.setText(tipresult.get(0) + "");
                    //记得也要移除此项
                    recordidList.remove(i);
                    numbers.setTextColor(Color.parseColor("#cce647"));
                    name.setTextColor(Color.parseColor("#fefefe"));
                    ll.setBackgroundResource(intcolor);
                    // The early return stops the add path below from running for a tile that was
                    // just deselected.
                    return;
                }
            }
            //并且把它的值加到总数里面去
            total = tipresult.remove(0) + outnumber;
            tipresult.add(total);
            //在put数字到recordidList这个集合
            recordidList.add(id);
            tvshowtipskk.setText(tipresult.get(0) + "");
            numbers.setTextColor(Color.parseColor("#000000"));
            name.setTextColor(Color.parseColor("#000000"));
            ll.setBackgroundResource(newcolor);
        }
    }

}
