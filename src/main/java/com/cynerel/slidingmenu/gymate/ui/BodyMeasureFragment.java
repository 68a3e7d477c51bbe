/*
 * Inflates the body-measure layout, keeps it in rootView and returns it as the fragment's view,
 * then calls initView once the host activity has been created.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynerel.slidingmenu.gymate.R;

public class BodyMeasureFragment extends Fragment {
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to container
		// itself.
		rootView = inflater.inflate(R.layout.fragment_body_measure, container,
				false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initView();
	}

	/**
	 * 初始化体测 页面的展示页面
	 */
	private void initView() {

	}

}
