/*
 * Runs the export packagers from a rewritten copy of examples/ebs/config/all_packagers.pec against
 * an embedded ActiveMQ broker, and checks the files and tables they produce. setUp starts the
 * broker, registers the OracleStandIn driver and writes the configuration into a temporary
 * directory whose out folder receives every file; load() points the ConfigFactory at it before
 * each test. Most tests call extract, which subscribes one packager, publishes a HEADER, one LINE
 * per row and an EOE to its topic, and waits for the task to reach EXPORT_COMPLETED. Only then
 * does the test call finalizePackaging and unsubscribe and read the output.
 */
package com.altarix.gdpdu.packaging;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarix.exporter.messaging.MessagingCore;
import com.altarix.exporter.messaging.MessagingCore.MESSAGE_PROPERTIES;
import com.altarix.exporter.messaging.MessagingCore.MESSAGE_TYPES;
import com.altarix.exporter.packaging.datev.DATEVPackager;
import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.parameter.ConfigParameter;
import com.altarix.gdpdu.extraction.ExtractionTask;
import com.altarix.gdpdu.extraction.ExtractionTaskStatus.STAGE;
import com.altarix.gdpdu.gui.actions.menu.file.ExportDataAction;
import com.altarix.gdpdu.packaging.interfaces.IPackager;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.jms.MapMessage;
import javax.jms.Session;
import javax.jms.TopicConnection;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQMapMessage;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Node;

/**
 * The five packagers on examples/ebs/config/all_packagers.pec, with the working directories moved
 * into a temporary folder. Without a licence the data set queries return no rows, so the line
 * handling is reached by publishing the messages a worker sends.
 */
class PackagersTest {

	/**
	 * Static, so setUp and all tests share one directory and the files under out accumulate from
	 * test to test.
	 */
	@TempDir
	static Path dir;
	private static BrokerService broker;
	private static ConfigFactory cf;

