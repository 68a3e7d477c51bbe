/*
 * Shows a user's body-index and body-measurement history as line charts, one chart per metric,
 * over a day, week, month or year range. On create it reads the user id and the weight and length
 * unit choices from shared preferences, binds the views, then posts the day-range request for both
 * data groups. Each response is parsed as JSON and checked for a "return" code. Gson then maps it
 * into a bean, which is flattened into per-metric float lists with matching x-axis label lists,
 * and getLineData turns each pair into unit-converted chart data that showChart styles and
 * attaches. The range labels fire both requests again with a new flag, and the two tab buttons
 * swap which scroll view is visible and record the tab for the calendar screen.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.bean.BodyIndexBean;
import com.cynerel.slidingmenu.gymate.bean.BodyRoundBean;
import com.cynerel.slidingmenu.gymate.bean.BodyRoundCell;
import com.cynerel.slidingmenu.gymate.ui.calendar.CalendarActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

/**
 * Acts as its own click listener: every clickable view registered in initView routes to onClick,
 * which dispatches on the view id.
 */
public class Ghistory extends Activity implements View.OnClickListener {
	private ImageView ghistoryBack_iv;
	/**
	 * The array order fixes the textviews index that onClick recolours: 0 month, 1 week, 2 day, 3
	 * year. This differs from the request flag order used by the parsers, where 0 is day, 1 week,
	 * 2 month and 3 year.
	 */
	int[] names = { R.id.month_history_tv, R.id.week_history_tv,
			R.id.day_history_tv, R.id.year_history_tv, };
	/**
	 * Sized from names when the field is initialised, so both arrays always have the same length;
	 * the views are filled in by initView.
	 */
	private TextView[] textviews = new TextView[names.length];
	private Button Ghistorybodyindex_btn, Ghistorybodyround_btn;
	private ImageView Ghistorybodyindex_iv, Ghistorybodysound_iv;

	private ScrollView bodyindex_sv, bodyround_sv;

	private LineChart weight_line_chart, bmi_line_chart, fat_line_chart,
			muscle_line_chart, water_line_chart, bone_line_chart,
			bmr_line_chart, bodyage_line_chart, protein_line_chart,
			visceralfat_line_chart, underfat_line_chart;
	/**
	 * One x-axis label list shared by all eleven body-index charts, so every index series must
	 * have exactly as many values as this list has labels.
	 */
	private List<String> date;
	private List<Float> weight, bmi, fat, muscle, water, bone, bmr, bodyage,
			protein, visceralfat, underfat;

	private LineChart shoulder_line_chart, chest_line_chart, waist_line_chart,
			hip_line_chart, bicep_line_chart, thigh_line_chart,
			calf_line_chart;
	/**
	 * One label list per body-round measure, because zero readings are dropped per measure and
	 * each chart's labels must line up one-to-one with that measure's remaining values.
	 */
	private List<String> bodyrounddate, shoulderdate, chestdate, waistdate,
			hipdate, bicepdate, thighdate, calfdate;
	private List<Float> shoulder, chest, waist, hip, bicep, thigh, calf;

	/**
	 * Rows rebuilt from the round bean on each successful response; the label loops read it by
	 * position, so it is cleared before every refill.
	 */
	private List<BodyRoundCell> bodyRoundCellList = new ArrayList<BodyRoundCell>();

	/**
	 * Sent as the uid post parameter; falls back to the string "0" when nothing is stored under
	 * userid3.
	 */
	private String userid1;

	/**
	 * One body-index and one body-length endpoint per range (day, week, month, year), each passed
	 * through MyApplication.url before use.
	 */
	String urlbodyday = MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/gmbodyindexhistory.php");
	String urlroundday = MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/gmbodylengthhistory.php");
	String urlbodyweek = MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/gmbodyindexweek.php");
	String urlroundweek = MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/gmbodylengthweek.php");
	String urlbodymonth = MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/gmbodyindexmonth.php");
	String urlroundmonth = MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/gmbodylengthmonth.php");
	String urlbodyyear = MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/gmbodyindexyear.php");
	String urlroundyear = MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/gmbodylengthyear.php");

	/**
	 * Weight unit choice: 1, 2 and 3 select the lb, st and jin factors and labels in getLineData
	 * and dealBodyindexData; any other value plots the raw number under the kg label.
	 */
	private int select_unit_index = 0;
	/**
	 * Length unit choice: 0 keeps the values and the cm label, any other value converts to inches
	 * and uses the in label.
	 */
	private int select_unit_rule = 0;

