/*
 * Backs a chat view between the user and one friend, using two row layouts: messages sent by the
 * user go on the right with the user's own avatar, and all others go on the left with the friend's
 * avatar. The user's id and photo are read from the "setting" preferences at construction and used
 * to decide which side each message belongs to. Reporting two view types makes the list only hand
 * back recycled rows of the same side, so a cached holder always matches its layout. A time label
 * is shown only where a message's friendly time differs from the one before it, which groups
 * messages under shared time headers.
 */
package com.cynerel.slidingmenu.gymate.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.bean.FriendsMsgCell;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;
import com.cynerel.slidingmenu.gymate.utils.ShowTime;

import java.util.List;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class MessageAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<FriendsMsgCell> mData;
	private Context context;
	private String friendUid, friendName, photoUrl;
	private String selfUid, selfPhotoUrl;

	public MessageAdapter(Context context, List<FriendsMsgCell> data,
			String uid, String photo, String friendName) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
		this.friendUid = uid;
		this.photoUrl = photo;
		// If the preferences hold no id, "0" is used, so the user's messages are only recognized
		// once the id has been saved.
		SharedPreferences pref = context.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		this.selfUid = pref.getString("userid3", "0");
		this.selfPhotoUrl = pref.getString("photo", "");
	}

	/**
	 * Two view types, sent and received, so the list keeps a separate recycle pool for each row
	 * layout.
	 */
	@Override
	public int getViewTypeCount() {

		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is a message whose sender id equals the user's own id; every other sender gives
		// type 1.
		if (mData.get(position).getSenderid().equals(selfUid))
			return 0;
		else
			return 1;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int positon) {
		// Returns the position itself rather than a message; messages are read from mData directly
		// in getView.
		return positon;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View v;
		if (convertView == null) {
			holder = new ViewHolder();
			// The layout is chosen by view type only on inflation; a recycled row already has the
			// right layout because the list recycles by view type.
			if (getItemViewType(position) == 0) {
				v = mInflater.inflate(R.layout.feedbackright, null);
			} else {
				v = mInflater.inflate(R.layout.feedbackleft, null);
			}
			holder.feedbackhead_iv = (ImageView) v
					.findViewById(R.id.feedbackhead_iv);
			holder.feedbackcontent_tv = (TextView) v
					.findViewById(R.id.feedbackcontent_tv);
			holder.feedbacktime_tv = (TextView) v
					.findViewById(R.id.feedbacktime_tv);
			v.setTag(holder);

		} else {
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}
		// The avatar is set on every call, not only on inflation, so a recycled row always shows
		// the avatar of its current side.
		if (getItemViewType(position) == 0) {
			if (selfPhotoUrl.startsWith("http://")
					|| selfPhotoUrl.startsWith("https://")) {
				ShowImage.ShowImage(holder.feedbackhead_iv, selfPhotoUrl);
			} else {
				ShowImage.ShowImage(holder.feedbackhead_iv,
						MyApplication.url("http://203.0.113.10/mobile.app.example/public_html/app/userphoto/") + selfPhotoUrl);
			}
		} else {
			if (photoUrl.startsWith("http://")
					|| photoUrl.startsWith("https://")) {
				ShowImage.ShowImage(holder.feedbackhead_iv, photoUrl);
			} else {
				ShowImage.ShowImage(holder.feedbackhead_iv, "http://203.0.113.10/mobile.app.example/public_html/app/userphoto/"
						+ photoUrl);
			}
		}

		FriendsMsgCell msgCell = mData.get(position);
		holder.feedbackcontent_tv.setText(msgCell.getMsg());
		// The first message always shows its time, since there is no earlier message to compare
		// with.
		if (position == 0) {
			holder.feedbacktime_tv.setVisibility(View.VISIBLE);
			holder.feedbacktime_tv.setText(ShowTime.friendly_time(msgCell
					.getCreatetime()));
		} else {
			// Both times are compared after formatting, so messages that share a friendly label
			// such as the same relative minute show one label only; when the labels differ the
			// current one is shown.
			String prevTime = ShowTime.friendly_time(mData.get(position - 1)
					.getCreatetime());
			String currTime = ShowTime
					.friendly_time(msgCell.getCreatetime());
			if (prevTime.equals(currTime)) {
				holder.feedbacktime_tv.setVisibility(View.GONE);
			} else {
				holder.feedbacktime_tv.setVisibility(View.VISIBLE);
				holder.feedbacktime_tv.setText(ShowTime.friendly_time(msgCell
						.getCreatetime()));
			}
		}

		return v;
	}

	class ViewHolder {
		ImageView feedbackhead_iv;
		TextView feedbackcontent_tv;
		TextView feedbacktime_tv;
	}

}
