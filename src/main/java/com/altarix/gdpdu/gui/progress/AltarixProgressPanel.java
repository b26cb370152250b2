/*
 * Shows task progress in a single string-painted progress bar that listens to MessageManager for
 * property changes. "increaseProgress" events add their numeric value to the bar. "state" events
 * carrying SwingWorker states move the bar to 1 or to its maximum, and both kinds are applied
 * later on the event dispatch thread. A "text" event sets the bar's string on the calling thread
 * and is re-fired as this panel's own "text" property. One shared instance is held statically; it
 * is created lazily by getInstance or replaced through setInstance.
 */
package com.altarix.gdpdu.gui.progress;

import com.altarix.gdpdu.gui.messagehandler.MessageManager;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AltarixProgressPanel extends JPanel implements PropertyChangeListener  {
	
	static Logger log = LogManager.getLogger(AltarixProgressPanel.class);
	
	/**
	 * Shared instance returned by getInstance; stays null in a headless environment unless
	 * setInstance supplies one.
	 */
	private static AltarixProgressPanel instance;
	
	private JProgressBar progressBar;
	
	/**
	 * Create the panel.
	 */
	public AltarixProgressPanel() {
		setLayout(new BorderLayout(0, 0));
		
		progressBar = new JProgressBar();
		progressBar.setStringPainted(true);
		
		add(progressBar);
		
		// Every instance subscribes on construction, including one later handed to setInstance, so
		// MessageManager events reach propertyChange below.
		MessageManager.getInstance().addPropertyChangeListener(this);
		
	}

	public static AltarixProgressPanel getInstance()
	{
		// In a headless environment no panel is built and callers receive null.
		if (instance ==null && !GraphicsEnvironment.isHeadless())
		{
			instance = new AltarixProgressPanel();
		}
		
		return instance;
	}

	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
	    // Only these two names are queued onto the event dispatch thread; the "text" branch
	    // further down runs synchronously on the caller's thread.
	    if ("increaseProgress".equals(evt.getPropertyName()) || "state".equals(evt.getPropertyName())) {

			EventQueue.invokeLater(new Runnable() {

				@Override
				public void run() {

					if (evt.getPropertyName().equals("increaseProgress")) {
						
						// The new value is parsed from its string form and added to the current
						// value, e.g. value 10 plus an event value of 3 gives 13; a non-numeric
						// value throws NumberFormatException inside the queued runnable.
						int progress = progressBar.getValue() + Integer.parseInt(evt.getNewValue().toString());
						progressBar.setValue(progress);
						
					} else if (evt.getPropertyName().equals("state")) {
						log.trace("evt.getNewValue("+evt.getNewValue()+")=StateValue.DONE["+SwingWorker.StateValue.DONE+"]:"+evt.getNewValue().equals(SwingWorker.StateValue.DONE));
						if (evt.getNewValue().equals(SwingWorker.StateValue.DONE)) {

							// The "Done." string is set only when leaving indeterminate mode; a
							// determinate bar keeps its current string.
							if (progressBar.isIndeterminate()) {
								progressBar.setIndeterminate(false);
								progressBar.setString("Done.");
							}
							progressBar.setValue(progressBar.getMaximum());
							
						} else if (evt.getNewValue().equals(SwingWorker.StateValue.STARTED)) {
							// STARTED resets the bar to 1 rather than adding to it; other worker
							// states leave the bar untouched.
							progressBar.setValue(1);
						}

					} else if (evt.getPropertyName().equals("text") || evt.getPropertyName().equals("Message")) {
						String text = evt.getNewValue().toString();
						
						if (!progressBar.getString().equals(text)){
							log.info(text);
							if (text != null) {
								progressBar.setString(text);
								progressBar.setStringPainted(true);
							} else {
								progressBar.setString("");
								progressBar.setStringPainted(false);
							}
						}
						
						
					}

				}
			});
			
		} else if ("text".equals(evt.getPropertyName())) {
			progressBar.setString(evt.getNewValue().toString());
			progressBar.validate();
			// The splash screen listens on this panel's own "text" property.
			firePropertyChange("text", null, evt.getNewValue());
		}
		
	}

	/**
	 * A positive maximum sets the bar's range; zero or a negative value switches the bar to
	 * indeterminate mode instead. The log line reads the bar's value on the calling thread before
	 * the queued update runs.
	 */
	public void setMaxProgress(final int max_progress) {
		log.debug("Max Progress [current]: " + max_progress +"["+progressBar.getValue()+"]");
		EventQueue.invokeLater(new Runnable() {

			@Override
			public void run() {
				if (max_progress > 0) {
					progressBar.setMaximum(max_progress);
					progressBar.setStringPainted(true);
				} else {
					if (!progressBar.isIndeterminate()) {
						progressBar.setIndeterminate(true);
					}
					progressBar.setStringPainted(true);	
				}
				
			}});
		
	}

	public void setMessage(String string) {
		// Goes through the "text" branch of propertyChange, so the string is set immediately and
		// re-fired to this panel's listeners.
		propertyChange(new PropertyChangeEvent(this, "text", null, string));
	}

	public static void setInstance(AltarixProgressPanel altarixProgressPanel) {
		instance = altarixProgressPanel; 
	}

	public void increaseProgress() {
		// Targets the shared instance, not necessarily this object, adding one step via the queued
		// "increaseProgress" path.
		getInstance().propertyChange(new PropertyChangeEvent(this, "increaseProgress", 0, 1));
	}

	public void stop(String message) {
		// Leaves indeterminate mode and resets the value to zero.
		progressBar.setIndeterminate(false);
		progressBar.setValue(0);
		
	}



}
