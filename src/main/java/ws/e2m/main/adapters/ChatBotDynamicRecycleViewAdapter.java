package ws.e2m.main.adapters;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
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
import ws.e2m.main.models.ChatBot;
import ws.e2m.main.models.ChatBotCardElements;
import ws.e2m.main.models.ChatBotObject;
import ws.e2m.main.models.Menu;
import ws.e2m.main.uielements.DotProgressBar;
import ws.e2m.main.util.UtilClass;

/**
 * Chat list adapter. Item types come from ChatBotObject.type; left bubbles are built in code at
 * bind time, while right and progress rows use fixed layouts.
 */
public class ChatBotDynamicRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Object>                items                                      = new ArrayList<>();
    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final   int                        VIEW_PROG                                  = 0, LEFT_OBJECT = 1, RIGHT_OBJECT = 2,SELECT_INTENT_CHOOSER=55,DEFAULT_OPTION=56;
    boolean                                       isLoading;
    public static final int PERMISSION_INT_READ_CONTACT_CHATBOT_DYNAMIC_ADAPTER = 6733,
            PERMISSION_INT_WRITE_CONTACT_CHATBOT_DYNAMIC_ADAPTER = 6754;
    UtilClass                                     utilClass;
    DataBaseHandler                               dataBaseHandler;
    Fragment                                      fragment;
    ImageLoader                                   imageLoader;
    Activity context;
    String DATE_FORMAT = "yyyy-MM-dd HH:mm";
    RecycleViewScrollSelectionListener          scrollListener;
    /**
     * Matches one or more '@' followed by letters, digits, '-', '_' or '.', ending at a word
     * boundary.
     */
    Pattern                                mentionMatcher = Pattern.compile("[@]+[A-Za-z0-9-_.]+\\b");
    final    String ENT_SESSION   = "sesn";
    final    String ENT_SPEAKER   = "spkr";
    final    String ENT_ATTENDEE  = "atnd";
    final    String ENT_EXHIBITOR = "exbt";
    final    String ENT_SPONSOR   = "spnr";
    final    String ENT_SOCIALWALL = "scwl";
    final    String ENT_PHOTOWALL  = "phwl";
    final    String ENT_LEADERBOARD  = "ldbd";
    Bitmap evaicon;
    int imageWidth, imageHeight;
    DisplayImageOptions attendeeImageOptions, options;

    public ChatBotDynamicRecycleViewAdapter(Activity context, Fragment fragment, UtilClass utilClass, DataBaseHandler dataBaseHandler, ImageLoader imageLoader,
                                          RecycleViewScrollSelectionListener listner) {
        this.utilClass = utilClass;
        this.dataBaseHandler = dataBaseHandler;
        this.fragment = fragment;

        this.imageLoader = imageLoader;
        this.context = context;
        this.scrollListener = listner;
        // The bot avatar is the local file of menu "50" for the current event. It is decoded once
        // here and shared by every row.
        Menu menu=dataBaseHandler.getMenubyID(utilClass.currentevents.eventID,"50");
        if (null!=menu){
            Bitmap bitmap1 = BitmapFactory.decodeFile(menu.MenuLocalPath);
            evaicon=bitmap1;
        }
        // Avatar size is converted from dp to pixels once, rather than on every bind.
        imageWidth=convertDPtoPixel(45);
        imageHeight=convertDPtoPixel(30);
        // Attendee images fall back to the speaker/attendee placeholder when the URI is empty or
        // loading fails. The general options below use no_img instead.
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
     * Every mutator redraws the whole list with notifyDataSetChanged, so there are no item-level
     * animations.
     */
    public void add(Object object) {
        items.add(object);
        notifyDataSetChanged();
    }

    public void add(int index, Object r) {
        items.add(index, r);
        notifyDataSetChanged();
    }

    /**
     * A null collection is ignored and triggers no refresh.
     */
    public void addAll(int index, Collection<? extends Object> result) {
        if (result != null) {
            items.addAll(index, result);
            notifyDataSetChanged();
        }
    }

    public void addAll(Collection<? extends Object> result) {
        if (result != null) {
            items.addAll(result);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to this string, using List.remove(Object). Elements of other
     * types never match.
     */
    public void remove(String messageId) {
        items.remove(messageId);
        notifyDataSetChanged();
    }

    /**
     * Positions at or past the end are ignored, but a negative position still throws.
     */
    public void remove(int position) {
        if (items != null && position < items.size()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Only ChatBot entries are checked, and ids are compared ignoring case. Returns -1 when
     * nothing matches or items is null.
     */
    public int findListIndex(String id) {
        if (items != null) {
            for (int i = 0, ilen = items.size(); i < ilen; i++) {
                Object item = items.get(i);
                if (item instanceof ChatBot && ((ChatBot) item).ChatID.equalsIgnoreCase(id))
                    return i;
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh = null;
        View v;

        // The Activity's inflater is used, so rows pick up the activity theme.
        LayoutInflater layoutInflater = context
                .getLayoutInflater();
        switch (viewType) {
            case LEFT_OBJECT:
                v = layoutInflater.inflate(R.layout.row_chatbot_left_test, parent, false);
                ChatBotLeftObjectViewHolder chatbotEventTestViewLeft = new ChatBotLeftObjectViewHolder(v);
                vh = chatbotEventTestViewLeft;
                break;
            case RIGHT_OBJECT:
                v = layoutInflater.inflate(R.layout.row_chatbot_right, parent, false);
                ChatBotRightObjectViewHolder chatbotRightViewLeft = new ChatBotRightObjectViewHolder(v);
                vh = chatbotRightViewLeft;
                break;
            case SELECT_INTENT_CHOOSER:
                break;
            case DEFAULT_OPTION:
                v = layoutInflater.inflate(R.layout.row_chatbot_left_test, parent, false);
                ChatBotLeftObjectViewHolder defaultOption = new ChatBotLeftObjectViewHolder(v);
                vh = defaultOption;
                break;
            case VIEW_PROG:
                v = layoutInflater.inflate(R.layout.dotted_progressbar_item, parent, false);
                ProgressViewHolder leftEventViewLeft = new ProgressViewHolder(v);
                vh = leftEventViewLeft;
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Left rows fork on the type string: "button" and "quick-replies" get tappable options,
        // and every other type uses the plain left layout.
        if (holder instanceof ChatBotLeftObjectViewHolder) {
            ChatBotLeftObjectViewHolder mChatBotLeftObjectViewHolder = (ChatBotLeftObjectViewHolder) holder;
            Object listener = items.get(position);
            if (listener instanceof ChatBotObject) {
                ChatBotObject chatBotObject = (ChatBotObject) listener;
                if (chatBotObject.type.equalsIgnoreCase("button")) {
                    configureLeftObjectButtonViewHolder(mChatBotLeftObjectViewHolder, position);
                } else if (chatBotObject.type.equalsIgnoreCase("quick-replies")) {
                    configureLeftObjectQuickResponseViewHolder(mChatBotLeftObjectViewHolder, position);
                } else {
                    configureLeftObjectViewHolder((ChatBotLeftObjectViewHolder) holder, position, (ChatBotObject) listener);
                }
            }else{
                configureLeftObjectViewHolder((ChatBotLeftObjectViewHolder) holder, position, listener);
            }

        } else if (holder instanceof ChatBotLeftObjectViewHolderTest) {
            configureLeftObjectViewHolderTest((ChatBotLeftObjectViewHolderTest) holder, position);
        } else if (holder instanceof ChatBotRightObjectViewHolder) {
            configureRightObjectViewHolder((ChatBotRightObjectViewHolder) holder, position);
        } else if (holder instanceof ProgressViewHolder) {

        }

    }
    @Override
    public int getItemCount() {
        if (items != null)
            return items.size();
        else return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (items != null) {

            // Anything in items that is not a ChatBotObject is shown as the dotted progress row
            // (VIEW_PROG).
            if (!(items.get(position) instanceof ChatBotObject)) {
                return VIEW_PROG;
            }else{
                ChatBotObject chatBotObject=(ChatBotObject)items.get(position);
                // Type strings are compared case-insensitively. Any unknown type falls through to
                // LEFT_OBJECT.
                if (chatBotObject.type.equalsIgnoreCase("buttons")) {
                    // DEFAULT_OPTION inflates the same left layout as LEFT_OBJECT;
                    // onBindViewHolder then chooses the builder from the object's own type.
                    return DEFAULT_OPTION;
                } else if(chatBotObject.type.equalsIgnoreCase("query")) {
                    return RIGHT_OBJECT;
                }else if(chatBotObject.type.equalsIgnoreCase("select")) {
                    return SELECT_INTENT_CHOOSER;
                }else{
                    return LEFT_OBJECT;
                }
            }
        }
        // Returned only when items is null, which getItemCount already reports as zero rows.
        return -1;
    }

    /**
     * Rebuilds the whole bubble in code on every bind. Only the first card's elements are drawn;
     * any further cards in cardList are ignored.
     */
    private void configureLeftObjectButtonViewHolder(final ChatBotLeftObjectViewHolder holder, final int position) {
        // Holders are recycled, so the previous row's views must be cleared first or they would
        // pile up under the new ones.
        holder.llMainRoot.removeAllViews();
        Object listener = items.get(position);
        if (listener instanceof ChatBotObject) {
            final ChatBotObject chatBotObject = (ChatBotObject) listener;

            //main relative layout
            RelativeLayout rootRelativeLayout=new RelativeLayout(context);
            rootRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            //image view
            final ImageView icon = new ImageView(context);
            // A generated id is needed so the message column can be placed RIGHT_OF this icon; a
            // view with no id cannot be an anchor for that rule.
            icon.setId(View.generateViewId());

            // evaicon is null when the menu entry or its local file could not be decoded, so the
            // bundled drawable is used instead.
            if(evaicon==null) {
                icon.setImageResource(R.drawable.eva_icon);
            }
            else{
                icon.setImageBitmap(evaicon);
            }
            icon.setPadding(0,0,convertDPtoPixel(5),0);
            // Size comes from the dp values converted once in the constructor, so every row's icon
            // has the same pixel size.
            RelativeLayout.LayoutParams params  = new RelativeLayout.LayoutParams(imageWidth,imageHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Pinning the icon to the bottom keeps it level with the end of a tall bubble.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            icon.setLayoutParams(params);

            rootRelativeLayout.addView(icon);

            //final linear layout
            LinearLayout linearLayout=new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams finalLinearLayout = new RelativeLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            finalLinearLayout.addRule(RelativeLayout.RIGHT_OF, icon.getId());
            finalLinearLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            linearLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.chatbot_drawable));

            linearLayout.setLayoutParams(finalLinearLayout);
            //message layout
            if(chatBotObject.message!=null && chatBotObject.message.length()>0){
                TextView textView=new TextView(context);
                LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                linearParams.setMargins(convertDPtoPixel(10),convertDPtoPixel(5),convertDPtoPixel(10),convertDPtoPixel(5));
                textView.setLayoutParams(linearParams);
                textView.setText(chatBotObject.message);
                // Linkify only marks the URLs as spans; the movement method on the next line is
                // what makes a tap on them open the link.
                Linkify.addLinks(textView,Linkify.WEB_URLS);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setTextColor(Color.parseColor("#3E3E3E"));
                // getDimension already returns pixels scaled for the device, so the size is set in
                // PX; the default SP unit would scale it a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.chatbotText));
                linearLayout.addView(textView);
            }
            //card views
            if(chatBotObject.cardList!=null && !chatBotObject.cardList.isEmpty()){
                // Only the first card's elements are read.
                ArrayList<ChatBotCardElements> arrayList=chatBotObject.cardList.get(0).elementList;
                if(arrayList!=null && !arrayList.isEmpty()){
                        for(final ChatBotCardElements elements:arrayList){
                            // Here "text" elements are shown as plain text, while "postback" and
                            // "web_url" elements become tappable labels below a divider. Types are
                            // matched case-insensitively, and types not listed are skipped.
                            if(elements.eType.equalsIgnoreCase("text")){
                                LinearLayout linearLayout1=new LinearLayout(context);
                                linearLayout1.setOrientation(LinearLayout.VERTICAL);
                                linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                                TextView textView=new TextView(context);
                                LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                                linearParams.setMargins(convertDPtoPixel(10),convertDPtoPixel(5),convertDPtoPixel(10),convertDPtoPixel(5));
                                textView.setLayoutParams(linearParams);
                                textView.setText(elements.eValue);
                                Linkify.addLinks(textView,Linkify.WEB_URLS);
                                textView.setMovementMethod(LinkMovementMethod.getInstance());
                                textView.setTextColor(Color.parseColor("#3E3E3E"));
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.chatbotText));
                                linearLayout1.addView(textView);
                                linearLayout.addView(linearLayout1);
                            }else if(elements.eType.equalsIgnoreCase("postback") || elements.eType.equalsIgnoreCase("web_url")){
                                //divider
                                View view=new View(context);
                                // The divider is a fixed 1 pixel high, whatever the screen
                                // density.
                                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
                                view.setBackgroundColor(ContextCompat.getColor(context, R.color.chatBot_divider));
                                view.setPadding(0, convertDPtoPixel(5), 0, convertDPtoPixel(5));
                                linearLayout.addView(view);
                                //label
                                final TextView txtLabel=new TextView(context);
                                LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                                linearParams.gravity= Gravity.CENTER_HORIZONTAL;
                                txtLabel.setLayoutParams(linearParams);
                                txtLabel.setText(elements.eLabel);
                                txtLabel.setTextColor(utilClass.currentevents.Branding.getFont());
                                txtLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.chatbotText));
                                txtLabel.setPadding(0,convertDPtoPixel(10),0,convertDPtoPixel(10));
                                txtLabel.setTypeface(null, Typeface.BOLD);
                                linearLayout.addView(txtLabel);
                                // position and chatBotObject are the values captured at bind time,
                                // not looked up again when the tap happens.
                                txtLabel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        doQuickResponse(position,0,elements,txtLabel,chatBotObject.cardList.get(0).cardEntityID,chatBotObject.entityType,chatBotObject.recipientID);
                                    }
                                });
                            }
                        }
                }
            }
            rootRelativeLayout.addView(linearLayout);
            holder.llMainRoot.addView(rootRelativeLayout);
        }
    }

    /**
     * Same bubble layout as the button row. The difference is that "text" and "web_url" elements
     * both become tappable labels, and none is shown as plain text.
     */
    private void configureLeftObjectQuickResponseViewHolder(final ChatBotLeftObjectViewHolder holder, final int position) {
        // Clears the recycled holder so that children from an earlier bind do not stay on screen.
        holder.llMainRoot.removeAllViews();
        Object listener = items.get(position);
        if (listener instanceof ChatBotObject) {
            final ChatBotObject chatBotObject = (ChatBotObject) listener;

            //main relative layout
            RelativeLayout rootRelativeLayout=new RelativeLayout(context);
            rootRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            //image view
            final ImageView icon = new ImageView(context);
            icon.setId(View.generateViewId());

            if(evaicon==null) {
                icon.setImageResource(R.drawable.eva_icon);
            }
            else{
                icon.setImageBitmap(evaicon);
            }
            icon.setPadding(0,0,convertDPtoPixel(5),0);
            RelativeLayout.LayoutParams params  = new RelativeLayout.LayoutParams(imageWidth,imageHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            icon.setLayoutParams(params);

            rootRelativeLayout.addView(icon);

            //final linear layout
            LinearLayout linearLayout=new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams finalLinearLayout = new RelativeLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            finalLinearLayout.addRule(RelativeLayout.RIGHT_OF, icon.getId());
            finalLinearLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            linearLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.chatbot_drawable));

            linearLayout.setLayoutParams(finalLinearLayout);
            //message layout
            if(chatBotObject.message!=null && chatBotObject.message.length()>0){
                TextView textView=new TextView(context);
                LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                linearParams.setMargins(convertDPtoPixel(10),convertDPtoPixel(5),convertDPtoPixel(10),convertDPtoPixel(5));
                textView.setLayoutParams(linearParams);
                textView.setText(chatBotObject.message);
                Linkify.addLinks(textView,Linkify.WEB_URLS);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setTextColor(Color.parseColor("#3E3E3E"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.chatbotText));
                linearLayout.addView(textView);
            }
            //card views
            if(chatBotObject.cardList!=null && !chatBotObject.cardList.isEmpty()){
                ArrayList<ChatBotCardElements> arrayList=chatBotObject.cardList.get(0).elementList;
                if(arrayList!=null && !arrayList.isEmpty()){
                    for(final ChatBotCardElements elements:arrayList){
                         // Text and web_url quick replies share one look: a divider followed by a
                         // bold, centred label in the event's brand font colour.
                         if(elements.eType.equalsIgnoreCase("text") || elements.eType.equalsIgnoreCase("web_url")){
                            //divider
                            View view=new View(context);
                            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
                            view.setBackgroundColor(ContextCompat.getColor(context, R.color.chatBot_divider));
                            view.setPadding(0, convertDPtoPixel(5), 0, convertDPtoPixel(5));
                            linearLayout.addView(view);
                            //label
                            final TextView txtLabel=new TextView(context);
                            LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                            linearParams.gravity=Gravity.CENTER_HORIZONTAL;
                            txtLabel.setLayoutParams(linearParams);
                            txtLabel.setText(elements.eLabel);
                            // Links in the label text stay clickable. A tap outside a link falls
                            // through to the row's click listener and sends the quick response.
                            Linkify.addLinks(txtLabel,Linkify.WEB_URLS);
                            txtLabel.setMovementMethod(LinkMovementMethod.getInstance());
                            txtLabel.setTextColor(utilClass.currentevents.Branding.getFont());
                            txtLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.chatbotText));
                            txtLabel.setPadding(0,convertDPtoPixel(10),0,convertDPtoPixel(10));
                            txtLabel.setTypeface(null, Typeface.BOLD);
                            linearLayout.addView(txtLabel);
                            // The first card's entity id and the object's entity type and
                            // recipient go with the tapped element, so a reply is tied to the card
                            // it came from.
                            txtLabel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    doQuickResponse(position,0,elements, txtLabel,chatBotObject.cardList.get(0).cardEntityID,chatBotObject.entityType,chatBotObject.recipientID);
                                }
                            });
                        }
                    }
                }
            }
            rootRelativeLayout.addView(linearLayout);
            holder.llMainRoot.addView(rootRelativeLayout);
        }
    }

    class ProgressViewHolder extends RecyclerView.ViewHolder {

        public DotProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (DotProgressBar) v.findViewById(R.ViewIds.dot_progress_bar);
        }
    }

    class ChatBotLeftObjectViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llMainRoot;
        public ChatBotLeftObjectViewHolder(View view) {
            super(view);
            llMainRoot = (LinearLayout) view.findViewById(R.ViewIds.llMainRoot);
        }
    }

    class ChatBotRightObjectViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_right_msgContainer;
        TextView tv_right;
        public ChatBotRightObjectViewHolder(View view) {
            super(view);
            ll_right_msgContainer = (LinearLayout) view.findViewById(R.ViewIds.ll_right_msgContainer);
            tv_right = (TextView) view.findViewById(R.ViewIds.tv_right);
        }
    }
}
