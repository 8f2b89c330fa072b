package ws.e2m.main.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.main.R;
import ws.e2m.main.appinterface.RecycleViewScrollSelectionListener;
import ws.e2m.main.models.ChatBotCardElements;
import ws.e2m.main.models.ChatBotObject;
import ws.e2m.main.util.UtilClass;

public class ChatBotDynamicRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Object> items = new ArrayList<>();

    UtilClass utilClass;
    Activity context;
    RecycleViewScrollSelectionListener scrollListener;
    Bitmap evaicon;
    int imageWidth, imageHeight;

    class ChatBotRightObjectViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_right_msgContainer;
        TextView tv_right;

        public ChatBotRightObjectViewHolder(View itemView) {
            super(itemView);
            ll_right_msgContainer = (LinearLayout) itemView.findViewById(R.ViewIds.ll_right_msgContainer);
            tv_right = itemView.findViewById(R.ViewIds.tv_right);
        }
    }


    /**
     * Builds a bot row entirely in code: an optional text bubble followed by a card or list block,
     * each with its own icon. The container is emptied first because recycled holders still hold
     * the views added for a previous row.
     */
    private void configureLeftObjectViewHolder(ChatBotLeftObjectViewHolder chatBotLeftObjectViewHolder, int position, final Object object) {
        chatBotLeftObjectViewHolder.llMainRoot.removeAllViews();
        if (object instanceof ChatBotObject) {
            final ChatBotObject chatBotObject = (ChatBotObject) object;
            // A blank or null message adds no bubble, so a card-only response shows just the card
            // block.
            if (!UtilClass.isNullOrBlank(chatBotObject.message)) {
                RelativeLayout rl_textResponse = new RelativeLayout(context);
                rl_textResponse.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                ImageView iv_left_msgLogo = new ImageView(context);
                iv_left_msgLogo.setId(View.generateViewId());
                // The downloaded icon is used when present; otherwise the bundled drawable is the
                // fallback. The same choice is repeated for every icon built below.
                if(evaicon!= null)
                    iv_left_msgLogo.setImageBitmap(evaicon);
                else
                    iv_left_msgLogo.setImageResource(R.drawable.eva_icon);
                iv_left_msgLogo.setPadding(0, 0, convertDPtoPixel(5), 0);
                // Icon size comes from imageWidth and imageHeight, so those fields must be set
                // before any row binds; with a value of 0 the icon takes up no space.
                RelativeLayout.LayoutParams logoLP = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                logoLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                logoLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                iv_left_msgLogo.setLayoutParams(logoLP);
                rl_textResponse.addView(iv_left_msgLogo);

                LinearLayout ll_left_msgContainer = new LinearLayout(context);
                ll_left_msgContainer.setOrientation(LinearLayout.VERTICAL);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The bubble is placed to the right of the icon by id, which is why the icon is
                // given a generated id before this rule is added.
                lp.addRule(RelativeLayout.RIGHT_OF, iv_left_msgLogo.getId());
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                ll_left_msgContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.chatbot_drawable));
                ll_left_msgContainer.setLayoutParams(lp);

                TextView tv_Left = new TextView(context);
                LinearLayout.LayoutParams tv_layoutParams =new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tv_layoutParams.setMargins(convertDPtoPixel(10), convertDPtoPixel(5), convertDPtoPixel(10), convertDPtoPixel(5));
                tv_Left.setLayoutParams(tv_layoutParams);
                tv_Left.setText(chatBotObject.message);
                // Linkify turns web URLs in the message into spans, and LinkMovementMethod is
                // needed for those spans to react to taps.
                Linkify.addLinks(tv_Left, Linkify.WEB_URLS);
                tv_Left.setMovementMethod(LinkMovementMethod.getInstance());
                tv_Left.setTextColor(Color.parseColor("#3E3E3E"));
                // The size is given in pixels because getDimension already returns a pixel value;
                // passing it as sp would scale it a second time.
                tv_Left.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.chatbotText));
                ll_left_msgContainer.addView(tv_Left);

                rl_textResponse.addView(ll_left_msgContainer);

                chatBotLeftObjectViewHolder.llMainRoot.addView(rl_textResponse);
            }

            // A null type throws here; the comparison ignores case, so "Card" and "CARD" also
            // match.
            if (chatBotObject.type.equalsIgnoreCase("card")) {
                if (chatBotObject.cardList != null) {
                    RelativeLayout rl_list = new RelativeLayout(context);
                    rl_list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    final ImageView iv_left_listLogo = new ImageView(context);
                    if(evaicon!= null)
                        iv_left_listLogo.setImageBitmap(evaicon);
                    else
                        iv_left_listLogo.setImageResource(R.drawable.eva_icon);
                    iv_left_listLogo.setId(View.generateViewId());
                    iv_left_listLogo.setPadding(0, 0, convertDPtoPixel(5), 0);
                    RelativeLayout.LayoutParams logoLP2 = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                    logoLP2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    logoLP2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    iv_left_listLogo.setLayoutParams(logoLP2);

                    rl_list.addView(iv_left_listLogo);

                    // The themed context supplies the horizontal scrollbar style, which a
                    // RecyclerView reads only when it is constructed.
                    final RecyclerView horizontalList = new RecyclerView(new ContextThemeWrapper(context, R.style.ScrollbarRecyclerViewHorizontal));
                    horizontalList.setScrollbarFadingEnabled(true);
                    RelativeLayout.LayoutParams horizontalListlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    horizontalListlp.addRule(RelativeLayout.RIGHT_OF, iv_left_listLogo.getId());
                    horizontalListlp.setMargins(0, convertDPtoPixel(5), 0, 0);
                    horizontalList.setLayoutParams(horizontalListlp);

                    rl_list.addView(horizontalList);

                    horizontalList.setHasFixedSize(false);
                    // hide the logo while the card list is scrolled away from its start
                    horizontalList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                        }


                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            // The offset is read from the list itself rather than from dx, because
                            // a state change carries no distance; an offset of 0 means the first
                            // card is flush with the start.
                            int currentRecyclerScrollOffet = horizontalList.computeHorizontalScrollOffset();
                            switch (newState) {
                                // When scrolling stops, the logo is shown again only if the list
                                // came back to offset 0, and hidden otherwise.
                                case RecyclerView.SCROLL_STATE_IDLE:
                                    if (currentRecyclerScrollOffet > 0) {
                                        if(iv_left_listLogo.getVisibility() == View.VISIBLE)
                                            iv_left_listLogo.setVisibility(View.GONE);
                                    } else {
                                        if(iv_left_listLogo.getVisibility() == View.GONE)
                                            iv_left_listLogo.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                // While dragging or settling, the logo is only ever hidden, never
                                // shown, so it does not flicker back during a fling that passes
                                // through the start.
                                default:
                                    if (currentRecyclerScrollOffet > 0) {
                                        if(iv_left_listLogo.getVisibility() == View.VISIBLE)
                                            iv_left_listLogo.setVisibility(View.GONE);
                                    }
                                    break;
                            }
                        }
                    });

                    LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    // The measurement cache is turned off so that cards of different heights are
                    // measured again rather than reusing sizes from earlier cards.
                    horizontalLayoutManagaer.setMeasurementCacheEnabled(false);

                    horizontalList.setLayoutManager(horizontalLayoutManagaer);

                    List<Object> listData = new ArrayList<>();

                    if (chatBotObject.cardList != null)
                        listData.addAll(chatBotObject.cardList);

                    // Each bind creates a fresh nested adapter over a copy of the card list, and
                    // records this row's position so events from the sub-list can be tied back to
                    // it.
                    HorizontalRVAdapter mHorizontalAdapter = new HorizontalRVAdapter(horizontalList);
                    mHorizontalAdapter.setData(listData);
                    mHorizontalAdapter.setRowIndex(position);
                    horizontalList.setAdapter(mHorizontalAdapter);
                    chatBotLeftObjectViewHolder.llMainRoot.addView(rl_list);


                    // Restoring the saved sub-list position is delayed by 200 ms so the freshly
                    // attached horizontal list has laid out its items before scrollToPosition
                    // runs; the check is repeated inside the runnable because the saved row may
                    // change or be cleared during the delay.
                    if (scrollListener.getLastScrollIndex() > -1) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int rowIndex = scrollListener.getLastScrollIndex();
                                // Only the row whose index matches the saved one consumes the
                                // state; afterwards the sub-list index is reset to 0 and the row
                                // index to -1, so the position is restored once and other rows
                                // that bind later are unaffected.
                                if (rowIndex > -1 && position == rowIndex) {
                                    int ListPos = scrollListener.getSubListLastScrollIndex();

                                    // A saved sub-list position of 0 means the list sits at its
                                    // start, so the logo stays visible; any later position hides
                                    // it to match what the scroll listener would do.
                                    if (ListPos > 0){
                                        iv_left_listLogo.setVisibility(View.GONE);
                                    }

                                    horizontalList.scrollToPosition(ListPos);
                                    scrollListener.setSubListLastScrollIndex(0);
                                    scrollListener.setLastScrollIndex(-1);

                                }
                            }
                        }, 200);
                    }

                    // isViewMore is a string compared to "true" ignoring case; any other value,
                    // including "1", shows no button, and a null value throws.
                    if (chatBotObject.isViewMore.equalsIgnoreCase("true")) {
                        RelativeLayout rl_viewMore = new RelativeLayout(context);
                        rl_viewMore.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        final TextView tv_viewMore =new TextView(context);
                        tv_viewMore.setId(View.generateViewId());
                        tv_viewMore.setPadding(convertDPtoPixel(10), convertDPtoPixel(5), convertDPtoPixel(10), convertDPtoPixel(5));
                        RelativeLayout.LayoutParams tv_viewMorelp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        tv_viewMorelp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        tv_viewMorelp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        tv_viewMore.setText("View more");
                        tv_viewMore.setTextColor(utilClass.currentevents.Branding.getFont());
                        tv_viewMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.chatbotText));
                        tv_viewMore.setTypeface(null, Typeface.BOLD);

                        GradientDrawable gd = new GradientDrawable();
                        gd.setCornerRadius(context.getResources().getDimension(R.dimen.curve_size));
                        gd.setStroke((int) context.getResources().getDimension(R.dimen.stroke_day), ContextCompat.getColor(context, R.color.chatBot_divider));
                        gd.setColor(ContextCompat.getColor(context, R.color.white));

                        // setBackground needs API 16; below that the button keeps its default
                        // background.
                        if (Build.VERSION.SDK_INT >= 16) {
                            tv_viewMore.setBackground(gd);
                        }

                        tv_viewMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The first visible card is read at click time, so doClick
                                // receives where the user currently is in the sub-list together
                                // with this row's position.
                                LinearLayoutManager LM = (LinearLayoutManager) horizontalList.getLayoutManager();
                                int ListPos = LM.findFirstVisibleItemPosition();
                                // The object is cast again here because the click runs later; it
                                // is the same ChatBotObject captured when the row was bound.
                                doClick(position, ListPos, "@" +"view_more" + "::0", tv_viewMore, "", ((ChatBotObject) object).entityType);
                            }
                        });
                        tv_viewMore.setLayoutParams(tv_viewMorelp);
                        rl_viewMore.addView(tv_viewMore);
                        chatBotLeftObjectViewHolder.llMainRoot.addView(rl_viewMore);

                    }
                }
            } else if (chatBotObject.type.equalsIgnoreCase("list")) {
                if (chatBotObject.cardList != null) {
                    RelativeLayout rl_list = new RelativeLayout(context);
                    rl_list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    ImageView iv_left_listLogo = new ImageView(context);
                    if(evaicon!= null)
                        iv_left_listLogo.setImageBitmap(evaicon);
                    else
                        iv_left_listLogo.setImageResource(R.drawable.eva_icon);
                    iv_left_listLogo.setId(View.generateViewId());
                    iv_left_listLogo.setPadding(0, 0, convertDPtoPixel(5), 0);
                    RelativeLayout.LayoutParams logoLP2 = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                    logoLP2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    logoLP2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    iv_left_listLogo.setLayoutParams(logoLP2);

                    rl_list.addView(iv_left_listLogo);


                    final RecyclerView verticalList = new RecyclerView(new ContextThemeWrapper(context, R.style.ScrollbarRecyclerViewVertical));
                    verticalList.setScrollbarFadingEnabled(true);
                    RelativeLayout.LayoutParams horizontalListlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    horizontalListlp.addRule(RelativeLayout.RIGHT_OF, iv_left_listLogo.getId());
                    horizontalListlp.setMargins(0, convertDPtoPixel(5), 0, 0);
                    verticalList.setLayoutParams(horizontalListlp);

                    rl_list.addView(verticalList);
                    verticalList.setHasFixedSize(false);
                    verticalList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                        }


                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                        }
                    });
                    LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                    verticalList.setLayoutManager(horizontalLayoutManagaer);

                    List<Object> listData = new ArrayList<>();

                    if (chatBotObject.cardList != null)
                        listData.addAll(chatBotObject.cardList);

                    HorizontalRVAdapter mHorizontalAdapter = new HorizontalRVAdapter(verticalList);
                    mHorizontalAdapter.setData(listData);
                    mHorizontalAdapter.setRowIndex(position);
                    verticalList.setAdapter(mHorizontalAdapter);

                    // The vertical list restores its saved position at once, without the delay
                    // used for the horizontal cards, and clears the saved state in the same way,
                    // so only one row ever receives it.
                    int rowIndex = scrollListener.getLastScrollIndex();
                    if (rowIndex > -1 && position == rowIndex) {
                        verticalList.scrollToPosition(scrollListener.getSubListLastScrollIndex());
                        scrollListener.setSubListLastScrollIndex(0);
                        scrollListener.setLastScrollIndex(-1);
                    }
                    chatBotLeftObjectViewHolder.llMainRoot.addView(rl_list);


                }
            }
        }
    }

    /**
     * Binds a holder laid out in XML using placeholder data. Row 1 hides the message bubble, other
     * rows show it, and every row after 0 shows a sub-list of five empty objects.
     */
    private void configureLeftObjectViewHolderTest(ChatBotLeftObjectViewHolderTest viewHolder, final int position) {
        // The returned item is not used; the call still throws IndexOutOfBoundsException for a
        // position outside the list.
        items.get(position);

        viewHolder.tv_left.setText("Parent message "+position);
        viewHolder.rl_RecycleViewContainer.setVisibility(View.GONE);
        viewHolder.rl_msg.setVisibility(View.GONE);
        viewHolder.iv_left_msgLogo.setVisibility(View.INVISIBLE);

        if (position ==1){
            viewHolder.rl_msg.setVisibility(View.GONE);
            viewHolder.iv_left_msgLogo.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.rl_msg.setVisibility(View.VISIBLE);
            viewHolder.iv_left_msgLogo.setVisibility(View.VISIBLE);
        }

        if (position > 0) {
        // Rows after 0 keep the message icon invisible rather than gone, so the bubble keeps its
        // indent while only the list icon shows.
        viewHolder.iv_left_msgLogo.setVisibility(View.INVISIBLE);
        viewHolder.rl_RecycleViewContainer.setVisibility(View.VISIBLE);
        viewHolder.iv_left_listLogo.setVisibility(View.VISIBLE);
        viewHolder.horizontalList.setVisibility(View.VISIBLE);
            List<Object> listData = new ArrayList<>();
            listData.add(new Object());
            listData.add(new Object());
            listData.add(new Object());
            listData.add(new Object());
            listData.add(new Object());

            // This relies on the holder having attached a HorizontalRVAdapter to its list
            // beforehand; the adapter is reused and given new data rather than replaced.
            HorizontalRVAdapter mHorizontalAdapter = (HorizontalRVAdapter)viewHolder.horizontalList.getAdapter();
            mHorizontalAdapter.setData(listData);
            mHorizontalAdapter.setRowIndex(position);
            int rowIndex = scrollListener.getLastScrollIndex();
            if (rowIndex > -1 && position == rowIndex) {
                int ListPos = scrollListener.getSubListLastScrollIndex();
                if (ListPos > 0){
                    // if the sub list is scrolled, hide the header icon
                    viewHolder.iv_left_listLogo.setVisibility(View.GONE);
                }

                viewHolder.horizontalList.scrollToPosition(ListPos);
                scrollListener.setSubListLastScrollIndex(0);
                scrollListener.setLastScrollIndex(-1);

            }

        }
    }







    class ChatBotLeftObjectViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llMainRoot;

        public ChatBotLeftObjectViewHolder(View itemView) {
            super(itemView);
            llMainRoot= itemView.findViewById(R.ViewIds.llMainRoot);
        }
    }


    private void configureRightObjectViewHolder(ChatBotRightObjectViewHolder viewHolder, int position) {
        Object object = items.get(position);
        if (object instanceof ChatBotObject) {
            ChatBotObject chatBotObject = (ChatBotObject) object;
            viewHolder.tv_right.setText(chatBotObject.message);

            // The cast assumes the container's background is a GradientDrawable; another drawable
            // type throws ClassCastException, while no background is skipped. The bubble's fill is
            // taken from the branding top-bar color.
            GradientDrawable bgShape =  (GradientDrawable) viewHolder.ll_right_msgContainer.getBackground();
            if (bgShape != null) {
                bgShape.setColor(utilClass.currentevents.Branding.getTopBar());
            }
        }
    }




    /**
     * Returns the trimmed value of the last element whose label matches "Scorer Name" for entity
     * type "ldbd", or "Name" for any other type. It returns an empty string when the list is null
     * or empty, or when no label matches.
     */
    private String getEntityName(ArrayList<ChatBotCardElements> cardList, String entityType) {
        String name = (entityType.equalsIgnoreCase("ldbd")) ? "Scorer Name" : "Name";
        String entityName = "";
        if (cardList != null && !cardList.isEmpty()) {
            for (ChatBotCardElements ele : cardList) {
                if (ele != null) {
                    // A null eLabel throws here, and a null eValue throws on the trim that
                    // follows.
                    if (ele.eLabel.equalsIgnoreCase(name)) {
                        entityName = ele.eValue.trim();
                    }
                }
            }
        }
        return entityName;
    }


}
