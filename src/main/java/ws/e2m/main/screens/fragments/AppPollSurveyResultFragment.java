/*
 * Shows the results of a poll or survey one question at a time. onCreateView reads the poll's
 * identifiers and display flag from the arguments, builds QuestionIDList from the locally stored
 * questions of the current event, and loads the first one. initService asks the server for that
 * question's results through PollSurveyResultTask when a network is available, and initDB then
 * reads them from the local database and redraws the counter, the prev/next buttons and, if
 * enabled, the percentage list. index is the shared cursor into QuestionIDList, moved by the
 * prev/next clicks and reused by pull-to-refresh. onResume hides the host's footer and banner, and
 * onPause restores them.
 */
package ws.e2m.main.screens.fragments;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.PollSurveyResultTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.PollQuestion;
import ws.e2m.main.models.PollResults;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.UtilClass;

public class AppPollSurveyResultFragment extends Fragment implements View.OnClickListener, ChangeBrand
{
    /**
     * Set in onAttach only when the context is an Activity; onCreateView copies it into activity
     * as a MainHome_Activity.
     */
    Activity m_activity;
    MainHome_Activity activity;
    /**
     * Position in QuestionIDList of the question on screen; the click guards keep it between 0 and
     * size-1.
     */
    private int index=0;
    ImageView homebtn;
    GeneralSwipeRefreshLayout swipeLayout;
    LinearLayout llTop,ll_more,ll_button;
    TextView txt_topHeading;
    /**
     * PollName starts as "" so the heading is blank without that argument. isShowResult starts as
     * "" so the result list stays hidden unless the argument is "1".
     */
    String PollId,PollName="",message,messageCode,pollType,instanceId,isShowResult="";
    /**
     * Stays null when no stored questions match, and then nothing is loaded and refresh does
     * nothing.
     */
    ArrayList<String> QuestionIDList;
    TextView tv_question,tv_poll_count;
    Button btn_more,btn_prev,btn_next;
    RecyclerView list_result;
    RelativeLayout rl_poll_result;

    @Override
    public void onAttach(Context activity)
    {
        super.onAttach(activity);
        if(activity instanceof Activity)
            m_activity= (Activity)activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        ((MainHome_Activity)m_activity).adjustFontScale(((MainHome_Activity)m_activity).getResources().getConfiguration());
        View view = inflater.inflate(R.layout.app_pollsurvey_result_fragment,container,false);
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity,view);
        activity = (MainHome_Activity) m_activity;
        // The heading and home button live in the host activity's layout, so they are looked up on
        // the activity, not on this fragment's view.
        txt_topHeading = (TextView) m_activity.findViewById(R.id.txt_topHeading);
        homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
        if(UtilClass.isShowSlidingSideMenu)homebtn.setVisibility(View.VISIBLE);
        else homebtn.setVisibility(View.GONE);
        homebtn.setOnClickListener(this);

        tv_poll_count = (TextView) view.findViewById(R.id.tv_question_count);

