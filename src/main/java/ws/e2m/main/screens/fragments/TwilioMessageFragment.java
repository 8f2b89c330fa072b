/*
 * The fragment holds the state that all chat helpers share. dataObject and the adapter hold the
 * same ChannelMessage objects in the same order, firstMessageIndex and isLoadMore steer backward
 * paging, and lastReadMessageIndex tracks the read marker. onCreateView wires the views, loads
 * attendees from the local database, registers channelListener and calls loadLastMessages. Live
 * adds, edits and deletes then arrive through channelListener. Sending runs through separate
 * listener classes that call showActivityIndicator and stopActivityIndicator, and picker results
 * return through onActivityResult, keyed by request code.
 */
package ws.e2m.main.screens.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.twilio.chat.CallbackListener;
import com.twilio.chat.Channel;
import com.twilio.chat.ChannelListener;
import com.twilio.chat.Member;
import com.twilio.chat.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import ws.e2m.main.R;
import ws.e2m.main.adapters.AttendeeMentionAdapter;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.AttendeeSelectListener;
import ws.e2m.main.models.ChannelMessage;
import ws.e2m.main.screens.GoogleDriveActivity;
import ws.e2m.main.screens.ImageGalleryActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.VideoGalleryActivity;
import ws.e2m.main.twiliochat.AndroidFileChooser;
import ws.e2m.main.twiliochat.ChannelMessageAdapter;
import ws.e2m.main.util.UtilClass;

/**
 * Chat screen of the Twilio channel opened from the channel list (activity.currentChannel, node
 * "NODEID"): the last page of messages, older pages when scrolled to the top, new ones live through
 * the channel listener. Text with @mentions, media from the galleries, a file or a drive document
 * can be sent; the user's own messages can be edited and deleted from a long press.
 */
