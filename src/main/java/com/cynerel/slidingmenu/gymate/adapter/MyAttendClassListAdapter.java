/*
 * Lists the classes a member attends. The MyAttendClass bean holds parallel lists (register ids,
 * class names, coach names, begin and end times), and all of them are read at the same index.
 * Every row shows the same branch name given to the constructor.
 */
package com.cynerel.slidingmenu.gymate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.bean.MyAttendClass;

public class MyAttendClassListAdapter extends BaseAdapter{
    private Context context;
    private MyAttendClass myAttendClass;
    private LayoutInflater inflater;
    private String branchname;

    public MyAttendClassListAdapter(Context context,MyAttendClass myAttendClass,String branchname){
        this.context = context;
        this.myAttendClass = myAttendClass;
        inflater = LayoutInflater.from(context);
        this.branchname=branchname;

    }

    @Override
    public int getCount() {
        // The row count comes from the register id list, so every other list in the bean must be
        // at least that long or a get(i) call throws.
        return myAttendClass.getRegisterid().size();
    }

    @Override
    public Object getItem(int i) {
        return myAttendClass.getRegisterid().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view is ignored, so there is no
        // holder to keep in step.
        View view2 = inflater.inflate(R.layout.classlist,null);
        TextView classname_tv=(TextView)view2.findViewById(R.id.classname_tv);//课程名
        TextView classteacher_tv=(TextView)view2.findViewById(R.id.classteacher_tv);//教练名
        TextView class_time_tv=(TextView)view2.findViewById(R.id.class_time_tv);//上课时间
        TextView class_state_number_tv=(TextView)view2.findViewById(R.id.class_state_number_tv);
        TextView classaddress_tv=(TextView)view2.findViewById(R.id.classaddress_tv);//上课地址

            classname_tv.setText(myAttendClass.getConfig_value().get(i));
            // The coach line is the localized "teacher" string, a colon, and the coach name.
            classteacher_tv.setText(context.getString(R.string.teacher)+":"+myAttendClass.getCoachname().get(i));
            String timebefore= myAttendClass.getClassbegin_at().get(i);
            String timeafter= myAttendClass.getClassend_at().get(i);
            // The begin time drops its last three characters and the end time keeps five
            // characters ending three before its end. For example, "08:00:00" and "09:30:00" give
            // "08:00-09:30". Both strings need at least 8 characters or substring throws.
            class_time_tv.setText(timebefore.substring(0,timebefore.length()-3)+"-"+timeafter.substring(timeafter.length()-8,timeafter.length()-3));
            // The status/number view in the classlist layout is always hidden in this list.
            class_state_number_tv.setVisibility(View.GONE);
            classaddress_tv.setText(branchname);
        return view2;
    }
}
