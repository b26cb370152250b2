/*
 * Swing action that starts an export of the configured extraction tasks and stays enabled only
 * while the configuration allows one. The constructor registers it with the ConfigFactory
 * singleton as a busy listener and property listener, and with each global parameter. Busy
 * notifications arrive through actionPerformed with the factory as source and switch the enabled
 * state. Any other source resets task statuses and statistics and then runs the export.
 * propertyChange recomputes the enabled state from the required task parameters whenever the
 * configuration or a parameter changes.
 */
package com.altarix.gdpdu.gui.actions.menu.file;

import com.altarix.exporter.swing.Main;
import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.exceptions.ConfigException;
import com.altarix.gdpdu.config.parameter.ConfigParameter;
import com.altarix.gdpdu.extraction.ExtractionRunner;
import com.altarix.gdpdu.extraction.ExtractionSwingWorker;
import com.altarix.gdpdu.extraction.ExtractionTask;
import com.altarix.gdpdu.gui.messagehandler.MessageManager;
import com.altarix.gdpdu.gui.progress.AltarixProgressPanel;
import com.altarix.gdpdu.localization.LocalizationRepository;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.xml.xpath.XPathExpressionException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ExportDataAction extends AbstractAction implements
		PropertyChangeListener {

	private static final long serialVersionUID = -4581326995757660935L;

	static Logger log = LogManager.getLogger(ExportDataAction.class);
	
	public ExportDataAction() {
		super(LocalizationRepository.getMessage("ExportDataAction.EXPORT_BUTTON_LABEL"));
		ConfigFactory.getInstance().addBusyListener(this);
		ConfigFactory.getInstance().addPropertyChangeListener(this);
		for (ConfigParameter cp : ConfigFactory.getInstance().getGlobalParameters().values()){
			cp.addPropertyChangeListener(this);
			// A required global parameter with no value disables the action from the start. Later
			// propertyChange calls look only at task parameters.
			if (cp.isRequired() && cp.getValue() == null) {
				this.setEnabled(false);
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		log.trace(e.getSource() + ":" + e.getActionCommand());
		// Busy notifications share this entry point. Any command other than "BUSY" re-enables the
		// action.
		if (e.getSource() == ConfigFactory.getInstance()) {
			this.setEnabled(!"BUSY".equals(e.getActionCommand()));
		} else {
			try {
				// If the task lookup fails, the error is only logged and the export below still
				// starts.
				for (ExtractionTask et : ConfigFactory.getInstance().getExtractionTasks(true)){
					et.getStatus().reset();
				}
				if (Main.getInstance() != null){
					Main.getInstance().resetStatistics();
				}
			} catch (XPathExpressionException e1) {
				log.catching(e1);
			} catch (ConfigException e1) {
				log.catching(e1);
			}
			// "silentExport" calls ExtractionRunner directly and only logs its result. Any other
			// command runs a SwingWorker in the background.
			if ("silentExport".equals(e.getActionCommand())) {
				ExtractionRunner er = new ExtractionRunner();
				log.info("Silent Export finished:" + er.processExports());
			} else {
				ExtractionSwingWorker esw = new ExtractionSwingWorker();
				// The progress bar follows the worker's state: started, then done.
				esw.addPropertyChangeListener(AltarixProgressPanel.getInstance());
				esw.execute();
			}
		}
	}


	@Override
	public synchronized void propertyChange(PropertyChangeEvent evt) {
		log.trace("ExportAction:" + evt);
		boolean enable = true;
		try {
			HashSet<ConfigParameter> params = new HashSet<ConfigParameter>();
			for (ExtractionTask et : ConfigFactory.getInstance().getExtractionTasks(false)){
				params.addAll(et.getParameters().values());
			}
			for (ConfigParameter cp : params){
				// Registering here also covers parameters added after construction, so their later
				// changes call this method again.
				cp.addPropertyChangeListener(this);
				// A parameter blocks export only when it is required and has no value. For
				// example, one required parameter with a null value makes enable false for the
				// whole action.
				boolean value = !cp.isRequired() || cp.getValue() != null;
				enable = enable && value;
				if (!value){
					log.trace("{}[{}]: {} <- {} &&  {}", cp.getName(), cp, enable, cp.isRequired(), cp.getValue() == null);
				}
			}
			log.trace("SetEnabled:" + enable);
			this.setEnabled(enable);
		} catch (Exception e1) {
			// Any failure while reading tasks disables export and hands the error to
			// MessageManager.
			this.setEnabled(false);
			MessageManager.getInstance().registerException(e1);
		}
	}

}
