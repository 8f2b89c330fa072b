/*
 * Drives a chatbot conversation list: an outer RecyclerView adapter holds ChatBot messages and
 * picks one of four row layouts from each message's CardType. Card rows embed a horizontal list
 * whose HorizontalRVAdapter draws session, speaker, attendee, exhibitor, option, floor-map, wall
 * and leaderboard cards from listObj. Card clicks reach their parent ChatBot through a stored
 * outer row index, then save new replies, append them and ask the
 * RecycleViewScrollSelectionListener to scroll, or open detail fragments. That listener also keeps
 * the row and card indexes restored after navigation, and isLoading mutes clicks during a pending
 * request.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;
import ws.e2m.main.R;
import ws.e2m.main.appinterface.RecycleViewScrollSelectionListener;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChatBot;
import ws.e2m.main.models.ChatBotOption;
import ws.e2m.main.models.GameLeader;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.ChatbotLocationFragment;
import ws.e2m.main.uielements.DotProgressBar;
import ws.e2m.main.util.UtilClass;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.widget.Toast;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import ws.e2m.main.models.Forum;
import ws.e2m.main.models.VideoG;
import ws.e2m.main.screens.fragments.AttendesDetail_Fragment;
import ws.e2m.main.screens.fragments.ForumTagSearch_Fragment;
import ws.e2m.main.screens.fragments.MyProfileFragment;
import ws.e2m.main.screens.fragments.WebFragment;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.widget.ImageView;
import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.models.PhotoG;
import ws.e2m.main.models.WayFinder;
import ws.e2m.main.models.WayPoints;
import ws.e2m.main.uielements.FloorMapTouchImageView;
import android.app.Dialog;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.text.Html;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.screens.fragments.ForumImageFragment;
import ws.e2m.main.screens.fragments.SpeakerDetail_Fragment;
import android.graphics.Color;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Exhibitor;
import android.annotation.SuppressLint;
import android.Manifest;
import android.database.SQLException;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.widget.ScrollView;
import ws.e2m.main.MyApplication;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.models.AppContent;
import ws.e2m.main.parser.ParseBookmarkNew;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CalendarContract;
import java.util.TimeZone;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.screens.fragments.MeetingDateChooserFragment;
import ws.e2m.main.screens.fragments.Meeting_Fragment;
import ws.e2m.main.screens.fragments.MessageDetail_Fragment;
import ws.e2m.main.screens.fragments.ResourceCategory_Fragment;
import ws.e2m.main.models.ProfileImage;
import ws.e2m.main.screens.fragments.UsersProfileImageViewFragment;
import ws.e2m.main.screens.fragments.Exhibitor_Sponsor_Details_Fragment_new;
import ws.e2m.main.screens.fragments.SessionInfo_Fragment;
import java.io.File;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.VideoDownloadTask;
import ws.e2m.main.screens.fragments.ExchangeMap_Fragment;
import ws.e2m.main.screens.fragments.PH_ImagePagerFragment;
import ws.e2m.main.screens.fragments.WayFinderForm_Fragment1;
import ws.e2m.main.screens.fragments.ForumDetails_Fragment;
import ws.e2m.main.models.Meeting;
import androidx.recyclerview.widget.LinearLayoutManager;
import ws.e2m.main.models.Leader;

/**
 * Outer adapter. All row state lives in items, and every mutator below calls notifyDataSetChanged,
 * so each visible row is rebound after any change, including the inner card lists keyed by their
 * parent row index.
 */
