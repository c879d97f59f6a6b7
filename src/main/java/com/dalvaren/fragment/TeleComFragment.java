package com.dalvaren.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvaren.manager.MasterFragment;
import com.dalvaren.manager.SamsungMapping;
import com.dalvaren.manager.TeleCommandeManager;
import com.dalvaren.utils.Utils;
import com.oblelin.remoteforlg.ListenerService;
import com.oblelin.remoteforlg.R;

/**
 * Home screen: the remote's keys. Showing it starts a search for the TV.
 */
public class TeleComFragment extends MasterFragment {

	private static final int[] KEYS = { R.id.vol_plus, R.id.vol_moins, R.id.prog_plus, R.id.prog_moins };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_telecom, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setHasOptionsMenu(true);

		View.OnClickListener keyListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SamsungMapping map = TeleCommandeManager.getSavedMap();
				map.init(getActivity().getApplication());
				int id = v.getId();
				sendCommand(map, id == R.id.vol_plus ? map.getVolumePlus() : id == R.id.vol_moins ? map
						.getVolumeMoins() : id == R.id.prog_plus ? map.getChainePlus() : map.getChaineMoins());
			}
		};
		for (int key : KEYS) {
			view.findViewById(key).setOnClickListener(keyListener);
		}

		TeleCommandeManager.getInstance(getActivity()).scanCompatibleBox();
	}

	/**
	 * In IR mode the command is "frequency,duration,..." for the emitter; else a key code for the TV,
	 * sent in the background. Both go out the way the Wear listener sends them.
	 */
	final void sendCommand(SamsungMapping map, String command) {
		try {
			if (map.isIRMode()) {
				ListenerService.sendIRCommand(getActivity().getApplication(), command);
			} else {
				Utils.execute(new ListenerService.SamsungSendKeysTask(), map.getSender(), new String[] { command });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
