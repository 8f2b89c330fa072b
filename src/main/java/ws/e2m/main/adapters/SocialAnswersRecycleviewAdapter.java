/*
 * Shows a list of MyQA answers in a RecyclerView, binding only the answer text. Answers longer
 * than maxChar characters are cut to that length and followed by a red, tappable "Read more" link
 * that swaps in the full answer. Shorter answers are shown whole. refreshData swaps the backing
 * list and redraws every row.
 */
package ws.e2m.main.adapters;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.MyQA;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;

public class SocialAnswersRecycleviewAdapter extends RecyclerView.Adapter {

    int MAX_LINES = 3;
    /**
     * Cut-off length: answers of 120 characters or fewer are shown whole.
     */
    int maxChar = 120;
    RecycleViewAdapterItemClickListener clickListener;
    ArrayList<MyQA> objectList;

    public SocialAnswersRecycleviewAdapter(ArrayList<MyQA> objectList, RecycleViewAdapterItemClickListener clickListener) {
        this.objectList = objectList;
       this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = new SocialAnswersViewHolder(inflater.inflate(R.layout.row_item_socialqa, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only SocialAnswersViewHolder rows are bound, and only list entries that are MyQA
        // objects; anything else is left as it was.
        if(holder instanceof SocialAnswersViewHolder) {
            final SocialAnswersViewHolder socialAnswersViewHolder = (SocialAnswersViewHolder) holder;
            Object tmpObject = objectList.get(position);
            if (tmpObject instanceof MyQA)  {

                final MyQA myQA = (MyQA) tmpObject;

                // An answer of 150 characters shows its first 120 characters plus the link; one of
                // exactly 120 characters is shown whole.
                if(myQA.answers.length() > maxChar) {

                    String originalString = myQA.answers.substring(0, maxChar);
                    String mystring = originalString + " Read more";
                    SpannableString spannableString = new SpannableString(mystring);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            // Tapping the link puts the full answer into this same TextView,
                            // replacing the truncated text and its link.
                            socialAnswersViewHolder.tv_answer.setText(myQA.answers);
                        }
                    };
                    // The text is 120 characters plus " Read more" (10 characters), 130 in all;
                    // the span runs from 121 to 130, covering "Read more" and skipping the space
                    // at 120.
                    spannableString.setSpan(clickableSpan, maxChar + 1, maxChar + 10, 0);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
                    spannableString.setSpan(foregroundColorSpan, maxChar + 1, maxChar + 10, 0);
                    // Without LinkMovementMethod the TextView would not pass taps to the
                    // ClickableSpan.
                    socialAnswersViewHolder.tv_answer.setMovementMethod(LinkMovementMethod.getInstance());
                    socialAnswersViewHolder.tv_answer.setText(spannableString, TextView.BufferType.SPANNABLE);

                } else {
                    socialAnswersViewHolder.tv_answer.setText(myQA.answers);
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        if(objectList != null) {
            return objectList.size();
        }else {
            return 0;
        }
    }


    /**
     * Looks up the row's views once, when the holder is created.
     */
    class SocialAnswersViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name, tv_date, tv_answer, txt_noimg;
        ImageView id_image1;
        ProgressBar loading;

        public SocialAnswersViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.tv_name);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_answer = itemView.findViewById(R.id.tv_answer);
            txt_noimg = itemView.findViewById(R.id.txt_noimg);
            id_image1 = itemView.findViewById(R.id.id_image1);
        }
    }

    /**
     * Keeps the given list itself and asks the RecyclerView to rebind every row.
     */
    public void refreshData(ArrayList<MyQA> objectList) {
        this.objectList = objectList;
        notifyDataSetChanged();
    }
}
