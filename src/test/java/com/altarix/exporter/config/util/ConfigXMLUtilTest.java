/*
 * Runs the static ConfigXMLUtil helpers on small DOM documents parsed from strings and checks the
 * results with XPath. The tests cover merging a defaults segment into a configuration, adding
 * keyed nodes under a path, building a ConfigParameterMap from parameter elements, and a cloned
 * map's listeners.
 */
package com.altarix.exporter.config.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarix.exporter.config.InputStreamBasedParameterSegmentProvider;
import com.altarix.gdpdu.config.parameter.ConfigParameterMap;

import java.beans.PropertyChangeEvent;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class ConfigXMLUtilTest {

	/**
	 * evaluate without a return type yields a string, so counts are compared as text such as "1".
	 */
	private final XPath xpath = XPathFactory.newInstance().newXPath();

	private static Document parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	void segmentFillsGapsAndUserValuesWin() throws Exception {
		// The user's configuration already holds A, so the defaults' A must neither replace nor
		// duplicate it.
		Document config = parse("<Configuration><GlobalInformations><GlobalInformation name='A' value='user'/></GlobalInformations></Configuration>");
		// The defaults add B, a GlobalParameter placed inside GlobalInformations, and a LOVS
		// section that the configuration lacks.
		InputStreamBasedParameterSegmentProvider defaults = new InputStreamBasedParameterSegmentProvider(new ByteArrayInputStream((
				"<Defaults><GlobalInformations><GlobalInformation name='A' value='default'/><GlobalInformation name='B' value='b'/>"
						+ "<GlobalParameter name='P' value='p'/></GlobalInformations><LOVS><LOV name='L'/></LOVS></Defaults>")
				.getBytes(StandardCharsets.UTF_8)));

		ConfigXMLUtil.processConfigSegmentProvider(defaults, config);

		assertEquals("1", xpath.evaluate("count(//GlobalInformation[@name='A'])", config));
		assertEquals("user", xpath.evaluate("/Configuration/GlobalInformations/GlobalInformation[@name='A']/@value", config));
		assertEquals("b", xpath.evaluate("/Configuration/GlobalInformations/GlobalInformation[@name='B']/@value", config));
		// P is expected under GlobalParameters even though the defaults nest it in
		// GlobalInformations.
		assertEquals("p", xpath.evaluate("/Configuration/GlobalParameters/GlobalParameter[@name='P']/@value", config));
		assertEquals("1", xpath.evaluate("count(/Configuration/LOVS/LOV[@name='L'])", config));
	}

	@Test
	void addNodesReplacesSameKey() throws Exception {
		Document target = parse("<PlugIn><LOVS><LOV name='L' v='old'/></LOVS></PlugIn>");
		Document update = parse("<LOVS><LOV name='L' v='new'/><LOV name='M'/></LOVS>");

		// Name is the key attribute, so L is swapped for the update's copy and M is appended,
		// which gives two LOVs.
		ConfigXMLUtil.addNodes(update.getDocumentElement().getChildNodes(), target, "/PlugIn/LOVS", "name");

		assertEquals("new", xpath.evaluate("/PlugIn/LOVS/LOV[@name='L']/@v", target));
		assertEquals("2", xpath.evaluate("count(/PlugIn/LOVS/LOV)", target));
	}

	@Test
	void addParametersToMapResolvesNotEquals() throws Exception {
		// FROM names TO in notEquals before TO appears, so the link is expected to resolve once
		// both are in the map.
		Document config = parse("<Configuration><GlobalParameters><GlobalParameter name='FROM' value='1' notEquals='TO'/>"
				+ "<GlobalParameter name='TO' value='2'/></GlobalParameters></Configuration>");
		ConfigParameterMap map = new ConfigParameterMap();

		ConfigXMLUtil.addParametersToMap(map, "//GlobalParameter", config);

		assertEquals(2, map.size());
		assertTrue(map.get("FROM").getNotEqualsValueParameter().contains(map.get("TO")));
	}

	@Test
	void aClonedMapHasListenersOfItsOwn() throws Exception {
		ConfigParameterMap map = new ConfigParameterMap();
		ConfigXMLUtil.addParametersToMap(map, "//GlobalParameter", parse("<Configuration><GlobalParameters>"
				+ "<GlobalParameter name='P' value='1'/></GlobalParameters></Configuration>"));
		List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
		map.addPropertyChangeListener(events::add);

		// The clone's value changes after the listener was added to the original, and the empty
		// event list shows that the change does not reach the original's listeners.
		ConfigParameterMap clone = (ConfigParameterMap) map.clone();
		clone.setParamValue("P", "2");

		assertEquals(List.of(), events);
	}
}
