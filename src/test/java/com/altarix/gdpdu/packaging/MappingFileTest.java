/*
 * Checks that MappingPackager reads the mapping file named by the global MappingFile parameter and
 * logs the value mappings for the exported task. The test writes a one-task mapping and builds a
 * packager node with a working directory. It then raises the class logger to DEBUG, attaches a
 * collecting appender, runs packageExport for AP_INVOICES and looks for the logged column and
 * mapping lines.
 */
package com.altarix.gdpdu.packaging;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.parameter.ConfigParameter;
import com.altarix.gdpdu.extraction.ExtractionTask;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** MappingPackager.packageExport only logs the value mappings it reads for the task. */
class MappingFileTest {

	@TempDir
	Path dir;

	@Test
	void packageExportReadsTheMappingFile() throws Exception {
		Path mapping = Files.writeString(dir.resolve("mapping.xml"), "<mappingDescription><taskMappings><mappingTarget>AP_INVOICES</mappingTarget>"
				+ "<columnMappingList><columnName>PAYMENT_STATUS_FLAG</columnName>"
				+ "<valueMappingList><source>Y</source><target>Paid</target></valueMappingList></columnMappingList>"
				+ "</taskMappings></mappingDescription>");
		// The mapping path goes into the shared global information, where packageExport finds it
		// through the ConfigFactory singleton.
		ConfigFactory.getInstance().getGlobalInformation().put(new ConfigParameter("MappingFile", mapping.toString()));
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element node = doc.createElement("Packager");
		node.appendChild(doc.createElement("WorkingDirectory")).setTextContent(dir.toString());
		MappingPackager packager = new MappingPackager();
		packager.setNode(node);
		ExtractionTask task = new ExtractionTask();
		// The ID equals the mapping's mappingTarget, so this task's column mappings are the ones
		// read.
		task.setID("AP_INVOICES");

		List<String> logged = new Vector<String>();
		AbstractAppender appender = new AbstractAppender("mapping", null, null, true, Property.EMPTY_ARRAY) {
			@Override
			public void append(LogEvent event) {
				logged.add(event.getMessage().getFormattedMessage());
			}
		};
		appender.start();
		// DEBUG is set before the appender is attached so the mapping messages are emitted; the
		// appender is removed in finally even if packageExport throws.
		Configurator.setLevel(MappingPackager.class.getName(), Level.DEBUG);
		Logger logger = (Logger) LogManager.getLogger(MappingPackager.class);
		logger.addAppender(appender);
		try {
			packager.packageExport(task, null);
		} finally {
			logger.removeAppender(appender);
		}

		assertTrue(logged.contains("Mapping Column PAYMENT_STATUS_FLAG"), logged.toString());
		// Each value mapping is logged as a tab, the source, an arrow and the target.
		assertTrue(logged.contains("\tY->Paid"), logged.toString());
	}
}
