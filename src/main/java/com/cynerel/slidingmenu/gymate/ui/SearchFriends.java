/*
 * Lets the user look up another account by the number typed in the search box and then send that
 * account a friend request. A tap on the search label hides the keyboard and rejects an empty
 * entry or the user's own stored mobile. Otherwise it posts the number with the user's uid, and
 * dealData parses the reply; on success it shows the found user's photo and nickname and keeps
 * frienduid. Tapping the add button posts that frienduid, so it depends on a search having
 * succeeded first. Both requests read the uid from the "setting" preferences under "userid3",
 * defaulting to "0".
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class SearchFriends extends Activity implements View.OnClickListener {
	private ImageView ivback;
	private TextView friend_serch;
	private EditText searchfriendsed;
	private LinearLayout searchfriends_ll;
	private ImageView searchfriendsphoto_iv;
	private TextView searchfriendsnickname_tv;
	private Button addnewfriends_btn;
	/**
	 * Set only by a successful search reply in dealData; null until a search has succeeded.
	 */
	private String frienduid;
	/**
	 * The user's own mobile number, used to refuse a search for themselves; "0" when none is
	 * saved.
	 */
	private String userphone;
	/**
	 * Original label of the add button, kept so dealData can restore it after an earlier request
	 * changed the text.
	 */
	private CharSequence addnewfriendsText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_friends);
		SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
		userphone = sp.getString("mobile", "0");
		initview();
	}

	private void initview() {
		ivback = (ImageView) findViewById(R.id.searchfriendsBack_iv);
		ivback.setOnClickListener(this);
		friend_serch = (TextView) findViewById(R.id.friend_serch);
		friend_serch.setOnClickListener(this);
		searchfriendsed = (EditText) findViewById(R.id.searchfriends_et);
		searchfriends_ll = (LinearLayout) findViewById(R.id.searchfriends_ll);
		searchfriendsphoto_iv = (ImageView) findViewById(R.id.searchfriendsphoto_iv);
		searchfriendsnickname_tv = (TextView) findViewById(R.id.searchfriendsnickname_tv);
		addnewfriends_btn = (Button) findViewById(R.id.addnewfriends_btn);
		addnewfriends_btn.setOnClickListener(this);
		// Captured before any request can replace the button text.
		addnewfriendsText = addnewfriends_btn.getText();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchfriendsBack_iv:
			finish();
			break;
		case R.id.friend_serch:
			InputMethodManager imm = (InputMethodManager) searchfriendsed
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden before validation so a toast or result is not covered by it.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(
						searchfriendsed.getApplicationWindowToken(), 0);
			}
			// The comparison uses the raw text with no trimming, so a single space is not treated
			// as empty and " 123" does not match a stored "123".
			if (searchfriendsed.getText().toString().equals("")) {
				Toast.makeText(
						this,
						getResources()
								.getString(R.string.friendaccountnull),
						Toast.LENGTH_SHORT).show();
			} else if (searchfriendsed.getText().toString()
					.equals(userphone)) {
				Toast.makeText(
						this,
						getResources().getString(R.string.cannotaddyourself),
						Toast.LENGTH_SHORT).show();
			} else {
				searchfriends();
			}
			break;
		case R.id.addnewfriends_btn:
			asynchttpApplyFriends();
			break;
		}
	}

	/**
	 * Posts frienduid and the uid. A reply "return" of "0" shows a toast, relabels the button and
	 * disables it; "1" only relabels it with the already-applied text and leaves it clickable.
	 * Other codes, bad JSON and network failures change nothing on screen.
	 */
	private void asynchttpApplyFriends() {
		RequestParams params1 = new RequestParams();
		params1.put("friendid", frienduid);
		SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
		String userid =sp.getString("userid3", "0");
		params1.put("uid", userid);
		AsyncHttpClient client1 = new AsyncHttpClient();

		client1.post(MyApplication.url("http://203.0.113.10/api/gmfriendapply.php"), params1,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						Log.i("applyfriends", arg0);

						try {
							JSONObject json = new JSONObject(arg0);
							if (json.getString("return").equals("0")) {
								Toast.makeText(
										SearchFriends.this,
										getResources().getString(
												R.string.applaysuccess),
										Toast.LENGTH_SHORT).show();
								addnewfriends_btn.setText(getResources()
										.getString(R.string.applaysuccess));
								// Stays unclickable until the next successful search, where
								// dealData re-enables it.
								addnewfriends_btn.setClickable(false);
							} else if (json.getString("return").equals("1")) {
								addnewfriends_btn.setText(getResources()
										.getString(R.string.applyed));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable arg0) {
						super.onFailure(arg0);
					}

				});

	}

	/**
	 * Posts the typed number and the user's uid; the raw reply body is logged and handed to
	 * dealData.
	 */
	private void searchfriends() {
		RequestParams params = new RequestParams();
		params.put("mobile", searchfriendsed.getText().toString());
		SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
		String userid =sp.getString("userid3", "0");
		params.put("uid", userid);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(MyApplication.url("http://203.0.113.10/api/gmfriendsearch.php"), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						Log.i("SearchFriends", arg0);
						dealData(arg0);
					}

					@Override
					public void onFailure(Throwable arg0) {
						super.onFailure(arg0);
					}

				});

	}

	/**
	 * Reply codes under "return": "0" shows the found user, "1" toasts not found, "3" toasts
	 * already added; any other code does nothing. Malformed JSON or a missing key only prints a
	 * stack trace and leaves the views as they were.
	 */
	private void dealData(String arg0) {
		try {
			JSONObject json = new JSONObject(arg0);
			String flag = json.getString("return");
			if (flag.equals("0")) {
				searchfriends_ll.setVisibility(View.VISIBLE);
				addnewfriends_btn.setVisibility(View.VISIBLE);
				// Reset needed because an earlier apply may have disabled the button or changed
				// its label.
				addnewfriends_btn.setClickable(true);
				addnewfriends_btn.setText(addnewfriendsText);
				SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
				String name = sp.getString("username","0");
				// When the typed text equals the stored "username", the result is shown without an
				// add button.
				if(name.equals(searchfriendsed.getText().toString())){
					addnewfriends_btn.setVisibility(View.GONE);
				}
				
				String gender = json.getString("gender");
				
				String photo = json.getString("photo");
				String nickname = json.getString("nickname");
				// Kept for asynchttpApplyFriends to send as "friendid".
				frienduid = json.getString("frienduid");
				Log.i("SearchFriends", photo);
				Log.i("SearchFriends", frienduid);
				Log.i("SearchFriends", gender);
				// The photo value is appended to the base path, e.g. "a.jpg" becomes base +
				// "a.jpg".
				ShowImage.ShowImage(searchfriendsphoto_iv,
						MyApplication.url("http://203.0.113.10/api/userphoto/") + photo);
				Log.i("SearchFriends", MyApplication.url("http://203.0.113.10/api/userphoto/") + photo);
				searchfriendsnickname_tv.setText(nickname);
				
			} else if (flag.equals("1")) {
				Toast.makeText(this,
						getResources().getString(R.string.cantfindf),
						Toast.LENGTH_SHORT).show();
			} else if (flag.equals("3")) {
				Toast.makeText(this, getResources().getString(R.string.added),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
