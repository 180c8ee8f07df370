/*
 * Supplies the banner with a new BannerHolder bound to the detail fragment on each call; a() only
 * delegates to createHolder.
 */
package com.bellenix.mallshow.ui.malls;

import com.bellenix.mallshow.widgets.BannerHolder;

class BannerHolderCreator implements com.bigkoo.convenientbanner.b.a {
	
	final MallDetailFragment owner;

	BannerHolderCreator(MallDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public Object a() {
		return createHolder();
	}

	public BannerHolder createHolder() {
		return new BannerHolder(owner);
	}
}
