/*
 * Extracts report data from a report web service and publishes it as JMS map messages. Connection
 * settings and two base64-encoded zip archives (a report definition and a data model) are read
 * from an XML configuration node in afterSetNode. The setters for folder, web-service root and
 * user name also write back into that node. For each query of a task, extractTask rewrites the
 * archives with a fresh data-model URL, the SQL, the header columns, the parameters and a query
 * timeout, then uploads them into a per-run folder. It then schedules one job per stepping value,
 * or a single job, and turns each job's semicolon-separated CSV output into one HEADER message,
 * LINE messages and a closing EOE message. The shared WebserviceUtil singleton carries the
 * connection, so checkConnection must have initialized it before extraction.
 */
package com.altarix.gdpdu.extraction;

import com.altarix.exporter.messaging.MessagingCore;
import com.altarix.gdpdu.config.BIPublisherParameterResolver;
import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.exceptions.ConfigException;
import com.altarix.gdpdu.config.parameter.ConfigParameter;
import com.altarix.gdpdu.config.parameter.ConfigParameterMap;
import com.altarix.gdpdu.config.parameter.LOV;
import com.altarix.gdpdu.extraction.exceptions.ExtractionException;
import com.altarix.gdpdu.extraction.interfaces.IExtractionWorkerStatusPanel;
import com.altarix.gdpdu.extraction.util.ParseXMLDateTime;
import com.altarix.gdpdu.gui.commons.ConnectionInfoDialog;
import com.altarix.gdpdu.gui.messagehandler.Message;
import com.altarix.gdpdu.gui.messagehandler.MessageManager;
import com.altarix.gdpdu.gui.status.CloudConnectionInfoPanel;
import com.altarix.gdpdu.localization.LocalizationRepository;
import com.altarix.gdpdu.util.interfaces.IDBProvider;
import com.altarix.gobd.extractor.cloud.schedule.AccessDeniedException_Exception;
import com.altarix.gobd.extractor.cloud.schedule.InvalidParametersException_Exception;
import com.altarix.gobd.extractor.cloud.schedule.OperationFailedException_Exception;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.naming.NamingException;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.xml.bind.DatatypeConverter;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.io.input.BOMInputStream;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.ws.commons.util.NamespaceContextImpl;
import org.supercsv.cellprocessor.Optional;
import org.supercsv.cellprocessor.ParseBigDecimal;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.io.CsvMapReader;
import org.supercsv.prefs.CsvPreference;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Also acts as an ActionListener whose only action is saving the whole configuration.
 */
public class BIPublisherWSExtractor extends AbstractExtractionWorker implements ActionListener {

	static Logger log = LogManager.getLogger(BIPublisherWSExtractor.class);
	/**
	 * Working directory kept for callers; nothing in this class reads it beyond the getter.
	 */
	private File dir;
	/**
	 * Trimmed value of the RecordSeparator element, loaded in afterSetNode.
	 */
	private String recordSeparator;

	/**
	 * Registers the shared WebserviceUtil instance as this worker's provider through setProvider.
	 */
	public BIPublisherWSExtractor() {
		setProvider(WebserviceUtil.getInstance());
	}

	public String getRecordSeparator() {
		return recordSeparator;
	}

	/**
	 * Trims the argument, so a null argument fails with a NullPointerException.
	 */
	public void setRecordSeparator(String recordSeparator) {
		this.recordSeparator = recordSeparator.trim();
	}

	public String getFolderName() {
		return folderName;
	}
	
	/**
	 * Constant names, via toString(), are the keys of additional properties stored on an
	 * ExtractionTask.
	 */
	public enum ADDITIONAL_PROPERTIES {
	
		XDOMZ,
		OUTPUTFILE_NAME,
		MERGED_OUTPUTFILE_NAME,
		HEADER_LINE,
		COLUMN_TYPES
	}

	/**
	 * Stores the trimmed name in the field but writes the untrimmed argument into the FolderName
	 * child of the configuration node; that child must already exist, because a missing node makes
	 * the XPath result null and setTextContent then fails.
	 */
	public void setFolderName(String folderName) throws ExtractionException {
		this.folderName = folderName.trim();
		log.trace(":" + folderName);
		XPath xpath = XPathFactory.newInstance().newXPath();
		try {

			Element folderNameRootElement = (Element) xpath.evaluate("./FolderName", getNode(), XPathConstants.NODE);
			folderNameRootElement.setTextContent(folderName);
		} catch (XPathExpressionException e) {
			throw new ExtractionException(e);
		}

		this.webServiceRoot = webServiceRoot.trim();
	}

	public String getFileSuffix() {
		return fileSuffix;
	}

	public void setFileSuffix(String fileSuffix) {
		this.fileSuffix = fileSuffix.trim();
	}

	public String getXdo() {
		return xdo;
	}

	public void setXdo(String xdo) {
		this.xdo = xdo.trim();
	}

	public String getXdm() {
		return xdm;
	}

	public void setXdm(String xdm) {
		this.xdm = xdm.trim();
	}

	/**
	 * Only password starts as an empty string; folderName, fileSuffix, xdo, xdm and userName stay
	 * null until their setters or afterSetNode run.
	 */
	private String folderName, fileSuffix, xdo, xdm, userName, password = ""; //$NON-NLS-1$

	public String getWebServiceRoot() {
		return webServiceRoot;
	}

	/**
	 * Writes the trimmed root into ConnectionDetails/WebServiceRoot of the configuration node and
	 * into the field; the element must exist for the same reason as in setFolderName.
	 */
	public void setWebServiceRoot(String webServiceRoot) throws ExtractionException {

		log.trace(":" + webServiceRoot);

		XPath xpath = XPathFactory.newInstance().newXPath();
		try {

			Element webServiceRootElement = (Element) xpath.evaluate("./ConnectionDetails/WebServiceRoot", getNode(),
					XPathConstants.NODE);
			webServiceRootElement.setTextContent(webServiceRoot.trim());
		} catch (XPathExpressionException e) {
			throw new ExtractionException(e);
		}

		this.webServiceRoot = webServiceRoot.trim();
	}

