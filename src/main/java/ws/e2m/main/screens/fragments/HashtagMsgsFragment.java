/*
 * Lists the root threads of one node whose messages match a hashtag query, with their reply
 * comments, under sticky date headers with live search. onCreateView loads attendees and colours
 * (initDB), then the matching threads (getDataObject, mapNodeUser) into dataObject, the unfiltered
 * list that computeSearch filters into the adapter. The inner adapter draws rows as left/right
 * chat bubbles or as a flat list, per a theme preference, and makes hashtags, mentions and
 * URL-like words clickable. Row taps open images, videos and documents, downloading when needed,
 * or toggle a star optimistically. Each database use opens and then closes the activity's handler.
 */
package ws.e2m.main.screens.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import ws.e2m.main.R;
import ws.e2m.main.adapters.NodeDetailsAdapter;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.FileDownloadTask;
import ws.e2m.main.asynctask.MessageBookmarkTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.NodeDetails;
import ws.e2m.main.models.Nodes;
import ws.e2m.main.parser.ParseResultSet;
import ws.e2m.main.screens.DisplayImageActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.PDFViewActivity;
import ws.e2m.main.screens.PlayVideoActivity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Holds the loaded messages and the view state shared by onCreateView, the search callback and the
 * adapter. The adapter is an inner class, so it reads activity, imageLoader, options, searchView
 * and the Pattern fields directly.
 */
public class HashtagMsgsFragment extends Fragment {

    RecyclerView mRecyclerView;
    /**
     * Full, unfiltered result of getDataObject, sorted oldest first. computeSearch always filters
     * from this list, so clearing a query brings back every row without reading the database
     * again.
     */
    ArrayList<NodeDetails> dataObject;

    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Palette from R.array.username_colors; getUsernameColor picks an entry by hashing an attendee
     * ID, so the same ID always gets the same colour.
     */
    int[] mUsernameColors;

    /**
     * Cast of getActivity(); the fragment expects to be hosted by MainHome_Activity, whose pref,
     * util and databaseHandler members are used throughout.
     */
    MainHome_Activity activity;
    Nodes parentNodes;
    /**
     * The hashtag and node to show, taken from the "hashMsg" and "NODEID" arguments; both go
     * straight into the database queries in getDataObject.
     */
    public String hashMsg;
    public String nodeID;
    SearchView searchView;
    /**
     * Set only when a row's comment link is tapped, to that row's NodeMessageID.
     */
    String parentNodeMessage = "";
    /**
     * Kept as a field so onConfigurationChanged and the data observer can drop the cached header
     * views when layout or data change.
     */
    StickyRecyclerHeadersDecoration headersDecor;
    /**
     * A whole word made of one or more '#' followed by the listed word characters counts as a
     * hashtag, e.g. "#news_1" or "##news". getSpannableString uses matches(), so a word with
     * trailing punctuation such as "#tag," does not qualify.
     */
    private Pattern tagMatcher = Pattern.compile("[#]+[A-Za-z0-9-_]+\\b");

    private Pattern mentionMatcher = Pattern.compile("[@]+[A-Za-z0-9-_.]+\\b");
    private Pattern urlMatcher = Pattern.compile("^(http://|https://)?(www.)?[a-zA-Z_0-9\\-]+(\\.\\w[a-zA-Z_0-9\\-]+)+(/[#&\\n\\-=?\\+\\%/\\.\\w]+)?$");

    /**
     * Built once per onCreateView; computeSearch refills it instead of replacing it, so the
     * sticky-header decoration keeps working against the same adapter.
     */
    NodeDetailsHeaderAdapter nodeDetailsHeaderAdapter;
    /**
     * Floating date label used only in bubble mode in place of sticky headers; shown while
     * scrolling, hidden when scrolling stops and on resume.
     */
    TextView tvListMsg;
    /**
     * True when the SETTING_THEAM preference equals 1; set in onCreateView and passed to the
     * adapter, which picks bubble or flat row layouts from it.
     */
    boolean isBubbleView = false;
    /**
     * Attendees loaded by initDB, each with colorCode already assigned; mapNodeUser matches
     * message authors against this list to fill names and colours. Stays null when there is no
     * current event, no parent node or no UserID on it.
     */
    ArrayList<Attendee> nodeAttendee=null;

    /**
     * Builds the view in a fixed order: reads arguments and the theme, wires the search box, loads
     * data (initDB before getDataObject), attaches the adapter, scroll listener and sticky
     * headers, and finally scrolls to the newest row unless returning from a mention's detail
     * screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Configuration config = ((MainHome_Activity) getActivity()).getResources().getConfiguration();
        ((MainHome_Activity) getActivity()).adjustFontScale(config);

        View view = inflater.inflate(R.layout.fragment_hash_details, container, false);
        activity= (MainHome_Activity) getActivity();

        // Universal Image Loader's process-wide singleton; its configuration has to be in place
        // before the adapter's displayImage calls run.
        imageLoader = ImageLoader.getInstance();
        // Shared by most image loads in the adapter: the group icon stands in for blank or failed
        // URIs, results are cached in memory and on disk, bitmaps are decoded at a power-of-two
        // sample size in RGB_565 (2 bytes per pixel instead of 4), EXIF orientation is honoured
        // and each image fades in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_group)
                .showImageOnFail(R.drawable.icon_group)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        mUsernameColors = activity.getResources().getIntArray(R.array.username_colors);

        // Arguments are optional; a key is taken only when its value is non-empty, otherwise the
        // field keeps its earlier value, which is null on a fresh instance since no default is
        // assigned.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            if (bundle.containsKey("hashMsg")
                    && bundle.getString("hashMsg") != null && bundle.getString("hashMsg").length() > 0) {
                hashMsg = bundle.getString("hashMsg");
            }
            if (bundle.containsKey("NODEID")
                    && bundle.getString("NODEID") != null && bundle.getString("NODEID").length() > 0) {
                nodeID = bundle.getString("NODEID");
            }
        }
        // The theme is read on every view creation, so a changed setting takes effect the next
        // time this view is built.
        if(activity.pref.getIntegerPref(AppPreferences.Storage.SETTING_THEAM.name())==1)
            isBubbleView=true;
        else
            isBubbleView=false;

        // The search box is part of this fragment's layout; it is made visible here and afterwards
        // toggled by onPause and onResume.
        searchView=(SearchView)view.findViewById(R.id.sv_nodeSearch);
        boolean isTablet=activity.util.isTablet;
        searchView.setVisibility(View.VISIBLE);
        // Filtering runs on every keystroke; both callbacks return false so the SearchView still
        // does its default handling, and submitting adds nothing beyond what typing already did.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                computeSearch(s);
                return false;
            }
        });
        tvListMsg=(TextView)view.findViewById(R.id.tvListMsg);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_mynodeDetails);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        // initDB must run first: it fills nodeAttendee, which getDataObject hands to mapNodeUser
        // to resolve author names and colours.
        initDB();
        // After a mention's detail screen (isDetailClick set by the click span), the view is
        // rebuilt but the list already in dataObject is reused instead of querying again.
        if(!isDetailClick)
        this.dataObject = getDataObject(nodeAttendee);
        // Guarantees a non-null list, so computeSearch and the scroll check below never see a null
        // result.
        if (dataObject == null) {
            dataObject = new ArrayList<NodeDetails>();
        }
        // Copies the rows into a fresh list before handing them to the adapter, so the adapter
        // starts from its own list rather than the dataObject reference.
        ArrayList<NodeDetails> items = new ArrayList<>();
        if (dataObject != null && !dataObject.isEmpty()) {
            items.addAll(dataObject);
        }
        // The layout choice is fixed when the adapter is constructed; a later theme change takes
        // effect only through a new adapter.
        nodeDetailsHeaderAdapter = new NodeDetailsHeaderAdapter(isBubbleView);
        nodeDetailsHeaderAdapter.addAll(items);
        mRecyclerView.setAdapter(nodeDetailsHeaderAdapter);
        // Sticky headers are hidden in bubble mode, so this listener shows the day of the first
        // visible row in tvListMsg while scrolling and hides it once scrolling settles.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Hides the floating date only when the list comes to rest and only in bubble
                // mode; flat mode never shows it.
                if(isBubbleView) if (newState == RecyclerView.SCROLL_STATE_IDLE) tvListMsg.setVisibility(View.GONE);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    // findFirstVisibleItemPosition returns -1 (RecyclerView.NO_POSITION) when
                    // nothing is laid out, hence the check below before getItem.
                    int position = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                    if(isBubbleView) {
                        if (position > -1) {
                            NodeDetails nodeDetails = nodeDetailsHeaderAdapter.getItem(position);
                            if (nodeDetails != null) {
                                tvListMsg.setVisibility(View.VISIBLE);
                                // CreatedDate is first normalised by getNodeDetailsTime in the
                                // same pattern, then getNodeDisplayDate turns it into an "EEE, MMM
                                // dd" day label (weekday, month, day); the sticky header text uses
                                // the same two steps.
                                String date = UtilClass.getNodeDetailsTime(nodeDetails.CreatedDate,
                                        "yyyy-MM-dd hh:mm a", "yyyy-MM-dd hh:mm a");
                                date = UtilClass.getNodeDisplayDate(date,
                                        "yyyy-MM-dd hh:mm a", "EEE, MMM dd");
                                tvListMsg.setText(date);
                            }
                        }
                    }
                }

            }
        });
        // The decoration asks the adapter's getHeaderId for each row and caches header views, so
        // it has to be told when the data changes.
        headersDecor = new StickyRecyclerHeadersDecoration(nodeDetailsHeaderAdapter);
        mRecyclerView.addItemDecoration(headersDecor);
        // Whenever the adapter reports a whole-data change, cached headers are dropped and rebuilt
        // from the new rows. Only onChanged is overridden, so item-level notifications such as
        // notifyItemChanged leave the header cache as it is.
        nodeDetailsHeaderAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        // Rows are sorted oldest first, so scrolling to the last index opens on the newest
        // message; skipped after a detail visit so the view is not forced back to the newest row.
        if(!isDetailClick) {
            if (dataObject != null && !dataObject.isEmpty()) {
                mRecyclerView.scrollToPosition(dataObject.size() - 1);
            }
        }
        // The flag covers only the single rebuild that follows a mention click; clearing it here
        // makes the next creation reload from the database.
        if(isDetailClick)isDetailClick=false;
        if(isDetailClick)isDetailClick=false;
        return view;
    }

    /**
     * Set by the mention click span just before the detail fragment opens, read in onCreateView.
     * It lives on the fragment instance, so it survives the view being destroyed while the
     * fragment waits on the back stack.
     */
    boolean isDetailClick=false;
    /**
     * Header views were measured for the old width, so they are dropped and rebuilt after rotation
     * or any other configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (headersDecor != null) {
            headersDecor.invalidateHeaders();
        }
    }

    /**
     * Derives a stable colour from a string: hash starts at 7 and for each character becomes code
     * point + 31 * hash (shift by 5 minus hash), wrapping on int overflow. For "ab": 97 + 31*7 =
     * 314, then 98 + 31*314 = 9832; with 10 colours the index is 9832 % 10 = 2. Math.abs is
     * applied after %, so a negative hash still lands inside the palette. An empty palette would
     * make the % throw.
     */
    int getUsernameColor(String username) {
        int hash = 7;
        for (int i = 0, len = username.length(); i < len; i++) {
            hash = username.codePointAt(i) + (hash << 5) - hash;
        }
        int index = Math.abs(hash % mUsernameColors.length);
        return mUsernameColors[index];
    }

