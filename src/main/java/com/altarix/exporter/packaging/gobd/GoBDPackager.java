/*
 * Packages extraction output as a GoBD/GDPdU data set: CSV files plus an index.xml that describes
 * them. JMS map messages drive the flow per task: a HEADER message sets the column order and type
 * mappings, LINE messages become CSV rows through the inherited grouping writer, and EOE rewrites
 * index.xml and marks the task complete. The index DOM is shared by all tasks. It is created on
 * the first header seen, postHead adds a Table entry for each file it is given, and
 * finalizePackaging writes it once more and then drops it. The three delimiters come from global
 * configuration with fallbacks and follow later configuration changes through propertyChange.
 */
package com.altarix.exporter.packaging.gobd;

import com.altarix.exporter.messaging.MessagingCore;
import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.parameter.ConfigParameterMap;
import com.altarix.gdpdu.extraction.ExtractionTask;
import com.altarix.gdpdu.extraction.ExtractionTaskStatus;
import com.altarix.gdpdu.extraction.interfaces.IPackagerInfoPanel;
import com.altarix.gdpdu.gui.messagehandler.MessageManager;
import com.altarix.gdpdu.gui.status.DefaultPackagerInfoPanel;
import com.altarix.gdpdu.localization.LocalizationRepository;
import com.altarix.gdpdu.packaging.AbstractGroupingCSVPackager;
import com.altarix.gdpdu.util.StringUtil;

import java.beans.PropertyChangeEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.swing.JOptionPane;
import javax.xml.bind.JAXBException;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.csv.CSVPrinter;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.xml.sax.SAXException;

public class GoBDPackager extends AbstractGroupingCSVPackager {
	private static final Logger log = LogManager.getLogger(GoBDPackager.class);
	
	/**
	 * Names of the global parameters read in initialize and watched in propertyChange; valueOf is
	 * used on the changed parameter's name, so a constant must spell the parameter name exactly.
	 */
	public enum REQUIRED_INFORMATIONS {
	    TextDelimiter, ColumnDelimiter, RecordDelimiter;
	  }

	/**
	 * Instance field initializers, including gdpduDefault, have run by the time the constructor
	 * body starts, so initialize can fall back on them. Registering as listener lets later
	 * delimiter changes reach the superclass setters.
	 */
	public GoBDPackager() {
		super(null, null, null);
		this.initialize();
		ConfigFactory.getInstance().getGlobalInformation().addPropertyChangeListener(this);
	}
	
	/**
	 * Each delimiter falls back to gdpduDefault only when the parameter is null, so an unset
	 * ColumnDelimiter becomes ";", while an empty string is kept as it is.
	 */
	private void initialize() {
		String td = (String) ConfigFactory.getInstance().getGlobalInformation().getParamValue(REQUIRED_INFORMATIONS.TextDelimiter.toString());
		if(td==null) {
			td = gdpduDefault.get(REQUIRED_INFORMATIONS.TextDelimiter.toString());
		}
		
		String cd = (String) ConfigFactory.getInstance().getGlobalInformation().getParamValue(REQUIRED_INFORMATIONS.ColumnDelimiter.toString());
		if(cd==null) {
			cd = gdpduDefault.get(REQUIRED_INFORMATIONS.ColumnDelimiter.toString());
		}
	
		String rd = (String) ConfigFactory.getInstance().getGlobalInformation().getParamValue(REQUIRED_INFORMATIONS.RecordDelimiter.toString());
		if(rd==null) {
			rd = gdpduDefault.get(REQUIRED_INFORMATIONS.RecordDelimiter.toString());
		}
		
		log.trace("RecordDelimiter:"+rd);
		log.trace("ColumnDelimiter:"+cd);
		log.trace("  TextDelimiter:"+td);
		
		super.setRecordDelimiter(rd);
		super.setColumnDelimiter(cd);
		super.setTextDelimiter(td);
	}


	/**
	 * The DTD is copied from the classpath resource named by dtdInName, resolved relative to this
	 * class's package, into the working directory under dtdOutName; writeIndex puts dtdOutName in
	 * the DOCTYPE so the two match.
	 */
	String dtdOutName = "GDPDU-01-09-2004.DTD";
	String dtdInName = "GoBD_V2.dtd";
	
