/*
 * Shows one person's body-composition report. It reads profile values and unit choices from shared
 * preferences, then fills the score, weight, BMI and indicator dots either from a HistoryBean
 * passed in the intent or from a state request. A second request feeds the weight-history line
 * chart. A third returns index and length records, of which dealBodyData compares the first two to
 * show values, change arrows and rating dots; if that request fails, the last two locally saved
 * records are used. A sport grid, day and duration buttons and food rows drive small estimates,
 * and a popup hands the collected records to the share screens.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.cynerel.slidingmenu.gymate.MainActivity;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.adapter.SportsGVAdapter;
import com.cynerel.slidingmenu.gymate.bean.BodyIndexBean;
import com.cynerel.slidingmenu.gymate.bean.BodyReportListBean;
import com.cynerel.slidingmenu.gymate.bean.BodyReportListBean.BodyindexBean;
import com.cynerel.slidingmenu.gymate.bean.BodyReportListBean.BodylengthBean;
import com.cynerel.slidingmenu.gymate.bean.HistoryBean;
import com.cynerel.slidingmenu.gymate.bean.SportsBean;
import com.cynerel.slidingmenu.gymate.bodyindex.Main2Activity;
import com.cynerel.slidingmenu.gymate.ui.calendar.CalendarIndexBean;
import com.cynerel.slidingmenu.gymate.ui.share.ShareIndexActivity;
import com.cynerel.slidingmenu.gymate.ui.share.ShareReportActivity;
import com.cynerel.slidingmenu.gymate.utils.CommonUtils;
import com.cynerel.slidingmenu.gymate.utils.CreatePic;
import com.cynerel.slidingmenu.gymate.utils.UOrm;
import com.cynerel.slidingmenu.gymate.view.HorizontalListView;
import com.cynerel.slidingmenu.gymate.view.RoundProgressBar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

/**
 * Activity behind the report layout. It is also the click listener for every detail label, food
 * row and duration view that initView registers, and onClick dispatches them by view id.
 */
public class BodyReport extends Activity implements View.OnClickListener {


	/**
	 * activity_body_report
	 */
	int total=0;
	/**
	 * comarewei and comarewei1 hold the preference reference weight, converted to the display unit
	 * and rounded to one decimal. The String form of dealStateData writes the first and the
	 * HistoryBean form writes the second, each just before subtracting it from the current weight.
	 */
	private double comarewei = 0;
	private double comarewei1 = 0;
	private TextView tvboneunit;
	private TextView tvshowtipskk;
	private TextView tvricekk;
	private TextView tvnoodlekk; 
	private TextView tvgrulekk;
	private TextView tvpedkk;		
	private TextView tveggkk;
	private TextView tvhamkk;
	private TextView tvporkkk;	
	private TextView tvchickenkk;
	private TextView tvcabbagekk;
	private TextView tvcukekk;
	private TextView tvapplekk;
	private TextView tvbananakk;
	private TextView tvsoftdrinkkk; 
	private TextView tvbeerkk;
	private TextView tvmilkkk;
	private TextView tvicecreamkk;
	private TextView tvrice,tvnoodle,tvgrule,tvped,tvegg,tvham,tvpork,tvchicken,tvcabbage,tvcuke,tvapple,tvbanana;
	private TextView tvsoftdrink,tvbeer,tvmilk,tvicecream;
	private TextView tv_yaotun;
	private RoundProgressBar roundProgressBar;
	private ImageView bodyreport_share;
	private LinearLayout llrice,llnoodle,llgrule,llped,llege,llham,llpork,llchicken,llcabbage,llcuke,llapple,llbanana;
	private LinearLayout llsorftdrink,llbeer,llmilk,llicecream,jiepin_ll;
	/**
	 * initView fills lllist, tvlist and llidList in the same order as the sixteen food rows, so
	 * index i in each list refers to the same food. lllist is used to attach this activity as the
	 * rows' click listener.
	 */
	List<LinearLayout> lllist=new ArrayList<LinearLayout>();
	List<TextView> tvlist=new ArrayList<TextView>();	
	List<Integer> llidList=new ArrayList<Integer>();
	/**
	 * tipresult never holds more than one element, the running food total at index 0. recordidList
	 * holds the layout ids of the currently selected foods, and selectfoods keeps the two in step.
	 */
	List<Integer>  tipresult=new ArrayList<Integer>();
	List<Integer> recordidList =new ArrayList<Integer>();
	private TextView tvresult;
	private TextView tvtime1;
	private TextView tvtime2;
	private RadioGroup rg1;
	private RadioButton rb1;
	private RadioButton rb2;
	private RadioButton rb3;
	private RadioButton rb4;
	private RadioButton rb5;
	private RadioButton rb6;
	private TextView tvweightresult;
	private TextView tvbmiresult;
	private ImageView ivresult;
	/**
	 * Only the rb1 branch of judgeRgisChecked writes this, copying the radio group's width.
	 */
	int rgweidth=0;
	/**
	 * The order of steps matters here. r must be set before initView, which reads string arrays
	 * through it. initView must bind the views and read the unit preferences before dealStateData
	 * or any request callback writes into them. The intent must carry an "action" extra, because
	 * equals is called on it directly.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_body_report);
		r = this.getResources();
		String[] sportsname = r.getStringArray(R.array.sports);
		historyBean = new HistoryBean();
		// Missing keys default to "0". getBodyScore and dealBodyData later parse gender, height
		// and age as numbers, so these keys must hold numeric strings. compareweight is the
		// kilogram reference that the weight label is compared against.
		SharedPreferences sharedpreferences=getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		compareweight=sharedpreferences.getString("weight","0");
		userid1=sharedpreferences.getString("userid3","0");
		gender=sharedpreferences.getString("parentgender","0");
		height=sharedpreferences.getString("parentheight","0");
		age=sharedpreferences.getString("parentage","0");
		initView();
		// Sends a broadcast with action "bodyreport" before finishing, so receivers registered for
		// it learn that the report closed.
		findViewById(R.id.bodyreportBack_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setAction("bodyreport");
				sendBroadcast(intent);
				finish();
			}
		});
		
		// The bundle first takes whatever HistoryBean arrived, possibly null. The String form of
		// dealStateData replaces it once a fetched record comes back, so the Main2Activity page
		// opened from bodyindex_ll receives the newest record available.
		Intent intent = getIntent();
		historyBean = (HistoryBean) intent.getSerializableExtra("historyBean");
		bodybundle.putSerializable("historybean",historyBean);
		// With action "1" the user id comes from the intent rather than from preferences. An id
		// that is null or "0" marks a visitor: the visitor BMI extra feeds the score directly, and
		// the passed HistoryBean is then required. In every other case a HistoryBean passed in is
		// shown as is, and only a missing one triggers the state request.
		if(intent.getStringExtra("action").equals("1")){
			userid1 = intent.getStringExtra("userid1");
			if (userid1==null||userid1.equals("0")) {
				visitorBmi = intent.getStringExtra("visitorBmi");
				getBodyScore(visitorBmi);
				dealStateData(historyBean);
			}else{
				if (historyBean!=null) {
					dealStateData(historyBean);
				}else{
					asynchttpGetBodyState();
				}
			}

		}else{
			if (historyBean!=null) {
				dealStateData(historyBean);
			}else{
				asynchttpGetBodyState();
			}
		}
		// Builds the grid's three parallel lists. The sports string array must have no more
		// entries than kks and iconids, twelve each, or the loop reads past their ends.
		for (int i = 0; i < sportsname.length; i++) {
			sportName.add(sportsname[i]);
			kk.add(kks[i]);
			iconid.add(iconids[i]);
		}
		sportsBean.setIconid(iconid);
		sportsBean.setKk(kk);
		sportsBean.setSportName(sportName);
		// The adapter receives the grid and sportsBean. judgeGVsportsIsselected later reads values
		// back from sportsBean by the same position.
		adapter = new SportsGVAdapter(BodyReport.this, gvsports, sportsBean);
		gvsports.setAdapter(adapter);	
		gvsports.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every tap goes through the single-choice toggle, which updates recorkk and the
				// estimate.
				judgeGVsportsIsselected(parent, position);
			}
		});	
		// Both requests start once the grid is ready and run independently, so each callback fills
		// only its own views. Flag 0 makes dealBodyindexData fill the weight series; any other
		// flag would leave it empty.
		asynchttpGetBodyIndex(urlbodyday,0);
		asynchttpGetBodyData();

	}

	/**
	 * Single-choice toggle over the sport grid, where recordposition holds at most one position.
	 * Tapping the selected cell restores its normal icon and text colours, sets recorkk to 0 and
	 * recomputes. Tapping another cell first restores the old one, then gives the new one its
	 * selected icon and black text and copies its value from sportsBean into recorkk. Positions
	 * are used directly as child indexes of the grid.
	 */
	private void judgeGVsportsIsselected(AdapterView<?> parent, int position) {
		if (!recordposition.isEmpty()) {
			int pos = recordposition.get(0);
			if (position == pos) {
				parent.getChildAt(pos).setBackgroundResource(iconids[pos]);//第一次选择之后需要还原的背景
				((TextView) parent.getChildAt(position)
						.findViewById(R.id.tvsportname))
						.setTextColor(Color.parseColor("#fefefe"));
				((TextView) parent.getChildAt(position)
						.findViewById(R.id.tvkk))
						.setTextColor(Color.parseColor("#cce647"));
				// Deselecting clears the only entry. With recorkk at 0, showTvResult then shows
				// 0.00.
				recordposition.clear();
				recorkk = 0;
				showTvResult();
				return;
			} else {
				// Switching cells restores the previous cell's normal look, then falls through to
				// select the tapped cell.
				parent.getChildAt(pos).setBackgroundResource(iconids[pos]);//第一次选择之后需要还原的背景
				((TextView) parent.getChildAt(pos)
						.findViewById(R.id.tvsportname))
						.setTextColor(Color.parseColor("#fefefe"));
				((TextView) parent.getChildAt(pos)
						.findViewById(R.id.tvkk))
						.setTextColor(Color.parseColor("#cce647"));
				recordposition.clear();
			}
		}
		// iconids and selecticonids are indexed by the same position, so the normal and selected
		// icons of a cell always belong to the same sport.
		recordposition.add(position);
		parent.getChildAt(recordposition.get(0)).setBackgroundResource(selecticonids[recordposition.get(0)]);
		((TextView) parent.getChildAt(position)
				.findViewById(R.id.tvsportname))
				.setTextColor(Color.parseColor("#000000"));
		((TextView) parent.getChildAt(position)
				.findViewById(R.id.tvkk))
				.setTextColor(Color.parseColor("#000000"));
		// recorkk keeps the value stored in sportsBean for this cell, taken from kks in onCreate.
		recorkk=sportsBean.getKk().get(position);				
		showTvResult();
	}

	/**
	 * Copies each index record into a CalendarIndexBean and appends it to calendarIndexBeans, the
	 * list the share screens receive. A list with fewer than two records is first padded with
	 * all-zero records, so at least two entries are copied. calendarIndexBeans is never cleared
	 * here, so every call adds to it.
	 */
	private void transformData(BodyReportListBean bean) {
		List<BodyindexBean> bodyindex = bean.getBodyindex();
		if (bodyindex.size() == 1) {
			BodyindexBean bodyindexBean = new BodyindexBean("0","0","0","0","0","0","0","0","0","0","0","0","0");
			bodyindex.add(bodyindexBean);
		}else if(bodyindex.size() == 0){
			BodyindexBean bodyindexBean = new BodyindexBean("0","0","0","0","0","0","0","0","0","0","0","0","0");
			BodyindexBean bodyindexBean0 = new BodyindexBean("0","0","0","0","0","0","0","0","0","0","0","0","0");
			bodyindex.add(bodyindexBean);			
			bodyindex.add(bodyindexBean0);			

		}
		// The padded zero records are copied too, so a share screen can receive entries whose
		// fields are all "0".
		for (BodyindexBean indexBean : bodyindex) {
			CalendarIndexBean calendarIndexBean = new CalendarIndexBean();
			calendarIndexBean.setUnderfat(indexBean.getUnderfat());
			calendarIndexBean.setBiid(indexBean.getBiid());
			calendarIndexBean.setBmi(indexBean.getBmi());
			calendarIndexBean.setBmr(indexBean.getBmr());
			calendarIndexBean.setBodyage(indexBean.getBodyage());
			calendarIndexBean.setBone(indexBean.getBone());
			calendarIndexBean.setFat(indexBean.getFat());
			calendarIndexBean.setMuscle(indexBean.getMuscle());
			calendarIndexBean.setProtein(indexBean.getProtein());
			calendarIndexBean.setUpdatetime(indexBean.getUpdatetime());
			calendarIndexBean.setVisceralfat(indexBean.getVisceralfat());
			calendarIndexBean.setWater(indexBean.getWater());
			calendarIndexBean.setWeight(indexBean.getWeight());
			calendarIndexBeans.add(calendarIndexBean);
		}
	}

