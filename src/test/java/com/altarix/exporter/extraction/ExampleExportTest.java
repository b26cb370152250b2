/*
 * Runs the exports configured under examples/ebs and examples/csv through ExportDataAction and the
 * JMS topic, and checks the files they leave in the JUnit temporary folder. A non-persistent in-VM
 * ActiveMQ broker is started once for the class. Before each test, load() reloads the ebs
 * configuration into the ConfigFactory singleton, turns on silent mode and points the GoBD
 * packager's working directory at the temporary folder. Tests that load another configuration rely
 * on this reload to reset the shared state for the next test. Two tests publish to or subscribe on
 * the "DEFAULT" topic themselves, so they can drive the extraction worker or the packager without
 * the action.
 */
package com.altarix.exporter.extraction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarix.exporter.messaging.MessagingCore;
import com.altarix.exporter.messaging.MessagingCore.MESSAGE_PROPERTIES;
import com.altarix.exporter.messaging.MessagingCore.MESSAGE_TYPES;
import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.extraction.ExtractionTask;
import com.altarix.gdpdu.extraction.ExtractionTaskStatus.STAGE;
import com.altarix.gdpdu.extraction.MigrationsExtractor;
import com.altarix.gdpdu.gui.actions.menu.file.ExportDataAction;
import com.altarix.gdpdu.packaging.AbstractPackager;

import java.awt.event.ActionEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.Session;
import javax.jms.TopicConnection;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

/**
 * examples/ebs and examples/csv on the database stand-in, with the working directories moved into a
 * temporary folder. Without a licence every data set query returns no rows.
 */
class ExampleExportTest {

	@TempDir
	Path dir;
	private static BrokerService broker;
	/**
	 * The singleton is taken once; every test works on the same configuration object, which load()
	 * resets.
	 */
	private static ConfigFactory cf = ConfigFactory.getInstance();

	@BeforeAll
	static void startBroker() throws Exception {
		// Registered once for the class, before load() reads any configuration.
		standin.OracleStandIn.register();
		broker = new BrokerService();
		broker.addConnector("vm://localhost");
		// Without persistence or JMX, the broker leaves no data directory and opens no management
		// port.
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.start();
	}

	@AfterAll
	static void stopBroker() throws Exception {
		// ConfigFactory is shared by every test class in the JVM, so silent mode is turned off
		// again here.
		cf.setSilent(false);
		broker.stop();
	}

	@BeforeEach
	void load() throws Exception {
		cf.setConfiguration("examples/ebs/config/config.pec");
		cf.getExtractionTasks(true);
		// Silent mode stays on for every test and is cleared only in stopBroker.
		cf.setSilent(true);
		((AbstractPackager) cf.getPackager().get("GoBD")).setWorkingDirectory(dir.toFile());
	}

