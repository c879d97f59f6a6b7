/*
 * Drives HomeTelec through Robolectric to check its action bar, drawer and content frame. content
 * reads the fragment in the content frame, drawer gets the right_drawer list, pick clicks a row
 * the way a user does and titles joins the row titles. The tests cover the menu with and without a
 * TV found, the subtitle and spinner set by each status broadcast, switching screens from the
 * drawer, opening the notice page, and the home button, menu key and Back.
 */
package com.oblelin.remoteforlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.widget.ListView;

import com.b.c.e;
import com.dalvaren.fragment.ReglageFragment;
import com.dalvaren.fragment.TeleComFragment;
import com.dalvaren.manager.TeleCommandeManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

public class HomeTest extends AppTest {

	static Fragment content(HomeTelec home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	static ListView drawer(HomeTelec home) {
		return (ListView) home.findViewById(R.id.right_drawer);
	}

	/** Picks a drawer row as a user would. */
	static void pick(HomeTelec home, int position) {
		ListView list = drawer(home);
		// performItemClick needs a row view, so the adapter builds a fresh one; the position
		// doubles as the id, as MenuAdapter.getItemId returns it. The idle runs what the click
		// posts.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	static String titles(HomeTelec home) {
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < drawer(home).getAdapter().getCount(); i++) {
			// getItem returns the ItemMenu at that position, and each title is followed by '|', so
			// six rows give six separators.
			titles.append(((com.dalvaren.dao.ItemMenu) drawer(home).getAdapter().getItem(i)).getTitre()).append('|');
		}
		return titles.toString();
	}

	@Test
	public void homeOpensWithLightMenuWhileLookingThenReportsNoTv() throws Exception {
		// The test expects no answer from this address, so the search ends at its 2 s receive
		// timeout with teleComNotFound.
		scanAt("127.0.0.2");
		// Built with setup but without awaitScan, so the assertions below see the scan still
		// running.
		HomeTelec home = Robolectric.buildActivity(HomeTelec.class).setup().get();
		assertEquals("Accueil", home.getSupportActionBar().getTitle());
		assertEquals(home.getString(R.string.rc_looking), home.getSupportActionBar().getSubtitle());
		assertTrue(TeleCommandeManager.getInstance(home).isScanning());
		assertEquals("Accueil|Réglages|Suggestion|Partage|Applications|", titles(home));
		assertTrue(content(home) instanceof TeleComFragment);

		awaitScan();
		assertFalse(TeleCommandeManager.getInstance(home).isScanning());
		assertEquals(home.getString(R.string.rc_not_found), home.getSupportActionBar().getSubtitle());
		// Without a TV the drawer keeps its five rows; the Notice row appears only in the full
		// menu.
		assertEquals(5, drawer(home).getAdapter().getCount());
	}

	@Test
	public void foundTvBringsFullMenuAndStatusBroadcastsSetSubtitleAndSpinner() throws Exception {
		HomeTelec home = home();
		assertEquals(home.getString(R.string.rc_detected), home.getSupportActionBar().getSubtitle());
		assertEquals("Accueil|Réglages|Suggestion|Notice|Partage|Applications|", titles(home));
		// A found TV leaves its LOCATION in the prefs.
		assertNotNull(prefs().getString(TeleCommandeManager.LOCATION, null));
		assertNull(home.findViewById(R.id.myProgressBar));

		String[][] statuses = { { "wifiKo", "wifi_required" }, { "wifiLoading", "wifi_switching" },
				{ "teleSearch", "rc_looking" }, { "teleComNotFound", "rc_not_found" } };
		for (String[] status : statuses) {
			home.sendBroadcast(new Intent(status[0]));
			idle();
			int text = home.getResources().getIdentifier(status[1], "string", home.getPackageName());
			assertEquals(status[0], home.getString(text), home.getSupportActionBar().getSubtitle());
			// The progress bar is present for every status but teleComNotFound.
			assertEquals(status[0], !status[0].equals("teleComNotFound"), home.findViewById(R.id.myProgressBar) != null);
		}

		home.sendBroadcast(new Intent("wifiOk"));
		// wifiOk starts a new scan, which finds the TV on loopback again.
		awaitScan();
		assertEquals(home.getString(R.string.rc_detected), home.getSupportActionBar().getSubtitle());
	}

	@Test
	public void drawerItemShowsItsScreenOnceTheDrawerHasClosed() throws Exception {
		HomeTelec home = home();
		DrawerLayout layout = (DrawerLayout) home.findViewById(R.id.drawer_layout);
		layout.openDrawer(GravityCompat.START, false);
		pick(home, 1);
		// Picking a row while the drawer is open leaves the content as it was until the drawer has
		// closed.
		assertTrue(content(home) instanceof TeleComFragment);
		settle(home);
		assertFalse(layout.isDrawerOpen(GravityCompat.START));
		assertTrue(content(home) instanceof ReglageFragment);
		assertEquals("Réglages", home.getSupportActionBar().getTitle());
		// A fresh row view for position 1 carries the selected_row colour, so the selection
		// reached the adapter.
		int selected = ((ColorDrawable) drawer(home).getAdapter().getView(1, null, drawer(home)).getBackground()).getColor();
		assertEquals(home.getResources().getColor(R.color.selected_row), selected);

		// Row 5 is Applications in the six-row menu.
		pick(home, 5);
		assertTrue(content(home) instanceof e);
		assertEquals("Applications", home.getSupportActionBar().getTitle());
	}

	@Test
	public void noticeOpensTheNoticePage() throws Exception {
		HomeTelec home = home();
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(home.getString(R.string.noticeUrl)));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Registering an activity for the view intent lets it resolve; picking Notice must then
		// start that intent with noticeUrl as its data.
		shadowOf(home.getPackageManager()).addResolveInfoForIntent(view, browser);

		pick(home, 3);
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(home.getString(R.string.noticeUrl), started.getDataString());
	}

	@Test
	public void homeButtonAndMenuKeyToggleTheDrawerAndBackFinishes() throws Exception {
		HomeTelec home = home();
		DrawerLayout layout = (DrawerLayout) home.findViewById(R.id.drawer_layout);
		// android.R.id.home is the action bar's home button; each call and each menu key press
		// flips the drawer.
		home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		settle(home);
		assertTrue(layout.isDrawerOpen(GravityCompat.START));
		home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		settle(home);
		assertFalse(layout.isDrawerOpen(GravityCompat.START));

		press(home, KeyEvent.KEYCODE_MENU);
		settle(home);
		assertTrue(layout.isDrawerOpen(GravityCompat.START));
		press(home, KeyEvent.KEYCODE_MENU);
		settle(home);
		assertFalse(layout.isDrawerOpen(GravityCompat.START));

		// With the drawer closed, Back finishes the activity.
		press(home, KeyEvent.KEYCODE_BACK);
		assertTrue(home.isFinishing());
	}
}
