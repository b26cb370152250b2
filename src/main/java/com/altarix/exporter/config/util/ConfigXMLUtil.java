package com.altarix.exporter.config.util;

import com.altarix.exporter.config.provider.IParameterSegmentProvider;
import com.altarix.gdpdu.config.exceptions.ConfigException;
import com.altarix.gdpdu.config.parameter.ConfigParameter;
import com.altarix.gdpdu.config.parameter.ConfigParameterMap;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Merges XML segments into configuration documents and reads parameters from them.
 */
public class ConfigXMLUtil {

	private static final Logger log = LogManager.getLogger(ConfigXMLUtil.class);

	/**
	 * Copies the nodes below the element found by parentXPath. A child with the same keyAttribute
	 * value is replaced, so a later list updates an earlier one.
	 */
	public static void addNodes(NodeList nodes, Document target, String parentXPath, String keyAttribute) {
		try {
			Node parent = (Node) XPathFactory.newInstance().newXPath().evaluate(parentXPath, target, XPathConstants.NODE);
			for (int i = 0; i < nodes.getLength(); i++) {
				Element node = (Element) target.importNode(nodes.item(i), true);
				Node existing = null;
				for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
					if (child instanceof Element && node.getNodeName().equals(child.getNodeName())
							&& node.getAttribute(keyAttribute).equals(((Element) child).getAttribute(keyAttribute)))
						existing = child;
				if (existing != null)
					parent.replaceChild(node, existing);
				else
					parent.appendChild(node);
			}
		} catch (XPathExpressionException e) {
			log.catching(e);
		}
	}

	/**
	 * Adds the provider's informations, parameters and LOVs to /Configuration/GlobalInformations,
	 * /Configuration/GlobalParameters and /Configuration/LOVS. An element whose name is already in
	 * the document is skipped, so the values saved in the configuration win over defaults.
	 */
	public static void processConfigSegmentProvider(IParameterSegmentProvider provider, Document configDoc) throws ConfigException {
		if (configDoc == null)
			return;
		try {
			addMissingNodes(provider.getGlobalInformations(), configDoc, "GlobalInformations");
			addMissingNodes(provider.getGlobalParameters(), configDoc, "GlobalParameters");
			addMissingNodes(provider.getLOVs(), configDoc, "LOVS");
		} catch (XPathExpressionException e) {
			throw new ConfigException(e);
		}
	}

	private static void addMissingNodes(NodeList nodes, Document configDoc, String containerName) throws XPathExpressionException {
		if (nodes == null)
			return;
		Element container = (Element) XPathFactory.newInstance().newXPath().evaluate("/Configuration/" + containerName, configDoc,
				XPathConstants.NODE);
		if (container == null)
			container = (Element) configDoc.getDocumentElement().appendChild(configDoc.createElement(containerName));
		for (int i = 0; i < nodes.getLength(); i++) {
			Element node = (Element) nodes.item(i);
			if (hasNamedElement(configDoc, node.getNodeName(), node.getAttribute("name"))) {
				log.trace("Keeping {} {}", node.getNodeName(), node.getAttribute("name"));
			} else {
				log.trace("Adding {} {}", node.getNodeName(), node.getAttribute("name"));
				container.appendChild(configDoc.importNode(node, true));
			}
		}
	}

	private static boolean hasNamedElement(Document doc, String elementName, String name) {
		NodeList existing = doc.getElementsByTagName(elementName);
		for (int i = 0; i < existing.getLength(); i++)
			if (name.equals(((Element) existing.item(i)).getAttribute("name")))
				return true;
		return false;
	}

	/**
	 * Puts a ConfigParameter for every node found, skipping names already in the map (building one
	 * parameter may create another through its LOV). Then resolves @notEquals, BeforeSelect and
	 * AfterSelect against the map.
	 */
	public static void addParametersToMap(ConfigParameterMap map, String xpath, Document doc) throws ConfigException {
		try {
			XPath myXpath = XPathFactory.newInstance().newXPath();
			NodeList nodes = (NodeList) myXpath.evaluate(xpath, doc, XPathConstants.NODESET);
			for (int i = 0; i < nodes.getLength(); i++) {
				if (!map.containsKey(myXpath.evaluate("@name", nodes.item(i))))
					map.put(new ConfigParameter(nodes.item(i)));
			}
		} catch (XPathExpressionException e) {
			throw new ConfigException(e);
		}
		map.resolveAllDependencies(map, map);
	}
}
