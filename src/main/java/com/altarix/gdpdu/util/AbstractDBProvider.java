package com.altarix.gdpdu.util;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.exceptions.ConfigException;
import com.altarix.gdpdu.config.parameter.ConfigParameter;
import com.altarix.gdpdu.config.parameter.ConfigParameterMap;
import com.altarix.gdpdu.util.interfaces.IDBListener;
import com.altarix.gdpdu.util.interfaces.IDBProvider;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.xpath.XPathExpressionException;

import oracle.jdbc.OraclePreparedStatement;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.dbcp.DelegatingPreparedStatement;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Abstraction object to manage database connections
 *
 */
public abstract class AbstractDBProvider implements IDBProvider {
  /**
   * Creator - Initializes the Logger
   */
  private static final Logger log = LogManager.getLogger(AbstractDBProvider.class);

  /** current revision of this class */
  public static final String revision = "$Revision: $";

  /**
   * Keys for the parts of the JDBC string that parseJDBCString returns.
   */
  public enum JDBC {
    HOST, PORT, SID, SERVICE, SERVICE_SID
  }

  /**
   * creates a DataSource to be used by a connection pool
   */
  protected void createDataSource() {
    // The old pool is closed before it is replaced so that its connections are released. A failed
    // close is only logged, and the pool is replaced anyway.
    if (connectionPool != null) {
      try {
        connectionPool.close();
      }
      catch (SQLException e) {
        log.catching(e);
      }
    }
    connectionPool = new BasicDataSource();
    // The driver is always the Oracle one, whatever the JDBC string says.
    connectionPool.setDriverClassName("oracle.jdbc.OracleDriver");

    String openConnString = getJDBCString();
    // With no JDBC string, the pool is left without URL, credentials or limits.
    if (openConnString != null) {
      connectionPool.setUrl(openConnString.trim());
      connectionPool.setUsername(getUserName());
      connectionPool.setPassword(getPassword());
      connectionPool.setInitialSize(2);
      int maxActive = 5;
      // The global ActiveConnections parameter overrides the default of 5. A non-numeric value
      // throws NumberFormatException out of this method.
      Object activeConnections = ConfigFactory.getInstance().getGlobalInformation().getParamValue("ActiveConnections");

      if (activeConnections != null) {
        maxActive = Integer.parseInt(activeConnections.toString());
      }

      connectionPool.setMaxActive(maxActive);
      log.trace("ActiveConnections:" + connectionPool.getMaxActive());
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see com.altarix.gdpdu.util.interfaces.IDBProvider#closeConnection()
   */
  @Override
  public void closeConnection() {
    try {
      // Checking isClosed avoids closing twice. Clearing the reference makes the next
      // getConnection build a new pool.
      if (connectionPool != null && !connectionPool.isClosed()) {
        connectionPool.close();
      }
      connectionPool = null;
    }
    catch (Exception e) {
      log.error("Error Closing Connection!", e);
    }
    // The connection is marked dirty even if the close failed, so getData returns null until it is
    // cleared.
    setConnectionDirty(true);
  }

  /*
   * (non-Javadoc)
   *
   * @see com.altarix.gdpdu.util.interfaces.IDBProvider#getData(java.lang.String, java.lang.String,
   * com.altarix.gdpdu.config.parameter.ConfigParameterMap)
   */
  @Override
  public ResultSet getData(final String queryName, final String query, final ConfigParameterMap parameters) throws SQLException {
    // A dirty connection yields null instead of an exception, so callers must handle a null
    // result.
    if (isConnectionDirty()) {
      return null;
    }

    Connection conn = null;
    try {
      boolean replaceParams = true;
      try {
        // check if binding is wanted
        if ("Y".equals(ConfigFactory.getInstance().getGlobalInformation().getParamValue("p_use_binding"))) {
          replaceParams = false;
        }
      }
      catch (Exception e) {
        // nothing to do here
      }

      conn = getConnection(false);
      return getData(queryName, query, parameters, conn, replaceParams);
    }
    catch (ConfigException e) {
      log.catching(e);
      return null;
    }
    catch (SQLException se) {
      // Any SQL failure marks the connection dirty, so later getData calls return null until it is
      // reset. The exception is still rethrown.
      setConnectionDirty(true);
      log.error("Tried to connect to {} for Query {}: {} ", getJDBCString(), queryName, se.getMessage());
      log.catching(se);
      throw se;
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see com.altarix.gdpdu.util.interfaces.IDBProvider#getConnection(boolean)
   */
  @Override
  public Connection getConnection(final boolean showMessage) throws ConfigException, SQLException {
    // The pool is rebuilt when the JDBC string changes, so a new target takes effect on the next
    // call.
    if (connectionPool == null || !this.getJDBCString().trim().equals(connectionPool.getUrl())) {
      createDataSource();
    }
    return connectionPool.getConnection();
  }

  /**
   * Returns the requested element of the configured JDBCString.
   *
   * @param e the element to return
   * @return
   */
  public abstract String parseJDBCString(JDBC e);

  /**
   * Executes the query on the given connection.
   *
   * @param queryName
   * @param query
   * @param parameters
   * @param connection
   * @param replaceParameter replace the parameters in the query text instead of binding them
   * @return
   * @throws SQLException
   */
  private ResultSet getData(final String queryName, String query, final ConfigParameterMap parameters,
    final Connection connection, final boolean replaceParameter) throws SQLException {
    ResultSet rs = null;
    Statement stmt = null;
    if (log.isDebugEnabled()) {
      log.trace("Resolving Data for Query {}", queryName);
      // Names are right-aligned to the longest name, e.g. "id" is logged as "  id" beside "name".
      // Null values show as !NULL.
      HashMap<String, String> displayParameter = new HashMap<>(); // order to display
      int maxKey = 0;
      for (ConfigParameter cp : parameters.values()) {
        maxKey = Math.max(cp.getName().length(), maxKey);
        String val = (cp.getValue() != null) ? cp.getValue().toString() : "!NULL";
        displayParameter.put(cp.getName(), val);
      }

      for (String pk : displayParameter.keySet()) {
        String k = pk;
        while (k.length() < maxKey) {
          k = " " + k;
        }
        log.trace("{}:{}", k, displayParameter.get(pk));
      }
    }
    try {
      HashMap<String, ConfigParameterMap> beforeExport = null;
      try {
        // Pre-export statements run on the same connection before every query.
        beforeExport = ConfigFactory.getInstance().getExecuteOnExport();
        if (beforeExport != null) {
          executePreData(beforeExport, connection);
        }
      }
      catch (XPathExpressionException e) {
        // Errors in the pre-export configuration are only logged, and the query still runs.
        log.warn("Error while BeforeExport:" + e.getMessage());
        log.warn(beforeExport);
      }

      log.trace("Export Preparation Done...");

      if (!replaceParameter) {
        stmt = connection.prepareStatement(query);
        PreparedStatement dps = (PreparedStatement) stmt;
        OraclePreparedStatement oraPrep = null;
        // Named binding needs the Oracle statement. The pool returns a DBCP wrapper, so the
        // innermost delegate is unwrapped.
        if (dps instanceof OraclePreparedStatement) {
          oraPrep = (OraclePreparedStatement) dps;
        }
        else {
          oraPrep = (OraclePreparedStatement) ((DelegatingPreparedStatement) dps).getInnermostDelegate();
        }

        for (String key : parameters.keySet()) {
          String parameter = null;
          if (parameters.getParamValue(key) == null) {
            parameter = null;
          }
          else {
            parameter = parameters.getParamValue(key).toString();
          }
          if (parameter == null) {
            // Null values are bound as SQL NULL of type CHAR. All other values are bound as
            // strings via toString.
            oraPrep.setNullAtName(key, java.sql.Types.CHAR);
          }
          else {

            oraPrep.setStringAtName(key, parameter);

          }
        }
        rs = dps.executeQuery();
      }
      else {
        // use query with replaced params
        String sqlString = query;
        // If replacement fails, the query text runs unchanged and the SQL is logged at info level.
        try {
          sqlString = replaceParameters(query, parameters);
        }
        catch (Exception e) {
          log.info("SQL:" + sqlString + "[" + parameters.keySet() + "]");
        }
        query = sqlString;
        log.trace("Executing Query without binding");
        stmt = connection.createStatement();
        rs = stmt.executeQuery(query);
      }

      try {
        // Fetch size comes from p_fetchsize and defaults to 1000. A non-numeric value is logged
        // and also falls back to 1000.
        String l_fetchsize =
          (String) ConfigFactory.getInstance().getGlobalInformation().getParamValue("p_fetchsize");
        if (l_fetchsize != null) {
          rs.setFetchSize(Integer.parseInt(l_fetchsize));
        }
        else {
          rs.setFetchSize(1000);
        }
      }
      catch (Exception e) {
        log.catching(e);
        rs.setFetchSize(1000);
      }

      // The statement and connection stay open. The caller releases all three through
      // close(ResultSet).
      return rs;
    }
    catch (final SQLException e) {
      log.error("executing query {} failed", queryName);
      // On failure the statement and its connection are closed before rethrowing; without a
      // statement the connection alone is closed.
      close(stmt);
      if (stmt == null) {
        connection.close();
      }
      throw e;
    }
  }

  /**
   * Replaces the named parameters in the query text with quoted literals in a single pass.
   *
   * @param query the query text
   * @param parameters the parameters to insert
   * @return the query text with the parameters inserted
   */
  private static String replaceParameters(final String query, final ConfigParameterMap parameters) {
    List<String> keys = new ArrayList<>(parameters.keySet());
    // With no parameters the query is returned untouched.
    if (keys.isEmpty()) {
      return query;
    }
    // Longest keys come first so the alternation prefers them. With keys "id" and "id2", ":id2" is
    // replaced as id2, not as id followed by "2".
    Collections.sort(keys, new Comparator<String>() {
      @Override
      public int compare(final String a, final String b) {
        return b.length() - a.length();
      }
    });
    StringBuilder regex = new StringBuilder();
    for (String key : keys) {
      if (regex.length() > 0) {
        regex.append('|');
      }
      // Quoting makes keys that contain regex metacharacters match literally.
      regex.append(Pattern.quote(key));
    }
    // Each ":key" occurrence is replaced in one pass, so inserted values are never scanned again.
    Matcher m = Pattern.compile(":(" + regex + ")").matcher(query);
    StringBuffer sb = new StringBuffer();
    while (m.find()) {
      Object value = parameters.getParamValue(m.group(1));
      // A null value becomes the empty literal ''. Single quotes are doubled, e.g. it's becomes
      // 'it''s'. quoteReplacement keeps $ and \ literal.
      String parameter = (value == null) ? "" : value.toString();
      m.appendReplacement(sb, Matcher.quoteReplacement("'" + parameter.replace("'", "''") + "'"));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  @Override
  public final void addDBListener(final IDBListener dbl) {
    // A set holds the listeners, so adding the same listener twice registers it once.
    dblistener.add(dbl);
  }

  @Override
  public final void removeDBListener(final IDBListener dbl) {
    dblistener.remove(dbl);
  }

  /*
   * (non-Javadoc)
   *
   * @see com.altarix.gdpdu.util.interfaces.IDBProvider#fireDBListenerUpdate(com.altarix.gdpdu.util.interfaces.IDBProvider.
   * DbConnectionProperties)
   */
  @Override
  public void fireDBListenerUpdate(final DbConnectionProperties property) {
    // Listeners are notified in no defined order.
    for (IDBListener dbl : dblistener) {
      dbl.updateDBConnection(this, property);
    }
  }

  @Override
  public synchronized void setConnectionDirty(final boolean b) {
    // Listeners get CONN_CLEANED only on a change from dirty to clean. Repeating the same value
    // does nothing.
    log.trace(String.format("Input: %s;connectionDirty:%s", b, connectionDirty));
    if (b != connectionDirty) {
      connectionDirty = b;
      log.trace("Updating connection...");
      if (!connectionDirty) {
        for (IDBListener l : dblistener) {
          l.updateDBConnection(this, DbConnectionProperties.CONN_CLEANED);
        }
      }
    }
  }

  @Override
  public boolean isConnectionDirty() {
    // A missing or empty password forces the dirty state every time this is checked.
    if (passWord == null || passWord.length() == 0) {
      setConnectionDirty(true);
    }
    return connectionDirty;
  }

  /** the connectionpool we will retrieve connections from */
  private BasicDataSource connectionPool;

  /** username for db login */
  private String userName;
  /** password for db login */
  private String passWord;

  /**
   * Listener Set
   */
  private HashSet<IDBListener> dblistener = new HashSet<IDBListener>();
  /** the JDBC-String to connect to the database */
  private String jdbcString;

  /** remember whether the password may be saved */
  private boolean savePassword;

  /** Whether the Connection is dirty -> Most methods will exit if set to true */
  private boolean connectionDirty;

  /**
   * Closes the statement and its connection.
   *
   * @param s The Statement Object
   */
  public void close(final Statement s) {
    // Closes the statement and then its connection. Each close ignores its own error, so the
    // connection close is still attempted.
    if (s == null) {
      return;
    }
    try {
      Connection c = s.getConnection();
      try {
        if (s != null) {
          s.close();
        }
      }
      catch (@SuppressWarnings("unused") Exception e) {
      }
      try {
        if (c != null) {
          c.close();
        }
      }
      catch (@SuppressWarnings("unused") Exception ee) {
      }
    }
    catch (@SuppressWarnings("unused") SQLException e1) {
    }
  }

  @Override
  public void close(final ResultSet rs) {
    if (rs == null) {
      return;
    }
    try {
      // The statement is taken before the result set is closed, since it is needed afterwards to
      // close it and its connection.
      Statement s = rs.getStatement();
      try {
        if (rs != null) {
          rs.close();
        }
      }
      catch (@SuppressWarnings("unused") Exception e) {
      }
      close(s);
    }
    catch (@SuppressWarnings("unused") SQLException e1) {
    }
  }

  /**
   * @return the User
   */
  public final String getUserName() {
    return userName;
  }

  /**
   * @param user the User to set
   */
  public final void setUserName(final String user) {
    this.userName = user;
  }

  /*
   * (non-Javadoc)
   *
   * @see com.altarix.gdpdu.util.interfaces.IDBProvider#getPassword()
   */
  @Override
  public final String getPassword() {
    return passWord;
  }

  /**
   * @param password the password to set
   */
  public final void setPassword(final String password) {
    this.passWord = password;
  }

  /**
   * @return the JDBCString
   */
  @Override
  public String getJDBCString() {
    return jdbcString;
  }

  /**
   * @param jdbcString the JDBCString to set
   */
  @Override
  public void setJDBCString(final String jdbcString) {
    this.jdbcString = jdbcString;
  }

  /**
   * @param b set whether we should save the Password
   */
  @Override
  public final void setSavePassword(final boolean b) {
    savePassword = b;
  }

  /**
   * @return whether the password should be saved
   */
  @Override
  public final boolean isSavePassword() {
    return savePassword;
  }
}
