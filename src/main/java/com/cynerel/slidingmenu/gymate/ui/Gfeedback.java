/*
 * Feedback form that checks its four fields locally and then posts them, along with the saved user
 * id, to the server. Clicking submit runs validVaule on the email and phone text, then tests the
 * fields in a fixed order and shows the toast for the first one that fails. The request is sent
 * only when every check passes. A reply whose "return" value is "0" clears the form. Any other
 * value, or a reply that is not JSON, shows an error toast.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cynerel.slidingmenu.gymate.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class Gfeedback extends Activity {

	private EditText Gfbtopic_et, Gfbsuggestion_et, Gfbemail_et, Gfbphone_et;
	private TextView errotinfo_tv;
	private ImageView ivfeedbackHistory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frag_gfeedback);
		// Opens the history screen on top of this one.
		findViewById(R.id.ivfeedbackHistory).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				Intent intent = new Intent(Gfeedback.this, HistoryAdvice.class);
				startActivity(intent);
			}
		});
		findViewById(R.id.feedbackBack_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				finish();
			}
		});
		Gfbtopic_et = (EditText) findViewById(R.id.Gfbtopic_et);
		Gfbsuggestion_et = (EditText) findViewById(R.id.Gfbsuggestion_et);
		Gfbemail_et = (EditText) findViewById(R.id.Gfbemail_et);
		Gfbphone_et = (EditText) findViewById(R.id.Gfbphone_et);
		errotinfo_tv = (TextView) findViewById(R.id.errotinfo_tv);
		findViewById(R.id.feedbackcommit_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both format checks are run up front, but their results are only used after all
				// four empty-field checks have passed.
				boolean emailmatch = validVaule(Gfbemail_et.getText().toString(), 1);
				boolean netmatch = validVaule(Gfbphone_et.getText().toString(), 2);

				// The order of checks is topic, suggestion, email, phone, email format, phone
				// format, and only the first failing check is reported.
				if (Gfbtopic_et.getText().toString().equals("")) {
					Toast.makeText(Gfeedback.this, getResources().getString(R.string.tittleisnull), Toast.LENGTH_LONG)
							.show();
				} else if (Gfbsuggestion_et.getText().toString().equals("")) {
					Toast.makeText(Gfeedback.this, getResources().getString(R.string.contentnull), Toast.LENGTH_LONG)
							.show();
				} else if (Gfbemail_et.getText().toString().equals("")) {
					Toast.makeText(Gfeedback.this, getResources().getString(R.string.emailnull), Toast.LENGTH_LONG)
							.show();
				} else if (Gfbphone_et.getText().toString().equals("")) {
					Toast.makeText(Gfeedback.this, getResources().getString(R.string.numbernull), Toast.LENGTH_LONG)
							.show();
				} else if (!emailmatch) {
					Toast.makeText(Gfeedback.this, getResources().getString(R.string.emailincorrect), Toast.LENGTH_LONG)
							.show();
				} else if (!netmatch) {
					Toast.makeText(Gfeedback.this, getResources().getString(R.string.mobileincorret), Toast.LENGTH_LONG)
							.show();
				} else {
					asynchttpPostFeedadvice();
				}
			}
		});

	}

	private void asynchttpPostFeedadvice() {
		SharedPreferences pref = getSharedPreferences("setting", Context.MODE_PRIVATE);
		// The user id falls back to "0" when none has been saved under "userid3".
		String uid = pref.getString("userid3", "0");
		AsyncHttpClient asynchttp = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("topic", Gfbtopic_et.getText().toString());
		params.put("suggestion", Gfbsuggestion_et.getText().toString());
		params.put("fbemail", Gfbemail_et.getText().toString());
		params.put("fbphone", Gfbphone_et.getText().toString());
		asynchttp.post(MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/gmfeedback.php"), params,
				new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.i("test fb", content);
				try {
					JSONObject object = new JSONObject(content);
					String msg = object.getString("return");
					// Only the exact string "0" counts as success, and the fields are cleared so
					// that the same feedback is not sent twice by accident.
					if (msg.equals("0")) {
						Toast.makeText(Gfeedback.this, getResources().getString(R.string.feebackok), Toast.LENGTH_SHORT)
								.show();
						Gfbtopic_et.setText("");
						Gfbsuggestion_et.setText("");
						Gfbemail_et.setText("");
						Gfbphone_et.setText("");
					} else {
						Toast.makeText(Gfeedback.this, getResources().getString(R.string.DoException), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A body that is not JSON, or that has no "return" key, gets the same toast as
					// a server-side error.
					Toast.makeText(Gfeedback.this, getResources().getString(R.string.DoException), Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}
		});
	}

	/**
	 * @param data
	 * @param type
	 *            1:Email; 2:phone number;
	 * @return
	 */
	public static boolean validVaule(String data, int type) {
		String pattern = "";
		// Type 1 selects the email pattern and type 2 the mobile pattern; any other type returns
		// false without running a match.
		switch (type) {
		case 1:// E-Mail
			pattern = "^[a-z0-9A-Z]([_`{|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			break;
		case 2:// mobile number
			// Eleven digits in total: a three-digit prefix of 13x, 14x, 15x with x not 4, 17x or
			// 18x, followed by exactly eight digits. For example, "13812345678" passes and
			// "15412345678" does not.
			pattern = "^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
			break;
		default:
			return false;
		}
		// matches() tests the whole string, so leading or trailing spaces cause the check to fail.
		return Pattern.compile(pattern).matcher(data).matches();

	}
}
