/*
 * Loads, saves and tracks an XML configuration file, and the license and dataset definition files
 * it names by relative path. Loading reads the file through readXML, which first tries to decrypt
 * the whole byte content and falls back to plain XML parsing when decryption fails on padding or
 * block size. It then resolves the referenced files against the configuration's directory, resets
 * the config and fires ReloadConfiguration and ConfigurationReloaded property events. Saving
 * copies task selections, global information and global parameters back into the same DOM and
 * writes it encrypted. configurationFileName is shared state: the base directory for relative
 * lookups and the default target of non-interactive save and load.
 */
package com.altarix.gdpdu.config;

import com.altarix.gdpdu.config.exceptions.ConfigException;
import com.altarix.gdpdu.config.parameter.ConfigParameter;
import com.altarix.gdpdu.extraction.ExtractionTask;
import com.altarix.gdpdu.gui.messagehandler.Message;
import com.altarix.gdpdu.gui.messagehandler.MessageManager;
import com.altarix.gdpdu.localization.LocalizationRepository;
import com.altarix.gdpdu.util.Crypto;
import com.altarix.gdpdu.util.XMLFactory;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds ConfigurationEntries
 * */
public class FileBasedConfigurationProvider extends AbstractConfigurationProvider {

	public static final String revision="$Revision: $";

	/**
	 * Absolute path of the configuration last loaded or saved. It is null until then.
	 */
	private String configurationFileName;
	/**
	 * Absolute path of the dataset definition last passed to setDataSetDefinition.
	 */
	private String dataSetDefinition;
	
	
	
	/**
	 * Reads in the LicenseConfiguration and the DataSet definition files
	 * */
	private void setAdditionalInformationElements() throws ConfigException {
		
		
		
		// lizenz
		try {

			// The license value is taken relative to the configuration's directory. For a
			// configuration at /cfg/main.pec and a value "lic/x.lic", getExtensionFile receives
			// the directory /cfg/lic and the name "lic/x.lic". Any failure in this block is only
			// logged, so a configuration loads without a license.
			String li = getXPath().evaluate(
				"//GlobalInformation[@name='LicenseConfiguration']/@value",
				getConfigurationDocument().getDocumentElement());
			if (li != null && li.length() > 0) {
				log.debug("Resolving License Configuration");
				File ext = ExtensionFileFilter.getExtensionFile(new File(new File(configurationFileName).getParentFile(),li).getParentFile(), li);
				log.trace(ext.getAbsolutePath());
				// If the file is missing or unreadable, the license configuration keeps whatever
				// value it had.
				if (ext.exists() && ext.canRead()) {
					setLicenseConfiguration(readXML(ext));
					log.trace("License Loaded.");
				}
				log.trace("License Configuration resolved.");
			}
		} catch (Exception e) {

			log.catching(e);
		}

		// DataSets
		try {
			
			// XPath string evaluation returns an empty string when nothing matches.
			// DataSetDefinitionPath, together with CurrentDataSetDefinition, therefore wins
			// whenever it is set. The DataSetConfiguration entry is used only when the path is
			// empty.
			String dataSetDefinitionPath = getXPath().evaluate(
				"//GlobalInformation[@name='DataSetDefinitionPath']/@value",
				getConfigurationDocument().getDocumentElement());
			
			String currentDataSetDefinition=getXPath().evaluate(
					"//GlobalInformation[@name='CurrentDataSetDefinition']/@value",
					getConfigurationDocument().getDocumentElement());
			
			log.trace("DataSetDefinition Path:"+dataSetDefinitionPath);
			log.trace("Current DataSetDefinition:"+currentDataSetDefinition);
			
			if (dataSetDefinitionPath != null && dataSetDefinitionPath.length() > 0) {
				log.debug("Resolving DataSet Configuration");
				
				File f=new File(new File(configurationFileName).getParentFile(),dataSetDefinitionPath);
				
				File ext = ExtensionFileFilter.getExtensionFile(f, currentDataSetDefinition);
				log.info("Ext is null:"+(ext==null));
				
				
				// In this branch a missing file shows an error dialog instead of throwing, so the
				// load goes on with the previous dataset definition.
				if (ext!=null && ext.exists() && ext.canRead()) {
					log.trace("DataSetDefinition:" + ext.getAbsolutePath() + "[" + ext.exists() + "]");
					setDataSetDefinition(ext.getAbsolutePath());
				} else {
					MessageManager.getInstance().errorDialog(LocalizationRepository.getMessage("ConfigFactory.DATASETDEFINITIONS_NOT_FOUND"));
				}

			} else {

				// In the fallback branch, a missing setting or unreadable file throws
				// ConfigException. The XPathExpressionException handler below does not catch it,
				// so it aborts setConfiguration.
				String datasetPathString = getXPath().evaluate(
						"//GlobalInformation[@name='DataSetConfiguration']/@value",
						getConfigurationDocument().getDocumentElement());
				log.trace("DataSet Node:"+datasetPathString);

				if (datasetPathString != null && datasetPathString.length() > 0) {
					log.debug("Resolving DataSet Configuration");
					File datasetPath = new File(
							new File(configurationFileName).getParentFile(),
							datasetPathString);

					File ext = ExtensionFileFilter.getExtensionFile(
							datasetPath.getParentFile(), datasetPathString);

					log.trace("DataSetDefinition:" + ext.getAbsolutePath() + "[" + ext.exists() + "]");
					if (ext.exists() && ext.canRead()) {

						setDataSetDefinition(ext.getAbsolutePath());
						log.trace("DataSet Configuration resolved:" + this.getDataSetConfiguration());
					} else {

						throw new ConfigException(
								"DataSet Configuration could not be loaded!");
					}

				} else {
					throw new ConfigException("DataSetPath not defined!");
				}
			}
		} catch (XPathExpressionException e1) {
			// Only XPath errors are swallowed here.
			log.catching(e1);

		}
		
	}

