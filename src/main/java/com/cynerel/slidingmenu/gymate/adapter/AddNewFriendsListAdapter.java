/*
 * Binds AddNewFriendsListCell items to rows that show a user photo and a nickname. Recycled rows
 * are reused through a ViewHolder1 stored in each view's tag. The photo URL is the server's
 * userphoto folder followed by the cell's getPhotot() value, and ShowImage loads it.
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
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class AddNewFriendsListAdapter  extends ArrayAdapter<AddNewFriendsListCell> {

	private int resourceId;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddNewFriendsListCell addnewfriendslistcell = getItem(position);
		View view;
		ViewHolder1 viewHolder1;
		// Only new rows are inflated and searched. A recycled convertView already carries its
		// holder, which skips the findViewById calls.
		if (convertView == null){
			view = LayoutInflater.from(getContext()).inflate(
					resourceId, null);
			viewHolder1 = new ViewHolder1();
			viewHolder1.addnewfriendscell_iv = (ImageView) view.findViewById(R.id.addnewfriendscell_iv);
			viewHolder1.addnewfriendscell_tv= (TextView) view.findViewById(R.id.addnewfriendscell_tv);
			view.setTag(viewHolder1);
		}else{
			view = convertView;
			viewHolder1 = (ViewHolder1) view.getTag();
			
		}
		
		// The image and text are set for every position, because a recycled row still shows the
		// previous item's data.
		ShowImage.ShowImage(viewHolder1.addnewfriendscell_iv,
				MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/userphoto/")+addnewfriendslistcell.getPhotot());
		viewHolder1.addnewfriendscell_tv.setText(addnewfriendslistcell.getNickname().toString());
		return view;
	}
	
	public AddNewFriendsListAdapter(Context context,int textViewResourceId,
			List<AddNewFriendsListCell> objects){
		super(context,textViewResourceId,objects);
		// Kept so that getView inflates the same layout id that was given to the ArrayAdapter
		// constructor.
		resourceId = textViewResourceId;
	}

	static class ViewHolder1{
		
		ImageView addnewfriendscell_iv;
	
		TextView addnewfriendscell_tv;
		
	}
}
