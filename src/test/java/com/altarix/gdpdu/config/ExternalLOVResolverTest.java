/*
 * Checks that ExternalLOVResolver reads the LOV file named by the text of an ExternalLOV element
 * and makes its LOVs available through the ConfigFactory singleton. The csv example configuration
 * is loaded first.
 */
package com.altarix.gdpdu.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

class ExternalLOVResolverTest {

	@TempDir
	Path dir;

	@Test
	void lovsFromTheFileAreAvailable() throws Exception {
		standin.OracleStandIn.register();
		ConfigFactory.getInstance().setConfiguration("examples/csv/config/config.pec");
		Path lovs = Files.writeString(dir.resolve("lovs.xml"), "<ExternalLOVs><LOVS><LOV name='LOV_EXTERNAL'><StaticList>"
				+ "<StaticEntry value='A' description='Alpha'/></StaticList></LOV></LOVS></ExternalLOVs>");
		// Built in code with the file path as its text content, the form resolveLOVs reads.
		Element definition = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("ExternalLOV");
		definition.setTextContent(lovs.toString());

		new ExternalLOVResolver().resolveLOVs(definition);

		// The single StaticEntry becomes a value-to-description map.
		assertEquals(Map.of("A", "Alpha"), ConfigFactory.getInstance().getLov("LOV_EXTERNAL").getValueList());
	}
}
