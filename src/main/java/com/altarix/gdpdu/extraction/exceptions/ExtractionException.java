package com.altarix.gdpdu.extraction.exceptions;

/**
 * Exception which is thrown if an error occurs during extraction
 *
 */
public class ExtractionException extends Exception {

  private static final long serialVersionUID = 1L;

  public ExtractionException(final String msg) {
    super(msg);
  }

  public ExtractionException(final Exception e) {
    super(e);
  }

}
