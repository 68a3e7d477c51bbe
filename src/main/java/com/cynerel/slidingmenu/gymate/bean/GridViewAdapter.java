/*
 * Fills grid cells from GridviewCell items, keeping a ViewHolder in each cell's tag, and shows a
 * photo from the server prefix, a name and an activity count. One fixed position shows a bundled
 * image and fixed text instead, ignoring that item's data.
 */
package com.cynerel.slidingmenu.gymate.bean;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;

import java.util.List;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class GridViewAdapter extends ArrayAdapter<GridviewCell>{
    /**
     * Layout id for new cells, also handed to ArrayAdapter.
     */
    private  int resourceID;

    public GridViewAdapter(Context context, int textViewResourceId, List<GridviewCell> objects) {
        super(context, textViewResourceId, objects);
        this.resourceID=textViewResourceId;
    }
     /**
      * Cache of the cell's three child views, stored as the view tag so recycled cells skip the
      * lookups.
      */
     static class ViewHolder{
         TextView tv;
         ImageView iv;
         TextView numberactivity_tv;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridviewCell gridviewCell=getItem(position);
        ViewHolder viewHolder;
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(getContext()).inflate(resourceID,null);
            viewHolder.iv=convertView.findViewById(R.id.gvitem_iv);
            viewHolder.tv=convertView.findViewById(R.id.gvitem_tv);
            viewHolder.numberactivity_tv=convertView.findViewById(R.id.numberactivity_tv);

            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // the sixth cell is the fixed "more activities" entry
        if(position!=5) {
            // The item at index 5 must still exist in the list for the grid to reach that
            // position, but its photo, name and count are never read.
            String url = MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/") + gridviewCell.getPhoto();
            ShowImage.ShowImage(viewHolder.iv, url);

            viewHolder.tv.setText(gridviewCell.getName());

            Log.i("count", String.valueOf(gridviewCell.getTypecount()));
            // Example: a typecount of "4" gives the text 4个活动; a null count gives null个活动.
            viewHolder.numberactivity_tv.setText(gridviewCell.getTypecount()+"个活动");
        }else{

            // Uses a bundled drawable instead of building a server URL, so this cell's image does
            // not depend on item data.
            viewHolder.iv.setImageResource(R.drawable.others);
            viewHolder.tv.setText("更多活动");
            viewHolder.numberactivity_tv.setText("");
        }

        return convertView;
    }
}