	/**
	 * Stays null until the first header of any task arrives; finalizePackaging sets it back to
	 * null so the next run builds a new document.
	 */
	private Document indexXML = null;
	
	/**
	 * One XPath object is shared by all methods; the variable resolver set in setColumnTypes stays
	 * installed for later evaluations.
	 */
	private XPath myXPath = XPathFactory.newInstance().newXPath();
	
	/**
	 * Task names whose first header has been handled; a repeated header for the same task is
	 * ignored until finalizePackaging clears this.
	 */
	private Vector<String> firstHeads = new Vector<String>();

	/**
	 * Only the three delimiter entries are read by initialize; the record delimiter default is the
	 * platform line separator.
	 */
	private HashMap<String,String> gdpduDefault = new HashMap<String,String>() {
		{
			put("CharSet","ANSI");
			put("DecimalSymbol",",");
			put("DigitGroupingSymbol",".");
			put("DateFormat","DD.MM.YYYY");
			put("ColumnDelimiter",";");
			put("RecordDelimiter",System.getProperty("line.separator"));
			put("TextDelimiter","\"");
		}
	};

	@Override
	public boolean validateSettings(ExtractionTask packageTask) {
		boolean result = true;

		File workingDirectory = getWorkingDirectory();
		File indexXML = new File(workingDirectory,"index.xml");
		if(indexXML.exists()){
			// File already exist - ask user
			int answer = -1;
			if(ConfigFactory.getInstance().isSilent()) {
				answer = JOptionPane.YES_OPTION; // YES silent
			} else {
				answer = MessageManager.getInstance().confirmDialog(
						String.format(LocalizationRepository.getMessage("GDPDUPackager.FILE_ALREADY_EXISTS"),
							workingDirectory));
				if (answer == JOptionPane.YES_OPTION)
				{
					// delete existing file
					if (indexXML.delete()) {
						log.info("File " + indexXML.getAbsolutePath() + " was deleted");
					} else {
						log.warn("File " + indexXML.getAbsolutePath() + " was not deleted");
					}
				}
			}
			// Any answer other than NO or CANCEL keeps the result true.
			result = answer != JOptionPane.NO_OPTION && answer != JOptionPane.CANCEL_OPTION;
		}

		//make sure output dir exists
		File outputDir = getWorkingDirectory();
		if(!outputDir.exists()) {
			if(!outputDir.mkdirs()) {
				String msg = String.format(LocalizationRepository.getMessage("ExportDataAction.EXPORTING_DIRECTORY_NOT_FOUND"),
						outputDir.getAbsolutePath());
				MessageManager.getInstance().errorDialog(msg);
				return false;
			}
		}

		// Matches names ending in the task type plus ".csv", e.g. type "GL" matches
		// "North_GL.csv".
		File[] hitFiles = getWorkingDirectory().listFiles(new FileFilter(){
			@Override
			public boolean accept(File pathname) {
				return pathname.getName().endsWith(packageTask.getType()+".csv");
			}});

		for(File outputFile : hitFiles){
			if (outputFile.exists()) {
				log.info("checking File "+outputFile.getAbsolutePath());
				int answer = -1;
				log.trace(outputFile.getAbsolutePath()+" exist:"+outputFile.exists());
				// Unlike the index.xml check, this dialog is shown in silent mode as well.
				answer = MessageManager.getInstance()
						.confirmDialog(
								String.format(
										LocalizationRepository
												.getMessage("CSVExtractor.FILE_ALREADY_EXISTS_OVERWRITE_MSG"),
										outputFile.getName(), workingDirectory));
				if (answer == JOptionPane.YES_OPTION) {
					boolean notDeleted = true;
					// Deletion is retried as long as the user chooses to repeat (not in silent
					// mode). Any other answer leaves the file in place.
					while (notDeleted) {
						if (outputFile.delete()) {
							notDeleted = false;
						} else {
							int retry = MessageManager.getInstance()
									.confirmDialog(
											String.format(
													LocalizationRepository
															.getMessage("CSVExtractor.FILE_COULD_NOT_BE_DELETED_REPEAT_MSG"),
													outputFile.getName(), workingDirectory));
							// silent mode answers yes without asking, so it gives up at once
							if (retry == JOptionPane.YES_OPTION && !ConfigFactory.getInstance().isSilent()) {
								notDeleted = true;
							} else {
								break;
							}
						}
					}
				}
				// check again answer: not NO or CANCEL
				result = result && (answer != JOptionPane.NO_OPTION && answer != JOptionPane.CANCEL_OPTION);
			}
		}

		return result;
	}
	
