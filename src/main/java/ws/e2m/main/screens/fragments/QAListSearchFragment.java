/*
 * Shows a searchable list of Q&A sessions for the current event and opens the ask-a-question
 * screen for a chosen session. On creation it reads the attendee record and app settings from the
 * database to decide whether to load every Q&A session of the event or only those on the user's
 * own agenda, and keeps that list in qaList. Each text change filters qaList by title or venue and
 * rebuilds the adapter. A tapped item passes through callDetailsPage: sessions flagged active open
 * at once, while others are checked against their activation window and then with the server
 * before opening. While resumed, the activity's bell view is hidden.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.util.Attributes;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.QAListAdapter;
import ws.e2m.main.asynctask.CheckSessionQATask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.QA;
import ws.e2m.main.parser.ParseCheckSessionQAResponse;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.DividerItemDecoration;
import ws.e2m.main.util.UtilClass;

public class QAListSearchFragment extends Fragment implements View.OnClickListener, ChangeBrand {
    /**
     * Holds the same host as activity; activity is the MainHome_Activity cast that supplies util
     * and databaseHandler.
     */
    private Activity m_activity;
    private View v;
    boolean isDetailClick = false;
    /**
     * When true, populateQAs loads all Q&A sessions of the event rather than the user's agenda. It
     * is set by admin view or by a matching setting.
     */
    boolean isTimeTrackTabAvail = false;
    /**
     * True when the attendee's agendaViewType is anything other than "1"; it is also passed to the
     * all-sessions query.
     */
    boolean isAdminView = false;
    private UtilClass util;
    private LayoutInflater li;
    private EditText edtxt_search;
    private ImageView homebtn;
    private TextView txt_topHeading;
    private LinearLayoutManager layoutManager;
    /**
     * Full unfiltered list; computeSearch reads from it but never changes it.
     */
    private ArrayList<QA> qaList;
    private RecyclerView.Adapter qalistAdapter;
    private android.widget.RelativeLayout bell_rell;
    private DataBaseHandler databaseHandler;
    public QAListAdapter.ClickListener clickListener;
    private RecyclerView rv_searchqa;
    private InputMethodManager imm;
    private MainHome_Activity activity;
    private RelativeLayout rl_no_result;
    private TextView tv_no_result;
    private String searchString = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fields are only set for an Activity host. The cast throws ClassCastException if the
        // host is not a MainHome_Activity, and onCreateView depends on both fields being set.
        if (context instanceof Activity) {
            m_activity = (Activity) context;
            this.activity = (MainHome_Activity) getActivity();

        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());

        View view = inflater.inflate(R.layout.fragment_qa_search, container, false);
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, view);
        util = activity.util;
        databaseHandler = activity.databaseHandler;

        // The home button, heading and bell live in the activity's layout, not in this fragment's
        // view, so they are looked up through m_activity.
        homebtn = m_activity.findViewById(R.id.btn_home);
        homebtn.setVisibility(View.GONE);


        txt_topHeading = m_activity.findViewById(R.id.txt_topHeading);
        txt_topHeading.setText("Search");
        // Kept so that onResume and onPause can hide and restore it.
        bell_rell = m_activity.findViewById(R.id.bell_rell);

        edtxt_search = view.findViewById(R.id.edtxt_search);
        rl_no_result = view.findViewById(R.id.rl_no_result);
        tv_no_result = view.findViewById(R.id.tv_no_result);

        layoutManager = new LinearLayoutManager(m_activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(ContextCompat.getDrawable(getActivity(), R.drawable.myagendadivider));
        rv_searchqa = view.findViewById(R.id.rv_searchqa);
        rv_searchqa.addItemDecoration(mDividerItemDecoration);
        rv_searchqa.setLayoutManager(layoutManager);
        imm = (InputMethodManager) m_activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // mutate() gives this field its own background drawable, so the black tint does not spread
        // to other views that share the same drawable.
        edtxt_search.getBackground().mutate().setColorFilter(ContextCompat.getColor(getContext(), R.color.black), PorterDuff.Mode.SRC_ATOP);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        edtxt_search.requestFocus();
        edtxt_search.setFocusableInTouchMode(true);
        imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);

        // With no attendee record both flags stay false here; only the settings check below can
        // then enable the full list.
        Attendee att = databaseHandler.getAttendeeByID(util.currentevents.eventID, util.user.userID);
        if (att != null) {
            // For example, agendaViewType "1" keeps the user's own agenda, while "2" turns on
            // admin view, which in turn forces the full list.
            if (!att.agendaViewType.equalsIgnoreCase("1"))
                isAdminView = true;
            if (isAdminView)
                isTimeTrackTabAvail = true;
        }

        // Returns false so the EditText still handles the touch itself, such as cursor placement,
        // after the keyboard is shown.
        edtxt_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtxt_search.requestFocus();
                edtxt_search.setFocusableInTouchMode(true);
                imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);
                return false;
            }
        });

        edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only hides the keyboard, because filtering already runs on every
                // change. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (m_activity.getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
        edtxt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Hides the list before each change; computeSearch, called from onTextChanged,
                // shows it again when there are matches.
                rv_searchqa.setVisibility(View.GONE);
                rl_no_result.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s already holds the new text here, so the filter runs before afterTextChanged.
                searchString = s.toString();
                computeSearch(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The first non-null setting with option code "12" or "13" enables the full list, and the
        // loop stops there. A null or empty result leaves the flag as it was.
        ArrayList<AppSettings> settingslist = databaseHandler.getAllSettingsByType(util.currentevents.eventID, "2", "1", null);
        if (settingslist != null && !settingslist.isEmpty()) {
            for (AppSettings setting : settingslist) {
                if (setting != null) {
                    if (setting.optionCode.equalsIgnoreCase("12") || setting.optionCode.equalsIgnoreCase("13")) {
                        isTimeTrackTabAvail = true;
                        break;
                    }
                }
            }
        }

        // Load all sessions or only the user's own, depending on the settings above
        populateQAs();

        // Assigned after populateQAs has run, so it reaches only the adapters that computeSearch
        // creates later.
        clickListener = new QAListAdapter.ClickListener() {
            @Override
            public void onAdapterItemClick(View view, QA mQA) {
                callDetailsPage(mQA);
            }
        };
        return view;
    }

    private void callDetailsPage(QA mQA) {
        // An active flag ("true", trimmed, any case) skips both the date check and the server
        // check.
        if (mQA.ActiveSessionQA.trim().equalsIgnoreCase("true")) {
            AskQuestion(mQA);
            return;
        }
        // Each pair of tests reduces to a strictly negative comparison for the activation date or
        // a strictly positive one for the deactivation date; a result of zero on either date
        // passes. When no network is available and the window is open, nothing happens.
        if ((util.compareDateWithCurrentDate(mQA.QAActivatedOn) <= 0 && util.compareDateWithCurrentDate(mQA.QAActivatedOn) != 0) || (util.compareDateWithCurrentDate(mQA.QADeactivatedOn) >= 0 && util.compareDateWithCurrentDate(mQA.QADeactivatedOn) != 0)) {
            Toast.makeText(getActivity(), "Q&A is disabled for this Session", Toast.LENGTH_LONG).show();
        } else if (UtilClass.isNetworkAvailable(getActivity())) {
            new CheckSessionQATask(getActivity(), new CompleteTask() {
                @Override
                public void completeTask(Object result) {
                    // The task finishes asynchronously; the isAdded check stops it from using
                    // getActivity or starting a fragment after this fragment has been detached.
                    if (isAdded()) {
                        ParseCheckSessionQAResponse res = (ParseCheckSessionQAResponse) result;
                        // A StatusCode of "1" opens the screen; any other code shows the server's
                        // MessageText.
                        if (res.StatusCode.equalsIgnoreCase("1")) {
                            AskQuestion(mQA);
                        } else {
                            Toast.makeText(getActivity(), res.MessageText, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }).execute(new String[]{mQA.qaId, util.user.userID});
        }
    }

    private void AskQuestion(QA mQA) {
        Bundle args = new Bundle();
        // The next fragment reads the session id under the "SESSIONID" key.
        args.putString("SESSIONID", mQA.qaId);
        AskaQuestionCategoryFragment askAQuestion = new AskaQuestionCategoryFragment();
        askAQuestion.setArguments(args);
        MyApplication.setScreenNameGa(activity, "Ask a Question");
        MyApplication.setGATracking(activity, "Session", UtilClass.sessionName, "Ask a Question", null);

        // Tablets add the fragment through the list-fragment helper, while phones start it from
        // this fragment.
        if (util.isTablet) {
            util.startTabletListFragmentAdd(activity, askAQuestion, "AskAQuestion_Fragment", false, null, null);
        } else
            util.startFragment(this, askAQuestion, "AskAQuestion_Fragment");
    }

    @Override
    public void onClick(View v) {
    }

    void computeSearch(String searchText) {
        // Both sides are lowercased, so the match ignores case; for example, the query "hall"
        // matches the venue "Main Hall".
        searchText = searchText.toLowerCase();
        ArrayList<QA> tempsessions = new ArrayList<QA>();
        // An empty query shows qaList itself, the same list object, and not a copy.
        if (searchText != null && searchText.length() > 0) {
            if (qaList != null) {
                for (final QA dy : qaList) {
                    // A match in either the title or the venue is enough; indexOf above -1 means
                    // the query occurs anywhere in the text.
                    if (dy.entitytitle.toLowerCase().indexOf(searchText) > -1 || dy.venue.toLowerCase().indexOf(searchText) > -1) {
                        tempsessions.add(dy);
                    }
                }
            }
        } else
            tempsessions = qaList;
        populateListView(tempsessions);
    }

    @Override
    public void branding(View view) {

    }

    private void populateListView(ArrayList<QA> result) {
        // A new adapter is built on each call. Single swipe mode lets only one row be swiped open
        // at a time.
        qalistAdapter = new QAListAdapter(activity, this, result, clickListener, true);
        ((QAListAdapter) qalistAdapter).setMode(Attributes.Mode.Single);
        rv_searchqa.setAdapter(qalistAdapter);
        ((QAListAdapter) qalistAdapter).setAdapterItemClickListener(new QAListAdapter.ClickListener() {
            @Override
            public void onAdapterItemClick(View view, QA qa) {
                callDetailsPage(qa);
            }
        });
        // A null or empty result shows the no-record text in place of the list.
        if (result != null && !result.isEmpty()) {
            rl_no_result.setVisibility(View.GONE);
            rv_searchqa.setVisibility(View.VISIBLE);
        } else {
            tv_no_result.setVisibility(View.VISIBLE);
            rv_searchqa.setVisibility(View.GONE);
            tv_no_result.setText(m_activity.getResources().getString(R.string.no_record_display));
        }
        rv_searchqa.setAdapter(qalistAdapter);
    }

    private void populateQAs() {
        // Chooses the data source: every Q&A session of the event, or only the sessions on this
        // user's agenda.
        if (isTimeTrackTabAvail)
            qaList = databaseHandler.getAllQASessionByDate(util.currentevents.eventID, "", isAdminView);
        else
            qaList = databaseHandler.getMyAgendaSessionQAByDate(util.currentevents.eventID, "", util.user.userID);
        populateListView(qaList);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores the bell that onResume hid, so other screens show it again.
        bell_rell.setVisibility(View.VISIBLE);

    }

    @Override
    public void onResume() {
        super.onResume();
        bell_rell.setVisibility(View.GONE);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Uses reflection to clear Fragment's private mChildFragmentManager field. If the
            // field is missing or cannot be set, the exception is rethrown as a RuntimeException
            // from onDetach.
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
