/*
 * Four pull directions. BOTH's value combines PULL_FROM_START and PULL_FROM_END.
 */
package com.bellenix.mallshow.ui.base;

public enum PullMode {
	DISABLED(0x0),
	PULL_FROM_START(0x1),
	PULL_FROM_END(0x2),
	BOTH(0x3);

	private int value;
	
	private PullMode(int value) {
		this.value = value;
	}
}