	/**
	 * Appends a Table element under DataSet/Media, found relative to the document node. It holds
	 * URL, Name, Description, charset, number symbols, a Range and the VariableLength delimiters.
	 * Name strips every ".csv", so "North_GL.csv" becomes "North_GL".
	 */
	private void addTableToMedia(ExtractionTask task, String fileName, String charSet) throws SQLException, XPathExpressionException {
		log.trace("Adding Table for Extraction Task {} to Document {}...",task.getName(),indexXML);
		
		Element media = (Element) myXPath.evaluate("DataSet/Media",indexXML,XPathConstants.NODE);
		
		Element table = addNamedChildElement(media,"Table");

		addNamedChildElement(table,"URL").setTextContent(fileName);
		addNamedChildElement(table,"Name").setTextContent(fileName.replace(".csv",""));
		addNamedChildElement(table,"Description").setTextContent(StringUtil.evaluateParameter(task.getDescription()));
		
		Object charSetValue=ConfigFactory.getInstance().getGlobalInformation().getParamValue("CharSet");
		String charSetName = "UTF-8";
		if(charSetValue!=null){
			charSetName=charSetValue.toString();
		}
		// The charset is written as an empty element named after the configured value, e.g.
		// CharSet "ANSI" gives <ANSI/>. An unset value gives <UTF-8/>, and DEFAULT or FALLBACK add
		// nothing.
		if(!charSetName.equals("DEFAULT") && !charSetName.equals("FALLBACK")){
			addNamedChildElement(table,charSetName);
		}
		
		// DecimalSymbol and DigitGroupingSymbol must be set: a null value throws here, and
		// postHead catches and logs it, leaving this Table partly filled.
		String decimalSymbol = ConfigFactory.getInstance().getGlobalInformation().getParamValue("DecimalSymbol").toString();
		addNamedChildElement(table,"DecimalSymbol").setTextContent(decimalSymbol);
		
		String groupingSymbol = ConfigFactory.getInstance().getGlobalInformation().getParamValue("DigitGroupingSymbol").toString();
		// A grouping symbol of "0" means none, so the element is omitted.
		if(!"0".equals(groupingSymbol)){
			addNamedChildElement(table,"DigitGroupingSymbol").setTextContent(groupingSymbol);
		} else {
			log.debug("Grouping Symbol:"+groupingSymbol);
		}
		
		Element range = addNamedChildElement(table,"Range");
		addNamedChildElement(range,"From").setTextContent("2");

		Element values = addNamedChildElement(table,"VariableLength");
		// These processing instructions switch output escaping off for the delimiter elements and
		// back on after them. That way the "&#10;" and "&#13;" text below is written as character
		// references and not as "&amp;#10;". Any other character in these three values is also
		// written as-is.
		ProcessingInstruction pi = values.getOwnerDocument().createProcessingInstruction("javax.xml.transform.disable-output-escaping","");
		values.appendChild(pi);
		
		addNamedChildElement(values,"ColumnDelimiter").setTextContent(this.getColumnDelimiter());
		String recordDelimiter = this.getRecordDelimiter();
		// Line breaks become character references, so "\r\n" is written as "&#13;&#10;".
		addNamedChildElement(values,"RecordDelimiter").setTextContent(
				recordDelimiter.replace("\n","&#10;").replace("\r","&#13;"));
		// An empty text delimiter omits TextEncapsulator; a null one would throw.
		if(this.getTextDelimiter().length()>0)
			addNamedChildElement(values,"TextEncapsulator").setTextContent(this.getTextDelimiter());
		pi = values.getOwnerDocument().createProcessingInstruction("javax.xml.transform.enable-output-escaping","");
		values.appendChild(pi);
		
		if(decimalSymbol.equals(groupingSymbol)){
			log.warn("Decimal Symbol and Digit Grouping Symbol are identical.");
		}
	}
	
