package ws.e2m.main.screens.fragments;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import ws.e2m.main.R;
import ws.e2m.main.adapters.NodeDetailsAdapter;
import ws.e2m.main.models.NodeDetails;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class NodeDetailsFragment extends Fragment {
    MainHome_Activity activity;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    boolean isBubbleView;

    /**
     * Recycler View displays messages with Header view
     */
    class NodeDetailsHeaderAdapter extends NodeDetailsAdapter<RecyclerView.ViewHolder>
            implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

        LayoutInflater layoutInflater;
        boolean isBubbleView;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {

            // Any holder that is not a MyViewHolder is taken to be a ProgressViewHolder, the
            // loading row. A third holder type added to this adapter would fail the cast in the
            // else branch at the bottom of this method.
            if (viewHolder instanceof MyViewHolder) {
                final NodeDetails current = getItem(pos);
                final MyViewHolder holder = (MyViewHolder) viewHolder;
                SpannableString ss = null;

                // file and drive messages show no text
                if (current.MessageType.equalsIgnoreCase("4") || current.MessageType.equalsIgnoreCase("5")) {
                    ss = new SpannableString("");
                } else {
                    ss = getSpannableString(current.MessageText);
                }

                // Holders are recycled between rows, so every optional container is hidden first
                // and each message type turns back on only the views it uses. Without the reset,
                // an image or file panel from an earlier row would still show on a text row bound
                // into the same holder.
                if (isBubbleView) {
                    // Reset the bubble view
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

                    // Comment rows are inflated fresh on every bind and appended to these
                    // containers. Clearing both first keeps the comments of one message from
                    // piling up under the comments of another when the holder is reused.
                    holder.nodeCommentListRight.removeAllViews();
                    holder.nodeCommentList.removeAllViews();

                    // Messages posted by the signed-in user go in the right-hand bubble and all
                    // others in the left one. The comparison ignores case, so IDs that differ only
                    // in letter case count as the same user.
                    if (current.UserID.equalsIgnoreCase(activity.util.user.userID)) {
                        holder.ll_RightLayout.setVisibility(View.VISIBLE);

                        holder.tvMessageRight.setMovementMethod(LinkMovementMethod.getInstance());
                        holder.tvMessageRight.setText(ss, TextView.BufferType.SPANNABLE);

                        holder.tvMessageRight.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                messageOptionDialog(current);
                                return true;
                            }
                        });

                        holder.tvUsernameRight.setText(current.LastPostedUserName);
                        holder.tvUsernameRight.setTextColor(current.colorCode);
                        holder.tvDateTimeRight.setText(current.displayTime);
                        // A sendStatus of "false" marks a message not yet confirmed by the server.
                        // UtilClass.isSending then decides between "in progress" (blue) and
                        // "failed" (red), keyed by the message ID and the current user ID. Any
                        // other sendStatus value clears the label.
                        if (current.sendStatus.equalsIgnoreCase("false")) {
                            String path = current.NodeMessageID;
                            boolean isSending = UtilClass.isSending(path, activity.util.user.userID);
                            if (isSending) {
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

                        // The star icon is selected only when IsStarred equals "True", ignoring
                        // case. Any other value, including an empty string, shows the unselected
                        // star.
                        if (current.IsStarred.equalsIgnoreCase("True")) {
                            holder.ivStarRight.setImageResource(R.drawable.star_sel_nodes);
                        } else {
                            holder.ivStarRight.setImageResource(R.drawable.star_nor_nodes);
                        }

                        // The bitmap is cleared before the image loader runs. Until the new
                        // thumbnail arrives, a recycled holder shows blank space and not the
                        // previous row's picture.
                        holder.iv_des_imageRight.setImageBitmap(null);
                        if (current.MessageType.equalsIgnoreCase("2")) {
                            // Image
                            String imageUrl = current.File_Thumbnail;
                            if (!UtilClass.isNullOrBlank(imageUrl)) {
                                if (!current.sendStatus.equalsIgnoreCase("true")) {
                                    imageUrl = "file://" + current.File_Thumbnail;
                                }

                                holder.rl_image_containerRight.setVisibility(View.VISIBLE);
                                holder.iv_des_imageRight.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(imageUrl, holder.iv_des_imageRight, options);
                            }
                        } else if (current.MessageType.equalsIgnoreCase("3")) {
                            // Video
                            String imageUrl = current.File_Thumbnail;
                            if (!UtilClass.isNullOrBlank(imageUrl)) {
                                if (!current.sendStatus.equalsIgnoreCase("true")) {
                                    imageUrl = "file://" + current.File_Thumbnail;
                                }

                                holder.iv_videoPlayRight.setVisibility(View.VISIBLE);
                                holder.rl_image_containerRight.setVisibility(View.VISIBLE);
                                holder.iv_des_imageRight.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(imageUrl, holder.iv_des_imageRight, options);
                            }
                        } else if (current.MessageType.equalsIgnoreCase("4")) {
                            // File
                            String url = current.CFile;
                            // The extension is only read when the name contains a dot. Without
                            // this check, lastIndexOf would return -1 and substring would throw.
                            // Blank or null names show no attachment at all.
                            if (!UtilClass.isNullOrBlank(url) && url.lastIndexOf('.') > -1) {
                                // The index comes from the trimmed string but is applied to the
                                // untrimmed one. The two agree only when there is no leading
                                // whitespace; a leading space would move the cut one place to the
                                // left. For "report.pdf", fileType is ".pdf".
                                String fileType = url.substring(url.trim().lastIndexOf('.'));
                                // Document extensions show the document panel with the message
                                // text as its label. Any other extension is assumed to be an image
                                // and is loaded into the picture view. Note that ".ppt" is absent
                                // here, so a plain ".ppt" file falls into the image branch.
                                if (fileType.equalsIgnoreCase(".pdf") || fileType.equalsIgnoreCase(".xls")
                                        || fileType.equalsIgnoreCase(".xlsx") || fileType.equalsIgnoreCase(".doc")
                                        || fileType.equalsIgnoreCase(".docx") || fileType.equalsIgnoreCase(".pptx")) {

                                    holder.ll_pdf_containerRight.setVisibility(View.VISIBLE);
                                    holder.tv_pdfRight.setText(current.MessageText);
                                } else {
                                    if (!current.sendStatus.equalsIgnoreCase("true")) {
                                        url = "file://" + current.CFile;
                                    }

                                    holder.rl_image_containerRight.setVisibility(View.VISIBLE);
                                    holder.iv_des_imageRight.setVisibility(View.VISIBLE);
                                    imageLoader.displayImage(url, holder.iv_des_imageRight, options);
                                }
                            }
                        } else if (current.MessageType.equalsIgnoreCase("5")) {
                            // Drive File
                            String url = current.CFile;
                            // Drive files always show the drive container and its text. Only PDFs
                            // also get a preview image. Other documents get a type icon alone.
                            if (!UtilClass.isNullOrBlank(url) && url.lastIndexOf('.') > -1) {
                                holder.rl_drive_containerRight.setVisibility(View.VISIBLE);
                                holder.ll_drive_text_containerRight.setVisibility(View.VISIBLE);
                                // The icon is cleared first because the branches below set no icon
                                // for extensions outside ppt/pptx, xls/xlsx and doc/docx. Without
                                // this, such a file would keep the icon from the holder's previous
                                // row.
                                holder.iv_drive_iconRight.setImageBitmap(null);
                                String fileType = url.substring(url.trim().lastIndexOf('.'));
                                if (fileType.equalsIgnoreCase(".pdf")) {
                                    holder.iv_drive_imageRight.setVisibility(View.VISIBLE);
                                    // A separate variable keeps url pointing at the original CFile
                                    // value. Only the address passed to the loader gets the
                                    // local-file scheme.
                                    String surl = url;
                                    if (!current.sendStatus.equalsIgnoreCase("true")) {
                                        surl = "file://" + current.CFile;
                                    }

                                    imageLoader.displayImage(surl, holder.iv_drive_imageRight, options);
                                    holder.iv_drive_iconRight.setImageResource(R.drawable.pdf);
                                } else {
                                    holder.iv_drive_imageRight.setVisibility(View.GONE);
                                    if (fileType.equalsIgnoreCase(".ppt") || fileType.equalsIgnoreCase(".pptx")) {
                                        holder.iv_drive_iconRight.setImageResource(R.drawable.ppt);
                                    } else if (fileType.equalsIgnoreCase(".xls") || fileType.equalsIgnoreCase(".xlsx")) {
                                        holder.iv_drive_iconRight.setImageResource(R.drawable.excel);
                                    } else if (fileType.equalsIgnoreCase(".doc") || fileType.equalsIgnoreCase(".docx")) {
                                        holder.iv_drive_iconRight.setImageResource(R.drawable.doc);
                                    }
                                }

                                holder.tv_drive_fileNameRight.setText(current.MessageText);
                            }
                        }

                        // A null or empty commentList adds no comment rows. The containers were
                        // already cleared above, so the bubble then shows no comments.
                        if (current.commentList != null && !current.commentList.isEmpty()) {
                            for (final NodeDetails nodeDetail : current.commentList) {
                                View nodeCommentRowView;
                                // Each comment picks its own bubble side by its own author. A
                                // reply from the current user shows on the right even inside
                                // another user's message, independent of which side the parent
                                // message is on.
                                if (nodeDetail.UserID.equalsIgnoreCase(activity.util.user.userID)) {
                                    // The parent is passed as null, so these rows are inflated
                                    // without the layout params of the comment container. Their
                                    // root layout attributes are therefore not applied as they
                                    // would be with a parent.
                                    nodeCommentRowView = layoutInflater.inflate(R.layout.list_row_details_comment_bubble_right,
                                            null);
                                } else {
                                    nodeCommentRowView = layoutInflater.inflate(R.layout.list_row_details_comment_bubble_left,
                                            null);
                                }

                                TextView tvUsername = (TextView) nodeCommentRowView.findViewById(R.id.tvUsername);
                                tvUsername.setText(nodeDetail.LastPostedUserName);
                                tvUsername.setTextColor(nodeDetail.colorCode);
                                ((TextView) nodeCommentRowView.findViewById(R.id.tvDateTime))
                                        .setText(nodeDetail.displayTime);

                                ((TextView) nodeCommentRowView.findViewById(R.id.tvMessage))
                                        .setMovementMethod(LinkMovementMethod.getInstance());
                                ((TextView) nodeCommentRowView.findViewById(R.id.tvMessage))
                                        .setText(getSpannableString(nodeDetail.MessageText));

                                final TextView tvSendStatus = (TextView) nodeCommentRowView.findViewById(R.id.tvSendStatus);
                                // The comment status works like the message status. Only a failed
                                // comment gets a click handler, which resubmits it through reSend
                                // and shows "Sending..." at once, without waiting for a new bind.
                                if (nodeDetail.sendStatus.equalsIgnoreCase("false")) {
                                    String path = nodeDetail.NodeMessageID;
                                    boolean isSending = UtilClass.isSending(path, activity.util.user.userID);
                                    if (isSending) {
                                        tvSendStatus.setText("Sending...");
                                        tvSendStatus.setTextColor(Color.BLUE);
                                    } else {
                                        tvSendStatus.setText("Sending failed... Retry");
                                        tvSendStatus.setTextColor(Color.RED);
                                        // This listener is attached to a freshly inflated row that
                                        // is discarded on the next bind. So a handler never
                                        // carries over to a comment that did not fail.
                                        tvSendStatus.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                reSend(nodeDetail);

                                                // The label is switched straight away so the user
                                                // sees the retry was taken. The real state comes
                                                // from UtilClass.isSending the next time the row is
                                                // bound.
                                                tvSendStatus.setText("Sending...");
                                                tvSendStatus.setTextColor(Color.BLUE);
                                            }
                                        });
                                    }
                                } else {
                                    tvSendStatus.setText("");
                                    tvSendStatus.setTextColor(Color.LTGRAY);
                                }

                                // A long press on a comment opens the same options dialog as a
                                // long press on the message, but for that comment's own
                                // NodeDetails.
                                nodeCommentRowView.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View view) {
                                        messageOptionDialog(nodeDetail);
                                        return true;
                                    }
                                });

                                holder.nodeCommentListRight.addView(nodeCommentRowView);
                            }
                        }
                    } else {
                        // The left bubble mirrors the right-hand branch above, using the left-side
                        // views. Changes to how one side shows a message type usually need the
                        // same change on the other side.
                        holder.ll_LeftLayout.setVisibility(View.VISIBLE);

                        holder.tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
                        holder.tvMessage.setText(ss, TextView.BufferType.SPANNABLE);

                        holder.tvMessage.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                messageOptionDialog(current);
                                return true;
                            }
                        });

                        holder.tvUsername.setText(current.LastPostedUserName);
                        holder.tvUsername.setTextColor(current.colorCode);
                        holder.tvDateTime.setText(current.displayTime);
                        if (current.sendStatus.equalsIgnoreCase("false")) {
                            String path = current.NodeMessageID;
                            boolean isSending = UtilClass.isSending(path, activity.util.user.userID);
                            if (isSending) {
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

                        if (current.IsStarred.equalsIgnoreCase("True")) {
                            holder.ivStar.setImageResource(R.drawable.star_sel_nodes);
                        } else {
                            holder.ivStar.setImageResource(R.drawable.star_nor_nodes);
                        }

                        // As on the right side, this clears the previous row's bitmap before any
                        // asynchronous load starts.
                        holder.iv_des_image.setImageBitmap(null);
                        if (current.MessageType.equalsIgnoreCase("2")) {
                            // Image
                            String imageUrl = current.File_Thumbnail;
                            if (!UtilClass.isNullOrBlank(imageUrl)) {
                                if (!current.sendStatus.equalsIgnoreCase("true")) {
                                    imageUrl = "file://" + current.File_Thumbnail;
                                }

                                holder.rl_image_container.setVisibility(View.VISIBLE);
                                holder.iv_des_image.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(imageUrl, holder.iv_des_image, options);
                            }
                        } else if (current.MessageType.equalsIgnoreCase("3")) {
                            // Video
                            String imageUrl = current.File_Thumbnail;
                            if (!UtilClass.isNullOrBlank(imageUrl)) {
                                if (!current.sendStatus.equalsIgnoreCase("true")) {
                                    imageUrl = "file://" + current.File_Thumbnail;
                                }

                                holder.iv_videoPlay.setVisibility(View.VISIBLE);
                                holder.rl_image_container.setVisibility(View.VISIBLE);
                                holder.iv_des_image.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(imageUrl, holder.iv_des_image, options);
                            }
                        } else if (current.MessageType.equalsIgnoreCase("4")) {
                            // File
                            String url = current.CFile;
                            if (!UtilClass.isNullOrBlank(url) && url.lastIndexOf('.') > -1) {
                                String fileType = url.substring(url.trim().lastIndexOf('.'));
                                if (fileType.equalsIgnoreCase(".pdf") || fileType.equalsIgnoreCase(".xls")
                                        || fileType.equalsIgnoreCase(".xlsx") || fileType.equalsIgnoreCase(".doc")
                                        || fileType.equalsIgnoreCase(".docx") || fileType.equalsIgnoreCase(".pptx")) {

                                    holder.ll_pdf_container.setVisibility(View.VISIBLE);
                                    holder.tv_pdf.setText(current.MessageText);
                                } else {
                                    if (!current.sendStatus.equalsIgnoreCase("true")) {
                                        url = "file://" + current.CFile;
                                    }

                                    holder.rl_image_container.setVisibility(View.VISIBLE);
                                    holder.iv_des_image.setVisibility(View.VISIBLE);
                                    imageLoader.displayImage(url, holder.iv_des_image, options);
                                }
                            }
                        } else if (current.MessageType.equalsIgnoreCase("5")) {
                            // Drive File
                            String url = current.CFile;
                            if (!UtilClass.isNullOrBlank(url) && url.lastIndexOf('.') > -1) {
                                holder.rl_drive_container.setVisibility(View.VISIBLE);
                                holder.ll_drive_text_container.setVisibility(View.VISIBLE);
                                // The drive icon is reset so an unmatched extension shows no icon,
                                // not the icon left over from a recycled row.
                                holder.iv_drive_icon.setImageBitmap(null);
                                String fileType = url.substring(url.trim().lastIndexOf('.'));
                                if (fileType.equalsIgnoreCase(".pdf")) {
                                    holder.iv_drive_image.setVisibility(View.VISIBLE);
                                    String surl = url;
                                    if (!current.sendStatus.equalsIgnoreCase("true")) {
                                        surl = "file://" + current.CFile;
                                    }

                                    imageLoader.displayImage(surl, holder.iv_drive_image, options);
                                    holder.iv_drive_icon.setImageResource(R.drawable.pdf);
                                } else {
                                    holder.iv_drive_image.setVisibility(View.GONE);
                                    if (fileType.equalsIgnoreCase(".ppt") || fileType.equalsIgnoreCase(".pptx")) {
                                        holder.iv_drive_icon.setImageResource(R.drawable.ppt);
                                    } else if (fileType.equalsIgnoreCase(".xls") || fileType.equalsIgnoreCase(".xlsx")) {
                                        holder.iv_drive_icon.setImageResource(R.drawable.excel);
                                    } else if (fileType.equalsIgnoreCase(".doc") || fileType.equalsIgnoreCase(".docx")) {
                                        holder.iv_drive_icon.setImageResource(R.drawable.doc);
                                    }
                                }

                                holder.tv_drive_fileName.setText(current.MessageText);
                            }
                        }

                        if (current.commentList != null && !current.commentList.isEmpty()) {
                            for (final NodeDetails nodeDetail : current.commentList) {
                                View nodeCommentRowView;
                                // Comment side is chosen per comment author here too, the same
                                // rule as in the right bubble.
                                if (nodeDetail.UserID.equalsIgnoreCase(activity.util.user.userID)) {
                                    nodeCommentRowView = layoutInflater.inflate(R.layout.list_row_details_comment_bubble_right,
                                            null);
                                } else {
                                    nodeCommentRowView = layoutInflater.inflate(R.layout.list_row_details_comment_bubble_left,
                                            null);
                                }

                                TextView tvUsername = (TextView) nodeCommentRowView.findViewById(R.id.tvUsername);
                                tvUsername.setText(nodeDetail.LastPostedUserName);
                                tvUsername.setTextColor(nodeDetail.colorCode);
                                ((TextView) nodeCommentRowView.findViewById(R.id.tvDateTime))
                                        .setText(nodeDetail.displayTime);

                                ((TextView) nodeCommentRowView.findViewById(R.id.tvMessage))
                                        .setMovementMethod(LinkMovementMethod.getInstance());
                                ((TextView) nodeCommentRowView.findViewById(R.id.tvMessage))
                                        .setText(getSpannableString(nodeDetail.MessageText));

                                final TextView tvSendStatus = (TextView) nodeCommentRowView.findViewById(R.id.tvSendStatus);
                                if (nodeDetail.sendStatus.equalsIgnoreCase("false")) {
                                    String path = nodeDetail.NodeMessageID;
                                    boolean isSending = UtilClass.isSending(path, activity.util.user.userID);
                                    if (isSending) {
                                        tvSendStatus.setText("Sending...");
                                        tvSendStatus.setTextColor(Color.BLUE);
                                    } else {
                                        tvSendStatus.setText("Sending failed... Retry");
                                        tvSendStatus.setTextColor(Color.RED);
                                        tvSendStatus.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                reSend(nodeDetail);

                                                tvSendStatus.setText("Sending...");
                                                tvSendStatus.setTextColor(Color.BLUE);
                                            }
                                        });
                                    }
                                } else {
                                    tvSendStatus.setText("");
                                    tvSendStatus.setTextColor(Color.LTGRAY);
                                }

                                nodeCommentRowView.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View view) {
                                        messageOptionDialog(nodeDetail);
                                        return true;
                                    }
                                });

                                holder.nodeCommentList.addView(nodeCommentRowView);
                            }
                        }
                    }
                } else {
                    // The list view, used when isBubbleView is false, always uses the left layout
                    // and never the right views. So only the left-side containers need resetting,
                    // and comments go only into nodeCommentList.
                    holder.ll_LeftLayout.setVisibility(View.VISIBLE);
                    holder.rl_image_container.setVisibility(View.GONE);
                    holder.iv_des_image.setVisibility(View.GONE);
                    holder.iv_videoPlay.setVisibility(View.GONE);
                    holder.ll_pdf_container.setVisibility(View.GONE);
                    holder.rl_drive_container.setVisibility(View.GONE);
                    holder.iv_drive_image.setVisibility(View.GONE);
                    holder.ll_drive_text_container.setVisibility(View.GONE);
                    holder.nodeCommentList.removeAllViews();

                    // In list view the current user's own messages are told apart by background
                    // colour instead of by side. Own messages get a pale yellow background;
                    // everyone else's get white.
                    if (current.UserID.equalsIgnoreCase(activity.util.user.userID)) {
                        holder.ll_LeftLayout.setBackgroundColor(Color.parseColor("#fef2a5"));
                    } else {
                        holder.ll_LeftLayout.setBackgroundColor(Color.WHITE);
                    }

                    // LinkMovementMethod is set so link spans from getSpannableString respond to
                    // taps. Without it the links would render but could not be clicked.
                    holder.tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.tvMessage.setText(ss, TextView.BufferType.SPANNABLE);
                    holder.tvMessage.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            messageOptionDialog(current);
                            return true;
                        }
                    });

                    holder.tvUsername.setText(current.LastPostedUserName);
                    holder.tvUsername.setTextColor(current.colorCode);
                    holder.tvDateTime.setText(current.displayTime);
                    if (current.sendStatus.equalsIgnoreCase("false")) {
                        String path = current.NodeMessageID;
                        boolean isSending = UtilClass.isSending(path, activity.util.user.userID);
                        if (isSending) {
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

                    if (current.IsStarred.equalsIgnoreCase("True")) {
                        holder.ivStar.setImageResource(R.drawable.star_sel_nodes);
                    } else {
                        holder.ivStar.setImageResource(R.drawable.star_nor_nodes);
                    }

                    // This clears the reused image view before loading, as in the bubble branches.
                    holder.iv_des_image.setImageBitmap(null);
                    if (current.MessageType.equalsIgnoreCase("2")) {
                        // Image
                        String imageUrl = current.File_Thumbnail;
                        if (!UtilClass.isNullOrBlank(imageUrl)) {
                            if (!current.sendStatus.equalsIgnoreCase("true")) {
                                imageUrl = "file://" + current.File_Thumbnail;
                            }

                            holder.rl_image_container.setVisibility(View.VISIBLE);
                            holder.iv_des_image.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(imageUrl, holder.iv_des_image, options);
                        }
                    } else if (current.MessageType.equalsIgnoreCase("3")) {
                        // Video
                        String imageUrl = current.File_Thumbnail;
                        if (!UtilClass.isNullOrBlank(imageUrl)) {
                            if (!current.sendStatus.equalsIgnoreCase("true")) {
                                imageUrl = "file://" + current.File_Thumbnail;
                            }

                            holder.iv_videoPlay.setVisibility(View.VISIBLE);
                            holder.rl_image_container.setVisibility(View.VISIBLE);
                            holder.iv_des_image.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(imageUrl, holder.iv_des_image, options);
                        }
                    } else if (current.MessageType.equalsIgnoreCase("4")) {
                        // File
                        String url = current.CFile;
                        // This applies the same guard as in bubble view. A file name without a
                        // dot, or a blank one, shows no attachment.
                        if (!UtilClass.isNullOrBlank(url) && url.lastIndexOf('.') > -1) {
                            String fileType = url.substring(url.trim().lastIndexOf('.'));
                            if (fileType.equalsIgnoreCase(".pdf") || fileType.equalsIgnoreCase(".xls")
                                    || fileType.equalsIgnoreCase(".xlsx") || fileType.equalsIgnoreCase(".doc")
                                    || fileType.equalsIgnoreCase(".docx") || fileType.equalsIgnoreCase(".pptx")) {

                                holder.ll_pdf_container.setVisibility(View.VISIBLE);
                                holder.tv_pdf.setText(current.MessageText);
                            } else {
                                if (!current.sendStatus.equalsIgnoreCase("true")) {
                                    url = "file://" + current.CFile;
                                }

                                holder.rl_image_container.setVisibility(View.VISIBLE);
                                holder.iv_des_image.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(url, holder.iv_des_image, options);
                            }
                        }
                    } else if (current.MessageType.equalsIgnoreCase("5")) {
                        // Drive File
                        String url = current.CFile;
                        if (!UtilClass.isNullOrBlank(url) && url.lastIndexOf('.') > -1) {
                            holder.rl_drive_container.setVisibility(View.VISIBLE);
                            holder.ll_drive_text_container.setVisibility(View.VISIBLE);
                            // The icon is reset because only ppt, xls and doc families set one
                            // below.
                            holder.iv_drive_icon.setImageBitmap(null);
                            String fileType = url.substring(url.trim().lastIndexOf('.'));
                            if (fileType.equalsIgnoreCase(".pdf")) {
                                holder.iv_drive_image.setVisibility(View.VISIBLE);
                                String surl = url;
                                if (!current.sendStatus.equalsIgnoreCase("true")) {
                                    surl = "file://" + current.CFile;
                                }

                                // This call passes no DisplayImageOptions, so the image loader's
                                // defaults apply to this PDF preview, unlike every other load in
                                // this method.
                                imageLoader.displayImage(surl, holder.iv_drive_image);
                                holder.iv_drive_icon.setImageResource(R.drawable.pdf);
                            } else {
                                holder.iv_drive_image.setVisibility(View.GONE);
                                if (fileType.equalsIgnoreCase(".ppt") || fileType.equalsIgnoreCase(".pptx")) {
                                    holder.iv_drive_icon.setImageResource(R.drawable.ppt);
                                } else if (fileType.equalsIgnoreCase(".xls") || fileType.equalsIgnoreCase(".xlsx")) {
                                    holder.iv_drive_icon.setImageResource(R.drawable.excel);
                                } else if (fileType.equalsIgnoreCase(".doc") || fileType.equalsIgnoreCase(".docx")) {
                                    holder.iv_drive_icon.setImageResource(R.drawable.doc);
                                }
                            }

                            holder.tv_drive_fileName.setText(current.MessageText);
                        }
                    }

                    // In list view every comment uses the single list_row_node_details_comment
                    // layout whatever its author. There is no left/right split here.
                    if (current.commentList != null && !current.commentList.isEmpty()) {
                        for (final NodeDetails nodeDetail : current.commentList) {
                            View nodeCommentRowView = layoutInflater
                                    .inflate(R.layout.list_row_node_details_comment, null);

                            TextView tvUsername = (TextView) nodeCommentRowView.findViewById(R.id.tvUsername);
                            tvUsername.setText(nodeDetail.LastPostedUserName);
                            tvUsername.setTextColor(nodeDetail.colorCode);
                            ((TextView) nodeCommentRowView.findViewById(R.id.tvDateTime))
                                    .setText(nodeDetail.displayTime);

                            ((TextView) nodeCommentRowView.findViewById(R.id.tvMessage))
                                    .setMovementMethod(LinkMovementMethod.getInstance());
                            ((TextView) nodeCommentRowView.findViewById(R.id.tvMessage))
                                    .setText(getSpannableString(nodeDetail.MessageText));

                            final TextView tvSendStatus = (TextView) nodeCommentRowView.findViewById(R.id.tvSendStatus);
                            // Failed comments get a tap-to-retry handler that calls reSend and
                            // marks the label "Sending..." until the next bind.
                            if (nodeDetail.sendStatus.equalsIgnoreCase("false")) {
                                String path = nodeDetail.NodeMessageID;
                                boolean isSending = UtilClass.isSending(path, activity.util.user.userID);
                                if (isSending) {
                                    tvSendStatus.setText("Sending...");
                                    tvSendStatus.setTextColor(Color.BLUE);
                                } else {
                                    tvSendStatus.setText("Sending failed... Retry");
                                    tvSendStatus.setTextColor(Color.RED);
                                    tvSendStatus.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            reSend(nodeDetail);

                                            tvSendStatus.setText("Sending...");
                                            tvSendStatus.setTextColor(Color.BLUE);
                                        }
                                    });
                                }
                            } else {
                                tvSendStatus.setText("");
                                tvSendStatus.setTextColor(Color.LTGRAY);
                            }

                            // A long press on the comment row opens the options dialog for that
                            // comment, not for its parent message.
                            nodeCommentRowView.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View view) {
                                    messageOptionDialog(nodeDetail);
                                    return true;
                                }
                            });

                            holder.nodeCommentList.addView(nodeCommentRowView);
                        }
                    }
                }
            } else {
                ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
            }
        }

        /**
         * This holder is for the loading row. Its bar is set to indeterminate on bind, since no
         * progress amount is known.
         */
        class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public ProgressViewHolder(View view) {
                super(view);
                // The layout given to this holder must contain a view with the ID progressBar1.
                // Otherwise progressBar is null and the bind above would throw.
                progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
            }
        }
    }
}
