/*
 * Fills list rows with the picture, name and intro text of each detail item of a club service. A
 * new row is inflated only when the list offers no recycled view, and its child views are looked
 * up once and cached in a holder stored as the view's tag. Recycled rows get their holder back
 * from that tag, so every call rebinds all three views from the current item.
 */
package com.cynerel.slidingmenu.gymate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;

import java.util.List;

/*
 * 服务器各个条目的图片和简介
 */
public class ClubIntroduceServerItemAdapter extends ArrayAdapter<ClubIntroduceServerItemCell>{

	private int resourceid;
	public ClubIntroduceServerItemAdapter(Context context, int textViewResourceId,
			List<ClubIntroduceServerItemCell> objects) {
		super(context, textViewResourceId, objects);
		resourceid = textViewResourceId;
	}
    /**
     * Caches the child views of one row so that recycled rows skip the findViewById lookups.
     */
    static class ViewHolder{
    	ImageView img;
    	TextView ClubIntroduceServerItemtv1;
    	TextView ClubIntroduceServerItemtv1tv2;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ClubIntroduceServerItemCell cItem = getItem(position);
    	ViewHolder holder;
    	View view;
    	if(convertView == null){
    		view = LayoutInflater.from(getContext()).inflate(resourceid, null);
    		holder = new ViewHolder();
    		holder.img = (ImageView) view.findViewById(R.id.clubintroduceserveritemcell_iv);
    		holder.ClubIntroduceServerItemtv1 = (TextView) view.findViewById(R.id.clubintroduceserveritemcell_tv1);
    		holder.ClubIntroduceServerItemtv1tv2 = (TextView) view.findViewById(R.id.clubintroduceserveritemcell_tv2);
    		// Storing the holder in the tag is what lets the recycled branch below recover it; a
    		// row created without this step would return null there.
    		view.setTag(holder);
    	}else{
    		view = convertView;
    		// The tag always holds a ViewHolder here, because every row this adapter creates is
    		// tagged in the branch above.
    		holder = (ViewHolder) view.getTag();
    	}
    	// The detail photo is a relative path on the server, so it is prefixed with the fixed base
    	// before loading.
    	ShowImage.ShowImage(holder.img, "http://203.0.113.10/mobile.app.example/public_html/"+cItem.getB_sdetail_photo());
    	holder.ClubIntroduceServerItemtv1.setText(cItem.getB_sdetail_name());
    	holder.ClubIntroduceServerItemtv1tv2.setText(cItem.getB_sdetail_intro());
    	return view;
    }
}
