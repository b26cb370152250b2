/*
 * Tests BIPublisherWSExtractor and the WebserviceUtil singleton against ReportServerStandIn, run
 * in-process on a free port. loadExample starts a broker and the report server. It copies the
 * cloud example configuration, rewritten to use that server and the temporary folder, deletes the
 * LOV file and loads the configuration, keeping the CLOUD worker in a static field. Several tests
 * reinitialize WebserviceUtil with a wrong login or an unreachable server and restore the correct
 * login in finally, so later tests find a working connection. Some tests call private methods
 * through reflection to drive a single job without the export action.
 */
package com.altarix.gdpdu.extraction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarix.gdpdu.config.BIPublisherParameterResolver;
import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.parameter.ConfigParameter;
import com.altarix.gdpdu.config.parameter.LOV;
import com.altarix.gdpdu.extraction.exceptions.ExtractionException;
import com.altarix.gdpdu.gui.actions.ReloadLOVAction;
import com.altarix.gdpdu.gui.actions.menu.file.ExportDataAction;
import com.altarix.gobd.extractor.cloud.schedule.OperationFailedException_Exception;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.jms.MapMessage;
import javax.jms.Session;
import javax.jms.TopicConnection;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.bind.DatatypeConverter;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.ws.Endpoint;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ExternalReportStandIn;
import standin.OracleStandIn;
import standin.ReportServerStandIn;
import standin.ScheduleStandIn;

class BIPublisherWSExtractorTest {

	@TempDir
	static Path dir;

	static BrokerService broker;

	/**
	 * The CLOUD worker of the loaded configuration, shared by every test.
	 */
	static BIPublisherWSExtractor extractor;

	@BeforeAll
	static void loadExample() throws Exception {
		// the in-VM broker as Main starts it
		broker = new BrokerService();
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.start();
		// Opening and closing a socket on port 0 yields a port free at that moment, passed on
		// through reportServerPort.
		try (ServerSocket s = new ServerSocket(0)) {
			System.setProperty("reportServerPort", "" + s.getLocalPort());
		}
		OracleStandIn.register();
		ReportServerStandIn.start();
		Files.createDirectories(dir.resolve("config"));
		Files.createDirectories(dir.resolve("plugins"));
		// The example's fixed service root and output folder are replaced with the local server's
		// root and a folder in the temporary directory.
		Files.writeString(dir.resolve("config/config.pec"), Files.readString(Path.of("examples/cloud/config/config.pec"))
				.replace("http://localhost:8089/xmlpserver/services", ReportServerStandIn.getWebServiceRoot())
				.replace("target/export/cloud/gobd", dir.resolve("gobd").toString()));
		Files.copy(Path.of("examples/cloud/plugins/cloud.pec"), dir.resolve("plugins/cloud.pec"));
		// Removes any LOV file left by an earlier run, so the file read in
		// exportsTheDataSetsAndResolvesTheExternalLOVs is the one this load writes.
		new File(BIPublisherParameterResolver.getLOVFile()).delete();
		ConfigFactory.getInstance().setConfiguration(dir.resolve("config/config.pec").toString());
		extractor = (BIPublisherWSExtractor) ConfigFactory.getInstance().getExtractionWorkers().get("CLOUD");
	}

	@AfterAll
	static void stopBroker() throws Exception {
		broker.stop();
	}

