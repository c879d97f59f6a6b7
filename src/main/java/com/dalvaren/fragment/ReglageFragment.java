/*
 * Shows the settings screen with a single checkbox bound to the notif key of the PREFS file. The
 * box is filled from the stored value when the view is created, and every change is written back
 * at once.
 */
package com.dalvaren.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dalvaren.manager.MasterFragment;
import com.dalvaren.manager.TeleCommandeManager;
import com.oblelin.remoteforlg.R;

/**
 * Settings: whether a notification is posted while the app waits, saved as "1" or "0".
 */
public class ReglageFragment extends MasterFragment {

	private static final String NOTIF = "notif";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_reglage, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setHasOptionsMenu(true);

		CheckBox notif = (CheckBox) view.findViewById(R.id.notif);
		// Only the exact string "1" checks the box; a missing key gives null from getPrefs and
		// leaves it unchecked.
		notif.setChecked("1".equals(TeleCommandeManager.getInstance(getActivity()).getPrefs(
				TeleCommandeManager.PREFS, NOTIF)));
		// The listener is set after setChecked, so filling the box from the stored value does not
		// write that value back.
		notif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				getActivity().getSharedPreferences(TeleCommandeManager.PREFS, Context.MODE_PRIVATE).edit()
						.putString(NOTIF, checked ? "1" : "0").apply();
			}
		});
	}
}