	public void setConfiguration(File f) throws ConfigException {
		try {
			String oldName = configurationFileName;

			// This fires before anything is read, so listeners get ReloadConfiguration even when
			// the load then fails.
			firePropertyChange(new PropertyChangeEvent(this,
					"ReloadConfiguration", oldName, f.getAbsoluteFile()));

			// Read first, so a file that cannot be read leaves the loaded file's name for later
			// saves. The name must be set before setAdditionalInformationElements, which
			// resolves relative paths against this file's directory.
			Document document = readXML(f);
			configurationFileName = f.getAbsolutePath();
			setConfigurationDocument(document);
			
			// A null document is rejected before any referenced file is resolved.
			if(getConfigurationDocument()==null)
				throw new ConfigException(LocalizationRepository.getMessage("ConfigFactory.INVALID_CONFIGURATION_FILE"));
			
			setAdditionalInformationElements();
			
			
			// workers and packagers are built anew from the loaded document
			resetConfig();
			
			// ConfigurationReloaded fires only after the document, referenced files and reset have
			// all succeeded.
			firePropertyChange(new PropertyChangeEvent(this,
					"ConfigurationReloaded", oldName, f.getAbsoluteFile()));
			// Cleared after the listeners reloaded their lists, which may set values.
			setConfigChanged(false);
			
		} catch (Exception e) {
			// Every failure is wrapped, including a ConfigException. If the failure came after the
			// read, configurationFileName already points at the new file.
			throw new ConfigException(e);
		}

	}

