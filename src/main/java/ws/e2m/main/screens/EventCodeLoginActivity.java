/*
 * An Android screen that takes an email for an event code, which is usually prefilled from intent
 * extras, and offers two paths: check the email with a background task, or sign in through
 * LinkedIn and register with the fetched profile. Both paths disable the proceed, LinkedIn and
 * login controls and show a progress bar while work runs. The result handlers or the status dialog
 * re-enable them. Results that carry a status code open a dialog, and its OK button routes to the
 * email login, password login or registration screen. The route depends on the code and on whether
 * the LinkedIn path set socialNetworkingType.
 */
package ws.e2m.main.screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.linkedin.platform.APIHelper;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

import org.json.JSONObject;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.EmailValidationTask;
import ws.e2m.main.asynctask.UserRegistrationTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.APIGateWayData;
import ws.e2m.main.parser.GenericEmailValidationParser;
import ws.e2m.main.parser.ParseUserRegistration;
import ws.e2m.main.uielements.CleanableEditText;
import ws.e2m.main.util.UtilClass;

public class EventCodeLoginActivity extends Activity implements OnClickListener
{
	/**
	 * et_email holds the address being checked; tv_code shows the event code and is read back when
	 * routing to registration.
	 */
	private CleanableEditText et_email, tv_code;
	private RelativeLayout rl_proceed, rl_linkedin;
	private LinearLayout ll_footer;
	private TextView tv_login, info;
	private Intent intent;
	private SharedPreferences saved_email;
	private InputMethodManager imm;
	DataBaseHandler dataBaseHandler;
	private ProgressBar progress, progress2;
	/**
	 * eventCode comes from the intent extras and stays null when the extra is absent. The name,
	 * title, id, image and mail values come from the LinkedIn profile, and type and userID from a
	 * successful registration.
	 */
	private String email, eventCode, fname, lname, mail, title, id, image, type, userID, phonenumber, isLinkedin;
	private UtilClass util = UtilClass.getInstance();
	/**
	 * Replaced by a new dialog on each showStatusDialog call; the button handlers dismiss
	 * whichever one is current.
	 */
	private Dialog errorDialog;
	/**
	 * Empty until registerUser sets it to "Linkedin", and nothing in this class clears it again.
	 * The OK handler checks it to choose PasswordLoginActivity over RegisterLoginActivity.
	 */
	private String socialNetworkingType = "";
	
