/*
 * Shows a side-by-side comparison of two body-measurement records passed in the launching intent,
 * and lets the user share a screenshot of it. initView binds the views and the calendar icons.
 * initData reads the profile from the "setting" preferences, fills the header and the change
 * figures, and turns each record into rows through calculateDatas for IndexCompareAdapter. Tapping
 * a calendar icon stores in selectDay which record is being replaced and opens CalendarActivity;
 * onActivityResult then hands the chosen record to refreshData, which swaps it into indexBeans and
 * rebuilds only that side. Each share icon captures scrollView to a file and passes its path to
 * voidshowShare.
 */
package com.cynerel.slidingmenu.gymate.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.ArrayList;

/**
 * 
 * 对比测量结果的分享
 * 
 */
public class ShareIndexActivity extends Activity implements OnClickListener {
	private ImageButton ivBack;
	private ScrollView scrollView;
	private ImageView ivHead;
	private TextView tvName;
	private TextView tvTime0, tvTime;
	private ImageView ivCalendar0, ivCalendar;
	private TextView tvCompareFat, tvCompareWeight, tvCompareTime;

	private ListViewForScrollView lvIndex;
	private IndexCompareAdapter compareAdapter;
	/**
	 * Rows for indexBeans.get(0), the later record shown under tvTime; the adapter holds this same
	 * list instance, so it is cleared and refilled in place rather than reassigned.
	 */
	private ArrayList<ShareIndexBean> datas = new ArrayList<ShareIndexBean>();
	/**
	 * Rows for indexBeans.get(1), the earlier record shown under tvTime0; like datas, it is shared
	 * by reference with the adapter.
	 */
	private ArrayList<ShareIndexBean> datas0 = new ArrayList<ShareIndexBean>();
	private FrameLayout flShare;
	private ImageView ivMoments, ivWechat, ivWeibo, ivQq;
	/**
	 * Profile values read as strings from preferences, each defaulting to "0"; calculateDatas
	 * parses them on every call, so a non-numeric stored value throws NumberFormatException there.
	 */
	String gender, height, age;
	/**
	 * Appended to every mass value's display string; nothing here converts the numbers, so they
	 * are shown as stored.
	 */
	String weight_unit = "kg";// 测量时的单位
	/**
	 * Index 0 holds the end record and index 1 the start record; both initData and refreshData
	 * read and write these two slots, so the list must always hold at least two entries.
	 */
	private ArrayList<CalendarIndexBean> indexBeans;
	/**
	 * Shared by both calendar icons; onActivityResult tells the two requests apart through
	 * selectDay, not through the request code.
	 */
	private static final int REQUEST_CODE = 10085;
	/**
	 * Set by the calendar icon that was tapped: 0 means the start record (index 1) is being
	 * replaced, 1 means the end record (index 0); refreshData reads it when the result arrives.
	 */
	private int selectDay = 0;
	private TextView tvFatChange, tvWeightChange;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_index);
		initView();
		// initView must run first because initData writes into the views and calls
		// notifyDataSetChanged on the adapter that initView creates.
		initData();
	}

	private void initView() {
		ivBack = (ImageButton) findViewById(R.id.iv_back);

		scrollView = (ScrollView) findViewById(R.id.scrollView);
		ivHead = (ImageView) findViewById(R.id.iv_head);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvTime0 = (TextView) findViewById(R.id.tv_time0);
		ivCalendar0 = (ImageView) findViewById(R.id.iv_calendar0);
		tvTime = (TextView) findViewById(R.id.tv_time);
		ivCalendar = (ImageView) findViewById(R.id.iv_calendar);
		tvCompareTime = (TextView) findViewById(R.id.tv_compare_time);
		tvCompareFat = (TextView) findViewById(R.id.tv_compare_fat);
		tvCompareWeight = (TextView) findViewById(R.id.tv_compare_weight);
		lvIndex = (ListViewForScrollView) findViewById(R.id.lv_index);
		flShare = (FrameLayout) findViewById(R.id.fl_share);
		ivMoments = (ImageView) findViewById(R.id.iv_moments);
		ivWechat = (ImageView) findViewById(R.id.iv_wechat);
		ivWeibo = (ImageView) findViewById(R.id.iv_weibo);
		ivQq = (ImageView) findViewById(R.id.iv_qq);
		tvFatChange = (TextView) findViewById(R.id.tv_fat_change);
		tvWeightChange = (TextView) findViewById(R.id.tv_weight_change);
		ivBack.setOnClickListener(this);
		ivMoments.setOnClickListener(this);
		ivWechat.setOnClickListener(this);
		ivWeibo.setOnClickListener(this);
		ivQq.setOnClickListener(this);
		// Gives the adapter the start rows first and the end rows second; later updates only
		// mutate these lists and notify the adapter.
		compareAdapter = new IndexCompareAdapter(this, datas0, datas);
		lvIndex.setAdapter(compareAdapter);
		// Keeps the page at its top after the list is attached inside the scroll view.
		scrollView.smoothScrollTo(0, 0);
		ivCalendar0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks the start record as the one to replace before CalendarActivity opens, so
				// the result updates the left-hand side.
				selectDay = 0;
				Intent intent0 = new Intent(ShareIndexActivity.this,
						CalendarActivity.class);
				// Both icons open the calendar with action 1; only selectDay distinguishes them on
				// return.
				intent0.putExtra("action", 1);
				startActivityForResult(intent0, REQUEST_CODE);
			}
		});
		ivCalendar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks the end record (index 0) as the one to replace.
				selectDay = 1;
				Intent intent0 = new Intent(ShareIndexActivity.this,
						CalendarActivity.class);
				intent0.putExtra("action", 1);
				startActivityForResult(intent0, REQUEST_CODE);
			}
		});
	}

	private void initData() {
		SharedPreferences parentSettings = getSharedPreferences("setting", MODE_PRIVATE);
		gender = parentSettings.getString("parentgender", "0");
		height = parentSettings.getString("parentheight", "0");
		age = parentSettings.getString("parentage", "0");
		// Precondition: the intent must carry a serializable list under "data" with at least two
		// records, otherwise the get(1) calls below throw.
		indexBeans = (ArrayList<CalendarIndexBean>) getIntent()
				.getSerializableExtra("data");
		String photo = parentSettings.getString("parentphoto",
				"0");
		// An empty photo preference is replaced by a fixed non-empty string; if the load fails,
		// the error drawable is shown instead.
		String url="aaa";
		if(!TextUtils.isEmpty(photo)){
			url=photo;
		}
		Glide.with(this).load(url)
				.transform(new GlideCircleTransform(this)).error(R.drawable.defaulthead)
				.placeholder(R.drawable.defaulthead).into(ivHead);
		String name = parentSettings.getString("parentnickname",
				"0");// 昵称
		
		tvName.setText(name);
		// The end record's time goes to tvTime and the start record's time to tvTime0, matching
		// the datas/datas0 split.
		tvTime.setText(DateFormatUtil.transformDateFormat(indexBeans.get(0)
				.getUpdatetime()));
		tvTime0.setText(DateFormatUtil.transformDateFormat(indexBeans.get(1)
				.getUpdatetime()));
		float fat1 = Float.valueOf(indexBeans.get(1).getFat());
		float fat0 = Float.valueOf(indexBeans.get(0).getFat());
		float weight1 = Float.valueOf(indexBeans.get(1).getWeight());
		float weight0 = Float.valueOf(indexBeans.get(0).getWeight());
		// Change is end minus start: if the end fat is higher, the label reads fat gain with fat0
		// - fat1, otherwise fat loss with the positive difference fat1 - fat0, so the shown number
		// is never negative; for example, start 22.5 and end 20.0 gives fat loss and 2.5. Equal
		// values fall into the loss branch with 0.
		if (fat0 > fat1) {
			tvFatChange.setText("增脂");
			tvCompareFat.setText(CommonUtils.handleFloat(fat0 - fat1));
		} else {
			tvFatChange.setText("减脂");
			tvCompareFat.setText(CommonUtils.handleFloat(fat1 - fat0));
		}
		if (weight0 > weight1) {
			tvWeightChange.setText("增重");
			tvCompareWeight.setText(CommonUtils.handleFloat(weight0 - weight1));
		} else {
			tvWeightChange.setText("减重");
			tvCompareWeight.setText(CommonUtils.handleFloat(weight1 - weight0));
		}
		// Shows the raw value DateFormatUtil.calculateTime returns from the start time to the end
		// time.
		tvCompareTime.setText(String.valueOf(DateFormatUtil.calculateTime(
				indexBeans.get(1).getUpdatetime(), indexBeans.get(0)
						.getUpdatetime())));
		calculateDatas(indexBeans.get(0), datas);
		calculateDatas(indexBeans.get(1), datas0);
		// calculateDatas yields 13 rows, or 14 when the subcutaneous-fat row is added. If exactly
		// one side has 14, its 14th row (index 13) is dropped so both columns line up; for
		// example, 14 and 13 become 13 and 13. When both have 14, both are kept.
		if (datas.size() < 14 || datas0.size() < 14) {
			if (datas.size() >= 14) {
				datas.remove(13);
			}
			if (datas0.size() >= 14) {
				datas0.remove(13);
			}

		}

		compareAdapter.notifyDataSetChanged();

	}

	/**
	 * 计算各项指标的等级及显示比例
	 */
	private void calculateDatas(CalendarIndexBean bean,
			ArrayList<ShareIndexBean> datas) {
		// Every metric below sets level and then turns it into percent with valuatePercent, so
		// each ShareIndexBean carries a value string, a level of 0, 1 or 2, and a bar ratio of
		// 0.6, 0.8 or 1.0.
		int level;// 判断是否处于理想值范围，0 不足 ；1 理想范围 ；2 超过范围
		// 体重
		float weight = Float.valueOf(bean.getWeight());
		float percent;// 根据等级得到的显示比例
		String weightString = CommonUtils.handleFloat(weight) + weight_unit;
		// sex is parsed as an int, while later checks compare the gender string with "0"; the two
		// agree only for the exact string "0".
		int sex = Integer.valueOf(gender);
		double cHeight = Float.valueOf(height);
		double idealWeight;

		double down, downCritical, up, upCritical;
		// Worked example: sex 0 with height 170 gives idealWeight (170 - 80) * 0.7 = 63, so down =
		// 50.4, downCritical = 56.7, up = 69.3 and upCritical = 75.6. A weight of 60 passes the
		// third test and gets level 1. With the default height "0", idealWeight is -56 and every
		// positive weight ends in the upCritical branch.
		if (sex == 0) {
			idealWeight = (cHeight - 80) * 0.7;
		} else {
			idealWeight = (cHeight - 80) * 0.6;
		}
		down = idealWeight * 0.8;
		downCritical = idealWeight * 0.9;
		up = idealWeight * 1.1;
		upCritical = idealWeight * 1.2;
		// Up to downCritical inclusive gives level 0, above downCritical through up gives level 1,
		// and anything heavier than up gives level 2. The final
		// else only catches values that fail every comparison, such as NaN.
		if (weight < down) {
			level = 0;
		} else if (down <= weight && weight <= downCritical) {
			level = 0;
		} else if (downCritical < weight && weight <= up) {
			level = 1;
		} else if (up < weight && weight <= upCritical) {
			level = 2;
		} else if (weight > upCritical) {
			level = 2;
		} else {
			level = 0;
		}
		percent = valuatePercent(level);
		datas.add(new ShareIndexBean("体重", weightString, level, percent));

		// BMI
		float bmi = Float.valueOf(bean.getBmi());
		String bmiString = CommonUtils.handleFloat(bmi);
		// The thresholds are fixed and do not depend on gender or age: 18.4 is level 0, 18.5 up to
		// but not including 24 is level 1, and 24 and above is level 2.
		if (bmi < 18.5) {
			level = 0;
		} else if (bmi >= 18.5 && bmi < 24) {
			level = 1;
		} else {
			level = 2;
		}
		percent = valuatePercent(level);
		datas.add(new ShareIndexBean("BMI", bmiString, level, percent));

		// 体脂率
		float fatPercent = Float.valueOf(bean.getFat());
		String fatPercentString = CommonUtils.handleFloat(fatPercent) + "%";
		// Thresholds depend on gender "0" versus any other value and on age at or above 30; for
		// example, gender "0", age 35 and 15% fat is level 1 because 11 <= 15 < 22.
		if (gender.equals("0")) {
			if (Integer.valueOf(age) >= 30) {
				if (fatPercent < 11) {
					level = 0;
				} else if (fatPercent >= 11 && fatPercent < 22) {
					level = 1;
				} else {
					level = 2;
				}
			} else {
				if (fatPercent < 10) {
					level = 0;
				} else if (fatPercent >= 10 && fatPercent < 21) {
					level = 1;
				} else {
					level = 2;
				}
			}
		} else {
			if (Integer.valueOf(age) >= 30) {
				if (fatPercent < 19) {
					level = 0;
				} else if (fatPercent >= 19 && fatPercent < 27) {
					level = 1;
				} else {
					level = 2;
				}
			} else {
				if (fatPercent < 16) {
					level = 0;
				} else if (fatPercent >= 16 && fatPercent < 24) {
					level = 1;
				} else {
					level = 2;
				}
			}
		}
		percent = valuatePercent(level);
		datas.add(new ShareIndexBean("体脂率", fatPercentString, level, percent));

		// 脂肪量
		String fatWeightString = CommonUtils.handleFloat(weight * fatPercent / 100)
				+ weight_unit;
		double fatWeight = weight * fatPercent / 100;
		if (fatWeight < 5.9) {
			level = 0;
		} else if (fatWeight >= 5.9 && fatWeight < 12.4) {
			level = 1;
		} else {
			level = 2;
		}
		percent = valuatePercent(level);
		datas.add(new ShareIndexBean("脂肪量", fatWeightString, level, percent));

		// 肌肉率
		float muscle = Float.valueOf(bean.getMuscle());
		String muscleString = CommonUtils.handleFloat(muscle) + "%";
		if (gender.equals("0")) {
			if (muscle < 40) {
				level = 0;
			} else if (muscle >= 40 && muscle < 60) {
				level = 1;
			} else {
				level = 2;
			}
		} else {
			if (muscle < 30) {
				level = 0;
			} else if (muscle >= 30 && muscle < 50) {
				level = 1;
			} else {
				level = 2;
			}
		}
		percent = valuatePercent(level);
		datas.add(new ShareIndexBean("肌肉率", muscleString, level, percent));

		// 肌肉量
		float muscleWeight = muscle * weight / 100;
		String muscleWeightString = CommonUtils.handleFloat(muscleWeight)
				+ weight_unit;
		if (muscleWeight < 23.6) {
			level = 0;
		} else if (muscleWeight >= 23.6 && muscleWeight <= 35.4) {
			level = 1;
		} else {
			level = 2;
		}
		percent = valuatePercent(level);
		datas.add(new ShareIndexBean("肌肉量", muscleWeightString, level, percent));

		// 蛋白率
		float protein = Float.valueOf(bean.getProtein());
		String proteinString = CommonUtils.handleFloat(protein) + "%";
		if (gender.equals("0")) {
			if (protein < 16) {
				level = 0;
			} else if (protein >= 16 && protein <= 18) {
				level = 1;
			} else {
				level = 2;
			}
		} else {
			if (protein < 14) {
				level = 0;
			} else if (protein >= 14 && protein <= 16) {
				level = 1;
			} else {
				level = 2;
			}

		}
		percent = valuatePercent(level);
		datas.add(new ShareIndexBean("蛋白率", proteinString, level, percent));

		// 蛋白量
		float proteinWeight = protein * weight / 100;
		String proteinWeightString = CommonUtils.handleFloat(proteinWeight)
				+ weight_unit;
		if (proteinWeight < 9.4) {
			level = 0;
		} else if (proteinWeight >= 9.4 && proteinWeight <= 10.6) {
			level = 1;
		} else {
			level = 2;
		}
		percent = valuatePercent(level);
		datas.add(new ShareIndexBean("蛋白量", proteinWeightString, level, percent));

		// 身体年龄
		float bodyAge = Float.valueOf(bean.getBodyage());
		// The body age is shown truncated to an int, but the comparison uses the full float, so
		// 29.5 displays as 29 yet is not equal to an age of 29.
		String bodyAgeString = String.valueOf((int) bodyAge);
		// A profile age above the body age gives level 0, an exactly equal value level 1, and a
		// younger profile age level 2; for example, age 30 with body age 28 is level 0.
		if (Float.valueOf(age) > bodyAge) {
			level = 0;
		} else if (Float.valueOf(age) == bodyAge) {
			level = 1;
		} else {
			level = 2;
		}
		percent = valuatePercent(level);
		datas.add(new ShareIndexBean("身体年龄", bodyAgeString, level, percent));

		// 骨量
		float bone = Float.valueOf(bean.getBone());
		String boneString = CommonUtils.handleFloat(bone) + weight_unit;
		if (gender.equals("0")) {
			// The bone bands are chosen by weight, and the three if blocks are disjoint and
			// together cover every weight, so exactly one of them assigns level.
			if (weight < 60) {
				if (bone < 2.4) {
					level = 0;
				} else if (bone >= 2.4 && bone <= 2.6) {
					level = 1;
				} else {
					level = 2;
				}
			}
			if (weight >= 60 && weight < 75) {
				if (bone < 2.8) {
					level = 0;
				} else if (bone >= 2.8 && bone <= 3.0) {
					level = 1;
				} else {
					level = 2;
				}
			}
			if (weight >= 75) {
				if (bone < 3.1) {
					level = 0;
				} else if (bone >= 3.1 && bone <= 3.3) {
					level = 1;
				} else {
					level = 2;
				}
			}
		} else {
			if (weight < 45) {
				if (bone < 1.7) {
					level = 0;
				} else if (bone >= 1.7 && bone <= 1.9) {
					level = 1;
				} else {
					level = 2;
				}
			}
			if (weight >= 45 && weight < 60) {
				if (bone < 2.1) {
					level = 0;
				} else if (bone >= 2.1 && bone <= 2.3) {
					level = 1;
				} else {
					level = 2;
				}
			}
			if (weight >= 60) {
				if (bone < 2.4) {
					level = 0;
				} else if (bone >= 2.4 && bone <= 2.6) {
					level = 1;
				} else {
					level = 2;
				}
			}

		}
		percent = valuatePercent(level);
		datas.add(new ShareIndexBean("骨量", boneString, level, percent));

		// 基础代谢
		float bmr = Float.valueOf(bean.getBmr());
		String bmrString = CommonUtils.handleFloat(bmr);
		float childAge = Float.valueOf(age);
		// The base-metabolism reference is linear in weight and depends on gender and age band,
		// and only levels 0 or 1 result. For example, gender "0", age 25 and 60 kg gives 15.3 * 60
		// + 679 = 1597, so a bmr of 1500 is level 0 and 1600 is level 1. Because the bands test
		// whole-number edges, a fractional age between two bands, such as 2.5, matches none of
		// them and level keeps its value from the bone block.
		if (gender.equals("0")) {
			if (childAge <= 2) {
				if (bmr < 60.9 * weight - 54) {
					level = 0;
				} else {
					level = 1;
				}
			} else if (childAge >= 3 && childAge <= 9) {
				if (bmr < 22.7 * weight + 495) {
					level = 0;
				} else {
					level = 1;
				}
			} else if (childAge >= 10 && childAge <= 17) {
				if (bmr < 17.5 * weight + 651) {
					level = 0;
				} else {
					level = 1;
				}
			} else if (childAge >= 18 && childAge <= 29) {
				if (bmr < 15.3 * weight + 679) {
					level = 0;
				} else {
					level = 1;
				}
			} else if (childAge >= 30) {
				if (bmr < 11.6 * weight + 879) {
					level = 0;
				} else {
					level = 1;
				}
			}
		} else {
			if (childAge <= 2) {
				if (bmr < 61.0 * weight - 51) {
					level = 0;
				} else {
					level = 1;
				}
			} else if (childAge >= 3 && childAge <= 9) {
				if (bmr < 22.5 * weight + 499) {
					level = 0;
				} else {
					level = 1;
				}
			} else if (childAge >= 10 && childAge <= 17) {
				if (bmr < 12.2 * weight + 746) {
					level = 0;
				} else {
					level = 1;
				}
			} else if (childAge >= 18 && childAge <= 29) {
				if (bmr < 14.7 * weight + 496) {
					level = 0;
				} else {
					level = 1;
				}
			} else if (childAge >= 30) {
				if (bmr < 8.7 * weight + 820) {
					level = 0;
				} else {
					level = 1;
				}
			}
		}
		percent = valuatePercent(level);
		datas.add(new ShareIndexBean("基础代谢", bmrString, level, percent));

		// 水分
		float waterPercent = Float.valueOf(bean.getWater());
		String waterPercentString = CommonUtils.handleFloat(waterPercent) + "%";
		if (gender.equals("0")) {
			if (waterPercent < 55) {
				level = 0;
			} else if (waterPercent >= 55 && waterPercent < 65) {
				level = 1;
			} else {
				level = 2;
			}
		} else {
			if (waterPercent < 45) {
				level = 0;
			} else if (waterPercent >= 45 && waterPercent < 60) {
				level = 1;
			} else {
				level = 2;
			}
		}
		percent = valuatePercent(level);
		datas.add(new ShareIndexBean("水分", waterPercentString, level, percent));

		// 内脏脂肪
		float visceralFat = Float.valueOf(bean.getVisceralfat());
		String visceralFatString = CommonUtils.handleFloat(visceralFat);
		// Visceral fat uses fixed bands: below 9 is level 0, 9 up to but not including 14 is level
		// 1, and 14 and above is level 2.
		if (visceralFat < 9) {
			level = 0;
		} else if (visceralFat >= 9 && visceralFat < 14) {
			level = 1;
		} else {
			level = 2;
		}
		percent = valuatePercent(level);
		datas.add(new ShareIndexBean("内脏脂肪", visceralFatString, level, percent));

		// 皮下脂肪不为0或空的时候加入
		if (!TextUtils.isEmpty(bean.getUnderfat())
				&& Float.valueOf(bean.getUnderfat()) != 0) {
			// This row is added only for a non-empty, non-zero value, which is why a list may have
			// 14 entries instead of 13; initData relies on that count when it trims.
			float underfat = Float.valueOf(bean.getUnderfat());
			String underfatString = CommonUtils.handleFloat(underfat)
					+ weight_unit;
			if (gender.equals("0")) {
				if (underfat < 7) {
					level = 0;
				} else if (underfat >= 7 && underfat < 15) {
					level = 1;
				} else {
					level = 2;
				}
			} else {
				if (underfat < 11) {
					level = 0;
				} else if (underfat >= 11 && underfat < 17) {
					level = 1;
				} else {
					level = 2;
				}
			}
			percent = valuatePercent(level);
			datas.add(new ShareIndexBean("皮下脂肪", underfatString, level, percent));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle bundle = null;
		// resultCode is not checked; any result that carries extras is processed, and a returned
		// intent without extras is ignored.
		if (requestCode == REQUEST_CODE && data != null) {

			bundle = data.getExtras();
			if (bundle == null) {
				return;
			} else {
				// The extra "data" must hold a CalendarIndexBean; refreshData uses selectDay, set
				// before the calendar opened, to decide which side it replaces.
				refreshData((CalendarIndexBean) bundle.getSerializable("data"));
			}
		}
	}

	private void refreshData(CalendarIndexBean bean) {
		// Replacing the start record: if calculateTime from the new start to the current end is
		// negative, the choice is rejected with a toast and nothing changes; otherwise slot 1 is
		// replaced in place and only datas0 is recomputed.
		if (selectDay == 0) {
			if (DateFormatUtil.calculateTime(bean.getUpdatetime(), indexBeans
					.get(0).getUpdatetime()) < 0) {
				Toast.makeText(this, "起始时间必须不能大于结束时间,请重新选择时间",
						Toast.LENGTH_SHORT).show();
				return;
			}
			indexBeans.remove(1);
			indexBeans.add(1, bean);
			datas0.clear();
			tvTime0.setText(DateFormatUtil.transformDateFormat(bean
					.getUpdatetime()));
			calculateDatas(indexBeans.get(1), datas0);
			compareAdapter.notifyDataSetChanged();
		} else {
			// Replacing the end record: the new end must not be earlier than the current start by
			// the same calculateTime test; otherwise slot 0 is replaced and only datas is
			// recomputed.
			if (DateFormatUtil.calculateTime(indexBeans.get(1).getUpdatetime(),
					bean.getUpdatetime()) < 0) {
				Toast.makeText(this, "起始时间必须不能大于结束时间",
						Toast.LENGTH_SHORT).show();
				return;
			}
			indexBeans.remove(0);
			indexBeans.add(0, bean);
			datas.clear();
			tvTime.setText(DateFormatUtil.transformDateFormat(bean
					.getUpdatetime()));
			calculateDatas(indexBeans.get(0), datas);
			compareAdapter.notifyDataSetChanged();

		}
		// the end column may not have more rows than the start column (see initData)
		while (datas.size() > datas0.size()) {
			datas.remove(datas.size() - 1);
		}
		// After either swap the change labels and figures are recomputed from both slots, using
		// the same end-minus-start rules as initData.
		float fat1 = Float.valueOf(indexBeans.get(1).getFat());
		float fat0 = Float.valueOf(indexBeans.get(0).getFat());
		float weight1 = Float.valueOf(indexBeans.get(1).getWeight());
		float weight0 = Float.valueOf(indexBeans.get(0).getWeight());
		if (fat0 > fat1) {
			tvFatChange.setText("增脂");
			tvCompareFat.setText(CommonUtils.handleFloat(fat0 - fat1));
		} else {
			tvFatChange.setText("减脂");
			tvCompareFat.setText(CommonUtils.handleFloat(fat1 - fat0));
		}
		if (weight0 > weight1) {
			tvWeightChange.setText("增重");
			tvCompareWeight.setText(CommonUtils.handleFloat(weight0 - weight1));
		} else {
			tvWeightChange.setText("减重");
			tvCompareWeight.setText(CommonUtils.handleFloat(weight1 - weight0));
		}
		tvCompareTime.setText(String.valueOf(DateFormatUtil.calculateTime(
				indexBeans.get(1).getUpdatetime(), indexBeans.get(0)
						.getUpdatetime())));
	}

	/**
	 * Builds a OnekeyShare request with fixed text and title, the screenshot file as image, and
	 * one named target platform, then shows it from this activity.
	 */
	public void voidshowShare(String filePath, String platform) {
		OnekeyShare oks = new OnekeyShare();

		oks.setText("悦形体侧分享");

		oks.setTitle("悦形");
		oks.setImagePath(filePath);// 确保sd卡存在图片
		oks.setPlatform(platform);

		oks.show(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_moments:
			// Each share icon follows the same path: capture scrollView to a file, then share that
			// path on success with the icon's platform. A failed capture does nothing and shows no
			// message.
			ScreenShot.getBitmapByView(scrollView,
					new ScreenShot.OnShotReslutCallBack() {

						@Override
						public void onSuccess(String filepath) {
							voidshowShare(filepath, WechatMoments.NAME);

						}

						@Override
						public void onFailed() {

						}
					});

			break;
		case R.id.iv_qq:
			ScreenShot.getBitmapByView(scrollView,
					new ScreenShot.OnShotReslutCallBack() {

						@Override
						public void onSuccess(String filepath) {
							voidshowShare(filepath, QQ.NAME);

						}

						@Override
						public void onFailed() {

						}
					});

			break;
		case R.id.iv_wechat:
			ScreenShot.getBitmapByView(scrollView,
					new ScreenShot.OnShotReslutCallBack() {

						@Override
						public void onSuccess(String filepath) {
							voidshowShare(filepath, Wechat.NAME);

						}

						@Override
						public void onFailed() {

						}
					});

			break;
		case R.id.iv_weibo:
			ScreenShot.getBitmapByView(scrollView,
					new ScreenShot.OnShotReslutCallBack() {

						@Override
						public void onSuccess(String filepath) {
							voidshowShare(filepath, SinaWeibo.NAME);

						}

						@Override
						public void onFailed() {

						}
					});

			break;

		default:
			break;
		}
	}

	/**
	 * Maps a level to its display ratio: 0 gives 0.6, 1 gives 0.8, and any other value, including
	 * 2, gives 1.0.
	 */
	private float valuatePercent(int level) {
		if (level == 0) {
			return 0.6f;
		} else if (level == 1) {
			return 0.8f;
		} else {
			return 1.0f;
		}
	}

}
