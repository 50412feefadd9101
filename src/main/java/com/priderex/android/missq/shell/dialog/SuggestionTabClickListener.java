/*
 * Handles taps on the two suggestion tabs by setting SuggestionDialog's static flag and restyling
 * the tabs, without saving anything to Prefs.
 */
package com.priderex.android.missq.shell.dialog;

import android.view.View;

import com.priderex.missq.R;

final class SuggestionTabClickListener implements View.OnClickListener {

	final 	SuggestionDialog		owner;

	SuggestionTabClickListener(SuggestionDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {

		// findViewById on a view returns that same view when its own id matches, so this tests the
		// tapped view's id.
		if (view.findViewById(R.id.tab_suggestion_on) == view) {

			SuggestionDialog.suggestionEnabled = true;

			SuggestionDialog.updateTabs(SuggestionDialog.suggestionEnabled);

		} else if ( view.findViewById(R.id.tab_suggestion_off) == view) {

			SuggestionDialog.suggestionEnabled = false;

			SuggestionDialog.updateTabs(SuggestionDialog.suggestionEnabled);
		}
		return;
	}
}
