package com.oblelin.remoteforlg;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.b.c.e;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.plus.PlusOneButton;
import com.ldf.lamosel.version.a;
import com.dalvaren.adapter.MenuAdapter;
import com.dalvaren.dao.ItemMenu;
import com.dalvaren.fragment.PartageActivity;
import com.dalvaren.fragment.ReglageFragment;
import com.dalvaren.fragment.SuggestionFragment;
import com.dalvaren.fragment.TeleComFragment;
import com.dalvaren.manager.CustomApp;
import com.dalvaren.manager.TeleCommandeManager;
import com.dalvaren.manager.Tracking;
import com.dalvaren.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HomeTelec extends ActionBarActivity {

	/**
	 * Set in onCreate and returned by getInstance; it stays null until the first onCreate has run.
	 */
	private static HomeTelec instance;

	/**
	 * Les différents tag ***ATTENTION -> pas d'espaces entre les / *****
	 */
	public static final String TAG_HOME = "mdSamsung://Home";
	/**
	 * These tags are both drawer item URLs and fragment transaction tags; goContent matches them
	 * by the lowercased text after the scheme, for example "reglages".
	 */
	public static final String TAG_REGLAGES = "mdSamsung://Reglages";
	public static final String TAG_SUGGESTION = "mdSamsung://Suggestion";
	/**
	 * TAG_NOTE has no entry in mapFragment, so it is never instantiated as a fragment; selecting
	 * it opens the noticeUrl web page instead.
	 */
	public static final String TAG_NOTE = "mdSamsung://Note";
	public static final String TAG_SHARE = "mdSamsung://Share";
	public static final String TAG_APP = "mdSamsung://App";

	/**
	 * Map listant les differents fragment
	 */
	public final static Map<String, Class> mapFragment = Collections
			.synchronizedMap(new LinkedHashMap<String, Class>());
	static {
		// The map is insertion-ordered, and getTagName scans it in that order, keeping the last
		// key that matches.
		mapFragment.put(TAG_HOME, TeleComFragment.class);
		mapFragment.put(TAG_REGLAGES, ReglageFragment.class);
		mapFragment.put(TAG_SUGGESTION, SuggestionFragment.class);
		mapFragment.put(TAG_SHARE, PartageActivity.class);
		mapFragment.put(TAG_APP, e.class);
	}

	private PlusOneButton plusOneButton;

	/**
	 * Backs the drawer list and holds the MenuAdapter, which starts with the light menu and is
	 * switched to the full menu once a remote is found.
	 */
	private ListView mDrawerListView;

	/**
	 * Helper component that ties the action bar to the navigation drawer.
	 */
	private ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;

	private String currentTag = "";
	/**
	 * The Intent last passed to goContent, compared against currentIntentToDo so that closing the
	 * drawer does not reload the content already shown.
	 */
	Intent currentIntent;

	/**
	 * Set while the drawer is open so navigation is deferred until onDrawerClosed; cleared when
	 * navigation happens directly.
	 */
	Intent currentIntentToDo;
	MenuAdapter adapter;

	private Fragment mContent;

	/**
	 * Registered in onCreate for six actions and unregistered in onDestroy; each branch sets the
	 * refresh spinner and the action-bar subtitle for one scan or Wi-Fi state.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Actions are matched with contains, and the order of the checks decides which branch
			// wins when one action name contains another.
			if (action.contains("teleComFound")) {
				setPullToRefresh(false);
				setSubTitle(getString(R.string.rc_detected));
				if (adapter != null) {
					// A detected remote swaps the light menu for the full one, which adds the
					// notice entry.
					adapter.setFullMenu(getFullMenu());
				} 
			} else if (action.contains("teleComNotFound")) {
				setPullToRefresh(false);
				setSubTitle(getString(R.string.rc_not_found));
			} else if (action.contains("wifiKo")) {
				setPullToRefresh(true);
				setSubTitle(getString(R.string.wifi_required));
			} else if (action.contains("wifiOk")) {
				setPullToRefresh(true);
				// Wi-Fi becoming available immediately starts a new box scan, and the spinner
				// stays on until a found or not-found broadcast arrives.
				TeleCommandeManager.getInstance(getApplicationContext()).scanCompatibleBox();
			} else if (action.contains("wifiLoading")) {
				setPullToRefresh(true);
				setSubTitle(getString(R.string.wifi_switching));
			} else if (action.contains("teleSearch")) {
				setPullToRefresh(true);
				setSubTitle(getString(R.string.rc_looking));
			}

		}

	};

	InterstitialAd interstitial;

	private Intent defaultMenu;

	/**
	 * Stays null until setRefreshMenuItem is called, so setPullToRefresh does nothing before the
	 * options menu exists.
	 */
	private MenuItem refreshMenuItem;

	/**
	 * Obtention complete du menu
	 */
	final List<ItemMenu> getFullMenu() {
		// Same entries as getLightMenu plus TAG_NOTE, placed between Suggestion and Share.
		List<ItemMenu> listMenu = new ArrayList<ItemMenu>();
		listMenu.add(new ItemMenu(getString(R.string.Home), TAG_HOME,
				R.drawable.ic_action_ir_dark_vertical));
		listMenu.add(new ItemMenu(getString(R.string.Reglages), TAG_REGLAGES,
				R.drawable.ic_action_settings_dark));
		listMenu.add(new ItemMenu(getString(R.string.Suggestion),
				TAG_SUGGESTION, R.drawable.ic_action_help_dark));
		listMenu.add(new ItemMenu(getString(R.string.Notice), TAG_NOTE,
				R.drawable.ic_action_notice_dark));
		listMenu.add(new ItemMenu(getString(R.string.Partage), TAG_SHARE,
				R.drawable.ic_action_share_dark));
		listMenu.add(new ItemMenu(getString(R.string.KickApps), TAG_APP,
				R.drawable.ic_action_appkick));
		return listMenu;
	}

	public static HomeTelec getInstance() {
		return instance;
	}

	/**
	 * Obtention du menu allégé (sans la notice)
	 */
	private List<ItemMenu> getLightMenu() {
		List<ItemMenu> listMenu = new ArrayList<ItemMenu>();
		listMenu.add(new ItemMenu(getString(R.string.Home), TAG_HOME,
				R.drawable.ic_action_ir_dark_vertical));
		listMenu.add(new ItemMenu(getString(R.string.Reglages), TAG_REGLAGES,
				R.drawable.ic_action_settings_dark));
		listMenu.add(new ItemMenu(getString(R.string.Suggestion),
				TAG_SUGGESTION, R.drawable.ic_action_help_dark));
		listMenu.add(new ItemMenu(getString(R.string.Partage), TAG_SHARE,
				R.drawable.ic_action_share_dark));
		listMenu.add(new ItemMenu(getString(R.string.KickApps), TAG_APP,
				R.drawable.ic_action_appkick));
		return listMenu;
	}

	private void initActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbg));

		// The subtitle starts in the "looking" state before any receiver broadcast arrives.
		setSubTitle(getString(R.string.rc_looking));

	}

	private void initDrawer() {

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// ActionBarDrawerToggle ties together the the proper interactions
		// between the navigation drawer and the action bar app icon.
		mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
		mDrawerLayout, /* DrawerLayout object */
		R.string.action_bar_menu, /* "open drawer" description for accessibility */
		R.string.action_bar_menu /* "close drawer" description for accessibility */
		) {
			@Override
			public void onDrawerClosed(View drawerView) {

				// Navigation runs only if a deferred Intent exists and it is not the Intent
				// already displayed.
				if (currentIntentToDo != null
						&& (currentIntent == null || !currentIntentToDo
								.equals(currentIntent))) {
					goContent(currentIntentToDo);
					// Recording the Intent here prevents a later drawer close from reloading it,
					// because the check above will then find it equal to currentIntent.
					currentIntent = currentIntentToDo;
				}
			}

			@Override
			public void onDrawerOpened(View drawerView) {

			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	private void initMenu() {

		// Set up the drawer.
		mDrawerListView = (ListView) findViewById(R.id.right_drawer);

		adapter = new MenuAdapter(this, getLightMenu());

		mDrawerListView.setAdapter(adapter);

		// defaultMenu must be assigned before goDefaultMenuBis, and initDrawer must already have
		// run, because executeOngletChange reads mDrawerLayout.
		defaultMenu = new Intent().setData(Uri.parse(TAG_HOME)).putExtra(
				"title", getString(R.string.Home));
		goDefaultMenuBis();

		mDrawerListView.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// les "fragments ; ont un format d'url spécifique
				// qui les différencie des appels intent
				String fragmentTag;
				String noteLink = getString(R.string.noticeUrl);

				ItemMenu item = ((MenuAdapter) parent.getAdapter())
						.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setData(Uri.parse(item.getUrl()));
				intent.putExtra("store", item.getStore());
				intent.putExtra("title", item.getTitre());

				// The notice item opens the browser directly and bypasses executeOngletChange, so
				// currentIntent and the selected drawer row stay unchanged.
				if (item.getUrl().equals(TAG_NOTE)) {
					// Pour le tag qui pointe vers la page web de complément de notice,
					//  on enclenche directement l'appel, pas de backstack / stockage
					Intent noticeIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(noteLink));
					// The intent starts only if some activity can handle it; otherwise the click
					// does nothing apart from the tracking call.
					if (noticeIntent.resolveActivity(getPackageManager()) != null) {
						startActivity(noticeIntent);
					}
					fragmentTag = "NoteFragment";
					Tracking.trackScreen(getApplicationContext(), fragmentTag);

				} else {

					executeOngletChange(intent);

				}

			}
		});

		plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);

	}

	private void prepareInterstitial() {
		// Marked as asked before the load begins, then cleared again on close or load failure.
		CustomApp.setInterstitialAsked(true);

		// Create the interstitial.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {

				CustomApp.setInterstitialShown(false);
				CustomApp.setInterstitialAsked(false);
				/**
				 * Indique que la propub a été faite
				 */
				getIntent().putExtra("fromIntertitial", true);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				CustomApp.setInterstitialAsked(false);

			}

			@Override
			public void onAdLoaded() {
				// The ad is shown as soon as it loads, so a slow load can appear after the user
				// has moved on.
				interstitial.show();
				CustomApp.setInterstitialShown(true);

			}
		});
		interstitial.loadAd(adRequest);

	}

	final void setPullToRefresh(boolean status) {

		if (refreshMenuItem != null) {
			if (status) {
				LayoutInflater inflater = (LayoutInflater) getSupportActionBar()
						.getThemedContext().getSystemService(LAYOUT_INFLATER_SERVICE);
				// A fresh progress view is inflated on every call to true and tinted with the
				// action-bar green; passing false removes the action view so the plain menu item
				// returns.
				View iv = inflater.inflate(R.layout.refresh_progressbar, null);
				ProgressBar pbBar = (ProgressBar) iv
						.findViewById(R.id.myProgressBar);

				pbBar.getIndeterminateDrawable().setColorFilter(
						getResources().getColor( R.color.green_action_bar),
						PorterDuff.Mode.SRC_IN);

				MenuItemCompat.setActionView(refreshMenuItem, iv);
			} else {
				MenuItemCompat.setActionView(refreshMenuItem, null);
			}

		}

	}

	private synchronized void setSelectedButton(String tag) {
		setSelectedButton(tag, true);
	}

	/**
	 * Sélectionne un bouton
	 *
	 * @param tag
	 */
	private synchronized void setSelectedButton(String tag, boolean fromMenu) {

		// currentTag is normalised through getTagName, so an unmatched tag resolves to TAG_HOME
		// and its fragment class.
		currentTag = getTagName(tag);
		Fragment selectedFragment = getSupportFragmentManager().findFragmentByTag(
				tag);

		// If a fragment with this tag already exists, nothing is replaced; only a missing fragment
		// triggers a new instance, which receives "idPub" set to the automatic string.
		if (selectedFragment == null) {
			Bundle args = new Bundle();
			args.putCharSequence("idPub", getString(R.string.automatic));
			mContent = Fragment.instantiate(this, mapFragment.get(currentTag)
					.getName(), args);
			// commitAllowingStateLoss lets the replacement go through even when it runs after
			// state has been saved, for example from a drawer callback or a broadcast.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, mContent, tag).commitAllowingStateLoss();
		}
	}

	public void createNotification() {

		// The notification is posted only when the stored "notif" preference equals "1"; any other
		// value, including null, skips it.
		if ("1".equals(TeleCommandeManager.getInstance(this).getPrefs(
				"telec_samsung", "notif"))) {

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					this).setSmallIcon(R.drawable.ic_launcher_notification)
					.setColor(Color.BLACK).setContentTitle(getString(R.string.app_name))
					.setContentText(getString(R.string.appli_waiting));

			Intent resultIntent = new Intent(this, HomeTelec.class);
			// onResume reads this flag from the activity's intent to decide whether to run the
			// return-to-app logic.
			resultIntent.putExtra("fromNotif", true);
			// The stack builder object will contain an artificial back stack for
			// the
			// started Activity.
			// This ensures that navigating backward from the Activity leads out
			// of
			// your application to the Home screen.
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
			// Adds the back stack for the Intent (but not the Intent itself)
			stackBuilder.addParentStack(HomeTelec.class);

			// Adds the Intent that starts the Activity to the top of the stack
			stackBuilder.addNextIntent(resultIntent);
			PendingIntent resultPendingIntent = stackBuilder
					.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);

			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			Notification notification = mBuilder.build();

			// Using the fixed id 987 each time means every resume replaces the same notification
			// instead of adding another.
			mNotificationManager.notify(987, notification);

		}

	}

	public void executeOngletChange(Intent intent) {
		executeOngletChange(intent, intent.getStringExtra("title"));
	}

	public void executeOngletChange(Intent intent, String title) {

		// An Intent without data skips navigation entirely, but the title and selection update
		// below still run.
		if (intent.getDataString() != null) {

			// When the drawer is open, navigation waits until it has closed; onDrawerClosed then
			// calls goContent with the parked Intent.
			if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
				setTagTodo(intent);
				mDrawerLayout.closeDrawer(Gravity.START);

			} else {
				setTagTodo(null);
				goContent(intent);
				currentIntent = intent;
			}

		}

		showSelectedContent(title, intent.getStringExtra("title"));

	}

	@Override
	public void finish() {
		// The app-finishing flag is raised only when this activity is the root of its task.
		if(this.isTaskRoot()) {
			CustomApp.setAppFinishing();
		}
		super.finish();
	}

	public Intent getDefaultMenu() {

		// Built lazily so the method works even before initMenu has assigned defaultMenu.
		if (defaultMenu == null) {
			defaultMenu = new Intent().setData(Uri.parse(TAG_HOME))
					.putExtra("title", getString(R.string.Home));
		}
		return defaultMenu;
	}

	/**
	 * Obtention du nom du menu
	 *
	 * @param url
	 * @param currentTitle
	 */
	public String getMenuTitle(String url, String currentTitle) {

		// The title stored on the adapter's item for this URL takes precedence; the given title is
		// returned only when no adapter or item exists.
		if (adapter != null) {
			ItemMenu item = adapter.getItemMenu(url);
			if (item != null) {
				currentTitle = item.getTitre();
			}
		}
		return currentTitle;

	}

	public String getTagName(String simpleUrl) {
		String tag = "";
		for (Map.Entry<String, Class> entry : mapFragment.entrySet()) {

			tag = entry.getKey().contains(simpleUrl) ?  entry.getKey() : tag;
		}
		// If no key matched, tag still holds the initial empty literal, so the method returns
		// TAG_HOME.
		if (tag == "") {
			tag = TAG_HOME;
		}
		return tag;
	}

	public void goContent(Intent intent) {

		String url = intent.getDataString();
		String clearUrl = url.replace("mdSamsung://", "");
		String[] split = clearUrl.split("/");
		String action = split.length >= 1 ? split[0].toLowerCase(Locale
				.getDefault()) : "";

		// Only the "mdSamsung" scheme selects internal content; every other scheme falls through
		// to an external launch.
		if ("mdSamsung".equals(intent.getScheme())) {

			String title = intent.getStringExtra("title");

			showSelectedContent(intent.getDataString(), title);
			if ("home".equals(action)) {
				setSelectedButton(TAG_HOME);
			} else if ("reglages".equals(action)) {
				setSelectedButton(TAG_REGLAGES);
			} else if ("share".equals(action)) {
				setSelectedButton(TAG_SHARE);
			} else if ("app".equals(action)) {
				setSelectedButton(TAG_APP);
			} else if ("note".equals(action)) {

				String noticeLink = getString(R.string.noticeUrl);

				Intent noticeIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(noticeLink));
				if (noticeIntent.resolveActivity(getPackageManager()) != null) {
					startActivity(noticeIntent);
				}
			} else if ("suggestion".equals(action)) {
				setSelectedButton(TAG_SUGGESTION);
			} else {
				// Comparing by reference stops recursion: an unknown action redirects once to
				// defaultMenu, and if defaultMenu itself lands here, home is selected directly.
				if (intent != defaultMenu)
					goDefaultMenu();
				else
					setSelectedButton(TAG_HOME);
			}

		} else {
			// Pour les tag qui pointe vers un autre lanceur ( Google Play, Kick!ker ...)
			//  on enclenche directement l'appel, pas de backstack / stockage
			if (isIntentAvailable(intent.getDataString())) {
				intent.setAction(Intent.ACTION_VIEW);
				startActivity(intent);
			} else {
				// on tente de démarrer via le PlayStore ( Web ou App )
				// car l'application n'est pas installée
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
						+ intent.getStringExtra("store"))));
			}

			mDrawerLayout.closeDrawers();

		}

	}

	public void goDefaultMenu() {
		goContent(defaultMenu);
	}

	public void goDefaultMenuBis() {
		executeOngletChange(getDefaultMenu(), getDefaultMenu().getStringExtra(
				"title"));
	}

	/**
	 * Tests whether the current application is in the background. 
	 * 
	 * @param context the (applicative) context
	 * @return
	 * 		true, if the current application is in the background (no visible activity)
	 * 		false, otherwise
	 */
	public boolean isApplicationBroughtToBackground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task matters. With no tasks the method returns false, and it returns true
		// only when the top package is neither the Play Store nor this app.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(2);
		if (tasks.isEmpty()) {
			return false;
		}
		ActivityManager.RunningTaskInfo currentTask = tasks.get(0);

		return !currentTask.topActivity.getPackageName().equals(
						"com.android.vending")
					&& !currentTask.topActivity.getPackageName().equals(
						context.getPackageName());
	}

	public boolean isIntentAvailable(String url) {
		final PackageManager packageManager = getPackageManager();
		Intent testIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		List list = packageManager.queryIntentActivities(testIntent,
				PackageManager.MATCH_DEFAULT_ONLY);
		// True when at least one activity answers a default-category view of this URL.
		return list.size() > 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Large and extra-large screens are locked to landscape before the layout is set.
		if (Utils.isLarge(this) || Utils.isXLarge(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		setContentView(R.layout.activity_main);

		IntentFilter filter = new IntentFilter("teleComFound");
		filter.addAction("teleComNotFound");
		filter.addAction("wifiKo");
		filter.addAction("wifiOk");
		filter.addAction("wifiLoading");
		filter.addAction("teleSearch");

		// The receiver is registered before the action bar exists, which is why setSubTitle checks
		// for a null action bar.
		registerReceiver(receiver, filter);

		instance = this;

		// The order matters: initMenu navigates to the default content, and that path uses
		// mDrawerLayout, which initDrawer creates.
		initActionBar();

		initDrawer();

		initMenu();

		a.b().a(this, this);


	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; the exception is only printed so destruction still completes.
		try {
			unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		com.ldf.lamosel.voting.a.a().e(this);

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				// Back is consumed on key-down so that onKeyUp alone handles it.
				return true;
			}
			case KeyEvent.KEYCODE_MENU:
				// The hardware menu key toggles the drawer, in the same way as the action-bar home
				// button.
				if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
					mDrawerLayout.closeDrawer(Gravity.START);
				} else {
					mDrawerLayout.openDrawer(Gravity.START);
				}
				return true;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the activity outright instead of popping any fragment back stack.
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
				mDrawerLayout.closeDrawers();
			} else {
				mDrawerLayout.openDrawer(GravityCompat.START);
			}

			return true;
		}

		// Only the home button is handled here; every other item returns false without calling
		// super.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		CustomApp.setInvisible();

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// Sync the toggle state after onRestoreInstanceState has occurred.
		if (mDrawerToggle != null) {
			mDrawerToggle.syncState();
		}
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The notification is re-posted on every resume, subject to the preference check.
		createNotification();

		// Si l'application est relancée après une interruption
		// on montre une PROPUB ( interstitiel )


		if (CustomApp.isInBackground() || getIntent().getBooleanExtra("fromNotif", false)) {
			a.b().a(this, this);
			com.ldf.lamosel.voting.a.a().b();

			// An interstitial is requested only when none is already launched.
			if ( ! CustomApp.isInterstitialLaunched()) {
				CustomApp.setInterstitialAsked(true);
				prepareInterstitial();

				// The flag is cleared so that later resumes of the same intent do not trigger this
				// block again.
				getIntent().putExtra("fromNotif", false);

			}
		}

		//
		// Gestion du +1
		//
		if (plusOneButton != null) {
			// 111 is the request code passed to the +1 button.
			plusOneButton
					.initialize(
							"https://play.google.com/store/apps/details?id=com.oblelin.remoteforlg",
							111);
		}
		plusOneButton
				.setVisibility(!getResources().getBoolean(R.bool.show_plus_one) ? View.GONE
						: View.VISIBLE);


		// This runs after the background check above, so that check reads the state from before
		// this resume.
		CustomApp.setVisible(this);

	
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The pause logic is skipped while an interstitial is on screen, because the ad's own
		// activity would otherwise count as leaving the app.
		if ( ! CustomApp.isInterstitialShown() && CustomApp.checkIfAppJustGoInBackground(this)) {
			CustomApp.log("---CHRONO pause");
			com.ldf.lamosel.voting.a.a().d(this);

		}
	}

	public void setRefreshMenuItem(MenuItem refreshMenuItem) {
		this.refreshMenuItem = refreshMenuItem;
		// The spinner immediately reflects whether a scan is already running when the menu item
		// arrives.
		setPullToRefresh(TeleCommandeManager.getInstance(this).isScanning());

	}

	public synchronized void setSelectedButtonAdapter(String url) {
		// URLs that are not menu entries leave currentTag and the highlighted row unchanged.
		if (adapter != null && adapter.getItemMenu(url) != null) {
			currentTag = url;
			adapter.setSelectedByTag(currentTag);
			adapter.notifyDataSetChanged();
		}

	}

	public void setSubTitle(String subTitle) {
		ActionBar actionBar = getSupportActionBar();

		if (actionBar != null) {
			actionBar.setSubtitle(subTitle);
		}
	}

	public void setTagTodo(Intent intent) {
		currentIntentToDo = intent;
	}

	public void showSelectedContent(String url, String title) {

		// Highlights the matching drawer row first, then sets the action-bar title, preferring the
		// adapter's title for that URL.
		setSelectedButtonAdapter(url);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(getMenuTitle(url, title));
		}
	}

}
