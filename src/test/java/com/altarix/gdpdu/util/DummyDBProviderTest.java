/*
 * Checks that DummyDBProvider.getData, even with null parameters, returns an empty result set
 * without columns.
 */
package com.altarix.gdpdu.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

class DummyDBProviderTest {

	@Test
	void returnsNoRowsAndNoColumns() throws Exception {
		ResultSet rs = new DummyDBProvider().getData("default", "SELECT 1 FROM DUAL", null);
		assertFalse(rs.next());
		assertEquals(0, rs.getMetaData().getColumnCount());
	}
}
