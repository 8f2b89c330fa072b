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

public class ChatBotRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Object> items = new ArrayList<>();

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

    Activity context;
    Fragment fragment;
    UtilClass utilClass;

    ImageLoader imageLoader;

    boolean isLoading = false;

    String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    DataBaseHandler dataBaseHandler;
    RecycleViewScrollSelectionListener scrollListener;

    /**
     * Matches one or more @ followed by letters, digits, '-', '_' or '.', ending at a word
     * boundary.
     */
    Pattern mentionMatcher = Pattern.compile("[@]+[A-Za-z0-9-_.]+\\b");

    DisplayImageOptions attendeeImageOptions;
    DisplayImageOptions options;

    /**
     * Request codes for permission results routed back from this adapter. They must not clash with
     * other request codes in the hosting activity.
     */
    public static final int PERMISSION_INT_READ_CONTACT_CHATBOT_ADAPTER = 6734;
    public static final int PERMISSION_INT_WRITE_CONTACT_CHATBOT_ADAPTER = 6755;

    public ChatBotRecycleViewAdapter(Activity context, Fragment fragment, UtilClass utilClass,
                                     DataBaseHandler dataBaseHandler, ImageLoader imageLoader,
                                     RecycleViewScrollSelectionListener scrollListener) {
        this.utilClass = utilClass;
        this.dataBaseHandler = dataBaseHandler;
        this.fragment = fragment;
        this.imageLoader = imageLoader;
        this.context = context;
        this.scrollListener = scrollListener;

        // Attendee images fall back to the person placeholder and other images to the generic
        // placeholder. Both use RGB_565 and power-of-2 downsampling to reduce decoded bitmap
        // memory.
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
     * Every mutation calls notifyDataSetChanged, so all visible rows are rebound each time and no
     * item animations run.
     */
    public void add(Object object) {
        items.add(object);
        notifyDataSetChanged();
    }

    public void add(int position, Object object) {
        items.add(position, object);
        notifyDataSetChanged();
    }

    public void addAll(int location, Collection<? extends Object> collection) {
        if (collection != null) {
            items.addAll(location, collection);
            notifyDataSetChanged();
        }
    }

    public void addAll(Collection<? extends Object> collection) {
        if (collection != null) {
            items.addAll(collection);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to the given String. An item that is not a String, such as a
     * ChatBot, is never matched by this overload.
     */
    public void remove(String object) {
        items.remove(object);
        notifyDataSetChanged();
    }

    /**
     * Positions at or past the end are ignored. A negative position is not checked here, and
     * List.remove throws for it.
     */
    public void remove(int position) {
        if (items != null && position < items.size()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    public void setLoading(boolean isloading) {
        isLoading = isloading;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Returns the index of the first ChatBot whose ChatID matches, ignoring case, or -1 when none
     * does. The ChatID of each item must be non-null.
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
     * Builds only the four view types that getItemViewType can return. Any other type falls
     * through and yields a null holder, which RecyclerView does not accept.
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

    private void configureDefaultOptionViewHolder(DefaultOptionViewHolder vh, int position) {
        Object object = items.get(position);
        if (object instanceof ChatBot) {
            final ChatBot chatBot = (ChatBot) object;
            vh.tv_left.setText(chatBot.Message);
            // Child rows are rebuilt on each bind, because recycled holders still carry the views
            // of the previous card.
            vh.ll_defaultOption.removeAllViews();

            if (chatBot.listObj != null && !chatBot.listObj.isEmpty()) {
                // count is 1-based, so it equals listSize on the last String option. Non-String
                // entries are skipped without advancing count. If any non-String entries follow
                // the last String, every String option keeps its divider.
                int count = 1;
                int listSize = chatBot.listObj.size();
                for(Object listObject : chatBot.listObj) {
                    if(listObject instanceof String) {
                        final String option = (String) listObject;
                        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_chatbot_default_option, null, false);
                        view.setTag(option);
                        TextView tv_option = (TextView) view.findViewById(R.ViewIds.tv_option);
                        View divider_option = (View) view.findViewById(R.ViewIds.view_divider);

                        tv_option.setText(option);

                        // no divider below the last option
                        if(count == listSize)
                            divider_option.setVisibility(View.INVISIBLE);
                        else
                            divider_option.setVisibility(View.VISIBLE);

                        tv_option.setTextColor(utilClass.currentevents.Branding.getFont());
                        view.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Taps are ignored while a reply is loading, so a second message
                                // cannot be sent before the first is answered.
                                if(isLoading())
                                    return;

                                // "Show Help" is matched case-insensitively and opens help
                                // locally. Every other option is sent as a chat message together
                                // with the card's context.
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

    private void configureIntentChooserViewHolder(IntentChooserViewHolder vh, final int position) {
        Object object = items.get(position);
        if (object instanceof ChatBot) {
            final ChatBot chatBot = (ChatBot) object;
            vh.tv_left.setText(chatBot.Message);
            // Card types without a match here keep whatever label the recycled holder showed
            // before.
            if (chatBot.CardType == 7 || chatBot.CardType == 102)
                vh.tv_currentLocation.setText("Current Location");
            else if (chatBot.CardType == 101)
                vh.tv_currentLocation.setText("Select Session");
            else if (chatBot.CardType == 301 || chatBot.CardType == 6 || chatBot.CardType == 8)
                vh.tv_currentLocation.setText("Select Speaker");
            else if(chatBot.CardType == 201 || chatBot.CardType == 11 || chatBot.CardType == 9)
                vh.tv_currentLocation.setText("Select Attendee");

            vh.tv_currentLocation.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isLoading())
                        return;

                    Bundle bundle = new Bundle();
                    bundle.putString("ChatContext", chatBot.Context);
                    bundle.putString("ChatID", chatBot.ChatID);
                    bundle.putInt("CardType", chatBot.CardType);
                    ChatbotLocationFragment fragment = new ChatbotLocationFragment();
                    fragment.setArguments(bundle);
                    if(utilClass.isTablet) {
                        ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        utilClass.startTabletDetailsFragment((MainHome_Activity) context, fragment, "ChatbotLocationFragment", true, true);
                    } else {
                        // Only the phone path records this row. On return,
                        // configureObjectViewHolder can then restore the sub-list scroll. The
                        // tablet path instead clears the whole back stack before showing the
                        // detail pane.
                        scrollListener.setLastScrollIndex(position);
                        utilClass.startFragment(context, fragment, "ChatbotLocationFragment");
                    }
                }
            });
            vh.tv_currentLocation.setTextColor(utilClass.currentevents.Branding.getFont());
        }
    }

    private void configureObjectViewHolder(final ObjectViewHolder vh, int position) {
        Object object = items.get(position);
        if (object instanceof ChatBot) {
            ChatBot chatBot = (ChatBot) object;
            // Both list views are hidden first, so a recycled holder never shows the sub-list of
            // an earlier card.
            vh.rl_lstviewContainer.setVisibility(View.GONE);
            vh.horizontalList.setVisibility(View.GONE);

            // CardType 0 is drawn as the right-hand bubble tinted with the top-bar colour. Every
            // other type is drawn on the left.
            if (chatBot.CardType == 0) {
                vh.rl_LeftLayout.setVisibility(View.GONE);
                vh.rl_RighttLayout.setVisibility(View.VISIBLE);
                vh.tv_right.setText(chatBot.Message);
                // The background is mutated in place only when it is a GradientDrawable. If it is
                // not, the cast throws instead of returning null.
                GradientDrawable gradientDrawableRight = (GradientDrawable) vh.ll_right_msgContainer.getBackground();
                if (gradientDrawableRight != null)
                    gradientDrawableRight.setColor(utilClass.currentevents.Branding.getTopBar());
            } else {
                vh.rl_RighttLayout.setVisibility(View.GONE);
                vh.rl_LeftLayout.setVisibility(View.VISIBLE);
                vh.tv_left.setVisibility(View.GONE);
                // Message must not be null here. An empty message leaves the left text hidden.
                if (chatBot.Message.length() > 0) {
                    vh.tv_left.setVisibility(View.VISIBLE);
                    vh.tv_left.setText(chatBot.Message);
                }

                if (chatBot.listObj != null && !chatBot.listObj.isEmpty()) {
                    vh.rl_lstviewContainer.setVisibility(View.VISIBLE);
                    vh.iv_left_listLogo.setVisibility(View.VISIBLE);
                    vh.horizontalList.setVisibility(View.VISIBLE);

                    // Assumes the holder's horizontal list already has a HorizontalRVAdapter.
                    // setRowIndex ties sub-list taps back to this row.
                    HorizontalRVAdapter horizontalRVAdapter = (HorizontalRVAdapter) vh.horizontalList.getAdapter();
                    horizontalRVAdapter.setData(chatBot.listObj);
                    horizontalRVAdapter.setRowIndex(position);
                    // Restores the horizontal sub-list scroll once, for the row the user left from
                    // on phone. After use, both saved indexes are reset to 0 and -1, so later
                    // binds of the same row do not scroll again.
                    int lastScrollIndex = scrollListener.getLastScrollIndex();
                    if (lastScrollIndex > -1 && position == lastScrollIndex) {
                        int sublistLastScrollIndex = scrollListener.getSubListLastScrollIndex();
                        // A sub-list offset above 0 means the list was scrolled past its start, so
                        // the leading logo is hidden to match.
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


    @Override
    public int getItemCount() {
        return (items != null ? items.size() : 0);
    }

    /**
     * Maps an item to its row layout. Any non-ChatBot item, such as a null placeholder added while
     * loading, gets the progress row. CardType 13 gets the default-option list. The chooser card
     * types (7, 101, 102, 301, 6, 8, 201, 11, 9) get the chooser row, and the remaining types get
     * the bubble row. This card-type list must stay in step with the label choice in
     * configureIntentChooserViewHolder.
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
     * The copy keeps identity, card type and context but starts with an empty Message and
     * CardDetails, so the caller can fill in new content.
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
     * CardDetails is carried over as cardDetailsID. displyLabel is left unset for the caller.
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

    private void configureChatbotOptions(ChatBotOptionsViewHolder chatBotOptionViewHolder, int position, ChatBotOption chatBotOption) {
        chatBotOptionViewHolder.itemView.setTag(chatBotOption);
        chatBotOptionViewHolder.tv_chatbotOptions.setText(chatBotOption.displyLabel);

        // A new outline drawable is built for each bind. It uses a 2 px stroke in the branding
        // font colour, and setBackground is only available from API 16.
        GradientDrawable gd = new GradientDrawable();
        float pixels = context.getResources().getDimension(R.dimen.upvote_corner);
        gd.setCornerRadius(pixels);
        gd.setStroke(2, utilClass.currentevents.Branding.getFont());
        chatBotOptionViewHolder.tv_chatbotOptions.setTextColor(utilClass.currentevents.Branding.getFont());
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            chatBotOptionViewHolder.ll_chatbotOptions.setBackground(gd);
    }

    void configureLeaderBoardViewHolder(final LeaderBoardViewHolder leaderBoardViewHolder, final int position, GameLeader gameLeader) {
        leaderBoardViewHolder.itemView.setTag(gameLeader);

        leaderBoardViewHolder.tv_Points.setText(gameLeader.TotalScore);

        String name = "";
        // If the attendee is missing from the database, only the text colours are set. The name,
        // avatar and image views keep their recycled state.
        Attendee attendee = dataBaseHandler.getAttendeeByID(utilClass.currentevents.eventID, gameLeader.UserID);
        if (attendee != null) {

            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(270);
            shape.setColor(utilClass.currentevents.Branding.getIconback());
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                leaderBoardViewHolder.txt_noimg.setBackground(shape);
            }

            leaderBoardViewHolder.txt_noimg.setVisibility(View.GONE);

            String val = dataBaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", utilClass.currentevents.eventID);
            // Name format "1" puts the last name first for the initials. Format "2" puts the first
            // name first. Any other value leaves name empty.
            if (val.equalsIgnoreCase("1")) {
                name = attendee.getFullName(val);
                leaderBoardViewHolder.txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
            } else if (val.equalsIgnoreCase("2")) {
                name = attendee.getFullName(val);
                leaderBoardViewHolder.txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
            }


            leaderBoardViewHolder.tv_name.setText(name);


            String sett = "";

            leaderBoardViewHolder.ll_loading.setVisibility(View.VISIBLE);
            leaderBoardViewHolder.iv_userImage.setVisibility(View.VISIBLE);
            leaderBoardViewHolder.txt_noimg.setVisibility(View.GONE);

            sett = ((MainHome_Activity) context).databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo", ((MainHome_Activity) context).util.currentevents.eventID);
            // The photo loads only when the setting is present and equals "TRUE", ignoring case.
            // Otherwise all avatar views, initials included, are hidden.
            if(!UtilClass.isNullOrBlank(sett) && sett.equalsIgnoreCase("TRUE")) {

                String attendeeImage;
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


                                @Override
                                public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {

                                    leaderBoardViewHolder.loading.setVisibility(View.GONE);
                                    leaderBoardViewHolder.ll_loading.setVisibility(View.GONE);

                                    leaderBoardViewHolder.iv_userImage.setVisibility(View.GONE);

                                    leaderBoardViewHolder.txt_noimg.setVisibility(View.VISIBLE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                                    leaderBoardViewHolder.loading.setVisibility(View.VISIBLE);
                                    leaderBoardViewHolder.ll_loading.setVisibility(View.GONE);

                                    leaderBoardViewHolder.iv_userImage.setVisibility(View.VISIBLE);

                                    return false;
                                }
                            }).into(leaderBoardViewHolder.iv_userImage);
                } else {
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

        leaderBoardViewHolder.tv_viewProfile.setTextColor(utilClass.currentevents.Branding.getFont());
        leaderBoardViewHolder.tv_name.setTextColor(utilClass.currentevents.Branding.getFont());
    }


    class ProgressViewHolder extends RecyclerView.ViewHolder {
        public DotProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (DotProgressBar) v.findViewById(R.ViewIds.dot_progress_bar);
        }
    }

    class IntentChooserViewHolder extends RecyclerView.ViewHolder {

        TextView tv_left, tv_currentLocation;

        public IntentChooserViewHolder(View v) {
            super(v);
            tv_currentLocation = (TextView) v.findViewById(R.ViewIds.tv_currentLocation);
            tv_left = (TextView) v.findViewById(R.ViewIds.tv_left);
        }
    }

    class DefaultOptionViewHolder extends RecyclerView.ViewHolder {

        TextView tv_left;
        LinearLayout ll_defaultOption;

        public DefaultOptionViewHolder(View v) {
            super(v);
            ll_defaultOption = (LinearLayout) v.findViewById(R.ViewIds.ll_defaultOption);
            tv_left = (TextView) v.findViewById(R.ViewIds.tv_left);
        }
    }
}
