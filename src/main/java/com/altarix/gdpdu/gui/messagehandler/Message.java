package com.altarix.gdpdu.gui.messagehandler;

/**
 * A message for MessageManager. The title is used as the property name of the event it fires.
 */
public class Message {

	public enum Level {
		INFO, ERROR
	}

	private final String title;

	private final String message;

	private final Throwable exception;

	private final Level level;

	public Message(String title, String message) {
		this(title, message, null, Level.INFO);
	}

	/**
	 * The exception may be null.
	 */
	public Message(String title, String message, Throwable exception, Level level) {
		this.title = title;
		this.message = message;
		this.exception = exception;
		this.level = level;
	}

	public Message(Exception e) {
		this(e.getClass().getSimpleName(), e.getLocalizedMessage(), e, Level.ERROR);
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public Throwable getException() {
		return exception;
	}

	public Level getLevel() {
		return level;
	}
}
