/*
 * Base for packagers that write each task's rows as CSV, keeping one CSVPrinter per pair of
 * grouping value and base file name. processLine fetches or creates that printer through
 * getCSVWriter. getCSVWriter opens the subclass's output stream in the configured charset, writes
 * the translated header row between the preHead and postHead hooks, and caches the printer.
 * flushWriters closes and drops every cached printer and clears the stored headers. The delimiters
 * in place when a writer is created decide its format.
 */
package com.altarix.gdpdu.packaging;

import com.altarix.exporter.util.CommonUtils;
import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.parameter.ConfigParameter;
import com.altarix.gdpdu.extraction.ExtractionTask;
import com.altarix.gdpdu.localization.LocalizationRepository;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.xpath.XPathExpressionException;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.QuoteMode;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Abstract Class of CSV-Exporters, often used for PackagingModules
 */
public abstract class AbstractGroupingCSVPackager extends AbstractPackager {

	private static final Logger log = LogManager
			.getLogger(AbstractGroupingCSVPackager.class);

	private String textDelimiter;
	private String columnDelimiter;
	private String recordDelimiter;

	/**
	 * Runs under this instance's lock, so for calls made through here the check-then-create in
	 * getCSVWriter cannot create one writer twice. Empty or null columns still create the writer
	 * and header but print no record.
	 */
	protected synchronized void processLine(String taskName,
			Vector<String> columns) throws XPathExpressionException,
			SQLException, IOException {

		CSVPrinter csvWriter = getCSVWriter(taskName, columns);

		if (csvWriter != null && columns != null && columns.size() > 0) {

			csvWriter.printRecord(columns);

			// Flushes whenever the task's line counter is a multiple of 100, e.g. at 100 and 200.
			// Between those, records stay buffered.
			if (getLineCounter(taskName) % 100 == 0) { 
				csvWriter.flush();
			}
		} else {
			log.trace("CSV-Writer is empty!!!");
		}
	};



	

	public AbstractGroupingCSVPackager(String textDelimiter,
			String columnDelimiter, String recordDelimiter) {
		super();

		// A null argument falls back to CSVFormat.DEFAULT, e.g. a null text delimiter becomes the
		// double-quote character.
		this.textDelimiter = textDelimiter == null ? CSVFormat.DEFAULT
				.getQuoteCharacter() + "" : textDelimiter;
		this.columnDelimiter = columnDelimiter == null ? CSVFormat.DEFAULT
				.getDelimiter() + "" : columnDelimiter;
		this.recordDelimiter = recordDelimiter == null ? CSVFormat.DEFAULT
				.getRecordSeparator() + "" : recordDelimiter;
		boms.put("UTF8", new byte[] {});
		boms.put("", new byte[] {});
		boms.put("", new byte[] {});

	}

	private HashMap<String, byte[]> boms = new HashMap<String, byte[]>();

	/**
	 * @return a filename (including the filextension)
	 */
	protected abstract String getFileName(ExtractionTask et,
			String groupingValue);
	protected String getBaseFileName(ExtractionTask et) {
		String rv = null;

		// When the global parameter named after the task's type equals "gesammelt", the type
		// becomes the base name. All tasks of that type then share one file name and, with an
		// equal grouping value, one writer.
		if (et.getType() != null && "gesammelt".equals(ConfigFactory.getInstance().getGlobalInformation().getParamValue(et.getType()))) {
			rv = et.getType();
		} else {
			rv = et.getFileName();
		}
		return rv; 
	}
 

	private String getGroupingValue(ExtractionTask extractionTask, Vector<String> columns) {
		
		String rv = null;
		

		ConfigParameter groupedOutput = ConfigFactory.getInstance().getGlobalInformation().get("Create_Grouped_Output");
		// Grouping is switched off (value "") when Create_Grouped_Output is missing or empty.
		// Otherwise the grouping column definition picks the value from this row, matched against
		// the task's header as an array.
		if(groupedOutput == null || "".equals(groupedOutput.getValue().toString())) rv = "";
		
		if (this.getGroupingColumnDefinition() != null && rv == null) {
			String[] headerArray = new String[this.getHeader(extractionTask.getName()).size()];
			this.getHeader(extractionTask.getName()).toArray(headerArray);
			rv = this.getGroupingColumnDefinition().getGroupingValue(extractionTask, headerArray, columns);
		}

		if (rv == null) {
			rv = "";
		}

		return rv;
	}

	/**
	 * @return the OutputStream for an Export
	 * @throws IOException
	 */
	protected abstract OutputStream getOutputStream(ExtractionTask et,
			String groupingValue, Vector<String> columns) throws IOException;

