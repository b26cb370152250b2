package com.altarix.gdpdu.util;

import com.altarix.gdpdu.config.exceptions.ConfigException;
import com.altarix.gdpdu.config.parameter.ConfigParameterMap;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jdbc.OraclePreparedStatement;

import org.apache.commons.dbcp.DelegatingPreparedStatement;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * DBProvider for an Oracle database reached with the thin driver. The JDBC string is kept as host,
 * port and either SID or service, so the panels can edit the parts.
 */
public class OracleDBProvider extends AbstractDBProvider {
  /**
   * Creator - Initializes the Logger
   */
  private static final Logger log = LogManager.getLogger(OracleDBProvider.class);

  /** current revision of this class */
  public static final String revision = "$Revision: $";

  /**
   * jdbc:oracle:thin:@host:port:SID, jdbc:oracle:thin:@//host:port/SERVICE or
   * jdbc:oracle:thin:@host:port/SERVICE
   */
  private static final Pattern JDBC_PATTERN = Pattern.compile("jdbc:oracle:thin:@(?://)?([^:/]*):([^:/]*)([:/])(.*)");

  private String host = "";
  private String port = "";
  private String sid = "";
  private String service = "";

  /** the text of the last failed connection check */
  private String errorMessage;

  /** statements whose results are not closed yet */
  private final HashSet<Statement> activeStatements = new HashSet<Statement>();

  /**
   * Returns the requested element of the configured JDBC string, "" if it has none.
   */
  @Override
  public String parseJDBCString(final JDBC e) {
    String jdbcString = super.getJDBCString();
    Matcher m = JDBC_PATTERN.matcher(jdbcString == null ? "" : jdbcString.trim());
    if (!m.matches()) {
      return "";
    }
    boolean isService = "/".equals(m.group(3));
    switch (e) {
      case HOST:
        return m.group(1);
      case PORT:
        return m.group(2);
      case SID:
        return isService ? "" : m.group(4);
      case SERVICE:
        return isService ? m.group(4) : "";
      default:
        return m.group(4);
    }
  }

  /**
   * Splits the string into host, port and SID or service.
   */
  @Override
  public void setJDBCString(final String jdbcString) {
    super.setJDBCString(jdbcString);
    host = parseJDBCString(JDBC.HOST);
    port = parseJDBCString(JDBC.PORT);
    sid = parseJDBCString(JDBC.SID);
    service = parseJDBCString(JDBC.SERVICE);
  }

  /**
   * Built from the parts; the SID form wins when a SID is set.
   */
  @Override
  public String getJDBCString() {
    if (sid.length() > 0 || service.length() == 0) {
      return "jdbc:oracle:thin:@" + host + ":" + port + ":" + sid;
    }
    return "jdbc:oracle:thin:@//" + host + ":" + port + "/" + service;
  }

  /**
   * Moves the name from the service to the SID form.
   */
  public void switchToSID() {
    if (sid.length() == 0) {
      sid = service;
    }
    service = "";
  }

  /**
   * Moves the name from the SID to the service form.
   */
  public void switchToService() {
    if (service.length() == 0) {
      service = sid;
    }
    sid = "";
  }

  /**
   * With forceCheck the database is asked; otherwise the result of the last check is returned.
   */
  @Override
  public boolean isConnValid(final int timeoutSec, final boolean throwException, final boolean forceCheck) throws Exception {
    if (!forceCheck) {
      return !isConnectionDirty();
    }
    Connection conn = null;
    try {
      conn = getConnection(false);
      boolean valid = conn.isValid(timeoutSec);
      errorMessage = valid ? null : "Connection to " + getJDBCString() + " is not valid";
      return valid;
    }
    catch (Exception e) {
      errorMessage = e.getMessage();
      log.info("Connection to {} failed: {}", getJDBCString(), errorMessage);
      if (throwException) {
        throw e;
      }
      return false;
    }
    finally {
      if (conn != null) {
        conn.close();
      }
    }
  }

