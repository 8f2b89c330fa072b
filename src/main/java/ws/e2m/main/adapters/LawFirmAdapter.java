/*
 * Lists law firms as sections with pinned headers, where DataLawFirm groups the raw list into
 * ordered (title, firms) pairs according to the tab type and filter lists. All position lookups
 * walk these groups and add up their sizes, so a flat list position maps to a section and an index
 * within it. The constructor also fills the shared quick-scroll map in MainHome_Activity with each
 * section's first flat position. Rows show a title and a remotely loaded image, with a spinner
 * during loading and a blank drawable when there is no image. When the tab type is 1, headers are
 * never shown.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.models.LawFirm;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class LawFirmAdapter extends AmazingAdapter {
    Activity context;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Ordered sections; the flat position of an item is the sum of earlier section sizes plus its
     * index in its own section.
     */
    List<Pair<String, List<LawFirm>>> groupedData;
    /**
     * Only compared with 1 here, to turn section headers off.
     */
    int tabtype;

    public LawFirmAdapter(final Activity context, ArrayList<LawFirm> lstData, int tabType, ArrayList<LayoutChild> lawFirmpracticeArea, ArrayList<LayoutChild> lawFirmState, ImageLoader imageLoader, DisplayImageOptions options) {
        super();
        this.context = context;
        this.imageLoader = imageLoader;
        this.options = options;
        tabtype=tabType;
        groupedData=new DataLawFirm(lstData,tabType,lawFirmpracticeArea,lawFirmState).getAllData();

        // Map each section title to the position of its first item
        MainHome_Activity mActivity=(MainHome_Activity)context;
        // Cleared first so titles from an earlier adapter do not remain in the shared map.
        mActivity.util.quicKScroll.clear();
        int currentPos=0;
        // Example: section sizes 3, 5 and 2 give start positions 0, 3 and 8. The first section is
        // put at i, which is always 0. A repeated title keeps only its last start.
        for (int i = 0; i <groupedData.size() ; i++) {
            if (i==0)
            {
                mActivity.util.quicKScroll.put(groupedData.get(i).first,i);
            }else{
                currentPos=currentPos+groupedData.get(i-1).second.size();
                mActivity.util.quicKScroll.put(groupedData.get(i).first,currentPos);
            }


        }
    }

    @Override
    public int getCount() {
        // Total of all section sizes; 0 when there are no sections.
        int res = 0;
        for (int i = 0; i < groupedData.size(); i++) {
            res += groupedData.get(i).second.size();
        }
        return res;

    }

    @Override
    public LawFirm getItem(int position) {
        // Example: with sizes 3 and 5, position 4 falls in the second section at index 4 - 3 = 1.
        // Positions past the end return null.
        int c = 0;
        for (int i = 0; i < groupedData.size(); i++) {
            if (position >= c && position < c + groupedData.get(i).second.size()) {
                return groupedData.get(i).second.get(position - c);
            }
            c += groupedData.get(i).second.size();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The flat position doubles as the id, so ids are not stable when the data changes.
        return position;
    }

    @Override
    protected void onNextPageRequested(int page) {
    }

    @Override
    protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
        // Tab type 1 always hides the header, whatever displaySectionHeader says.
        if(tabtype!=1)
        {
            if (displaySectionHeader) {
                view.findViewById(R.id.header).setVisibility(View.VISIBLE);
                TextView lSectionTitle = (TextView) view.findViewById(R.id.header);
                lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
                lSectionTitle.setBackgroundColor(((MainHome_Activity)context).util.currentevents.Branding.getHeaderBar());

            } else {
                view.findViewById(R.id.header).setVisibility(View.GONE);
            }
        }else
        {
            view.findViewById(R.id.header).setVisibility(View.GONE);
        }

    }

    @Override
    public View getAmazingView(int position, View convertView, ViewGroup parent) {
        View res = convertView;
        ViewHolder holder;
        if (res == null) {
            holder = new ViewHolder();
            // Inflated without a parent; the title colour is set only here, because reused rows
            // keep it.
            res = context.getLayoutInflater().inflate(R.layout.row_lawfirm_amazing, null, false);
            holder.title = (TextView) res.findViewById(R.id.tv_title);
            holder.imageView = (ImageView) res.findViewById(R.id.iv_lawfirmimage);
            holder.title.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
            res.setTag(holder);
        } else {
            holder = (ViewHolder) res.getTag();
        }
        LawFirm lLawFirm = getItem(position);
        holder.title.setText(lLawFirm.title);

        final ProgressBar spinner = (ProgressBar) res.findViewById(R.id.loading);
        // Relative image paths are joined to a fixed base URL.
        if (!UtilClass.isNullOrBlank(lLawFirm.imageurl)) {
            String lImagePath = "https://cms.example/" + lLawFirm.imageurl;
                    // A final copy is needed because the anonymous listeners capture it.
                    final ViewHolder holder1 =holder;
            imageLoader.displayImage(lImagePath, holder.imageView, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            spinner.setVisibility(View.VISIBLE);

                            holder1.imageView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            spinner.setVisibility(View.GONE);

                            holder1.imageView.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            spinner.setVisibility(View.GONE);
                            holder1.imageView.setVisibility(View.VISIBLE);

                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            spinner.setProgress(Math.round(100.0f * current / total));
                        }
                    }
            );
        }else
        {
            // Cancelling the pending load keeps a recycled row from receiving the image of the
            // item it showed earlier, and the blank drawable replaces that old picture.
            imageLoader.cancelDisplayTask(holder.imageView);
            spinner.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(R.drawable.blank);
        }
        return res;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // Negative positions and positions outside every section, which return -1, leave the
        // header text as it is.
        if (position>-1)
        {
            int section = getSectionForPosition(position);
            if(section > -1){
                TextView lSectionHeader = (TextView) header;
                lSectionHeader.setText(getSections()[section]);
            }
        }
    }



    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections are clamped. Example: with sizes 3, 5 and 2, section 7 becomes 2
        // and returns 8. With no sections the clamp gives -1, the loop does not run, and 0 is
        // returned.
        if (section < 0) section = 0;
        if (section >= groupedData.size()) section = groupedData.size() - 1;
        int c = 0;
        for (int i = 0; i < groupedData.size(); i++) {
            if (section == i) {
                return c;
            }
            c += groupedData.get(i).second.size();
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        int c = 0;
        for (int i = 0; i < groupedData.size(); i++) {
            if (position >= c && position < c + groupedData.get(i).second.size()) {
                return i;
            }
            c += groupedData.get(i).second.size();
        }
        // -1 means the position is beyond the last section.
        return -1;
    }

    @Override
    public String[] getSections() {
        // Section titles in group order, so array index equals section index.
        String[] res = new String[groupedData.size()];
        for (int i = 0; i < groupedData.size(); i++) {
            res[i] = groupedData.get(i).first;
        }
        return res;
    }




    private class ViewHolder {
        TextView title;
        ImageView imageView;
    }


}