	/**
	 * Series kinds passed to getLineData to pick a conversion: weight uses select_unit_index,
	 * length uses select_unit_rule, and other series pass through unchanged.
	 */
	private int DATA_TYPE_WEIGHT = 0;
	private int DATA_TYPE_LENTGH = 1;
	private int DATA_TYPE_OTHER = 2;
	private ImageView ivCalendar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView; Android rejects the request
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frag_ghistory);

		// Mode 0 is Context.MODE_PRIVATE. The unit fields must be set before any response arrives,
		// because getLineData and the label code read them at that point.
		SharedPreferences preferences = getSharedPreferences("setting", 0);
		userid1 = preferences.getString("userid3", "0");
		Log.i("history", userid1);
		SharedPreferences preferences2 = getSharedPreferences(
				"select_weight_unit", 0);
		select_unit_index = preferences2.getInt("select_unit_index", 0);
		SharedPreferences preferences3 = getSharedPreferences(
				"select_rule_unit", 0);
		select_unit_rule = preferences3.getInt("select_unit_rule", 0);
		// initView has to run before the requests, since the response handlers clear and fill
		// lists and charts that exist only after it.
		initView();

		// Opens on the day range (flag 0). The two posts run at the same time and may finish in
		// either order; each handler writes only its own lists and charts.
		asynchttpGetBodyIndex(urlbodyday, 0);
		asynchttpGetBodyRound(urlroundday, 0);
	}

	/************************************* initView *******************************************/
	private void initView() {

		this.ghistoryBack_iv = (ImageView) findViewById(R.id.ghistoryBack_iv);
		this.ghistoryBack_iv.setOnClickListener(this);

		// Binds each range label in names order, so textviews[i] always matches names[i].
		for (int i = 0; i < names.length; i++) {
			textviews[i] = (TextView) findViewById(names[i]);
			textviews[i].setOnClickListener(this);// 设置textview的单机监听器事件
		}

		Ghistorybodyindex_btn = (Button) findViewById(R.id.Ghistorybodyindex_btn);
		Ghistorybodyround_btn = (Button) findViewById(R.id.Ghistorybodyround_btn);

		Ghistorybodyindex_btn.setOnClickListener(this);
		Ghistorybodyround_btn.setOnClickListener(this);

		Ghistorybodyindex_iv = (ImageView) findViewById(R.id.Ghistorybodyindex_iv);
		Ghistorybodysound_iv = (ImageView) findViewById(R.id.Ghistorybodysound_iv);

		bodyindex_sv = (ScrollView) findViewById(R.id.bodyindex_sv);
		bodyround_sv = (ScrollView) findViewById(R.id.bodyround_sv);

		// body_index history

		weight_line_chart = (LineChart) findViewById(R.id.weight_line_chart);
		bmi_line_chart = (LineChart) findViewById(R.id.bmi_line_chart);
		fat_line_chart = (LineChart) findViewById(R.id.fat_line_chart);
		muscle_line_chart = (LineChart) findViewById(R.id.muscle_line_chart);
		water_line_chart = (LineChart) findViewById(R.id.water_line_chart);
		bone_line_chart = (LineChart) findViewById(R.id.bone_line_chart);
		bmr_line_chart = (LineChart) findViewById(R.id.bmr_line_chart);
		bodyage_line_chart = (LineChart) findViewById(R.id.bodyage_line_chart);
		protein_line_chart = (LineChart) findViewById(R.id.protein_line_chart);
		visceralfat_line_chart = (LineChart) findViewById(R.id.visceralfat_line_chart);
		underfat_line_chart = (LineChart) findViewById(R.id.underfat_line_chart);
		ivCalendar = (ImageView) findViewById(R.id.iv_calendar);
		ivCalendar.setOnClickListener(this);

		// These lists are created once here; the response handlers clear and refill these same
		// instances and never replace them.
		date = new ArrayList<String>();
		weight = new ArrayList<Float>();
		bmi = new ArrayList<Float>();
		fat = new ArrayList<Float>();
		muscle = new ArrayList<Float>();
		water = new ArrayList<Float>();
		bone = new ArrayList<Float>();
		bmr = new ArrayList<Float>();
		bodyage = new ArrayList<Float>();
		protein = new ArrayList<Float>();
		visceralfat = new ArrayList<Float>();
		underfat = new ArrayList<Float>();

		// body_round history
		shoulder_line_chart = (LineChart) findViewById(R.id.shoulder_line_chart);
		chest_line_chart = (LineChart) findViewById(R.id.chest_line_chart);
		waist_line_chart = (LineChart) findViewById(R.id.waist_line_chart);
		hip_line_chart = (LineChart) findViewById(R.id.hip_line_chart);
		bicep_line_chart = (LineChart) findViewById(R.id.bicep_line_chart);
		thigh_line_chart = (LineChart) findViewById(R.id.thigh_line_chart);
		calf_line_chart = (LineChart) findViewById(R.id.calf_line_chart);

		shoulder = new ArrayList<Float>();
		chest = new ArrayList<Float>();
		waist = new ArrayList<Float>();
		hip = new ArrayList<Float>();
		bicep = new ArrayList<Float>();
		thigh = new ArrayList<Float>();
		calf = new ArrayList<Float>();

		bodyrounddate = new ArrayList<String>();
		shoulderdate = new ArrayList<String>();
		chestdate = new ArrayList<String>();
		waistdate = new ArrayList<String>();
		hipdate = new ArrayList<String>();
		bicepdate = new ArrayList<String>();
		thighdate = new ArrayList<String>();
		calfdate = new ArrayList<String>();
	}

	/**
	 * Applies one fixed style to a chart and then attaches the data: right axis hidden, no grid
	 * lines, x labels at the bottom, transparent grid background, touch, drag and pinch zoom on,
	 * and a small circle legend. ChartBg is an already resolved colour int, not a resource id.
	 */
	private void showChart(LineChart chart, LineData data, int ChartBg) {
		// Blank hint for a chart with no points, as happens for a body-round measure whose
		// readings were all "0.0".
		chart.setNoDataTextDescription("");
		chart.getAxisLeft().setDrawGridLines(false);
		chart.getAxisRight().setDrawGridLines(false);
		chart.getXAxis().setDrawGridLines(false);
		chart.getAxisRight().setEnabled(false);

		chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM); // x坐标显示在底部
		chart.setDrawBorders(false); // 不显示坐标轴边框
		chart.getXAxis().setTextColor(getResources().getColor(R.color.textcolor1)); // 坐标刻度颜色
		chart.getXAxis().setTextSize(1f); // 坐标刻度字体大小
		chart.getXAxis().setAvoidFirstLastClipping(true); // 数据完整显示
		chart.getXAxis().setAxisLineWidth(1f); // x轴线宽

		chart.getAxisLeft().setTextColor(getResources().getColor(R.color.textcolor1));
		chart.setDescription("");

		chart.setDrawGridBackground(true); // 绘制chart表格内的背景色
		chart.setGridBackgroundColor(0x00FFFFFF); // chart表格内的背景色修改为透明白色
		chart.setTouchEnabled(true); // 启用图表点击/按压事件
		chart.setDragEnabled(true); // 启用拖动手势
		chart.setScaleEnabled(true); // 启用双指缩放手势
		chart.setPinchZoom(true); // 启用双轴上的缩放
		chart.setBackgroundColor(ChartBg); // 设置Chart的背景颜色theme
		chart.setData(data);// 设置数据

		Legend legend = chart.getLegend(); // 图例
		legend.setForm(Legend.LegendForm.CIRCLE);// 图例形状
		legend.setFormSize(6f);// 图例大小
		legend.setTextColor(getResources().getColor(R.color.gray));
		// The duration is zero, so new data appears without a visible animation.
		chart.animateX(0); // 数据显示动画
	}

	/**
	 * Builds one styled data set from the first count values, converting each value by DATA_TYPE.
	 * Weight uses the select_unit_index factor, length is multiplied by 0.3937 unless
	 * select_unit_rule is 0, and anything else is unchanged. count must not exceed the size of
	 * yValues, or get throws. Empty lists give an empty data set. Example: a weight of 70 with
	 * index 1 plots as 154.7.
	 */
	private LineData getLineData(int count, List<String> xValues, List<Float> yValues,
			String label, int DATA_TYPE) {

		ArrayList<Entry> yVals = new ArrayList<Entry>();
		for (int i = 0; i < count; i++) {
			float yval = yValues.get(i);
			if (DATA_TYPE == this.DATA_TYPE_WEIGHT) {
				if (select_unit_index == 1) {
					// Index 1 pairs with the lb label: 70 becomes 70 × 2.21 = 154.7.
					yval = (float) (yval * 2.21);
				} else if (select_unit_index == 2) {
					// Index 2 pairs with the st label: 70 becomes about 11.02.
					yval = (float) (yval * 0.157473);
				} else if (select_unit_index == 3) {
					// Index 3 pairs with the jin label: 70 becomes 140.
					yval = yval * 2;
				} else {
					yval = yval * 1f;
				}
			} else if (DATA_TYPE == this.DATA_TYPE_LENTGH) {
				if (select_unit_rule == 0) {
					yval = yval * 1f;
				} else {
					// Any rule other than 0 pairs with the in label: 100 becomes 39.37.
					yval = (float) (yval * 0.3937);
				}
			} else {
				yval = yval * 1f;
			}

			// The x position is the list index, not a date; the label shown for point i is xValues
			// at index i.
			yVals.add(new Entry(yval, i));
		}
		LineDataSet set1 = new LineDataSet(yVals, label);
		set1.setValueTextColor(getResources().getColor(R.color.themecolor));// 数值文字颜色
		set1.setLineWidth(1.75f); // 线宽
		set1.setCircleSize(3.0f);// 显示的圆形大小
		set1.setColor(getResources().getColor(R.color.themecolor));// 折线的颜色
		set1.setCircleColor(getResources().getColor(R.color.themecolor));// 圆点颜色
		set1.setHighLightColor(Color.WHITE); // 点被选中时，呈现的颜色。
		// Highlighting is turned off, so the white highlight colour set above does not appear on
		// tap.
		set1.setHighlightEnabled(false);
		// 设置曲线填充模式及样式
		set1.setDrawFilled(true);
		// The fill under the line uses the theme colour at alpha 50 of 255, about one fifth
		// opaque.
		set1.setFillAlpha(50);
		set1.setFillColor(getResources().getColor(R.color.themecolor));

		// Each chart holds exactly one data set, which LineData pairs with the x label list passed
		// in.
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(set1); // add the datasets
		// create a data object with the datasets
		LineData data = new LineData(xValues, dataSets);
		return data;
	}

	// 点击事件组
	@Override
	public void onClick(View v) {
		// Each range label first whitens all four labels, then colours itself and fetches both
		// groups again with the matching flag. The tab buttons send no requests; they only swap
		// colours and visibility and store calendarAction for the calendar screen.
		switch (v.getId()) {
		case R.id.ghistoryBack_iv:
			finish();
			break;
		// Label index 0 is month, but the parsers read month under flag 2.
		case R.id.month_history_tv:
			setTextviewBg();
			textviews[0].setTextColor(getResources().getColor(R.color.themecolor));
			asynchttpGetBodyIndex(urlbodymonth, 2);
			asynchttpGetBodyRound(urlroundmonth, 2);
			break;
		// Label index 1 and flag 1 both mean week.
		case R.id.week_history_tv:
			setTextviewBg();
			textviews[1].setTextColor(getResources().getColor(R.color.themecolor));
			asynchttpGetBodyIndex(urlbodyweek, 1);
			asynchttpGetBodyRound(urlroundweek, 1);
			break;
		// Label index 2 is day, which is the flag 0 branch in both parsers.
		case R.id.day_history_tv:
			setTextviewBg();
			textviews[2].setTextColor(getResources().getColor(R.color.themecolor));
			asynchttpGetBodyIndex(urlbodyday, 0);
			asynchttpGetBodyRound(urlroundday, 0);
			break;
		// Label index 3 and flag 3 both mean year.
		case R.id.year_history_tv:
			setTextviewBg();
			textviews[3].setTextColor(getResources().getColor(R.color.themecolor));
			asynchttpGetBodyIndex(urlbodyyear, 3);
			asynchttpGetBodyRound(urlroundyear, 3);
			break;

		// Body-index tab: sets calendarAction to 0, shows the index indicator and scroll view, and
		// hides the round ones.
		case R.id.Ghistorybodyindex_btn:
			calendarAction = 0;
			Ghistorybodyindex_iv.setVisibility(View.VISIBLE);
			Ghistorybodyindex_btn.setTextColor(getResources().getColor(R.color.themecolor));
			Ghistorybodyround_btn.setTextColor(getResources().getColor(R.color.textcolor1));
			Ghistorybodysound_iv.setVisibility(View.GONE);

			bodyround_sv.setVisibility(View.GONE);
			bodyindex_sv.setVisibility(View.VISIBLE);

			break;
		// Body-round tab: sets calendarAction to 1 and mirrors the case above.
		case R.id.Ghistorybodyround_btn:
			calendarAction = 1;
			Ghistorybodyindex_iv.setVisibility(View.GONE);
			Ghistorybodyround_btn.setTextColor(getResources().getColor(R.color.themecolor));
			Ghistorybodyindex_btn.setTextColor(getResources().getColor(R.color.textcolor1));
			Ghistorybodysound_iv.setVisibility(View.VISIBLE);

			bodyround_sv.setVisibility(View.VISIBLE);
			bodyindex_sv.setVisibility(View.GONE);

			break;
		case R.id.iv_calendar:
			// Tells the calendar screen which group is on view: 0 for index and 1 for round. It
			// stays 0 until a tab button is pressed.
			Intent intent = new Intent(this, CalendarActivity.class);
			intent.putExtra("calendarAction", calendarAction);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Resets every range label to white so that only the label clicked last keeps the theme
	 * colour.
	 */
	private void setTextviewBg() {
		for (int i = 0; i < names.length; i++) {
			textviews[i].setTextColor(getResources().getColor(R.color.white));
		}
	}

	/*************************************
	 * body_round history
	 *******************************************/
	private int calendarAction = 0;

	// 获取体型数据
	private void asynchttpGetBodyRound(String url, final int flag) {
		// Uses a fresh client for each call and posts uid to the given round endpoint. flag tells
		// dealBodyroundData1 which time list of the bean to use for labels. The loopj handler is
		// created on the main thread here, so its callbacks run there and may touch views.
		AsyncHttpClient client = new AsyncHttpClient();// 创建异步请求的客户端对象
		RequestParams params = new RequestParams();
		params.put("uid", this.userid1);// 添加请求参数
		Log.i("params", params + url);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Log.i("bodyround", content);
				System.out.println("-------------" + content);
				// The raw body goes to the parser; the flag is captured from this call, so an
				// older range's reply still parses with its own flag.
				dealBodyroundData1(content, flag);

			}

			// On failure only the superclass runs: there is no retry or message, and the charts
			// keep what they showed before.
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}

	// 处理体型数据
	private void dealBodyroundData1(String content, int flag) {
		// The "return" field picks the outcome: "0" rebuilds every measure's lists for the flag
		// and redraws all seven charts, "1" hides the round scroll view, and any other value is
		// ignored. Each flag branch builds BodyRoundCell rows from the bean's parallel lists and
		// derives a label from the row's time value. A measure gets the label and value only when
		// its text is not "0.0".
		JSONObject object;
		try {
			object = new JSONObject(content);
			// getString throws if the key is missing, which jumps to the catch before any list is
			// cleared.
			String status = object.getString("return");
			if (status.equals("0")) {
				Gson gson = new Gson();
				BodyRoundBean bodyRoundBean = gson
						.fromJson(content, BodyRoundBean.class);
				// Everything is cleared before refilling, so a new range replaces the old one
				// instead of adding to it. A flag outside 0 to 3 leaves all lists empty, and the
				// charts below are drawn with no points.
				bodyRoundCellList.clear();

				shoulderdate.clear();
				chestdate.clear();
				waistdate.clear();
				hipdate.clear();
				bicepdate.clear();
				thighdate.clear();
				calfdate.clear();

				shoulder.clear();
				chest.clear();
				waist.clear();
				hip.clear();
				bicep.clear();
				thigh.clear();
				calf.clear();
				// 循环添加数据
				if (flag == 0) {
					// Day range: the row count comes from the updatetime list, and every other
					// bean list is read at the same index, so each must be at least that long or
					// get throws.
					for (int i = 0; i < bodyRoundBean.getUpdatetime().size(); i++) {
						BodyRoundCell bodyRoundCell = new BodyRoundCell(bodyRoundBean
								.getUpdatetime().get(i), bodyRoundBean
								.getShoulder().get(i), bodyRoundBean
								.getWaist().get(i), bodyRoundBean.getHip()
								.get(i), bodyRoundBean.getBicep().get(i),
								bodyRoundBean.getChest().get(i), bodyRoundBean
										.getThigh().get(i), bodyRoundBean
										.getCalf().get(i), "s");
						bodyRoundCellList.add(bodyRoundCell);
					}
					for (int j = 0; j < bodyRoundCellList.size(); j++) {
						String dateTime = bodyRoundCellList.get(j).getUpdatetime();
						// Drops the first five characters, so a value shaped yyyy-MM-dd is
						// labelled MM-dd. A value shorter than five characters throws
						// StringIndexOutOfBoundsException.
						dateTime = dateTime.substring(5, dateTime.length());
						// The zero check compares text, so only the exact string "0.0" is skipped,
						// while "0" or "0.00" would still be plotted. Label and value are always
						// added together, which keeps each measure's two lists the same length.
						if (!bodyRoundCellList.get(j).getShoulder()
								.equals("0.0")) {
							shoulderdate.add(dateTime);
							shoulder.add(Float.valueOf(bodyRoundCellList.get(j)
									.getShoulder()));
						}
						if (!bodyRoundCellList.get(j).getChest().equals("0.0")) {
							chestdate.add(dateTime);
							chest.add(Float.valueOf(bodyRoundCellList.get(j)
									.getChest()));
						}
						if (!bodyRoundCellList.get(j).getWaist().equals("0.0")) {
							waistdate.add(dateTime);
							waist.add(Float.valueOf(bodyRoundCellList.get(j)
									.getWaist()));
						}
						if (!bodyRoundCellList.get(j).getHip().equals("0.0")) {
							hipdate.add(dateTime);
							hip.add(Float.valueOf(bodyRoundCellList.get(j)
									.getHip()));
						}
						if (!bodyRoundCellList.get(j).getBicep().equals("0.0")) {
							bicepdate.add(dateTime);
							bicep.add(Float.valueOf(bodyRoundCellList.get(j)
									.getBicep()));
						}
						if (!bodyRoundCellList.get(j).getThigh().equals("0.0")) {
							thighdate.add(dateTime);
							thigh.add(Float.valueOf(bodyRoundCellList.get(j)
									.getThigh()));
						}
						if (!bodyRoundCellList.get(j).getCalf().equals("0.0")) {
							calfdate.add(dateTime);
							calf.add(Float.valueOf(bodyRoundCellList.get(j)
									.getCalf()));
						}
					}

				}

				else if (flag == 1) {
					// Week range: both the rows and the labels come from the week list.
					for (int i = 0; i < bodyRoundBean.getWeek().size(); i++) {
						BodyRoundCell bodyRoundCell = new BodyRoundCell(bodyRoundBean
								.getWeek().get(i), bodyRoundBean.getShoulder()
								.get(i), bodyRoundBean.getChest().get(i),
								bodyRoundBean.getWaist().get(i), bodyRoundBean
										.getHip().get(i), bodyRoundBean
										.getBicep().get(i), bodyRoundBean
										.getThigh().get(i), bodyRoundBean
										.getCalf().get(i));
						bodyRoundCellList.add(bodyRoundCell);
					}
					for (int j = 0; j < bodyRoundBean.getWeek().size(); j++) {
						String dateTime = bodyRoundBean.getWeek().get(j);
						// The label is the text after the fifth character placed between the
						// localised the and week strings.
						dateTime = getResources().getString(R.string.the)
								+ dateTime.substring(5, dateTime.length())
								+ getResources().getString(R.string.week);
						if (!bodyRoundCellList.get(j).getShoulder()
								.equals("0.0")) {
							shoulderdate.add(dateTime);
							shoulder.add(Float.valueOf(bodyRoundCellList.get(j)
									.getShoulder()));
						}
						if (!bodyRoundCellList.get(j).getChest().equals("0.0")) {
							chestdate.add(dateTime);
							chest.add(Float.valueOf(bodyRoundCellList.get(j)
									.getChest()));
						}
						if (!bodyRoundCellList.get(j).getWaist().equals("0.0")) {
							waistdate.add(dateTime);
							waist.add(Float.valueOf(bodyRoundCellList.get(j)
									.getWaist()));
						}
						if (!bodyRoundCellList.get(j).getHip().equals("0.0")) {
							hipdate.add(dateTime);
							hip.add(Float.valueOf(bodyRoundCellList.get(j)
									.getHip()));
						}
						if (!bodyRoundCellList.get(j).getBicep().equals("0.0")) {
							bicepdate.add(dateTime);
							bicep.add(Float.valueOf(bodyRoundCellList.get(j)
									.getBicep()));
						}
						if (!bodyRoundCellList.get(j).getThigh().equals("0.0")) {
							thighdate.add(dateTime);
							thigh.add(Float.valueOf(bodyRoundCellList.get(j)
									.getThigh()));
						}
						if (!bodyRoundCellList.get(j).getCalf().equals("0.0")) {
							calfdate.add(dateTime);
							calf.add(Float.valueOf(bodyRoundCellList.get(j)
									.getCalf()));
						}
					}

				}

				else if (flag == 2) {
					// Month range: rows come from the month list, and the label loop below reads
					// the rows back by the same index.
					for (int i = 0; i < bodyRoundBean.getMonth().size(); i++) {
						bodyRoundCellList.add(new BodyRoundCell(bodyRoundBean
								.getMonth().get(i), bodyRoundBean.getShoulder()
								.get(i), bodyRoundBean.getChest().get(i),
								bodyRoundBean.getWaist().get(i), bodyRoundBean
										.getHip().get(i), bodyRoundBean
										.getBicep().get(i), bodyRoundBean
										.getThigh().get(i), bodyRoundBean
										.getCalf().get(i)));
					}

					for (int j = 0; j < bodyRoundBean.getMonth().size(); j++) {
						String dateTime = bodyRoundBean.getMonth().get(j);
						// The text after the fifth character plus the localised month string goes
						// through getENmoth. If that string is Months, a remainder of 3 gives
						// 3Months and then Mar; text it does not recognise is kept as it is.
						dateTime = getENmoth(dateTime.substring(5,dateTime.length())+ getResources().getString(R.string.month));

						if (!bodyRoundCellList.get(j).getShoulder()
								.equals("0.0")) {
							shoulderdate.add(dateTime);
							shoulder.add(Float.valueOf(bodyRoundCellList.get(j)
									.getShoulder()));
						}
						if (!bodyRoundCellList.get(j).getChest().equals("0.0")) {
							chestdate.add(dateTime);
							chest.add(Float.valueOf(bodyRoundCellList.get(j)
									.getChest()));
						}
						if (!bodyRoundCellList.get(j).getWaist().equals("0.0")) {
							waistdate.add(dateTime);
							waist.add(Float.valueOf(bodyRoundCellList.get(j)
									.getWaist()));
						}
						if (!bodyRoundCellList.get(j).getHip().equals("0.0")) {
							hipdate.add(dateTime);
							hip.add(Float.valueOf(bodyRoundCellList.get(j)
									.getHip()));
						}
						if (!bodyRoundCellList.get(j).getBicep().equals("0.0")) {
							bicepdate.add(dateTime);
							bicep.add(Float.valueOf(bodyRoundCellList.get(j)
									.getBicep()));
						}
						if (!bodyRoundCellList.get(j).getThigh().equals("0.0")) {
							thighdate.add(dateTime);
							thigh.add(Float.valueOf(bodyRoundCellList.get(j)
									.getThigh()));
						}
						if (!bodyRoundCellList.get(j).getCalf().equals("0.0")) {
							calfdate.add(dateTime);
							calf.add(Float.valueOf(bodyRoundCellList.get(j)
									.getCalf()));
						}
					}

				}

				else if (flag == 3) {
					// Year range: rows come from the year list.
					for (int i = 0; i < bodyRoundBean.getYear().size(); i++) {
						bodyRoundCellList.add(new BodyRoundCell(bodyRoundBean
								.getYear().get(i), bodyRoundBean.getShoulder()
								.get(i), bodyRoundBean.getChest().get(i),
								bodyRoundBean.getWaist().get(i), bodyRoundBean
										.getHip().get(i), bodyRoundBean
										.getBicep().get(i), bodyRoundBean
										.getThigh().get(i), bodyRoundBean
										.getCalf().get(i)));
					}

					for (int j = 0; j < bodyRoundBean.getYear().size(); j++) {
						String dateTime = bodyRoundBean.getYear().get(j);
						// Year labels keep the whole year value and only append the localised year
						// string.
						dateTime = dateTime + getResources().getString(R.string.year);

						if (!bodyRoundCellList.get(j).getShoulder()
								.equals("0.0")) {
							shoulderdate.add(dateTime);
							shoulder.add(Float.valueOf(bodyRoundCellList.get(j)
									.getShoulder()));
						}
						if (!bodyRoundCellList.get(j).getChest().equals("0.0")) {
							chestdate.add(dateTime);
							chest.add(Float.valueOf(bodyRoundCellList.get(j)
									.getChest()));
						}
						if (!bodyRoundCellList.get(j).getWaist().equals("0.0")) {
							waistdate.add(dateTime);
							waist.add(Float.valueOf(bodyRoundCellList.get(j)
									.getWaist()));
						}
						if (!bodyRoundCellList.get(j).getHip().equals("0.0")) {
							hipdate.add(dateTime);
							hip.add(Float.valueOf(bodyRoundCellList.get(j)
									.getHip()));
						}
						if (!bodyRoundCellList.get(j).getBicep().equals("0.0")) {
							bicepdate.add(dateTime);
							bicep.add(Float.valueOf(bodyRoundCellList.get(j)
									.getBicep()));
						}
						if (!bodyRoundCellList.get(j).getThigh().equals("0.0")) {
							thighdate.add(dateTime);
							thigh.add(Float.valueOf(bodyRoundCellList.get(j)
									.getThigh()));
						}
						if (!bodyRoundCellList.get(j).getCalf().equals("0.0")) {
							calfdate.add(dateTime);
							calf.add(Float.valueOf(bodyRoundCellList.get(j)
									.getCalf()));
						}
					}

				}
				Log.i("time", chestdate + "" + "//" + chest);
				Log.i("time", waistdate + "" + "//" + waist);
				Log.i("time", hipdate + "" + "//" + hip);
				Log.i("time", bicepdate + "" + "//" + bicep);
				Log.i("time", thighdate + "" + "//" + thigh);
				Log.i("time", calfdate + "" + "//" + calf);

				// The axis unit follows the same rule as the conversion in getLineData, cm for
				// rule 0 and in otherwise, so the label always matches the plotted values.
				String ChartMarkleft;
				if(select_unit_rule == 0 )
				{
					ChartMarkleft = getResources().getString(R.string.cm);
				}else
				{
					ChartMarkleft = getResources().getString(R.string.in);
				}
				String shoudlerMarkleft = getResources().getString(R.string.shoudlerw
						)
						+ "/" + ChartMarkleft;
				String chestMarkleft = getResources().getString(R.string.chestw
						) + "/" + ChartMarkleft;
				String waistMarkleft = getResources().getString(R.string.waistw
						) + "/" + ChartMarkleft;
				String hipMarkleft = getResources().getString(R.string.hipw
						) + "/" + ChartMarkleft;
				String bicepMarkleft = getResources().getString(R.string.bicepw
						)
						+ "/" + ChartMarkleft;
				String thighMarkleft = getResources().getString(R.string.thigh
						) + "/" + ChartMarkleft;
				String calfMarkleft = getResources().getString(R.string.calf
						) + "/" + ChartMarkleft;

				// Each measure passes its own label list and that list's size as count, so
				// measures with different numbers of non-zero readings get charts of different
				// lengths.
				LineData shoulderdata = getLineData(shoulderdate.size(),
						shoulderdate, shoulder, shoudlerMarkleft,DATA_TYPE_LENTGH);
				showChart(shoulder_line_chart, shoulderdata,
						getResources().getColor(R.color.chartbg));

				LineData chestdata = getLineData(chestdate.size(), chestdate,
						chest, chestMarkleft,DATA_TYPE_LENTGH);
				showChart(chest_line_chart, chestdata,
						getResources().getColor(R.color.chartbg));

				LineData waistdata = getLineData(waistdate.size(), waistdate,
						waist, waistMarkleft,DATA_TYPE_LENTGH);
				showChart(waist_line_chart, waistdata,
						getResources().getColor(R.color.chartbg));

				LineData hipdata = getLineData(hipdate.size(), hipdate, hip,
						hipMarkleft,DATA_TYPE_LENTGH);
				showChart(hip_line_chart, hipdata,
						getResources().getColor(R.color.chartbg));

				LineData bicepdata = getLineData(bicepdate.size(), bicepdate,
						bicep, bicepMarkleft,DATA_TYPE_LENTGH);
				showChart(bicep_line_chart, bicepdata,
						getResources().getColor(R.color.chartbg));

				LineData thighdata = getLineData(thighdate.size(), thighdate,
						thigh, thighMarkleft,DATA_TYPE_LENTGH);
				showChart(thigh_line_chart, thighdata,
						getResources().getColor(R.color.chartbg));

				LineData calfdata = getLineData(calfdate.size(), calfdate, calf,
						calfMarkleft,DATA_TYPE_LENTGH);
				showChart(calf_line_chart, calfdata,
						getResources().getColor(R.color.chartbg));

			}

			else if (status.equals("1")) {
				Log.i("MainActivity", "无数据");
				bodyround_sv.setVisibility(View.GONE);
			}
		}

		catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/*************************************
	 * body_index history
	 *******************************************/
	// 获取指数数据
	private void asynchttpGetBodyIndex(String url, final int flag) {
		// Same request shape as the round fetch, but against an index endpoint and with the
		// single-argument onSuccess; the body goes to dealBodyindexData with the same flag.
		AsyncHttpClient client = new AsyncHttpClient();// 创建异步请求的客户端对象
		RequestParams params = new RequestParams();
		params.put("uid", userid1);// 添加请求参数
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				dealBodyindexData(content, flag);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}
	
	/**
	 * Maps a month number joined to a suffix to a short name. The Months and Monat forms become
	 * English or German abbreviations, and the 월 forms become spelled-out Hangul month names.
	 * Matching is exact, so any other text, including a leading zero as in 03Months, comes back
	 * unchanged.
	 */
	private String getENmoth(String mymoth) {

		if (mymoth.equals("1Months")||mymoth.equals("1Monat")) {
			 mymoth = "Jan";
		}else if (mymoth.equals("2Months")||mymoth.equals("2Monat")) {
			 mymoth = "Feb";
		}else if (mymoth.equals("3Months")) {
			 mymoth = "Mar";
		}else if (mymoth.equals("3Monat")) {
			 mymoth = "Mär";
		}else if (mymoth.equals("4Months")||mymoth.equals("4Monat")) {
			 mymoth = "Apr";
		}else if (mymoth.equals("5Months")) {
			 mymoth = "May";
		}else if (mymoth.equals("5Monat")) {
			 mymoth = "Mai";
		}else if (mymoth.equals("6Months")||mymoth.equals("6Monat")) {
			 mymoth = "Jun";
		}else if (mymoth.equals("7Months")||mymoth.equals("7Monat")) {
			 mymoth = "Jul";
		}else if (mymoth.equals("8Months")||mymoth.equals("8Monat")) {
			 mymoth = "Aug";
		}else if (mymoth.equals("9Months")||mymoth.equals("9Monat")) {
			 mymoth = "Sep";
		}else if (mymoth.equals("10Months")) {
			 mymoth = "Oct";
		}else if (mymoth.equals("10Monat")) {
			 mymoth = "Okt";
		}else if (mymoth.equals("11Months")||mymoth.equals("11Monat")) {
			 mymoth = "Nov";
		}else if (mymoth.equals("12Months")) {
			 mymoth = "Dec";
		}else if (mymoth.equals("12Monat")) {
			 mymoth = "Dez";
		}else if (mymoth.equals("1월")) {
			 mymoth = "일월";
		}else if (mymoth.equals("2월")) {
			 mymoth = "이월";
		}else if (mymoth.equals("3월")) {
			 mymoth = "삼월";
		}else if (mymoth.equals("4월")) {
			 mymoth = "사월";
		}else if (mymoth.equals("5월")) {
			 mymoth = "오월";
		}else if (mymoth.equals("6월")) {
			 mymoth = "유월";
		}else if (mymoth.equals("7월")) {
			 mymoth = "칠월";
		}else if (mymoth.equals("8월")) {
			 mymoth = "팔월";
		}else if (mymoth.equals("9월")) {
			 mymoth = "구월";
		}else if (mymoth.equals("10월")) {
			 mymoth = "시월";
		}else if (mymoth.equals("11월")) {
			 mymoth = "십일월";
		}else if (mymoth.equals("12월")) {
			 mymoth = "십이월";
		}

		return mymoth;
}

	// 处理指数数据
	private void dealBodyindexData(String content, int flag) {
		// Parses an index response like the round parser does, but all eleven series share one
		// label list and no value is skipped, so each series has exactly one point per row.
		// Float.valueOf throws NumberFormatException on non-numeric text, and this method catches
		// only JSONException.
		JSONObject object;
		try {
			object = new JSONObject(content);
			// A missing "return" key throws before any list is cleared, so the charts keep their
			// previous data.
			String status = object.getString("return");
			if (status.equals("0")) {
				Gson gson = new Gson();
				BodyIndexBean bodyIndexBean = gson.fromJson(content,
						BodyIndexBean.class);
				// Clearing first means a new range replaces the old points. A flag outside 0 to 3
				// leaves every list empty, and all charts are redrawn with no points.
				date.clear();
				weight.clear();
				bmi.clear();
				fat.clear();
				muscle.clear();
				water.clear();
				bone.clear();
				bmr.clear();
				bodyage.clear();
				protein.clear();
				visceralfat.clear();
				underfat.clear();
				// 循环添加数据
				if (flag == 0) {
					// Day range: rows are counted by the weight list, while labels come from
					// updatetime at the same index with the first five characters dropped; every
					// other bean list must be at least as long as weight.
					for (int i = 0; i < bodyIndexBean.getWeight().size(); i++) {

						String dateTime = bodyIndexBean.getUpdatetime().get(i);
						dateTime = dateTime.substring(5, dateTime.length());
						date.add(dateTime);
						Log.i("date11", dateTime);
						weight.add(Float.valueOf(bodyIndexBean.getWeight()
								.get(i)));
						bmi.add(Float.valueOf(bodyIndexBean.getBmi().get(i)));
						fat.add(Float.valueOf(bodyIndexBean.getFat().get(i)));
						muscle.add(Float.valueOf(bodyIndexBean.getMuscle().get(
								i)));
						water.add(Float.valueOf(bodyIndexBean.getWater().get(i)));
						bone.add(Float.valueOf(bodyIndexBean.getBone().get(i)));
						bmr.add(Float.valueOf(bodyIndexBean.getBmr().get(i)));
						bodyage.add(Float.valueOf(bodyIndexBean.getBodyage()
								.get(i)));
						protein.add(Float.valueOf(bodyIndexBean.getProtein()
								.get(i)));
						visceralfat.add(Float.valueOf(bodyIndexBean
								.getVisceralfat().get(i)));
						underfat.add(Float.valueOf(bodyIndexBean
								.getUnderfat().get(i)));

					}

				} else if (flag == 1) {

					for (int i = 0; i < bodyIndexBean.getWeek().size(); i++) {

						String dateTime = bodyIndexBean.getWeek().get(i);
						// The week label keeps only the last two characters of the week value, so
						// a value ending in 07 becomes the + 07 + week.
						dateTime = getResources().getString(R.string.the)
								+ dateTime.substring(dateTime.length() - 2,
										dateTime.length())+ getResources().getString(R.string.week);
						date.add(dateTime);
						Log.i("date11", dateTime);
						weight.add(Float.valueOf(bodyIndexBean.getWeight()
								.get(i)));
						bmi.add(Float.valueOf(bodyIndexBean.getBmi().get(i)));
						fat.add(Float.valueOf(bodyIndexBean.getFat().get(i)));
						muscle.add(Float.valueOf(bodyIndexBean.getMuscle().get(
								i)));
						water.add(Float.valueOf(bodyIndexBean.getWater().get(i)));
						bone.add(Float.valueOf(bodyIndexBean.getBone().get(i)));
						bmr.add(Float.valueOf(bodyIndexBean.getBmr().get(i)));
						bodyage.add(Float.valueOf(bodyIndexBean.getBodyage()
								.get(i)));
						protein.add(Float.valueOf(bodyIndexBean.getProtein()
								.get(i)));
						visceralfat.add(Float.valueOf(bodyIndexBean
								.getVisceralfat().get(i)));
						underfat.add(Float.valueOf(bodyIndexBean.getUnderfat()
								.get(i)));

					}

				} else if (flag == 2) {

					for (int i = 0; i < bodyIndexBean.getMonth().size(); i++) {

						String dateTime = bodyIndexBean.getMonth().get(i);
						// Month labels go through getENmoth exactly as in the round parser.
						dateTime = getENmoth(dateTime.substring(5,dateTime.length())+ getResources().getString(R.string.month));

						date.add(dateTime);
						Log.i("date11", dateTime);
						weight.add(Float.valueOf(bodyIndexBean.getWeight()
								.get(i)));
						bmi.add(Float.valueOf(bodyIndexBean.getBmi().get(i)));
						fat.add(Float.valueOf(bodyIndexBean.getFat().get(i)));
						muscle.add(Float.valueOf(bodyIndexBean.getMuscle().get(
								i)));
						water.add(Float.valueOf(bodyIndexBean.getWater().get(i)));
						bone.add(Float.valueOf(bodyIndexBean.getBone().get(i)));
						bmr.add(Float.valueOf(bodyIndexBean.getBmr().get(i)));
						bodyage.add(Float.valueOf(bodyIndexBean.getBodyage()
								.get(i)));
						protein.add(Float.valueOf(bodyIndexBean.getProtein()
								.get(i)));
						visceralfat.add(Float.valueOf(bodyIndexBean
								.getVisceralfat().get(i)));
						underfat.add(Float.valueOf(bodyIndexBean
								.getUnderfat().get(i)));

					}

				} else if (flag == 3) {

					for (int i = 0; i < bodyIndexBean.getYear().size(); i++) {
						String dateTime = bodyIndexBean.getYear().get(i);
						// Year labels are the raw year value with the localised year string
						// appended.
						dateTime = dateTime + getResources().getString(R.string.year);

						date.add(dateTime);
						Log.i("date11", dateTime);
						weight.add(Float.valueOf(bodyIndexBean.getWeight()
								.get(i)));
						bmi.add(Float.valueOf(bodyIndexBean.getBmi().get(i)));
						fat.add(Float.valueOf(bodyIndexBean.getFat().get(i)));
						muscle.add(Float.valueOf(bodyIndexBean.getMuscle().get(
								i)));
						water.add(Float.valueOf(bodyIndexBean.getWater().get(i)));
						bone.add(Float.valueOf(bodyIndexBean.getBone().get(i)));
						bmr.add(Float.valueOf(bodyIndexBean.getBmr().get(i)));
						bodyage.add(Float.valueOf(bodyIndexBean.getBodyage()
								.get(i)));
						protein.add(Float.valueOf(bodyIndexBean.getProtein()
								.get(i)));
						visceralfat.add(Float.valueOf(bodyIndexBean
								.getVisceralfat().get(i)));
						underfat.add(Float.valueOf(bodyIndexBean
								.getUnderfat().get(i)));

					}

				}
		
				// Uses the same select_unit_index cases as getLineData, so the unit name matches
				// the converted values: 1 lb, 2 st, 3 jin, otherwise kg.
				String wight = null;
				if(select_unit_index == 1)
				{
				   wight = getResources().getString(R.string.weight)
							+ "/" + getResources().getString(R.string.lb);
				} else if(select_unit_index == 2)
				{
					   wight = getResources().getString(R.string.weight)
								+ "/" + getResources().getString(R.string.st);
				}else if(select_unit_index == 3)
				{
					   wight = getResources().getString(R.string.weight)
								+ "/" + getResources().getString(R.string.jin);
				}
				else{
			    wight = getResources().getString(R.string.weight)
						+ "/" + getResources().getString(R.string.kg);
				}

				// Percentage series get a /% suffix and BMR gets /KCal/D; body age and visceral
				// fat have no unit suffix.
				String bfr = getResources().getString(R.string.bfr) + "/%";
				String musc = getResources().getString(R.string.mucle) + "/%";
				String wate = getResources().getString(R.string.water) + "/%";
				String bo = getResources().getString(R.string.bone) + "/%";
				String bm = getResources().getString(R.string.bmr) + "/KCal/D";
				String bodyag = getResources().getString(R.string.bodyage);
				String prote = getResources().getString(R.string.protein) + "/%";
				String viscer = getResources().getString(R.string.visceralfat
						);
				String sfr = getResources().getString(R.string.sfr) + "/%";

				// Only weight is converted. Every other index series is passed as DATA_TYPE_OTHER
				// and plotted as received, all against the same date list.
				LineData weightdata = getLineData(date.size(), date, weight,
						wight,DATA_TYPE_WEIGHT);
				Log.i("date", date + "");
				showChart(weight_line_chart, weightdata,
						getResources().getColor(R.color.chartbg));

				LineData bmidata = getLineData(date.size(), date, bmi, "BMI",DATA_TYPE_OTHER);
				showChart(bmi_line_chart, bmidata,
						getResources().getColor(R.color.chartbg));

				LineData fatdata = getLineData(date.size(), date, fat, bfr,DATA_TYPE_OTHER);
				showChart(fat_line_chart, fatdata,
						getResources().getColor(R.color.chartbg));

				LineData musclesdata = getLineData(date.size(), date, muscle,
						musc,DATA_TYPE_OTHER);
				showChart(muscle_line_chart, musclesdata,
						getResources().getColor(R.color.chartbg));

				LineData waterdata = getLineData(date.size(), date, water, wate,DATA_TYPE_OTHER);
				showChart(water_line_chart, waterdata,
						getResources().getColor(R.color.chartbg));

				LineData bonedata = getLineData(date.size(), date, bone, bo,DATA_TYPE_OTHER);
				showChart(bone_line_chart, bonedata,
						getResources().getColor(R.color.chartbg));

				LineData bmrdata = getLineData(date.size(), date, bmr, bm,DATA_TYPE_OTHER);
				showChart(bmr_line_chart, bmrdata,
						getResources().getColor(R.color.chartbg));

				LineData bodyagedata = getLineData(date.size(), date, bodyage,
						bodyag,DATA_TYPE_OTHER);
				showChart(bodyage_line_chart, bodyagedata,
						getResources().getColor(R.color.chartbg));

				LineData proteindata = getLineData(date.size(), date, protein,
						prote,DATA_TYPE_OTHER);
				showChart(protein_line_chart, proteindata,
						getResources().getColor(R.color.chartbg));


				LineData viscerafatdata = getLineData(date.size(), date,
						visceralfat, viscer,DATA_TYPE_OTHER);
				showChart(visceralfat_line_chart, viscerafatdata,
						getResources().getColor(R.color.chartbg));

				LineData skeletaldata = getLineData(date.size(), date, underfat,
						sfr,DATA_TYPE_OTHER);
				showChart(underfat_line_chart, skeletaldata,
						getResources().getColor(R.color.chartbg));

			} else if (status.equals("1")) {
				// As with the round data, status "1" hides the index scroll view until the
				// body-index tab button is pressed.
				Log.i("MainActivity", "无数据");
				bodyindex_sv.setVisibility(View.GONE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
