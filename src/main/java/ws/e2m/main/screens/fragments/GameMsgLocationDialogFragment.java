/*
 * Blurred dialog shown before a game location starts. newInstance puts the blur settings into the
 * arguments and stores the caller's GameLocationFragment and GameLocation in fields. onAttach
 * reads the settings back, and BlurDialogFragment obtains them through the overridden getters. The
 * dialog's title and description come from the hosting activity's current game location. Proceed
 * dismisses the dialog and hands the stored location to the fragment's proceed, while cancel only
 * dismisses.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ws.e2m.main.Image.util.BlurDialogFragment;
import ws.e2m.main.R;
import ws.e2m.main.models.GameLocation;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.HtmlTextView;

public class GameMsgLocationDialogFragment extends BlurDialogFragment {

	/**
	 * Argument keys shared between newInstance and onAttach. They are the only state that survives
	 * a re-creation of the dialog.
	 */
	private static final String BUNDLE_KEY_BLUR_RADIUS = "bundle_key_blur_radius";
	private static final String BUNDLE_KEY_DOWN_SCALE_FACTOR = "bundle_key_down_scale_factor";
	private static final String BUNDLE_KEY_DIMMING = "bundle_key_dimming_effect";
	private static final String BUNDLE_KEY_DEBUG = "bundle_key_debug_effect";

	private int mRadius;
	private float mDownScaleFactor;
	private boolean mDimming;
	private boolean mDebug;

	Activity m_activity;
	
	/**
	 * Set by newInstance for this dialog alone. They are not kept in the arguments Bundle, so a
	 * dialog re-created by the system has neither and closes.
	 */
	GameLocation sGameLocation;
	GameLocationFragment mGameLocationFragment;

	/**
	 * The only intended way to build this dialog. Without it, getArguments in onAttach is null and
	 * the two object fields are unset.
	 */
	public static GameMsgLocationDialogFragment newInstance(int radius,
			float downScaleFactor, boolean dimming, boolean debug,GameLocationFragment gameLocationFragment, GameLocation sGameLocation) {
		GameMsgLocationDialogFragment dialog = new GameMsgLocationDialogFragment();

		Bundle args = new Bundle();
		args.putInt(BUNDLE_KEY_BLUR_RADIUS, radius);
		args.putFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR, downScaleFactor);
		args.putBoolean(BUNDLE_KEY_DIMMING, dimming);
		args.putBoolean(BUNDLE_KEY_DEBUG, debug);
		dialog.setArguments(args);
		dialog.mGameLocationFragment = gameLocationFragment;
		dialog.sGameLocation = sGameLocation;

		return dialog;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		m_activity = activity;

		Bundle args = getArguments();
		mRadius = args.getInt(BUNDLE_KEY_BLUR_RADIUS);
		mDownScaleFactor = args.getFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR);
		mDimming = args.getBoolean(BUNDLE_KEY_DIMMING);
		mDebug = args.getBoolean(BUNDLE_KEY_DEBUG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A dialog re-created by the system has no location or fragment to proceed with, so it closes.
		if (mGameLocationFragment == null) {
			// Turning off showsDialog before dismiss keeps the framework from creating and showing
			// a dialog for this instance.
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// m_activity comes from onAttach and is cast to MainHome_Activity to read the text shown.
		final Dialog dialog = new Dialog(m_activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.location_msg_dialog);

		TextView txt_grid = (TextView) dialog.findViewById(R.id.grid_text);
		TextView txt_proceed = (TextView) dialog
				.findViewById(R.id.proceed_text);

		HtmlTextView txt_msg = (HtmlTextView) dialog
				.findViewById(R.id.description);
		// The text shown comes from the activity's currentGameLocation, while Proceed passes the
		// sGameLocation given to newInstance.
		txt_grid.setText(((MainHome_Activity) m_activity).currentGameLocation.gameTitle);
		txt_msg.setText(((MainHome_Activity) m_activity).currentGameLocation.gameDescription);
		txt_proceed.setText("Proceed");

		ImageView img_proceed = (ImageView) dialog
				.findViewById(R.id.proceed_iv);
		img_proceed.setContentDescription("Proceed");
		ImageView img_grid_cancel = (ImageView) dialog
				.findViewById(R.id.grid_cancel);
		img_grid_cancel.setContentDescription("Cancel");
		RelativeLayout rl_grid_cancel = (RelativeLayout) dialog
				.findViewById(R.id.rl_grid_cancel);
		
		img_proceed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is closed before proceed is called, so a screen that proceed opens is
				// not covered by it.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				mGameLocationFragment.proceed(sGameLocation);
				
			}
		});
		
		rl_grid_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				
			}
		});

		// The window's current attributes are copied and only the size is changed: full screen
		// width, and height fitted to the content.
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		layoutParams.copyFrom(window.getAttributes());
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);

		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(ContextCompat.getColor(m_activity,
						R.color.transparent_black)));
		// Touching outside does not close the dialog, so only Proceed, the cancel area or back can
		// close it.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	protected float getDownScaleFactor() {
		return mDownScaleFactor;
	}

	@Override
	protected int getBlurRadius() {
		return mRadius;
	}

	@Override
	protected boolean isActionBarBlurred() {
		// Fixed to true, unlike the other settings, which come from the arguments.
		return true;
	}

	@Override
	protected boolean isDimmingEnable() {
		return mDimming;
	}

	@Override
	protected boolean isDebugEnable() {
		return mDebug;
	}

}
