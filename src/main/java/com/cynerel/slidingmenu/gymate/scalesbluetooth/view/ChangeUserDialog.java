/*
 * Dialog for editing the age, height and sex of a UserInfos object held by reference, then handing
 * it to an OnBodyFatDataListener. initViews, run from onCreate, fills the fields from the object
 * and wires the controls, so onClick depends on onCreate having run. A sex change is written into
 * the object as soon as a radio button is checked. Age and height are written only when the
 * confirm button parses both fields.
 */
package com.cynerel.slidingmenu.gymate.scalesbluetooth.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.UserInfos;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.impl.OnBodyFatDataListener;

/**
 * 更改用户信息对话框
 */
public class ChangeUserDialog extends Dialog implements
		android.view.View.OnClickListener {

	private EditText et_user_age;
	private EditText et_user_height;
	private RadioGroup radio_group_user;
	private RadioButton radio_male;
	private RadioButton radio_female;
	private Button btn_query_user;
	private UserInfos user;
	private OnBodyFatDataListener listener;

	public ChangeUserDialog(Context context, int theme, UserInfos user,
			OnBodyFatDataListener listener) {
		super(context, theme);
		this.user = user;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chang_user_dialog);
		initViews();
	}

	private void initViews() {
		et_user_age = (EditText) findViewById(R.id.et_user_age);
		et_user_height = (EditText) findViewById(R.id.et_user_height);
		// Age and height are cut to whole numbers for display, so a height of 170.6 shows as
		// "170".
		et_user_age.setText(Integer.toString((int) user.getAge()));
		et_user_height.setText(Integer.toString((int) user.getHeight()));
		radio_male = (RadioButton) findViewById(R.id.radio_male);
		radio_female = (RadioButton) findViewById(R.id.radio_female);
		// Sex 1 checks male and 2 checks female; any other value leaves both buttons unchecked.
		// The listener is attached afterwards, so this prefill calls no setter.
		if (user.getSex() == 1) {
			radio_male.setChecked(true);
		} else if (user.getSex() == 2) {
			radio_female.setChecked(true);
		}
		radio_group_user = (RadioGroup) findViewById(R.id.radio_group_user);
		radio_group_user
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The new sex goes straight into the shared user object, before and
						// regardless of the confirm button.
						switch (checkedId) {
						case R.id.radio_male:
							user.setSex(1);
							break;
						case R.id.radio_female:
							user.setSex(2);
							break;
						}
					}
				});
		btn_query_user = (Button) findViewById(R.id.btn_query_user);
		btn_query_user.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_query_user:
			Float age;
			Float height;
			// If either field is empty or not a number, Float.valueOf throws and the break leaves
			// the dialog open, with age and height unchanged.
			try {
				age = Float.valueOf(et_user_age.getText().toString());
				height = Float.valueOf(et_user_height.getText().toString());
			} catch (NumberFormatException e) {
				break;
			}
			user.setAge(age);
			user.setHeight(height);
			// The listener receives the same object the dialog was given, now edited.
			listener.setUserInfos(user);
			dismiss();
			break;
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