	/**
	 * LinkedIn people request for the signed-in member's fields as JSON; setUpdateState reads
	 * camelCase keys such as firstName and emailAddress from the response.
	 */
	private static final String topCardUrl = "https://api.linkedin.com/v1/people/~:" + "(id,first-name,last-name,num-connections,picture-url,summary,headline,"
			+ "email-address,phone-numbers)?format=json";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_code_login);
		dataBaseHandler = DataBaseHandler.getInstance(this);

		// Phones are locked to portrait, while tablets may rotate.
		if(!util.isTablet)	
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		// Order matters here: iniData writes into views found by initUI, and visibility reads the
		// isLinkedin value that iniData sets.
		initUI();
		iniData();
		visibility();
		clickListners();
		branding();
	}

	private void initUI()
	{
		this.et_email = (CleanableEditText) findViewById(R.id.et_email);
		this.tv_code = (CleanableEditText) findViewById(R.id.tv_code);
		this.rl_proceed = (RelativeLayout) findViewById(R.id.rl_proceed);
		this.ll_footer = (LinearLayout) findViewById(R.id.ll_footer);
		this.tv_login = (TextView) findViewById(R.id.tv_login);
		this.rl_linkedin = (RelativeLayout) findViewById(R.id.rl_linkedin);
		this.progress = (ProgressBar) findViewById(R.id.progress);
		this.progress2 = (ProgressBar) findViewById(R.id.progress2);
		this.info = (TextView) findViewById(R.id.info);
	}

	private void iniData()
	{
		this.imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The event code is both shown in the field and kept in eventCode, which is the value sent
		// to the validation and registration tasks.
		if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("eventCode"))
		{
			tv_code.setText(getIntent().getExtras().getString("eventCode"));
			eventCode = getIntent().getExtras().getString("eventCode");
		}
		if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("linkedin"))
		{
			isLinkedin = getIntent().getExtras().getString("linkedin");
		}

		if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("email"))
		{
			et_email.setText(getIntent().getExtras().getString("email"));
			// Puts the cursor after the prefilled address so typing appends to it.
			et_email.setSelection(getIntent().getExtras().getString("email").length());
			et_email.requestFocus();
		}
		// Private preference file that makeTag writes into.
		saved_email = getSharedPreferences("saved_email", Context.MODE_PRIVATE);

		et_email.setOnEditorActionListener(new OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Either a hardware Enter key or the keyboard's Next action submits. Returning
				// false leaves the event unconsumed, so default handling still runs.
				if((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_NEXT))
				{
					submitData();
				}
				return false;
			}
		});
	}

	private void visibility()
	{
		// Calling equalsIgnoreCase on the literal means a missing "linkedin" extra (null) falls
		// into the else branch and hides the LinkedIn button.
		if("TRUE".equalsIgnoreCase(isLinkedin))
		{
			info.setText("Please enter your email address to register in this event or use social sign in.");
			rl_linkedin.setVisibility(View.VISIBLE);
		}
		else
		{
			info.setText("Please enter your email address to register in this event.");
			rl_linkedin.setVisibility(View.GONE);
		}
	}

	private void branding()
	{
		GradientDrawable backgroundDrawable = new GradientDrawable();
		backgroundDrawable.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
		backgroundDrawable.setColor(ContextCompat.getColor(getApplicationContext(), R.color.login_btn_back_color));

		// View.setBackground needs API 16; older devices keep the layout's own background.
		if(android.os.Build.VERSION.SDK_INT >= 16)
		{
			rl_proceed.setBackground(backgroundDrawable);
		}
	}

	private void clickListners()
	{
		rl_proceed.setOnClickListener(this);
		tv_login.setOnClickListener(this);
		rl_linkedin.setOnClickListener(this);
	}

	private void makeTag(String tag)
	{
		Editor editor = saved_email.edit();
		editor.putString("tag", tag);
		// commit writes synchronously and blocks until the value is stored under "tag".
		editor.commit();
	}

	private void submitData()
	{
		// Hides the keyboard before any error or progress is shown.
		if(getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		// The address is trimmed and checked in order: empty first, then format via
		// UtilClass.emailValidation. Only an address that passes both reaches the network step.
		if(et_email.getText().toString().trim().length() == 0)
		{
			et_email.setFocusableInTouchMode(true);
			et_email.requestFocus();
			et_email.setError(getString(R.string.pls_enter_email));
		}
		else if(!UtilClass.emailValidation(et_email.getText().toString().trim()))
		{
			et_email.setFocusableInTouchMode(true);
			et_email.requestFocus();
			et_email.setError(getString(R.string.invalid_email));
		}
		else if(et_email.getText().toString().trim().length() > 0)
		{
			email = et_email.getText().toString().trim();
			if(UtilClass.isNetworkAvailable(EventCodeLoginActivity.this))
			{
				// Controls are locked to stop a second submit while the task runs.
				// setFocusableInTouchMode(true) later restores the field, because it also makes
				// the view focusable again.
				progress.setVisibility(View.VISIBLE);
				rl_proceed.setClickable(false);
				rl_linkedin.setClickable(false);
				tv_login.setClickable(false);
				et_email.setFocusable(false);
				emailvalidation(email, eventCode);
			}
			else
			{
				Toast.makeText(EventCodeLoginActivity.this, R.string.nonet, Toast.LENGTH_SHORT).show();
				progress.setVisibility(View.GONE);
				et_email.setFocusableInTouchMode(true);
				rl_linkedin.setClickable(true);
				tv_login.setClickable(true);
				rl_proceed.setClickable(true);
			}
		}
	}

	private void emailvalidation(String email, String eventCode)
	{
		// The task receives the email and event code in that order and calls back with its parsed
		// result.
		new EmailValidationTask(EventCodeLoginActivity.this, new CompleteTask()
		{
			@Override
			public void completeTask(Object result)
			{
				if(result instanceof GenericEmailValidationParser)
				{
					GenericEmailValidationParser parser = (GenericEmailValidationParser) result;
					// A non-empty status string is parsed as an int, so a non-numeric code would
					// throw NumberFormatException. In this case the controls stay locked until the
					// dialog is closed.
					if(parser.statusCode != null && parser.statusCode.length() > 0)
					{
						int status = Integer.parseInt(parser.statusCode);
						showStatusDialog(status, parser.message);
					}
					else if(parser.message != null && parser.message.trim().length() > 0)
					{
						// Without a status code, a message is only toasted and the controls unlock
						// at once.
						Toast.makeText(EventCodeLoginActivity.this, parser.message, Toast.LENGTH_SHORT).show();
						progress.setVisibility(View.GONE);
						et_email.setFocusableInTouchMode(true);
						rl_linkedin.setClickable(true);
						tv_login.setClickable(true);
						rl_proceed.setClickable(true);
					}
				}
			}
		}).execute(email, eventCode);
	}

	private void linkedInSignIn()
	{
		// Starts the LinkedIn login with the scopes from buildScope; only onAuthSuccess moves on
		// to fetching the profile.
		LISessionManager.getInstance(getApplicationContext()).init(this, buildScope(), new AuthListener()
		{
			@Override
			public void onAuthSuccess()
			{
				setUpdateState();
			}

			@Override
			public void onAuthError(LIAuthError error)
			{
				// Nothing was locked before sign-in began, so an auth error only reports and has
				// nothing to restore.
				Toast.makeText(getApplicationContext(), "failed " + error.toString(), Toast.LENGTH_LONG).show();
				Log.d("Error", error.toString());
			}
		}, true);
	}

	private static Scope buildScope()
	{
		// Basic profile and email address supply the fields read in setUpdateState; W_SHARE adds
		// sharing permission.
		return Scope.build(Scope.R_BASICPROFILE, Scope.W_SHARE, Scope.R_EMAILADDRESS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every activity result is handed to the LinkedIn session manager, which is how the
		// AuthListener in linkedInSignIn receives its callback after the LinkedIn flow returns.
		LISessionManager.getInstance(getApplicationContext()).onActivityResult(this, requestCode, resultCode, data);
	}

	private void setUpdateState()
	{
		APIHelper apiHelper = APIHelper.getInstance(getApplicationContext());
		apiHelper.getRequest(this, topCardUrl, new ApiListener()
		{
			@Override
			public void onApiSuccess(ApiResponse result)
			{
				System.out.println("PROFILE INFO : " + result.getResponseDataAsString());
				// Each field is copied only when its key is present; otherwise the member keeps
				// its earlier value, which is null on a first sign-in.
				JSONObject object = result.getResponseDataAsJson();
				if(object.has("firstName"))
				{
					fname = object.optString("firstName");
				}

				if(object.has("lastName"))
				{
					lname = object.optString("lastName");
				}

				if(object.has("headline"))
				{
					title = object.optString("headline");
				}

				if(object.has("id"))
				{
					id = object.optString("id");
				}

				if(object.has("pictureUrl"))
				{
					image = object.optString("pictureUrl");
				}

				if(object.has("emailAddress"))
				{
					mail = object.optString("emailAddress");
				}

				// Registration needs the network, so controls are locked and progress2 is shown
				// only when a connection exists; otherwise everything is unlocked again.
				if(UtilClass.isNetworkAvailable(EventCodeLoginActivity.this))
				{
					progress2.setVisibility(View.VISIBLE);
					rl_proceed.setClickable(false);
					rl_linkedin.setClickable(false);
					tv_login.setClickable(false);
					et_email.setFocusable(false);
					registerUser(fname, lname, mail, eventCode, title, id, image);
				}
				else
				{
					Toast.makeText(EventCodeLoginActivity.this, R.string.nonet, Toast.LENGTH_LONG).show();
					progress2.setVisibility(View.GONE);
					rl_proceed.setClickable(true);
					rl_linkedin.setClickable(true);
					tv_login.setClickable(true);
					et_email.setFocusableInTouchMode(true);
				}
			}

			@Override
			public void onApiError(LIApiError error)
			{
			}
		});
	}

	private void registerUser(String fname, String lname, String mail, String eventCode, String title, String id, String image)
	{
		// The database is opened just long enough to read the gateway record for key "2", which
		// the registration task is built with.
		dataBaseHandler.open();
		APIGateWayData apiGateWayData = dataBaseHandler.getAPIGateWayData("2");
		dataBaseHandler.close();
		UserRegistrationTask task = new UserRegistrationTask(this, apiGateWayData, new CompleteTask()
		{
			@Override
			public void completeTask(Object result)
			{
				if(result instanceof ParseUserRegistration)
				{
					ParseUserRegistration parser = (ParseUserRegistration) result;
					if(parser.statusCode != null && parser.statusCode.length() > 0)
					{
						int status = Integer.parseInt(parser.statusCode);
						// Status 1 stores the login type and user id, which the dialog's OK
						// handler later passes to PasswordLoginActivity. Both branches hide
						// progress2 and unlock the controls, whether or not a message dialog
						// appears.
						if(status == 1)
						{
							type = parser.loginType;
							userID = parser.userID;
							if(parser.message != null && parser.message.trim().length() > 0)
							{
								showStatusDialog(status, parser.message);
							}
							progress2.setVisibility(View.GONE);
							rl_proceed.setClickable(true);
							rl_linkedin.setClickable(true);
							tv_login.setClickable(true);
							et_email.setFocusableInTouchMode(true);
						}
						else
						{
							if(parser.message != null && parser.message.trim().length() > 0)
							{
								showStatusDialog(status, parser.message);
							}
							progress2.setVisibility(View.GONE);
							rl_proceed.setClickable(true);
							rl_linkedin.setClickable(true);
							tv_login.setClickable(true);
							et_email.setFocusableInTouchMode(true);
						}
					}
					else
					{
						// No status code: any message is only toasted, and no dialog routes the
						// user onward.
						if(parser.message != null && parser.message.trim().length() > 0)
						{
							Toast.makeText(EventCodeLoginActivity.this, parser.message, Toast.LENGTH_SHORT).show();
						}
						progress2.setVisibility(View.GONE);
						rl_proceed.setClickable(true);
						rl_linkedin.setClickable(true);
						tv_login.setClickable(true);
						et_email.setFocusableInTouchMode(true);
					}
				}
			}
		});
		// Set before the task runs, so the OK handler sees "Linkedin" and reads the LinkedIn
		// address from et_email when building the next intent.
		this.socialNetworkingType = "Linkedin";
		et_email.setText(mail);
		// Eleven positional arguments: first and last name, email, event code, network type,
		// LinkedIn id, an empty string, headline, two empty strings and picture URL.
		task.execute(fname, lname, mail, eventCode, socialNetworkingType, id, "", title, "", "", image);
	}

	private void showStatusDialog(final int statusCode, String message)
	{
		errorDialog = new Dialog(EventCodeLoginActivity.this, R.style.CustomDialogTheme);
		errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		errorDialog.setContentView(R.layout.error_msg);
		errorDialog.show();

		TextView tv_error = (TextView) errorDialog.findViewById(R.id.tv_error);
		TextView tv_thanking = (TextView) errorDialog.findViewById(R.id.tv_thanking);
		Button btn_ok = (Button) errorDialog.findViewById(R.id.btn_ok);
		ImageView img_cross = (ImageView) errorDialog.findViewById(R.id.img_cross);
		Button btn_cancel = (Button) errorDialog.findViewById(R.id.btn_cancel);

		GradientDrawable backgroundDrawable = new GradientDrawable();
		backgroundDrawable.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
		backgroundDrawable.setColor(ContextCompat.getColor(getApplicationContext(), R.color.login_btn_back_color));

		if(android.os.Build.VERSION.SDK_INT >= 16)
		{
			btn_ok.setBackground(backgroundDrawable);
			btn_cancel.setBackground(backgroundDrawable);
		}

		// Touches outside do not close the dialog, but Back still cancels it, and the cancel
		// listener then unlocks the controls.
		errorDialog.setCanceledOnTouchOutside(false);
		// The thank-you line appears only for status 1; the message text is shown for every
		// status.
		if(statusCode == 1)
		{
			tv_thanking.setVisibility(View.VISIBLE);
		}
		else
		{
			tv_thanking.setVisibility(View.GONE);
		}
		tv_error.setVisibility(View.VISIBLE);
		tv_error.setText(message);
		btn_ok.setVisibility(View.VISIBLE);

		// Back-button cancel does the same unlocking as the cross and cancel buttons. Those call
		// dismiss(), which does not fire this listener, so they repeat the unlock themselves.
		errorDialog.setOnCancelListener(new OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface arg0)
			{
				progress.setVisibility(View.GONE);
				et_email.setFocusableInTouchMode(true);
				rl_linkedin.setClickable(true);
				tv_login.setClickable(true);
				rl_proceed.setClickable(true);
			}
		});

		img_cross.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				errorDialog.dismiss();
				progress.setVisibility(View.GONE);
				et_email.setFocusableInTouchMode(true);
				rl_linkedin.setClickable(true);
				tv_login.setClickable(true);
				rl_proceed.setClickable(true);
			}
		});

		btn_cancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				errorDialog.dismiss();
				progress.setVisibility(View.GONE);
				et_email.setFocusableInTouchMode(true);
				rl_linkedin.setClickable(true);
				tv_login.setClickable(true);
				rl_proceed.setClickable(true);
			}
		});

		btn_ok.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				errorDialog.dismiss();
				// Routing by status: 0, 3 or 4 opens email login and closes this screen. Status 1
				// after LinkedIn opens password login with type and userID and closes this screen.
				// Status 1 from the email path opens registration but keeps this screen and
				// unlocks it for a return. Any other code only unlocks. For example, a validated
				// email returning 1 reaches RegisterLoginActivity with the email and the event
				// code.
				if(statusCode == 0 || statusCode == 3 || statusCode == 4)
				{
					intent = new Intent(EventCodeLoginActivity.this, EmailLoginActivity.class);
					startActivity(intent);
					finish();
				}
				else if(statusCode == 1)
				{
					if(socialNetworkingType.equalsIgnoreCase("Linkedin"))
					{
						intent = new Intent(EventCodeLoginActivity.this, PasswordLoginActivity.class);
						intent.putExtra("Email", et_email.getText().toString());
						intent.putExtra("type", type);
						intent.putExtra("userID", userID);
						startActivity(intent);
						finish();
					}
					else
					{
						intent = new Intent(EventCodeLoginActivity.this, RegisterLoginActivity.class);
						intent.putExtra("Email", et_email.getText().toString());
						intent.putExtra("eventCode", tv_code.getText().toString());
						startActivity(intent);
						progress.setVisibility(View.GONE);
						et_email.setFocusableInTouchMode(true);
						rl_linkedin.setClickable(true);
						tv_login.setClickable(true);
						rl_proceed.setClickable(true);
					}
				}
				else
				{
					progress.setVisibility(View.GONE);
					et_email.setFocusableInTouchMode(true);
					rl_linkedin.setClickable(true);
					tv_login.setClickable(true);
					rl_proceed.setClickable(true);
				}
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		// One listener serves the three clickable views, which are matched by id.
		switch(v.getId())
		{
			case R.id.rl_proceed:
				submitData();
				break;

			case R.id.tv_login:
				// Opens email login without finishing, so Back returns to this screen.
				intent = new Intent(EventCodeLoginActivity.this, EmailLoginActivity.class);
				startActivity(intent);
				break;

			case R.id.rl_linkedin:
				linkedInSignIn();
				break;

			default:
				break;
		}
	}
	
	/**
	 * Reapplies the font scale through UtilClass for the given configuration.
	 */
	public void adjustFontScale(Configuration configuration)
	{
		UtilClass.adjustFontScale(this, configuration);
	}

	@Override
	public void onConfigurationChanged(Configuration configuration)
	{
		// Runs only for configuration changes that the activity handles itself; the font scale is
		// then reapplied to the new configuration.
		super.onConfigurationChanged(configuration);
		adjustFontScale(configuration);
	}
}