	private void saveConfiguration(File file) throws ConfigException {
		try {
			log.info("Saving Configuration to File " + file.getAbsolutePath());
			XPath myxpath = XPathFactory.newInstance().newXPath();
			// If the Selections element is absent, it is created and appended as the last child of
			// the root element.
			Element selections = (Element) myxpath.evaluate(
					"/Configuration/Selections", getConfigurationDocument(),
					XPathConstants.NODE);
			if (selections == null) {
				selections = getConfigurationDocument().createElement(
						"Selections");
				getConfigurationDocument().getDocumentElement().appendChild(
						selections);
			}

			for (ExtractionTask et : getExtractionTasks(false)) {

				log.trace("Processing Extraction Task " + et.getName());

				// DataSet elements are matched by task name, bound as $name: an existing one is
				// updated in place, otherwise a new one is appended under Selections.
				myxpath.setXPathVariableResolver(name -> et.getName());
				Element taskSel = (Element) myxpath.evaluate(
						"/Configuration/Selections/DataSet[@name=$name]",
						getConfigurationDocument(), XPathConstants.NODE);

				if (taskSel == null) {

					taskSel = getConfigurationDocument()
							.createElement("DataSet");
					selections.appendChild(taskSel);

				}

				// The name is written even on a matched element, so new and existing elements end
				// in the same form.
				taskSel.setAttribute("name", et.getName());
				taskSel.setAttribute("selected",
						Boolean.toString(et.isSelected()));

				// steppingSelection is written only when present, so an attribute stored earlier
				// stays unchanged otherwise.
				if (et.getStepping() != null
						&& et.getStepping().getSteppingSelection() != null) {
					taskSel.setAttribute("steppingSelection", et.getStepping()
							.getSteppingSelection());
				}

			}

			for (ConfigParameter cp : getGlobalInformation().values()) {
				log.debug("Processing Global Information " + cp.getName());
				// Only GlobalInformation elements already under GlobalInformations are looked up.
				// Parameters flagged null are passed to updateAttribute as null.
				String xpath = "/Configuration/GlobalInformations/GlobalInformation[@name='"
						+ cp.getName() + "']";
				Element e = (Element) getXPath().evaluate(xpath,
						getConfigurationDocument(), XPathConstants.NODE);
				XMLFactory.updateAttribute(e, "value", cp.isNull() ? null : cp
						.getValue());
			}

			for (ConfigParameter cp : getGlobalParameters().values()) {
				log.trace("Processing Global Parameter " + cp.getName());
				String xpath = "/Configuration/GlobalParameters/GlobalParameter[@name='"
						+ cp.getName() + "']";
				Element e = (Element) getXPath().evaluate(xpath,
						getConfigurationDocument(), XPathConstants.NODE);
				XMLFactory.updateAttribute(e, "value", cp.isNull() ? null : cp
						.getValue());
			}

			log.debug("Writing Configuration");
			
			// writeConfiguration throws on an IO error, so the name update and the clearing of the
			// changed flag below are skipped. The configuration stays marked changed.
			writeConfiguration(file,getConfigurationDocument());

			// Later non-interactive saves and loads use this file.
			configurationFileName = file.getAbsolutePath();
			setConfigChanged(false);
			
			log.info("Saving done.");

		} catch (XPathExpressionException e) {

			throw new ConfigException(e);
		}

	}
	
	@Override
	public void setConfiguration(String config) throws ConfigException {

		File f = new File(config);

		try {
			
			// A ConfigException thrown here gets wrapped a second time.
			setConfiguration(f);
			

		} catch (Exception e) {

			throw new ConfigException(e);
		}
	}
	
	private Document readXML(File f) throws IOException, ConfigException
	{
		Document rv=null;
	    // The whole file is read into one buffer sized from File.length.
	    byte[] buffer = new byte[(int) f.length()];
	    
	    
	        FileInputStream fileInputStream = new FileInputStream(f);
	        fileInputStream.read(buffer);
	        fileInputStream.close();
	        
	        boolean cryptoException=false;
	        
	        try
	        {
	        
	        // Decryption is tried first. Only BadPaddingException and IllegalBlockSizeException
	        // lead to the plain-text fallback; any other error aborts with ConfigException.
	        String decrypted = Crypto.getInstance().decryptByte(buffer);
	        rv=XMLFactory.readXMLFromString(decrypted);
	        }catch(BadPaddingException e){
	        	cryptoException=true;
	        }catch(IllegalBlockSizeException e1){
	        	cryptoException=true;
	        }catch(Exception e)
	        {
	        	log.catching(e);
	        	throw new ConfigException(e);
	        }
	        
	        if(cryptoException)
	        {
	        	// read unencrypted Configuration
	        	try
	        	{
	        		// The file is read again from disk and parsed as unencrypted XML.
	        		rv=XMLFactory.readXMLFromFile(f);
	        		
	        	}catch(Exception e)
	        	{
	        		log.error("Error reading File "+f);
	        		e.printStackTrace();
	        		throw new ConfigException(e);
	        	}
	        }
		
	       
		return rv;
	}