	@BeforeAll
	static void setUp() throws Exception {
		// Registered before any connection is opened, so the jdbc:oracle:thin:@localhost URLs used
		// below go to the OracleStandIn driver.
		standin.OracleStandIn.register();
		System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "warn");
		broker = new BrokerService();
		broker.addConnector("vm://localhost");
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.start();
		Files.createDirectories(dir.resolve("config"));
		Files.createDirectories(dir.resolve("plugins"));
		// The output path is moved under the temporary directory, and the relative config folder
		// becomes absolute, so references to that folder don't depend on where the rewritten file
		// lies.
		Files.writeString(dir.resolve("config/all.pec"), Files.readString(Path.of("examples/ebs/config/all_packagers.pec"))
				.replace("target/export/all", dir.resolve("out").toString())
				.replace("examples/ebs/config/", new File("examples/ebs/config/").getAbsolutePath() + "/"));
		Files.copy(Path.of("examples/ebs/plugins/all_packagers.pec"), dir.resolve("plugins/all_packagers.pec"));
		cf = ConfigFactory.getInstance();
	}

	@AfterAll
	static void tearDown() throws Exception {
		// Undoes the setSilent(true) that load() applies before each test.
		cf.setSilent(false);
		broker.stop();
	}

	@BeforeEach
	void load() throws Exception {
		// Called again in the middle of the incremental test, so that the tasks and their queries
		// are rebuilt from what the packager has just written.
		cf.setConfiguration(dir.resolve("config/all.pec").toString());
		cf.getExtractionTasks(true); // built on first request, as Main does
		// the packagers' questions (create the table? overwrite?) are answered yes
		cf.setSilent(true);
	}

	/**
	 * Every packager's files land under dir/out, for example out("gobd/index.xml").
	 */
	private static Path out(String file) {
		return dir.resolve("out").resolve(file);
	}

	private static List<String> lines(String file) throws Exception {
		return Files.readAllLines(out(file), StandardCharsets.UTF_8);
	}

	/** Publishes what a worker sends for one task: HEADER, a LINE per row, EOE; then waits for the packager. */
	private static void extract(IPackager p, String task, String[] columns, String[] types, Object[]... rows) throws Exception {
		// The status is reset so that the wait below cannot end early on an EXPORT_COMPLETED left
		// over from an earlier run of the same task, as when the incremental test extracts
		// AP_INVOICES_INC twice.
		ExtractionTask et = cf.getExtractionTask(task);
		et.getStatus().reset();
		// Subscribing comes before publishing because a plain topic subscriber receives only
		// messages published after it subscribed.
		p.subscribe();
		TopicConnection conn = new ActiveMQConnectionFactory("vm://localhost").createTopicConnection();
		try {
			TopicSession session = conn.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
			TopicPublisher publisher = session.createPublisher(session.createTopic(p.getTopicName()));
			MapMessage m = message(session, MESSAGE_TYPES.HEADER, task);
			for (int i = 0; i < columns.length; i++) {
				// The HEADER carries each column's type twice, as a string property and as a map
				// entry, both keyed by the column name.
				m.setStringProperty(columns[i], types[i]);
				m.setString(columns[i], types[i]);
			}
			// The names are joined with ':' and end with one, e.g. INVOICE_NUM and VENDOR_NAME
			// give "INVOICE_NUM:VENDOR_NAME:".
			m.setStringProperty(MessagingCore.getMessagePropertyName(MESSAGE_PROPERTIES.COLUMN_ORDER), String.join(":", columns) + ":");
			publisher.publish(m);
			for (Object[] row : rows) {
				m = message(session, MESSAGE_TYPES.LINE, task);
				for (int i = 0; i < columns.length; i++) {
					// Long values, such as the epoch milliseconds of the incremental test's DATE
					// column, go as longs; everything else, null included, goes through setString.
					if (row[i] instanceof Long) {
						m.setLong(columns[i], (Long) row[i]);
					} else {
						m.setString(columns[i], (String) row[i]);
					}
				}
				publisher.publish(m);
			}
			m = message(session, MESSAGE_TYPES.EOE, task);
			// The EOE states how many LINE messages were sent.
			m.setIntProperty(MessagingCore.getMessagePropertyName(MESSAGE_PROPERTIES.TOTAL), rows.length);
			publisher.publish(m);
		} finally {
			conn.close();
		}
		// Polls at most 100 times at 100 ms, so a packager gets about ten seconds; the assertion
		// after the loop fails the test if it never finishes.
		for (int i = 0; i < 100 && et.getStatus().getCurrentStage() != STAGE.EXPORT_COMPLETED; i++) {
			Thread.sleep(100);
		}
		assertEquals(STAGE.EXPORT_COMPLETED, et.getStatus().getCurrentStage());
	}

	/**
	 * Every message is tagged with its type and the task name, which is how the packager tells
	 * HEADER, LINE and EOE apart and assigns them to a task.
	 */
	private static MapMessage message(TopicSession session, MESSAGE_TYPES type, String task) throws Exception {
		MapMessage m = session.createMapMessage();
		m.setStringProperty(MessagingCore.getMessageTypeName(type), type.toString());
		m.setStringProperty(MessagingCore.getMessagePropertyName(MESSAGE_PROPERTIES.TASK), task);
		return m;
	}

	/**
	 * Throws if the table is missing; the incremental checks use this alone, ignoring the number.
	 */
	private static int count(Connection db, String table) throws Exception {
		ResultSet rs = db.createStatement().executeQuery("SELECT COUNT(*) FROM " + table);
		rs.next();
		return rs.getInt(1);
	}

	@Test
	void silentExportRunsAllFivePackagers() throws Exception {
		// The assertions right after this call rely on actionPerformed returning only once the
		// tasks have finished.
		new ExportDataAction().actionPerformed(new ActionEvent("silentExport", 0, "silentExport"));

		for (ExtractionTask et : cf.getExtractionTasks(true)) {
			assertEquals(STAGE.EXPORT_COMPLETED, et.getStatus().getCurrentStage(), et.getName());
		}
		// GoBD: blank files (header only), their tables in index.xml, the summary
		assertEquals(List.of("\"LEDGER_ID\";\"NAME\";\"CURRENCY_CODE\";\"PERIOD_NAME\";\"START_DATE\";\"END_DATE\""), lines("gobd/GL_LEDGERS.csv"));
		String index = Files.readString(out("gobd/index.xml"));
		assertTrue(index.contains("<URL>GL_LEDGERS.csv</URL>") && index.contains("<URL>AP_INVOICES.csv</URL>"), index);
		assertTrue(lines("gobd/Summary_Report.txt").contains("DATEV_BOOKINGS;0"));
		// DATEV: the header line from the additional info query, GlobalInformations filled in
		assertEquals("\"EXTF\";\"700\";\"21\";\"Buchungsstapel\";\"12\";\"29098\";\"55003\";\"20230101\";\"4\";\"ACME Ledger DE\";\"EUR\"",
				lines("datev/DATEV_BOOKINGS.csv").get(0));
		assertTrue(lines("datev/DATEV_BOOKINGS.csv").get(1).startsWith("\"AMOUNT\";"));
		// AES128Packager writes blank files only for BlankFiles "", this configuration has "Y"
		assertFalse(Files.exists(out("aes/AP_INVOICES_AES.aes")));
		// Incremental: the missing target tables were created
		try (Connection db = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:EBS", "apps", "apps")) {
			count(db, "XX_GL_BALANCES_INC");
			count(db, "XX_AP_INVOICES_INC");
		}
	}

	@Test
	void goBDWritesOneFilePerGroupingValueZippedWhenAsked() throws Exception {
		// Each name looks up a packager defined in the configuration; the tests then drive it
		// directly.
		IPackager gobd = cf.getPackager().get("GoBD");
		// Three rows grouped by currency: EUR gets INV-1 and INV-3, USD gets INV-2, and each
		// group's file name is the group value, an underscore and the task name.
		extract(gobd, "AP_INVOICES", new String[] { "INVOICE_NUM", "INVOICE_CURRENCY_CODE" }, new String[] { "VARCHAR2", "VARCHAR2" },
				new Object[] { "INV-1", "EUR" }, new Object[] { "INV-2", "USD" }, new Object[] { "INV-3", "EUR" });
		// Set only around the GL_LEDGERS extraction and cleared in finally, so AP_INVOICES stays
		// plain CSV and later tests are unaffected.
		System.setProperty("ZippedOutput", "true");
		try {
			extract(gobd, "GL_LEDGERS", new String[] { "NAME", "CURRENCY_CODE" }, new String[] { "VARCHAR2", "VARCHAR2" },
					new Object[] { "ACME US", "USD" });
		} finally {
			System.clearProperty("ZippedOutput");
		}
		// index.xml must then list the two AP_INVOICES files and the zip, not the CSV inside the
		// zip.
		gobd.finalizePackaging();
		gobd.unsubscribe();

		assertEquals(List.of("\"INVOICE_NUM\";\"INVOICE_CURRENCY_CODE\"", "\"INV-1\";\"EUR\"", "\"INV-3\";\"EUR\""), lines("gobd/EUR_AP_INVOICES.csv"));
		assertEquals(List.of("\"INVOICE_NUM\";\"INVOICE_CURRENCY_CODE\"", "\"INV-2\";\"USD\""), lines("gobd/USD_AP_INVOICES.csv"));
		try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(out("gobd/USD_GL_LEDGERS.zip")))) {
			assertEquals("USD_GL_LEDGERS.csv", zip.getNextEntry().getName());
			// Inside the zip the CSV uses CRLF line ends, like the unzipped files.
			assertEquals("\"NAME\";\"CURRENCY_CODE\"\r\n\"ACME US\";\"USD\"\r\n", new String(zip.readAllBytes(), StandardCharsets.UTF_8));
		}
		String index = Files.readString(out("gobd/index.xml"));
		assertTrue(index.contains("<URL>EUR_AP_INVOICES.csv</URL>") && index.contains("<URL>USD_AP_INVOICES.csv</URL>")
				&& index.contains("<URL>USD_GL_LEDGERS.zip</URL>"), index);
	}

	@Test
	void numbersTakeTheConfiguredAccuracyAndAnEmptyGroupingSymbolGroupsNone() throws Exception {
		// An empty grouping symbol and three decimals turn "1234.5" into "1234,500": no separator
		// before the hundreds, padding to three places, comma as the decimal mark.
		cf.getGlobalInformation().put(new ConfigParameter("DigitGroupingSymbol", ""));
		cf.getGlobalInformation().put(new ConfigParameter("p_accuracy", "3"));
		IPackager gobd = cf.getPackager().get("GoBD");
		extract(gobd, "AP_INVOICES", new String[] { "INVOICE_AMOUNT", "INVOICE_CURRENCY_CODE" }, new String[] { "NUMBER", "VARCHAR2" },
				new Object[] { "1234.5", "CHF" });
		gobd.finalizePackaging();
		gobd.unsubscribe();

		assertEquals(List.of("\"INVOICE_AMOUNT\";\"INVOICE_CURRENCY_CODE\"", "\"1234,500\";\"CHF\""), lines("gobd/CHF_AP_INVOICES.csv"));
	}

	@Test
	void datevWritesItsHeaderLineOnceIntoTheZippedCsv() throws Exception {
		// Cast to the concrete class because processHeader is called directly, outside the
		// messaging path.
		DATEVPackager datev = (DATEVPackager) cf.getPackager().get("DATEV");
		// a stepped data set sends a header per step: the first step's here, the next one's below
		MapMessage header = new ActiveMQMapMessage();
		header.setString("AMOUNT", "VARCHAR2");
		header.setStringProperty(MessagingCore.getMessagePropertyName(MESSAGE_PROPERTIES.COLUMN_ORDER), "AMOUNT:");
		header.setStringProperty("_AI_FORMAT", "EXTF");
		// Only this first header carries _AI_FORMAT; the one sent by extract has none.
		datev.processHeader("DATEV_BOOKINGS", header);
		System.setProperty("ZippedOutput", "true");
		try {
			extract(datev, "DATEV_BOOKINGS", new String[] { "AMOUNT" }, new String[] { "VARCHAR2" }, new Object[] { "10" });
		} finally {
			System.clearProperty("ZippedOutput");
		}
		datev.finalizePackaging();
		datev.unsubscribe();

		try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(out("datev/DATEV_BOOKINGS.zip")))) {
			assertEquals("DATEV_BOOKINGS.csv", zip.getNextEntry().getName());
			// The header line appears once, before the column line, and keeps all 11 fields: EXTF
			// and ten empty ones.
			assertEquals("\"EXTF\";;;;;;;;;;\r\n\"AMOUNT\"\r\n\"10\"\r\n", new String(zip.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	@Test
	void aesFileDecryptsToTheCsvBesideIt() throws Exception {
		IPackager aes = cf.getPackager().get("AES");
		// more lines than the 100 after which the writer is flushed
		Object[][] rows = new Object[150][];
		for (int i = 0; i < rows.length; i++) {
			// Even rows hold non-ASCII letters to test UTF-8; odd rows contain the field separator
			// "; ", which must stay inside the quotes.
			rows[i] = new Object[] { "INV-" + (i + 1), i % 2 == 0 ? "Müller" : "Schmidt; Söhne" };
		}
		extract(aes, "AP_INVOICES_AES", new String[] { "INVOICE_NUM", "VENDOR_NAME" }, new String[] { "VARCHAR2", "VARCHAR2" }, rows);
		aes.finalizePackaging();
		aes.unsubscribe();

		// The test passes only if the packager encrypted with this AES-CBC key and IV, both 16
		// bytes, and PKCS5 padding.
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec("ACME-AES-KEY-128".getBytes(StandardCharsets.UTF_8), "AES"),
				new IvParameterSpec("ACME-INIT-VECTOR".getBytes(StandardCharsets.UTF_8)));
		byte[] csv = Files.readAllBytes(out("aes/AP_INVOICES_AES.aes.csv"));
		// The .aes.csv file beside the encrypted one must equal its decryption byte for byte.
		assertArrayEquals(csv, c.doFinal(Files.readAllBytes(out("aes/AP_INVOICES_AES.aes"))));
		String text = new String(csv, StandardCharsets.UTF_8);
		assertTrue(text.startsWith("\"INVOICE_NUM\";\"VENDOR_NAME\"\r\n\"INV-1\";\"Müller\"\r\n\"INV-2\";\"Schmidt; Söhne\"\r\n"), text);
		// 151 pieces: the column line and 150 rows; split drops the empty string after the last
		// CRLF.
		assertEquals(151, text.split("\r\n").length, text);
		assertTrue(text.endsWith("\"INV-150\";\"Schmidt; Söhne\"\r\n"), text);
	}

	@Test
	void aesWithoutAKeyEndsThePackagingWithoutAFile() throws Exception {
		IPackager aes = cf.getPackager().get("AES");
		// The AESKey entry is removed from the packager's own configuration node, so it runs
		// without a key.
		Node key = (Node) XPathFactory.newInstance().newXPath().evaluate("PackagerInformation/Information[@name='AESKey']",
				((AbstractPackager) aes).getNode(), XPathConstants.NODE);
		key.getParentNode().removeChild(key);
		extract(aes, "AP_INVOICES_AES", new String[] { "INVOICE_NUM" }, new String[] { "VARCHAR2" }, new Object[] { "INV-1" });
		aes.finalizePackaging();
		// extract has already asserted EXPORT_COMPLETED, so a missing key still ends the task; it
		// just produces no .aes file.
		aes.unsubscribe();		assertFalse(Files.exists(out("aes/AP_INVOICES_AES.aes")));
	}

	@Test
	void incrementalMergesByUniqueIdAndLimitsByTheTargetTable() throws Exception {
		IPackager inc = cf.getPackager().get("Incremental");
		ExtractionTask task = cf.getExtractionTask("AP_INVOICES_INC");
		assertTrue(inc.validateSettings(task));
		String[] columns = { "INVOICE_ID", "VENDOR_NAME", "LAST_UPDATE_DATE", "SOURCE_DB" };
		String[] types = { "NUMBER", "VARCHAR2", "DATE", "VARCHAR2" };
		// Epoch milliseconds in the JVM's time zone, sent as longs for the DATE column.
		long jan = java.sql.Timestamp.valueOf("2023-01-12 00:00:00").getTime();
		long feb = java.sql.Timestamp.valueOf("2023-02-20 00:00:00").getTime();
		extract(inc, "AP_INVOICES_INC", columns, types, new Object[] { "9001", "first", jan, "EBS" });
		// A second row with the same INVOICE_ID 9001 replaces the first rather than adding a row.
		extract(inc, "AP_INVOICES_INC", columns, types, new Object[] { "9001", "second", feb, "EBS" });
		inc.finalizePackaging();
		inc.unsubscribe();
		try (Connection db = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:EBS", "apps", "apps")) {
			ResultSet rs = db.createStatement().executeQuery("SELECT VENDOR_NAME FROM XX_AP_INVOICES_INC WHERE INVOICE_ID = 9001");
			assertTrue(rs.next());
			assertEquals("second", rs.getString(1));
			assertFalse(rs.next());
			// the created table has the unique index on uniqueID
			assertTrue(db.getMetaData().getIndexInfo(null, null, "XX_AP_INVOICES_INC", true, false).next());
		}

		// a new load asks the table, the data set query only takes what is newer per SOURCE_DB
		load();
		String query = cf.getExtractionTask("AP_INVOICES_INC").getQueries().get("default");
		// The clause keeps rows newer than the latest LAST_UPDATE_DATE stored for SOURCE_DB EBS,
		// the later of the two loaded rows, plus rows from any other source.
		assertTrue(query.contains("WHERE 1=2 AND (\n(LAST_UPDATE_DATE>TO_DATE('2023/02/20 00:00:00', 'RRRR/MM/DD HH24:MI:SS')AND SOURCE_DB='EBS' )"
				+ "\n OR SOURCE_DB NOT IN ( 'EBS')\n)"), query);
		try (Connection db = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:EBS", "apps", "apps")) {
			// :p_ledger_id is replaced because the query runs here as plain SQL with nothing
			// bound.
			assertFalse(db.createStatement().executeQuery(query.replace(":p_ledger_id", "1")).next());
		}

		// a row without SOURCE_DB: its group still gives a valid clause
		inc = cf.getPackager().get("Incremental");
		// A null SOURCE_DB goes through setString(column, null); the query built from it must
		// still run.
		extract(inc, "AP_INVOICES_INC", columns, types, new Object[] { "9002", "third", feb, null });
		inc.finalizePackaging();
		inc.unsubscribe();
		load();
		query = cf.getExtractionTask("AP_INVOICES_INC").getQueries().get("default");
		try (Connection db = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:EBS", "apps", "apps")) {
			assertFalse(db.createStatement().executeQuery(query.replace(":p_ledger_id", "1")).next());
		}
	}

	@Test
	void incrementalWithoutAnIncrementalElementTakesEveryRow() throws Exception {
		IPackager inc = cf.getPackager().get("Incremental");
		// Without the Incremental element, getIncrementalClause gives "1=1", a condition every row
		// passes.
		Node incremental = (Node) XPathFactory.newInstance().newXPath().evaluate("TableMappings/Table[@name='XX_GL_BALANCES_INC']/Incremental",
				((AbstractPackager) inc).getNode(), XPathConstants.NODE);
		incremental.getParentNode().removeChild(incremental);
		assertEquals("1=1", inc.getIncrementalClause(cf.getExtractionTask("GL_BALANCES_INC")));
	}
}
