/*
 * On click, asks the list fragment's MainActivity to open search in the city-wide retail search
 * scope, whatever view was clicked.
 */
package com.bellenix.mallshow.ui.malls;

import android.view.View;

import com.bellenix.mallshow.ui.retails.RetailSearchScope;

class CitySearchClickListener implements View.OnClickListener {

	final MallListFragment owner;
	
	CitySearchClickListener(MallListFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.mainActivity.openSearch(RetailSearchScope.RETAILS_SEARCH_CITY);
	}

}