	/**
	 * For each header key of the task, adds a VariableColumn to the VariableLength of the Table
	 * whose URL equals fileName. A column whose Name already equals the key is left unchanged.
	 */
	private void setColumnTypes(ExtractionTask et, String fileName) throws SQLException, XPathExpressionException{
		// fileName is given to the expression as a variable; key is placed inside double quotes and
		// may not contain a double quote.
		myXPath.setXPathVariableResolver(name -> fileName);
		Element variableLength = (Element) myXPath.evaluate("/DataSet/Media/Table[URL=$fileName]/VariableLength", indexXML,XPathConstants.NODE);
		for(String key : getHeader(et.getName())){
			Element columnElement = (Element) myXPath.evaluate("VariableColumn[Name=\""+key+"\"]", variableLength, XPathConstants.NODE);
			if(columnElement==null){
				columnElement = addNamedChildElement(variableLength,"VariableColumn");
				addNamedChildElement(columnElement,"Name").setTextContent(
						LocalizationRepository.getCSVHeader(key));
				String descriptionKey = key+"_COLUMN_DESCRIPTION";
				String columnDescription = LocalizationRepository.getCSVHeader(descriptionKey);
				// A Description is added only when the lookup returns something other than the key
				// itself, which shows that a translation exists.
				if(!columnDescription.equals(descriptionKey)) {
					addNamedChildElement(columnElement, "Description").setTextContent(
							columnDescription);
				}
				
				// Mapping from header type to column kind: VARCHAR2 gives AlphaNumeric, DATE gives
				// Date with Format, NUMBER gives Numeric with Accuracy, and anything else,
				// including no mapping, gives AlphaNumeric.
				if("VARCHAR2".equals(this.getHeaderMapping(et.getName()).get(key))){
					addNamedChildElement(columnElement,"AlphaNumeric");
				} else if("DATE".equals(this.getHeaderMapping(et.getName()).get(key))){
					setColumnToDate(columnElement, ConfigFactory.getInstance().getGlobalInformation().getParamValue("DateFormat").toString());
				} else if("NUMBER".equals(this.getHeaderMapping(et.getName()).get(key))){
					setColumnToNumber(columnElement);
				} else {
					log.trace("Unknown Column Type:"+key+"->"+this.getHeaderMapping(et.getName()).get(key));
					addNamedChildElement(columnElement, "AlphaNumeric");
				}
			}
		}
	}

	/**
	 * Removes AlphaNumeric and Date children first so the column keeps one type element. It then
	 * adds Numeric/Accuracy from p_accuracy, which defaults to "2" when unset.
	 */
	private void setColumnToNumber(Element columnElement) {
		try{
			NodeList toRemove = (NodeList) myXPath.evaluate("AlphaNumeric|Date", columnElement, XPathConstants.NODESET);
			for(int i=0;i<toRemove.getLength();i++){
				columnElement.removeChild(toRemove.item(i));
			}
		}catch (XPathExpressionException e) {
			log.catching(e);
		}
		String accuracy = (String) ConfigFactory.getInstance().getGlobalInformation().getParamValue("p_accuracy");
		if(accuracy==null)
			accuracy="2";
		addNamedChildElement(addNamedChildElement(columnElement,"Numeric"),"Accuracy").setTextContent(accuracy);
	}

	/**
	 * Clears the listed children, then adds Date with a Format child holding the global DateFormat
	 * parameter. If that parameter is missing, the null dereference ends up in postHead's catch.
	 */
	private void setColumnToDate(Element columnElement,
			String dateFormat) {
		try{
			NodeList toRemove = (NodeList) myXPath.evaluate("AlphaNumeric|Number", columnElement, XPathConstants.NODESET);
			for(int i=0;i<toRemove.getLength();i++){
				columnElement.removeChild(toRemove.item(i));
			}
		}catch (XPathExpressionException e) {
			log.catching(e);
		}
		addNamedChildElement(addNamedChildElement(columnElement,"Date"),"Format").setTextContent(
				ConfigFactory.getInstance().getGlobalInformation().getParamValue("DateFormat").toString());
	}

