/*
 * Shows the signed-in user's QR code and lets them scan another person's card so that person can
 * be added as a friend. onCreateView inflates the layout, loads the stored QR bitmap through
 * init() and applies event colours through branding(). Tapping the scan button records this
 * fragment on the host and starts the scanner activity with request code 362. onActivityResult
 * reads the scanned contact fields and hands them to addFriend(), which runs AddFriendTask in the
 * background. On a success status from the server it also saves the person as a device contact.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Field;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.AddFriendTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.imageloader.ImageLoader;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.parser.ParseAddFriend;
import ws.e2m.main.screens.BarcodesScannerActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class MakeFriend_Fragment extends Fragment implements View.OnClickListener,ChangeBrand{

	private TextView tv_title,tv_taplink,tv_webview;
	private ImageView qrImage,homebtn;
	private Button btn_scancard;
	
	/**
	 * Created in onCreateView; init() does not use it, since it reads the QR bitmap straight from
	 * the user model.
	 */
	ImageLoader ivLoader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		((MainHome_Activity)getActivity()).adjustFontScale( (((MainHome_Activity)getActivity()).getResources().getConfiguration()));
		// Every later findViewById call here and in branding() runs on this view, so branding(v)
		// must come after inflation.
		View v=inflater.inflate(R.layout.cardexchange_fragment, container,false);
		
		homebtn = (ImageView)v.findViewById(R.id.btn_home);
		if(UtilClass.isShowSlidingSideMenu){
			homebtn.setVisibility(View.VISIBLE);
		}else{
			homebtn.setVisibility(View.GONE);
		}
		homebtn.setOnClickListener(this);
		
		// Tablets hide the header bar included in this layout; branding() still sets its colour
		// even when it is hidden.
		if(((MainHome_Activity)getActivity()).util.isTablet){
			((RelativeLayout)v.findViewById(R.id.include_header)).setVisibility(View.GONE);
		}
		tv_title = (TextView)v.findViewById(R.id.tv_title);
		tv_title.setText("Make a friend");
		
		tv_taplink = (TextView)v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView)v.findViewById(R.id.tv_webview);
		
		btn_scancard = (Button)v.findViewById(R.id.btn_scancard);
		btn_scancard.setText("Make a friend");
		btn_scancard.setOnClickListener(this);
		
		qrImage = (ImageView)v.findViewById(R.id.img);
		ivLoader=new ImageLoader(getActivity());
		
		init();
	    branding(v);
		return v;
	}

	/**
	 * setting user qr image
	 */
	private void init() {
		// The bitmap is only loaded when a non-empty path is stored, and a null bitmap leaves the
		// ImageView showing whatever the layout set.
		if(((MainHome_Activity)getActivity()).util.user.qRImagePath!=null &&
				((MainHome_Activity)getActivity()).util.user.qRImagePath.length()>0){
			Bitmap userqrBitmap = ((MainHome_Activity)getActivity()).util.user.
					getImageBitmapQRImage(((MainHome_Activity)getActivity()).util.user.qRImagePath);
			if(userqrBitmap!=null){
				qrImage.setImageBitmap(userqrBitmap);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_scancard:
			
			((MainHome_Activity)getActivity()).setCurrentFragment(this);
			((MainHome_Activity)getActivity()).util.ISBUSINESS_CARD=false;
			// The scanner is launched from the host activity, not this fragment, and
			// setCurrentFragment is called first so the host knows which fragment started the
			// scan.
			Intent intent = new Intent(getActivity(),BarcodesScannerActivity.class);
			getActivity().startActivityForResult(intent, 362);
			
			break;
			
		case R.id.btn_home:
			// Popping with a null name and POP_BACK_STACK_INCLUSIVE clears the whole back stack.
			getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (data != null && data.getExtras() != null) {
			System.out.println("data: "+data.getExtras().keySet().toString());
		}
		// A cancelled result does nothing, and so does any result code other than
		// RESULT_FIRST_USER, RESULT_OK included.
		if (resultCode == Activity.RESULT_CANCELED) {

		} else {
				if (resultCode == Activity.RESULT_FIRST_USER) {
					if (data != null) {
						
						// Only the scanner's request code is handled, so results from other
						// requests that reach this method are ignored.
						if (requestCode== 362) {
							String DisplayName=data.getStringExtra("NAME");
							String JobTitle=data.getStringExtra("TITLE");
							String Company=data.getStringExtra("COMPANY");
							String Address=data.getStringExtra("ADDRESS");
							String MobileNumber=data.getStringExtra("PHONE");
							String emailID =data.getStringExtra("EMAIL");
							String url =data.getStringExtra("URL");
							
							System.out.println("DisplayName: "+DisplayName+" jobTitle: "+JobTitle+" company: "+Company+
							" address: "+Address+" MobileNumber: "+MobileNumber+" emailID: "+emailID+" url: "+url);
							
							addFriend(DisplayName,JobTitle,Company,Address,MobileNumber,emailID,url);
						}
					}else{
						// This toast appears only when the result code is RESULT_FIRST_USER but no
						// Intent was returned.
						Toast.makeText(getActivity(), "Can't Open the Url", Toast.LENGTH_LONG).show();
					}
				}
		}
	}
	
	/**
	 * ADD FRIEND
	 */
	private void addFriend(final String DisplayName, final String JobTitle, final String Company, 
			final String Address, final String MobileNumber, final String mailID, final String url) {
		System.out.println("mailID: "+mailID);
		String token = null;
		// The token stays null unless a user with a non-blank userID is present, and AddFriendTask
		// is then built with a null token.
		if (((MainHome_Activity)getActivity()).util.user != null && ((MainHome_Activity)getActivity()).util.user.userID.trim().length()>0) {
			token = ((MainHome_Activity)getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
			
			// The stored email is decrypted before being compared, ignoring case, with the scanned
			// email; a match means the card belongs to the user, so a toast is shown and no
			// request is sent.
			if(((MainHome_Activity)getActivity()).util.user.email!=null
					&& ((MainHome_Activity)getActivity()).util.user.email.trim().length()>0
					&& UtilClass.dataDecryption(((MainHome_Activity)getActivity()).util.user.email).equalsIgnoreCase(mailID)){
				Toast.makeText(getActivity(), R.string.make_frnd, Toast.LENGTH_SHORT).show();
				return;
			}
		} 
		AddFriendTask addFriendTask = new AddFriendTask(getActivity(),token,new CompleteTask() {
			@Override
			public void completeTask(Object result) {
				// The task finishes asynchronously, so the callback does nothing if the fragment
				// has been detached in the meantime, because getActivity() would then be null.
				if (isAdded()) {			
					System.out.println("======AddFriendTask completeTask==============");
					ParseAddFriend p=(ParseAddFriend) result;
					Toast.makeText(getActivity(), p.message, Toast.LENGTH_SHORT).show();
					// The server returns statusCode as a string; only the value 1 leads to
					// creating a device contact, and the server message is shown as a toast
					// whatever the status.
					if(Integer.parseInt(p.statusCode)==1){
						/** ADD FRIEND AS CONTACTS */
						boolean isContactUpdated = ((MainHome_Activity)getActivity()).util.createNewContact
								(getActivity(),DisplayName,MobileNumber,mailID,Company,JobTitle,Address);
						
						if(isContactUpdated){
							Toast.makeText(getActivity(), R.string.add_contact, Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
		
		// The array passes, in order, a literal "24", the user's ID, the scanned email and the
		// current event's ID.
		addFriendTask.execute(new String[] { "24",
			((MainHome_Activity)getActivity()).util.user.userID, mailID,
			((MainHome_Activity)getActivity()).util.currentevents.eventID});
	}
		
		/**
		 * Colours the header with the event's top-bar colour, and the title strip and scan button
		 * with its font colour.
		 */
		@Override
		public void branding(View main) {
			((RelativeLayout) main.findViewById(R.id.include_header)).setBackgroundColor(
					((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
			((RelativeLayout) main
					.findViewById(R.id.rl_title_container))
					.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.
							Branding.getFont());
			((Button) main.findViewById(R.id.btn_scancard))
			.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.
					Branding.getFont());
			
		}
		
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Uses reflection to set the Fragment base class's private child fragment manager to
			// null after detach; if the field is missing or cannot be written, the error is
			// rethrown unchecked.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
