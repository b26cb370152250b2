package com.altarix.gdpdu.util;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads and writes the configuration documents.
 */
public class XMLFactory {

	private static final Logger log = LogManager.getLogger(XMLFactory.class);

	/**
	 * Returns null when the text is no XML, e.g. an encrypted configuration read with encryption
	 * disabled; the caller then reports an invalid configuration file.
	 */
	public static Document readXMLFromString(String xml) throws IOException, ParserConfigurationException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (SAXException e) {
			log.error("Text is no valid XML: {}", e.getMessage());
			return null;
		}
	}

	public static Document readXMLFromFile(File file) throws SAXException, IOException, ParserConfigurationException {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
	}

	public static String saveXMLToString(Document doc) {
		StringWriter sw = new StringWriter();
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			t.transform(new DOMSource(doc), new StreamResult(sw));
		} catch (Exception e) {
			log.catching(e);
		}
		return sw.toString();
	}

	/**
	 * A null value removes the attribute, so it reads back as null rather than "". A null element
	 * is ignored.
	 */
	public static void updateAttribute(Element e, String attribute, Object value) {
		if (e == null)
			return;
		if (value == null)
			e.removeAttribute(attribute);
		else
			e.setAttribute(attribute, value.toString());
	}
}
