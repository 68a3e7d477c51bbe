/*
 * Lists the user's friends, each row showing an avatar and a nickname and carrying a message view
 * tagged with the row's position. A holder kept in the row's tag lets recycled rows skip the view
 * lookups. The avatar value may be either a full web address or a bare file name on the app's
 * server, and both forms are handled when binding.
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

public class GfriendsListItemAdapter extends ArrayAdapter<MyFriendsCell>{

	private int resourceID;
	/**
	 * Listener supplied by the caller at construction.
	 */
	private View.OnClickListener onClickListener;

	public GfriendsListItemAdapter(Context context, int resource,
			List<MyFriendsCell> objects,View.OnClickListener onClickListener) {
		super(context, resource, objects);
		resourceID = resource;
		this.onClickListener = onClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyFriendsCell nearbycell = getItem(position);
		ViewHolder viewholder ;
		View view;
		if(convertView == null){
			viewholder = new ViewHolder();
			view = LayoutInflater.from(getContext()).inflate(resourceID, null);
			viewholder.friendshead_iv = (ImageView) view.findViewById(R.id.friendshead_iv);
			viewholder.friendsname_iv = (TextView) view.findViewById(R.id.friendsname_iv);
			viewholder.leavemsg_tv = (TextView) view.findViewById(R.id.leavemsg_tv);
			view.setTag(viewholder);
		}else{
			view = convertView;
			viewholder = (ViewHolder) view.getTag();
		}
		if(nearbycell.getPhoto().startsWith("http://") || nearbycell.getPhoto().startsWith("https://")){
			ShowImage.ShowImage(viewholder.friendshead_iv,nearbycell.getPhoto());
		}else{
			ShowImage.ShowImage(viewholder.friendshead_iv,"http://203.0.113.10/mobile.app.example/public_html/app/userphoto/"+nearbycell.getPhoto());
		}
		viewholder.friendsname_iv.setText(nearbycell.getNickname());
		if(nearbycell != null){
			// Tagging the message view with the position lets code that later reads the tag tell
			// which friend's row the view belongs to, even after the row is recycled for another
			// position.
			viewholder.leavemsg_tv.setTag(Integer.valueOf(position));
		}
		return view;
	}
	
	
	/**
	 * Child views of one friend row, cached in the row's tag.
	 */
	static class ViewHolder{
		ImageView friendshead_iv;
		TextView friendsname_iv;
		TextView leavemsg_tv;
	}

}
