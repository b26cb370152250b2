/*
 * Tests the cloud extractor's connection on a background SwingWorker and records the outcome as a
 * status text and a colour: grey before any test, green on success, red on failure. The results
 * stay in fields readable through getStatus and getBackground and are also copied to an optional
 * output component. ConfigFactory busy notifications arrive through the same actionPerformed
 * method as user clicks.
 */
package com.altarix.gdpdu.gui.actions;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.extraction.BIPublisherWSExtractor;
import com.altarix.gdpdu.gui.messagehandler.MessageManager;
import com.altarix.gdpdu.localization.LocalizationRepository;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.net.MalformedURLException;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.SwingWorker;
import javax.swing.text.JTextComponent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TestCloudConnectionAction extends AbstractAction {

	static Logger log = LogManager.getLogger(TestCloudConnectionAction.class);

	private String status = LocalizationRepository.getMessage("TestConnectionAction.NOT_TESTED_MSG");
	private Color background = Color.GRAY;

	private JComponent outputLabel;
	private BIPublisherWSExtractor extractor;

	public TestCloudConnectionAction(BIPublisherWSExtractor extractor) {
		super(LocalizationRepository.getMessage("TestConnectionAction.TEST_CONNECTION_BUTTON_LABEL"));
		this.extractor = extractor;
		setStatus(LocalizationRepository.getMessage("TestConnectionAction.NOT_TESTED_MSG"));
		ConfigFactory.getInstance().addBusyListener(this);
	}

	/**
	 * May stay null, in which case results are only kept in the status and background fields.
	 */
	public void setOutputComponent(JComponent label) {
		this.outputLabel = label;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Busy notifications only toggle the enabled state: disabled while the command is "BUSY",
		// enabled otherwise.
		if (e.getSource() == ConfigFactory.getInstance()) {
			setEnabled(!"BUSY".equals(e.getActionCommand()));
		} else {
			setEnabled(!"BUSY".equals(e.getActionCommand()));
			log.trace(e.getSource() + "->actionPerformed:" + e);
			ConfigFactory.getInstance().busyCursor();
			
			SwingWorker<Boolean, String> sw = new SwingWorker<Boolean, String>() {

				@Override
				protected Boolean doInBackground() throws Exception {
					try {
						try {
							// Any exception from the check is treated as a failed connection, not
							// as a failure of the action.
							extractor.checkConnection(null,true);
							setStatus(LocalizationRepository.getMessage("TestConnectionAction.CONNECTION_OK_MSG"));
							setBackground(Color.GREEN);

						} catch (Exception e) {
							log.catching(e);
							String msg=LocalizationRepository.getMessage("TestConnectionAction.NO_CONNECTION_STATUS_MSG");
							// The failure text is the localized no-connection message plus a
							// detail: a localized explanation for a MalformedURLException without
							// a message, otherwise the exception's message with newlines removed,
							// or its toString when the message is null.
							if (e instanceof MalformedURLException && e.getMessage() == null) {
								msg = LocalizationRepository.getMessage("TestConnectionAction.NO_CONNECTION_STATUS_MSG")
										+ LocalizationRepository.getMessage("TestConnectionAction.MalformedURLException").replace("\n", "");
							}
							else
								msg = LocalizationRepository.getMessage("TestConnectionAction.NO_CONNECTION_STATUS_MSG")
										+ (e.getMessage() == null ? e.toString() : e.getMessage().replace("\n", ""));
							log.info("Connection Tested:"+e.getMessage());
							setStatus(msg);
							// A failed test marks the provider's connection dirty, which
							// ReloadLOVAction checks before it reloads anything.
							extractor.getDBProvider().setConnectionDirty(true);
							setBackground(Color.RED);
						}

						// Text is set only on text components, while the colour goes to any output
						// component. Both are set on the event thread.
						if (outputLabel != null) {
							// The lambda reads status and colour through the getters when it runs
							// on the event thread, so it shows the values current at that moment.
							EventQueue.invokeLater(() -> {
								if (outputLabel instanceof JTextComponent)
									((JTextComponent) outputLabel).setText(getStatus());
								outputLabel.setBackground(getBackground());
							});
						}
						// Reached after both a passed and a failed check, because the inner catch
						// handles the check's exceptions.
						ConfigFactory.getInstance().defaultCursor();

					} catch (Exception e) {
						log.catching(e);
						return Boolean.FALSE;
					}
					return Boolean.TRUE;
				}

				@Override
				protected void process(List<String> chunks) {
					if (chunks != null) {
						for (String s : chunks) {
							MessageManager.getInstance().registerText(s);
						}
					}
				}

			};

			sw.execute();
		}
	}

	public Color getBackground() {
		return background;
	}

	public void setBackground(Color background) {
		this.background = background;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Replaces the extractor used by later tests; the background task reads this field only when
	 * it runs.
	 */
	public void setExtractor(BIPublisherWSExtractor extractor) {
		this.extractor = extractor;
		
	}

}
