package com.altarix.gdpdu.config;

import java.io.File;

/**
 * Resolves files referenced from a configuration.
 */
public class ExtensionFileFilter {

	/**
	 * The name's own directory parts are dropped, as dir already contains them. Returns null for
	 * an empty name.
	 */
	public static File getExtensionFile(File dir, String name) {
		if (name == null || name.length() == 0)
			return null;
		return new File(dir, new File(name).getName());
	}
}