  /**
   * Tests the connection, marks it clean or dirty and tells the listeners.
   */
  @Override
  public void checkConnection(final boolean forceCheck) {
    boolean valid = false;
    try {
      valid = isConnValid(5, false, true);
    }
    catch (Exception e) {
      log.catching(e);
    }
    setConnectionDirty(!valid);
    fireDBListenerUpdate(valid ? DbConnectionProperties.VALID : DbConnectionProperties.INVALID);
  }

  @Override
  public String getErrorMessage() {
    return errorMessage;
  }

  /**
   * Runs each statement with its parameters on the given connection, which stays open.
   */
  @Override
  public void executePreData(final HashMap<String, ConfigParameterMap> sourcesMap, final Connection con) {
    for (Map.Entry<String, ConfigParameterMap> source : sourcesMap.entrySet()) {
      try {
        execute(con, source.getKey(), source.getValue());
      }
      catch (SQLException e) {
        log.error("Executing {} failed: {}", source.getKey(), e.getMessage());
      }
    }
  }

  /**
   * Runs DDL or PL/SQL with its :name parameters bound by name.
   */
  public void executePlsql(final String sql, final ConfigParameterMap params) throws SQLException {
    Connection conn;
    try {
      conn = getConnection(false);
    }
    catch (ConfigException e) {
      throw new SQLException(e);
    }
    try {
      execute(conn, sql, params);
    }
    finally {
      conn.close();
    }
  }

  private void execute(final Connection conn, final String sql, final ConfigParameterMap params) throws SQLException {
    PreparedStatement ps = conn.prepareStatement(sql);
    try {
      // The pool hands out a DBCP wrapper, the Oracle statement is its innermost delegate.
      OraclePreparedStatement oraPrep = (ps instanceof OraclePreparedStatement) ? (OraclePreparedStatement) ps
        : (OraclePreparedStatement) ((DelegatingPreparedStatement) ps).getInnermostDelegate();
      for (String key : params.keySet()) {
        Object value = params.getParamValue(key);
        if (value == null) {
          oraPrep.setNullAtName(key, Types.CHAR);
        }
        else {
          oraPrep.setStringAtName(key, value.toString());
        }
      }
      addActiveStatement(ps);
      ps.execute();
    }
    finally {
      removeActiveStatement(ps);
      ps.close();
    }
  }

  /**
   * The statement of the result stays active until the result is closed through close(ResultSet).
   */
  @Override
  public ResultSet getData(final String queryName, final String query, final ConfigParameterMap parameters) throws SQLException {
    ResultSet rs = super.getData(queryName, query, parameters);
    if (rs != null) {
      addActiveStatement(rs.getStatement());
    }
    return rs;
  }

  @Override
  public void close(final ResultSet rs) {
    if (rs != null) {
      try {
        removeActiveStatement(rs.getStatement());
      }
      catch (SQLException e) {
        log.catching(e);
      }
    }
    super.close(rs);
  }

  private void addActiveStatement(final Statement s) {
    synchronized (activeStatements) {
      activeStatements.add(s);
    }
  }

  private void removeActiveStatement(final Statement s) {
    synchronized (activeStatements) {
      activeStatements.remove(s);
    }
  }

  @Override
  public void cancelActiveStatements() {
    synchronized (activeStatements) {
      for (Statement s : activeStatements) {
        try {
          s.cancel();
        }
        catch (SQLException e) {
          log.warn("Cancel failed: {}", e.getMessage());
        }
      }
    }
  }

  @Override
  public boolean hasActiveStatements() {
    synchronized (activeStatements) {
      return !activeStatements.isEmpty();
    }
  }

  public String getHost() {
    return host;
  }

  public void setHost(final String host) {
    this.host = host;
  }

  public String getPort() {
    return port;
  }

  public void setPort(final String port) {
    this.port = port;
  }

  public String getSid() {
    return sid;
  }

  public void setSid(final String sid) {
    this.sid = sid;
  }

  public String getService() {
    return service;
  }

  public void setService(final String service) {
    this.service = service;
  }
}
