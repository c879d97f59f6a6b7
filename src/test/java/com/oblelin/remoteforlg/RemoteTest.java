/*
 * Checks that each of the four remote keys reaches the TV, whether pressed on Home or sent to
 * ListenerService as a watch message. By default the keys go over the network and arrive in
 * tv.keys as codes 24, 25, 27 and 28. With the IrEmitter shadow the phone reports an emitter, so
 * the same keys go out as NEC frames and nothing reaches the network.
 */
package com.oblelin.remoteforlg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.ConsumerIrManager;

import com.google.android.gms.wearable.MessageEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

/** The remote's keys, from Home's buttons and from the watch, by network and by infrared. */
public class RemoteTest extends AppTest {

	/** The phone's IR emitter (a device), recording what it is asked to send. */
	@Implements(ConsumerIrManager.class)
	public static class IrEmitter {
		static int frequency;
		static int[] pattern;

		/**
		 * The empty constructor keeps Robolectric from running the real one; hasIrEmitter
		 * returning true puts SamsungMapping.init in IR mode on API 19 and up.
		 */
		@Implementation
		protected void __constructor__(Context context) {
		}

		@Implementation
		protected boolean hasIrEmitter() {
			return true;
		}

		@Implementation
		protected void transmit(int carrierFrequency, int[] durations) {
			// Static fields keep the last transmit for the test to read.
			frequency = carrierFrequency;
			pattern = durations;
		}
	}

	/** VOL+ as an NEC frame: address 0x04, command 0x02, each byte then its inverse, LSB first. */
	static final String VOL_PLUS_BITS = "00100000" + "11011111" + "01000000" + "10111111";

	static MessageEvent message(final String path) {
		return (MessageEvent) Proxy.newProxyInstance(MessageEvent.class.getClassLoader(),
				new Class[] { MessageEvent.class }, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						// Only getPath answers; every other MessageEvent method returns null.
						return method.getName().equals("getPath") ? path : null;
					}
				});
	}

	int nextKey() throws InterruptedException {
		Integer key = tv.keys.poll(5, TimeUnit.SECONDS);
		// -1 marks five seconds without a key, so a missing key fails the equality check instead
		// of hanging the test.
		return key == null ? -1 : key;
	}

	@Test
	public void homeButtonsSendKeyCodesToTheTv() throws Exception {
		HomeTelec home = home();
		int[] buttons = { R.id.vol_plus, R.id.vol_moins, R.id.prog_plus, R.id.prog_moins };
		int[] codes = { 24, 25, 27, 28 };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals(codes[i], nextKey());
		}
	}

	@Test
	public void watchStartsHomeAndSendsKeyCodesToTheTv() throws Exception {
		home();
		ListenerService service = Robolectric.buildService(ListenerService.class).create().get();
		String[] paths = { "/vol-plus", "/vol-moins", "/prog-plus", "/prog-moins" };
		int[] codes = { 24, 25, 27, 28 };
		for (int i = 0; i < paths.length; i++) {
			service.onMessageReceived(message(paths[i]));
			assertEquals(codes[i], nextKey());
		}

		service.onMessageReceived(message("/start-activity"));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HomeTelec.class.getName(), started.getComponent().getClassName());
		// A path other than the key paths and /start-activity, here /send-command, starts no
		// activity.
		service.onMessageReceived(message("/send-command"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	@Config(shadows = IrEmitter.class)
	public void withAnIrEmitterKeysGoOutAsNecFrames() throws Exception {
		HomeTelec home = home();
		// Detected with no network answer: in IR mode the scan reports teleComFound at once.
		assertEquals(home.getString(R.string.rc_detected), home.getSupportActionBar().getSubtitle());
		home.findViewById(R.id.vol_plus).performClick();
		assertEquals(38000, IrEmitter.frequency);
		// Two header durations, then a mark and a space for each of the 32 bits, then a final
		// mark: 67 values, with the carrier reported on its own in frequency.
		int[] expected = new int[2 + 64 + 1];
		expected[0] = 9000;
		expected[1] = 4500;
		for (int bit = 0; bit < 32; bit++) {
			expected[2 + 2 * bit] = 560;
			// Bit 0 is the first character: address 0x04 taken least significant bit first gives
			// 00100000, its inverse 0xFB gives 11011111, command 0x02 gives 01000000 and 0xFD
			// gives 10111111.
			expected[3 + 2 * bit] = VOL_PLUS_BITS.charAt(bit) == '1' ? 1690 : 560;
		}
		expected[66] = 560;
		assertArrayEquals(expected, IrEmitter.pattern);

		// Cleared so the next check proves that the watch path transmitted the frame itself.
		IrEmitter.pattern = null;
		Robolectric.buildService(ListenerService.class).create().get().onMessageReceived(message("/vol-plus"));
		assertArrayEquals(expected, IrEmitter.pattern);
		// No key reached the network while in IR mode.
		assertEquals(0, tv.keys.size());
	}
}
