/*
 * Fills the IDBProvider contract with fixed, empty answers. Queries yield a DummyResultSet and the
 * connection never counts as dirty, so callers run their usual flow without a database. Every
 * setter, listener method and close call discards its input, so later getters still return their
 * constant values.
 */
package com.altarix.gdpdu.util;

import com.altarix.gdpdu.config.exceptions.ConfigException;
import com.altarix.gdpdu.config.parameter.ConfigParameterMap;
import com.altarix.gdpdu.util.interfaces.IDBListener;
import com.altarix.gdpdu.util.interfaces.IDBProvider;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Dummy DBProvider returning no data
 *
 */
public class DummyDBProvider implements IDBProvider {

  /** current revision of this class */
  public static final String revision = "$Revision: $";

  /*
   * (non-Javadoc)
   *
   * @see com.altarix.gdpdu.util.interfaces.IDBProvider#checkConnection(boolean)
   */
  @Override
  public void checkConnection(final boolean forceCheck) {
  }

  /*
   * (non-Javadoc)
   *
   * @see com.altarix.gdpdu.util.interfaces.IDBProvider#cancelActiveStatements()
   */
  @Override
  public void cancelActiveStatements() {
  }

  /*
   * (non-Javadoc)
   *
   * @see com.altarix.gdpdu.util.interfaces.IDBProvider#hasActiveStatements()
   */
  @Override
  public boolean hasActiveStatements() {
    // No statements are ever run here, so there is never anything to cancel.
    return false;
  }

  /*
   * (non-Javadoc)
   *
   * @see com.altarix.gdpdu.util.interfaces.IDBProvider#getData(java.lang.String, java.lang.String,
   * com.altarix.gdpdu.config.parameter.ConfigParameterMap)
   */
  @Override
  public ResultSet getData(final String queryName, final String query, final ConfigParameterMap parameters) throws SQLException {
    // A new DummyResultSet is built on each call, whatever the query or parameters. Nothing is
    // executed and no SQLException is raised. Unlike AbstractDBProvider, no dirty state can make
    // this return null.
    return new DummyResultSet();
  }

  /*
   * (non-Javadoc)
   *
   * @see com.altarix.gdpdu.util.interfaces.IDBProvider#getConnection(boolean)
   */
  @Override
  public Connection getConnection(final boolean showMessage) throws ConfigException, SQLException {
    // No connection exists, so a caller that uses the returned value directly must check for null
    // first.
    return null;
  }

  /*
   * (non-Javadoc)
   *
   * @see com.altarix.gdpdu.util.interfaces.IDBProvider#isConnectionDirty()
   */
  @Override
  public boolean isConnectionDirty() {
    // Always false, so callers that check the dirty flag before querying go on to getData.
    return false;
  }

  /*
   * (non-Javadoc)
   *
   * @see com.altarix.gdpdu.util.interfaces.IDBProvider#setConnectionDirty(boolean)
   */
  @Override
  public void setConnectionDirty(final boolean b) {
  }

  /*
   * (non-Javadoc)
   *
   * @see com.altarix.gdpdu.util.interfaces.IDBProvider#closeConnection()
   */
  @Override
  public void closeConnection() {
  }

  /*
   * (non-Javadoc)
   *
   * @see com.altarix.gdpdu.util.interfaces.IDBProvider#addDBListener(com.altarix.gdpdu.util.interfaces.IDBListener)
   */
  @Override
  public void addDBListener(final IDBListener dbl) {
  }

  /*
   * (non-Javadoc)
   *
   * @see com.altarix.gdpdu.util.interfaces.IDBProvider#removeDBListener(com.altarix.gdpdu.util.interfaces.IDBListener)
   */
  @Override
  public void removeDBListener(final IDBListener dbl) {
  }

  /*
   * (non-Javadoc)
   *
   * @see com.altarix.gdpdu.util.interfaces.IDBProvider#close(java.sql.ResultSet)
   */
  @Override
  public void close(final ResultSet rs) {
  }

  /*
   * (non-Javadoc)
   *
   * @see com.altarix.gdpdu.util.interfaces.IDBProvider#getPassword()
   */
  @Override
  public String getPassword() {
    // No password is ever stored, so this stays null even after the other setters are called.
    return null;
  }

  /*
   * (non-Javadoc)
   *
   * @see com.altarix.gdpdu.util.interfaces.IDBProvider#isConnValid(int, boolean, boolean)
   */
  @Override
  public boolean isConnValid(final int timeout, final boolean throwException, final boolean forceCheck) throws Exception {
    // Reports the connection as not valid and never throws, even when throwException is true.
    return false;
  }

  /*
   * (non-Javadoc)
   *
   * @see com.altarix.gdpdu.util.interfaces.IDBProvider#getErrorMessage()
   */
  @Override
  public String getErrorMessage() {
    // No check is ever run, so there is no error text to return.
    return null;
  }

  /**
   * addDBListener keeps nothing, so there is no listener to notify and the event is dropped.
   */
  @Override
  public void fireDBListenerUpdate(final DbConnectionProperties property) {

  }

  /*
   * (non-Javadoc)
   *
   * @see com.altarix.gdpdu.util.interfaces.IDBProvider#executePreData(java.util.HashMap, java.sql.Connection)
   */
  @Override
  public void executePreData(final HashMap<String, ConfigParameterMap> beforeExport, final Connection connection) {

  }

  /*
   * (non-Javadoc)
   *
   * @see com.altarix.gdpdu.util.interfaces.IDBProvider#getJDBCString()
   */
  @Override
  public String getJDBCString() {
    // setJDBCString discards its argument, so this is null even right after a call to it.
    return null;
  }

  /*
   * (non-Javadoc)
   *
   * @see com.altarix.gdpdu.util.interfaces.IDBProvider#setJDBCString(java.lang.String)
   */
  @Override
  public void setJDBCString(final String jdbc) {

  }

  /*
   * (non-Javadoc)
   *
   * @see com.altarix.gdpdu.util.interfaces.IDBProvider#setSavePassword(boolean)
   */
  @Override
  public void setSavePassword(final boolean selected) {

  }

  /*
   * (non-Javadoc)
   *
   * @see com.altarix.gdpdu.util.interfaces.IDBProvider#isSavePassword()
   */
  @Override
  public boolean isSavePassword() {
    // Stays false after setSavePassword(true), because that setter keeps no state.
    return false;
  }
}
