/*
 * Builds a drop-down popup with side-by-side year and month lists for picking a year and month.
 * The constructor fills both lists through initData, wires the tap handlers, pre-selects the
 * current year and takes the Context as the callback target. A year tap only records currentYear.
 * A month tap records currentMonth and sends the pair to the listener, so the listener gets the
 * last tapped year, or the current calendar year if none was tapped.
 */
package com.cynerel.slidingmenu.gymate.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePopupWindowUtil {
	
	private ListView lv_year;
	private ListView lv_month;
	
	/**
	 * Offsets passed to showAsDropDown; both stay 0 unless setOff is called before show.
	 */
	private int xOff = 0;
	private int yOff = 0;
	
	private PopupWindow window;
	
	private List<DateBean> mYearDatas = new ArrayList<DateBean>();
	private List<DateBean> mMonthDatas = new ArrayList<DateBean>();
	
	private MyAdapter yearAdapter;
	private MyAdapter monthAdapter;
	
	/**
	 * These hold the bare numbers from DateBean names, such as "2016" and "3", without the 年/月
	 * suffix that the rows display; currentMonth stays null until a month row is tapped.
	 */
	private String currentYear;
	private String currentMonth;
	private onDateSelectListener onDateSelectListener;
	
	
	public DatePopupWindowUtil(Context context) {
		window = new PopupWindow(context);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		// A non-null background lets the focusable popup close on an outside touch or the back
		// key.
		window.setBackgroundDrawable(new BitmapDrawable());
		View rootView = LayoutInflater.from(context).inflate(R.layout.lv_pw_date, null);
		lv_year = (ListView)rootView.findViewById(R.id.lv_pop_year);
		lv_month = (ListView)rootView.findViewById(R.id.lv_pop_month);
		initData();
		yearAdapter = new MyAdapter(context, mYearDatas);
		lv_year.setAdapter(yearAdapter);
		monthAdapter = new MyAdapter(context, mMonthDatas);
		lv_month.setAdapter(monthAdapter);
		//设置点击事件
		lv_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clearing every flag first keeps at most one row highlighted.
				for (DateBean dateBean : mYearDatas) {
					dateBean.setSelected(false);
				}
				mYearDatas.get(position).setSelected(true);
				currentYear = mYearDatas.get(position).getName();
				yearAdapter.notifyDataSetChanged();
			}
		});
		lv_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				for (DateBean dateBean : mMonthDatas) {
					dateBean.setSelected(false);
				}
				mMonthDatas.get(position).setSelected(true);
				currentMonth = mMonthDatas.get(position).getName();
				monthAdapter.notifyDataSetChanged();
				onDateSelectListener.onSelect(currentYear, currentMonth);
			}
		});
		//初始化数据
		for (int i = 0; i < mYearDatas.size(); i++) {
			// initData set currentYear to this year, and the year list ends at this year, so the
			// match is the last row. For example, in 2017 the rows are 2015, 2016 and 2017, and
			// index 2 is scrolled to and highlighted. If the clock reads a year before 2015, the
			// list is empty and nothing is selected.
			if(!TextUtils.isEmpty(currentYear) && currentYear.equals(mYearDatas.get(i).getName())){
				lv_year.setSelection(i);
				mYearDatas.get(i).setSelected(true);
				yearAdapter.notifyDataSetChanged();
				break;
			}
		}
		// The Context must implement onDateSelectListener, or this cast throws ClassCastException.
		onDateSelectListener = (onDateSelectListener)context;
		window.setContentView(rootView);
	}
	
	/**
	 * 添加数据
	 */
	private void initData() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		currentYear = String.valueOf(year);
		// Years run from 2015 through the current year inclusive. Type 0 marks a year and type 1 a
		// month, which getView uses to pick the suffix.
		for (int i = 2015; i <= year; i++) {
			DateBean dateYear = new DateBean();
			dateYear.setName(String.valueOf(i));
			dateYear.setType(0);
			mYearDatas.add(dateYear);
		}
		for (int j = 1; j <= 12; j++) {
			DateBean dateMonth = new DateBean();
			dateMonth.setName(String.valueOf(j));
			dateMonth.setType(1);
			mMonthDatas.add(dateMonth);
		}
	}
	
	public void dismiss() {
		window.dismiss();
	}
	
	public void setOff(int xOff, int yOff) {
		this.xOff = xOff;
		this.yOff = yOff;
	}
	
	public void show(View anchor, int count) {
		// The popup is count anchor-widths wide; for example, a 180px anchor with count 2 gives
		// 360px.
		window.setWidth(anchor.getWidth() * count);
		window.showAsDropDown(anchor, xOff, yOff);
		window.update();
	}
	
	public interface onDateSelectListener {
		public void onSelect(String year, String month);
	}
	
	class DateBean {
		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}

		boolean isSelected;
		String name;
		int type;
		
		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
	}
	
	class MyAdapter extends BaseAdapter {
		private List<DateBean> mDatas;
		private Context context;
		public MyAdapter(Context context, List<DateBean> datas) {
			this.context = context;
			// A null list becomes an empty one, so getCount returns 0 instead of throwing.
			if(datas == null) datas = new ArrayList<DateBean>();
			mDatas = datas;
		}
		
		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public DateBean getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder;
			// A fresh row view is inflated only when none is passed in for reuse, and its TextView
			// is cached in the tag.
			if(v == null) {
				v = LayoutInflater.from(context).inflate(R.layout.lv_item_pw_item, null);
				holder = new ViewHolder();
				holder.tv_data = (TextView) v.findViewById(R.id.tv_data);
				v.setTag(holder);
			}else {
				holder = (ViewHolder) v.getTag();
			}
			if(getItem(position).getType() == 0) {
				holder.tv_data.setText(getItem(position).getName() + "年");
			} else {
				holder.tv_data.setText(getItem(position).getName() + "月");
			}
			// Both branches set the background, so a reused row never keeps an old highlight.
			if(getItem(position).isSelected) {
				holder.tv_data.setBackgroundColor(context.getResources().getColor(R.color.color_date_list_pressed));
			}else {
				holder.tv_data.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
			}
			return v;
		}
		class ViewHolder {
			TextView tv_data;
		}
	}
	
	
}
