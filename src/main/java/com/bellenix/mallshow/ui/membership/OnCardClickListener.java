/*
 * Click callback for member cards, called by MemberCardClickWrapper with the clicked view.
 */
package com.bellenix.mallshow.ui.membership;

import android.view.View;

public interface OnCardClickListener {

	void onClick(View v);
}
