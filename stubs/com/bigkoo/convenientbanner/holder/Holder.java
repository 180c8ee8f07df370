// Stands in for com.bigkoo.convenientbanner.holder.Holder (Android-ConvenientBanner), which no registry serves:
// one banner page, made by createView and filled with its data by UpdateUI.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
	View createView(Context context);

	void UpdateUI(Context context, int position, T data);
}
