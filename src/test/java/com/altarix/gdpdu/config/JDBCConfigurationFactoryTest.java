/*
 * Loads the configuration named "ebs" from the database through JDBCConfigurationFactory and
 * compares its data set names, in order, with those in examples/ebs/plugins/gobd_ebs.pec. The
 * factory gets a dynamic proxy as its Connection. The proxy forwards every call to a real
 * connection and records each Statement returned, so the test can check that the factory closed
 * each statement it created.
 */
package com.altarix.gdpdu.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarix.gdpdu.extraction.ExtractionTask;
import com.altarix.gdpdu.util.XMLFactory;

import java.io.File;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.NodeList;

/** The configuration table examples/seed.sql fills: rows 'ebs' (M) and the data set it names (D). */
class JDBCConfigurationFactoryTest {

	@Test
	void loadsTheDataSetNamedByTheConfiguration() throws Exception {
		standin.OracleStandIn.register();
		Connection database = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:EBS", "apps", "apps");
		List<Statement> statements = new ArrayList<Statement>();
		JDBCConfigurationFactory provider = new JDBCConfigurationFactory((Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { Connection.class }, (proxy, method, args) -> {
					// method.invoke runs the call on the real connection; a failure surfaces
					// wrapped in InvocationTargetException.
					Object result = method.invoke(database, args);
					// Prepared and callable statements are Statements too, so they are recorded as
					// well.
					if (result instanceof Statement)
						statements.add((Statement) result);
					return result;
				}));

		provider.setConfiguration("ebs");

		NodeList names = (NodeList) XPathFactory.newInstance().newXPath().evaluate("/PlugIn/DataSets/DataSet/@name",
				XMLFactory.readXMLFromFile(new File("examples/ebs/plugins/gobd_ebs.pec")), XPathConstants.NODESET);
		List<String> expected = new ArrayList<String>();
		for (int i = 0; i < names.getLength(); i++)
			expected.add(names.item(i).getNodeValue());
		List<String> loaded = new ArrayList<String>();
		for (ExtractionTask task : provider.getExtractionTasks(true))
			loaded.add(task.getName());
		assertEquals(expected, loaded);
		assertEquals(",", provider.getGlobalInformation().getParamValue("DecimalSymbol"));
		// The non-empty check keeps the closed-statement loop from passing without checking
		// anything.
		assertFalse(statements.isEmpty());
		for (Statement statement : statements)
			assertTrue(statement.isClosed());
	}
}
