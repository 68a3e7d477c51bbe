/*
 * Shows the people who joined an activity as a list of avatars with nicknames. Each row's child
 * views are found once on inflation and kept in a holder set as the row's tag, so a recycled row
 * only needs to be rebound. An avatar may be a full web address or a file name stored on the app's
 * server, and each call picks the right form for that item.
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
 * 活动中参与人的头像显示
 */
public class JoinpersonImgAdapter extends ArrayAdapter<JoinpersonImgCell>{

	private int resouceID;
	public JoinpersonImgAdapter(Context context, int resource,
			List<JoinpersonImgCell> objects) {
		super(context, resource, objects);
		resouceID = resource;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JoinpersonImgCell joinpersonimg = getItem(position);
		View view;
		ViewHolder viewholder;
		if(convertView == null){
			viewholder = new ViewHolder();
			view = LayoutInflater.from(getContext()).inflate(resouceID, null);
			viewholder.joinpersonimg_iv = (ImageView)view.findViewById(R.id.joinpersonimg_iv);
			viewholder.joinpersonnickname_tv = (TextView) view.findViewById(R.id.joinpersonnickname_tv);
			view.setTag(viewholder);
		}else{
			view = convertView;
			viewholder = (ViewHolder) view.getTag();
		}
		// A full http or https address is used directly; anything else is read as a file name
		// under the server's user photo folder.
		if(joinpersonimg.getImg().startsWith("http://") || joinpersonimg.getImg().startsWith("https://")){
			ShowImage.ShowImage(viewholder.joinpersonimg_iv,joinpersonimg.getImg());
		}else{
			ShowImage.ShowImage(viewholder.joinpersonimg_iv,"http://203.0.113.10/mobile.app.example/public_html/app/userphoto/"+joinpersonimg.getImg());
		}
		// The nickname must not be null, since toString is called on it before it is shown.
		viewholder.joinpersonnickname_tv.setText(joinpersonimg.getPernickname().toString());
		return view;
	}
	
	
	/**
	 * Cached avatar and nickname views of one participant row.
	 */
	static class ViewHolder{
		ImageView joinpersonimg_iv;
		TextView joinpersonnickname_tv;
	}
}