	@Test
	void silentExportWritesIndexDtdAndOneHeaderOnlyCsvPerDataSet() throws Exception {
		// The assertions below read the output right after actionPerformed returns, so they rely
		// on the "silentExport" command finishing the export before it returns.
		new ExportDataAction().actionPerformed(new ActionEvent("silentExport", 0, "silentExport"));

		assertTrue(Files.exists(dir.resolve("GDPDU-01-09-2004.DTD")));
		Document index = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dir.resolve("index.xml").toFile());
		XPath xp = XPathFactory.newInstance().newXPath();
		assertEquals("ACME GmbH", xp.evaluate("/DataSet/DataSupplier/Name", index));
		// One Table entry per data set. The column counts and type elements are built from the
		// column metadata of each query.
		assertEquals("3", xp.evaluate("count(/DataSet/Media/Table)", index));
		String balances = "/DataSet/Media/Table[URL='GL_BALANCES.csv']/VariableLength/VariableColumn";
		assertEquals("9", xp.evaluate("count(" + balances + ")", index));
		assertEquals("1", xp.evaluate("count(" + balances + "[Name='BEGIN_BALANCE_DR']/Numeric)", index));
		assertEquals("DD.MM.YYYY", xp.evaluate(balances + "[Name='LAST_UPDATE_DATE']/Date/Format", index));
		assertEquals("1", xp.evaluate("count(" + balances + "[Name='CURRENCY_CODE']/AlphaNumeric)", index));
		for (ExtractionTask et : cf.getExtractionTasks(true)) {
			assertEquals(STAGE.EXPORT_COMPLETED, et.getStatus().getCurrentStage(), et.getName());
		}
		// In the GoBD output the header names are quoted and separated by ";", unlike the unquoted
		// header of the csv example.
		assertEquals("\"LEDGER_ID\";\"NAME\";\"CURRENCY_CODE\";\"PERIOD_NAME\";\"START_DATE\";\"END_DATE\"",
				Files.readAllLines(dir.resolve("GL_LEDGERS.csv")).get(0));
	}

	@Test
	void csvExampleWritesAHeaderOnlyFilePerDataSet() throws Exception {
		// CSVExtractor writes into java.io.tmpdir, read when the worker is made
		String tmp = System.getProperty("java.io.tmpdir");
		// The original value is restored in finally right after the configuration loads, so only
		// the worker creation sees the temporary folder.
		System.setProperty("java.io.tmpdir", dir.toString());
		try {
			cf.setConfiguration("examples/csv/config/config.pec");
			cf.getExtractionTasks(true);
		} finally {
			System.setProperty("java.io.tmpdir", tmp);
		}
		new ExportDataAction().actionPerformed(new ActionEvent("silentExport", 0, "silentExport"));

		for (ExtractionTask et : cf.getExtractionTasks(true)) {
			assertEquals(STAGE.EXPORT_COMPLETED, et.getStatus().getCurrentStage(), et.getName());
		}
		// The whole file is a single unquoted header line, with no data rows.
		assertEquals(List.of("LEDGER_ID;NAME;SHORT_NAME;CURRENCY_CODE;PERIOD_SET_NAME;CREATION_DATE"), Files.readAllLines(dir.resolve("GL_LEDGERS.csv")));
		assertTrue(Files.exists(dir.resolve("AP_INVOICES.csv")));
	}

	@Test
	void migrationsExampleSkippingTheDataEndsEachTaskWithItsStagingPackage() throws Exception {
		// Loading migrations.pec replaces the ebs configuration for this test only; load()
		// restores it before the next test.
		cf.setConfiguration("examples/csv/config/migrations.pec");
		cf.getGlobalInformation().setParamValue("SkipDataExport", "Y");
		// The preemptive timeout runs the action in another thread and gives up after one minute,
		// so a hanging export fails the test instead of blocking the run.
		assertTimeoutPreemptively(Duration.ofMinutes(1),
				() -> new ExportDataAction().actionPerformed(new ActionEvent("silentExport", 0, "silentExport")));

		// the scripts themselves go under the filesystem root; the task keeps the procedures
		for (String[] taskAndColumn : new String[][] {{"GL_LEDGERS", "LEDGER_ID"}, {"AP_INVOICES", "INVOICE_ID"}}) {
			ExtractionTask et = cf.getExtractionTask(taskAndColumn[0]);
			assertEquals(STAGE.EXPORT_COMPLETED, et.getStatus().getCurrentStage(), et.getName());
			// With SkipDataExport set to "Y", the task still reaches EXPORT_COMPLETED but records
			// no dataOutFile.
			assertNull(et.getAdditionalProperty("dataOutFile"));
			// The declaration is built from the task name; for GL_LEDGERS it reads "PROCEDURE
			// LOAD_GL_LEDGERS(row IN OUT NOCOPY XXMIG_GL_LEDGERS%ROWTYPE);".
			assertTrue(et.getAdditionalProperty(MigrationsExtractor.PROCEDURE_DEFINITIONS)
					.contains("PROCEDURE LOAD_" + et.getName() + "(row IN OUT NOCOPY XXMIG_" + et.getName() + "%ROWTYPE);"));
			// The implementation holds a commented-out assignment for the second array entry, for
			// example "--LEDGER_ID_OUT:='';", followed by the status set to 'M'.
			assertTrue(et.getAdditionalProperty(MigrationsExtractor.PROCEDURE_IMPLEMENTATIONS)
					.contains("TRANSFORM_" + et.getName() + "');\n\t\t--" + taskAndColumn[1] + "_OUT:='';\n\t\tROW.STATUS:='M';"));
		}
	}

	@Test
	void dataSetQueriesAreWrappedInTheFallbackLimit() throws Exception {
		ExtractionTask task = cf.getExtractionTask("AP_INVOICES");
		String query = task.getQueries().getOriginalQuery("default");
		// getOriginalQuery gives the configured text and get gives it wrapped in a subselect.
		// Because 1=2 is always false, the wrapped query yields columns but no rows.
		assertEquals("SELECT * FROM (" + query + ") WHERE 1=2", task.getQueries().get("default"));
	}

	@Test
	void replacementsComeFromHexCodesAndGlobalInformations() {
		// 0x0A is the line feed, ColumnDelimiter the value of that GlobalInformation
		assertEquals(Set.of("\n", ";"), cf.getReplacements().keySet());
		// A ";" inside a value is written as ",", so it cannot be read as the column delimiter.
		assertEquals(",", cf.getReplacements().get(";"));
	}

	@Test
	void steppingRunsOneQueryPerPeriodEachHeadedWithTheAdditionalInfo() throws Exception {
		// as boot.properties' parameter.p_ledger_id would; the empty ledger list cleared it
		cf.getGlobalParameters().setParamValue("p_ledger_id", "1");
		// Messages arrive on a JMS delivery thread; the blocking queue hands them to the test
		// thread.
		BlockingQueue<Message> received = new LinkedBlockingQueue<>();
		TopicConnection conn = new ActiveMQConnectionFactory("vm://localhost").createTopicConnection();
		try {
			TopicSession session = conn.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
			// A non-durable topic subscriber only gets messages published while it is active. It
			// must therefore exist, with the connection started, before extractTask publishes.
			session.createSubscriber(session.createTopic("DEFAULT")).setMessageListener(received::add);
			conn.start();
			// extractTask is called straight on the EBS worker, without ExportDataAction, and
			// publishes to the DEFAULT topic.
			cf.getExtractionWorkers().get("EBS").extractTask(cf.getExtractionTask("GL_BALANCES"), cf.getGlobalInformation());

			int steps = 0;
			// Reads until the EOE message. poll returns null after 10 seconds, so a missing EOE
			// ends in a NullPointerException instead of a hang.
			for (Message m = received.poll(10, TimeUnit.SECONDS); m.getStringProperty(type(MESSAGE_TYPES.EOE)) == null; m = received.poll(10, TimeUnit.SECONDS)) {
				if (m.getStringProperty(type(MESSAGE_TYPES.HEADER)) != null) {
					// Each HEADER message carries the _AI_LEDGER_NAME additional info property.
					assertEquals("ACME Ledger DE", m.getStringProperty("_AI_LEDGER_NAME"));
				}
				if (m.getStringProperty(type(MESSAGE_TYPES.STEP)) != null) {
					steps++;
				}
			}
			// Each STEP message is one step of the stepping, so the count gives the number of
			// per-period queries.
			assertEquals(3, steps); // JAN-23 to MAR-23
		} finally {
			conn.close();
		}
	}

	@Test
	void publishedLineIsWrittenWithTheConfiguredDecimalAndDateFormat() throws Exception {
		AbstractPackager gobd = (AbstractPackager) cf.getPackager().get("GoBD");
		ExtractionTask task = cf.getExtractionTask("AP_INVOICES");
		// The packager subscribes before the publisher connects, so none of the three messages is
		// missed.
		gobd.subscribe();
		TopicConnection conn = new ActiveMQConnectionFactory("vm://localhost").createTopicConnection();
		try {
			TopicSession session = conn.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
			TopicPublisher publisher = session.createPublisher(session.createTopic("DEFAULT"));
			// what ReplacingEBSExtractor sends for a row
			MapMessage m = message(session, MESSAGE_TYPES.HEADER);
			// COLUMN_ORDER is a colon-terminated list of column names; the header's map entries
			// give each column's type.
			m.setStringProperty(MessagingCore.getMessagePropertyName(MESSAGE_PROPERTIES.COLUMN_ORDER), "INVOICE_AMOUNT:INVOICE_DATE:");
			m.setString("INVOICE_AMOUNT", "NUMBER");
			m.setString("INVOICE_DATE", "DATE");
			publisher.publish(m);
			m = message(session, MESSAGE_TYPES.LINE);
			// The amount is sent as text. The expected line shows it written with "." grouping,
			// "," as decimal and two decimals: "1234567.891" becomes "1.234.567,89", and the third
			// decimal is dropped.
			m.setString("INVOICE_AMOUNT", "1234567.891");
			// The date travels as epoch milliseconds in a long and is written in DD.MM.YYYY form.
			m.setLong("INVOICE_DATE", java.sql.Timestamp.valueOf("2023-01-12 00:00:00").getTime());
			publisher.publish(m);
			m = message(session, MESSAGE_TYPES.EOE);
			// TOTAL is set to the number of LINE messages published, which is one.
			m.setIntProperty(MessagingCore.getMessagePropertyName(MESSAGE_PROPERTIES.TOTAL), 1);
			publisher.publish(m);
		} finally {
			conn.close();
		}
		// Polls up to 100 times at 100 ms, about 10 seconds, for the packager thread to finish the
		// task. The loop does not fail on timeout; the file assertion below does.
		for (int i = 0; i < 100 && task.getStatus().getCurrentStage() != STAGE.EXPORT_COMPLETED; i++) {
			Thread.sleep(100);
		}
		// Packaging is finalized only after the task completes. Unsubscribing afterwards keeps the
		// packager from taking messages published by later tests.
		gobd.finalizePackaging();
		gobd.unsubscribe();
		assertEquals(List.of("\"INVOICE_AMOUNT\";\"INVOICE_DATE\"", "\"1.234.567,89\";\"12.01.2023\""),
				Files.readAllLines(dir.resolve("AP_INVOICES.csv"), StandardCharsets.UTF_8));
	}

	/**
	 * Builds a MapMessage whose type property holds the type's own name and whose task property is
	 * AP_INVOICES; callers add the fields.
	 */
	private static MapMessage message(TopicSession session, MESSAGE_TYPES t) throws Exception {
		MapMessage m = session.createMapMessage();
		m.setStringProperty(type(t), t.toString());
		m.setStringProperty(MessagingCore.getMessagePropertyName(MESSAGE_PROPERTIES.TASK), "AP_INVOICES");
		return m;
	}

	/**
	 * The name of the property that marks a message as type t; the tests check it for null to tell
	 * the message types apart.
	 */
	private static String type(MESSAGE_TYPES t) {
		return MessagingCore.getMessageTypeName(t);
	}
}
