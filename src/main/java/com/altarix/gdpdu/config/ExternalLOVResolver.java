/*
 * Loads list-of-values entries from an external XML file whose path is the text content of the
 * given node. It selects every ExternalLOVs/LOVS/LOV element with XPath and passes that node list
 * to the shared ConfigFactory instance. It then posts a notice through MessageManager.
 */
package com.altarix.gdpdu.config;

import com.altarix.gdpdu.config.interfaces.IExternalLOVResolver;
import com.altarix.gdpdu.gui.messagehandler.MessageManager;
import com.altarix.gdpdu.util.XMLFactory;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ExternalLOVResolver implements IExternalLOVResolver {

	static Logger log = LogManager.getLogger(ExternalLOVResolver.class);

	@Override
	public void resolveLOVs(Node definition) throws DOMException,
			ParserConfigurationException, SAXException, IOException,
			XPathExpressionException {
		log.trace(" resolveLOVs("+definition+") ");

		// The node's text is used as-is as a file path, so a relative path resolves against the
		// process working directory.
		Document externalLOVXML = XMLFactory.readXMLFromFile(new File(definition.getTextContent()));

		XPath xpath = XPathFactory.newInstance().newXPath();
		// The path is relative to the document node, so the file's root element must be
		// ExternalLOVs. With no match the list is empty, its length logs as 0, and the empty list
		// is still passed on and the notice still posted.
		NodeList lovs = (NodeList) xpath.evaluate("ExternalLOVs/LOVS/LOV",
				externalLOVXML,XPathConstants.NODESET);
		
		log.debug("External LOVs:"+lovs.getLength());
		
	
		ConfigFactory.getInstance().addLOVSFromNodeList(lovs, true);
		MessageManager.getInstance().registerText("LOVs Updated.");
		
	}

}
