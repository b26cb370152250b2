/*
 * Configuration provider that reads its configuration, license and dataset documents from rows of
 * a database table instead of files. The connection is either passed in or opened in setUp from
 * system properties. Each document lookup selects a row by name and a one-letter type (M for
 * configuration, L for license, D for dataset), then tries to decrypt the DATA column, falling
 * back to plain-text parsing. setConfiguration loads the main document, applies its language and
 * fills the global information and parameter maps. It then loads the license and dataset named in
 * that information, sets the title and fires the reload events. saveConfiguration writes nothing
 * and returns true.
 */
package com.altarix.gdpdu.config;

import com.altarix.exporter.config.util.ConfigXMLUtil;
import com.altarix.gdpdu.config.exceptions.ConfigException;
import com.altarix.gdpdu.util.Crypto;
import com.altarix.gdpdu.util.XMLFactory;

import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class JDBCConfigurationFactory extends AbstractConfigurationProvider{
    
    
    /**
     * Null when no connection was given and setUp failed to open one.
     */
    private Connection connection;
    private String jdbcString;
    private String jdbcUser;
    private String jdbcPassword;
    private String className;

    private String table;
    /**
     * Failure from setUp's connection attempt. It is rethrown, wrapped, by each document lookup.
     */
    private Exception connectionError;

      
    public JDBCConfigurationFactory()
    {
        super();
        setUp();
    }

    /**
     * The table name comes from the configTable property, defaulting to XXPROM_CONFIGURATIONS. A
     * connection is opened from the jdbc* properties only when none was given; a failure is
     * printed, the connection stays null and every later lookup throws the failure.
     */
    private void setUp()
    {
	table=System.getProperty("configTable");
	if(table==null || table.length()==0)
		table="XXPROM_CONFIGURATIONS";

        if(connection==null)
        {
            jdbcString=System.getProperty("jdbcString");
            jdbcUser=System.getProperty("jdbcUser");
            jdbcPassword=System.getProperty("jdbcPassword");
            className=System.getProperty("jdbcClass");

            try {
                // Loading the driver class lets it register with DriverManager. An unset jdbcClass
                // property makes forName throw NullPointerException, which is caught like any
                // other failure.
                Class.forName(className);
                connection=DriverManager.getConnection(jdbcString, jdbcUser, jdbcPassword);

            } catch (Exception e) {
                connectionError = e;
                e.printStackTrace();
            }
        }
    }

    /**
     * setUp still reads the table property. A non-null connection skips the property-based
     * connect, while a null one falls back to it.
     */
    public JDBCConfigurationFactory(Connection jdbcConnection)
    {

        super();
        this.connection=jdbcConnection;
        setUp();
    }

    @Override
    public String getConfigurationFileName() {
        
        // With no file involved, the table name stands in as the configuration's identifier.
        return table;
    }

    @Override
    public boolean saveConfiguration(boolean interactive) throws ConfigException {
        
        log.info("Storing Configuration...");
        
        return true;
    }
   


    /**
     * Returns null when no row matches. Throws ConfigException wrapping connectionError when there
     * is no connection.
     */
    private Document getConfigurationDocumentFromDataBase(String name,String type)
            throws SQLException, InvalidKeyException,
            InvalidAlgorithmParameterException, SAXException, IOException,
            ParserConfigurationException, ConfigException {

        Document rv = null;
        if (connection == null)
            throw new ConfigException(connectionError);

        PreparedStatement stmt = connection
                .prepareStatement("SELECT * FROM " + table + " WHERE Name=:1 AND Type=:2");
        try {
            stmt.setString(1, name);
            stmt.setString(2, type);
            ResultSet rs = stmt.executeQuery();

            if (rs.next()) {
                log.info("Resolved Data from {} [{}]...", name,type);

                String decrypted = "";

                // The blob is fetched only to log its length; the bytes are read separately with
                // getBytes.
                Blob blob = rs.getBlob("DATA");
            
                long length = blob.length();
                log.info("Blob is " + length + " Byte long");

                byte[] buffer = rs.getBytes("DATA");
            
            

                boolean cryptoException = false;

                // Only padding and block-size errors lead to the plain-text fallback. Any other
                // exception propagates to the caller.
                try {
                    decrypted = Crypto.getInstance().decryptByte(buffer);

                    rv = XMLFactory.readXMLFromString(decrypted);

                } catch (BadPaddingException e) {
                    cryptoException = true;
                } catch (IllegalBlockSizeException e1) {

                    cryptoException = true;
                }

                if (cryptoException) // read unencrypted configuration 
                {
                    log.info("Configuration seems to be not encrypted...");
                    try
                    {
                        // new String(byte[]) decodes with the platform default charset.
                        rv=XMLFactory.readXMLFromString(new String(buffer));
                    
                    
                    }catch(Exception e)
                    {
                    
                        log.error("Error loading unencrypted Configuration...");
                        log.catching(e);
                        throw new ConfigException(e);
                    }
                                
                }
            }
        } finally {
            // Closing the statement also closes its result set.
            stmt.close();
        }

        return rv;
    }

    @Override
    public void setConfiguration(String configName) throws ConfigException {

        log.info("Loading Configuration "+configName);
        try {

            // Type "M" selects the main configuration row.
            setConfigurationDocument(getConfigurationDocumentFromDataBase(configName,"M"));

            // Change Language

            String lang = getXPathString("/Configuration/GlobalInformation[@name='Language']/@value",getConfigurationDocument());
            log.info("Language: {}",lang);
            if (lang != null && lang.length()>0) {
                // The language is applied before the parameter maps are filled.
                setLanguage(lang);
            }
            
            
            // adjust GlobalParameter & Informations
            
            ConfigXMLUtil.addParametersToMap(getGlobalInformation(),
                    "Configuration/GlobalInformation",
                    getConfigurationDocument());
            
            // Both maps are filled from elements directly under Configuration, not from a
            // GlobalInformations wrapper.
            ConfigXMLUtil.addParametersToMap(getGlobalParameters(),
                    "Configuration/GlobalParameter",
                    getConfigurationDocument());
            
            // Read License

            if (getGlobalInformation().containsKey("LicenseConfiguration")) {

                String license = getGlobalInformation().getParamValue(
                        "LicenseConfiguration").toString();

                try {

                    setLicenseConfiguration(getConfigurationDocumentFromDataBase(license,"L"));
                } catch (Exception e) {
                    log.warn("Default License could not be loaded: {}", license);
                    log.warn("Error: {}", e.getMessage());

                }
            }

            // Read DataSet

            if (getGlobalInformation().containsKey("DataSetConfiguration")) {

                String dataSet = getGlobalInformation().getParamValue(
                        "DataSetConfiguration").toString();

                try {

                    setDataSetDefinition(dataSet);

                } catch (Exception e) {
                    log.warn("Default DataSet could not be loaded: {}", dataSet);
                    log.warn("Error: {}", e.getMessage());

                }
            }
            
            
            // The title comes from whichever dataset document is current after the step above.
            setTitle(getXPathString("//Title", getDataSetConfiguration()));

            // Both events fire only after loading has finished, with a null old value. The changed
            // flag is cleared between them, before ConfigurationReloaded rather than after it.
            firePropertyChange(new PropertyChangeEvent(this, "ReloadConfiguration",
                    null, configName));
            
            setConfigChanged(false);
            
            firePropertyChange(new PropertyChangeEvent(this,
                    "ConfigurationReloaded", null, configName));
            

        } catch (Exception e) {
        	log.error("Table:"+table);
        	log.error("Name :"+configName);
            log.catching(e);
            

        	// The table and configuration name are logged before the wrapped exception is thrown.
        	throw new ConfigException(e);
        }

    }

    @Override
    public void setDataSetDefinition(String dataSetName) throws ConfigException {
        
        try
        {
            // Type "D" selects a dataset row. With no matching row, the dataset configuration is
            // set to null.
            setDataSetConfiguration(getConfigurationDocumentFromDataBase(dataSetName,"D"));
        }catch(Exception e)
        {
            throw new ConfigException(e);
        }
        
    }
    
	@Override
	public boolean loadConfiguration(boolean interactive) {
		
		// Returns false without prompting or reading anything.
		log.warn("Not Implemented");
		
		return false;
	}

	@Override
	public String getDataSetDefinition() {
		
		log.warn("Not Implemented");
		
		// Datasets here are known only by the name stored in the global information, so no path is
		// returned.
		return null;
	}
	
	public void setLicenseDefinition(String licenseName) throws ConfigException
	{
            try
            {
                    // Type "L" selects a license row. Any failure is wrapped in ConfigException.
                    setLicenseConfiguration(getConfigurationDocumentFromDataBase(licenseName,"L"));
            }catch(Exception e)
            {
                    throw new ConfigException(e);
            }
	}

}
