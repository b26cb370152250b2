/*
 * A Vector of strings whose add applies every key-to-value text replacement from the given map, in
 * key iteration order, before storing.
 */
package com.altarix.gdpdu.packaging;

import java.util.HashMap;
import java.util.Vector;

public class ReplacingVector extends Vector<String> {
	private HashMap<String, String> replacements;

	public ReplacingVector(HashMap<String, String> replacement) {
		this.replacements = replacement;
	}

	@Override public boolean add(String e) {
		String result = e;
		for (String k : replacements.keySet()) {
			result = result.replace(k, replacements.get(k));

		}
		return super.add(result);
	}
}
