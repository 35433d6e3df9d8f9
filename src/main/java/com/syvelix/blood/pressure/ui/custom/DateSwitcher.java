/*
 * start holds the first moment of the shown period and type its length. setType snaps start to the
 * period holding today, and previous and next move it by one period; each then calls report.
 * report computes the end as start plus one period, rewrites the label and passes both bounds to
 * the listener. The two buttons route clicks through DateSwitcherClickListener with actions 0 and
 * 1.
 */
package com.syvelix.blood.pressure.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvelix.blood.pressure.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.listeners.DateSwitcherClickListener;

/**
 * Previous / next buttons around the label of the shown week, month or year. Each change reports
 * the period as [start of period, start of next period).
 */
public class DateSwitcher extends LinearLayout {
    public enum Mode { WEEK, MONTH, YEAR }

    public enum DateKey { BOTTOM_DATE, TOP_DATE }

    public interface OnDateChangeListener {
        void onDatesSelected(HashMap<DateKey, Date> dates);
    }

    private final Calendar start = Calendar.getInstance();
    private final TextView label;
    /**
     * Until setType is called, start is the current moment including its time of day, not the
     * start of a period.
     */
    private Mode type = Mode.WEEK;
    private OnDateChangeListener listener;

    public DateSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Previous button, label and next button are added in this order; the label's weight of 1
        // takes all spare width between them.
        addView(button(R.string.stats_previous, 0));
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(button(R.string.stats_next, 1));
    }

    private Button button(int text, int action) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new DateSwitcherClickListener(this, action));
        return button;
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        this.listener = listener;
    }

    public Mode getType() {
        return type;
    }

    /** Shows the period of this type that holds today. */
    public void setType(Mode type) {
        this.type = type;
        start.setTimeInMillis(System.currentTimeMillis());
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        if (type == Mode.WEEK) {
            // Weeks start on Monday, whatever the locale's first day of the week.
            start.add(Calendar.DAY_OF_MONTH, -((start.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        } else {
            start.set(Calendar.DAY_OF_MONTH, 1);
            // For a month only the day resets to the 1st; for a year the month also resets to
            // January.
            if (type == Mode.YEAR) start.set(Calendar.MONTH, Calendar.JANUARY);
        }
        report();
    }

    public void previous() {
        start.add(field(), -1);
        report();
    }

    public void next() {
        start.add(field(), 1);
        report();
    }

    /**
     * Maps the mode to the Calendar field one period long; Calendar.add carries over into months
     * and years, so previous from January lands in December of the year before.
     */
    private int field() {
        return type == Mode.WEEK ? Calendar.WEEK_OF_YEAR : type == Mode.MONTH ? Calendar.MONTH : Calendar.YEAR;
    }

    private void report() {
        // end is a clone so adding to it leaves start unchanged; it is the first moment of the
        // next period, making the range half-open.
        Calendar end = (Calendar) start.clone();
        end.add(field(), 1);
        Locale locale = Locale.getDefault();
        if (type == Mode.WEEK) {
            // One millisecond before end falls on the week's Sunday, so a week starting Monday the
            // 3rd is labelled up to the 9th.
            Date lastDay = new Date(end.getTimeInMillis() - 1);
            label.setText(new SimpleDateFormat("d MMM", locale).format(start.getTime()) + " – "
                    + new SimpleDateFormat("d MMM yyyy", locale).format(lastDay));
        } else {
            // LLLL is the stand-alone month name, which some locales spell differently from the
            // month inside a full date.
            label.setText(new SimpleDateFormat(type == Mode.MONTH ? "LLLL yyyy" : "yyyy", locale).format(start.getTime()));
        }
        // getTime returns new Date objects, so the listener may keep the map's values without
        // seeing later moves.
        HashMap<DateKey, Date> dates = new HashMap<>();
        dates.put(DateKey.BOTTOM_DATE, start.getTime());
        dates.put(DateKey.TOP_DATE, end.getTime());
        // With no listener set, the label still changes but nothing is reported.
        if (listener != null) listener.onDatesSelected(dates);
    }
}
