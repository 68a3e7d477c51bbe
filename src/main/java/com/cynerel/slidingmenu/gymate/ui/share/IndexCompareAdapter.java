/*
 * Backs a two-column comparison list in which each row shows a name, a current value with a
 * colored status badge, and the value and badge of the entry at the same position in a second
 * list. The number of rows comes only from the list given as the constructor's third argument.
 * getView also reads the comparison list at every row index, so that list must be at least as
 * long. Row views are inflated once and then reused through a ViewHolder kept in the view's tag.
 */
package com.cynerel.slidingmenu.gymate.ui.share;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.bean.ShareIndexBean;

import java.util.ArrayList;

public class IndexCompareAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ShareIndexBean> mDatas;
    private ArrayList<ShareIndexBean> mCompareDatas;


    /**
     * The argument order differs from the field order. The first list becomes mCompareDatas, which
     * fills the columns ending in 0. The second becomes mDatas, which sets the row count. Both
     * lists are kept by reference, so later changes to them show once notifyDataSetChanged is
     * called.
     */
    public IndexCompareAdapter(Context context,ArrayList<ShareIndexBean> mDatas0, ArrayList<ShareIndexBean> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
        this.mCompareDatas=mDatas0;
    }

    @Override
    public int getCount() {
        // A null main list gives zero rows, so getView is never called with it.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns only the main entry; the comparison entry is reached only inside getView.
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Both entries come from the same index. With three main entries, rows 0 to 2 read
        // comparison entries 0 to 2.
        ShareIndexBean item = mDatas.get(i);
        ShareIndexBean item0 = mCompareDatas.get(i);
        IndexCompareAdapter.ViewHolder viewHolder;
        // A recycled view already carries its holder in its tag, so inflation and the findViewById
        // lookups run only for brand-new rows.
        if (view == null) {
            viewHolder = new IndexCompareAdapter.ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.list_item_compare_report, null);
            viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tvValue0 = (TextView) view.findViewById(R.id.tv_value0);
            viewHolder.tvStatus0= (TextView) view.findViewById(R.id.tv_status0);
            viewHolder.tvValue = (TextView) view.findViewById(R.id.tv_value);
            viewHolder.tvStatus= (TextView) view.findViewById(R.id.tv_status);
            view.setTag(viewHolder);
        } else {
            viewHolder = (IndexCompareAdapter.ViewHolder) view.getTag();
        }

        // The name always comes from the main entry, even if the comparison entry at that index
        // has a different name.
        viewHolder.tvName.setText(item.name);
        viewHolder.tvValue.setText(item.value);
        viewHolder.tvValue0.setText(item0.value);


        // Status 0 maps to the low badge and 1 to the normal badge. Every other value, such as 2
        // or -1, falls through to the high badge. Text, color and background are all reset on
        // every call, so a reused view never keeps the previous row's style.
        if (item.status == 0) {
            viewHolder.tvStatus.setText("偏低");
            viewHolder.tvStatus.setTextColor(Color.parseColor("#5CA5FF"));
            viewHolder.tvStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.share_text_shape_rectangle_low));
        } else if (item.status == 1) {
            viewHolder.tvStatus.setText("正常");
            viewHolder.tvStatus.setTextColor(Color.parseColor("#21D124"));
            viewHolder.tvStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.share_text_shape_rectangle));

        } else {
            viewHolder.tvStatus.setText("偏高");
            viewHolder.tvStatus.setTextColor(Color.parseColor("#F8854F"));
            viewHolder.tvStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.share_text_shape_rectangle_high));

        }

        // The comparison column uses the same mapping but is styled on its own, so the two badges
        // in one row can differ.
        if (item0.status == 0) {
            viewHolder.tvStatus0.setText("偏低");
            viewHolder.tvStatus0.setTextColor(Color.parseColor("#5CA5FF"));
            viewHolder.tvStatus0.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.share_text_shape_rectangle_low));
        } else if (item0.status == 1) {
            viewHolder.tvStatus0.setText("正常");
            viewHolder.tvStatus0.setTextColor(Color.parseColor("#21D124"));
            viewHolder.tvStatus0.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.share_text_shape_rectangle));

        } else {
            viewHolder.tvStatus0.setText("偏高");
            viewHolder.tvStatus0.setTextColor(Color.parseColor("#F8854F"));
            viewHolder.tvStatus0.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.share_text_shape_rectangle_high));

        }


        return view;
    }


    /**
     * Holds the looked-up child views so that scrolling does not repeat findViewById for each
     * bind.
     */
    static class ViewHolder {
        TextView tvName;
        TextView tvValue0;
        TextView tvStatus0;
        TextView tvValue;
        TextView tvStatus;
    }
}
