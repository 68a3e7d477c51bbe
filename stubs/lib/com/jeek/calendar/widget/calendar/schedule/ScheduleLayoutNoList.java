/*
 * Stand-in for the jeek calendar widget's ScheduleLayoutNoList
 * (com.jeek.calendar.widget.calendar.schedule), which no registry serves: a month grid, inflated from
 * layouts, that starts on today's month with today selected. A click on a day selects it and calls
 * onClickDate(year, month, day), months 0-based; moving to another month (next, last, or initData)
 * clears the hints, selects a day there and calls onPageChange and onClickDate for it. Days given to
 * addTaskHints are marked in the month shown.
 */
package com.jeek.calendar.widget.calendar.schedule;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeek.calendar.widget.calendar.OnCalendarClickListener;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScheduleLayoutNoList extends LinearLayout {

    private static final int HINT_COLOR = Color.rgb(0x1E, 0x88, 0xE5);
    private static final int DAY_COLOR = Color.rgb(0x33, 0x33, 0x33);

    private final TextView[] cells = new TextView[42];
    private final Set<Integer> hints = new HashSet<Integer>();
    private OnCalendarClickListener listener;
    private int year;
    private int month;
    private int selectedDay;

    public ScheduleLayoutNoList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        LinearLayout header = new LinearLayout(context);
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            header.addView(cell(context, weekdays[i], pad));
        }
        addView(header);
        for (int row = 0; row < 6; row++) {
            LinearLayout week = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                final TextView cell = cell(context, "", pad);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!cell.isEnabled()) {
                            return;
                        }
                        selectedDay = (Integer) cell.getTag();
                        show();
                        if (listener != null) {
                            listener.onClickDate(year, month, selectedDay);
                        }
                    }
                });
                cells[row * 7 + col] = cell;
                week.addView(cell);
            }
            addView(week);
        }
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH);
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
        show();
    }

    private static TextView cell(Context context, String text, int pad) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, pad, 0, pad);
        view.setText(text);
        view.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return view;
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.listener = listener;
    }

    /** Marks these days of the month shown. */
    public void addTaskHints(List<Integer> days) {
        hints.addAll(days);
        show();
    }

    public void removeAllTaskHints() {
        hints.clear();
        show();
    }

    public void moveToNextMonth() {
        changeMonth(month == Calendar.DECEMBER ? year + 1 : year, (month + 1) % 12, selectedDay);
    }

    public void moveToLastMonth() {
        changeMonth(month == Calendar.JANUARY ? year - 1 : year, (month + 11) % 12, selectedDay);
    }

    /** Shows the month (0-based) of that year with the day selected. */
    public void initData(int year, int month, int day) {
        changeMonth(year, month, day);
    }

    /** Shows the month with the day selected (the month's last day where it is shorter). */
    private void changeMonth(int newYear, int newMonth, int day) {
        year = newYear;
        month = newMonth;
        selectedDay = Math.max(1, Math.min(day, firstOfMonth().getActualMaximum(Calendar.DAY_OF_MONTH)));
        hints.clear();
        show();
        if (listener != null) {
            listener.onPageChange(year, month, selectedDay);
            listener.onClickDate(year, month, selectedDay);
        }
    }

    private Calendar firstOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar;
    }

    /** Fills the grid with the days of the month shown. */
    private void show() {
        Calendar first = firstOfMonth();
        int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            int day = i - offset + 1;
            boolean inMonth = day >= 1 && day <= days;
            cell.setText(inMonth ? String.valueOf(day) : "");
            cell.setTag(day);
            cell.setClickable(inMonth);
            cell.setEnabled(inMonth);
            GradientDrawable selected = null;
            if (inMonth && day == selectedDay) {
                selected = new GradientDrawable();
                selected.setShape(GradientDrawable.OVAL);
                selected.setColor(Color.LTGRAY);
            }
            cell.setBackground(selected);
            boolean hint = inMonth && hints.contains(day);
            cell.setTextColor(hint ? HINT_COLOR : DAY_COLOR);
            cell.setTypeface(null, hint ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
