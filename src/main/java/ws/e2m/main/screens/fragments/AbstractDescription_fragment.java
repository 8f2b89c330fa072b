/*
 * Shows the detail screen for one abstract inside MainHome_Activity. onCreateView reads an
 * abstractID from the arguments and loads that record from DataBaseHandler for the current event.
 * It then fills labelled rows: captions come from getSettingsByType, values come from the record,
 * and each row with a blank value is hidden. branding has to run before the rows are filled,
 * because it looks up most row views into fields and colours them. Tapping the upvote image flips
 * isUpvote, sends it through ReactOnAbstractTask, and on completion redraws the button and reloads
 * the vote count from the database. Links inside the HTML description are passed out to browser,
 * mail or dialer apps.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.util.Arrays;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.ReactOnAbstractTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AbstractChild;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Every method casts activity to MainHome_Activity to reach util, databaseHandler and the branding
 * colours, so this fragment only works when hosted by that activity.
 */
public class AbstractDescription_fragment extends Fragment implements View.OnClickListener {

    RelativeLayout rl_abstracts_detail;
    ImageView homebtn;
    TextView txt_topHeading;
    /**
     * Record shown on screen; null when no abstract matches abstractID, in which case every value
     * row stays hidden and upvote taps are ignored.
     */
    AbstractChild abstractChildDESC;
    ImageView iv_upvote;
    private Animation animZoomout;
    /**
     * Set from ReactedBy on load and flipped locally before each request, so it holds the state
     * the user asked for rather than one confirmed by the server.
     */
    private boolean isUpvote = false;
    public TextView tv_abtract_title, tv_votes;
    /**
     * Stays empty when the arguments bundle or its "abstractID" key is missing, and that empty
     * value is what the database lookup then receives.
     */
    private String abstractID = "";

    public TextView tv_cat, tv_topic, tv_publish_date, tv_description, tv_poster_board,
            tv_publish, tv_author, tv_cat_name, tv_topic_name, web_poster_board, tv_author_name, tv_name_title, tv_title;
    TextView tv_name, tv_abstract_title_name;
    public WebView web_description;
    LinearLayout ll_author,ll_name,ll_topic, ll_publish_date, ll_description, ll_cat, ll_poster_board,ll_abstract_title;

