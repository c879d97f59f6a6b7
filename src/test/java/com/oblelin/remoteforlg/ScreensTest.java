/*
 * Tests the drawer's settings, suggestion and share screens of HomeTelec by opening a drawer
 * position with HomeTest.pick, clicking views and reading what Robolectric recorded: preferences,
 * toasts, started activities and alert dialogs. share and assertInstallPrompt are helpers for the
 * share tests. Whether a sharing app counts as installed depends on what the shadow package
 * manager resolves.
 */
package com.oblelin.remoteforlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dalvaren.manager.TeleCommandeManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The drawer's screens: settings, suggestion and share. */
public class ScreensTest extends AppTest {

	@Test
	public void settingsSaveTheNotificationChoice() throws Exception {
		HomeTelec home = home();
		HomeTest.pick(home, 1);
		CheckBox notif = (CheckBox) home.findViewById(R.id.notif);
		notif.performClick();
		// Each click writes the checkbox state as the string "1" or "0" under "notif", the key
		// ReturnTest reads for the notification.
		assertEquals("1", prefs().getString("notif", null));
		notif.performClick();
		assertEquals("0", prefs().getString("notif", null));
	}

	@Test
	public void suggestionRefusesAnEmptyTextAndMailsAnotherOne() throws Exception {
		HomeTelec home = home();
		HomeTest.pick(home, 2);
		home.findViewById(R.id.suggestion_send).performClick();
		assertEquals(home.getString(R.string.suggestion_empty), ShadowToast.getTextOfLatestToast());
		// An empty text only shows a toast, and nothing is started.
		assertNull(shadowOf(home).getNextStartedActivity());

		((EditText) home.findViewById(R.id.suggestion_text)).setText("Une touche Muet");
		home.findViewById(R.id.suggestion_send).performClick();
		// The started activity wraps the mail in EXTRA_INTENT, as a chooser does, and the mailto
		// address comes from the contact_mail string.
		Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:" + home.getString(R.string.contact_mail), mail.getDataString());
		assertEquals("Une touche Muet", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	static HomeTelec share() throws Exception {
		HomeTelec home = home();
		// Drawer position 4 opens the share screen.
		HomeTest.pick(home, 4);
		return home;
	}

	static void assertInstallPrompt(HomeTelec home, String app, String store) {
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(prompt).getMessage().toString().contains(app));
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=" + store, shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void shareByMailAndGooglePlus() throws Exception {
		HomeTelec home = share();
		home.findViewById(R.id.mail).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(home.getString(R.string.str_send_email), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/html", mail.getType());
		assertEquals(home.getString(R.string.action_share_app), mail.getStringExtra(Intent.EXTRA_SUBJECT));

		home.findViewById(R.id.google).performClick();
		// Google+ is started for a result, so it is read from a different queue than the plain
		// started activities.
		Intent plus = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals("com.google.android.apps.plus", plus.getPackage());
		assertTrue(plus.getCharSequenceExtra(Intent.EXTRA_TEXT).length() > 0);
	}

	@Test
	public void facebookAndTwitterWithoutTheirAppsOfferToInstallThem() throws Exception {
		HomeTelec home = share();
		// No activity is registered for these apps, so both count as absent and each click ends in
		// an install prompt.
		home.findViewById(R.id.facebook).performClick();
		assertInstallPrompt(home, "Facebook", "com.facebook.katana");
		home.findViewById(R.id.twitter).performClick();
		assertInstallPrompt(home, "Twitter", "com.twitter.android");
	}

	@Test
	public void twitterSharesThroughItsApp() throws Exception {
		HomeTelec home = share();
		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.packageName = "com.twitter.android";
		twitter.activityInfo.name = "com.twitter.Composer";
		// Registering a text/plain ACTION_SEND resolver from the Twitter package makes the app
		// present, so the tweet goes straight to that activity.
		shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), twitter);

		home.findViewById(R.id.twitter).performClick();
		Intent tweet = shadowOf(home).getNextStartedActivity();
		assertEquals("com.twitter.Composer", tweet.getComponent().getClassName());
		assertEquals(home.getString(R.string.str_msg_twitter), tweet.getStringExtra(Intent.EXTRA_TEXT));
	}
}