	@Test
	void exportsTheDataSetsAndResolvesTheExternalLOVs() throws Exception {
		// the external LOVs ran on the report server while the configuration loaded; the licence limit leaves them empty
		assertTrue(Files.readString(Path.of(BIPublisherParameterResolver.getLOVFile())).contains("<LOV name=\"LOV_CLOUD_PERIODS\"><StaticList/>"));
		assertTrue(ConfigFactory.getInstance().getLov("LOV_CLOUD_LEDGERS").isStaticLOV());

		ConfigFactory.getInstance().setSilent(true);
		new ExportDataAction().actionPerformed(new ActionEvent("silentExport", 0, "silentExport"));
		// index.xml lies in the gobd folder named in the rewritten configuration.
		String index = Files.readString(dir.resolve("gobd/index.xml"));
		for (String table : new String[] { "GL_LEDGERS", "GL_BALANCES", "AP_INVOICES" }) {
			assertTrue(index.contains("<URL>" + table + ".csv</URL>"), table);
		}
		// Matches the exact newline and indentation, so it depends on how index.xml is formatted.
		assertTrue(index.contains("<Name>INVOICE_DATE</Name>\n          <Date>"));
		assertEquals("\"LEDGER_ID\";\"NAME\";\"CURRENCY_CODE\";\"PERIOD_NAME\";\"START_DATE\";\"END_DATE\"",
				Files.readAllLines(dir.resolve("gobd/GL_LEDGERS.csv")).get(0));
	}

	@Test
	void anExportWithAWrongPasswordEndsItsTasksInError() throws Exception {
		// the connection a configuration with a wrong password leaves when it loads
		WebserviceUtil.getInstance().initialize(ReportServerStandIn.getWebServiceRoot(), "cloud", "wrong");
		// The correct login is restored in finally, so a failed assertion does not leave the wrong
		// password for later tests.
		try {
			ConfigFactory.getInstance().setSilent(true);
			new ExportDataAction().actionPerformed(new ActionEvent("silentExport", 0, "silentExport"));
			for (String table : new String[] { "GL_LEDGERS", "GL_BALANCES", "AP_INVOICES" }) {
				// Each task must end in ERROR rather than the export throwing.
				assertEquals(ExtractionTaskStatus.STAGE.ERROR, ConfigFactory.getInstance().getExtractionTask(table).getStatus().getCurrentStage(), table);
			}
		} finally {
			WebserviceUtil.getInstance().initialize(ReportServerStandIn.getWebServiceRoot(), "cloud", "cloud");
		}
	}

	@Test
	void schedulingWithoutAReachableServerFailsWithAnError() throws Exception {
		int port;
		// The socket is closed at once, so nothing listens on this port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// no server answers the WSDL lookups of initialize
		WebserviceUtil.getInstance().initialize("http://localhost:" + port + "/xmlpserver/services", "cloud", "cloud");
		try {
			ExtractionTask task = ConfigFactory.getInstance().getExtractionTask("AP_INVOICES");
			// The failure surfaces as the web service's OperationFailedException_Exception.
			assertThrows(OperationFailedException_Exception.class, () -> WebserviceUtil.getInstance().scheduleRequest(task, "/Test/AP_INVOICES", "/Test/AP_INVOICES.xdo"));
		} finally {
			WebserviceUtil.getInstance().initialize(ReportServerStandIn.getWebServiceRoot(), "cloud", "cloud");
		}
	}

	@Test
	void disableSSLReachesAServerWithASelfSignedCertificate() throws Exception {
		Path keystore = dir.resolve("server.p12");
		// keytool from the running JDK creates a self-signed RSA key pair in a PKCS12 keystore;
		// exit code 0 means it succeeded.
		assertEquals(0, new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair", "-keystore", keystore.toString(),
				"-storetype", "PKCS12", "-storepass", "secret", "-alias", "server", "-keyalg", "RSA", "-dname", "CN=localhost").inheritIO().start().waitFor());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(KeyStore.getInstance(keystore.toFile(), "secret".toCharArray()), "secret".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		// Null trust managers and random source make the context use the defaults.
		ssl.init(kmf.getKeyManagers(), null, null);
		// Port 0 picks a free port, read back later through getAddress.
		HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		// Both endpoints are published under the paths the client builds from the service root.
		Endpoint.create(new ExternalReportStandIn()).publish(server.createContext("/xmlpserver/services/ExternalReportWSSService"));
		Endpoint.create(new ScheduleStandIn()).publish(server.createContext("/xmlpserver/services/v2/ScheduleService"));
		server.start();
		// The property is cleared in finally, and stop(0) closes the server without waiting.
		System.setProperty("disableSSL", "true");
		try {
			WebserviceUtil.getInstance().initialize("https://localhost:" + server.getAddress().getPort() + "/xmlpserver/services", "cloud", "cloud");
			assertTrue(WebserviceUtil.getInstance().validateLogin());
		} finally {
			System.clearProperty("disableSSL");
			server.stop(0);
			WebserviceUtil.getInstance().initialize(ReportServerStandIn.getWebServiceRoot(), "cloud", "cloud");
		}
	}

