/*
 * Tests how OracleDBProvider splits and rebuilds JDBC URLs, how checkConnection marks the
 * connection and notifies listeners, and that statements whose preparation fails return their
 * pooled connection. The connections go to the driver that standin.OracleStandIn.register()
 * installs.
 */
package com.altarix.gdpdu.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.parameter.ConfigParameter;
import com.altarix.gdpdu.config.parameter.ConfigParameterMap;
import com.altarix.gdpdu.util.interfaces.IDBProvider.DbConnectionProperties;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class OracleDBProviderTest {

	@Test
	void jdbcStringIsSplitIntoPartsAndBuiltFromThem() {
		OracleDBProvider p = new OracleDBProvider();
		// A service URL (@//host:port/name) fills the service and leaves the SID empty;
		// switchToSID rewrites the same name into host:port:SID form, and switchToService turns it
		// back.
		p.setJDBCString("jdbc:oracle:thin:@//db.example:1522/ORCLPDB");
		assertEquals(List.of("db.example", "1522", "", "ORCLPDB"), List.of(p.getHost(), p.getPort(), p.getSid(), p.getService()));
		p.switchToSID();
		assertEquals("jdbc:oracle:thin:@db.example:1522:ORCLPDB", p.getJDBCString());
		p.switchToService();
		assertEquals("jdbc:oracle:thin:@//db.example:1522/ORCLPDB", p.getJDBCString());

		// The SID form splits the other way: SID EBS and an empty service.
		p.setJDBCString("jdbc:oracle:thin:@localhost:1521:EBS");
		assertEquals(List.of("localhost", "1521", "EBS", ""), List.of(p.getHost(), p.getPort(), p.getSid(), p.getService()));

		// IncrementalPackager only sets the parts
		OracleDBProvider parts = new OracleDBProvider();
		parts.setHost("h");
		parts.setPort("1521");
		parts.setService("S");
		assertEquals("jdbc:oracle:thin:@//h:1521/S", parts.getJDBCString());
	}

	@Test
	void checkConnectionMarksTheConnectionDirtyOrCleanAndTellsTheListeners() throws Exception {
		standin.OracleStandIn.register();
		OracleDBProvider p = new OracleDBProvider();
		List<DbConnectionProperties> events = new ArrayList<>();
		p.addDBListener((provider, property) -> events.add(property));
		p.setJDBCString("jdbc:oracle:thin:@localhost:1521:EBS");
		p.setUserName("apps");
		p.setPassword("wrong");

		// The wrong password fails the check: the connection is marked dirty, listeners get
		// INVALID, an error message is kept, and getData returns null instead of running the
		// query.
		p.checkConnection(true);
		assertTrue(p.isConnectionDirty());
		assertEquals(List.of(DbConnectionProperties.INVALID), events);
		assertNotNull(p.getErrorMessage());
		assertNull(p.getData("q", "SELECT 1 FROM DUAL", new ConfigParameterMap()));

		// as TestConnectionAction does after the password was corrected
		p.setPassword("apps");
		// CONN_CLEANED arrives between INVALID and VALID, and a successful check clears the error
		// message.
		p.closeConnection();
		p.checkConnection(true);
		assertFalse(p.isConnectionDirty());
		assertEquals(List.of(DbConnectionProperties.INVALID, DbConnectionProperties.CONN_CLEANED, DbConnectionProperties.VALID), events);
		assertNull(p.getErrorMessage());

		ResultSet rs = p.getData("q", "SELECT 1 FROM DUAL", new ConfigParameterMap());
		// The open result set counts as an active statement until close(rs) releases it.
		assertTrue(p.hasActiveStatements());
		p.close(rs);
		assertFalse(p.hasActiveStatements());
		p.closeConnection();
	}

	@Test
	void aQueryThatFailsToPrepareGivesItsConnectionBack() throws Exception {
		standin.OracleStandIn.register();
		OracleDBProvider p = new OracleDBProvider();
		p.setJDBCString("jdbc:oracle:thin:@localhost:1521:EBS");
		p.setUserName("apps");
		p.setPassword("apps");
		ConfigParameterMap global = ConfigFactory.getInstance().getGlobalInformation();
		// Set in the shared global parameters for this test only and removed again in finally.
		global.put(new ConfigParameter("p_use_binding", "Y"));
		try {
			// more failures than the pool's 5 connections
			assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
				for (int i = 0; i < 6; i++) {
					// Each attempt starts from a clean connection; with a dirty one getData
					// returns null, as shown above, and assertThrows would fail.
					p.setConnectionDirty(false);
					assertThrows(SQLException.class, () -> p.getData("q", "SELEC 1 FROM DUAL", new ConfigParameterMap()));
				}
			});
		} finally {
			global.remove("p_use_binding");
			p.closeConnection();
		}
	}
}
