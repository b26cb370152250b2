/*
 * Compares ConfigParameters by returning 0 for every pair, ranking all equal.
 */
package com.altarix.gdpdu.config.parameter;

import java.util.Comparator;

public class SortingConfigParameterComparator implements Comparator<ConfigParameter> {

	public int compare(ConfigParameter o1, ConfigParameter o2) {
		return 0;
	}

}
