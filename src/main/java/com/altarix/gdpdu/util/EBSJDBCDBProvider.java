package com.altarix.gdpdu.util;

import com.altarix.gdpdu.localization.LocalizationRepository;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Types;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implementation of an Oracle DBProvider to store the EBS Arguments
 *
 */
public class EBSJDBCDBProvider extends OracleDBProvider {
  /**
   * Creator - Initializes the Logger
   */
  static Logger log = LogManager.getLogger(EBSJDBCDBProvider.class);

  /**
   * @return the ebsUser
   */
  public String getEbsUser() {
    return ebsUser;
  }

  /**
   * @param ebsUser the ebsUser to set
   */
  public void setEbsUser(final String ebsUser) {
    this.ebsUser = ebsUser;
  }

  /**
   * @return the ebsPwd
   */
  public String getEbsPwd() {
    return ebsPwd;
  }

  /**
   * @param ebsPwd the ebsPwd to set
   */
  public void setEbsPwd(final String ebsPwd) {
    this.ebsPwd = ebsPwd;
  }

  /**
   *
   * @param sql the statement used for validation
   */
  public void setValidationStatement(final String sql) {
    this.validationStatement = sql;
  }

  /** Value for the Ebs User */
  private String ebsUser;
  /** Value for the Ebs Password */
  private String ebsPwd;

  /**
   * statement to use for validation
   */
  private String validationStatement = "{? = call APPS.CUST_FND_WEB_SEC(?, ?, ?)}";

  /**
   * Stays null until setIgnoreEBSUser is called. Null is treated like false.
   */
  private Boolean ignoreEBSUser;

  /**
   * check whether EBS info is valid
   *
   * @param throwException
   *          , throws an Exception if EBS-Info is not valid, if not just return valid = true/false
   * @param acceptEmpty
   *          treat missing user and password as valid
   */
  public boolean isEBSInfoValid(final boolean throwException, final boolean acceptEmpty) throws Exception {

    // The ignore flag skips validation without any database call.
    if (Boolean.TRUE.equals(ignoreEBSUser)) {
      return true;
    }

    // Only both values null count as empty. Empty strings are still validated.
    if (acceptEmpty && ebsUser == null && ebsPwd == null) {
      return true;
    }

    String rv = "N";
    String msg = "";
    Connection conn = null;
    try {
      conn = getConnection(false);
      // Parameter 1 returns the validity flag and 4 a message. Parameters 2 and 3 pass the user
      // and password.
      CallableStatement stmt = conn.prepareCall(validationStatement);
      stmt.registerOutParameter(1, Types.VARCHAR);
      stmt.setString(2, getEbsUser());
      stmt.setString(3, getEbsPwd());
      stmt.registerOutParameter(4, Types.VARCHAR);

      stmt.executeUpdate();
      msg = stmt.getString(4);
      rv = stmt.getString(1);

      log.trace("EBS-Login Valid:" + rv);
      log.trace("EBS-Login Message:" + msg);

      stmt.close();
      conn.close();

      // Only "N" raises the exception, but only "Y" counts as valid. Any other value returns
      // false.
      if (throwException && rv.equals("N")) {
        throw new Exception(String.format(LocalizationRepository.getMessage("TestConnection.INVALID_EBS_CREDENTIALS"), msg));
      }

      return ("Y".equals(rv));
    }
    catch (Exception e) {
      log.catching(e);
      log.info("Error while checking EBS Credentials:" + e.getMessage());
      // Closing the connection also closes the statement a failed call left open.
      if (conn != null) {
        conn.close();
      }
      if (throwException) {
        throw e;
      }
      else {
        return false;
      }
    }
  }

  public void setIgnoreEBSUser(final boolean ignoreEBS) {
    ignoreEBSUser = ignoreEBS;
  }
}
