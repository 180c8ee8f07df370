// Stands in for the chosen image of an image chooser library (obfuscated package com.a.a.a), which no registry serves:
// a() is the path of the picked picture, copied into the app's own files.
package com.a.a.a;

public class c {

	private final String filePath;

	c(String filePath) {
		this.filePath = filePath;
	}

	public String a() {
		return filePath;
	}
}
