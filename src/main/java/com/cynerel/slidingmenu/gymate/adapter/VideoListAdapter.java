/*
 * Binds VideoListCell items to list rows. Each row gets a thumbnail, loaded through ShowImage from
 * a fixed server prefix plus the cell's image path, and two title lines. Rows are inflated from
 * the layout resource given to the constructor. That layout must have a RelativeLayout root
 * holding the three view ids looked up below.
 */
package com.cynerel.slidingmenu.gymate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;

import java.util.List;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class VideoListAdapter extends ArrayAdapter<VideoListCell> {


    /**
     * Layout id inflated for new rows; the same id is handed to ArrayAdapter as its resource.
     */
    private int resourceId;

    public VideoListAdapter(Context context, int textViewResourceId, List<VideoListCell> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        VideoListCell videoListCell = getItem(position);

        RelativeLayout rlItem;
        // A recycled row is reused as it is, but the three child lookups still run on every call
        // because no holder is kept in the tag.
        if(convertView!=null){

            rlItem=(RelativeLayout)convertView;
        } else {

            rlItem= (RelativeLayout) LayoutInflater.from(getContext()).inflate(resourceId,null);
        }

        ImageView iv= (ImageView) rlItem.findViewById(R.id.videolist_iv);
        TextView title1 = (TextView) rlItem.findViewById(R.id.videotitle1_tv);
        TextView title2=(TextView) rlItem.findViewById(R.id.videotitle2_tv);
        // The cell's image path is appended straight to the prefix, so it must be relative to it;
        // a null path becomes the text null in the URL.
        String url = MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/")+videoListCell.getImageurl();
        ShowImage.ShowImage(iv, url);

        title1.setText(videoListCell.getTitle1());
        title2.setText(videoListCell.getTitle2());


        return rlItem;
    }







}