public class ChatBotRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Mixed list: ChatBot entries become message rows and any other object becomes the progress
     * row. Inner card holders look up their parent message here by parentRowIndex, so an insertion
     * before a row shifts what that index points to until the row is rebound.
     */
    private List<Object> items = new ArrayList<>();

    /**
     * View-type codes shared by both adapters. The outer getItemViewType returns only VIEW_PROG,
     * OBJECT, SELECT_INTENT_CHOOSER or DEFAULT_OPTION, while HorizontalRVAdapter returns SESSION
     * through LEADERBOARD from the class of each inner item. Values must stay distinct within each
     * adapter because both onCreateViewHolder methods switch on them.
     */
    private final int VIEW_PROG = 0;
    private final int OBJECT = 1;
    private final int SESSION = 2;
    private final int SPEAKER = 3;
    private final int ATTENDEE = 4;
    private final int EXHIBITOR = 5;
    private final int OPTION = 6;
    private final int LOCATION = 7;
    private final int PHOTOWALL = 8;
    private final int VIDEOWALL = 9;
    private final int SOCIALWALL = 10;
    private final int LEADERBOARD = 11;
    private final int SELECT_INTENT_CHOOSER = 55;   // select location,session,speaker & attendee
    private final int DEFAULT_OPTION = 56;          // show chatbot predefined options

    /**
     * Activity used to inflate rows, show toasts and dialogs and start intents. Many paths cast it
     * to MainHome_Activity, which throws ClassCastException if the adapter is built with any other
     * activity.
     */
    Activity context;
    /**
     * Owning fragment. It hosts each FloorMapTouchImageView, and VideoWallViewHolder checks
     * isAdded on it before playing a video whose download has just finished.
     */
    Fragment fragment;
    /**
     * Shared helper holding the current event, branding colors, user and tablet flag. Nearly every
     * binder reads currentevents.Branding for text and tint colors.
     */
    UtilClass utilClass;

    /**
     * Universal Image Loader instance used for speaker photos and exhibitor logos. The social-wall
     * image path calls ImageLoader.getInstance() directly instead.
     */
    ImageLoader imageLoader;

    /**
     * Set by the owner while a request is pending. Almost every click handler in this class
     * returns at once when it is true, so taps made during loading are dropped, not queued.
     */
    boolean isLoading = false;

    /**
     * Pattern for local session start and end strings: year-month-day, a space, then 24-hour hours
     * and minutes. The calendar helpers build values in this shape after turning any '.' in the
     * time into ':'.
     */
    String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * Local store for settings, bookmarks, entities and the chatbot history. Most callers wrap a
     * group of calls between open() and close().
     */
    DataBaseHandler dataBaseHandler;
    /**
     * Callback into the hosting screen. It sends messages, shows help, maps and scrolls to new
     * ChatBot rows, and stores the outer row index (setLastScrollIndex) and the inner card index
     * (setSubListLastScrollIndex). configureObjectViewHolder reads both to restore a horizontal
     * list after the user comes back from a detail screen.
     */
    RecycleViewScrollSelectionListener scrollListener;

    Pattern mentionMatcher = Pattern.compile("[@]+[A-Za-z0-9-_.]+\\b");

    /**
     * Options for person and exhibitor images: the no_speaker_attende placeholder on an empty URI
     * or a failure, memory and disk caching, and power-of-two downsampling. RGB_565 bitmaps use
     * two bytes per pixel instead of four, and images fade in over 300 ms.
     */
    DisplayImageOptions attendeeImageOptions;
    DisplayImageOptions options;

    /**
     * Request codes handed to UtilClass.checkAndroidRuntimePermission when addExhibitorContact
     * needs contact read or write access; the permission result is reported under these codes.
     */
    public static final int PERMISSION_INT_READ_CONTACT_CHATBOT_ADAPTER = 6734;
    public static final int PERMISSION_INT_WRITE_CONTACT_CHATBOT_ADAPTER = 6755;

    /**
     * Stores the collaborators and builds both DisplayImageOptions once here, so binding a row
     * never rebuilds them.
     */
    public ChatBotRecycleViewAdapter(Activity context, Fragment fragment, UtilClass utilClass,
                                     DataBaseHandler dataBaseHandler, ImageLoader imageLoader,
                                     RecycleViewScrollSelectionListener scrollListener) {
        this.utilClass = utilClass;
        this.dataBaseHandler = dataBaseHandler;
        this.fragment = fragment;
        this.imageLoader = imageLoader;
        this.context = context;
        this.scrollListener = scrollListener;

        attendeeImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        // Same settings with the generic no_img placeholder; used for the image attached to a
        // social-wall post.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_img)
                .showImageOnFail(R.drawable.no_img)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    /**
     * Appends one item and rebinds every visible row; a full notifyDataSetChanged re-runs the
     * database lookups done during binding.
     */
    public void add(Object object) {
        items.add(object);
        notifyDataSetChanged();
    }

    /**
     * Inserts at position and shifts later rows down by one. Follows List.add, so a position
     * outside 0..size throws IndexOutOfBoundsException.
     */
    public void add(int position, Object object) {
        items.add(position, object);
        notifyDataSetChanged();
    }

    /**
     * Inserts a batch at location; a null collection is ignored and triggers no refresh.
     */
    public void addAll(int location, Collection<? extends Object> collection) {
        if (collection != null) {
            items.addAll(location, collection);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends a batch and refreshes; null is ignored. Reply handlers call it with one or two new
     * ChatBot rows and then scroll to items.size() - 1.
     */
    public void addAll(Collection<? extends Object> collection) {
        if (collection != null) {
            items.addAll(collection);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the conversation and refreshes; getItemCount then returns 0.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to the argument by List.remove(Object), and refreshes even
     * when nothing matched.
     */
    public void remove(String object) {
        items.remove(object);
        notifyDataSetChanged();
    }

    /**
     * Positions at or past the end are ignored; the caller must pass a non-negative index.
     */
    public void remove(int position) {
        if (items != null && position < items.size()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Flag read through isLoading() by the click handlers; this adapter never sets it itself.
     */
    public void setLoading(boolean isloading) {
        isLoading = isloading;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Scans for the first ChatBot whose ChatID equals the argument, ignoring case; non-ChatBot
     * rows are skipped and -1 means no match. Replies cloned from a card keep its ChatID, so the
     * earliest row with that id wins. Example: items [progress, bot 'A1', bot 'b2'] with 'B2'
     * returns 2.
     */
    public int findListIndex(String ChatID) {
        int index = -1;
        if (items != null) {
            int listCount = items.size();
            for (int i = 0; i < listCount; i++) {
                if (items.get(i) instanceof ChatBot && ((ChatBot) items.get(i)).ChatID.equalsIgnoreCase(ChatID)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }



    /**
     * Inflates one of the four outer layouts. Any other view type leaves vh null, which
     * RecyclerView rejects, so getItemViewType must keep returning only these four codes.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        LayoutInflater layoutInflater = context.getLayoutInflater();
        switch (viewType) {
            case VIEW_PROG:
                vh = new ProgressViewHolder(layoutInflater.inflate(R.layout.dotted_progressbar_item, parent, false));
                break;
            case OBJECT:
                vh = new ObjectViewHolder(layoutInflater.inflate(R.layout.list_row_chatbot, parent, false));
                break;
            case SELECT_INTENT_CHOOSER:
                vh = new IntentChooserViewHolder(layoutInflater.inflate(R.layout.list_row_chatbot_session_current_location, parent, false));
                break;
            case DEFAULT_OPTION:
                vh = new DefaultOptionViewHolder(layoutInflater.inflate(R.layout.list_row_chatbot_default_option, parent, false));
                break;
        }
        return vh;
    }


    /**
     * Dispatches on the holder class created above. The progress row needs no data because its
     * DotProgressBar comes from the layout.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ObjectViewHolder) {
            ObjectViewHolder vh = (ObjectViewHolder) holder;
            configureObjectViewHolder(vh, position);
        } else if(holder instanceof DefaultOptionViewHolder) {
            DefaultOptionViewHolder vh = (DefaultOptionViewHolder) holder;
            configureDefaultOptionViewHolder(vh, position);
        } else if (holder instanceof IntentChooserViewHolder) {
            IntentChooserViewHolder vh = (IntentChooserViewHolder) holder;
            configureIntentChooserViewHolder(vh, position);
        } else if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder vh = (ProgressViewHolder) holder;
        }
    }

    /**
     * Draws a bot prompt followed by one tappable row per String in listObj. The container is
     * emptied first because holders are recycled and would otherwise keep the option rows of an
     * earlier message. Entries that are not Strings are skipped.
     */
    private void configureDefaultOptionViewHolder(DefaultOptionViewHolder vh, int position) {
        Object object = items.get(position);
        if (object instanceof ChatBot) {
            final ChatBot chatBot = (ChatBot) object;
            vh.tv_left.setText(chatBot.Message);
            vh.ll_defaultOption.removeAllViews();

            if (chatBot.listObj != null && !chatBot.listObj.isEmpty()) {
                // count is 1-based so it equals listSize on the final entry. With three options,
                // the first two show a divider and the third hides it with INVISIBLE, which keeps
                // the row height unchanged.
                int count = 1;
                int listSize = chatBot.listObj.size();
                for(Object listObject : chatBot.listObj) {
                    if(listObject instanceof String) {
                        final String option = (String) listObject;
                        // Inflated with a null parent, so the root's layout_ attributes are
                        // dropped and addView gives the row the LinearLayout's default layout
                        // params.
                        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_chatbot_default_option, null, false);
                        view.setTag(option);
                        TextView tv_option = (TextView) view.findViewById(R.id.tv_option);
                        View divider_option = view.findViewById(R.id.view_divider);

                        tv_option.setText(option);

                        // no divider below the last option
                        if(count == listSize)
                            divider_option.setVisibility(View.INVISIBLE);
                        else
                            divider_option.setVisibility(View.VISIBLE);

                        // Option text uses the event's brand font color, read at each bind, so a
                        // branding change shows on the next rebind.
                        tv_option.setTextColor(utilClass.currentevents.Branding.getFont());
                        view.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Taps are ignored while a request is pending, so an option cannot
                                // be sent again before the current reply arrives.
                                if(isLoading())
                                    return;

                                // 'Show Help', in any letter case, opens help locally and is never
                                // sent. Any other option is sent as a user message along with this
                                // card's Context string.
                                if(option.equalsIgnoreCase("Show Help")) {
                                    scrollListener.callHelp();
                                } else {
                                    scrollListener.sendMessage(option, chatBot.Context);
                                }

                            }
                        });
                        vh.ll_defaultOption.addView(view);
                        count++;
                    }
                }
            }
        }
    }

    /**
     * Binds a bot prompt with one action link whose label depends on CardType: 7 or 102 give
     * 'Current Location', 101 'Select Session', 301, 6 or 8 'Select Speaker', and 201, 11 or 9
     * 'Select Attendee'. These are exactly the types getItemViewType sends to this holder, so
     * every bound row gets a label; a type added there without a label here would keep the label
     * of a recycled row.
     */
    private void configureIntentChooserViewHolder(IntentChooserViewHolder vh, final int position) {
        Object object = items.get(position);
        if (object instanceof ChatBot) {
            final ChatBot chatBot = (ChatBot) object;
            vh.tv_left.setText(chatBot.Message);
            if (chatBot.CardType == 7 || chatBot.CardType == 102)
                vh.tv_currentLocation.setText("Current Location");
            else if (chatBot.CardType == 101)
                vh.tv_currentLocation.setText("Select Session");
            else if (chatBot.CardType == 301 || chatBot.CardType == 6 || chatBot.CardType == 8)
                vh.tv_currentLocation.setText("Select Speaker");
            else if(chatBot.CardType == 201 || chatBot.CardType == 11 || chatBot.CardType == 9)
                vh.tv_currentLocation.setText("Select Attendee");

            // A new listener is set on every bind. It captures this row's ChatBot and position and
            // replaces the one from the holder's previous use.
            vh.tv_currentLocation.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isLoading())
                        return;

                    // ChatbotLocationFragment receives the message's Context, ChatID and CardType
                    // as arguments.
                    Bundle bundle = new Bundle();
                    bundle.putString("ChatContext", chatBot.Context);
                    bundle.putString("ChatID", chatBot.ChatID);
                    bundle.putInt("CardType", chatBot.CardType);
                    ChatbotLocationFragment fragment = new ChatbotLocationFragment();
                    fragment.setArguments(bundle);
                    // Tablets clear the detail pane's back stack inclusively and then show the
                    // chooser there. Phones first save this row as the last scroll index and then
                    // push a full-screen fragment.
                    if(utilClass.isTablet) {
                        ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        utilClass.startTabletDetailsFragment((MainHome_Activity) context, fragment, "ChatbotLocationFragment", true, true);
                    } else {
                        scrollListener.setLastScrollIndex(position);
                        utilClass.startFragment(context, fragment, "ChatbotLocationFragment");
                    }
                }
            });
            vh.tv_currentLocation.setTextColor(utilClass.currentevents.Branding.getFont());
        }
    }

    /**
     * Binds a plain message row. CardType 0 is drawn as the right-hand bubble; this class uses
     * that type for the 'Yes' it adds on the user's behalf. Every other type is a left-hand bot
     * bubble, followed by the horizontal card list when listObj has entries.
     */
    private void configureObjectViewHolder(final ObjectViewHolder vh, int position) {
        Object object = items.get(position);
        if (object instanceof ChatBot) {
            ChatBot chatBot = (ChatBot) object;
            // Both list views start hidden because the holder may have been recycled from a row
            // that had cards.
            vh.rl_lstviewContainer.setVisibility(View.GONE);
            vh.horizontalList.setVisibility(View.GONE);

            if (chatBot.CardType == 0) {
                vh.rl_LeftLayout.setVisibility(View.GONE);
                vh.rl_RighttLayout.setVisibility(View.VISIBLE);
                vh.tv_right.setText(chatBot.Message);
                // The right bubble background must be a GradientDrawable for the cast to succeed.
                // It is tinted with the brand top-bar color, and a null background is left as is.
                GradientDrawable gradientDrawableRight = (GradientDrawable) vh.ll_right_msgContainer.getBackground();
                if (gradientDrawableRight != null)
                    gradientDrawableRight.setColor(utilClass.currentevents.Branding.getTopBar());
            } else {
                vh.rl_RighttLayout.setVisibility(View.GONE);
                vh.rl_LeftLayout.setVisibility(View.VISIBLE);
                vh.tv_left.setVisibility(View.GONE);
                // An empty Message hides the text but still allows a card list below it. Message
                // must be non-null because length() is called on it.
                if (chatBot.Message.length() > 0) {
                    vh.tv_left.setVisibility(View.VISIBLE);
                    vh.tv_left.setText(chatBot.Message);
                }

                if (chatBot.listObj != null && !chatBot.listObj.isEmpty()) {
                    vh.rl_lstviewContainer.setVisibility(View.VISIBLE);
                    vh.iv_left_listLogo.setVisibility(View.VISIBLE);
                    vh.horizontalList.setVisibility(View.VISIBLE);

                    // Each ObjectViewHolder owns one HorizontalRVAdapter, created in its
                    // constructor. Rebinding swaps in this message's list and records this outer
                    // position, which every inner card copies as its parentRowIndex.
                    HorizontalRVAdapter horizontalRVAdapter = (HorizontalRVAdapter) vh.horizontalList.getAdapter();
                    horizontalRVAdapter.setData(chatBot.listObj);
                    horizontalRVAdapter.setRowIndex(position);
                    // Restores the inner scroll once after the user returns from a detail screen.
                    // When this row is the saved outer row, the inner list scrolls to the saved
                    // card, the left logo hides if that card is not the first, and both saved
                    // indexes reset to -1 and 0. Example: with saved row 5 and card 3, binding row
                    // 5 hides the logo, scrolls to card 3, and the indexes become -1 and 0.
                    int lastScrollIndex = scrollListener.getLastScrollIndex();
                    if (lastScrollIndex > -1 && position == lastScrollIndex) {
                        int sublistLastScrollIndex = scrollListener.getSubListLastScrollIndex();
                        if (sublistLastScrollIndex > 0) {
                            vh.iv_left_listLogo.setVisibility(View.GONE);
                        }
                        vh.horizontalList.scrollToPosition(sublistLastScrollIndex);
                        scrollListener.setSubListLastScrollIndex(0);
                        scrollListener.setLastScrollIndex(-1);
                    }
                }
            }
        }
    }


    /**
     * items is created with the adapter and never reassigned, so the null branch only guards the
     * count.
     */
    @Override
    public int getItemCount() {
        return (items != null ? items.size() : 0);
    }

    /**
     * Mapping: CardType 13 gives DEFAULT_OPTION; the nine chooser types give
     * SELECT_INTENT_CHOOSER; any other ChatBot gives OBJECT; any non-ChatBot item gives the
     * progress row. Example: a CardType 98 agenda reply built by option 7 is OBJECT and shows its
     * listObj as cards.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = -1;
        if (items != null) {
            if (items.get(position) instanceof ChatBot) {
                ChatBot chatBot = (ChatBot)items.get(position);
                if (chatBot.CardType == 13) {
                    viewType = DEFAULT_OPTION;
                } else if (chatBot.CardType == 101 || chatBot.CardType == 7 ||
                        chatBot.CardType == 102 || chatBot.CardType == 301 ||
                        chatBot.CardType == 6 || chatBot.CardType == 8 ||
                        chatBot.CardType == 201 || chatBot.CardType == 11 ||
                        chatBot.CardType == 9) {
                    viewType = SELECT_INTENT_CHOOSER;
                } else {
                    viewType = OBJECT;
                }
            } else {
                viewType = VIEW_PROG;
            }
        }
        return viewType;
    }

    /**
     * Copies event, user, chat, timestamp, card type and context, so a new reply row belongs to
     * the same conversation. Message and CardDetails are blanked and listObj is not copied, so
     * callers set what the reply shows.
     */
    public ChatBot createCloneChatBot(ChatBot chatBot) {
        ChatBot cloneChatBot = new ChatBot();
        cloneChatBot.EventID = chatBot.EventID;
        cloneChatBot.UserID = chatBot.UserID;
        cloneChatBot.ChatID = chatBot.ChatID;
        cloneChatBot.TimeStamp = chatBot.TimeStamp;
        cloneChatBot.CardType = chatBot.CardType;
        cloneChatBot.Context = chatBot.Context;
        cloneChatBot.Message = "";
        cloneChatBot.CardDetails = "";
        return cloneChatBot;
    }

    /**
     * Seeds an option with the parent card's ids and card type. cardDetailsID starts as the card's
     * CardDetails, and callers overwrite it with the specific entity id.
     */
    ChatBotOption createCloneChatBotOption(ChatBot chatBot) {
        ChatBotOption chatBotOption = new ChatBotOption();
        chatBotOption.EventID = chatBot.EventID;
        chatBotOption.UserID = chatBot.UserID;
        chatBotOption.ChatID = chatBot.ChatID;
        chatBotOption.cardType = chatBot.CardType;
        chatBotOption.cardDetailsID = chatBot.CardDetails;
        return chatBotOption;
    }

    /**
     * Draws an option as an outlined pill: a new GradientDrawable per bind with the upvote_corner
     * radius and a 2-pixel stroke in the brand font color, which is also the text color. The row
     * view's tag carries the option; the holder keeps its own reference as well.
     */
    private void configureChatbotOptions(ChatBotOptionsViewHolder chatBotOptionViewHolder, int position, ChatBotOption chatBotOption) {
        chatBotOptionViewHolder.itemView.setTag(chatBotOption);
        chatBotOptionViewHolder.tv_chatbotOptions.setText(chatBotOption.displyLabel);

        GradientDrawable gd = new GradientDrawable();
        float pixels = context.getResources().getDimension(R.dimen.upvote_corner);
        gd.setCornerRadius(pixels);
        gd.setStroke(2, utilClass.currentevents.Branding.getFont());
        chatBotOptionViewHolder.tv_chatbotOptions.setTextColor(utilClass.currentevents.Branding.getFont());
        // View.setBackground exists from API 16 (JELLY_BEAN); on older devices the layout's own
        // background is kept.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            chatBotOptionViewHolder.ll_chatbotOptions.setBackground(gd);
    }

    /**
     * Binds a leaderboard card. The score text is taken straight from TotalScore, while name and
     * avatar come from the local attendee row for UserID. A leader with no local attendee shows
     * only the score and the colored text.
     */
    void configureLeaderBoardViewHolder(final LeaderBoardViewHolder leaderBoardViewHolder, final int position, GameLeader gameLeader) {
        leaderBoardViewHolder.itemView.setTag(gameLeader);

        leaderBoardViewHolder.tv_Points.setText(gameLeader.TotalScore);

        String name = "";
        Attendee attendee = dataBaseHandler.getAttendeeByID(utilClass.currentevents.eventID, gameLeader.UserID);
        if (attendee != null) {

            // The large corner radius rounds the initials badge, which is filled with the event's
            // icon background color. The badge stays hidden until an image load fails or there is
            // no image.
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(270);
            shape.setColor(utilClass.currentevents.Branding.getIconback());
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                leaderBoardViewHolder.txt_noimg.setBackground(shape);
            }

            leaderBoardViewHolder.txt_noimg.setVisibility(View.GONE);

            // The name-display setting picks name and initials order: '1' passes last name first
            // to the initials helper, '2' passes first name first, and any other value leaves the
            // name empty and the initials unchanged.
            String val = dataBaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", utilClass.currentevents.eventID);
            if (val.equalsIgnoreCase("1")) {
                name = attendee.getFullName(val);
                leaderBoardViewHolder.txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
            } else if (val.equalsIgnoreCase("2")) {
                name = attendee.getFullName(val);
                leaderBoardViewHolder.txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
            }


            leaderBoardViewHolder.tv_name.setText(name);


            String attendeeLogoSetting = "";

            // Spinner and image are shown first. The avatar setting check and the Glide callbacks
            // below then settle which of image, initials or nothing stays visible.
            leaderBoardViewHolder.ll_loading.setVisibility(View.VISIBLE);
            leaderBoardViewHolder.iv_userImage.setVisibility(View.VISIBLE);
            leaderBoardViewHolder.txt_noimg.setVisibility(View.GONE);

            // Avatars appear only when the attendee-logo setting is TRUE in any case. For a blank
            // or other value all three avatar views are hidden, so only the name shows.
            attendeeLogoSetting = ((MainHome_Activity) context).databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo", ((MainHome_Activity) context).util.currentevents.eventID);
            if(!UtilClass.isNullOrBlank(attendeeLogoSetting) && attendeeLogoSetting.equalsIgnoreCase("TRUE")) {

                String attendeeImage;
                // Relative image paths get the CMS host prefix, and the result goes through
                // UtilClass.getGlideUrl before Glide loads it into iv_userImage.
                if (attendee.attendeeImage != null && attendee.attendeeImage.length() > 0) {
                    // relative image paths are served from the CMS host
                    if (!attendee.attendeeImage.startsWith("http") && !attendee.attendeeImage.startsWith("https")) {
                        attendeeImage = "https://eventcms.example/" + attendee.attendeeImage;
                    } else {
                        attendeeImage = attendee.attendeeImage;
                    }
                    GlideUrl glideUrl = ((MainHome_Activity) context).util.getGlideUrl(((MainHome_Activity) context), attendeeImage);
                    Glide.with(((MainHome_Activity) context)).load(glideUrl)
                            .listener(new RequestListener<GlideUrl, GlideDrawable>() {


                                // On failure both spinner containers and the image hide and the
                                // initials badge shows. Returning false lets Glide also run its
                                // normal failure handling on the target.
                                @Override
                                public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {

                                    leaderBoardViewHolder.loading.setVisibility(View.GONE);
                                    leaderBoardViewHolder.ll_loading.setVisibility(View.GONE);

                                    leaderBoardViewHolder.iv_userImage.setVisibility(View.GONE);

                                    leaderBoardViewHolder.txt_noimg.setVisibility(View.VISIBLE);
                                    return false;
                                }

                                // On success the image is shown and the loading container hidden.
                                // Returning false lets Glide put the drawable into the ImageView
                                // itself.
                                @Override
                                public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                                    leaderBoardViewHolder.loading.setVisibility(View.VISIBLE);
                                    leaderBoardViewHolder.ll_loading.setVisibility(View.GONE);

                                    leaderBoardViewHolder.iv_userImage.setVisibility(View.VISIBLE);

                                    return false;
                                }
                            }).into(leaderBoardViewHolder.iv_userImage);
                } else {
                    // An attendee without an image falls back to the initials badge.
                    leaderBoardViewHolder.ll_loading.setVisibility(View.GONE);
                    leaderBoardViewHolder.iv_userImage.setVisibility(View.GONE);
                    leaderBoardViewHolder.txt_noimg.setVisibility(View.VISIBLE);

                }
            } else {
                leaderBoardViewHolder.ll_loading.setVisibility(View.GONE);
                leaderBoardViewHolder.iv_userImage.setVisibility(View.GONE);
                leaderBoardViewHolder.txt_noimg.setVisibility(View.GONE);
            }
        }

        // Name and view-profile text take the brand font color even when no attendee was found.
        leaderBoardViewHolder.tv_viewProfile.setTextColor(utilClass.currentevents.Branding.getFont());
        leaderBoardViewHolder.tv_name.setTextColor(utilClass.currentevents.Branding.getFont());
    }


    /**
     * Holder for the loading row shown for any non-ChatBot item.
     */
    class ProgressViewHolder extends RecyclerView.ViewHolder {
        public DotProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (DotProgressBar) v.findViewById(R.id.dot_progress_bar);
        }
    }

    /**
     * Holder for chooser prompts: tv_left shows the bot text and tv_currentLocation is the action
     * link.
     */
    class IntentChooserViewHolder extends RecyclerView.ViewHolder {

        TextView tv_left, tv_currentLocation;

        public IntentChooserViewHolder(View v) {
            super(v);
            tv_currentLocation = (TextView) v.findViewById(R.id.tv_currentLocation);
            tv_left = (TextView) v.findViewById(R.id.tv_left);
        }
    }

    /**
     * Holder for predefined-option prompts; ll_defaultOption is refilled on every bind.
     */
    class DefaultOptionViewHolder extends RecyclerView.ViewHolder {

        TextView tv_left;
        LinearLayout ll_defaultOption;

        public DefaultOptionViewHolder(View v) {
            super(v);
            ll_defaultOption = (LinearLayout) v.findViewById(R.id.ll_defaultOption);
            tv_left = (TextView) v.findViewById(R.id.tv_left);
        }
    }

    /**
     * Binds a social-wall post: relative time, a topic whose hashtags, mentions and links are
     * clickable spans, an optional post image, like and comment counts, and the author's name and
     * avatar. Nested touch handling lets the post's inner ScrollView scroll inside the horizontal
     * card list.
     */
    void configureSocialWallViewHolder(final SocialWallViewHolder viewHolder, final int position, final Forum forum)
    {
        viewHolder.itemView.setTag(forum);

        if(forum.CreatedDate != null)
        {
            try {
                if( ! UtilClass.isNullOrBlank(forum.CreatedDate)  ) {
                    SimpleDateFormat spf1= new SimpleDateFormat("MMM d, yyyy, h:mm a");
                    SimpleDateFormat spf2= new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date date1;
                    date1 = spf2.parse(forum.CreatedDate);
                    spf1.format(date1);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The time label comes from UtilClass.timeDifferent applied to CreatedDate after
            // conversion to local time, using the event's date format.
            viewHolder.tv_time.setText(UtilClass.timeDifferent(UtilClass.convertToLocal(forum.CreatedDate),utilClass.currentevents.dateFormat));

        }
        if(forum.topic != null)
        {

            // Spans are laid over the original topic text, so each token's start offset is tracked
            // by hand as the words are walked.
            SpannableString spannableString = new SpannableString(forum.topic);
            // Splits the trimmed topic on single whitespace characters. A run of whitespace yields
            // empty tokens that still advance the offset by one each, so in 'a  #t' the tag lands
            // at 3..5. Offsets assume the topic has no leading whitespace, because trim removes it
            // from the words but not from spannableString.
            String[] words = forum.topic.trim().split("\\s");
            if (words != null) {
                int colorfulStartIndex = 0;
                for (final String token : words) {
                    // Hashtags matched by UtilClass.tagMatcher and mentions matched by
                    // mentionMatcher get a ClickableSpan and the brand font color. Tokens starting
                    // with http in any case get a link span, and every other token stays plain.
                    if (UtilClass.tagMatcher.matcher(token).matches() || mentionMatcher.matcher(token).matches()) {
                        spannableString.setSpan(
                                new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        if (isLoading())
                                            return;
                                        // Clears tv_topic's click listener before navigating, so
                                        // the tap on a span does not also reach the holder's
                                        // onClick, which would open the post details.
                                        viewHolder.tv_topic.setOnClickListener(null);
                                        // A hashtag opens the tag search with the raw token, '#'
                                        // included.
                                        if (token.startsWith("#")) {
                                            // position is the inner card position captured when
                                            // this row was bound; it is stored as the sub-list
                                            // index for scroll restore.
                                            scrollListener.setSubListLastScrollIndex(position);
                                            ForumTagSearch_Fragment tagSearch_fragment = new ForumTagSearch_Fragment();
                                            Bundle args = new Bundle();
                                            args.putString("HASHTAG", token);
                                            tagSearch_fragment.setArguments(args);

                                            if (utilClass.isTablet) {
                                                ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                                utilClass.startTabletDetailsFragment((MainHome_Activity) context, tagSearch_fragment, "ForumTagSearch_Fragment", true, true);
                                            } else {
                                                scrollListener.setLastScrollIndex(viewHolder.parentRowIndex);
                                                utilClass.startFragment(context, tagSearch_fragment, "ForumTagSearch_Fragment", true);
                                            }
                                        } else if (token.startsWith("@")) {
                                            scrollListener.setSubListLastScrollIndex(position);
                                            // The attendee id is taken from mentionBy, split on
                                            // commas, at the index that
                                            // mentionAttendes.indexOf(token) gives. Both fields
                                            // must list the mentions in the same order for the
                                            // right profile to open.
                                            String[] attList = forum.mentionBy.split(",");
                                            String attendeID = attList[forum.mentionAttendes.indexOf(token)];
                                            if (attendeID != null && attendeID.length() > 0) {
                                                if (attendeID != null) {
                                                    // Resolves the id to an attendee, which becomes
                                                    // currentAttendee on the activity;
                                                    // AttendesDetail_Fragment below is created without
                                                    // arguments after that field is set.
                                                    Attendee clickedDetailsAttende = ((MainHome_Activity) context).util.getAttendeDetail(attendeID, ((MainHome_Activity) context).databaseHandler);

                                                    if (clickedDetailsAttende != null) {
                                                        ((MainHome_Activity) context).currentAttendee = clickedDetailsAttende;
                                                        // Mentioning oneself opens the user's own profile.
                                                        // The id comparison ignores case and needs a
                                                        // logged-in user with a non-blank id.
                                                        if (utilClass.user != null && utilClass.user.userID.trim().length() > 0 && utilClass.user.userID.equalsIgnoreCase(clickedDetailsAttende.attendeeID)) {
                                                            if (utilClass.isTablet) {
                                                                ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                                                utilClass.startTabletDetailsFragment((MainHome_Activity) context, new MyProfileFragment(), "MyProfile_Fragment", true, true);
                                                            } else {
                                                                scrollListener.setLastScrollIndex(viewHolder.parentRowIndex);
                                                                utilClass.startFragment(context, new MyProfileFragment(), "MyProfile_Fragment");
                                                            }
                                                        } else {
                                                            AttendesDetail_Fragment attende_profile_fragment = new AttendesDetail_Fragment();
                                                            if (utilClass.isTablet) {
                                                                ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                                                utilClass.startTabletDetailsFragment((MainHome_Activity) context, attende_profile_fragment, "AttendesDetail_Fragment", true, true);
                                                            } else {
                                                                scrollListener.setLastScrollIndex(viewHolder.parentRowIndex);
                                                                utilClass.startFragment(context, attende_profile_fragment, "AttendesDetail_Fragment");
                                                            }
                                                        }
                                                    } else {
                                                        // An id with no local attendee shows a short toast
                                                        // instead of navigating.
                                                        Toast.makeText((MainHome_Activity) context, "Attendee Not Availiable", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }
                                        }

                                    }

                                }, colorfulStartIndex, colorfulStartIndex + token.length(),
                                0);

                        spannableString.setSpan(new ForegroundColorSpan(utilClass.currentevents.Branding.getFont()), colorfulStartIndex, colorfulStartIndex + token.length(), 0);



            } else if (token.toLowerCase().startsWith("http") || token.toLowerCase().startsWith("https")) {
                        spannableString.setSpan(
                                new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        if (isLoading())
                                            return;
                                        viewHolder.tv_topic.setOnClickListener(null);
                                        scrollListener.setSubListLastScrollIndex(position);
                                        WebFragment web_fragment = new WebFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("TITLE", token);
                                        bundle.putString("URL", token);
                                        web_fragment.setArguments(bundle);

                                        // On tablets the web page is added to the list pane with
                                        // startTabletListFragmentAdd, unlike tags and mentions,
                                        // which go to the details pane.
                                        if (((MainHome_Activity) context).util.isTablet) {
                                            ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                            utilClass.startTabletListFragmentAdd((MainHome_Activity) context, web_fragment, "mWebFragment", false, null, null);
                                        } else {
                                            scrollListener.setLastScrollIndex(viewHolder.parentRowIndex);
                                            utilClass.startFragment(context, web_fragment, "mWebFragment", true);
                                        }




                                    }

                                }, colorfulStartIndex, colorfulStartIndex + token.length(),
                                0);

                        spannableString.setSpan(new ForegroundColorSpan(((MainHome_Activity) context).util.currentevents.Branding.getFont()), colorfulStartIndex, colorfulStartIndex + token.length(), 0);
                    }
                    colorfulStartIndex = colorfulStartIndex + token.length() + 1; // +1 for space
             }

         }

            // LinkMovementMethod is what routes taps to the ClickableSpans; without it the spans
            // would be colored but inert.
            viewHolder.tv_topic.setMovementMethod(LinkMovementMethod.getInstance());
            viewHolder.tv_topic.setText(spannableString, TextView.BufferType.SPANNABLE);
            viewHolder.tv_topic.setTypeface(null, Typeface.BOLD);

        }

        // Both image views start hidden because the holder may have been recycled from a post that
        // had an image.
        viewHolder.iv_des_image.setVisibility(View.GONE);
        viewHolder.ll_des_image.setVisibility(View.GONE);
        // description holds the post's image path or URL, not text: it is loaded into iv_des_image
        // here and resolved with getfullImagePath when tapped.
        if(forum.description != null && forum.description.trim().length() > 0)
        {
            viewHolder.iv_des_image.setVisibility(View.VISIBLE);
            viewHolder.ll_des_image.setVisibility(View.VISIBLE);
            String descPath = forum.description;
            if(!UtilClass.isNullOrBlank(descPath)) {

                // While loading, the progress bar shows and the image hides. On success or failure
                // the image view is shown again, so a failed load displays the no_img placeholder
                // set in options.
                ImageLoader.getInstance()
                        .displayImage(descPath, viewHolder.iv_des_image, options, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                                viewHolder.loading.setVisibility(View.VISIBLE);
                                viewHolder.iv_des_image.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                viewHolder.loading.setVisibility(View.GONE);
                                viewHolder.iv_des_image.setVisibility(View.VISIBLE);

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                viewHolder.loading.setVisibility(View.GONE);
                                viewHolder.iv_des_image.setVisibility(View.VISIBLE);
                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                // Percentage of bytes read, e.g. 150 of 600 gives 25. With total 0
                                // the float division gives infinity or NaN, which Math.round turns
                                // into Integer.MAX_VALUE or 0.
                                int pct = Math.round(current * 100.0f / total);
                                viewHolder.loading.setProgress(pct);
                            }
                        });

            }else {
                ImageLoader.getInstance()
                        .displayImage(descPath, viewHolder.iv_des_image, options, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                                viewHolder.loading.setVisibility(View.VISIBLE);
                                viewHolder.iv_des_image.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                viewHolder.loading.setVisibility(View.GONE);
                                viewHolder.iv_des_image.setVisibility(View.VISIBLE);

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                viewHolder.loading.setVisibility(View.GONE);
                                viewHolder.iv_des_image.setVisibility(View.VISIBLE);
                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                int pct = Math.round(current * 100.0f / total);
                                viewHolder.loading.setProgress(pct);
                            }
                        });
            }
        }

        // Like label: hidden for null, blank or '0'; exactly '1' reads '1 Like', anything else 'N
        // Likes'. The count is compared as text, so '01' would read '01 Likes'.
        viewHolder.tv_like.setVisibility(View.GONE);
        if(!UtilClass.isNullOrBlank(forum.likes) && ! forum.likes .equalsIgnoreCase("0"))
        {
            viewHolder.tv_like.setVisibility(View.VISIBLE);
            if(forum.likes.equalsIgnoreCase("1"))
                viewHolder.tv_like.setText(forum.likes + " " + "Like");
            else
                viewHolder.tv_like.setText(forum.likes + " " + "Likes");
        }

        viewHolder.tv_comment.setVisibility(View.GONE);
        // Comment count is hidden for null, blank or '0'. Otherwise it is parsed as an int to
        // choose the singular, so '1' gives '1 Comment' and '3' gives '3 Comments'; a non-numeric
        // count throws NumberFormatException.
        if(!UtilClass.isNullOrBlank(forum.commentCount) && ! forum.commentCount .equalsIgnoreCase("0"))
        {
            viewHolder.tv_comment.setVisibility(View.VISIBLE);

            int count = Integer.parseInt (forum.commentCount);

            if(count == 1)
                viewHolder.tv_comment.setText(forum.commentCount + " " + "Comment");
            else
                viewHolder.tv_comment.setText(forum.commentCount + " " + "Comments");

        }

        // Author details come from the local attendee table. When ownerID matches nobody, this
        // block is skipped and the name and avatar views are not touched.
        Attendee att = dataBaseHandler.getAttendeeByID(utilClass.currentevents.eventID,forum.ownerID);


        if(att != null)
        {

            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(270);
            shape.setColor(utilClass.currentevents.Branding.getIconback());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                viewHolder.txt_noimg.setBackground(shape);
            }
            viewHolder.txt_noimg.setVisibility(View.GONE);
            String name = "";
            // Name and initials follow the attendee name-display setting as on the leaderboard
            // card: '1' gives last-first initials, '2' first-last, and other values an empty name.
            String format = dataBaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat",utilClass.currentevents.eventID);
            if (format.equalsIgnoreCase("1")) {
                name = att.getFullName(format);
                viewHolder.txt_noimg.setText(UtilClass.manipulateStringNoImage(att.lastName, att.firstName));
            } else if (format.equalsIgnoreCase("2")) {
                name = att.getFullName(format);
                viewHolder.txt_noimg.setText(UtilClass.manipulateStringNoImage(att.firstName, att.lastName));
            }
            viewHolder.tv_name.setText(name);

            // Starts in the loading state; the avatar setting and the Glide listener then decide
            // the final view.
            viewHolder.ll_loading_user.setVisibility(View.VISIBLE);
            viewHolder.iv_userImage.setVisibility(View.VISIBLE);
            viewHolder.txt_noimg.setVisibility(View.GONE);
            String showImageString = ((MainHome_Activity) context).databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo",((MainHome_Activity) context).util.currentevents.eventID);
            if(!UtilClass.isNullOrBlank(showImageString) && showImageString.equalsIgnoreCase("TRUE"))
            {
                // An attendee with no image gets the initials badge. With the avatar setting off,
                // image, spinner and initials are all hidden.
                if (att.attendeeImage != null && att.attendeeImage.length() > 0)
                {
                    String fimage = att.attendeeImage ;
                    if (!att.attendeeImage.startsWith("http") && !att.attendeeImage.startsWith("https")) {
                        fimage = "https://cms.example/" + att.attendeeImage;
                    }
                    // Relative paths are prefixed with the CMS host and wrapped by
                    // UtilClass.getGlideUrl before loading.
                    GlideUrl imgURL = ((MainHome_Activity)context).util.getGlideUrl((MainHome_Activity)context ,fimage);
                    Glide.with((MainHome_Activity)context).load(imgURL).listener(new RequestListener<GlideUrl, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                            viewHolder.ll_loading_user.setVisibility(View.GONE);
                            viewHolder.iv_userImage.setVisibility(View.GONE);
                            viewHolder.txt_noimg.setVisibility(View.VISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {
                            viewHolder.ll_loading_user.setVisibility(View.GONE);
                            viewHolder.iv_userImage.setVisibility(View.VISIBLE);
                            return false;
                        }
                    }).into(viewHolder.iv_userImage);
                } else {
                    viewHolder.ll_loading_user.setVisibility(View.GONE);
                    viewHolder.iv_userImage.setVisibility(View.GONE);
                    viewHolder.txt_noimg.setVisibility(View.VISIBLE);
                }
            }else {
                viewHolder.ll_loading_user.setVisibility(View.GONE);
                viewHolder.iv_userImage.setVisibility(View.GONE);
                viewHolder.txt_noimg.setVisibility(View.GONE);
            }


        }

        // A touch on the card lets the parent intercept again, undoing any request left by the
        // inner ScrollView. Returning false keeps normal click handling.
        viewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                viewHolder.scrollView.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        // While the post body is taller than its ScrollView, a touch on it asks the parent not to
        // intercept, so drags scroll the body instead of the card list. A short body lets the
        // parent handle them.
        viewHolder.scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Disallow the touch request for parent scroll on touch of child view

                if (canScroll(viewHolder.scrollView)) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }

    /**
     * Binds a video card: the thumbnail at filepath is loaded with Glide, center-cropped with a
     * cross-fade, and the spinner hides whether the load succeeds or fails. The uploader's name
     * and avatar follow the same attendee lookup and logo setting as the other wall cards.
     */
    void configureVideoWallViewHolder(final VideoWallViewHolder holder, int position, VideoG videoG)
    {
        holder.itemView.setTag(videoG);

        String fimage = videoG.filepath;
        if(fimage != null && fimage.length()>0)
        {
            // filepath is passed to Glide as a plain String, without the host prefix or GlideUrl
            // wrapping used for avatars.
            Glide.with(context) .load(fimage).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    holder.ll_loading.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {
                    holder.ll_loading.setVisibility(View.GONE);
                    return false;
                }
            }).centerCrop().crossFade().into(holder.iv_Image);

        }

        // The uploader is looked up by userID. When nobody matches, the name and avatar views keep
        // what they showed before.
        Attendee att = dataBaseHandler.getAttendeeByID(utilClass.currentevents.eventID,videoG.userID);


        if(att != null)
        {

            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(270);
            shape.setColor(utilClass.currentevents.Branding.getIconback());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.txt_noimg.setBackground(shape);
            }
            holder.txt_noimg.setVisibility(View.GONE);
            String name = "";
            // Name order and initials follow the attendee name-display setting: '1' gives
            // last-first, '2' first-last, and any other value an empty name.
            String format = dataBaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat",utilClass.currentevents.eventID);
            if (format.equalsIgnoreCase("1")) {
                name = att.getFullName(format);
                holder.txt_noimg.setText(UtilClass.manipulateStringNoImage(att.lastName, att.firstName));
            } else if (format.equalsIgnoreCase("2")) {
                name = att.getFullName(format);
                holder.txt_noimg.setText(UtilClass.manipulateStringNoImage(att.firstName, att.lastName));
            }
            holder.tv_name.setText(name);

            // Starts in the loading state. The logo setting and the Glide callbacks below decide
            // whether the image, the initials or neither remain.
            holder.ll_loading_user.setVisibility(View.VISIBLE);
            holder.iv_userImage.setVisibility(View.VISIBLE);
            holder.txt_noimg.setVisibility(View.GONE);
            String showImageString = ((MainHome_Activity) context).databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo",((MainHome_Activity) context).util.currentevents.eventID);
            if(!UtilClass.isNullOrBlank(showImageString) && showImageString.equalsIgnoreCase("TRUE"))
            {
                if (att.attendeeImage != null && att.attendeeImage.length() > 0)
                {
                    String fimage_user = att.attendeeImage ;
                    if (!att.attendeeImage.startsWith("http") && !att.attendeeImage.startsWith("https")) {
                        fimage_user = "https://cms.example/" + att.attendeeImage;
                    }
                    GlideUrl imgUserURL = ((MainHome_Activity)context).util.getGlideUrl((MainHome_Activity)context ,fimage_user);
                    Glide.with((MainHome_Activity)context).load(imgUserURL).listener(new RequestListener<GlideUrl, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                            holder.ll_loading_user.setVisibility(View.GONE);
                            holder.iv_userImage.setVisibility(View.GONE);
                            holder.txt_noimg.setVisibility(View.VISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {
                            holder.ll_loading_user.setVisibility(View.GONE);
                            holder.iv_userImage.setVisibility(View.VISIBLE);
                            return false;
                        }
                    }).into(holder.iv_userImage);
                } else {
                    holder.ll_loading_user.setVisibility(View.GONE);
                    holder.iv_userImage.setVisibility(View.GONE);
                    holder.txt_noimg.setVisibility(View.VISIBLE);
                }
            }else {
                holder.ll_loading_user.setVisibility(View.GONE);
                holder.iv_userImage.setVisibility(View.GONE);
                holder.txt_noimg.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Binds a photo card the same way as the video card: the thumbnail from filepath through
     * Glide, then the uploader's name, initials and avatar from the local attendee row.
     */
    void configurePhotoWallViewHolder(final PhotoWallViewHolder viewHolder, int position, final PhotoG obj) {


		viewHolder.itemView.setTag(obj);
		String thumbImgPath= obj.filepath;

		if (thumbImgPath != null && thumbImgPath.length() > 0) {

			Glide.with(context).load(thumbImgPath).listener(new RequestListener<String, GlideDrawable>(){
					@Override
					public boolean onException(Exception e, String model,
											   Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {

						viewHolder.ll_loading.setVisibility(View.GONE);

						return false;
					}

					@Override
					public boolean onResourceReady(
							GlideDrawable resource,
							String model,
							Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
							boolean isFromMemoryCache, boolean isFirstResource) {
						viewHolder.ll_loading.setVisibility(View.GONE);
						return false;
					}
				})
					.centerCrop()
					.crossFade()
					.into(viewHolder.iv_Image);
		}

		// Uploader lookup by userID; a photo from an unknown user shows only the thumbnail state.
		Attendee att = dataBaseHandler.getAttendeeByID(utilClass.currentevents.eventID,obj.userID);

		if(att!=null){

			GradientDrawable gd = new GradientDrawable();
			gd.setCornerRadius(270.0f);
			gd.setColor(utilClass.currentevents.Branding.getIconback());

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				viewHolder.txt_noimg.setBackground(gd);
			}
			viewHolder.txt_noimg.setVisibility(View.GONE);

			String str_userName = "";
			String str_format = dataBaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", utilClass.currentevents.eventID);
			if (str_format.equalsIgnoreCase("1")) {

				str_userName = att.getFullName(str_format);
				viewHolder.txt_noimg.setText(UtilClass.manipulateStringNoImage(att.lastName, att.firstName));

			} else if (str_format.equalsIgnoreCase("2")) {
				str_userName = att.getFullName(str_format);
				viewHolder.txt_noimg.setText(UtilClass.manipulateStringNoImage(att.firstName, att.lastName));

			}
			viewHolder.tv_name.setText(str_userName);

			viewHolder.ll_loading_user.setVisibility(View.VISIBLE);
			viewHolder.iv_userImage.setVisibility(View.VISIBLE);
			viewHolder.txt_noimg.setVisibility(View.GONE);

			String showAttendeeLogo = ((MainHome_Activity) context).databaseHandler
					.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo", ((MainHome_Activity) context).util.currentevents.eventID);
			// The disabled-logo case is tested first here. A blank or non-TRUE setting hides
			// image, spinner and initials; otherwise the image or initials path runs as in the
			// other wall cards.
			if (UtilClass.isNullOrBlank(showAttendeeLogo) || !showAttendeeLogo.equalsIgnoreCase("TRUE")) {
				viewHolder.ll_loading_user.setVisibility(View.GONE);
				viewHolder.iv_userImage.setVisibility(View.GONE);
				viewHolder.txt_noimg.setVisibility(View.GONE);

			} else {

				if (att.attendeeImage != null && att.attendeeImage.length() > 0) {

					String user_imagePath = att.attendeeImage;
					if (!att.attendeeImage.startsWith("http") && !att.attendeeImage.startsWith("https")) {
						user_imagePath = "https://cms.example/" + att.attendeeImage;
					}

					GlideUrl gu = ((MainHome_Activity) context).util.getGlideUrl((MainHome_Activity) context, user_imagePath);
					Glide.with((MainHome_Activity) context).load(gu).listener(new RequestListener<GlideUrl, GlideDrawable>() {

						@Override
						public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {

							viewHolder.ll_loading_user.setVisibility(View.GONE);
							viewHolder.iv_userImage.setVisibility(View.GONE);
							viewHolder.txt_noimg.setVisibility(View.VISIBLE);

							return false;
						}


						@Override
						public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target,
													   boolean isFromMemoryCache, boolean isFirstResource) {

							viewHolder.ll_loading_user.setVisibility(View.GONE);
							viewHolder.iv_userImage.setVisibility(View.VISIBLE);
							return false;
						}
					})
							.into(viewHolder.iv_userImage);
				} else {
					viewHolder.ll_loading_user.setVisibility(View.GONE);
					viewHolder.iv_userImage.setVisibility(View.GONE);
					viewHolder.txt_noimg.setVisibility(View.VISIBLE);
				}
			}

		}

	}

	/**
	 * Builds a zoomable floor map and, when both room ids are given, the route between them. The
	 * image is read from local storage, not the network: the CS directory, then an
	 * EventId_FloorMapID folder, then FloorMapName with the extension of ImageFilePath. Example:
	 * EventId 12, FloorMapID 3, name 'Hall' and ImageFilePath 'maps/a.PNG' give
	 * <dir>12_3/Hall.PNG.
	 */
	private void configureDynamicFloorMapViewHolder(final DynamicFloorMapViewHolder viewHolder, int position,
													DynamicFloorMap obj,boolean isLast,String sourceRoomId,String destinationRoomId){
		viewHolder.itemView.setTag(obj);
		// The old map view is removed first, so rl_imageView holds at most the one view added
		// below.
		viewHolder.rl_imageView.removeAllViews();

		// ImageFilePath must be non-null. Without a dot, lastIndexOf returns -1 and the whole path
		// becomes the extension, e.g. 'map' gives 'Hall.map'.
		String strfloorMapImage = UtilClass.getInstance().getCSDirpath("", context) + obj.EventId + "_" + obj.FloorMapID
				+ "/" + obj.FloorMapName + "." + obj.ImageFilePath.substring(obj.ImageFilePath.lastIndexOf(".") + 1).trim();
		if (strfloorMapImage != null && strfloorMapImage.length() > 0) {
			// decodeFile returns null for a missing or unreadable file; then no map view is added
			// and only the floor name is shown.
			Bitmap bitmap = BitmapFactory.decodeFile(strfloorMapImage);
			if (bitmap != null) {
				// A new FloorMapTouchImageView is built per bind and hosted by the owning
				// fragment. MATRIX scale type leaves scaling and panning to the view's own matrix.
				FloorMapTouchImageView floorMapTouchImageView = new FloorMapTouchImageView(fragment);
				floorMapTouchImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				// Booths for this floor are fetched both for drawing and for locating the route's
				// endpoints.
				ArrayList<DynamicBooth> dynamicBoothList = dataBaseHandler.getDynamicBooth(obj.EventId, "", obj.FloorMapID);
				floorMapTouchImageView.setdBoothList(dynamicBoothList);
				floorMapTouchImageView.setImageBitmap(bitmap);
				floorMapTouchImageView.setScaleType(ImageView.ScaleType.MATRIX);
				floorMapTouchImageView.setFloorId(obj.FloorMapID);
				// Routing needs the booth list and both room ids; only the first WayFinder
				// returned for the pair supplies the waypoints.
				if (dynamicBoothList != null && sourceRoomId != null && destinationRoomId!= null) {
					ArrayList<WayFinder> wayFinderList = dataBaseHandler.getAllWayFinderList(obj.EventId, obj.FloorMapID,
							sourceRoomId,destinationRoomId);
					ArrayList<WayPoints> wayPoints = null;
					if (wayFinderList != null && !wayFinderList.isEmpty()) {
						WayFinder wayFinder = wayFinderList.get(0);
						wayPoints = wayFinder.listWayPoints;
					}
					DynamicBooth sourceDynamicBooth = null;
					DynamicBooth destinationDynamicBooth = null;
					// One pass picks out the source and destination booths by RoomID, ignoring
					// case. Because of the else-if, a booth matching both ids is taken only as the
					// source, and either booth stays null when it is not on this floor.
					for (DynamicBooth dynamicBooth : dynamicBoothList) {
						if (dynamicBooth.RoomID.equalsIgnoreCase(sourceRoomId)) {
							sourceDynamicBooth = dynamicBooth;
						} else if (dynamicBooth.RoomID.equalsIgnoreCase(destinationRoomId)) {
							destinationDynamicBooth = dynamicBooth;
						}
					}
					// Waypoints are flattened to their PointF coordinates in order. pointFS stays
					// null when no route was found, and the view receives the nulls as they are.
					ArrayList<PointF> pointFS = null;
					if (wayPoints != null) {
						pointFS = new ArrayList<>(wayPoints.size());
						for (WayPoints wayPoint : wayPoints) {
							pointFS.add(wayPoint.coordinatePointF);
						}
					}
					floorMapTouchImageView.setSourceDestinationBooth(sourceDynamicBooth,destinationDynamicBooth,pointFS);
				}
				viewHolder.rl_imageView.addView(floorMapTouchImageView);
			}
		}
		// The floor name is shown even when the image could not be decoded.
		viewHolder.tv_location.setText(obj.FloorMapName);

		// No child is added when the floor map image could not be decoded.
		View floorMapView = viewHolder.rl_imageView.getChildAt(0);
		if (floorMapView == null) {
			return;
		}
		// On ACTION_DOWN a zoomed map asks the parent not to intercept, so panning moves the map
		// instead of the list; an unzoomed map lets the list scroll. ACTION_UP allows interception
		// again and falls through into the ACTION_MOVE case, which only breaks. Returning false
		// leaves the event to the map's own handling.
		floorMapView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						if (((FloorMapTouchImageView)viewHolder.rl_imageView.getChildAt(0)).isZoomed()) {
							// Disallow the parent to intercept touch events.
							v.getParent().requestDisallowInterceptTouchEvent(true);

						} else {
							// Allow the parent to intercept touch events.
							v.getParent().requestDisallowInterceptTouchEvent(false);

						}
						break;

					case MotionEvent.ACTION_UP:
						v.getParent().requestDisallowInterceptTouchEvent(false);


					case MotionEvent.ACTION_MOVE:

							break;
				}

				return false;
			}


		});
	}

    /**
     * Binds a session card. showDetails is true when the inner list holds only this session: it
     * then shows the HTML description, resources and add-to-calendar links; otherwise the summary
     * and location links. Both modes show time, title, location, bookmark, agenda state and the
     * speaker list.
     */
    private void configureSessionViewHolder(final SessionViewHolder viewHolder, final int position, final Session session, final boolean showDetails) {
        viewHolder.itemView.setTag(session);
        // Time text is 'start - end' from utilClass.displayTime. The dash appears only when both
        // ends exist, so a session with only an end time shows just that time.
        String time = "";
        //start and end time display format
        if (session.startTime != null && session.startTime.trim().length() > 0)
            time = time + utilClass.displayTime(session.startTime);
        if (session.endTime != null && session.endTime.trim().length() > 0) {
            if (time.length() > 0)
                time = time + " - ";
            time = time + utilClass.displayTime(session.endTime);
        }
        String date;
        // startDate may carry a time after a space, which is cut off. The date part is parsed as
        // yyyy-MM-dd and reformatted with the event's dateFormat. If parsing fails, or startDate
        // is null, the exception is caught and tv_time is not updated.
        if (!UtilClass.isNullOrBlank(session.startDate) && session.startDate.contains(" ")) {
            String[] arrStDate = session.startDate.split(" ");
            if (arrStDate != null && arrStDate.length > 0)
                date = arrStDate[0];
            else
                date = "";
        } else {
            date = session.startDate;
        }
        try {
            Date dt = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(utilClass.currentevents.dateFormat);
            date = simpleDateFormat.format(dt);
            viewHolder.tv_time.setText(date + " " + time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.tv_name.setText(session.title);
        viewHolder.tv_name.setTextColor(utilClass.currentevents.Branding.getFont());
        // The location row starts hidden and shows only for a non-blank location, because holders
        // are reused.
        viewHolder.ll_location.setVisibility(View.GONE);
        if (session.location != null && session.location.trim().length() > 0) {
            viewHolder.ll_location.setVisibility(View.VISIBLE);
            viewHolder.tv_location.setText(session.location);
        }
        viewHolder.ll_bookmark.setVisibility(View.GONE);
        // Speakers, the bookmark entity and the bookmark and itinerary states are all read inside
        // one open() and close() bracket.
        dataBaseHandler.open();
        final ArrayList<Speaker> sessionSpkInfo;
        if (session.speakers != null && session.speakers.length() > 0)
            sessionSpkInfo = dataBaseHandler.getSessionSpeaker(utilClass.currentevents.eventID, session.speakers, false);
        else
            sessionSpkInfo = null;
        // Session bookmark icons come from the session's entity options rather than AppSettings:
        // ImageURI2 when bookmarked, ImageURI otherwise. Each is decoded from a local file and
        // tinted with the icon background color, and a session with no entity options has no
        // bookmark block.
        EntityOptions entityOptions = utilClass.getSessionEntity(dataBaseHandler, session, "1");
        if (entityOptions != null) {
            viewHolder.ll_bookmark.setVisibility(View.VISIBLE);
            if (dataBaseHandler.getBookmarkByEntityIDInstanceID(utilClass.currentevents.eventID, "2", utilClass.user.userID, session.instanceId)) {
                if (!UtilClass.isNullOrBlank(entityOptions.ImageURI2)) {
                    viewHolder.iv_bookmark.setVisibility(View.VISIBLE);
                    viewHolder.iv_bookmark.setImageBitmap(BitmapFactory.decodeFile(entityOptions.ImageURI2));
                    viewHolder.iv_bookmark.setColorFilter(utilClass.currentevents.Branding.getIconback());
                } else
                    viewHolder.iv_bookmark.setVisibility(View.GONE);
            } else {

                if (!UtilClass.isNullOrBlank(entityOptions.ImageURI)) {
                    viewHolder.iv_bookmark.setVisibility(View.VISIBLE);
                    viewHolder.iv_bookmark.setImageBitmap(BitmapFactory.decodeFile(entityOptions.ImageURI));
                    viewHolder.iv_bookmark.setColorFilter(utilClass.currentevents.Branding.getIconback());
                } else
                    viewHolder.iv_bookmark.setVisibility(View.GONE);
            }
        }
        // The agenda label reflects whether this session is already in the user's itinerary.
        boolean sessionExists = dataBaseHandler.isSessionExistsInItinerary(utilClass.currentevents.eventID, utilClass.user.userID, session.instanceId);
        dataBaseHandler.close();
        if (sessionExists)
            viewHolder.tv_addToAgenda.setText("Remove from agenda");
        else
            viewHolder.tv_addToAgenda.setText("Add to agenda");

        // Speaker rows are rebuilt on each bind. In summary mode the speaker block starts
        // INVISIBLE, keeping its space, and becomes VISIBLE when speakers exist.
        viewHolder.ll_speaker.removeAllViews();
        viewHolder.ll_session_speaker.setVisibility(View.GONE);
        if (!showDetails)
            viewHolder.ll_session_speaker.setVisibility(View.INVISIBLE);
        if (sessionSpkInfo != null && !sessionSpkInfo.isEmpty()) {
            int size = sessionSpkInfo.size();
            viewHolder.ll_session_speaker.setVisibility(View.VISIBLE);
            int spkIndex = 0;
            for (final Speaker s : sessionSpkInfo) {
                final LayoutInflater minflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Each speaker row is inflated with a null parent and tagged with its Speaker,
                // which the click listeners read back at tap time.
                final View convertView = minflater.inflate(R.layout.chatbot_session_speaker, null);
                convertView.setTag(s);
                final RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.rl_speakerimage_cont);
                final TextView tvName = (TextView) convertView.findViewById(R.id.tv_speaker_name);
                final TextView tvDesig = (TextView) convertView.findViewById(R.id.tv_speaker_desig);
                final TextView tvCompany = (TextView) convertView.findViewById(R.id.tv_speaker_company);
                final TextView txt_noimg = (TextView) convertView.findViewById(R.id.txt_noimg);
                final ImageView spkimgView = (ImageView) convertView.findViewById(R.id.iv_speakerimage);
                final ProgressBar spinner = (ProgressBar) convertView.findViewById(R.id.loading);
                final LinearLayout ll_loading = (LinearLayout) convertView.findViewById(R.id.ll_loading);
                final View v_sep = convertView.findViewById(R.id.view_speaker_divider);
                View iv_bookmark = convertView.findViewById(R.id.iv_bookmrk);
                iv_bookmark.setVisibility(View.GONE);
                // spkIndex is 1-based, so the last speaker's divider is hidden; with two speakers
                // only the first row shows one.
                spkIndex = spkIndex + 1;
                if (size == spkIndex) {
                    v_sep.setVisibility(View.GONE);
                } else {
                    v_sep.setVisibility(View.VISIBLE);
                }
                // The speaker name is built by getFullName with the event's speaker name-display
                // setting. The same value picks the initials order below: '1' puts the last name
                // first, anything else the first name.
                String spkNameFormat = dataBaseHandler.getSettingValuebyName("settings_sortinggrouping_speakers_namedisplayformat", utilClass.currentevents.eventID);
                String spkName = "";
                if (spkNameFormat.equalsIgnoreCase("1")) {
                    spkName = s.getFullName(spkNameFormat);
                } else {
                    spkName = s.getFullName(spkNameFormat);
                }
                tvName.setText(spkName);
                tvDesig.setText(s.designation);
                tvCompany.setText(s.company);
                spkimgView.setVisibility(View.VISIBLE);
                tvName.setTextColor(utilClass.currentevents.Branding.getFont());
                layout.setVisibility(View.VISIBLE);
                ll_loading.setVisibility(View.VISIBLE);
                spkimgView.setVisibility(View.VISIBLE);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(270);
                gradientDrawable.setColor(utilClass.currentevents.Branding.getIconback());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    txt_noimg.setBackground(gradientDrawable);
                }
                String firstName = "";
                if (s != null && !UtilClass.isNullOrBlank(s.speakerFirstName))
                    firstName = s.speakerFirstName;
                String lastName = "";
                if (s != null && !UtilClass.isNullOrBlank(s.speakerLastName))
                    lastName = s.speakerLastName;
                if (!UtilClass.isNullOrBlank(firstName + " " + lastName)) {
                    if (spkNameFormat.equalsIgnoreCase("1")) {
                        txt_noimg.setText(UtilClass.manipulateStringNoImage(lastName, firstName));

                    } else {
                        txt_noimg.setText(UtilClass.manipulateStringNoImage(firstName, lastName));

                    }
                }
                txt_noimg.setVisibility(View.GONE);

                // Speaker photos obey their own logo setting. TRUE loads the photo, a blank
                // speakerImage shows the initials instead, and any other setting hides both photo
                // and initials.
                String isShowNoImage = ((MainHome_Activity) context).databaseHandler.getSettingValuebyName("Gen_Setting_Show_Speakers_Logo", ((MainHome_Activity) context).util.currentevents.eventID);
                if (!UtilClass.isNullOrBlank(isShowNoImage) && isShowNoImage.equalsIgnoreCase("TRUE")) {
                    if (s.speakerImage != null && s.speakerImage.length() > 0) {
                        // Loads speakerImage as stored, with attendeeImageOptions; the progress
                        // callback turns bytes into a percentage for the spinner.
                        imageLoader.displayImage(s.speakerImage, spkimgView, attendeeImageOptions,
                                new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                        spinner.setVisibility(View.VISIBLE);
                                        ll_loading.setVisibility(View.VISIBLE);
                                        spkimgView.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        spinner.setVisibility(View.GONE);
                                        ll_loading.setVisibility(View.GONE);
                                        spkimgView.setVisibility(View.GONE);
                                        txt_noimg.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view,
                                                                  Bitmap loadedImage) {
                                        spinner.setVisibility(View.GONE);
                                        ll_loading.setVisibility(View.GONE);
                                        spkimgView.setVisibility(View.VISIBLE);

                                    }
                                }, new ImageLoadingProgressListener() {
                                    @Override
                                    public void onProgressUpdate(String imageUri, View view, int current,
                                                                 int total) {
                                        spinner.setProgress(Math.round(100.0f * current / total));
                                    }
                                });
                        // Tapping the photo opens it full size in ForumImageFragment, preferring
                        // the local path from getfullImagePath and falling back to the stored
                        // value. Nothing opens for a blank image.
                        spkimgView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                scrollListener.setSubListLastScrollIndex(position);
                                Speaker s = (Speaker) convertView.getTag();
                                if (s != null) {
                                    scrollListener.setSubListLastScrollIndex(position);
                                    Bundle bundle = new Bundle();
                                    String imagePath = utilClass.getfullImagePath(s.speakerImage);
                                    if (!UtilClass.isNullOrBlank(imagePath)) {
                                        bundle.putString("IMAGEPATH", imagePath);
                                    } else {
                                        bundle.putString("IMAGEPATH", s.speakerImage);
                                    }
                                    bundle.putString("SPEAKERNAME", s.speakerName);
                                    if (!UtilClass.isNullOrBlank(s.speakerImage)) {
                                        ForumImageFragment forumImageFragment = new ForumImageFragment();
                                        forumImageFragment.setArguments(bundle);
                                        if (utilClass.isTablet) {
                                            ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                            utilClass.startTabletListFragmentAdd(((MainHome_Activity) context), forumImageFragment, "mforumImageFragment", false, null, null);

                                        } else {
                                            scrollListener.setLastScrollIndex(viewHolder.parentRowIndex);
                                            utilClass.startFragment(context, forumImageFragment, "mforumImageFragment", true);
                                        }
                                    }
                                }

                            }
                        });
                    } else {
                        ll_loading.setVisibility(View.GONE);
                        spkimgView.setVisibility(View.GONE);
                        txt_noimg.setVisibility(View.VISIBLE);
                    }
                } else {
                    ll_loading.setVisibility(View.GONE);
                    spkimgView.setVisibility(View.GONE);
                    txt_noimg.setVisibility(View.GONE);
                }


                // Tapping the speaker row opens SpeakerDetail_Fragment with the speaker id, read
                // from the row's tag at click time.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        scrollListener.setSubListLastScrollIndex(position);
                        Speaker speaker = (Speaker) convertView.getTag();
                        if (speaker != null) {
                            Bundle b = new Bundle();
                            b.putString("SpeakerId", speaker.instanceId);
                            SpeakerDetail_Fragment speakerDetail = new SpeakerDetail_Fragment();
                            speakerDetail.setArguments(b);
                            if (utilClass.isTablet) {
                                ((MainHome_Activity) ChatBotRecycleViewAdapter.this.context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                utilClass.startTabletDetailsFragment(((MainHome_Activity)ChatBotRecycleViewAdapter.this.context), speakerDetail, "SpeakerDetail_Fragment",true,true);
                            } else {
                                scrollListener.setLastScrollIndex(viewHolder.parentRowIndex);
                                utilClass.startFragment(ChatBotRecycleViewAdapter.this.context, speakerDetail, "SpeakerDetail_Fragment");
                            }
                        }
                    }
                });
                // With more than two speakers each row keeps the outer list from intercepting
                // between finger down and up, so a drag that starts on a speaker stays with the
                // speaker container.
                if (size > 2) {
                    convertView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            int action = motionEvent.getAction();
                            switch (action) {
                                // Keep the parent list from intercepting while a speaker row is touched.
                                case MotionEvent.ACTION_DOWN:
                                    ((RecyclerView) viewHolder.itemView.getParent()).requestDisallowInterceptTouchEvent(true);
                                    break;

                                case MotionEvent.ACTION_UP:
                                    ((RecyclerView) viewHolder.itemView.getParent()).requestDisallowInterceptTouchEvent(false);
                                    break;
                            }
                            return false;
                        }
                    });
                }
                viewHolder.ll_speaker.addView(convertView);

            }
        }

        // All optional sections start hidden and are re-enabled below for the current mode.
        viewHolder.ll_sessionDetails.setVisibility(View.GONE);
        viewHolder.ll_sessionSummary.setVisibility(View.GONE);
        viewHolder.ll_sessionLocation.setVisibility(View.GONE);
        viewHolder.ll_resources.setVisibility(View.GONE);
        viewHolder.ll_addToCalendar.setVisibility(View.GONE);
        if (showDetails) {
            if (session.conferenceDetails != null && session.conferenceDetails.trim().length() > 0) {
                // Html.fromHtml strips the markup to test for visible text, so a description made
                // only of tags or whitespace keeps the details hidden.
                String msg = Html.fromHtml(session.conferenceDetails).toString();
                if (!UtilClass.isNullOrBlank(msg)) {
                    viewHolder.ll_sessionDetails.setVisibility(View.VISIBLE);
                    // Certificate errors are always cancelled here. The dialog only says which
                    // check failed, and both of its buttons cancel the load and dismiss.
                    viewHolder.tv_description.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                            final Dialog alertDialog = new Dialog(context);
                            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            alertDialog.setContentView(R.layout.custom_alert_dialog);
                            TextView tv_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
                            TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
                            TextView tv_appname = (TextView) alertDialog.findViewById(R.id.tv_app_name);
                            TextView tv_message = (TextView) alertDialog.findViewById(R.id.tv_message);
                            tv_cancel.setTextColor(utilClass.currentevents.Branding.getFont());
                            tv_yes.setTextColor(utilClass.currentevents.Branding.getFont());
                            tv_appname.setTextColor(utilClass.currentevents.Branding.getFont());
                            alertDialog.findViewById(R.id.v_sep).setBackgroundColor(utilClass.currentevents.Branding.getFont());

                            tv_yes.setEnabled(true);
                            String message = "SSL Certificate error.";
                            // The primary SSL error picks the message; any other code keeps the
                            // generic text. ' The page cannot be loaded.' is always appended, e.g.
                            // 'The certificate has expired. The page cannot be loaded.'
                            switch (error.getPrimaryError()) {
                                case SslError.SSL_UNTRUSTED:
                                    message = "The certificate authority is not trusted.";
                                    break;
                                case SslError.SSL_EXPIRED:
                                    message = "The certificate has expired.";
                                    break;
                                case SslError.SSL_IDMISMATCH:
                                    message = "The certificate Hostname mismatch.";
                                    break;
                                case SslError.SSL_NOTYETVALID:
                                    message = "The certificate is not yet valid.";
                                    break;
                            }
                            message += " The page cannot be loaded.";
                            tv_message.setText(message);
                            tv_yes.setText("OK");
                            tv_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    handler.cancel();
                                    alertDialog.dismiss();
                                }
                            });
                            tv_yes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    handler.cancel();

                                    alertDialog.dismiss();
                                }
                            });
                            if (!alertDialog.isShowing())
                                alertDialog.show();

                        }

                        // http and https links leave the WebView for an external viewer. mailto
                        // links build an email intent through UtilClass.newEmailIntent and reload
                        // the page, and tel links open the dialer with the number filled in.
                        // Returning false for anything else lets the WebView load it.
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                                Intent shareIntent = new Intent(android.content.Intent.ACTION_VIEW);
                                shareIntent.setData(Uri.parse(url));
                                context.startActivity(shareIntent);
                                return true;
                            } else if (url.startsWith("mailto:")) {
                                MailTo mt = MailTo.parse(url);
                                Intent intent = utilClass.newEmailIntent(context, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
                                context.startActivity(intent);
                                view.reload();
                                return true;
                            } else if (url.startsWith("tel:")) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                                context.startActivity(intent);
                                return true;
                            }
                            return false;
                        }
                    });
                    // Transparent background so the card shows through, and LAYER_TYPE_NONE for
                    // the WebView's rendering.
                    viewHolder.tv_description.setBackgroundColor(0x00000000);
                    viewHolder.tv_description.setLayerType(WebView.LAYER_TYPE_NONE, null);
                    viewHolder.tv_description.getSettings().setDefaultTextEncodingName("utf-8");
                    // The description HTML is loaded from the string with an empty base URL, and
                    // UTF-8 as both the MIME charset and the encoding.
                    viewHolder.tv_description.loadDataWithBaseURL("", session.conferenceDetails, "text/html; charset=utf-8", "utf-8", null);
                    // getContentHeight is in CSS pixels. Above 120, a touch that starts here keeps
                    // the list from intercepting so the description can scroll; shorter pages let
                    // the list scroll. The cast assumes itemView's parent is the inner
                    // RecyclerView.
                    viewHolder.tv_description.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            int action = motionEvent.getAction();
                            switch (action) {
                                case MotionEvent.ACTION_DOWN:
                                    if (viewHolder.tv_description.getContentHeight() > 120)
                                        ((RecyclerView) viewHolder.itemView.getParent()).requestDisallowInterceptTouchEvent(true);
                                    else
                                        ((RecyclerView) viewHolder.itemView.getParent()).requestDisallowInterceptTouchEvent(false);
                                    break;

                                case MotionEvent.ACTION_UP:
                                    ((RecyclerView) viewHolder.itemView.getParent()).requestDisallowInterceptTouchEvent(false);
                                    break;
                            }
                            return false;
                        }
                    });
                }
            }
            viewHolder.ll_resources.setVisibility(View.GONE);
            // The resources link shows only when at least one resource is mapped to this session.
            ArrayList<Resource> sessionResources = dataBaseHandler.getMappedResourceList(utilClass.currentevents.eventID, session.instanceId, "2", null);
            if (sessionResources != null && !sessionResources.isEmpty()) {
                viewHolder.ll_resources.setVisibility(View.VISIBLE);
            }
            viewHolder.ll_addToCalendar.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ll_sessionSummary.setVisibility(View.VISIBLE);
            viewHolder.ll_sessionLocation.setVisibility(View.VISIBLE);
        }
        // Link colors are applied in both modes, whichever sections are visible.
        viewHolder.tv_summary.setTextColor(utilClass.currentevents.Branding.getFont());
        viewHolder.tv_SessionLocation.setTextColor(utilClass.currentevents.Branding.getFont());

        viewHolder.tv_resources.setTextColor(utilClass.currentevents.Branding.getFont());
        viewHolder.tv_addToCalendar.setTextColor(utilClass.currentevents.Branding.getFont());
        viewHolder.tv_addToAgenda.setTextColor(utilClass.currentevents.Branding.getFont());


    }

    // Binds exhibitor data (name, booth, bookmark, logo and, in detailed view, description,
    // address and contact details) to an exhibitor row view holder.
    private void configureExhibitorViewHolder(ExhibitorViewHolder vh, int position, Exhibitor user, boolean detailedView) {
        // detailedView is true when this exhibitor is the only card in its list; bookmark and logo
        // are shown in both modes.
        vh.itemView.setTag(user);

        String fullName = "";

        if (!UtilClass.isNullOrBlank(user.exhibitorName)) {
            fullName = user.exhibitorName;
            vh.tv_name.setVisibility(View.VISIBLE);
            vh.tv_name.setText(fullName);
        } else {
            vh.tv_name.setVisibility(View.GONE);
        }

        if (!UtilClass.isNullOrBlank(user.boothNo)) {
            vh.tv_designation.setVisibility(View.VISIBLE);
            // The booth label reads 'Booth # ' plus boothNo and is hidden when the number is
            // blank.
            vh.tv_designation.setText("Booth # " + user.boothNo);
        } else {
            vh.tv_designation.setVisibility(View.GONE);
        }

        vh.tv_company.setVisibility(View.GONE);
        vh.ll_bookmark.setVisibility(View.GONE);

        dataBaseHandler.open();
        // Exhibitor bookmark icons come from the exhibitor bookmark setting: OffsetImageURL, a
        // local file, when already bookmarked, and otherwise the bitmap in imageBlob, shown only
        // when imageUrl is non-blank. An inactive or missing setting hides the bookmark block.
        AppSettings appSettings = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "7", "2", "21", "1");
        if (appSettings != null && appSettings.isActive.equalsIgnoreCase("true")) {
            vh.ll_bookmark.setVisibility(View.VISIBLE);

            boolean contains = dataBaseHandler.getBookmarkByEntityIDInstanceID(utilClass.currentevents.eventID, "7", utilClass.user.userID, user.instanceId);
            if (contains) {
                if (!UtilClass.isNullOrBlank(appSettings.OffsetImageURL)) {
                    vh.iv_bookmark.setVisibility(View.VISIBLE);
                    vh.iv_bookmark.setImageBitmap(BitmapFactory.decodeFile(appSettings.OffsetImageURL));
                    vh.iv_bookmark.setColorFilter(utilClass.currentevents.Branding.getIconback());
                } else {
                    vh.iv_bookmark.setVisibility(View.GONE);
                }
            } else {
                if (!UtilClass.isNullOrBlank(appSettings.imageUrl)) {
                    vh.iv_bookmark.setVisibility(View.VISIBLE);
                    Bitmap bitmap = UtilClass.getInstance().getPhoto(appSettings.imageBlob);
                    if (bitmap != null) {
                        vh.iv_bookmark.setImageBitmap(bitmap);
                    }
                    vh.iv_bookmark.setColorFilter(utilClass.currentevents.Branding.getIconback());
                } else {
                    vh.iv_bookmark.setVisibility(View.GONE);
                }
            }
        }
        dataBaseHandler.close();

        if (!UtilClass.isNullOrBlank(user.logo))
        {
            String logoPath = user.logo;
            // Relative logo paths get the CMS host prefix before Universal Image Loader fetches
            // them.
            if (!user.logo.startsWith("http") && !user.logo.startsWith("https")) {
                logoPath = "https://cms.example/" + logoPath;
            }

            imageLoader.displayImage(logoPath, vh.iv_userImage, attendeeImageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    vh.spinner.setVisibility(View.VISIBLE);
                    vh.ll_loading.setVisibility(View.VISIBLE);
                    vh.iv_userImage.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    vh.spinner.setVisibility(View.GONE);
                    vh.ll_loading.setVisibility(View.GONE);
                    vh.iv_userImage.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    vh.spinner.setVisibility(View.GONE);
                    vh.ll_loading.setVisibility(View.GONE);
                    vh.iv_userImage.setVisibility(View.VISIBLE);
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    // Example: 300 of 1200 bytes gives 25 percent on the spinner.
                    float progressPercent = current * 100.0F / total;
                    vh.spinner.setProgress(Math.round(progressPercent));
                }
            });
        }
        else {
            vh.iv_userImage.setVisibility(View.GONE);
            vh.ll_loading.setVisibility(View.GONE);
        }

        vh.ll_exhibitorDetails.setVisibility(View.GONE);
        vh.ll_exhibitorSummary.setVisibility(View.GONE);
        vh.ll_exhibitorIntouch.setVisibility(View.GONE);
        vh.ll_exhibitorWebsite.setVisibility(View.GONE);
        vh.ll_addContact.setVisibility(View.GONE);

        if(detailedView) {
            vh.ll_exhibitorDetails.setVisibility(View.VISIBLE);

            if(user.details!=null && user.details.trim().length()>0)
            {
                // Description text is checked for visible content after stripping HTML. The
                // WebView client below handles certificate errors and outgoing links as the
                // session card does.
                if (!UtilClass.isNullOrBlank(Html.fromHtml(user.details).toString())) {
                    vh.ll_exhibitorDesc.setVisibility(View.VISIBLE);

                    vh.tv_description.setWebViewClient(new WebViewClient()
                    {
                        @Override
                        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                            final Dialog alertDialog = new Dialog(context);
                            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            alertDialog.setContentView(R.layout.custom_alert_dialog);
                            TextView tv_cancel = alertDialog.findViewById(R.id.tv_cancel);
                            TextView tv_ok = alertDialog.findViewById(R.id.tv_yes);
                            TextView tv_app_name = alertDialog.findViewById(R.id.tv_app_name);
                            TextView tv_message = alertDialog.findViewById(R.id.tv_message);
                            tv_cancel.setTextColor(utilClass.currentevents.Branding.getFont());
                            tv_ok.setTextColor(utilClass.currentevents.Branding.getFont());
                            tv_app_name.setTextColor(utilClass.currentevents.Branding.getFont());
                            alertDialog.findViewById(R.id.v_sep).setBackgroundColor(utilClass.currentevents.Branding.getFont());
                            tv_ok.setEnabled(true);
                            String message = "SSL Certificate error.";
                            switch (error.getPrimaryError()) {
                                case SslError.SSL_UNTRUSTED:
                                    message = "The certificate authority is not trusted.";
                                    break;
                                case SslError.SSL_EXPIRED:
                                    message = "The certificate has expired.";
                                    break;
                                case SslError.SSL_IDMISMATCH:
                                    message = "The certificate Hostname mismatch.";
                                    break;
                                case SslError.SSL_NOTYETVALID:
                                    message = "The certificate is not yet valid.";
                                    break;
                            }
                            message += " The page cannot be loaded.";
                            tv_message.setText(message);
                            tv_ok.setText("OK");
                            tv_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    handler.cancel();
                                    alertDialog.dismiss();
                                }
                            });
                            tv_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    handler.cancel();
                                    alertDialog.dismiss();
                                }
                            });
                            if (!alertDialog.isShowing())
                                alertDialog.show();

                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {

                            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                browserIntent.setData(Uri.parse(url));
                                context.startActivity(browserIntent);
                                return true;
                            } else if (url.startsWith("mailto:")) {

                                MailTo mt = MailTo.parse(url);
                                Intent myIntent = utilClass.newEmailIntent(context, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
                                context.startActivity(myIntent);
                                view.reload();
                                return true;
                            } else if (url.startsWith("tel:")) {
                                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                                context.startActivity(i);
                                return true;
                            }

                            return false;
                        }
                    });
                    vh.tv_description.setBackgroundColor(Color.TRANSPARENT);
                    vh.tv_description.setLayerType(View.LAYER_TYPE_NONE, null);

                    vh.tv_description.getSettings().setDefaultTextEncodingName("utf-8");
                    vh.tv_description.loadDataWithBaseURL("", user.details, "text/html; charset=utf-8", "utf-8", null);

                    // Let the description scroll inside the list when its content is tall
                    vh.tv_description.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            int action = event.getAction();
                            switch (action) {
                                case MotionEvent.ACTION_DOWN:
                                    if (vh.tv_description.getContentHeight() > 120) {
                                        ((RecyclerView) vh.itemView.getParent()).requestDisallowInterceptTouchEvent(true);
                                    } else {
                                        ((RecyclerView) vh.itemView.getParent()).requestDisallowInterceptTouchEvent(false);
                                    }
                                    break;
                                case MotionEvent.ACTION_UP:
                                    ((RecyclerView) vh.itemView.getParent()).requestDisallowInterceptTouchEvent(false);
                                    break;
                            }
                            return false;
                        }
                    });
                }
            }

            // The address is the street line, then a newline and 'city, state, zip' with commas
            // only between present parts. Example: city 'Lyon', no state and zip '69001' give
            // 'Lyon, 69001' on the second line.
            String address = "";
            if(user.address!=null && user.address.trim().length()>0 ) {
                address += user.address;
            }
            String location = "";
            if(user.city!=null && user.city.length()>0) {
                location += user.city;
            }
            if(user.state!=null && user.state.length()>0 ) {
                if(location.length()>0)
                    location += ", ";
                location += user.state;
            }
            if(user.zip!=null && user.zip.length()>0 ) {
                if(location.length()>0)
                    location += ", ";
                location += user.zip;
            }
            if(location.length()>0)
                address += "\n" + location;

            if(address!=null && address.trim().length()>0) {
                // Section headers come from their settings; when a setting or its name is missing,
                // the layout's own header text stays.
                AppSettings appSettingsAddress = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "7", "0", "24", "1");
                if (appSettingsAddress != null && !UtilClass.isNullOrBlank(appSettingsAddress.name)) {
                    vh.tv_Address_Header.setText(appSettingsAddress.name);
                }
                vh.ll_exhibitorAddress.setVisibility(View.VISIBLE);
                vh.tv_Address.setText(address);
            }
            else {
                vh.ll_exhibitorAddress.setVisibility(View.GONE);
            }

            vh.ll_exhibitorContact.setVisibility(View.GONE);

            AppSettings appSettingsContact = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "7", "0", "25", "1");
            if (appSettingsContact != null && !UtilClass.isNullOrBlank(appSettingsContact.name)) {
                vh.tv_Contact_Header.setText(appSettingsContact.name);
            }

            // The contact block appears when either a phone number or an email is present, and
            // each shows its own row.
            if(user.contactNo!=null && user.contactNo.trim().length()>0) {
                vh.ll_exhibitorContact.setVisibility(View.VISIBLE);
                vh.ll_contact_phone.setVisibility(View.VISIBLE);
                vh.tv_Phone.setText(user.contactNo);
            }
            else {
                vh.ll_contact_phone.setVisibility(View.GONE);
            }

            if(user.emailID!=null && user.emailID.trim().length()>0) {
                vh.ll_exhibitorContact.setVisibility(View.VISIBLE);
                vh.ll_contact_email.setVisibility(View.VISIBLE);
                vh.tv_Email.setText(user.emailID);
            }
            else {
                vh.ll_contact_email.setVisibility(View.GONE);
            }

            // Only the website row's visibility is set here; the URL is read again from the
            // database when the link is tapped.
            if(user.website!=null && user.website.trim().length()>0) {
                vh.ll_exhibitorWebsite.setVisibility(View.VISIBLE);
            }

            vh.ll_addContact.setVisibility(View.VISIBLE);
        }
        else {
            // Summary mode shows only the summary and get-in-touch links.
            vh.ll_exhibitorSummary.setVisibility(View.VISIBLE);
            vh.ll_exhibitorIntouch.setVisibility(View.VISIBLE);
        }

        vh.tv_summary.setTextColor(utilClass.currentevents.Branding.getFont());
        vh.tv_exhibitorLocation.setTextColor(utilClass.currentevents.Branding.getFont());
        vh.tv_Intouch.setTextColor(utilClass.currentevents.Branding.getFont());
        vh.tv_Website.setTextColor(utilClass.currentevents.Branding.getFont());
        vh.tv_AddContact.setTextColor(utilClass.currentevents.Branding.getFont());
    }

    /**
     * Binds an attendee card. Unlike the other person cards, the name is 'first last' and appears
     * only when both parts are present, and the initials always go first name then last name,
     * whatever the name-display setting says.
     */
    private void configureAttendeeViewHolder(final AttendeeViewHolder viewHolder, int position,
                                             Attendee attendee, boolean isDetailed) {
        viewHolder.itemView.setTag(attendee);
        if(!UtilClass.isNullOrBlank(attendee.firstName) && !UtilClass.isNullOrBlank(attendee.lastName)){
            viewHolder.tv_name.setVisibility(View.VISIBLE);
            viewHolder.tv_name.setText(attendee.firstName + " " + attendee.lastName);
        }else
            viewHolder.tv_name.setVisibility(View.GONE);

        if(!UtilClass.isNullOrBlank(attendee.designation)){
            viewHolder.tv_designation.setVisibility(View.VISIBLE);
            viewHolder.tv_designation.setText(attendee.designation);
        }else
            viewHolder.tv_designation.setVisibility(View.GONE);

        if(!UtilClass.isNullOrBlank(attendee.company)){
            viewHolder.tv_company.setVisibility(View.VISIBLE);
            viewHolder.tv_company.setText(attendee.company);
        }else
            viewHolder.tv_company.setVisibility(View.GONE);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(270);
        drawable.setColor(utilClass.currentevents.Branding.getIconback());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            viewHolder.txt_noimg.setBackground(drawable);

        viewHolder.txt_noimg.setVisibility(View.GONE);
        viewHolder.txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));

        viewHolder.ll_bookmark.setVisibility(View.GONE);
        dataBaseHandler.open();
        // Attendee bookmark icons follow the same rules as the exhibitor card, using the attendee
        // bookmark setting and entity code '5'.
        AppSettings setting = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "5", "2", "42", "1");
        if (setting != null && setting.isActive.equalsIgnoreCase("true")) {
            viewHolder.ll_bookmark.setVisibility(View.VISIBLE);
            if (dataBaseHandler.getBookmarkByEntityIDInstanceID(utilClass.currentevents.eventID, "5", utilClass.user.userID, attendee.attendeeID)) {
                if (!UtilClass.isNullOrBlank(setting.OffsetImageURL)) {
                    viewHolder.iv_bookmark.setVisibility(View.VISIBLE);
                    viewHolder.iv_bookmark.setImageBitmap(BitmapFactory.decodeFile(setting.OffsetImageURL));
                    viewHolder.iv_bookmark.setColorFilter(utilClass.currentevents.Branding.getIconback());
                } else {
                    viewHolder.iv_bookmark.setVisibility(View.GONE);
                }
            } else {
                if (!UtilClass.isNullOrBlank(setting.imageUrl)) {
                    viewHolder.iv_bookmark.setVisibility(View.VISIBLE);
                    Bitmap bmp = UtilClass.getInstance().getPhoto(setting.imageBlob);
                    if (bmp != null) {
                        viewHolder.iv_bookmark.setImageBitmap(bmp);
                    }
                    viewHolder.iv_bookmark.setColorFilter(utilClass.currentevents.Branding.getIconback());
                } else {
                    viewHolder.iv_bookmark.setVisibility(View.GONE);
                }
            }
        }
        dataBaseHandler.close();

        // The avatar loads whenever attendeeImage is non-blank; this card does not check the
        // attendee-logo setting. Relative paths get the CMS host prefix and go through
        // getGlideUrl.
        if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
            String url = attendee.attendeeImage;
            // relative image paths are resolved against the CMS host
            if (!url.startsWith("http") && !url.startsWith("https"))
                url = "https://cms.example/" + url;
            GlideUrl im = ((MainHome_Activity)context).util.getGlideUrl((MainHome_Activity) context, url);
            Glide.with(((MainHome_Activity) context))
                    .load(im)
                    .listener(new RequestListener<GlideUrl, GlideDrawable>() {

                        @Override
                        public boolean onException(Exception e, GlideUrl model,
                                                   Target<GlideDrawable> target, boolean isFirstResource) {
                            viewHolder.spinner.setVisibility(View.GONE);
                            viewHolder.ll_loading.setVisibility(View.GONE);
                            viewHolder.iv_userImage.setVisibility(View.GONE);
                            viewHolder.txt_noimg.setVisibility(View.VISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, GlideUrl model,
                                                       Target<GlideDrawable> target, boolean isFromMemoryCache,
                                                       boolean isFirstResource) {
                            viewHolder.spinner.setVisibility(View.GONE);
                            viewHolder.ll_loading.setVisibility(View.GONE);
                            viewHolder.iv_userImage.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .into(viewHolder.iv_userImage);
        } else {
            viewHolder.iv_userImage.setVisibility(View.GONE);
            viewHolder.ll_loading.setVisibility(View.GONE);
            viewHolder.txt_noimg.setVisibility(View.VISIBLE);
        }

        viewHolder.ll_attendeeDetails.setVisibility(View.GONE);
        viewHolder.ll_attendeeSummary.setVisibility(View.GONE);
        viewHolder.ll_attendeeIntouch.setVisibility(View.GONE);
        viewHolder.ll_attendeeChat.setVisibility(View.GONE);
        viewHolder.ll_attendeeMeeting.setVisibility(View.GONE);
        // Detailed mode shows the HTML profile when it has visible text, the chat link always, and
        // the meeting link only when the user's meeting type allows it.
        if(isDetailed){
            if (attendee.profile != null && attendee.profile.trim().length() > 0 && !UtilClass.isNullOrBlank(Html.fromHtml(attendee.profile).toString())) {
                viewHolder.ll_attendeeDetails.setVisibility(View.VISIBLE);
                // Same client as the other detail cards: certificate errors cancel the load behind
                // an explanatory dialog, and http, mailto and tel links go to external apps.
                viewHolder.tv_description.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                        final Dialog alertDialog = new Dialog(context);
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        alertDialog.setContentView(R.layout.custom_alert_dialog);

                        TextView txt_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
                        TextView txt_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
                        TextView tv_app_name = (TextView) alertDialog.findViewById(R.id.tv_app_name);
                        TextView tv_message = (TextView) alertDialog.findViewById(R.id.tv_message);

                        txt_cancel.setTextColor(utilClass.currentevents.Branding.getFont());
                        txt_yes.setTextColor(utilClass.currentevents.Branding.getFont());
                        tv_app_name.setTextColor(utilClass.currentevents.Branding.getFont());
                        View line = alertDialog.findViewById(R.id.v_sep);
                        line.setBackgroundColor(utilClass.currentevents.Branding.getFont());

                        txt_yes.setEnabled(true);
                        final SslErrorHandler errHandler = handler;
                        String message = "SSL Certificate error.";
                        switch (error.getPrimaryError()) {
                            case SslError.SSL_UNTRUSTED:
                                message = "The certificate authority is not trusted.";
                                break;
                            case SslError.SSL_EXPIRED:
                                message = "The certificate has expired.";
                                break;
                            case SslError.SSL_IDMISMATCH:
                                message = "The certificate Hostname mismatch.";
                                break;
                            case SslError.SSL_NOTYETVALID:
                                message = "The certificate is not yet valid.";
                                break;
                        }
                        message += " The page cannot be loaded.";
                        tv_message.setText(message);
                        txt_yes.setText("OK");
                        txt_cancel.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                errHandler.cancel();
                                alertDialog.dismiss();
                            }
                        });

                        txt_yes.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                errHandler.cancel();
                                alertDialog.dismiss();
                            }
                        });

                        if (!alertDialog.isShowing()) {
                            alertDialog.show();
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                            Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            context.startActivity(browse);
                            return true;
                        } else {
                            if (url.startsWith("mailto:")) {
                                MailTo mt = MailTo.parse(url);
                                Intent i = utilClass
                                        .newEmailIntent(context, mt.getTo(), mt.getSubject(), mt.getBody(),
                                                mt.getCc());
                                context.startActivity(i);
                                view.reload();
                                return true;
                            } else if (url.startsWith("tel:")) {
                                Intent browse = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                                context.startActivity(browse);
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }
                });
                viewHolder.tv_description.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.tv_description.setLayerType(View.LAYER_TYPE_NONE, null);
                viewHolder.tv_description.getSettings().setDefaultTextEncodingName("utf-8");
                viewHolder.tv_description.loadDataWithBaseURL("",attendee.profile, "text/html; charset=utf-8", "utf-8",null);

                // A touch on a profile taller than 120 CSS pixels keeps the list from intercepting
                // so the profile can scroll; ACTION_UP restores interception.
                viewHolder.tv_description.setOnTouchListener(new View.OnTouchListener() {

                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // this will disallow the touch request for parent scroll on touch of  child view
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                if(viewHolder.tv_description.getContentHeight() > 120)
                                    ((RecyclerView) viewHolder.itemView.getParent()).requestDisallowInterceptTouchEvent(true);
                                else
                                    ((RecyclerView) viewHolder.itemView.getParent()).requestDisallowInterceptTouchEvent(false);
                                break;
                            case MotionEvent.ACTION_UP:
                                ((RecyclerView) viewHolder.itemView.getParent()).requestDisallowInterceptTouchEvent(false);
                        }
                        return false;
                    }
                });
            }

            viewHolder.ll_attendeeChat.setVisibility(View.VISIBLE);
            dataBaseHandler.open();

            // The meeting link needs the user's meeting user type to contain '5' and the attendee
            // meeting setting to exist. Its label is that setting's name and is hidden when blank.
            String userType = dataBaseHandler.getMeetingUserType(utilClass.currentevents.eventID, utilClass.currentevents.userId);
            if (userType != null && userType.indexOf("5") > -1) {
                AppSettings meeting = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "5", "2", "40", "1");
                if (meeting != null) {
                    viewHolder.ll_attendeeMeeting.setVisibility(View.VISIBLE);
                    if(!UtilClass.isNullOrBlank(meeting.name)){
                        viewHolder.tv_SetupMeeting.setVisibility(View.VISIBLE);
                        viewHolder.tv_SetupMeeting.setText(meeting.name);
                    }else
                        viewHolder.tv_SetupMeeting.setVisibility(View.GONE);
                }
            }
            dataBaseHandler.close();
        }else{
            viewHolder.ll_attendeeSummary.setVisibility(View.VISIBLE);
            viewHolder.ll_attendeeIntouch.setVisibility(View.VISIBLE);
        }

        viewHolder.tv_name.setTextColor(utilClass.currentevents.Branding.getFont());
        viewHolder.tv_summary.setTextColor(utilClass.currentevents.Branding.getFont());
        viewHolder.tv_AttendingLocateNow.setTextColor(utilClass.currentevents.Branding.getFont());
        viewHolder.tv_StartChat.setTextColor(utilClass.currentevents.Branding.getFont());
        viewHolder.tv_Intouch.setTextColor(utilClass.currentevents.Branding.getFont());
        viewHolder.tv_SetupMeeting.setTextColor(utilClass.currentevents.Branding.getFont());
    }

    /**
     * Adds a reply that shows one entity expanded. The parent card's ids and CardType are copied,
     * htmlData becomes the heading, CardDetails the entity id and listObj a one-item list. With
     * one card in the inner list, HorizontalRVAdapter binds it in detailed mode. The row is saved
     * first, then appended and scrolled to as the last item.
     */
    void doClickSummary(ChatBot chatbot, String CardDetails, ArrayList<Object> listObj, String htmlData) {

        ChatBot chatBot = new ChatBot();
        chatBot.EventID= chatbot.EventID;
        chatBot.UserID = chatbot.UserID;
        chatBot.ChatID = chatbot.ChatID;
        chatBot.TimeStamp = chatbot.TimeStamp;
        chatBot.CardType = chatbot.CardType;
        chatBot.Context = chatbot.Context;
        chatBot.Message=htmlData;
        chatBot.CardDetails=CardDetails;
        chatBot.listObj=listObj;

        final ArrayList<ChatBot> arrBot = new ArrayList<ChatBot>(1);
        arrBot.add(chatBot);
        dataBaseHandler.open();
        dataBaseHandler.insertOrUpdateChatBot(arrBot);
        dataBaseHandler.close();

        add((chatBot));
        scrollListener.onSelectScrollToPosition(items.size() - 1);
    }

    /**
     * Binds a speaker card: name, designation, company, initials, bookmark and photo. expandview
     * is set when the speaker is the only card, and it adds the HTML profile, chat and meeting
     * links.
     */
    private void configureSpeakerViewHolder(final SpeakerViewHolder viewHolder, int position,Speaker speaker,boolean expandview) {
        viewHolder.itemView.setTag(speaker);
        String speakerName="";

        if (!UtilClass.isNullOrBlank(speaker.speakerName))
            speakerName=speaker.speakerName;


        // The displayed name is whatever UtilClass.getSpeakerName returns for this speaker and
        // event.
        speakerName = utilClass.getSpeakerName(speaker, dataBaseHandler,  utilClass.currentevents.eventID);

        viewHolder.tv_name.setText(speakerName);
        viewHolder.tv_designation.setText(speaker.designation);
        viewHolder.tv_company.setText(speaker.company);


        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(270);
        gd.setColor(utilClass.currentevents.Branding.getIconback());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            viewHolder.txt_noimg.setBackground(gd);



        viewHolder.txt_noimg.setVisibility(View.GONE);

        viewHolder.txt_noimg.setText(UtilClass.manipulateStringNoImage(speaker.speakerFirstName, speaker.speakerLastName));

        viewHolder.ll_bookmark.setVisibility(View.GONE);
        dataBaseHandler.open();
        // Speaker bookmark icons follow the same rules as the other cards, using the speaker
        // bookmark setting and entity code '3'.
        AppSettings speakerBookmark = dataBaseHandler.getSettingsByType
                (utilClass.currentevents.eventID, "3", "2", "16", "1");
        if (speakerBookmark != null &&
                speakerBookmark.isActive.equalsIgnoreCase("true")) {

            viewHolder.ll_bookmark.setVisibility(View.VISIBLE);
            if (dataBaseHandler.getBookmarkByEntityIDInstanceID
                    (utilClass.currentevents.eventID, "3", utilClass.user.userID, speaker.instanceId)) {
                if (!UtilClass.isNullOrBlank(speakerBookmark.OffsetImageURL)) {

                    viewHolder.iv_bookmark.setVisibility(View.VISIBLE);
                    viewHolder.iv_bookmark.setImageBitmap(BitmapFactory.decodeFile(speakerBookmark.OffsetImageURL));
                    viewHolder.iv_bookmark.setColorFilter(utilClass.currentevents.Branding.getIconback());
                } else
                    viewHolder.iv_bookmark.setVisibility(View.GONE);
            } else if (!UtilClass.isNullOrBlank(speakerBookmark.imageUrl)) {
                viewHolder.iv_bookmark.setVisibility(View.VISIBLE);
                Bitmap bm = UtilClass.getInstance().getPhoto(speakerBookmark.imageBlob);
                if (bm != null) {
                    viewHolder.iv_bookmark.setImageBitmap(bm);
                }
                viewHolder.iv_bookmark.setColorFilter(utilClass.currentevents.Branding.getIconback());
            } else
                viewHolder.iv_bookmark.setVisibility(View.GONE);
        }


        dataBaseHandler.close();


        if (!UtilClass.isNullOrBlank(speaker.speakerImage)) {

            String speakerImageUrl = speaker.speakerImage;

            // Relative photo paths get the CMS host prefix. The photo loads with
            // attendeeImageOptions, and a failure shows the initials.
            if (!speaker.speakerImage.startsWith("http") && !speaker.speakerImage.startsWith("https"))
                speakerImageUrl = "https://cms.example/" + speaker.speakerImage;

            imageLoader.displayImage(speakerImageUrl, viewHolder.iv_userImage, attendeeImageOptions, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    viewHolder.spinner.setVisibility(View.VISIBLE);

                    viewHolder.ll_loading.setVisibility(View.VISIBLE);
                    viewHolder.iv_userImage.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    viewHolder.spinner.setVisibility(View.GONE);

                    viewHolder.ll_loading.setVisibility(View.GONE);
                    viewHolder.iv_userImage.setVisibility(View.GONE);


                    viewHolder.txt_noimg.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    viewHolder.spinner.setVisibility(View.GONE);

                    viewHolder.ll_loading.setVisibility(View.GONE);
                    viewHolder.iv_userImage.setVisibility(View.VISIBLE);
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    // Example: 45 of 90 bytes gives 50 percent on the spinner.
                    int percent = Math.round(current * 100.0f / total);
                    viewHolder.spinner.setProgress(percent);
                }
            });
        } else {

            viewHolder.iv_userImage.setVisibility(View.GONE);
            viewHolder.ll_loading.setVisibility(View.GONE);
            viewHolder.txt_noimg.setVisibility(View.VISIBLE);
        }

        // All expanded sections reset first because the holder may have shown a different speaker
        // in the other mode.
        viewHolder.ll_speakerDetails.setVisibility(View.GONE);
       viewHolder.ll_speakerSummary.setVisibility(View.GONE);
        viewHolder.ll_speakerIntouch.setVisibility(View.GONE);
        viewHolder.ll_speakerChat.setVisibility(View.GONE);
        viewHolder.ll_speakerMeeting.setVisibility(View.GONE);
        if (expandview) {



            if (speaker.speakerProfile != null && speaker.speakerProfile.trim().length() > 0 && !UtilClass.isNullOrBlank(Html.fromHtml(speaker.speakerProfile).toString())) {
                viewHolder.ll_speakerDetails.setVisibility(View.VISIBLE);
                // The client below cancels a page with a certificate error, whichever button is tapped, and
                // sends links out of the embedded view to external apps.
                viewHolder.tv_description.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedSslError(WebView view,
                                                   final SslErrorHandler handler, SslError error) {
                        final Dialog alertDialog = new Dialog(context);
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        alertDialog.setContentView(R.layout.custom_alert_dialog);

                        TextView cancel = (TextView) alertDialog
                                .findViewById(R.id.tv_cancel);
                        TextView yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
                        TextView tv_app_name = (TextView) alertDialog.findViewById(R.id.tv_app_name);
                        TextView tv_message = (TextView) alertDialog.findViewById(R.id.tv_message);

                        cancel.setTextColor(utilClass.currentevents.Branding.getFont());
                        yes.setTextColor(utilClass.currentevents.Branding.getFont());
                        tv_app_name.setTextColor(utilClass.currentevents.Branding.getFont());

                        View v_sep = alertDialog.findViewById(R.id.v_sep);
                        v_sep.setBackgroundColor(utilClass.currentevents.Branding.getFont());
                        yes.setEnabled(true);

                        String message = "SSL Certificate error.";
                        switch (error.getPrimaryError()) {
                            case SslError.SSL_UNTRUSTED:
                                message = "The certificate authority is not trusted.";
                                break;
                            case SslError.SSL_EXPIRED:
                                message = "The certificate has expired.";
                                break;
                            case SslError.SSL_IDMISMATCH:
                                message = "The certificate Hostname mismatch.";
                                break;
                            case SslError.SSL_NOTYETVALID:
                                message = "The certificate is not yet valid.";
                                break;
                        }
                        message += " The page cannot be loaded.";

                        tv_message.setText(message);
                        yes.setText("OK");

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handler.cancel();
                                alertDialog.dismiss();
                            }
                        });
                        yes.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                handler.cancel();
                                alertDialog.dismiss();
                            }
                        });
                        if (!alertDialog.isShowing())
                            alertDialog.show();
                   }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            context.startActivity(intent);
                            return true;
                        } else if (url.startsWith("mailto:")) {
                            MailTo mt = MailTo.parse(url);
                            Intent i = utilClass.newEmailIntent(context, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
                            context.startActivity(i);
                            view.reload();
                            return true;
                        }
                        else if(url.startsWith("tel:"))
                        {
                            Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                            context.startActivity(dial);
                            return true;
                        }
                        return false;
                    }
                });
                viewHolder.tv_description.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.tv_description.setLayerType(View.LAYER_TYPE_NONE, null);

                WebSettings webSettings = viewHolder.tv_description.getSettings();
                webSettings.setDefaultTextEncodingName("utf-8");

                viewHolder.tv_description.loadDataWithBaseURL("",speaker.speakerProfile,
                        "text/html; charset=utf-8", "utf-8", null);

                viewHolder.tv_description.setOnTouchListener(new View.OnTouchListener() {
                    // Keeps the list from intercepting touches while a tall description is being scrolled
                    int contentHeight;
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                contentHeight = viewHolder.tv_description.getContentHeight();
                                if(contentHeight > 120) {
                                    ((RecyclerView) viewHolder.itemView.getParent()).requestDisallowInterceptTouchEvent(true);
                                }
                                else {
                                    ((RecyclerView) viewHolder.itemView.getParent()).requestDisallowInterceptTouchEvent(false);
                                }
                                break;

                            case MotionEvent.ACTION_UP:
                                ((RecyclerView) viewHolder.itemView.getParent()).requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                        return false;
                    }
                });
            }



            viewHolder.ll_speakerChat.setVisibility(View.VISIBLE);
            dataBaseHandler.open();

            String usertype = dataBaseHandler
                    .getMeetingUserType(utilClass.currentevents.eventID, utilClass.currentevents.userId);
            // The meeting link needs the user's meeting type to contain '3' and the speaker
            // meeting setting to exist. The label is the setting's name and is hidden when blank.
            if (usertype != null && usertype.indexOf("3") > -1) {
                AppSettings meetingSettings = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID,
                        "3", "2",
                        "60", "1");
                if (meetingSettings != null) {
                    viewHolder.ll_speakerMeeting.setVisibility(View.VISIBLE);
                    if (!UtilClass.isNullOrBlank(meetingSettings.name)) {
                        viewHolder.tv_SetupMeeting.setVisibility(View.VISIBLE);
                        viewHolder.tv_SetupMeeting.setText(meetingSettings.name);
                    }
                    else
                        viewHolder.tv_SetupMeeting.setVisibility(View.GONE);
                }
            }
            dataBaseHandler.close();

        } else {
            viewHolder.ll_speakerSummary.setVisibility(View.VISIBLE);
            viewHolder.ll_speakerIntouch.setVisibility(View.VISIBLE);
        }


        viewHolder.tv_name.setTextColor(utilClass.currentevents.Branding.getFont());
        viewHolder.tv_summary.setTextColor(utilClass.currentevents.Branding.getFont());
        viewHolder.tv_AttendingSession.setTextColor(utilClass.currentevents.Branding.getFont());
        viewHolder.tv_StartChat.setTextColor(utilClass.currentevents.Branding.getFont());
        viewHolder.tv_Intouch.setTextColor(utilClass.currentevents.Branding.getFont());
        viewHolder.tv_SetupMeeting.setTextColor(utilClass.currentevents.Branding.getFont());






    }

    /**
     * True when the first child is taller than the space inside the padding. Example: a ScrollView
     * of height 300 with padding 10 and 10 and a child of 290 gives 300 < 310, so it can scroll; a
     * child of 270 gives 300 < 290, so it cannot. A ScrollView without a child never scrolls.
     */
    private boolean canScroll(ScrollView scroller)
    {
        View child = scroller.getChildAt(0);
        if (child != null)
        {
            int childHeight = child.getHeight();
            return scroller.getHeight() < childHeight + scroller.getPaddingTop() + scroller.getPaddingBottom();
        }
        return false;
    }

    /**
     * Toggles a bookmark optimistically. The local bookmark state decides the direction, the icon
     * and label switch at once with the zoomout animation, the local row is deleted or inserted,
     * and then BookmarkNew_Task sends event, user, instance and entity ids to the server.
     * currentSetting must be non-null; iv_bookmark and tv may be null, as for option-driven
     * bookmarks. Offline, nothing changes and a no-network toast shows.
     */
    void doBookmark(final AppSettings currentSetting,final String entityID,final String instanceID, final ImageView iv_bookmark,final TextView tv) {

        if (UtilClass.isNetworkAvailable(context)) {
            Animation zoomout = AnimationUtils.loadAnimation(context,R.anim.zoomout);
            // Already bookmarked, so this tap removes it. The un-bookmarked icon comes from
            // imageBlob and is shown when imageUrl is set; the label is the setting's name.
            if (dataBaseHandler.getBookmarkByEntityIDInstanceID
                    (utilClass.currentevents.eventID, entityID, utilClass.user.userID, instanceID)) {
                if (!UtilClass.isNullOrBlank(currentSetting.imageUrl)) {
                    if (iv_bookmark != null)
                    {
                        iv_bookmark.setVisibility(View.VISIBLE);
                        Bitmap bm = UtilClass.getInstance().getPhoto(currentSetting.imageBlob);
                        if (bm != null)
                            iv_bookmark.setImageBitmap(bm);
                        iv_bookmark.setColorFilter(utilClass.currentevents.Branding.getIconback());
                        iv_bookmark.startAnimation(zoomout);
                    }
                } else {
                    if (iv_bookmark != null)
                        iv_bookmark.setVisibility(View.GONE);
                }
                if (!UtilClass.isNullOrBlank(currentSetting.name)) {
                    if (tv != null) {
                        tv.setVisibility(View.VISIBLE);
                        tv.setText(currentSetting.name);
                    }
                } else {
                    if (tv != null)
                        tv.setVisibility(View.GONE);
                }
                dataBaseHandler.open();
                dataBaseHandler.deleteBookmark(utilClass.currentevents.eventID, entityID, utilClass.user.userID, instanceID);
                dataBaseHandler.close();
            } else {
                // Not yet bookmarked, so this tap adds it. The bookmarked icon comes from the
                // OffsetImageURL file and the label from isOffsetName.
                if (!UtilClass.isNullOrBlank(currentSetting.OffsetImageURL)) {
                    if (iv_bookmark != null) {
                        iv_bookmark.setVisibility(View.VISIBLE);
                        iv_bookmark.setImageBitmap(BitmapFactory.decodeFile(currentSetting.OffsetImageURL));
                        iv_bookmark.setColorFilter(utilClass.currentevents.Branding.getIconback());
                        iv_bookmark.startAnimation(zoomout);
                    }
                } else {
                    if (iv_bookmark != null)
                        iv_bookmark.setVisibility(View.GONE);
                }
                if (!UtilClass.isNullOrBlank(currentSetting.isOffsetName)) {
                    if (tv != null) {
                        tv.setVisibility(View.VISIBLE);
                        tv.setText(currentSetting.isOffsetName);
                    }
                } else {
                    if (tv != null)
                        tv.setVisibility(View.GONE);
                }
                dataBaseHandler.open();

                dataBaseHandler.insertBookmark(utilClass.currentevents.eventID, entityID,instanceID, utilClass.user.userID);
                dataBaseHandler.close();
            }

            // The local change is already made when the request starts. Its callback only shows
            // the server's message when statusCode parses to a positive number: '1' with a message
            // shows a toast, '0' shows nothing.
            new BookmarkNew_Task(context, "", new CompleteTask() {

                @Override
                public void completeTask(Object data) {
                    if (data instanceof ParseBookmarkNew) {
                        ParseBookmarkNew res = (ParseBookmarkNew) data;

                        if (!UtilClass.isNullOrBlank(res.statusCode)
                                && Integer.parseInt(res.statusCode) > 0) {

                            try {
                                if (res.message.length() > 0)
                                    Toast.makeText(context, res.message, Toast.LENGTH_SHORT).show();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }).execute(utilClass.currentevents.eventID,utilClass.user.userID,instanceID,entityID);
        } else {
            Toast.makeText(context, R.string.nonet,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the exhibitor's website in an external viewer when the website setting exists and the
     * exhibitor has a non-blank website. A disclaimer, chosen by whether a user is logged in, is
     * shown first when one exists, and the site then opens only from its proceed callback. Every
     * open is recorded with MyApplication.setGATracking.
     */
    void viewExhibitorWebsite(String exhibitorId) {
        dataBaseHandler.open();
        final Exhibitor exhibitor = dataBaseHandler.getExhibitorByID(utilClass.currentevents.eventID, exhibitorId);

        final AppSettings exhibitorBanner = dataBaseHandler
                .getSettingsByType(utilClass.currentevents.eventID,
                        "7", "2",
                        "23","1");
        dataBaseHandler.close();

        if (exhibitorBanner != null && exhibitor != null
                && exhibitor.website != null
                && exhibitor.website.trim().length() > 0) {
            dataBaseHandler.open();
            AppContent appconcent = null;
            if(utilClass.user!=null&&utilClass.user.userID.trim().length()>0)
                appconcent = dataBaseHandler.getAppContent("Disclaimer", "Postlogin");
            else
                appconcent = dataBaseHandler.getAppContent("Disclaimer", "Prelogin");

            dataBaseHandler.close();

            if (appconcent != null) {
                ((MainHome_Activity)context).showPopUpDialog(appconcent,R.string.proceed_btn, new CompleteTask() {

                    @Override
                    public void completeTask(Object data) {
                        String url = exhibitor.website.trim();
                        if (!url.toUpperCase().startsWith("HTTP://") && !url.toUpperCase().startsWith("HTTPS://"))
                            url = "http://" + url;
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(i);
                        MyApplication.setGATracking(context, "Exhibitor", exhibitor.exhibitorName, "exhibitor website (" + url + ")", null);
                    }
                });
            } else {
                // Same scheme rule when no disclaimer is configured; the site opens at once.
                String url = exhibitor.website.trim();
                if (!url.toUpperCase().startsWith("HTTP://") && !url.toUpperCase().startsWith("HTTPS://"))
                    url = "http://" + url;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(i);
                MyApplication.setGATracking(context, "Exhibitor", exhibitor.exhibitorName, "exhibitor website (" + url + ")", null);
            }
        }
    }

    /**
     * Saves the exhibitor as a device contact. It needs the contact setting, a found exhibitor
     * with a non-empty phone number, and a non-blank name. READ_CONTACTS is checked first to look
     * for an existing contact by phone or email. Only when none exists is WRITE_CONTACTS checked
     * and the contact created. A permission check returning false ends the method without a toast.
     */
    void addExhibitorContact(String exhibitorId) {


        dataBaseHandler.open();
        final Exhibitor exhibitor = dataBaseHandler.getExhibitorByID(utilClass.currentevents.eventID, exhibitorId);
        final AppSettings exhibitorBanner = dataBaseHandler
                .getSettingsByType(utilClass.currentevents.eventID,
                        "7", "2",
                        "22","1");
        dataBaseHandler.close();

        if (exhibitorBanner != null) {

            // An unknown exhibitor or an empty phone number shows empty_contact and stops;
            // contactNo must be non-null for the length check.
            if (exhibitor == null || exhibitor.contactNo.length() <= 0) {
                Toast.makeText(context, R.string.empty_contact, Toast.LENGTH_LONG).show();
                return;
            }


            String userName = exhibitor.exhibitorName;
            String userPhoneNumber = exhibitor.contactNo;
            String userAddress = "";
            String organizationTitle = "";
            String organizationName = "";
            String userWebsite = "";
            String note = "";
            String userEmail = exhibitor.emailID;
            if (UtilClass.isNullOrBlank(userName) || UtilClass.isNullOrBlank(userPhoneNumber)) {
                Toast.makeText(context,
                        R.string.failed_add_contact, Toast.LENGTH_LONG).show();
                return;
            }
            System.out.println("DisplayName ::" + userName + "TITLE::" + organizationTitle + "COMPANY::" + organizationName + "ADDRESS::" + userAddress + "PHONE::" + userPhoneNumber + "EMAIL:::" + userEmail + " url: " + userWebsite);


            if (UtilClass.checkAndroidRuntimePermission(context, Manifest.permission.READ_CONTACTS, PERMISSION_INT_READ_CONTACT_CHATBOT_ADAPTER, context.getString(R.string.permission_required), context.getString(R.string.permission_read_contact_msg)))
                if (!utilClass.checkContactExists(context, userPhoneNumber, userEmail)) {


                    if (UtilClass.checkAndroidRuntimePermission(context, Manifest.permission.WRITE_CONTACTS, PERMISSION_INT_WRITE_CONTACT_CHATBOT_ADAPTER, context.getString(R.string.permission_required), context.getString(R.string.permission_write_contact_msg)))
                        if (utilClass.createNewContact(context, userName, userPhoneNumber, userEmail, userAddress, userWebsite, note)) {
                            Toast.makeText(context, R.string.add_contact, Toast.LENGTH_LONG).show();
                            MyApplication.setGATracking(context, "Exhibitor", exhibitor.exhibitorName, "saved contact", null);
                        }
                } else {
                    Toast.makeText(context, R.string.contact_exist, Toast.LENGTH_LONG).show();
                }
        }


    }

    /*add session to ageanda*/
    void addToAgenda(String instanceId) {
        // Adds or removes a session from the user's agenda, and only when online and allowed by
        // UtilClass.isSessionAvaliableForRegistration. A session already on the agenda is removed
        // only when marked removable. Otherwise checkSessionStatus decides: '1' adds, '2' asks for
        // confirmation with the waitlist message and adds on Confirm, '3' removes from the
        // waitlist, and '7' registers. Any other status does nothing.
        dataBaseHandler.open();
        Session session = dataBaseHandler.getSessionByID(utilClass.currentevents.eventID, instanceId);
        dataBaseHandler.close();
        if (session != null) {
            String sessionStatus = utilClass.checkSessionStatus(session, dataBaseHandler);
            boolean isAgendaExist = dataBaseHandler.isSessionExistsInItinerary(utilClass.currentevents.eventID, utilClass.user.userID, session.instanceId);
            boolean isRemovableExist = false;
            if (isAgendaExist)
                isRemovableExist = dataBaseHandler.isRemovableSessionExistsInItinerary(utilClass.currentevents.eventID, utilClass.user.userID, session.instanceId);
            if (UtilClass.isNetworkAvailable(context)) {
                if (utilClass.isSessionAvaliableForRegistration(session)) {
                    if (isAgendaExist) {
                        if (isRemovableExist) {
                            utilClass.removeFromMyAgenda(dataBaseHandler, session, utilClass.currentevents.eventID, instanceId, utilClass.user.userID, true, context);
                            // CapacityEnabled only changes the analytics label: 'DeRegister' for
                            // capacity sessions, 'Remove MyAgenda' otherwise.
                            if (session.CapacityEnabled.equalsIgnoreCase("true"))
                                MyApplication.setGATracking(context, "Session", session.title, "DeRegister", null);
                            else
                                MyApplication.setGATracking(context, "Session", session.title, "Remove MyAgenda", null);
                        }
                    } else if (sessionStatus.equalsIgnoreCase("1")) {
                        utilClass.addToMyItienary(dataBaseHandler, utilClass.currentevents.eventID, instanceId, utilClass.user.userID, context);
                        MyApplication.setGATracking(context, "Session", session.title, "Add To MyAgenda", null);
                    } else if (sessionStatus.equalsIgnoreCase("2")) {
                        // The confirmation dialog reuses custom_alert_dialog with Confirm and
                        // Cancel buttons; its message is the waitlist-confirmation setting.
                        final Dialog alertDialog = new Dialog(context);
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        alertDialog.setContentView(R.layout.custom_alert_dialog);
                        TextView btnCancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
                        TextView btnYes = (TextView) alertDialog.findViewById(R.id.tv_yes);
                        TextView textViewMessage = (TextView) alertDialog.findViewById(R.id.tv_message);
                        btnYes.setText("Confirm");
                        btnCancel.setText("Cancel");
                        String message = dataBaseHandler.getSettingValuebyName("sess_cap_set_msg_wait_confirmation", utilClass.currentevents.eventID);
                        textViewMessage.setText(message);
                        ((TextView) alertDialog.findViewById(R.id.tv_app_name)).setTextColor(utilClass.currentevents.Branding.getFont());
                        alertDialog.findViewById(R.id.v_sep).setBackgroundColor(utilClass.currentevents.Branding.getFont());
                        btnYes.setEnabled(true);
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                        btnYes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyApplication.setGATracking(context, "Session", session.title, "Add To WaitList", null);
                                utilClass.addToMyItienary(dataBaseHandler, utilClass.currentevents.eventID, session.instanceId, utilClass.user.userID, context);
                                alertDialog.dismiss();
                            }
                        });
                        if (!alertDialog.isShowing())
                            alertDialog.show();
                    } else if (sessionStatus.equalsIgnoreCase("3")) {
                        utilClass.removeFromMyAgenda(dataBaseHandler, session, utilClass.currentevents.eventID, instanceId, utilClass.user.userID, true, context);
                        MyApplication.setGATracking(context, "Session", session.title, "Remove From WaitList", null);
                    } else if (sessionStatus.equalsIgnoreCase("7")) {
                        utilClass.addToMyItienary(dataBaseHandler, utilClass.currentevents.eventID, instanceId, utilClass.user.userID, context);
                        MyApplication.setGATracking(context, "Session", session.title, "Register to Agenda", null);
                    }
                } else {
                    // Outside the registration window, the date-range message setting is shown as
                    // a long toast.
                    String message = dataBaseHandler.getSettingValuebyName("sess_cap_set_cap_daterange_invalid", utilClass.currentevents.eventID);
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /*checks whether the session is already in the device calendar*/
    @SuppressLint("NewApi")
    private boolean checkSessionExists(ContentResolver cr, Session session) {
        // Looks for an existing copy of the session in the device calendar. Every non-deleted
        // event is compared on title and location, ignoring case, and on exact start and end
        // millis. The millis come from the UTC date and time fields through convertUTCtoLocal, the
        // same conversion used when inserting, so a session added earlier matches exactly.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        try {
            if (session.startTime.contains(".")) {
                sdf.parse(session.startDate.trim() + " " + session.startTime.replace(".", ":"));
                sdf.parse(session.endDate.trim() + " " + session.endTime.replace(".", ":"));
            } else {
                sdf.parse(session.startDate.trim() + " " + session.startTime.trim());
                sdf.parse(session.endDate.trim() + " " + session.endTime.trim());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The projection puts TITLE at column 1, DTSTART at 3, DTEND at 4 and EVENT_LOCATION at 5,
        // the indexes read in the loop below.
        Cursor cursor = cr.query(CalendarContract.Events.CONTENT_URI, new String[]{
                CalendarContract.Events.CALENDAR_ID, CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND, CalendarContract.Events.EVENT_LOCATION}, "( (" + CalendarContract.Calendars.DELETED + " != 1) )", null, null);
        cursor.moveToFirst();

        boolean result = false;
        String CNames[] = new String[cursor.getCount()];
        String s_time = session.UtcstartTime.trim();
        String e_time = session.UtcendTime.trim();

        if (session.startTime.contains("."))
            session.startTime.replace(".", ":");
        if (session.endTime.contains("."))
            session.endTime.replace(".", ":");

        long start = 0;
        long end = 0;
        start = utilClass.convertUTCtoLocal(session.UtcstartDate + " " + s_time);
        end = utilClass.convertUTCtoLocal(session.UtcendDate + " " + e_time);

        // Visits each row once; rows with a blank title are skipped, and the first full match ends
        // the scan.
        for (int i = 0; i < CNames.length; i++) {
            if (cursor.getString(1) != null && cursor.getString(1).trim().length() > 0) {
                if (cursor.getString(1).equalsIgnoreCase(session.title) && Long.parseLong(cursor.getString(3)) == start && Long.parseLong(cursor.getString(4)) == end && cursor.getString(5).equalsIgnoreCase(session.location)) {
                    result = true;
                    break;
                }
            }
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /*adds the session to the device calendar*/
    @SuppressLint("NewApi")
    private void addSessionToCalander(String instanceId) {
        // Adds the session to the device calendar unless an identical event exists, in which case
        // the session is only marked locally. Below API 14 the event goes through the probed
        // legacy provider with a 10-minute alert reminder; from API 14 it is inserted through
        // CalendarContract.Events with the values from getContentValue. Success marks the session
        // and shows a toast; exceptions are printed without a toast.
        dataBaseHandler.open();
        Session session = dataBaseHandler.getSessionByID(utilClass.currentevents.eventID, instanceId);
        dataBaseHandler.close();
        if (session != null) {
            if (checkSessionExists(context.getContentResolver(), session)) {
                dataBaseHandler.open();
                dataBaseHandler.addorremoveFromCalender(session.instanceId, 1);
                dataBaseHandler.close();
                Toast.makeText(context, "'" + session.title + "'" + ": Session already exists in calendar", Toast.LENGTH_LONG).show();
            } else {
                MyApplication.setGATracking(context, "Session", session.title, "Add to calendar", null);
                try {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        Uri remuri = Uri.parse(getCalendarUriBase() + "reminders");
                        Uri uri1 = MakeNewCalendarEntry(session);
                        ContentValues reminders = new ContentValues();
                        // The reminder is attached to the new event id, which is the last path
                        // segment of the URI returned by the insert.
                        reminders.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri1.getLastPathSegment()));
                        reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                        reminders.put(CalendarContract.Reminders.MINUTES, 10);
                        context.getContentResolver().insert(remuri, reminders);
                        dataBaseHandler.open();
                        dataBaseHandler.addorremoveFromCalender(session.instanceId, 1);
                        dataBaseHandler.close();
                        Toast.makeText(context, "'" + session.title + "': Session has been successfully added to the calendar", Toast.LENGTH_LONG).show();
                    } else {
                        try {
                            ContentResolver cr = context.getContentResolver();
                            ContentValues values = getContentValue(session);
                            cr.insert(CalendarContract.Events.CONTENT_URI, values);
                            dataBaseHandler.open();
                            dataBaseHandler.addorremoveFromCalender(session.instanceId, 1);
                            dataBaseHandler.close();
                            Toast.makeText(context, "'" + session.title + "': Session has been successfully added to the calendar", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    System.out.println("-------" + e);
                }
            }
        }
    }

    /**
     * Probes the two calendar provider authorities, the older 'calendar' one first and then
     * 'com.android.calendar'. It returns the base whose calendars query yields a cursor, or null
     * when neither does. An exception from the query counts as a failed probe, and the probe
     * cursor is closed before returning.
     */
    private String getCalendarUriBase() {

        String calendarUriBase = null;
        Uri calendars = Uri.parse("content://calendar/calendars");
        Cursor managedCursor = null;
        try {
            managedCursor = context.getContentResolver().query(calendars, null,
                    null, null, null);
        } catch (Exception e) {
            // eat
        }
        if (managedCursor != null) {
            calendarUriBase = "content://calendar/";
        } else {
            calendars = Uri.parse("content://com.android.calendar/calendars");
            try {
                managedCursor = context.getContentResolver().query(calendars,
                        null, null, null, null);
            } catch (Exception e) {
                // eat
            }
            if (managedCursor != null) {
                calendarUriBase = "content://com.android.calendar/";
            }
        }
        if (managedCursor != null) {
            managedCursor.close();
        }
        return calendarUriBase;
    }

    /**
     * Inserts an event into calendar id 1 through the probed provider base and returns the new
     * event's URI. Title, description and location are concatenated with '', so a null field is
     * stored as the text 'null'.
     */
    private Uri MakeNewCalendarEntry(Session session) {
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, "" + session.title);
        event.put(CalendarContract.Events.CALENDAR_ID, 1);
        event.put(CalendarContract.Events.DESCRIPTION, "" + session.conferenceDetails);
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        try {
            if (session.startTime.contains(".")) {
                sdf.parse(session.startDate.trim() + " " + session.startTime.replace(".", ":"));
                sdf.parse(session.endDate.trim() + " " + session.endTime.replace(".", ":"));
            } else {
                sdf.parse(session.startDate.trim() + " " + session.startTime.trim());
                sdf.parse(session.endDate.trim() + " " + session.endTime.trim());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String s_time = session.UtcstartTime.trim();
        String e_time = session.UtcendTime.trim();
        if (session.startTime.contains("."))
            session.startTime.replace(".", ":");
        if (session.endTime.contains("."))
            session.endTime.replace(".", ":");
        // Start and end are local millis from the UTC date and time fields, paired with the
        // device's default time zone id.
        long start = 0, end = 0;
        start = utilClass.convertUTCtoLocal(session.UtcstartDate + " " + s_time);
        end = utilClass.convertUTCtoLocal(session.UtcendDate + " " + e_time);
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);
        event.put(CalendarContract.Events.EVENT_LOCATION, "" + session.location);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        Uri uri_API14 = Uri.parse(getCalendarUriBase() + "events");
        Uri uri = context.getContentResolver().insert(uri_API14, event);
        return uri;
    }

    /**
     * Builds the same event fields as MakeNewCalendarEntry for the CalendarContract insert:
     * calendar id 1, start and end from the UTC fields, the device time zone, and HAS_ALARM set.
     */
    private ContentValues getContentValue(Session session) {
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, "" + session.title);
        event.put(CalendarContract.Events.CALENDAR_ID, 1);
        event.put(CalendarContract.Events.DESCRIPTION, "" + session.conferenceDetails);
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

        try {
            if (session.startTime.contains(".")) {
                sdf.parse(session.startDate.trim() + " " + session.startTime.replace(".", ":"));
                sdf.parse(session.endDate.trim() + " " + session.endTime.replace(".", ":"));
            } else {
                sdf.parse(session.startDate.trim() + " " + session.startTime.trim());
                sdf.parse(session.endDate.trim() + " " + session.endTime.trim());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String s_time = session.UtcstartTime.trim();
        String e_time = session.UtcendTime.trim();
        if (session.startTime.contains("."))
            session.startTime.replace(".", ":");
        if (session.endTime.contains("."))
            session.endTime.replace(".", ":");
        long start = 0, end = 0;
        start = utilClass.convertUTCtoLocal(session.UtcstartDate + " " + s_time);
        end = utilClass.convertUTCtoLocal(session.UtcendDate + " " + e_time);
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);
        event.put(CalendarContract.Events.EVENT_LOCATION, "" + session.location);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        return event;
    }

    /*show session resources*/
    void showSessionResource(String instanceId, int lastScrolledPosition) {
        ArrayList<Resource> resourceList = null;
        dataBaseHandler.open();
        Session session = dataBaseHandler.getSessionByID(utilClass.currentevents.eventID, instanceId);
        if (session != null) {
            resourceList = dataBaseHandler.getMappedResourceList(utilClass.currentevents.eventID, instanceId, "2", null);
        }
        dataBaseHandler.close();
        if (resourceList != null && !resourceList.isEmpty()) {
            MyApplication.setScreenNameGa(((MainHome_Activity) context), "Resources");
            Bundle bundle = new Bundle();
            bundle.putString("INSTANCEID", instanceId);
            bundle.putBoolean("ISPRESENTATION", false);
            bundle.putString("SESSIONNAME", session.title);
            bundle.putBoolean("ISENTITYRESOURCE", true);
            bundle.putString("instanceName", "Session (" + session.title + ")");
            ResourceCategory_Fragment resourceCategoryFragment = new ResourceCategory_Fragment();
            resourceCategoryFragment.setArguments(bundle);
            if (utilClass.isTablet) {
                ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                utilClass.startTabletListFragmentAdd(((MainHome_Activity) context), resourceCategoryFragment, "ResourceCategory_Fragment", false, null, null);
            } else {
                scrollListener.setLastScrollIndex(lastScrolledPosition);
                ((MainHome_Activity) context).util.startFragment(context, resourceCategoryFragment, "ResourceCategory_Fragment");
            }
        } else {
            Toast.makeText(context, R.string.no_resource, Toast.LENGTH_SHORT).show();
        }
    }

    /*Start chat with attendee*/
    void startAttendeeChat(String attendeeId, int lastScrolledPosition) {
        // Opens a message thread with an attendee only when the menu with id 14 is available, the
        // attendee chat setting exists, the attendee is found with isMessageDisabled 'false', and
        // the attendee is not the current user. Any failed condition returns without feedback.
        dataBaseHandler.open();
        boolean isMessageAvailable = dataBaseHandler.getMenuAvailablity(utilClass.currentevents.eventID, String.valueOf(14));
        Attendee attendee = dataBaseHandler.getAttendeeByID(utilClass.currentevents.eventID, attendeeId);
        AppSettings settings = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "5", "2", "41", "1");
        dataBaseHandler.close();
        if (isMessageAvailable) {
            if (settings != null) {
                if (attendee != null) {
                    if (attendee.isMessageDisabled.trim().equalsIgnoreCase("false")) {
                        if (!attendee.attendeeID.equalsIgnoreCase(utilClass.user.userID)) {
                            MessageDetail_Fragment fragment = new MessageDetail_Fragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("SenderID", attendee.attendeeID);
                            bundle.putString("SenderName", attendee.attendeeName);
                            bundle.putString("SenderImage", attendee.attendeeImage);
                            bundle.putString("DateTime", attendee.lastUpdatedDate);
                            bundle.putString("SenderType", attendee.designation);
                            bundle.putString("Company", attendee.company);
                            fragment.setArguments(bundle);
                            MyApplication.setScreenNameGa(((MainHome_Activity) context), "Message Details");
                            // Tablets show the thread in the list pane after clearing the back
                            // stack; phones first save the outer row for scroll restore.
                            if (utilClass.isTablet) {
                                ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                ((MainHome_Activity) context).util.startTabletListFragmentAdd(((MainHome_Activity) context), fragment, "MsgDetail_Fragment", false, null, null);
                            } else {
                                scrollListener.setLastScrollIndex(lastScrolledPosition);
                                utilClass.startFragment(context, fragment, "MsgDetail_Fragment");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens meeting scheduling with an attendee when the user's meeting type contains '5', the
     * meeting setting exists, and the attendee meeting configuration has an AttendeeLabIcon. Its
     * activation end, parsed as dd/MM/yyyy hh:mm a, must still lie ahead, otherwise a toast shows.
     * The attendee is passed on through currentAttendee.
     */
    void setUpAttendeeMeeting(String attendeeID, int lastScrolledPosition) {
        dataBaseHandler.open();
        String meetingUserType = dataBaseHandler.getMeetingUserType(utilClass.currentevents.eventID, utilClass.user.userID);
        Attendee sendorAttendee = dataBaseHandler.getAttendeeByID(utilClass.currentevents.eventID, attendeeID);
        dataBaseHandler.close();
        if (sendorAttendee != null) {
            if (meetingUserType != null && meetingUserType.indexOf("5") > -1) {
                AppSettings settings = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "5", "2", "40", "1");
                if (settings != null) {
                    dataBaseHandler.open();
                    MeetingConfigurationAttendee attendeeSetting = dataBaseHandler.getMeetingConfigurationAttendee(utilClass.currentevents.eventID);
                    MeetingConfigurationGenuis genuisSetting = dataBaseHandler.getMeetingConfigurationGenuis(utilClass.currentevents.eventID);
                    dataBaseHandler.close();
                    UtilClass.convertDateIntoMiliSec(genuisSetting.ActivationEndDate + " " + genuisSetting.ActivationEndTime, "dd/MM/yyyy hh:mm a");
                    long attendeeEventendMiliSec = UtilClass.convertDateIntoMiliSec(attendeeSetting.ActivationEndDate + " " + attendeeSetting.ActivationEndTime, "dd/MM/yyyy hh:mm a");
                    long currentTime = System.currentTimeMillis();
                    if (!UtilClass.isNullOrBlank(attendeeSetting.AttendeeLabIcon)) {
                        if (attendeeEventendMiliSec > currentTime) {
                            ((MainHome_Activity) context).currentAttendee = sendorAttendee;
                            // IsNewMeeting TRUE opens the date chooser after clearing the shared
                            // UtilClass.mMeetingDateList; any other value opens Meeting_Fragment.
                            if (attendeeSetting.IsNewMeeting.equalsIgnoreCase("TRUE")) {
                                UtilClass.mMeetingDateList.clear();
                                Bundle bundle = new Bundle();
                                bundle.putString("TYPE", "Attendee");
                                MeetingDateChooserFragment fragment = new MeetingDateChooserFragment();
                                fragment.setArguments(bundle);
                                if (utilClass.isTablet) {
                                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    utilClass.startTabletListFragmentAdd(((MainHome_Activity) context), fragment, "meetingDateChooserFragment", false, null, null);
                                } else {
                                    scrollListener.setLastScrollIndex(lastScrolledPosition);
                                    utilClass.startFragment(context, fragment, "meetingDateChooserFragment");
                                }
                            } else {
                                Meeting_Fragment fragment = new Meeting_Fragment();
                                if (utilClass.isTablet) {
                                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    utilClass.startTabletListFragmentAdd(((MainHome_Activity) context), fragment, "meeting_Fragment", false, null, null);
                                } else {
                                    scrollListener.setLastScrollIndex(lastScrolledPosition);
                                    utilClass.startFragment(context, fragment, "meeting_Fragment");
                                }
                            }
                        } else {
                            Toast.makeText(context, "Date Time is not available", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        }
    }

    /**
     * Inner card for one speaker. It is its own click listener for the name, bookmark, photo and
     * action links. parentRowIndex is the outer row that owns the card and instanceID the speaker
     * id; both are set on every bind.
     */
    class SpeakerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        int parentRowIndex;
        String instanceID;
        RelativeLayout rl_userImage_cont;
        TextView tv_name, tv_designation, tv_company, tv_bookmark;
        LinearLayout ll_bookmark;
        ImageView iv_userImage;
        ImageView iv_bookmark;
        ProgressBar spinner;
        LinearLayout ll_loading;
        TextView txt_noimg;
        LinearLayout ll_speakerDetails;
        WebView tv_description;
        LinearLayout ll_speakerSummary;
        TextView tv_summary;
        LinearLayout ll_AttendingSession;
        TextView tv_AttendingSession;
        LinearLayout ll_speakerIntouch;
        TextView tv_Intouch;
        LinearLayout ll_speakerChat;
        TextView tv_StartChat;
        LinearLayout ll_speakerMeeting;
        TextView tv_SetupMeeting;


        public SpeakerViewHolder(View view) {
            super(view);

            // Define click listener for the ViewHolder's View.
            view.setOnClickListener(this);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_name.setOnClickListener(this);
            tv_designation = (TextView) view.findViewById(R.id.tv_designation);
            tv_company = (TextView) view.findViewById(R.id.tv_company);
            ll_bookmark = (LinearLayout) view.findViewById(R.id.ll_bookmark);
            ll_bookmark.setOnClickListener(this);

            iv_bookmark = (ImageView) view.findViewById(R.id.iv_bookmark);
            tv_bookmark = (TextView) view.findViewById(R.id.tv_bookmark);
            iv_userImage = (ImageView) view.findViewById(R.id.iv_userImage);
            iv_userImage.setOnClickListener(this);
            spinner = (ProgressBar) view.findViewById(R.id.loading);
            ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
            txt_noimg = (TextView) view.findViewById(R.id.txt_noimg);
            ll_speakerDetails = (LinearLayout) view.findViewById(R.id.ll_speakerDetails);
            tv_description = (WebView) view.findViewById(R.id.tv_description);
            ll_speakerSummary = (LinearLayout) view.findViewById(R.id.ll_speakerSummary);
            tv_summary = (TextView) view.findViewById(R.id.tv_summary);
            tv_summary.setOnClickListener(this);
            ll_AttendingSession = (LinearLayout) view.findViewById(R.id.ll_AttendingSession);
            tv_AttendingSession = (TextView) view.findViewById(R.id.tv_AttendingSession);
            tv_AttendingSession.setOnClickListener(this);
            ll_speakerIntouch = (LinearLayout) view.findViewById(R.id.ll_speakerIntouch);
            tv_Intouch = (TextView) view.findViewById(R.id.tv_Intouch);
            tv_Intouch.setOnClickListener(this);
            ll_speakerChat = (LinearLayout) view.findViewById(R.id.ll_speakerChat);
            tv_StartChat = (TextView) view.findViewById(R.id.tv_StartChat);
            tv_StartChat.setOnClickListener(this);
            ll_speakerMeeting = (LinearLayout) view.findViewById(R.id.ll_speakerMeeting);
            tv_SetupMeeting = (TextView) view.findViewById(R.id.tv_SetupMeeting);
            tv_SetupMeeting.setOnClickListener(this);
        }

        public void setParentRowIndex(int parentRowIndex) {
            this.parentRowIndex = parentRowIndex;
        }

        public void setInstanceID(String instanceID) {
            this.instanceID = instanceID;
        }

        /**
         * position is this card's index inside the horizontal list; handlers store it as the
         * sub-list index before leaving so the list can scroll back to it.
         */
        @Override
        public void onClick(View view) {
            if (isLoading()) {
                return;
            }
            int position = getAdapterPosition();
            Object obj;
            ChatBot chatBot;
            switch (view.getId()) {
                // Re-reads the speaker bookmark setting, then toggles with entity code '3'; the
                // icon changes in place without a rebind.
                case R.id.ll_bookmark:
                    dataBaseHandler.open();
                    AppSettings appSettings = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, String.valueOf(3), String.valueOf(2), String.valueOf(16),
                            String.valueOf(1));
                    dataBaseHandler.close();
                    doBookmark(appSettings, String.valueOf(3), instanceID, iv_bookmark, null);
                    break;
                // Opens the speaker's detail screen; tablets clear the detail back stack first,
                // and phones save the outer row.
                case R.id.tv_name:
                    scrollListener.setSubListLastScrollIndex(position);
                    Speaker speaker = (Speaker) itemView.getTag();
                    if (speaker != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("SpeakerId", speaker.instanceId);
                        SpeakerDetail_Fragment mFragment = new SpeakerDetail_Fragment();
                        mFragment.setArguments(bundle);
                        if (utilClass.isTablet) {
                            ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            utilClass.startTabletDetailsFragment((MainHome_Activity) context, mFragment, "SpeakerDetail_Fragment", true, true);
                        } else {
                            scrollListener.setLastScrollIndex(parentRowIndex);
                            utilClass.startFragment(context, mFragment, "SpeakerDetail_Fragment");
                        }
                    }
                    break;
                // Opens the photo full size, preferring the local path from getfullImagePath; a
                // blank speakerImage opens nothing.
                case R.id.iv_userImage:
                    scrollListener.setSubListLastScrollIndex(position);
                    Speaker speakerTag = (Speaker) itemView.getTag();
                    Bundle bundleimage = new Bundle();
                    String localFilePathIcon = utilClass.getfullImagePath(speakerTag.speakerImage);
                    if (!UtilClass.isNullOrBlank(localFilePathIcon)) {
                        bundleimage.putString("IMAGEPATH", localFilePathIcon);
                    } else {
                        bundleimage.putString("IMAGEPATH", speakerTag.speakerImage);
                    }
                    bundleimage.putString("SPEAKERNAME", speakerTag.speakerName);
                    if (!UtilClass.isNullOrBlank(speakerTag.speakerImage)) {
                        ForumImageFragment imageFragment = new ForumImageFragment();
                        imageFragment.setArguments(bundleimage);
                        if (utilClass.isTablet) {
                            ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            utilClass.startTabletListFragmentAdd((MainHome_Activity) context, imageFragment, "mforumImageFragment", false, null, null);
                        } else {
                            scrollListener.setLastScrollIndex(parentRowIndex);

                            utilClass.startFragment(context, imageFragment, "mforumImageFragment", true);
                        }

                    }
                    break;
                // Shows this speaker expanded in a new reply headed 'Summary of <name>'.
                case R.id.tv_summary:
                    obj = items.get(parentRowIndex);
                    if (obj instanceof ChatBot) {
                        ArrayList<Object> listObj;
                        chatBot = (ChatBot) obj;
                        speaker = (Speaker) itemView.getTag();
                        listObj = new ArrayList<>(1);
                        listObj.add(speaker);
                        doClickSummary(chatBot, instanceID, listObj, "Summary of " + speaker.speakerName);
                    }
                    break;
                // Adds a reply listing the speaker's sessions: CardType 1 with the comma id list
                // in CardDetails, passed through scrollListener.mapChatBotEntity before it is
                // saved and appended. A speaker without sessions only gets a toast.
                case R.id.tv_AttendingSession:
                    obj = items.get(parentRowIndex);
                    if (obj instanceof ChatBot) {
                        chatBot = (ChatBot) obj;
                        speaker = (Speaker) itemView.getTag();
                        if (UtilClass.isNullOrBlank(speaker.sessions)) {
                            Toast.makeText(context, "No session associated with this speaker", Toast.LENGTH_SHORT).show();
                        } else {
                            ChatBot chatBotClone = createCloneChatBot(chatBot);
                            chatBotClone.CardType = 1;
                            chatBotClone.CardDetails = speaker.sessions;
                            chatBotClone.Message = "Session of " + speaker.speakerName;
                            scrollListener.mapChatBotEntity(chatBotClone);
                            ArrayList<ChatBot> listChatBots = new ArrayList<ChatBot>(1);
                            listChatBots.add(chatBotClone);
                            dataBaseHandler.open();
                            dataBaseHandler.insertOrUpdateChatBot(listChatBots);
                            dataBaseHandler.close();
                            add(chatBotClone);
                            scrollListener.onSelectScrollToPosition(items.size() - 1);
                        }
                    }
                    break;
                // Builds a 'Get in touch' reply with CardType -2 and two options for this speaker,
                // with ID and ActionIDS 3 and 4; ChatBotOptionsViewHolder turns these into
                // starting a chat and setting up a meeting. The options are saved before the reply
                // card.
                case R.id.tv_Intouch:
                    obj = items.get(parentRowIndex);
                    if (obj instanceof ChatBot) {
                        chatBot = (ChatBot) obj;
                        speaker = (Speaker) itemView.getTag();
                        final ChatBot chatBotClone = createCloneChatBot(chatBot);
                        chatBotClone.CardType = -2;
                        chatBotClone.CardDetails = "0";
                        chatBotClone.Message = "Get in touch with " + speaker.speakerName;
                        ChatBotOption chatBotOption;
                        final int sz = 2;
                        ArrayList<ChatBotOption> listChatBotOptions = new ArrayList<>(sz);
                        for (int idx = 0; idx < sz; idx++) {
                            chatBotOption = createCloneChatBotOption(chatBot);
                            chatBotOption.cardDetailsID = speaker.instanceId;
                            if (idx == 0) {
                                chatBotOption.ID = 3;
                                chatBotOption.ActionIDS = String.valueOf(3);
                            } else if (idx == 1) {
                                chatBotOption.ID = 4;
                                chatBotOption.ActionIDS = String.valueOf(4);
                            }
                            chatBotOption.ActionText = "";
                            chatBotOption.ParentID = 0;
                            listChatBotOptions.add(chatBotOption);
                        }
                        dataBaseHandler.open();
                        dataBaseHandler.insertOrUpdateChatBotOptions(listChatBotOptions);
                        dataBaseHandler.close();
                        scrollListener.mapChatBotEntity(chatBotClone);
                        final ArrayList<ChatBot> listChatBots = new ArrayList<ChatBot>(1);
                        listChatBots.add(chatBotClone);
                        dataBaseHandler.open();
                        dataBaseHandler.insertOrUpdateChatBot(listChatBots);
                        dataBaseHandler.close();
                        add(chatBotClone);
                        scrollListener.onSelectScrollToPosition(items.size() - 1);
                    }
                    break;
                // Starts a chat with this speaker; the parent ChatBot check only gates the call.
                case R.id.tv_StartChat:
                    obj = items.get(parentRowIndex);
                    scrollListener.setSubListLastScrollIndex(position);
                    if (obj instanceof ChatBot) {
                        chatBot = (ChatBot) obj;
                        speaker = (Speaker) itemView.getTag();
                        startSpeakerChat(speaker.instanceId, parentRowIndex);
                    }
                    break;
                // Sets up a meeting with this speaker, gated by the same parent ChatBot check.
                case R.id.tv_SetupMeeting:
                    obj = items.get(parentRowIndex);
                    scrollListener.setSubListLastScrollIndex(position);
                    if (obj instanceof ChatBot) {
                        chatBot = (ChatBot) obj;
                        speaker = (Speaker) itemView.getTag();
                        setUpSpeakerMeeting(speaker.instanceId, parentRowIndex);
                    }
            }
        }
    }

    /**
     * Opens a message thread with a speaker when the menu with id 14 is available, the speaker
     * exists, and the speaker id differs from the current user's; otherwise it returns without
     * feedback.
     */
    void startSpeakerChat(String speakerID, int parentRowIndex) {
        dataBaseHandler.open();
        boolean isChat = dataBaseHandler.getMenuAvailablity(utilClass.currentevents.eventID, String.valueOf(14));
        Speaker speaker = dataBaseHandler.getSpeakerByID(utilClass.currentevents.eventID, speakerID);
        dataBaseHandler.close();
        if (isChat) {
            if (speaker != null && !speaker.instanceId.equalsIgnoreCase(utilClass.user.userID)) {

                MessageDetail_Fragment messagedetail = new MessageDetail_Fragment();
                Bundle b = new Bundle();
                b.putString("SenderID", speaker.instanceId);
                b.putString("SenderName", speaker.speakerName);
                b.putString("SenderImage", speaker.speakerImage);
                b.putString("Company", speaker.company);
                messagedetail.setArguments(b);
                MyApplication.setScreenNameGa((MainHome_Activity) context, "Message Details");
                if (utilClass.isTablet) {
                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    ((MainHome_Activity) context).util.startTabletListFragmentAdd((MainHome_Activity) context, messagedetail, "MsgDetail_Fragment", false, null, null);
                } else {
                    scrollListener.setLastScrollIndex(parentRowIndex);
                    utilClass.startFragment(context, messagedetail, "MsgDetail_Fragment");
                }

            }
        }
    }

    /**
     * Meeting scheduling with a speaker goes through the speaker's meeting attendees. It requires
     * a meeting type containing '3', the speaker meeting setting, a non-empty meetingAttendeeList,
     * an AttendeeLabIcon, and an attendee activation end still ahead. The date chooser then opens
     * with the shared date and location lists cleared.
     */
    void setUpSpeakerMeeting(String speakerID, int parentRowIndex) {
        dataBaseHandler.open();
        String SettingMeetingUserType = dataBaseHandler.getMeetingUserType(utilClass.currentevents.eventID, utilClass.user.userID);
        Speaker speaker = dataBaseHandler.getSpeakerByID(utilClass.currentevents.eventID, speakerID);
        dataBaseHandler.close();

        if (SettingMeetingUserType != null && SettingMeetingUserType.indexOf("3") > -1) {
            AppSettings appSettings = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID,
                    String.valueOf(3), "2", String.valueOf(60), String.valueOf(1));
            if (appSettings != null) {
                if (speaker.meetingAttendeeList != null && speaker.meetingAttendeeList.trim().length() > 0) {
                    String endTime;
                    String attendeIdsList = null;
                    // Collect the speaker's meeting attendees other than the current user
                    String[] atIds = speaker.meetingAttendeeList.split(",");
                    // Example: the list 'u1,me,u2' for user 'me' gives 'u1,u2'. If only the user
                    // is listed, the joined list stays null and nothing opens.
                    if (atIds != null && atIds.length > 0) {
                        for (String atId : atIds) {
                            if (!atId.equalsIgnoreCase(utilClass.user.userID)) {
                                if (attendeIdsList == null) {
                                    attendeIdsList = new String(atId);
                                } else {
                                    attendeIdsList += "," + atId;
                                }
                            }
                        }
                    }

                    if (attendeIdsList != null && attendeIdsList.length() > 0) {

                        dataBaseHandler.open();
                        MeetingConfigurationAttendee meetingConfigurationAttendee = dataBaseHandler.getMeetingConfigurationAttendee(utilClass.currentevents.eventID);
                        MeetingConfigurationGenuis meetingConfigurationGenuis = dataBaseHandler.getMeetingConfigurationGenuis(utilClass.currentevents.eventID);
                        dataBaseHandler.close();

                        endTime = meetingConfigurationGenuis.ActivationEndDate + " " + meetingConfigurationGenuis.ActivationEndTime;
                        long endDate_milisec = UtilClass.convertDateIntoMiliSec(endTime, "dd/MM/yyyy hh:mm a");
                        endTime = meetingConfigurationAttendee.ActivationEndDate + " " + meetingConfigurationAttendee.ActivationEndTime;
                        endDate_milisec = UtilClass.convertDateIntoMiliSec(endTime, "dd/MM/yyyy hh:mm a");
                        long currentDate_milisec = System.currentTimeMillis();
                        if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon)) {
                            if (endDate_milisec > currentDate_milisec) {
                                // The joined id list is passed as the attendee id; a match becomes
                                // currentAttendee, and the chooser opens either way.
                                Attendee attendee = dataBaseHandler.getAttendeeByID(utilClass.currentevents.eventID, attendeIdsList);
                                if (attendee != null) {
                                    ((MainHome_Activity) context).currentAttendee = attendee;
                                }
                                UtilClass.mMeetingDateList.clear();
                                UtilClass.mMeetingLocationList.clear();
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("TYPE", "Attendee");
                                MeetingDateChooserFragment meetingDateChooserFragment = new MeetingDateChooserFragment();
                                meetingDateChooserFragment.setArguments(bundle1);
                                if (utilClass.isTablet) {
                                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    utilClass.startTabletDetailsFragment((MainHome_Activity) context, meetingDateChooserFragment, "meetingDateChooserFragment", true, true);
                                } else {
                                    scrollListener.setLastScrollIndex(parentRowIndex);
                                    utilClass.startFragment(context, meetingDateChooserFragment, "meetingDateChooserFragment");
                                }

                            } else {
                                Toast.makeText(context, "Date Time is not available", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Inner card for one attendee, with the same click and index conventions as SpeakerViewHolder.
     */
    class AttendeeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_name, tv_designation, tv_company, tv_bookmark, txt_noimg;
        LinearLayout ll_bookmark, ll_loading, ll_attendeeDetails;
        ImageView iv_bookmark, iv_userImage;
        RelativeLayout rl_userImage_cont;
        LinearLayout ll_attendeeIntouch, ll_attendeeChat, ll_attendeeMeeting,
                ll_attendeeSummary, ll_attendeeLocateNow;
        TextView tv_SetupMeeting, tv_StartChat, tv_Intouch, tv_summary, tv_AttendingLocateNow;
        ProgressBar spinner;
        WebView tv_description;
        int parentRowIndex;
        String instanceID;

        public AttendeeViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);



            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_name.setOnClickListener(this);
            tv_designation = (TextView) v.findViewById(R.id.tv_designation);
            tv_company = (TextView) v.findViewById(R.id.tv_company);
            ll_bookmark = (LinearLayout) v.findViewById(R.id.ll_bookmark);
            ll_bookmark.setOnClickListener(this);
            iv_bookmark = (ImageView) v.findViewById(R.id.iv_bookmark);
            tv_bookmark = (TextView) v.findViewById(R.id.tv_bookmark);
            iv_userImage = (ImageView) v.findViewById(R.id.iv_userImage);
            iv_userImage.setOnClickListener(this);

            spinner = (ProgressBar) v.findViewById(R.id.loading);
            ll_loading = (LinearLayout) v.findViewById(R.id.ll_loading);
            txt_noimg = (TextView) v.findViewById(R.id.txt_noimg);
            ll_attendeeDetails = (LinearLayout) v.findViewById(R.id.ll_attendeeDetails);
            tv_description = (WebView) v.findViewById(R.id.tv_description);


            ll_attendeeSummary = (LinearLayout) v.findViewById(R.id.ll_attendeeSummary);
            tv_summary = (TextView) v.findViewById(R.id.tv_summary);
            tv_summary.setOnClickListener(this);

            ll_attendeeLocateNow = (LinearLayout) v.findViewById(R.id.ll_attendeeLocateNow);
            tv_AttendingLocateNow = (TextView) v.findViewById(R.id.tv_AttendingLocateNow);
            tv_AttendingLocateNow.setOnClickListener(this);

            ll_attendeeIntouch = (LinearLayout) v.findViewById(R.id.ll_attendeeIntouch);
            tv_Intouch = (TextView) v.findViewById(R.id.tv_Intouch);
            tv_Intouch.setOnClickListener(this);

            ll_attendeeChat = (LinearLayout) v.findViewById(R.id.ll_attendeeChat);
            tv_StartChat = (TextView) v.findViewById(R.id.tv_StartChat);
            tv_StartChat.setOnClickListener(this);

            ll_attendeeMeeting = (LinearLayout) v.findViewById(R.id.ll_attendeeMeeting);
            tv_SetupMeeting = (TextView) v.findViewById(R.id.tv_SetupMeeting);
            tv_SetupMeeting.setOnClickListener(this);



        }

        public void setParentRowIndex(int parentRowIndex)
        {
            this.parentRowIndex= parentRowIndex;
        }
        public void setInstanceID(String instanceID) {
            this.instanceID = instanceID;
        }



        @Override
        public void onClick(View v) {
            if (isLoading()) {
                return;
            }
            final int pos = getAdapterPosition();
            switch (v.getId()) {

                // Toggles the attendee bookmark with entity code '5' and the attendee bookmark
                // setting.
                case R.id.ll_bookmark:
                    dataBaseHandler.open();
                    AppSettings appSettings = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID,
                            "5", "2", "42", "1");
                    dataBaseHandler.close();
                    doBookmark(appSettings, "5", instanceID, iv_bookmark, null);
                    break;
                // Shows this attendee expanded in a new reply headed 'Profile of first last'.
                case R.id.tv_summary:
                    Object  o1 = items.get(parentRowIndex);
                    if (o1 instanceof ChatBot) {
                        ChatBot chatBot = (ChatBot) o1;
                        Attendee attendee = (Attendee) itemView.getTag();
                        ArrayList<Object> list = new ArrayList<>(1);
                        list.add(attendee);
                        String title = "Profile of "+attendee.firstName+ " " + attendee.lastName;
                        doClickSummary(chatBot, instanceID, list,title );
                    }
                    break;

                // Builds a 'Get in touch' reply for the attendee: CardType -2 with options 3 and 4
                // carrying the attendee id, saved before the card itself.
                case R.id.tv_Intouch:
                    Object  o2 = items.get(parentRowIndex);
                    if(o2 instanceof ChatBot) {
                        ChatBot  chatBot = (ChatBot) o2;
                        Attendee attendee2 = (Attendee) itemView.getTag();

                        ChatBot chatBot2 = createCloneChatBot(chatBot);
                        ChatBotOption chatBotOption=null;
                        chatBot2.CardType= -2;
                        chatBot2.CardDetails="0";
                        chatBot2.Message= "Get in touch with "+ attendee2.firstName+ " " +attendee2.lastName;
                        ArrayList<ChatBotOption> options= new ArrayList<>(2);
                        for(int i=0; i<2; i++){
                            chatBotOption = createCloneChatBotOption(chatBot);
                            chatBotOption.cardDetailsID =attendee2.attendeeID;
                            if(i==0){
                                chatBotOption.ID=3;
                                chatBotOption.ActionIDS= String.valueOf(3);
                            }
                            else if(i==1){
                                chatBotOption.ID=4;
                                chatBotOption.ActionIDS= String.valueOf(4);
                            }
                           chatBotOption.ActionText= "";
                            chatBotOption.ParentID=0;
                            options.add(chatBotOption);
                        }
                        dataBaseHandler.open();
                        dataBaseHandler.insertOrUpdateChatBotOptions(options);
                        dataBaseHandler.close();

                        scrollListener.mapChatBotEntity(chatBot2);
                        ArrayList<ChatBot> list2 = new ArrayList<>(1);
                        list2.add(chatBot2);
                        dataBaseHandler.open();
                        dataBaseHandler.insertOrUpdateChatBot(list2);
                        dataBaseHandler.close();
                        add(chatBot2);
                        scrollListener.onSelectScrollToPosition(items.size()-1);

                    }
                    break;
                case R.id.tv_SetupMeeting:
                    Object  o3 = items.get(parentRowIndex);
                    scrollListener.setSubListLastScrollIndex(pos);
                    if(o3 instanceof ChatBot){
                        ChatBot chatBot3 =(ChatBot) o3;
                        Attendee attendee3 = (Attendee) itemView.getTag();
                        setUpAttendeeMeeting(attendee3.attendeeID, parentRowIndex);
                    }
                    break;
                case R.id.tv_StartChat:
                    Object  o4 = items.get(parentRowIndex);
                    scrollListener.setSubListLastScrollIndex(pos);
                    if(o4 instanceof ChatBot){
                        ChatBot chatBot4 =(ChatBot) o4;
                        Attendee attendee4 =(Attendee) itemView.getTag();
                        startAttendeeChat(attendee4.attendeeID, parentRowIndex);
                    }
                    break;
                // Fills the shared UtilClass.userImages with every stored profile image and picks
                // the start index: the last image flagged IsDefault '1', or 0 when none is flagged
                // and the first has a URL. Without stored images, the single attendeeImage is
                // used. Example: images a, b, c with b flagged give index 1. The viewer opens only
                // when attendeeImage is non-blank.
                case R.id.iv_userImage:
                    scrollListener.setSubListLastScrollIndex(pos);
                    Attendee att = (Attendee) itemView.getTag();
                    int currindx = 0;
                    dataBaseHandler.open();
                    List<ProfileImage> fetchImageLst = dataBaseHandler.getImagesForAttendeeByID(att.attendeeID, utilClass.currentevents.eventID);
                    dataBaseHandler.close();
                    if (fetchImageLst != null && !fetchImageLst.isEmpty()) {
                        String defaultImageValue = "";
                        UtilClass.userImages.clear();
                        for (int i = 0; i < fetchImageLst.size(); i++) {
                            ProfileImage imgObj = fetchImageLst.get(i);
                            UtilClass.userImages.add(imgObj.ImageUrl);
                            if (imgObj.IsDefault.equalsIgnoreCase("1")) {
                                defaultImageValue = imgObj.ImageUrl;
                                currindx = i;
                            }
                        }
                        if (UtilClass.isNullOrBlank(defaultImageValue)) {
                            ProfileImage defImgObj = fetchImageLst.get(0);
                            if (defImgObj != null && !UtilClass.isNullOrBlank(defImgObj.ImageUrl)) {
                                defaultImageValue = defImgObj.ImageUrl;
                                currindx = 0;
                            }
                        }
                    } else {
                        if (att != null && !UtilClass.isNullOrBlank(att.attendeeImage)) {
                            UtilClass.userImages.clear();
                            UtilClass.userImages.add(att.attendeeImage);
                            currindx = 0;
                        }
                    }
                    Bundle extras = new Bundle();
                    UsersProfileImageViewFragment usersProfileImageViewFragment = new UsersProfileImageViewFragment();
                    String fullPath =utilClass.getfullImagePath(att.attendeeImage);
                    if(!UtilClass.isNullOrBlank(fullPath)) {
                        extras.putString("IMAGEPATH", fullPath);
                    }
                    else{
                        extras.putString("IMAGEPATH", att.attendeeImage);
                    }
                    if(!UtilClass.isNullOrBlank(att.attendeeImage)) {
                        extras.putInt("currentIndex", currindx);
                        usersProfileImageViewFragment.setArguments(extras);
                        if (utilClass.isTablet) {
                            ((MainHome_Activity) context).getSupportFragmentManager()
                                    .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                utilClass.startTabletListFragmentAdd(
                                        (MainHome_Activity) context,
                                        usersProfileImageViewFragment,
                                        "mUsersProfileImageViewFragment", false, null, null);
                        } else {
                            scrollListener.setLastScrollIndex(parentRowIndex);
                            utilClass.startFragment(context,
                                    usersProfileImageViewFragment,
                                    "mUsersProfileImageViewFragment", true);
                        }
                    }

                    break;

                // Opens the user's own profile when the tapped attendee is the user, and
                // AttendesDetail_Fragment otherwise, after setting currentAttendee; blank ids open
                // nothing.
                case R.id.tv_name:
                    scrollListener.setSubListLastScrollIndex(pos);
                    Attendee att2 = (Attendee) itemView.getTag();
                    if (att2 != null) {
                        ((MainHome_Activity) context).currentAttendee = att2;
                        if(!UtilClass.isNullOrBlank(utilClass.user.userID) && !UtilClass.isNullOrBlank(att2.attendeeID)) {
                            if (utilClass.user.userID.equalsIgnoreCase(att2.attendeeID)) {
                                if (utilClass.isTablet) {
                                    ((MainHome_Activity) context).getSupportFragmentManager()
                                            .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    MyProfileFragment detailsFragment = new MyProfileFragment();
                                    utilClass.startTabletDetailsFragment(
                                            (MainHome_Activity) context,
                                            detailsFragment,
                                            "MyProfileFragment", true, true);
                                } else {
                                    scrollListener.setLastScrollIndex(parentRowIndex);
                                    MyProfileFragment detailsFragment = new MyProfileFragment();
                                    utilClass.startFragment(context, detailsFragment, "MyProfileFragment");
                                }
                            } else {
                                Bundle bundle = new Bundle();
                                AttendesDetail_Fragment attendeesDetailFragment = new AttendesDetail_Fragment();
                                attendeesDetailFragment.setArguments(bundle);
                                if (utilClass.isTablet) {
                                    ((MainHome_Activity) context).getSupportFragmentManager()
                                            .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    utilClass.startTabletDetailsFragment(
                                            (MainHome_Activity) context,
                                            attendeesDetailFragment,
                                            "AttendesDetail_Fragment", true, true);
                                } else {
                                    scrollListener.setLastScrollIndex(parentRowIndex);
                                    utilClass.startFragment(context, attendeesDetailFragment, "AttendesDetail_Fragment");
                                }
                            }
                        }
                    }

                    break;

            }
        }
    }

    //***********************************************Exhibitor ViewHolder********************************************


    class ExhibitorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        /**
         * Exhibitor card views; the detailed blocks are filled by configureExhibitorViewHolder
         * only when the exhibitor is the only card.
         */
        TextView tv_name, tv_designation, tv_company, tv_bookmark, txt_noimg,tv_Address_Header, tv_Address;
        LinearLayout ll_bookmark, ll_exhibitorDetails, ll_exhibitorAddress, ll_exhibitorContact,ll_contact_phone, ll_contact_email, ll_exhibitorDesc, ll_exhibitorLocation, ll_exhibitorSummary,ll_exhibitorIntouch, ll_exhibitorWebsite,ll_loading,ll_addContact;
        ProgressBar spinner;
        ImageView iv_bookmark, iv_userImage;
        WebView tv_description;
        TextView tv_summary,tv_Contact_Header, tv_Phone, tv_Email, tv_exhibitorLocation, tv_Website,tv_Intouch,tv_AddContact;
        int parentRowIndex;
        String instanceID ;

        public ExhibitorViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tv_name              = (TextView) itemView.findViewById(R.id.tv_name);
            tv_name.setOnClickListener(this);
            tv_designation       = (TextView) itemView.findViewById(R.id.tv_designation);
            tv_company           = (TextView) itemView.findViewById(R.id.tv_company);
 
            ll_bookmark          = (LinearLayout) itemView.findViewById(R.id.ll_bookmark);
            ll_bookmark.setOnClickListener(this);
            iv_bookmark          = (ImageView) itemView.findViewById(R.id.iv_bookmark);
            tv_bookmark          = (TextView) itemView.findViewById(R.id.tv_bookmark);

            iv_userImage         = (ImageView) itemView.findViewById(R.id.iv_userImage);
            iv_userImage.setOnClickListener(this);
            spinner              = (ProgressBar)itemView.findViewById(R.id.loading);
            ll_loading           = (LinearLayout)itemView.findViewById(R.id.ll_loading);
            txt_noimg            = (TextView)itemView.findViewById(R.id.txt_noimg);


            ll_exhibitorDetails  = (LinearLayout)itemView.findViewById(R.id.ll_exhibitorDetails);
            ll_exhibitorAddress  = (LinearLayout)itemView.findViewById(R.id.ll_exhibitorAddress);
            tv_Address_Header    = (TextView) itemView.findViewById(R.id.tv_Address_Header);
            tv_Address           = (TextView) itemView.findViewById(R.id.tv_Address);
            ll_exhibitorContact  = (LinearLayout)itemView.findViewById(R.id.ll_exhibitorContact);

            ll_contact_phone     = (LinearLayout)itemView.findViewById(R.id.ll_contact_phone);
            tv_Contact_Header   = (TextView) itemView.findViewById(R.id.tv_Contact_Header);

            tv_Phone             = (TextView) itemView.findViewById(R.id.tv_Phone);
            ll_contact_email     = (LinearLayout)itemView.findViewById(R.id.ll_contact_email);
            tv_Email             = (TextView)itemView.findViewById(R.id.tv_Email);

            ll_exhibitorDesc     = (LinearLayout)itemView.findViewById(R.id.ll_exhibitorDesc);
            tv_description       = (WebView) itemView.findViewById(R.id.tv_description);

            ll_exhibitorSummary  = (LinearLayout)itemView.findViewById(R.id.ll_exhibitorSummary);
            tv_summary           = (TextView) itemView.findViewById(R.id.tv_summary);
            tv_summary.setOnClickListener(this);

            ll_exhibitorLocation = (LinearLayout)itemView.findViewById(R.id.ll_exhibitorLocation);
            tv_exhibitorLocation = (TextView) itemView.findViewById(R.id.tv_exhibitorLocation);
            tv_exhibitorLocation.setOnClickListener(this);
           
            ll_exhibitorIntouch  = (LinearLayout)itemView.findViewById(R.id.ll_exhibitorIntouch);
            tv_Intouch         = (TextView) itemView.findViewById(R.id.tv_Intouch);
            tv_Intouch.setOnClickListener(this);
            ll_exhibitorWebsite  = (LinearLayout)itemView.findViewById(R.id.ll_exhibitorWebsite);
            tv_Website           = (TextView) itemView.findViewById(R.id.tv_Website);
            tv_Website.setOnClickListener(this);

            ll_addContact         = (LinearLayout)itemView.findViewById(R.id.ll_addContact);
            tv_AddContact         = (TextView) itemView.findViewById(R.id.tv_AddContact);
            tv_AddContact.setOnClickListener(this);

        }

        public void setParentRowIndex(int index)
        {
            parentRowIndex=index;
        }
        public void setInstanceID(String instanceId)
        {
            this.instanceID=instanceId;
        }

        /**
         * Handles taps on the bookmark, name, summary, website and add-contact links; all but the
         * bookmark read the Exhibitor tag set at bind time.
         */
        @Override
        public void onClick(View v)
        {
            if (isLoading()) {
                return;
            }

            Object item=null;
            int index= getAdapterPosition();
            AppSettings settings    = null;
            switch (v.getId())
            {
                // Toggles the exhibitor bookmark with entity code '7' and the exhibitor bookmark
                // setting.
                case R.id.ll_bookmark:
                    dataBaseHandler.open();
                    settings    = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID,
                            "7", "2", "21", "1");
                    dataBaseHandler.close();
                    doBookmark(settings, "7", instanceID,iv_bookmark, null);
                    break;
                // Opens the exhibitor detail screen and records the view in analytics.
                case R.id.tv_name:
                    scrollListener.setSubListLastScrollIndex(index);
                    Exhibitor exhibitor =(Exhibitor)itemView.getTag();
                    if (exhibitor != null){
                        MyApplication.setGATracking(context, "Exhibitors", exhibitor.exhibitorName,
                                "Exhibitors viewed", null);
                        //Call fragment
                        Bundle args = new Bundle();
                        args.putString("EXHIBITORID", exhibitor.instanceId);
                        Exhibitor_Sponsor_Details_Fragment_new fragObj = new Exhibitor_Sponsor_Details_Fragment_new();
                        fragObj.setArguments(args);
                        if(utilClass.isTablet){
                            ((MainHome_Activity)context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            utilClass.startTabletDetailsFragment((MainHome_Activity) context, fragObj, "exhibitor_Sponsor_Details_Fragment", true, true);
                        }else{
                            scrollListener.setLastScrollIndex(parentRowIndex);
                            utilClass.startFragment(context, fragObj, "exhibitor_Sponsor_Details_Fragment");
                        }
                    }
                        break;
                case R.id.tv_summary:
                    item  = items.get(parentRowIndex);
                    if(item instanceof ChatBot){
                        ChatBot chatBot=(ChatBot) item;
                        exhibitor =(Exhibitor)itemView.getTag();
                        ArrayList<Object> signposts=new ArrayList<>(1);
                        signposts.add(exhibitor);
                        String heading="Profile of " +exhibitor.exhibitorName;
                        doClickSummary(chatBot,instanceID, signposts,heading);
                    }
                    break;
                // Opens the website through viewExhibitorWebsite, which re-reads the exhibitor
                // from the database.
                case R.id.tv_Website:
                    item= items.get(parentRowIndex);

                    scrollListener.setSubListLastScrollIndex(index);
                    if(item instanceof ChatBot){
                        ChatBot chatBot=(ChatBot) item;
                        exhibitor =(Exhibitor)itemView.getTag();
                        viewExhibitorWebsite(exhibitor.instanceId);

                    }

                    break;
                case R.id.tv_Intouch:
                    System.out.println("---------------------"+parentRowIndex+" "+instanceID);
                    break;
                // Saves the exhibitor as a phone contact through addExhibitorContact.
                case R.id.tv_AddContact:
                    item= items.get(parentRowIndex);
                    if(item instanceof ChatBot){
                        ChatBot chatBot=(ChatBot) item;
                        exhibitor =(Exhibitor)itemView.getTag();
                        addExhibitorContact(exhibitor.instanceId);
                    }
                    break;
            }
        }

    }

    /**
     * Inner card for one session. session is set on every bind and used by the bookmark and title
     * handlers; the other links read the Session tag.
     */
    class SessionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tv_time, tv_name, tv_location, tv_bookmark, tv_summary;
        LinearLayout ll_location, ll_bookmark, ll_sessionDetails, ll_sessionSummary, ll_session_speaker, ll_speaker, ll_resources, ll_sessionLocation,
                ll_addToCalendar, ll_addToAgenda;
        ImageView iv_bookmark;

        ScrollView scrollView;
        WebView tv_description;
        TextView tv_Speaker_Header, tv_SessionLocation, tv_resources, tv_addToCalendar, tv_addToAgenda;
        int parentRowIndex;
        Session session ;

        public SessionViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_name.setOnClickListener(this);

            ll_location = (LinearLayout) itemView.findViewById(R.id.ll_location);
            tv_location = (TextView) itemView.findViewById(R.id.tv_location);

            ll_bookmark = (LinearLayout) itemView.findViewById(R.id.ll_bookmark);
            ll_bookmark.setOnClickListener(this);
            iv_bookmark = (ImageView) itemView.findViewById(R.id.iv_bookmark);
            tv_bookmark = (TextView) itemView.findViewById(R.id.tv_bookmark);

            scrollView = (ScrollView) itemView.findViewById(R.id.scrollView);
            ll_sessionDetails = (LinearLayout) itemView.findViewById(R.id.ll_sessionDetails);
            tv_description = (WebView) itemView.findViewById(R.id.tv_description);

            ll_sessionSummary = (LinearLayout) itemView.findViewById(R.id.ll_sessionSummary);
            tv_summary = (TextView) itemView.findViewById(R.id.tv_summary);
            tv_summary.setOnClickListener(this);

            ll_session_speaker = (LinearLayout) itemView.findViewById(R.id.ll_session_speaker);
            tv_Speaker_Header = (TextView) itemView.findViewById(R.id.tv_Speaker_Header);
            ll_speaker = (LinearLayout) itemView.findViewById(R.id.ll_speaker);


            ll_sessionLocation = (LinearLayout) itemView.findViewById(R.id.ll_sessionLocation);
            tv_SessionLocation = (TextView) itemView.findViewById(R.id.tv_SessionLocation);
            tv_SessionLocation.setOnClickListener(this);
            ll_resources = (LinearLayout) itemView.findViewById(R.id.ll_resources);

            tv_resources = (TextView) itemView.findViewById(R.id.tv_resources);
            tv_resources.setOnClickListener(this);

            ll_addToCalendar = (LinearLayout) itemView.findViewById(R.id.ll_addToCalendar);
            tv_addToCalendar = (TextView) itemView.findViewById(R.id.tv_addToCalendar);
            tv_addToCalendar.setOnClickListener(this);

            ll_addToAgenda = (LinearLayout) itemView.findViewById(R.id.ll_addToAgenda);
            tv_addToAgenda = (TextView) itemView.findViewById(R.id.tv_addToAgenda);
            tv_addToAgenda.setOnClickListener(this);

        }

        public void setParentRowIndex(int index){
            parentRowIndex=index;
        }
        public void setSession(Session session){
            this.session =session;
        }
        @Override
        public void onClick(View v)
        {
            if (isLoading()) {
                return;
            }
            AppSettings settings    = null;
            EntityOptions entity    = null;
            Object item=null;
            Session taggedSession   = null;
            int index= getAdapterPosition();
            switch (v.getId())
            {
                // Builds an AppSettings from the session's entity options, so doBookmark can treat
                // sessions like the other entity types under entity code '2'.
                case R.id.ll_bookmark:
                    dataBaseHandler.open();
                    entity     = utilClass.getSessionEntity(dataBaseHandler, session, "1");
                    if(entity !=null){
                        settings = new AppSettings();
                        settings.OffsetImageURL=entity.ImageURI2;
                        settings.isOffsetName=entity.NameOff;
                        settings.imageUrl=entity.ImageURI;
                        settings.name=entity.Name;
                    }
                    dataBaseHandler.close();
                    doBookmark(settings, "2", session.instanceId,iv_bookmark, null);
                    break;
                case R.id.tv_name:

                    scrollListener.setSubListLastScrollIndex(index);
                    if (session !=null)
                    {
                        Bundle args = new Bundle();
                        args.putString("SESSIONID",session.instanceId);

                        // The session's track title is looked up by parentID and passed along with
                        // the session id; an unknown track sends an empty name.
                        Session sessionTrack=dataBaseHandler.getSessionTrack(session.parentID,utilClass.currentevents.eventID);
                        String sessionTitle ="";
                        if (sessionTrack!=null){
                            sessionTitle=sessionTrack.title;
                        }
                        args.putString("SESSIONTRACKNAME",sessionTitle);

                        MyApplication.setScreenNameGa((MainHome_Activity)context, "Session Info");
                        SessionInfo_Fragment fragObj =new SessionInfo_Fragment();
                        fragObj.setArguments(args);
                        if(utilClass.isTablet){
                            ((MainHome_Activity)context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            utilClass.startTabletDetailsFragment((MainHome_Activity)context, fragObj, "SessionInfo_Fragment", true, true);
                        }else{
                            scrollListener.setLastScrollIndex(parentRowIndex);
                            utilClass.startFragment(context, fragObj, "SessionInfo_Fragment");
                        }
                    }
                    break;
                case R.id.tv_summary:
                    item= items.get(parentRowIndex);
                    if(item instanceof ChatBot){
                        ChatBot chatBot=(ChatBot) item;
                        taggedSession =(Session)itemView.getTag();
                        ArrayList<Object> signposts=new ArrayList<>(1);
                        signposts.add(taggedSession);
                        String heading="Summary of " +taggedSession.title;
                        doClickSummary(chatBot,taggedSession.instanceId, signposts,heading);
                    }
                    break;
                // Toggles agenda membership, then rebinds the parent row so the 'Add to agenda' or
                // 'Remove from agenda' label follows.
                case R.id.tv_addToAgenda:
                    item= items.get(parentRowIndex);
                    if(item instanceof ChatBot){
                        ChatBot chatBot=(ChatBot) item;
                        taggedSession =(Session)itemView.getTag();
                        scrollListener.setSubListLastScrollIndex(index);
                        addToAgenda(taggedSession.instanceId);
                        notifyItemChanged(parentRowIndex);
                    }
                    break;
                case R.id.tv_addToCalendar:
                    item= items.get(parentRowIndex);
                    if(item instanceof ChatBot){
                        ChatBot chatBot=(ChatBot) item;
                        taggedSession =(Session)itemView.getTag();
                        addSessionToCalander(taggedSession.instanceId);
                    }
                    break;




                // Asks for the user's position by appending a CardType 102 prompt, which
                // getItemViewType routes to the chooser row labelled 'Current Location'.
                case R.id.tv_SessionLocation:
                    item= items.get(parentRowIndex);
                    if(item instanceof ChatBot){
                        ChatBot chatBot=(ChatBot) item;
                        ChatBot secondReply =createCloneChatBot(chatBot);

                        secondReply.CardType=102;
                        secondReply.Message="Please let me know your present location";
                        ArrayList<ChatBot> replies=new ArrayList<>(1);
                        replies.add(secondReply);

                        dataBaseHandler.open();
                        dataBaseHandler.insertOrUpdateChatBot(replies);
                        dataBaseHandler.close();
                        addAll(replies);
                        scrollListener.onSelectScrollToPosition(items.size() -1);

                    }

                    break;
                // Opens the session's resources when any exist, saving this card's index first.
                case R.id.tv_resources:
                    item= items.get(parentRowIndex);
                    if(item instanceof ChatBot){
                        ChatBot chatBot=(ChatBot) item;
                        taggedSession =(Session)itemView.getTag();
                        scrollListener.setSubListLastScrollIndex(index);
                        showSessionResource(taggedSession.instanceId, parentRowIndex);
                    }

                    break;
            }
        }

    }

    /**
     * Inner card for a photo-wall item: tapping the uploader opens a profile and tapping the photo
     * opens the pager.
     */
    class PhotoWallViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txt_noimg, tv_name;
        ImageView iv_Image, iv_userImage;
        LinearLayout ll_loading, ll_loading_user, ll_photouser;
        String instanceID;
        int parentRowIndex;

        public PhotoWallViewHolder(View itemView) {
            super(itemView);
            iv_Image = itemView.findViewById( R.id.iv_Image );
            iv_userImage = itemView.findViewById( R.id.iv_userImage );
            ll_loading = itemView.findViewById( R.id.ll_loading );
            ll_loading_user = itemView.findViewById( R.id.ll_loading_user );
            txt_noimg = itemView.findViewById( R.id.txt_noimg );
            tv_name = itemView.findViewById( R.id.tv_name );
            ll_photouser = itemView.findViewById( R.id.ll_photouser );
            ll_photouser.setOnClickListener(this);
            iv_Image.setOnClickListener(this);
        }
        public void setParentRowIndex(int parentRowIndex) {
            this.parentRowIndex = parentRowIndex;
        }
        public void setInstanceID(String ID) {
            instanceID = ID;
        }

        @Override
        public void onClick(View view) {
            if(isLoading()) {
                return;
            }
            int position = getAdapterPosition();
            int id = view.getId();
            // Uploader tap: the attendee becomes currentAttendee, then the user's own profile
            // opens for a self match and AttendesDetail_Fragment otherwise.
            if (id == R.id.ll_photouser) {
                    scrollListener.setSubListLastScrollIndex(position);
                    PhotoG objPhotoWall =(PhotoG) itemView.getTag();
                    Attendee objAttendee=dataBaseHandler.getAttendeeByID( utilClass.currentevents.eventID, objPhotoWall.userID );
                    if (objAttendee != null) {
                        ((MainHome_Activity) context).currentAttendee=objAttendee;
                        if (!UtilClass.isNullOrBlank(utilClass.user.userID) && !UtilClass.isNullOrBlank(objAttendee.attendeeID) ) {
                            if (!utilClass.user.userID.equalsIgnoreCase( objAttendee.attendeeID )) {
                                Bundle args = new Bundle();
                                AttendesDetail_Fragment fragment = new AttendesDetail_Fragment();
                                fragment.setArguments( args );
                                if (utilClass.isTablet) {
                                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    utilClass.startTabletDetailsFragment( (MainHome_Activity) context, fragment, "AttendesDetail_Fragment", true, true );
                                } else {
                                    scrollListener.setLastScrollIndex( parentRowIndex );
                                    utilClass.startFragment( context, fragment, "AttendesDetail_Fragment" );
                                }

                            } else {
                                if (utilClass.isTablet) {
                                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    utilClass.startTabletDetailsFragment( (MainHome_Activity) context, new MyProfileFragment(), "MyProfileFragment", true, true );
                                } else {
                                    scrollListener.setLastScrollIndex( parentRowIndex );
                                    utilClass.startFragment( context, new MyProfileFragment(), "MyProfileFragment" );
                                }
                            }
                        }
                    }
            } else if (id == R.id.iv_Image) {
                    // Photo tap opens PH_ImagePagerFragment with the photo's category, id and
                    // caption.
                    scrollListener.setSubListLastScrollIndex(position);
                    PhotoG objphotoG=(PhotoG)itemView.getTag();
                    Bundle args = new Bundle();
                    args.putString("CATEGORY", objphotoG.category);
                    args.putString("INSTANCEID", objphotoG.ID);
                    args.putString("TITLE", objphotoG.caption);
                    PH_ImagePagerFragment mPH_ImagePagerFragment = new PH_ImagePagerFragment();
                    mPH_ImagePagerFragment.setArguments(args);

                    if (utilClass.isTablet) {
                        utilClass.startTabletListFragmentAdd((MainHome_Activity) context, mPH_ImagePagerFragment, "mPH_ImagePagerFragment", false, null, null);
                    } else {
                        scrollListener.setLastScrollIndex(parentRowIndex);
                        utilClass.startFragment((MainHome_Activity) context, mPH_ImagePagerFragment, "mPH_ImagePagerFragment", true);
                    }
            }
        }
    }

    /**
     * Inner card for a video-wall item, with the same uploader behavior as the photo card.
     */
    class VideoWallViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txt_noimg, tv_name;
        ImageView iv_Image, iv_userImage;
        LinearLayout ll_loading, ll_loading_user, ll_photouser;
        String instanceID;
        int parentRowIndex;

        public VideoWallViewHolder(View itemView) {
            super(itemView);
            iv_Image = itemView.findViewById( R.id.iv_Image );
            iv_userImage = itemView.findViewById( R.id.iv_userImage );
            ll_loading = itemView.findViewById( R.id.ll_loading );
            ll_loading_user = itemView.findViewById( R.id.ll_loading_user );
            txt_noimg = itemView.findViewById( R.id.txt_noimg );
            tv_name = itemView.findViewById( R.id.tv_name );
            ll_photouser = itemView.findViewById( R.id.ll_photouser );
            ll_photouser.setOnClickListener(this);
            iv_Image.setOnClickListener(this);
        }
        public void setParentRowIndex(int parentRowIndex) {
            this.parentRowIndex = parentRowIndex;
        }
        public void setInstanceID(String ID) {
            instanceID = ID;
        }

        @Override
        public void onClick(View view) {
            if(isLoading()) {
                return;
            }
            int position = getAdapterPosition();
            int id = view.getId();
            if (id == R.id.ll_photouser) {
                    scrollListener.setSubListLastScrollIndex(position);
                    VideoG objphotoG =(VideoG) itemView.getTag();
                    Attendee objAttendee = dataBaseHandler.getAttendeeByID(utilClass.currentevents.eventID, objphotoG.userID);
                    if (objAttendee != null) {
                        ((MainHome_Activity) context).currentAttendee=objAttendee;
                        if (!UtilClass.isNullOrBlank(utilClass.user.userID) && !UtilClass.isNullOrBlank(objAttendee.attendeeID)) {
                            if (!utilClass.user.userID.equalsIgnoreCase( objAttendee.attendeeID )) {
                                Bundle args = new Bundle();
                                AttendesDetail_Fragment fragment = new AttendesDetail_Fragment();
                                fragment.setArguments( args );
                                if (utilClass.isTablet) {
                                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    utilClass.startTabletDetailsFragment( (MainHome_Activity) context, fragment, "AttendesDetail_Fragment", true, true );
                                } else {
                                    scrollListener.setLastScrollIndex( parentRowIndex );
                                    utilClass.startFragment( context, fragment, "AttendesDetail_Fragment" );
                                }
                            } else {
                                if (utilClass.isTablet) {
                                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    utilClass.startTabletDetailsFragment( (MainHome_Activity) context, new MyProfileFragment(), "MyProfileFragment", true, true );
                                } else {
                                    scrollListener.setLastScrollIndex( parentRowIndex );
                                    utilClass.startFragment( context, new MyProfileFragment(), "MyProfileFragment" );
                                }
                            }
                        }
                    }

            } else if (id == R.id.iv_Image) {
                    scrollListener.setSubListLastScrollIndex(position);
                    VideoG objvideoG =(VideoG) itemView.getTag();
                    String filepath = objvideoG.filepath;
                    if (filepath.contains("_thumb.")) {
                        int temp = filepath.indexOf("_thumb.");
                        String newFileName = filepath.substring(0, temp) + ".mp4";
                    }
                    String extensionFile = objvideoG.filepath.substring(objvideoG.filepath.lastIndexOf('.'));
                    // The local video is expected under the CS directory, in Video<eventID>_<ID>/,
                    // named '<caption>.mp4'. Example: eventID 12, ID 7 and caption 'Keynote' give
                    // .../Video12_7/Keynote.mp4.
                    String videoFName = objvideoG.caption + ".mp4";

                    String path = UtilClass.getInstance().getCSDirpath("",context);
                    String fname= path + "Video"+objvideoG.eventID +"_" + objvideoG.ID+ "/";
                    System.out.println("assest: "+fname + videoFName );
                    final File file = new File(fname + videoFName);
                    // An existing file opens in an external player; with no app for video/mp4, a
                    // toast says so.
                    if (file.exists()) {
                        Uri videoURI = Uri.fromFile(file);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(videoURI, "video/mp4");
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(context, R.string.no_compatible_player_found, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Otherwise the video is downloaded first when online, and playback starts
                        // only if the fragment is still added when the download completes.
                        if (UtilClass.isNetworkAvailable( context )) {
                            // Download the video first, then play it if the fragment is still attached
                            new VideoDownloadTask( context, objvideoG, new ProcessTask() {
                                @Override
                                public void completeTask() {
                                    if (fragment.isAdded()) {
                                        Uri videoURI = Uri.fromFile(file);
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setDataAndType(videoURI, "video/mp4");
                                        try {
                                            context.startActivity(intent);
                                        } catch (Exception e) {
                                            Toast.makeText(context, R.string.no_compatible_player_found, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            } ).execute();
                        } else {
                            Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();
                        }
                    }
            }
        }
    }

    /**
     * Inner card for a floor map, with links to directions and to the full map.
     */
    class DynamicFloorMapViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        int parentRowIndex;
        String instanceID;
        TextView tv_location, tv_direction, tv_map;
        LinearLayout ll_direction, ll_map, ll_floreMap;
        RelativeLayout rl_imageView;
        public DynamicFloorMapViewHolder(View itemView) {
            super(itemView);
            tv_location = itemView.findViewById( R.id.tv_location );
            ll_floreMap = itemView.findViewById( R.id.ll_floreMap );
            rl_imageView = itemView.findViewById( R.id.rl_imageView );
            ll_direction = itemView.findViewById( R.id.ll_direction );
            tv_direction = itemView.findViewById( R.id.tv_direction );
            tv_direction.setOnClickListener(this);
            ll_map = itemView.findViewById( R.id.ll_map );
            tv_map = itemView.findViewById( R.id.tv_map );
            tv_map.setOnClickListener(this);
        }

        public void setParentRowIndex(int parentRowIndex) {
            this.parentRowIndex = parentRowIndex;
        }
        public void setInstanceID(String ID) {
            instanceID = ID;
        }
        @Override
        public void onClick(View view) {
            if(isLoading()) {
                return;
            }
            int position = getAdapterPosition();
            int id = view.getId();
            // Both links pass the floor name and id only when they are non-empty. On tablets the
            // fragment is added to the list pane without clearing the back stack.
            if (id == R.id.tv_direction) {
                    scrollListener.setSubListLastScrollIndex(position);
                    DynamicFloorMap floormapObj = (DynamicFloorMap) itemView.getTag();
                    Bundle bundle = new Bundle();
                    if (floormapObj.FloorMapName != null && floormapObj.FloorMapName.length()>0)
                        bundle.putString("FLOOR_NAME", floormapObj.FloorMapName);
                    if (floormapObj.FloorMapID != null && floormapObj.FloorMapID.length()>0)
                        bundle.putString("DFLOORMAPID", floormapObj.FloorMapID);

                    WayFinderForm_Fragment1 mWayFinderForm_Fragment1 = new WayFinderForm_Fragment1();
                    mWayFinderForm_Fragment1.setArguments(bundle);
                    if (utilClass.isTablet) {
                        utilClass.startTabletListFragmentAdd((MainHome_Activity) context, mWayFinderForm_Fragment1, "WayFinderForm_Fragment1", false, null, null);
                    } else {
                        scrollListener.setLastScrollIndex(parentRowIndex);
                        utilClass.startFragment((MainHome_Activity) context, mWayFinderForm_Fragment1, "WayFinderForm_Fragment1", true);
                    }
            } else if (id == R.id.tv_map) {
                    scrollListener.setSubListLastScrollIndex(position);
                    DynamicFloorMap FloorMapObj = (DynamicFloorMap) itemView.getTag();
                    Bundle floormap = new Bundle();
                    if (FloorMapObj.FloorMapName != null && FloorMapObj.FloorMapName.length()>0)
                        floormap.putString("FLOOR_NAME", FloorMapObj.FloorMapName);
                    if (FloorMapObj.FloorMapID != null && FloorMapObj.FloorMapID.length()>0)
                        floormap.putString("DFLOORMAPID", FloorMapObj.FloorMapID);

                    ExchangeMap_Fragment mExchangeMap_Fragment = new ExchangeMap_Fragment();
                    mExchangeMap_Fragment.setArguments(floormap);
                    if (utilClass.isTablet) {
                        utilClass.startTabletListFragmentAdd((MainHome_Activity) context, mExchangeMap_Fragment, "ExchangeMap_Fragment", false, null, null);
                    } else {
                        scrollListener.setLastScrollIndex(parentRowIndex);
                        utilClass.startFragment((MainHome_Activity) context, mExchangeMap_Fragment, "ExchangeMap_Fragment", true);
                    }
            }
        }
    }

	/**
	 * Inner card for a social-wall post: the topic and detail area open the post, the image opens
	 * full size, and the author area opens a profile.
	 */
	class SocialWallViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


		String instanceID;
		int parentRowIndex;

		ImageView iv_userImage;
		TextView txt_noimg;
		LinearLayout ll_loading;
		LinearLayout ll_loading_user;
		TextView tv_name;
		TextView tv_time;

		LinearLayout ll_photouser;
		ScrollView scrollView;
		TextView tv_topic;
		LinearLayout ll_detail;
		LinearLayout ll_des_image;
		ImageView iv_des_image;
		ProgressBar loading;
		TextView tv_like;
		TextView tv_comment;

		public SocialWallViewHolder(View view) {
			super(view);

			iv_userImage = (ImageView) view.findViewById(R.id.iv_userImage);
			txt_noimg = (TextView) view.findViewById(R.id.txt_noimg);
			ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
			ll_loading_user = (LinearLayout) view.findViewById(R.id.ll_loading_user);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_time = (TextView) view.findViewById(R.id.tv_time);

			ll_photouser = (LinearLayout) view.findViewById(R.id.ll_photouser);
			ll_photouser.setOnClickListener(this);

			scrollView = (ScrollView) view.findViewById(R.id.scrollView);
			tv_topic = (TextView) view.findViewById(R.id.tv_topic);
			tv_topic.setOnClickListener(this);

			ll_detail = (LinearLayout) view.findViewById(R.id.ll_detail);
			ll_detail.setOnClickListener(this);

			ll_des_image = (LinearLayout) view.findViewById(R.id.ll_des_image);
			iv_des_image = (ImageView) view.findViewById(R.id.iv_des_image);
			iv_des_image.setOnClickListener(this);
			loading = (ProgressBar) view.findViewById(R.id.loading);
			tv_like = (TextView) view.findViewById(R.id.tv_like);
			tv_comment = (TextView) view.findViewById(R.id.tv_comment);

		}

		public void setParentRowIndex(int parentRowIndex) {
			this.parentRowIndex = parentRowIndex;
		}
		public void setInstanceID(String instanceID) {
			this.instanceID = instanceID;
		}
		@Override
		public void onClick(View v) {
			if(isLoading())
				return;
			final int pos = getAdapterPosition();
			Bundle bundle = null;
			switch (v.getId()) {
				// ll_detail and tv_topic share one handler that opens ForumDetails_Fragment for
				// the post id.
				case R.id.ll_detail:
				case R.id.tv_topic:

					scrollListener.setSubListLastScrollIndex(pos);

					Forum forum = (Forum) itemView.getTag();
					bundle = new Bundle();
					bundle.putString("TOPICID",forum.forumID);
					ForumDetails_Fragment fragment = new ForumDetails_Fragment();
					fragment.setArguments(bundle);

					if (utilClass.isTablet) {
						((MainHome_Activity)context). getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
						utilClass. startTabletDetailsFragment(((MainHome_Activity)context),
								fragment, "ForumDetails_Fragment", true,true);
					} else {
						scrollListener.setLastScrollIndex(parentRowIndex);
						utilClass.startFragment(context, fragment,
								"ForumDetails_Fragment");
					}
					break;
				// The post image opens full size, preferring the path resolved by getfullImagePath
				// over the raw description value.
				case R.id.iv_des_image:

					scrollListener.setSubListLastScrollIndex(pos);

					 forum = (Forum) itemView.getTag();
					 bundle = new Bundle();
					String webpath = (((MainHome_Activity)context).util.getfullImagePath(forum.description));

					if (!UtilClass.isNullOrBlank(webpath))
						bundle.putString("IMAGEPATH", webpath);
					else
						bundle.putString("IMAGEPATH",forum.description);

					ForumImageFragment imagefragment = new ForumImageFragment();
					imagefragment.setArguments(bundle);

					if (utilClass.isTablet) {
						((MainHome_Activity)context). getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
						utilClass.startTabletListFragmentAdd(((MainHome_Activity)context), imagefragment,
								"mWebFragment", false,null,null);
					} else {
						scrollListener.setLastScrollIndex(parentRowIndex);
						utilClass.startFragment(context, imagefragment,
								"mforumImageFragment",true);
					}
					break;
				// The author becomes currentAttendee; with a blank user or attendee id no screen
				// opens.
				case R.id.ll_photouser:

					scrollListener.setSubListLastScrollIndex(pos);

					 forum = (Forum) itemView.getTag();
					Attendee attendee = dataBaseHandler.getAttendeeByID(utilClass.currentevents.eventID, forum.ownerID);
					if(attendee != null){
						((MainHome_Activity) context).currentAttendee = attendee;
						if (UtilClass.isNullOrBlank(utilClass.user.userID)
								|| UtilClass.isNullOrBlank(attendee.attendeeID)) {
						} else {
							if (utilClass.user.userID.equalsIgnoreCase(attendee.attendeeID)) {
								if (utilClass.isTablet) {
									((MainHome_Activity)context). getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
									utilClass.startTabletDetailsFragment(((MainHome_Activity) context),
											new MyProfileFragment(), "MyProfileFragment", true,true);
								} else {
									scrollListener.setLastScrollIndex(parentRowIndex);
									utilClass.startFragment(context,
											new MyProfileFragment(), "MyProfileFragment");
								}

							} else {
								Bundle bundle1 = new Bundle();
								AttendesDetail_Fragment profileFragment = new AttendesDetail_Fragment();
								profileFragment.setArguments(bundle1);

								if (utilClass.isTablet) {
									((MainHome_Activity)context). getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
									utilClass.startTabletDetailsFragment(((MainHome_Activity) context),
											profileFragment, "AttendesDetail_Fragment", true,true);
								} else {
									scrollListener.setLastScrollIndex(parentRowIndex);
									utilClass.startFragment(context,
											profileFragment, "AttendesDetail_Fragment");
								}
							}
						}
					}
					break;
			}
		}

	}

	/**
	 * Inner leaderboard card; only the view-profile link is clickable.
	 */
	class LeaderBoardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


		String instanceID;
		int parentRowIndex;

		ImageView iv_userImage;
		TextView txt_noimg;
		LinearLayout ll_loading;
		ProgressBar loading;
		TextView tv_name;
		TextView tv_Points;
		TextView tv_unit_point;
		LinearLayout ll_viewProfile;
		TextView tv_viewProfile;

		public LeaderBoardViewHolder(View view) {
			super(view);

			iv_userImage = (ImageView) view.findViewById(R.id.iv_userImage);
			txt_noimg = (TextView) view.findViewById(R.id.txt_noimg);
			ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
			loading = (ProgressBar) view.findViewById(R.id.loading);

			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_Points = (TextView) view.findViewById(R.id.tv_Points);
			tv_unit_point = (TextView) view.findViewById(R.id.tv_unit_point);

			ll_viewProfile = (LinearLayout) view.findViewById(R.id.ll_viewProfile);
			ll_viewProfile.setOnClickListener(this);
			tv_viewProfile = (TextView) view.findViewById(R.id.tv_viewProfile);
		}

		public void setParentRowIndex(int parentRowIndex) {
			this.parentRowIndex = parentRowIndex;
		}
		public void setInstanceID(String instanceID) {
			this.instanceID = instanceID;
		}
		@Override
		public void onClick(View v) {
			if(isLoading())
				return;
			final int pos = getAdapterPosition();
			switch (v.getId()) {
				// Opens the leader's own-profile or attendee screen as the wall cards do, after
				// setting currentAttendee.
				case R.id.ll_viewProfile:


					scrollListener.setSubListLastScrollIndex(pos);

					GameLeader leader = (GameLeader) itemView.getTag();
					Attendee attendee = dataBaseHandler.getAttendeeByID(utilClass.currentevents.eventID, leader.UserID);
					if(attendee != null){
						((MainHome_Activity) context).currentAttendee = attendee;
						if (UtilClass.isNullOrBlank(utilClass.user.userID)
								|| UtilClass.isNullOrBlank(attendee.attendeeID)) {
						} else {
							if (utilClass.user.userID.equalsIgnoreCase(attendee.attendeeID)) {
								if (utilClass.isTablet) {
									((MainHome_Activity)context). getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
									utilClass.startTabletDetailsFragment(((MainHome_Activity) context),
											new MyProfileFragment(), "MyProfileFragment", true,true);
								} else {
									scrollListener.setLastScrollIndex(parentRowIndex);
									utilClass.startFragment(context,
											new MyProfileFragment(), "MyProfileFragment");
								}

							} else {
								Bundle bundle = new Bundle();
								AttendesDetail_Fragment profileFragment = new AttendesDetail_Fragment();
								profileFragment.setArguments(bundle);
								if (utilClass.isTablet) {
									((MainHome_Activity)context). getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
									utilClass.startTabletDetailsFragment(((MainHome_Activity) context),
											profileFragment, "AttendesDetail_Fragment", true,true);
								} else {
									scrollListener.setLastScrollIndex(parentRowIndex);
									utilClass.startFragment(context,
											profileFragment, "AttendesDetail_Fragment");
								}
							}
						}
					}
					break;
			}
		}

	}

    /**
     * Inner card for one chatbot option. chatBotOption and parentRowIndex are set on every bind,
     * and clicks branch on the option's ID.
     */
    class ChatBotOptionsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_chatbotOptions;
        LinearLayout ll_chatbotOptions;

        ChatBotOption chatBotOption;
        int parentRowIndex;
        public ChatBotOptionsViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tv_chatbotOptions=(TextView)itemView.findViewById(R.id.tv_chatbotOptions);
            ll_chatbotOptions=(LinearLayout)itemView.findViewById(R.id.ll_chatbotOptions);
            ll_chatbotOptions.setOnClickListener(this);
        }
        public void setParentRowIndex(int parentRowIndex) {
            this.parentRowIndex = parentRowIndex;
        }

        void setChatBotOption(ChatBotOption chatBotOption){
            this.chatBotOption=chatBotOption;
        }

        @Override
        public void onClick(View view) {

            if(isLoading()){
                return;
            }
            getAdapterPosition();
            if(view.getId()==R.id.ll_chatbotOptions){

                // Option 1 with ParentID 0 answers 'Yes' for the user as a CardType 0 row and then
                // follows with sub-options or a single action. The follow-up text depends on
                // cardType: speaker (3), attendee (2) and exhibitor (5) give 'Get in touch with
                // <name>' from the first record found, and cardType 1 uses ActionText or a route
                // question.
                if(chatBotOption.ID ==1){

                    Object parentObj =items.get(parentRowIndex);
                    if( chatBotOption.ParentID==0 && parentObj instanceof ChatBot) {


                    ChatBot parantChatBot = (ChatBot) parentObj;

                    String messageStr = "";
                    if (chatBotOption.cardType == 3) {
                        ArrayList<Speaker> speakerDataList = dataBaseHandler.getSessionSpeaker(utilClass.currentevents.eventID, chatBotOption.cardDetailsID, false);
                        if (speakerDataList != null && !speakerDataList.isEmpty()) {
                            Speaker speaker = speakerDataList.get(0);
                            messageStr = "Get in touch with "+speaker.speakerFirstName+" "+speaker.speakerLastName;
                        }
                    } else if (chatBotOption.cardType == 2) {
                        ArrayList<Attendee> attendeeDataList = dataBaseHandler.getAttendeeByUserIDs(utilClass.currentevents.eventID, chatBotOption.cardDetailsID);
                        if (attendeeDataList != null && !attendeeDataList.isEmpty()) {
                            Attendee attendee = attendeeDataList.get(0);
                            messageStr = "Get in touch with "+attendee.firstName+" "+attendee.lastName;
                        }

                    }
                    else if (chatBotOption.cardType == 5) {

                            ArrayList exhibitorDataList = dataBaseHandler.getExhibitorByIds(utilClass.currentevents.eventID, chatBotOption.cardDetailsID);
                            if (exhibitorDataList != null && !exhibitorDataList.isEmpty()) {
                                Exhibitor exhibitor = (Exhibitor) exhibitorDataList.get(0);
                                messageStr = "Get in touch with "+exhibitor.exhibitorName;
                            }

                    }
                    else if (chatBotOption.cardType == 1) {

                        if(chatBotOption.ActionText.length()>0){
                            messageStr = chatBotOption.ActionText;
                        }
                        else{

                           messageStr = "Would you like me to build a route for you on the map";
                        }

                    }


                    ChatBot chatBotCardViewData = createCloneChatBot(parantChatBot);
                    chatBotCardViewData.CardType = 0;
                    chatBotCardViewData.Message = "Yes";

                        ArrayList<ChatBot> chatBotTempList = new ArrayList<>(1);
                        chatBotTempList.add(chatBotCardViewData);

                        // ActionIDS is a comma list. More than one id gives a CardType -2 card
                        // with one child option per id, each with ParentID set to this option's ID
                        // and ID parsed from the id text; '3,4' creates options 3 and 4, which
                        // start a chat and set up a meeting when tapped. A single id acts at once:
                        // 1 adds a CardType 102 location prompt, 3 starts a chat, 4 sets up a
                        // meeting.
                        String[] actionIdArr = chatBotOption.ActionIDS.split(",");
                        if(actionIdArr!=null){

                            int arrLength = actionIdArr.length;

                            if(arrLength>1){
                                ChatBot chatBotCard = createCloneChatBot(parantChatBot);
                                chatBotCard.Message = messageStr;
                                chatBotCard.CardType = -2;
                                chatBotCard.CardDetails = String.valueOf(chatBotOption.ID);

                                ArrayList<ChatBotOption> chatBotOptionTempList = new ArrayList<>(arrLength);
                                for(int x=0;x<arrLength;x++)
                                {
                                    String idStr = actionIdArr[x];

                                    ChatBotOption chatBotOptionData = new ChatBotOption();
                                    chatBotOptionData.EventID = chatBotOption.EventID;
                                    chatBotOptionData.UserID = chatBotOption.UserID;
                                    chatBotOptionData.ChatID = chatBotOption.ChatID;
                                    chatBotOptionData.cardType = chatBotOption.cardType;
                                    chatBotOptionData.cardDetailsID = chatBotOption.cardDetailsID;
                                    chatBotOptionData.ParentID = chatBotOption.ID;
                                    // Each id must be numeric, because Integer.parseInt throws on
                                    // anything else.
                                    chatBotOptionData.ID = Integer.parseInt(idStr);
                                    chatBotOptionData.ActionIDS = idStr;
                                    chatBotOptionData.ActionText = chatBotOption.ActionText;

                                    chatBotOptionTempList.add(chatBotOptionData);
                                }



                                if(!chatBotOptionTempList.isEmpty()){
                                    dataBaseHandler.open();
                                    dataBaseHandler.insertOrUpdateChatBotOptions(chatBotOptionTempList);
                                    dataBaseHandler.close();
                                }

                                scrollListener.mapChatBotEntity(chatBotCard);
                                chatBotTempList.add(chatBotCard);

                            }
                            else{

                                int actionId = Integer.parseInt(actionIdArr[0]);

                                if(actionId == 1){
                                    ChatBot chatBotCard = createCloneChatBot(parantChatBot);
                                    chatBotCard.CardType = 102;
                                    chatBotCard.Message = messageStr;
                                    chatBotTempList.add(chatBotCard);
                                }
                                else if(actionId == 3){
                                    if (chatBotOption.cardType == 3) {
                                        startSpeakerChat(chatBotOption.cardDetailsID, parentRowIndex);
                                    } else if (chatBotOption.cardType == 2) {
                                        startAttendeeChat(chatBotOption.cardDetailsID, parentRowIndex);
                                    }

                                }
                                else if(actionId == 4){

                                    if (chatBotOption.cardType == 3) {
                                        setUpSpeakerMeeting(chatBotOption.cardDetailsID, parentRowIndex);
                                    } else if (chatBotOption.cardType == 2) {
                                        setUpAttendeeMeeting(chatBotOption.cardDetailsID, parentRowIndex);
                                    }

                                }
                            }
                        }

                        // The 'Yes' row and any follow-up card are saved and appended together,
                        // then the list scrolls to the end; for actions 3 and 4 only 'Yes' is
                        // added while navigation starts.
                        dataBaseHandler.open();
                        dataBaseHandler.insertOrUpdateChatBot(chatBotTempList);
                        dataBaseHandler.close();

                        addAll(chatBotTempList);
                        scrollListener.onSelectScrollToPosition(items.size()-1);
                }
                }
                else if(chatBotOption.ID ==3) {
                    if (chatBotOption.cardType == 3) {
                        startSpeakerChat(chatBotOption.cardDetailsID, parentRowIndex);
                    } else if (chatBotOption.cardType == 2) {
                        startAttendeeChat(chatBotOption.cardDetailsID, parentRowIndex);
                    }
                }
                else if(chatBotOption.ID ==4) {

                    if (chatBotOption.cardType == 3) {
                        setUpSpeakerMeeting(chatBotOption.cardDetailsID, parentRowIndex);
                    } else if (chatBotOption.cardType == 2) {
                        setUpAttendeeMeeting(chatBotOption.cardDetailsID, parentRowIndex);
                    }

                }

                else if(chatBotOption.ID ==5) {
                    if (chatBotOption.cardType == 1) {

                    } else if (chatBotOption.cardType == 3) {

                    } else if (chatBotOption.cardType == 2) {

                    } else if (chatBotOption.cardType == 5) {

                    }
                }
                else if(chatBotOption.ID ==6) {

                    if (chatBotOption.cardType == 1) {
                        // For sessions, the bookmark settings come from the session's entity
                        // options; a missing session skips the toggle.
                        dataBaseHandler.open();
                        Session session = dataBaseHandler.getSessionByID(chatBotOption.EventID, chatBotOption.cardDetailsID);
                        AppSettings appSettings=null;
                        if(session!=null){
                            EntityOptions entityOptions = utilClass.getSessionEntity(dataBaseHandler,session,"1");
                            if (entityOptions != null) {
                                appSettings = new AppSettings();
                                appSettings.OffsetImageURL = entityOptions.ImageURI2;
                                appSettings.isOffsetName = entityOptions.NameOff;
                                appSettings.imageUrl = entityOptions.ImageURI;
                                appSettings.name = entityOptions.Name;
                            }
                        }

                        dataBaseHandler.close();

                        if(session!=null)
                        {
                            doBookmark(appSettings,"2",session.instanceId, null,null);
                            int listIndex = findListIndex(chatBotOption.ChatID);
                            if(listIndex>-1){
                                notifyItemChanged(listIndex);
                                scrollListener.onSelectScrollToPosition(listIndex);
                            }
                        }
                    } else if (chatBotOption.cardType == 3) {

                        dataBaseHandler.open();
                        AppSettings appSettings = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "3", "2", "16", "1");
                        dataBaseHandler.close();
                        doBookmark(appSettings,"3",chatBotOption.cardDetailsID, null,null);

                        int listIndex = findListIndex(chatBotOption.ChatID);
                        if(listIndex>-1){
                            notifyItemChanged(listIndex);
                            scrollListener.onSelectScrollToPosition(listIndex);
                        }

                    } else if (chatBotOption.cardType == 2) {

                        dataBaseHandler.open();
                        AppSettings appSettings = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "5", "2", "42", "1");
                        dataBaseHandler.close();
                        doBookmark(appSettings,"5",chatBotOption.cardDetailsID,null,null);

                        int listIndex = findListIndex(chatBotOption.ChatID);
                        if(listIndex>-1){
                            notifyItemChanged(listIndex);
                            scrollListener.onSelectScrollToPosition(listIndex);
                        }

                    } else if (chatBotOption.cardType == 5) {
                        dataBaseHandler.open();
                        AppSettings appSettings = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "7", "2", "21", "1");
                        dataBaseHandler.close();
                        doBookmark(appSettings,"7",chatBotOption.cardDetailsID,null,null);

                        int listIndex = findListIndex(chatBotOption.ChatID);
                        if(listIndex>-1){
                            notifyItemChanged(listIndex);
                            scrollListener.onSelectScrollToPosition(listIndex);
                        }
                    }

                }
                else if(chatBotOption.ID ==7) {
                    Object parentObj =items.get(parentRowIndex);


                        if (parentObj instanceof ChatBot) {

                            ChatBot parantChatBot = (ChatBot) parentObj;

                            ArrayList<Object> allEntityDataArrayList = new ArrayList<>();
                            String entityListStr = "";

                            ArrayList<Session> myAgendaSessionList = dataBaseHandler.getMyAgendaSessionByDate(utilClass.currentevents.eventID, null, utilClass.user.userID);
                            if (myAgendaSessionList != null && !myAgendaSessionList.isEmpty()) {
                                allEntityDataArrayList.addAll(myAgendaSessionList);

                                String idStr = null;
                                for (Session session : myAgendaSessionList) {
                                    if (idStr == null) {
                                        idStr = new String(session.instanceId);
                                    } else {
                                        idStr = idStr + "," + session.instanceId;
                                    }
                                }

                                entityListStr = "1~" + idStr;
                            }


                            ArrayList<Object> objectsList = new ArrayList<>();
                            ArrayList<Meeting> SenderdataList = dataBaseHandler.getAllMeeting(utilClass.currentevents.eventID, utilClass.user.userID, "SENDER", null, true);
                            if (SenderdataList != null && !SenderdataList.isEmpty()) {
                                objectsList.addAll(SenderdataList);
                            }
                            ArrayList<Meeting> RecdataList = dataBaseHandler.getAllMeeting(utilClass.currentevents.eventID, utilClass.user.userID, "RECEIVER", null, true);
                            if (RecdataList != null && !RecdataList.isEmpty()) {
                                objectsList.addAll(RecdataList);
                            }
                            if (!objectsList.isEmpty()) {

                                allEntityDataArrayList.addAll(objectsList);

                                String idStr = null;
                                for (Object object : objectsList) {
                                    Meeting meeting = (Meeting) object;
                                    if (idStr == null) {
                                        idStr = new String(meeting.MeetingID);
                                    } else {
                                        idStr = idStr + "," + meeting.MeetingID;
                                    }
                                }

                                if (entityListStr.length() > 0) {
                                    entityListStr = entityListStr + "|";
                                }

                                entityListStr = entityListStr + "30~" + idStr;
                            }


                            ChatBot chatBotCardViewData = createCloneChatBot(parantChatBot);
                            chatBotCardViewData.Message = chatBotOption.ActionText;
                            chatBotCardViewData.CardType = 98;
                            chatBotCardViewData.CardDetails = entityListStr;
                            chatBotCardViewData.listObj = allEntityDataArrayList;

                            ArrayList<ChatBot> chatBotTempList = new ArrayList<>(1);
                            chatBotTempList.add(chatBotCardViewData);

                            dataBaseHandler.open();
                            dataBaseHandler.insertOrUpdateChatBot(chatBotTempList);
                            dataBaseHandler.close();

                            addAll(chatBotTempList);
                            scrollListener.onSelectScrollToPosition(items.size()-1);
                        }

                    }
            }
        }
    }

    /**
     * Inner adapter for one message's cards. Each ObjectViewHolder owns one, and binding gives it
     * the message's listObj and the outer row index. Every inner holder copies that index so its
     * clicks can reach the parent ChatBot in items.
     */
    class HorizontalRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int       mRowIndex = -1;
        List<Object> mDataList;

        void setRowIndex(int index) {
            mRowIndex = index;
        }

        /**
         * Keeps the caller's list by reference and always notifies, so a recycled adapter redraws
         * even when the same list is set again.
         */
        void setData(List<Object> dataList) {
            if (mDataList != dataList) {
                mDataList = dataList;
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            LayoutInflater inflater = context.getLayoutInflater();

            // View types: 2 session, 3 speaker, 4 attendee, 5 exhibitor, 6 chatbot options,
            // 7 floor map, 8 photo wall, 9 video wall, 10 social wall, 11 leader board
            switch (viewType) {
                case OPTION: {
                    View view = inflater.inflate(ws.e2m.main.R.layout.row_chatbot_options, parent, false);
                    viewHolder = new ChatBotOptionsViewHolder(view);
                    break;
                }
                case SESSION: {
                    View view = inflater.inflate(ws.e2m.main.R.layout.row_chatbot_session, parent, false);
                    viewHolder = new SessionViewHolder(view);
                    break;
                }
                case SPEAKER: {
                    View view = inflater.inflate(ws.e2m.main.R.layout.row_chatbot_speaker, parent, false);
                    viewHolder = new SpeakerViewHolder(view);
                    break;
                }
                case ATTENDEE: {
                    View view = inflater.inflate(ws.e2m.main.R.layout.row_chatbot_attendee, parent, false);
                    viewHolder = new AttendeeViewHolder(view);
                    break;
                }
                case EXHIBITOR: {
                    View view = inflater.inflate(ws.e2m.main.R.layout.row_chatbot_exhibitor, parent, false);
                    viewHolder = new ExhibitorViewHolder(view);
                    break;
                }
                case LOCATION: {
                    View view = inflater.inflate(ws.e2m.main.R.layout.row_chatbot_locationmap, parent, false);
                    viewHolder = new DynamicFloorMapViewHolder(view);
                    break;
                }

                case PHOTOWALL: {
                    View view = inflater.inflate(ws.e2m.main.R.layout.row_chatbot_photowall, parent, false);
                    viewHolder = new PhotoWallViewHolder(view);
                    break;
                }
                case VIDEOWALL: {
                    View view = inflater.inflate(ws.e2m.main.R.layout.row_chatbot_videowall, parent, false);
                    viewHolder = new VideoWallViewHolder(view);
                    break;
                }
                case SOCIALWALL: {
                    View view = inflater.inflate(ws.e2m.main.R.layout.row_chatbot_socialwall, parent, false);
                    viewHolder = new SocialWallViewHolder(view);
                    break;
                }
                case LEADERBOARD: {
                    View view = inflater.inflate(ws.e2m.main.R.layout.row_chatbot_leaderboard, parent, false);
                    viewHolder = new LeaderBoardViewHolder(view);
                    break;
                }
                // An item class with no layout here gets a null holder, which RecyclerView does
                // not accept.
                default:
                    viewHolder = null;
            }

            return viewHolder;
        }

        /**
         * Every card kind gets mRowIndex. Sessions, speakers, attendees and exhibitors use the
         * expanded layout only when the list holds exactly one card, as in a summary reply.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(holder instanceof AttendeeViewHolder) {
                AttendeeViewHolder attendeeViewHolder = (AttendeeViewHolder)holder;
                Attendee attendee = (Attendee)mDataList.get(position);

                if (attendee != null) {
                    attendeeViewHolder.setParentRowIndex(mRowIndex);
                    attendeeViewHolder.setInstanceID(attendee.attendeeID);
                    boolean isSingle = (mDataList.size() == 1);
                    configureAttendeeViewHolder(attendeeViewHolder, position, attendee, isSingle);
                }
            } else if(holder instanceof SpeakerViewHolder) {
                SpeakerViewHolder speakerViewHolder = (SpeakerViewHolder)holder;
                Speaker speaker = (Speaker)mDataList.get(position);

                if (speaker != null) {
                    speakerViewHolder.setParentRowIndex(mRowIndex);
                    speakerViewHolder.setInstanceID(speaker.instanceId);
                    boolean isSingle = (mDataList.size() == 1);
                    configureSpeakerViewHolder(speakerViewHolder, position, speaker, isSingle);
                }
            } else if (holder instanceof ExhibitorViewHolder) {
                ExhibitorViewHolder exhibitorViewHolder = (ExhibitorViewHolder)holder;
                Exhibitor exhibitor = (Exhibitor)mDataList.get(position);

                if (exhibitor != null) {
                    exhibitorViewHolder.setParentRowIndex(mRowIndex);
                    exhibitorViewHolder.setInstanceID(exhibitor.instanceId);
                    boolean isSingle = (mDataList.size() == 1);
                    configureExhibitorViewHolder(exhibitorViewHolder, position, exhibitor, isSingle);
                }
            } else if(holder instanceof SessionViewHolder) {
                SessionViewHolder sessionViewHolder = (SessionViewHolder)holder;
                Session session = (Session)mDataList.get(position);

                if (session != null) {
                    sessionViewHolder.setParentRowIndex(mRowIndex);
                    sessionViewHolder.setSession(session);
                    boolean isSingle = (mDataList.size() == 1);
                    configureSessionViewHolder(sessionViewHolder, position, session, isSingle);
                }
            } else if(holder instanceof ChatBotOptionsViewHolder) {
                ChatBotOptionsViewHolder chatbotOptionsViewHolder = (ChatBotOptionsViewHolder)holder;
                ChatBotOption chatbotOptions = (ChatBotOption)mDataList.get(position);

                if (chatbotOptions != null) {
                    chatbotOptionsViewHolder.setParentRowIndex(mRowIndex);
                    chatbotOptionsViewHolder.setChatBotOption(chatbotOptions);
                    configureChatbotOptions(chatbotOptionsViewHolder, position, chatbotOptions);
                }
            } else if(holder instanceof DynamicFloorMapViewHolder) {
                DynamicFloorMapViewHolder dynamicFloorMapViewHolder = (DynamicFloorMapViewHolder)holder;
                DynamicFloorMap dynamicFloorMap = (DynamicFloorMap)mDataList.get(position);

                if (dynamicFloorMap != null) {
                    dynamicFloorMapViewHolder.setParentRowIndex(mRowIndex);
                    dynamicFloorMapViewHolder.setInstanceID(dynamicFloorMap.FloorMapID);

                    boolean isSingle = (mDataList.size() == 1);
                    // The single-card flag is passed as the floor map's isLast argument, and the
                    // booth ids stored on the floor map are passed as the route endpoints.
                    configureDynamicFloorMapViewHolder(dynamicFloorMapViewHolder,
                            position, dynamicFloorMap, isSingle,
                            dynamicFloorMap.sourceBoothID, dynamicFloorMap.destinationBoothID);
                }
            } else if(holder instanceof PhotoWallViewHolder) {
                PhotoWallViewHolder photoWallViewHolder = (PhotoWallViewHolder)holder;
                PhotoG photoG = (PhotoG)mDataList.get(position);

                if (photoG != null) {
                    photoWallViewHolder.setParentRowIndex(mRowIndex);
                    photoWallViewHolder.setInstanceID(photoG.ID);
                    configurePhotoWallViewHolder(photoWallViewHolder, position, photoG);
                }
            } else if(holder instanceof VideoWallViewHolder) {
                VideoWallViewHolder videoWallViewHolder = (VideoWallViewHolder)holder;
                VideoG videoG = (VideoG)mDataList.get(position);

                if (videoG != null) {
                    videoWallViewHolder.setParentRowIndex(mRowIndex);
                    videoWallViewHolder.setInstanceID(videoG.ID);
                    configureVideoWallViewHolder(videoWallViewHolder, position, videoG);
                }
            } else if(holder instanceof SocialWallViewHolder) {
                SocialWallViewHolder socialWallViewHolder = (SocialWallViewHolder)holder;
                Forum forum = (Forum)mDataList.get(position);

                if (forum != null) {
                    socialWallViewHolder.setParentRowIndex(mRowIndex);
                    socialWallViewHolder.setInstanceID(forum.forumID);
                    configureSocialWallViewHolder(socialWallViewHolder, position, forum);
                }
            } else if(holder instanceof LeaderBoardViewHolder) {
                LeaderBoardViewHolder leaderBoardViewHolder = (LeaderBoardViewHolder)holder;
                GameLeader leader = (GameLeader)mDataList.get(position);

                if (leader != null) {
                    leaderBoardViewHolder.setParentRowIndex(mRowIndex);
                    leaderBoardViewHolder.setInstanceID(leader.UserID);
                    configureLeaderBoardViewHolder(leaderBoardViewHolder, position, leader);
                }
            }
        }

        @Override
        public int getItemCount() {
            return (mDataList != null) ? mDataList.size() : 0;
        }

        /**
         * Classifies by runtime class in a fixed order; any other class gives -1, which the
         * onCreateViewHolder above turns into a null holder.
         */
        @Override
        public int getItemViewType(int position) {
            if (mDataList.get(position) instanceof Attendee)
                return ATTENDEE;
            else if (mDataList.get(position) instanceof Speaker)
                return SPEAKER;
            else if (mDataList.get(position) instanceof Exhibitor)
                return EXHIBITOR;
            else if (mDataList.get(position) instanceof Session)
                return SESSION;
            else if (mDataList.get(position) instanceof ChatBotOption)
                return OPTION;
            else if (mDataList.get(position) instanceof DynamicFloorMap)
                return LOCATION;
            else if (mDataList.get(position) instanceof PhotoG)
                return PHOTOWALL;
            else if (mDataList.get(position) instanceof VideoG)
                return VIDEOWALL;
            else if (mDataList.get(position) instanceof Forum)
                return SOCIALWALL;
            else if (mDataList.get(position) instanceof GameLeader)
                return LEADERBOARD;
            return -1;
        }
    }

    /**
     * Holds both bubbles and the nested horizontal list. The inner RecyclerView, its layout
     * manager and its adapter are created once per holder and reused for every message it shows.
     */
    class ObjectViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_LeftLayout;
        RelativeLayout rl_RighttLayout;
        RelativeLayout rl_lstviewContainer;
        ImageView iv_left_listLogo;
        TextView tv_left;
        TextView tv_right;
        LinearLayout ll_right_msgContainer;
        RecyclerView horizontalList;

        public ObjectViewHolder(View itemView) {

            super(itemView);
            rl_LeftLayout = itemView.findViewById(R.id.rl_LeftLayout);
            rl_RighttLayout = itemView.findViewById(R.id.rl_RighttLayout);
            rl_lstviewContainer = itemView.findViewById(R.id.rl_lstviewContainer);

            iv_left_listLogo = itemView.findViewById(R.id.iv_left_listLogo);
            tv_left = itemView.findViewById(R.id.tv_left);
            tv_right = itemView.findViewById(R.id.tv_right);
            ll_right_msgContainer = itemView.findViewById(R.id.ll_right_msgContainer);

            horizontalList = itemView.findViewById(R.id.horizontal_list);
            horizontalList.setHasFixedSize(false);

            // Hide the logo once the list is scrolled away from its start, show it again at the start
            horizontalList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The scroll offset is read on every state change. At idle, a positive offset
                    // hides the logo and zero shows it again; while dragging or settling, the logo
                    // is only hidden. The default label sits before the dragging case, so an
                    // unlisted state is treated like dragging.
                    int offsetX = horizontalList.computeHorizontalScrollOffset();
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            if (offsetX > 0) {
                                if (iv_left_listLogo.getVisibility() == View.VISIBLE) {
                                    iv_left_listLogo.setVisibility(View.GONE);
                                }
                            } else {
                                if(iv_left_listLogo.getVisibility() == View.GONE) {
                                    iv_left_listLogo.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        default:
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            if (offsetX > 0) {
                                if(iv_left_listLogo.getVisibility() == View.VISIBLE) {
                                    iv_left_listLogo.setVisibility(View.GONE);
                                }
                            }
                    }
                }
            });

            // Cards run left to right: HORIZONTAL orientation with reverseLayout false.
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            horizontalList.setLayoutManager(layoutManager);

            HorizontalRVAdapter horizontalRVAdapter = new HorizontalRVAdapter();
            horizontalList.setAdapter(horizontalRVAdapter);
        }

     }
}
