/*
 * Shows a downloading status. With a CSV URL and a network it runs DownloadCVSFileFromURL on the
 * thread pool into the "5" subfolder of the event's folder. The completion callback hides the
 * spinner and either reports a missing file or opens the saved file through a FileProvider content
 * URI with a view intent. With no URL or no network it stops at once with the no-network text.
 */
package ws.e2m.main.screens.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.DownloadCVSFileFromURL;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Downloads the attendee export chosen in the CSV dialog (UtilClass.downloadCSVURLPath, saved as
 * UtilClass.CSVFileType) into the event's folder and opens it with an app that shows that type.
 */
public class CSVDownloadScreenFragment extends Fragment {
    MainHome_Activity activity;
    TextView tv_status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainHome_Activity) getActivity();
        activity.adjustFontScale(activity.getResources().getConfiguration());
        View view = inflater.inflate(R.layout.misc_progress, container, false);
        tv_status = (TextView) view.findViewById(R.id.tv_misc_status);
        tv_status.setText(R.string.misc_downloading);
        final View progress = view.findViewById(R.id.pb_misc);

        if (UtilClass.isNullOrBlank(UtilClass.downloadCSVURLPath) || !UtilClass.isNetworkAvailable(activity)) {
            progress.setVisibility(View.GONE);
            tv_status.setText(R.string.nonet);
            return view;
        }
        // Each level is created in turn, the event folder before its "5" subfolder, so the
        // download has a directory to write into.
        String dir = activity.util.getCSDirpath("", activity) + activity.util.currentevents.eventID;
        activity.util.createDir(dir);
        dir += "/5";
        activity.util.createDir(dir);
        // The File is built before the download so the callback checks the same directory and name
        // the task was given.
        final File file = new File(dir, UtilClass.CSVFileType);
        new DownloadCVSFileFromURL(activity, UtilClass.downloadCSVURLPath, dir, UtilClass.CSVFileType, new ProcessTask() {
            @Override
            public void completeTask() {
                progress.setVisibility(View.GONE);
                if (!file.exists()) {
                    tv_status.setText(R.string.no_file);
                    return;
                }
                tv_status.setText(file.getName());
                // The viewer runs in another app, so it gets a content URI with a read grant
                // rather than the raw path; resolveActivity covers the case of no handler, where
                // startActivity would throw.
                Uri uri = FileProvider.getUriForFile(activity, "ws.e2m.modernteacher.provider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, UtilClass.getMimeType(file.getAbsolutePath()));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity, "There's no compatible app in your device to open the file.", Toast.LENGTH_LONG).show();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return view;
    }
}
