/*
 * Fetches the latest body-test results for the user id stored as userid3 in the "setting"
 * preferences and shows them on two tab pages. dealStateData fills in the numbers and state
 * labels. show() places each label over one segment of a state bar by setting its x position from
 * the segment index. The two tab buttons switch which page, marker icon and text colour are
 * visible.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class BodyIndex extends Activity implements View.OnClickListener {
	private TextView weightstate_tv, weightnumber_tv;
	private ImageView weightstate_iv;
	private TextView bminumber_tv, bmistate_tv;
	private ImageView bmistate_iv;
	private ImageView fatstate_iv;
	private TextView fatnumber_tv, fatstate_tv;
	private TextView musclenumber_tv, musclestate_tv;
	private ImageView musclestate_iv;
	private ImageView proteinstate_iv;
	private TextView proteinnumber_tv, proteinstate_tv;
	private ImageView bonestate_iv;
	private TextView bonenumber_tv, bonestate_tv;
	private ImageView waterstate_iv;
	private TextView waternumber_tv, waterstate_tv;
	private ImageView visceralfatstate_iv;
	private TextView visceralfatnumber_tv, visceralfatstate_tv;
	private ImageView bodyagestate_iv;
	private TextView bodyagenumber_tv, bodyagestate_tv;
	private ImageView bmrstate_iv;
	private TextView bmrnumber_tv, bmrstate_tv;
	private ImageView waiststate_iv;
	private TextView waistnumber_tv, waiststate_tv;
	private TextView shouldernumber_tv, chestnumber_tv, hipnumber_tv,
			bicepnumber_tv, thighnumber_tv;
	private TextView calfnumber_tv;
	private ImageView bodyround_iv;
	private ScrollView bodyround1_sv;
	private Button bodyround_btn; // 三维三围
	private Button bodyindex_btn; // 体质指标
	private ScrollView bodyindex1_sv;
	private ImageView bodyindex_iv;
	private ImageView bodyindexbacktv;
	/**
	 * Read from "setting"/"userid3" in onCreate; it is "0" when nothing was stored there.
	 */
	private String userid1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_body_index);
		SharedPreferences mysharedpreference1 = getSharedPreferences("setting",
				MODE_PRIVATE);
		userid1 = mysharedpreference1.getString("userid3", "0");
		// Views must be bound before the request starts, because the response handler writes into
		// them.
		initView();
		asynchttpGetBodyState();
	}

	/**
	 * 利用异步http来获取最新的体测数据
	 */
	private void asynchttpGetBodyState() {
		RequestParams getBodyStateParams = new RequestParams();
		getBodyStateParams.put("uid", userid1);

		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient
				.post(MyApplication.url("http://203.0.113.10/api.example/public_html/app/gmbodyevaluatingid.php"),
						getBodyStateParams, new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								Log.d("GetBodyState", content);
								dealStateData(content);

							}

							// A failed request runs only the base handler, so the screen keeps its
							// layout defaults.
							@Override
							public void onFailure(Throwable error,
									String content) {
								super.onFailure(error, content);
							}
						});
	}

	/**
	 * 解析返回的json数据，并处理结果
	 * 
	 * @param content
	 */
	private void dealStateData(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			// Any return code other than "0" leaves every view untouched.
			if (jsonObject.getString("return").equals("0")) {

				String weight = jsonObject.getString("weight");
				weightnumber_tv.setText(weight + " kg");
				String sd_weight = jsonObject.getString("sd_weight");
				// Weight uses five levels, 0 to 4, while show() handles at most four.
				if (sd_weight.equals("0")) {
					weightstate_tv.setText(getResources().getString(
							R.string.toothin));
				} else if (sd_weight.equals("1")) {
					weightstate_tv.setText(getResources().getString(
							R.string.thin));
				} else if (sd_weight.equals("2")) {
					weightstate_tv.setText(getResources().getString(
							R.string.standard));
				} else if (sd_weight.equals("3")) {
					weightstate_tv.setText(getResources().getString(
							R.string.fat));
				} else if (sd_weight.equals("4")) {
					weightstate_tv.setText(getResources().getString(
							R.string.toofat));
				}

				// The label is centred in segment sd_weight of five. Example: bar 500 px, label 60
				// px, code 2 gives 2*100 + (100-60)/2 = 220. Because w/5 is integer division, a
				// 503 px bar still gives 100 px segments.
				int weightstate_ivWidth = weightstate_iv.getWidth();
				weightstate_tv
						.setX(Integer.parseInt(sd_weight)
								* (float) (weightstate_ivWidth / 5)
								+ (weightstate_ivWidth / 5 - weightstate_tv.getWidth())
								/ 2.0f);

				String bmi = jsonObject.getString("bmi");
				String sd_BMI = jsonObject.getString("sd_BMI");
				// The last argument is the number of equal segments the bar is split into: 4 here,
				// 3 for water, bone, body age, protein and visceral fat.
				show(sd_BMI, bmistate_tv, bmistate_iv, bminumber_tv, bmi, 4);

				String fat = jsonObject.getString("fat");
				String sd_fat = jsonObject.getString("sd_fat");
				show(sd_fat, fatstate_tv, fatstate_iv, fatnumber_tv, fat, 4);

				String muscle = jsonObject.getString("muscle");
				String sd_muscle = jsonObject.getString("sd_muscle");
				show(sd_muscle, musclestate_tv, musclestate_iv, musclenumber_tv,
						muscle, 4);

				String water = jsonObject.getString("water");
				String sd_water = jsonObject.getString("sd_water");
				show(sd_water, waterstate_tv, waterstate_iv, waternumber_tv,
						water, 3);

				String bone = jsonObject.getString("bone");
				String sd_bone = jsonObject.getString("sd_bone");
				show(sd_bone, bonestate_tv, bonestate_iv, bonenumber_tv, bone, 3);

				String bmr = jsonObject.getString("bmr");
				String sd_bmr = jsonObject.getString("sd_bmr");
				bmrnumber_tv.setText(bmr);
				// BMR reuses the weight bar's width, split into two halves instead of segments.
				int bmrnumberstateIV6bodyround = weightstate_ivWidth;
				if (sd_bmr.equals("0")) {
					bmrstate_tv.setText(getResources().getString(
							R.string.standard));
					// Code 0 centres the label in the right half. Example: bar 400 px, label 80 px
					// gives 200 + (200-80)/2 = 260.
					bmrstate_tv
							.setX(bmrnumberstateIV6bodyround / 2
									+ (bmrnumberstateIV6bodyround / 2 - bmrstate_tv
											.getWidth()) / 2.0f);
				} else if (sd_bmr.equals("1")) {
					bmrstate_tv.setText(getResources().getString(
							R.string.non_stadard));
					// Code 1 centres it in the left half: with the same sizes, (200-80)/2 = 60.
					bmrstate_tv
							.setX((bmrnumberstateIV6bodyround / 2 - bmrstate_tv
									.getWidth()) / 2.0f);
				}

				String bodyage = jsonObject.getString("bodyage");
				String sd_bodyage = jsonObject.getString("sd_bodyage");
				show(sd_bodyage, bodyagestate_tv, bodyagestate_iv,
						bodyagenumber_tv, bodyage, 3);

				String protein = jsonObject.getString("protein");
				String sd_protein = jsonObject.getString("sd_protein");
				show(sd_protein, proteinstate_tv, proteinstate_iv,
						proteinnumber_tv, protein, 3);

				String visceralfat = jsonObject.getString("visceralfat");
				String sd_visceralfat = jsonObject.getString("sd_visceralfat");
				// The server code is shifted up by one before show(), so 0 is shown as "standard"
				// in segment 1 of 3, and 1 as "high" in segment 2.
				String temp_visceralfat = "" + (Integer.parseInt(sd_visceralfat) + 1);
				show(temp_visceralfat, visceralfatstate_tv, visceralfatstate_iv,
						visceralfatnumber_tv, visceralfat, 3);

				String waist = jsonObject.getString("waist");
				String sd_waist = jsonObject.getString("sd_waist");
				waistnumber_tv.setText(waist
						+ getResources().getString(R.string.cm));
				// Waist state swaps the bar's background image (state2 to state4) rather than
				// moving the label.
				if (sd_waist.equals("0")) {
					waiststate_tv.setText(getResources().getString(
							R.string.standard));
					waiststate_iv.setBackgroundResource(R.drawable.state2);
				} else if (sd_waist.equals("1")) {
					waiststate_tv.setText(getResources().getString(
							R.string.overproof));
					waiststate_iv.setBackgroundResource(R.drawable.state3);
				} else if (sd_waist.equals("2")) {
					waiststate_tv.setText(getResources().getString(
							R.string.exceededseriously));
					waiststate_iv.setBackgroundResource(R.drawable.state4);
				}

				String shoulder = jsonObject.getString("shoulder");
				String chest = jsonObject.getString("chest");
				String hip = jsonObject.getString("hip");
				String bicep = jsonObject.getString("bicep");
				String thigh = jsonObject.getString("thigh");
				String calf = jsonObject.getString("calf");

				// The six circumferences only get the cm unit appended; no state is shown for
				// them.
				shouldernumber_tv.setText(shoulder
						+ getResources().getString(R.string.cm));
				chestnumber_tv.setText(chest
						+ getResources().getString(R.string.cm));
				hipnumber_tv.setText(hip + getResources().getString(R.string.cm));
				bicepnumber_tv.setText(bicep
						+ getResources().getString(R.string.cm));
				thighnumber_tv.setText(thigh
						+ getResources().getString(R.string.cm));
				calfnumber_tv.setText(calf
						+ getResources().getString(R.string.cm));

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets a state label and a number from a code from 0 to 3, then moves the label over segment
	 * `code` of a bar cut into screenNum equal parts. The width always comes from weightstate_iv,
	 * not from iv_statestring, so every label is placed against the weight bar's width.
	 */
	private void show(String sd_JsonObject, TextView tv_satestring,
			ImageView iv_statestring, TextView tv_numberstring,
			String jsonobjectstring, int screenNum) {
		int iv_statestringWidth = weightstate_iv.getWidth();
		// An empty code leaves the label and number as they were, and the label is not moved.
		if (sd_JsonObject.equals("")) {
			return;
		}
		// Codes outside 0 to 3 set no text, but the label is still moved by the setX below.
		switch (Integer.parseInt(sd_JsonObject)) {
		case 0:// 偏低
			tv_satestring
					.setText(getResources().getString(R.string.lower));
			tv_numberstring.setText(jsonobjectstring);
			break;
		case 1:// 标准
			tv_satestring
					.setText(getResources().getString(R.string.standard));
			tv_numberstring.setText(jsonobjectstring);
			break;
		case 2:// 偏高
			tv_satestring
					.setText(getResources().getString(R.string.high));
			tv_numberstring.setText(jsonobjectstring);
			break;
		case 3:// 过高
			tv_satestring
					.setText(getResources().getString(R.string.toohigh));
			tv_numberstring.setText(jsonobjectstring);
			break;
		}
		// Example: bar 400 px, screenNum 4, code 1, label 80 px gives 1*100 + (100-80)/2 = 110.
		tv_satestring
				.setX(Integer.parseInt(sd_JsonObject)
						* (float) (iv_statestringWidth / screenNum)
						+ (iv_statestringWidth / screenNum - tv_satestring.getWidth())
						/ 2.0f);
		Log.d("获取宽度：",
				tv_satestring.getWidth() + "   "
						+ (iv_statestringWidth / screenNum) + "    "
						+ iv_statestringWidth);
	}

	private void initView() {
		bodyindexbacktv = (ImageView) findViewById(R.id.bodyindexBack_iv);
		bodyindexbacktv.setOnClickListener(this);

		bodyindex_btn = (Button) findViewById(R.id.bodyindex_btn);
		bodyindex_btn.setOnClickListener(this);
		bodyround_btn = (Button) findViewById(R.id.bodyround_btn);
		bodyround_btn.setOnClickListener(this);

		// 体测指标和三维三围的左边的小图标
		bodyindex_iv = (ImageView) findViewById(R.id.bodyindex_iv);
		bodyround_iv = (ImageView) findViewById(R.id.bodyround_iv);

		// 体测指标和三维三围对应的两个页面
		bodyindex1_sv = (ScrollView) findViewById(R.id.bodyindex1_sv);
		bodyround1_sv = (ScrollView) findViewById(R.id.bodyround1_sv);

		// 体测指标页面的各项数据
		weightnumber_tv = (TextView) findViewById(R.id.weightnumber_tv);
		weightstate_tv = (TextView) findViewById(R.id.weightstate_tv);
		weightstate_iv = (ImageView) findViewById(R.id.weightstate_iv);

		bminumber_tv = (TextView) findViewById(R.id.bminumber_tv);
		bmistate_iv = (ImageView) findViewById(R.id.bmistate_iv);
		bmistate_tv = (TextView) findViewById(R.id.bmistate_tv);

		fatstate_iv = (ImageView) findViewById(R.id.fatstate_iv);
		fatnumber_tv = (TextView) findViewById(R.id.fatnumber_tv);
		fatstate_tv = (TextView) findViewById(R.id.fatstate_tv);

		musclenumber_tv = (TextView) findViewById(R.id.musclenumber_tv);
		musclestate_tv = (TextView) findViewById(R.id.musclestate_tv);
		musclestate_iv = (ImageView) findViewById(R.id.musclestate_iv);

		waternumber_tv = (TextView) findViewById(R.id.waternumber_tv);
		waterstate_iv = (ImageView) findViewById(R.id.waterstate_iv);
		waterstate_tv = (TextView) findViewById(R.id.waterstate_tv);

		bonenumber_tv = (TextView) findViewById(R.id.bonenumber_tv);
		bonestate_iv = (ImageView) findViewById(R.id.bonestate_iv);
		bonestate_tv = (TextView) findViewById(R.id.bonestate_tv);

		bmrstate_tv = (TextView) findViewById(R.id.bmrstate_tv);
		bmrstate_iv = (ImageView) findViewById(R.id.bmrstate_iv);
		bmrnumber_tv = (TextView) findViewById(R.id.bmrnumber_tv);

		bodyagenumber_tv = (TextView) findViewById(R.id.bodyagenumber_tv);
		bodyagestate_iv = (ImageView) findViewById(R.id.bodyagestate_iv);
		bodyagestate_tv = (TextView) findViewById(R.id.bodyagestate_tv);

		proteinstate_iv = (ImageView) findViewById(R.id.proteinstate_iv);
		proteinnumber_tv = (TextView) findViewById(R.id.proteinnumber_tv);
		proteinstate_tv = (TextView) findViewById(R.id.proteinstate_tv);

		visceralfatnumber_tv = (TextView) findViewById(R.id.visceralfatnumber_tv);
		visceralfatstate_tv = (TextView) findViewById(R.id.visceralfatstate_tv);
		visceralfatstate_iv = (ImageView) findViewById(R.id.visceralfatstate_iv);

		// 三维三围页面的各项数据
		waistnumber_tv = (TextView) findViewById(R.id.waistnumber_tv);
		waiststate_tv = (TextView) findViewById(R.id.waiststate_tv);
		waiststate_iv = (ImageView) findViewById(R.id.waiststate_iv);

		shouldernumber_tv = (TextView) findViewById(R.id.shouldernumber_tv);
		chestnumber_tv = (TextView) findViewById(R.id.chestnumber_tv);
		hipnumber_tv = (TextView) findViewById(R.id.hipnumber_tv);
		bicepnumber_tv = (TextView) findViewById(R.id.bicepnumber_tv);
		thighnumber_tv = (TextView) findViewById(R.id.thighnumber_tv);
		calfnumber_tv = (TextView) findViewById(R.id.calfnumber_tv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Logs the back icon's size, then closes the screen.
		case R.id.bodyindexBack_iv:
			Log.i("widthandheight>>", bodyindexbacktv.getHeight() + "==="
					+ bodyindexbacktv.getWidth());
			finish();
			break;
		// Shows the index page, its marker and theme-coloured text, and hides the measurement
		// page; the bodyround_btn case does the reverse.
		case R.id.bodyindex_btn:
			bodyindex_iv.setVisibility(View.VISIBLE);
			bodyround_iv.setVisibility(View.GONE);
			bodyindex_btn.setTextColor(getResources().getColor(R.color.themecolor));
			bodyround_btn.setTextColor(getResources().getColor(R.color.textcolor));
			bodyindex1_sv.setVisibility(View.VISIBLE);
			bodyround1_sv.setVisibility(View.GONE);
			break;
		case R.id.bodyround_btn:
			bodyindex_iv.setVisibility(View.GONE);
			bodyround_iv.setVisibility(View.VISIBLE);
			bodyround_btn.setTextColor(getResources().getColor(R.color.themecolor));
			bodyindex_btn.setTextColor(getResources().getColor(R.color.textcolor));
			bodyround1_sv.setVisibility(View.VISIBLE);
			bodyindex1_sv.setVisibility(View.GONE);
			break;

		default:
			break;
		}

	}

}
