/*
 * Writes DATEV-style CSV exports by handling JMS map messages for each extraction task and sending
 * data lines to the grouping CSV base class. A task's HEADER message sets its column order and
 * mappings. It also builds a preamble row of DATEV values, which preHead writes at the top of each
 * output file. Two maps keyed by task name hold that preamble and whether the task's header has
 * been handled. finalizePackaging clears both once buffered lines are written. Output file names
 * carry an optional grouping-value prefix, and the system property ZippedOutput chooses between a
 * plain .csv file and a .zip file holding one .csv entry.
 */
package com.altarix.exporter.packaging.datev;

import com.altarix.exporter.messaging.MessagingCore;
import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.extraction.ExtractionTask;
import com.altarix.gdpdu.extraction.ExtractionTaskStatus;
import com.altarix.gdpdu.extraction.interfaces.IPackagerInfoPanel;
import com.altarix.gdpdu.gui.messagehandler.MessageManager;
import com.altarix.gdpdu.gui.status.DefaultPackagerInfoPanel;
import com.altarix.gdpdu.localization.LocalizationRepository;
import com.altarix.gdpdu.packaging.AbstractGroupingCSVPackager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.swing.JOptionPane;

import org.apache.commons.csv.CSVPrinter;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Node;

public class DATEVPackager extends AbstractGroupingCSVPackager implements PropertyChangeListener
{
	private static final Logger log = LogManager.getLogger(DATEVPackager.class);

	/**
	 * These strings serve both as parameter keys looked up in the global information and as
	 * property names compared in propertyChange.
	 */
	public final String
	TextDelimiter = "TextDelimiter",
	ColumnDelimiter = "ColumnDelimiter",
	RecordDelimiter = "RecordDelimiter",
	DecimalSymbol = "DecimalSymbol",
	DigitGroupingSymbol = "DigitGroupingSymbol";
	public final String accuracy = "p_accuracy";


	/**
	 * The base is built with nulls. Delimiters from the global configuration then replace its
	 * defaults, but only when set, so a missing parameter keeps whatever the base already holds.
	 */
	public DATEVPackager(){
		super(null, null, null);
		String td = (String)ConfigFactory.getInstance().getGlobalInformation().getParamValue(TextDelimiter);
		String cd = (String)ConfigFactory.getInstance().getGlobalInformation().getParamValue(ColumnDelimiter);
		String rd = (String)ConfigFactory.getInstance().getGlobalInformation().getParamValue(RecordDelimiter);
		ConfigFactory.getInstance().addPropertyChangeListener(this);

		log.trace("RecordDelimiter:" + rd);
		log.trace("ColumnDelimiter:" + cd);
		log.trace("  TextDelimiter:" + td);

		if(rd != null){
			super.setRecordDelimiter(rd);
		}
		if(cd != null){
			super.setColumnDelimiter(cd);
		}
		if(td != null){
			super.setTextDelimiter(td);
		}
	}

	/**
	 * Holds each task's values for the DATEV preamble row. processHeader fills it, preHead reads
	 * it and finalizePackaging empties it.
	 */
	private Map<String, Vector<String>> datevColumns = new ConcurrentHashMap<String, Vector<String>>();
	/**
	 * A missing entry or true lets the next HEADER for that task be processed. After one succeeds,
	 * false makes later headers only log.
	 */
	private Map<String, Boolean> isFirstHeader = new ConcurrentHashMap<>();

	/**
	 * Creates and stores an empty vector the first time a task is seen, so callers never get null.
	 */
	private Vector<String> getDATEVColumn(String taskName){
		if(!datevColumns.containsKey(taskName)){
			datevColumns.put(taskName, new Vector<>());
		}
		return datevColumns.get(taskName);
	}

	private void addToDATEVColumns(String taskName, String column){
		getDATEVColumn(taskName).add(column);
	}

