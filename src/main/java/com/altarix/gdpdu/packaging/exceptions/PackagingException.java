package com.altarix.gdpdu.packaging.exceptions;

/**
 * Exception which is thrown if an error occurs during packaging
 *
 */
public class PackagingException extends Exception {

  private static final long serialVersionUID = 1L;

  public PackagingException(final String msg) {
    super(msg);
  }

  /**
   * Wraps the cause, so its message and stack trace are kept.
   */
  public PackagingException(final Exception e) {
    super(e);
  }

}
