/*
 * Keeps user, password, JDBC string and listener list through AbstractDBProvider but replaces the
 * connection side with empty overrides. No connection is opened, validated or closed here. The
 * dirty flag, getData and the listener add and remove methods stay inherited.
 */
package com.altarix.gdpdu.util;

import com.altarix.gdpdu.config.exceptions.ConfigException;
import com.altarix.gdpdu.config.parameter.ConfigParameterMap;
import com.altarix.gdpdu.util.interfaces.IDBProvider;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Implementation to use the Abstract DBProvider to store a simple JDBC connection
 *
 */
public class JDBCDBProvider extends AbstractDBProvider {

  @Override
  public void checkConnection(final boolean forceCheck) {

  }

  @Override
  public void cancelActiveStatements() {

  }

  @Override
  public boolean hasActiveStatements() {
    return false;
  }

  /**
   * Replaces the pooled lookup in AbstractDBProvider. No BasicDataSource is created and the result
   * is null.
   */
  @Override
  public Connection getConnection(final boolean showMessage) throws ConfigException, SQLException {
    return null;
  }

  @Override
  public void executePreData(final HashMap<String, ConfigParameterMap> beforeExport, final Connection connection) {
  }

  /**
   * Does nothing, so the inherited step that marks the connection dirty on close is skipped.
   */
  @Override
  public void closeConnection() {
  }

  @Override
  public boolean isConnValid(final int timeout, final boolean throwException, final boolean forceCheck) throws Exception {
    return false;
  }

  @Override
  public String getErrorMessage() {
    return null;
  }

  @Override
  public String parseJDBCString(final JDBC e) {
    return null;
  }

  /**
   * Does nothing, yet inherited setConnectionDirty(false) still sends CONN_CLEANED directly to the
   * registered listeners.
   */
  @Override
  public void fireDBListenerUpdate(final IDBProvider.DbConnectionProperties property) {

  }

}
