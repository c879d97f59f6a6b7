/*
 * Shows a text box and a send button; a tap trims the text and, if anything remains, hands a mail
 * draft to whichever app the user picks.
 */
package com.dalvaren.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.dalvaren.manager.MasterFragment;
import com.oblelin.remoteforlg.R;

/**
 * A suggestion typed by the user, sent by mail to the contact address.
 */
public class SuggestionFragment extends MasterFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_suggestion, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setHasOptionsMenu(true);

		final EditText text = (EditText) view.findViewById(R.id.suggestion_text);
		view.findViewById(R.id.suggestion_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String suggestion = text.getText().toString().trim();
				// Whitespace-only input counts as empty because it is trimmed away first, so the
				// user gets a toast and no mail is started.
				if (suggestion.length() == 0) {
					Toast.makeText(getActivity(), R.string.suggestion_empty, Toast.LENGTH_SHORT).show();
					return;
				}
				// ACTION_SENDTO with a mailto: uri keeps the chooser to apps that handle mail;
				// subject and body travel as extras.
				Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.contact_mail)));
				mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.Suggestion));
				mail.putExtra(Intent.EXTRA_TEXT, suggestion);
				startActivity(Intent.createChooser(mail, getString(R.string.str_send_email)));
			}
		});
	}
}
