/*
 * Hosts the app's tab screen: a BLE-profile activity that switches between a measurement layout
 * and four lazily created fragments, and that buffers body measurements in SharedPreferences while
 * the device has no network. lsConnectNetwork checks the "have_new_data" flags. When a network is
 * available, it rebuilds nonet_historyBean from the "no_net_history_bean" and
 * "no_net_history_bean_weidu" stores and passes it to Nonet_UpLoadData or
 * MeasureBody.nonet_asyPostBodyRound; when offline, it copies the shared static historyBean into
 * the first store. TabMenuClickListener opens one FragmentTransaction per click, hides or shows
 * entries of mFragments and commits once at the end. UplengthRunner and UpindexRunner drain the
 * bodylength and bodyindex lists from the tail, one item per second through handler.
 */
package com.cynerel.slidingmenu.gymate;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.cynerel.slidingmenu.gymate.bean.BodyReportListBean;
import com.cynerel.slidingmenu.gymate.bean.HistoryBean;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.bleprofile.BleProfileService;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.bleprofile.BleProfileServiceReadyActivity;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.AicareWei;
import com.cynerel.slidingmenu.gymate.ui.Gfriends;
import com.cynerel.slidingmenu.gymate.ui.Gusersetting;
import com.cynerel.slidingmenu.gymate.ui.Gyueme;
import com.cynerel.slidingmenu.gymate.ui.MeasureBody;
import com.cynerel.slidingmenu.gymate.ui.community.CommunityTabCallBack;
import com.cynerel.slidingmenu.gymate.ui.community.GcommunityFragment1;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class MainActivity extends BleProfileServiceReadyActivity implements
		View.OnClickListener, CommunityTabCallBack {

	/**
	 * Static, so every class in the process shares this one instance; the offline branch of
	 * lsConnectNetwork persists whatever fields it holds at that moment, so it must be filled
	 * before that call.
	 */
	public static HistoryBean historyBean = new HistoryBean();
	/**
	 * Reused across calls and across both upload branches of lsConnectNetwork: when both run, the
	 * girth upload also carries the index fields loaded just before it.
	 */
	private HistoryBean nonet_historyBean = new HistoryBean();

	// fragment views
	private LinearLayout llContentView;
	/**
	 * After each tab click exactly one of llContentView and this frame is visible: the measurement
	 * tab shows llContentView, and every fragment tab shows this frame, which also hosts the
	 * fragments.
	 */
	private FrameLayout flContentView;

	private RelativeLayout rlActionBar;

	private TextView topTextView;

	// 顶部切换图标
	private ImageView toplog_iv;
	private ImageView bodyhistory_iv;
	private ImageView ivbodyindex;

	/**
	 * Its visibility stands for the connected state; the measurement tab calls initHistory only
	 * when this view is not VISIBLE.
	 */
	private LinearLayout ll_state_connected;

	private FragmentManager manager;
	/**
	 * Replaced on every tab click and valid only until that click's commit. The mFragments slots
	 * are 0 community, 1 Gyueme, 2 Gfriends, 3 Gusersetting, each created on first visit.
	 */
	private FragmentTransaction transaction;

	// Fragments
	private Fragment[] mFragments = new Fragment[4];

	/**
	 * Used only to pace the upload runners, so it must be assigned before UplengthRunner or
	 * UpindexRunner runs, or postDelayed fails on null.
	 */
	private Handler handler;

	/**
	 * Set from the stored "nonet_uid" when uploading, and written back as "nonet_uid" when saving
	 * offline, so an offline save stores whatever id was last assigned here.
	 */
	private String userid1;

	/**
	 * This override and the five below return 0, null or nothing, so this activity gives
	 * BleProfileServiceReadyActivity no about text, device name, service class or filter UUID.
	 */
	@Override
	protected int getAboutTextId() {

		return 0;
	}

	@Override
	protected int getDefaultDeviceName() {
		return 0;
	}

	@Override
	protected Class<? extends BleProfileService> getServiceClass() {
		return null;
	}

	@Override
	public void onServicesDiscovered(boolean optionalServicesFound) {
	}

	@Override
	protected void setDefaultUI() {
	}

	@Override
	protected UUID getFilterUUID() {
		return null;
	}

	/*
	 * 有网络时上传无网络时保存的数据，无网络时保存当前数据
	 */
	private void lsConnectNetwork() {

		// Nothing below happens unless "new_data" or "new_tiwei_data" equals "yes"; a missing key
		// reads as "" and counts as no new data.
		SharedPreferences preferences = getSharedPreferences("have_new_data",
				MODE_PRIVATE);
		String newData = preferences.getString("new_data", "");
		String tiwei_newData = preferences.getString("new_tiwei_data", "");
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, and that null check is what
		// sends control to the offline branch.
		NetworkInfo ni = cm.getActiveNetworkInfo();

		// 网络是否连接
		if (ni != null && ni.isAvailable()) {
			SharedPreferences preferences_nonet = getSharedPreferences(
					"no_net_history_bean", MODE_PRIVATE);
			SharedPreferences preferences_tiwei_nonet = getSharedPreferences(
					"no_net_history_bean_weidu", MODE_PRIVATE);
			// Uploads only when a uid is stored (the "0" default marks an empty store) and the
			// flag is "yes". Neither the flag nor the store is cleared in this method.
			if (!preferences_nonet.getString("nonet_uid", "0").equals("0")
					&& newData.equals("yes")) {
				userid1 = preferences_nonet.getString("nonet_uid", "0");
				// Each field defaults to "0" when its key is absent. The keys read here must match
				// the offline writer's: body age comes from "my_nonet_bodyage" and muscle
				// deviation from "nonet_sd_mucle".
				nonet_historyBean.setWeight(preferences_nonet.getString(
						"nonet_weight", "0"));
				nonet_historyBean.setBmi(preferences_nonet.getString(
						"nonet_bmi", "0"));
				nonet_historyBean.setFat(preferences_nonet.getString(
						"nonet_fat", "0"));
				nonet_historyBean.setMuscle(preferences_nonet.getString(
						"nonet_muscle", "0"));
				nonet_historyBean.setWater(preferences_nonet.getString(
						"nonet_water", "0"));
				nonet_historyBean.setBone(preferences_nonet.getString(
						"nonet_bone", "0"));
				nonet_historyBean.setBodyage(preferences_nonet.getString(
						"my_nonet_bodyage", "0"));
				nonet_historyBean.setBmr(preferences_nonet.getString(
						"nonet_bmr", "0"));
				nonet_historyBean.setProtein(preferences_nonet.getString(
						"nonet_protein", "0"));
				nonet_historyBean.setVisceralfat(preferences_nonet.getString(
						"nonet_visceralfat", "0"));
				nonet_historyBean.setUnderfat(preferences_nonet.getString(
						"nonet_underfat", "0"));
				nonet_historyBean.setSd_underfat(preferences_nonet.getString(
						"nonet_sd_underfat", "0"));
				nonet_historyBean.setSd_fat(preferences_nonet.getString(
						"nonet_sd_fat", "0"));
				nonet_historyBean.setSd_weight(preferences_nonet.getString(
						"nonet_sd_weight", "0"));
				nonet_historyBean.setSd_BMI(preferences_nonet.getString(
						"nonet_sd_bmi", "0"));
				nonet_historyBean.setSd_bmr(preferences_nonet.getString(
						"nonet_sd_bmr", "0"));
				nonet_historyBean.setSd_bodyage(preferences_nonet.getString(
						"nonet_sd_bodyage", "0"));
				nonet_historyBean.setSd_bone(preferences_nonet.getString(
						"nonet_sd_bone", "0"));
				nonet_historyBean.setSd_muscle(preferences_nonet.getString(
						"nonet_sd_mucle", "0"));
				nonet_historyBean.setSd_protein(preferences_nonet.getString(
						"nonet_sd_protein", "0"));
				nonet_historyBean.setSd_water(preferences_nonet.getString(
						"nonet_sd_water", "0"));
				nonet_historyBean.setSd_visceralfat(preferences_nonet
						.getString("nonet_sd_visceralfat", "0"));
				nonet_historyBean.setIndex_updatetime(preferences_nonet
						.getString("nonet_index_updatetime", "0"));
				nonet_historyBean.setLength_updatetime(preferences_nonet
						.getString("nonet_length_updatetime", "0"));
				nonet_historyBean.setGender(preferences_nonet.getString(
						"nonet_gender", "0"));
				nonet_historyBean.setHeight(preferences_nonet.getString(
						"nonet_height", "0"));
				// Index values are sent before the girth block runs, so the girth upload below
				// starts from this already filled object.
				Nonet_UpLoadData(nonet_historyBean);
			}

			// Girth data has its own store and its own "new_tiwei_data" flag, so it is sent
			// whether or not an index record is pending.
			if (!preferences_tiwei_nonet.getString("nonet_uid", "0").equals("0")
					&& tiwei_newData.equals("yes")) {
				userid1 = preferences_tiwei_nonet.getString("nonet_uid", "0");
				nonet_historyBean.setShoulder(preferences_tiwei_nonet
						.getString("nonet_shoulder", "0"));
				nonet_historyBean.setChest(preferences_tiwei_nonet.getString(
						"nonet_chest", "0"));
				nonet_historyBean.setWaist(preferences_tiwei_nonet.getString(
						"nonet_waist", "0"));
				nonet_historyBean.setHip(preferences_tiwei_nonet.getString(
						"nonet_hip", "0"));
				nonet_historyBean.setBicep(preferences_tiwei_nonet.getString(
						"nonet_bicep", "0"));
				nonet_historyBean.setThigh(preferences_tiwei_nonet.getString(
						"nonet_thigh", "0"));
				nonet_historyBean.setCalf(preferences_tiwei_nonet.getString(
						"nonet_calf", "0"));
				// A new MeasureBody is built per call with this activity as context, and it
				// receives the merged bean and the uid read just above.
				MeasureBody data = new MeasureBody(MainActivity.this);
				data.nonet_asyPostBodyRound(nonet_historyBean, userid1);
			}

		} else {
			// Offline, only the "new_data" flag is checked, and both index and girth fields are
			// written into "no_net_history_bean"; this branch writes nothing to
			// "no_net_history_bean_weidu".
			if (newData.equals("yes") && historyBean != null) {
				SharedPreferences preferences_nonet = getSharedPreferences(
						"no_net_history_bean", MODE_PRIVATE);
				// All fields are queued on one editor and written together by the commit at the
				// end.
				SharedPreferences.Editor editor = preferences_nonet.edit();
				editor.putString("nonet_uid", userid1);
				editor.putString("nonet_weight", historyBean.getWeight());
				editor.putString("nonet_bmi", historyBean.getBmi());
				editor.putString("nonet_fat", historyBean.getFat());
				editor.putString("nonet_muscle", historyBean.getMuscle());
				editor.putString("nonet_water", historyBean.getWater());
				editor.putString("my_nonet_bodyage", historyBean.getBodyage());
				editor.putString("nonet_sd_mucle", historyBean.getSd_muscle());
				editor.putString("nonet_sd_water", historyBean.getSd_water());
				editor.putString("nonet_sd_fat", historyBean.getSd_fat());
				editor.putString("nonet_sd_bmi", historyBean.getSd_BMI());
				editor.putString("nonet_bone", historyBean.getBone());
				editor.putString("nonet_sd_bone", historyBean.getSd_bone());
				editor.putString("nonet_bmr", historyBean.getBmr());
				editor.putString("nonet_sd_bmr", historyBean.getSd_bmr());
				editor.putString("nonet_protein", historyBean.getProtein());
				editor.putString("nonet_sd_protein",
						historyBean.getSd_protein());
				editor.putString("nonet_visceralfat",
						historyBean.getVisceralfat());
				editor.putString("nonet_sd_visceralfat",
						historyBean.getSd_visceralfat());
				editor.putString("nonet_underfat", historyBean.getUnderfat());
				editor.putString("nonet_sd_underfat",
						historyBean.getSd_underfat());
				editor.putString("nonet_index_updatetime",
						historyBean.getIndex_updatetime());
				
				editor.putString("nonet_sd_waist", historyBean.getSd_waist());
				editor.putString("nonet_shoulder", historyBean.getShoulder());
				editor.putString("nonet_hip", historyBean.getHip());

				editor.putString("nonet_waist", historyBean.getWaist());
				editor.putString("nonet_bicep", historyBean.getBicep());
				editor.putString("nonet_chest", historyBean.getChest());
				editor.putString("nonet_thigh", historyBean.getThigh());
				editor.putString("nonet_calf", historyBean.getCalf());

				editor.putString("nonet_length_updatetime",
						historyBean.getLength_updatetime());
				editor.putString("nonet_return", historyBean.getReturnCode());
				editor.putString("nonet_sd_weight",
						historyBean.getSd_weight());
				// "nonet_bodyage" holds getSd_bodyage(); the plain body age goes to
				// "my_nonet_bodyage", which is the key the online branch reads back.
				editor.putString("nonet_bodyage",
						historyBean.getSd_bodyage());

				editor.putString("nonet_height", historyBean.getHeight());

				editor.putString("nonet_gender", historyBean.getGender());
				// commit writes synchronously, and its boolean result is ignored.
				editor.commit();

			}
		}

	}

	// 将数据保存到 setting
	private void save_nonet_data(HistoryBean nonet_hb) {
		// Copies a bean into the "setting" store under "parent"-prefixed keys, except
		// "length_updatetime" and "return", which carry no prefix; gender is not copied.
		SharedPreferences setting = this.getSharedPreferences("setting",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();

		editor.putString("parentweight", nonet_hb.getWeight());
		editor.putString("parentsd_weight", nonet_hb.getSd_weight());
		editor.putString("parentbmi", nonet_hb.getBmi());
		editor.putString("parentfat", nonet_hb.getFat());
		editor.putString("parentmuscle", nonet_hb.getMuscle());
		editor.putString("parentwater", nonet_hb.getWater());
		editor.putString("parentbodyage", nonet_hb.getBodyage());
		editor.putString("parentsd_mucle", nonet_hb.getSd_muscle());
		editor.putString("parentsd_water", nonet_hb.getSd_water());
		editor.putString("parentsd_fat", nonet_hb.getSd_fat());
		editor.putString("parentsd_bmi", nonet_hb.getSd_BMI());
		editor.putString("parentbone", nonet_hb.getBone());
		editor.putString("parentsd_bone", nonet_hb.getSd_bone());
		editor.putString("parentbmr", nonet_hb.getBmr());
		editor.putString("parentsd_bmr", nonet_hb.getSd_bmr());
		editor.putString("parentprotein", nonet_hb.getProtein());
		editor.putString("parentsd_protein", nonet_hb.getSd_protein());
		editor.putString("parentvisceralfat", nonet_hb.getVisceralfat());
		editor.putString("parentunderfat", nonet_hb.getUnderfat());
		editor.putString("parentsd_underfat", nonet_hb.getSd_underfat());
		editor.putString("parentsd_visceralfat", nonet_hb.getSd_visceralfat());
		editor.putString("parentindex_updatetime",
				nonet_hb.getIndex_updatetime());
		
		editor.putString("parentsd_waist", nonet_hb.getSd_waist());
		editor.putString("parentshoulder", nonet_hb.getShoulder());
		editor.putString("parentchest", nonet_hb.getChest());
		editor.putString("parenthip", nonet_hb.getHip());
		editor.putString("parentbicep", nonet_hb.getBicep());
		editor.putString("parentthigh", nonet_hb.getThigh());
		editor.putString("parentcalf", nonet_hb.getCalf());
		editor.putString("parentwaist", nonet_hb.getWaist());
		editor.putString("length_updatetime", nonet_hb.getLength_updatetime());
		editor.putString("return", nonet_hb.getReturnCode());

		editor.putString("parentheight", nonet_hb.getHeight());
		editor.commit();
	}

	/**
	 * Dispatches on the clicked view's id; an id that matches no case still gets setBackground and
	 * an empty commit.
	 */
	class TabMenuClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			
			// Hides, adds and shows are queued on this transaction and applied together when it is
			// committed at the end of the click.
			transaction = manager.beginTransaction();
			switch (v.getId()) {
			case R.id.tab_menu_body_measure_tab_ll:
				llContentView.setVisibility(View.VISIBLE);
				flContentView.setVisibility(View.GONE);
				// Hides every fragment created so far so only the measurement layout remains; null
				// slots are tabs never opened.
				for (Fragment fragment : mFragments) {
					if (null != fragment)
						transaction.hide(fragment);
				}
				topTextView.setText("");
				toplog_iv.setVisibility(View.VISIBLE);
				rlActionBar.setVisibility(View.VISIBLE);
				bodyhistory_iv.setVisibility(View.VISIBLE);
				ivbodyindex.setVisibility(View.VISIBLE);

				// History is reloaded only when the connected-state view is hidden.
				if (ll_state_connected.getVisibility() != View.VISIBLE) {
					initHistory();
				}
				break;

			// This case and the yueme case hide no other fragment first and leave bodyhistory_iv
			// and ivbodyindex as they were, unlike the community and self tabs.
			case R.id.tab_menu_friends_tab_ll:
				// Created and added only on first visit; later visits show the existing instance,
				// which keeps its state.
				if (mFragments[2] == null)
				{
					mFragments[2] = new Gfriends();
					transaction.add(R.id.activity_main_content_fl,
							mFragments[2]);
				}
				transaction.show(mFragments[2]);
				llContentView.setVisibility(View.GONE);
				flContentView.setVisibility(View.VISIBLE);
				topTextView.setText(getResources().getString(R.string.friend));
				toplog_iv.setVisibility(View.GONE);
				rlActionBar.setVisibility(View.GONE);
				break;
			case R.id.tab_menu_yueme_tab_ll:
				if (mFragments[1] == null)
				{
					mFragments[1] = new Gyueme();
					transaction.add(R.id.activity_main_content_fl,
							mFragments[1]);
				}
				transaction.show(mFragments[1]);
				llContentView.setVisibility(View.GONE);
				flContentView.setVisibility(View.VISIBLE);
				topTextView.setText(getResources()
						.getString(R.string.appointment));
				toplog_iv.setVisibility(View.GONE);
				rlActionBar.setVisibility(View.GONE);
				break;
			case R.id.tab_menu_community_tab_ll:
			{
				for (Fragment fragment : mFragments) {
					if (null != fragment)
						transaction.hide(fragment);
				}

				// isInCommunity picks what the community tab shows: 0 shows GcommunityFragment1 in
				// slot 0, 1 shows the Gyueme slot, and any other value shows the Gfriends slot.
				if (isInCommunity == 0) {
					if (mFragments[0] == null)
					{
						mFragments[0] = new GcommunityFragment1();
						transaction.add(R.id.activity_main_content_fl,
								mFragments[0]);
					}
					transaction.show(mFragments[0]);
					llContentView.setVisibility(View.GONE);
					flContentView.setVisibility(View.VISIBLE);
					topTextView.setText(getResources().getString(
							R.string.Gymate_Community));
					toplog_iv.setVisibility(View.GONE);
					rlActionBar.setVisibility(View.GONE);
					bodyhistory_iv.setVisibility(View.GONE);
					ivbodyindex.setVisibility(View.GONE);
				} else if (isInCommunity == 1) {
					if (mFragments[1] == null)
					{
						mFragments[1] = new Gyueme();
						transaction.add(R.id.activity_main_content_fl,
								mFragments[1]);
					}
					transaction.show(mFragments[1]);
					llContentView.setVisibility(View.GONE);
					flContentView.setVisibility(View.VISIBLE);
					topTextView.setText(getResources().getString(
							R.string.appointment));
					toplog_iv.setVisibility(View.GONE);
					rlActionBar.setVisibility(View.GONE);
				} else {
					if (mFragments[2] == null)
					{
						mFragments[2] = new Gfriends();
						transaction.add(R.id.activity_main_content_fl,
								mFragments[2]);
					}
					transaction.show(mFragments[2]);
					llContentView.setVisibility(View.GONE);
					flContentView.setVisibility(View.VISIBLE);
					topTextView
							.setText(getResources().getString(R.string.friend));
					toplog_iv.setVisibility(View.GONE);
					rlActionBar.setVisibility(View.GONE);
				}
			}
				break;
			case R.id.tab_menu_self_tab_ll:
			{
				for (Fragment fragment : mFragments) {
					if (null != fragment)
						transaction.hide(fragment);
				}
				// Slot 3 is used only by this tab, so the settings fragment is created once and
				// reused.
				if (mFragments[3] == null)
				{
					mFragments[3] = new Gusersetting();
					transaction.add(R.id.activity_main_content_fl,
							mFragments[3]);
				}
				transaction.show(mFragments[3]);
				llContentView.setVisibility(View.GONE);
				flContentView.setVisibility(View.VISIBLE);
				topTextView.setText(getResources().getString(R.string.me));
				toplog_iv.setVisibility(View.GONE);
				rlActionBar.setVisibility(View.GONE);
				bodyhistory_iv.setVisibility(View.GONE);
				ivbodyindex.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
			// Runs for every click, including ids that matched no case, before the single commit.
			setBackground(v);
			transaction.commit();
		}
	}

	/**
	 * Selector for the community tab, read in TabMenuClickListener; within this code it is only
	 * initialised to 0, which selects GcommunityFragment1.
	 */
	private int isInCommunity = 0;

	/**
	 * Created by dingshizhixing and cancelled either there or at the end of MyTask's UI work.
	 */
	Timer timer;
	/**
	 * Disconnected by MyTask when non-null.
	 */
	private BleProfileService.LocalBinder binder;
	int i;

	/**
	 * Schedules MyTask to run after 1000 ms and then every 4000 ms, then loops on System.in.read;
	 * it leaves the loop and cancels the timer only when MyApplication.setchenggong is true after
	 * a read returns.
	 */
	public void dingshizhixing() {

		timer = new Timer();
		timer.schedule(new MyTask(), 1000, 4000);
		while (true) {
			try {
				System.in.read();
				if (MyApplication.setchenggong) {
					// setchenggong为true，说明设置成功，停止定时任务
					timer.cancel();
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on the timer thread but posts its work to the UI thread, which disconnects binder and
	 * mService when present and then cancels the timer, so the repeat stops once that first posted
	 * block has run.
	 */
	class MyTask extends TimerTask {
		@Override
		public void run() {
			System.out.println("---------------xxxxxx");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// 断开连接
					if (binder != null) {
						binder.disconnect();
						Log.i("MyTask>>+++",
								"disconnect age++++++++++++++++++++++++++++++++++++++++++++++++++++++");
					}
					if (mService != null) {
						mService.disconnect();
						Log.i("MyTask>>+++",
								"disconnect age++++++++++++++++++++++++++++++++++++++++++++++++++++++");
					}

					timer.cancel();
				}
			});
		}
	}

	@Override
	public void getAicareWei(AicareWei weiData) {

	}

	/**
	 * Holds update metadata as public mutable fields with fixed defaults; hasNewVersion starts
	 * false, and updateMethod defaults to 3.
	 */
	public class SoftwareUpdateInfo {
		public boolean hasNewVersion = false;
		public String newVersion = "2.3.16"; // 新版本的版本
		public String updateContent = "修复了蓝牙连接异常断开的BUG"; // 更新内容
		public long updateSize = 10L; // 全量包大小
		public long patchSize = 1L; // 增量包大小
		public int updateMethod = 3;
	}

	/**
	 * Posts bodylength from the last element toward the first, one per run, and reschedules itself
	 * 1 s later until the counter reaches 0. Example: with bodylength_length 3 it posts items 2, 1
	 * and 0 about one second apart, and the fourth run sees 0 and stops. With the -1 default it
	 * does nothing, and a count larger than the list size makes get throw.
	 */
	private class UplengthRunner implements Runnable {
		@Override
		public void run() {
			if (bodylength_length > 0) {
				postLengthData(bodylength.get(bodylength_length - 1));
				bodylength_length = bodylength_length - 1;
				handler.postDelayed(new UplengthRunner(), 1000);
			}

		}

	}

	/**
	 * Same tail-first, one-per-second drain as UplengthRunner, using bodyindex, bodyindex_length
	 * and postIndexData; it stops on a count of 0 or less.
	 */
	private class UpindexRunner implements Runnable {
		@Override
		public void run() {
			if (bodyindex_length > 0) {
				postIndexData(bodyindex.get(bodyindex_length - 1));
				bodyindex_length = bodyindex_length - 1;
				handler.postDelayed(new UpindexRunner(), 1000);
			}

		}

	}

	/**
	 * Shared with UpindexRunner, which decrements bodyindex_length as it posts; the list must be
	 * assigned before the count is set above 0.
	 */
	List<BodyReportListBean.BodyindexBean> bodyindex;
	int bodyindex_length = -1;
	/**
	 * Shared with UplengthRunner in the same way; bodylength_length must not exceed bodylength's
	 * size when a runner starts.
	 */
	List<BodyReportListBean.BodylengthBean> bodylength;
	int bodylength_length = -1;


}
