/*
 * Shows events in a RecyclerView as one header row at position 0 followed by one row per event, so
 * every adapter position is one more than the event's index in objects. notifyDataSetInvalidated
 * reorders objects by the sort mode held in value, but it makes no notify call, so the caller must
 * refresh the view afterwards. onBindViewHolder fills each event row from the Event fields and
 * from colors read off the EventListActivity, loads the logo through the shared ImageLoader, and
 * turns the event's comma-separated type ids into tag labels by looking them up in filterTypes.
 * Row clicks go to the given listener with the event's list index.
 */
package ws.e2m.main.adapters;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.joooonho.SelectableRoundedImageView;
import com.nex3z.flowlayout.FlowLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import ws.e2m.main.R;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.EventFilter;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.screens.EventListActivity;
import ws.e2m.main.util.UtilClass;

/**
 * Adapter over a header row plus event rows; positions and list indexes differ by one everywhere
 * below.
 */
public class EventAdapterForRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOTER = 2;
    /**
     * Sort mode read by notifyDataSetInvalidated: 1 is newest date first, 2 is oldest date first,
     * 3 is name A to Z, 4 is name Z to A, and anything else keeps the current order.
     */
    private int value;
    private ArrayList<Event> objects = new ArrayList<>();
    private EventListActivity context;
    private boolean showHeader;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Scratch lists that split objects into events that show a date and events that don't; they
     * are refilled on each sort.
     */
    private ArrayList<Event> objectdatetime = new ArrayList<>();
    private ArrayList<Event> objectwithoutdatetime = new ArrayList<>();
    private ArrayList<EventFilter> filterTypes = new ArrayList<>();
    private UtilClass utilClass = UtilClass.getInstance();
    String selectEventTextColor = "";
    /**
     * resolution[0] is compared with 720 to choose the padding of tag labels.
     */
    private int[] resolution;
    RecycleViewAdapterItemClickListener itemClickListener;
    public EventAdapterForRecyclerView(EventListActivity context, int textViewResourceId, boolean showHeader,
                                       String selectEventTextColor, ArrayList<Event> objects, ArrayList<EventFilter> filterTypes,
                                       int value, RecycleViewAdapterItemClickListener itemClickListener) {
        this.value = value;
        this.objects = objects;
        this.filterTypes = filterTypes;
        this.showHeader = showHeader;
        // Logos are cached in memory and on disk and decoded as RGB_565, which uses less memory
        // per pixel than ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton, so this configuration applies to every user of
        // it.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        this.context = context;
        this.selectEventTextColor = selectEventTextColor;
        resolution = utilClass.getDeviceResolution(context);
        this.itemClickListener = itemClickListener;
    }

    /**
     * Reorders objects by value without notifying the RecyclerView, so a notify call has to follow
     * for the rows to change.
     */
    public void notifyDataSetInvalidated() {
        objectdatetime.clear();
        objectwithoutdatetime.clear();
        switch (value) {
            case 1:
                // Events are appended to objectdatetime and objectwithoutdatetime, which are
                // cleared at the start of each call.
                if (objects != null && !objects.isEmpty()) {
                    for (Event event : objects) {
                        // IsShowDatetime must be non-null; it is compared case-insensitively with
                        // "true", and any other text, "false" included, puts the event in the
                        // undated group.
                        if (event.IsShowDatetime.equalsIgnoreCase("true")) {
                            objectdatetime.add(event);
                        } else {
                            objectwithoutdatetime.add(event);
                        }
                    }
                }
                // Latest start date first, ties ordered by name
                Collections.sort(objectdatetime, new Comparator() {
                    @Override
                    public int compare(Object obj1, Object obj2) {
                        Event event1 = (Event) obj1;
                        Event event2 = (Event) obj2;
                        // Only the text before the first space of startDate is parsed, so two
                        // events on the same day at different times compare equal and are then
                        // ordered by lowercased name.
                        String[] ary1 = event1.startDate.split(" ");
                        String[] ary2 = event2.startDate.split(" ");
                        Date date1 = utilClass.convertToEventDate(ary1[0]);
                        Date date2 = utilClass.convertToEventDate(ary2[0]);

                        if (date2.compareTo(date1) == 0)
                            return event1.eventName.toLowerCase().compareTo((event2.eventName).toLowerCase());
                        else
                            return date2.compareTo(date1);
                    }
                });

                if (objectwithoutdatetime != null && !objectwithoutdatetime.isEmpty()) {
                    Collections.sort(objectwithoutdatetime, new Comparator() {
                        @Override
                        public int compare(Object obj1, Object obj2) {
                            Event event1 = (Event) obj1;
                            Event event2 = (Event) obj2;

                            return event1.eventName.toLowerCase().compareTo((event2.eventName).toLowerCase());
                        }
                    });
                }

                // objects now points to a new list: dated events first, then undated ones, so the
                // list passed to the constructor is no longer the one held.
                objects = new ArrayList<>();
                objects.addAll(objectdatetime);

                if (objectwithoutdatetime != null && !objectwithoutdatetime.isEmpty()) {
                    objects.addAll(objectwithoutdatetime);
                }
                break;
            case 2:
                if (objects != null && !objects.isEmpty()) {
                    for (Event event : objects) {
                        if (event.IsShowDatetime.equalsIgnoreCase("true")) {
                            objectdatetime.add(event);
                        } else {
                            objectwithoutdatetime.add(event);
                        }
                    }
                }
                // Earliest start date first, ties ordered by name
                Collections.sort(objectdatetime, new Comparator() {
                    @Override
                    public int compare(Object obj1, Object obj2) {
                        Event event1 = (Event) obj1;
                        Event event2 = (Event) obj2;
                        String[] ary1 = event1.startDate.split(" ");
                        String[] ary2 = event2.startDate.split(" ");
                        Date date1 = utilClass.convertToEventDate(ary1[0]);
                        Date date2 = utilClass.convertToEventDate(ary2[0]);

                        // Same date parse as mode 1 with the operands swapped, so earlier dates
                        // come first.
                        if (date1.compareTo(date2) == 0)
                            return event1.eventName.toLowerCase().compareTo((event2.eventName).toLowerCase());
                        else
                            return date1.compareTo(date2);
                    }
                });

                if (objectwithoutdatetime != null && !objectwithoutdatetime.isEmpty()) {
                    Collections.sort(objectwithoutdatetime, new Comparator() {
                        @Override
                        public int compare(Object obj1, Object obj2) {
                            Event event1 = (Event) obj1;
                            Event event2 = (Event) obj2;

                            return event1.eventName.toLowerCase().compareTo((event2.eventName).toLowerCase());
                        }
                    });
                }

                objects = new ArrayList<>();
                objects.addAll(objectdatetime);

                if (objectwithoutdatetime != null && !objectwithoutdatetime.isEmpty()) {
                    objects.addAll(objectwithoutdatetime);
                }
                break;
            case 3:
                // Sorts in place, so the list the caller passed in is reordered too.
                Collections.sort(objects, new Comparator() {
                    @Override
                    public int compare(Object obj1, Object obj2) {
                        Event event1 = (Event) obj1;
                        Event event2 = (Event) obj2;
                        return event1.eventName.toLowerCase().compareTo(event2.eventName.toLowerCase());
                    }
                });
                break;
            case 4:
                Collections.sort(objects, new Comparator() {
                    @Override
                    public int compare(Object obj1, Object obj2) {
                        Event event1 = (Event) obj1;
                        Event event2 = (Event) obj2;
                        // Swapping the operands gives Z to A order, compared in lowercase.
                        return event2.eventName.toLowerCase().compareTo(event1.eventName.toLowerCase());
                    }
                });
                break;

            default:
                break;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ViewHolderHeader) {
            // A hidden header is also shrunk to 1 by 1 pixels so it takes no space in the list.
            if (showHeader) {
                ((ViewHolderHeader) viewHolder).header.setVisibility(View.VISIBLE);
                ((ViewHolderHeader) viewHolder).header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            } else {
                ((ViewHolderHeader) viewHolder).header.setVisibility(View.GONE);
                ((ViewHolderHeader) viewHolder).header.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
            }
        } else if (viewHolder instanceof ViewHolderItem) {
            ((ViewHolderItem) viewHolder).eventName.setTextColor(Color.parseColor(context.eventtitlefontColor));
            ((ViewHolderItem) viewHolder).event_duration.setTextColor(Color.parseColor(context.eventbodyfontColor));
            ((ViewHolderItem) viewHolder).event_venue.setTextColor(Color.parseColor(context.eventbodyfontColor));
            ((ViewHolderItem) viewHolder).iv_time.setColorFilter(Color.parseColor(context.iconbackColor), PorterDuff.Mode.SRC_ATOP);
            ((ViewHolderItem) viewHolder).iv_location.setColorFilter(Color.parseColor(context.iconbackColor), PorterDuff.Mode.SRC_ATOP);

            // Position 0 is the header row
            final Event selectedevent = objects.get(position - 1);

            ((ViewHolderItem) viewHolder).eventName.setText(selectedevent.eventName);
            // DATEFORMAT is static and shared, so each bound row that has a dateFormat overwrites
            // it for all later users.
            if (UtilClass.isNullOrBlank(selectedevent.dateFormat) == false) {
                UtilClass.DATEFORMAT = selectedevent.dateFormat;
                System.out.println("UtilClass.DATEFORMAT: " + UtilClass.DATEFORMAT);
            }
            String eventDuration = "";
            // The duration text stays empty when getDurationDate is blank; otherwise start and end
            // are each converted from inputDateFormat to the event's own dateFormat and joined
            // with " - ".
            if (selectedevent.getDurationDate().trim().length() > 0){
                eventDuration = UtilClass.TimeStampConverter(UtilClass.inputDateFormat, selectedevent.startDate.toString().trim(), selectedevent.dateFormat)
                        + " - "
                        + UtilClass.TimeStampConverter(UtilClass.inputDateFormat, selectedevent.endDate.toString().trim(), selectedevent.dateFormat);
            }
            ((ViewHolderItem) viewHolder).ll_abc1.setVisibility(View.GONE);

            // ll_abc1 has just been hidden and is shown again only in onLoadingComplete, so rows
            // with no logo or a failed load keep it hidden, and recycled holders start hidden.
            if (selectedevent.eventLogo != null && selectedevent.eventLogo.trim().length() > 0) {

                String eventLogoUrl = selectedevent.eventLogo;

                // Relative logo paths are prefixed with the CMS base URL. When eventLogo already
                // starts with "http", it is used as it is.
                if (selectedevent.eventLogo.startsWith("http") == false) {
                    eventLogoUrl = "https://cms.example/" + selectedevent.eventLogo;
                }

                // The listener shows the progress bar while loading and swaps back to the logo
                // view on success or failure.
                imageLoader.displayImage(eventLogoUrl, ((ViewHolderItem) viewHolder).eventLogo, options,
                        new SimpleImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                ((ViewHolderItem) viewHolder).loading.setVisibility(View.VISIBLE);
                                ((ViewHolderItem) viewHolder).eventLogo.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                ((ViewHolderItem) viewHolder).loading.setVisibility(View.GONE);

                                ((ViewHolderItem) viewHolder).eventLogo.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                ((ViewHolderItem) viewHolder).loading.setVisibility(View.GONE);
                                ((ViewHolderItem) viewHolder).eventLogo.setVisibility(View.VISIBLE);
                                ((ViewHolderItem) viewHolder).ll_abc1.setVisibility(View.VISIBLE);
                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                ((ViewHolderItem) viewHolder).loading.setProgress(Math.round(100.0f * current / total));
                            }
                        });
            }

            ((ViewHolderItem) viewHolder).event_duration.setText(eventDuration);

            // Only the venue text is decided here; the row's visibility is reset and chosen from
            // IsShowLocation just below.
            if (selectedevent != null && UtilClass.isNullOrBlank(selectedevent.shortAddress) == false) {
                ((ViewHolderItem) viewHolder).ll_event_venue.setVisibility(View.VISIBLE);
                ((ViewHolderItem) viewHolder).event_venue.setText(selectedevent.shortAddress);
            } else {
                ((ViewHolderItem) viewHolder).event_venue.setText("");
            }

            ((ViewHolderItem) viewHolder).ll_event_venue.setVisibility(View.GONE);
            // The venue row ends up visible only when IsShowLocation is "true", whatever the
            // address check above did.
            if (selectedevent != null && selectedevent.IsShowLocation.equalsIgnoreCase("true")) {
                ((ViewHolderItem) viewHolder).ll_event_venue.setVisibility(View.VISIBLE);
            }

            ((ViewHolderItem) viewHolder).ll_event_duration.setVisibility(View.GONE);
            if (selectedevent != null && selectedevent.IsShowDatetime.equalsIgnoreCase("true")) {
                ((ViewHolderItem) viewHolder).ll_event_duration.setVisibility(View.VISIBLE);
            }

            // Tag labels are rebuilt on each bind because the FlowLayout of a recycled holder
            // still holds the previous event's tags.
            if (selectedevent != null && selectedevent.types != null && !selectedevent.types.isEmpty()) {
                ((ViewHolderItem) viewHolder).tagLayout.setVisibility(View.VISIBLE);
                String[] items = null;
                // types is a list of filter ids; e.g. "3,7" gives two ids, and a value without a
                // comma is treated as one id.
                if (selectedevent.types.contains(",")) {
                    items = selectedevent.types.split(",");
                } else {
                    items = new String[1];
                    items[0] = selectedevent.types;
                }
                ((ViewHolderItem) viewHolder).tagLayout.removeAllViews();


                for (int i = 0; i < items.length; i++) {
                    final TextView tag = new TextView(context);
                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    tag.setLayoutParams(lparams);


                    // Screens with resolution[0] of 720 or more use the larger padding unless the
                    // device counts as a tablet.
                    if (resolution[0] >= 720) {
                        if (utilClass.isTablet) {
                            tag.setPadding(20, 10, 20, 10);
                        } else {
                            tag.setPadding(50, 30, 50, 30);
                        }
                    } else {
                        tag.setPadding(20, 10, 20, 10);
                    }

                    // Look up the display name of this filter type id
                    String data = "";
                    // Both ids are trimmed before comparing, so "3, 7" still matches the id "7";
                    // the first match wins.
                    for (int j = 0; j < filterTypes.size(); j++) {
                        if (filterTypes.get(j).ID.trim().equals(items[i].trim())) {
                            data = filterTypes.get(j).Name.trim();
                            break;
                        }
                    }

                    // Ids with no matching filter type produce no tag.
                    if (data == null || data.isEmpty()) {
                        continue;
                    }

                    tag.setText("" + data);
                    tag.setTextSize(10);
                    tag.setTextColor(Color.parseColor("#808080"));
                    tag.setTypeface(null, Typeface.BOLD);
                    tag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_circle_tags));
                    ((ViewHolderItem) viewHolder).tagLayout.addView(tag);
                }
            } else {
                ((ViewHolderItem) viewHolder).tagLayout.setVisibility(View.GONE);
            }

            ((ViewHolderItem) viewHolder).ll_event_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index passed is the event's index in objects, fixed when this row was
                    // bound.
                    itemClickListener.onItemClick(((ViewHolderItem) viewHolder).ll_event_box, position - 1, selectedevent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_header_footer_rv, parent, false);
            return new ViewHolderHeader(v);
        } else if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_events_rv, parent, false);
            return new ViewHolderItem(v);
        }
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, e.g. 3 events give 4 positions, where position 1 is
        // objects[0].
        return (objects.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    /**
     * Position 0 is the header and has no event, so null is returned for it.
     */
    public Event getItem(final int position) {
        if (position == 0) {
            return null;
        }
        return objects.get(position - 1);
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Holds the view lookups of one row_events_rv row so each bind reuses them.
     */
    class ViewHolderItem extends RecyclerView.ViewHolder {
        TextView eventName, event_duration;
        SelectableRoundedImageView eventLogo;
        ProgressBar loading;
        LinearLayout ll_event_box, ll_event_duration, ll_event_venue;

        RelativeLayout ll_abc1;
        FlowLayout tagLayout;

        ImageView iv_location, iv_time;

        TextView event_venue;

        public ViewHolderItem(View view) {
            super(view);

            ll_event_box = (LinearLayout) view.findViewById(R.id.ll_event_box);
            ll_abc1 = (RelativeLayout) view.findViewById(R.id.ll_abc1);
            eventLogo = (SelectableRoundedImageView) view.findViewById(R.id.id_image1);
            loading = (ProgressBar) view.findViewById(R.id.loading);
            eventName = (TextView) view.findViewById(R.id.label1);
            tagLayout = (FlowLayout) view.findViewById(R.id.tagLayout);
            ll_event_duration = (LinearLayout) view.findViewById(R.id.ll_event_duration);
            iv_time = (ImageView) view.findViewById(R.id.iv_time);
            event_duration = (TextView) view.findViewById(R.id.event_duration);
            ll_event_venue = (LinearLayout) view.findViewById(R.id.ll_event_venue);
            iv_location = (ImageView) view.findViewById(R.id.iv_location);
            event_venue = (TextView) view.findViewById(R.id.event_venue);
        }

    }

    /**
     * The header text color is applied once, when the holder is created, and only if
     * selectEventTextColor is not blank.
     */
    class ViewHolderHeader extends RecyclerView.ViewHolder {
        LinearLayout header;
        TextView headerText;

        public ViewHolderHeader(View view) {
            super(view);
            header = (LinearLayout) view.findViewById(R.id.header);
            headerText = (TextView) view.findViewById(R.id.tv_select_event);
            if(UtilClass.isNullOrBlank(selectEventTextColor) == false){
                headerText.setTextColor(Color.parseColor(selectEventTextColor));
            }
        }
    }


}
