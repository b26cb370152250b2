/*
 * Serves database access inside a concurrent program by handing out one JDBC connection passed in
 * from outside instead of building a pool. Connection-state checks report a usable connection,
 * while cancelling, closing, validation and SID or service settings do nothing or return empty
 * values.
 */
package com.altarix.gdpdu.util;

import com.altarix.gdpdu.config.exceptions.ConfigException;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *
 * Used for concurrent-programs to handle db connections
 * just use passed connection for db processing
 *
 */
public class ConcurrentProgramDBProvider extends OracleDBProvider {
	static Logger log = LogManager.getLogger(OracleDBProvider.class);
	/**
	 * The only connection this provider hands out; it is set once in the constructor and never
	 * replaced.
	 */
	private Connection ebsConnection;
	
	/**
	 * The connection is stored as given, so a null argument makes getConnection return null.
	 */
	public ConcurrentProgramDBProvider (Connection jdbcConnection) {
		ebsConnection = jdbcConnection;
	}
	
	@Override
	public void cancelActiveStatements() {
		log.debug("not implemented...");
	}
	
	@Override
	public boolean hasActiveStatements() {
		log.debug("not implemented...");
		return false;
	}

	
	/**
	 * Returns the same object on every call and ignores showMessage, so callers share one
	 * connection.
	 */
	@Override
	public Connection getConnection(boolean showMessage) throws ConfigException, SQLException   {
		return ebsConnection;
	}
	
	/**
	 * Always false, so any check that stops work on a dirty connection lets this provider through.
	 */
	@Override
	public boolean isConnectionDirty() {
		return false;
	}

	@Override
	public void setConnectionDirty(boolean b) {
		log.debug("not implemented...");
	}
	
	/**
	 * Only logs, so the supplied connection stays open and closing it is left to the code that
	 * passed it in.
	 */
	@Override
	public void closeConnection() {
		log.debug("not implemented...");
	}
	
	/**
	 * Returns false without checking the connection and never throws, whatever throwException asks
	 * for.
	 */
	@Override
	public boolean isConnValid(int timeout, boolean throwException, boolean forceCheck) throws Exception {
		log.debug("not implemented...");
		return false;
	}

	@Override
	public void checkConnection(boolean forceCheck) {
	}
	
	@Override
	public String getErrorMessage() {
		return null; 
	}

	@Override
	public String getSid() {
		return null;
	}

	
	@Override
	public void setSid(String sid) {
		// not-implemented-here !!!...
	}
	
	@Override
	public String getService() {
		return null;
	}
	
	@Override
	public void setService(String service) { 
		// not-implemented-here !!!...
	}
		

}
