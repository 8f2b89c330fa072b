/*
 * Shows the results of one poll, one question at a time, as either a pie chart or horizontal bars
 * with percentages, plus legend rows of option texts. onCreateView reads the poll arguments,
 * collects the ids of the poll's non-TextBox questions from the database and loads the first one.
 * initService and refreshData run PollSurveyResultTask when online, and its callback calls initDB,
 * which re-reads the stored results and rebuilds every chart view. The index field into
 * QuestionIDList is shared state moved by the next and previous buttons. isRunningUpdate keeps the
 * periodic refresh started by resultUpdate from overlapping loads until
 * shutDownPollResultUpdateService stops it.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.echo.holographlibrary.PieGraph;
import com.echo.holographlibrary.PieSlice;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.PollSurveyResultTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.PollQuestion;
import ws.e2m.main.models.PollResults;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * The fragment is its own click, branding (ChangeBrand) and swipe-refresh listener, and it casts
 * its host to MainHome_Activity everywhere without checking the type.
 */
@SuppressLint("NewApi")
public class PollResultChartFragment extends Fragment implements View.OnClickListener, ChangeBrand,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Host activity saved in onAttach; header views outside this fragment's layout are looked up
     * through it.
     */
    Activity m_activity;
    private PieGraph pg;
    /**
     * Scratch slice reused by initDB while adding one slice per option to pg.
     */
    private PieSlice slice;
    private TextView tv_heading, tv_poll_count, tv_votes;
    private LinearLayout des_ll, barMain, ll_preview, ll_no_result;
    private RelativeLayout pieMain, barRlMain, rl_main;
    /**
     * QuestionID always holds QuestionIDList.get(index) for the question that was loaded most
     * recently.
     */
    private String PollId, QuestionID, PollName, qstn_txt;
    /**
     * total is the sum of AnswerCount for the current question and is reset by each initDB; index
     * is the position of the current question in QuestionIDList.
     */
    private int total = 0, index = 0;
    private Button btn_nxt, btn_prev, btn_more;
    private ImageView chartChanger, homebtn, iv_refresh;
    /**
     * Result rows for the current question, replaced on every initDB.
     */
    ArrayList<PollResults> pollResultList;
    private SwipeRefreshLayout swipeLayout;
    private DataBaseHandler dbHandler;
    private Animation anim;
    /**
     * Instance ids of the poll's non-TextBox questions, in database order; stays null when the
     * database returns no questions.
     */
    ArrayList<String> QuestionIDList;
    /**
     * Shared scratch value, overwritten per option by initDB, barDes, populateProgress and
     * openSlidingFilter.
     */
    int percentage;
    /**
     * Pixel sizes read from dimension resources in onCreateView, truncated to int.
     */
    private int heightwidth, heightwidth_pie_bg, heightwidth_bar, heightwidth_prgrs, stroke,
            stroke_pie;
    private boolean isNext = false;
    /**
     * Both default to the empty string and are passed to PollSurveyResultTask together with
     * PollId.
     */
    private String pollType = "", instanceId = "";

    /**
     * True while a load started by the timer in resultUpdate is in flight; cleared by the load's
     * completion or by the offline branch.
     */
    public boolean isRunningUpdate = false;

    /**
     * The same object as m_activity, cast once in onCreateView.
     */
    MainHome_Activity activity;
    private ScrollView sv_chart;
    /**
     * Null until resultUpdate creates it, and set back to null by shutDownPollResultUpdateService.
     */
    private ScheduledExecutorService resultRefreshservice;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.m_activity = activity;
    }

    /**
     * Every view and size is bound before initService runs, because when offline initService calls
     * initDB synchronously and that touches tv_count, the buttons, the chart containers and the
     * dimension fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity)
                .getResources().getConfiguration());
        View view = inflater.inflate(R.layout.fragment_piegraph, container, false);
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, view);
        pg = (PieGraph) view.findViewById(R.id.piegraph);
        // The heading, home button and tv_rightButton belong to the activity's shared header, so
        // they are found through m_activity rather than the inflated view.
        TextView heading = (TextView) m_activity.findViewById(R.id.txt_topHeading);
        homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);

        // The header's right button text is used as the "current/total" question counter; onResume
        // shows it and onStop hides it.
        tv_poll_count = (TextView) m_activity.findViewById(R.id.tv_rightButton);

        activity = (MainHome_Activity) m_activity;

        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);

        rl_main = (RelativeLayout) view.findViewById(R.id.rl_main);

        dbHandler = activity.databaseHandler;

        tv_heading = (TextView) view.findViewById(R.id.tv_heading);

        barMain = (LinearLayout) view.findViewById(R.id.barMain);

        barRlMain = (RelativeLayout) view.findViewById(R.id.barRlMain);

        pieMain = (RelativeLayout) view.findViewById(R.id.pieMain);

        // getDimension returns pixels as a float; the cast drops the fraction.
        heightwidth = (int) getResources().getDimension(R.dimen.circle_size);

        heightwidth_pie_bg = (int) getResources().getDimension(R.dimen.pie_bg_size);

        heightwidth_bar = (int) getResources().getDimension(R.dimen.circle_size_bar);

        stroke = (int) getResources().getDimension(R.dimen.stroke_size);

        stroke_pie = (int) getResources().getDimension(R.dimen.stroke_size_pie);

        heightwidth_prgrs = (int) getResources().getDimension(R.dimen.size_bar);

        ll_preview = (LinearLayout) view.findViewById(R.id.ll_preview);

        btn_nxt = (Button) view.findViewById(R.id.btn_next);

        btn_nxt.setOnClickListener(this);

        btn_prev = (Button) view.findViewById(R.id.btn_prev);

        btn_prev.setOnClickListener(this);

        btn_more = (Button) view.findViewById(R.id.btn_more);
        btn_more.setOnClickListener(this);

        chartChanger = (ImageView) view.findViewById(R.id.chartChanger);
        chartChanger.setContentDescription("Show chart");
        chartChanger.setOnClickListener(this);

        iv_refresh = (ImageView) view.findViewById(R.id.iv_refresh);
        iv_refresh.setContentDescription("Refresh");
        iv_refresh.setOnClickListener(this);

        des_ll = (LinearLayout) view.findViewById(R.id.des_ll);

        sv_chart = (ScrollView) view.findViewById(R.id.sv_chart);

        ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);

        tv_count = (TextView) view.findViewById(R.id.tv_count);

        tv_votes = (TextView) view.findViewById(R.id.tv_votes);

        anim = AnimationUtils.loadAnimation(m_activity, R.anim.left_to_right);

        ((MainHome_Activity) m_activity).setBackground(rl_main);

        // Each argument is copied only when present and non-empty; otherwise PollId and PollName
        // stay null and pollType and instanceId keep "".
        Bundle bundlePollOpocket = getArguments();
        if (bundlePollOpocket != null) {
            if (bundlePollOpocket.containsKey("PollId")
                    && bundlePollOpocket.getString("PollId") != null
                    && bundlePollOpocket.getString("PollId").length() > 0) {
                PollId = bundlePollOpocket.getString("PollId");
            }
            if (bundlePollOpocket.containsKey("PollName")
                    && bundlePollOpocket.getString("PollName") != null
                    && bundlePollOpocket.getString("PollName").length() > 0) {

                PollName = bundlePollOpocket.getString("PollName");
            }

            if (bundlePollOpocket.containsKey("PollType")
                    && bundlePollOpocket.getString("PollType") != null
                    && bundlePollOpocket.getString("PollType").length() > 0) {

                pollType = bundlePollOpocket.getString("PollType");
            }

            if (bundlePollOpocket.containsKey("InstanceId")
                    && bundlePollOpocket.getString("InstanceId") != null
                    && bundlePollOpocket.getString("InstanceId").length() > 0) {

                instanceId = bundlePollOpocket.getString("InstanceId");
            }

        }
        heading.setText(PollName);

        // Null entries are skipped and questions whose Type equals "TextBox" (case ignored) are
        // left out, so index counts only the charted questions.
        ArrayList<PollQuestion> pollQuestinList = dbHandler.getAllPollQuestion(
                activity.util.currentevents.eventID, PollId);
        if (pollQuestinList != null && !pollQuestinList.isEmpty()) {
            QuestionIDList = new ArrayList<String>();
            for (PollQuestion pk : pollQuestinList) {
                if (pk != null) {
                    if (!pk.Type.equalsIgnoreCase("TextBox")) {
                        QuestionIDList.add(pk.instanceId);
                    }
                }
            }
        }
        // With no qualifying question nothing is loaded, and initDB never runs for this fragment.
        if (QuestionIDList != null && !QuestionIDList.isEmpty()) {
            QuestionID = QuestionIDList.get(index);
            // Passing false makes initDB write the "n/m" counter.
            initService(QuestionID, false);
        }


        branding(view);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        return view;
    }

    /**
     * Online, the task is run with PollId, the question id, pollType and instanceId, and a final
     * constructor flag of false; its completion redraws from the database. Offline, the results
     * already stored are drawn and a no-network toast is shown. Exceptions from initDB are
     * swallowed in both branches.
     */
    private void initService(final String mQuestionID, final boolean isautoUpdate) {

        if (UtilClass.isNetworkAvailable(m_activity)) {
            new PollSurveyResultTask(m_activity, dbHandler, new ProcessTask() {

                @Override
                public void completeTask() {
                    // The task can finish after the fragment is detached; getContext() would then
                    // be null inside initDB, so the redraw is skipped.
                    if (isAdded()) {
                        try {
                            isRunningUpdate = false;

                            initDB(mQuestionID, isautoUpdate);
                        } catch (Exception e) {
                        }
                    }
                }
            }, false).execute(new String[]{PollId, mQuestionID, pollType, instanceId});
        } else {
            // Cleared before drawing so that the next timer tick is not skipped.
            isRunningUpdate = false;
            try {
                initDB(mQuestionID, isautoUpdate);
            } catch (Exception e) {
            }
            Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Same as initService except that the task gets true as its final flag, and offline it only
     * shows the toast, leaving the current chart and isRunningUpdate unchanged.
     */
    private void refreshData(final String mQuestionID, final boolean isautoUpdate) {

        if (UtilClass.isNetworkAvailable(m_activity)) {
            new PollSurveyResultTask(m_activity, dbHandler, new ProcessTask() {

                @Override
                public void completeTask() {
                    if (isAdded()) {
                        try {
                            isRunningUpdate = false;

                            initDB(mQuestionID, isautoUpdate);
                        } catch (Exception e) {
                        }
                    }
                }
            }, true).execute(new String[]{PollId, mQuestionID, pollType, instanceId});
        } else {
            Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Starts the timer only while the app is in the foreground and no live executor exists, so
     * repeated calls do not stack timers. The first tick runs with zero delay, giving an immediate
     * load.
     */
    public void resultUpdate() {

        if (!MainHome_Activity.isApplicationSentToBackground(activity)) {

            if (resultRefreshservice == null || resultRefreshservice.isTerminated()
                    || resultRefreshservice.isShutdown()) {

                resultRefreshservice = Executors.newSingleThreadScheduledExecutor();

                // Reload the current question's results every 10 seconds, skipping while a load is running
                resultRefreshservice.scheduleAtFixedRate(new Runnable() {

                    @Override
                    public void run() {
                        // The tick moves onto the UI thread because initService and initDB touch
                        // views.
                        m_activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (isRunningUpdate) {
                                    return;
                                }
                                try {
                                    isRunningUpdate = true;
                                    // Passing true leaves the "n/m" counter text untouched during
                                    // background refreshes.
                                    initService(QuestionID, true);
                                } catch (Exception e) {
                                    // If starting the load throws, the flag is reset so later
                                    // ticks try again.
                                    isRunningUpdate = false;
                                }
                            }
                        });
                    }
                }, 0, 10, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * shutdown() lets a tick already running finish but schedules no more. Nulling the field lets
     * a later resultUpdate build a new executor, and clearing the flag keeps that new timer's
     * first tick from being skipped.
     */
    public void shutDownPollResultUpdateService() {
        try {
            if (resultRefreshservice != null) {
                if (!resultRefreshservice.isShutdown()) {
                    resultRefreshservice.shutdown();
                    resultRefreshservice = null;
                    isRunningUpdate = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the question counter, stops the activity's own update service through
     * shutDownUpdateService, passes 0 to setNotificationLayout and sets banner visibility from
     * UtilClass.isShowBanner.
     */
    @Override
    public void onResume() {
        super.onResume();
        tv_poll_count.setVisibility(View.VISIBLE);
        activity.shutDownUpdateService();
        ((MainHome_Activity) m_activity).setNotificationLayout(0);
        if (UtilClass.isShowBanner) {
            ((MainHome_Activity) m_activity).include_banner.setVisibility(View.VISIBLE);
        } else {
            ((MainHome_Activity) m_activity).include_banner.setVisibility(View.GONE);
        }
    }

    /**
     * Passes 28 to setNotificationLayout, shows the footer and reapplies the banner visibility
     * rule.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((MainHome_Activity) m_activity).setNotificationLayout(28);
        ((MainHome_Activity) m_activity).include_footer.setVisibility(View.VISIBLE);
        if (UtilClass.isShowBanner) {
            ((MainHome_Activity) m_activity).include_banner.setVisibility(View.VISIBLE);
        } else {
            ((MainHome_Activity) m_activity).include_banner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The counter lives in the shared header, so it is hidden once this screen stops.
        tv_poll_count.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the whole screen for qID: it clears old slices, legend and bars, resets total,
     * reads the stored rows, stops the swipe spinner, updates the counter and navigation buttons,
     * and then draws the pie, the legend in des_ll and the bars in barMain. Integer percentages
     * can sum to less than 100; with counts 1, 1, 1 the total is 3 and each option gets 100/3 =
     * 33.
     */
    private void initDB(String qID, boolean isautoUpdate) {

        pollResultList = new ArrayList<PollResults>();

        pollResultList.clear();
        pg.removeSlices();
        des_ll.removeAllViews();
        barMain.removeAllViews();
        total = 0;

        pollResultList = dbHandler.getPollResults(qID);
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        if (!isautoUpdate) {

            // For example, index 0 of four questions shows "1/4".
            tv_poll_count.setText((index + 1) + "/" + QuestionIDList.size());
        }

        chartChanger.setVisibility(View.VISIBLE);
        iv_refresh.setVisibility(View.VISIBLE);
        btn_more.setVisibility(View.VISIBLE);

        // Index 0 is tested first, so the first question shows only Next, the last only Previous,
        // and any middle one both.
        if (index == 0) {
            ll_preview.setVisibility(View.VISIBLE);
            btn_prev.setVisibility(View.GONE);
            btn_nxt.setVisibility(View.VISIBLE);
        } else if (index == QuestionIDList.size() - 1) {
            ll_preview.setVisibility(View.VISIBLE);
            btn_prev.setVisibility(View.VISIBLE);
            btn_nxt.setVisibility(View.GONE);
        } else {
            ll_preview.setVisibility(View.VISIBLE);
            btn_prev.setVisibility(View.VISIBLE);
            btn_nxt.setVisibility(View.VISIBLE);
        }
        sv_chart.setVisibility(View.VISIBLE);
        ll_no_result.setVisibility(View.GONE);
        for (PollResults results : pollResultList) {

            qstn_txt = results.QuestionText;
            // AnswerCount is a string; a non-numeric value makes parseInt throw, the caller
            // swallows the exception, and the chart stays partly built.
            total = total + Integer.parseInt(results.AnswerCount);
        }
        // qstn_txt is a field that is never reset, so the last row's text wins, and an empty
        // result list re-shows the previous question's text.
        if (!UtilClass.isNullOrBlank(qstn_txt)) {
            tv_heading.setText(Html.fromHtml(qstn_txt));
        }
        tv_count.setText(Integer.toString(total));
        // 0 and 1 both take the singular label.
        if (total == 0 || total == 1) {
            tv_votes.setText("VOTE");
        } else {
            tv_votes.setText("VOTES");
        }

        for (int k = 0; k < pollResultList.size(); k++) {

            slice = new PieSlice();
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException for anything else.
            slice.setColor(Color.parseColor(pollResultList.get(k).OptionColor));
            if (total == 0) {
                percentage = 0;
            } else {
                // Counts 2, 1, 1 give total 4, so the slices get 50, 25 and 25.
                percentage = Integer.parseInt(pollResultList.get(k).AnswerCount) * 100 / total;
            }

            slice.setValue(percentage);
            pg.addSlice(slice);
        }
        pg.setInnerCircleRatio(200);
        // White ring behind the pie, rounded by the pie_bg_size radius.
        GradientDrawable gd_pie_bg = new GradientDrawable();
        gd_pie_bg.setCornerRadius(heightwidth_pie_bg);
        gd_pie_bg.setStroke(stroke_pie, ContextCompat.getColor(getContext(), R.color.white));
        pg.setBackground(gd_pie_bg);

        // Legend rows go into des_ll. The bar rows are added to barMain first and barDes then
        // appends a second legend below them in the same container.
        openSlidingFilter(des_ll);
        for (int prog = 0; prog < pollResultList.size(); prog++) {

            populateProgress(prog);

        }
        barDes(barMain);

        // Runs last because the index == 0 branch above shows Next even when there is only one
        // question.
        if (QuestionIDList.size() == 1) {
            btn_prev.setVisibility(View.GONE);
            btn_nxt.setVisibility(View.GONE);
        }

    }

    /**
     * Appends one row per option: an outlined circle of size heightwidth that shows the percentage
     * in the option's color, followed by the option text rendered from HTML in the branding font
     * color. i advances in step with k, so both read the same row.
     */
    private void barDes(LinearLayout barMain) {

        int i = 0;

        for (int k = 0; k < pollResultList.size(); k++) {

            LinearLayout ll = new LinearLayout(m_activity);
            ll.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(heightwidth,
                    heightwidth);
            params.setMargins(10, 10, 10, 10);

            TextView tv = new TextView(m_activity);
            tv.setLayoutParams(params);
            tv.setGravity(Gravity.CENTER);
            GradientDrawable gd2 = new GradientDrawable();
            gd2.setCornerRadius(270);
            gd2.setColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
            gd2.setStroke(stroke, Color.parseColor(pollResultList.get(k).OptionColor));
            tv.setBackground(gd2);

            if (total == 0) {
                percentage = 0;
            } else {
                percentage = (Integer.parseInt(pollResultList.get(k).AnswerCount) * 100)
                        / total;
            }
            tv.setText(percentage + "%");
            tv.setTextColor(Color.parseColor(pollResultList.get(k).OptionColor));

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.setMargins(10, 10, 10, 10);

            TextView tv_desc = new TextView(m_activity);
            tv_desc.setLayoutParams(params2);
            tv_desc.setSingleLine(false);
            tv_desc.setText(Html.fromHtml(pollResultList.get(i).OptionValue));
            tv_desc.setTextColor(activity.util.currentevents.Branding.getFont());

            ll.addView(tv);
            ll.addView(tv_desc);

            barMain.addView(ll);

            i++;
        }
    }

    /**
     * The bar width is scaled from the screen width: originWidth = screen width - 100, and fill =
     * originWidth * percentage / 100. On a 1080 px screen at 25% that gives 980 * 25 / 100 = 245
     * px. The grey track is screen width - 150 wide.
     */
    @SuppressLint("NewApi")
    private void populateProgress(int position) {

        Display display = m_activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int originWidth = width - 100;
        if (total == 0) {
            percentage = 0;
        } else {
            percentage = (Integer.parseInt(pollResultList.get(position).AnswerCount) * 100)
                    / total;
        }

        width = originWidth * percentage / 100;

        RelativeLayout mainLayout = new RelativeLayout(m_activity);
        LinearLayout.LayoutParams mainParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(mainParam);
        mainLayout.setGravity(Gravity.CENTER);

        RelativeLayout layout_bar = new RelativeLayout(m_activity);
        RelativeLayout.LayoutParams layout_bar_p = new RelativeLayout.LayoutParams(
                size.x - 150, heightwidth_prgrs);
        layout_bar_p.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layout_bar.setLayoutParams(layout_bar_p);
        // layout_bar_p is already attached to layout_bar, so these margins still apply at layout;
        // the same holds for mainParam below.
        layout_bar_p.setMargins(10, 10, 10, 10);
        layout_bar.setPadding(10, 10, 10, 10);
        mainParam.setMargins(10, 10, 10, 10);
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke((int) getResources().getDimension(R.dimen.stroke_day),
                ContextCompat.getColor(getContext(), R.color.black));
        gd.setColor(ContextCompat.getColor(getContext(), R.color.bar_color));
        layout_bar.setBackground(gd);

        // The fill is a child of the track, vertically centred and left-aligned by
        // RelativeLayout's default, and colored with the option's color.
        RelativeLayout layout_prog = new RelativeLayout(m_activity);
        RelativeLayout.LayoutParams layout_prog_p = new RelativeLayout.LayoutParams(width,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layout_prog_p.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layout_prog.setLayoutParams(layout_prog_p);
        layout_prog.setBackgroundColor(Color.parseColor(pollResultList.get(position).OptionColor));
        TextView prog_tv = new TextView(m_activity);
        prog_tv.setSingleLine(true);
        prog_tv.setText(percentage + "%");
        prog_tv.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
        // The percentage badge is a circle heightwidth_bar wide, pinned to the right edge of the
        // row and vertically centred.
        RelativeLayout.LayoutParams tv_param = new RelativeLayout.LayoutParams(
                heightwidth_bar, heightwidth_bar);
        tv_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tv_param.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        GradientDrawable gd2 = new GradientDrawable();
        gd2.setCornerRadius(270);
        gd2.setColor(Color.parseColor(pollResultList.get(position).OptionColor));
        gd2.setStroke(stroke, ContextCompat.getColor(getContext(), android.R.color.white));
        prog_tv.setLayoutParams(tv_param);
        prog_tv.setBackground(gd2);
        prog_tv.setGravity(Gravity.CENTER);

        // The badge is added after the track, so it is drawn on top of it.
        layout_bar.addView(layout_prog);
        mainLayout.addView(layout_bar);
        mainLayout.addView(prog_tv);

        barMain.addView(mainLayout);

    }

    /**
     * Clears its target and fills it with the same legend rows that barDes builds: a percentage
     * circle plus the HTML option text for each result.
     */
    @SuppressLint("NewApi")
    protected void openSlidingFilter(LinearLayout des_sliding_layout) {

        des_sliding_layout.removeAllViews();

        int i = 0;

        for (int k = 0; k < pollResultList.size(); k++) {

            LinearLayout ll = new LinearLayout(m_activity);
            ll.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(heightwidth,
                    heightwidth);
            params.setMargins(10, 10, 10, 10);

            TextView tv = new TextView(m_activity);
            tv.setLayoutParams(params);
            tv.setGravity(Gravity.CENTER);
            GradientDrawable gd2 = new GradientDrawable();
            gd2.setCornerRadius(270);
            gd2.setColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
            gd2.setStroke(stroke, Color.parseColor(pollResultList.get(k).OptionColor));
            tv.setBackground(gd2);

            if (total == 0) {
                percentage = 0;
            } else {
                percentage = (Integer.parseInt(pollResultList.get(k).AnswerCount) * 100)
                        / total;
            }
            tv.setText(percentage + "%");
            tv.setTextColor(Color.parseColor(pollResultList.get(k).OptionColor));

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.setMargins(10, 10, 10, 10);

            TextView tv_desc = new TextView(m_activity);
            tv_desc.setLayoutParams(params2);
            tv_desc.setSingleLine(false);
            tv_desc.setText(Html.fromHtml(pollResultList.get(i).OptionValue));
            tv_desc.setTextColor(activity.util.currentevents.Branding.getFont());

            ll.addView(tv);
            ll.addView(tv_desc);

            des_sliding_layout.addView(ll);

            i++;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                ((MainHome_Activity) m_activity).toggle();
                break;
            case R.id.btn_next:
                // The range check keeps Next from moving past the last question.
                if (index >= 0 && index < QuestionIDList.size() - 1) {

                    next();
                    QuestionID = QuestionIDList.get(index);
                    initService(QuestionID, false);
                }
                break;
            case R.id.btn_prev:
                // prev decrements before the range check; initDB hides this button at index 0.
                prev();
                if (index >= 0 && index < QuestionIDList.size()) {

                    QuestionID = QuestionIDList.get(index);
                    initService(QuestionID, false);
                }
                break;
            case R.id.chartChanger:
                // Toggles between the pie and bar containers, sets the icon to the chart type not
                // currently shown, and plays the slide animation on the container that just became
                // visible.
                if (barRlMain.getVisibility() == View.VISIBLE) {
                    chartChanger.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            R.drawable.bar_chart));
                    pieMain.setVisibility(View.VISIBLE);
                    barRlMain.setVisibility(View.GONE);
                    pieMain.startAnimation(anim);
                } else {
                    chartChanger.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            R.drawable.pie_chart));
                    barRlMain.setVisibility(View.VISIBLE);
                    pieMain.setVisibility(View.GONE);
                    barRlMain.startAnimation(anim);
                }
                break;
            case R.id.iv_refresh:
                // Uses the task flag true, unlike swipe-to-refresh, which goes through
                // initService.
                refreshData(QuestionID, false);
                break;
            // Calls the activity's back handling twice, then falls through to default, which only
            // breaks.
            case R.id.btn_more:
                ((MainHome_Activity) m_activity).onBackPressed();
                ((MainHome_Activity) m_activity).onBackPressed();
            default:
                break;
        }

    }

    /**
     * Applies the current event's top-bar color to the header and the three buttons and its font
     * color to the question heading.
     */
    @Override
    public void branding(View v) {

        RelativeLayout rl = (RelativeLayout) m_activity.findViewById(R.id.include_header);
        rl.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
                .getTopBar());

        btn_nxt.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
                .getTopBar());

        btn_prev.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
                .getTopBar());

        btn_more.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
                .getTopBar());

        tv_heading.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding
                .getFont());

    }

    /**
     * Returns the new index boxed as an Object; no bounds are checked here.
     */
    public Object next() {
        return ++index;
    }

    public Object prev() {
        return --index;
    }

    /**
     * A swipe reloads the current question with the counter updated; initDB turns the spinner off
     * on success, and this catch does so when starting the load throws.
     */
    @Override
    public void onRefresh() {
        try {
            initService(QuestionID, false);
        } catch (Exception e) {
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
        }

    }

    /**
     * Shows the total vote count for the current question.
     */
    private TextView tv_count;

    /**
     * The private field is looked up by exact name on the Fragment class; if it does not exist or
     * cannot be set, the checked exception is rethrown unchecked and detaching throws.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        // Clear the fragment's child fragment manager through reflection
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }

}