    /**
     * The SearchView is hidden while another screen covers this one and shown again on resume;
     * onResume also hides a floating date label left over from an interrupted scroll.
     */
    @Override
    public void onPause() {
        super.onPause();
        searchView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        searchView.setVisibility(View.VISIBLE);
        tvListMsg.setVisibility(View.GONE);
    }
    /**
     * Case-insensitive substring filter over dataObject: a root is kept if its own text or any
     * comment's text contains the trimmed, lowercased query, and it is added at most once because
     * the comment loop stops at the first hit. E.g. " Hello " becomes "hello" and keeps a root
     * whose comment reads "Say HELLO". The result keeps dataObject's oldest-first order.
     */
    public void computeSearch(String query) {
        ArrayList<NodeDetails> filterList = new ArrayList<>();
        query = query.trim();
        query=query.toLowerCase();
        if (query.length() > 0) {
            if (dataObject != null) {
                for (NodeDetails d : dataObject) {
                    if (d != null) {
                        // MessageText must be non-null on every root and comment, since
                        // toLowerCase is called on it directly.
                        if (d.MessageText.toLowerCase().indexOf(query) > -1) {
                            filterList.add(d);
                        } else {
                            if(d.commentList!=null){
                                for (NodeDetails subD : d.commentList) {
                                    if (subD.MessageText.toLowerCase().indexOf(query) > -1) {
                                        filterList.add(d);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }else{
            // With no query the full list is shown again; this is the dataObject reference itself,
            // not a copy.
            filterList=dataObject;
        }
        // Null only if a query arrives before onCreateView has built the adapter.
        if(nodeDetailsHeaderAdapter!=null){
            nodeDetailsHeaderAdapter.clear();
            int size=filterList.size();
            nodeDetailsHeaderAdapter.addAll(filterList);
            // As in onCreateView, the view opens on the newest matching row.
            if(size>0)mRecyclerView.scrollToPosition(size-1);
        }
    }

    /**
     * Loads the parent node for the current event, then the attendees looked up by its UserID
     * value, giving each one a colour from getUsernameColor(attendeeID). Nothing happens without a
     * current event, and nodeAttendee stays null when the node is missing or has a blank UserID.
     * The handler is closed in the same branch that opened it.
     */
    private void initDB() {
        if (activity.util.currentevents != null) {
            activity.databaseHandler.open();
            parentNodes = activity.databaseHandler.getNodesByID(activity.util.currentevents.eventID, nodeID);
            if (parentNodes != null && !UtilClass.isNullOrBlank(parentNodes.UserID)) {
                nodeAttendee = activity.databaseHandler.getAttendeeByUserIDs(activity.util.currentevents.eventID, parentNodes.UserID);
                if (nodeAttendee != null) {
                    for (Attendee attendee : nodeAttendee) {
                        attendee.colorCode = getUsernameColor(attendee.attendeeID);
                    }
                }
            }
            activity.databaseHandler.close();
        }
    }

    /**
     * Builds the rows in two queries: the first finds the node's messages matching hashMsg; each
     * match is mapped to its root (ParentNodeMessageID for a reply, its own NodeMessageID
     * otherwise); the second loads those roots by a comma-joined ID list, so a matching reply
     * surfaces as its whole thread. The result is sorted and decorated by mapNodeUser. It is null
     * when there is no current event or a query returns null, and empty when nothing matched.
     */
    ArrayList<NodeDetails> getDataObject(ArrayList<Attendee> nodeAttendee) {
        ArrayList<NodeDetails> list = null;
        String subNodeMessageIDs = null;

        if (activity.util.currentevents != null) {
            activity.databaseHandler.open();
            list = activity.databaseHandler.getAllNodeDetailsByHashTag(activity.util.currentevents.eventID, nodeID, hashMsg);
            if (list != null && list.size() > 0) {
                // Keying a Hashtable by root ID drops duplicates, so a root matched both directly
                // and through a reply is loaded once. E.g. matches A (a root), B (reply to A) and
                // C (reply to D) give the keys A and D.
                Hashtable<String, String> hash = new Hashtable<>();
                for (NodeDetails nodeDetails : list) {
                    if (UtilClass.isNullOrBlank(nodeDetails.ParentNodeMessageID)) {
                        hash.put(nodeDetails.NodeMessageID, nodeDetails.NodeMessageID);
                    } else {
                        hash.put(nodeDetails.ParentNodeMessageID, nodeDetails.ParentNodeMessageID);
                    }

                }
                // The joined order follows the Hashtable's iteration order, not match order; the
                // sort below restores chronological order. Two keys join as "A,D".
                Set<String> keys = hash.keySet();
                for (String key : keys) {
                    if (subNodeMessageIDs == null) {
                        subNodeMessageIDs = key;
                    } else {
                        subNodeMessageIDs = subNodeMessageIDs + "," + key;
                    }
                }
            }
            // When nothing matched, the second query is skipped and the first, empty list is what
            // gets returned.
            if (subNodeMessageIDs != null)
                list = activity.databaseHandler.getAllNodeDetailsByIDs(activity.util.currentevents.eventID, nodeID, subNodeMessageIDs);
            activity.databaseHandler.close();
        }
        if (list != null) {
            // Sorts oldest first by CreatedDate parsed in the "yyyy-MM-dd hh:mm a" pattern;
            // Locale.ENGLISH makes the AM/PM marker parse the same whatever the device language. A
            // new formatter is built for each comparison.
            Collections.sort(list, new Comparator<NodeDetails>() {
                @Override
                public int compare(NodeDetails lhs, NodeDetails rhs) {
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH);
                    Date lhsDate = null;
                    Date rhsDate = null;
                    try {
                        if (lhs.CreatedDate != null && lhs.CreatedDate.trim().length() > 0)
                            lhsDate = f.parse(lhs.CreatedDate);
                    } catch (Exception e) {
                    }
                    try {
                        if (rhs.CreatedDate != null && rhs.CreatedDate.trim().length() > 0)
                            rhsDate = f.parse(rhs.CreatedDate);
                    } catch (Exception e) {
                    }
                    // An item whose date is blank or unparsable sorts after the dated ones.
                    if (lhsDate == null || rhsDate == null)
                        return lhsDate == null ? (rhsDate == null ? 0 : 1) : -1;
                    return lhsDate.compareTo(rhsDate);
                }
            });
            // Decoration runs after sorting and needs the database again; mapNodeUser opens its
            // own connection, since the one above is already closed.
            for (NodeDetails nodeDetails : list) {
                mapNodeUser(nodeDetails, nodeAttendee);
            }
        }
        return list;
    }

    /**
     * Fills one root's display fields: reloads its comment list, always sets the root's
     * displayTime to "hh:mm a", and only when nodeAttendee is non-empty sets names, colours and
     * each comment's displayTime. The signed-in user's messages read "You" and keep their current
     * colour; other authors get the first attendee whose ID matches case-insensitively, and
     * unmatched authors keep whatever name the record already had.
     */
    void mapNodeUser(NodeDetails nodeDetails, ArrayList<Attendee> nodeAttendee) {
        boolean isValidate = (nodeAttendee != null && !nodeAttendee.isEmpty());
        // The handler is opened before the event check and closed at the end on every path, so a
        // missing event still leaves a matched open/close pair.
        activity.databaseHandler.open();
        if (activity.util.currentevents != null) {
            // Replaces any earlier commentList on the record, so calling this again reloads the
            // thread rather than appending to it.
            nodeDetails.commentList = activity.databaseHandler.getAllNodeDetailsByParentNodeMessageID(activity.util.currentevents.eventID,
                    nodeDetails.NodeID, nodeDetails.NodeMessageID);
        }
        nodeDetails.displayTime = UtilClass.getNodeDetailsTime(nodeDetails.CreatedDate,
                "yyyy-MM-dd hh:mm a", "hh:mm a");
        if (isValidate) {
            if (!UtilClass.isNullOrBlank(nodeDetails.UserID)) {
                // The signed-in user's ID is checked before the attendee list, so own messages
                // read "You" even if the user also appears as an attendee.
                if (nodeDetails.UserID.equalsIgnoreCase(activity.util.user.userID)) {
                    nodeDetails.LastPostedUserName = "You";
                } else {
                    for (Attendee attendeesTable : nodeAttendee) {
                        if (attendeesTable.attendeeID.equalsIgnoreCase(nodeDetails.UserID)) {
                            nodeDetails.LastPostedUserName = attendeesTable.attendeeName;
                            nodeDetails.colorCode = attendeesTable.colorCode;
                            break;
                        }
                    }
                }
            }

            // Comments go through the same name and colour resolution as their root, one attendee
            // scan per comment.
            if (nodeDetails.commentList != null) {
                for (NodeDetails subDetails : nodeDetails.commentList) {
                    subDetails.displayTime = UtilClass.getNodeDetailsTime(subDetails.CreatedDate,
                            "yyyy-MM-dd hh:mm a", "hh:mm a");
                    if (!UtilClass.isNullOrBlank(subDetails.UserID)) {
                        if (subDetails.UserID.equalsIgnoreCase(activity.util.user.userID)) {
                            subDetails.LastPostedUserName = "You";
                        } else {
                            for (Attendee attendeesTable : nodeAttendee) {
                                if (attendeesTable.attendeeID.equalsIgnoreCase(subDetails.UserID)) {
                                    subDetails.LastPostedUserName = attendeesTable.attendeeName;
                                    subDetails.colorCode = attendeesTable.colorCode;
                                    break;
                                }
                            }
                        }
                    }
                }

            }
        }
        activity.databaseHandler.close();
    }
    /**
     * Adapter for the hashtag rows on top of NodeDetailsAdapter, from which getItem and
     * findHeaderIndex come, plus the sticky-header contract. A null item becomes a progress row;
     * real rows inflate the bubble or flat layout chosen by the isBubbleView passed in. In bubble
     * mode the author decides left or right side, so every bind resets both sides before filling
     * one.
     */
    class NodeDetailsHeaderAdapter extends NodeDetailsAdapter<RecyclerView.ViewHolder> implements
            StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
        /**
         * View types returned by getItemViewType: 1 for a message row, 0 for a progress row.
         */
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;
        /**
         * Shadows the fragment's field of the same name; the constructor copies the fragment's
         * value in.
         */
        boolean isBubbleView=true;
        public NodeDetailsHeaderAdapter(boolean isBubbleView) {
            super();
            this.isBubbleView=isBubbleView;
        }
        /**
         * Captured in onCreateViewHolder and reused by onBindViewHolder to inflate comment views;
         * RecyclerView always creates a holder before binding one, so it is set by the time a bind
         * needs it.
         */
        LayoutInflater layoutInflater;
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            layoutInflater = LayoutInflater.from(parent.getContext());
            if (viewType == VIEW_ITEM) {
                View view;
                if(isBubbleView) {
                    view = layoutInflater.inflate(R.layout.list_row_node_details_buble, parent, false);
                    return new MyViewHolder(view,isBubbleView);
                } else {
                    view = layoutInflater.inflate(R.layout.list_row_node_details, parent, false);
                    return new MyViewHolder(view,isBubbleView);
                }
            } else {
                View view = layoutInflater.inflate(R.layout.progressbar_item, parent, false);
                return new ProgressViewHolder(view);
            }
        }

        @Override
        public long getHeaderId(int i) {
            String date="";
            if (i > -1) {
                NodeDetails nodeDetails = getItem(i);
                if (nodeDetails != null) {
                    date= nodeDetails.CreatedDate;
                }
            }
            return findHeaderIndex(date);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_row_node_details_header, parent, false);
            return new HeaderViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            if (viewHolder instanceof HeaderViewHolder) {
                HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
                if(isBubbleView){
                    holder.rl_header.setVisibility(View.GONE);
                    holder.heading.setVisibility(View.GONE);
                    holder.cv_header.setVisibility(View.GONE);
                }else{
                    holder.rl_header.setVisibility(View.VISIBLE);
                    holder.heading.setVisibility(View.VISIBLE);
                    holder.cv_header.setVisibility(View.VISIBLE);
                    if (i > -1) {
                        NodeDetails nodeDetails = getItem(i);
                        if (nodeDetails != null) {
                            String date = UtilClass.getNodeDetailsTime(nodeDetails.CreatedDate,
                                    "yyyy-MM-dd hh:mm a", "yyyy-MM-dd hh:mm a");
                            date = UtilClass.getNodeDisplayDate(date,
                                    "yyyy-MM-dd hh:mm a", "EEE, MMM dd");
                            holder.heading.setText(date);
                        }
                    }
                }
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder rHolder, int position) {
            if (rHolder instanceof MyViewHolder) {
                final NodeDetails nodeDetails = getItem(position);
                final MyViewHolder holder = (MyViewHolder) rHolder;
                SpannableString spanText = null;
                // Types "4" and "5" show MessageText as a file label inside their attachment box,
                // so the message body is left empty for them.
                if (nodeDetails.MessageType.equalsIgnoreCase("4")||nodeDetails.MessageType.equalsIgnoreCase("5")) {
                    spanText = new SpannableString("");
                }
                else{
                    spanText = getSpannableString(nodeDetails.MessageText);
                }
                if(isBubbleView){
                    // Bubble rows start with both sides and all attachment views gone; exactly one
                    // side is made visible below.
                    holder.ll_LeftLayout.setVisibility(View.GONE);
                    holder.ll_RightLayout.setVisibility(View.GONE);

                    holder.rl_image_container.setVisibility(View.GONE);
                    holder.iv_des_image.setVisibility(View.GONE);
                    holder.iv_videoPlay.setVisibility(View.GONE);

                    holder.rl_image_containerRight.setVisibility(View.GONE);
                    holder.iv_des_imageRight.setVisibility(View.GONE);
                    holder.iv_videoPlayRight.setVisibility(View.GONE);

                    holder.ll_pdf_container.setVisibility(View.GONE);
                    holder.ll_pdf_containerRight.setVisibility(View.GONE);

                    holder.rl_drive_container.setVisibility(View.GONE);
                    holder.iv_drive_image.setVisibility(View.GONE);
                    holder.ll_drive_text_container.setVisibility(View.GONE);

                    holder.rl_drive_containerRight.setVisibility(View.GONE);
                    holder.iv_drive_imageRight.setVisibility(View.GONE);
                    holder.ll_drive_text_containerRight.setVisibility(View.GONE);
                    // Comment views are added to these LinearLayouts by hand, so they must be
                    // cleared on every bind or recycled holders would stack copies.
                    holder.nodeCommentListRight.removeAllViews();
                    holder.nodeCommentList.removeAllViews();
                    // Own messages go on the right. UserID must be non-null here, as
                    // equalsIgnoreCase is called on it directly.
                    if (nodeDetails.UserID.equalsIgnoreCase(activity.util.user.userID)) {
                        holder.ll_RightLayout.setVisibility(View.VISIBLE);
                        // LinkMovementMethod routes taps to the ClickableSpans built by
                        // getSpannableString; without it the spans would be coloured but not
                        // clickable.
                        holder.tvMessageRight.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.tvMessageRight.setText(spanText, TextView.BufferType.SPANNABLE);
                        holder.tvUsernameRight.setText(nodeDetails.LastPostedUserName);
                        holder.tvUsernameRight.setTextColor(nodeDetails.colorCode);
                        holder.tvDateTimeRight.setText(nodeDetails.displayTime);
                        // An unsent message (sendStatus "false") reads "Sending..." in blue while
                        // UtilClass.isSending reports it in progress, and the retry text in red
                        // otherwise; any other status shows nothing.
                        if (nodeDetails.sendStatus.equalsIgnoreCase("false")) {
                            if (UtilClass.isSending(nodeDetails.NodeMessageID,
                                    activity.util.user.userID)) {
                                holder.tvSendStatusRight.setText("Sending...");
                                holder.tvSendStatusRight.setTextColor(Color.BLUE);
                            } else {
                                holder.tvSendStatusRight.setText("Sending failed... Retry");
                                holder.tvSendStatusRight.setTextColor(Color.RED);
                            }
                        } else {
                            holder.tvSendStatusRight.setText("");
                            holder.tvSendStatusRight.setTextColor(Color.LTGRAY);
                        }
                        // IsStarred holds text such as "True" or "False"; the comparison ignores
                        // case.
                        if (nodeDetails.IsStarred.equalsIgnoreCase("True")) {
                            holder.ivStarRight.setImageResource(R.drawable.star_sel_nodes);
                        } else {
                            holder.ivStarRight.setImageResource(R.drawable.star_nor_nodes);
                        }
                        // Clears the previous bitmap so a recycled holder does not show another
                        // row's image while the new one loads, or when this row has no image at
                        // all.
                        holder.iv_des_imageRight.setImageBitmap(null);
                        if (nodeDetails.MessageType.equalsIgnoreCase("2")) {
                            String imagePath = nodeDetails.File_Thumbnail;
                            if (!UtilClass.isNullOrBlank(imagePath)) {
                                if (!nodeDetails.sendStatus.equalsIgnoreCase("true"))
                                    imagePath = "file://" + nodeDetails.File_Thumbnail;
                                holder.rl_image_containerRight.setVisibility(View.VISIBLE);
                                holder.iv_des_imageRight.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(imagePath, holder.iv_des_imageRight, options);
                            }
                        } else if (nodeDetails.MessageType.equalsIgnoreCase("3")) {
                            String imagePath = nodeDetails.File_Thumbnail;
                            if (!UtilClass.isNullOrBlank(imagePath)) {
                                if (!nodeDetails.sendStatus.equalsIgnoreCase("true"))
                                    imagePath = "file://" + nodeDetails.File_Thumbnail;
                                holder.iv_videoPlayRight.setVisibility(View.VISIBLE);
                                holder.rl_image_containerRight.setVisibility(View.VISIBLE);
                                holder.iv_des_imageRight.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(imagePath, holder.iv_des_imageRight, options);
                            }
                        } else if (nodeDetails.MessageType.equalsIgnoreCase("4")) {
                            // CFile's last extension picks the layout: the listed document types
                            // get the file box labelled with MessageText, and any other extension
                            // is loaded into the image view. A blank CFile or one without a dot
                            // shows nothing. E.g. "report.DOCX" yields ".DOCX", which matches
                            // case-insensitively.
                            String imagePath = nodeDetails.CFile;
                            if (!UtilClass.isNullOrBlank(imagePath) && imagePath.lastIndexOf('.') > -1) {
                                String ext = imagePath.substring(imagePath.trim().lastIndexOf('.'));
                                if (ext.equalsIgnoreCase(".pdf") || ext.equalsIgnoreCase(".xls")
                                        || ext.equalsIgnoreCase(".xlsx") || ext.equalsIgnoreCase(".doc")
                                        || ext.equalsIgnoreCase(".docx") || ext.equalsIgnoreCase(".pptx")) {
                                    holder.ll_pdf_containerRight.setVisibility(View.VISIBLE);
                                    holder.tv_pdfRight.setText(nodeDetails.MessageText);
                                } else {
                                    if (!nodeDetails.sendStatus.equalsIgnoreCase("true"))
                                        imagePath = "file://" + nodeDetails.CFile;
                                    holder.rl_image_containerRight.setVisibility(View.VISIBLE);
                                    holder.iv_des_imageRight.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(imagePath, holder.iv_des_imageRight, options);
                                }
                            }
                        } else if (nodeDetails.MessageType.equalsIgnoreCase("5")) {
                            // Drive attachments always show the box and file name; only a PDF also
                            // gets a preview loaded into iv_drive_imageRight, while the ppt, xls
                            // and doc families get just their icon. Any other extension leaves the
                            // icon blank, because it was cleared just above.
                            String imagePath = nodeDetails.CFile;
                            if (!UtilClass.isNullOrBlank(imagePath) && imagePath.lastIndexOf('.') > -1) {
                                holder.rl_drive_containerRight.setVisibility(View.VISIBLE);
                                holder.ll_drive_text_containerRight.setVisibility(View.VISIBLE);
                                holder.iv_drive_iconRight.setImageBitmap(null);
                                String ext = imagePath.substring(imagePath.trim().lastIndexOf('.'));
                                if (ext.equalsIgnoreCase(".pdf")) {
                                    holder.iv_drive_imageRight.setVisibility(View.VISIBLE);
                                    if (!nodeDetails.sendStatus.equalsIgnoreCase("true"))
                                        imagePath = "file://" + nodeDetails.CFile;
                                imageLoader.displayImage(imagePath, holder.iv_drive_imageRight, options);
                                    holder.iv_drive_iconRight.setImageResource(R.drawable.pdf);
                                } else {
                                    holder.iv_drive_imageRight.setVisibility(View.GONE);
                                    if (ext.equalsIgnoreCase(".ppt") || ext.equalsIgnoreCase(".pptx")) {
                                        holder.iv_drive_iconRight.setImageResource(R.drawable.ppt);
                                    } else if (ext.equalsIgnoreCase(".xls") || ext.equalsIgnoreCase(".xlsx")) {
                                        holder.iv_drive_iconRight.setImageResource(R.drawable.excel);
                                    } else if (ext.equalsIgnoreCase(".doc") || ext.equalsIgnoreCase(".docx")) {
                                        holder.iv_drive_iconRight.setImageResource(R.drawable.doc);
                                    }
                                }
                                holder.tv_drive_fileNameRight.setText(nodeDetails.MessageText);
                            }
                        }
                        // Each comment is inflated as a right bubble when the signed-in user wrote
                        // it and a left bubble otherwise, filled with name, colour, time, linked
                        // message text and send status, then appended in list order under the
                        // root.
                        if (nodeDetails.commentList != null && !nodeDetails.commentList.isEmpty()) {
                            for (NodeDetails subNodeDetails : nodeDetails.commentList) {
                                final View view;
                                if (subNodeDetails.UserID.equalsIgnoreCase(activity.util.user.userID)) {
                                    view = layoutInflater.inflate(
                                            R.layout.list_row_details_comment_bubble_right, null);
                                } else {
                                    view = layoutInflater.inflate(
                                            R.layout.list_row_details_comment_bubble_left, null);
                                }
                                final TextView tvUsername = (TextView) view.findViewById(R.id.tvUsername);
                                tvUsername.setText(subNodeDetails.LastPostedUserName);
                                tvUsername.setTextColor(subNodeDetails.colorCode);
                                final TextView tvDateTime = (TextView) view.findViewById(R.id.tvDateTime);
                                tvDateTime.setText(subNodeDetails.displayTime);
                                ((TextView) view.findViewById(R.id.tvMessage)).setMovementMethod(LinkMovementMethod.getInstance());
                            ((TextView) view.findViewById(R.id.tvMessage)).setText(getSpannableString(subNodeDetails.MessageText));
                                final TextView tvSendStatus = (TextView) view.findViewById(R.id.tvSendStatus);
                                if (subNodeDetails.sendStatus.equalsIgnoreCase("false")) {
                                    if (UtilClass.isSending(subNodeDetails.NodeMessageID,
                                            activity.util.user.userID)) {
                                        tvSendStatus.setText("Sending...");
                                        tvSendStatus.setTextColor(Color.BLUE);
                                    } else {
                                        tvSendStatus.setText("Sending failed... Retry");
                                        tvSendStatus.setTextColor(Color.RED);
                                    }
                                } else {
                                    tvSendStatus.setText("");
                                    tvSendStatus.setTextColor(Color.LTGRAY);
                                }
                                holder.nodeCommentListRight.addView(view);
                            }
                        }
                    } else {
                        // Bubble rows by other authors follow the same steps as the right side,
                        // applied to the left views and nodeCommentList.
                        holder.ll_LeftLayout.setVisibility(View.VISIBLE);
                        holder.tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
                        holder.tvMessage.setText(spanText, TextView.BufferType.SPANNABLE);
                        holder.tvUsername.setText(nodeDetails.LastPostedUserName);
                        holder.tvUsername.setTextColor(nodeDetails.colorCode);
                        holder.tvDateTime.setText(nodeDetails.displayTime);
                        if (nodeDetails.sendStatus.equalsIgnoreCase("false")) {
                            if (UtilClass.isSending(nodeDetails.NodeMessageID,
                                    activity.util.user.userID)) {
                                holder.tvSendStatus.setText("Sending...");
                                holder.tvSendStatus.setTextColor(Color.BLUE);
                            } else {
                                holder.tvSendStatus.setText("Sending failed... Retry");
                                holder.tvSendStatus.setTextColor(Color.RED);
                            }
                        } else {
                            holder.tvSendStatus.setText("");
                            holder.tvSendStatus.setTextColor(Color.LTGRAY);
                        }
                        if (nodeDetails.IsStarred.equalsIgnoreCase("True")) {
                            holder.ivStar.setImageResource(R.drawable.star_sel_nodes);
                        } else {
                            holder.ivStar.setImageResource(R.drawable.star_nor_nodes);
                        }
                        holder.iv_des_image.setImageBitmap(null);
                        if (nodeDetails.MessageType.equalsIgnoreCase("2")) {
                            String imagePath = nodeDetails.File_Thumbnail;
                            if (!UtilClass.isNullOrBlank(imagePath)) {
                                if (!nodeDetails.sendStatus.equalsIgnoreCase("true"))
                                    imagePath = "file://" + nodeDetails.File_Thumbnail;
                                holder.rl_image_container.setVisibility(View.VISIBLE);
                                holder.iv_des_image.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(imagePath, holder.iv_des_image, options);
                            }
                        } else if (nodeDetails.MessageType.equalsIgnoreCase("3")) {
                            String imagePath = nodeDetails.File_Thumbnail;
                            if (!UtilClass.isNullOrBlank(imagePath)) {
                                if (!nodeDetails.sendStatus.equalsIgnoreCase("true"))
                                    imagePath = "file://" + nodeDetails.File_Thumbnail;
                                holder.iv_videoPlay.setVisibility(View.VISIBLE);
                                holder.rl_image_container.setVisibility(View.VISIBLE);
                                holder.iv_des_image.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(imagePath, holder.iv_des_image, options);
                            }
                        } else if (nodeDetails.MessageType.equalsIgnoreCase("4")) {
                            String imagePath = nodeDetails.CFile;
                            if (!UtilClass.isNullOrBlank(imagePath) && imagePath.lastIndexOf('.') > -1) {
                                String ext = imagePath.substring(imagePath.trim().lastIndexOf('.'));
                                if (ext.equalsIgnoreCase(".pdf") || ext.equalsIgnoreCase(".xls")
                                        || ext.equalsIgnoreCase(".xlsx") || ext.equalsIgnoreCase(".doc")
                                        || ext.equalsIgnoreCase(".docx") || ext.equalsIgnoreCase(".pptx")) {
                                    holder.ll_pdf_container.setVisibility(View.VISIBLE);
                                    holder.tv_pdf.setText(nodeDetails.MessageText);
                                } else {
                                    if (!nodeDetails.sendStatus.equalsIgnoreCase("true"))
                                        imagePath = "file://" + nodeDetails.CFile;
                                    holder.rl_image_container.setVisibility(View.VISIBLE);
                                    holder.iv_des_image.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(imagePath, holder.iv_des_image, options);
                                }
                            }
                        } else if (nodeDetails.MessageType.equalsIgnoreCase("5")) {
                            String imagePath = nodeDetails.CFile;
                            if (!UtilClass.isNullOrBlank(imagePath) && imagePath.lastIndexOf('.') > -1) {
                                holder.rl_drive_container.setVisibility(View.VISIBLE);
                                holder.ll_drive_text_container.setVisibility(View.VISIBLE);
                                holder.iv_drive_icon.setImageBitmap(null);
                                String ext = imagePath.substring(imagePath.trim().lastIndexOf('.'));
                                if (ext.equalsIgnoreCase(".pdf")) {
                                    holder.iv_drive_image.setVisibility(View.VISIBLE);
                                    if (!nodeDetails.sendStatus.equalsIgnoreCase("true"))
                                        imagePath = "file://" + nodeDetails.CFile;
                                imageLoader.displayImage(imagePath, holder.iv_drive_image, options);
                                    holder.iv_drive_icon.setImageResource(R.drawable.pdf);
                                } else {
                                    holder.iv_drive_image.setVisibility(View.GONE);
                                    if (ext.equalsIgnoreCase(".ppt") || ext.equalsIgnoreCase(".pptx")) {
                                        holder.iv_drive_icon.setImageResource(R.drawable.ppt);
                                    } else if (ext.equalsIgnoreCase(".xls") || ext.equalsIgnoreCase(".xlsx")) {
                                        holder.iv_drive_icon.setImageResource(R.drawable.excel);
                                    } else if (ext.equalsIgnoreCase(".doc") || ext.equalsIgnoreCase(".docx")) {
                                        holder.iv_drive_icon.setImageResource(R.drawable.doc);
                                    }
                                }
                                holder.tv_drive_fileName.setText(nodeDetails.MessageText);
                            }
                        }
                        if (nodeDetails.commentList != null && !nodeDetails.commentList.isEmpty()) {
                            for (NodeDetails subNodeDetails : nodeDetails.commentList) {
                                final View view;
                                if (subNodeDetails.UserID.equalsIgnoreCase(activity.util.user.userID)) {
                                    view = layoutInflater.inflate(
                                            R.layout.list_row_details_comment_bubble_right, null);
                                } else {
                                    view = layoutInflater.inflate(
                                            R.layout.list_row_details_comment_bubble_left, null);
                                }
                                final TextView tvUsername = (TextView) view.findViewById(R.id.tvUsername);
                                tvUsername.setText(subNodeDetails.LastPostedUserName);
                                tvUsername.setTextColor(subNodeDetails.colorCode);
                                final TextView tvDateTime = (TextView) view.findViewById(R.id.tvDateTime);
                                tvDateTime.setText(subNodeDetails.displayTime);
                                ((TextView) view.findViewById(R.id.tvMessage)).setMovementMethod(LinkMovementMethod.getInstance());
                            ((TextView) view.findViewById(R.id.tvMessage)).setText(getSpannableString(subNodeDetails.MessageText));
                                final TextView tvSendStatus = (TextView) view.findViewById(R.id.tvSendStatus);
                                if (subNodeDetails.sendStatus.equalsIgnoreCase("false")) {
                                    if (UtilClass.isSending(subNodeDetails.NodeMessageID,
                                            activity.util.user.userID)) {
                                        tvSendStatus.setText("Sending...");
                                        tvSendStatus.setTextColor(Color.BLUE);
                                    } else {
                                        tvSendStatus.setText("Sending failed... Retry");
                                        tvSendStatus.setTextColor(Color.RED);
                                    }
                                } else {
                                    tvSendStatus.setText("");
                                    tvSendStatus.setTextColor(Color.LTGRAY);
                                }
                                holder.nodeCommentList.addView(view);
                            }
                        }
                    }
                }else{
                    // Flat mode has one layout, and MyViewHolder never looks up the right-side
                    // views for it, so only left-side views may be touched on this path.
                    holder.ll_LeftLayout.setVisibility(View.VISIBLE);

                    holder.rl_image_container.setVisibility(View.GONE);
                    holder.iv_des_image.setVisibility(View.GONE);
                    holder.iv_videoPlay.setVisibility(View.GONE);
                    holder.ll_pdf_container.setVisibility(View.GONE);

                    holder.rl_drive_container.setVisibility(View.GONE);
                    holder.iv_drive_image.setVisibility(View.GONE);
                    holder.ll_drive_text_container.setVisibility(View.GONE);
                    holder.nodeCommentList.removeAllViews();

                    if (nodeDetails.UserID.equalsIgnoreCase(activity.util.user.userID)) {
                        // Own messages are told apart by background colour here, since flat rows
                        // have only one side.
                        holder.ll_LeftLayout.setBackgroundColor(Color.parseColor("#fef2a5"));
                    } else {
                        holder.ll_LeftLayout.setBackgroundColor(Color.WHITE);
                    }

                    holder.tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.tvMessage.setText(spanText, TextView.BufferType.SPANNABLE);
                    holder.tvUsername.setText(nodeDetails.LastPostedUserName);
                    holder.tvUsername.setTextColor(nodeDetails.colorCode);
                    holder.tvDateTime.setText(nodeDetails.displayTime);
                    if (nodeDetails.sendStatus.equalsIgnoreCase("false")) {
                        if (UtilClass.isSending(nodeDetails.NodeMessageID,
                                activity.util.user.userID)) {
                            holder.tvSendStatus.setText("Sending...");
                            holder.tvSendStatus.setTextColor(Color.BLUE);
                        } else {
                            holder.tvSendStatus.setText("Sending failed... Retry");
                            holder.tvSendStatus.setTextColor(Color.RED);
                        }
                    } else {
                        holder.tvSendStatus.setText("");
                        holder.tvSendStatus.setTextColor(Color.LTGRAY);
                    }
                    if (nodeDetails.IsStarred.equalsIgnoreCase("True")) {
                        holder.ivStar.setImageResource(R.drawable.star_sel_nodes);
                    } else {
                        holder.ivStar.setImageResource(R.drawable.star_nor_nodes);
                    }
                    holder.iv_des_image.setImageBitmap(null);
                    if (nodeDetails.MessageType.equalsIgnoreCase("2")) {
                        String imagePath = nodeDetails.File_Thumbnail;
                        if (!UtilClass.isNullOrBlank(imagePath)) {
                            if (!nodeDetails.sendStatus.equalsIgnoreCase("true"))
                                imagePath = "file://" + nodeDetails.File_Thumbnail;
                            holder.rl_image_container.setVisibility(View.VISIBLE);
                            holder.iv_des_image.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(imagePath, holder.iv_des_image, options);
                        }
                    } else if (nodeDetails.MessageType.equalsIgnoreCase("3")) {
                        String imagePath = nodeDetails.File_Thumbnail;
                        if (!UtilClass.isNullOrBlank(imagePath)) {
                            if (!nodeDetails.sendStatus.equalsIgnoreCase("true"))
                                imagePath = "file://" + nodeDetails.File_Thumbnail;
                            holder.iv_videoPlay.setVisibility(View.VISIBLE);
                            holder.rl_image_container.setVisibility(View.VISIBLE);
                            holder.iv_des_image.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(imagePath, holder.iv_des_image, options);
                        }
                    } else if (nodeDetails.MessageType.equalsIgnoreCase("4")) {
                        String imagePath = nodeDetails.CFile;
                        if (!UtilClass.isNullOrBlank(imagePath) && imagePath.lastIndexOf('.') > -1) {
                            String ext = imagePath.substring(imagePath.trim().lastIndexOf('.'));
                            if (ext.equalsIgnoreCase(".pdf") || ext.equalsIgnoreCase(".xls")
                                    || ext.equalsIgnoreCase(".xlsx") || ext.equalsIgnoreCase(".doc")
                                    || ext.equalsIgnoreCase(".docx") || ext.equalsIgnoreCase(".pptx")) {
                                holder.ll_pdf_container.setVisibility(View.VISIBLE);
                                holder.tv_pdf.setText(nodeDetails.MessageText);
                            } else {
                                if (!nodeDetails.sendStatus.equalsIgnoreCase("true"))
                                    imagePath = "file://" + nodeDetails.CFile;
                                holder.rl_image_container.setVisibility(View.VISIBLE);
                                holder.iv_des_image.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(imagePath, holder.iv_des_image, options);
                            }
                        }
                    } else if (nodeDetails.MessageType.equalsIgnoreCase("5")) {
                        String imagePath = nodeDetails.CFile;
                        if (!UtilClass.isNullOrBlank(imagePath) && imagePath.lastIndexOf('.') > -1) {
                            holder.rl_drive_container.setVisibility(View.VISIBLE);
                            holder.ll_drive_text_container.setVisibility(View.VISIBLE);
                            holder.iv_drive_icon.setImageBitmap(null);
                            String ext = imagePath.substring(imagePath.trim().lastIndexOf('.'));
                            if (ext.equalsIgnoreCase(".pdf")) {
                                holder.iv_drive_image.setVisibility(View.VISIBLE);
                                if (!nodeDetails.sendStatus.equalsIgnoreCase("true"))
                                    imagePath = "file://" + nodeDetails.CFile;
                            imageLoader.displayImage(imagePath, holder.iv_drive_image);
                                holder.iv_drive_icon.setImageResource(R.drawable.pdf);
                            } else {
                                holder.iv_drive_image.setVisibility(View.GONE);
                                if (ext.equalsIgnoreCase(".ppt") || ext.equalsIgnoreCase(".pptx")) {
                                    holder.iv_drive_icon.setImageResource(R.drawable.ppt);
                                } else if (ext.equalsIgnoreCase(".xls") || ext.equalsIgnoreCase(".xlsx")) {
                                    holder.iv_drive_icon.setImageResource(R.drawable.excel);
                                } else if (ext.equalsIgnoreCase(".doc") || ext.equalsIgnoreCase(".docx")) {
                                    holder.iv_drive_icon.setImageResource(R.drawable.doc);
                                }
                            }
                            holder.tv_drive_fileName.setText(nodeDetails.MessageText);
                        }
                    }
                    // Flat mode uses one comment layout for every author, unlike the left and
                    // right bubbles.
                    if (nodeDetails.commentList != null && !nodeDetails.commentList.isEmpty()) {
                        for (NodeDetails subNodeDetails : nodeDetails.commentList) {
                            final View view = layoutInflater.inflate(
                                    R.layout.list_row_node_details_comment, null);
                            final TextView tvUsername = (TextView) view.findViewById(R.id.tvUsername);
                            tvUsername.setText(subNodeDetails.LastPostedUserName);
                            tvUsername.setTextColor(subNodeDetails.colorCode);
                            final TextView tvDateTime = (TextView) view.findViewById(R.id.tvDateTime);
                            tvDateTime.setText(subNodeDetails.displayTime);
                            ((TextView) view.findViewById(R.id.tvMessage)).setMovementMethod(LinkMovementMethod.getInstance());
                            ((TextView) view.findViewById(R.id.tvMessage)).setText(getSpannableString(subNodeDetails.MessageText));
                            final TextView tvSendStatus = (TextView) view.findViewById(R.id.tvSendStatus);
                            if (subNodeDetails.sendStatus.equalsIgnoreCase("false")) {
                                if (UtilClass.isSending(subNodeDetails.NodeMessageID,
                                        activity.util.user.userID)) {
                                    tvSendStatus.setText("Sending...");
                                    tvSendStatus.setTextColor(Color.BLUE);
                                } else {
                                    tvSendStatus.setText("Sending failed... Retry");
                                    tvSendStatus.setTextColor(Color.RED);
                                }
                            } else {
                                tvSendStatus.setText("");
                                tvSendStatus.setTextColor(Color.LTGRAY);
                            }
                            holder.nodeCommentList.addView(view);
                        }
                    }
                }
            } else {
                // Reached only for a null item (view type 0); the bar spins indeterminately for as
                // long as the row is shown.
                ProgressViewHolder holder = (ProgressViewHolder) rHolder;
                holder.progressBar.setIndeterminate(true);
            }

        }

        SpannableString getSpannableString(String text) {
            final SpannableString spanText = new SpannableString(text);
            if (!UtilClass.isNullOrBlank(text)) {
                text = text.trim();
                String[] array = text.split("\\s");
                if (array != null) {
                    int position = 0;
                    for (final String word : array) {
                        // Hashtags, mentions and URLs get a clickable, coloured span
                        if (tagMatcher.matcher(word).matches() || mentionMatcher.matcher(word).matches()
                                || urlMatcher.matcher(word).matches()) {
                            final int startPoint = position;
                            // The span captures word by reference; hashtag taps and URL-like words
                            // fall through without any action.
                            spanText.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    // Only mentions open a detail screen
                                    if(word.startsWith("#") ){
                                    } else if(word.startsWith("@")){
                                        // The lookup name turns underscores into spaces and then
                                        // drops the first character, so "@first_last" searches
                                        // attendees for "first last"; the first match opens its
                                        // detail screen.
                                        String name=word.replaceAll("_", " ");
                                        name=name.substring(1);
                                        if (name != null && name.length() > 0) {
                                            activity.databaseHandler.open();
                                            ArrayList<Attendee> attendeeList = activity.databaseHandler.getAttendeeByName(
                                                    activity.util.currentevents.eventID, name);
                                            activity.databaseHandler.close();
                                            if (attendeeList != null && attendeeList.size() > 0) {
                                                // Marks that the view is being left for a detail
                                                // screen, so the rebuild on return skips reloading
                                                // and re-scrolling.
                                                isDetailClick=true;
                                                Bundle bundle = new Bundle();
                                                bundle.putString("pplId", attendeeList.get(0).attendeeID);
                                                PeopleDetalisFragment attendeeDetailsFragment = new PeopleDetalisFragment();
                                                attendeeDetailsFragment.setArguments(bundle);
                                                // On tablets the whole back stack is popped before
                                                // the detail fragment is shown through the tablet
                                                // details helper; on phones it is pushed from this
                                                // fragment instead.
                                                if(((MainHome_Activity) getActivity()).util.isTablet){
                                                    getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                                    ((MainHome_Activity) getActivity()).util.startTabletDetailsFragment((MainHome_Activity) getActivity()
                                                            , attendeeDetailsFragment, "PeopleDetalisFragment", true,true);
                                                }else
                                                activity.util.startFragment(HashtagMsgsFragment.this, attendeeDetailsFragment,
                                                        "PeopleDetalisFragment", true);
                                            }
                                        }

                                    }
                                }
                            }, startPoint, startPoint + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Set the text color
                            spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.light_blue)), startPoint, startPoint + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        // Increment the position

                        position += word.length();
                        // +1 for the whitespace removed by split, so later spans land at the right offset
                        position += 1;
                    }
                }
            }
            // Highlights the active search query in red over the link colours; lowercasing both
            // sides makes the match case-insensitive. After each hit the search resumes at the end
            // of that hit, so hits never overlap: query "aa" in "aaaa" marks 0..2 and 2..4.
            String query = searchView.getQuery().toString().trim();
            query = query.toLowerCase();
            if (!query.isEmpty()) {
                int offset = 0;
                int spanIndex;
                String tmpChat = spanText.toString().toLowerCase();
                while ((spanIndex = tmpChat.indexOf(query, offset)) != -1) {
                    offset = query.length() + spanIndex;
                    spanText.setSpan(new ForegroundColorSpan(Color.RED), spanIndex, offset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return spanText;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position) != null ? VIEW_ITEM : VIEW_PROG;
        }

        class HeaderViewHolder extends RecyclerView.ViewHolder {
            TextView heading;
            RelativeLayout rl_header;
            CardView cv_header;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                heading = (TextView) itemView.findViewById(R.id.tvHeader);
                rl_header= (RelativeLayout) itemView.findViewById(R.id.rl_header);
                cv_header= (CardView) itemView.findViewById(R.id.cv_header);
            }
        }

        /**
         * Holds both the left and right views of a message row and routes taps on star, image,
         * file box, drive box, comment link and send status to one onClick, which acts by view ID.
         * The right-side fields are looked up only in bubble mode, so in flat mode they stay null.
         */
        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView tvUsername, tvDateTime, tvMessage, tvComment;
            ImageView iv_des_image;
            ImageView iv_videoPlay;
            ImageView ivStar;
            ImageView iv_drive_image;
            ImageView iv_drive_icon;
            LinearLayout nodeCommentList;
            LinearLayout ll_LeftLayout;
            LinearLayout ll_pdf_container;
            LinearLayout ll_drive_text_container;
            RelativeLayout rl_image_container;
            RelativeLayout rl_drive_container;
            TextView tv_pdf, tv_drive_fileName,tvSendStatus;

            TextView tvUsernameRight, tvDateTimeRight, tvMessageRight, tvCommentRight;
            ImageView iv_des_imageRight;
            ImageView iv_videoPlayRight;
            ImageView ivStarRight;
            ImageView iv_drive_imageRight;
            ImageView iv_drive_iconRight;

            LinearLayout nodeCommentListRight;
            LinearLayout ll_RightLayout;
            RelativeLayout rl_image_containerRight;
            RelativeLayout rl_drive_containerRight;
            LinearLayout ll_pdf_containerRight;
            LinearLayout ll_drive_text_containerRight;
            TextView tv_pdfRight, tv_drive_fileNameRight,tvSendStatusRight;
            boolean isBubbleView=false;
            /**
             * The isBubbleView argument has to match the layout just inflated, since it decides
             * whether the right-side IDs are looked up.
             */
            public MyViewHolder(View itemView,boolean isBubbleView) {
                super(itemView);
                this.isBubbleView=isBubbleView;
                tvUsername = (TextView) itemView.findViewById(R.id.tvUsername);
                tvDateTime = (TextView) itemView.findViewById(R.id.tvDateTime);
                tvMessage = (TextView) itemView.findViewById(R.id.tvMessage);
                tvComment = (TextView) itemView.findViewById(R.id.tvComment);
                iv_des_image = (ImageView) itemView.findViewById(R.id.iv_des_image);
                iv_videoPlay = (ImageView) itemView.findViewById(R.id.iv_videoPlay);
                ivStar = (ImageView) itemView.findViewById(R.id.ivStar);
                iv_drive_image = (ImageView) itemView.findViewById(R.id.iv_drive_image);
                iv_drive_icon = (ImageView) itemView.findViewById(R.id.iv_drive_icon);
                nodeCommentList = (LinearLayout) itemView.findViewById(R.id.nodeCommentList);
                ll_LeftLayout = (LinearLayout) itemView.findViewById(R.id.ll_LeftLayout);
                ll_pdf_container = (LinearLayout) itemView.findViewById(R.id.ll_pdf_container);
                ll_drive_text_container = (LinearLayout) itemView.findViewById(R.id.ll_drive_text_container);
                rl_image_container = (RelativeLayout) itemView.findViewById(R.id.rl_image_container);
                rl_drive_container = (RelativeLayout) itemView.findViewById(R.id.rl_drive_container);
                tv_pdf = (TextView) itemView.findViewById(R.id.tv_pdf);
                tv_drive_fileName = (TextView) itemView.findViewById(R.id.tv_drive_fileName);
                tvSendStatus = (TextView) itemView.findViewById(R.id.tvSendStatus);

                // These views have to exist in both row layouts, because their listeners are
                // attached without null checks.
                ivStar.setOnClickListener(this);
                iv_des_image.setOnClickListener(this);
                ll_pdf_container.setOnClickListener(this);
                rl_drive_container.setOnClickListener(this);
                tvComment.setOnClickListener(this);
                tvSendStatus.setOnClickListener(this);

                if(isBubbleView){
                    tvUsernameRight = (TextView) itemView.findViewById(R.id.tvUsernameRight);
                    tvDateTimeRight = (TextView) itemView.findViewById(R.id.tvDateTimeRight);
                    tvMessageRight = (TextView) itemView.findViewById(R.id.tvMessageRight);
                    tvCommentRight = (TextView) itemView.findViewById(R.id.tvCommentRight);
                    iv_des_imageRight = (ImageView) itemView.findViewById(R.id.iv_des_imageRight);
                    iv_videoPlayRight = (ImageView) itemView.findViewById(R.id.iv_videoPlayRight);
                    ivStarRight = (ImageView) itemView.findViewById(R.id.ivStarRight);
                    iv_drive_imageRight = (ImageView) itemView.findViewById(R.id.iv_drive_imageRight);
                    iv_drive_iconRight = (ImageView) itemView.findViewById(R.id.iv_drive_iconRight);
                    nodeCommentListRight = (LinearLayout) itemView.findViewById(R.id.nodeCommentListRight);
                    ll_RightLayout = (LinearLayout) itemView.findViewById(R.id.ll_RightLayout);
                    rl_image_containerRight = (RelativeLayout) itemView.findViewById(R.id.rl_image_containerRight);
                    rl_drive_containerRight = (RelativeLayout) itemView.findViewById(R.id.rl_drive_containerRight);
                    ll_pdf_containerRight = (LinearLayout) itemView.findViewById(R.id.ll_pdf_containerRight);
                    ll_drive_text_containerRight = (LinearLayout) itemView.findViewById(R.id.ll_drive_text_containerRight);
                    tv_pdfRight = (TextView) itemView.findViewById(R.id.tv_pdfRight);
                    tv_drive_fileNameRight = (TextView) itemView.findViewById(R.id.tv_drive_fileNameRight);
                    tvSendStatusRight = (TextView) itemView.findViewById(R.id.tvSendStatusRight);

                    ivStarRight.setOnClickListener(this);
                    iv_des_imageRight.setOnClickListener(this);
                    ll_pdf_containerRight.setOnClickListener(this);
                    rl_drive_containerRight.setOnClickListener(this);
                    tvCommentRight.setOnClickListener(this);
                    tvSendStatusRight.setOnClickListener(this);
                }
            }

            @Override
            public void onClick(View v) {
                // The position is read at tap time, so a row that moved since binding still
                // resolves to its current item.
                final int pos = getAdapterPosition();
                final NodeDetails nodeDetails = getItem(pos);
                if (nodeDetails != null) {
                    switch (v.getId()) {
                        case R.id.iv_des_image:
                        case R.id.iv_des_imageRight:
                        {
                            // While sendStatus is not "true", an image opens DisplayImageActivity
                            // with the node and message IDs, and a video plays from CFile directly
                            // with VIDEO_TYPE 101.
                            if (!nodeDetails.sendStatus.equalsIgnoreCase("true")) {
                                if (nodeDetails.MessageType.equalsIgnoreCase("2")) {
                                    Bundle args = new Bundle();
                                    args.putString(
                                            "NODEID",
                                            nodeDetails.NodeID);
                                    args.putString(
                                            "NODEMESSAGEID",
                                            nodeDetails.NodeMessageID);
                                    Intent intent = new Intent(
                                            activity,
                                            DisplayImageActivity.class);
                                    intent.putExtras(args);
                                    startActivity(intent);
                                } else if (nodeDetails.MessageType.equalsIgnoreCase("3")) {
                                    Intent intent = new Intent(
                                            activity,
                                            PlayVideoActivity.class);
                                    intent.putExtra("VIDEO_TYPE", 101);
                                    intent.putExtra("VIDEO_PATH", nodeDetails.CFile);
                                    startActivity(intent);
                                }
                            } else {
                                // Once sent, a blank CFile means nothing opens; images still open
                                // by IDs, and videos get VIDEO_TYPE 102 with CFile as VIDEO_PATH
                                // plus a local FILENAME under the event and node folders.
                                if (nodeDetails.MessageType.equalsIgnoreCase("2")) {
                                    if (!UtilClass.isNullOrBlank(nodeDetails.CFile)) {
                                        Bundle args = new Bundle();
                                        args.putString(
                                                "NODEID",
                                                nodeDetails.NodeID);
                                        args.putString(
                                                "NODEMESSAGEID",
                                                nodeDetails.NodeMessageID);
                                        Intent intent = new Intent(
                                                activity,
                                                DisplayImageActivity.class);
                                        intent.putExtras(args);
                                        startActivity(intent);
                                    }
                                } else if (nodeDetails.MessageType.equalsIgnoreCase("3")) {
                                    if (!UtilClass.isNullOrBlank(nodeDetails.CFile)) {
                                        final String fileName = nodeDetails.CFile.substring(nodeDetails.CFile.trim().lastIndexOf("/") + 1);
                                        String folderPath = UtilClass.getInstance().
                                                getCSDirpath("", activity)
                                                + nodeDetails.EventID;
                                        folderPath = folderPath + "/14";
                                        folderPath = folderPath + "/" + nodeDetails.NodeID + "/";
                                        UtilClass.getInstance().createDir(folderPath);
                                        folderPath = folderPath + fileName;
                                        Intent intent = new Intent(
                                                activity,
                                                PlayVideoActivity.class);
                                        intent.putExtra("VIDEO_TYPE", 102);
                                        intent.putExtra("VIDEO_PATH", nodeDetails.CFile);
                                        intent.putExtra("FILENAME", folderPath);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                            break;
                        case R.id.ll_pdf_container:
                        case R.id.ll_pdf_containerRight:
                        case R.id.rl_drive_container:
                        case R.id.rl_drive_containerRight:
                            // All four file boxes share one handler keyed on CFile's extension; a
                            // blank CFile or one without '.' does nothing.
                            if (!UtilClass.isNullOrBlank(nodeDetails.CFile) && nodeDetails.CFile.lastIndexOf('.') > -1) {
                                final String ext = nodeDetails.CFile.substring(nodeDetails.CFile.trim().lastIndexOf('.'));
                                if (ext.equalsIgnoreCase(".pdf")) {
                                    // An unsent drive PDF is opened from its own CFile location,
                                    // split at the last '/' into folder and file name; if that
                                    // file is gone a toast says so.
                                    if (nodeDetails.MessageType.equalsIgnoreCase("5") &&
                                            !nodeDetails.sendStatus.equalsIgnoreCase("true")) {
                                        String fileName = nodeDetails.CFile.substring(nodeDetails.CFile.trim().lastIndexOf("/") + 1);
                                        String folderPath = nodeDetails.CFile.substring(0, nodeDetails.CFile.trim().lastIndexOf("/"));
                                        File file = new File(folderPath, fileName);
                                        if (file.exists()) {
                                            Bundle args = new Bundle();
                                            args.putString(
                                                    "PDFNAME",
                                                    fileName);
                                            args.putString(
                                                    "PDFPATH",
                                                    folderPath);
                                            Intent intent = new Intent(
                                                    activity,
                                                    PDFViewActivity.class);
                                            intent.putExtra("bnd", args);
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(activity, R.string.file_not_exists, Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // Any other PDF is looked up in the event/node cache
                                        // folder; if absent and the network is up,
                                        // FileDownloadTask fetches it and the callback opens it
                                        // only if the file now exists. Offline, a toast reports
                                        // the file as missing.
                                        final String fileName = nodeDetails.CFile.substring(nodeDetails.CFile.trim().lastIndexOf("/") + 1);
                                        final String folderPath = UtilClass.getInstance().
                                                getCSDirpath("", activity)
                                                + nodeDetails.EventID
                                                + "/14/" + nodeDetails.NodeID;
                                        UtilClass.getInstance().createDir(folderPath);
                                        // Declared final so the download callback can check the
                                        // same path after the task finishes.
                                        final File aFile = new File(folderPath, fileName);
                                        if (aFile.exists()) {
                                            Bundle args = new Bundle();
                                            args.putString(
                                                    "PDFNAME",
                                                    fileName);
                                            args.putString(
                                                    "PDFPATH",
                                                    folderPath);
                                            Intent intent = new Intent(
                                                    activity,
                                                    PDFViewActivity.class);
                                            intent.putExtra("bnd", args);
                                            startActivity(intent);
                                        } else {
                                            if (UtilClass.isNetworkAvailable(activity)) {
                                                ArrayList<NodeDetails> nodeDetailsList = new ArrayList<NodeDetails>(1);
                                                nodeDetailsList.add(nodeDetails);
                                                FileDownloadTask task = new FileDownloadTask(activity, true,
                                                        new ProcessTask() {

                                                            @Override
                                                            public void completeTask() {
                                                                if (aFile.exists()) {
                                                                    Bundle args = new Bundle();
                                                                    args.putString(
                                                                            "PDFNAME",
                                                                            fileName);
                                                                    args.putString(
                                                                            "PDFPATH",
                                                                            folderPath);
                                                                    Intent intent = new Intent(
                                                                            activity,
                                                                            PDFViewActivity.class);
                                                                    intent.putExtra("bnd", args);
                                                                    startActivity(intent);
                                                                }
                                                            }
                                                        });
                                                task.execute(nodeDetailsList);
                                            } else {
                                                Toast.makeText(activity, R.string.file_not_exists, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                } else if (
                                        ext.equalsIgnoreCase(".xls") || ext.equalsIgnoreCase(".xlsx")
                                                || ext.equalsIgnoreCase(".doc") || ext.equalsIgnoreCase(".docx")
                                                || ext.equalsIgnoreCase(".ppt") || ext.equalsIgnoreCase(".pptx")) {
                                    // Sent office files are cached under the same event/node
                                    // folder and opened with ACTION_VIEW using the MIME type
                                    // MimeTypeMap gives for CFile's extension; when no app can
                                    // handle it, a toast says so. A missing file is downloaded
                                    // first when the network is up.
                                    if (nodeDetails.sendStatus.equalsIgnoreCase("true") ) {
                                        String extension = MimeTypeMap.getFileExtensionFromUrl(nodeDetails.CFile);
                                        String mimetype = MimeTypeMap.getSingleton().
                                                getMimeTypeFromExtension(extension);
                                        System.out.println(":::" + nodeDetails.CFile + " " + mimetype);
                                        final String fileName = nodeDetails.CFile.substring(nodeDetails.CFile.trim().lastIndexOf("/") + 1);
                                        final String folderPath = UtilClass.getInstance().
                                                getCSDirpath("", activity)
                                                + nodeDetails.EventID
                                                + "/14/" + nodeDetails.NodeID;
                                        UtilClass.getInstance().createDir(folderPath);
                                        final File aFile = new File(folderPath, fileName);
                                        if (aFile.exists()) {
                                            try {
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setDataAndType(Uri.fromFile(aFile), mimetype);
                                                startActivity(intent);
                                            } catch (ActivityNotFoundException e) {
                                                Toast.makeText(activity, R.string.no_device_support_resource, Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            if (UtilClass.isNetworkAvailable(activity)) {
                                                ArrayList<NodeDetails> nodeDetailsList = new ArrayList<NodeDetails>(1);
                                                nodeDetailsList.add(nodeDetails);
                                                FileDownloadTask task = new FileDownloadTask(activity, true,
                                                        new ProcessTask() {

                                                            @Override
                                                            public void completeTask() {
                                                                if (aFile.exists()) {
                                                                    try {
                                                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                                                        intent.setDataAndType(Uri.fromFile(aFile), mimetype);
                                                                        startActivity(intent);
                                                                    } catch (android.content.ActivityNotFoundException anfe) {
                                                                        Toast.makeText(activity, R.string.no_device_support_resource, Toast.LENGTH_LONG).show();
                                                                    }
                                                                }
                                                            }
                                                        });
                                                task.execute(nodeDetailsList);
                                            } else {
                                                Toast.makeText(activity, R.string.file_not_exists, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } else {
                                        // Unsent office files are opened from the local CFile with
                                        // a fixed MIME type per family; if the file does not exist
                                        // nothing happens.
                                        File file = new File(nodeDetails.CFile);
                                        if (file.exists()) {
                                            try {
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                if (ext.equalsIgnoreCase(".xls") || ext.equalsIgnoreCase(".xlsx")) {
                                                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-excel");
                                                } else if (ext.equalsIgnoreCase(".doc") || ext.equalsIgnoreCase(".docx")) {
                                                    intent.setDataAndType(Uri.fromFile(file), "application/msword");
                                                } else if (ext.equalsIgnoreCase(".ppt") || ext.equalsIgnoreCase(".pptx")) {
                                                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-powerpoint");
                                                }
                                                startActivity(intent);
                                            } catch (android.content.ActivityNotFoundException anfe) {
                                                Toast.makeText(activity, R.string.no_device_support_resource, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        case R.id.tvComment:
                        case R.id.tvCommentRight:
                            // Only records which thread's comment link was tapped; no screen is
                            // opened here.
                            parentNodeMessage = nodeDetails.NodeMessageID;
                            break;
                        case R.id.ivStar:
                        case R.id.ivStarRight:
                            // Star toggling is optimistic: icon, IsStarred and StarredUsers change
                            // at once and are written to the local database, then
                            // MessageBookmarkTask sends the message ID, the user ID and "1" for
                            // starred or "0" for unstarred.
                            String starred;
                            if (nodeDetails.IsStarred.equalsIgnoreCase("true")) {
                                ((ImageView) v).setImageResource(R.drawable.star_nor_nodes);
                                nodeDetails.IsStarred = "False";
                                // StarredUsers is a comma-joined list edited as plain text:
                                // starring appends "," plus the user ID, and unstarring removes
                                // every occurrence of the user ID. E.g. "u1" becomes "u1,u2" when
                                // u2 stars and "u1," when u2 unstars again.
                                nodeDetails.StarredUsers = nodeDetails.StarredUsers
                                        .replace(activity.util.user.userID, "");
                                starred = "0";
                            } else {
                                ((ImageView) v).setImageResource(R.drawable.star_sel_nodes);
                                nodeDetails.IsStarred = "True";
                                nodeDetails.StarredUsers = nodeDetails.StarredUsers + ","
                                        + activity.util.user.userID;
                                starred = "1";
                            }
                            activity.databaseHandler.open();
                            activity.databaseHandler.updateMessageBookmark(nodeDetails.EventID,
                                    nodeDetails.NodeMessageID, nodeDetails.IsStarred, nodeDetails.StarredUsers);
                            activity.databaseHandler.close();
                            // Rebinds the row so its star reflects the new state.
                            notifyItemChanged(pos);
                            // Runs on the thread-pool executor so it does not queue behind other
                            // AsyncTasks on the default serial executor; starred is captured by
                            // the callback to know which way to undo.
                            new MessageBookmarkTask(activity, null, false,
                                    new CompleteTask() {

                                        @Override
                                        public void completeTask(Object result) {
                                            // Only a ParseResultSet whose statusCode is not "1"
                                            // reverts the toggle, applying the opposite edit and
                                            // saving it again; any other result, including one
                                            // that is not a ParseResultSet, keeps the optimistic
                                            // state.
                                            if (result instanceof ParseResultSet) {
                                                if (!((ParseResultSet) result).statusCode
                                                        .equalsIgnoreCase("1")) {
                                                    if (starred.equalsIgnoreCase("1")) {
                                                        ((ImageView) v).setImageResource(R.drawable.star_nor_nodes);
                                                        nodeDetails.IsStarred = "False";
                                                        nodeDetails.StarredUsers = nodeDetails.StarredUsers
                                                                .replace(activity.util.user.userID, "");
                                                    } else {
                                                        ((ImageView) v).setImageResource(R.drawable.star_sel_nodes);
                                                        nodeDetails.IsStarred = "True";
                                                        nodeDetails.StarredUsers = nodeDetails.StarredUsers + ","
                                                                + activity.util.user.userID;
                                                    }
                                                    activity.databaseHandler.open();
                                                    activity.databaseHandler.updateMessageBookmark(nodeDetails.EventID,
                                                            nodeDetails.NodeMessageID, nodeDetails.IsStarred, nodeDetails.StarredUsers);
                                                    activity.databaseHandler.close();
                                                    notifyItemChanged(pos);

                                                }
                                            }

                                        }
                                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                    new String[]{nodeDetails.NodeMessageID,
                                            activity.util.user.userID,
                                            starred});

                            break;
                    }
                }
            }
        }


        /**
         * Holder for the loading row; it only holds the progress bar.
         */
        class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public ProgressViewHolder(View v) {
                super(v);
                progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
            }
        }
    }
}
