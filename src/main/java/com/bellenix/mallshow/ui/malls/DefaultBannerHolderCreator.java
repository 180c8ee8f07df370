/*
 * Builds a new BannerHolder bound to the detail fragment each time a() is called; setupBanner uses
 * it when the mall has at most one image.
 */
package com.bellenix.mallshow.ui.malls;

import com.bellenix.mallshow.widgets.BannerHolder;

class DefaultBannerHolderCreator implements com.bigkoo.convenientbanner.b.a {
	
	final MallDetailFragment owner;
	
	DefaultBannerHolderCreator(MallDetailFragment owner) {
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