        swipeLayout = (GeneralSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                try
                {
                    // Refresh reloads the question at the current index. Any exception only stops
                    // the spinner.
                    if(QuestionIDList != null && !QuestionIDList.isEmpty()){
                        final String mQuestionID = QuestionIDList.get(index);
                        initService(mQuestionID);
                    }
                }
                catch (Exception ex)
                {
                    if(swipeLayout.isRefreshing())   swipeLayout.setRefreshing(false);
                }
            }
        });
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,android.R.color.holo_green_light,android.R.color.holo_orange_light,android.R.color.holo_red_light);
        swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                // The swipe gesture is blocked when the list's first row is scrolled above the
                // top.
                return list_result.getChildAt(0) != null && list_result.getChildAt(0).getTop() < 0;
            }
        });

        llTop = (LinearLayout) view.findViewById(R.id.llTop);

        tv_question = (TextView) view.findViewById(R.id.tv_question);
        ll_more = (LinearLayout) view.findViewById(R.id.ll_more);
        btn_more = (Button) view.findViewById(R.id.btn_more);
        btn_more.setOnClickListener(this);

        ll_button = (LinearLayout) view.findViewById(R.id.ll_button);
        btn_prev = (Button) view.findViewById(R.id.btn_prev);
        btn_prev.setOnClickListener(this);
        btn_next = (Button) view.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        list_result = (RecyclerView) view.findViewById(R.id.list_result);
        list_result.setLayoutManager(new LinearLayoutManager(activity));

        rl_poll_result = (RelativeLayout) view.findViewById(R.id.rl_poll_result);

        Bundle arg = getArguments();
        if(arg != null)
        {
            // PollId and PollName are each accepted under two spellings. The lower-case key is
            // checked second, so it wins when both are present. Empty or null values are skipped,
            // so the field keeps its earlier value.
            if(arg.containsKey("PollId") && arg.getString("PollId") != null && arg.getString("PollId").length() > 0)
            {
                PollId = arg.getString("PollId");
            }
            if(arg.containsKey("pollId") && arg.getString("pollId") != null && arg.getString("pollId").length() > 0)
            {
                PollId = arg.getString("pollId");
            }
            if(arg.containsKey("PollName") && arg.getString("PollName") != null && arg.getString("PollName").length() > 0)
            {
                PollName = arg.getString("PollName");
            }
            if(arg.containsKey("pollName") && arg.getString("pollName") != null && arg.getString("pollName").length() > 0)
            {
                PollName = arg.getString("pollName");
            }
            if(arg.containsKey("PollType") && arg.getString("PollType") != null && arg.getString("PollType").length() > 0) {
                pollType = arg.getString("PollType");
            }
            if(arg.containsKey("InstanceId") && arg.getString("InstanceId") != null && arg.getString("InstanceId").length() > 0) {
                instanceId = arg.getString("InstanceId");
            }
            if(arg.containsKey("message") && arg.getString("message") != null && arg.getString("message").length() > 0) {
                message = arg.getString("message");
            }
            if(arg.containsKey("messageCode") && arg.getString("messageCode") != null && arg.getString("messageCode").length() > 0) {
                messageCode = arg.getString("messageCode");
            }
            if(arg.containsKey("isShowResult") && arg.getString("isShowResult") != null && arg.getString("isShowResult").length() > 0)
            {
                isShowResult = arg.getString("isShowResult");
            }

        }
        txt_topHeading.setText(PollName);

        // Questions are read for the current event's id and this PollId, so both must be set
        // before this line.
        ArrayList<PollQuestion> list = activity.databaseHandler.getAllPollQuestion(activity.util.currentevents.eventID, PollId);
        if (list != null && !list.isEmpty())
        {
            QuestionIDList = new ArrayList<String>();
            for (PollQuestion question : list)
            {
                // TextBox questions are left out, so the counter and navigation count only the
                // others: 5 stored questions with 2 TextBox show "1/3".
                if (question != null && !question.Type.equalsIgnoreCase("TextBox"))
                    QuestionIDList.add(question.instanceId);
            }
        }
        if (QuestionIDList != null && !QuestionIDList.isEmpty())
        {
            // index is still 0 here, so the first remaining question loads on creation.
            initService(QuestionIDList.get(index));
        }

        activity.setBackground(rl_poll_result);
        branding(view);
        return view;
    }

    private void initService(final String mQuestionID)
    {
        // Online, the local results are read only after the server task completes. Offline, the
        // cached results are shown at once and a no-network toast follows.
        if (UtilClass.isNetworkAvailable(activity))
        {
            new PollSurveyResultTask(activity, activity.databaseHandler, new ProcessTask()
            {
                @Override
                public void completeTask()
                {
                    // The task may finish after the fragment has been removed, and initDB touches
                    // its views, so it only runs while the fragment is still added.
                    if(isAdded())
                    {
                        try
                        {
                            // Exceptions from initDB, such as a non-numeric AnswerCount, are
                            // swallowed, leaving the previous screen in place.
                            initDB(mQuestionID);
                        }
                        catch (Exception ex)
                        {

                        }
                    }
                }
            },false).execute(PollId, mQuestionID, pollType,instanceId);
        } else{
            try
            {
                initDB(mQuestionID);
            }
            catch (Exception ex)
            {

            }
            Toast.makeText(activity, R.string.nonet, Toast.LENGTH_LONG).show();
        }
    }

    private void initDB(String mQuestionID)
    {
        // The handler is opened for this one read and closed before the views are updated.
        activity.databaseHandler.open();
        ArrayList<PollResults> list = activity.databaseHandler.getPollResults(mQuestionID);
        activity.databaseHandler.close();

        // Stops the pull-to-refresh spinner on both the online and offline paths.
        if(swipeLayout.isRefreshing()) swipeLayout.setRefreshing(false);

        int max = QuestionIDList.size();
        // Counter is 1-based: index 1 of 4 questions shows "2/4".
        tv_poll_count.setText((index+1)+"/"+max);

        btn_more.setVisibility(View.VISIBLE);
        ll_button.setVisibility(View.GONE);
        tv_poll_count.setVisibility(View.VISIBLE);
        // First question hides prev; when it is also the only question, the button row and counter
        // are hidden too. Last hides next; any middle question shows both.
        if(index == 0){
            ll_button.setVisibility(View.VISIBLE);
            btn_prev.setVisibility(View.GONE);
            btn_next.setVisibility(View.VISIBLE);
            if(max == 1){
                btn_next.setVisibility(View.GONE);
                ll_button.setVisibility(View.GONE);
                tv_poll_count.setVisibility(View.GONE);
            }
        }else if(index == QuestionIDList.size()-1){
            ll_button.setVisibility(View.VISIBLE);
            btn_prev.setVisibility(View.VISIBLE);
            btn_next.setVisibility(View.GONE);
        }else{
            ll_button.setVisibility(View.VISIBLE);
            btn_prev.setVisibility(View.VISIBLE);
            btn_next.setVisibility(View.VISIBLE);
        }

        // total sums AnswerCount over all option rows, and questionText ends as the last row's
        // text. For example, counts 3, 1 and 0 give total 4.
        int total = 0; String questionText = "";
        if(list != null && !list.isEmpty())
        {
            for (PollResults result : list)
            {
                questionText = result.QuestionText;
                total += Integer.parseInt(result.AnswerCount);
            }
        }

        tv_question.setText(Html.fromHtml(questionText));

        // Results are listed only when isShowResult is "1" (case ignored); otherwise only the
        // question text shows.
        if(isShowResult.equalsIgnoreCase("1"))
        {
            list_result.setVisibility(View.VISIBLE);
            populateResult(list, total);
        }
        else
        {
            list_result.setVisibility(View.GONE);
        }

        // The 10-pixel gaps are set only when both buttons are visible, so a single button has no
        // side margin.
        if(btn_prev.getVisibility() == View.VISIBLE && btn_next.getVisibility() == View.VISIBLE){
            ((LinearLayout.LayoutParams) btn_prev.getLayoutParams()).setMargins(0, 0, 10, 0);
            ((LinearLayout.LayoutParams) btn_next.getLayoutParams()).setMargins(10, 0, 0, 0);
        }else{
            ((LinearLayout.LayoutParams) btn_prev.getLayoutParams()).setMargins(0, 0, 0, 0);
            ((LinearLayout.LayoutParams) btn_next.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
    }

    void populateResult(ArrayList<PollResults> list,int total)
    {
        // A new adapter is built on every load, carrying the total that the percentages divide by.
        PollResultAdapter adapter = new PollResultAdapter(list,total);
        list_result.setAdapter(adapter);
    }

    class PollResultAdapter extends RecyclerView.Adapter
    {
        ArrayList<PollResults> resultList;
        int total;

        PollResultAdapter(ArrayList<PollResults> resultList, int total)
        {
            this.resultList = resultList;
            this.total = total;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new PollResultViewHolder(inflater.inflate(R.layout.row_poll_result, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            if(holder instanceof PollResultViewHolder)
                configurePollResultViewHolder((PollResultViewHolder)holder, position);
        }

        @Override
        public int getItemCount() {
            return resultList != null ? resultList.size() : 0;
        }

        /**
         * Clears the adapter's list, which is the same list object given to the constructor, then
         * copies the new rows in and notifies the removed, inserted and whole ranges.
         */
        public void resetData(ArrayList<PollResults> list)
        {
            if(resultList != null)
            {
                int size = resultList.size();
                if(size > 0)
                {
                    resultList.clear();
                    notifyItemRangeRemoved(0, size);
                }
            }
            if(list != null)
            {
                int size = list.size();
                if(size > 0)
                {
                    for(int i=0; i < size; i++)
                        resultList.add(i, list.get(i));
                    notifyItemRangeInserted(0, size);
                }
            }
            notifyDataSetChanged();
        }

        private void configurePollResultViewHolder(PollResultViewHolder resultViewHolder, int position)
        {
            Object obj = resultList.get(position);
            if (obj instanceof PollResults)
            {
                PollResults result = (PollResults) obj;
                resultViewHolder.tv_name.setText(Html.fromHtml(result.OptionValue));

                int progress = 0;
                if (total != 0)
                {
                    // Integer division truncates: counts 2 and 1 of total 3 give 66% and 33%. The
                    // total guard leaves every bar at 0% when nothing was answered.
                    progress = (Integer.parseInt(result.AnswerCount) * 100) / total;
                }
                resultViewHolder.tv_percentage.setText(progress + "%");

                // Each bind animates the bar from 0 to its percentage over 1.5 seconds, so a row
                // that is bound again replays the animation.
                ObjectAnimator animator = ObjectAnimator.ofInt(resultViewHolder.progressBar, "progress", 0, progress);
                animator.setDuration(1500);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.start();
            }
        }

        class PollResultViewHolder extends RecyclerView.ViewHolder
        {
            TextView tv_name, tv_percentage;
            ProgressBar progressBar;

            public PollResultViewHolder(View itemView)
            {
                super(itemView);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_percentage = (TextView) itemView.findViewById(R.id.tv_percentage);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
                // Bars are tinted with the event's top-bar colour using SRC_IN, which replaces the
                // drawable's own colour.
                progressBar.getProgressDrawable().setColorFilter(activity.util.currentevents.Branding.getTopBar(), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // While this screen is in front, the footer and banner are hidden. onPause reverses this
        // and shows the banner again only when isShowBanner is set.
        activity.setNotificationLayout(0);
        activity.include_footer.setVisibility(View.GONE);
        activity.include_banner.setVisibility(View.GONE);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        activity.setNotificationLayout(28);
        activity.include_footer.setVisibility(View.VISIBLE);
        if(UtilClass.isShowBanner) activity.include_banner.setVisibility(View.VISIBLE);
        else  activity.include_banner.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_next:
                // Next moves forward only while a later question exists, so index never passes
                // size-1.
                if(QuestionIDList != null && (index >= 0 && index < QuestionIDList.size()-1)){
                    index += 1;
                    final String mQuestionID = QuestionIDList.get(index);
                    initService(mQuestionID);
                }
                break;
            case R.id.btn_prev:
                // Prev moves back only from above 0. The inner check guards a list that is null.
                if(index > 0){
                    index = index-1;
                    if(QuestionIDList != null && (index >= 0 && index < QuestionIDList.size())){
                        final String mQuestionID = QuestionIDList.get(index);
                        initService(mQuestionID);
                    }
                }
                break;
            case R.id.btn_more:
                // The "more" button leaves the results by the activity's back navigation.
                activity.onBackPressed();
                break;
            case R.id.btn_home:
                activity.toggle();
                break;
        }
    }

    @Override
    public void branding(View view) {
        // The header bar belongs to the host activity, so it is fetched there and given the same
        // top-bar colour as the three buttons.
        RelativeLayout rlHeader = (RelativeLayout) m_activity.findViewById(R.id.include_header);
        rlHeader.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());

        btn_prev.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
        btn_next.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
        btn_more.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());

        tv_question.setTextColor(activity.util.currentevents.Branding.getFont());
    }

    // Clears the child fragment manager through reflection on detach
    @Override
    public void onDetach() {
        // Either reflection failure is rethrown unchecked, so if Fragment declares no field of
        // this name, every detach throws.
        super.onDetach();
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
