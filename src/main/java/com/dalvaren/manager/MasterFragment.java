package com.dalvaren.manager;

import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.oblelin.remoteforlg.HomeTelec;
import com.oblelin.remoteforlg.R;

/**
 * Base of the screens shown in HomeTelec. Once a screen turns its options menu on, the menu holds
 * the refresh item, which shows the scan in progress and starts a new scan when picked.
 */
public class MasterFragment extends Fragment {

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.refresh, menu);
		((HomeTelec) getActivity()).setRefreshMenuItem(menu.findItem(R.id.menu_refresh));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_refresh) {
			TeleCommandeManager.getInstance(getActivity()).scanCompatibleBox();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
