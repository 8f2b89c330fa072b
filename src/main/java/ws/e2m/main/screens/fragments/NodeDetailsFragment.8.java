package ws.e2m.main.screens.fragments;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import ws.e2m.main.R;
import ws.e2m.main.adapters.NodeDetailsAdapter;
import ws.e2m.main.models.NodeDetails;
import ws.e2m.main.util.UtilClass;

public class NodeDetailsFragment extends Fragment {

    boolean isBubbleView;

    // Adapter for the node details list that groups rows under sticky date headers.
    class NodeDetailsHeaderAdapter extends NodeDetailsAdapter<RecyclerView.ViewHolder > implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

        boolean isBubbleView;

        /**
         * Rows that share a CreatedDate get the same id from findHeaderIndex, so the sticky-header
         * library groups them under one header. A negative position or a null item falls back to
         * an empty date and still gets an id.
         */
        @Override
        public long getHeaderId(int position) {
            // Defaults to empty so that findHeaderIndex is never called with null, even when no
            // item is available.
            String CreatedDate = "";
            if (position > -1) {
                NodeDetails nodeDetails= getItem(position);
                if (nodeDetails!=null) {
                    CreatedDate = nodeDetails.CreatedDate;
                }
            }

            long indexId= findHeaderIndex(CreatedDate);
            return indexId;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_node_details_header, parent, false);

