/*
 * Backs a list of index entries in which each row shows a name, a colored status badge and either
 * a text value or a horizontal bar scaled by the entry's percent. The constructor's type fixes the
 * mode for the whole adapter. Rows are reused through a ViewHolder kept in the view tag. Every
 * bind sets visibility, size and colors again, so a recycled row carries nothing over from the
 * entry it showed before.
 */
package com.cynerel.slidingmenu.gymate.ui.share;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.bean.ShareIndexBean;

import java.util.ArrayList;

public class ShareIndexAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ShareIndexBean> mDatas;
    private LayoutInflater layoutInflater;
    private int type;//1：显示进度条，其他：显示数值


    public ShareIndexAdapter(Context context, ArrayList<ShareIndexBean> mDatas, int type) {
        this.context = context;
        this.mDatas = mDatas;
        this.type=type;
        layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The entry is read by position. getCount keeps that position below the list size.
        ShareIndexBean item = mDatas.get(i);
        ShareIndexAdapter.ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ShareIndexAdapter.ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.list_item_share_report, null);
            viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tvValue = (TextView) view.findViewById(R.id.tv_value);
            viewHolder.tvStatus = (TextView) view.findViewById(R.id.tv_status);
            // The bar is held as a plain View because only its visibility, size and background are
            // ever changed.
            viewHolder.ivProgress = view.findViewById(R.id.iv_progress);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ShareIndexAdapter.ViewHolder) view.getTag();
        }

        viewHolder.tvName.setText(item.name);

        // Each branch sets both visibilities, so a row never relies on the default visibility in
        // its layout.
        if(type==1){
            //按百分比percent计算进度条宽度
            viewHolder.ivProgress.setVisibility(View.VISIBLE);
            viewHolder.tvValue.setVisibility(View.GONE);

            // Width is the maximum in pixels times percent, with the fraction dropped by the int
            // cast. A 300 px maximum and a percent of 0.456 give 136.8, which becomes 136. Nothing
            // limits it, so a percent of 1.2 gives 360 px.
            int maxWidth = context.getResources().getDimensionPixelSize(R.dimen.progress_width);    /*最大宽度*/
            int width = (int) (maxWidth * item.percent);

            // Fresh params replace whatever the recycled view held. Height 16 and the left margin
            // of 30 are raw pixels, not dp. RelativeLayout params and rules only take effect if
            // the bar's parent is a RelativeLayout. The rules put the bar to the right of the name
            // and center it vertically.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, 16);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.tv_name);
            params.setMargins(30, 0, 0, 0);
            viewHolder.ivProgress.setLayoutParams(params);



        }else {
            // In value mode the bar is set to GONE, so it takes no space and the text value sits
            // in its place.
            viewHolder.tvValue.setVisibility(View.VISIBLE);
            viewHolder.ivProgress.setVisibility(View.GONE);
            viewHolder.tvValue.setText(item.value);
        }


        // One status drives both the badge and the bar's background. In value mode the hidden bar
        // is still styled. 0 means low, 1 means normal, and any other value means high.
        if (item.status == 0) {
            viewHolder.tvStatus.setText("偏低");
            viewHolder.tvStatus.setTextColor(Color.parseColor("#5CA5FF"));
            viewHolder.ivProgress.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.share_progress_shape_rectangle_low));
            viewHolder.tvStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.share_text_shape_rectangle_low));
        } else if (item.status == 1) {
            viewHolder.tvStatus.setText("正常");
            viewHolder.tvStatus.setTextColor(Color.parseColor("#21D124"));
            viewHolder.ivProgress.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.share_progress_shape_rectangle));
            viewHolder.tvStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.share_text_shape_rectangle));

        } else {
            viewHolder.tvStatus.setText("偏高");
            viewHolder.tvStatus.setTextColor(Color.parseColor("#F8854F"));
            viewHolder.ivProgress.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.share_progress_shape_rectangle_high));
            viewHolder.tvStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.share_text_shape_rectangle_high));

        }



        return view;
    }


    static class ViewHolder {
        TextView tvName;
        TextView tvValue;
        TextView tvStatus;
        View ivProgress;
    }
}