public class TwilioMessageFragment extends Fragment {
    /**
     * Set in onAttach by casting the host, so attaching to any activity other than
     * MainHome_Activity throws ClassCastException.
     */
    MainHome_Activity activity;
    /**
     * Taken from the "NODEID" argument and left empty without arguments; it is only passed on to
     * the drive picker.
     */
    String nodeID = "";
    AutoCompleteTextView etNote;
    RecyclerView mRecyclerView;
    LinearLayout ll_no_result, ll_start_coverstation;
    TwilioMessageAdapter twillioMessageHeaderAdapter;
    /**
     * Backing copy of the shown rows. findChannelMessage searches it, and its emptiness decides
     * between the list and the start-conversation panel.
     */
    List<ChannelMessage> dataObject = new ArrayList<>();
    /** Attendees of the event: names of the authors, and those still offered for an @mention. */
    ArrayList<Attendee> nodeAttendee = new ArrayList<>(), mAttendeeList = new ArrayList<>();
    /** "@Name" mentions in the text, to their attendee. */
    HashMap<String, Attendee> hm = new HashMap<>();
    /**
     * Page size for the first load and for every earlier page; a page of exactly this size means
     * older messages may remain.
     */
    int messageLimit = 30;
    /**
     * firstMessageIndex is the index of the oldest loaded message and starts at 0.
     * lastReadMessageIndex starts at -1, so any real message index counts as newer.
     */
    long firstMessageIndex, lastReadMessageIndex = -1;
    boolean isLoadMore;
    /**
     * Set together with editChannelMessage by the Edit option in messageOptionDialog, which also
     * copies the message text into etNote.
     */
    boolean isEdit;
    ChannelMessage editChannelMessage;
    /**
     * Replaced on every showActivityIndicator call, so stopActivityIndicator reaches only the most
     * recently shown dialog.
     */
    ProgressDialog progressDialog;
    DeleteMentionKeyListener deleteMentionListener;
    /**
     * mTextBefore is the whole input as of the last change, and mStartIndex is the position of the
     * last typed "@"; mentionSelectListener rebuilds the text from both.
     */
    String mTextBefore = "";
    int mStartIndex;
    /**
     * Both formats use the 12-hour hh with an AM/PM marker in English, e.g. a message created at
     * 14:05 shows as "02:05 PM".
     */
    final SimpleDateFormat createdFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.ENGLISH);
    final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainHome_Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity.adjustFontScale(activity.getResources().getConfiguration());
        View view = inflater.inflate(R.layout.misc_twilio_message, container, false);
        if (getArguments() != null)
            nodeID = getArguments().getString("NODEID", "");
        ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
        ll_start_coverstation = (LinearLayout) view.findViewById(R.id.ll_start_coverstation);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_mynodeDetails);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // Stacking from the end fills the list from the bottom, so a short conversation sits just
        // above the input.
        layoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(layoutManager);
        twillioMessageHeaderAdapter = new TwilioMessageAdapter();
        mRecyclerView.setAdapter(twillioMessageHeaderAdapter);

        etNote = (AutoCompleteTextView) view.findViewById(R.id.et_addnote_detail);
        // This same instance is later handed to LoadEarlierMessagesRunnable, which reaches the
        // fragment through it.
        deleteMentionListener = new DeleteMentionKeyListener(this);
        etNote.setOnKeyListener(deleteMentionListener);
        etNote.addTextChangedListener(mentionWatcher);
        view.findViewById(R.id.btnSend).setOnClickListener(new EditMessageListener(this));
        view.findViewById(R.id.iv_sendFile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFileChooserDialog();
            }
        });

        // Without a channel only the no-result panel is shown: no attendee load, no channel
        // listener and no paging are set up.
        if (activity.currentChannel == null) {
            mRecyclerView.setVisibility(View.GONE);
            ll_no_result.setVisibility(View.VISIBLE);
            return view;
        }
        ((TextView) activity.findViewById(R.id.txt_topHeading)).setText(activity.getChannelDisplayName(activity.currentChannel.getFriendlyName()));
        // The database is open only around this one query. nodeAttendee holds every attendee of
        // the current event, including the user, so authors can be named.
        activity.databaseHandler.open();
        nodeAttendee = activity.databaseHandler.getAllAttendee(activity.util.currentevents.eventID, "");
        activity.databaseHandler.close();
        // mAttendeeList leaves out the user (matched ignoring case), so @mention suggestions never
        // offer the user.
        for (Attendee attendee : nodeAttendee) {
            if (!attendee.attendeeID.equalsIgnoreCase(activity.util.user.userID))
                mAttendeeList.add(attendee);
        }
        // Scrolled to the top with a full page last time: the page before it is loaded.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy < 0 limits this to upward scrolls, and canScrollVertically(-1) being false
                // means the top is reached. Example: after a first page of 30, reaching the top
                // starts one earlier load, which clears isLoadMore until a full page returns.
                if (dy < 0 && isLoadMore && !recyclerView.canScrollVertically(-1))
                    new LoadEarlierMessagesRunnable(deleteMentionListener).run();
            }
        });
        // Removed again in onDestroyView, which ties the listener to the view's lifetime.
        activity.currentChannel.addListener(channelListener);
        loadLastMessages();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopActivityIndicator();
        if (activity.currentChannel != null)
            activity.currentChannel.removeListener(channelListener);
    }

    /**
     * Fetches the newest messageLimit messages and replaces dataObject and the adapter contents
     * with them. From that page it sets firstMessageIndex (first element), isLoadMore (when the
     * page is full) and the read marker (last element), then runs ConsumeIndexRunnable.
     */
    void loadLastMessages() {
        activity.currentChannel.getMessages().getLastMessages(messageLimit, new CallbackListener<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                List<ChannelMessage> msglist = new ArrayList<>();
                for (Message message : messages)
                    msglist.add(getChannelMessage(message, nodeAttendee));
                // Clearing first makes a repeated call replace the rows instead of duplicating
                // them.
                dataObject.clear();
                dataObject.addAll(msglist);
                twillioMessageHeaderAdapter.clear();
                twillioMessageHeaderAdapter.addAll(msglist);
                // An empty channel leaves the paging state and the read marker untouched and only
                // shows the start-conversation panel.
                if (!messages.isEmpty()) {
                    firstMessageIndex = messages.get(0).getMessageIndex();
                    isLoadMore = messages.size() == messageLimit;
                    lastReadMessageIndex = messages.get(messages.size() - 1).getMessageIndex();
                    new ConsumeIndexRunnable(TwilioMessageFragment.this).run();
                }
                showMessages();
            }
        });
    }

    /**
     * Always hides the no-result panel and chooses between the list and the start-conversation
     * panel by whether dataObject is empty. When there are rows, it scrolls to the last adapter
     * item so the newest message is visible.
     */
    void showMessages() {
        ll_no_result.setVisibility(View.GONE);
        ll_start_coverstation.setVisibility(dataObject.isEmpty() ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(dataObject.isEmpty() ? View.GONE : View.VISIBLE);
        if (!dataObject.isEmpty())
            mRecyclerView.scrollToPosition(twillioMessageHeaderAdapter.getItemCount() - 1);
    }

    /**
     * Scans dataObject linearly, matching by Twilio message index rather than by object, and skips
     * rows without a message. It returns null when no loaded row has that index, e.g. for an event
     * about a message older than the loaded pages.
     */
    ChannelMessage findChannelMessage(Message message) {
        for (ChannelMessage channelMessage : dataObject) {
            if (channelMessage.message != null && channelMessage.message.getMessageIndex() == message.getMessageIndex())
                return channelMessage;
        }
        return null;
    }

    ChannelListener channelListener = new ChannelListener() {
        @Override
        public void onMessageAdded(Message message) {
            // Ignores events after the fragment is detached, and ignores a message already held,
            // so no row appears twice.
            if (!isAdded() || findChannelMessage(message) != null)
                return;
            ChannelMessage channelMessage = getChannelMessage(message, nodeAttendee);
            dataObject.add(channelMessage);
            twillioMessageHeaderAdapter.add(channelMessage);
            // Every added message advances the read marker, including the user's own; the
            // earlier-page load skips the user's messages.
            lastReadMessageIndex = message.getMessageIndex();
            new ConsumeIndexRunnable(TwilioMessageFragment.this).run();
            showMessages();
        }

        @Override
        public void onMessageUpdated(Message message) {
            ChannelMessage channelMessage = findChannelMessage(message);
            if (channelMessage != null) {
                // Only the text is refreshed; author, time and type keep the values from when the
                // row was first built.
                channelMessage.MessageText = getMessageText(message);
                twillioMessageHeaderAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onMessageDeleted(Message message) {
            ChannelMessage channelMessage = findChannelMessage(message);
            if (channelMessage == null)
                return;
            dataObject.remove(channelMessage);
            for (int i = 0; i < twillioMessageHeaderAdapter.getItemCount(); i++) {
                // Identity comparison works because the adapter and dataObject share the same
                // ChannelMessage objects.
                if (twillioMessageHeaderAdapter.getItem(i) == channelMessage) {
                    twillioMessageHeaderAdapter.remove(i);
                    break;
                }
            }
            twillioMessageHeaderAdapter.notifyDataSetChanged();
            showMessages();
        }

        @Override
        public void onTypingStarted(Channel channel, Member member) {
        }

        @Override
        public void onTypingEnded(Channel channel, Member member) {
        }
    };

    /** Builds the row of a message: its text (or file name), time and author ("You" for the user). */
    ChannelMessage getChannelMessage(Message message, ArrayList<Attendee> attendees) {
        ChannelMessage channelMessage = new ChannelMessage();
        channelMessage.message = message;
        // "2" marks a media message and "1" plain text; messageOptionDialog checks hasMedia on the
        // wrapped message instead.
        channelMessage.MessageType = message.hasMedia() ? "2" : "1";
        channelMessage.MessageText = getMessageText(message);
        channelMessage.CreatedDate = createdFormat.format(message.getDateCreatedAsDate());
        channelMessage.displayTime = timeFormat.format(message.getDateCreatedAsDate());
        channelMessage.UserID = message.getAuthor();
        // The user's own messages are labelled "You" without an attendee lookup, so their first
        // name, last name and image stay unset.
        if (message.getAuthor().equalsIgnoreCase(activity.util.user.userID)) {
            channelMessage.LastPostedUserName = "You";
        } else if (attendees != null) {
            for (Attendee attendee : attendees) {
                // The first attendee whose id matches the author, ignoring case, is used; an
                // unknown author leaves all name fields unset.
                if (attendee.attendeeID.equalsIgnoreCase(message.getAuthor())) {
                    channelMessage.LastPostedUserName = attendee.attendeeName;
                    channelMessage.UserFirstName = attendee.firstName;
                    channelMessage.UserLastName = attendee.lastName;
                    channelMessage.UserImage = attendee.attendeeImage;
                    break;
                }
            }
        }
        return channelMessage;
    }

    /**
     * A media message uses its file name as text, with the body on the next line when present,
     * e.g. photo.jpg with body "hi" gives "photo.jpg\nhi". A null body counts as empty.
     */
    String getMessageText(Message message) {
        String body = message.getMessageBody() == null ? "" : message.getMessageBody();
        if (!message.hasMedia())
            return body;
        return message.getMedia().getFileName() + (body.isEmpty() ? "" : "\n" + body);
    }

    // Typing "@" offers the attendees; the chosen one is written as "@First_Last" and kept in hm.
    TextWatcher mentionWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Typing is reported only when characters were inserted, not on pure deletions.
            if (activity.currentChannel != null && count > 0)
                activity.currentChannel.typing();
            // The caret position, not the change range, decides which character was just typed; a
            // caret at 0 has nothing before it to check.
            int checkIndex = etNote.getSelectionStart();
            mTextBefore = s.toString();
            if (checkIndex <= 0)
                return;
            char currentChar = s.charAt(checkIndex - 1);
            // A just-typed "@" records its position and attaches a fresh suggestion adapter over
            // the attendees not yet mentioned; a typed space detaches it.
            if (currentChar == '@') {
                mStartIndex = checkIndex - 1;
                AttendeeMentionAdapter adapter = new AttendeeMentionAdapter(true, mStartIndex, activity, mAttendeeList);
                adapter.setAttendeeListner(mentionSelectListener);
                etNote.setAdapter(adapter);
            } else if (currentChar == ' ') {
                etNote.setAdapter(null);
            }
            // While the caret is past the recorded "@" and that "@" is still there, the static
            // mEndIndex follows the caret to mark the end of the partial name. Example: "hi @Jo"
            // with mStartIndex 3 and the caret at 6 sets mEndIndex to 6.
            if (checkIndex - 1 > mStartIndex && mTextBefore.startsWith("@", mStartIndex))
                AttendeeMentionAdapter.mEndIndex = checkIndex;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    AttendeeSelectListener mentionSelectListener = new AttendeeSelectListener() {
        @Override
        public void onAttendeeSelected(Attendee attendee) {
            // The watcher is detached around setText so the rewrite cannot re-enter the mention
            // logic, and it is attached again afterwards.
            etNote.removeTextChangedListener(mentionWatcher);
            etNote.setAdapter(null);
            etNote.dismissDropDown();
            // Spaces become underscores so the mention stays one word, e.g. "Ab Cd" is written and
            // stored in hm as "@Ab_Cd".
            String name = attendee.attendeeName.trim().replace(" ", "_");
            hm.put("@" + name, attendee);
            // A mentioned attendee is dropped from later suggestions.
            mAttendeeList.remove(attendee);
            StringBuilder sb = new StringBuilder(mTextBefore);
            // Replaces the text from just after the "@" up to mEndIndex, with that end clamped
            // between mStartIndex + 1 and the text length. Example: "hi @Jo" with mStartIndex 3
            // and mEndIndex 6 replaces 4..6 and gives "hi @Ab_Cd", then a trailing space is added.
            sb.replace(mStartIndex + 1, Math.min(Math.max(AttendeeMentionAdapter.mEndIndex, mStartIndex + 1), sb.length()), name);
            etNote.setText(sb.toString() + " ");
            etNote.addTextChangedListener(mentionWatcher);
            etNote.setSelection(etNote.length());
        }
    };

    /**
     * Posts the work to the UI thread, so it can be called from any thread. The dialog cannot be
     * closed by the user, only through stopActivityIndicator.
     */
    void showActivityIndicator(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog = new ProgressDialog(activity, R.style.CustomDialogTheme);
                progressDialog.show();
                progressDialog.setContentView(R.layout.customdialog);
                progressDialog.setMessage(message);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
            }
        });
    }

    void stopActivityIndicator() {
        // Does nothing once the activity is gone or finishing; the showing check on the UI thread
        // lets repeated calls pass without effect.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            });
        }
    }

    /** Long press on a message: copy; for the user's own messages also edit (text) and delete. */
    void messageOptionDialog(final ChannelMessage channelMessage) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.recycler_item_longpress_dialog);
        // Ownership is a case-insensitive match of the user's id with the row's UserID; a row
        // counts as text when its wrapped message has no media.
        boolean isOwn = activity.util.user.userID.equalsIgnoreCase(channelMessage.UserID);
        boolean isText = !channelMessage.message.hasMedia();
        dialog.findViewById(R.id.edit).setVisibility(isOwn && isText ? View.VISIBLE : View.GONE);
        dialog.findViewById(R.id.vw_edit).setVisibility(isOwn && isText ? View.VISIBLE : View.GONE);
        dialog.findViewById(R.id.delete).setVisibility(isOwn ? View.VISIBLE : View.GONE);
        dialog.findViewById(R.id.vw_delete).setVisibility(isOwn ? View.VISIBLE : View.GONE);
        dialog.findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the displayed text, which for media is the file name plus any caption.
                clipboard.setPrimaryClip(ClipData.newPlainText("message", channelMessage.MessageText));
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit only sets the edit state and fills the input; nothing is sent from the
                // dialog itself.
                isEdit = true;
                editChannelMessage = channelMessage;
                etNote.setText(channelMessage.MessageText);
                etNote.setSelection(etNote.length());
                dialog.dismiss();
            }
        });
        // Text is replaced by the deleted note; a media message is removed with its file.
        dialog.findViewById(R.id.delete).setOnClickListener(isText ? new DeleteClickListener(this, dialog, channelMessage)
                : new RemoveClickListener(this, dialog, channelMessage));
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    void showFileChooserDialog() {
        // With no channel there is nothing to send to, so the chooser does not open.
        if (activity.currentChannel == null)
            return;
        final Dialog dview = new Dialog(activity);
        dview.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dview.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dview.setContentView(R.layout.upd_dig_img);
        // Camera capture is not offered in this chat.
        for (int id : new int[]{R.id.upld_take, R.id.vw_upld_take, R.id.upld_vid_camera, R.id.upld_vid_camera_ll,
                R.id.upld_vid_camera_div, R.id.upld_view, R.id.vw_upld})
            dview.findViewById(id).setVisibility(View.GONE);
        // Picking a video, a file or a Drive file is offered (the layout hides them for the photo-only dialogs).
        for (int id : new int[]{R.id.upld_vid_ll, R.id.upld_file_ll, R.id.sharedrive_ll})
            dview.findViewById(id).setVisibility(View.VISIBLE);
        dview.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dview.dismiss();
            }
        });
        dview.findViewById(R.id.upld_lib).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dview.dismiss();
                // If the check passes, the image gallery opens now. Otherwise a later grant
                // arriving in onRequestPermissionsResult with code 3217 opens it.
                if (UtilClass.checkAndroidRuntimeFragmentPermission(activity, TwilioMessageFragment.this, Manifest.permission.READ_EXTERNAL_STORAGE,
                        3217, getString(R.string.permission_storage_title), getString(R.string.permission_storage_msg)))
                    fromGallery();
            }
        });
        // One VideoGalleryClickListener serves the video option and, as owner of
        // SendChosenFileListener, also gives the file option its path to this fragment.
        final VideoGalleryClickListener videoGalleryClick = new VideoGalleryClickListener(this, dview);
        dview.findViewById(R.id.upld_vid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 3218 pairs this request with the video-gallery branch of
                // onRequestPermissionsResult; when the check fails, the chooser dialog is closed.
                if (UtilClass.checkAndroidRuntimeFragmentPermission(activity, TwilioMessageFragment.this, Manifest.permission.READ_EXTERNAL_STORAGE,
                        3218, getString(R.string.permission_storage_title), getString(R.string.permission_storage_msg)))
                    videoGalleryClick.onClick(v);
                else
                    dview.dismiss();
            }
        });
        dview.findViewById(R.id.upld_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dview.dismiss();
                // A chosen file is sent at once by SendChosenFileListener, with no preview or
                // caption step.
                new AndroidFileChooser(activity).setFileListener(new SendChosenFileListener(videoGalleryClick)).showDialog();
            }
        });
        dview.findViewById(R.id.sharedrive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dview.dismiss();
                Bundle b = new Bundle();
                b.putString("EVENTID", activity.util.currentevents.eventID);
                b.putString("NODEID", nodeID);
                // The drive picker receives the event and node ids in a "bnd" bundle, and its
                // result comes back under code 1300.
                startActivityForResult(new Intent(activity, GoogleDriveActivity.class).putExtra("bnd", b), 1300);
            }
        });
        dview.show();
    }

    void fromGallery() {
        Intent forGal = new Intent(activity, ImageGalleryActivity.class);
        forGal.putExtra("color", activity.util.currentevents.Branding.getTopBar());
        startActivityForResult(forGal, 1100);
    }

    void videoFromGallery() {
        Intent forVid = new Intent(activity, VideoGalleryActivity.class);
        forVid.putExtra("color", activity.util.currentevents.Branding.getTopBar());
        startActivityForResult(forVid, 1200);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array (an interrupted request) or a denial does nothing.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
            return;
        if (requestCode == 3217)
            fromGallery();
        else if (requestCode == 3218)
            videoFromGallery();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every picker must return RESULT_OK with extras; a cancelled pick or missing data is
        // ignored.
        if (resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null)
            return;
        // The request code picks the result key: 1100 reads "img_path", 1200 reads "video_path",
        // and 1300 reads "FILEPATH" inside the "bnd" bundle.
        if (requestCode == 1100 && data.getStringExtra("img_path") != null) {
            showSendDialog(data.getStringExtra("img_path"), false);
        } else if (requestCode == 1200 && data.getStringExtra("video_path") != null) {
            showSendDialog(data.getStringExtra("video_path"), true);
        } else if (requestCode == 1300 && data.getBundleExtra("bnd") != null) {
            showShareDriveDialog(data.getBundleExtra("bnd").getString("FILEPATH"));
        }
    }

    /** Preview of a picked image or video with a caption; Done sends it. */
    void showSendDialog(String path, boolean isVideo) {
        final Dialog dview = new Dialog(activity);
        dview.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dview.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dview.setContentView(R.layout.send_img_dialog);
        // Not cancelable, so the dialog closes only through Cancel, a finished send, or a failure
        // while building it.
        dview.setCancelable(false);
        ImageView img = (ImageView) dview.findViewById(R.id.img);
        // A video is previewed by a mini thumbnail built from the file; an image is loaded by
        // Glide from the path.
        if (isVideo)
            img.setImageBitmap(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND));
        else
            Glide.with(activity).load(path).into(img);
        ((Button) dview.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dview.dismiss();
            }
        });
        dview.findViewById(R.id.done).setOnClickListener(new SendClickListener(this, dview, path, (EditText) dview.findViewById(R.id.et)));
        dview.show();
    }

    /** The document taken from the drive picker, shown by name; Confirm shares it. */
    void showShareDriveDialog(String path) {
        // A drive result without FILEPATH opens no dialog.
        if (path == null)
            return;
        final Dialog dview = new Dialog(activity);
        dview.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dview.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dview.setContentView(R.layout.send_img_dialog);
        dview.setCancelable(false);
        // Reuses the media preview layout with the drive text area shown, and shows the name after
        // the last '/', e.g. "docs/plan.pdf" shows "plan.pdf".
        dview.findViewById(R.id.ll_drive_text_container).setVisibility(View.VISIBLE);
        ((TextView) dview.findViewById(R.id.tv_drive_fileName)).setText(path.substring(path.lastIndexOf('/') + 1));
        ((Button) dview.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dview.dismiss();
            }
        });
        // Done hands the dialog, the path and the caption field to ConfirmClickListener.
        dview.findViewById(R.id.done).setOnClickListener(new ConfirmClickListener(this, dview, path, (EditText) dview.findViewById(R.id.et)));
        dview.show();
    }

    /** Rows of the chat: author and time over the text; a long press opens the message options. */
    class TwilioMessageAdapter extends ChannelMessageAdapter<TwilioMessageAdapter.MessageHolder> {

        @Override
        public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows reuse the platform's two-line item: text1 holds the author and time, text2 the
            // message.
            return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
        }

        @Override
        public void onBindViewHolder(MessageHolder holder, int position) {
            final ChannelMessage channelMessage = getItem(position);
            // Author and time share one line, joined by two spaces, e.g. "You  02:05 PM".
            holder.tv_name.setText(channelMessage.LastPostedUserName + "  " + channelMessage.displayTime);
            holder.tv_name.setTextColor(channelMessage.colorCode);
            holder.tv_message.setText(channelMessage.MessageText);
            // A new long-click listener is bound on every bind, capturing that position's message
            // so the dialog acts on the item now shown.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    messageOptionDialog(channelMessage);
                    return true;
                }
            });
        }

        class MessageHolder extends RecyclerView.ViewHolder {
            TextView tv_name, tv_message;

            MessageHolder(View itemView) {
                super(itemView);
                tv_name = (TextView) itemView.findViewById(android.R.id.text1);
                tv_message = (TextView) itemView.findViewById(android.R.id.text2);
            }
        }
    }
}
