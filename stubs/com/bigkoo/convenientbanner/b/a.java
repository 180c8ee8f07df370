// Stands in for the holder creator of com.bigkoo.convenientbanner (Android-ConvenientBanner, obfuscated build), which
// no registry serves: a() returns a new Holder for each banner page.
package com.bigkoo.convenientbanner.b;

public interface a {
	Object a();
}