	@Override
	public String getConfigurationFileName() {
		return configurationFileName;
	}
		
	/**
	 * Output is always encrypted, so the next readXML takes the decrypt path. IO errors are
	 * reported through MessageManager and thrown on, so the file is not taken as saved.
	 */
	public void writeConfiguration(File target, Document doc) throws ConfigException
	    {
	        // Write Configuration
	        String decrypted=XMLFactory.saveXMLToString(doc);
	        // Serialization and encryption happen before the file is opened, so their failures
	        // leave the target file untouched.
	        byte[] encrypted=Crypto.getInstance().encryptByte(decrypted);

	        try
	        {
	            // FileOutputStream truncates an existing file.
	            OutputStream out=new FileOutputStream(target);
	            out.write(encrypted);
	            out.close();

	        }catch(IOException e)
	        {
	            MessageManager.getInstance().registerError(new Message(LocalizationRepository.getMessage("ConfigFactory.ERROR_WHILE_SAVING_CONFIGURATION_FILE_LABEL"),e.getLocalizedMessage(),e,Message.Level.ERROR));
	            throw new ConfigException(e);
	        }


	    }
		
	@Override
	public boolean saveConfiguration(boolean interactive) throws ConfigException {
		// This local copy is taken before the dialog and is used only by the non-interactive
		// branch.
		String configurationFileName = getConfigurationFileName();
		if (interactive) {

			// The dialog starts at the file name held by the shared ConfigFactory instance, not at
			// this object's field.
			JFileChooser fileChooser = new JFileChooser(new File(
					ConfigFactory.getInstance().getConfigurationFileName()));
			fileChooser.setFileFilter(new FileFilter() {

				@Override
				public boolean accept(File f) {

					// Only names ending in "pec" are shown. A chosen name is saved exactly as
					// entered, with no suffix added.
					return f.getName().endsWith("pec");
				}

				@Override
				public String getDescription() {
					return "ALTARIX Extractor Configuration Files";
				}
			});

			int retVal = fileChooser.showSaveDialog(null);

			if (retVal == JFileChooser.APPROVE_OPTION) {

				saveConfiguration(fileChooser.getSelectedFile());

			}else
				return false;

		} else {

			// A configuration must have been loaded or saved first. Otherwise the name is null and
			// new File(null) throws NullPointerException.
			saveConfiguration(new File(configurationFileName));
		}
		
		return true;
	}
	
	@Override
	public void setDataSetDefinition(String absolutePath) throws ConfigException
	{
		log.trace("Setting DataSetDefinition: "+absolutePath);
		// The path is stored before reading, so a failed read still leaves getDataSetDefinition
		// returning the new path.
		this.dataSetDefinition=absolutePath;
		try {
			setDataSetConfiguration(readXML(new File(absolutePath)));
			
			
		} catch (IOException e) {
			
			throw new ConfigException(e);
		}
	}
	
	
	@Override
	public boolean  loadConfiguration(boolean interactive){
		
		boolean rv = false;
		
		// In both branches failures are reported through MessageManager and the method returns
		// false instead of throwing.
		if (interactive) {

			JFileChooser fileChooser = new JFileChooser(new File(
					configurationFileName));

			int retVal = fileChooser.showOpenDialog(null);

			if (retVal == JFileChooser.APPROVE_OPTION) {

				try {
					setConfiguration(fileChooser.getSelectedFile()
							.getAbsolutePath());
					rv = true;
				} catch (Exception e1) {
					
					// The user is told; false is returned.
					MessageManager.getInstance().registerException(e1);
				}
			}

		} else {

			try {
				// Re-reads the current file from disk, replacing the in-memory document.
				setConfiguration(configurationFileName);
				rv = true;
			} catch (ConfigException e) {
				
				MessageManager.getInstance().registerException(e);
			}

		}
		
		
		return rv;
	}

	@Override
	public String getDataSetDefinition() {
		
		
		// Returns null before any dataset definition is set.
		return dataSetDefinition;
	}

	
}
