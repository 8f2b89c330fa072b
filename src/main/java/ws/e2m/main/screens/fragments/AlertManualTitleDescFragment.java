/*
 * Collects a title and description for an alert, optionally tied to a date and time passed in the
 * fragment arguments, and sends them to a chatbot backend. onCreateView reads the arguments into
 * fields and wires the views. onClick later uses those fields to validate the input, build a
 * parameter map and start ChatBotSendQueryMetaTask. The task's completion callback pops screens
 * and forwards a postback message to the chat fragment. While resumed, the fragment takes over the
 * activity's shared heading and home icon and hides the banner and footer. onStop puts them back.
 */
package ws.e2m.main.screens.fragments;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.ChatBotSendQueryMetaTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.models.ChatBotCardElements;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * One onClick handler serves the activity's home icon and the fragment's Prev and Submit buttons.
 */
public class AlertManualTitleDescFragment extends Fragment implements View.OnClickListener {
    MainHome_Activity activity;
    Button btn_prev_button, btn_submit;
    ImageView iv_back;
    TextView tv_heading;
    RelativeLayout include_banner;
    LinearLayout include_footer;
    InputMethodManager imm;
    EditText title,description;
    /**
     * Both values stay null unless the arguments carry DATE and TIME together. Null means a manual
     * alert with no schedule.
     */
    String selectedDate = null;
    String selectedTime = null;
    /**
     * Each of these stays null when its argument key is missing.
     */
    String recipientID,postBackVal,postBackMsg;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) getActivity()).adjustFontScale(((MainHome_Activity) getActivity()).getResources().getConfiguration());
        final View view = inflater.inflate(R.layout.alert_manual_title_desc, container, false);
        activity = (MainHome_Activity) getActivity();
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The heading and the home icon belong to the activity layout, not to this fragment's
        // view. Changes made here remain visible after the fragment leaves, which is why onStop
        // resets them.
        tv_heading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        tv_heading.setText("Set Manual Alert");
        iv_back = (ImageView) getActivity().findViewById(R.id.btn_home);
        iv_back.setOnClickListener(this);
        include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
        include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);
        btn_prev_button = (Button) view.findViewById(R.id.btn_prev_button);
        btn_prev_button.setOnClickListener(this);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        title = (EditText) view.findViewById(R.id.title);
        description = (EditText) view.findViewById(R.id.description);
        Bundle arg = getArguments();
        if(arg != null){
            // Both keys are required. A bundle with only DATE leaves both fields null and keeps
            // the heading "Set Manual Alert".
            if(arg.containsKey("DATE") && arg.containsKey("TIME")){
                selectedDate = arg.getString("DATE");
                selectedTime = arg.getString("TIME");
                tv_heading.setText("Set Schedule Alert");
            }
            if(arg.containsKey("RECIPIENTID")){
                recipientID = arg.getString("RECIPIENTID");
            }
            if(arg.containsKey("POSTBACK")){
                postBackVal = arg.getString("POSTBACK");
            }
            if(arg.containsKey("POSTBACKMSG")){
                postBackMsg = arg.getString("POSTBACKMSG");
            }
        }
        // A single rounded drawable, filled with the branding top-bar colour, is shared by both
        // buttons.
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.curve_size));
        shape.setColor(activity.util.currentevents.Branding.getTopBar());
        // setBackground needs API 16, so older devices keep the default button backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            btn_submit.setBackground(shape);
            btn_prev_button.setBackground(shape);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Switches the shared icon to a back arrow and clears fullscreen while this form is
        // visible.
        iv_back.setImageResource(R.drawable.back);
        iv_back.setContentDescription("Back");
        include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.GONE);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores the home icon and footer. The banner returns only when UtilClass.isShowBanner
        // is set.
        iv_back.setImageResource(R.drawable.home);
        iv_back.setContentDescription("Menu");
        if (UtilClass.isShowBanner)
            include_banner.setVisibility(View.VISIBLE);
        else
            include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.VISIBLE);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The home icon and Prev behave the same way: they hide the keyboard if a view has focus,
        // then go back one screen.
        if (id == R.id.btn_home || id == R.id.btn_prev_button) {
            if (activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
            activity.onBackPressed();
        } else if (id == R.id.btn_submit) {
            if (activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
            // The title is checked before the description, so only the first empty field is
            // reported and nothing is sent.
            String title_txt = title.getText().toString();
            String desc_txt = description.getText().toString();
            if (UtilClass.isNullOrBlank(title_txt)) {
                Toast.makeText(activity, "Please enter alert title", Toast.LENGTH_LONG).show();
                return;
            } else if (UtilClass.isNullOrBlank(desc_txt)) {
                Toast.makeText(activity, "Please enter alert description", Toast.LENGTH_LONG).show();
                return;
            } else {
                System.out.println("REC "+recipientID+" "+postBackVal);
                if (selectedDate != null && selectedTime != null) {
                    // The date part uses the "EEEE dd MMM yyyy" pattern and the time part "HH:mm".
                    // Joined with a space, they match the pattern passed to convertDateIntoMiliSec
                    // below.
                    String dateTime = selectedDate + " " + selectedTime;
                    System.out.println("--------"+dateTime);
                    long currentTime = System.currentTimeMillis();
                    long scheduledTime = UtilClass.convertDateIntoMiliSec(dateTime, "EEEE dd MMM yyyy HH:mm");
                    // Only times strictly earlier than now are rejected. A time equal to the
                    // current millisecond passes.
                    if (scheduledTime < currentTime) {
                        Toast.makeText(activity, "Please select valid time", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                String formattedDate =null;
                if(selectedDate != null){
                    // The server receives the date as yyyy-MM-dd, while the time is sent unchanged
                    // as HH:mm.
                    formattedDate = UtilClass.convertDateformat(selectedDate,"EEEE dd MMM yyyy","yyyy-MM-dd");
                }
                // alert_date and alert_time are added only when present, so a manual alert sends
                // just alert_title and alert_desc.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("alert_title", title_txt);
                hashMap.put("alert_desc", desc_txt);
                if (formattedDate != null) {
                    hashMap.put("alert_date", formattedDate);
                }
                if (selectedTime != null) {
                    hashMap.put("alert_time", selectedTime);
                }

                // The CompleteTask callback runs once the task reports completion and drives the
                // navigation that follows the send.
                ChatBotSendQueryMetaTask sendQueryTask = new ChatBotSendQueryMetaTask(activity,
                        hashMap,true, new CompleteTask() {
                    @Override
                    public void completeTask(Object result) {
                        // a scheduled alert was opened through the date picker, so pop one more screen
                        if(selectedDate == null){
                            activity.onBackPressed();
                        }else {
                            activity.onBackPressed();
                            activity.onBackPressed();
                        }
                        // After popping, the fragment now shown in the content container is looked
                        // up: content_listfragment on tablets, realtabcontent otherwise. Only a
                        // ChatBotFragmentDynamic receives the follow-up message.
                        Fragment fragment;
                        if (activity.util.isTablet) {
                            fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content_listfragment);
                        } else {
                            fragment = activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
                        }
                        if (fragment instanceof ChatBotFragmentDynamic) {
                            ChatBotCardElements item = new ChatBotCardElements();
                            // Every "::0" is removed from the postback value, so "X::0" becomes
                            // "X". postBackMsg is used as the label shown in the chat.
                            item.eValue = postBackVal.replace("::0","");
                            item.eLabel = postBackMsg;
                            ((ChatBotFragmentDynamic) fragment).sendMessage(item,"");
                        }
                    }
                });
                // The task receives an access token string and the recipient ID from the arguments
                // as its two parameters.
                sendQueryTask.execute(new String[]{"YOUR_CHATBOT_ACCESS_TOKEN",recipientID});
            }
        }
    }
}
