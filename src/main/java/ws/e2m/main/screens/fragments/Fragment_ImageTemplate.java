/*
 * Applies an optional overlay template to the picture and uploads it. The fragment takes ownership
 * of the picture: it copies the static ImageTransform.thePic into bmp, then recycles thePic and
 * sets it to null. Each template button puts a new bitmap in thePic, either a plain copy of bmp or
 * bmp merged with one of three drawables, and shows it. Upload saves thePic as a PNG in the cache
 * directory, posts it to the server, shows the reply, opens PhotoWall_Fragment and recycles both
 * bitmaps.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import ws.e2m.main.Image.util.ImageTransform;
import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.CropFrameOverlay;
import ws.e2m.main.uielements.TouchImageView;
import ws.e2m.main.util.ProgressThreadClass;
import ws.e2m.main.util.UtilClass;

@SuppressLint("ValidFragment")
public class Fragment_ImageTemplate extends Fragment implements ChangeBrand {

    private TouchImageView imgvwHolder;
    private Button btn_right;
    private CropFrameOverlay cp_img;
    private TextView tv_next;
    private TextView tv_title;
    private ImageView mainimg;
    private int page;
    MainHome_Activity mainActivity;
    String s;
    Activity m_activity;
    private Bitmap bmp;
    private Fragment curr_frag;
    UtilClass util = UtilClass.getInstance();

    public Fragment_ImageTemplate(int page) {
    }

    public Fragment_ImageTemplate() {
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            m_activity = (Activity) context;

        }
    }

    /**
     * Copies bmp into thePic so that onResume, which consumes thePic, can restore it, then lets
     * the view drop its drawable; errors are ignored.
     */
    @Override
    public void onPause() {
        super.onPause();

        try {
            if (bmp != null) {
                ImageTransform.thePic = ImageTransform.createNewBitmap(mainActivity, bmp);
                mainimg.setImageDrawable(null);
            }

        } catch (Exception e) {
        }

    }

    @Override
    public void onResume() {

        super.onResume();

        // Consumes thePic: afterwards a null thePic means no template has been picked since the
        // screen came back, which the upload step relies on.
        if (ImageTransform.thePic != null) {
            bmp = ImageTransform.createNewBitmap(mainActivity, ImageTransform.thePic);
            ImageTransform.thePic.recycle();
            ImageTransform.thePic = null;

            mainimg.setImageBitmap(bmp);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ((MainHome_Activity) m_activity).adjustFontScale(m_activity.getResources().getConfiguration());
        final View v = inflater.inflate(R.layout.imgtemplate, container, false);
        mainimg = (ImageView) v.findViewById(R.id.mainimg);
        mainActivity = (MainHome_Activity) getActivity();
        // Kept so that the inner upload callback can pass this fragment to startFragment on
        // phones.
        curr_frag = this;
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.template));
        tv_next = (TextView) v.findViewById(R.id.tv_next);
        // The shared layout's next button becomes the upload button on this screen.
        tv_next.setText("Upload");

        // Same hand-over as onResume; with no picture in thePic, bmp stays null and the template
        // buttons do nothing.
        if (ImageTransform.thePic != null) {
            bmp = ImageTransform.createNewBitmap(mainActivity, ImageTransform.thePic);
            ImageTransform.thePic.recycle();
            ImageTransform.thePic = null;
            mainimg.setImageBitmap(bmp);
        }
        tv_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The upload runs in doinBackground. ProgressThreadClass calls onPreExecute after
                // the background work has finished: it shows resp and then navigates away.
                new ProgressThreadClass(mainActivity) {
                    String resp = "";

                    public void doinBackground() {

                        // With no template chosen, the plain picture is uploaded as a fresh copy
                        // of bmp.
                        if (ImageTransform.thePic == null)
                            ImageTransform.thePic = ImageTransform.createNewBitmap(mainActivity, bmp);

                        File f = saveBitmaptoFile(ImageTransform.thePic);
                        // The upload happens only when saving succeeded. Otherwise resp stays ""
                        // and the upload is told as failed.
                        if (f != null && f.isFile() && f.exists()) {
                            resp = uploadFileToserver(f);
                        }
                    }

                    public void onPreExecute() {
                        // A failed upload (no reply) is told and this screen stays, so the user
                        // can try again.
                        if (UtilClass.isNullOrBlank(resp)) {
                            Toast.makeText(mainActivity, R.string.upload_photo_failed, Toast.LENGTH_LONG).show();
                            return;
                        }
                        Toast.makeText(mainActivity, resp, Toast.LENGTH_LONG).show();
                        if (((MainHome_Activity) getActivity()).util.isTablet) {
                            // On tablets the whole back stack is popped, inclusive, before the
                            // photo wall opens, so no earlier screen of this flow stays on the
                            // stack.
                            getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            ((MainHome_Activity) getActivity()).util.startTabletDetailsFragment((MainHome_Activity) getActivity(), new PhotoWall_Fragment(), "PhotoWall_Fragment", true, true);
                        } else {
                            util.startFragment(curr_frag, new PhotoWall_Fragment(), "PhotoWall_Fragment", false);
                        }
                        // Both bitmaps are freed only after navigation. Each is freed in its own
                        // try, so a failure on thePic still lets bmp be freed, and a null bmp is
                        // ignored.
                        try {
                            if (ImageTransform.thePic != null) {
                                ImageTransform.thePic.recycle();
                                ImageTransform.thePic = null;
                            }
                        } catch (Exception ex) {
                        }
                        try {
                            bmp.recycle();
                            bmp = null;
                        } catch (Exception ex) {
                        }
                    }
                };


            }
        });

        // This screen shows the template strip of the shared layout.
        v.findViewById(R.id.include_template).setVisibility(View.VISIBLE);

        // Template 0 adds no overlay: thePic becomes a plain copy of bmp.
        v.findViewById(R.id.filter_0).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (bmp != null) {
                    ImageTransform.thePic = ImageTransform.createNewBitmap(mainActivity, bmp);
                    mainimg.setImageBitmap(ImageTransform.thePic);
                }

            }
        });

        v.findViewById(R.id.filter_1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (bmp != null) {
                    // Merges the drawable image1 with bmp into a new thePic, and the drawable is
                    // decoded anew on every tap; templates 2 and 3 do the same with image2 and
                    // image3.
                    ImageTransform.thePic = ImageTransform.meargeBitmap(mainActivity,
                            BitmapFactory.decodeResource(getResources(), R.drawable.image1),
                            bmp);
                    mainimg.setImageBitmap(ImageTransform.thePic);
                }

            }
        });

        v.findViewById(R.id.filter_2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (bmp != null) {
                    ImageTransform.thePic = ImageTransform.meargeBitmap(mainActivity,
                            BitmapFactory.decodeResource(getResources(), R.drawable.image2),
                            bmp);
                    mainimg.setImageBitmap(ImageTransform.thePic);
                }

            }
        });

        v.findViewById(R.id.filter_3).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (bmp != null) {
                    ImageTransform.thePic = ImageTransform.meargeBitmap(mainActivity,
                            BitmapFactory.decodeResource(getResources(), R.drawable.image3),
                            bmp);
                    mainimg.setImageBitmap(ImageTransform.thePic);
                }

            }
        });
        branding(v);
        return v;
    }

    /**
     * Posts the file to the upload service and returns the response body as text. It returns "" on
     * any exception or when the response has no body.
     */
    public String uploadFileToserver(File f) {

        String response = "";
        try {
            HttpClient httpclient = new DefaultHttpClient();

            // The endpoint is the server base URL from HttpManager followed by FileUploader.ashx.
            String url = HttpManager.getServerUrl() + "/FileUploader.ashx";
            HttpPost http = new HttpPost(url);
            long filelength = f.length();
            // The request body is the raw file with content type image/png, not a multipart form.
            http.setEntity(new FileEntity(f, "image/png"));

            HttpResponse res = httpclient.execute(http);
            HttpEntity resEntity = res.getEntity();

            if (resEntity != null) {
                // The whole body is read as text, and the upload callback shows it as the toast
                // message.
                response = EntityUtils.toString(resEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }


    /**
     * Save bitmap to file
     */
    public File saveBitmaptoFile(Bitmap bitmap) {

        String path = getContext().getCacheDir().toString();
        // Each save gets a new name from the current time in milliseconds, so successive uploads
        // normally write separate cache files.
        String filename = "Photo_Capture" + System.currentTimeMillis();
        File old = new File(filename + ".png");
        if (old.exists()) old.delete();
        File externalFile = new File(path, filename + ".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(externalFile);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();

            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // On any write error null is returned, which doinBackground checks before uploading.
            externalFile = null;
        }
        return externalFile;
    }

    /**
     * Same colouring as the filter screen: the top-bar colour on the header, and the font colour
     * behind the title container and the title.
     */
    @Override
    public void branding(View view) {
        ((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        ((RelativeLayout) view.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        ((TextView) view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
    }

    /**
     * Clears Fragment's private mChildFragmentManager by reflection after detaching; a missing or
     * inaccessible field is rethrown as a RuntimeException.
     */
    @Override
    public void onDetach() {

        super.onDetach();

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
}
