// Stands in for the listener of an image chooser library (obfuscated package com.a.a.a), which no registry serves:
// a(c) gets the chosen image, a(String) the reason it failed. Both are called on a worker thread.
package com.a.a.a;

public interface f {
	void a(c image);

	void a(String reason);
}
