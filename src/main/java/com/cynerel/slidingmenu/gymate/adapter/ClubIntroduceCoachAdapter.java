/*
 * Renders cells for a club's coaches. Each cell shows the first name plus the surname, a detail
 * line made of the coach level followed by the coach string resource, and a photo loaded from the
 * server path plus getBuser_photo. Rows reuse their child views through a ViewHolder stored in the
 * tag.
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

public class ClubIntroduceCoachAdapter extends ArrayAdapter<ClubIntroduceCoachCell>
{
	private int resouceId;
	
	public ClubIntroduceCoachAdapter(Context context, int textViewResourceId,
			List<ClubIntroduceCoachCell> objects) {
		super(context, textViewResourceId, objects);
		// Kept so that getView inflates the same layout id given to the constructor.
		this.resouceId = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClubIntroduceCoachCell clubIntroduceCoachCell = getItem(position);
		View view;
		ViewHolder viewHolder;
		// A new row is inflated and its three child views are cached once; a recycled row reads
		// them back from its tag.
		if (convertView == null) {
			view = LayoutInflater.from(getContext()).inflate(resouceId, null);
			viewHolder = new ViewHolder();
			viewHolder.imgV =  (ImageView) view.findViewById(R.id.clubintroduceserveritem_pic);
			viewHolder.nameTv =  (TextView) view.findViewById(R.id.clubintroduceserveritem_tv);
			viewHolder.club_intro_detail_tv =  (TextView) view.findViewById(R.id.club_intro_detail_tv);
			view.setTag(viewHolder);
		}
		else{
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();

			
		}
		
		// The names are joined with no separator, so first name "A" and surname "B" show as "AB".
		viewHolder.nameTv.setText(clubIntroduceCoachCell.getBfirstname()+clubIntroduceCoachCell.getBsurname());
		// The level comes first, directly followed by the localized coach text with no space.
		viewHolder.club_intro_detail_tv.setText(clubIntroduceCoachCell.getB_coach_level()+getContext().getResources().getString(R.string.coach));
		// The photo is loaded for every row, because a recycled row still holds the previous
		// coach's image.
		ShowImage.ShowImage(viewHolder.imgV, "http://203.0.113.10/mobile.app.example/public_html/"+clubIntroduceCoachCell.getBuser_photo());
		return view;
	}

	
	static class ViewHolder{
		ImageView imgV;
		TextView nameTv;
		TextView club_intro_detail_tv;
	
	}
	

	
}
