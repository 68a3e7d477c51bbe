/*
 * Binds comment entries to list rows that show the commenter's avatar, nickname, a relative
 * posting time and the comment text. New rows are inflated from the constructor's layout id and
 * have their four child views cached in a holder that is set as the row's tag. When the list
 * recycles a row, that holder comes back from the tag and the same fields are overwritten for the
 * new position.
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
import com.cynerel.slidingmenu.gymate.utils.ShowTime;

import java.util.List;

/*
 * 评论列表的适配器
 */
public class CommentListAdapter extends ArrayAdapter<CommentListCell>{

	private int resouceId;
	public CommentListAdapter(Context context, int resource,
			List<CommentListCell> objects) {
		super(context, resource, objects);
		resouceId = resource;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentListCell commentListCell = getItem(position);
		ViewHolder holder;
		View view;
		if(convertView == null){
			view = LayoutInflater.from(getContext()).inflate(resouceId, null);
			holder = new ViewHolder();
			holder.commentlistitem_iv = (ImageView) view.findViewById(R.id.commentlistitem_iv);
			holder.commentlistitemname_tv = (TextView) view.findViewById(R.id.commentlistitemname_tv);
			holder.commentlistitemtime_tv = (TextView) view.findViewById(R.id.commentlistitemtime_tv);
			holder.commentlistitemcontent_tv = (TextView) view.findViewById(R.id.commentlistitemcontent_tv);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// Avatars are stored as file names under the server's user photo folder, so the name is
		// appended to that fixed base path.
		ShowImage.ShowImage(holder.commentlistitem_iv, "http://203.0.113.10/mobile.app.example/public_html/app/userphoto/"+commentListCell.getPhoto());
		holder.commentlistitemname_tv.setText(commentListCell.getNickname());
		// The raw creation time is turned into a friendly, relative string by ShowTime before it
		// is shown.
		holder.commentlistitemtime_tv.setText(ShowTime.friendly_time(commentListCell.getCreated_at()));
		holder.commentlistitemcontent_tv.setText(commentListCell.getContent());
		return view;
	}
	
	/**
	 * Holds the four child views of one comment row so recycled rows can be rebound without
	 * lookups.
	 */
	static class ViewHolder{
		ImageView commentlistitem_iv ;
		TextView commentlistitemname_tv;
		TextView commentlistitemtime_tv;
		TextView commentlistitemcontent_tv;
	}
}
