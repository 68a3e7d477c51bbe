/*
 * Shows the user's clubs. Each row has a logo, two name lines and an open icon, all held in a
 * ViewHolder for recycling. Every bind gives the logo and the icon a Lis listener that carries the
 * row's position. Tapping the logo looks up the item at that position and starts ClubIntroduce
 * with the club's ids, name and logo.
 */
package com.cynerel.slidingmenu.gymate.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.ui.ClubIntroduce;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;

import java.util.List;

public class MyClubInfoListAdapter extends ArrayAdapter<MyClubInfoListCell> {
	private int resourceId;
	/**
	 * Set to 1 by every click just before it is put into the intent, so ClubIntroduce always
	 * receives memberflag 1 from this adapter.
	 */
	private int memberflag;
	public MyClubInfoListAdapter(Context context, int textViewResourceId,
			List<MyClubInfoListCell> object) {
		super(context, textViewResourceId, object);
		resourceId=textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyClubInfoListCell myclubinfoitem = getItem(position);
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
			holder = new ViewHolder();
			holder.clubPicIv = (ImageView) convertView.findViewById(R.id.clubpic_iv);
			holder.clubName1Tv = (TextView) convertView.findViewById(R.id.clubname1_tv);
			holder.clubName2Tv = (TextView) convertView.findViewById(R.id.clubname2_tv);
			holder.clubInfoOpenIv=(ImageView)convertView.findViewById(R.id.clubinfoopen_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}		
		// New listeners are attached on every bind because the row may be recycled. A listener
		// from an earlier bind would still carry the old position.
		holder.clubPicIv.setOnClickListener(new Lis(position));
		holder.clubInfoOpenIv.setOnClickListener(new Lis(position));

		// The logo URL is the fixed server prefix followed by the cell's image path.
		ShowImage.ShowImage(holder.clubPicIv,"http://203.0.113.10/mobile.gymate.org/public_html/"+myclubinfoitem.getImgUrl());		
		holder.clubName2Tv.setText(myclubinfoitem.getClubname());
		holder.clubName1Tv.setText(myclubinfoitem.getClubname1());
		return convertView;

	}
		static class ViewHolder {
		TextView clubName1Tv ;
		TextView clubName2Tv ;
		ImageView clubInfoOpenIv;
		ImageView clubPicIv;
	}
		
		
	/**
	 * The item is looked up when the click happens, not when the row is bound. If the list changes
	 * in between, the click uses whatever item then sits at the stored position.
	 */
	class Lis implements View.OnClickListener{
		int position;

		public Lis(int position){

		this.position = position;

		}
		@Override
		public void onClick(View v) {
			MyClubInfoListCell myclubinfoitem = getItem(position);
			memberflag=1;
			Intent intent = new Intent(getContext(), ClubIntroduce.class);
			// The clicked view's id picks the action. Only the logo starts the activity;
			// clubinfoopen_iv only writes a log line.
			switch(v.getId()){
			
				case R.id.clubpic_iv:
					// The "clubname" extra is filled from getClubname1, which is the value shown
					// in the first name line.
					intent.putExtra("comid", myclubinfoitem.getComid());
					intent.putExtra("branchid", myclubinfoitem.getBranchid());
					intent.putExtra("clubname",myclubinfoitem.getClubname1());
					intent.putExtra("clublogo", myclubinfoitem.getImgUrl());
					intent.putExtra("memberflag", memberflag);
					getContext().startActivity(intent);
					Log.i("MyClubInfoListAdapter", "111");

					break;			
				case R.id.clubinfoopen_iv:
					Log.i("MyClubInfoListAdapter", "222");
					break;
			}
			
		}
		
	}
}
