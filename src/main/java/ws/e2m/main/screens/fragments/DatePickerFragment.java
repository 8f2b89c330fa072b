/*
 * Date picker dialog limited to the current event's meeting activation window, which passes the
 * chosen date back to its target fragment. onCreate reads the meeting configuration from the
 * database, and onCreateDialog turns its dd/MM/yyyy start and end dates into millisecond limits.
 * onDateSet formats the chosen date and calls DateInterface.modifyDate.
 */
package ws.e2m.main.screens.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.util.UtilClass;

public class DatePickerFragment extends DialogFragment implements
        DatePickerDialog.OnDateSetListener {
    public DateInterface dateInterface;
    DatePickerDialog datePickerDialog;
    Calendar cal;
    int year, month, day, hour, min, sec;
    UtilClass util = UtilClass.getInstance();
    MeetingConfigurationAttendee meetingConfigurationAttendee;
    DataBaseHandler dbHandler;

    long endDate;
    long startDate;
    long currentDate;

    public interface DateInterface {
        void modifyDate(String requiredDate, String displayDate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A target that does not implement DateInterface is ignored; dateInterface then stays
            // null, and onDateSet makes no callback.
            this.dateInterface = (DateInterface) getTargetFragment();
        } catch (ClassCastException e) {
        }

        dbHandler = DataBaseHandler.getInstance(getActivity());
        dbHandler.open();
        // Loaded here, before onCreateDialog reads its activation dates.
        meetingConfigurationAttendee = dbHandler
                .getMeetingConfigurationAttendee(util.currentevents.eventID);
        dbHandler.close();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        hour = cal.get(Calendar.HOUR);
        min = cal.get(Calendar.MINUTE);
        sec = cal.get(Calendar.SECOND);

        System.out.println("ActivationStartDate 1 "
                + meetingConfigurationAttendee.ActivationStartDate);
        System.out.println("ActivationEndDate 1 "
                + meetingConfigurationAttendee.ActivationEndDate);

        startDate = UtilClass.convertDateIntoMiliSec(
                meetingConfigurationAttendee.ActivationStartDate, "dd/MM/yyyy");
        System.out.println("ActivationStartDate == " + startDate);

        endDate = UtilClass.convertDateIntoMiliSec(
                meetingConfigurationAttendee.ActivationEndDate, "dd/MM/yyyy");
        System.out.println("ActivationEndDate == " + endDate);

        // Formatting today with dd/MM/yyyy and parsing it back drops the time of day, so today
        // compares with the start and end limits, which are parsed with the same pattern.
        Date currentCalDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String strDate = sdf.format(currentCalDate);
        try {
            currentCalDate = sdf.parse(strDate);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        currentDate = currentCalDate.getTime();

        System.out.println("currentDate  == " + currentDate);

        // If today is on or before the activation start, the minimum becomes today; a start five
        // days ahead therefore still allows picking today and the days before the window opens.
        if (currentDate <= startDate) {
            startDate = currentDate;
        }

        System.out.println("startDate  == " + startDate);

        // The dialog opens on today's date, and the minimum and maximum limits are applied to it
        // just after.
        datePickerDialog = new DatePickerDialog(getActivity(), this, year,
                month, day);

        datePickerDialog.getDatePicker().setMinDate(startDate);
        datePickerDialog.getDatePicker().setMaxDate(endDate);
        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker view, int selectedYear,
                          int selectedMonth, int selectedDay) {
        // The picker's month is zero-based, so a selectedMonth of 2 with a selectedDay of 5 builds
        // "3/5/" followed by the year, which is then reformatted with the same MM/dd/yyyy pattern.
        String dt = String.valueOf(selectedMonth + 1) + "/"
                + String.valueOf(selectedDay) + "/"
                + String.valueOf(selectedYear);
        dt = UtilClass
                .convertDateformat(dt, "MM/dd/yyyy", "MM/dd/yyyy");
        System.out.println("dttttt1 ==== " + dt);

        // modifyDate receives the MM/dd/yyyy string first and this long dd MMMM yyyy form second.
        String requiredDate = UtilClass.convertDateformat(dt,
                "MM/dd/yyyy", "dd MMMM yyyy");
        System.out.println("requiredDate 1111 ==== " + requiredDate);

        if (dateInterface != null)
            dateInterface.modifyDate(dt, requiredDate);
    }

}
