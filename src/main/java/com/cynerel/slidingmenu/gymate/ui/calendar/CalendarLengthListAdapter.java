/*
 * Lists CalendarLengthBean circumference records as RecyclerView rows whose header toggles a
 * detail panel. The length unit preference is read once at construction. A value of 0 shows the
 * stored values with a cm suffix, and any other value converts each one to inches. Tapping a row's
 * delete icon passes that record to the hosting Context through CalendarAdapterCallBack.
 */
package com.cynerel.slidingmenu.gymate.ui.calendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.utils.CommonUtils;

import java.util.List;

public class CalendarLengthListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CalendarLengthBean> mDatas;
    /**
     * Must implement CalendarAdapterCallBack, since the delete click casts it to that type.
     */
    Context con;
    /**
     * Read from the select_rule_unit preferences when the adapter is created. Only 0 means
     * centimetres, and every other value selects inches.
     */
    private int select_unit_rule;

    public CalendarLengthListAdapter(List<CalendarLengthBean> mDatas, Context con) {
        this.mDatas = mDatas;
        this.con = con;
        SharedPreferences preferences_rule = con.getSharedPreferences("select_rule_unit",Context.MODE_PRIVATE);
        select_unit_rule = preferences_rule.getInt("select_unit_rule",0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.list_item_calendar_length, null);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mDatas != null && mDatas.size() > 0) {
            final CalendarLengthBean dayBean = mDatas.get(position);
            final MyViewHolder myHolder = (MyViewHolder) holder;
            // Reset the panel to collapsed on each bind so a recycled holder does not keep another
            // row's expanded state.
            myHolder.llTwo.setVisibility(View.GONE);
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

            // Unlike the index list, the full updatetime string is shown here without trimming.
            myHolder.tvDate.setText(dayBean.getUpdatetime());

            // Centimetre mode appends the stored strings unchanged and never parses them, so
            // non-numeric values are shown as they are.
            if(select_unit_rule == 0){
                myHolder.tvShoudle.setText(dayBean.getShoulder() + "cm");
                myHolder.tvHip.setText(dayBean.getHip() + "cm");
                myHolder.tvBice.setText(dayBean.getBicep() + "cm");
                myHolder.tvThigh.setText(dayBean.getThigh() + "cm");
                myHolder.tvChest.setText(dayBean.getChest()+ "cm");
                myHolder.tvCalf.setText(dayBean.getCalf() + "cm");
                myHolder.tvWaist.setText(dayBean.getWaist() + "cm");
            }else{
                // Inch mode parses each stored value, so an empty or non-numeric string throws
                // NumberFormatException. For example a shoulder of "100" becomes 100 × 0.3937 =
                // 39.37 before CommonUtils.handleFloat and the inch suffix.
                myHolder.tvShoudle.setText(CommonUtils.handleFloat(Float.valueOf(dayBean.getShoulder()) * 0.3937f) + "英寸");
                myHolder.tvHip.setText(CommonUtils.handleFloat(Float.valueOf(dayBean.getHip()) * 0.3937f) + "英寸");
                myHolder.tvBice.setText(CommonUtils.handleFloat(Float.valueOf(dayBean.getBicep()) * 0.3937f) + "英寸");
                myHolder.tvThigh.setText(CommonUtils.handleFloat(Float.valueOf(dayBean.getThigh()) * 0.3937f) + "英寸");
                myHolder.tvChest.setText(CommonUtils.handleFloat(Float.valueOf(dayBean.getChest()) * 0.3937f)+ "英寸");
                myHolder.tvCalf.setText(CommonUtils.handleFloat(Float.valueOf(dayBean.getCalf()) * 0.3937f) + "英寸");
                myHolder.tvWaist.setText(CommonUtils.handleFloat(Float.valueOf(dayBean.getWaist()) * 0.3937f) + "英寸");
            }

            // What happens to the deleted bean is up to the host. This adapter never changes
            // mDatas itself.
            myHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CalendarAdapterCallBack)con).onDeleteLengthData(dayBean);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * Holds the row's views, looked up once when the layout is inflated.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llOne;
        private TextView tvDate;
        private ImageView ivDelete;
        private FrameLayout llTwo;
        private TextView tvShoudle;
        private TextView tvHip;
        private TextView tvBice;
        private TextView tvThigh;
        private TextView tvChest;
        private TextView tvCalf;
        private TextView tvWaist;

        public MyViewHolder(View view) {
            super(view);
            llOne = (LinearLayout) view.findViewById(R.id.ll_one);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
            llTwo = (FrameLayout) view.findViewById(R.id.ll_two);
            tvShoudle = (TextView) view.findViewById(R.id.tv_shoudle);
            tvHip = (TextView) view.findViewById(R.id.tv_hip);
            tvBice = (TextView) view.findViewById(R.id.tv_bice);
            tvThigh = (TextView) view.findViewById(R.id.tv_thigh);
            tvChest = (TextView) view.findViewById(R.id.tv_chest);
            tvCalf = (TextView) view.findViewById(R.id.tv_calf);
            tvWaist = (TextView) view.findViewById(R.id.tv_waist);
        }
    }

}
