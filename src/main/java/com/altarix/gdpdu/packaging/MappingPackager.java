/*
 * Packager that writes no output: when an EOE message arrives for a task, it loads the mapping
 * file named by the MappingFile global parameter with JAXB, looks up that task's mapping and logs
 * each column's source-to-target value pairs. It is invoked through AbstractPackager.onMessage,
 * which calls messageReceived before its own bookkeeping.
 */
package com.altarix.gdpdu.packaging;

import com.altarix.exporter.messaging.MessagingCore;
import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.mapping.ColumnMapping;
import com.altarix.gdpdu.config.mapping.MappingDescription;
import com.altarix.gdpdu.config.mapping.TaskMapping;
import com.altarix.gdpdu.config.mapping.ValueMapping;
import com.altarix.gdpdu.config.parameter.ConfigParameter;
import com.altarix.gdpdu.config.parameter.ConfigParameterMap;
import com.altarix.gdpdu.extraction.ExtractionTask;
import com.altarix.gdpdu.extraction.interfaces.IPackagerInfoPanel;
import com.altarix.gdpdu.gui.status.DefaultPackagerInfoPanel;
import com.altarix.gdpdu.packaging.exceptions.PackagingException;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Properties;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Packager that logs the column value mappings configured in the mapping file
 * for a task.
 */
public class MappingPackager extends AbstractPackager {
	static Logger	log	= LogManager.getLogger(MappingPackager.class);

	private static final String	MAPPING_FILE   = "MappingFile";
	private Properties properties = new Properties();

	/**
	 * Lines before the try can throw unchecked exceptions to the caller: a missing MappingFile
	 * parameter fails at getValue. Parse and lookup errors inside the try are only printed.
	 */
	public void packageExport(ExtractionTask task, ConfigParameterMap globalInformation) throws PackagingException {
		// This call may open a directory chooser when no working directory is configured and a
		// display is available.
		String workingDirectory = getWorkingDirectory().getAbsolutePath();

		log.debug("packageExports(tasks, " + workingDirectory + ", globalInformation");

		ConfigFactory configFactory = ConfigFactory.getInstance();
		ConfigParameter mappingFile = configFactory.getGlobalInformation().get(MAPPING_FILE);
		log.debug("Replacing Columns based on " + mappingFile.getValue());
		try {
			JAXBContext jc = JAXBContext.newInstance(MappingDescription.class);
			Unmarshaller um = jc.createUnmarshaller();
			MappingDescription md = (MappingDescription) um.unmarshal(new File(mappingFile.getValue().toString()));
			log.debug(task.getID() + " in File " + task.getAdditionalProperty("dataOutFile"));

			String taskID = task.getID();
			// A task ID without a mapping is skipped silently.
			TaskMapping tm = md.getTaskMapping(taskID);
			if (tm != null) {
				log.debug("processing TaskMapping for " + taskID);
				for (ColumnMapping cm : tm.getColumnMappingList()) {
					log.debug("Mapping Column " + cm.getColumnName());
					for (ValueMapping vm : cm.getValueMappingList()) {
						log.debug("\t" + vm.getSource() + "->" + vm.getTarget());
					}
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	@Override
	public void finalizePackaging() {
		log.info(
				"Finalizing Packaging");
	}

	@Override
	public boolean validateSettings(ExtractionTask packageTask) {
		// there are no hard settings to take care of
		return true;

	}

	@Override
	public IPackagerInfoPanel getInfoPanel() {
		// Returns a new panel on each call.
		return new DefaultPackagerInfoPanel(this);
	}

	@Override
	public void afterSetNode() {
		log.debug("--not implemented--");
	}

	@Override
	public void messageReceived(Message message) {
		StringBuilder sb = new StringBuilder();
		try {
			Enumeration<String> props = message.getPropertyNames();
			while (props.hasMoreElements()) {
				String name = props.nextElement();
				sb.append(name + ":" + message.getStringProperty(name)).append("\n");
			}

			log.debug("Received Message:" + sb.toString());
			// Only the EOE marker triggers packaging; other message types are only logged.
			if (message.getStringProperty(MessagingCore.getMessageTypeName(MessagingCore.MESSAGE_TYPES.EOE)) != null) {
				// the task is extracted: log its mappings from the mapping file
				packageExport(ConfigFactory.getInstance().getExtractionTask(message.getStringProperty(MessagingCore.getMessagePropertyName(MessagingCore.MESSAGE_PROPERTIES.TASK))), ConfigFactory.getInstance().getGlobalInformation());
			}
		} catch (JMSException | PackagingException e) {
			// Unchecked exceptions are not caught here and reach the catch in onMessage.
			log.debug("Error while receiving Message:" + e);
		}
	}

	/**
	 * Configuration changes are ignored; the mapping file is read again on each EOE instead.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
	}
}