	protected CSVPrinter getCSVWriter(String taskName, Vector<String> columns)
			throws SQLException, XPathExpressionException, IOException {

		ExtractionTask et = ConfigFactory.getInstance()
				.getExtractionTask(taskName);
		String groupingValue = getGroupingValue(et, columns);
		// For example, grouping "" and base "Konten" give the key "_Konten"; rows with the same
		// key share one printer.
		String writerKey = groupingValue + "_" + getBaseFileName(et);

		if (!writers.containsKey(writerKey)) { // Create New Writer

			String charSetInput = (String) ConfigFactory.getInstance()
					.getGlobalInformation().getParamValue("CharSet");
			// The raw CharSet setting is normalized first. When it maps to no charset name, the
			// writer uses the platform default encoding.
			charSetInput = CommonUtils.checkCharSetInput(charSetInput);
			String charSet = CommonUtils.getCharSet(charSetInput);

			Writer w = null;

			if (charSet != null) {
				w = new OutputStreamWriter(getOutputStream(et, groupingValue,
						columns), charSet);
			} else {
				w = new OutputStreamWriter(getOutputStream(et, groupingValue,
						columns));
			}

			if (charSetInput.endsWith("")) {

				String prefix = charSetInput.substring(0,
						charSetInput.length() - 3);

				log.trace("", prefix);

				byte[] bom = boms.get(prefix);

				if (bom != null) {
					log.trace("Writing Prefix..");
					w.write(new String(bom));
				}

			}

			CSVPrinter csvw = null;

			// Only the first character of the column delimiter is used, and both delimiters must
			// be non-empty because charAt(0) is taken. A non-empty text delimiter quotes every
			// field with its first character. The full record delimiter then replaces the
			// one-character separator.
			CSVFormat format = CSVFormat
					.newFormat(columnDelimiter.charAt(0))
					.withRecordSeparator(recordDelimiter.charAt(0));

			if (textDelimiter.length() > 0) {

				format = format.withQuoteMode(QuoteMode.ALL).withQuote(
						textDelimiter.charAt(0));

			}

			if (recordDelimiter.length() > 0) {

				format = format.withRecordSeparator(recordDelimiter);
			}

			try {
				csvw = new CSVPrinter(w, format);
				log.debug("writing Header");
				log.info(getHeader(taskName));
				preHead(et, csvw, getFileName(et, groupingValue), charSet);
				Vector<String> translatedHeader = new Vector<String>();
				for(String h: getHeader(taskName)){
					// Header names are translated through the CSV header bundle; names without a
					// translation are written unchanged.
					translatedHeader.add(LocalizationRepository.getCSVHeader(h));
				}
				csvw.printRecord(translatedHeader);
				
				postHead(et, csvw, getFileName(et, groupingValue), charSet);
				log.trace("Adding Writer: {}", writerKey);
				// The printer is cached only after the header has been written. On any failure the
				// writer is closed and nothing is cached, so the next line for the key tries
				// again.
				writers.put(writerKey, csvw);
			} catch (Exception e) {
				log.catching(e);
				w.close();
				throw new IOException(e);
			}

		}
		return writers.get(writerKey);
	}
	
	public abstract void postHead(ExtractionTask et,CSVPrinter writer, String fileName, String charSet);
	public abstract void preHead(ExtractionTask et,CSVPrinter writer, String fileName, String charSet);

	private Map<String, CSVPrinter> writers = new ConcurrentHashMap<String, CSVPrinter>();

	 
	
	public void flushWriters() {
		
		// Removing entries while iterating the ConcurrentHashMap key set is allowed. A writer
		// whose flush or close throws stays in the map.
		for (String groupingKey : writers.keySet()) {

			log.trace("Flushing&Closing CSVWriter for Key " + groupingKey);
			CSVPrinter writer = writers.get(groupingKey);
			if (writer != null) {
				try {
					writer.flush();
					writer.close();
					log.trace("removing Writers...");
					writers.remove(groupingKey);

				} catch (IOException e) {
					log.catching(e);
				}

			} else {
				log.warn("Writer is Null!");
			}

		}
		// Clearing the headers means the next run must receive its HEADER messages again.
		getHeaders().clear();

	}

	public String getTextDelimiter() {
		return textDelimiter;
	}

	/**
	 * Setters affect only writers created afterwards, because each printer keeps the format it was
	 * built with.
	 */
	public void setTextDelimiter(String textDelimiter) {
		this.textDelimiter = textDelimiter;
	}

	public String getColumnDelimiter() {
		return columnDelimiter;
	}

	public void setColumnDelimiter(String columnDelimiter) {
		this.columnDelimiter = columnDelimiter;
	}

	public String getRecordDelimiter() {
		return recordDelimiter;
	}

	public void setRecordDelimiter(String recordDelimiter) {
		this.recordDelimiter = recordDelimiter;
	}

}
