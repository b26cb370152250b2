package com.altarix.exporter.config;

import com.altarix.gdpdu.config.exceptions.ConfigException;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Reads the segment lists from a Defaults document (GlobalParameter under GlobalInformations) or a
 * PlugIn document (GlobalParameter under GlobalParameters); the root element name is ignored.
 */
public class InputStreamBasedParameterSegmentProvider extends ParameterSegmentProvider {

	private static final Logger log = LogManager.getLogger(InputStreamBasedParameterSegmentProvider.class);

	/**
	 * A missing stream or a parse error is only logged; the lists then stay null.
	 */
	public InputStreamBasedParameterSegmentProvider(InputStream in) {
		if (in == null) {
			log.debug("No Segment given");
			return;
		}
		try {
			readSegment(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in));
		} catch (Exception e) {
			log.error("Error reading Segment");
			log.catching(e);
		}
	}

	public InputStreamBasedParameterSegmentProvider(Document doc) throws ConfigException {
		try {
			readSegment(doc);
		} catch (XPathExpressionException e) {
			throw new ConfigException(e);
		}
	}

	private void readSegment(Document doc) throws XPathExpressionException {
		XPath xpath = XPathFactory.newInstance().newXPath();
		globalInformations = (NodeList) xpath.evaluate("/*/GlobalInformations/GlobalInformation", doc, XPathConstants.NODESET);
		globalParameters = (NodeList) xpath.evaluate("/*/GlobalParameters/GlobalParameter | /*/GlobalInformations/GlobalParameter", doc,
				XPathConstants.NODESET);
		lovs = (NodeList) xpath.evaluate("/*/LOVS/LOV", doc, XPathConstants.NODESET);
		log.debug(globalInformations.getLength() + "|" + globalParameters.getLength() + "|" + lovs.getLength());
	}
}
