/*
 * Handles a click by selecting menu entry 22 on the home activity: runs its dynamic-menu action,
 * marks it selected, expands its submenu in the shared static sliding fragment, then refreshes the
 * sub-list adapter if one exists.
 */
package ws.e2m.main.screens;

import android.view.View;

class MainHomeMenuClickListener implements View.OnClickListener {

	final MainHome_Activity mainHome;
	
	MainHomeMenuClickListener(MainHome_Activity mainhome) {
		mainHome = mainhome;
	}
	
	@Override
	public void onClick(View v) {
		mainHome.onOptionsItemSelectedForDynamicMenu(22, false);
		mainHome.setSelectedIndex(22);
		MainHome_Activity.menuSlidingFragment.expandSubMenu(22);
		if (MainHome_Activity.menuSlidingFragment.listSubAdapter != null) {
			MainHome_Activity.menuSlidingFragment.listSubAdapter.buttonClick();
			MainHome_Activity.menuSlidingFragment.listSubAdapter
					.notifyDataSetChanged();
		}
	}

}
