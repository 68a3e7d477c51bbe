/*
 * Draws a strip of equal-width slots, one per ListBean. Each bind shows or hides the slot's hint
 * image and colors its line from the bean's isTouched flag, so changing a flag and rebinding
 * updates the look. The slot width is computed once in the constructor from the display width and
 * is applied to the container in onBindViewHolder.
 */
package com.cynerel.slidingmenu.gymate.bodyindex;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cynerel.slidingmenu.gymate.R;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder>{
    private Context mContext;
    private List<ListBean> datas=null;
    
    /**
     * Pixel width of one slot. It is fixed at construction, so it does not follow a later change
     * in list size.
     */
    private int itemWidth;
    
    private boolean hasTouched=false;
    
    /**
     * datas must be non-empty, because its size divides the width. Example: a 1080 px display, a
     * padding dimension of 20 px and 20 beans give (1080 - 40) / 20 = 52 px, and integer division
     * drops any remainder.
     */
    public MyAdapter(List<ListBean> datas,Context mContext){
        this.datas=datas;
        
        WindowManager windowManager=(WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        
    	int windowWidth=windowManager.getDefaultDisplay().getWidth();
    	int paddingWidth=mContext.getResources().getDimensionPixelSize(R.dimen.padding)*2;
    	itemWidth=(windowWidth-paddingWidth)/datas.size();
    	this.mContext=mContext;
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slide,parent,false);
        ViewHolder holder=new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        

        // Both branches set visibility and color, so a recycled holder never keeps the state of
        // the item it showed before.
        if(datas.get(position).isTouched)
        {
            holder.llHint.setVisibility(View.VISIBLE);
            holder.line.setBackgroundColor(Color.parseColor("#CCE647"));
        }
        else
        {
            holder.llHint.setVisibility(View.INVISIBLE);
            holder.line.setBackgroundColor(Color.parseColor("#C3C3C3"));
        }
        
        if(position==0||position==22)
        {
        	RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(3, mContext.getResources().getDimensionPixelSize(R.dimen.line_height1));
        	layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        	layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        	holder.line.setLayoutParams(layoutParams);
        }
        else
        {
        	holder.line.setLayoutParams(holder.lineParams);
        }
        
        // Every bind gives its container the computed width and container_height.
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(itemWidth, mContext.getResources().getDimensionPixelSize(R.dimen.container_height));
        holder.llContainer.setLayoutParams(layoutParams);
        
        
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

 
    
    /**
     * Looks up the three views of item_slide once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout llContainer;
        private ImageView llHint;
        private View line;
        private ViewGroup.LayoutParams lineParams;
        public ViewHolder(View view){
            super(view);
            llContainer=(RelativeLayout)view.findViewById(R.id.ll_container);
            llHint=(ImageView)view.findViewById(R.id.ll_hint);
            line=view.findViewById(R.id.line);
            lineParams=line.getLayoutParams();
        }
    }
}
