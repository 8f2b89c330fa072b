package ws.e2m.main.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;
import ws.e2m.main.R.ViewIds;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChatBotOption;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.Forum;
import ws.e2m.main.models.GameLeader;
import ws.e2m.main.models.Leader;
import ws.e2m.main.models.PhotoG;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.models.VideoG;
import ws.e2m.main.uielements.DotProgressBar;

/**
 * Hosts the chat bot conversation; each ObjectViewHolder row holds its own horizontal list of
 * result cards.
 */
public class ChatBotRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Supplies the layout inflater for every card, so it must be set before any view holder is
     * created.
     */
    Activity context;

    /**
     * Binds the cards of one conversation row, choosing a card layout by the runtime type of each
     * element.
     */
    class HorizontalRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Stays -1 until setRowIndex is called; each bound card stores it as its parent row index.
         */
        int       mRowIndex = -1;
        List<Object> mDataList;

        void setRowIndex(int index) {
            mRowIndex = index;
        }

        /**
         * Notifies even when the same list instance is passed again, so changes made to that list
         * in place are redrawn.
         */
        void setData(List<Object> dataList) {
            if (mDataList != dataList) {
                mDataList = dataList;
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The viewType codes here must match the values returned by getItemViewType, or the
            // card gets no layout.
            RecyclerView.ViewHolder viewHolder;
            LayoutInflater inflater = context.getLayoutInflater();

            // View types: 2 session, 3 speaker, 4 attendee, 5 exhibitor, 6 chatbot options,
            // 7 floor map, 8 photo wall, 9 video wall, 10 social wall, 11 leader board
            switch (viewType) {
                case 6: {
                    View view = inflater.inflate(ws.e2m.main.R.layout.row_chatbot_options, parent, false);
                    viewHolder = new ChatBotOptionsViewHolder(view);
                    break;
                }
                case 2: {
                    View view = inflater.inflate(ws.e2m.main.R.layout.row_chatbot_session, parent, false);
                    viewHolder = new SessionViewHolder(view);
                    break;
                }
                case 3: {
                    View view = inflater.inflate(ws.e2m.main.R.layout.row_chatbot_speaker, parent, false);
                    viewHolder = new SpeakerViewHolder(view);
                    break;
                }
                case 4: {
                    View view = inflater.inflate(ws.e2m.main.R.layout.row_chatbot_attendee, parent, false);
                    viewHolder = new AttendeeViewHolder(view);
                    break;
                }
                case 5: {
                    View view = inflater.inflate(ws.e2m.main.R.layout.row_chatbot_exhibitor, parent, false);
                    viewHolder = new ExhibitorViewHolder(view);
                    break;
                }
                case 7: {
                    View view = inflater.inflate(ws.e2m.main.R.layout.row_chatbot_locationmap, parent, false);
                    viewHolder = new DynamicFloorMapViewHolder(view);
                    break;
                }

                case 8: {
                    View view = inflater.inflate(ws.e2m.main.R.layout.row_chatbot_photowall, parent, false);
                    viewHolder = new PhotoWallViewHolder(view);
                    break;
                }
                case 9: {
                    View view = inflater.inflate(ws.e2m.main.R.layout.row_chatbot_videowall, parent, false);
                    viewHolder = new VideoWallViewHolder(view);
                    break;
                }
                case 10: {
                    View view = inflater.inflate(ws.e2m.main.R.layout.row_chatbot_socialwall, parent, false);
                    viewHolder = new SocialWallViewHolder(view);
                    break;
                }
                case 11: {
                    View view = inflater.inflate(ws.e2m.main.R.layout.row_chatbot_leaderboard, parent, false);
                    viewHolder = new LeaderBoardViewHolder(view);
                    break;
                }
                default:
                    viewHolder = null;
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each branch casts the element to the model that belongs to the holder's view type.
            // The element at this position must therefore be of the type getItemViewType reported
            // for it.
            if(holder instanceof AttendeeViewHolder) {
                AttendeeViewHolder attendeeViewHolder = (AttendeeViewHolder)holder;
                Attendee attendee = (Attendee)mDataList.get(position);

                if (attendee != null) {
                    attendeeViewHolder.setParentRowIndex(mRowIndex);
                    attendeeViewHolder.setInstanceID(attendee.attendeeID);
                    // True only when the row holds exactly one card.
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
                    // Sessions hand the whole model to the holder; the other card types pass only
                    // an ID.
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
                    // Option cards take no single-card flag, unlike the person, exhibitor, session
                    // and floor map cards.
                    configureChatbotOptions(chatbotOptionsViewHolder, position, chatbotOptions);
                }
            } else if(holder instanceof DynamicFloorMapViewHolder) {
                DynamicFloorMapViewHolder dynamicFloorMapViewHolder = (DynamicFloorMapViewHolder)holder;
                DynamicFloorMap dynamicFloorMap = (DynamicFloorMap)mDataList.get(position);

                if (dynamicFloorMap != null) {
                    dynamicFloorMapViewHolder.setParentRowIndex(mRowIndex);
                    dynamicFloorMapViewHolder.setInstanceID(dynamicFloorMap.FloorMapID);

                    boolean isSingle = (mDataList.size() == 1);
                    // The source and destination booth IDs from the same floor map element are
                    // passed along.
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
                    // Photo, video, social wall and leader board cards take no single-card flag.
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
            // A list that was never set counts as empty, so the other callbacks are not reached
            // before setData.
            return (mDataList != null) ? mDataList.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // This order of instanceof tests decides the type when a model matches more than one
            // check. Each returned code must have a matching case in onCreateViewHolder.
            if (mDataList.get(position) instanceof Attendee)
                return 4;
            else if (mDataList.get(position) instanceof Speaker)
                return 3;
            else if (mDataList.get(position) instanceof Exhibitor)
                return 5;
            else if (mDataList.get(position) instanceof Session)
                return 2;
            else if (mDataList.get(position) instanceof ChatBotOption)
                return 6;
            else if (mDataList.get(position) instanceof DynamicFloorMap)
                return 7;
            else if (mDataList.get(position) instanceof PhotoG)
                return 8;
            else if (mDataList.get(position) instanceof VideoG)
                return 9;
            else if (mDataList.get(position) instanceof Forum)
                return 10;
            else if (mDataList.get(position) instanceof Leader)
                return 11;
            return -1;
        }
    }

    /**
     * One chat row with left and right message areas and a horizontal list of result cards.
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
            rl_LeftLayout = itemView.findViewById(ViewIds.rl_LeftLayout);
            rl_RighttLayout = itemView.findViewById(ViewIds.rl_RighttLayout);
            rl_lstviewContainer = itemView.findViewById(ViewIds.rl_lstviewContainer);

            iv_left_listLogo = itemView.findViewById(ViewIds.iv_left_listLogo);
            tv_left = itemView.findViewById(ViewIds.tv_left);
            tv_right = itemView.findViewById(ViewIds.tv_right);
            ll_right_msgContainer = itemView.findViewById(ViewIds.ll_right_msgContainer);

            horizontalList = itemView.findViewById(ViewIds.horizontal_list);
            // Left false because the number of cards differs from row to row.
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
                    // The offset is measured when the scroll state changes, not on every scroll
                    // step.
                    int offsetX = horizontalList.computeHorizontalScrollOffset();
                    switch (newState) {
                        // When scrolling stops, the logo is shown at offset 0 and hidden anywhere
                        // else. This is the only state that brings the logo back.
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
                        // Unknown states fall through to the dragging case. Touching or settling
                        // can hide the logo but never shows it again.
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

            // Keeps the cards in a single row from left to right, without reversed order.
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            horizontalList.setLayoutManager(layoutManager);

            // Each row holder gets its own card adapter, so a recycled row keeps its adapter; a
            // new list reaches it through setData.
            HorizontalRVAdapter horizontalRVAdapter = new HorizontalRVAdapter();
            horizontalList.setAdapter(horizontalRVAdapter);
        }

     }

    /**
     * A row holding a default option and its text.
     */
    class DefaultOptionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_defaultOption;
        TextView tv_left;

        public DefaultOptionViewHolder(View itemView) {
            super(itemView);
            ll_defaultOption = itemView.findViewById(ViewIds.ll_defaultOption);
            tv_left = itemView.findViewById(ViewIds.tv_left);
        }
    }

    /**
     * A row showing the current location text beside the left message.
     */
    class IntentChooserViewHolder extends RecyclerView.ViewHolder {
        TextView tv_currentLocation;

        TextView tv_left;
        public IntentChooserViewHolder(View itemView) {
            super(itemView);
            tv_currentLocation = itemView.findViewById(ViewIds.tv_currentLocation);
            tv_left = itemView.findViewById(ViewIds.tv_left);
        }
    }

    /**
     * A row that only shows the dot progress animation.
     */
    class ProgressViewHolder extends RecyclerView.ViewHolder {
        public DotProgressBar progressBar;
        public ProgressViewHolder(View view) {
            super(view);
            progressBar = (DotProgressBar)view.findViewById(ViewIds.dot_progress_bar);
        }
    }
}