	@Test
	void aFailedReloadOfTheListsEndsTheBusyState() throws Exception {
		// The connection is checked with the correct login before the reload that is meant to
		// fail.
		extractor.checkConnection(null, true);
		ReloadLOVAction reload = new ReloadLOVAction(extractor);
		// A Vector because the busy listener may be called from another thread; the loop below
		// waits for both events.
		List<String> busy = new Vector<>();
		ConfigFactory.getInstance().addBusyListener(e -> busy.add(e.getActionCommand()));
		// the report server refuses every operation of a wrong login, so resolving the lists fails
		WebserviceUtil.getInstance().initialize(ReportServerStandIn.getWebServiceRoot(), "cloud", "wrong");
		try {
			reload.actionPerformed(new ActionEvent(this, 0, "reload"));
			// Waits up to about 10 seconds for the BUSY and IDLE events.
			for (int i = 0; i < 100 && busy.size() < 2; i++)
				Thread.sleep(100);
			assertEquals(List.of("BUSY", "IDLE"), busy);
			// The reload action is enabled again after the failure.
			assertTrue(reload.isEnabled());
		} finally {
			WebserviceUtil.getInstance().initialize(ReportServerStandIn.getWebServiceRoot(), "cloud", "cloud");
			// Restores the login and resolves the LOVs again, so later tests see them as the load
			// left them.
			new BIPublisherParameterResolver(extractor).resolveLOVs(extractor.getExternalLOVNode());
		}
	}

