package com.altarix.gdpdu.config;

import com.altarix.gdpdu.config.interfaces.IExternalLOVResolver;
import com.altarix.gdpdu.config.parameter.ConfigParameter;
import com.altarix.gdpdu.extraction.BIPublisherWSExtractor;
import com.altarix.gdpdu.extraction.ExtractionTask;
import com.altarix.gdpdu.extraction.WebserviceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.UUID;

import javax.xml.bind.DatatypeConverter;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.io.input.BOMInputStream;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.supercsv.io.CsvMapReader;
import org.supercsv.prefs.CsvPreference;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Resolves the external LOVs of the report server. Each LOV of the external LOV node (LOV/@name,
 * Query/SQLQuery with VALUE and DESCRIPTION columns, Query/Parameter) runs as a report on the
 * server with the extractor's templates, and its rows become a static list. The lists are kept in
 * the LOV file, which ExternalLOVResolver then adds; while the file exists the server is not asked
 * again.
 */
public class BIPublisherParameterResolver implements IExternalLOVResolver {

	static Logger log = LogManager.getLogger(BIPublisherParameterResolver.class);

	private BIPublisherWSExtractor extractor;

	public BIPublisherParameterResolver(BIPublisherWSExtractor extractor) {
		this.extractor = extractor;
	}

	public static String getLOVFile() {
		return System.getProperty("java.io.tmpdir") + File.separator + "BIPublisherLOVs.xml";
	}

	@Override
	public void resolveLOVs(Node externalLOVs) throws Exception {
		log.trace(" resolveLOVs(" + externalLOVs + ") ");
		if (externalLOVs == null) {
			return;
		}
		File lovFile = new File(getLOVFile());
		if (!lovFile.exists()) {
			Document cache = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element lovsElement = (Element) cache.appendChild(cache.createElement("ExternalLOVs")).appendChild(cache.createElement("LOVS"));
			XPath xpath = XPathFactory.newInstance().newXPath();
			NodeList lovs = (NodeList) xpath.evaluate("LOV", externalLOVs, XPathConstants.NODESET);
			for (int i = 0; i < lovs.getLength(); i++) {
				// As a task of type LOV, the query is limited like every other LOV query.
				ExtractionTask task = new ExtractionTask();
				task.setName(((Element) lovs.item(i)).getAttribute("name"));
				task.setTaskType(ConfigFactory.OBJECT_TYPE.LOV);
				task.addQuery(ExtractionTask.DEFAULT_QUERY, xpath.evaluate("Query/SQLQuery/text()", lovs.item(i)));
				NodeList parameters = (NodeList) xpath.evaluate("Query/Parameter/@name", lovs.item(i), XPathConstants.NODESET);
				for (int j = 0; j < parameters.getLength(); j++) {
					ConfigParameter cp = ConfigFactory.getInstance().getGlobalParameters().get(parameters.item(j).getNodeValue());
					if (cp != null) {
						task.getParameters().put(cp);
					}
				}
				Element lov = (Element) lovsElement.appendChild(cache.createElement("LOV"));
				lov.setAttribute("name", task.getName());
				Element staticList = (Element) lov.appendChild(cache.createElement("StaticList"));

				File output = runReport(task);
				CsvMapReader reader = new CsvMapReader(new InputStreamReader(new BOMInputStream(new FileInputStream(output))), new CsvPreference.Builder('"', 59, "\n").build());
				String[] header = reader.getHeader(true);
				Map<String, String> row;
				while (header != null && (row = reader.read(header)) != null) {
					if (row.get("VALUE") != null) {
						Element entry = (Element) staticList.appendChild(cache.createElement("StaticEntry"));
						entry.setAttribute("value", row.get("VALUE"));
						entry.setAttribute("description", row.get("DESCRIPTION") == null ? "" : row.get("DESCRIPTION"));
					}
				}
				reader.close();
				log.debug("External LOV " + task.getName() + ":" + staticList.getChildNodes().getLength());
			}
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(cache), new StreamResult(lovFile));
		}
		new ExternalLOVResolver().resolveLOVs(externalLOVs.getOwnerDocument().createTextNode(lovFile.getPath()));
	}

	/**
	 * Uploads the extractor's templates with the LOV query into a fresh folder, schedules the
	 * report and returns its CSV output. The folder is deleted afterwards.
	 */
	private File runReport(ExtractionTask task) throws Exception {
		WebserviceUtil ws = WebserviceUtil.getInstance();
		String folder = extractor.getFolderName() + "/" + UUID.randomUUID();
		String path = folder + "/" + task.getName();
		try {
			ws.createFolder(folder);
			ws.uploadReportObject(path + ".xdo", "xdoz", extractor.modifyXDOZ(DatatypeConverter.parseBase64Binary(extractor.getXdo()), path + ".xdm"));
			ws.uploadReportObject(path, "xdmz", extractor.modifyXDM(task, DatatypeConverter.parseBase64Binary(extractor.getXdm()), task.getQuery(), "VALUE;DESCRIPTION"));
			return ws.waitForRequest(task.getName(), ws.scheduleRequest(task, path, path + ".xdo"), null);
		} finally {
			ws.deleteFolder(folder);
		}
	}

}
