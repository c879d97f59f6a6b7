package com.dalvaren.manager;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Build;

import com.dalvaren.lib.KeyCodeSender;
import com.dalvaren.lib.Sender;

/**
 * The commands of the saved TV: NEC infrared frames when the phone has an IR emitter, else the key
 * codes that the TV takes over the network.
 */
public class SamsungMapping {

	private static final int FREQUENCY = 38000;
	private static final int ADDRESS = 0x04;

	private boolean irMode;
	private Sender sender;

	public void init(Context context) {
		TeleCommandeManager manager = TeleCommandeManager.getInstance(context);
		if (Build.VERSION.SDK_INT >= 19) {
			ConsumerIrManager cir = manager.getmCIR();
			irMode = cir != null && cir.hasIrEmitter();
		} else {
			irMode = manager.getIrdaService() != null;
		}
		String location = manager.getPrefs(TeleCommandeManager.PREFS, TeleCommandeManager.LOCATION);
		sender = location == null ? null : new KeyCodeSender(location);
	}

	public boolean isIRMode() {
		return irMode;
	}

	public Sender getSender() {
		return sender;
	}

	public String getVolumePlus() {
		return irMode ? nec(0x02) : "24";
	}

	public String getVolumeMoins() {
		return irMode ? nec(0x03) : "25";
	}

	public String getChainePlus() {
		return irMode ? nec(0x00) : "27";
	}

	public String getChaineMoins() {
		return irMode ? nec(0x01) : "28";
	}

	/**
	 * "frequency,duration,...": the 9000/4500 header, then address, ~address, command, ~command,
	 * least significant bit first, each bit a 560 mark and a 560 (0) or 1690 (1) space, then a
	 * final mark.
	 */
	static String nec(int command) {
		int frame = ADDRESS | (~ADDRESS & 0xFF) << 8 | command << 16 | (~command & 0xFF) << 24;
		StringBuilder pattern = new StringBuilder().append(FREQUENCY).append(",9000,4500");
		for (int bit = 0; bit < 32; bit++) {
			pattern.append(",560,").append((frame >>> bit & 1) == 1 ? 1690 : 560);
		}
		return pattern.append(",560").toString();
	}
}