	/**
	 * Skips entries until one whose name ends with suffix and returns its bytes decoded in the
	 * default charset. If no entry matches, getNextEntry returns null and the loop throws.
	 */
	private static String entry(byte[] zip, String suffix) throws Exception {
		ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(zip));
		while (!zis.getNextEntry().getName().endsWith(suffix)) {
		}
		return new String(zis.readAllBytes());
	}

	@Test
	void rewritesReportAndDataModel() throws Exception {
		// modifyXDOZ points the report's data model url at the given path.
		assertTrue(entry(extractor.modifyXDOZ(DatatypeConverter.parseBase64Binary(extractor.getXdo()), "/F/u/T.xdm"), ".xdo")
				.contains("url=\"/F/u/T.xdm\""));

		ExtractionTask task = ConfigFactory.getInstance().getExtractionTask("GL_BALANCES");
		// The header "A;B" becomes one element per column. B is the second, with fieldOrder 2, and
		// the SQL is placed in a CDATA section.
		String xdm = entry(extractor.modifyXDM(task, DatatypeConverter.parseBase64Binary(extractor.getXdm()), "SELECT 1 A FROM DUAL", "A;B"), ".xdm");
		// The example data model carries a 600 timeout, which modifyXDM replaces with 300.
		assertTrue(xdm.contains("<property name=\"sql_query_timeout\" value=\"300\"/>"));
		assertTrue(xdm.contains("<element dataType=\"xsd:string\" fieldOrder=\"2\" label=\"B\" name=\"B\" value=\"B\"/></group>"), xdm);
		// The template's COL element is removed.
		assertFalse(xdm.contains("name=\"COL\""));
		assertTrue(xdm.contains("<parameter dataType=\"xsd:string\" name=\"p_period_to\" rowPlacement=\"1\"><input label=\"p_period_to\"/></parameter>"));
		assertTrue(xdm.contains("<![CDATA[SELECT 1 A FROM DUAL]]>"));

		// a data model without a timeout property gets one
		ByteArrayOutputStream withoutTimeout = new ByteArrayOutputStream();
		// Builds a zip with a single .xdm entry whose timeout property has been stripped.
		try (ZipOutputStream zos = new ZipOutputStream(withoutTimeout)) {
			zos.putNextEntry(new ZipEntry("_datamodel.xdm"));
			zos.write(entry(DatatypeConverter.parseBase64Binary(extractor.getXdm()), ".xdm").replace("<property name=\"sql_query_timeout\" value=\"600\"/>", "").getBytes());
		}
		xdm = entry(extractor.modifyXDM(task, withoutTimeout.toByteArray(), "SELECT 1 A FROM DUAL", "A;B"), ".xdm");
		assertTrue(xdm.contains("<property name=\"sql_query_timeout\" value=\"300\"/>"), xdm);
	}

	/** Uploads a data model with the SQL and returns the id of the scheduled job. */
	private static String schedule(ExtractionTask task, String sql) throws Exception {
		String path = "/Test/" + task.getName();
		// The data model gets the task's HEADER_LINE as its columns and is uploaded as xdmz under
		// /Test/ and the task name.
		WebserviceUtil.getInstance().uploadReportObject(path, "xdmz",
				extractor.modifyXDM(task, DatatypeConverter.parseBase64Binary(extractor.getXdm()), sql, task.getAdditionalProperty("HEADER_LINE")));
		return WebserviceUtil.getInstance().scheduleRequest(task, path, path + ".xdo");
	}

	@Test
	void readsTheCsvWithTypedColumnsIntoMessages() throws Exception {
		ExtractionTask task = new ExtractionTask();
		task.setName("TYPED");
		task.setTopic("TYPED");
		task.setAdditionalProperty("HEADER_LINE", "ID;NAME;BOOKED");
		// ID and BOOKED get types; NAME is unlisted, so the header reports it as VARCHAR2.
		task.setAdditionalProperty("COLUMN_TYPES", "ID:NUMBER;BOOKED:DATE");
		task.setAdditionalProperty("separator", ";");
		// The NAME value contains the separator and double quotes, so its round trip shows the CSV
		// quoting holds.
		String jobId = schedule(task, "SELECT 1.50 ID, 'a;\"b\"' NAME, TIMESTAMP '2023-01-12 00:00:00' BOOKED FROM DUAL");

		TopicConnection conn = new ActiveMQConnectionFactory("vm://localhost").createTopicConnection();
		try {
			TopicSession session = conn.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
			TopicSubscriber subscriber = session.createSubscriber(session.createTopic("TYPED"));
			// The subscriber exists and the connection is started before processing publishes.
			conn.start();
			// processOutputOfJobID is private and is called through reflection, with null as its
			// third argument.
			Method process = BIPublisherWSExtractor.class.getDeclaredMethod("processOutputOfJobID", ExtractionTask.class, String.class, String.class);
			process.setAccessible(true);
			process.invoke(extractor, task, jobId, null);

			MapMessage header = (MapMessage) subscriber.receive(5000);
			// PEM_COLUMN_ORDER is colon-terminated, as in the packager's header.
			assertEquals("ID:NAME:BOOKED:", header.getStringProperty("PEM_COLUMN_ORDER"));
			assertEquals("NUMBER", header.getString("ID"));
			assertEquals("VARCHAR2", header.getString("NAME"));
			MapMessage line = (MapMessage) subscriber.receive(5000);
			assertNotNull(line.getStringProperty("PEM_LINE"));
			// NUMBER values stay text and keep the trailing zero.
			assertEquals("1.50", line.getString("ID"));
			assertEquals("a;\"b\"", line.getString("NAME"));
			// DATE values arrive as epoch milliseconds in a long.
			assertEquals(Timestamp.valueOf("2023-01-12 00:00:00").getTime(), line.getLong("BOOKED"));
			// Processing stores the report's header line on the task.
			assertEquals("ID;NAME;BOOKED", task.getAdditionalProperty("reportHeaderLine"));
		} finally {
			conn.close();
		}
	}

	@Test
	void steppingRunsOneJobForEachCountedKey() throws Exception {
		// Four entries in order: A, B, C, D.
		LOV lov = new LOV(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(
				"<LOV name=\"LOV_STEPS\"><StaticList><StaticEntry value=\"A\"/><StaticEntry value=\"B\"/><StaticEntry value=\"C\"/><StaticEntry value=\"D\"/></StaticList></LOV>".getBytes()))
				.getDocumentElement());
		// 'to' comes before 'from' in the LOV, so the steps run from C to the end of the list
		ConfigParameter from = new ConfigParameter("p_from", "C", lov);
		// Each parameter is named for stepping, and both are added to one ExtractionTaskStepping.
		from.setStepping("P_FROM");
		ConfigParameter to = new ConfigParameter("p_to", "A", lov);
		to.setStepping("P_TO");
		ExtractionTask task = new ExtractionTask();
		task.setName("STEPPED");
		task.setTopic("STEPPED");
		task.setAdditionalProperty("HEADER_LINE", "P");
		task.setStepping(new ExtractionTaskStepping());
		task.getStepping().addSteppingParameter(from);
		task.getStepping().addSteppingParameter(to);
		// Only uploaded here; scheduling is done by scheduleOrRunReport.
		WebserviceUtil.getInstance().uploadReportObject("/Test/STEPPED", "xdmz",
				extractor.modifyXDM(task, DatatypeConverter.parseBase64Binary(extractor.getXdm()), "SELECT :p_from P FROM DUAL", "P"));

		TopicConnection conn = new ActiveMQConnectionFactory("vm://localhost").createTopicConnection();
		try {
			TopicSession session = conn.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
			TopicSubscriber subscriber = session.createSubscriber(session.createTopic("STEPPED"));
			conn.start();
			Method run = BIPublisherWSExtractor.class.getDeclaredMethod("scheduleOrRunReport", ExtractionTask.class, String.class);
			run.setAccessible(true);
			// scheduleOrRunReport is private and is called through reflection.
			run.invoke(extractor, task, "/Test/STEPPED");

			List<String> steps = new ArrayList<>();
			// Reads until EOE. receive returns null after 5 seconds, so a missing EOE ends in a
			// NullPointerException instead of a hang.
			for (MapMessage msg; (msg = (MapMessage) subscriber.receive(5000)).getStringProperty("PEM_EOE") == null;) {
				if (msg.getStringProperty("PEM_LINE") != null) {
					steps.add(msg.getString("P"));
				}
			}
			// Starting at C and running to the end of A, B, C, D gives two steps, each a line with
			// the bound :p_from value.
			assertEquals(List.of("C", "D"), steps);
		} finally {
			conn.close();
		}
	}

	@Test
	void aFailedJobEndsTheWaitWithItsMessage() throws Exception {
		ExtractionTask task = ConfigFactory.getInstance().getExtractionTask("AP_INVOICES");
		String jobId = schedule(task, "SELECT * FROM NO_SUCH_TABLE");
		// waitForRequest throws for a failed job, with the job's error text, which names the
		// missing table.
		ExtractionException e = assertThrows(ExtractionException.class, () -> WebserviceUtil.getInstance().waitForRequest("AP_INVOICES", jobId, null));
		assertTrue(e.getMessage().contains("NO_SUCH_TABLE"), e.getMessage());
	}

	@Test
	void validatesTheLogin() throws Exception {
		extractor.setPassword("wrong");
		try {
			// A wrong password fails the check as MalformedURLException and marks the provider's
			// connection dirty.
			assertThrows(MalformedURLException.class, () -> extractor.checkConnection(null, true));
			assertTrue(extractor.getDBProvider().isConnectionDirty());
			extractor.setPassword("");
			// An empty password is refused with its own message.
			assertEquals("Password is empty.", assertThrows(MalformedURLException.class, () -> extractor.checkConnection(null, true)).getMessage());
		} finally {
			extractor.setPassword("cloud");
		}
		// After the password is restored, a successful check clears the dirty flag.
		extractor.checkConnection(null, true);
		assertFalse(extractor.getDBProvider().isConnectionDirty());
	}
}
