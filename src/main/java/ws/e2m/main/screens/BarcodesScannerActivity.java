/*
 * Runs a camera barcode scanner and returns what it decodes to the launching activity as extras on
 * a RESULT_FIRST_USER result. In business-card mode the scanner sits inside an
 * orientation-specific layout, next to a camera-flip button and the user's own QR image; otherwise
 * the scanner view is the whole screen. onCreate and onConfigurationChanged build the views
 * through initializeViews, onResume starts the camera once CAMERA permission is held, and onPause
 * stops it. ZXingScannerView passes each decode to handleResult, and handleDecodeInternally
 * chooses the extras by the parsed result type and the QRCOMINGFROM launch extra. The static
 * UtilClass flags ISBUSINESS_CARD and ISBUSINESS_CARD_BACK_CAMERA decide the layout and which
 * camera opens, and they persist across instances.
 */
package ws.e2m.main.screens;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ResultHandler;
import com.google.zxing.client.result.ResultHandlerFactory;
import com.google.zxing.client.result.TextParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import ws.e2m.main.R;
import ws.e2m.main.barcodescanner.ZXingScannerView;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.util.UtilClass;

public class BarcodesScannerActivity extends Activity implements 
																ZXingScannerView.ResultHandler {

    /**
     * Set only in the address-book branch, from the handler's display contents; being static, it
     * can still be read after this activity finishes.
     */
    public static String displayContents;

	/**
	 * Two request codes let onRequestPermissionsResult resume the action that needed the
	 * permission: a plain scanner start, or a camera swap.
	 */
	private final int PERMISSION_REQ_CODE_CAMERA = 358;
	private final int PERMISSION_REQ_CODE_CAMERA_SWAP = 359;

	private ZXingScannerView mScannerView;
	private ImageView img, img_bkwrd, img_usr;
	/**
	 * Shared singleton that supplies the current event, the logged-in user and Glide URLs for the
	 * QR image lookup.
	 */
	final UtilClass util = UtilClass.getInstance();

	private int _getScreenOrientation(){
		return getResources().getConfiguration().orientation;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		adjustFontScale(newConfig);
		if(UtilClass.ISBUSINESS_CARD){
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.scanner_port);
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.scanner_land);
		}//end if
		}//end if
		// setContentView above discards the old view tree, so the old scanner view's camera is
		// stopped, initializeViews() builds a new ZXingScannerView and rebinds the views, and the
		// new view is started as onResume() starts it.
		mScannerView.stopCamera();
		initializeViews();
		// Uses the check that does not prompt, so a rotation restarts the camera when permission
		// is already held and never raises a permission request itself.
		if(UtilClass.checkRuntimePermissionGranted(this, Manifest.permission.CAMERA)) {
			showScanner();
		}
	}//end of onConfigurationChanged

	public void adjustFontScale(Configuration configuration){
		UtilClass.adjustFontScale(this, configuration);
	}//end of adjustFontScale




	DisplayImageOptions options;
	ImageLoader ivLoader;
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.noimage)
				.showImageOnFail(R.drawable.noimage).resetViewBeforeLoading(true)
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		ivLoader = ImageLoader.getInstance();
		ivLoader.init(ImageLoaderConfiguration.createDefault(this));

		// A layout is chosen only in business-card mode; in the other mode initializeViews makes
		// the scanner view the whole content.
		if(UtilClass.ISBUSINESS_CARD){
		if (_getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.scanner_port);
		} else if (_getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.scanner_land);
		}//end if
		}//end if
		initializeViews();
	}//end of onCreate


	/**
	 * In business-card mode this needs a layout that contains content_frame to be set already,
	 * because the new scanner view is added into it.
	 */
	public void initializeViews(){
		if(UtilClass.ISBUSINESS_CARD){
		ViewGroup contentFrame = findViewById(R.id.content_frame);
		mScannerView = new ZXingScannerView(this);
		contentFrame.addView(mScannerView);
		img = (ImageView) findViewById(R.id.img);
        img_usr = (ImageView) findViewById(R.id.img_usr);
		img_bkwrd = (ImageView) findViewById(R.id.img_flip);
		img_bkwrd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (UtilClass.checkAndroidRuntimePermission(BarcodesScannerActivity.this, Manifest.permission.CAMERA, PERMISSION_REQ_CODE_CAMERA_SWAP, getString(R.string.permission_required), getString(R.string.permission_cam_barcode_scanner_msg))) {
                    swapCamera();
                }
            }
        });

        // The flip button shows the camera a tap switches to: with the back camera active it shows
        // the front-camera icon and the "Front Camera" description.
        if(UtilClass.ISBUSINESS_CARD_BACK_CAMERA){
				img_bkwrd.setImageResource(R.drawable.camera_flip_front);
				img_bkwrd.setContentDescription("Front Camera");
		}else{img_bkwrd.setContentDescription("Rear Camera");}

        // The attendee's custom QR for the current event and user wins, shown in img_usr; the
        // user's own QR path is the fallback, shown in img; if neither is present, both views keep
        // the visibility set in the layout.
        Attendee obj = DataBaseHandler.getInstance(this).getAttendeeByID(util.currentevents.eventID, util.currentevents.userId);
        if(obj!=null && !UtilClass.isNullOrBlank(obj.UserProfileCustomQRPath)){
            img_usr.setVisibility(View.VISIBLE);
            img.setVisibility(View.GONE);
            GlideUrl glideUrl = util.getGlideUrl(this, obj.UserProfileCustomQRPath);
            Glide.with(this).load(glideUrl).into(img_usr);
        } else if(util.user!=null &&!UtilClass.isNullOrBlank(util.user.qRImagePath)) {
            GlideUrl glideUrl = util.getGlideUrl(this, util.user.qRImagePath);
            Glide.with(this).load(glideUrl).into(img);
            img_usr.setVisibility(View.GONE);
            img.setVisibility(View.VISIBLE);
        }//end else
		}else {
			mScannerView = new ZXingScannerView(this);
			setContentView(mScannerView);
		}//end else
	}//end of initializeViews

    @Override
    public void onResume() {
        super.onResume();
        // When this returns true the scanner starts at once; a grant that comes later arrives in
        // onRequestPermissionsResult under PERMISSION_REQ_CODE_CAMERA and starts it there.
        if(UtilClass.checkAndroidRuntimePermission(this,Manifest.permission.CAMERA,PERMISSION_REQ_CODE_CAMERA,getString(R.string.permission_required),getString(R.string.permission_cam_barcode_scanner_msg))) {
            showScanner();
        }
    }

    //region  -----------------Android Runtime Permissions---------------------------//
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array counts as a denial. Either denial shows a toast and closes
        // the scanner, with no result set by this method.
        switch (requestCode){
            case PERMISSION_REQ_CODE_CAMERA:
                if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){//Camera Permission Granted
                    showScanner();
                }else { //Camera Permission denied
                    Toast.makeText(this,"Camera permission denied",Toast.LENGTH_SHORT).show();
                    finish();
                }//end if

                break;
            case PERMISSION_REQ_CODE_CAMERA_SWAP:
                if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){//Camera Permission Granted
                    swapCamera();
                }else { //Camera Permission denied
                    Toast.makeText(this,"Camera permission denied",Toast.LENGTH_SHORT).show();
                    finish();
                }//end if
                break;
        }//end switch
    }
    //endregion
    private void swapCamera(){
        // The open camera is stopped before the other one starts. The static flag then records the
        // active camera, so showScanner reopens the same one after a resume or rotation.
        mScannerView.stopCamera();
        if (UtilClass.ISBUSINESS_CARD_BACK_CAMERA) {
            mScannerView.startFrontCamera();
            UtilClass.ISBUSINESS_CARD_BACK_CAMERA = false;
            img_bkwrd.setImageResource(R.drawable.camera_flip);
            img_bkwrd.setContentDescription("Rear Camera");
        } else {
            mScannerView.startBackCamera();
            UtilClass.ISBUSINESS_CARD_BACK_CAMERA = true;
            img_bkwrd.setImageResource(R.drawable.camera_flip_front);
            img_bkwrd.setContentDescription("Front Camera");
        }//end else
    }

    private void showScanner(){
        // The handler is registered before the camera starts, so decodes reach handleResult.
        mScannerView.setResultHandler(this);
        if(UtilClass.ISBUSINESS_CARD){
            if(UtilClass.ISBUSINESS_CARD_BACK_CAMERA){
                mScannerView.startBackCamera();
            }else mScannerView.startFrontCamera();
            mScannerView.setAutoFocus(true);
        }else {
            mScannerView.startCamera();
            mScannerView.setAutoFocus(true);
        }//end else
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera whenever the activity leaves the foreground; onResume opens it
        // again.
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
		handleDecodeInternally(rawResult);
	}//end of handleResult

	/**
	 * Passes the decoded barcode contents back to the caller.
	 *
	 * @param rawResult
	 */
	private void handleDecodeInternally(Result rawResult) {
		// The factory parses the raw decode into a typed result; each branch below depends on that
		// type.
		ResultHandler resultHandler = ResultHandlerFactory.makeResultHandler(
				this, rawResult);
		if (resultHandler.getResult() instanceof AddressBookParsedResult) {

			AddressBookParsedResult result = (AddressBookParsedResult) resultHandler.getResult();

			String[] addresses = result.getAddresses();

			String[] names = result.getNames();

			String[] phones = result.getPhoneNumbers();
			String sphone = "";
			// The loop keeps the last non-empty number, not the first: for phones {"111", "",
			// "222"} sphone ends as "222", and for {"111", null} it stays "111".
			if (phones != null && phones.length > 0) {
				for (int i = 0; i < phones.length; i++) {
					if (phones[i] != null && !phones[i].equalsIgnoreCase(""))
						sphone = phones[i];
				}
			}//end if

			String[] emails = result.getEmails();

			String strTitle = result.getTitle();

			String strOrg = result.getOrg();
			// These four ids are passed on as returned, without the empty-string default that
			// title and org get.
			String strUserId = result.getUserId();
			String strLocationId = result.getLocId();
			String strSessionId = result.getSessionId();
			String strEventId = result.getEventId();


			String strAddress = "";
			String strName_ = "";
			String strEmail_ = "";
			// For address, name and email only the first entry is kept, and a null or empty array
			// leaves "".
			if(addresses!=null && addresses.length>=1){
				strAddress = addresses[0];
			}//end if
			if(names!=null && names.length>=1){
				strName_ = names[0];
			}//end if
			if(emails!=null && emails.length>=1){
				strEmail_ = emails[0];
			}//end if
			if(strTitle == null || strTitle.length()<1) strTitle = "";
			if(strOrg == null || strOrg.length()<1) strOrg = "";

			displayContents = resultHandler.getDisplayContents().toString();
			try {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("EMAIL", strEmail_);
				bundle.putString("ADDRESS", strAddress);
				bundle.putString("NAME", strName_);
				bundle.putString("PHONE", sphone);
				bundle.putString("COMPANY", strOrg);
				bundle.putString("TITLE", strTitle);
				bundle.putString("EMAIL", strEmail_);
						bundle.putString("USERID",strUserId);
				bundle.putString("LOCATIONID",strLocationId);
				bundle.putString("SESSIONID",strSessionId);
				bundle.putString("EVENTID",strEventId);

				intent.putExtras(bundle);

				// Every outcome in this method uses RESULT_FIRST_USER, so the caller tells
				// outcomes apart by the extras present: contact keys, ID, QR_URL, or no data at
				// all.
				setResult(RESULT_FIRST_USER, intent);
				finish();
			}//end try
			catch (Exception ex) {
				Toast.makeText(this, "Error Occurred", Toast.LENGTH_SHORT).show();
				ex.printStackTrace();
			}//end catch
		} else if (resultHandler.getResult() instanceof TextParsedResult) {
			TextParsedResult result = (TextParsedResult) resultHandler.getResult();
			System.out.println("getDisplayResultgetDisplayResult_2 " + result.getDisplayResult());
			// Plain text yields a result only when the launch intent has extras but no
			// QRCOMINGFROM; in any other case no result is set and the activity stays open.
			if(getIntent().getExtras() != null){
				String str = getIntent().getExtras().getString("QRCOMINGFROM");
				if(str == null){
					String str1 = result.getDisplayResult();
					System.out.println("Id::: " + str1);
					try {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("ID", str1);
						intent.putExtras(bundle);
						setResult(RESULT_FIRST_USER, intent);
						finish();
					} catch (Exception ex) {
					}//end catch
				}//end if
			}//end if
		} else if (resultHandler.getResult() instanceof URIParsedResult) {
			// A URL is returned only when QRCOMINGFROM is "Resource" or "Voting", compared without
			// regard to case; both cases put the display string under QR_URL, and any other value,
			// or no extra, finishes with null data.
			if(getIntent().getExtras() != null && getIntent().getExtras().getString("QRCOMINGFROM") != null){
				String qr = getIntent().getExtras().getString("QRCOMINGFROM");
				if(qr.equalsIgnoreCase("Resource")){
					URIParsedResult result = (URIParsedResult) resultHandler.getResult();
					String str = null;
					try {
						str = result.getDisplayResult();
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("QR_URL", str);
						intent.putExtras(bundle);
						setResult(RESULT_FIRST_USER, intent);
						finish();
					} catch (Exception ex) {
						Toast.makeText(BarcodesScannerActivity.this, "Invalid QRImage", Toast.LENGTH_SHORT).show();
						finish();
					}//end catch
				}else if(qr.equalsIgnoreCase("Voting")){
					URIParsedResult result = (URIParsedResult) resultHandler.getResult();
					String str = null;
					try {
						str = result.getDisplayResult();
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("QR_URL", str);
						intent.putExtras(bundle);
						setResult(RESULT_FIRST_USER, intent);
						finish();
					} catch (Exception ex) {
						Toast.makeText(BarcodesScannerActivity.this, "Invalid QRImage", Toast.LENGTH_SHORT).show();
						finish();
					}//end catch
				}else{
					setResult(RESULT_FIRST_USER, null);
					finish();
				}//end else
			}else{
				setResult(RESULT_FIRST_USER, null);
				finish();
			}//end else

		} else {
			// Every other parsed type ends the scan with null data.
			setResult(RESULT_FIRST_USER, null);
			finish();
		}//end else
	}//end of handleDecodeInternally

}
