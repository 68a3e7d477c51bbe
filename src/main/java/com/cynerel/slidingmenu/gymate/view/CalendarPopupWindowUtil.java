/*
 * Wraps a PopupWindow holding a month calendar, with a title showing the selected year, month and
 * day. The constructor inflates the layout, wires the arrow buttons to page the calendar and sets
 * the selection to today. show() sizes the popup from an anchor view and places it at the bottom
 * of that view's window. When the calendar reports a tapped date, the title and mCurrentSelect
 * fields update first, then the date goes on to the caller's ClickDate listener. Offsets from
 * setOff apply only to later show() calls.
 */
package com.cynerel.slidingmenu.gymate.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;
import com.jeek.calendar.widget.calendar.OnCalendarClickListener;
import com.jeek.calendar.widget.calendar.schedule.ScheduleLayoutNoList;

import java.util.Calendar;

/**
 * 日历选择弹出窗口
 */
public class CalendarPopupWindowUtil implements View.OnClickListener, OnCalendarClickListener {

    private Context mContext;

    private PopupWindow window;
    private TextView tvTitleMonth;
    private TextView tvTitleDay;
    private ImageButton ivCalendarLeft;
    private ImageButton ivCalendarRight;
    private ScheduleLayoutNoList slSchedule;
    private Toolbar toolbar;

    private String[] mMonthText;
    ClickDate clickDate;
    public int mCurrentSelectYear;
    public int mCurrentSelectMonth;
    public int mCurrentSelectDay;

    private int xOff = 0;
    private int yOff = 0;

    public CalendarPopupWindowUtil(Context context, ClickDate date){
        this.mContext = context;
        // resetMainTitleDate indexes this by the month value, which initDate takes from zero-based
        // Calendar.MONTH.
        mMonthText = mContext.getResources().getStringArray(R.array.calendar_month);
        this.clickDate=date;


        window=new PopupWindow(context);
        window.setHeight(AbsListView.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        // A background drawable together with focusable lets an outside touch dismiss the popup.
        window.setBackgroundDrawable(new BitmapDrawable());

        View view = LayoutInflater.from(context).inflate(R.layout.poupwindow_schedule, null);
        tvTitleMonth=(TextView)view.findViewById(R.id.tvTitleMonth);
        tvTitleDay=(TextView)view.findViewById(R.id.tvTitleDay);
        ivCalendarLeft=(ImageButton)view.findViewById(R.id.ivCalendarLeft);
        ivCalendarRight=(ImageButton)view.findViewById(R.id.ivCalendarRight);
        toolbar=(Toolbar)view.findViewById(R.id.toolbar);
        slSchedule = (ScheduleLayoutNoList)view. findViewById(R.id.slSchedule);
        slSchedule.setOnCalendarClickListener(this);
        ivCalendarRight.setOnClickListener(this);
        ivCalendarLeft.setOnClickListener(this);
        tvTitleMonth.setOnClickListener(this);
        // Must run after the title views are found above, since initDate writes the title.
        initDate();
        initScheduleList();

        window.setContentView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivCalendarLeft:
                moveToLastMonth();
                break;
            case R.id.ivCalendarRight:
                moveToNextMonth();
                break;
        }

    }
    public void dismiss(){
        window.dismiss();
    }

    public void setOff(int xOff, int yOff){
        this.xOff = xOff;
        this.yOff = yOff;
    }

    public void show(View v,int n){
        // The width is n times the anchor's width, so a 120 px anchor with n=3 gives 360 px; the
        // height stays wrap-content.
        window.setWidth(v.getWidth()*n);
        // showAtLocation uses v only to find its window; the popup sits at that window's bottom,
        // shifted by the setOff values.
        window.showAtLocation(v,Gravity.BOTTOM,xOff,yOff);
        window.update();
    }

    private void initDate() {
        Calendar calendar = Calendar.getInstance();
        setCurrentSelectDate(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
    }

    private void setCurrentSelectDate(int year, int month, int day) {
        mCurrentSelectYear = year;
        mCurrentSelectMonth = month;
        mCurrentSelectDay = day;
        resetMainTitleDate(year,month,day);
    }

    /**
     * 重置Main标题时间
     */
    public void resetMainTitleDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // The today label is shown only when all three values match the current date, with the
        // month compared zero-based; both branches set the same month title.
        if (year == calendar.get(Calendar.YEAR) && month == calendar.get(Calendar.MONTH) && day == calendar.get(Calendar.DAY_OF_MONTH)) {
            //今天
            tvTitleMonth.setText(String.format("%s%s", String.format(mContext.getString(R.string.calendar_year), year), mMonthText[month]));
            tvTitleDay.setText(mContext.getString(R.string.calendar_today));
        } else {
            tvTitleMonth.setText(String.format("%s%s", String.format(mContext.getString(R.string.calendar_year), year), mMonthText[month]));
            tvTitleDay.setText(String.format(mContext.getString(R.string.calendar_day), day));
        }
    }

    @Override
    public void onClickDate(int y, int m, int d) {
        // The fields and title are set before the caller is notified, so the listener can already
        // read the new mCurrentSelect values.
        setCurrentSelectDate(y,m,d);
        clickDate.onClickDate(y,m,d);

    }

    @Override
    public void onPageChange(int y, int m, int d) {

    }
    public void moveToNextMonth(){
        slSchedule.moveToNextMonth();
    }
    public void moveToLastMonth(){
        slSchedule.moveToLastMonth();
    }
    private void initScheduleList() {


    }

    public interface ClickDate{
        public void onClickDate(int y,int m,int d);
    }
}
