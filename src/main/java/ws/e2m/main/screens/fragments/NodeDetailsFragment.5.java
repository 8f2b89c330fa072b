package ws.e2m.main.screens.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.ResourceExpandableAdapter;
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.ResourceCategory;
import ws.e2m.main.screens.GoogleDriveActivity;
import ws.e2m.main.screens.ImageGalleryActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.VideoGalleryActivity;
import ws.e2m.main.util.UtilClass;

// This file is an excerpt of the class NodeDetailsFragment. It holds the dialogs for choosing
// media and shared-drive files, the camera, gallery and permission handling behind them, and
// the permission result callback. Members used here but declared elsewhere in the class:
//   ArrayList<ResourceCategory> getResourceData()
//   public Bitmap getVideoThumbnail(String s)
public class NodeDetailsFragment extends Fragment{
    MainHome_Activity activity;
    TextView btnSend;

    String imageExtraText,base64ImageString,base64ImageThumbString,thumbImagePath,selectedFilePath,
            selectedFileName,parentNodeMessage;

    public String nodeID;
    int msgType;

    private void showFileChooserDialog()
    {
        parentNodeMessage="";

        final Dialog dview = new Dialog(getActivity());
        dview.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dview.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dview.setContentView(R.layout.upd_dig_img);

        Button btnCam = (Button) dview.findViewById(R.ViewIds.upld_take);
        Button btnGal = (Button) dview.findViewById(R.ViewIds.upld_lib);
        Button btnCancel = (Button) dview.findViewById(R.ViewIds.cancel_btn);
        Button btnVideoCam = (Button) dview.findViewById(R.ViewIds.upld_vid_camera);
        Button btnVideoGal = (Button) dview.findViewById(R.ViewIds.upld_vid);
        Button btnFile = (Button) dview.findViewById(R.ViewIds.upld_file);
        Button btnShareDrive = (Button) dview.findViewById(R.ViewIds.sharedrive);

        dview.findViewById(R.ViewIds.vw_upld_take).setVisibility(View.VISIBLE);
        dview.findViewById(R.ViewIds.upld_lib_ll).setVisibility(View.VISIBLE);

        btnGal.setVisibility(View.VISIBLE);
        dview.findViewById(R.ViewIds.upld_lib_div).setVisibility(View.VISIBLE);
        dview.findViewById(R.ViewIds.upld_vid_ll).setVisibility(View.VISIBLE);
        dview.findViewById(R.ViewIds.upld_vid_div).setVisibility(View.VISIBLE);

        btnVideoGal.setVisibility(View.VISIBLE);
        dview.findViewById(R.ViewIds.upld_vid_camera_ll).setVisibility(View.VISIBLE);
        btnVideoCam.setVisibility(View.VISIBLE);
        dview.findViewById(R.ViewIds.upld_vid_camera_div).setVisibility(View.VISIBLE);
        dview.findViewById(R.ViewIds.upld_file_ll).setVisibility(View.VISIBLE);
        btnFile.setVisibility(View.VISIBLE);

        dview.findViewById(R.ViewIds.upld_file_div).setVisibility(View.VISIBLE);
        dview.findViewById(R.ViewIds.sharedrive_ll).setVisibility(View.VISIBLE);
        btnShareDrive.setVisibility(View.VISIBLE);
        dview.findViewById(R.ViewIds.sharedrive_div).setVisibility(View.VISIBLE);

        // Branding colours apply only when an event is loaded; otherwise the buttons keep their
        // layout colours.
        if(activity.util.currentevents!=null) {
            btnCam.setTextColor(activity.util.currentevents.Branding.getFont());
            btnGal.setTextColor(activity.util.currentevents.Branding.getFont());
            btnVideoCam.setTextColor(activity.util.currentevents.Branding.getFont());
            btnVideoGal.setTextColor(activity.util.currentevents.Branding.getFont());
            btnFile.setTextColor(activity.util.currentevents.Branding.getFont());
            btnShareDrive.setTextColor(activity.util.currentevents.Branding.getFont());
            btnCancel.setTextColor(activity.util.currentevents.Branding.getFont());
        }

        btnCancel.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(dview!=null &&dview.isShowing())
                dview.dismiss();
            }
        });

        btnCam.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view) {
                if(dview!=null &&dview.isShowing())
                dview.dismiss();

                try{
                    // If the check returns false, nothing starts here; the capture starts later
                    // from onRequestPermissionsResult under the same request code.
                    boolean granted=UtilClass.checkAndroidRuntimeFragmentPermission
                            (getActivity(),NodeDetailsFragment.this,Manifest.permission.CAMERA, 3213,
                                    getString(R.string.permission_required),
                                    getString(R.string.permission_cam_msg));
                    if(granted)
                    {
                        // The storage check uses 3214, the code whose result case calls
                        // fromCamera, so both routes end in the same method.
                        if(UtilClass.checkAndroidRuntimeFragmentPermission
                                (getActivity(),NodeDetailsFragment.this,Manifest.permission.WRITE_EXTERNAL_STORAGE, 3214,
                                        getString(R.string.permission_storage_title),
                                        getString(R.string.permission_storage_msg)))
                        {
                            fromCamera();
                        }
                    }

                }
                catch(Exception e)
                {
                    System.out.println(e.getMessage());
                }
            }
        });
        btnGal.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view) {
                if(dview!=null &&dview.isShowing())
                dview.dismiss();
                try
                {
                    boolean granted=UtilClass.checkAndroidRuntimeFragmentPermission
                            (getActivity(),NodeDetailsFragment.this,Manifest.permission.READ_EXTERNAL_STORAGE, 3217,
                                    getString(R.string.permission_storage_title),
                                    getString(R.string.permission_storage_msg));
                    if(granted)
                    {
                        fromGallery();
                    }


                }
                catch(Exception e)
                {
                    System.out.println(e.getMessage());
                }
            }
        });
        btnVideoCam.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view) {
                if(dview!=null &&dview.isShowing())
                dview.dismiss();
                try{
                    boolean granted=UtilClass.checkAndroidRuntimeFragmentPermission
                            (getActivity(),NodeDetailsFragment.this,Manifest.permission.CAMERA, 3215,
                                    getString(R.string.permission_required),
                                    getString(R.string.permission_cam_msg));
                    if(granted)
                    {
                        // 3216 pairs with the video result case; using 3214 here would start a
                        // photo capture instead.
                        if(UtilClass.checkAndroidRuntimeFragmentPermission
                                (getActivity(),NodeDetailsFragment.this,Manifest.permission.WRITE_EXTERNAL_STORAGE, 3216,
                                        getString(R.string.permission_storage_title),
                                        getString(R.string.permission_storage_msg)))
                        {
                            videoFromCamera();
                        }
                    }

                }
                catch(Exception e)
                {
                    System.out.println(e.getMessage());
                }

            }
        });
        btnVideoGal.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view) {
                if(dview!=null &&dview.isShowing())
                dview.dismiss();
                try
                {
                    boolean granted=UtilClass.checkAndroidRuntimeFragmentPermission
                            (getActivity(),NodeDetailsFragment.this,Manifest.permission.READ_EXTERNAL_STORAGE, 3218,
                                    getString(R.string.permission_storage_title),
                                    getString(R.string.permission_storage_msg));
                    if(granted)
                    {
                        videoFromGallery();
                    }


                }
                catch(Exception e)
                {
                    System.out.println(e.getMessage());
                }

            }
        });
        btnFile.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view) {
                if(dview!=null &&dview.isShowing())
                dview.dismiss();
                // Both the resource and drive paths clear selectedFilePath first, so a path from
                // an earlier pick is not sent if this one is dropped.
                selectedFilePath=null;
                showResourceDialog();
            }
        });

        btnShareDrive.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view) {
                if(dview!=null &&dview.isShowing())
                dview.dismiss();
                selectedFilePath=null;
                Bundle b = new Bundle();
                // This reads currentevents without the null check used for branding above, so it
                // needs an active event.
                b.putString("EVENTID", activity.util.currentevents.eventID);
                b.putString("NODEID", nodeID);
                Intent googledrive = new Intent(activity,GoogleDriveActivity.class);
                googledrive.putExtra("bnd", b);
                startActivityForResult(googledrive, 1300);

            }
        });
        dview.show();
    }

    private void videoFromCamera() {

        try
        {
            // The capture always writes the same cache file, so each new recording replaces the
            // last one, and the shared image_path tells the result handler where to find it.
            String val= getContext().getCacheDir() + "/VID_MyVideo.mp4";
            activity.util.image_path=val;
            String path=activity.util.image_path;

            File imagePath = new File(path);
            // The camera app gets a content URI from the FileProvider with this authority, which
            // must match the provider declared for the app, not a file path.
            Uri picUri = FileProvider.getUriForFile(getActivity(),"ws.e2m.modernteacher.provider",imagePath);

            Intent video=new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            video.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
            // EXTRA_VIDEO_QUALITY set to 1 asks for high quality.
            video.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(video, 1400);
        }
        catch(Exception e)
        {
            System.out.println(e.getMessage());
        }
    }

    private void fromCamera() {

        try
        {
            String val= getContext().getCacheDir() + "/myprofile.jpg";
            String deviceOs=activity.util.getDeviceName().split(" ")[0];
            Intent intent=null;
            // Both tests compare against the empty string, so any non-empty first word of the
            // device name takes the FileProvider path; only an empty first word falls back to a
            // bare capture intent with no output file.
            if(!deviceOs.equalsIgnoreCase("") && !deviceOs.equalsIgnoreCase(""))
            {
                activity.util.image_path=val;
                String path=activity.util.image_path;

                File imagePath = new File(path);
                Uri picUri = FileProvider.getUriForFile(getActivity(),"ws.e2m.modernteacher.provider",imagePath);
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                // The "return-data" extra is only a hint; the full image is expected in the cache
                // file named by EXTRA_OUTPUT.
                intent.putExtra("return-data", true);
            }
            else
                intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, 1000);
        }
        catch(Exception e)
        {
            System.out.println(e.getMessage());
        }
    }

    private void fromGallery() {
        Intent forGal=new Intent(activity, ImageGalleryActivity.class);
        // The gallery screens get the top bar colour so they match the event's branding; this
        // needs currentevents to be set.
        forGal.putExtra("color",activity.util.currentevents.Branding.getTopBar());
        startActivityForResult(forGal, 1100);
    }

    private void videoFromGallery() {
        Intent forVid=new Intent(activity, VideoGalleryActivity.class);
        forVid.putExtra("color",activity.util.currentevents.Branding.getTopBar());
        startActivityForResult(forVid, 1200);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request code pairs with one button: 3213 and 3214 for photo capture, 3215 and 3216
        // for video capture, 3217 for the image gallery and 3218 for the video gallery. They must
        // match the codes passed in the click handlers, or a grant will start the wrong action or
        // none.
        switch (requestCode){
            case 3213:
                //CAMERA Permission Result
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The camera grant alone is not enough; storage is asked next with 3214, and
                    // fromCamera runs here only if that is already granted, otherwise from the
                    // 3214 case once it is.
                    if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(), NodeDetailsFragment.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, 3214,
                            getString(R.string.permission_storage_title),
                            getString(R.string.permission_storage_msg)))
                        fromCamera();
                }
                break;

            case 3214:
                //WRITE_EXTERNAL_STORAGE Permission Result
                if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    fromCamera();
                break;

            case 3215:
                //CAMERA Permission Result
                if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Same chain as 3213 for video: the storage grant comes through 3216 before
                    // videoFromCamera runs.
                    if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(), NodeDetailsFragment.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, 3216,
                            getString(R.string.permission_storage_title),
                            getString(R.string.permission_storage_msg)))
                        videoFromCamera();
                }
                break;

            case 3216:
                //WRITE_EXTERNAL_STORAGE Permission Result
                if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    videoFromCamera();
                break;

            case 3217:
                //READ_EXTERNAL_STORAGE Permission Result
                if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    fromGallery();
                break;

            case 3218:
                //READ_EXTERNAL_STORAGE Permission Result
                if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    videoFromGallery();
                break;
        }
    }

    private void showVideoImageDialog(String path) {

        parentNodeMessage = "";
        thumbImagePath = null;
        final Dialog dview = new Dialog(getActivity());
        dview.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dview.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dview.setContentView(R.layout.send_img_dialog);
        // The dialog cannot be dismissed by Back or an outside tap, so it closes only through
        // Cancel or Done, which keep the fields consistent.
        dview.setCancelable(false);
        // The window resizes for the keyboard so the caption field and buttons stay visible while
        // typing.
        dview.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ImageView img = (ImageView) dview.findViewById(R.ViewIds.img);
        EditText et = (EditText) dview.findViewById(R.ViewIds.et);

        Button btnCancel = (Button) dview.findViewById(R.ViewIds.cancel);
        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                imageExtraText = "";
                base64ImageString = "";
                base64ImageThumbString = "";
                // Only a thumbnail saved by this dialog is deleted; the null check covers the case
                // where no bitmap came back.
                if (thumbImagePath != null)
                    activity.util.deleteFile(thumbImagePath);
                thumbImagePath = null;
                msgType = 0;
                dview.dismiss();
            }
        });
        final Button done = (Button) dview.findViewById(R.ViewIds.done);
        done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Both listeners are cleared before sending, so a second tap on Done or a late tap
                // on Cancel cannot send twice or wipe the fields the send reads.
                done.setOnClickListener(null);
                btnCancel.setOnClickListener(null);
                imageExtraText = et.getText().toString();

                msgType = 3;
                // The send button's handler reads msgType, imageExtraText and the other fields set
                // just above, so they must be assigned before this click.
                btnSend.performClick();
                dview.dismiss();
            }
        });

        // thumbImagePath stays null when no thumbnail can be made, and Cancel then skips deleting
        // a file.
        Bitmap myBitmap = getVideoThumbnail(path);
        if(myBitmap!=null) {
            thumbImagePath = UtilClass.saveImageInSdCard(myBitmap, System.currentTimeMillis() + ".jpg",activity);
            img.setImageBitmap(myBitmap);
        }
        dview.show();
    }

    private void showShareDriveDialog(String path){
        parentNodeMessage = "";
        thumbImagePath = null;
        final Dialog dview = new Dialog(getActivity());
        dview.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dview.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dview.setContentView(R.layout.send_img_dialog);
        dview.setCancelable(false);
        dview.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ImageView img = (ImageView) dview.findViewById(R.ViewIds.img);
        ImageView driveIcon = (ImageView) dview.findViewById(R.ViewIds.iv_drive_icon);
        TextView tv_drive_fileName = (TextView) dview.findViewById(R.ViewIds.tv_drive_fileName);

        dview.findViewById(R.ViewIds.ll_drive_text_container).setVisibility(View.VISIBLE);
        EditText et = (EditText)dview.findViewById(R.ViewIds.et);

        Button btnCancel = (Button) dview.findViewById(R.ViewIds.cancel);
        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                imageExtraText = "";
                base64ImageString = "";
                base64ImageThumbString = "";
                if(thumbImagePath!=null)
                    activity.util.deleteFile(thumbImagePath);
                thumbImagePath = null;
                msgType=0;
                dview.dismiss();
            }
        });
        final Button done = (Button) dview.findViewById(R.ViewIds.done);
        done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                done.setOnClickListener(null);
                btnCancel.setOnClickListener(null);
                imageExtraText = et.getText().toString();

                // selectedFilePath is set only on Done, so a cancelled drive file never reaches
                // the send path, which reads this field.
                selectedFilePath = path;
                msgType = 5;
                btnSend.performClick();
                dview.dismiss();
            }
        });

        // filetype runs from the last '.' to the end, so "report.PDF" gives ".PDF" and the
        // comparisons ignore case; a path with no '.' makes lastIndexOf return -1 and substring
        // throws.
        String filetype = path.substring(path.trim().lastIndexOf('.'));
        if(filetype.equalsIgnoreCase(".ppt") || filetype.equalsIgnoreCase(".pptx"))
            driveIcon.setImageResource(R.drawable.ppt);
        else if(filetype.equalsIgnoreCase(".xls") || filetype.equalsIgnoreCase(".xlsx"))
            driveIcon.setImageResource(R.drawable.excel);
        else if(filetype.equalsIgnoreCase(".doc") || filetype.equalsIgnoreCase(".docx"))
            driveIcon.setImageResource(R.drawable.doc);
        else if(filetype.equalsIgnoreCase(".pdf"))
            driveIcon.setImageResource(R.drawable.pdf);
        // The shown name is everything after the last '/'; for "a/b/c.pdf" it is "c.pdf", and a
        // path with no '/' is shown whole because -1 + 1 is 0.
        tv_drive_fileName.setText(path.substring(path.trim().lastIndexOf('/')+1));
        dview.show();
    }

    private void showResourceDialog() {
        parentNodeMessage="";
        selectedFileName="";
        final Dialog dview = new Dialog(getActivity());
        dview.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dview.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dview.setContentView(R.layout.resource_dialog);
        dview.setCancelable(false);

        RelativeLayout dialogHeader = (RelativeLayout) dview.findViewById(R.ViewIds.dialogHeader);
        TextView cancel = (TextView) dview.findViewById(R.ViewIds.cancel);
        TextView done = (TextView) dview.findViewById(R.ViewIds.done);
        RecyclerView lvRes = (RecyclerView) dview.findViewById(R.ViewIds.lvRes);
        lvRes.setHasFixedSize(false);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        lvRes.setLayoutManager(llm);
        ArrayList<ResourceCategory> lstReume = new ArrayList<>();
        ArrayList<ResourceCategory> lstRes = getResourceData();
        // The list is copied only to test for emptiness; the adapter gets lstRes itself.
        if (lstRes != null && !lstRes.isEmpty())
            lstReume.addAll(lstRes);
        // With no resources, the list is hidden and the dialog is never shown, just a toast, so
        // Cancel and Done are unreachable.
        if(lstReume.size()>0)
            lvRes.setAdapter(new ResourceExpandableAdapter(activity,lvRes, lstRes));
        else
            lvRes.setVisibility(View.GONE);

        dialogHeader.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel resets every field the send handler reads, so a later send does not pick
                // up a half-made resource message.
                dview.dismiss();
                imageExtraText = "";
                base64ImageString = "";
                base64ImageThumbString = "";
                thumbImagePath = null;
                msgType = 0;
                selectedFilePath = null;
                selectedFileName="";
            }
        });

        done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                RecyclerView.Adapter a=lvRes.getAdapter();
                // The instanceof check also rules out null, so the inner null test never fails;
                // with no item selected, Done does nothing and the dialog stays open.
                if(a instanceof ResourceExpandableAdapter) {
                    ResourceExpandableAdapter adapter = (ResourceExpandableAdapter) a;
            if (adapter != null) {
                Resource selectedRes = adapter.getSelectedResource();
                if (selectedRes != null) {
                        // msgType tells the send handler what kind of message this is: 3 for
                        // video, 4 for resource and 5 for drive file, with 0 for cancelled.
                        msgType = 4;
                        selectedFilePath = selectedRes.resourceURL;
                        selectedFileName = selectedRes.resourceName;
                        btnSend.performClick();
                        dview.dismiss();
                    }
                }
            }

            }
        });

        if(lstReume.size()>0)
            dview.show();
        else
            Toast.makeText(activity,"Resource not found",Toast.LENGTH_SHORT).show();
    }

}