            return new HeaderViewHolder(view);
        }

        class HeaderViewHolder extends RecyclerView.ViewHolder {

            TextView heading;
            RelativeLayout rl_header;
            CardView cv_header;
            public HeaderViewHolder(View itemView) {
                super(itemView);

                heading = (TextView) itemView.findViewById(R.ViewIds.tvHeader);
                rl_header = (RelativeLayout) itemView.findViewById(R.ViewIds.rl_header);
                cv_header = (CardView) itemView.findViewById(R.ViewIds.cv_header);
            }
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof HeaderViewHolder) {
                HeaderViewHolder holder = (HeaderViewHolder) viewHolder;

                // Header holders are recycled, so both branches set visibility on all three views.
                // If only one branch did, a reused header could keep the wrong state. In bubble
                // view, headers are hidden completely and only the rows show.
                if (isBubbleView) {
                    holder.rl_header.setVisibility(View.GONE);
                    holder.heading.setVisibility(View.GONE);
                    holder.cv_header.setVisibility(View.GONE);
                }
                else {
                    holder.rl_header.setVisibility(View.VISIBLE);
                    holder.heading.setVisibility(View.VISIBLE);
                    holder.cv_header.setVisibility(View.VISIBLE);
                    {
                        // The position is guarded the same way as in getHeaderId. A missing item
                        // leaves the previous heading text in place on a recycled holder.
                        if (position > -1) {
                            NodeDetails nodeDetails= getItem(position);

                            if (nodeDetails!=null) {
                                String commentTime= nodeDetails.CreatedDate;
                                String displayDate="";

                                // CreatedDate can come in two shapes, with or without seconds.
                                // Both are first normalised to "yyyy-MM-dd hh:mm a", so the next
                                // step only has to parse one pattern.
                                if (UtilClass.isValidFormat("yyyy-MM-dd hh:mm:ss a", commentTime)) {
                                    displayDate = UtilClass.getNodeDetailsTime(commentTime,"yyyy-MM-dd hh:mm:ss a", "yyyy-MM-dd hh:mm a");
                                }
                                else {
                                    displayDate = UtilClass.getNodeDetailsTime(commentTime,"yyyy-MM-dd hh:mm a", "yyyy-MM-dd hh:mm a");
                                }

                                // Turns the normalised timestamp into a day label such as "Mon,
                                // Jan 05". The label carries no time, which matches headers being
                                // shared by every row with the same date.
                                displayDate= UtilClass.getNodeDisplayDate(displayDate, "yyyy-MM-dd hh:mm a", "EEE, MMM dd");
                                holder.heading.setText(displayDate);
                            }
                        }
                    }

                }
            }
        }

        @Override
        public int getItemViewType(int index) {
            NodeDetails nodeDetails= getItem(index);

            if (nodeDetails!=null) {
                return 1;
            }
            else {
                return 0;
            }
        }

        /**
         * A single holder serves both layouts. The left-side views are always looked up. The
         * "Right" views are only looked up in bubble view.
         */
        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{

            TextView tvUsername, tvDateTime , tvMessage, tvComment;
            ImageView iv_des_image, ivStar , iv_drive_image,iv_videoPlay,iv_drive_icon;
            LinearLayout nodeCommentList,ll_LeftLayout,ll_pdf_container, ll_drive_text_container;
            RelativeLayout rl_image_container ,rl_drive_container;
            TextView tv_pdf, tv_drive_fileName;

            TextView tvSendStatus;

            //Right
            TextView tvUsernameRight, tvDateTimeRight , tvMessageRight , tvCommentRight;
            ImageView iv_des_imageRight, ivStarRight , iv_drive_imageRight,iv_videoPlayRight,iv_drive_iconRight;
            LinearLayout nodeCommentListRight,ll_RightLayout;

            RelativeLayout rl_image_containerRight, rl_drive_containerRight;
            LinearLayout ll_pdf_containerRight,ll_drive_text_containerRight;
            TextView tv_pdfRight, tv_drive_fileNameRight ;

            TextView tvSendStatusRight;

            boolean isBubbleView;

            /**
             * isBubbleView is passed in rather than read later because it decides which views
             * exist. It must match the layout that was inflated for this view, or the lookups
             * below will not find their views.
             */
            public MyViewHolder(View view, boolean isBubbleView) {
                super(view);

                this.isBubbleView = isBubbleView;

                tvUsername = (TextView) view.findViewById(R.ViewIds.tvUsername);
                tvDateTime = (TextView) view.findViewById(R.ViewIds.tvDateTime);
                tvMessage = (TextView) view.findViewById(R.ViewIds.tvMessage);
                tvComment = (TextView) view.findViewById(R.ViewIds.tvComment);
                iv_des_image = (ImageView) view.findViewById(R.ViewIds.iv_des_image);
                iv_videoPlay = (ImageView) view.findViewById(R.ViewIds.iv_videoPlay);
                ivStar = (ImageView) view.findViewById(R.ViewIds.ivStar);
                iv_drive_image = (ImageView) view.findViewById(R.ViewIds.iv_drive_image);
                iv_drive_icon = (ImageView) view.findViewById(R.ViewIds.iv_drive_icon);
                nodeCommentList = (LinearLayout) view.findViewById(R.ViewIds.nodeCommentList);
                ll_LeftLayout = (LinearLayout) view.findViewById(R.ViewIds.ll_LeftLayout);
                ll_pdf_container = (LinearLayout) view.findViewById(R.ViewIds.ll_pdf_container);
                ll_drive_text_container = (LinearLayout) view.findViewById(R.ViewIds.ll_drive_text_container);
                rl_image_container = (RelativeLayout) view.findViewById(R.ViewIds.rl_image_container);
                rl_drive_container = (RelativeLayout) view.findViewById(R.ViewIds.rl_drive_container);
                tv_pdf = (TextView) view.findViewById(R.ViewIds.tv_pdf);
                tv_drive_fileName = (TextView) view.findViewById(R.ViewIds.tv_drive_fileName);

                tvSendStatus = (TextView) view.findViewById(R.ViewIds.tvSendStatus);

                // Star, image, PDF, drive, comment and send-status taps all go to this holder's
                // onClick. That handler has to tell them apart by the view it receives.
                ivStar.setOnClickListener(this);
                iv_des_image.setOnClickListener(this);
                ll_pdf_container.setOnClickListener(this);
                rl_drive_container.setOnClickListener(this);
                tvComment.setOnClickListener(this);

                tvSendStatus.setOnClickListener(this);


                // Only the media containers take a long click here. Text views fall through to the
                // whole-row long click registered at the end.
                iv_des_image.setOnLongClickListener(this);
                ll_pdf_container.setOnLongClickListener(this);
                rl_drive_container.setOnLongClickListener(this);


                // Outside bubble view the "Right" fields stay null. Any code that reads them must
                // check isBubbleView first.
                if (isBubbleView) {

                    tvUsernameRight = (TextView) view.findViewById(R.ViewIds.tvUsernameRight);
                    tvDateTimeRight = (TextView) view.findViewById(R.ViewIds.tvDateTimeRight);
                    tvMessageRight = (TextView) view.findViewById(R.ViewIds.tvMessageRight);
                    tvCommentRight = (TextView) view.findViewById(R.ViewIds.tvCommentRight);
                    iv_des_imageRight = (ImageView) view.findViewById(R.ViewIds.iv_des_imageRight);
                    iv_videoPlayRight = (ImageView) view.findViewById(R.ViewIds.iv_videoPlayRight);
                    ivStarRight = (ImageView) view.findViewById(R.ViewIds.ivStarRight);
                    iv_drive_imageRight = (ImageView) view.findViewById(R.ViewIds.iv_drive_imageRight);
                    iv_drive_iconRight = (ImageView) view.findViewById(R.ViewIds.iv_drive_iconRight);
                    nodeCommentListRight = (LinearLayout) view.findViewById(R.ViewIds.nodeCommentListRight);
                    ll_RightLayout = (LinearLayout) view.findViewById(R.ViewIds.ll_RightLayout);
                    rl_image_containerRight = (RelativeLayout) view.findViewById(R.ViewIds.rl_image_containerRight);
                    rl_drive_containerRight = (RelativeLayout) view.findViewById(R.ViewIds.rl_drive_containerRight);
                    ll_pdf_containerRight = (LinearLayout) view.findViewById(R.ViewIds.ll_pdf_containerRight);
                    ll_drive_text_containerRight = (LinearLayout) view.findViewById(R.ViewIds.ll_drive_text_containerRight);
                    tv_pdfRight = (TextView) view.findViewById(R.ViewIds.tv_pdfRight);
                    tv_drive_fileNameRight = (TextView) view.findViewById(R.ViewIds.tv_drive_fileNameRight);
                    tvSendStatusRight = (TextView) view.findViewById(R.ViewIds.tvSendStatusRight);



                    // The right-side listeners mirror the left-side ones, so both sides of a
                    // bubble respond to the same gestures.
                    ivStarRight.setOnClickListener(this);
                    iv_des_imageRight.setOnClickListener(this);
                    ll_pdf_containerRight.setOnClickListener(this);
                    rl_drive_containerRight.setOnClickListener(this);
                    tvCommentRight.setOnClickListener(this);
                    tvSendStatusRight.setOnClickListener(this);


                    iv_des_imageRight.setOnLongClickListener(this);
                    ll_pdf_containerRight.setOnLongClickListener(this);
                    rl_drive_containerRight.setOnLongClickListener(this);
                }

                // This is registered last so that a long press anywhere else in the row reaches
                // the same handler as the media views.
                view.setOnLongClickListener(this);

            }

        }



    }




}