	/**
	 * Creates the element in the parent's own document and appends it as the last child; it
	 * returns the new child so calls can be chained.
	 */
	private Element addNamedChildElement(Element e, String name) {
		Element rv = e.getOwnerDocument().createElement(name);
		e.appendChild(rv);
		return rv;
	}

	/**
	 * Serializes the whole index to index.xml in the working directory, truncating any earlier
	 * file, with the DTD as DOCTYPE system id and two-space indentation where the transformer
	 * supports it. Failures are logged, not thrown, so callers go on after a failed write.
	 */
	private void writeIndex() throws JAXBException, IOException, TransformerException {
		log.trace("WriteIndex.start");
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		log.trace("WriteIndex.transformer:"+transformer.getClass());
		try{
				transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, dtdOutName);
				try{
				transformer.setOutputProperty(OutputKeys.INDENT,"yes");
				transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
				} catch(Exception e){
					log.debug("Indentation on Pretty Print not supported.");
				}
				log.trace("WriteIndex.DomSource");
				DOMSource source = new DOMSource(indexXML);
				log.trace("WriteIndex.FileOutputStream");
				FileOutputStream out = new FileOutputStream(new File(this.getWorkingDirectory(),"index.xml"));
				StreamResult target = new StreamResult(out);
				log.trace("WriteIndex.transform");
				transformer.transform(source, target);
				log.trace("WriteIndex.flush");
				out.flush();
				log.trace("WriteIndex.close");
				out.close();
				log.trace("WriteIndex.end");
		}catch(Exception e){
			log.catching(e);
		}
	}

	/**
	 * Copies the DTD resource in 1024-byte chunks. A missing resource makes getResourceAsStream
	 * return null, so the first read throws and the exception reaches processHeader.
	 */
	private void writeDTD() throws IOException {
		try (InputStream in = this.getClass().getResourceAsStream(this.dtdInName);
				OutputStream out = new FileOutputStream(new File(this.getWorkingDirectory(),this.dtdOutName))) {
			byte[] buffer = new byte[1024]; int len = in.read(buffer);
			while(len != -1){
				out.write(buffer, 0, len);
				len = in.read(buffer);
			}
			out.flush();
		}
	}

	@Override
	public void finalizePackaging() {
		log.info("Finalizing Packaging...");
		super.waitforLines();
		super.flushWriters();
		try{
			if("Y".equals(ConfigFactory.getInstance().getGlobalInformation().getParamValue("CreateSummaryFile"))){
				StringBuilder sb = new StringBuilder();
				sb.append("Selected;Report;Lines"+System.lineSeparator());
				// Writes one row per selected task, e.g. a task "GL" with 120 extracted lines
				// gives "GL;120".
				for(ExtractionTask task : ConfigFactory.getInstance().getExtractionTasks(true)){
					sb.append(task.getName()+";"+task.getExtractedLines().get()+System.lineSeparator());
				}
				FileWriter fw = new FileWriter(new File(this.getWorkingDirectory(),"Summary_Report.txt"));
				fw.write(sb.toString());
				fw.close();
			}
		}catch(Exception e){
			log.catching(e);
		}
		try {
			writeIndex();
		}catch (Exception e) {
			log.catching(e);
		}
		firstHeads.clear();
		indexXML=null;
		log.info("Packaging finalized.");
	}

	@Override
	public void postHead(ExtractionTask et, CSVPrinter writer,
			String fileName, String charSet) {
		try {
			addTableToMedia(et,fileName,charSet);
			setColumnTypes(et,fileName);
		} catch (Exception e) {
			log.catching(e);
		} 
	}

	/**
	 * Builds the skeleton by running a fixed string through an identity transform into a
	 * DOMResult. The result is DataSet holding Version, DataSupplier and Media with its Name;
	 * Table elements are added to Media later. If the transform fails, the empty document has no
	 * root, and appending to it throws to the caller.
	 */
	private void createInitialXMLData() throws ParserConfigurationException,
			SAXException, IOException {
		indexXML = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		ByteArrayInputStream bis = new ByteArrayInputStream("<DataSet><Version>1.0</Version></DataSet>".getBytes());
		StreamSource ss = new StreamSource(bis);
		DOMResult dr = new DOMResult();
		try{
			TransformerFactory.newInstance().newTransformer().transform(ss, dr);
			indexXML = (Document) dr.getNode();
		}catch(Exception e){
			log.catching(e);
		}
		
		ConfigParameterMap globalInformation = ConfigFactory.getInstance().getGlobalInformation();
		
		Element dataSupplier = indexXML.createElement("DataSupplier");
		
		String name = (String) globalInformation.getParamValue("Name");
		// Name, Location and Comment are each left out when null or empty.
		if(name!=null && !name.equals("")){
			Element e = indexXML.createElement("Name");
			e.setTextContent(StringUtil.evaluateParameter(name));
			dataSupplier.appendChild(e);
		}
		
		String location = (String) globalInformation.getParamValue("Location");
		if(location!=null && !location.equals("")){
			Element e = indexXML.createElement("Location");
			e.setTextContent(StringUtil.evaluateParameter(location));
			dataSupplier.appendChild(e);
		}
		
		String comment = (String) globalInformation.getParamValue("Comment");
		if(comment!=null && !comment.equals("")){
			Element e = indexXML.createElement("Comment");
			e.setTextContent(StringUtil.evaluateParameter(comment));
			dataSupplier.appendChild(e);
		}
		
		indexXML.getDocumentElement().appendChild(dataSupplier);

		Element media = indexXML.createElement("Media");
		Element mediaName = indexXML.createElement("Name");
		String medium = (String) globalInformation.getParamValue("MediaName");
		// An unset or empty MediaName becomes "Medium 1".
		if(medium==null || medium.equals(""))
			medium = "Medium 1";
		mediaName.setTextContent(StringUtil.evaluateParameter(medium));
		media.appendChild(mediaName);
		
		indexXML.getDocumentElement().appendChild(media);
	}

	/**
	 * Only logs the property and value; the document is not changed.
	 */
	public void addProperty(Node property, Node value) {
		log.debug("adding Property "+property+" with value "+value);
	}

	@Override
	public int getPackageSteps(ExtractionTask et) {
		return 1;
	}

	@Override
	public IPackagerInfoPanel getInfoPanel() {
		return new DefaultPackagerInfoPanel(this);
	}

	@Override
	public void afterSetNode() {
		// nothing to do
		log.trace("Not implemented");
	}
	
	/**
	 * Only the first header per task does any work. It resets the formatters, clears that task's
	 * type mapping, copies the DTD, creates the index document if none exists, and reads the
	 * column order and mappings from the message. writeDTD and document creation share one try, so
	 * a failed DTD copy also skips creating the document. The task is recorded in firstHeads even
	 * when that step fails.
	 */
	public void processHeader(String taskName, MapMessage msg){
		log.debug("Received Header for Task "+taskName);
		if(!firstHeads.contains(taskName)){
			//first Time we receive a head for this task - set date- and number-Formatter to Default
			resetDateFormatter();
			resetDecimalFormatter();
			this.getHeaderMapping(taskName).clear();
			
			log.trace("Creating DTD");
			try {
				this.writeDTD();
				if(indexXML==null){
					log.debug("creating XML-Data");
					createInitialXMLData();
				}
			} catch (Exception e) {
				log.catching(e);
			}
			firstHeads.add(taskName);
			log.debug("Adding Headers...");
			try {
				super.processColumnOrder(taskName, msg.getStringProperty(MessagingCore.getMessagePropertyName(MessagingCore.MESSAGE_PROPERTIES.COLUMN_ORDER)));
				super.processHeaderMappings(taskName,msg);
			} catch (JMSException e) {
				log.catching(e);
			}
		}
		log.info("Processed Header for Task "+taskName);
	}

	@Override
	public void messageReceived(Message message) {
		if(message instanceof MapMessage) {
			MapMessage mm = (MapMessage) message;
			
			String taskName = null;
			MessagingCore.MESSAGE_TYPES msgType = null;
			
			try {
				
				taskName = mm.getStringProperty(MessagingCore.getMessagePropertyName(MessagingCore.MESSAGE_PROPERTIES.TASK));
				Vector<String> colVec;
				// the message type is the first type whose property is set
				for(MessagingCore.MESSAGE_TYPES type : MessagingCore.MESSAGE_TYPES.values()){
					if(mm.getStringProperty(MessagingCore.getMessageTypeName(type))!=null){
						msgType = type;
						break;
					}
				}
				
				switch (msgType) {
				case HEADER:
					processHeader(taskName,mm);
					break;
				case LINE:
					colVec = super.lineToVector(getHeader(taskName),getHeaderMapping(taskName),mm);
					processLine(taskName,colVec);
					break;
				case STEP:
					log.trace("Received STEP for Task {}, nothing to Do...",taskName);
					break;
				case EOE:
					log.trace("Received EOE for Task {}",taskName);
					Object blankFiles = ConfigFactory.getInstance().getGlobalInformation().getParamValue("BlankFiles");
					// Must be exactly the string "Y"; any other value writes no extra row.
					if(blankFiles!=null && "Y".equals(blankFiles)){
						//write an empty line for blank files
						processLine(taskName,new Vector<String>());
					}
					// index.xml is rewritten after every finished task, so on disk it always lists
					// the tables added so far.
					writeIndex();
					ConfigFactory.getInstance().getExtractionTask(taskName).getStatus().setCurrentStage(ExtractionTaskStatus.STAGE.EXPORT_COMPLETED);
					break;
				default:
					log.warn("Received unknown Type "+msgType+" for Task "+taskName);
					log.warn("   {}",mm);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			log.warn("Message Receive:"+message);
		}
	}

	@Override
	public void preHead(ExtractionTask et, CSVPrinter writer,
			String fileName, String charSet) {
		log.trace("Not Implemented.");
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if(evt.getSource() instanceof ConfigParameterMap){
			try{
				REQUIRED_INFORMATIONS property = REQUIRED_INFORMATIONS.valueOf(evt.getPropertyName());
				log.trace("Processing Property: "+evt.getPropertyName());
				switch (property) {
				case TextDelimiter:
					this.setTextDelimiter((String)evt.getNewValue());
					break;
				case ColumnDelimiter:
					this.setColumnDelimiter((String)evt.getNewValue());
					break;
				case RecordDelimiter:
					this.setRecordDelimiter((String)evt.getNewValue());
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		} else {
			log.trace("Unhandled Property Change Source: "+evt);
		}
	}

	@Override
	protected String getFileName(ExtractionTask et, String groupingValue) {
		boolean zipped = "true".equals(System.getProperty("ZippedOutput"));

		String rv = (("NOSPLIT".equals(groupingValue) || groupingValue.length()==0)?"":groupingValue+"_")
				+super.getBaseFileName(et)+"." + (zipped?"zip":"csv");
		return  rv.replace(File.separator,"_")
				.replace("/","_");
	}

	@Override
	protected OutputStream getOutputStream(ExtractionTask et, String groupingValue, Vector<String> columns) throws IOException {
			String csvFileName = getFileName(et, groupingValue);
			File outputFile = new File(getWorkingDirectory(),csvFileName);
			log.trace("Creating new File Writer for Grouping Value " + groupingValue + ", writing into File " + outputFile.getAbsolutePath());
			OutputStream fos = new FileOutputStream(outputFile);
			// With ZippedOutput=true, the file holds a single zip entry, the csv file of the same
			// name.
			if("true".equals(System.getProperty("ZippedOutput"))) {
				fos = new ZipOutputStream(fos);
				((ZipOutputStream)fos).putNextEntry(new ZipEntry(outputFile.getName().replaceFirst("\\.zip$", ".csv")));
			}
			return fos;
	}
}
