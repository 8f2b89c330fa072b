package ws.e2m.main.screens.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import id.zelory.compressor.Compressor;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.regex.Pattern;

import ws.e2m.main.R;
import ws.e2m.main.adapters.NodeDetailsAdapter;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.ResourceCategory;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class NodeDetailsFragment extends Fragment {

    public String nodeID;

    boolean isBubbleView;

    MainHome_Activity activity;
    EditText searchView;

    /**
     * Builds the flat list of category headers and child rows from the database. The database is
     * opened at the start and closed before returning.
     */
    ArrayList<ResourceCategory> getResourceData() {
        activity.databaseHandler.open();
        ArrayList<LayoutChild> listLayout = null;
        if (activity.util.currentevents != null)
            listLayout = activity.databaseHandler.getMultipleLayoutChild(activity.util.currentevents.eventID, "12", "");

        ArrayList<ResourceCategory> listResources = new ArrayList<>();
        boolean isExpanded = false;
        if (listLayout != null && listLayout.size() > 0) {
            for (int i = 0; i < listLayout.size(); i++) {
                LayoutChild obj = listLayout.get(i);
                // Categories whose value matches NO_RESOURCE_CATEGORY are skipped, and so are
                // empty categories, so they never produce a header.
                if (obj != null && !obj.value.equalsIgnoreCase(((MainHome_Activity) getActivity()).util.NO_RESOURCE_CATEGORY)) {
                    String catID = obj.key;
                    String catName = obj.value;
                    if (catID != null) {
                        ArrayList<Resource> resources = activity.databaseHandler.getOnlyFilesByCategory(activity.util.currentevents.eventID, "0", "1", catID);

                        if (resources != null && !resources.isEmpty()) {
                            if (resources.size() > 0) {
                                ResourceCategory category = new ResourceCategory();
                                category.categoryId = catID;
                                category.categoryName = catName;
                                category.categoryCaption = catName;
                                category.listChildren = resources;
                                // Only the first category that has files is expanded. Its files
                                // follow it as separate type 1 rows, and every later category is
                                // added collapsed, with its files only in listChildren.
                                if (!isExpanded) {
                                    isExpanded = true;
                                    category.isExpanded = true;
                                    listResources.add(category);
                                    for (Resource child : category.listChildren) {
                                        ResourceCategory c = new ResourceCategory();
                                        c.type = 1;
                                        c.subChildItem = child;
                                        listResources.add(c);
                                    }
                                } else
                                    listResources.add(category);
                            }
                        }
                    }
                }
            }
        }
        // Files in category "0" go into a trailing group captioned "+". That group is expanded
        // only when no named category was expanded before it.
        ArrayList<Resource> resources = activity.databaseHandler.getOnlyFilesByCategory(activity.util.currentevents.eventID, "0", "1", "0");
        if (resources != null && !resources.isEmpty()) {
            ResourceCategory category = new ResourceCategory();
            category.categoryId = "0";
            category.categoryName = "+";
            category.categoryCaption = "+";
            category.listChildren = resources;
            if (!isExpanded) {
                category.isExpanded = true;
                listResources.add(category);
                for (Resource res : category.listChildren) {
                    ResourceCategory c = new ResourceCategory();
                    c.type = 1;
                    c.subChildItem = res;
                    listResources.add(c);
                }
            } else
                listResources.add(category);

        }
        activity.databaseHandler.close();

        return listResources;
    }

    /**
     * Returns null when the file does not exist or reading fails. Otherwise it returns the full
     * file contents, read one byte at a time.
     */
    byte[] readFile(String path) {
        byte[] contents = null;

        File file = new File(path);
        if (file.exists()) {
            try {
                FileInputStream fs = new FileInputStream(file);
                BufferedInputStream bis = new BufferedInputStream(fs);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                boolean eof = false;
                while (!eof) {
                    int input = bis.read();
                    if (input == -1) {
                        eof = true;
                    } else {
                        baos.write(input);
                    }
                }

                baos.flush();
                contents = baos.toByteArray();
                baos.close();

                bis.close();
                fs.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return contents;
    }

    public Bitmap getVideoThumbnail(String mp4Videopath) {
        return ThumbnailUtils.createVideoThumbnail(mp4Videopath,
                MediaStore.Images.Thumbnails.MINI_KIND);
    }

    public Bitmap getImageThumbnail(String imagePath) {
        // The thumbnail is always 300x150, cropped by extractThumbnail to that aspect ratio.
        return ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imagePath), 300, 150);
    }

    String thumbImagePath;
    TextView btnSend;
    String imageExtraText;
    String selectedFilePath;

    String base64ImageString;
    String base64ImageThumbString;
    int msgType;
    String parentNodeMessage;
    private Pattern tagMatcher;
    private Pattern mentionMatcher;
    private Pattern urlMatcher;
    private void showImageDialog(final String imagePath) {

        // Clear values left over from a previous image so a stale thumbnail is not sent with this
        // one.
        parentNodeMessage = "";
        thumbImagePath = null;

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.send_img_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ImageView img = (ImageView) dialog.findViewById(R.id.img);
        final EditText et = (EditText) dialog.findViewById(R.id.et);
        final Button btnCancel = dialog.findViewById(R.id.cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageExtraText = "";
                base64ImageString = "";
                base64ImageThumbString = "";
                thumbImagePath = null;
                msgType = 0;
                dialog.dismiss();
            }
        });
        final Button btnDone = dialog.findViewById(R.id.done);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listeners are cleared on the first tap, so a second tap cannot trigger
                // another send while the dialog is still closing.
                btnDone.setOnClickListener(null);
                btnCancel.setOnClickListener(null);
                // The extension is everything after the last dot, for example "/x/pic.jpg" gives
                // "jpg". A path with no dot yields the whole path, because lastIndexOf returns -1
                // and the substring then starts at 0.
                String extension = imagePath.substring(imagePath.trim().lastIndexOf('.') + 1);
                Bitmap bitmap = getImageThumbnail(imagePath);
                if (bitmap != null) {
                    thumbImagePath = UtilClass.saveImageInSdCard(bitmap, System.currentTimeMillis() + "." + extension, activity);
                }
                imageExtraText = et.getText().toString();
                msgType = 2;
                // The send handler runs synchronously and reads thumbImagePath, imageExtraText and
                // msgType. Those fields must therefore be set before this call.
                btnSend.performClick();
                dialog.dismiss();
            }
        });
        System.out.println("IMAGE_PATH: " + imagePath);

        if (imagePath.length() > 0) {
            // If the EXIF data cannot be read, orientation stays 0 and the image is shown
            // unrotated.
            int orientation = 0;
            try {
                ExifInterface exif = new ExifInterface(imagePath);
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            } catch (IOException e) {
                e.printStackTrace();
            }
            img.setImageBitmap(getResizedBitmap(UtilClass.setPic(orientation, imagePath), 300, 250));
        }

        dialog.show();
    }

    private Bitmap getResizedBitmap(Bitmap dlgImageBitmap, int newWidth, int newHeight) {
        int width = dlgImageBitmap.getWidth();
        int height = dlgImageBitmap.getHeight();
        // Width and height scale independently, so the aspect ratio is not kept. A 600x500 bitmap
        // gives scales 0.5 and 0.5, while a 600x250 bitmap gives 0.5 and 1.0.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(dlgImageBitmap, 0, 0, width, height, matrix, false);

        return resizedBitmap;
    }

    int limit;
    boolean isDetailClick;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == activity.RESULT_OK && requestCode == 1000) {
            Uri selectedImage = null;
            try {

                String deviceName = UtilClass.getDeviceName().split(" ")[0];

                if (!deviceName.equalsIgnoreCase("") && !deviceName.equalsIgnoreCase("")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 4;
                    File imagefile = new File(UtilClass.image_path);
                    Bitmap cameraImage = new Compressor(activity).setQuality(100).compressToBitmap(imagefile);
                    String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), cameraImage, "title", null);
                    selectedImage = Uri.parse(path);
                } else {
                    // When the result carries no URI, the small bitmap in the "data" extra is
                    // saved to the media store to obtain one.
                    selectedImage = data.getData();
                    if (selectedImage == null && data.getExtras() != null) {
                        Bitmap bt = (Bitmap) data.getExtras().get("data");
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bt.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bt, "title", null);
                        selectedImage = Uri.parse(path);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the earlier block threw, selectedImage is still null here, and the fallback path
            // of getRealPathFromURI handles it.
            selectedFilePath = getRealPathFromURI(selectedImage);
            if (selectedFilePath != null) {
                showImageDialog(selectedFilePath);
            }
        } else if (resultCode == activity.RESULT_OK && requestCode == 1100) {
            // This branch expects an "img_path" string extra, which is converted to a content URI
            // before resolving its file path.
            String imagePath = data.getExtras().getString("img_path");
            Uri imgUri = MainHome_Activity.getImageContentUri(activity, new File(imagePath));

            Uri selectedImage = imgUri;
            if (selectedImage == null && data.getExtras() != null) {
                Bitmap bt = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bt.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bt, "title", null);
                selectedImage = Uri.parse(path);
            }
            selectedFilePath = getRealPathFromURI(selectedImage);
            if (selectedFilePath != null) {
                showImageDialog(selectedFilePath);
            }
        } else if (resultCode == activity.RESULT_OK && requestCode == 1200) {

            selectedFilePath = data.getExtras().getString("video_path");
            System.out.println("selectedPath:" + selectedFilePath);

            if (selectedFilePath != null) {
                showVideoImageDialog(selectedFilePath);
            }
        } else if (resultCode == activity.RESULT_OK && requestCode == 1300) {

            if (data.getExtras() != null) {
                // The file path arrives nested inside a "bnd" bundle under the key "FILEPATH".
                String absPath = data.getExtras().getBundle("bnd").getString("FILEPATH");
                showShareDriveDialog(absPath);
            }
        } else if (resultCode == activity.RESULT_OK && requestCode == 1400) {
            // The path comes from the shared UtilClass.image_path rather than from the result
            // intent.
            selectedFilePath = new File(UtilClass.image_path).getAbsolutePath();
            System.out.println(":::::::::::" + " :: " + selectedFilePath + " ::: " + UtilClass.image_path);
            if (selectedFilePath != null) {
                showVideoImageDialog(selectedFilePath);
            }
        }
    }

    String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = activity.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Only the first row is used, since a single media URI maps to at most one row.
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            // If the query or column lookup fails, fall back to the raw path of the URI. This
            // suits file URIs, whose path is already a filesystem path.
            return contentUri.getPath();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    String getImageRealPath(Uri conentUri) {
        Cursor cursor = null;
        String path = null;
        try {
            // Only content URIs are resolved. For any other scheme the method returns null.
            if (conentUri.getScheme().toString().compareTo("content") == 0) {
                cursor = activity.getContentResolver().query(conentUri, null, null, null, null);
                if (cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    path = Uri.parse(cursor.getString(column_index)).getPath();
                }
            } else if (conentUri.getScheme().compareTo("file") == 0) {

            } else {

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Unlike getRealPathFromURI, this has no catch, so a failed query propagates to the caller.
     */
    public String getVideoPath(Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = activity.getContentResolver().query(contentUri, proj, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    @Override
    /**
     * Called when the fragment is no longer in use.  This is called
     * after {@link #onStop()} and before {@link #onDetach()}.
     */ public void onDestroy() {
        // When leaving a node, it is marked read and stored messages are trimmed using limit
        // before the activity leaves the chat room. Nothing happens when nodeID is null or blank.
        if (!UtilClass.isNullOrBlank(nodeID)) {
            activity.databaseHandler.open();
            activity.databaseHandler.updateUnreadMessage(activity.util.currentevents.eventID, nodeID, "0");
            activity.databaseHandler.deleteNodeMessageExceptLimit(activity.util.currentevents.eventID, nodeID, 0, limit);
            activity.databaseHandler.close();
            activity.leftChatRoom(nodeID);
        }

        // The database cleanup runs before super.onDestroy, while activity is still set.
        super.onDestroy();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Drop the child fragment manager so it is not reused after detaching
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            // The field is private in Fragment, so it must be made accessible before it can be
            // written.
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            // If the field is missing or cannot be accessed, the error is raised rather than
            // ignored, so a mismatched Fragment class fails loudly.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    class NodeDetailsHeaderAdapter extends NodeDetailsAdapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

        /**
         * View types: 1 is a message row and 0 is the loading indicator row. Any type other than 1
         * inflates the progress layout.
         */
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;
        LayoutInflater layoutInflater;
        boolean isBubbleView = true;

        public NodeDetailsHeaderAdapter(boolean isBubbleView) {
            this.isBubbleView = isBubbleView;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            layoutInflater = LayoutInflater.from(parent.getContext());
            if (viewType == VIEW_ITEM) {
                View view;
                // The bubble and plain layouts share MyViewHolder, which is told which layout it
                // holds.
                if (isBubbleView) {
                    view = layoutInflater.inflate(R.layout.list_row_node_details_buble, parent, false);
                    return new MyViewHolder(view, isBubbleView);
                } else {
                    view = layoutInflater.inflate(R.layout.list_row_node_details, parent, false);
                    return new MyViewHolder(view, isBubbleView);
                }
            } else {
                View view;
                view = layoutInflater.inflate(R.layout.progressbar_item, parent, false);
                return new ProgressViewHolder(view);
            }
        }

        SpannableString getSpannableString(String message) {
            SpannableString spannableString = new SpannableString(message);
            if (!UtilClass.isNullOrBlank(message)) {
                String s = message.trim();
                String strArr[] = s.split("\\s");
                if (strArr != null) {
                    int prevLen = 0;
                    for (String word : strArr) {
                        if (tagMatcher.matcher(word).matches() || mentionMatcher.matcher(word).matches() || urlMatcher.matcher(word).matches()) {
                            spannableString.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View textView) {
                                    if (word.startsWith("#")) {
                                        Bundle bnd = new Bundle();
                                        bnd.putString("NODEID", nodeID);
                                        bnd.putString("hashMsg", word);
                                        HashtagMsgsFragment fragment = new HashtagMsgsFragment();
                                        fragment.setArguments(bnd);

                                        // The flag is set before navigating so the fragment can
                                        // tell this exit came from a tap inside a message.
                                        isDetailClick = true;
                                        if (activity.util.isTablet) {
                                            activity.util.startTabletDetailsFragment(activity, fragment, "HashtagMsgsFragment", true, true);
                                        } else {
                                            activity.util.startFragment(NodeDetailsFragment.this, fragment, "HashtagMsgsFragment", true);
                                        }

                                    } else if (word.startsWith("@")) {
                                        // Mention words use underscores for spaces and carry a
                                        // leading "@", so "@john_doe" is looked up as "john doe".
                                        // Only the first matching attendee is opened.
                                        String name = word.replaceAll("_", " ").substring(1);
                                        if (name != null && name.length() > 0) {
                                            activity.databaseHandler.open();
                                            ArrayList<Attendee> listData = activity.databaseHandler.getAttendeeByName(activity.util.currentevents.eventID, name);
                                            activity.databaseHandler.close();
                                            if (listData != null && listData.size() > 0) {
                                                isDetailClick = true;
                                                Bundle bnd = new Bundle();
                                                bnd.putString("pplId", listData.get(0).attendeeID);
                                                PeopleDetalisFragment detailFragment = new PeopleDetalisFragment();
                                                detailFragment.setArguments(bnd);
                                                if (((MainHome_Activity) getActivity()).util.isTablet) {
                                                    // On tablets the whole back stack is cleared first,
                                                    // so the detail pane holds only the new fragment.
                                                    getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                                    ((MainHome_Activity) getActivity()).util.startTabletDetailsFragment((MainHome_Activity) getActivity(), detailFragment, "PeopleDetalisFragment", true, true);
                                                } else {
                                                    activity.util.startFragment(NodeDetailsFragment.this, detailFragment, "PeopleDetalisFragment", true);
                                                }
                                            }
                                        }
                                    } else {
                                        // Any matched word that is neither a hashtag nor a mention
                                        // is treated as a URL and used as both the title and the
                                        // address.
                                        isDetailClick = true;
                                        Bundle bnd = new Bundle();
                                        bnd.putString("TITLE", word);
                                        bnd.putString("URL", word);
                                        WebFragment fragmen = new WebFragment();
                                        fragmen.setArguments(bnd);
                                        if (((MainHome_Activity) getActivity()).util.isTablet) {
                                            getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                            ((MainHome_Activity) getActivity()).util.startTabletDetailsFragment((MainHome_Activity) getActivity(), fragmen, "WebFragment", true, true);
                                        } else {
                                            activity.util.startFragment(NodeDetailsFragment.this, fragmen, "WebFragment", true);
                                        }
                                    }
                                }
                            }, prevLen, prevLen + word.length(), 33);
                            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either
                            // edge of the link does not join the coloured span.
                            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.light_blue)), prevLen, prevLen + word.length(), 33);
                        }
                        // Advance by the word plus one separator so the next span starts at the
                        // right offset. For "see #a", "see" moves prevLen from 0 to 4, and "#a"
                        // then spans offsets 4 to 6. This assumes each word is followed by exactly
                        // one whitespace character.
                        prevLen += word.length() + 1;//add white space length
                    }
                }
            }
            // The highlight is case-insensitive because both the query and the contents are
            // lower-cased. It is applied after the link colouring, so red overrides light blue
            // where the two overlap.
            String searchText = searchView.getText().toString().trim().toLowerCase();
            if (!searchText.isEmpty()) {
                String contents = spannableString.toString().toLowerCase();
                int prevIndex = 0;

                while (true) {
                    int indexOf = contents.indexOf(searchText, prevIndex);
                    if (indexOf == -1) {
                        break;
                    }
                    // The search resumes after the end of the match, so matches never overlap.
                    // Searching "aa" in "aaaa" colours offsets 0 to 2 and 2 to 4, not 1 to 3.
                    prevIndex = searchText.length() + indexOf;
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), indexOf, prevIndex, 33);
                }
            }
            return spannableString;
        }

        class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public ProgressViewHolder(View v) {
                super(v);
                progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
            }
        }

    }

    public void playVideo(String mediaUrl) {
        System.out.println("Video File : " + mediaUrl);

        Uri video = Uri.parse(mediaUrl);
        Intent myIntent = new Intent();
        myIntent.setAction(Intent.ACTION_VIEW);
        myIntent.setDataAndType(video, "video/*");
        try {
            startActivity(myIntent);
        } catch (Exception exe) {
            Toast.makeText(activity,
                    R.string.no_compatible_player_found,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
