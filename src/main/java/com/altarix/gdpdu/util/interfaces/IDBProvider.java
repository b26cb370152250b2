package com.altarix.gdpdu.util.interfaces;

import com.altarix.gdpdu.config.exceptions.ConfigException;
import com.altarix.gdpdu.config.parameter.ConfigParameterMap;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Interface for DB connections
 */
public interface IDBProvider {
	/** Revision information */
	public static final String revision = "$Revision: $";

	/**
	 * States that a provider reports to its listeners through fireDBListenerUpdate and
	 * IDBListener.updateDBConnection.
	 */
	public enum DbConnectionProperties {
		ACTIVE, IDLE, INVALID, VALID, CONN_CLEANED
	}

	/**
	 * Takes no timeout and returns nothing; isConnValid is the variant that gives the outcome back
	 * to the caller.
	 */
	void checkConnection(boolean closeIfInvalid);

	/**
	 * Setting this to <code>true</code> means, that the internal 
	 * sql statement is executed for the next time.
	 * @param bf
	 */
	void setConnectionDirty(boolean bf);
	
	/**
	 * If this is <code>true</code>, the internal sql statement must
	 * be executed.
	 * @return
	 */
	boolean isConnectionDirty();
	
	/**
	 * Returns the underlying sql connection.
	 * 
	 * @param forceRefresh
	 *            if set to true the possibly cached connection will be closed
	 *            and reopened
	 * @return the underlying sql connection.
	 */
	Connection getConnection(boolean forceRefresh) throws ConfigException, SQLException;

	/**
	 * Pre-executes other queries by preData datasource configuration
	 * @param sourcesMap
	 * @param con
	 */
	void executePreData(HashMap<String, ConfigParameterMap> sourcesMap, Connection con);
	
	/**
	 * Closes the underlying sql connection.
	 */
	void closeConnection();

	/**
	 * Adds a new listener to this class
	 * 
	 * @param listener
	 *            the listener to be added
	 */
	void addDBListener(IDBListener listener);

	/**
	 * removes a listener to this class
	 * 
	 * @param listener
	 *            the listener to be removed
	 */
	void removeDBListener(IDBListener listener);

	/**
	 * Cancel the database task.
	 */
	void cancelActiveStatements();

	/**
	 * Indicates whether the provider has active statements or not.
	 */
	boolean hasActiveStatements();

	/**
	 * Closes the ResultSet actually used in this DB Connections and discards
	 * data.
	 */
	void close(ResultSet result);

	/**
	 * Executes a query and returns its result.
	 * 
	 * @param query
	 *            the query to execute
	 * @param params
	 *            the map of parameters, that are definies in the query
	 * @return the resultset for the adhoc query
	 * @throws SQLException
	 *             if someting goes wrong with JDBC calles
	 */
	ResultSet getData(String query, String sourceId, ConfigParameterMap params) throws SQLException;

	String getPassword();

	/**
	 * Paired with setJDBCString. getConnection(true) is the documented way to close and reopen a
	 * cached connection, so setting a new string alone may not affect a connection already open.
	 */
	String getJDBCString();

	void setJDBCString(String conString);

	/**
	 * Checks the validation
	 * @param  timeoutSeconds
	 * @param closeOnFailure
	 * @return
	 * @throws Exception 
	 */
	boolean isConnValid(int timeoutSeconds, boolean validateQuery, boolean closeOnFailure) throws Exception;

	String getErrorMessage();

	/**
	 * Declared on the interface, so any holder of the provider, not only the provider itself, can
	 * push a state to the registered listeners.
	 */
	void fireDBListenerUpdate(DbConnectionProperties dbConnectionProperties);

	/**
	 * If <code>true</code>, the password is saved encrypted
	 * @return
	 */
	boolean isSavePassword();

	/**
	 * If <code>true</code>, the password is saved encrypted
	 * @param savePassword
	 */
	void setSavePassword(boolean savePassword);	
}
