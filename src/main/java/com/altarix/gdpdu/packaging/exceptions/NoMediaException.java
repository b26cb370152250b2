package com.altarix.gdpdu.packaging.exceptions;

/**
 * Thrown when the destination path is not accessible
 *
 */
public class NoMediaException extends Exception {

  private static final long serialVersionUID = 1L;

  /**
   * Carries only a message; no cause is chained.
   */
  public NoMediaException(final String msg) {
    super(msg);
  }

}
