/*
 * Adapts a card's OnCardClickListener to View.OnClickListener by reading card.listener at click
 * time.
 */
package com.bellenix.mallshow.ui.membership;

import android.view.View;

class MemberCardClickWrapper implements View.OnClickListener {

	final MemberCardHolder card;

	MemberCardClickWrapper(MemberCardHolder card) {
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		// Looks the listener up on each click, so the one in place at click time handles it.
		this.card.listener.onClick(v);
	}
	
}