	/**
	 * Endpoint for the weight history behind the line chart. It is routed through
	 * MyApplication.url before use.
	 */
	String urlbodyday = MyApplication.url("http://203.0.113.10/api/gmbodyindexhistory.php");
	/**
	 * Posts the user id. When "return" is "0", the body is parsed into index and length records.
	 * dealBodyData runs first and pads both lists to two entries, so transformData then copies at
	 * least those two without padding again. Any other return code, or a JSON error, leaves the
	 * detail section unfilled.
	 */
	private void asynchttpGetBodyData() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("uid", userid1);
		client.post(MyApplication.url("http://203.0.113.10/api/gmbodythreedate.php"), params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(content);
					String recode = jsonObject.getString("return");
					if (recode.equals("0")) {
						// Gson reads the same body that was just checked. dealBodyData and
						// transformData then modify its lists in place.
						BodyReportListBean listBean = new Gson().fromJson(content, BodyReportListBean.class);						
						dealBodyData(listBean);
						transformData(listBean);
						// The local tables are seeded only while they are empty. Once anything is
						// stored there, later server results are not saved again by this callback.
						List<BodyindexBean> queryAllBodyindex = UOrm.INSTANCE.queryAll(BodyindexBean.class);
						List<BodylengthBean> queryAllBodylength = UOrm.INSTANCE.queryAll(BodylengthBean.class);
						// kept oldest first, as the phone adds its own records and the offline path reads them
						Collections.reverse(listBean.getBodyindex());
						Collections.reverse(listBean.getBodylength());
						if (queryAllBodyindex==null||queryAllBodyindex.size()==0) {
							UOrm.INSTANCE.save(listBean.getBodyindex());
						}
						if (queryAllBodylength==null||queryAllBodylength.size()==0) {
							UOrm.INSTANCE.save(listBean.getBodylength());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Builds a two-record bean from the end of each local table. Records are stored oldest
			// first, so the last one becomes index 0 (newest) and the one before it becomes index
			// 1, which is the order dealBodyData expects. Empty or missing tables give empty
			// lists, which the callees pad with zero records.
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// 网络失败时使用本地保存的最近两条记录
				List<BodyindexBean> queryAllIndex = UOrm.INSTANCE.queryAll(BodyindexBean.class);
				List<BodylengthBean> queryAllLength = UOrm.INSTANCE.queryAll(BodylengthBean.class);
				List<BodyindexBean> indexBeans = new ArrayList<BodyReportListBean.BodyindexBean>();
				List<BodylengthBean> lengthBeans = new ArrayList<BodyReportListBean.BodylengthBean>();
				if (queryAllIndex!=null&&queryAllIndex.size()>0) {
					// A single stored record goes in alone. dealBodyData then pads the missing
					// previous entry with zeros, which hides every change arrow.
					if (queryAllIndex.size()==1) {
						indexBeans.add(queryAllIndex.get(0));
					}else{
						indexBeans.add(queryAllIndex.get(queryAllIndex.size()-1));
						indexBeans.add(queryAllIndex.get(queryAllIndex.size()-2));
					}
				}
				if (queryAllLength!=null&&queryAllLength.size()>0) {
					if (queryAllLength.size()==1) {
						lengthBeans.add(queryAllLength.get(0));
					}else{
						lengthBeans.add(queryAllLength.get(queryAllLength.size()-1));
						lengthBeans.add(queryAllLength.get(queryAllLength.size()-2));
					}
				}
				BodyReportListBean bodyReportListBean = new BodyReportListBean();
				bodyReportListBean.setBodyindex(indexBeans);
				bodyReportListBean.setBodylength(lengthBeans);
				// transformData pads only the index list, so dealBodyData still pads the length
				// list itself.
				transformData(bodyReportListBean);
				dealBodyData(bodyReportListBean);
			}

		});
	}

	/**
	 * Posts the user id to the given URL and passes the raw body and the flag to
	 * dealBodyindexData. A failed request leaves the chart as it was.
	 */
	private void asynchttpGetBodyIndex(String url, final int flag) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("uid", userid1);

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				dealBodyindexData(content,flag);			
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}

	/**
	 * Parses the weight history when "return" is "0", fills the date and weight lists, and builds
	 * and shows the chart. A "return" of "1" only logs. BodyIndexBean's weight and updatetime
	 * lists are read at the same index, so they must be equally long.
	 */
	private void dealBodyindexData(String content, int flag) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(content);
			String recode = jsonObject.getString("return");
			if (recode.equals("0")) {
				BodyIndexBean listBean = new Gson().fromJson(content, BodyIndexBean.class);
				// The lists are cleared on every response, so the chart always reflects only the
				// latest history and never old points.
				date.clear();weight.clear();
				if (flag==0) {
					for (int i = 0; i < listBean.getWeight().size(); i++) {
						String data = listBean.getUpdatetime().get(i);
						// Each timestamp loses its first five characters to form the x-axis label.
						// Every string must be at least five characters long, or substring throws.
						data = data.substring(5,data.length());
						date.add(data);
						Log.i("date11",data);
						weight.add(Float.valueOf(listBean.getWeight().get(i)));
					}
				}
				// Legend label: weight with lb, st or jin for select_unit_index 1, 2 or 3, and kg
				// for any other value. getLineData converts the plotted values themselves.
				String str_weight = MainActivity.select_unit_index == 1? r.getString(R.string.weight) + "/" +r.getString(R.string.lb):(MainActivity.select_unit_index == 2 ? r.getString(R.string.weight) + "/" +r.getString(R.string.st) : (MainActivity.select_unit_index == 3 ? r.getString(R.string.weight) + "/" +r.getString(R.string.jin) : r.getString(R.string.weight) + "/" +r.getString(R.string.kg)));
				LineData mLineData = getLineData(date.size(), date, weight, str_weight,DATA_TYPE_WEIGHT);
				Log.i("date",date+"");
				showChart(weight_line_chart, mLineData, r.getColor(R.color.chartbg));				
			} else if(recode.equals("1")){
				Log.i("MainActivity", "无数据");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies one fixed style to the chart and attaches the data. It runs once per history
	 * response, so a repeated call resets the same settings and replaces the data.
	 */
	private void showChart(LineChart lineChart, LineData lineData, int color) {
		lineChart.setNoDataTextDescription("");

		// 不显示网格线
		lineChart.getAxisLeft().setDrawGridLines(false);
		lineChart.getAxisRight().setDrawGridLines(false);
		lineChart.getXAxis().setDrawGridLines(false);
		lineChart.getAxisRight().setEnabled(false);
		lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);// x轴值显示位置
		lineChart.setDrawBorders(false);
		lineChart.getXAxis().setTextColor(r.getColor(R.color.report_text_color));
		lineChart.getXAxis().setTextSize(10f);
		lineChart.getXAxis().setAvoidFirstLastClipping(true);
		lineChart.getXAxis().setAxisLineWidth(1f);//x轴线的宽度
		lineChart.getAxisLeft().setTextColor(r.getColor(R.color.report_text_color));
		

		// 设置自己的描述
		lineChart.setDescription("");

		// 设置网格背景是否显示 ture : 显示 ; false : 不显示
		lineChart.setDrawGridBackground(true);
		lineChart.setGridBackgroundColor(0x00ffffff);

		// 是否可以触摸
		lineChart.setTouchEnabled(true);
		// 是否可以拖拽
		lineChart.setDragEnabled(true);
		// 是否可以缩放
		lineChart.setScaleEnabled(true);
		// 设置是否能扩大扩小
		lineChart.setPinchZoom(true);

		// 设置背景
		lineChart.setBackgroundColor(color);				

		YAxis left = lineChart.getAxisLeft();
		// Each fixed bound is reset right after it is set, so the left axis falls back to scaling
		// from the data. Because setStartAtZero is false, that range does not stretch down to
		// zero.
		left.setStartAtZero(false);
		left.setLabelCount(7, false);
		left.setTextSize(10f);
		left.setAxisMinValue(40f);
		left.resetAxisMinValue();
		left.setAxisMaxValue(120f);
		left.resetAxisMaxValue();

		// The data is attached only after the axis setup, so the chart first draws with these
		// settings.
		lineChart.setData(lineData);

		Legend mLegend = lineChart.getLegend(); // 设置比例图标示

		mLegend.setForm(Legend.LegendForm.CIRCLE);// 样式为圆形
		mLegend.setFormSize(6f);// 图例大小
		mLegend.setTextColor(r.getColor(R.color.gray));// 颜色
		lineChart.animateX(0);// 立即执行动画
	}

	/**
	 * These three select getLineData's conversion. Weight values follow the weight unit, length
	 * values follow the ruler unit, and anything else is plotted as given.
	 */
	private int DATA_TYPE_WEIGHT = 0;
	private int DATA_TYPE_LENTGH = 1;
	private int DATA_TYPE_OTHER = 2;
	/**
	 * 生成一个数据
	 * 
	 * @param count
	 *            表示图表中有多少个坐标点
	 */
	private LineData getLineData(int count, List<String> xAxisValues, List<Float> floatList, String str,int dataType) {

		// Turns the first count values into entries whose x is the list index, so label i from
		// xAxisValues sits under value i. count must not exceed either list. Weights are
		// multiplied by 2.21, 0.154 or 2 for the non-kg units, and lengths by 0.3937 whenever
		// unit_rule is not 0. The pound case is chosen from this activity's unit_index, while the
		// stone and jin cases read MainActivity.select_unit_index. Example: 70 in the pound case
		// plots about 154.7.
		ArrayList<Entry> yValues = new ArrayList<Entry>();
		float f = 0f;
		for (int i = 0; i < count; i++) {
			float strf = floatList.get(i).floatValue();
			if(dataType == DATA_TYPE_WEIGHT){
				if (unit_index == 1) {
					f = (float) (strf*2.21);
				} else if (MainActivity.select_unit_index == 2) {
					f = (float) (strf* 0.154);
				}else if (MainActivity.select_unit_index == 3) {
					f = 2f*strf;
				}else{
					f = 1f*strf;
				}
			}else if(dataType == DATA_TYPE_LENTGH){
				if (unit_rule != 0) {
					f = (float) (strf* 0.3937);
				}else{
					f = 1f*strf;
				}
			}else{
				f = 1f*strf;
			}
			yValues.add(new Entry(f, i));
		}

		// y轴的数据集合
		LineDataSet lineDataSet = new LineDataSet(yValues, str);
		lineDataSet.setValueTextColor(r.getColor(R.color.themecolor));
		// 线宽
		lineDataSet.setLineWidth(1.75f);
		// 显示的圆形大小
		lineDataSet.setCircleSize(3f);
		// 折线的颜色
		lineDataSet.setColor(r.getColor(R.color.themecolor));
		lineDataSet.setCircleColor(r.getColor(R.color.themecolor));
		// 设置highlight点的颜色
		lineDataSet.setHighLightColor(Color.WHITE);
		// With highlighting off, a tapped point draws no indicator lines, while dragging and
		// zooming still work.
		lineDataSet.setHighlightEnabled(false);//选中态不显示指示线

		lineDataSet.setDrawFilled(true);// 设置包括的范围区域填充颜色
		lineDataSet.setFillAlpha(50);// 设置区域颜色的透明度
		lineDataSet.setFillColor(r.getColor(R.color.themecolor));

		ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
		lineDataSets.add(lineDataSet); // add the datasets

		// create a data object with the datasets
		LineData lineData = new LineData(xAxisValues, lineDataSets);

		return lineData;
	}
	/**
	 * Detail labels registered in initView. onClick maps each one to a fixed page index for
	 * Main2Activity.
	 */
	private TextView tvtips;
	private TextView clickWeight;
	private TextView clickBmi;
	private TextView clickStandardWeight;
	private TextView clickWeightNoFat;
	private TextView clickWeightControl;
	private TextView clickFatLevel;
	private TextView clickBodyShape;
	private TextView clickFat;
	private TextView clickFatNumber;
	private TextView clickVisceralFatNumber;
	private TextView clickFatControlNumber;
	private TextView clickMuscle;
	private TextView clickMuscleNumber;
	private TextView clickGugejiNumber;
	private TextView clickMuscleControlNumber;
	private TextView clickProtein;
	private TextView clickProteinNumber;
	private TextView clickBodyAge;
	private TextView clickBone;
	private TextView clickMetabolism;
	private TextView clickWater;
	private TextView clickShoulder;
	private TextView clickBicep;
	private TextView clickChest;
	private TextView clickThigh;
	private TextView clickWaist;
	private TextView clickCalf;
	private TextView clickHip;
	private  TextView click_yaotun;
	private TextView clickUnderFatNumber;
	private LinearLayout llUnderfat;
	/**
	 * Binds every view this screen writes to and registers this activity as their click listener.
	 * It also reads the weight and ruler unit preferences into unit_index and unit_rule, and sets
	 * the matching unit labels. Every later fill method depends on those fields and views, so
	 * initView has to run before any data arrives.
	 */
	private void initView() {
		tvtips = (TextView) findViewById(R.id.tvtips);
		// Shows a random motivation line. The array must not be empty, because nextInt(0) throws.
		String[] stips = r.getStringArray(R.array.sport_motivate);
		Random rand = new Random();
		int i = rand.nextInt(stips.length);
		tvtips.setText(stips[i]);
		clickWeight = (TextView) findViewById(R.id.click_weight);clickWeight.setOnClickListener(this);
		clickBmi = (TextView) findViewById(R.id.click_bmi);clickBmi.setOnClickListener(this);
		clickStandardWeight = (TextView) findViewById(R.id.click_standard_weight);clickStandardWeight.setOnClickListener(this);
		clickWeightNoFat = (TextView) findViewById(R.id.click_weight_no_fat);clickWeightNoFat.setOnClickListener(this);
		clickWeightControl = (TextView) findViewById(R.id.click_weight_control);clickWeightControl.setOnClickListener(this);
		clickFatLevel = (TextView) findViewById(R.id.click_fat_level);clickFatLevel.setOnClickListener(this);
		clickBodyShape = (TextView) findViewById(R.id.click_body_shape);clickBodyShape.setOnClickListener(this);
		clickFat = (TextView) findViewById(R.id.click_fat);clickFat.setOnClickListener(this);
		clickFatNumber = (TextView) findViewById(R.id.click_fat_number);clickFatNumber.setOnClickListener(this);
		clickVisceralFatNumber = (TextView) findViewById(R.id.click_visceral_fat_number);clickVisceralFatNumber.setOnClickListener(this);
		clickFatControlNumber = (TextView) findViewById(R.id.click_fat_control_number);clickFatControlNumber.setOnClickListener(this);
		clickMuscle = (TextView) findViewById(R.id.click_muscle);clickMuscle.setOnClickListener(this);
		clickMuscleNumber = (TextView) findViewById(R.id.click_muscle_number);clickMuscleNumber.setOnClickListener(this);
		clickGugejiNumber = (TextView) findViewById(R.id.click_gugeji_number);clickGugejiNumber.setOnClickListener(this);
		clickMuscleControlNumber = (TextView) findViewById(R.id.click_muscle_control_number);clickMuscleControlNumber.setOnClickListener(this);
		clickProtein = (TextView) findViewById(R.id.click_protein);clickProtein.setOnClickListener(this);
		clickProteinNumber = (TextView) findViewById(R.id.click_protein_number);clickProteinNumber.setOnClickListener(this);
		clickBodyAge = (TextView) findViewById(R.id.click_body_age);clickBodyAge.setOnClickListener(this);
		clickBone = (TextView) findViewById(R.id.click_bone);clickBone.setOnClickListener(this);
		clickMetabolism = (TextView) findViewById(R.id.click_metabolism);clickMetabolism.setOnClickListener(this);
		clickWater = (TextView) findViewById(R.id.click_water);clickWater.setOnClickListener(this);
		clickShoulder = (TextView) findViewById(R.id.click_shoulder);clickShoulder.setOnClickListener(this);
		clickBicep = (TextView) findViewById(R.id.click_bicep);clickBicep.setOnClickListener(this);
		clickChest = (TextView) findViewById(R.id.click_chest);clickChest.setOnClickListener(this);
		clickThigh = (TextView) findViewById(R.id.click_thigh);clickThigh.setOnClickListener(this);
		clickWaist = (TextView) findViewById(R.id.click_waist);clickWaist.setOnClickListener(this);
		clickCalf = (TextView) findViewById(R.id.click_calf);clickCalf.setOnClickListener(this);
		clickHip = (TextView) findViewById(R.id.click_hip);clickHip.setOnClickListener(this);
		click_yaotun = (TextView) findViewById(R.id.click_yaotun); click_yaotun.setOnClickListener(this);
		clickUnderFatNumber = (TextView) findViewById(R.id.click_under_fat_number);clickUnderFatNumber.setOnClickListener(this);
		// The under_fat layout is kept in a field so dealBodyData can hide the whole row when
		// there is no subcutaneous value.
		llUnderfat = (LinearLayout) findViewById(R.id.under_fat);
		weight_line_chart = (LineChart) findViewById(R.id.weight_line_chart);
		tvboneunit=(TextView) findViewById(R.id.tvboneunit);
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
				showShareWindow();
			}
		});
		jiepin_ll = (LinearLayout) findViewById(R.id.jiepin_ll);
		// The label branches below read unit_index as 0 kg, 1 lb, 2 st and 3 jin, and unit_rule as
		// 0 cm and 1 inch. Missing keys default to kg and cm.
		SharedPreferences settings_unit = getSharedPreferences(
				"select_weight_unit", Context.MODE_PRIVATE);
		unit_index = settings_unit.getInt("select_unit_index", 0);
		SharedPreferences settings_rule_unit = getSharedPreferences(
				"select_rule_unit", Context.MODE_PRIVATE);
		unit_rule = settings_rule_unit.getInt("select_unit_rule", 0);
		// A unit_index outside 0 to 3 leaves both weight labels at their layout text.
		if(unit_index==0){
			bodyreport_select_kg.setText(getString(R.string.kg));
			tvboneunit.setText(r.getString(R.string.kg));
		}else if(unit_index==1){
			bodyreport_select_kg.setText(getString(R.string.lb));
			tvboneunit.setText(r.getString(R.string.lb));
		}else if(unit_index==2){
			bodyreport_select_kg.setText(r.getString(R.string.st));
			tvboneunit.setText(r.getString(R.string.st));
		}else if (unit_index == 3) {
			bodyreport_select_kg.setText(r.getString(R.string.jin));
			tvboneunit.setText(r.getString(R.string.jin));
		}
		// The seven length labels follow unit_rule. Any value other than 0 or 1 leaves their
		// layout text.
		if(unit_rule==0){
			bodyreport_select_cm1.setText(getString(R.string.cm));
			bodyreport_select_cm2.setText(getString(R.string.cm));
			bodyreport_select_cm3.setText(getString(R.string.cm));
			bodyreport_select_cm4.setText(getString(R.string.cm));
			bodyreport_select_cm5.setText(getString(R.string.cm));
			bodyreport_select_cm6.setText(getString(R.string.cm));
			bodyreport_select_cm7.setText(getString(R.string.cm));
		}else if(unit_rule==1){
			bodyreport_select_cm1.setText(getString(R.string.unit_inch));
			bodyreport_select_cm2.setText(getString(R.string.unit_inch));
			bodyreport_select_cm3.setText(getString(R.string.unit_inch));
			bodyreport_select_cm4.setText(getString(R.string.unit_inch));
			bodyreport_select_cm5.setText(getString(R.string.unit_inch));
			bodyreport_select_cm6.setText(getString(R.string.unit_inch));
			bodyreport_select_cm7.setText(getString(R.string.unit_inch));

		}
		// These top-section views are the ones dealStateData fills and initsharedpick copies into
		// the share image.
		bodyscore_tv = (TextView) findViewById(R.id.bodyscore_tv);
		roundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar01_id);
		ivresult = (ImageView) findViewById(R.id.ivresult);
		shoulder_number_tv = (TextView) findViewById(R.id.shoulder_number_tv);bicep_number_tv = (TextView) findViewById(R.id.bicep_number_tv);chest_number_tv = (TextView) findViewById(R.id.chest_number_tv);thigh_number_tv = (TextView) findViewById(R.id.thigh_number_tv);hip_number_tv = (TextView) findViewById(R.id.hip_number_tv);calf_number_tv = (TextView) findViewById(R.id.calf_number_tv);waist_number_tv = (TextView) findViewById(R.id.waist_number_tv);
		weight_state_iv = (ImageView) findViewById(R.id.weight_state_iv);weightnumber_tv = (TextView) findViewById(R.id.weightnumber_tv);
		bone_state_iv = (ImageView) findViewById(R.id.bone_state_iv);bonenumber_tv = (TextView) findViewById(R.id.bonenumber_tv);
		bmi_state_iv = (ImageView) findViewById(R.id.bmi_state_iv);bmi_number_tv = (TextView) findViewById(R.id.bmi_number_tv);
		bmr_state_iv = (ImageView) findViewById(R.id.bmr_state_iv);bmr_number_tv = (TextView) findViewById(R.id.bmr_number_tv);
		fat_state_iv = (ImageView) findViewById(R.id.fat_state_iv);fat_number_tv = (TextView) findViewById(R.id.fat_number_tv);
		bodyage_state_iv = (ImageView) findViewById(R.id.bodyage_state_iv);bodyage_number_tv = (TextView) findViewById(R.id.bodyage_number_tv);
		muscle_state_iv = (ImageView) findViewById(R.id.muscle_state_iv);muscle_number_tv = (TextView) findViewById(R.id.muscle_number_tv);
		protein_state_iv = (ImageView) findViewById(R.id.protein_state_iv);protein_number_tv = (TextView) findViewById(R.id.protein_number_tv);
		water_state_iv = (ImageView) findViewById(R.id.water_state_iv);water_number_tv = (TextView) findViewById(R.id.water_number_tv);
		visceralfat_state_iv = (ImageView) findViewById(R.id.visceralfat_state_iv);visceralfat_number_tv = (TextView) findViewById(R.id.visceralfat_number_tv);
		gvsports = (GridView) findViewById(R.id.gv_sports);

		tvtime1 = (TextView) findViewById(R.id.tvtime1);tvtime1.setOnClickListener(this);
		tvtime2 = (TextView) findViewById(R.id.tvtime2);tvtime2.setOnClickListener(this);
		tvresult = (TextView) findViewById(R.id.tvresult);

		rg1 = (RadioGroup) findViewById(R.id.rg1);
		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb2 = (RadioButton) findViewById(R.id.rb2);
		rb3 = (RadioButton) findViewById(R.id.rb3);
		rb4 = (RadioButton) findViewById(R.id.rb4);
		rb5 = (RadioButton) findViewById(R.id.rb5);
		rb6 = (RadioButton) findViewById(R.id.rb6);
		rb7 = (RadioButton) findViewById(R.id.rb7);
		
		// Every check change of the day group goes through judgeRgisChecked, which stores the day
		// count and recomputes the estimate.
		rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				judgeRgisChecked(checkedId);
			}
		});
		tvshowtipskk = (TextView) findViewById(R.id.showtipkk);
		// Each food row is added to lllist and its id to llidList in the same order. onClick then
		// routes the row id to selectfoods with that row's views and drawables.
		llrice=(LinearLayout) findViewById(R.id.llrice);lllist.add(llrice);llidList.add(R.id.llrice);
		llnoodle=(LinearLayout) findViewById(R.id.llnoodle);lllist.add(llnoodle);llidList.add(R.id.llnoodle);
		llgrule=(LinearLayout) findViewById(R.id.llgrule);lllist.add(llgrule);llidList.add(R.id.llgrule);
		llped=(LinearLayout) findViewById(R.id.llped);lllist.add(llped);llidList.add(R.id.llped);
		llege=(LinearLayout) findViewById(R.id.llege);lllist.add(llege);llidList.add(R.id.llege);
		llham=(LinearLayout) findViewById(R.id.llham);lllist.add(llham);llidList.add(R.id.llham);
		llpork=(LinearLayout) findViewById(R.id.llpork);lllist.add(llpork);llidList.add(R.id.llpork);
		llchicken=(LinearLayout) findViewById(R.id.llchicken);lllist.add(llchicken);llidList.add(R.id.llchicken);
		llcabbage=(LinearLayout) findViewById(R.id.llcabbage);lllist.add(llcabbage);llidList.add(R.id.llcabbage);
		llcuke=(LinearLayout) findViewById(R.id.llcuke);lllist.add(llcuke);llidList.add(R.id.llcuke);
		llapple=(LinearLayout) findViewById(R.id.llapple);lllist.add(llapple);llidList.add(R.id.llapple);
		llbanana=(LinearLayout) findViewById(R.id.llbanana);lllist.add(llbanana);llidList.add(R.id.llbanana);
		llsorftdrink=(LinearLayout) findViewById(R.id.llsoftdrink);lllist.add(llsorftdrink);llidList.add(R.id.llsoftdrink);
		llbeer=(LinearLayout) findViewById(R.id.llbeer);lllist.add(llbeer);llidList.add(R.id.llbeer);
		llmilk=(LinearLayout) findViewById(R.id.llmilk);lllist.add(llmilk);llidList.add(R.id.llmilk);
		llicecream=(LinearLayout) findViewById(R.id.llicecream);lllist.add(llicecream);llidList.add(R.id.llicecream);
		// A single listener covers all rows; onClick tells them apart by id.
		for (LinearLayout ll : lllist) {
			ll.setOnClickListener(this);
		}
		tvricekk=(TextView) findViewById(R.id.tvricekk);tvlist.add(tvricekk);
		tvnoodlekk=(TextView) findViewById(R.id.tvnoodlekk);tvlist.add(tvnoodlekk);
		tvgrulekk=(TextView) findViewById(R.id.tvgrulekk);tvlist.add(tvgrulekk);
		tvpedkk=(TextView) findViewById(R.id.tvpedkk);tvlist.add(tvpedkk);
		tveggkk=(TextView) findViewById(R.id.tveggkk);tvlist.add(tveggkk);
		tvhamkk=(TextView) findViewById(R.id.tvhamkk);tvlist.add(tvhamkk);
		tvporkkk=(TextView) findViewById(R.id.tvporkkk);tvlist.add(tvporkkk);
		tvchickenkk=(TextView) findViewById(R.id.tvchickenkk);tvlist.add(tvchickenkk);
		tvcabbagekk=(TextView) findViewById(R.id.tvcabbagekk);tvlist.add(tvcabbagekk);
		tvcukekk=(TextView) findViewById(R.id.tvcukekk);tvlist.add(tvcukekk);
		tvapplekk=(TextView) findViewById(R.id.tvapplekk);tvlist.add(tvapplekk);
		tvbananakk=(TextView) findViewById(R.id.tvbananakk);tvlist.add(tvbananakk);
		tvsoftdrinkkk=(TextView) findViewById(R.id.tvsoftdrinkkk);tvlist.add(tvsoftdrinkkk);
		tvbeerkk=(TextView) findViewById(R.id.tvbeerkk);tvlist.add(tvbeerkk);
		tvmilkkk=(TextView) findViewById(R.id.tvmilkkk);tvlist.add(tvmilkkk);
		tvicecreamkk=(TextView) findViewById(R.id.tvicecreamkk);tvlist.add(tvicecreamkk);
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
		// Opens Main2Activity with bodybundle, which carries the HistoryBean under "historybean".
		// onCreate or a state response must have filled the bundle for that page to receive a
		// record.
		findViewById(R.id.bodyindex_ll).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BodyReport.this,Main2Activity.class);
				intent.putExtras(bodybundle);
				startActivity(intent);
			}
		});
	}
	/**
	 * Posts the user id for the latest evaluation and passes the raw response to the String form
	 * of dealStateData. A failure leaves the summary views as initView set them.
	 */
	private void asynchttpGetBodyState() {
		RequestParams params=new RequestParams();
		params.put("uid", userid1);
		AsyncHttpClient client=new AsyncHttpClient();
		client.post(MyApplication.url("http://203.0.113.10/api/gmbodyevaluatingid.php"), params, new AsyncHttpResponseHandler() {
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
	 * Handles a day option. The checked button's label is parsed as the day count into recorday,
	 * that button gets the selected background, and the other six are cleared to transparent
	 * before the estimate is recomputed. Every label must be a plain integer string, because
	 * Integer.valueOf throws otherwise. An id outside rb1 to rb7 changes nothing.
	 */
	private void judgeRgisChecked(int checkedId) {
		switch (checkedId) {
		case R.id.rb1:
			// Only this branch records the group's width; the height is read into a local and kept
			// nowhere.
			rgweidth=rg1.getWidth();
			int h=rg1.getHeight();
			recorday=Integer.valueOf(rb1.getText().toString());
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
			recorday=Integer.valueOf(rb2.getText().toString());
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
			recorday=Integer.valueOf(rb3.getText().toString());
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
			recorday=Integer.valueOf(rb4.getText().toString());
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
			recorday=Integer.valueOf(rb5.getText().toString());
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
			recorday=Integer.valueOf(rb6.getText().toString());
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
			recorday=Integer.valueOf(rb7.getText().toString());						
			rb7.setBackgroundResource(R.drawable.timeselect);
			rb2.setBackgroundColor(Color.parseColor("#00ffffff"));
			rb3.setBackgroundColor(Color.parseColor("#00ffffff"));
			rb4.setBackgroundColor(Color.parseColor("#00ffffff"));
			rb5.setBackgroundColor(Color.parseColor("#00ffffff"));
			rb6.setBackgroundColor(Color.parseColor("#00ffffff"));
			rb1.setBackgroundColor(Color.parseColor("#00ffffff"));
			showTvResult();
			break;
		}

	}

	/**
	 * Computes the estimate from the three values chosen on screen. The product recorkk * recorday
	 * * recortime is int arithmetic, so the division by 30 truncates before the float division.
	 * Example: 460 * 7 * 30 = 96600, /30 = 3220, /7700 ≈ 0.418, *4 ≈ 1.67. A factor that is still
	 * 0 gives 0.00.
	 */
	private void showTvResult() {
		double d = recorkk * recorday * recortime / 30 / 7700.0f * 4.0f;
		DecimalFormat fomat = new DecimalFormat("0.00");
		String st = fomat.format(d);
		// tvresult's id is listed in weights, so changeUnitValue treats the figure as kilograms
		// and converts it to the chosen weight unit.
		changeUnitValue(tvresult, Float.valueOf(st));
	}

	/**
	 * Created in onCreate over sportsBean, whose three lists must stay the same length.
	 */
	SportsGVAdapter adapter;
	/**
	 * Holds the parallel icon, value and name lists filled in onCreate. judgeGVsportsIsselected
	 * reads values back from it by grid position.
	 */
	private SportsBean sportsBean = new SportsBean();
	private GridView gvsports;
	private List<Integer> iconid = new ArrayList<Integer>();
	private List<String> sportName = new ArrayList<String>();
	private List<Integer> kk = new ArrayList<Integer>();
	private List<Integer> recordkk = new ArrayList<Integer>();
	private List<String> recordname = new ArrayList<String>();
	private List<Integer> recordposition = new ArrayList<Integer>();
	private List<Integer> lvposition = new ArrayList<Integer>();
	/**
	 * recorkk, recorday and recortime are the sport value, day count and duration that feed
	 * showTvResult, where 0 means not chosen. timeckeckid holds the id of the selected duration
	 * view, or -1 when none is selected.
	 */
	int recorkk = 0;int recorday = 0;int recortime = 0;int rgcheckid = -1;int timeckeckid = -1;
	String compareweight="";
	/**
	 * Per-sport values that are shown in the grid and copied into recorkk on selection. kks,
	 * iconids and selecticonids are indexed by the same grid position, so they and the sports
	 * string array must list the sports in the same order.
	 */
	int[] kks = { 460, 293, 335, 251, 209, 293, 335, 335, 168, 251, 209, 168 };
	int[] iconids = { R.drawable.fastrun, R.drawable.ride,R.drawable.slowrun, R.drawable.baseball, R.drawable.swim,R.drawable.tennis,R.drawable.football,R.drawable.power,R.drawable.fastwalk,R.drawable.climb,R.drawable.badminton,R.drawable.gym};
	int[] selecticonids={R.drawable.fastrunselect,R.drawable.rideselect,R.drawable.slowrunselect,R.drawable.basebalselect,R.drawable.swimselect,R.drawable.tennisselect,R.drawable.footballselect,R.drawable.powerselect,R.drawable.fastwalkselect,R.drawable.climbselect,R.drawable.badmintoselect,R.drawable.gymselect};
	/**
	 * Resources handle. It is set at the start of onCreate and used by every fill method for
	 * strings and colours.
	 */
	Resources r;
	/**
	 * Sent as uid in every request. It comes from preference key userid3, or from the intent when
	 * action is "1".
	 */
	String userid1;
	/* 当前编辑用户的身体数据 */
	private HistoryBean historyBean;
	/**
	 * Extras for the Main2Activity page opened from bodyindex_ll; the "historybean" key is
	 * refreshed whenever a new record is fetched.
	 */
	Bundle bodybundle = new Bundle();
	private TextView weightnumber_tv1;
	private ImageView weight_state_iv1;
	private ImageView iv_weight_chanestate;
	private TextView bmi_number_tv1;
	private ImageView bmi_state_iv1;
	private ImageView iv_bmi_chanestate;
	private TextView standard_weight_number_tv;
	private TextView weight_no_fat_number_tv;
	private ImageView iv_weight_no_fat_chanestate;
	private TextView weight_control_number_tv;
	private TextView weight_state_tv;
	private TextView body_shape_tv;
	private TextView fat_number_tv1;
	private ImageView fat_state_iv1;
	private ImageView iv_fat_chanestate;
	private TextView fat_number_number_tv1;
	private ImageView fat_number_state_iv1;
	private ImageView iv_fat_number_chanestate;
	private TextView fat_control_number_tv1;
	private TextView bodyscore_tv;
	private ImageView muscle_state_iv1;
	private ImageView iv_muscle_chanestate;
	private TextView muscle_number_tv1;
	private TextView muscle_number_number_tv1;
	private ImageView muscle_number_state_iv1;
	private ImageView iv_muscle_number_chanestate;
	private TextView muscle_control_number_tv1;
	private TextView bone_number_number_tv1;
	private ImageView bone_number_state_iv1;
	private ImageView iv_bone_number_chanestate;
	private TextView muscle_tnumber_tv1;
	private ImageView muscle_chanestate;
	private ImageView bmr_state_iv;
	private ImageView protein_state_iv1;
	private ImageView protein_number_state_iv1;
	private ImageView iv_protein_chanestate;
	private ImageView iv_protein_number_chanestate;
	private TextView proteinr_tv1;
	private TextView protein_number_number_tv1;
	private ImageView bodyage_state_iv1;
	private TextView bodyage_number_tv1;
	private ImageView iv_bodyage_chanestate;
	private ImageView water_state_iv1;
	private TextView water_number_tv1;
	private ImageView iv_water_chanestate;
	private ImageView visceral_fat_state_iv1;
	private TextView visceral_fat_tnumber_tv1;
	private ImageView visceral_fat_chanestate;
	private TextView shoulder_number_tv1;
	private ImageView iv_shoulder_chanestate;
	private TextView bicep_number_tv1;
	private ImageView iv_bicep_chanestate;
	private TextView chest_number_tv1;
	private ImageView iv_chest_chanestate;
	private TextView thigh_number_tv1;
	private ImageView iv_thigh_chanestate;
	private TextView calf_number_tv1;
	private ImageView iv_calf_chanestate;
	private TextView hip_number_tv1;
	private ImageView iv_hip_chanestate;
	private TextView waist_number_tv1;
	private ImageView iv_waist_chanestate;
	private TextView bodyreport_select_cm1;
	private TextView bodyreport_select_cm2;
	private TextView bodyreport_select_cm3;
	private TextView bodyreport_select_cm4;
	private TextView bodyreport_select_cm5;
	private TextView bodyreport_select_cm6;
	private TextView bodyreport_select_cm7;
	private TextView bodyreport_select_kg;
	private RadioButton rb7;
	private LineChart weight_line_chart;
	private HorizontalListView lvdays;
	/**
	 * Parallel x labels and kilogram weights for the chart. dealBodyindexData clears and refills
	 * them.
	 */
	private List<String> date = new ArrayList<String>();
	private List<Float> weight = new ArrayList<Float>();

	/**
	 * Read in initView from their own preference files. Every conversion and unit label on this
	 * screen branches on these two values.
	 */
	int  unit_index;
	int  unit_rule;
	private TextView under_fat_tnumber_tv1;
	private ImageView under_fat_chanestate;
	private ImageView under_fat_state_iv1;
	private ImageView metabolism_state_iv1;
	private TextView metabolism_number_tv1;
	private ImageView iv_metabolism_chanestate;

	/**
	 * Visitor BMI from the intent, used for the score when there is no real user id.
	 */
	String visitorBmi;
	private TextView bonenumber_tv;
	private TextView weightnumber_tv;
	private ImageView weight_state_iv;

	/**
	 * Profile values as strings from preferences. Gender "0" selects the first set of thresholds
	 * throughout, and any other value selects the second.
	 */
	String gender,age,height;
	private TextView shoulder_number_tv;
	private TextView bicep_number_tv;
	private TextView chest_number_tv;
	private TextView thigh_number_tv;
	private TextView hip_number_tv;
	private TextView calf_number_tv;
	private TextView waist_number_tv;
	private ImageView bone_state_iv;
	private ImageView bmi_state_iv;
	private TextView bmi_number_tv;
	private TextView bmr_number_tv;
	private ImageView fat_state_iv;
	private TextView fat_number_tv;
	private ImageView bodyage_state_iv;
	private TextView bodyage_number_tv;
	private ImageView muscle_state_iv;
	private TextView muscle_number_tv;
	private ImageView protein_state_iv;
	private TextView protein_number_tv;
	private ImageView water_state_iv;
	private TextView water_number_tv;
	private ImageView visceralfat_state_iv;
	private TextView visceralfat_number_tv;
	/**
	 * The inflated share layout that initsharedpick renders into a bitmap.
	 */
	View shareview;
	/**
	 * Fills the top summary and the indicator rows from an in-memory record. Weight is converted
	 * to the display unit (pounds × 2.2046226, stone × 0.157473, jin × 2) and written with one
	 * decimal, or two for stone. It is then rounded to one decimal for the summary label. Each sd_
	 * code picks the dot drawable for its row. BMI, fat, muscle and the other values are shown as
	 * stored, and the seven lengths are written here without unit conversion.
	 */
	private void dealStateData(HistoryBean historyBean) {
		String weight1=historyBean.getWeight();
		// An empty weight, or the literal text "null", counts as 0 so that parsing cannot fail.
		if (TextUtils.isEmpty(weight1)||weight1.equals("null")) {
			weight1="0";
		}
		Log.i("reportweight>>>", weight1+"///");
		// compareweight must still parse as a number in every branch below, because each unit
		// branch multiplies it.
		Double weight = Double.valueOf(weight1);
		DecimalFormat format = new DecimalFormat("0.0");
		Log.i("weightnumber_tv",""+weight);
		if(unit_index==1){
			weight=weight*2.2046226;
			comarewei1 = Double.valueOf(compareweight)*2.2046226;
			weightnumber_tv.setText(String.valueOf(format.format(weight)));
		}else if(unit_index==2){
			DecimalFormat format1 = new DecimalFormat("0.00");
			weight=weight*0.157473;
			comarewei1= Double.valueOf(compareweight)*0.157473;
			weightnumber_tv.setText(String.valueOf(format1.format(weight)));
		}else if (unit_index == 3) {
			weight=weight*2;
			comarewei1= Double.valueOf(compareweight)*2;
			weightnumber_tv.setText(String.valueOf(format.format(weight)));
		}else if (unit_index == 0) {
			comarewei1 = Double.valueOf(compareweight);
		}
		// Units other than stone overwrite the text with the one-decimal form, and stone keeps the
		// two-decimal form set above. For kilograms this is the only place the value gets written.
		if (unit_index != 2) {
			weightnumber_tv.setText(String.valueOf(format.format(weight)));
		}

		// Both values are rounded half-even to one decimal before the difference is taken.
		// Example: 70.25 kg becomes 70.2, and a reference of 68 gives a difference of 2.2.
		Double dbweight = new BigDecimal(weight).setScale(1, BigDecimal.ROUND_HALF_EVEN).doubleValue();
		comarewei1 = new BigDecimal(comarewei1).setScale(1, BigDecimal.ROUND_HALF_EVEN).doubleValue();
		double subWeight = dbweight - comarewei1;
		double absSubWeight = Math.abs(subWeight);
		Log.i("reportweight>>","unit_index="+unit_index+weight1+"dbweight=="+dbweight+"comarewei1=="+comarewei1+"compareweight=="+compareweight);
		// When no reference weight is stored (0), the label uses the thisWeight string with a
		// trailing "!". Otherwise it shows the weight string, the rounded value and the unit,
		// whatever the sign of the difference.
		if(unit_index==0){
			if (Double.valueOf(compareweight)==0) {
				tvweightresult.setText(r.getString(R.string.thisWeight)+dbweight+r.getString(R.string.kg)+"!");
			}else{
				String subweiStr = new DecimalFormat("0.00").format(absSubWeight);
				if(subWeight<0){
					tvweightresult.setText(r.getString(R.string.weight)+dbweight+r.getString(R.string.kg));

				}else if(subWeight==0){
					tvweightresult.setText(r.getString(R.string.weight)+dbweight+r.getString(R.string.kg));
				}else{
					tvweightresult.setText(r.getString(R.string.weight)+dbweight+r.getString(R.string.kg));

				}
			}
		}else if(unit_index==1){
			if (Double.valueOf(compareweight)==0) {
				tvweightresult.setText(r.getString(R.string.thisWeight)+dbweight+r.getString(R.string.lb)+"!");
			}else{
				String subweiStr = new DecimalFormat("0.00").format(absSubWeight);
				if(subWeight<0){
					tvweightresult.setText(r.getString(R.string.weight)+dbweight+r.getString(R.string.lb));
				}else if(subWeight==0){
					tvweightresult.setText(r.getString(R.string.weight)+dbweight+r.getString(R.string.lb));
				}else{
					tvweightresult.setText(r.getString(R.string.weight)+dbweight+r.getString(R.string.lb));
				}
			}
		}else if (unit_index == 2) {
			if (Double.valueOf(compareweight)==0) {
				tvweightresult.setText(r.getString(R.string.thisWeight)+dbweight+r.getString(R.string.st)+"!");
			}else{
				String subweiStr = new DecimalFormat("0.00").format(absSubWeight);
				if(subWeight<0){
					tvweightresult.setText(""+r.getString(R.string.weight)+dbweight+r.getString(R.string.st));
				}else if(subWeight==0){
					tvweightresult.setText(r.getString(R.string.weight)+dbweight+r.getString(R.string.st));
				}else{
					tvweightresult.setText(r.getString(R.string.weight)+dbweight+r.getString(R.string.st));

				}
			}
		} else if (unit_index == 3) {
			if (Double.valueOf(compareweight)==0) {
				tvweightresult.setText(r.getString(R.string.thisWeight)+dbweight+r.getString(R.string.jin)+"!");
			}else{
				String subweiStr = new DecimalFormat("0.00").format(absSubWeight);
				if(subWeight<0){
					tvweightresult.setText(""+r.getString(R.string.weight)+dbweight+r.getString(R.string.jin));
				}else if(subWeight==0){
					tvweightresult.setText(""+r.getString(R.string.weight)+dbweight+r.getString(R.string.jin));
				}else{
					tvweightresult.setText(r.getString(R.string.weight)+dbweight+r.getString(R.string.jin));
				}
			}
		}


		// sd_weight codes 0 to 4 map to dot3, dot1, dot2, dot4 and dot5. Any other code keeps the
		// current image, and a null code would throw.
		String sd_weight = historyBean.getSd_weight();

		if(sd_weight.equals("0")){
			weight_state_iv.setImageResource(R.drawable.dot3);
		}else if(sd_weight.equals("1")){
			weight_state_iv.setImageResource(R.drawable.dot1);
		}else if(sd_weight.equals("2")){
			weight_state_iv.setImageResource(R.drawable.dot2);
		}else if(sd_weight.equals("3")){
			weight_state_iv.setImageResource(R.drawable.dot4);
		}else if(sd_weight.equals("4")){
			weight_state_iv.setImageResource(R.drawable.dot5);
		}
		String bone = historyBean.getBone(); 

		String sd_bone = historyBean.getSd_bone();

		// Bone is reformatted to one decimal only for the three non-kg units. A non-numeric value
		// is caught here, so the rows after it still get filled.
		try {
			if (unit_index == 1) {
				bone = format.format(Float.valueOf(bone)*2.21);
			}else if (unit_index == 2) {
				bone = format.format(Float.valueOf(bone)*0.154);
			}else if (unit_index == 3) {
				bone = format.format(Float.valueOf(bone)*2);
			}
			show(bone, bonenumber_tv, sd_bone, bone_state_iv);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A non-empty BMI drives the overall score. getBodyScore also reads this activity's
		// historyBean field, which must be set by then.
		String bmi = historyBean.getBmi();
		if (!bmi.equals("")) {

			getBodyScore(bmi);
		}
		String sd_BMI = historyBean.getSd_BMI();

		// sd_BMI 0 and 1 show the lower or standard wording with the good picture; 2 and 3 show
		// the high or too-high wording with the cheer picture.
		if (sd_BMI.equals("0")) {
			tvbmiresult.setText("BMI " + bmi + "  "+r.getString(R.string.lower));
			ivresult.setBackgroundResource(R.drawable.good);
		} else if (sd_BMI.equals("1")) {
			tvbmiresult.setText("BMI " + bmi + "  "+r.getString(R.string.standard));
			ivresult.setBackgroundResource(R.drawable.good);
		} else if (sd_BMI.equals("2")) {
			tvbmiresult.setText("BMI " + bmi + "  "+r.getString(R.string.high));
			ivresult.setBackgroundResource(R.drawable.cheer);
		} else if (sd_BMI.equals("3")) {
			tvbmiresult.setText("BMI " + bmi + "  "+r.getString(R.string.toohigh));
			ivresult.setBackgroundResource(R.drawable.cheer);		}
		// The same code then sets the BMI row's own dot through show's four-step scale.
		show(bmi, bmi_number_tv, sd_BMI, bmi_state_iv);
		String bmr = historyBean.getBmr();
		String sd_bmr = historyBean.getSd_bmr();
		bmr_number_tv.setText(bmr);
		// Basal metabolism has only two codes in this method: 0 gives dot2 and 1 gives dot4.
		if(sd_bmr.equals("0")){
			bmr_state_iv.setImageResource(R.drawable.dot2);
		}else if(sd_bmr.equals("1")){
			bmr_state_iv.setImageResource(R.drawable.dot4);
		}

		String fat = historyBean.getFat();
		String sd_fat = historyBean.getSd_fat();
		show(fat, fat_number_tv, sd_fat, fat_state_iv);
		String muscle = historyBean.getMuscle();
		String sd_muscle = historyBean.getSd_muscle();
		show(muscle, muscle_number_tv, sd_muscle, muscle_state_iv);
		String bodyage = historyBean.getBodyage();
		String sd_bodyage = historyBean.getSd_bodyage();
		show(bodyage, bodyage_number_tv, sd_bodyage, bodyage_state_iv);
		String protein = historyBean.getProtein();
		String sd_protein = historyBean.getSd_protein();
		show(protein, protein_number_tv, sd_protein, protein_state_iv);
		String water = historyBean.getWater();
		String sd_water = historyBean.getSd_water();
		show(water, water_number_tv, sd_water, water_state_iv);
		String visceralfat = historyBean.getVisceralfat();
		String sd_visceralfat = historyBean.getSd_visceralfat();
		Log.i("bodyreportvisceralfat", historyBean.getSd_visceralfat());
		// The "vf" suffix tells show to use the visceral-fat dot scale and to strip the suffix
		// before displaying the value.
		show(visceralfat+"vf", visceralfat_number_tv, sd_visceralfat, visceralfat_state_iv);
		String shoulder = historyBean.getShoulder();
		String chest = historyBean.getChest();
		String hip = historyBean.getHip();
		String bicep = historyBean.getBicep();
		String thigh = historyBean.getThigh();
		String calf = historyBean.getCalf();
		String waist = historyBean.getWaist();
		// In this form the lengths appear exactly as stored, with no inch conversion.
		shoulder_number_tv.setText(shoulder);
		chest_number_tv.setText(chest);
		hip_number_tv.setText(hip);
		bicep_number_tv.setText(bicep);
		thigh_number_tv.setText(thigh);
		calf_number_tv.setText(calf);
		waist_number_tv.setText(waist);
	}

	/**
	 * Response form of the same fill. A "return" other than "0" leaves the screen unchanged. The
	 * body is parsed twice: once into the historyBean field, for getBodyScore and the detail
	 * bundle, and once as a JSONObject read key by key. Unlike the record form, it converts the
	 * seven lengths to inches when unit_rule is 1 and uses dot3 for an sd_bmr of 0. A missing key
	 * makes getString throw; the exception is caught and the fill stops at that point.
	 */
	private void dealStateData(String content) throws JSONException {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(content);
			DecimalFormat format = new DecimalFormat("0.0");
			if (!jsonObject.getString("return").equals("0")) {
				return;
			}
			// the fetched record is this screen's historyBean (for the score and the detail pages)
			historyBean = new Gson().fromJson(content, HistoryBean.class);
			// The bundle is refreshed at once, so the detail page opened afterwards receives this
			// record rather than the intent's.
			bodybundle.putSerializable("historybean", historyBean);
			String weight1 = jsonObject.getString("weight");
			String sd_weight = jsonObject.getString("sd_weight");
			// weight must be numeric here. Unlike the record form, there is no fallback for empty
			// text or "null".
			Double weight = Double.valueOf(weight1);
			Log.i("reportnetweight", weight1);
			if(unit_index==1){
				weight=weight*2.2046226;
				comarewei = Double.valueOf(compareweight)*2.2046226;
				weightnumber_tv.setText(String.valueOf(format.format(weight)));
			}else if(unit_index==2){
				DecimalFormat format1 = new DecimalFormat("0.00");
				weight=weight*0.157473;
				comarewei = Double.valueOf(compareweight)*0.157473;
				weightnumber_tv.setText(String.valueOf(format1.format(weight)));
			}else if (unit_index == 3) {
				weight=weight*2;
				comarewei = Double.valueOf(compareweight)*2;
				weightnumber_tv.setText(String.valueOf(format.format(weight)));
			}else if (unit_index == 0) {
				comarewei = Double.valueOf(compareweight);
				weightnumber_tv.setText(String.valueOf(format.format(weight)));
			}
			// Same half-even rounding to one decimal as the record form, applied before any
			// difference is taken.
			Double dbweight = new BigDecimal(weight).setScale(1, BigDecimal.ROUND_HALF_EVEN).doubleValue();
			comarewei = new BigDecimal(comarewei).setScale(1, BigDecimal.ROUND_HALF_EVEN).doubleValue();
			if(unit_index==0){
				if (Double.valueOf(compareweight)==0) {
					tvweightresult.setText(r.getString(R.string.thisWeight)+dbweight+r.getString(R.string.kg)+"!");
				}else{
					double subWeight = dbweight - comarewei;
					double absSubWeight = Math.abs(subWeight);
					String subweiStr = new DecimalFormat("0.00").format(absSubWeight);
					if(subWeight<0){
						tvweightresult.setText(r.getString(R.string.weight)+dbweight+r.getString(R.string.kg));
					}else if(subWeight==0){
						tvweightresult.setText(r.getString(R.string.weight)+dbweight+r.getString(R.string.kg));
					}else{
						tvweightresult.setText(r.getString(R.string.weight)+dbweight+r.getString(R.string.kg));
					}
				}
			}else if(unit_index==1){
				if (Double.valueOf(compareweight)==0) {
					tvweightresult.setText(r.getString(R.string.thisWeight)+dbweight+r.getString(R.string.lb)+"!");
				}else{
					double subWeight = dbweight - comarewei;
					double absSubWeight = Math.abs(subWeight);
					String subweiStr = new DecimalFormat("0.00").format(absSubWeight);
					if(subWeight<0){
						tvweightresult.setText(r.getString(R.string.weight)+dbweight+r.getString(R.string.lb));
					}else if(subWeight==0){
						tvweightresult.setText(r.getString(R.string.weight)+dbweight+r.getString(R.string.lb));
					}else{
						tvweightresult.setText(r.getString(R.string.weight)+dbweight+r.getString(R.string.lb));
					}
				}
			}else if(unit_index==2){
				if (Double.valueOf(compareweight)==0) {
					tvweightresult.setText(r.getString(R.string.thisWeight)+dbweight+r.getString(R.string.st)+"!");
				}else{
					double subWeight = dbweight - comarewei;
					double absSubWeight = Math.abs(subWeight);
					String subweiStr = new DecimalFormat("0.00").format(absSubWeight);
					if(subWeight<0){
						tvweightresult.setText(r.getString(R.string.weight)+dbweight+r.getString(R.string.st));
					}else if(subWeight==0){
						tvweightresult.setText(r.getString(R.string.weight)+dbweight+r.getString(R.string.st));
					}else{
						tvweightresult.setText(r.getString(R.string.weight)+dbweight+r.getString(R.string.st));
					}
				}
			}else if(unit_index==3){
				if (Double.valueOf(compareweight)==0) {
					tvweightresult.setText(r.getString(R.string.thisWeight)+dbweight+r.getString(R.string.jin)+"!");
				}else{
					double subWeight = dbweight - comarewei;
					double absSubWeight = Math.abs(subWeight);
					String subweiStr = new DecimalFormat("0.00").format(absSubWeight);
					if(subWeight<0){
						tvweightresult.setText(r.getString(R.string.weight)+dbweight+r.getString(R.string.jin));
					}else if(subWeight==0){
						tvweightresult.setText(r.getString(R.string.weight)+dbweight+r.getString(R.string.jin));
					}else{
						tvweightresult.setText(r.getString(R.string.weight)+dbweight+r.getString(R.string.jin));
					}
				}
			}
			if(sd_weight.equals("0")){
				weight_state_iv.setImageResource(R.drawable.dot3);
			}else if(sd_weight.equals("1")){
				weight_state_iv.setImageResource(R.drawable.dot1);
			}else if(sd_weight.equals("2")){
				weight_state_iv.setImageResource(R.drawable.dot2);
			}else if(sd_weight.equals("3")){
				weight_state_iv.setImageResource(R.drawable.dot4);
			}else if(sd_weight.equals("4")){
				weight_state_iv.setImageResource(R.drawable.dot5);
			}
			// Bone is converted with plain arithmetic and then formatted to one decimal. Example:
			// 2.5 kg in pounds is about 5.525 and is shown as 5.5.
			String bone = jsonObject.getString("bone");
			if (unit_index == 1) {
				bone = String.valueOf(Float.valueOf(bone)*2.21);
			}else if (unit_index == 2) {
				bone = String.valueOf(Float.valueOf(bone)*0.154);
			}else if (unit_index == 3) {
				bone = String.valueOf(Float.valueOf(bone)*2);
			}
			String boneStr = new DecimalFormat("0.0").format(Double.valueOf(bone));
			String sd_bone = jsonObject.getString("sd_bone");
			try {
				show(boneStr, bonenumber_tv, sd_bone, bone_state_iv);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An empty BMI skips the score, so the progress bar keeps its previous value.
			String bmi = jsonObject.getString("bmi");
			if (!bmi.equals("")) {
				getBodyScore(bmi);
			}
			String sd_BMI = jsonObject.getString("sd_BMI");
			if (sd_BMI.equals("0")) {
				tvbmiresult.setText("BMI " + bmi + "  "+r.getString(R.string.lower));
				ivresult.setBackgroundResource(R.drawable.good);
			} else if (sd_BMI.equals("1")) {
				tvbmiresult.setText("BMI " + bmi + "  "+r.getString(R.string.standard));
				ivresult.setBackgroundResource(R.drawable.good);
			} else if (sd_BMI.equals("2")) {
				tvbmiresult.setText("BMI " + bmi + "  "+r.getString(R.string.high));
				ivresult.setBackgroundResource(R.drawable.cheer);
			} else if (sd_BMI.equals("3")) {
				tvbmiresult.setText("BMI " + bmi + "  "+r.getString(R.string.toohigh));
				ivresult.setBackgroundResource(R.drawable.cheer);
			}
			show(bmi, bmi_number_tv, sd_BMI, bmi_state_iv);
			String bmr = jsonObject.getString("bmr");
			String sd_bmr = jsonObject.getString("sd_bmr");
			bmr_number_tv.setText(bmr);
			// This form maps sd_bmr 0 to dot3, while the record form maps it to dot2.
			if(sd_bmr.equals("0")){
				bmr_state_iv.setImageResource(R.drawable.dot3);
			}else if(sd_bmr.equals("1")){
				bmr_state_iv.setImageResource(R.drawable.dot4);
			}
			String fat = jsonObject.getString("fat");
			String sd_fat = jsonObject.getString("sd_fat");
			show(fat, fat_number_tv, sd_fat, fat_state_iv);
			String muscle = jsonObject.getString("muscle");
			String sd_muscle = jsonObject.getString("sd_muscle");
			show(muscle, muscle_number_tv, sd_muscle, muscle_state_iv);
			String bodyage = jsonObject.getString("bodyage");
			String sd_bodyage = jsonObject.getString("sd_bodyage");
			show(bodyage, bodyage_number_tv, sd_bodyage, bodyage_state_iv);
			String protein = jsonObject.getString("protein");
			String sd_protein = jsonObject.getString("sd_protein");
			show(protein, protein_number_tv, sd_protein, protein_state_iv);
			String water = jsonObject.getString("water");
			String sd_water = jsonObject.getString("sd_water");
			show(water, water_number_tv, sd_water, water_state_iv);
			String visceralfat = jsonObject.getString("visceralfat");
			String sd_visceralfat = jsonObject.getString("sd_visceralfat");
			// The same "vf" tag as in the record form routes visceral fat to its three-step dot
			// scale.
			show(visceralfat+"vf", visceralfat_number_tv, sd_visceralfat, visceralfat_state_iv);
			String shoulder = jsonObject.getString("shoulder");
			String chest = jsonObject.getString("chest");
			String hip = jsonObject.getString("hip");
			String bicep = jsonObject.getString("bicep");
			String thigh = jsonObject.getString("thigh");
			String calf = jsonObject.getString("calf");
			String waist = jsonObject.getString("waist");
			// 英制时把厘米换算成英寸
			if (unit_rule == 1) {
				// Example: 100 cm becomes 39.4 with one decimal.
				shoulder = format.format(Double.valueOf(shoulder)*0.3937008);
				chest = format.format(Double.valueOf(chest)*0.3937008);
				hip = format.format(Double.valueOf(hip)*0.3937008);
				bicep = format.format(Double.valueOf(bicep)*0.3937008);
				thigh = format.format(Double.valueOf(thigh)*0.3937008);
				calf = format.format(Double.valueOf(calf)*0.3937008);
				waist = format.format(Double.valueOf(waist)*0.3937008);
			}
			// The lengths are written last, so a missing key earlier in the response leaves them
			// at their previous text.
			shoulder_number_tv.setText(shoulder);
			chest_number_tv.setText(chest);
			hip_number_tv.setText(hip);
			bicep_number_tv.setText(bicep);
			thigh_number_tv.setText(thigh);
			calf_number_tv.setText(calf);
			waist_number_tv.setText(waist);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把当前报告数据填入分享布局，生成图片后调起系统分享
	 */
	public void initsharedpick() {
				
		// Inflates the share layout and copies into it the current text and drawables of the
		// summary, length and indicator views. It then renders the layout to a bitmap and inserts
		// it into the media store, so its URI can go into an ACTION_SEND chooser. The copy reads
		// whatever the on-screen views show at call time, so it reflects only data that has
		// already arrived.
		shareview = LayoutInflater.from(BodyReport.this).inflate(R.layout.activity_body_report_shared, null);
		TextView bodyscore_tv = (TextView) shareview.findViewById(R.id.bodyscore_tv);
		TextView tvweightresult = (TextView) shareview.findViewById(R.id.tvweightresult);
		TextView tvbmiresult = (TextView) shareview.findViewById(R.id.tvbmiresult);
		ImageView ivresult = (ImageView) shareview.findViewById(R.id.ivresult);
		bodyscore_tv.setText(this.bodyscore_tv.getText());
		tvweightresult.setText(this.tvweightresult.getText());
		tvbmiresult.setText(this.tvbmiresult.getText());
		ivresult.setImageDrawable(this.ivresult.getDrawable());
		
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
		
		// MediaStore.Images.Media.insertImage returns a content URI string for the stored bitmap,
		// which is parsed into the stream extra.
		Uri imageUri = Uri.parse(MediaStore.Images.Media.insertImage(
				getContentResolver(),
				CreatePic.getViewBitmap(shareview), null, null));

		// The image type lets the chooser offer apps that accept images.
		Intent share_intent = new Intent(Intent.ACTION_SEND);//设置分享行为
		share_intent.setType("image/*");  //设置分享内容的类型
		share_intent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.shared));//添加分享内容标题
		share_intent.putExtra(Intent.EXTRA_STREAM, imageUri);//添加分享内容
		// FLAG_ACTIVITY_NEW_TASK starts the chooser in its own task.
		share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		//创建分享的Dialog
		startActivity(Intent.createChooser(share_intent, "FITPAL"+getResources().getString(R.string.shared)));
	}
	/**
	 * Built once by showShareWindow and reused; later calls toggle it.
	 */
	private PopupWindow mPopWindow;

	/**
	 * Filled by transformData and handed to all three share screens as the "data" extra. It stays
	 * empty until the record request or its offline fallback has run.
	 */
	private ArrayList<CalendarIndexBean>  calendarIndexBeans = new ArrayList<CalendarIndexBean>();

	/**
	 * The first call builds the share popup and its three actions, dims the activity window to
	 * alpha 0.4 and shows the popup at the bottom. Later calls dismiss it if it is showing, or dim
	 * the window and show it again. The dismiss listener restores alpha 1, so every way of closing
	 * the popup undims the screen.
	 */
	private void showShareWindow(){
		if (mPopWindow == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.popuplayout, null);
			mPopWindow = new PopupWindow(view,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

			// Outside touches and the empty background drawable let a tap outside the popup
			// dismiss it.
			mPopWindow.setOutsideTouchable(true);
			mPopWindow.setBackgroundDrawable(new BitmapDrawable()); 
			mPopWindow.setFocusable(true);
			mPopWindow.setContentView(view);
			// Alpha 0.4 dims the whole activity window while the popup is up.
			WindowManager.LayoutParams	params = getWindow().getAttributes();
			params.alpha = 0.4f;
			getWindow().setAttributes(params);
			TextView tv_share_report = (TextView) view.findViewById(R.id.tv_share_report);
			TextView tv_share_data = (TextView) view.findViewById(R.id.tv_share_data);
			TextView tv_share_index = (TextView) view.findViewById(R.id.tv_share_index);

			// Report and data sharing both open ShareReportActivity with the records and the
			// rounded score from the progress bar; they differ only in type 0 or 1. Index sharing
			// opens ShareIndexActivity with the records alone. Each action closes the popup
			// afterwards.
			tv_share_report.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BodyReport.this,ShareReportActivity.class);
					intent.putExtra("type", 0);
					intent.putExtra("data", calendarIndexBeans);
					intent.putExtra("score", roundProgressBar.getProgress());
					startActivity(intent);
					mPopWindow.dismiss();
				}
			});
			tv_share_data.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BodyReport.this,ShareReportActivity.class);
					intent.putExtra("data", calendarIndexBeans);
					intent.putExtra("type", 1);
					intent.putExtra("score", roundProgressBar.getProgress());
					startActivity(intent);
					mPopWindow.dismiss();
				}
			});
			tv_share_index.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BodyReport.this,ShareIndexActivity.class);
					intent.putExtra("data", calendarIndexBeans);
					startActivity(intent);
					mPopWindow.dismiss();
				}
			});
			
			// Restoring alpha here rather than in each action covers outside taps as well as the
			// three options.
			mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					WindowManager.LayoutParams params1 = getWindow().getAttributes();
					params1.alpha =1f;
					getWindow().setAttributes(params1);
				}
			});
			
			// The popup is placed at bottom gravity with no offset, against a newly inflated
			// layout view.
			View parent = LayoutInflater.from(this).inflate(R.layout.activity_body_report_shared, null);
			mPopWindow.showAtLocation(parent,Gravity.BOTTOM, 0, 0);
		} else {
			// A second tap on the share icon closes an open popup; otherwise the window is dimmed
			// again before the popup is reshown.
			if (mPopWindow.isShowing()) {
				mPopWindow.dismiss();
			}else{
				WindowManager.LayoutParams	params = getWindow().getAttributes();
				params.alpha = 0.4f;
				getWindow().setAttributes(params);
				View parent = LayoutInflater.from(this).inflate(R.layout.activity_body_report_shared, null);
				mPopWindow.showAtLocation(parent,Gravity.BOTTOM, 0, 0);
			}
		}
	}

	/**
	 * A BMI inside 21.6 to 22.2 scores 100. Above that range the score is 22.2 / BMI * 100, and
	 * below it BMI / 21.6 * 100. Example: BMI 25 gives 88.8. The total is rounded half-up to a
	 * whole number for both the label and the progress bar.
	 */
	private void getBodyScore(String bmi) {
		// 体质总评 = BMI得分(权重30%) + 体脂率得分(权重40%) + 肌肉率得分(权重30%)；缺少体脂率或肌肉率时只按BMI计算
		Double bmiScore = 0.0;
		Double bodyFatScore = 0.0;
		Double muscleScore = 0.0;
		Double totalScore = 100.0;	
		Double BMI = Double.valueOf(bmi);
		// gender must be an integer string even on the BMI-only path, because it is parsed before
		// the branch.
		Integer genderInt = Integer.valueOf(gender);
		// TextUtils.isEmpty is also true for null, so a record without fat or muscle takes the
		// BMI-only path. Example: BMI 25 gives 88.8, shown as 89.
		if (TextUtils.isEmpty(historyBean.getFat())||TextUtils.isEmpty(historyBean.getMuscle())) {
			if (BMI>=21.6 && BMI<=22.2) {
				totalScore = 100.0;
			}else if (BMI>22.2) {
				totalScore = (22.2 /BMI)*100;
			}else{
				totalScore = (BMI/21.6)*100;
			}
		}else{
			// Fat and muscle must parse as numbers once both are present.
			float fatDouble = Float.valueOf(historyBean.getFat());
			float muscleDouble = Float.valueOf(historyBean.getMuscle());
			if (BMI>=21.6 && BMI<=22.2) {
				bmiScore = 100.0;
			}else if (BMI>22.2) {
				bmiScore = (22.2f /BMI)*100;
			}else{
				bmiScore = (BMI/21.6)*100;
			}
			// Fat score by gender code, and by whether age is 30 or more. Anything below the top
			// of the second band scores 100, the next band scores 90, and anything higher scores
			// 80. Example: gender 0, age 35 and fat 24 fall in 22 to 27 and score 90. age must be
			// an integer string.
			switch (genderInt) {
			case 0:
				if (Integer.valueOf(age).intValue()>=30) {
					if (fatDouble<11.0) {
						bodyFatScore = 100.0;
					}else if (fatDouble>=11.0&&fatDouble<22.0) {
						bodyFatScore = 100.0;
					}else if (fatDouble>=22.0&&fatDouble<27.0) {
						bodyFatScore = 90.0;
					}else{
						bodyFatScore = 80.0;
					}
				}else{
					if (fatDouble<10.0) {
						bodyFatScore = 100.0;
					}else if (fatDouble>=10.0&&fatDouble<21.0) {
						bodyFatScore = 100.0;
					}else if (fatDouble>=21.0&&fatDouble<26.0) {
						bodyFatScore = 90.0;
					}else{
						bodyFatScore = 80.0;
					}
				}
				break;
			default:
				if (Integer.valueOf(age).intValue()>=30) {
					if (fatDouble<19.0) {
						bodyFatScore = 100.0;
					}else if (fatDouble>=19.0&&fatDouble<27.0) {
						bodyFatScore = 100.0;
					}else if (fatDouble>=27.0&&fatDouble<30.0) {
						bodyFatScore = 90.0;
					}else{
						bodyFatScore = 80.0;
					}
				}else{
					if (fatDouble<16.0) {
						bodyFatScore = 100.0;
					}else if (fatDouble>=16.0&&fatDouble<24.0) {
						bodyFatScore = 100.0;
					}else if (fatDouble>=24.0&&fatDouble<30.0) {
						bodyFatScore = 90.0;
					}else{
						bodyFatScore = 80.0;
					}
				}
				break;

			}
			// Muscle scores 90 below 40 for gender 0, or below 30 otherwise, and 100 at or above
			// that.
			switch (genderInt) {
			case 0:
				if (muscleDouble<40) {
					muscleScore = 90.0;
				}else{
					if (muscleDouble<60) {
						muscleScore = 100.0;
					}else {
						muscleScore = 100.0;
					}
				}
				break;
			default:
				if (muscleDouble<30) {
					muscleScore = 90.0;
				}else{
					if (muscleDouble<50) {
						muscleScore = 100.0;
					}else {
						muscleScore = 100.0;
					}
				}
				break;

			}
			// Example: a BMI score of 88.8, fat 90 and muscle 100 give 26.64 + 36 + 30 = 92.64,
			// shown as 93.
			totalScore = bmiScore*0.3f+bodyFatScore*0.4f+muscleScore*0.3f;
		}

		// HALF_UP at scale 0 turns 92.64 into 93. The same integer goes to the bar, which share
		// actions read back as the score.
		BigDecimal bd = new BigDecimal(totalScore);
		BigDecimal bigDecimal = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
		bodyscore_tv.setText(""+bigDecimal);
		roundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar01_id);
		roundProgressBar.setProgress(bigDecimal.intValue());
	}
	
	/**
	 * Writes a value and its status dot. compare is a status code: "0.0" is normalised to "0"
	 * because Integer parsing rejects decimals, and any other non-integer code throws. A value of
	 * three or more characters ending in "vf" counts as visceral fat: the suffix is stripped, and
	 * codes 0 to 2 map to dot2, dot4 and dot5. Other values are shown as given, with codes 0 to 3
	 * mapped to dot1, dot2, dot4 and dot5. Codes outside these ranges change neither the text nor
	 * the image.
	 */
	private void show(String bojicont, TextView bomd1, String compare,ImageView boimg) {
		if(compare.equals("0.0")) {
			compare = "0";
		}
		String str = "";
		// Values shorter than three characters get the placeholder "a", so they never match the
		// suffix. A bare "vf", which comes from an empty visceral value, is therefore shown as is
		// on the general scale.
		if (bojicont.length()>=3) {
			str = bojicont.substring(bojicont.length()-2);
		}else{
			str = "a";
		}
		Log.i("str=", str + "\n");
		if (str.equals("vf")) {//内脏脂肪等级
			String substring = bojicont.substring(0,bojicont.length()-2);
			Log.i("str=", "number=" + substring);

			// Example: "8vf" with code 1 shows 8 with dot4.
			switch (Integer.valueOf(compare)) {
			case 0:
				boimg.setImageResource(R.drawable.dot2);
				bomd1.setText(substring);
				break;
			case 1:
				boimg.setImageResource(R.drawable.dot4);
				bomd1.setText(substring);
				break;
			case 2:
				boimg.setImageResource(R.drawable.dot5);
				bomd1.setText(substring);
				break;
			}
		} else {
			switch (Integer.parseInt(compare)) {
			case 0:
				boimg.setImageResource(R.drawable.dot1);
				bomd1.setText(bojicont);
				break;
			case 1:
				boimg.setImageResource(R.drawable.dot2);
				bomd1.setText(bojicont);
				break;
			case 2:
				boimg.setImageResource(R.drawable.dot4);
				bomd1.setText(bojicont);
				break;
			case 3:
				boimg.setImageResource(R.drawable.dot5);
				bomd1.setText(bojicont);
				break;
			}
		}

		
	}

	/**
	 * Opens the detail page at the given index, with the current historyBean as the "historybean"
	 * extra. The index must match the page order Main2Activity uses.
	 */
	private void goReportDetailActivity(int currentPosition) {
		Intent intent2 = new Intent(BodyReport.this ,Main2Activity.class);
		intent2.putExtra("currentPosition", currentPosition);
		intent2.putExtra("historybean", historyBean);
		startActivity(intent2);	
	}


	/**
	 * Dispatches by view id. Detail labels open Main2Activity at fixed indexes, food rows go to
	 * selectfoods with their own views and drawables, and the two duration views toggle recortime.
	 * Ids that match nothing are ignored.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id==R.id.click_weight) {
			goReportDetailActivity(0);
		} else if (id==R.id.click_bmi) {
			goReportDetailActivity(1);
		} else if (id==R.id.click_standard_weight) {
			goReportDetailActivity(2);
		} else if (id==R.id.click_weight_no_fat) {
			goReportDetailActivity(3);
		} else if (id==R.id.click_weight_control) {
			goReportDetailActivity(4);
		} else if (id==R.id.click_fat_level) {
			goReportDetailActivity(5);
		} else if (id==R.id.click_body_shape) {
			goReportDetailActivity(6);
		} else if (id==R.id.click_fat) {
			goReportDetailActivity(7);
		} else if (id==R.id.click_fat_number) {
			goReportDetailActivity(8);
		} else if (id==R.id.click_visceral_fat_number) {
			goReportDetailActivity(9);
		} else if (id==R.id.click_fat_control_number) {
			goReportDetailActivity(10);
		} else if (id==R.id.click_muscle) {
			goReportDetailActivity(11);
		} else if (id==R.id.click_muscle_number) {
			goReportDetailActivity(12);
		} else if (id==R.id.click_gugeji_number) {
			goReportDetailActivity(13);
		} else if (id==R.id.click_muscle_control_number) {
			goReportDetailActivity(14);
		} else if (id==R.id.click_protein) {
			goReportDetailActivity(15);
		} else if (id==R.id.click_protein_number) {
			goReportDetailActivity(16);
		} else if (id==R.id.click_under_fat_number) {
			goReportDetailActivity(17);
		} else if (id==R.id.click_body_age) {
			goReportDetailActivity(18);
		} else if (id==R.id.click_bone) {
			goReportDetailActivity(19);
		} else if (id==R.id.click_metabolism) {
			goReportDetailActivity(20);	
		} else if (id==R.id.click_water) {
			goReportDetailActivity(21);
		} else if (id==R.id.click_shoulder) {
		    // The length labels are not numbered in screen order: shoulder 22, hip 23, bicep 24,
		    // thigh 25, chest 26, calf 27, waist 28, and the waist-to-hip label 29.
		    goReportDetailActivity(22);
		} else if (id==R.id.click_bicep) {
			goReportDetailActivity(24);
		} else if (id==R.id.click_chest) {
			goReportDetailActivity(26);
		} else if (id==R.id.click_thigh) {
			goReportDetailActivity(25);
		} else if (id==R.id.click_waist) {
			goReportDetailActivity(28);
		} else if (id==R.id.click_calf) {
			goReportDetailActivity(27);
		} else if (id==R.id.click_hip) {
			goReportDetailActivity(23);
		} else if (id==R.id.click_yaotun) {
			goReportDetailActivity(29);
		} else if (id == R.id.llrice) {
			// Each food passes its row id, value view, layout, normal and selected drawables, and
			// name view. These must belong to the same food, or the wrong row changes look.
			selectfoods(R.id.llrice, tvricekk, llrice, R.drawable.rice,	R.drawable.riceselect, tvrice);
		} else if (id == R.id.llnoodle) {
			selectfoods(R.id.llnoodle, tvnoodlekk, llnoodle,R.drawable.noodle, R.drawable.noodleselect,tvnoodle);
		} else if (id == R.id.llgrule) {
			selectfoods(R.id.llgrule, tvgrulekk, llgrule, R.drawable.grule,R.drawable.gruleselect, tvgrule);
		} else if (id == R.id.llped) {
			selectfoods(R.id.llped, tvpedkk, llped, R.drawable.ped,R.drawable.pedselet, tvped);
		} else if (id == R.id.llege) {
			selectfoods(R.id.llege, tveggkk, llege, R.drawable.egg,R.drawable.eggselect, tvegg);
		} else if (id == R.id.llham) {
			selectfoods(R.id.llham, tvhamkk, llham, R.drawable.ham,	R.drawable.hamselect, tvham);
		} else if (id == R.id.llpork) {
			selectfoods(R.id.llpork, tvporkkk, llpork, R.drawable.pork,R.drawable.porkselect, tvpork);
		} else if (id== R.id.llchicken) {
			selectfoods(R.id.llchicken, tvchickenkk, llchicken,R.drawable.chicken, R.drawable.chickenselect,tvchicken);
		} else if (id == R.id.llcabbage) {
			selectfoods(R.id.llcabbage, tvcabbagekk, llcabbage,R.drawable.cabbage, R.drawable.cabbageselect,
					tvcabbage);
		} else if (id== R.id.llcuke) {
			selectfoods(R.id.llcuke, tvcukekk, llcuke, R.drawable.cuke,R.drawable.cukeselect, tvcuke);
		} else if (id == R.id.llapple) {
			selectfoods(R.id.llapple, tvapplekk, llapple,R.drawable.apple, R.drawable.appleselct, tvapple);
		} else if (id == R.id.llbanana) {
			selectfoods(R.id.llbanana, tvbananakk, llbanana,R.drawable.banana, R.drawable.bananaselect,tvbanana);
		} else if (id==(R.id.llsoftdrink)) {
			selectfoods(R.id.llsoftdrink, tvsoftdrinkkk, llsorftdrink,R.drawable.softdrink,R.drawable.softdrinkselect, tvsoftdrink);
		} else if (id == R.id.llbeer) {
			selectfoods(R.id.llbeer, tvbeerkk, llbeer, R.drawable.beer,R.drawable.beerselect, tvbeer);
		} else if (id == R.id.llmilk) {
			selectfoods(R.id.llmilk, tvmilkkk, llmilk, R.drawable.milk,R.drawable.milkselct, tvmilk);
		} else if (id == R.id.llicecream) {
			selectfoods(R.id.llicecream, tvicecreamkk, llicecream,R.drawable.icecream, R.drawable.icecreamselect,tvicecream);
		} else if (id == R.id.tvtime1) {
			// Toggle. Tapping the selected duration clears it and sets recortime to 0; tapping the
			// other one moves the selection there and parses its label as the new duration.
			if (timeckeckid == R.id.tvtime1) {
				tvtime1.setBackgroundColor(Color.parseColor("#00ffffff"));
				timeckeckid = -1;
				recortime = 0;
				showTvResult();
			} else {
				timeckeckid = R.id.tvtime1;
				tvtime2.setBackgroundColor(Color.parseColor("#00ffffff"));
				tvtime1.setBackgroundResource(R.drawable.timeselect);
				recortime = Integer.valueOf(tvtime1.getText().toString());
				showTvResult();
			}
		} else if (id == R.id.tvtime2) {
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
		} 
	}

	// 选中/取消一种食物，累加或扣减其热量
	private void selectfoods(int llId, TextView kkView, LinearLayout layout, int normalBg, int selectBg, TextView nameView) {
		// The food's value is parsed from the text its row shows, so that label must be a plain
		// integer. The first selection seeds tipresult. Later taps look up the row id in
		// recordidList: a match subtracts the value and deselects the row, otherwise the value is
		// added and the row is marked. Example: selecting rows showing 100 and 50 gives 150, and
		// tapping the first again gives 50.
		int kkValue = Integer.valueOf(kkView.getText().toString());
		if (tipresult.isEmpty()) {
			tipresult.add(kkValue);
			tvshowtipskk.setText(tipresult.get(0).toString());
			layout.setBackgroundResource(selectBg);
			kkView.setTextColor(Color.parseColor("#000000"));
			nameView.setTextColor(Color.parseColor("#000000"));
			recordidList.add(llId);
		} else {
			for (int i = 0; i < recordidList.size(); i++) {
				if (recordidList.get(i).intValue() == llId) {
					// remove(0) followed by add keeps tipresult at exactly one element, the new
					// total.
					total = tipresult.remove(0).intValue() - kkValue;
					tipresult.add(total);
					tvshowtipskk.setText(tipresult.get(0).toString());
					recordidList.remove(i);
					kkView.setTextColor(Color.parseColor("#cce647"));
					nameView.setTextColor(Color.parseColor("#fefefe"));
					layout.setBackgroundResource(normalBg);
					return;
				}
			}
			// Once tipresult holds a total, even 0 after every row was deselected, each tap takes
			// this add-or-subtract path rather than reseeding.
			total = tipresult.remove(0).intValue() + kkValue;
			tipresult.add(total);
			recordidList.add(llId);
			tvshowtipskk.setText(tipresult.get(0).toString());
			kkView.setTextColor(Color.parseColor("#000000"));
			nameView.setTextColor(Color.parseColor("#000000"));
			layout.setBackgroundResource(selectBg);
		}
	}

	/**
	 * Sets the unit labels of the detail section from unit_index and unit_rule, using literal
	 * text. dealBodyData calls it last, after the values have been converted.
	 */
	private void changeUnitText(){
		if (unit_index==0) {
			for (int i = 0; i < unitIds.length; i++) {
				((TextView)findViewById(unitIds[i])).setText("kg");
			}
		}else if (unit_index==1) {
			for (int i = 0; i < unitIds.length; i++) {
				((TextView)findViewById(unitIds[i])).setText("lb");
			}
		}else if (unit_index==2) {
			for (int i = 0; i < unitIds.length; i++) {
				((TextView)findViewById(unitIds[i])).setText("st");
			}
		}else if (unit_index==3) {
			for (int i = 0; i < unitIds.length; i++) {
				((TextView)findViewById(unitIds[i])).setText("斤");
			}
		}
		if (unit_rule==0) {
			for (int i = 0; i < unitlength.length; i++) {
				((TextView)findViewById(unitlength[i])).setText("cm");
			}
		}else if (unit_rule==1) {
			for (int i = 0; i < unitlength.length; i++) {
				((TextView)findViewById(unitlength[i])).setText("英寸");
			}
		}
	}
	/**
	 * changeUnitText sets the label views in unitIds and unitlength to the weight and length
	 * units. weights and lengths list the value views that changeUnitValue converts.
	 */
	private int [] unitIds = {R.id.bodyreport_select_kg1,R.id.standard_select_kg,R.id.weight_no_fat_select_kg,R.id.weight_control_select_kg,R.id.fat_number_select_kg1,R.id.fat_control_select_kg1,R.id.muscle_number_select_kg1,R.id.muscle_select_kg1,R.id.muscle_control_select_kg1,R.id.protein_number_select_kg1,R.id.bone_number_select_kg1,R.id.tv_cal_kg};
	private int [] unitlength = {R.id.bodyreport_select_cm11,R.id.bodyreport_select_cm21,R.id.bodyreport_select_cm31,R.id.bodyreport_select_cm41,R.id.bodyreport_select_cm51,R.id.bodyreport_select_cm61,R.id.bodyreport_select_cm71};
	/**
	 * tvresult is included, so the sport estimate follows the weight unit as well.
	 */
	private int [] weights = {R.id.weightnumber_tv1,R.id.standard_weight_number_tv,R.id.weight_no_fat_number_tv,R.id.weight_control_number_tv,R.id.fat_number_number_tv1,R.id.fat_control_number_tv1,R.id.muscle_number_number_tv1,R.id.muscle_tnumber_tv1,R.id.muscle_control_number_tv1,R.id.protein_number_number_tv1,R.id.bone_number_number_tv1,R.id.tvresult};
	private int [] lengths = {R.id.shoulder_number_tv1,R.id.bicep_number_tv1,R.id.chest_number_tv1,R.id.thigh_number_tv1,R.id.waist_number_tv1,R.id.calf_number_tv1,R.id.hip_number_tv1};
	/**
	 * Arrow drawables for up, down and no change, in the order caculateAndValuate indexes them.
	 */
	int[] ivChange = {R.drawable.icon_raise, R.drawable.icon_down, R.drawable.icon_unchanged};

	/**
	 * Converts a kilogram or centimetre value according to the target view's id. Ids in weights
	 * are multiplied by 2.2046225, 0.157473 or 2; ids in lengths are multiplied by 0.3937 when
	 * unit_rule is 1; any other view gets the value unchanged. CommonUtils.handleFloat formats the
	 * result. Example: 70 into a weight view with unit_index 1 is about 154.32 before formatting.
	 */
	private void changeUnitValue(TextView textView,float value){
		List<Integer> weightList = new ArrayList<>();
		List<Integer> lengthList = new ArrayList<>();
		for (int i = 0; i < weights.length; i++) {
			weightList.add(weights[i]);
		}
		for (int i = 0; i < lengths.length; i++) {
			lengthList.add(lengths[i]);
		}
		// A unit_index outside 0 to 3, or a unit_rule outside 0 and 1, leaves the text as it was.
		if (weightList.contains(textView.getId())) {

			if (unit_index==0) {
				textView.setText(CommonUtils.handleFloat(value));
			}else if (unit_index==1) {
				textView.setText(CommonUtils.handleFloat(value*2.2046225f));
			}else if (unit_index==2) {
				textView.setText(CommonUtils.handleFloat(value*0.157473f));
			}else if (unit_index==3) {
				textView.setText(CommonUtils.handleFloat(value*2));
			}
		}else if (lengthList.contains(textView.getId())) {
			if (unit_rule==0) {
				textView.setText(CommonUtils.handleFloat(value));
			}else if (unit_rule==1) {
				textView.setText(CommonUtils.handleFloat(value*0.3937f));
			}
		}else {
			textView.setText(CommonUtils.handleFloat(value));
		}
	}

	private void valuateToTextView(TextView textView, float value) {
		changeUnitValue(textView, value);
	}

	// 显示最新值，并用箭头表示相对上一次的升降
	private void caculateAndValuate(TextView textView, ImageView changeView, float oldValue, float newValue) {
		// The change is judged on the raw values, before unit conversion. Example: 70 then 72
		// shows the raise icon.
		changeUnitValue(textView, newValue);
		// An old value of 0, which is what padding records hold, hides the arrow instead of
		// showing a rise from nothing.
		if (oldValue != 0) {
			changeView.setVisibility(View.VISIBLE);
			float change = newValue - oldValue;
			if (change > 0) {
				changeView.setImageResource(ivChange[0]);
			} else if (change < 0) {
				changeView.setImageResource(ivChange[1]);
			} else {
				changeView.setImageResource(ivChange[2]);
			}
		} else {
			changeView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Fills the detail section from a two-record bean. Every record field is parsed with
	 * Float.valueOf, so each must be a numeric string; height, age and gender come from
	 * preferences. Rating thresholds depend on gender code 0 versus the rest and, for some
	 * indicators, on age or weight. fatLevel and muscleLevel, set along the way, pick the
	 * body-shape text at the end, and changeUnitText runs last.
	 */
	private void dealBodyData(BodyReportListBean bean) {
		List<BodyindexBean> bodyindex = bean.getBodyindex();
		List<BodylengthBean> bodylength = bean.getBodylength();
		// 不足两条记录时用0补齐：下标0为最新一次，下标1为上一次
		if (bodyindex.size() == 1) {
			bodyindex.add(new BodyindexBean("0","0","0","0","0","0","0","0","0","0","0","0","0"));
		}else if (bodyindex.size() == 0) {
			bodyindex.add(new BodyindexBean("0","0","0","0","0","0","0","0","0","0","0","0","0"));
			bodyindex.add(new BodyindexBean("0","0","0","0","0","0","0","0","0","0","0","0","0"));
		}
		if (bodylength.size() == 1) {
			bodylength.add(new BodylengthBean("0","0","0","0","0","0","0","0","0"));
		}else if (bodylength.size() == 0) {
			bodylength.add(new BodylengthBean("0","0","0","0","0","0","0","0","0"));
			bodylength.add(new BodylengthBean("0","0","0","0","0","0","0","0","0"));
		}
		weightnumber_tv1 = (TextView) findViewById(R.id.weightnumber_tv1);
		weight_state_iv1 = (ImageView) findViewById(R.id.weight_state_iv1);
		iv_weight_chanestate = (ImageView) findViewById(R.id.iv_weight_chanestate);
		// Each row looks up its views here, so it writes to whatever the current layout holds at
		// the time of the call.
		float oldWeight = Float.valueOf(bodyindex.get(1).getWeight());
		float newWeight = Float.valueOf(bodyindex.get(0).getWeight());
		caculateAndValuate(weightnumber_tv1, iv_weight_chanestate, oldWeight, newWeight);
		// Ideal weight is (height - 80) × 0.7 for gender 0 and × 0.6 otherwise, and the dot bands
		// sit at 80, 90, 110 and 120 percent of it. Example: height 170 with gender 0 gives 63 and
		// bands at 50.4, 56.7, 69.3 and 75.6, so 72 kg gets dot4.
		int genderInt = Integer.valueOf(gender);
		double heightDouble = Float.valueOf(height).floatValue();
		double idealWeight;
		if (genderInt == 0) {
			idealWeight = (heightDouble - 80.0) * 0.7;
		} else {
			idealWeight = (heightDouble - 80.0) * 0.6;
		}
		double weightLimit1 = 0.8 * idealWeight;
		double weightLimit2 = 0.9 * idealWeight;
		double weightLimit3 = 1.1 * idealWeight;
		double weightLimit4 = idealWeight * 1.2;
		double newWeightDouble = newWeight;
		if (newWeightDouble < weightLimit1) {
			weight_state_iv1.setImageResource(R.drawable.dot1);
		} else if (weightLimit1 <= newWeightDouble && newWeightDouble <= weightLimit2) {
			weight_state_iv1.setImageResource(R.drawable.dot2);
		} else if (weightLimit2 < newWeightDouble && newWeightDouble <= weightLimit3) {
			weight_state_iv1.setImageResource(R.drawable.dot3);
		} else if (weightLimit3 < newWeightDouble && newWeightDouble <= weightLimit4) {
			weight_state_iv1.setImageResource(R.drawable.dot4);
		} else if (newWeightDouble > weightLimit4) {
			weight_state_iv1.setImageResource(R.drawable.dot5);
		}
		// The BMI arrow, like the others, compares the latest record with the one before it.
		bmi_number_tv1 = (TextView) findViewById(R.id.bmi_number_tv1);
		bmi_state_iv1 = (ImageView) findViewById(R.id.bmi_state_iv1);
		iv_bmi_chanestate = (ImageView) findViewById(R.id.iv_bmi_chanestate);
		float oldBmi = Float.valueOf(bodyindex.get(1).getBmi());
		float newBmi = Float.valueOf(bodyindex.get(0).getBmi());
		caculateAndValuate(bmi_number_tv1, iv_bmi_chanestate, oldBmi, newBmi);
		// BMI dot bands: below 18.5, 18.5 to 24, 24 to 28, and 28 or more.
		double newBmiDouble = newBmi;
		if (newBmiDouble < 18.5) {
			bmi_state_iv1.setImageResource(R.drawable.dot1);
		} else if (newBmiDouble >= 18.5 && newBmi < 24f) {
			bmi_state_iv1.setImageResource(R.drawable.dot2);
		} else if (newBmi >= 24f && newBmi < 28f) {
			bmi_state_iv1.setImageResource(R.drawable.dot3);
		} else {
			bmi_state_iv1.setImageResource(R.drawable.dot4);
		}
		// The standard-weight value has no previous-record comparison, so it gets no arrow.
		standard_weight_number_tv = (TextView) findViewById(R.id.standard_weight_number_tv);
		float standardWeight = Float.valueOf(height)/100f*(Float.valueOf(height)/100f)*22f;
		valuateToTextView(standard_weight_number_tv, standardWeight);
		weight_no_fat_number_tv = (TextView) findViewById(R.id.weight_no_fat_number_tv);
		iv_weight_no_fat_chanestate = (ImageView) findViewById(R.id.iv_weight_no_fat_chanestate);
		// Fat-free weight subtracts the fat percentage's share. Example: 72 kg at 25 percent fat
		// gives 54.
		float oldNoFat = oldWeight - Float.valueOf(bodyindex.get(1).getFat())*oldWeight/100f;
		float newNoFat = newWeight - Float.valueOf(bodyindex.get(0).getFat())*newWeight/100f;
		caculateAndValuate(weight_no_fat_number_tv, iv_weight_no_fat_chanestate, oldNoFat, newNoFat);
		weight_control_number_tv = (TextView) findViewById(R.id.weight_control_number_tv);
		// Standard weight is height in metres squared times 22. Example: 170 cm gives 63.58, and
		// this row shows standard minus current weight, 63.58 - 72 = -8.42.
		valuateToTextView(weight_control_number_tv, standardWeight - newWeight);
		weight_state_tv = (TextView) findViewById(R.id.weight_state_tv);
		// This text uses different BMI cut points (18.5, 25, 27, 30, 35, 40) from the dot above.
		if (newBmiDouble < 18.5) {
			weight_state_tv.setText("偏瘦");
		} else if (newBmiDouble >= 18.5 && newBmiDouble < 25) {
			weight_state_tv.setText("标准");
		} else if (newBmi >= 25f && newBmiDouble < 27) {
			weight_state_tv.setText("超重");
		} else if (newBmi >= 27f && newBmiDouble < 30) {
			weight_state_tv.setText("肥胖前期");
		} else if (newBmi >= 30f && newBmiDouble < 35) {
			weight_state_tv.setText("I度肥胖");
		} else if (newBmi >= 35f && newBmiDouble < 40) {
			weight_state_tv.setText("II度肥胖");
		} else {
			weight_state_tv.setText("III度肥胖");
		}
		fat_number_tv1 = (TextView) findViewById(R.id.fat_number_tv1);
		fat_state_iv1 = (ImageView) findViewById(R.id.fat_state_iv1);
		iv_fat_chanestate = (ImageView) findViewById(R.id.iv_fat_chanestate);
		float oldFat = Float.valueOf(bodyindex.get(1).getFat());
		float newFat = Float.valueOf(bodyindex.get(0).getFat());
		caculateAndValuate(fat_number_tv1, iv_fat_chanestate, oldFat, newFat);
		// 体脂等级：1偏低 2标准 3偏高
		int fatLevel;
		// Fat dot bands by gender code and by age 30 or more. The top two bands both set fatLevel
		// to 3, so level 3 covers both high and very high.
		if (gender.equals("0")) {
			if (Integer.valueOf(age).intValue() >= 30) {
				if (newFat < 11f) {
					fat_state_iv1.setImageResource(R.drawable.dot1);
					fatLevel = 1;
				} else if (newFat >= 11f && newFat < 22f) {
					fat_state_iv1.setImageResource(R.drawable.dot2);
					fatLevel = 2;
				} else if (newFat >= 22f && newFat < 27f) {
					fat_state_iv1.setImageResource(R.drawable.dot3);
					fatLevel = 3;
				} else {
					fat_state_iv1.setImageResource(R.drawable.dot4);
					fatLevel = 3;
				}
			} else {
				if (newFat < 10f) {
					fat_state_iv1.setImageResource(R.drawable.dot1);
					fatLevel = 1;
				} else if (newFat >= 10f && newFat < 21f) {
					fat_state_iv1.setImageResource(R.drawable.dot2);
					fatLevel = 2;
				} else if (newFat >= 21f && newFat < 26f) {
					fat_state_iv1.setImageResource(R.drawable.dot3);
					fatLevel = 3;
				} else {
					fat_state_iv1.setImageResource(R.drawable.dot4);
					fatLevel = 3;
				}
			}
		} else {
			if (Integer.valueOf(age).intValue() >= 30) {
				if (newFat < 19f) {
					fat_state_iv1.setImageResource(R.drawable.dot1);
					fatLevel = 1;
				} else if (newFat >= 19f && newFat < 27f) {
					fat_state_iv1.setImageResource(R.drawable.dot2);
					fatLevel = 2;
				} else if (newFat >= 27f && newFat < 30f) {
					fat_state_iv1.setImageResource(R.drawable.dot3);
					fatLevel = 3;
				} else {
					fat_state_iv1.setImageResource(R.drawable.dot4);
					fatLevel = 3;
				}
			} else {
				if (newFat < 16f) {
					fat_state_iv1.setImageResource(R.drawable.dot1);
					fatLevel = 1;
				} else if (newFat >= 16f && newFat < 24f) {
					fat_state_iv1.setImageResource(R.drawable.dot2);
					fatLevel = 2;
				} else if (newFat >= 24f && newFat < 30f) {
					fat_state_iv1.setImageResource(R.drawable.dot3);
					fatLevel = 3;
				} else {
					fat_state_iv1.setImageResource(R.drawable.dot4);
					fatLevel = 3;
				}
			}
		}
		// Fat mass is derived from percentage and weight for both records, so the arrow follows
		// the mass rather than the percentage.
		fat_number_number_tv1 = (TextView) findViewById(R.id.fat_number_number_tv1);
		fat_number_state_iv1 = (ImageView) findViewById(R.id.fat_number_state_iv1);
		iv_fat_number_chanestate = (ImageView) findViewById(R.id.iv_fat_number_chanestate);
		// Example: 25 percent of 72 kg is 18, which is 15.3 or more and gets dot4.
		float newFatWeight = newFat*newWeight/100f;
		caculateAndValuate(fat_number_number_tv1, iv_fat_number_chanestate, oldFat*oldWeight/100f, newFatWeight);
		double newFatWeightDouble = newFatWeight;
		if (newFatWeightDouble < 5.9) {
			fat_number_state_iv1.setImageResource(R.drawable.dot1);
		} else if (newFatWeightDouble >= 5.9 && newFatWeightDouble < 12.4) {
			fat_number_state_iv1.setImageResource(R.drawable.dot2);
		} else if (newFatWeightDouble >= 12.4 && newFatWeightDouble < 15.3) {
			fat_number_state_iv1.setImageResource(R.drawable.dot3);
		} else {
			fat_number_state_iv1.setImageResource(R.drawable.dot4);
		}
		under_fat_tnumber_tv1 = (TextView) findViewById(R.id.under_fat_tnumber_tv1);
		under_fat_chanestate = (ImageView) findViewById(R.id.under_fat_chanestate);
		under_fat_state_iv1 = (ImageView) findViewById(R.id.under_fat_state_iv1);
		// The subcutaneous row is filled only when the latest value is present and non-zero.
		// Otherwise the whole under_fat layout is hidden, and nothing in this method shows it
		// again.
		if (!TextUtils.isEmpty(bodyindex.get(0).getUnderfat())
				&& Float.valueOf(bodyindex.get(0).getUnderfat()).floatValue() != 0f) {
			float oldUnderfat = Float.valueOf(bodyindex.get(1).getUnderfat());
			float newUnderfat = Float.valueOf(bodyindex.get(0).getUnderfat());
			caculateAndValuate(under_fat_tnumber_tv1, under_fat_chanestate, oldUnderfat, newUnderfat);
			if (gender.equals("0")) {
				if (newUnderfat < 7f) {
					under_fat_state_iv1.setImageResource(R.drawable.dot1);
				} else if (newUnderfat >= 7f && newUnderfat < 15f) {
					under_fat_state_iv1.setImageResource(R.drawable.dot2);
				} else {
					under_fat_state_iv1.setImageResource(R.drawable.dot3);
				}
			} else if (newUnderfat < 11f) {
				under_fat_state_iv1.setImageResource(R.drawable.dot1);
			} else if (newUnderfat >= 11f && newUnderfat < 17f) {
				under_fat_state_iv1.setImageResource(R.drawable.dot2);
			} else {
				under_fat_state_iv1.setImageResource(R.drawable.dot3);
			}
		} else {
			llUnderfat.setVisibility(View.GONE);
		}
		// Visceral dot bands: below 9, 9 to 14, 14 to 30, and 30 or more.
		visceral_fat_chanestate = (ImageView) findViewById(R.id.visceral_fat_chanestate);
		visceral_fat_tnumber_tv1 = (TextView) findViewById(R.id.visceral_fat_tnumber_tv1);
		visceral_fat_state_iv1 = (ImageView) findViewById(R.id.visceral_fat_state_iv1);
		float oldVisceralfat = Float.valueOf(bodyindex.get(1).getVisceralfat());
		float newVisceralfat = Float.valueOf(bodyindex.get(0).getVisceralfat());
		caculateAndValuate(visceral_fat_tnumber_tv1, visceral_fat_chanestate, oldVisceralfat, newVisceralfat);
		if (newVisceralfat < 9f) {
			visceral_fat_state_iv1.setImageResource(R.drawable.dot1);
		} else if (newVisceralfat >= 9f && newVisceralfat < 14f) {
			visceral_fat_state_iv1.setImageResource(R.drawable.dot2);
		} else if (newVisceralfat >= 14f && newVisceralfat < 30f) {
			visceral_fat_state_iv1.setImageResource(R.drawable.dot3);
		} else {
			visceral_fat_state_iv1.setImageResource(R.drawable.dot4);
		}
		fat_control_number_tv1 = (TextView) findViewById(R.id.fat_control_number_tv1);
		// Target fat mass is 18 percent of weight for gender 0; otherwise it is 26 percent above
		// age 30 and 24 percent up to 30. The row shows target minus current fat mass. Example:
		// gender 0, 72 kg and 25 percent fat give 12.96 - 18 = -5.04.
		float targetFatWeight = (gender.equals("0") ? 18f*newWeight
				: (Integer.valueOf(age).intValue() > 30 ? 26f : 24f)*newWeight)/100f;
		valuateToTextView(fat_control_number_tv1, targetFatWeight - newFatWeight);
		// Muscle level runs from 1 to 3 and, together with fatLevel, chooses the body-shape text.
		iv_muscle_chanestate = (ImageView) findViewById(R.id.iv_muscle_chanestate);
		muscle_number_tv1 = (TextView) findViewById(R.id.muscle_number_tv1);
		muscle_state_iv1 = (ImageView) findViewById(R.id.muscle_state_iv1);
		float oldMuscle = Float.valueOf(bodyindex.get(1).getMuscle());
		float newMuscle = Float.valueOf(bodyindex.get(0).getMuscle());
		caculateAndValuate(muscle_number_tv1, iv_muscle_chanestate, oldMuscle, newMuscle);
		// 肌肉等级：1偏低 2标准 3偏高
		int muscleLevel;
		if (gender.equals("0")) {
			if (newMuscle < 40f) {
				muscle_state_iv1.setImageResource(R.drawable.dot1);
				muscleLevel = 1;
			} else if (newMuscle >= 40f && newMuscle < 60f) {
				muscle_state_iv1.setImageResource(R.drawable.dot2);
				muscleLevel = 2;
			} else {
				muscle_state_iv1.setImageResource(R.drawable.dot3);
				muscleLevel = 3;
			}
		} else if (newMuscle < 30f) {
			muscle_state_iv1.setImageResource(R.drawable.dot1);
			muscleLevel = 1;
		} else if (newMuscle >= 30f && newMuscle < 50f) {
			muscle_state_iv1.setImageResource(R.drawable.dot2);
			muscleLevel = 2;
		} else {
			muscle_state_iv1.setImageResource(R.drawable.dot3);
			muscleLevel = 3;
		}
		muscle_number_state_iv1 = (ImageView) findViewById(R.id.muscle_number_state_iv1);
		muscle_number_number_tv1 = (TextView) findViewById(R.id.muscle_number_number_tv1);
		iv_muscle_number_chanestate = (ImageView) findViewById(R.id.iv_muscle_number_chanestate);
		// Muscle mass is the percentage times the weight, with dot bands at 23.6 and 35.4
		// inclusive.
		float newMuscleWeight = newMuscle*newWeight/100f;
		caculateAndValuate(muscle_number_number_tv1, iv_muscle_number_chanestate, oldMuscle*oldWeight/100f, newMuscleWeight);
		double newMuscleWeightDouble = newMuscleWeight;
		if (newMuscleWeightDouble < 23.6) {
			muscle_number_state_iv1.setImageResource(R.drawable.dot1);
		} else if (newMuscleWeightDouble >= 23.6 && newMuscleWeightDouble <= 35.4) {
			muscle_number_state_iv1.setImageResource(R.drawable.dot2);
		} else {
			muscle_number_state_iv1.setImageResource(R.drawable.dot3);
		}
		muscle_control_number_tv1 = (TextView) findViewById(R.id.muscle_control_number_tv1);
		// Muscle control is 50 percent of weight for gender 0, or 40 percent otherwise, minus the
		// current muscle mass. Example: 72 kg with 45 percent muscle gives 36 - 32.4 = 3.6.
		float muscleControl = (gender.equals("0") ? 50f*newWeight : 40f*newWeight)/100f - newMuscleWeight;
		valuateToTextView(muscle_control_number_tv1, muscleControl);
		bone_number_state_iv1 = (ImageView) findViewById(R.id.bone_number_state_iv1);
		bone_number_number_tv1 = (TextView) findViewById(R.id.bone_number_number_tv1);
		iv_bone_number_chanestate = (ImageView) findViewById(R.id.iv_bone_number_chanestate);
		float oldBone = Float.valueOf(bodyindex.get(1).getBone());
		float newBone = Float.valueOf(bodyindex.get(0).getBone());
		caculateAndValuate(bone_number_number_tv1, iv_bone_number_chanestate, oldBone, newBone);
		double newBoneDouble = newBone;
		// Bone bands depend on the gender code and on the latest weight band. The weight bands are
		// checked with separate ifs but do not overlap, so exactly one applies to any weight.
		if (gender.equals("0")) {
			if (newWeight < 60f) {
				if (newBoneDouble < 2.4) {
					bone_number_state_iv1.setImageResource(R.drawable.dot1);
				} else if (newBoneDouble >= 2.4 && newBoneDouble <= 2.6) {
					bone_number_state_iv1.setImageResource(R.drawable.dot2);
				} else {
					bone_number_state_iv1.setImageResource(R.drawable.dot3);
				}
			}
			if (newWeight >= 60f && newWeight < 75f) {
				if (newBoneDouble < 2.8) {
					bone_number_state_iv1.setImageResource(R.drawable.dot1);
				} else if (newBoneDouble >= 2.8 && newBoneDouble <= 3.0) {
					bone_number_state_iv1.setImageResource(R.drawable.dot2);
				} else {
					bone_number_state_iv1.setImageResource(R.drawable.dot3);
				}
			}
			if (newWeight >= 75f) {
				if (newBoneDouble < 3.1) {
					bone_number_state_iv1.setImageResource(R.drawable.dot1);
				} else if (newBoneDouble >= 3.1 && newBoneDouble <= 3.3) {
					bone_number_state_iv1.setImageResource(R.drawable.dot2);
				} else {
					bone_number_state_iv1.setImageResource(R.drawable.dot3);
				}
			}
		} else {
			if (newWeight < 45f) {
				if (newBoneDouble < 1.7) {
					bone_number_state_iv1.setImageResource(R.drawable.dot1);
				} else if (newBoneDouble >= 1.7 && newBoneDouble <= 1.9) {
					bone_number_state_iv1.setImageResource(R.drawable.dot2);
				} else {
					bone_number_state_iv1.setImageResource(R.drawable.dot3);
				}
			}
			if (newWeight >= 45f && newWeight < 60f) {
				if (newBoneDouble < 2.1) {
					bone_number_state_iv1.setImageResource(R.drawable.dot1);
				} else if (newBoneDouble >= 2.1 && newBoneDouble <= 2.3) {
					bone_number_state_iv1.setImageResource(R.drawable.dot2);
				} else {
					bone_number_state_iv1.setImageResource(R.drawable.dot3);
				}
			}
			if (newWeight >= 60f) {
				if (newBoneDouble < 2.4) {
					bone_number_state_iv1.setImageResource(R.drawable.dot1);
				} else if (newBoneDouble >= 2.4 && newBoneDouble <= 2.6) {
					bone_number_state_iv1.setImageResource(R.drawable.dot2);
				} else {
					bone_number_state_iv1.setImageResource(R.drawable.dot3);
				}
			}
		}
		muscle_tnumber_tv1 = (TextView) findViewById(R.id.muscle_tnumber_tv1);
		muscle_chanestate = (ImageView) findViewById(R.id.muscle_chanestate);
		// This row scales muscle mass by 755/1000 for gender 0 and by 745/1000 otherwise, for both
		// the old and the new record, so the arrow compares like with like. Example: 32.4 × 0.755
		// ≈ 24.46.
		if (gender.equals("0")) {
			caculateAndValuate(muscle_tnumber_tv1, muscle_chanestate, oldMuscle*oldWeight/100f*755f/1000f, newMuscleWeight*755f/1000f);
		} else {
			caculateAndValuate(muscle_tnumber_tv1, muscle_chanestate, oldMuscle*oldWeight/100f*745f/1000f, newMuscleWeight*745f/1000f);
		}
		// Protein dot bands: gender 0 uses 16 to 18 as the middle band, other codes 14 to 16, both
		// inclusive.
		protein_state_iv1 = (ImageView) findViewById(R.id.protein_state_iv1);
		proteinr_tv1 = (TextView) findViewById(R.id.proteinr_tv1);
		iv_protein_chanestate = (ImageView) findViewById(R.id.iv_protein_chanestate);
		float oldProtein = Float.valueOf(bodyindex.get(1).getProtein());
		float newProtein = Float.valueOf(bodyindex.get(0).getProtein());
		caculateAndValuate(proteinr_tv1, iv_protein_chanestate, oldProtein, newProtein);
		if (gender.equals("0")) {
			if (newProtein < 16f) {
				protein_state_iv1.setImageResource(R.drawable.dot1);
			} else if (newProtein >= 16f && newProtein <= 18f) {
				protein_state_iv1.setImageResource(R.drawable.dot2);
			} else {
				protein_state_iv1.setImageResource(R.drawable.dot3);
			}
		} else if (newProtein < 14f) {
			protein_state_iv1.setImageResource(R.drawable.dot1);
		} else if (newProtein >= 14f && newProtein <= 16f) {
			protein_state_iv1.setImageResource(R.drawable.dot2);
		} else {
			protein_state_iv1.setImageResource(R.drawable.dot3);
		}
		protein_number_state_iv1 = (ImageView) findViewById(R.id.protein_number_state_iv1);
		protein_number_number_tv1 = (TextView) findViewById(R.id.protein_number_number_tv1);
		iv_protein_number_chanestate = (ImageView) findViewById(R.id.iv_protein_number_chanestate);
		// Protein mass is weight times percentage. Example: 72 kg at 17 percent is 12.24, above
		// 10.6, so it gets dot3.
		float newProteinWeight = newWeight*newProtein/100f;
		caculateAndValuate(protein_number_number_tv1, iv_protein_number_chanestate, oldWeight*oldProtein/100f, newProteinWeight);
		double newProteinWeightDouble = newProteinWeight;
		if (newProteinWeightDouble < 9.4) {
			protein_number_state_iv1.setImageResource(R.drawable.dot1);
		} else if (newProteinWeightDouble >= 9.4 && newProteinWeightDouble <= 10.6) {
			protein_number_state_iv1.setImageResource(R.drawable.dot2);
		} else {
			protein_number_state_iv1.setImageResource(R.drawable.dot3);
		}
		bodyage_state_iv1 = (ImageView) findViewById(R.id.bodyage_state_iv1);
		bodyage_number_tv1 = (TextView) findViewById(R.id.bodyage_number_tv1);
		iv_bodyage_chanestate = (ImageView) findViewById(R.id.iv_bodyage_chanestate);
		float oldBodyage = Float.valueOf(bodyindex.get(1).getBodyage());
		float newBodyage = Float.valueOf(bodyindex.get(0).getBodyage());
		caculateAndValuate(bodyage_number_tv1, iv_bodyage_chanestate, oldBodyage, newBodyage);
		// Body age is rated against the profile age: below the age gives dot1, equal gives dot2,
		// and above gives dot3.
		if (Float.valueOf(age) > newBodyage) {
			bodyage_state_iv1.setImageResource(R.drawable.dot1);
		} else if (Float.valueOf(age).floatValue() == newBodyage) {
			bodyage_state_iv1.setImageResource(R.drawable.dot2);
		} else {
			bodyage_state_iv1.setImageResource(R.drawable.dot3);
		}
		metabolism_state_iv1 = (ImageView) findViewById(R.id.metabolism_state_iv1);
		metabolism_number_tv1 = (TextView) findViewById(R.id.metabolism_number_tv1);
		iv_metabolism_chanestate = (ImageView) findViewById(R.id.iv_metabolism_chanestate);
		float oldBmr = Float.valueOf(bodyindex.get(1).getBmr());
		float newBmr = Float.valueOf(bodyindex.get(0).getBmr());
		caculateAndValuate(metabolism_number_tv1, iv_metabolism_chanestate, oldBmr, newBmr);
		// 按年龄段的基础代谢参考值判断
		float ageFloat = Float.valueOf(age);
		if (gender.equals("0")) {
			if (ageFloat <= 2f) {
				if (newBmr < newWeightDouble*60.9-54.0) {
					metabolism_state_iv1.setImageResource(R.drawable.dot1);
				} else {
					metabolism_state_iv1.setImageResource(R.drawable.dot2);
				}
			} else if (ageFloat >= 3f && ageFloat <= 9f) {
				if (newBmr < newWeightDouble*22.7+495.0) {
					metabolism_state_iv1.setImageResource(R.drawable.dot1);
				} else {
					metabolism_state_iv1.setImageResource(R.drawable.dot2);
				}
			} else if (ageFloat >= 10f && ageFloat <= 17f) {
				if (newBmr < newWeightDouble*17.5+651.0) {
					metabolism_state_iv1.setImageResource(R.drawable.dot1);
				} else {
					metabolism_state_iv1.setImageResource(R.drawable.dot2);
				}
			} else if (ageFloat >= 18f && ageFloat <= 29f) {
				if (newBmr < newWeightDouble*15.3+679.0) {
					metabolism_state_iv1.setImageResource(R.drawable.dot1);
				} else {
					metabolism_state_iv1.setImageResource(R.drawable.dot2);
				}
			} else if (ageFloat >= 30f) {
				if (newBmr < newWeightDouble*11.6+879.0) {
					metabolism_state_iv1.setImageResource(R.drawable.dot1);
				} else {
					metabolism_state_iv1.setImageResource(R.drawable.dot2);
				}
			}
		} else if (ageFloat <= 2f) {
			if (newBmr < newWeightDouble*61.0-51.0) {
				metabolism_state_iv1.setImageResource(R.drawable.dot1);
			} else {
				metabolism_state_iv1.setImageResource(R.drawable.dot2);
			}
		} else if (ageFloat >= 3f && ageFloat <= 9f) {
			if (newBmr < newWeightDouble*22.5+499.0) {
				metabolism_state_iv1.setImageResource(R.drawable.dot1);
			} else {
				metabolism_state_iv1.setImageResource(R.drawable.dot2);
			}
		} else if (ageFloat >= 10f && ageFloat <= 17f) {
			if (newBmr < newWeightDouble*12.2+746.0) {
				metabolism_state_iv1.setImageResource(R.drawable.dot1);
			} else {
				metabolism_state_iv1.setImageResource(R.drawable.dot2);
			}
		} else if (ageFloat >= 18f && ageFloat <= 29f) {
			if (newBmr < newWeightDouble*14.7+496.0) {
				metabolism_state_iv1.setImageResource(R.drawable.dot1);
			} else {
				metabolism_state_iv1.setImageResource(R.drawable.dot2);
			}
		} else if (ageFloat >= 30f) {
			if (newBmr < newWeightDouble*8.7+820.0) {
				metabolism_state_iv1.setImageResource(R.drawable.dot1);
			} else {
				metabolism_state_iv1.setImageResource(R.drawable.dot2);
			}
		}
		// Water dot bands: gender 0 uses 55 to 65 as the middle band, other codes 45 to 60.
		water_state_iv1 = (ImageView) findViewById(R.id.water_state_iv1);
		water_number_tv1 = (TextView) findViewById(R.id.water_number_tv1);
		iv_water_chanestate = (ImageView) findViewById(R.id.iv_water_chanestate);
		float oldWater = Float.valueOf(bodyindex.get(1).getWater());
		float newWater = Float.valueOf(bodyindex.get(0).getWater());
		caculateAndValuate(water_number_tv1, iv_water_chanestate, oldWater, newWater);
		if (gender.equals("0")) {
			if (newWater < 55f) {
				water_state_iv1.setImageResource(R.drawable.dot1);
			} else if (newWater >= 55f && newWater < 65f) {
				water_state_iv1.setImageResource(R.drawable.dot2);
			} else {
				water_state_iv1.setImageResource(R.drawable.dot3);
			}
		} else if (newWater < 45f) {
			water_state_iv1.setImageResource(R.drawable.dot1);
		} else if (newWater >= 45f && newWater < 60f) {
			water_state_iv1.setImageResource(R.drawable.dot2);
		} else {
			water_state_iv1.setImageResource(R.drawable.dot3);
		}
		// 由体脂等级和肌肉等级得出体型
		body_shape_tv = (TextView) findViewById(R.id.body_shape_tv);
		// fatLevel and muscleLevel are each 1 to 3 after the branches above, so one of these nine
		// combinations always matches.
		if (fatLevel == 3 && muscleLevel == 1) {
			body_shape_tv.setText("隐形肥胖");
		} else if (fatLevel == 3 && muscleLevel == 2) {
			body_shape_tv.setText("偏胖");
		} else if (fatLevel == 3 && muscleLevel == 3) {
			body_shape_tv.setText("结实型偏胖");
		} else if (fatLevel == 2 && muscleLevel == 1) {
			body_shape_tv.setText("缺乏肌肉型");
		} else if (fatLevel == 2 && muscleLevel == 2) {
			body_shape_tv.setText("标准型");
		} else if (fatLevel == 2 && muscleLevel == 3) {
			body_shape_tv.setText("标准肌肉型");
		} else if (fatLevel == 1 && muscleLevel == 1) {
			body_shape_tv.setText("偏瘦");
		} else if (fatLevel == 1 && muscleLevel == 2) {
			body_shape_tv.setText("偏瘦肌肉型");
		} else if (fatLevel == 1 && muscleLevel == 3) {
			body_shape_tv.setText("健美肌肉型");
		}
		// The lengths come from the separate bodylength list, padded on its own at the top of this
		// method.
		shoulder_number_tv1 = (TextView) findViewById(R.id.shoulder_number_tv1);
		iv_shoulder_chanestate = (ImageView) findViewById(R.id.iv_shoulder_chanestate);
		bicep_number_tv1 = (TextView) findViewById(R.id.bicep_number_tv1);
		iv_bicep_chanestate = (ImageView) findViewById(R.id.iv_bicep_chanestate);
		chest_number_tv1 = (TextView) findViewById(R.id.chest_number_tv1);
		iv_chest_chanestate = (ImageView) findViewById(R.id.iv_chest_chanestate);
		thigh_number_tv1 = (TextView) findViewById(R.id.thigh_number_tv1);
		iv_thigh_chanestate = (ImageView) findViewById(R.id.iv_thigh_chanestate);
		waist_number_tv1 = (TextView) findViewById(R.id.waist_number_tv1);
		iv_waist_chanestate = (ImageView) findViewById(R.id.iv_waist_chanestate);
		calf_number_tv1 = (TextView) findViewById(R.id.calf_number_tv1);
		iv_calf_chanestate = (ImageView) findViewById(R.id.iv_calf_chanestate);
		hip_number_tv1 = (TextView) findViewById(R.id.hip_number_tv1);
		iv_hip_chanestate = (ImageView) findViewById(R.id.iv_hip_chanestate);
		// Length changes are compared in centimetres. changeUnitValue converts only the shown
		// value to inches when unit_rule is 1.
		float oldShoulder = Float.valueOf(bodylength.get(1).getShoulder());
		float newShoulder = Float.valueOf(bodylength.get(0).getShoulder());
		caculateAndValuate(shoulder_number_tv1, iv_shoulder_chanestate, oldShoulder, newShoulder);
		float oldChest = Float.valueOf(bodylength.get(1).getChest());
		float newChest = Float.valueOf(bodylength.get(0).getChest());
		caculateAndValuate(chest_number_tv1, iv_chest_chanestate, oldChest, newChest);
		float oldHip = Float.valueOf(bodylength.get(1).getHip());
		float newHip = Float.valueOf(bodylength.get(0).getHip());
		caculateAndValuate(hip_number_tv1, iv_hip_chanestate, oldHip, newHip);
		float oldBicep = Float.valueOf(bodylength.get(1).getBicep());
		float newBicep = Float.valueOf(bodylength.get(0).getBicep());
		caculateAndValuate(bicep_number_tv1, iv_bicep_chanestate, oldBicep, newBicep);
		float oldThigh = Float.valueOf(bodylength.get(1).getThigh());
		float newThigh = Float.valueOf(bodylength.get(0).getThigh());
		caculateAndValuate(thigh_number_tv1, iv_thigh_chanestate, oldThigh, newThigh);
		float oldCalf = Float.valueOf(bodylength.get(1).getCalf());
		float newCalf = Float.valueOf(bodylength.get(0).getCalf());
		caculateAndValuate(calf_number_tv1, iv_calf_chanestate, oldCalf, newCalf);
		float oldWaist = Float.valueOf(bodylength.get(1).getWaist());
		float newWaist = Float.valueOf(bodylength.get(0).getWaist());
		caculateAndValuate(waist_number_tv1, iv_waist_chanestate, oldWaist, newWaist);
		// 腰臀比
		tv_yaotun = (TextView) findViewById(R.id.tv_yaotunbi);
		// Waist-to-hip ratio from the latest values, or 0 when either value is 0, which avoids a
		// division by zero. Example: 80 / 100 = 0.8. The ratio has no unit, so it is not
		// converted.
		float waistHipRatio = newWaist != 0f && newHip != 0f ? newWaist/newHip : 0f;
		tv_yaotun.setText(CommonUtils.handleFloat(waistHipRatio));
		// Runs after every value is written, so the unit labels match the units changeUnitValue
		// used.
		changeUnitText();
	}
}
