/*
 * Lazily fetches EventBus.getDefault() once and returns that cached bus, with synchronized access.
 */
package com.bellenix.mallshow.util;

import de.greenrobot.event.EventBus;

public class EventBusHolder {
	private static EventBus bus;

	public synchronized static EventBus getBus() {
		if (bus == null) {
			bus = EventBus.getDefault();
		}
		return bus;
	}
}
