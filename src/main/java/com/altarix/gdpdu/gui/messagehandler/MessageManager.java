/*
 * Routes GUI status text, messages and errors to listeners, the log and modal dialogs, and asks
 * the user for confirmation. Text and messages are broadcast as PropertyChangeEvents to registered
 * listeners, and messages are also kept in a list. Errors are always logged; at ERROR level they
 * are broadcast too and shown with their stack trace. Each dialog path first checks
 * ConfigFactory's silent flag: in silent mode nothing is shown, errors are only logged and
 * confirmations answer OK. Dialogs are parented on the lock target.
 */
package com.altarix.gdpdu.gui.messagehandler;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.localization.LocalizationRepository;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MessageManager {

	private static final Logger log = LogManager.getLogger(MessageManager.class);
  
	/**
	 * Created lazily by getInstance without synchronisation; setInstance can replace it, for
	 * example with one built around a lock target.
	 */
	private static MessageManager instance =null;

	private Component lockTarget;

	public static MessageManager getInstance() {
		if (instance == null) {
			instance = new MessageManager();
		}
		return instance;
	}

	/**
	 * Vector's add and remove are synchronised.
	 */
	private List<Message> messages = new Vector<Message>();
	private Vector<PropertyChangeListener> propertyChangeListeners = new Vector<>();


	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		propertyChangeListeners.add(pcl);
	}

	public void removePropertyChangeListener(PropertyChangeListener pcl) {
		propertyChangeListeners.remove(pcl);
	}

	public MessageManager() {
	}
	
	public MessageManager(Component l) {
		setLockTarget(l);
	}

	public Component getLockTarget() {
		return lockTarget;
	}

	public static void setInstance(MessageManager instance) {
		MessageManager.instance = instance;
	}
	
	public void setLockTarget(Component lockTarget) {
		this.lockTarget = lockTarget;
	}

	public void registerText(String text) {
		log.trace(text);
		// Listeners are called directly, in registration order, on the calling thread.
		PropertyChangeEvent pce = new PropertyChangeEvent(this, "text", "", text);
		for (PropertyChangeListener pcl : propertyChangeListeners) {
			pcl.propertyChange(pce);
		}
	}

	public void registerMessage(Message m) {
		messages.add(m);
		String title = m.getTitle();
		String msg = m.getMessage();
		// The message title becomes the property name, so listeners can tell messages from plain
		// text, which uses the name "text".
		PropertyChangeEvent pce = new PropertyChangeEvent(this, title, "", msg);
		for (PropertyChangeListener pcl : propertyChangeListeners) {
			pcl.propertyChange(pce);
		}

	}

	public void registerError(Message m) {
		// Logged before the silent check, so the exception is recorded in either mode.
		log.catching(m.getException());
		if (ConfigFactory.getInstance().isSilent()) {
			log.error(m.getMessage());
			return;
		}
		// Levels other than ERROR end here after logging: they are neither broadcast nor shown.
		if (m.getLevel().equals(Message.Level.ERROR)){
			  registerMessage(m);
			  
			  JOptionPane.setDefaultLocale(Locale.getDefault());
			  StringWriter sw = new StringWriter();
			  PrintWriter pw = new java.io.PrintWriter( sw );
			  // The exception's full stack trace, or the message text when there is none, goes to
			  // stdout and into the dialog.
			  if (m.getException() != null) m.getException().printStackTrace(pw); else pw.print(m.getMessage());
			  System.out.println(sw.toString());

			  // The dialog is modal and blocks the caller until it is dismissed.
			  JOptionPane.showMessageDialog(lockTarget, sw.toString(),
	                   m.getTitle(), 
	                   JOptionPane.ERROR_MESSAGE);
			}
	}
	
	private void showDialog(String text, String title, int level) {
		if (ConfigFactory.getInstance().isSilent()){
			return;
		}
		JOptionPane.showMessageDialog(getLockTarget(), text ,title,level );
	}
	
	public void infoDialog(String string) {
		showDialog(string, LocalizationRepository.getMessage("UI.WINDOW_TITLE_LEVEL_INFO"), JOptionPane.INFORMATION_MESSAGE);
	}
	
	public void errorDialog(String string) {
		showDialog(string, LocalizationRepository.getMessage("UI.WINDOW_TITLE_LEVEL_ERROR"), JOptionPane.ERROR_MESSAGE);
	}

	public void warningDialog(String string) {
		showDialog(string, LocalizationRepository.getMessage("UI.WINDOW_TITLE_LEVEL_WARNING"), JOptionPane.WARNING_MESSAGE);
	}

	public int confirmDialog(String string) {
		return confirmDialog(string,  JOptionPane.YES_NO_CANCEL_OPTION);
	}

	public int confirmDialog(String string, int optionType) {
		if (ConfigFactory.getInstance().isSilent()){
			// OK_OPTION has the same value, 0, as YES_OPTION, so silent runs proceed as if the
			// user had agreed.
			return JOptionPane.OK_OPTION;
		}

		JOptionPane.setDefaultLocale(Locale.getDefault());
		
		return JOptionPane.showConfirmDialog(getLockTarget(),string,"", optionType);
	}

	public void registerException(Exception e) {
		log.catching(e);
		// Wraps the exception in a Message and routes it through registerError's silent and level
		// checks.
		registerError(new Message(e));
	}

}
