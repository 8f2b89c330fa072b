/*
 * Shows one group of rating questions for a session as a list of star rating bars with a free-text
 * comment, and sends the answers to the server. onCreateView reads the session and group ids from
 * the arguments and takes header views from the host activity. initDB then loads the questions and
 * this user's saved responses from the local database, copies the saved ratings into the question
 * objects and binds them to the list. The adapter writes each rating change into those same
 * RateMaster objects, which validateData and submitData later read. The header icon, a swipe and
 * the activity's updateData callback all end by calling initDB again. onResume and onPause hide
 * and restore the activity's banner, footer, fullscreen flag and toggle icon.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RateSubmitTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.RateMaster;
import ws.e2m.main.models.RateQuestionResponse;
import ws.e2m.main.models.RateResponse;
import ws.e2m.main.models.UserRateResponse;
import ws.e2m.main.parser.ParseRateSubmitResponse;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class RateFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, MainHome_Activity.RefreshDataInterface {

	/** Parent activity */
	MainHome_Activity activity;
	/** Current Activity instance. */
	Activity m_activity;
	/** DataBaseHandler */
	DataBaseHandler dbHandler;
	/** Question Listview. */
	private ListView lv_catlist;
	/** SwipeRefreshLayout for pull to refresh. */
	private SwipeRefreshLayout swipeLayout;
	/** Layout to show when no question is available. */
	private RelativeLayout rl_no_result;
	/** Header */
	String groupName;
	/** SessionID */
	String sessionID;
	/** GroupID */
	String groupId;
	/** Header label */
	private TextView tv_header;
	/** User response List */
	private ArrayList<UserRateResponse> userRateResponselist;
	/** Question list */
	private ArrayList<RateMaster> rateQuestionlist;
	/** Header toggle (home/close) icon and refresh icon */
	private ImageView iv_toggle, iv_done;
	/**
	 * Banner and footer come from the activity layout; fl_main is this fragment's root layout and
	 * gets the activity background.
	 */
	private RelativeLayout include_banner, fl_main;
	private LinearLayout include_footer;
	/** InputMethodManager */
	private InputMethodManager imm;
	/** View Root. */
	private View vw_root;
	/** listview offset for resume.  */
	int scrollindex = 0, top = 0;
	/** TextView to submits data. */
	private TextView tv_submit;
	/** EditText for the comment. */
	private EditText et_comment;
	/** Question Count. */
	private int questioncount;

	/**
	 * Every later cast of m_activity to MainHome_Activity assumes this fragment is only attached
	 * to that activity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.m_activity = activity;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
		// Inflated without attaching, so the fragment manager adds the root view itself.
		vw_root = inflater.inflate(R.layout.fragment_rate, container, false);
		activity = ((MainHome_Activity) m_activity);
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("SESSIONID")) {
				sessionID = bundle.getString("SESSIONID");
			}

			if (bundle.containsKey("GROUPID")) {
				groupId = bundle.getString("GROUPID");
			}

			if (bundle.containsKey("GROUPNAME")) {
				groupName = bundle.getString("GROUPNAME");
			}
		}
		// Registers this fragment so the activity can call updateData on it.
		activity.setRefreshDataInterfaceListener(RateFragment.this);
		// The order matters: initUI finds the views, initValue uses them and sets dbHandler, and
		// initDB needs both.
		initUI();
		initValue();
		clickViews();
		initDB();
		// initDB has already run setVisibility and populateListView, so these two calls bind the
		// same list a second time.
		setVisibility();
		populateListView();

		lv_catlist.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
				// Index of the top visible row, passed later to setSelectionFromTop.
				scrollindex = firstVisibleItem;
				// Offset of the first visible row from the list's top padding.
				View v = lv_catlist.getChildAt(0);
				top = (v == null) ? 0 : v.getTop() - lv_catlist.getPaddingTop();
			}
		});

		return vw_root;
	}

	/**
	 * It is used to initialize all UI components and set any properties.
	 */
	private void initUI() {
		// The list, swipe layout, empty view, submit button and comment box come from this
		// fragment's view; the header, toggle, refresh icon, banner and footer come from the
		// activity.
		lv_catlist = (ListView) vw_root.findViewById(R.id.lv_catlist);
		tv_header = (TextView) m_activity.findViewById(R.id.txt_topHeading);
		iv_toggle = (ImageView) m_activity.findViewById(R.id.btn_home);
		iv_done = (ImageView) m_activity.findViewById(R.id.btn_right);
		rl_no_result = (RelativeLayout) vw_root.findViewById(R.id.rl_no_result);
		swipeLayout = (SwipeRefreshLayout) vw_root.findViewById(R.id.swipe_container);
		include_banner = (RelativeLayout) m_activity.findViewById(R.id.include_banner);
		include_footer = (LinearLayout) m_activity.findViewById(R.id.include_footer);
		fl_main = (RelativeLayout) vw_root.findViewById(R.id.fl_main);
		tv_submit = (TextView) vw_root.findViewById(R.id.tv_submit);
		et_comment = (EditText) vw_root.findViewById(R.id.et_comment);
		imm = (InputMethodManager) m_activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * It is used to initialize all value across all UIComponents.
	 */
	private void initValue() {
		tv_header.setText(groupName);
		iv_toggle.setImageResource(R.drawable.cross);
		iv_done.setImageResource(R.drawable.qa_refresh);
		iv_done.setContentDescription("Refresh");
		// The database handler is shared with the activity; initDB opens and closes it around each
		// load.
		dbHandler = activity.databaseHandler;
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		activity.setBackground(fl_main);
		// Submit button and header bar use the same branding colour.
		tv_submit.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
	}

	/**
	 * It is used to initialize value from database.
	 */
	private void initDB() {
		dbHandler.open();
		rateQuestionlist = new ArrayList<>();
		// Replaces the empty list with the database result, which may be null; setVisibility and
		// populateListView both check for null.
		rateQuestionlist = dbHandler.getAllRatingQuestionByGroup(activity.util.currentevents.eventID, groupId);
		userRateResponselist = dbHandler.getUserAllRateResponseByGroupId(activity.util.currentevents.eventID, groupId,
				activity.util.user.userID);
		if (userRateResponselist != null && !userRateResponselist.isEmpty()) {
			for (UserRateResponse url : userRateResponselist) {
				if (url != null) {
					// A response whose QuestionID equals the group id carries the group comment,
					// not a question rating.
					if (url.QuestionID.equalsIgnoreCase(groupId)) {
						String comment = url.Comment;
						if (!UtilClass.isNullOrBlank(comment))
							et_comment.setText(comment);
					}
					if (rateQuestionlist != null && !rateQuestionlist.isEmpty()) {
						for (RateMaster mr : rateQuestionlist) {
							// Matches a saved response to its question by id, ignoring case. For
							// example, a saved rating of "4.0" for question "Q7" becomes that
							// question's ratingVal, and the list then shows four stars.
							if (mr != null && mr.Id.equalsIgnoreCase(url.QuestionID)) {
								mr.ratingVal = url.Rating;
							}
						}
					}
				}
			}
		}
		// Closed before the UI calls below, which do not need the database.
		dbHandler.close();
		setVisibility();
		populateListView();
	}

	/**
	 * It is used to set click events for all relative views.
	 */
	private void clickViews() {
		iv_toggle.setOnClickListener(this);
		iv_done.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
	}

	/**
	 * It is used to bind the question list to the list view and
	 * restore its scroll position.
	 */
	private void populateListView() {
		// Stops any running swipe spinner, because each reload ends here.
		if (swipeLayout.isRefreshing()) {
			swipeLayout.setRefreshing(false);
		}

		CategoryAdapter categoryListAdapter = new CategoryAdapter(RateFragment.this, R.layout.row_askaquestion_category,
				rateQuestionlist);
		// The adapter is only set when there are questions to show; otherwise the view keeps its
		// current adapter.
		if (rateQuestionlist != null && rateQuestionlist.size() > 0) {
			lv_catlist.setAdapter(categoryListAdapter);
		}

		// Puts the list back at the saved row and pixel offset after the rebind.
		lv_catlist.setSelectionFromTop(scrollindex, top);
	}

	/**
	 * Rating question adapter
	 */
	class CategoryAdapter extends ArrayAdapter<RateMaster> {

		/**
		 * The same list object as rateQuestionlist, so ratings changed in a row are seen by
		 * validateData and submitData.
		 */
		private ArrayList<RateMaster> objects;
		private Activity context;

		CategoryAdapter(Fragment context, int resource, ArrayList<RateMaster> objects) {
			super(context.getActivity(), resource, objects);
			this.objects = objects;
			this.context = context.getActivity();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder holder;
			View rowView = convertView;
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflated with a null parent; only new rows are inflated, and recycled rows reuse
				// the views held in the tag.
				rowView = inflater.inflate(R.layout.row_rate, null);
				holder.ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
				holder.tv_opt_question = (TextView) rowView.findViewById(R.id.tv_opt_question);
				holder.ratingQuestion = (TextView) rowView.findViewById(R.id.tv_rate_question);
				rowView.setTag(holder);
			} else {
				holder = (ViewHolder) rowView.getTag();
			}
			final RateMaster mRateMaster = objects.get(position);
			String name = objects.get(position).name;
			holder.ratingQuestion.setText(name);
			holder.ratingQuestion.setTextColor(activity.util.currentevents.Branding.getFont());
			LayerDrawable stars;
			// Layer 2 is the filled star, layer 1 the partly filled star and layer 0 the empty
			// background, each tinted separately.
			if (holder.ratingBar.getProgressDrawable() instanceof LayerDrawable) {
				stars = (LayerDrawable) holder.ratingBar.getProgressDrawable();
				DrawableCompat.setTint(stars.getDrawable(2), activity.util.currentevents.Branding.getIconback());//Full star
				DrawableCompat.setTint(stars.getDrawable(1), Color.RED);//progress when 0.5 filled
				DrawableCompat.setTint(stars.getDrawable(0), ContextCompat.getColor(context, R.color.grey_light));//Background
			} else {
				stars = (LayerDrawable) holder.ratingBar.getProgressDrawable();
				stars.getDrawable(2).setColorFilter(activity.util.currentevents.Branding.getIconback(), PorterDuff.Mode.SRC_ATOP);//Full star
				stars.getDrawable(1).setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);//progress when 0.5 filled
				stars.getDrawable(0).setColorFilter(ContextCompat.getColor(context, R.color.grey_light), PorterDuff.Mode.SRC_ATOP);//Background
			}


			// Required questions (IsOptional "false") show red text and red empty stars while
			// isError is set. Otherwise they are reset to the branding font and grey, because
			// recycled rows may still carry the red colours.
			if (mRateMaster.IsOptional.equalsIgnoreCase("false")) {
				if (mRateMaster.isError) {
					holder.ratingQuestion.setTextColor(Color.RED);
					if (holder.ratingBar.getProgressDrawable() instanceof LayerDrawable)
						DrawableCompat.setTint(stars.getDrawable(0), ContextCompat.getColor(getContext(), R.color.red));//Background
					else
						stars.getDrawable(0).setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
				} else {
					holder.ratingQuestion.setTextColor(activity.util.currentevents.Branding.getFont());
					if (holder.ratingBar.getProgressDrawable() instanceof LayerDrawable)
						DrawableCompat.setTint(stars.getDrawable(0), ContextCompat.getColor(getContext(), R.color.grey_light));//Background
					else
						stars.getDrawable(0).setColorFilter(ContextCompat.getColor(getContext(), R.color.grey_light), PorterDuff.Mode.SRC_ATOP);
				}
			}
			// Hidden first, so that a recycled row from an optional question does not keep the
			// label.
			holder.tv_opt_question.setVisibility(View.GONE);
			if (mRateMaster.IsOptional.equalsIgnoreCase("true")) {
				holder.tv_opt_question.setVisibility(View.VISIBLE);
			}

			// Set again on each bind, so the listener always writes into the question currently
			// shown in this row.
			holder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				@Override
				public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
					mRateMaster.isError=false;
					// The float is stored as text: 3.5 stars becomes "3.5", and zero becomes
					// "0.0", which validateData counts as unanswered.
					mRateMaster.ratingVal = String.valueOf(v);
				}
			});

			// The bar is set from the stored text, or cleared to 0 when there is none, because
			// recycled rows keep their old rating.
			if (!UtilClass.isNullOrBlank(mRateMaster.ratingVal))
				holder.ratingBar.setRating(Float.parseFloat(mRateMaster.ratingVal));
			else
				holder.ratingBar.setRating(0f);
			return rowView;
		}

		private class ViewHolder {

			RatingBar ratingBar;
			TextView ratingQuestion, tv_opt_question;
		}
	}

	@Override
	public void onClick(View view) {
		// btn_home and btn_right belong to the activity header; tv_submit belongs to this
		// fragment.
		switch (view.getId()) {
			case R.id.btn_home:
				m_activity.onBackPressed();
				break;
			case R.id.btn_right:
				refershData();
				break;
			case R.id.tv_submit:
				submitData();
				break;
			default:
				break;
		}
	}

	/**
	 * It is used to validate all data.
	 * Its used to validate all data and set boolean value to true if any required rating is missing.
	 * @return boolean
	 */
	private boolean validateData() {
		// Returns true when any required question has no rating or a rating of "0.0". Each such
		// question gets isError = true, and the list is redrawn to show the red marks. This method
		// never clears isError; only a rating change does. For example, a required question at
		// "0.0" plus an optional one left empty returns true, so submitData sends nothing.
		boolean isTostRequired = false;
		if (rateQuestionlist != null)
		for (RateMaster rm : rateQuestionlist) {
			if (rm != null) {
				if (rm.IsOptional.equalsIgnoreCase("false")
						&& (UtilClass.isNullOrBlank(rm.ratingVal) || rm.ratingVal.equalsIgnoreCase("0.0"))) {
					rm.isError = true;
					isTostRequired = true;
				}
			}
		}
		populateListView();
		return isTostRequired;
	}

	/**
	 * It is used to submits all data into server.
	 */
	private void submitData() {
		// Goes ahead only when validation found no missing required rating.
		if (!validateData()) {
			RateResponse postRateResponse = new RateResponse();
			// With no questions, an empty RateResponse is still sent.
			if (rateQuestionlist != null && !rateQuestionlist.isEmpty()) {
				postRateResponse.EventID = activity.util.currentevents.eventID;
				postRateResponse.groupID = groupId;
				postRateResponse.SessionID = sessionID;
				postRateResponse.UserID = activity.util.user.userID;
				postRateResponse.comment = et_comment.getText().toString();
				postRateResponse.listRateQuestionResponse = new ArrayList<>();
				for (RateMaster rm : rateQuestionlist) {
					if (rm != null) {
						RateQuestionResponse qr = new RateQuestionResponse(rm.Id);
						// Unanswered optional questions are sent as "0"; rated ones keep their
						// stored text, such as "4.0".
						qr.rate="0";
						if (!UtilClass.isNullOrBlank(rm.ratingVal))
							qr.rate = rm.ratingVal;
						postRateResponse.listRateQuestionResponse.add(qr);
					}
				}
			}
			System.out.println("rateResponses:" + postRateResponse.toJSONObject());
			// The task runs asynchronously, so the callback checks isAdded before it touches the
			// activity or any views.
			new RateSubmitTask(activity, postRateResponse.toJSONObject(), new CompleteTask() {

				@Override
				public void completeTask(Object result) {
					if (!isAdded()) {
						return;

					}
					if (m_activity.getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(
								m_activity.getCurrentFocus().getWindowToken(), 0);
					}
					MyApplication.setGATracking(activity, "Session", UtilClass.sessionName,
							"Rate", null);
					// The result is cast directly to ParseRateSubmitResponse, and its MessageText
					// is shown after going back.
					ParseRateSubmitResponse parse = (ParseRateSubmitResponse) result;
					m_activity.onBackPressed();
					Toast.makeText(m_activity,parse.MessageText, Toast.LENGTH_SHORT).show();
				}
			}).execute();
		}
	}

	/**
	 * It is used to refresh data from server.
	 */
	private void refershData() {
		// With a network, RefreshTask runs with true and "2", then reloads local data; without
		// one, only a message is shown and nothing is reloaded.
		if (UtilClass.isNetworkAvailable(m_activity)) {
			new RefreshTask(activity, new ProcessTask() {

				@Override
				public void completeTask() {
					if (!isAdded()) {
						return;

					}
					if (m_activity.getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(
								m_activity.getCurrentFocus().getWindowToken(), 0);
					}
					initDB();
				}
			}, true, "2").execute();
		} else {
			Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * It is used to refresh the data when user swipe down.
	 */
	@Override
	public void onRefresh() {
		// Unlike the header refresh, a swipe without a network still reloads the local data. Any
		// exception only stops the spinner.
		try {
			if (UtilClass.isNetworkAvailable(m_activity)) {
				new RefreshTask(activity, new ProcessTask() {

					@Override
					public void completeTask() {
						if (!isAdded()) {
							return;

						}

						// The spinner is stopped before reloading; populateListView would also
						// stop it.
						if (swipeLayout.isRefreshing())
							swipeLayout.setRefreshing(false);
						initDB();
					}
				}, false, "2").execute();
			} else {
				if (swipeLayout.isRefreshing())
					swipeLayout.setRefreshing(false);
				initDB();
			}
		} catch (Exception e) {
			if (swipeLayout.isRefreshing())
				swipeLayout.setRefreshing(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// While this screen is shown, the activity leaves fullscreen, the sliding menu ignores
		// touches, and the notification bell, banner, footer and refresh icon are hidden. The
		// toggle icon becomes a cross.
		m_activity.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		((MainHome_Activity) m_activity).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		((MainHome_Activity) m_activity).setNotificationLayout(0);
		((RelativeLayout) m_activity.findViewById(R.id.bell_rell)).setVisibility(View.GONE);
		include_banner.setVisibility(View.GONE);
		include_footer.setVisibility(View.GONE);
		iv_toggle.setImageResource(R.drawable.cross);
		iv_toggle.setContentDescription("Cancel");
		iv_done.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Undoes the onResume changes: fullscreen comes back, the banner returns only when
		// isShowBanner is set, the footer is shown and the toggle icon becomes the home icon
		// again.
		m_activity.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);//View full screen size
		m_activity.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		if (UtilClass.isShowBanner) {
			include_banner.setVisibility(View.VISIBLE);
		} else {
			include_banner.setVisibility(View.GONE);
		}
		include_footer.setVisibility(View.VISIBLE);
		iv_toggle.setImageResource(R.drawable.home);
		iv_toggle.setContentDescription("Menu");
		iv_done.setVisibility(View.GONE);
		// Closes the keyboard that the comment box may have left open.
		if (m_activity.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(
					m_activity.getCurrentFocus().getWindowToken(), 0);
		}
	}

	@Override
	public void updateData() {
		// Posted to the UI thread, so the activity can call this from any thread. The spinner
		// shown here is stopped again by initDB's redraw.
		m_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				swipeLayout.setRefreshing(true);
				initDB();
			}
		});
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Uses reflection to set Fragment's private mChildFragmentManager field to null after
		// detaching. If the field is missing or cannot be set, the error is thrown again as a
		// RuntimeException.
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * It is used to manage visibilities of the views and
	 * its visible.
	 */
	private void setVisibility() {
		// With at least one question, the list is shown; otherwise only the no-result layout is
		// shown. The spinner is only stopped in the non-empty case.
		if (rateQuestionlist != null && rateQuestionlist.size() > 0) {
			swipeLayout.setVisibility(View.VISIBLE);
			lv_catlist.setVisibility(View.VISIBLE);
			rl_no_result.setVisibility(View.GONE);
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
		} else {
			swipeLayout.setVisibility(View.GONE);
			lv_catlist.setVisibility(View.GONE);
			rl_no_result.setVisibility(View.VISIBLE);
		}
	}
}
