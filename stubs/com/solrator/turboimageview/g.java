// Stands in for the listener of the TurboImageView library (obfuscated build), which no registry serves:
// a(c) a picture was selected, b() a touch hit no picture, d() a moved picture was let go.
package com.solrator.turboimageview;

public interface g {
	void a(c object);

	void b();

	void d();
}
