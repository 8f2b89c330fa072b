/*
 * Download-completion callback that holds the arguments for showing one resource and, once the
 * file is on disk, hands itself to ShowResourceRunnable on the UI thread; otherwise it shows the
 * no-file toast.
 */
package ws.e2m.main.screens;

import android.widget.Toast;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.models.Resource;

/**
 * Opens a resource once its download has finished (MainHome_Activity.showResource), or says the
 * file could not be had.
 */
class ShowResourceCallback implements ProcessTask {

	final MainHome_Activity mainHome;
	final Resource resource;
	final String instanceName;
	final String openfromentity;

	ShowResourceCallback(MainHome_Activity mainHome, Resource resource, String instanceName, String openfromentity) {
		this.mainHome = mainHome;
		this.resource = resource;
		this.instanceName = instanceName;
		this.openfromentity = openfromentity;
	}

	@Override
	public void completeTask() {
		// A finishing activity gets nothing, so neither the toast nor the runnable runs against a
		// closing screen.
		if (mainHome.isFinishing())
			return;
		if (mainHome.getResourceFile(resource).exists())
			mainHome.runOnUiThread(new ShowResourceRunnable(this));
		else
			Toast.makeText(mainHome, R.string.no_file, Toast.LENGTH_SHORT).show();
	}
}
