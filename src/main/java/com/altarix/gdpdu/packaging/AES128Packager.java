/*
 * Packages task output as AES-encrypted files and writes an unencrypted copy of the same bytes
 * beside each one. It handles JMS map messages per task. HEADER stores the column order and header
 * mappings. LINE turns the message into a column vector and appends it through the inherited CSV
 * writer. EOE can write a header-only file and marks the task's export completed. Delimiters come
 * from the global configuration, fall back to built-in defaults, and are re-read whenever that
 * configuration fires a change.
 */
package com.altarix.gdpdu.packaging;

import com.altarix.exporter.messaging.MessagingCore;
import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.extraction.ExtractionTask;
import com.altarix.gdpdu.extraction.ExtractionTaskStatus;
import com.altarix.gdpdu.extraction.interfaces.IPackagerInfoPanel;
import com.altarix.gdpdu.gui.status.DefaultPackagerInfoPanel;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.csv.CSVPrinter;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AES128Packager extends AbstractGroupingCSVPackager{
	

	private static final Logger log = LogManager.getLogger(AES128Packager.class);
	
	
	/**
	 * Writes every byte both AES-encrypted to the output file and unencrypted
	 * to a ".csv" file beside it
	 */
	class AESSplittingOutputStream extends OutputStream {
		
		private OutputStream encryptedStream = null, csvStream = null; 
		
		/**
		 * Both target streams are opened here. Any failure in cipher setup, XPath evaluation or
		 * file creation is logged and rethrown as IOException, so no half-built stream is
		 * returned.
		 */
		public AESSplittingOutputStream(File outputFile) throws IOException {
			XPath xpath = XPathFactory.newInstance().newXPath();
			try {
			      // The key and IV are the value attributes of named Information entries under
			      // PackagerInformation in this packager's node, and their UTF-8 bytes are used
			      // directly. AES needs 16, 24 or 32 key bytes and CBC needs exactly 16 IV bytes;
			      // other lengths make init throw.
			      Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			      String keyString = xpath.evaluate("./PackagerInformation/Information[@name='AESKey']/@value", getNode());
			      
			      log.info("key loaded");
			      byte[] keyBytes = keyString.getBytes("UTF-8");
			      SecretKeySpec sks = new SecretKeySpec(keyBytes,
			              "AES");
			      
			      String IVString = xpath.evaluate("./PackagerInformation/Information[@name='InitializationVector']/@value", getNode());
			      byte[] IVBytes = IVString.getBytes("UTF-8");
			      
			      IvParameterSpec ips = new IvParameterSpec(IVBytes); // 16 bytes!
			      
			      
			      c.init(Cipher.ENCRYPT_MODE, sks,ips);
			      
				 encryptedStream = new CipherOutputStream( new FileOutputStream(outputFile), c);
				 // The copy's name is the encrypted file's path plus ".csv", e.g. export.aes gives
				 // export.aes.csv.
				 csvStream = new  FileOutputStream(outputFile+".csv");
			} catch (Exception e) {

				log.catching(e);
				throw new IOException(e);
			}
			
			 
		}
		
		
		@Override
		public void write(int b) throws IOException {
			// Every byte goes to both targets, so the plain file mirrors exactly what is
			// encrypted.
			if(encryptedStream != null ) encryptedStream.write(b);
			if(csvStream != null ) csvStream.write(b);
			
		}
		
		@Override
		public void flush() throws IOException {
			log.info("Flushing...");
			// Flushing the cipher stream does not emit the last padded block; only close does
			// that.
			encryptedStream.flush();
			csvStream.flush();
		}
		
		@Override
		public void close() throws IOException {
			// Closing the cipher stream finishes encryption and writes the final block. Until then
			// the encrypted file is incomplete.
			encryptedStream.close();
			csvStream.close();
		}
		
	}

	public enum REQUIRED_INFORMATIONS {
		TextDelimiter, ColumnDelimiter, RecordDelimiter
	}
	/**
	 * Per-task flag: a task mapped to true has its further HEADER messages skipped.
	 */
	private Map<String, Boolean> isFirstHeader = new ConcurrentHashMap<String, Boolean>();
	public void processHeader(String taskName, MapMessage msg) {
		if (!(isFirstHeader.containsKey(taskName) && isFirstHeader.get(taskName))) {
			log.info("Adding Headers...");
			try {
				// The column order is read from the message's COLUMN_ORDER string property. A
				// JMSException here stops header processing for this message and is only logged.
				super.processColumnOrder(taskName,msg.getStringProperty(MessagingCore.getMessagePropertyName(MessagingCore.MESSAGE_PROPERTIES.COLUMN_ORDER)));
				super.processHeaderMappings(taskName,msg);
				log.info("HEADER: {}", getHeader(taskName));
			} catch (JMSException e) { 
				log.catching(e);
			}
			
			
			
		}
		log.info("Processed Header for Task " + taskName);
	}
	
	
	/**
	 * These fallbacks apply only when the global configuration has no value; this class reads just
	 * the three delimiter entries.
	 */
	private HashMap<String, String> gdpduDefault =  new HashMap<String,String>(){{
        put("CharSet", "ANSI");
        put("DecimalSymbol", ",");
        put("DigitGroupingSymbol", ".");  
        put("DateFormat", "DD.MM.YYYY");
        put("ColumnDelimiter", ";");
        put("RecordDelimiter", System.getProperty("line.separator"));
        put("TextDelimiter", "\"");
    }
      
    };

	
	public AES128Packager() {
		// The null arguments make the base class start from CSVFormat.DEFAULT delimiters, which
		// initialize replaces straight away.
		super(null,null,null);
		initialize();
		// Later configuration changes call propertyChange and re-read the delimiters. Writers
		// already created keep the format they were built with.
		ConfigFactory.getInstance().getGlobalInformation().addPropertyChangeListener(this);
	}
	
	private void initialize() {
		String td = (String)ConfigFactory.getInstance().getGlobalInformation().getParamValue(
				REQUIRED_INFORMATIONS.TextDelimiter.toString());
		if(td == null) td = gdpduDefault.get(REQUIRED_INFORMATIONS.TextDelimiter.toString());
		String cd =  (String)ConfigFactory.getInstance().getGlobalInformation().getParamValue(
				REQUIRED_INFORMATIONS.ColumnDelimiter.toString());
		if(cd == null) cd = gdpduDefault.get(REQUIRED_INFORMATIONS.ColumnDelimiter.toString());
		String rd = (String)ConfigFactory.getInstance().getGlobalInformation().getParamValue(
				REQUIRED_INFORMATIONS.RecordDelimiter.toString());
		if(rd == null) rd = gdpduDefault.get(REQUIRED_INFORMATIONS.RecordDelimiter.toString());
		
		log.trace("RecordDelimiter:"+rd);
		log.trace("ColumnDelimiter:"+cd);
		log.trace("  TextDelimiter:"+td);
		super.setRecordDelimiter(rd);
		super.setColumnDelimiter(cd);
		super.setTextDelimiter(td);
	}


	@Override
	public void finalizePackaging() {
		log.info("finalizing Packaging...");
			log.debug("Waiting for Lines");
			// Waits for pending lines, then flushes and closes all writers. That closing is what
			// completes each encrypted file.
			super.waitforLines();
			log.debug("flushing Writers");
			super.flushWriters();
	}

	@Override
	public boolean validateSettings(ExtractionTask packageTask) {
		return true;
	}

	@Override
	public IPackagerInfoPanel getInfoPanel() {
		return new DefaultPackagerInfoPanel(this);
	}

	@Override
	public void afterSetNode() {
		log.trace("post Processing Node Information --  Not Implemented");
	}
 

	@Override
	public void messageReceived(Message message) {
		try {
			if (message instanceof MapMessage) {
				MapMessage mm = (MapMessage) message;
				String taskName = null;
				MessagingCore.MESSAGE_TYPES msgType = null;
				try {
					taskName = mm.getStringProperty(MessagingCore.getMessagePropertyName(MessagingCore.MESSAGE_PROPERTIES.TASK));

					// The message type is the first MESSAGE_TYPES value whose type-name property
					// is present. If none is present, msgType stays null, the switch throws
					// NullPointerException, and the inner catch logs it.
					for (MessagingCore.MESSAGE_TYPES type : MessagingCore.MESSAGE_TYPES.values()) {
						if (mm.getStringProperty(MessagingCore.getMessageTypeName(type)) != null) {
							msgType = type;
							break;
						}
					}

					log.info("TaskName.MsgType: {}.{}", taskName, msgType);

					switch (msgType) {
					case EOE:
						log.trace("Received EOE for Task {}", taskName);
						
						Object blankFiles = ConfigFactory.getInstance().getGlobalInformation().getParamValue("BlankFiles");
						
						// When BlankFiles is set to an empty string, processLine with an empty
						// vector still creates the task's writer and header row but prints no data
						// row. A task without lines then gets a header-only file.
						if(blankFiles != null && "".equals(blankFiles)){
							processLine(taskName, new Vector<String>());
						}
						 
						ConfigFactory.getInstance().getExtractionTask(taskName).getStatus().setCurrentStage(ExtractionTaskStatus.STAGE.EXPORT_COMPLETED);
						break;
					case EOEXPORT:
						log.info("Received EOExport for Task {}", taskName);
						break;	
					case HEADER: 
						log.info("Received Header for Task {}", taskName);
						processHeader(taskName, mm);
						break;
					case LINE:

						log.info("Processing Line...");
						// This relies on the header and mapping stored by processHeader for the
						// same task.
						Vector<String> colVec = super.lineToVector(getHeader(taskName), getHeaderMapping(taskName), mm);
						log.info("ColVec:" + colVec);
						processLine(taskName, colVec);
						break;
					case STEP:
						log.trace("Received STEP for Task {}, nothing to Do...", taskName);
						break;
					default:
						log.warn("Received unknown Type " + msgType + " for Task " + taskName);
						log.warn("   {}", mm);
					}

				} catch (Exception e1) {
					log.catching(e1);
				}

			}

			// Each message is acknowledged, including messages that are not map messages and
			// messages whose handling failed, because the inner catch swallows those errors.
			message.acknowledge();

		} catch (Exception e) {
			log.debug("Error while receiving Message:" + e);
		}

	}


	

	@Override
	public void propertyChange(PropertyChangeEvent evt) { 
		initialize();
	}
	
 
	@Override
	protected String getFileName(ExtractionTask et, String groupingValue) { 
		// Prefixes the grouping value and an underscore unless it is empty or NOSPLIT, then
		// replaces path separators with underscores. For example, grouping "A/B" with base
		// "Konten" gives "A/B_Konten.aes", which becomes "A_B_Konten.aes". The grouping value must
		// be non-null; the base class passes "" rather than null.
		String rv =   
				 (!"NOSPLIT".equals(groupingValue) &&  groupingValue.length() != 0 ? groupingValue + "_" : "")
						+ super.getBaseFileName(et) + ".aes";
		return rv.replace(File.separator,"_").replace("/","_");
	}
	
	@Override
	protected OutputStream getOutputStream(ExtractionTask et, String groupingValue, Vector<String> columns ) throws IOException  {
		// Each grouping value gets its own file in the working directory.
		File outputFile = new File(getWorkingDirectory(), getFileName(et, groupingValue));
		return new AESSplittingOutputStream(outputFile);
	}

	/**
	 * Neither hook adds anything around the header row; both only log.
	 */
	@Override
	public void postHead(ExtractionTask et,CSVPrinter writer, String fileName, String charSet) {
		log.info("postHead for "+et.getName());
		
	}

	@Override
	public void preHead(ExtractionTask et,CSVPrinter writer, String fileName, String charSet) {
		log.info("preHead for "+et.getName());
		
	}
 
	
}
