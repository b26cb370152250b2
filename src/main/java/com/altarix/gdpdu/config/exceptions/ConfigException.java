package com.altarix.gdpdu.config.exceptions;

/**
 * Thrown if a configuration can not be read, resolved or saved
 *
 */
public class ConfigException extends Exception {

  private static final long serialVersionUID = 1L;

  public ConfigException(final String msg) {
    super(msg);
  }

  /**
   * Keeps the cause's message, so a wrapped ConfigException still reports the original text.
   */
  public ConfigException(final Throwable e) {
    super(e.getMessage(), e);
  }

}
