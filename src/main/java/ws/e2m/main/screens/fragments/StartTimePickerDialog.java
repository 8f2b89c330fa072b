/*
 * Time picker dialog that keeps the chosen time within an optional minimum and maximum. The
 * constructor hooks the dialog's internal TimePicker so that every wheel change reaches
 * onTimeChanged. onTimeChanged keeps the last in-range time, moves the picker back to it, and
 * resets the title to the fixed text passed in.
 */
package ws.e2m.main.screens.fragments;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.Calendar;

public class StartTimePickerDialog extends TimePickerDialog {
    /**
     * With the default bounds of -1 and 25, every hour from 0 to 23 passes both checks until
     * setMin or setMax narrows the range.
     */
    private int minHour = -1;
    private int minMinute = -1;

    private int maxHour = 25;
    private int maxMinute = 25;

    /**
     * Last accepted time; it starts as the time passed to the constructor.
     */
    private int currentHour = 0;
    private int currentMinute = 0;

    private Calendar calendar = Calendar.getInstance();
    private DateFormat dateFormat;

    private String title;

    public StartTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView, String title) {
        super(context, callBack, hourOfDay, minute, is24HourView);
        currentHour = hourOfDay;
        currentMinute = minute;

        dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
        this.title = title;

        try {    // hook the dialog's internal TimePicker to receive change callbacks
            Class<?> superclass = getClass().getSuperclass();
            // The field is looked up only on the direct superclass. If the lookup fails, the
            // exceptions are ignored, and picker changes then never reach the range check.
            Field mTimePickerField = superclass.getDeclaredField("mTimePicker");
            mTimePickerField.setAccessible(true);
            TimePicker mTimePicker = (TimePicker) mTimePickerField.get(this);
            mTimePicker.setOnTimeChangedListener(this);
        } catch (NoSuchFieldException nfe) {
        } catch (IllegalArgumentException iae) {
        } catch (IllegalAccessException iae) {
        }
    }

    public void setMin(int hour, int minute) {
        minHour = hour;
        minMinute = minute;
    }

    public void setMax(int hour, int minute) {
        maxHour = hour;
        maxMinute = minute;
    }

    @Override
    public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
        boolean validTime = true;
        // Bounds compare the hour first and then the minute. For example, with a minimum of 9:30,
        // 9:15 fails and 10:05 passes.
        if (hourOfDay < minHour || (hourOfDay == minHour && minute < minMinute))
            validTime = false;

        if (hourOfDay > maxHour || (hourOfDay == maxHour && minute > maxMinute))
            validTime = false;

        if (validTime) {
            currentHour = hourOfDay;
            currentMinute = minute;
        }

        // An out-of-range change is undone by setting the picker back to the last accepted time.
        updateTime(currentHour, currentMinute);
        updateDialogTitle(timePicker, currentHour, currentMinute);
    }

    private void updateDialogTitle(TimePicker timePicker, int hourOfDay, int minute) {
        // Writes the accepted time into calendar, then sets the title to the fixed string given at
        // construction.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        setTitle(title);
    }
}
