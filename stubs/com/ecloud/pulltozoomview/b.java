// Stands in for the pull-zoom listener of com.ecloud.pulltozoomview (PullZoomView library, obfuscated build), which no
// registry serves: a(scrollY) while the header is pulled and zoomed, b(scrollY) when the pull ends.
package com.ecloud.pulltozoomview;

public interface b {
	void a(int scrollY);

	void b(int scrollY);
}
