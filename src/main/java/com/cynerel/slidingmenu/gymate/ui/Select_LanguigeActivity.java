/*
 * Shows the language names from the languages array in a list, with a check image on the row whose
 * position equals MyApplication.pos. Tapping a row records that position and copies "parentuid"
 * into "userid3" in the "setting" preferences. It then switches the app resources' locale, writes
 * a marker of the choice to the private file locale.txt, and restarts MainActivity in a cleared
 * task so screens are rebuilt in the new language. Positions 0–4 map to simplified Chinese,
 * traditional Chinese, English, Korean and German; later positions use the device default and
 * write nothing to the file.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.MainActivity;
import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

import java.io.FileOutputStream;
import java.util.Locale;

public class Select_LanguigeActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {
	private ListView lv_languige;
	private ImageButton iv_back;
	languigeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_select__languige);
		String[] data = this.getResources().getStringArray(R.array.languages);
		iv_back = (ImageButton) this.findViewById(R.id.languige_btn);
		iv_back.setOnClickListener(this);
		lv_languige = (ListView) this.findViewById(R.id.lv_languige);
		adapter = new languigeAdapter(data, this);
		lv_languige.setAdapter(adapter);
		lv_languige.setOnItemSelectedListener(this);
		lv_languige.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MyApplication.pos = position;
				lv_languige.setAdapter(adapter);
			}
		});

		lv_languige.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MyApplication.pos = position;
				view.setSelected(true);
				SharedPreferences sp = getSharedPreferences("setting",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// Falls back to "0" when no parentuid is stored; "userid3" is the uid other
				// screens send to the server.
				String zhigong = sp.getString("parentuid", "0");
				editor.putString("userid3", zhigong);
				editor.commit();
				try {
					// Mode 0 is MODE_PRIVATE, which truncates the file, so a position past 4
					// leaves it empty.
					FileOutputStream localFileOutputStream = getBaseContext()
							.openFileOutput("locale.txt", 0);

					Resources localResources = getBaseContext().getResources();
					DisplayMetrics localDisplayMetrics = localResources
							.getDisplayMetrics();
					Configuration localConfiguration = localResources
							.getConfiguration();

					if (position == 0) {
						// Position 2, for example, sets Locale.ENGLISH and writes the text
						// "Locale.ENGLISH".
						localConfiguration.locale = Locale.SIMPLIFIED_CHINESE;
						localFileOutputStream
								.write("Locale.SIMPLIFIED_CHINESE".getBytes());
						localFileOutputStream.close();
					}
					else if (position == 1) {
						localConfiguration.locale = Locale.TRADITIONAL_CHINESE;
						localFileOutputStream
								.write("Locale.TRADITIONAL_CHINESE".getBytes());
						localFileOutputStream.close();
					}
					else if (position == 2) {
						localConfiguration.locale = Locale.ENGLISH;
						localFileOutputStream.write("Locale.ENGLISH".getBytes());
						localFileOutputStream.close();
					}
					else if (position == 3) {
						localConfiguration.locale = Locale.KOREA;
						localFileOutputStream.write("Locale.KOREA".getBytes());
						localFileOutputStream.close();
					}
					else if (position == 4) {
						localConfiguration.locale = Locale.GERMAN;
						localFileOutputStream.write("Locale.GERMAN".getBytes());
						localFileOutputStream.close();
					}
					else {
						localConfiguration.locale = Locale.getDefault();
					}
					
					// Changes the base context's resources in place; text loaded afterwards uses
					// the new locale.
					localResources.updateConfiguration(localConfiguration,
							localDisplayMetrics);
					localFileOutputStream.close();
				} catch (Exception localException) {
				}
				// NEW_TASK with CLEAR_TASK drops every existing activity, so all screens are
				// recreated under the new configuration.
				Intent intent = new Intent(Select_LanguigeActivity.this,
						MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("action", "a");
				MyApplication.getinstans().setIndex(1);
				startActivity(intent);

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.languige_btn:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Inflates a fresh row on each call without reusing convertView, so each row's check state is
	 * read from MyApplication.pos at bind time.
	 */
	class languigeAdapter extends BaseAdapter {
		private String[] data;
		private Context context;

		public languigeAdapter(String[] data, Context context) {
			this.data = data;
			this.context = context;
		}

		@Override
		public int getCount() {
			return data.length;
		}

		@Override
		public Object getItem(int position) {
			return data[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_languige_select, null);
			TextView tv_language = (TextView) view
					.findViewById(R.id.tv_langguige);
			ImageView iv_selected = (ImageView) view
					.findViewById(R.id.iv_selected);
			tv_language.setText(data[position]);

			// Only the row matching MyApplication.pos has its check image set visible here.
			if (MyApplication.pos == position) {
				iv_selected.setVisibility(View.VISIBLE);
			}

			return view;
		}

	}

	/**
	 * Required by OnItemSelectedListener; both selection callbacks do nothing.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View selectedItemView,
			int position, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
