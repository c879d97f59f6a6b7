/*
 * Lets the user share the app by mail, Google+, Facebook or Twitter, each wired to a button in
 * onViewCreated. Mail and Google+ hand a prepared intent to the system, Twitter targets an
 * installed client directly, and Facebook uses the SDK share dialog. uiHelper is created in
 * onViewCreated and then receives the fragment's lifecycle calls, so those overrides assume the
 * view was created first. If Facebook or Twitter cannot be reached, an alert offers to open the
 * client's store page.
 */
package com.dalvaren.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.google.android.gms.plus.PlusShare;
import com.oblelin.remoteforlg.R;
import com.dalvaren.manager.MasterFragment;

import java.util.List;

public class PartageActivity extends MasterFragment {

	private UiLifecycleHelper uiHelper;
	/**
	 * Empty session callback that UiLifecycleHelper requires; session state changes are ignored
	 * here.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
		}
	};

	/**
	 * Any exception from building or presenting the dialog leads to the install prompt in the
	 * catch block.
	 */
	final void shareFacebook() {
		try {

			String link = "https://play.google.com/store/apps/details?id=com.oblelin.remoteforlg";
			String pictureUrl = "http://www.assets.example/com.oblelin.remoteforlg/artwork.png";

			FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(getActivity()).setLink(link)
					.setPicture(pictureUrl).build();

			// present() returns the pending call, and uiHelper tracks it so its result can be
			// matched later.
			uiHelper.trackPendingDialogCall(shareDialog.present());

		} catch (Exception e) {
			e.printStackTrace();
			// The message's __APP__ placeholder is replaced with the client name, and the positive
			// button opens the client's store page through a market: URI.
			new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.action_share_app))
					.setMessage(getString(R.string.str_msg_install_client).replace("__APP__", "Facebook"))
					.setPositiveButton(getString(R.string.str_btn_install_client), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							String uri = "market://details?id=com.facebook.katana";
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
							startActivity(intent);
						}
					}).setIcon(R.drawable.ic_dialog_alert).show();
		}

	}

	final void shareTwitter() {
		try {
			boolean found = false;

			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("text/plain");

			share.putExtra(Intent.EXTRA_TEXT, getString(R.string.str_msg_twitter));

			// Finds activities that accept a plain-text ACTION_SEND; the first whose package
			// starts with com.twitter becomes the explicit target, so with several such apps only
			// the first listed is used.
			List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
			for (ResolveInfo info : resInfo) {
				if (info.activityInfo.packageName.startsWith("com.twitter")) {
					share.setClassName(info.activityInfo.packageName, info.activityInfo.name);
					found = true;
					break;
				}
			}
			// No match means no Twitter client was found, so the store prompt is shown and nothing
			// is launched.
			if (!found) {
					new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.action_share_app))
							.setMessage(getString(R.string.str_msg_install_client).replace("__APP__", "Twitter"))
							.setPositiveButton(getString(R.string.str_btn_install_client), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									String uri = "market://details?id=com.twitter.android";
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
									startActivity(intent);
								}
							}).setIcon(R.drawable.ic_dialog_alert).show();
			} else {
				startActivity(share);
			}

		} catch (ActivityNotFoundException e) {
			// Reached if starting the explicit intent fails; the same install prompt is shown.
			new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.action_share_app))
					.setMessage(getString(R.string.str_msg_install_client).replace("__APP__", "Twitter"))
					.setPositiveButton(getString(R.string.str_btn_install_client), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							String uri = "market://details?id=com.twitter.android";
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
							startActivity(intent);
						}
					}).setIcon(R.drawable.ic_dialog_alert).show();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_partage, container, false);
	}

	@Override
	public void onDestroy() {
		// The helper is shut down before the fragment's own teardown, and uiHelper is null unless
		// onViewCreated has run.
		uiHelper.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		uiHelper.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		uiHelper.onSaveInstanceState(outState);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setHasOptionsMenu(true);

		// Built here because it needs the hosting activity; savedInstanceState restores what
		// onSaveInstanceState stored through the helper.
		uiHelper = new UiLifecycleHelper(getActivity(), callback);
		uiHelper.onCreate(savedInstanceState);

		// All four button ids must exist in fragment_partage, otherwise findViewById returns null
		// and setting the listener throws.
		getView().findViewById(R.id.mail).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareMail();
			}
		});
		
		getView().findViewById(R.id.google).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareGoogle();
			}
		});

		getView().findViewById(R.id.facebook).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareFacebook();
			}
		});

		getView().findViewById(R.id.twitter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareTwitter();
			}
		});

	}

	/**
	 * The HTML message string is rendered to styled text before it is put into the Google+ share
	 * intent.
	 */
	public void shareGoogle() {
		Intent shareIntent = new PlusShare.Builder(getActivity())
				.setType("text/plain").setText(
						Html.fromHtml(getString(R.string.str_message_share))).getIntent();
		startActivityForResult(shareIntent, 0);
	}

	public void shareMail() {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				getString(R.string.action_share_app));

		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(
				getString(R.string.str_message_share)));

		// text/html lets mail apps treat the rendered body as formatted text, and the chooser lets
		// the user pick the app.
		emailIntent.setType("text/html");
		startActivity(Intent.createChooser(emailIntent, getString(R.string.str_send_email)));
	}
}