	/**
	 * Passed to WebserviceUtil.initialize by checkConnection.
	 */
	private String webServiceRoot;
	/**
	 * Element found through the ExternalLOV ref attribute; afterSetNode hands it to
	 * BIPublisherParameterResolver to resolve value lists.
	 */
	private Element externalLOVNode;

	/**
	 * Returns the job id that processOutputOfJobID later waits on.
	 */
	private String scheduleRequest(ExtractionTask et, String reportDefinition, String xdoPath)
			throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception {

		return WebserviceUtil.getInstance().scheduleRequest(et, reportDefinition, xdoPath);

	}

	@SuppressWarnings("unused")
	private Element addElement(Element parent, String childName) {
		Element child = parent.getOwnerDocument().createElement(childName);
		parent.appendChild(child);
		return child;
	}

	/**
	 * Copies every entry of the report archive into a new zip and rewrites only entries ending in
	 * .xdo, setting the url attribute of their report/dataModel element to newPath. Each copied
	 * entry gets a new ZipEntry with only the name, so the original entry metadata is not carried
	 * over. Any failure, including a missing dataModel element, surfaces as ExtractionException.
	 */
	public byte[] modifyXDOZ(byte[] xdoz, String newPath) throws ExtractionException {
		log.trace("changing URL in .xdoz to " + newPath);

		ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(xdoz));
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(bos);
		ZipEntry ze = null;
		// The buffer holds one byte, so every read returns at most 1 and the ternary always picks
		// len; entries are copied byte by byte.
		byte[] buf = new byte[1];
		try {
			while ((ze = zis.getNextEntry()) != null) {
				zos.putNextEntry(new ZipEntry(ze.getName()));
				int len;
				if (ze.getName().endsWith(".xdo")) {
					log.trace("changing .xdo:" + ze.getName() + "(" + ze.getSize() + ")");
					ByteArrayOutputStream entryBytes = new ByteArrayOutputStream();
					// The whole .xdo entry is buffered in memory first because the DOM parser
					// needs the complete document.
					while ((len = zis.read(buf)) > 0) {
						entryBytes.write(buf, 0, len < buf.length ? len : buf.length);
					}

					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					dbf.setNamespaceAware(true);
					// Turning off external general and parameter entities stops the parser from
					// resolving references to outside resources while reading the archive.
					dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(entryBytes.toByteArray()));

					Transformer trans = TransformerFactory.newInstance().newTransformer();
					DOMSource src = new DOMSource(doc);
					XPath xpath = XPathFactory.newInstance().newXPath();
					NamespaceContextImpl nsContext = new NamespaceContextImpl();
					// The xmlp prefix is bound only inside this XPath context; the prefix in the
					// expressions must match this mapping.
					nsContext.startPrefixMapping("xmlp", "http://xmlns.oracle.com/oxp/xmlp");
					xpath.setNamespaceContext(nsContext);
					Element n = (Element) xpath.evaluate("/xmlp:report/xmlp:dataModel", doc, XPathConstants.NODE);
					n.setAttribute("url", newPath);

					// The transformer serializes the edited document straight into the current
					// output entry, replacing the original bytes.
					StreamResult sr = new StreamResult(zos);
					trans.transform(src, sr);
					while ((len = zis.read(buf)) > 0) {
						zos.write(buf, 0, len < buf.length ? len : buf.length);
					}
				} else {
					while ((len = zis.read(buf)) > 0) {
						zos.write(buf, 0, len < buf.length ? len : buf.length);
					}
				}
				zos.closeEntry();
			}
			// Closing the zip stream writes the central directory; reading bos before this would
			// give an incomplete archive.
			zos.close();
			return bos.toByteArray();
		} catch (Exception e) {
			throw new ExtractionException(e);
		}
	}

	/**
	 * Reads the rest of the current zip entry until read reports the end of that entry, and
	 * returns its bytes.
	 */
	private byte[] getBytesFromEntry(ZipInputStream is) throws IOException {
		byte[] buf = new byte[1];
		ByteArrayOutputStream entryBytes = new ByteArrayOutputStream();
		int len;
		while ((len = is.read(buf)) > 0) {
			entryBytes.write(buf, 0, len < buf.length ? len : buf.length);
		}
		return entryBytes.toByteArray();

	}

	/**
	 * Streams the remainder of the current entry unchanged into the entry already opened on os.
	 */
	private void copyEntry(ZipInputStream is, ZipOutputStream os) throws IOException {
		byte[] buf = new byte[1];
		int len;
		while ((len = is.read(buf)) > 0) {
			os.write(buf, 0, len < buf.length ? len : buf.length);
		}

	}

	/**
	 * Rewrites the .xdm entry of the data-model archive and copies all other entries unchanged.
	 * Steps, in order: set the query timeout, replace the G_1 group columns with headerLine,
	 * replace the parameter list with the task's parameter keys, then replace the SQL of the first
	 * dataSet with newSQL. Every XPath target except the timeout property must exist, otherwise
	 * the resulting null dereference is wrapped in ExtractionException.
	 */
	public byte[] modifyXDM(ExtractionTask task, byte[] xdmz, String newSQL, String headerLine) throws ExtractionException {
		ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(xdmz));
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(bos);
		ZipEntry ze = null;
		try {
			while ((ze = zis.getNextEntry()) != null) {
				zos.putNextEntry(new ZipEntry(ze.getName()));
				if (ze.getName().endsWith(".xdm")) {
					log.trace("changing .xdm");
					byte[] entry = getBytesFromEntry(zis);

					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					dbf.setNamespaceAware(true);
					dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(entry));

					XPath xpath = XPathFactory.newInstance().newXPath();
					NamespaceContextImpl nsContext = new NamespaceContextImpl();
					nsContext.startPrefixMapping("xmlp", "http://xmlns.oracle.com/oxp/xmlp");
					xpath.setNamespaceContext(nsContext);

					log.trace("Setting SQL Query Timeout:" + ConfigFactory.getInstance().getGlobalInformation().getParamValue("CloudSQLQueryTimeout"));
					// The global CloudSQLQueryTimeout value is optional; when it is null the
					// archive's timeout property is left as it is.
					Object timeout = ConfigFactory.getInstance().getGlobalInformation().getParamValue("CloudSQLQueryTimeout");
					if (timeout != null) {
						Element timeoutParam = (Element) xpath.evaluate("/xmlp:dataModel/xmlp:dataProperties/xmlp:property[@name='sql_query_timeout']", doc, XPathConstants.NODE);
						// Reuses an existing sql_query_timeout property, or creates one under
						// dataProperties; the value is set in both cases.
						if (timeoutParam == null) {
							Element dataProperties = (Element) xpath.evaluate("/xmlp:dataModel/xmlp:dataProperties", doc, XPathConstants.NODE);
							timeoutParam = doc.createElementNS("http://xmlns.oracle.com/oxp/xmlp", "property");
							timeoutParam.setAttribute("name", "sql_query_timeout");
							timeoutParam.setAttribute("value", timeout.toString());
							dataProperties.appendChild(timeoutParam);
						}
						timeoutParam.setAttribute("value", timeout.toString());
						log.trace("Timeout set to " + timeoutParam.getAttribute("value"));
					}

					log.trace("Removing old Group Elements");
					Element group = (Element) xpath.evaluate("/xmlp:dataModel/xmlp:output/xmlp:nodeList/xmlp:dataStructure/xmlp:group[@name='G_1']", doc, XPathConstants.NODE);
					NodeList nle = (NodeList) xpath.evaluate("xmlp:element", group, XPathConstants.NODESET);
					for (int ei = 0; ei < nle.getLength(); ei++) {
						group.removeChild(nle.item(ei));
					}

					// For example, headerLine "ID;NAME;CREATED" yields three elements with
					// fieldOrder 1, 2 and 3, each typed xsd:string and with label, name and value
					// equal to the header.
					String[] columns = headerLine.split(";");
					log.trace("Found " + columns.length + " column headers");
					int fieldOrder = 1;
					for (String header : columns) {
						Element nc = doc.createElementNS("http://xmlns.oracle.com/oxp/xmlp", "element");
						nc.setAttribute("dataType", "xsd:string");
						nc.setAttribute("fieldOrder", "" + fieldOrder++);
						nc.setAttribute("label", header);
						nc.setAttribute("name", header);
						nc.setAttribute("value", header);
						group.appendChild(nc);
					}
					log.trace("Removing old Parameters");
					Element parameters = (Element) xpath.evaluate("/xmlp:dataModel/xmlp:parameters", doc, XPathConstants.NODE);
					nle = (NodeList) xpath.evaluate("xmlp:parameter", parameters, XPathConstants.NODESET);
					for (int ei = 0; ei < nle.getLength(); ei++) {
						parameters.removeChild(nle.item(ei));
					}

					// Only the keys of the task parameters are declared here, each with an input
					// labelled by the key; parameter values are not written into the data model.
					for (String key : task.getParameters().keySet()) {
						log.trace("Processing Parameter " + key);
						Element param = doc.createElementNS("http://xmlns.oracle.com/oxp/xmlp", "parameter");
						param.setAttribute("dataType", "xsd:string");
						param.setAttribute("name", key);
						param.setAttribute("dataType", "xsd:string");
						param.setAttribute("rowPlacement", "1");
						Element input = doc.createElementNS("http://xmlns.oracle.com/oxp/xmlp", "input");
						input.setAttribute("label", key);
						param.appendChild(input);
						parameters.appendChild(param);
					}

					Node n = (Node) xpath.evaluate("/xmlp:dataModel/xmlp:dataSets/xmlp:dataSet[1]/xmlp:sql", doc, XPathConstants.NODE);
					if (n != null) {
						while (n.hasChildNodes())
							n.removeChild(n.getFirstChild());
					}
					// A CDATA section keeps characters such as < and & in the SQL unescaped in the
					// serialized XML.
					Node cdata = doc.createCDATASection(newSQL);
					n.appendChild(cdata);

					DOMSource src = new DOMSource(doc);
					StreamResult sr = new StreamResult(zos);
					Transformer trans = TransformerFactory.newInstance().newTransformer();
					trans.transform(src, sr);
				} else {
					copyEntry(zis, zos);
				}
				zos.closeEntry();
			}
			zos.close();
			return bos.toByteArray();
		} catch (Exception e) {
			throw new ExtractionException(e);
		}

	}

	/**
	 * Returns the matching key seen last in HashMap iteration order, or null when no key ends with
	 * suffix; with the two entries built in extractTask exactly one key matches each suffix.
	 */
	private String getKeyBySuffix(HashMap<String, byte[]> entries, String suffix) {
		String rv = null;
		for (String k : entries.keySet()) {
			
			if (k.endsWith(suffix)) {
				rv = k;
			}
		}
		return rv;
	}

	/**
	 * Builds the ordered column-to-type map used to parse and publish CSV values. COLUMN_TYPES
	 * holds "name:type" pairs separated by semicolons, and items that do not split into exactly
	 * two parts are ignored; without COLUMN_TYPES every header falls back to VARCHAR2. Example:
	 * headers "ID;NAME;CREATED" with types "ID:NUMBER;CREATED:DATE" give ID→NUMBER, CREATED→DATE,
	 * NAME→VARCHAR2, in that insertion order. HEADER_LINE must be set, or the split fails on null.
	 */
	private LinkedHashMap<String, String> getColumnMappings(ExtractionTask et)   {
		String[] headers = et.getAdditionalProperty(ADDITIONAL_PROPERTIES.HEADER_LINE.toString()).split(";");
		String[] columns = null;
		if (et.getAdditionalProperty(ADDITIONAL_PROPERTIES.COLUMN_TYPES.toString()) != null) {
			columns = et.getAdditionalProperty(ADDITIONAL_PROPERTIES.COLUMN_TYPES.toString()).split(";");
		} else {
			columns = headers;
		}
		// accessOrder false keeps insertion order, so the HEADER message lists typed columns
		// first, then untyped headers in header order.
		LinkedHashMap<String, String> columnTypeMappings = new LinkedHashMap<String, String>(1,1,false);
		for (String map : columns) {
			String[] kv = map.split(":");
			if (kv.length == 2) {
					columnTypeMappings.put(kv[0], kv[1]);
			}
		}
		StringBuilder columnMapping = new StringBuilder();
		StringBuilder headerLineBuilder = new StringBuilder();
		for (int i = 0; i < headers.length; i++) {
			String header = headers[i];
			String column = null;
			if (columnTypeMappings.containsKey(header)) {
				column = columnTypeMappings.get(header);
			} else {
				column = "VARCHAR2";
				columnTypeMappings.put(header, "VARCHAR2");
			}
			headerLineBuilder.append(header).append(et.getAdditionalProperty(ExtractionTask.SEPARATOR));
			// One line per header: localized CSV header, separator, type, then the task's line
			// separator.
			columnMapping.append(LocalizationRepository.getCSVHeader(header)).append(et.getAdditionalProperty(ExtractionTask.SEPARATOR)).append(column).append(et.getAdditionalProperty(ExtractionTask.LINE_SEPARATOR));
		}
		String reportHeaderLine = headerLineBuilder.toString();
		// Drops one trailing character, which assumes a one-character SEPARATOR: headers A and B
		// with ";" give "A;B;", then "A;B".
		reportHeaderLine = reportHeaderLine.substring(0, reportHeaderLine.length() - 1);
		et.setAdditionalProperty("reportHeaderLine", reportHeaderLine);
		log.trace(et.getName() + ".columnTypes:" + columnMapping.toString());
		et.setAdditionalProperty("columnTypes", columnMapping.toString());
		
		return columnTypeMappings;
	}

	/**
	 * Publishes one HEADER message with each column's type as a map entry and the column order as
	 * a property, then one LINE message per CSV row on the task's topic. Null cells are left out
	 * of a LINE message, DATE cells go out as epoch milliseconds, NUMBER cells as plain decimal
	 * strings without exponent, and everything else as strings.
	 */
	private void processReader(ExtractionTask task, CsvMapReader reader,
			LinkedHashMap<String, String> columnTypeMappings, String prefix) 
			throws IOException, JMSException, NamingException {
		log.info("Topic for " + task.getName() + ":" + task.getTopic());

		MapMessage msg = getSession().createMapMessage();
		msg.setStringProperty(MessagingCore.getMessageTypeName(MessagingCore.MESSAGE_TYPES.HEADER), MessagingCore.getMessageTypeName(MessagingCore.MESSAGE_TYPES.HEADER));
		msg.setStringProperty(MessagingCore.getMessagePropertyName(MessagingCore.MESSAGE_PROPERTIES.TASK), task.getID());

		StringBuilder colOrder = new StringBuilder();

		// The first CSV line is taken as the header; its names, not the configured header line,
		// drive processors and map keys.
		String[] inHeader = reader.getHeader(true);
		Vector<CellProcessor> inProcessorVector = new Vector<CellProcessor>();

		for (String s : columnTypeMappings.keySet()) {

			msg.setString(s, columnTypeMappings.get(s));
		}
		// Each column gets a processor wrapped in Optional, so empty cells become null; DATE
		// columns are parsed by ParseXMLDateTime and NUMBER columns by ParseBigDecimal.
		for (int idx = 0; idx < inHeader.length; idx++) {
			if ("DATE".equals(columnTypeMappings.get(inHeader[idx]))) {
				inProcessorVector.add(new Optional(new ParseXMLDateTime()));
			} else if ("NUMBER".equals(columnTypeMappings.get(inHeader[idx]))){
				inProcessorVector.add(new Optional(new ParseBigDecimal()));
			} else {
				inProcessorVector.add(new Optional());
			}
			
			if (inHeader[idx] != null || columnTypeMappings.get(inHeader[idx]) != null) {
				// Every non-null header is followed by a colon, so ID and NAME give "ID:NAME:".
				colOrder.append(inHeader[idx]).append(":");
			}

		}

		msg.setStringProperty(MessagingCore.getMessagePropertyName(MessagingCore.MESSAGE_PROPERTIES.COLUMN_ORDER), colOrder.toString());
		log.trace("Sending HEADER-Message");
		// The header goes out before any row, so the column types arrive first.
		getSender(task.getTopic()).publish(msg);

		CellProcessor[] inProcessors = new CellProcessor[inProcessorVector.size()];
		inProcessors = inProcessorVector.toArray(inProcessors);
		int currentRow = 0;
		int currentColumn = -1;

		log.info("Starting to process Rows...");

		Map<String, Object> csvMap;
		while ((csvMap = reader.read(inHeader, inProcessors)) != null) {
			currentRow++;
			if (task.getExtractedLines().incrementAndGet() % super.getFetchSize() == 0) {
				task.getStatus().setMessage(task.getExtractedLines().get()+ " Records") ;
			}

			try {
				msg = getSession().createMapMessage();

				msg.setStringProperty(MessagingCore.getMessageTypeName(MessagingCore.MESSAGE_TYPES.LINE), MessagingCore.getMessageTypeName(MessagingCore.MESSAGE_TYPES.LINE));
				msg.setStringProperty(MessagingCore.getMessagePropertyName(MessagingCore.MESSAGE_PROPERTIES.TASK), task.getID());

				for (String k : csvMap.keySet()) {
					if (csvMap.get(k) != null) {
						if ("VARCHAR2".equals(columnTypeMappings.get(k)) || "CHAR".equals(columnTypeMappings.get(k))) {
							msg.setString(k, csvMap.get(k).toString());
						} else if ("DATE".equals(columnTypeMappings.get(k))) {
							Date colDate = (Date) csvMap.get(k);
							msg.setLong(k, colDate.getTime());
						} else if ("NUMBER".equals(columnTypeMappings.get(k))) {
							BigDecimal bd = (BigDecimal) csvMap.get(k);
							msg.setString(k,bd.toPlainString());
						} else {
							msg.setString(k, csvMap.get(k).toString());
						}
					}
				}
				getSender(task.getTopic()).publish(msg);
			} catch (Exception e) {
				log.error("Error while Extracting " + task.getName() + "[" + currentRow + "/" + currentColumn + "]");
				log.catching(e);

			}
		}
	}

	/**
	 * Resets the line counter, runs the report and ends with one EOE message. When stepping has
	 * both bounds set and the lower bound has a value list, one job is scheduled per list key from
	 * the lower value to the upper value inclusive, with both stepping parameters set to that key.
	 * All jobs are scheduled before any output is read, and outputs are processed in scheduling
	 * order. Otherwise a single job runs with the task's current parameters.
	 */
	private void scheduleOrRunReport(ExtractionTask et, String dataModelPath) throws ExtractionException {
		try {
			et.getExtractedLines().set(0);
			String xdoPath = dataModelPath + ".xdo";
			String jobId;
			ConfigParameter steppingFrom = null;
			ConfigParameter steppingTo = null;
			if (et.getStepping() != null) {
				steppingFrom = et.getStepping().getFrom();
				steppingTo = et.getStepping().getTo();
			}
			LOV lov = null;
			if (steppingFrom != null && steppingTo != null) {
				lov = steppingFrom.getLOVObject();
			}

			if (steppingFrom != null && steppingTo != null && steppingFrom.getValue() != null && steppingTo.getValue() != null && lov != null) {
				log.trace("Stepping:" + steppingFrom.getDisplayName() + "[" + steppingFrom.getValue() + " to " + steppingTo.getDisplayName()
						+ "[" + steppingTo.getValue() + "]");
				boolean inList = false;
				String upperLimit = steppingTo.getValue().toString();
				int stepCounter = 0;

				// Example: keys 2019, 2020, 2021, 2022 with from 2020 and to 2021 count 2 steps;
				// with from equal to to the count is 1. If the upper value never follows the lower
				// one, counting runs to the end of the list; if the lower value is absent, the
				// count is 0 and no job is scheduled.
				for (String s : lov.getValueList().keySet()) {
					if (steppingFrom.getValue().toString().equals(s)) {
						inList = true;
					}
					if (inList) {
						stepCounter++;
					}
					if (upperLimit.equals(s)) {
						inList = false;
					}
				}
				et.getStatus().setMessage("Exporting " + stepCounter + " Steps");
				inList = false;
				int currentStep = 0;
				Vector<String> runningJobIds = new Vector<String>();
				for (String s : lov.getValueList().keySet()) {
					if (steppingFrom.getValue().toString().equals(s)) {
						inList = true;
					}
					if (inList) {
						currentStep++;
						et.getStatus().setMessage("Scheduling Step " + currentStep + "/" + stepCounter);
						log.debug("Executing Report " + et.getName() + "...");
						ConfigParameter cp1 = new ConfigParameter(steppingFrom.getName(), s);
						ConfigParameter cp2 = new ConfigParameter(steppingTo.getName(), s);
						et.getParameters().put(cp1);
						et.getParameters().put(cp2);
						jobId = scheduleRequest(et, dataModelPath, xdoPath);
						runningJobIds.add(jobId);
					}
					if (upperLimit.equals(s)) {
						inList = false;
					}
				}
				
				log.debug("All Stepping Jobs schedules, waiting for them to be finished...");
				currentStep=0;
				for (String runningJobId : runningJobIds) {
					et.getStatus().setCurrentStage(ExtractionTaskStatus.STAGE.EXTRACTING);
					currentStep++;
					String prefix = "Step " + currentStep + "/" + stepCounter;
					et.getStatus().setMessage("Waiting for " + prefix);
					processOutputOfJobID(et, runningJobId,prefix);
					
				}
				
				// Puts the original stepping parameters back into the task parameters after the
				// per-step values, so the next query of the same task starts from the configured
				// range.
				et.getParameters().put(steppingFrom);
				et.getParameters().put(steppingTo);
			} else {
				jobId = scheduleRequest(et, dataModelPath, xdoPath);
				processOutputOfJobID(et, jobId,null);
			}

			// send End Of Extraction

			MapMessage EOEmsg = getSession().createMapMessage();
			EOEmsg.setStringProperty(MessagingCore.getMessageTypeName(MessagingCore.MESSAGE_TYPES.EOE), MessagingCore.getMessageTypeName(MessagingCore.MESSAGE_TYPES.EOE));
			EOEmsg.setStringProperty(MessagingCore.getMessagePropertyName(MessagingCore.MESSAGE_PROPERTIES.TASK), et.getID());
			// TOTAL is the number of rows read across all steps of this call.
			EOEmsg.setIntProperty(MessagingCore.getMessagePropertyName(MessagingCore.MESSAGE_PROPERTIES.TOTAL), et.getExtractedLines().get());
			getSender(et.getTopic()).publish(EOEmsg);
			log.debug("Sending EOE[" + et.getID() + "] after " + et.getExtractedLines().get() + " Lines");

		} catch (Exception e) {
			log.catching(e);
			throw new ExtractionException(e);
		}

	}

	/**
	 * Waits for the job's output file and feeds it as CSV (quote '"', delimiter character code 59
	 * which is ';', line end "\n") to processReader. A byte-order mark is skipped by
	 * BOMInputStream so it does not end up in the first header name. When the output counts as
	 * empty, only the configured header line is parsed, which still sends a HEADER message but no
	 * LINE messages.
	 */
	private void processOutputOfJobID(ExtractionTask et, String jobId,String prefix) throws ExtractionException {
		try {

			CsvPreference csvPrefs = new CsvPreference.Builder('"', 59, "\n").build();

			File outputFile = WebserviceUtil.getInstance().waitForRequest(et.getName(), jobId,prefix);
			if (!isResultEmpty(outputFile)) {
				FileInputStream fis = new FileInputStream(outputFile);
				BOMInputStream bis = new BOMInputStream(fis);
				processReader(et, new CsvMapReader(new InputStreamReader(bis), csvPrefs),
						getColumnMappings(et), prefix);
				bis.close();
				fis.close();
			} else {
				log.warn("No Output, Skipping File");
				// without output only the configured header line is processed
				processReader(
						et,
						new CsvMapReader(new InputStreamReader(new ByteArrayInputStream(et.getAdditionalProperty(ADDITIONAL_PROPERTIES.HEADER_LINE.toString()).getBytes())),
								csvPrefs), getColumnMappings(et), prefix);

			}

		} catch (Exception e) {
			throw new ExtractionException(e);
		}
	}

	/**
	 * Reads at most the first 11 bytes and treats the output as empty when they contain "DATA_DS".
	 * A file shorter than 11 bytes shrinks the buffer, for example 5 bytes reads 5. Any read
	 * failure is logged and also counts as empty.
	 */
	private boolean isResultEmpty(File outputFile) {
		try {
			int max = 11;
			if (outputFile.length() < max) {
				max = (int) outputFile.length();
			}
			FileInputStream is = new FileInputStream(outputFile);
			byte[] result = new byte[max];
			is.read(result);
			is.close();
			String startOfResult = new String(result);
			log.trace("Start of result contains \"DATA_DS\":"+startOfResult.contains("DATA_DS")+"]");  
			return startOfResult.contains("DATA_DS");

		} catch (Exception e) {
			log.catching(e);
		}

		return true;
	}

	/**
	 * Handles one query. It rewrites the report archive to point at dataModelPath.xdm, creates the
	 * run folder and uploads the report as dataModelPath.xdo. When sql is non-null it rewrites the
	 * data model, then uploads it and runs the report. The rewritten archives replace the
	 * originals in entries, so later queries of the same task start from already modified
	 * archives. sqlName and iteration are only logged.
	 */
	private void runForSQL(ExtractionTask et, String folderName, HashMap<String, byte[]> entries, String sqlName, String sql, int iteration)
			throws ExtractionException {

		log.trace("runForSQL(" + folderName + ", " + entries + ", " + sqlName + ", SQL(" + (sql == null ? 0 : sql.length()) + "), " + iteration + ");");
	
		et.getStatus().setMessage("Preparing Export") ;
		String key, type;
		key = getKeyBySuffix(entries, type = "xdoz");
		log.trace("Resolved Key:" + key);

		// Every query of a task uses the same path under the run folder, which is removed and
		// recreated for each query.
		String dataModelPath = folderName + "/" + et.getName();

		log.trace("new DataModel Path:" + dataModelPath);

		log.trace("Uploading " + type + ":" + key);

		entries.put(key, modifyXDOZ(entries.get(key), dataModelPath + ".xdm"));

		log.trace("Uploading Report Object:" + "ext.uploadReportObject(" + dataModelPath + "," + type + ", " + entries.get(key));

		try {
			WebserviceUtil.getInstance().createFolder(folderName);
			WebserviceUtil.getInstance().uploadReportObject(dataModelPath + ".xdo", type, entries.get(key));
		} catch (Exception e) {
			throw new ExtractionException(e);
		}

		key = getKeyBySuffix(entries, type = "xdmz");

		if (sql != null) {
			entries.put(key, modifyXDM(et, entries.get(key), sql,et.getAdditionalProperty(ADDITIONAL_PROPERTIES.HEADER_LINE.toString())));
		}
		log.trace("Uploading " + type + ":" + key);

		WebserviceUtil.getInstance().uploadReportObject(dataModelPath, type, entries.get(key));

		et.getStatus().setMessage("Running Export") ;
		
		
		// The run folder is deleted even when scheduling or processing throws, so a failed query
		// leaves no uploaded objects behind.
		try {
			scheduleOrRunReport(et, dataModelPath);
		} finally {
			log.trace("Deleting Directory for Task " + et.getName());
			WebserviceUtil.getInstance().deleteFolder(folderName);
		}
		// Adds one progress step per query; together with the step in extractTask this matches
		// getExportSteps.
		MessageManager.getInstance().registerMessage(new Message("increaseProgress", "1"));
	}

	/**
	 * Wraps the extraction with messaging finalization before, after success and on failure, and
	 * marks the provider ACTIVE during the run. IDLE is fired only when extraction succeeds,
	 * because failures are rethrown first.
	 */
	public ExtractionTask extractTask(String topic, ExtractionTask task, ConfigParameterMap globalInformation) throws ExtractionException, ConfigException {
		super.finalizeMessaging();

		getDBProvider().fireDBListenerUpdate(IDBProvider.DbConnectionProperties.ACTIVE);

		ExtractionTask rv = task;
		try {
			rv = extractTask(task, globalInformation);
			super.finalizeMessaging();
		} catch (Exception e) {
			super.finalizeMessaging();
			throw new ExtractionException(e);
		}

		getDBProvider().fireDBListenerUpdate(IDBProvider.DbConnectionProperties.IDLE);

		return rv;

	}

	/**
	 * Builds the per-user root folder from the part of the user name before "@": folder "/Exports"
	 * with user "abc@def" gives "/Exports/abc/". A null user name is treated as empty.
	 */
	private String getRootFolder() {
		String userName = getUserName();
		if(userName == null) {
			userName= "";
		}
		int lastChar = userName.length();
		
		if(userName.contains("@")) {
			lastChar = userName.indexOf("@");
		}
		return getFolderName() +"/"+userName.substring(0, lastChar)+"/";
	}
	
	/**
	 * Makes sure the root folder exists with up to 10 attempts, 500 ms apart, and throws on the
	 * tenth failure. It then decodes the base64 report and data-model archives under keys made
	 * from the task name, and runs runForSQL for each query in the query map's key order. Returns
	 * the same task object it was given.
	 */
	@Override
	public ExtractionTask extractTask(ExtractionTask task, ConfigParameterMap globalInformation) throws ExtractionException, ConfigException {
		
		
		int retryCount = 0;
		boolean retry = true;
		while(retry && retryCount < 10 ) {
			try {
					log.trace("Checking Folder "+getRootFolder());	
					WebserviceUtil.getInstance().createFolderIfMissing(getRootFolder());
					retry = false;
				} catch ( Exception e) {
					if(++retryCount>=10) {
						throw new ExtractionException(e);
						}
					log.debug("Something seems weird, checking Root Folder {} again.",getRootFolder());
					
					try{
					Thread.sleep(500);
					}catch (Exception e1) {
						
					}
				}
			
		}
		
		MessageManager.getInstance().registerText("Extracting task " + task.getName());
		// getRootFolder ends with "/", so the random UUID forms a subfolder unique to this call.
		String folderName = getRootFolder()+ addRandom();
		String xdo = getXdo();
		String xdm = getXdm();

		HashMap<String, byte[]> entries = new HashMap<String, byte[]>();
		entries.put(task.getName() + ".xdoz", DatatypeConverter.parseBase64Binary(xdo));
		entries.put(task.getName() + ".xdmz", DatatypeConverter.parseBase64Binary(xdm));

		log.trace("task.parameters.size:" + task.getParameters().size());

		int iteration = 1;

		MessageManager.getInstance().registerMessage(new Message("increaseProgress", "1"));
		for (String key : task.getQueries().keySet()) {
			String sql = task.getQueries().get(key);

			runForSQL(task, folderName, entries, key, sql, iteration++);

		}

		return task;
	}

	private String addRandom() {
		return UUID.randomUUID().toString();
	}

	public File getWorkingDirectory() {
		return dir;
	}

	/**
	 * When the directory is missing only its parent directories are created, not the directory
	 * itself.
	 */
	public void setWorkingDirectory(File directory) {
		dir = directory;
		if (!dir.exists())
			dir.getParentFile().mkdirs();

	}

	
	 /**
	  * Minimum maximum heap, in bytes, below which validateSettings asks for confirmation.
	  */
	 final long REQUIRED_BYTES = 3000000000L; 
	/**
	 * Returns false only when the user cancels the low-heap warning. Otherwise it deletes any
	 * existing output file of each task; getFileName also records that path on the task.
	 */
	@Override
	public boolean validateSettings(
			Collection<ExtractionTask> extractionTasks,
			ConfigParameterMap globalInformation) {
		long maxHeapSize = Runtime.getRuntime().maxMemory();
		log.trace("Heap Size: "+maxHeapSize+"["+(maxHeapSize<REQUIRED_BYTES)+"]");
		if (maxHeapSize < REQUIRED_BYTES)
			if (MessageManager.getInstance().confirmDialog(
					String.format(LocalizationRepository
							.getMessage("BIPublisherWSExtractor.LOW_HEAP"),
							maxHeapSize), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.CANCEL_OPTION) {
				return false;
			} else {
				log.info("Heap Warning ignored.");
			}
		else
			log.info("Heap Size Sufficient...");
		System.out.println("Heap Size = " + maxHeapSize);
		log.debug("validating Settings and deleting existing Output Files");
		for (ExtractionTask et : extractionTasks) {
			File f = new File(getFileName(et));
			if (f.exists()) {
				log.debug("Deleting File:" + getFileName(et));
				f.delete();
			}
		}
		return true;
	}

	/**
	 * Chooses the output file in the system temp directory: if the global parameter named after
	 * the task type has the value "gesammelt", the file is named after the type and stored under
	 * MERGED_OUTPUTFILE_NAME, otherwise after the task under OUTPUTFILE_NAME. Example: temp
	 * directory /tmp, task Orders, suffix ".csv" gives "/tmp/Orders.csv".
	 */
	public String getFileName(ExtractionTask et) {

		ConfigParameter mergeConfig = ConfigFactory.getInstance()
				.getGlobalInformation().get(et.getType());
		String key = "";
		String rv = "";
		if (mergeConfig != null
				&& ("gesammelt".equals(mergeConfig.getValue().toString()))) {
			// merged export: one file per type.
			rv = et.getType();
			key = ADDITIONAL_PROPERTIES.MERGED_OUTPUTFILE_NAME.toString();
		} else {
			rv = et.getName();
			key = ADDITIONAL_PROPERTIES.OUTPUTFILE_NAME.toString();
		}

		rv = System.getProperty("java.io.tmpdir") + File.separator + rv
				+ getFileSuffix();
		et.setAdditionalProperty(key, rv);
		return rv;
	}

	@Override
	public IExtractionWorkerStatusPanel getConnectionInfoPanel() {
		return new CloudConnectionInfoPanel(this, false, false);
	}
	
	public String getUserName() {
		return userName;
	}

	/**
	 * Writes the trimmed name into ConnectionDetails/UserName, which must exist, and then into the
	 * field.
	 */
	public void setUserName(String userName) throws ConfigException {

		log.trace("setUserName():" + userName);

		XPath xpath = XPathFactory.newInstance().newXPath();
		try {

			Element userNameElement = (Element) xpath.evaluate(
					"./ConnectionDetails/UserName", getNode(),
					XPathConstants.NODE);
			userNameElement.setTextContent(userName.trim());
		} catch (XPathExpressionException e) {
			throw new ConfigException(e);
		}
		this.userName = userName.trim();
	}

	
	public String getPassword() {
		return password;
	}

	/**
	 * Updates only the field; the Password element of the configuration node is not changed here.
	 */
	public void setPassword(String password) throws ConfigException {
		this.password = password.trim();
	}

	/**
	 * Requires a non-empty user name and password, initializes the shared WebserviceUtil and
	 * validates the login. Every failure, including the empty-field checks, lands in the catch
	 * block. In silent mode it marks the provider's connection dirty and rethrows as
	 * MalformedURLException. Otherwise it logs the failure and shows a modal connection dialog,
	 * and returns without throwing.
	 */
	@Override
	public void checkConnection(Frame owner, boolean silent)
			throws MalformedURLException {

		try {
			if (getUserName() == null || getUserName().length() == 0) {
				throw new MalformedURLException("Username is empty.");
			}

			if (getPassword() == null || getPassword().length() == 0) {
				throw new MalformedURLException("Password is empty.");
			}

			WebserviceUtil.getInstance().initialize(webServiceRoot,
					getUserName(), getPassword());
			WebserviceUtil.getInstance().setConnectionDirty(false);
			boolean valid = WebserviceUtil.getInstance().validateLogin();
			if (!valid) {
				MessageManager.getInstance().registerText(
						"Error while validating Login");
				throw new MalformedURLException("Error while validating Login");
			} else {
				MessageManager.getInstance().registerText(
						"Service resolved & Login Checked");
			}
		} catch (Exception e) {
			log.catching(e);
			if (silent) {
				getDBProvider().setConnectionDirty(true);
				throw new MalformedURLException(e.getMessage());

			}
			CloudConnectionInfoPanel connectionPanel = new CloudConnectionInfoPanel(
					this, false, true);

			log.trace(connectionPanel);

			JDialog jd = new ConnectionInfoDialog(

			owner,

			LocalizationRepository
					.getMessage("CloudPanel.CLOUD_INSTANCE_OPTIONS_LABEL"), true,

			this, connectionPanel);
			jd.setModal(true);
			jd.setVisible(true);
		}

	}

	/**
	 * One step per query plus one, matching the progress messages sent by extractTask and
	 * runForSQL.
	 */
	@Override
	public int getExportSteps(ExtractionTask task) {
		return task.getQueries().size() + 1;

	}

	@Override
	public List<JMenuItem> getExtraMenuItems() {
		return new Vector<JMenuItem>();
	}

	/**
	 * Saves the whole configuration; a failure is reported through MessageManager as a localized
	 * error and is not rethrown.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		log.info("Action Performed:" + e);
		try {
			ConfigFactory.getInstance().saveConfiguration(false);

		} catch (Exception e1) {
			log.catching(e1);
			MessageManager
					.getInstance()
					.registerError(
							new Message(
									LocalizationRepository
											.getMessage("SaveConfigAction.ERROR_WHILE_SAVING_CONFIGURATION_LABEL_2"),
									e1.getMessage()));
		}
		log.info("Action successful.");
	}

	/**
	 * Loads settings from the configuration node, then checks the connection in non-silent mode,
	 * deletes this user's root folder on the server and resolves external value lists. Failures in
	 * the connection part are logged and skipped, so value lists stay unresolved; outer failures
	 * are logged too, and nothing is thrown.
	 */
	@Override
	public void afterSetNode() {

		try {
			Transformer trans = TransformerFactory.newInstance()
					.newTransformer();
			DOMSource ds = new DOMSource(this.getNode());
			StringWriter sw = new StringWriter();
			trans.transform(ds, new StreamResult(sw));
			sw.close();

			XPath xpath = XPathFactory.newInstance().newXPath();

			// STRING evaluation returns "" for a missing element, so these fields become empty
			// strings rather than null; they are assigned directly so the node is not rewritten.
			this.webServiceRoot = (String) xpath.evaluate("./ConnectionDetails/WebServiceRoot/text()", this.getNode(), XPathConstants.STRING);
			this.userName = (String) xpath.evaluate("./ConnectionDetails/UserName/text()", this.getNode(), XPathConstants.STRING);
			this.password = (String) xpath.evaluate("./ConnectionDetails/Password/text()", this.getNode(), XPathConstants.STRING);

			// These go through the setters, which trim the values; setFolderName also writes the
			// folder name back into the node.
			this.setXdo((String) xpath.evaluate("./XDO/text()", this.getNode(), XPathConstants.STRING));
			this.setXdm((String) xpath.evaluate("./XDM/text()", this.getNode(), XPathConstants.STRING));
			this.setFileSuffix((String) xpath.evaluate("./FileSuffix/text()", this.getNode(), XPathConstants.STRING));
			this.setFolderName((String) xpath.evaluate("./FolderName/text()", this.getNode(), XPathConstants.STRING));
			this.setRecordSeparator((String) xpath.evaluate("./RecordSeparator/text()", this.getNode(), XPathConstants.STRING));
			// The reference is "" when the ExternalLOV element or its ref attribute is missing.
			String externalNodeReference = xpath.evaluate("./ExternalLOV/@ref", this.getNode());
			this.setExternalLOVNode((Element) ConfigFactory.getInstance().getExternalLOVNode(externalNodeReference));

			try {
				MessageManager.getInstance().registerText("Checking Connection..");
				this.checkConnection(null,false);
				MessageManager.getInstance().registerText("Connection Checked..");
				if(this.getUserName() != null) { 
				// Removes the whole per-user root folder, including any run folders left under it.
				WebserviceUtil.getInstance().deleteFolder(getRootFolder());
				} 
				log.debug("Folder deleted...");
				BIPublisherParameterResolver resolver = new BIPublisherParameterResolver(this);

				resolver.resolveLOVs(getExternalLOVNode());
			} catch (Exception ex) {
				log.catching(ex);
				log.trace(ex.getMessage());
			}

		} catch (Exception ex) {
			log.catching(ex);
		}
	}

	private void setExternalLOVNode(Element node) {
		this.externalLOVNode = node;
	}

	public Element getExternalLOVNode() {
		return externalLOVNode;
	}

}
