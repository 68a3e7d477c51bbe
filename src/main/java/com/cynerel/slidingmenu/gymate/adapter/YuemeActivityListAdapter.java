/*
 * Fills activity list rows from YuemeActivityListCell items. Each row's child views are cached in
 * a ViewHolder kept as the row's tag, so recycled rows skip findViewById. A row shows a photo
 * loaded through ShowImage, the name, type, time, address and a count/total pair. Comparing count
 * with total chooses the open or full state text and background. A type name passed to the
 * constructor replaces every item's own type name.
 */
package com.cynerel.slidingmenu.gymate.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;

import java.util.List;

public class YuemeActivityListAdapter extends ArrayAdapter<YuemeActivityListCell> {
    /**
     * Row layout inflated only when no recycled view is supplied.
     */
    private int resourceID;
    /**
     * When non-null, shown on every row in place of the item's type; null lets each item supply
     * its own.
     */
    private String typename;

    public YuemeActivityListAdapter(Context context, int textViewResourceId, List<YuemeActivityListCell> objects, String typename) {
        super(context, textViewResourceId, objects);
        this.resourceID = textViewResourceId;
        this.typename = typename;

    }

    /**
     * Per-row cache of child views, built once per inflated row and read back through the tag on
     * reuse.
     */
    static class ViewHolder {
        ImageView activitylistphoto_iv;
        TextView activitylistsite_tv;
        TextView activitylisttype_tv;
        TextView activitylisttime_tv;
        TextView activityliststate_tv;
        TextView activitylisttotal_tv;
        TextView activitylistcount_tv;
        TextView activitylistadress_tv;
        LinearLayout activitylist_ll;
        ColorStateList activityliststate_colors;
        ColorStateList activitylisttotal_colors;
        ColorStateList activitylistcount_colors;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        YuemeActivityListCell yuemeActivityListCell = getItem(position);//获取当前对象
        ViewHolder viewHolder;


        if (convertView == null) {//检测缓存是否为空
            viewHolder = new ViewHolder();
            //如果是空，则创建viewHolder
            convertView = LayoutInflater.from(getContext()).inflate(resourceID, null);
            viewHolder.activitylistphoto_iv = convertView.findViewById(R.id.activitylistphoto_iv);
            viewHolder.activitylistsite_tv = convertView.findViewById(R.id.activitylistsite_tv);
            viewHolder.activitylisttype_tv = convertView.findViewById(R.id.activitylisttype_tv);
            viewHolder.activitylisttime_tv = convertView.findViewById(R.id.activitylisttime_tv);
            viewHolder.activityliststate_tv = convertView.findViewById(R.id.activityliststate_tv);
            viewHolder.activitylisttotal_tv = convertView.findViewById(R.id.activitylisttotal_tv);
            viewHolder.activitylistcount_tv = convertView.findViewById(R.id.activitylistcount_tv);
            viewHolder.activitylistadress_tv = convertView.findViewById(R.id.activitylistadress_tv);
            viewHolder.activitylist_ll = convertView.findViewById(R.id.activitylist_ll);
            viewHolder.activityliststate_colors = viewHolder.activityliststate_tv.getTextColors();
            viewHolder.activitylisttotal_colors = viewHolder.activitylisttotal_tv.getTextColors();
            viewHolder.activitylistcount_colors = viewHolder.activitylistcount_tv.getTextColors();


            convertView.setTag(viewHolder);
            //将viewHolder存储在view中，同时也要在else后初始化viewHolder对象
        } else {
            // Recycled rows carry the holder set in the branch above, so their views are reused
            // without another lookup.
            viewHolder = (ViewHolder) convertView.getTag();

        }
        ShowImage.ShowImage(viewHolder.activitylistphoto_iv, "http://203.0.113.10/mobile.app.example/public_html/" + yuemeActivityListCell.getPhoto());//获取item中图片并加载到当前缓存
        viewHolder.activitylistsite_tv.setText(yuemeActivityListCell.getActivityname());//获取item中标题
        if (typename != null) {
            // Both branches add the same " | " prefix, so the type text looks the same whichever
            // source it comes from.
            viewHolder.activitylisttype_tv.setText(" | "+typename);

        } else {
            viewHolder.activitylisttype_tv.setText(" | "+yuemeActivityListCell.getTypename());
        }

        viewHolder.activitylisttime_tv.setText(yuemeActivityListCell.getActivity_time());
        viewHolder.activitylisttotal_tv.setText(yuemeActivityListCell.getTotal());
        // The slash goes on the count so it reads against the total beside it: count 3 and total
        // 10 show as 3/ and 10.
        viewHolder.activitylistcount_tv.setText(yuemeActivityListCell.getCount()+"/");
        viewHolder.activitylistadress_tv.setText(yuemeActivityListCell.getActivitysite());

        // Both strings are parsed as int, so a null or non-numeric count or total throws
        // NumberFormatException. Example: count 3 and total 10 give 3 < 10, so the row gets the
        // open text and openbg. Count 10 and total 10 fall to the full branch.
        if (Integer.parseInt(yuemeActivityListCell.getCount()) < Integer.parseInt(yuemeActivityListCell.getTotal())) {
            viewHolder.activityliststate_tv.setText(getContext().getString(R.string.open));
            viewHolder.activitylist_ll.setBackgroundResource(R.drawable.openbg);
            viewHolder.activityliststate_tv.setTextColor(viewHolder.activityliststate_colors);
            viewHolder.activitylistcount_tv.setTextColor(viewHolder.activitylistcount_colors);
            viewHolder.activitylisttotal_tv.setTextColor(viewHolder.activitylisttotal_colors);

        } else {
            viewHolder.activityliststate_tv.setText(getContext().getString(R.string.full));
            viewHolder.activitylist_ll.setBackgroundResource(R.drawable.closebg);
            viewHolder.activityliststate_tv.setTextColor(getContext().getResources().getColor(R.color.gray));
            viewHolder.activitylistcount_tv.setTextColor(getContext().getResources().getColor(R.color.gray));
            viewHolder.activitylisttotal_tv.setTextColor(getContext().getResources().getColor(R.color.gray));
        }

        return convertView;
    }
}
