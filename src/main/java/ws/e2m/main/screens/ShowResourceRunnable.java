/*
 * When run, passes the callback's resource, instance name and entity flag to the home activity's
 * showResource.
 */
package ws.e2m.main.screens;

class ShowResourceRunnable implements Runnable {

	final ShowResourceCallback outer;
	
	ShowResourceRunnable(ShowResourceCallback pOuter) {
		outer = pOuter;
	}
	
	@Override
	public void run() {
		outer.mainHome.showResource(outer.resource, outer.instanceName, outer.openfromentity);
	}

}
