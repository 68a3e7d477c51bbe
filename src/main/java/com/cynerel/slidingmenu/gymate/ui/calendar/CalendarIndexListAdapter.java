/*
 * Shows a list of CalendarIndexBean body measurement records as RecyclerView rows, each with a
 * header that expands or collapses a detail panel when tapped. The weight unit preference is read
 * once in the constructor, and every bind converts the weight and bone values into that unit
 * before display. Depending on selectMode, each row offers either a delete icon, which hands the
 * record to the hosting Context through CalendarAdapterCallBack, or a select label, which returns
 * the record to whoever started CalendarActivity for a result and then finishes it.
 */
package com.cynerel.slidingmenu.gymate.ui.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.utils.CommonUtils;

import java.util.List;

public class CalendarIndexListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CalendarIndexBean> mDatas;
    /**
     * Unit choice read from the select_weight_unit preferences when the adapter is built, so later
     * changes to that preference are not seen until a new adapter is made; 0 and any unknown value
     * both fall back to kg.
     */
    private int select_unit_index;
    /**
     * Must be a CalendarActivity that also implements CalendarAdapterCallBack, because the click
     * handlers cast it to both types and a click would otherwise throw ClassCastException.
     */
    Context con;
    //0表示删除界面，1表示选取界面
    private int selectMode = 0;

    public CalendarIndexListAdapter(List<CalendarIndexBean> mDatas, int selectMode, Context con) {
        this.mDatas = mDatas;
        this.con = con;
        this.selectMode = selectMode;
        SharedPreferences preferences_unit = con.getSharedPreferences("select_weight_unit",Context.MODE_PRIVATE);
        select_unit_index = preferences_unit.getInt("select_unit_index",0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.list_item_calendar_index, null);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards against a null or empty list, although getItemCount already returns 0 in both
        // cases, so no bind is requested then.
        if (mDatas != null && mDatas.size() > 0) {
            final CalendarIndexBean dayBean = mDatas.get(position);
            final MyViewHolder myHolder = (MyViewHolder) holder;
            // Collapse the detail panel on every bind so a recycled holder does not keep an
            // expanded state from another row.
            myHolder.llTwo.setVisibility(View.GONE);
            // Each bind replaces the header listener, so the toggle always acts on this holder's
            // own panel.
            myHolder.llOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myHolder.llTwo.getVisibility() == View.VISIBLE) {
                        myHolder.llTwo.setVisibility(View.GONE);
                    } else {
                        myHolder.llTwo.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Stored values are strings shown unconverted as kg, and a non-numeric string makes
            // Float.valueOf throw NumberFormatException. For example weight "70" with unit index 1
            // becomes 70 × 2.2046225 ≈ 154.32, index 2 gives ≈ 11.02 and index 3 gives 140.
            float weight = Float.valueOf(dayBean.getWeight());
            float bone = Float.valueOf(dayBean.getBone());
            String unit;
            if(select_unit_index == 0){
                unit = con.getResources().getString(R.string.kg);
            }else if(select_unit_index == 1){
                weight = (weight * 2.2046225f);
                bone = (bone * 2.2046225f);
                unit = con.getResources().getString(R.string.lb);
            }else if(select_unit_index == 2){
                weight = (weight * 0.157473f);
                bone = (bone * 0.157473f);
                unit = con.getResources().getString(R.string.st);
            }else if(select_unit_index == 3){
                weight = (weight * 2f);
                bone = (bone * 2f);
                unit = con.getResources().getString(R.string.jin);
            }else{
                unit = con.getResources().getString(R.string.kg);
            }

            // The converted value goes through CommonUtils.handleFloat, and the unit string is
            // appended with no space between them.
            myHolder.tvWeight.setText(CommonUtils.handleFloat(weight) + unit);
            myHolder.tvBone.setText( CommonUtils.handleFloat(bone) + unit);
            // Drops the first five characters of updatetime, so the string must be at least five
            // characters long or substring throws.
            myHolder.tvDate.setText(dayBean.getUpdatetime().substring(5));
            // Only weight and bone are converted. The other metrics are shown as stored, with a
            // percent or age suffix where they have one.
            myHolder.tvWater.setText(dayBean.getWater() + "%");
            myHolder.tvBmi.setText(dayBean.getBmi());
            myHolder.tvBmr.setText(dayBean.getBmr());

            myHolder.tvFat.setText(dayBean.getFat() + "%");
            myHolder.tvBodyage.setText(dayBean.getBodyage() + "岁");
            myHolder.tvMuscle.setText(dayBean.getMuscle()+ "%");
            myHolder.tvProtein.setText(dayBean.getProtein() + "%");
            myHolder.tvVisceralfat.setText(dayBean.getVisceralfat());
            // The underfat row is hidden first and shown only when the value is non-empty and
            // parses to nonzero, which also resets its visibility for recycled holders.
            myHolder.llUnderfat.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(dayBean.getUnderfat())
                    && Float.valueOf(dayBean.getUnderfat()) != 0){
                myHolder.llUnderfat.setVisibility(View.VISIBLE);
                myHolder.tvUnderfat.setText(dayBean.getUnderfat() + "%");
            }

            // Delete hands this row's bean to the host through CalendarAdapterCallBack. This
            // adapter does not remove it from mDatas itself.
            myHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CalendarAdapterCallBack)con).onDeleteIndexData(dayBean);
                }
            });

            // Select returns the bean as a Serializable extra under key "data" with RESULT_OK and
            // closes the activity, so the activity that launched CalendarActivity for a result
            // receives the chosen record.
            myHolder.tvSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", dayBean);//序列化,要注意转化(Serializable)
                    intent.putExtras(bundle);
                    ((CalendarActivity)con).setResult(Activity.RESULT_OK, intent);
                    ((CalendarActivity)con).finish();
                }
            });

            // Mode 1 shows only the select label, and mode 0 or any other value shows only the
            // delete icon. Both listeners are always set, but a GONE view cannot be tapped.
            if (selectMode == 1) {
                myHolder.tvSelect.setVisibility(View.VISIBLE);
                myHolder.ivDelete.setVisibility(View.GONE);
            } else {
                myHolder.tvSelect.setVisibility(View.GONE);
                myHolder.ivDelete.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * Caches the row's views once per inflated layout so that binding does not repeat the
     * findViewById lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDate;
        private LinearLayout llOne;
        private FrameLayout llTwo;
        private ImageView ivDelete;
        private TextView tvWeight;
        private TextView tvWater;
        private TextView tvBodyage;
        private TextView tvBone;
        private TextView tvBmi;
        private TextView tvBmr;
        private TextView tvProtein;
        private TextView tvVisceralfat;
        private TextView tvFat;
        private TextView tvMuscle;
        private LinearLayout llUnderfat;
        private TextView tvUnderfat;
        private TextView tvSelect;

        public MyViewHolder(View view) {
            super(view);
            llOne = (LinearLayout) view.findViewById(R.id.ll_one);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            llOne = (LinearLayout) view.findViewById(R.id.ll_one);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
            llTwo = (FrameLayout) view.findViewById(R.id.ll_two);
            tvWeight = (TextView) view.findViewById(R.id.tv_weight);
            tvBmi = (TextView) view.findViewById(R.id.tv_bmi);
            tvFat = (TextView) view.findViewById(R.id.tv_fat);
            tvMuscle = (TextView) view.findViewById(R.id.tv_muscle);
            tvWater = (TextView) view.findViewById(R.id.tv_water);
            tvBone = (TextView) view.findViewById(R.id.tv_bone);
            tvBmr = (TextView) view.findViewById(R.id.tv_bmr);
            tvBodyage = (TextView) view.findViewById(R.id.tv_bodyage);
            tvProtein = (TextView) view.findViewById(R.id.tv_protein);
            tvVisceralfat = (TextView) view.findViewById(R.id.tv_visceralfat);
            llUnderfat = (LinearLayout) view.findViewById(R.id.ll_underfat);
            tvUnderfat = (TextView) view.findViewById(R.id.tv_underfat);
            tvSelect = (TextView) view.findViewById(R.id.tv_select);
        }
    }

}
