/*
 * Turns messages from a paired Wear OS device into TV remote commands. onMessageReceived matches
 * the path exactly: one path opens HomeTelec, four map to volume and channel up or down, and any
 * other path is passed to the superclass. For a command it loads and initialises the saved mapping
 * into the map field, then sendCommand either transmits an infrared code or runs
 * SamsungSendKeysTask in the background with the mapping's Sender. Infrared uses ConsumerIrManager
 * from API 19 and a reflective call below that.
 */
package com.oblelin.remoteforlg;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.hardware.ConsumerIrManager;
import android.os.AsyncTask;
import android.os.Build;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;
import com.dalvaren.lib.KeyCodeSender;
import com.dalvaren.lib.Sender;
import com.dalvaren.manager.SamsungMapping;
import com.dalvaren.manager.TeleCommandeManager;
import com.dalvaren.utils.Utils;

import java.lang.reflect.InvocationTargetException;

/**
 * Service receiving messages from WearOS and sending remote control commands.
 */
public class ListenerService extends WearableListenerService {

    private static final String START_ACTIVITY_PATH = "/start-activity";
    private static final String SEND_COMMAND_PATH = "/send-command";
    private static final String START_SCAN_PATH = "/start-scan";

    private SamsungMapping map;

    private static final String VOL_PLUS_PATH = "/vol-plus";
    private static final String VOL_MOINS_PATH = "/vol-moins";
    private static final String PROG_PLUS_PATH = "/prog-plus";
    private static final String PROG_MOINS_PATH = "/prog-moins";

    /**
     * Invokes the write method held by TeleCommandeManager on its IRDA service object through
     * reflection, passing the raw code string; reflection failures are printed and the command is
     * dropped.
     */
    private static void irSend4JellyBean(Context context, final String irCode) {
        if (irCode != null) {
            Object mService;
            try {
                mService = TeleCommandeManager.getInstance(context).getIrdaService();
                TeleCommandeManager.getInstance(context).getIrWrite()
                        .invoke(mService, irCode);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The code is comma-separated integers: the carrier frequency in hertz, then the on/off
     * pattern. For example "38000,100,200" transmits at 38000 Hz with pattern {100, 200}.
     */
    @TargetApi(19)
    private static void irSend4Kitkat(Context context, String irCode) {
        if (irCode != null) {
            String[] fullCode = irCode.split(",");
            // One slot fewer than the split parts, since part 0 is the frequency rather than a
            // pattern element.
            int[] irCodeInt = new int[(fullCode.length - 1)];
            for (int cont = 0; cont < (irCodeInt.length); cont++) {
                irCodeInt[cont] = Integer.parseInt(fullCode[cont + 1]);
            }

            ConsumerIrManager mCIR = TeleCommandeManager.getInstance(context).getmCIR();

            try {
                // Transmit errors are printed and swallowed, so the caller sees no failure.
                mCIR.transmit(Integer.parseInt(fullCode[0]), irCodeInt);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {

        if (messageEvent.getPath().equals(START_ACTIVITY_PATH)) {

            Intent startIntent = new Intent(this, HomeTelec.class);
            // A service has no task of its own, so NEW_TASK is needed to start an activity from
            // it.
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startIntent);

        } else if (messageEvent.getPath().equals(VOL_MOINS_PATH)) {
            map = TeleCommandeManager.getSavedMap();
            // The saved mapping is initialised before each command is sent, so that it follows
            // the TV that is configured now.
            map.init(getApplication());

            sendCommand(map.getVolumeMoins());

        } else if (messageEvent.getPath().equals(VOL_PLUS_PATH)) {
            map = TeleCommandeManager.getSavedMap();
            map.init(getApplication());

            sendCommand(map.getVolumePlus());

        } else if (messageEvent.getPath().equals(PROG_MOINS_PATH)) {
            map = TeleCommandeManager.getSavedMap();
            map.init(getApplication());

            sendCommand(map.getChaineMoins());

        } else if (messageEvent.getPath().equals(PROG_PLUS_PATH)) {
            map = TeleCommandeManager.getSavedMap();
            map.init(getApplication());

            sendCommand(map.getChainePlus());

        } else {
            super.onMessageReceived(messageEvent);
        }

    }

    /**
     * Reads the map field, which onMessageReceived must have set and initialised first; the
     * mapping decides between infrared and its Sender.
     */
    public void sendCommand(String command) {
        if (map.isIRMode()) {
            sendIRCommand(getApplication(), command);
        } else {
            Sender sender = map.getSender();
            // The command is wrapped in a one-element array because the task reads argument 1 as a
            // String[] of key codes.
            Utils.execute(new SamsungSendKeysTask(), sender, new String[]{command});
        }
    }

    /**
     * Synchronized, so IR transmissions from the watch and from Home's keys never overlap. API 19
     * and above use ConsumerIrManager.
     */
    public static synchronized void sendIRCommand(Context context, String irCode) {
        // für Kitkat
        if (Build.VERSION.SDK_INT >= 19) {
            irSend4Kitkat(context, irCode);
        } else {
            irSend4JellyBean(context, irCode);
        }
    }

    /**
     * Argument 0 is the Sender and argument 1 a String[] of decimal key codes; the result is false
     * for a null sender or any exception, true otherwise.
     */
    public static class SamsungSendKeysTask extends AsyncTask<Object, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Object... args) {
            try {

                Sender sender = (Sender) args[0];

                if (sender == null) {
                    return false;
                }

                // The sender is initialised lazily on first use, on this background thread.
                if (!sender.isInitialized()) {
                    sender.initialize();
                }

                // Only a KeyCodeSender sends codes; other Sender types are just initialised and
                // still yield true.
                if (sender instanceof KeyCodeSender) {
                    KeyCodeSender keyCodeSender = (KeyCodeSender) sender;
                    String values[] = (String[]) args[1];
                    int[] codes = new int[values.length];
                    for (int i = 0; i < values.length; i++) {
                        codes[i] = Integer.parseInt(values[i]);
                    }
                    keyCodeSender.sendCode(codes);
                }

                return true;

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

}
