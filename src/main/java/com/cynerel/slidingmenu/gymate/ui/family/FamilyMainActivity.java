/*
 * Shows the parent user as a fixed header row above the family members fetched from the server,
 * and lets the user add, edit, delete or pick a member. The member list is fetched again in every
 * onResume, replacing data and the adapter. Tapping a row stores the chosen uid in familyuid and
 * in the "setting" preference key userid3. It then takes one of three paths: members whose
 * relation is the baby literal go to WithBabyActivity. In "tofamily" mode the measurement passed
 * in is uploaded for that member. Otherwise a dialog switches the app to that user in
 * MainActivity. initHistory runs alongside and writes the member's latest weight to the same
 * preferences.
 */
package com.cynerel.slidingmenu.gymate.ui.family;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.cynerel.slidingmenu.gymate.MainActivity;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.bean.FamilyMemberBean;
import com.cynerel.slidingmenu.gymate.bean.HistoryBean;
import com.cynerel.slidingmenu.gymate.bean.SavedDataBean;
import com.cynerel.slidingmenu.gymate.ui.BodyReport;
import com.cynerel.slidingmenu.gymate.ui.MeasureBody;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself so the add button, back button and visitor row share one
 * handler, onClick.
 */
public class FamilyMainActivity extends Activity implements View.OnClickListener {
	private ImageButton add_family_btn;
	private ImageButton family_back_btn;
	private RelativeLayout visitor_rl;
	private SwipeMenuListView my_lv;
	/**
	 * Server-parsed family list; for item taps, list index i matches row position i+1 because the
	 * parent header occupies position 0.
	 */
	private FamilyRootData data;
	private FamilyAdapter adapter;
	/**
	 * Parent user id from the "setting" preferences (default "0"); sent as parentuid when listing
	 * members and used as the header row's id on confirm.
	 */
	private String uid;
	AlertDialog dialog;
	/**
	 * Set from the userid1 extra only when the activity is opened with action "tofamily".
	 */
	private String parentuid = "";
	/**
	 * Uid of the currently chosen row; UpLoadData, initHistory and SaveDataInLocal all read it, so
	 * it must be set before any of them run.
	 */
	private String familyuid = "";
	private FamilyMemberBean memberBean;
	/**
	 * In "tofamily" mode, holds the measurement handed in by the caller, which UpLoadData posts
	 * for the chosen member; otherwise a blank bean that invanithisitorybean can zero out.
	 */
	private HistoryBean historyBean;
	/**
	 * Latest record returned by initHistory for familyuid.
	 */
	private HistoryBean historyBeanrecord;
	private AlertDialog.Builder builder;
	/**
	 * File name of the parent's photo, appended to the photo folder URL for the header image.
	 */
	String photo = "";
	String familymyuid, familymynickname;
	String familysuid, familysnikename, familysage, familysheight, familysgender;
	/**
	 * Positions in the application-wide saved list whose uid matches familyuid, collected by
	 * SaveDataInLocal.
	 */
	List<Integer> indexlist = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_family_main);

		data = new FamilyRootData();
		// Until the first server reply arrives, the list comes from the application-wide copy;
		// getFamilyListData replaces it later.
		data = MyApplication.getinstans().getFamilyRootData();
		SharedPreferences setting = getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		// Missing preference keys default to "0", so the photo fallback below only fires when an
		// empty string was stored.
		familymynickname = setting.getString("parentnickname", "0");
		uid = setting.getString("parentuid", "0");
		photo = setting.getString("parentphoto", "0");
		// Gives the image URL a non-empty file part when no photo name was saved.
		if (TextUtils.isEmpty(photo)) {
			photo = "aaa";
		}
		memberBean = new FamilyMemberBean();
		memberBean = MyApplication.getinstans().getFamilyMemberBean();

		historyBean = new HistoryBean();
		historyBeanrecord = new HistoryBean();

		Intent i = getIntent();
		// The caller's "action" extra selects the mode; "tofamily" means a measurement is waiting
		// to be assigned to whichever member the user taps.
		if (!i.getStringExtra("action").equals("")) {
			if (i.getStringExtra("action").equals("tofamily")) {
				historyBean = (HistoryBean) i.getSerializableExtra("historyBean");
				parentuid = i.getStringExtra("userid1");
			}
		}
		// Views are set up after the mode fields, because the row click handler reads historyBean
		// and the intent action.
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the list each time the screen comes back, for example after AddFamilyActivity,
		// so adds and edits show up.
		getFamilyListData();
	}

	private void initView() {
		add_family_btn = (ImageButton) findViewById(R.id.add_family_btn);
		family_back_btn = (ImageButton) findViewById(R.id.family_back_btn);
		add_family_btn.setOnClickListener(this);
		family_back_btn.setOnClickListener(this);

		visitor_rl = (RelativeLayout) findViewById(R.id.visitor_rl);
		visitor_rl.setOnClickListener(this);
		// The whole list setup, including the click and swipe handlers, runs when either
		// application-held object is non-null.
		if (memberBean != null || data != null) {
			my_lv = (SwipeMenuListView) findViewById(R.id.my_lv);
			// The parent user is shown with the same row layout as members, added as a list header
			// rather than as adapter data.
			View view = View.inflate(FamilyMainActivity.this,
					R.layout.family_item, null);

			SharedPreferences setting = getSharedPreferences("setting",
					Context.MODE_PRIVATE);
			familymyuid = MyApplication.getinstans().getParentuid();
			ImageView iv = (ImageView) view.findViewById(R.id.family_head_iv);
			// MyApplication.url wraps the photo folder address; the stored file name is appended
			// to it.
			String imageUrl = MyApplication.url("http://203.0.113.10/mobile.example/public_html/app/userphoto/") + photo;
			ShowImage.ShowImage(iv, imageUrl);

			TextView role = (TextView) view.findViewById(R.id.family_role_tv);
			TextView nickname = (TextView) view
					.findViewById(R.id.family_name_tv);

			nickname.setText(familymynickname);
			role.setText(getResources().getString(R.string.mel));
			my_lv.addHeaderView(view);

			// The order of addMenuItem calls sets the menu indices: 0 is edit (grey, width 300)
			// and 1 is delete (red, width 200). These indices match the cases in onMenuItemClick.
			SwipeMenuCreator creator = new SwipeMenuCreator() {
				@Override
				public void create(SwipeMenu menu) {
					SwipeMenuItem openItem = new SwipeMenuItem(
							getApplicationContext());
					openItem.setBackground(new ColorDrawable(Color.rgb(0xC9,
							0xC9, 0xCE)));
					openItem.setWidth(300);
					openItem.setTitle(getResources().getString(R.string.edit));
					openItem.setTitleSize(18);
					openItem.setTitleColor(Color.WHITE);
					menu.addMenuItem(openItem);

					SwipeMenuItem deleteItem = new SwipeMenuItem(
							getApplicationContext());
					deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
							0x3F, 0x25)));
					deleteItem.setWidth(200);
					deleteItem.setTitle(getResources()
							.getString(R.string.delete));
					deleteItem.setTitleSize(18);

					deleteItem.setTitleColor(Color.WHITE);
					menu.addMenuItem(deleteItem);
				}
			};
			my_lv.setMenuCreator(creator);

			my_lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(int position, SwipeMenu menu,
						int index) {
					// Index 0 opens AddFamilyActivity prefilled with the row's fields; index 1
					// asks the server to delete the row.
					switch (index) {
					case 0:
						Intent intent = new Intent(FamilyMainActivity.this,
								AddFamilyActivity.class);
						intent.putExtra("photo", data.getMultiuserlist()
								.get(position).getPhoto());
						intent.putExtra("nickname", data.getMultiuserlist()
								.get(position).getNickname());
						intent.putExtra("gender", data.getMultiuserlist()
								.get(position).getGender());
						intent.putExtra("age", data.getMultiuserlist()
								.get(position).getAge());
						intent.putExtra("height", data.getMultiuserlist()
								.get(position).getHeight());
						intent.putExtra("relation", data.getMultiuserlist()
								.get(position).getRelationship());
						intent.putExtra("uid", data.getMultiuserlist()
								.get(position).getUid());
						// addflag tells AddFamilyActivity which mode to use: "0" from the add
						// button, "1" from the visitor row, "2" for editing here.
						intent.putExtra("addflag", "2");

						Log.i("intent", intent.toString());
						startActivity(intent);
						break;
					case 1:
						DeleteFamilyInfo(position);
						break;
					}
					return false;
				}

			});
			// Menus open only by swiping left.
			my_lv.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
			my_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {
					String relation;
					String spousename = familymynickname;

					// Position 0 is the parent header; any other position maps to list index
					// position - 1, e.g. position 3 reads getMultiuserlist().get(2).
					if (position != 0) {
						MyApplication.getinstans().setIslinshi(false);
						familyuid = data.getMultiuserlist().get(position - 1)
								.getUid();
						relation = data.getMultiuserlist().get(position - 1)
								.getRelationship();
						spousename = data.getMultiuserlist().get(position - 1)
								.getNickname();
						SharedPreferences setting = getSharedPreferences(
								"setting", Context.MODE_PRIVATE);
						// Stores the chosen member's uid under userid3 so other screens can read
						// the active user.
						SharedPreferences.Editor textedit = setting.edit();
						textedit.putString("userid3", familyuid);
						textedit.commit();

						// 用户操作把成员历史记录的uid保存在sharedpreference里面；
						// 因为点击的用户，他的体重数据是通过历史记录请求得到的
						// 所以历史记录的请求要显示在这里
						initHistory();

					}

					else {
						// 主用户
						SharedPreferences setting = getSharedPreferences(
								"setting", Context.MODE_PRIVATE);
						// For the header, the active user is the parent uid from preferences.
						familyuid = setting.getString("parentuid", "0");
						setting.edit().putString("userid3", familyuid).commit();
						// The header gets a fixed relation value that differs from the baby
						// literal, so the parent always takes the non-baby path.
						relation = "我";
					}
					// Members whose relation equals this literal bypass both the upload and the
					// switch dialog and go straight to WithBabyActivity.
					if (relation.equals("婴儿")) {// 婴儿款

						MyApplication.getinstans().setIslinshi(false);
						Intent i5 = new Intent(FamilyMainActivity.this,
								WithBabyActivity.class);
						i5.setAction("action_my_baby");
						i5.putExtra("babyuid", familyuid);
						i5.putExtra("babynickname", spousename);
						startActivity(i5);
						finish();
					} else {

						// 看是从哪个页面过来
						if (getIntent().getStringExtra("action").equals(
								"tofamily")) {
							UpLoadData(historyBean);
						} else {
							// 弹窗
							MyApplication.getinstans().setIslinshi(false);
							// Asks the user to confirm switching the app to this person; nothing
							// changes beyond userid3 until the confirm view is tapped.
							View dialogView = View.inflate(FamilyMainActivity.this,
									R.layout.dialog_gomain, null);
							dialog = new AlertDialog.Builder(
									FamilyMainActivity.this).setView(dialogView)
									.create();
							Window dialogWindow = dialog.getWindow();
							WindowManager.LayoutParams lp = dialogWindow.getAttributes();
							lp.gravity = Gravity.CENTER;
							dialogWindow.setAttributes(lp);
							dialog.show();
							TextView iknow_tv = (TextView) dialogView
									.findViewById(R.id.dialog_delete_train_plan_ok);
							TextView cancle_tv = (TextView) dialogView
									.findViewById(R.id.dialog_delete_train_plan_back);
							TextView prompt_tv = (TextView) dialogView
									.findViewById(R.id.dialog_delete_train_plan_text);

							iknow_tv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											FamilyMainActivity.this,
											MainActivity.class);
									// Resets the application's stored index and broadcasts
									// "qiehuan_disconnect" before MainActivity starts with action
									// "1".
									MyApplication.getinstans().setIndex(-1);

									intent.putExtra("action", "1");
									sendBroadcast(new Intent()
											.setAction("qiehuan_disconnect"));
									// The header passes only uid and nickname; members also pass
									// age, height and gender from their list entry.
									if (position == 0) {
										familyuid = uid;
										familysnikename = familymynickname;
										initHistory();
										intent.putExtra("uid", familyuid);
										intent.putExtra("nickname",
												familysnikename);
									} else {
										familyuid = data.getMultiuserlist()
												.get(position - 1).getUid();
										familysnikename = data
												.getMultiuserlist()
												.get(position - 1).getNickname();
										familysage = data.getMultiuserlist()
												.get(position - 1).getAge();
										familysheight = data.getMultiuserlist()
												.get(position - 1).getHeight();
										familysgender = data.getMultiuserlist()
												.get(position - 1).getGender();
										// initHistory is asynchronous, so its weight write to
										// preferences may land after this activity has finished.
										initHistory();
										intent.putExtra("uid", familyuid);
										intent.putExtra("age", familysage);
										intent.putExtra("height", familysheight);
										intent.putExtra("nickname",
												familysnikename);
										intent.putExtra("gender", familysgender);
									}
									// The activity finishes after starting MainActivity, so Back
									// does not return to this list.
									startActivity(intent);
									dialog.dismiss();
									finish();
								}
							});

							cancle_tv
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});
						}
					}

				}
			});
		}
	}

	// 删除当前家庭用户
	private void DeleteFamilyInfo(final int position) {
		// Deletes one member on the server; the local row is removed only when the reply's return
		// value is "0".
		AsyncHttpClient client = new AsyncHttpClient();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		// The uid is captured before the request, so the reply removes the matching entry by uid
		// even if list positions change meanwhile.
		final String deluid = data.getMultiuserlist().get(position).getUid();
		params.put("uid", deluid);
		client.post(MyApplication.url("http://203.0.113.10/mobile.example/public_html/app/gmmultiuserdelete.php"), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							JSONObject object = new JSONObject(content);
							String return_value = object
									.getString("return");
							// A non-"0" return leaves the list unchanged and shows nothing; only a
							// JSON parse error or network failure shows the network toast.
							if (return_value.equals("0")) {// 0成功1失败
								Toast.makeText(
										FamilyMainActivity.this,
										getResources().getString(
												R.string.deleteok), Toast.LENGTH_SHORT).show();
								// Removes only the first entry with this uid, then stops.
								for (int i = 0; i < data.getMultiuserlist().size(); i++) {
									if (deluid.equals(data.getMultiuserlist().get(i).getUid())) {
										data.getMultiuserlist().remove(i);
										break;
									}
								}
								// adapter is created in getFamilyListData, so this relies on that
								// request having succeeded earlier.
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(FamilyMainActivity.this, getResources().getString(R.string.netwrokException), Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						Toast.makeText(FamilyMainActivity.this, getResources().getString(R.string.netwrokException), Toast.LENGTH_SHORT).show();
					}

				});
	}

	/**
	 * Fetches the members of the parent uid and, on return "0", parses the whole reply into a new
	 * FamilyRootData and a new adapter.
	 */
	private void getFamilyListData() {
		AsyncHttpClient client = new AsyncHttpClient();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		// uid comes from preferences in onCreate, which runs before onResume calls this.
		params.put("parentuid", uid);
		client.post(MyApplication.url("http://203.0.113.10/mobile.example/public_html/app/gmmultiuserlist.php"), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							JSONObject object = new JSONObject(content);
							String return_value = object
									.getString("return");
							if (return_value.equals("0")) {// 0成功1失败
								Gson gson = new Gson();
								// The same reply string is parsed twice: once with JSONObject to
								// check return, then with Gson into the data object.
								data = gson.fromJson(content,
										FamilyRootData.class);
								adapter = new FamilyAdapter(
										FamilyMainActivity.this, data);
								my_lv.setAdapter(adapter);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// A failed list request leaves the previous data and adapter in place without
					// telling the user.
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}

				});
	}

	@Override
	public void onClick(View v) {
		// The intent is built before the switch; the back case ignores it and just finishes.
		Intent intent = new Intent(FamilyMainActivity.this,
				AddFamilyActivity.class);
		switch (v.getId()) {
		// New members are created under the application's parent uid.
		case R.id.add_family_btn:
			intent.putExtra("parentuid",
					MyApplication.getinstans().getParentuid());
			intent.putExtra("addflag", "0");
			startActivity(intent);
			break;
		case R.id.family_back_btn:
			finish();
			break;
		case R.id.visitor_rl:
			intent.putExtra("addflag", "1");
			startActivity(intent);
			break;

		}
	}

	/**
	 * Posts the eleven body values of bean for familyuid, then routes to a follow-up screen only
	 * when the server's return is "0".
	 */
	private void UpLoadData(final HistoryBean bean) {
		com.loopj.android.http.RequestParams params = null;
		params = new com.loopj.android.http.RequestParams();
		// familyuid must already hold the tapped member's uid, which the row click sets before
		// calling this.
		params.put("uid", familyuid);
		params.put("weight", String.valueOf(bean.getWeight()));
		params.put("bmi", String.valueOf(bean.getBmi()));
		params.put("fat", String.valueOf(bean.getFat()));
		params.put("water", String.valueOf(bean.getWater()));
		params.put("bone", String.valueOf(bean.getBone()));
		params.put("bmr", String.valueOf(bean.getBmr()));
		params.put("muscle", String.valueOf(bean.getMuscle()));
		params.put("bodyage", String.valueOf(bean.getBodyage()));
		params.put("visceralfat", String.valueOf(bean.getVisceralfat()));
		params.put("protein", String.valueOf(bean.getProtein()));
		params.put("underfat", String.valueOf(bean.getUnderfat()));
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(MyApplication.url("http://203.0.113.10/mobile.example/public_html/app/gmbodyindexinsert.php"), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);

						Log.i("postbodyindexdata", "success");
						try {
							JSONObject jobj = new JSONObject(content);
							String status = jobj.getString("return");
							// A non-"0" return or unparsable reply leaves the user on this screen
							// without any message.
							if (status.equals("0")) {// 0成功1失败
								// For the Gymate_S device the user chooses between girth
								// measurement (MeasureBody) and the body report. Other devices go
								// straight to the report.
								if (MyApplication.Current_device_name
										.equals("Gymate_S")) {
									// builder doubles as a guard: while a dialog from an earlier
									// success is open, another success does not show a second one.
									if (builder == null) {
										builder = new AlertDialog.Builder(
												FamilyMainActivity.this);
										builder.setTitle(FamilyMainActivity.this
												.getResources()
												.getString(
														R.string.tips));
										builder.setMessage(FamilyMainActivity.this
												.getResources()
												.getString(
														R.string.chooseToGirth));
										builder.setPositiveButton(
												FamilyMainActivity.this
														.getResources()
														.getString(
																R.string.comfirm),
												new android.content.DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
														// Clearing builder in each exit path lets a later
														// upload show the dialog again.
														builder = null;
														Intent i = new Intent(
																FamilyMainActivity.this,
																MeasureBody.class);
														Bundle bun = new Bundle();
														i.putExtra(
																"action",
																"1");
														i.putExtras(bun);
														i.putExtra(
																"userid1",
																familyuid);
														bun.putSerializable(
																"historyBean",
																bean);
														// This second putExtras is the one made after
														// historyBean was put into the bundle.
														i.putExtras(bun);
														startActivity(i);
														finish();
													}
												});
										builder.setNegativeButton(
												FamilyMainActivity.this
														.getResources()
														.getString(
																R.string.cansle),
												new android.content.DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
														builder = null;
														Intent i = new Intent(
																FamilyMainActivity.this,
																BodyReport.class);
														Bundle bun = new Bundle();
														bun.putSerializable(
																"historyBean",
																bean);
														i.putExtras(bun);
														i.putExtra(
																"action",
																"1");
														i.putExtra(
																"userid1",
																familyuid);
														i.putExtras(bun);
														startActivity(i);
														finish();
													}
												});
										builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
											@Override
											public void onCancel(DialogInterface d) {
												// Cancelling by Back or by tapping outside also
												// clears the guard.
												builder = null;
											}
										});
										AlertDialog dialog = builder
												.create();
										dialog.show();
									}
								} else {
									// Both report paths pass the same extras: historyBean, action
									// "1" and the member uid as userid1.
									Toast.makeText(FamilyMainActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
									Intent i = new Intent(FamilyMainActivity.this, BodyReport.class);
									Bundle bun = new Bundle();
									bun.putSerializable("historyBean", bean);
									i.putExtras(bun);
									i.putExtra("action", "1");
									i.putExtra("userid1", familyuid);
									i.putExtras(bun);
									startActivity(i);
									finish();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Log.i("postbodyindexdata", "notsuccess");
					}
				});
	}

	//region 历史记录数据初始化
	private void initHistory() {
		// Loads the latest body record for familyuid and writes its weight to the "setting"
		// preferences under "weight".
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams p = new RequestParams();
		p.put("uid", familyuid);
		client.post(MyApplication.url("http://203.0.113.10/mobile.example/public_html/app/gmbodyevaluatingid.php"), p,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Gson gson = new Gson();

						try {
							JSONObject jobj = new JSONObject(content);
							// getInt reads the return code as a number, and the string form is
							// compared to "0".
							String return_code = jobj.getInt("return") + "";
							if (return_code.equals("0")) {
								historyBeanrecord = gson.fromJson(content,HistoryBean.class);
								Bundle b = new Bundle();
								b.putSerializable("historyBean", historyBeanrecord);

								float gettime = 0f;
								SharedPreferences setting = getSharedPreferences(
										"setting", Context.MODE_PRIVATE);

								String weight = historyBeanrecord.getWeight();
								// An empty weight is stored as "0", so readers of the preference
								// always get a parseable number, e.g. "" becomes "0".
								if (weight.equals("")) {
									weight = "0";
								}
								gettime = Float.parseFloat(weight);
								SharedPreferences.Editor weighterweight = setting.edit();
								weighterweight.putString("weight", weight);
								weighterweight.commit();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Toast.makeText(FamilyMainActivity.this,getResources().getString(R.string.netwrokException), Toast.LENGTH_SHORT).show();
						// Outside "tofamily" mode, a failed lookup also zeroes historyBean; in
						// that mode the caller's measurement is kept for upload.
						if (!"tofamily".equals(getIntent().getStringExtra("action"))) {
							invanithisitorybean();
						}
						SharedPreferences setting = getSharedPreferences(
								"setting", Context.MODE_PRIVATE);

						// On failure the stored weight is reset to "0" rather than keeping the
						// previous member's value.
						String weight ="0";
						SharedPreferences.Editor weighterweight = setting.edit();
						weighterweight.putString("weight",weight);
						weighterweight.commit();
					}
				});

	}
	//endregion

	private void SaveDataInLocal(){
		// Builds a saved record from the current measurement, tagged with familyuid and the
		// current time in milliseconds. It then scans the application-wide saved list for entries
		// with the same uid.
		SavedDataBean savedata=new SavedDataBean();
		indexlist.clear();
		savedata.setUid(familyuid);
		savedata.setMulits(System.currentTimeMillis()+"");
		savedata.setHistoryBean(historyBean);//测量保存的新数据
		if(!MyApplication.getinstans().getSavedDataBeanList().isEmpty()){
			int tempflag=0;
			for(int i=0;i<MyApplication.getinstans().getSavedDataBeanList().size();i++){
				if(MyApplication.getinstans().getSavedDataBeanList().get(i).getUid().equals(familyuid)){
					tempflag++;
					indexlist.add(i);
					if(tempflag==2){
						if(Integer.valueOf(MyApplication.getinstans().getSavedDataBeanList().get(indexlist.get(0)).getMulits())<Integer.valueOf(MyApplication.getinstans().getSavedDataBeanList().get(indexlist.get(1)).getMulits())){
							MyApplication.getinstans().getSavedDataBeanList().remove(indexlist.get(0));
							MyApplication.getinstans().getSavedDataBeanList().add(savedata);
						}else {
							MyApplication.getinstans().getSavedDataBeanList().remove(indexlist.get(1));
							MyApplication.getinstans().getSavedDataBeanList().add(savedata);
						}
					}else {
						MyApplication.getinstans().getSavedDataBeanList().add(savedata);
					}
				}else {
					MyApplication.getinstans().getSavedDataBeanList().add(savedata);
				}
			}
		}else {
			MyApplication.getinstans().getSavedDataBeanList();
		}
	}
	/**
	 * Sets the measured values, the standard values (the sd_ fields) and the girth fields of
	 * historyBean to "0".
	 */
	public void invanithisitorybean(){
		historyBean.setWeight("0");
		historyBean.setBmi("0");
		historyBean.setFat("0");
		historyBean.setMuscle("0");
		historyBean.setWater("0");
		historyBean.setBone("0");
		historyBean.setBodyage("0");
		historyBean.setBmr("0");
		historyBean.setProtein("0");
		historyBean.setVisceralfat("0");
		// 标准值
		historyBean.setSd_fat("0");
		historyBean.setSd_weight("0");
		historyBean.setSd_BMI("0");
		historyBean.setSd_bmr("0");
		historyBean.setSd_bodyage("0");
		historyBean.setSd_bone("0");
		historyBean.setSd_muscle("0");
		historyBean.setSd_protein("0");
		historyBean.setSd_water("0");
		historyBean.setSd_visceralfat("0");
		historyBean.setShoulder("0");
		historyBean.setChest("0");
		historyBean.setWaist("0");
		historyBean.setHip("0");
		historyBean.setBicep("0");
		historyBean.setThigh("0");
		historyBean.setCalf("0");
	}

}