	@Override
	public boolean validateSettings(ExtractionTask packageTask) {
		log.trace("validating Settings for DATEVPackager and Task " + packageTask.getName());
		boolean result = true;
		// check if the index.xml does already exist
		File workingDirectory = getWorkingDirectory();
		File indexXML = new File(workingDirectory, "index.xml");
		if (indexXML.exists()) {
			int answer = -1;
			// In silent mode the existing index.xml counts as accepted without a dialog and is not
			// deleted.
			if (ConfigFactory.getInstance().isSilent()) {
				answer = JOptionPane.OK_OPTION;
			} else {
				answer = MessageManager.getInstance().confirmDialog(
						String.format(LocalizationRepository.getMessage("GDPDUPackager.FILE_ALREADY_EXISTS"),
								workingDirectory));
				if (answer == JOptionPane.OK_OPTION) {
					if (indexXML.delete()) {
						log.info("File " + indexXML.getAbsolutePath() + " was deleted");
					} else {
						log.warn("File " + indexXML.getAbsolutePath() + " was not deleted");
					}
				}
			}
			result = !(answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.NO_OPTION);
		}

		// check if directory exists
		File outputDir = getWorkingDirectory();
		if (!outputDir.exists()) {
			// A directory that cannot be created is the only case that returns at once, after an
			// error dialog.
			if (!outputDir.mkdirs()) {
				String msg = String.format(LocalizationRepository.getMessage("ExportDataAction.EXPORTING_DIRECTORY_NOT_FOUND"),
						outputDir.getAbsolutePath());
				MessageManager.getInstance().errorDialog(msg);
				return false;
			}
		}
		// check if file exists and delete them or cancel the export
		// filter files
		File[] hitFiles = getWorkingDirectory().listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				// Matches names ending in the task type plus ".csv". For example, type "Buchungen"
				// matches both "Buchungen.csv" and "1000_Buchungen.csv".
				return pathname.getName().endsWith(packageTask.getType()+".csv");
			}
		});
		for (File outputFile : hitFiles) {
			if (outputFile.exists()) {
				log.info("checking File " + outputFile.getAbsolutePath());
				int answer = -1;
				log.trace(outputFile.getAbsolutePath() + " exist:" + outputFile.exists());
				answer = MessageManager.getInstance().confirmDialog(String
						.format(LocalizationRepository.getMessage("CSVExtractor.FILE_ALREADY_EXISTS_OVERWRITE_MSG"),
								outputFile.getName(), workingDirectory));
				if (answer == JOptionPane.OK_OPTION) {
					boolean notDeleted = true;
					// Deletion is retried as long as the user answers OK (not in silent mode); any
					// other answer leaves the file in place.
					while (notDeleted) {
						if (!outputFile.delete()) {
							int retry = MessageManager.getInstance().confirmDialog(
									String.format(
											LocalizationRepository
													.getMessage("CSVExtractor.FILE_COULD_NOT_BE_DELETED_REPEAT_MSG"),
											outputFile.getName(), workingDirectory));
							// silent mode answers OK without asking, so it gives up at once
							if (retry == JOptionPane.OK_OPTION && !ConfigFactory.getInstance().isSilent()) // try deleting again
							{
								continue;
							} else // give up deleting this file
							{
								break;
							}
						}
						notDeleted = false;
					}
				}
				// The result is ANDed across files, so one refusal fails validation even when
				// every other file was overwritten.
				result &= !(answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.NO_OPTION);
			}
		}
		return result;
	}

	/**
	 * Only logs a trace line; the given nodes are not used.
	 */
	public void addProperty(Node property, Node value){
		log.trace("[TODO]");
	}

	@Override
	public IPackagerInfoPanel getInfoPanel() {
		return new DefaultPackagerInfoPanel(this);
	}

	@Override
	public void finalizePackaging() {
		log.info("Finalizing Packaging...");
		super.waitforLines();
		super.flushWriters();
		datevColumns.clear();
		isFirstHeader.clear();
	}

	@Override
	public void afterSetNode() {
		log.trace("[TODO]");
	}

	/**
	 * Header is not real header, header is data
	 */
	public void processHeader(String taskName, MapMessage msg){
		// Runs on the first header for a task, and again if an earlier attempt never reached the
		// flag update below.
		if(!isFirstHeader.containsKey(taskName) || isFirstHeader.get(taskName)){
			//Get actual delimiters
			String td = (String)ConfigFactory.getInstance().getGlobalInformation().getParamValue(TextDelimiter);
			String cd = (String)ConfigFactory.getInstance().getGlobalInformation().getParamValue(ColumnDelimiter);
			String rd = (String)ConfigFactory.getInstance().getGlobalInformation().getParamValue(RecordDelimiter);
			ConfigFactory.getInstance().addPropertyChangeListener(this);

			log.trace("RecordDelimiter:" + rd);
			log.trace("ColumnDelimiter:" + cd);
			log.trace("  TextDelimiter:" + td);

			if(rd != null){
				super.setRecordDelimiter(rd);
			}
			if(cd != null){
				super.setColumnDelimiter(cd);
			}
			if(td != null){
				super.setTextDelimiter(td);
			}

			log.trace("Adding Headers...");
			try {
				// Registers the column order and header mappings that LINE handling later reads
				// back through getHeader and getHeaderMapping.
				super.processColumnOrder(
						taskName,
						msg.getStringProperty(				MessagingCore.getMessagePropertyName(MessagingCore.MESSAGE_PROPERTIES.COLUMN_ORDER)));
				super.processHeaderMappings(taskName, msg);
			} catch (JMSException e1) {
				log.catching(e1);
			}
			try{
				//process Headers
				Pattern p = Pattern.compile("\\$\\{GlobalInformation:([^}]*)}");
				// DATEV_HEADER is a semicolon-separated list of names, each read from a message
				// property prefixed with "_AI_". So "Berater;Mandant" reads "_AI_Berater" and then
				// "_AI_Mandant". A missing property adds null, which preHead treats as empty.
				for(String c: this.getPackagerInformations().get("DATEV_HEADER").split(";")){
					String value = msg.getStringProperty("_AI_" + c);
					log.trace("Adding DATEV-Column {}:{}",c, value);
					if(value != null && value.startsWith("${GlobalInformation:")){
						log.trace("Matching...");
						Matcher m = p.matcher(value);
						if(m.matches()){
							log.trace("Matched:"+ m.groupCount());
							String giKey = 
									m.group(1);
							if(ConfigFactory.getInstance().getGlobalInformation().containsKey(giKey) && ConfigFactory.getInstance().getGlobalInformation().get(giKey).getValue() != null){
								value = ConfigFactory.getInstance().getGlobalInformation().get(giKey).getValue().toString();
							}else{
								value = "";
							}
						}
					}
					this.addToDATEVColumns(taskName, value);
				}

				// Only reached once every preamble value has been read. A JMSException leaves the
				// flag unset, so a later header for the task is processed again.
				isFirstHeader.put(taskName, false);
			}catch(JMSException e){
				log.catching(e);
			}
		}
		log.info("Processed Header for Task " + taskName);
	}

	@Override
	public synchronized void messageReceived(Message message) {
		if(message instanceof MapMessage){
			MapMessage mm = (MapMessage)message;
			String taskName = null;
			MessagingCore.MESSAGE_TYPES msgType = null;
			try {
				taskName = mm.getStringProperty(				MessagingCore.getMessagePropertyName(MessagingCore.MESSAGE_PROPERTIES.TASK));
				//get messagetype
				for(MessagingCore.MESSAGE_TYPES type: MessagingCore.MESSAGE_TYPES.values()) if(mm.getStringProperty(MessagingCore.getMessageTypeName(type)) != null) {msgType = type;break;}
				switch(msgType){
				case EOE:
					log.trace("Received EOE for Task {}", taskName);

					Object blankFiles = ConfigFactory.getInstance().getGlobalInformation().getParamValue("BlankFiles");
					// With BlankFiles set to "Y", an empty line vector goes through processLine
					// before the task is marked EXPORT_COMPLETED.
					if (blankFiles != null && "Y".equals(blankFiles)) {
						processLine(taskName, new Vector<>());
					}

					ConfigFactory.getInstance().getExtractionTask(taskName).getStatus().setCurrentStage(ExtractionTaskStatus.STAGE.EXPORT_COMPLETED);
					return;
				case EOEXPORT:
					log.info("Received EOExport for Task {}", taskName);
					return;
				case HEADER:
					log.info("Received Header for Task {}", taskName);
					processHeader(taskName, mm);
					return;
				case LINE:
					// Converts the map message to values in the column order recorded when this
					// task's header was processed.
					Vector<String> colVec = 
					super.lineToVector(
							getHeader(taskName),
							getHeaderMapping(taskName),
							mm);

					processLine(taskName, colVec);
					return;
				case STEP:
					log.trace("Received STEP for Task {}, nothing to Do...", taskName);
					return;
				default:
					log.warn("Received unknown Type " + msgType + " for Task " + taskName);
					log.warn("   {}", mm);

				}
			} catch (Exception e) {
				log.catching(e);
			}
		}else{
			log.warn("Message Receive:" + message);
		}
	}

	@Override
	public void postHead(ExtractionTask et, CSVPrinter writer, String fileName, String charSet) {
		log.info("Not Implemented");
	}

	@Override
	public void preHead(ExtractionTask et, CSVPrinter writer, String fileName, String charSet) {
		log.info("Executing DATEV PreHead");
		//Write header Line
		boolean empty = true;
		// The preamble counts as empty when every value is null or zero-length; in that case
		// nothing is written above the column headers.
		for(String s: this.getDATEVColumn(et.getName())){
			if(s != null && s.length() > 0){
				empty=false;
				break;
			}
		}
		log.trace("Empty:"+ empty);
		if(!empty)
			try {
				writer.printRecord(getDATEVColumn(et.getName()));
			} catch (IOException e) {
				log.catching(e);
			}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) 
	{
		// Only events named "ConfigurationReloaded" are looked at; every other property change is
		// ignored.
		if ("ConfigurationReloaded".equals(evt.getPropertyName())) 
		{
			log.trace(evt);
			if (DigitGroupingSymbol.contentEquals(evt.getPropertyName()) || DecimalSymbol.contentEquals(evt.getPropertyName())) 
			{
				super.resetDecimalFormatter();
			}
			if (RecordDelimiter.equals(evt.getPropertyName())) 
			{
				super.setRecordDelimiter(evt.getNewValue().toString());
			}
			if (TextDelimiter.equals(evt.getPropertyName())) 
			{
				super.setTextDelimiter(evt.getNewValue().toString());
			}
			if (ColumnDelimiter.equals(evt.getPropertyName())) 
			{
				super.setColumnDelimiter(evt.getNewValue().toString());
			}

			if(DecimalSymbol.equals(evt.getPropertyName())||
					DigitGroupingSymbol.equals(evt.getPropertyName())||
					accuracy.equals(evt.getPropertyName())
					)
				resetDecimalFormatter();
		}

	}

	@Override
	protected String getFileName(ExtractionTask et, String groupingValue) {
		// The grouping value becomes a prefix unless it is "NOSPLIT" or empty. With base name
		// "Buchungen", value "1000" gives "1000_Buchungen.csv", and "NOSPLIT" gives
		// "Buchungen.csv", or "Buchungen.zip" when zipped.
		boolean zipped = "true".equals(System.getProperty("ZippedOutput"));
		String rv =
		(("NOSPLIT".equals(groupingValue) || groupingValue.length() == 0) ? 
				"":groupingValue + "_") +
				super.getBaseFileName(et) + "."+(zipped ? "zip":"csv");
		// Path separators become underscores, so a grouping value cannot create subdirectories or
		// leave the working directory.
		return rv.replace(File.separator, "_").replace("/", "_");
	}

	@Override
	protected OutputStream getOutputStream(ExtractionTask et, String groupingValue, Vector<String> columns)
			throws IOException {
		String csvFileName = getFileName(et, groupingValue);
		if (!getWorkingDirectory().exists()) {
			getWorkingDirectory().mkdirs();
		}

		// Uses the same name as getFileName, so it matches the file validateSettings looks for
		// when output is not zipped.
		File outputFile = new File(getWorkingDirectory(), csvFileName);
		log.trace("Creating new File Writer for Grouping Value " + groupingValue + ", writing into File "
				+ outputFile.getAbsolutePath());
		//If we want to write a zip file
		OutputStream fos = new FileOutputStream(outputFile);
		if("true".equals(System.getProperty("ZippedOutput"))){
			// The zip entry is named after the output file with ".zip" changed to ".csv". It stays
			// open, so the caller's writes go into it until the returned stream is closed.
			fos = new ZipOutputStream(fos);
			//Put an entry with correct output file name
			((ZipOutputStream)fos).putNextEntry(new ZipEntry(outputFile.getName().replaceFirst("\\.zip$", ".csv")));
		}
		return fos;
	}
}
