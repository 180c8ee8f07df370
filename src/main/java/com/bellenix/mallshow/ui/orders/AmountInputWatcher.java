/*
 * Checks the order amount field on every edit and keeps the fragment's price state in step with
 * it. Empty input resets the price to zero and shows the hint. Text that does not parse as a
 * number is cleared. A leading zero not followed by a dot is replaced by "0", and a third decimal
 * digit is cut off. Only input that passes all of these checks is stored as originalPrice and
 * repriced. setText on the watched field fires this watcher again, so each correction ends in a
 * second, normal pass.
 */
package com.bellenix.mallshow.ui.orders;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.bellenix.mallshow.util.UiHelper;

class AmountInputWatcher implements TextWatcher {
	final OrderDetailFragment fragment;

	AmountInputWatcher(OrderDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		Log.d(this.fragment.logTag, "afterTextChanged");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		Log.d(this.fragment.logTag, "beforeTextChanged");
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.d(this.fragment.logTag, "onTextChanged");

		// Empty text counts as an amount of zero; the price is not recalculated on this path.
		if (this.fragment.moneyEdit.getText() == null
				|| this.fragment.moneyEdit.getText().toString() == null
				|| this.fragment.moneyEdit.getText().toString().isEmpty()) {
			this.fragment.originalPrice = 0.0F;
			this.fragment.realMoneyText.setText("0.00");
			this.fragment.hintMoneyLabel.setVisibility(View.VISIBLE);
		} else {
			String moneyStr = this.fragment.moneyEdit.getText().toString();
			// The parsed value is discarded here; the same text is parsed again below once the
			// format rules pass.
			try {
				// only checks that the text parses as a number
				Float.valueOf(moneyStr);
			} catch (NumberFormatException e) {
				UiHelper.showConfirmDialog(this.fragment.getActivity(), null,
						"提示", "请输入正确的金额", "确认");
				this.fragment.moneyEdit.setText("");
				this.fragment.hintMoneyLabel.setVisibility(View.VISIBLE);
				this.fragment.realMoneyText.setText("0.00");
				return;
			}
			this.fragment.hintMoneyLabel.setVisibility(View.GONE);
			// moneyStr没写对
			if (moneyStr.startsWith("0") && moneyStr.length() > 1
					&& !moneyStr.startsWith("0.")) {
				// Example: "05" starts with "0", has length 2 and does not start with "0.", so the
				// field becomes "0"; the re-fired watcher then stores 0.0.
				UiHelper.showConfirmDialog(this.fragment.getActivity(), null,
						"提示", "请输入正确的金额", "确认");
				this.fragment.moneyEdit.setText("0");
				this.fragment.moneyEdit.setSelection("0".length());
				this.fragment.realMoneyText.setText("0.00");
			}
			// 只能有两位小数
			else if ((moneyStr.indexOf(".") > 0 && moneyStr.substring(
					moneyStr.indexOf(".")).length() > 3)) {
				// Example: "12.345" gives ".345", length 4 > 3, so the field becomes "12.34" and
				// the next pass stores that value.
				this.fragment.moneyEdit.setText(moneyStr.substring(0,
						moneyStr.length() - 1));
				this.fragment.moneyEdit.setSelection(moneyStr.substring(0,
						moneyStr.length() - 1).length());
			} else {
				// Only reached for accepted input, such as "0.5" or "12.34".
				this.fragment.originalPrice = Float.valueOf(moneyStr);
				this.fragment.recalculatePrice();
			}
		}
	}
}
