/*
 * Turns the multi-user list of a FamilyRootData into rows showing an avatar, a nickname and a
 * relationship. getCount and getView call getMultiuserlist() on every call, so the list as it
 * stands at render time decides the rows. A view holder caches the three child views in each row's
 * tag.
 */
package com.cynerel.slidingmenu.gymate.ui.family;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.utils.ShowImage;

public class FamilyAdapter extends BaseAdapter {
    private LayoutInflater minflater;
    private FamilyRootData data;

    public FamilyAdapter(Context context, FamilyRootData data) {
        this.data = data;
        this.minflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.getMultiuserlist().size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the user entry; callers need
        // data.getMultiuserlist().get(i) to get the user.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        viewHolder holder;
        // A holder is built only when a row is inflated; a recycled view already carries its
        // holder in its tag.
        if (view == null) {
            holder = new viewHolder();
            view = minflater.inflate(R.layout.family_item, null);
            holder.family_head_iv = (ImageView) view.findViewById(R.id.family_head_iv);
            holder.family_name_tv = (TextView) view.findViewById(R.id.family_name_tv);
            holder.family_role_tv = (TextView) view.findViewById(R.id.family_role_tv);
            view.setTag(holder);
        } else {
            holder = (viewHolder) view.getTag();
        }

        // All fields are rebound on every call, because a recycled row still shows the previous
        // user. The avatar URL is a fixed base path followed by the photo value.
        ShowImage.ShowImage(holder.family_head_iv, "http://203.0.113.10/mobile.fitness.example/public_html/fitness/userphoto/" + data.getMultiuserlist().get(i).getPhoto());
        holder.family_name_tv.setText(data.getMultiuserlist().get(i).getNickname());
        holder.family_role_tv.setText(data.getMultiuserlist().get(i).getRelationship());
        return view;
    }

    class viewHolder {
        ImageView family_head_iv;
        TextView family_name_tv;
        TextView family_role_tv;
    }
}