    public Activity activity;
    public DataBaseHandler dbHandler;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Keeps the context only when it is an Activity; onCreateView uses this field straight
        // away, so the fragment expects to be attached to an Activity.
        if(activity instanceof Activity) this.activity = (Activity) activity;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) activity).adjustFontScale(((MainHome_Activity) activity).getResources().getConfiguration());
        View view = inflater.inflate(R.layout.abstracts_description, container,false);
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(activity, view);

        dbHandler = DataBaseHandler.getInstance(getActivity());

        // The heading lives in the activity's shared header, not in this fragment's layout, so it
        // is looked up on activity.
        txt_topHeading = (TextView) activity.findViewById(R.id.txt_topHeading);
        // Prefers the stored header caption for id 98 and falls back to getTitle with the same id
        // when that caption is null or blank.
        String headercaption = ((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforDetails(((MainHome_Activity) activity).util.currentevents.eventID, String.valueOf(98));
        if (!UtilClass.isNullOrBlank(headercaption)) {
            txt_topHeading.setText(headercaption);
        } else {
            txt_topHeading.setText(dbHandler.getTitle(((MainHome_Activity) activity).util.currentevents.eventID, String.valueOf(98)));
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("abstractID"))
                abstractID = bundle.getString("abstractID");
        }

        iv_upvote = (ImageView) view.findViewById(R.id.iv_upvote);
        iv_upvote.setOnClickListener(this);
        tv_abtract_title = (TextView)view.findViewById(R.id.tv_abtract_title);
        tv_votes = (TextView)view.findViewById(R.id.tv_votes);
        animZoomout = AnimationUtils.loadAnimation((MainHome_Activity) activity, R.anim.zoomout);
        ll_abstract_title = (LinearLayout)view.findViewById(R.id.ll_abstract_title);
        tv_abstract_title_name = (TextView)view.findViewById(R.id.tv_abstract_title_name);
        // Looked up by current event and abstractID; the result may be null, and every later use
        // of abstractChildDESC in this method checks for that first.
        abstractChildDESC = dbHandler.getAbstractbyAbstractID(((MainHome_Activity) activity).util.currentevents.eventID, abstractID);

        // Must run here: branding assigns tv_cat_name, ll_cat, web_description and the other row
        // views that the code below writes to, so calling it later would leave those fields unset.
        branding(view);

        homebtn = (ImageView) activity.findViewById(R.id.btn_home);

        // The home button sits in the activity header shared between screens, so its visibility
        // and listener are set again each time this view is created.
        if (UtilClass.isShowSlidingSideMenu)
            homebtn.setVisibility(View.VISIBLE);
        else
            homebtn.setVisibility(View.GONE);

        homebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainHome_Activity) activity).toggle();
            }
        });

        // The count starts hidden and is shown only when Reactions is non-blank.
        tv_votes.setVisibility(View.GONE);
        //Upvotes
        if (abstractChildDESC != null) {
            //Reactions & ReactedBy
            if(!UtilClass.isNullOrBlank(abstractChildDESC.Reactions)) {
                tv_votes.setVisibility(View.VISIBLE);
                String votes = abstractChildDESC.Reactions + " Upvotes";
                // Singular wording only for exactly "0" or "1": Reactions "1" gives "1 Upvote",
                // "0" gives "0 Upvote", and "5" gives "5 Upvotes".
                if(abstractChildDESC.Reactions.equalsIgnoreCase("0") || abstractChildDESC.Reactions.equalsIgnoreCase("1"))
                    votes = abstractChildDESC.Reactions + " Upvote";
                tv_votes.setText(votes);
            }

            //Reacted by
            if (!UtilClass.isNullOrBlank(abstractChildDESC.ReactedBy)) {
                // ReactedBy is a comma-separated id list matched as whole entries, so for "12,345"
                // user "34" does not match but "345" does. Entries are not trimmed, so in "12,
                // 345" the entry is " 345" and user "345" does not match.
                if (Arrays.asList(abstractChildDESC.ReactedBy.split(",")).contains(((MainHome_Activity) activity).util.user.userID))
                    isUpvote = true;
                else
                    isUpvote = false;
            } else
                isUpvote = false;
        } else
            isUpvote = false;

        // Draws the button for the initial state before any tap.
        upVoteStatus(isUpvote);

        //Category
        AppSettings string = ((MainHome_Activity) activity).databaseHandler.getSettingsByType(((MainHome_Activity) activity).util.currentevents.eventID, "41", "0", "65", "1");
        // Each caption row follows this pattern: the label is replaced only when a setting exists
        // with a non-blank name; otherwise the layout's own text stays.
        if(string != null && !UtilClass.isNullOrBlank(string.name))
            tv_cat_name.setText(string.name);

        // The row is hidden first and shown only for a non-blank category, so a missing record or
        // an empty value leaves it hidden.
        ll_cat.setVisibility(View.GONE);
        if (abstractChildDESC != null && !UtilClass.isNullOrBlank(abstractChildDESC.catName)) {
            tv_cat.setText(abstractChildDESC.catName.trim());
            ll_cat.setVisibility(View.VISIBLE);
        }

        //Type
        AppSettings TopicsString = ((MainHome_Activity) activity).databaseHandler.getSettingsByType(((MainHome_Activity) activity).util.currentevents.eventID, "41", "0", "66", "1");
        if (TopicsString != null && !UtilClass.isNullOrBlank(TopicsString.name))
            tv_topic_name.setText(TopicsString.name);

        ll_topic.setVisibility(View.GONE);
        if (abstractChildDESC != null && !UtilClass.isNullOrBlank(abstractChildDESC.typeName)) {
            tv_topic.setText(abstractChildDESC.typeName.trim());
            ll_topic.setVisibility(View.VISIBLE);
        }

        // The title test runs on the text left after HTML parsing, so the choice depends on the
        // visible text rather than the raw markup.
        ll_abstract_title.setVisibility(View.GONE);
        //Title
        if (abstractChildDESC != null && !UtilClass.isNullOrBlank(Html.fromHtml(abstractChildDESC.name).toString())) {
            // Trims the raw HTML before parsing and shows the result as styled text.
            tv_abtract_title.setText(Html.fromHtml(abstractChildDESC.name.trim()));
            tv_abtract_title.setVisibility(View.VISIBLE);
            ll_abstract_title.setVisibility(View.VISIBLE);
        }

        //Title Name
        AppSettings abstractTitleString = ((MainHome_Activity) activity).databaseHandler.getSettingsByType(((MainHome_Activity) activity).util.currentevents.eventID, "41", "0", "67", "1");
        if(abstractTitleString != null && !UtilClass.isNullOrBlank(abstractTitleString.name))
            tv_abstract_title_name.setText(abstractTitleString.name);

        AppSettings string1 = ((MainHome_Activity) activity).databaseHandler.getSettingsByType(((MainHome_Activity) activity).util.currentevents.eventID, "41", "0", "68", "1");
        if(string1 != null && !UtilClass.isNullOrBlank(string1.name))
            tv_author.setText(string1.name);

        ll_author.setVisibility(View.GONE);
        if (abstractChildDESC != null && !UtilClass.isNullOrBlank(abstractChildDESC.author)) {
            tv_author_name.setText(Html.fromHtml(abstractChildDESC.author.trim()));
            ll_author.setVisibility(View.VISIBLE);
        }

        AppSettings string2 = ((MainHome_Activity) activity).databaseHandler.getSettingsByType(((MainHome_Activity) activity).util.currentevents.eventID, "41", "0", "69", "1");
        if(string2 != null && !UtilClass.isNullOrBlank(string2.name))
            tv_publish.setText(string2.name);

        ll_publish_date.setVisibility(View.GONE);
        // The ll_publish_date row is filled from CoAuthor, rendered from HTML.
        if (abstractChildDESC != null && !UtilClass.isNullOrBlank(abstractChildDESC.CoAuthor)) {

            tv_publish_date.setText(Html.fromHtml(abstractChildDESC.CoAuthor));
            ll_publish_date.setVisibility(View.VISIBLE);
        }

        AppSettings string3 = ((MainHome_Activity) activity).databaseHandler.getSettingsByType(((MainHome_Activity) activity).util.currentevents.eventID, "41", "0", "70", "1");
        if(string3 != null && !UtilClass.isNullOrBlank(string3.name))
            tv_description.setText(string3.name);

        // tv_name and ll_name are hidden here, and nothing in this class writes text to them or
        // shows them again.
        tv_name.setVisibility(View.GONE);
				ll_name.setVisibility(View.GONE);
        ll_description.setVisibility(View.GONE);

        // The description goes into a WebView so its full HTML is kept; the blank test again uses
        // the parsed text.
        if (abstractChildDESC != null && !UtilClass.isNullOrBlank(Html.fromHtml(abstractChildDESC.abstractDetails).toString())) {
            web_description.getSettings().setDefaultTextEncodingName("utf-8");
            // Explicit utf-8 in both the MIME type and the encoding so non-ASCII characters in the
            // details are decoded correctly.
            web_description.loadDataWithBaseURL("", abstractChildDESC.abstractDetails, "text/html; charset=utf-8", "utf-8", null);
            web_description.setVisibility(View.VISIBLE);
            ll_description.setVisibility(View.VISIBLE);

        } else {
            web_description.setVisibility(View.GONE);
            ll_description.setVisibility(View.GONE);
        }

        // A transparent background lets the root layout's background show behind the description.
        web_description.setBackgroundColor(0x00000000);
        web_description.setLayerType(WebView.LAYER_TYPE_NONE, null);

        web_description.getSettings().setDefaultTextEncodingName("utf-8");
        AppSettings Setting = ((MainHome_Activity) activity).databaseHandler.getSettingsByType(((MainHome_Activity) activity).util.currentevents.eventID, "41", "0", "71", "1");
        if(Setting != null && !UtilClass.isNullOrBlank(Setting.name))
            tv_poster_board.setText(Setting.name);


        // Poster board text is shown unparsed in a TextView, though the blank test strips HTML
        // from it first.
        if (abstractChildDESC != null && !UtilClass.isNullOrBlank(Html.fromHtml(abstractChildDESC.PosterBoardName).toString())) {
            web_poster_board.setText(abstractChildDESC.PosterBoardName);
            web_poster_board.setVisibility(View.VISIBLE);
            ll_poster_board.setVisibility(View.VISIBLE);
        } else {
            web_poster_board.setVisibility(View.GONE);
            ll_poster_board.setVisibility(View.GONE);
        }

        // The activity applies its background to the root layout as the last step before the view
        // is returned.
        RelativeLayout rl_abstracts = (RelativeLayout) view.findViewById(R.id.rl_abstracts_description);
        ((MainHome_Activity)activity).setBackground(rl_abstracts);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Looks up the row views into fields and paints them with the current event's Branding
     * colours: getTopBar for both header bars, getFont for value text, and getHeaderBar for label
     * backgrounds, the title and the vote count. It also installs the WebViewClient that handles
     * SSL errors and link taps in the description.
     */
    public void branding(View view) {

        ((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) activity).util.currentevents.Branding.getTopBar());
        ((RelativeLayout) activity.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) activity).util.currentevents.Branding.getTopBar());

        tv_poster_board = (TextView) view.findViewById(R.id.poster_board);
        tv_name_title = (TextView) view.findViewById(R.id.tv_name_title);
        tv_publish = (TextView) view.findViewById(R.id.tv_publish);
        tv_author = (TextView) view.findViewById(R.id.tv_author);
        tv_topic_name = (TextView) view.findViewById(R.id.tv_topic_name);
        tv_cat_name = (TextView) view.findViewById(R.id.tv_cat_name);
        tv_cat = (TextView) view.findViewById(R.id.tv_cat);
        tv_cat.setTextColor(((MainHome_Activity)activity).util.currentevents.Branding.getFont());
        tv_topic = (TextView) view.findViewById(R.id.tv_topic);
        tv_topic.setTextColor(((MainHome_Activity)activity).util.currentevents.Branding.getFont());
        tv_author_name = (TextView) view.findViewById(R.id.tv_author_name);
        tv_description = (TextView) view.findViewById(R.id.tv_description);
        web_description = (WebView) view.findViewById(R.id.web_description);

        // This client decides what happens when content in the description fails an SSL check or
        // follows a link.
        web_description.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

                // The dialog reuses the custom_alert_dialog layout and colours its buttons, app
                // name and separator with the branding font colour.
                final Dialog alertDialog = new Dialog(getActivity());
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.setContentView(R.layout.custom_alert_dialog);

                TextView tv_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
                TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
                TextView tv_app_name = (TextView) alertDialog.findViewById(R.id.tv_app_name);
                TextView tv_message = (TextView) alertDialog.findViewById(R.id.tv_message);
                tv_cancel.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
                tv_yes.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
                tv_app_name.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
                alertDialog.findViewById(R.id.v_sep).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
                tv_yes.setEnabled(true);
                String message = "";

                // Maps the primary error to a message; any other code gets the generic text.
                switch (error.getPrimaryError()) {
                    case SslError.SSL_EXPIRED:
                        message = "The certificate has expired.";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message = "The certificate Hostname mismatch.";
                        break;
                    case SslError.SSL_NOTYETVALID:
                        message = "The certificate is not yet valid.";
                        break;
                    case SslError.SSL_UNTRUSTED:
                        message = "The certificate authority is not trusted.";
                        break;
                    default:
                        message = "SSL Certificate error.";
                        break;
                }

                // For example, an expired certificate shows "The certificate has expired. The page
                // cannot be loaded."
                message += " The page cannot be loaded.";

                tv_message.setText(message);
                tv_yes.setText("OK");


                // Both buttons cancel the handler, so the secure load is refused whichever is
                // tapped; the dialog only tells the user why.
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

                // The guard stops the same dialog being shown twice.
                if (!alertDialog.isShowing())
                    alertDialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links open in an external app through ACTION_VIEW, and returning
                // true stops the WebView from navigating itself.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("mailto:")) {
                    // mailto links are parsed into to, subject, body and cc, then passed to
                    // newEmailIntent; if no mail app can take the intent, the error is only
                    // logged.
                    MailTo mt = null;
                    Activity activity = getActivity();
                    // Without an attached activity the mail link is not handled here, and
                    // returning false leaves it to the WebView.
                    if (activity != null) {
                        mt = MailTo.parse(url);
                        Intent i = ((MainHome_Activity) getActivity()).util.newEmailIntent(activity, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
                        try {
                            activity.startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            Log.e("AbstractDescription_fragment", "No email app available", e);
                        }
                        view.reload();
                        return true;
                    } else return false;
                } else if (url.startsWith("tel:")) {
                    // tel links open the dialer with the number filled in, without placing the
                    // call.
                    Intent dialer = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(dialer);
                    return true;
                } else {
                    // Any other scheme returns false, so the WebView loads it itself.
                    return false;
                }
            }
        });

        tv_publish_date = (TextView) view.findViewById(R.id.tv_publish_date);
        tv_publish_date.setTextColor(((MainHome_Activity)activity).util.currentevents.Branding.getFont());
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setTextColor(((MainHome_Activity)activity).util.currentevents.Branding.getFont());


        ll_name = (LinearLayout) view.findViewById(R.id.ll_name);
        ll_author = (LinearLayout) view.findViewById(R.id.ll_author);
        ll_topic = (LinearLayout) view.findViewById(R.id.ll_topic);
        ll_publish_date = (LinearLayout) view.findViewById(R.id.ll_publish_date);
        ll_description = (LinearLayout) view.findViewById(R.id.ll_description);
        ll_cat = (LinearLayout) view.findViewById(R.id.ll_cat);
        ll_poster_board = (LinearLayout) view.findViewById(R.id.ll_poster_board);
        tv_cat = (TextView) view.findViewById(R.id.tv_cat);


        web_poster_board = (TextView) view.findViewById(R.id.web_poster_board);
        // Value text uses the font colour, while the labels below get the header bar colour as
        // their background.
        web_poster_board.setTextColor(((MainHome_Activity)activity).util.currentevents.Branding.getFont());
        ((TextView) view.findViewById(R.id.tv_name_title)).setBackgroundColor(((MainHome_Activity)activity).util.currentevents.Branding.getHeaderBar());
        ((TextView) view.findViewById(R.id.tv_author)).setBackgroundColor(((MainHome_Activity)activity).util.currentevents.Branding.getHeaderBar());
        ((TextView) view.findViewById(R.id.tv_publish)).setBackgroundColor(((MainHome_Activity)activity).util.currentevents.Branding.getHeaderBar());
        ((TextView) view.findViewById(R.id.tv_cat_name)).setBackgroundColor(((MainHome_Activity)activity).util.currentevents.Branding.getHeaderBar());
        ((TextView) view.findViewById(R.id.tv_topic_name)).setBackgroundColor(((MainHome_Activity)activity).util.currentevents.Branding.getHeaderBar());
        ((TextView) view.findViewById(R.id.poster_board)).setBackgroundColor(((MainHome_Activity)activity).util.currentevents.Branding.getHeaderBar());
        ((TextView) view.findViewById(R.id.tv_description)).setBackgroundColor(((MainHome_Activity)activity).util.currentevents.Branding.getHeaderBar());
        ((TextView) view.findViewById(R.id.tv_abstract_title_name)).setBackgroundColor(((MainHome_Activity)activity).util.currentevents.Branding.getHeaderBar());

        ((TextView) view.findViewById(R.id.tv_abtract_title)).setTextColor(((MainHome_Activity)activity).util.currentevents.Branding.getHeaderBar());
        ((TextView) view.findViewById(R.id.tv_votes)).setTextColor(((MainHome_Activity)activity).util.currentevents.Branding.getHeaderBar());
    }

    //method to set vote image and its color
    private void upVoteStatus(boolean isUpvote){
        // Creating the GradientDrawable object
        GradientDrawable drawable = new GradientDrawable();
        // Specifying the corner radius
        int cornerRadius = (int) getResources().getDimension(R.dimen.upvote_corner);
        // The corner radius comes from the upvote_corner dimension resource, converted to whole
        // pixels.
        drawable.setCornerRadius(cornerRadius);

        // Both states use the header bar colour and a white tint; only the icon differs,
        // upvoted_inner versus upvote_inner.
        if(isUpvote) {
            iv_upvote.setImageResource(R.drawable.upvoted_inner);
            drawable.setColor(((MainHome_Activity)activity).util.currentevents.Branding.getHeaderBar());

            //Set vote image color to white
            iv_upvote.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));

            // setBackground needs API level 16; on older devices the rounded coloured background
            // is not applied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                iv_upvote.setBackground(drawable);
        }else {
            iv_upvote.setImageResource(R.drawable.upvote_inner);
            drawable.setColor(((MainHome_Activity) activity).util.currentevents.Branding.getHeaderBar());

            //Set vote image color to white
            iv_upvote.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                iv_upvote.setBackground(drawable);

        }
    }

    //to increase and decrease upvote
    private void upVote(boolean status){
        // status is the already flipped isUpvote. The analytics label joins the name with the
        // action, so a title "X" tapped to true records "X - Title Upvoted".
        if (UtilClass.isNetworkAvailable(activity)) {
            if (status)
                MyApplication.setGATracking((MainHome_Activity) activity, "Abstract", abstractChildDESC.catName, abstractChildDESC.name + " - Title Upvoted", null);
            else
                MyApplication.setGATracking((MainHome_Activity) activity, "Abstract", abstractChildDESC.catName, abstractChildDESC.name + " - Title Downvoted", null);

            // Sends the abstract's id and the state as the string "true" or "false"; the screen is
            // updated only in completeTask.
            new ReactOnAbstractTask((MainHome_Activity) activity, new ProcessTask() {

                @Override
                public void completeTask() {
                    // The callback touches views and resources, so it does nothing once the
                    // fragment is no longer added.
                    if (isAdded()) {
                        // Redraws the button from the local isUpvote, plays the zoom animation,
                        // and reloads the record from the database to refresh the count.
                        upVoteStatus(isUpvote);

                        iv_upvote.startAnimation(animZoomout);
                        abstractChildDESC = dbHandler.getAbstractbyAbstractID(((MainHome_Activity) activity).util.currentevents.eventID, abstractID);
                        // Uses the same count wording as onCreateView; if the reload returns null,
                        // the count stays hidden.
                        tv_votes.setVisibility(View.GONE);
                        //Upvotes
                        if (abstractChildDESC != null) {
                            //Reactions & ReactedBy
                            if (!UtilClass.isNullOrBlank(abstractChildDESC.Reactions)) {
                                tv_votes.setVisibility(View.VISIBLE);
                                String votes = abstractChildDESC.Reactions + " Upvotes";
                                if(abstractChildDESC.Reactions.equalsIgnoreCase("0") || abstractChildDESC.Reactions.equalsIgnoreCase("1"))
                                    votes = abstractChildDESC.Reactions + " Upvote";
                                tv_votes.setText(votes);
                            }
                        }
                    }
                }

            }).execute(abstractChildDESC.abstractID, "" + status);
        }else
            Toast.makeText(activity, R.string.nonet, Toast.LENGTH_LONG).show();
    }



    @Override
    public void onDetach()
    {
        super.onDetach();
        try
        {
            // Clears Fragment's private mChildFragmentManager field by reflection after detach. If
            // the field is missing or cannot be set, the reflection exception is rethrown as an
            // unchecked RuntimeException.
            Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
            field.set(this, null);

        } catch (NoSuchFieldException e)
        {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e)
        {
            throw new RuntimeException(e);
        }
    }


    //for upvote and downvote
    @Override
    public void onClick(View v) {
        // Only iv_upvote is handled. A tap does nothing while no record is loaded.
        switch (v.getId()) {
            case R.id.iv_upvote :
                if (abstractChildDESC == null)
                    break;
                if (UtilClass.isNetworkAvailable((MainHome_Activity) activity)) {
                    // The state is flipped only when the network is available, so an offline tap
                    // leaves isUpvote unchanged and just shows the no-network toast.
                    isUpvote = !isUpvote;
                    upVote(isUpvote);
                }else
                    Toast.makeText(activity, R.string.nonet, Toast.LENGTH_LONG).show();


                break;
        }

    }
}
