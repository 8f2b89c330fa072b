/*
 * Lets the user write one note and either creates it or, when a note id arrives in the arguments,
 * updates or deletes it. onCreateView takes over the host activity's shared title-bar buttons
 * (btn_home, btn_right, btn_right2), gives them new images and points their clicks at this
 * fragment. It also reads the event, session, user and note ids and any starting text from the
 * arguments bundle. Save and delete run NoteAddEditDeleteTask, but only when the network is
 * available. Its callback writes the result to the local database and goes back only when the
 * expected status code comes back. onResume shows the shared buttons and onStop hides them, so
 * they belong to this screen only while it is visible.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.NoteAddEditDeleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Note;
import ws.e2m.main.parser.ParseGetNote;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class AddNote_Fragment extends Fragment implements OnClickListener,
        ChangeBrand {
    private LinearLayout ll_right_btns;
    private ImageView savebtn, cancebtn;
    private ImageView homebtn;
    private TextView tv_taplink, tv_webview;
    String noteMsg = null;
    UtilClass util = UtilClass.getInstance();
    DataBaseHandler dbHandler;
    /**
     * Set in onAttach and cast to MainHome_Activity throughout, so the fragment expects to be
     * attached to that activity.
     */
    Activity m_activity;
    private TextView tv_title;
    private InputMethodManager imm;


    /**
     * m_activity is only assigned when the context is an Activity; otherwise it stays null while
     * later code dereferences it.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof Activity)
            m_activity = (Activity) activity;
    }

    EditText etNote;
    Dialog dialogDelete;
    /**
     * A null value means add mode. It decides the heading, whether the delete button shows, which
     * server note id is sent and which status code the save callback accepts.
     */
    String noteID;
    String eventID;
    String userID;
    String sessionID;
    /**
     * Starts empty, is replaced by the database caption in onCreateView, and is replaced again by
     * a non-blank TAKENOTETITLE argument.
     */
    String noteMenuName = "";
    public AppPreferences pref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity)
                .adjustFontScale(((MainHome_Activity) m_activity)
                        .getResources().getConfiguration());
        // The activity's font scale is adjusted before inflation so the new layout picks up the
        // adjusted configuration.
        View view = inflater.inflate(R.layout.add_note_screen, container, false);
        util.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, view);
        // Cached so the click handlers and onConfigurationChanged can hide the soft keyboard
        // without looking the service up again.
        imm = (InputMethodManager) getActivity().getSystemService(
                Activity.INPUT_METHOD_SERVICE);

        // The home button is looked up in the activity's layout, not in this fragment's view, so
        // the click listener set here replaces whatever the previous screen installed.
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);
        TextView tv_heading = (TextView) getActivity().findViewById(
                R.id.txt_topHeading);
        tv_heading.setText(R.string.add_note_title);

        // Default heading caption for the current event; a TAKENOTETITLE argument read below takes
        // precedence.
        noteMenuName = ((MainHome_Activity) getActivity()).databaseHandler
                .getHeaderCaptionforList(
                        ((MainHome_Activity) m_activity).util.currentevents.eventID,
                        String.valueOf(21));

        RelativeLayout rl_main = (RelativeLayout) view
                .findViewById(R.id.rl_main_add_note);
        ((MainHome_Activity) getActivity()).setBackground(rl_main);
        ((MainHome_Activity) getActivity()).setNotificationLayout(0);

        // On tablets the fragment's own header is hidden, and in landscape the keyboard is
        // dismissed if some view already holds focus.
        if (((MainHome_Activity) getActivity()).util.isTablet) {
            RelativeLayout rl_header = (RelativeLayout) view
                    .findViewById(R.id.include_header);
            rl_header.setVisibility(View.GONE);

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    && getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), 0);
            }
        }

        // The activity's right title button is turned into the save button; its image, description
        // and listener are overwritten every time this view is created.
        savebtn = (ImageView) getActivity().findViewById(R.id.btn_right);
        savebtn.setImageResource(R.drawable.btn_title_done);
        savebtn.setContentDescription("Save note");
        savebtn.setOnClickListener(this);
        // The second right button acts as delete: despite its cancel image, its click opens the
        // delete confirmation dialog.
        cancebtn = (ImageView) getActivity().findViewById(R.id.btn_right2);
        cancebtn.setImageResource(R.drawable.btn_title_cancel);
        cancebtn.setContentDescription("Cancel note");
        cancebtn.setOnClickListener(this);
        // Hidden at first; the noteID check further down shows it only in edit mode.
        cancebtn.setVisibility(View.GONE);

        // hide post filter layout
        LinearLayout ll_post_filter = (LinearLayout) view
                .findViewById(R.id.ll_post_filter);
        ll_post_filter.setVisibility(View.GONE);
        etNote = (EditText) view.findViewById(R.id.et_addnote_detail);
        tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
        tv_webview = (TextView) view.findViewById(R.id.tv_webview);
        tv_title = ((TextView) view.findViewById(R.id.tv_title));

        dbHandler = DataBaseHandler.getInstance(getActivity());
        eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;
        // Each argument is used only when its key is present and its value is not blank, so a
        // blank NOTEID still leaves noteID null and opens the screen in add mode.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("NoteMsg")
                    && !UtilClass.isNullOrBlank(bundle.getString("NoteMsg"))) {
                noteMsg = bundle.getString("NoteMsg");
                etNote.setText(noteMsg);
            }
            if (bundle.containsKey("SESSIONID")
                    && !UtilClass.isNullOrBlank(bundle.getString("SESSIONID"))) {
                sessionID = bundle.getString("SESSIONID");
            }
            if (bundle.containsKey("USERID")
                    && !UtilClass.isNullOrBlank(bundle.getString("USERID"))) {
                userID = bundle.getString("USERID");
            }
            if (bundle.containsKey("NOTEID")
                    && !UtilClass.isNullOrBlank(bundle.getString("NOTEID"))) {
                noteID = bundle.getString("NOTEID");
            }
            if (bundle.containsKey("TAKENOTETITLE")
                    && !UtilClass.isNullOrBlank(bundle.getString("TAKENOTETITLE"))) {
                noteMenuName = bundle.getString("TAKENOTETITLE");
            }

        }

        // With noteMenuName "Note", the heading reads "Add Note" in add mode and "Edit Note(s)" in
        // edit mode.
        if (noteID == null) {
            cancebtn.setVisibility(View.GONE);
            tv_heading.setText("Add " + noteMenuName);
        } else {
            cancebtn.setVisibility(View.VISIBLE);
            tv_heading.setText("Edit " + noteMenuName + "(s)");
        }
        branding(view);
        // Focus goes to the editor so the user can type at once.
        etNote.requestFocus();

        // Reports an analytics screen name made of the current event name followed by ":Start add
        // note".
        MyApplication.setScreenNameGa(((MainHome_Activity) m_activity),
                ((MainHome_Activity) m_activity).util.currentevents.eventName
                        + ":Start add note");
        return view;
    }

    /**
     * Rotating into landscape dismisses the keyboard if something has focus, the same as the
     * tablet check in onCreateView.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && getActivity().getCurrentFocus() != null) {

            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    /**
     * Hands the activity's notification layout back with a different value from the 0 that
     * onCreateView and onResume set.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((MainHome_Activity) getActivity()).setNotificationLayout(28);

    }

    /**
     * onStop hid both shared buttons, so they are shown again here, with the delete button's
     * visibility chosen again from noteID.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) getActivity()).setNotificationLayout(0);
        savebtn.setVisibility(View.VISIBLE);
        if (noteID == null)
            cancebtn.setVisibility(View.GONE);
        else
            cancebtn.setVisibility(View.VISIBLE);

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Hides the shared title-bar buttons so that screens shown after this one do not keep save and
     * delete buttons wired to this fragment.
     */
    @Override
    public void onStop() {
        super.onStop();

        savebtn.setVisibility(View.GONE);
        cancebtn.setVisibility(View.GONE);
    }

    /**
     * Dispatches on the id of the shared activity buttons that onCreateView wired to this
     * listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                ((MainHome_Activity) m_activity).toggle();
                break;
            case R.id.btn_right:
                if (getActivity().getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(), 0);
                }
                // Blank text shows the pls_enter_note toast and sends nothing.
                if (!UtilClass.isNullOrBlank(etNote.getText().toString())) {
                    String noteId;
                    // A new note is sent with id "0"; an existing note is sent with its own id.
                    if (noteID == null) {
                        noteId = "0";
                    } else {
                        noteId = noteID;
                    }
                    // When offline, only the nonet toast is shown and no request is made.
                    if (UtilClass.isNetworkAvailable(getActivity())) {
                        // get access token used to authorize the user
                        String accessToken = null;
                        // A stored access token is loaded only for a user with a non-blank userID;
                        // otherwise the task gets null.
                        if (((MainHome_Activity) getActivity()).util.user != null) {
                            if (((MainHome_Activity) getActivity()).util.user.userID
                                    .trim().length() > 0) {
                                accessToken = ((MainHome_Activity) getActivity()).pref
                                        .LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
                                                .name());
                            }
                        }
                        // The false flag selects add/edit mode; deleteDialog passes true for
                        // deletion.
                        NoteAddEditDeleteTask task = new NoteAddEditDeleteTask(
                                getActivity(), accessToken, dbHandler, false,
                                new CompleteTask() {

                                    @Override
                                    public void completeTask(Object obj) {
                                        // Results that arrive after the fragment has been detached
                                        // are ignored, because the callback uses getActivity() and
                                        // etNote.
                                        if (isAdded()) {
                                            try {
                                                if (obj instanceof ParseGetNote) {
                                                    ParseGetNote posts = (ParseGetNote) obj;

                                                    // Add mode accepts only status "1" and stores the
                                                    // note id returned by the server. Edit mode accepts
                                                    // only "2" and keeps the existing noteID. Any other
                                                    // status, or a result that is not a ParseGetNote,
                                                    // leaves the screen open without a message.
                                                    if (noteID == null) {
                                                        if (posts.statusCode
                                                                .equalsIgnoreCase("1")) {
                                                            Note notedb = new Note();
                                                            notedb.eventID = eventID;
                                                            notedb.userID = userID;
                                                            notedb.sessionID = sessionID;
                                                            notedb.noteID = posts.noteID;
                                                            // The stored description is read from the editor
                                                            // when the response arrives, not from the string
                                                            // that was sent.
                                                            notedb.description = etNote
                                                                    .getText()
                                                                    .toString();
                                                            notedb.date = posts.dateTime;
                                                            // The database is opened just for this write and
                                                            // closed straight after, as in every other database
                                                            // access in this fragment.
                                                            dbHandler.open();
                                                            dbHandler
                                                                    .insertNote(notedb);
                                                            dbHandler.close();
                                                            MyApplication
                                                                    .setGATracking(
                                                                            m_activity,
                                                                            "Session",
                                                                            UtilClass.sessionName,
                                                                            "Take a Note",
                                                                            null);

                                                            // Going back closes the editor only after the local
                                                            // copy has been written.
                                                            getActivity()
                                                                    .onBackPressed();
                                                        }
                                                    } else {
                                                        if (posts.statusCode
                                                                .equalsIgnoreCase("2")) {
                                                            // The edit path builds the same Note as the add path
                                                            // but keeps the existing noteID, and passes it to
                                                            // insertNote as well.
                                                            Note notedb = new Note();
                                                            notedb.eventID = eventID;
                                                            notedb.userID = userID;
                                                            notedb.sessionID = sessionID;
                                                            notedb.noteID = noteID;
                                                            notedb.description = etNote
                                                                    .getText()
                                                                    .toString();
                                                            notedb.date = posts.dateTime;
                                                            dbHandler.open();
                                                            dbHandler
                                                                    .insertNote(notedb);
                                                            dbHandler.close();
                                                            MyApplication
                                                                    .setGATracking(
                                                                            m_activity,
                                                                            "Session",
                                                                            UtilClass.sessionName,
                                                                            "Note updated successful",
                                                                            null);
                                                            getActivity()
                                                                    .onBackPressed();
                                                        }
                                                    }
                                                }

                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                });

                        // Parameter order is eventID, userID, sessionID, note id ("0" for a new
                        // note), then the note text.
                        task.execute(new String[]{eventID, userID, sessionID,
                                noteId, etNote.getText().toString()});
                    } else {
                        Toast.makeText(getActivity(),
                                getResources().getString(R.string.nonet),
                                Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(getActivity(), R.string.pls_enter_note,
                            Toast.LENGTH_SHORT).show();
                break;
            // The delete button dismisses the keyboard first, then asks for confirmation in a
            // dialog.
            case R.id.btn_right2:
                if (getActivity().getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(), 0);
                }
                deleteDialog();
                break;
        }
    }

    /**
     * Builds a title-less confirmation dialog on the custom_bluetooth_dialog layout and colours
     * its texts and separator with the current event's branding font colour. OK starts the delete
     * task and cancel only closes the dialog.
     */
    private void deleteDialog() {
        dialogDelete = new Dialog(getActivity());
        dialogDelete.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDelete.setContentView(R.layout.custom_bluetooth_dialog);

        TextView tv_text = (TextView) dialogDelete
                .findViewById(R.id.tv_dialog_text);
        tv_text.setText("Do you want to delete this note?");

        TextView tv_ok = (TextView) dialogDelete
                .findViewById(R.id.text_ok);
        TextView tv_cancel = (TextView) dialogDelete
                .findViewById(R.id.text_cancel);
        tv_cancel.setTextColor(util.currentevents.Branding.getFont());
        tv_ok.setTextColor(util.currentevents.Branding.getFont());
        ((TextView) dialogDelete.findViewById(R.id.tv_app_name))
                .setTextColor(util.currentevents.Branding.getFont());
        dialogDelete.findViewById(R.id.v_sep)
                .setBackgroundColor(util.currentevents.Branding.getFont());

        tv_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deletion is tracked before the network check, so it is recorded even when
                // the device is offline.
                MyApplication.setGATracking(getActivity(), "Session",
                        UtilClass.sessionName, "Delete a Note", null);
                if (UtilClass.isNetworkAvailable(getActivity())) {
                    // get access token used to authorize the user
                    String accessToken = null;
                    if (((MainHome_Activity) getActivity()).util.user != null) {
                        if (((MainHome_Activity) getActivity()).util.user.userID
                                .trim().length() > 0) {
                            accessToken = ((MainHome_Activity) getActivity()).pref
                                    .LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
                                            .name());
                        }
                    }
                    // The true flag selects delete mode, and only noteID is passed to execute
                    // below.
                    NoteAddEditDeleteTask task = new NoteAddEditDeleteTask(
                            getActivity(), accessToken, dbHandler, true,
                            new CompleteTask() {

                                @Override
                                public void completeTask(Object obj) {
                                    if (isAdded()) {
                                        try {
                                            if (obj instanceof ParseGetNote) {
                                                ParseGetNote posts = (ParseGetNote) obj;
                                                // Only status "3" removes the local row, matched by
                                                // event, user, session and note id, and then shows
                                                // the delete_note toast.
                                                if (posts.statusCode
                                                        .equalsIgnoreCase("3")) {
                                                    dbHandler.open();
                                                    dbHandler.deleteNote(
                                                            eventID, userID,
                                                            sessionID, noteID);
                                                    dbHandler.close();
                                                    Toast.makeText(
                                                            getActivity(),
                                                            R.string.delete_note,
                                                            Toast.LENGTH_SHORT)
                                                            .show();
                                                    // On tablets the activity's note list fragment, when
                                                    // it exists, is rebuilt so the deleted note
                                                    // disappears from it.
                                                    if (((MainHome_Activity) getActivity()).util.isTablet) {
                                                        if (((MainHome_Activity) getActivity()).mNoteList_Fragment != null) {
                                                            ((MainHome_Activity) getActivity()).mNoteList_Fragment
                                                                    .createNoteList();
                                                        }
                                                    }
                                                    if (getActivity() != null) {
                                                        getActivity()
                                                                .onBackPressed();
                                                    }
                                                }
                                            }

                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            });

                    task.execute(new String[]{noteID});
                } else {
                    Toast.makeText(getActivity(),
                            getResources().getString(R.string.nonet),
                            Toast.LENGTH_SHORT).show();
                }
                // The dialog closes as soon as the task has started or the offline toast has been
                // shown, without waiting for the server's answer.
                dialogDelete.cancel();
            }
        });

        // Cancel closes the dialog when the activity is not finishing; if that check throws, for
        // example because getActivity() returns null, the catch still closes it.
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (dialogDelete != null && !getActivity().isFinishing())
                        dialogDelete.cancel();
                } catch (Exception e) {
                    dialogDelete.cancel();
                }
            }
        });

        dialogDelete.show();

    }

    /**
     * Colours include_header in the fragment's view and then the include_header found through the
     * activity. Because onCreateView calls this before returning the view, the second lookup can
     * only reach a header already in the activity's window.
     */
    @Override
    public void branding(View view) {

        RelativeLayout rl_heading = (RelativeLayout) view
                .findViewById(R.id.include_header);
        rl_heading.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                .getTopBar());

        rl_heading = (RelativeLayout) getActivity().findViewById(
                R.id.include_header);
        rl_heading.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                .getTopBar());

    }

    /**
     * Uses reflection to set Fragment's private mChildFragmentManager field to null after
     * detaching. If the field is missing or access is refused, the exception is rethrown from
     * onDetach as a RuntimeException.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

}
