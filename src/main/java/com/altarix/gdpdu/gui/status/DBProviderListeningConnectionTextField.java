/*
 * A text field that reports connection status as a database listener: each updateDBConnection call
 * re-checks the provider and sets a localized message and a background colour. The mode fixed in
 * the constructor chooses between checking the database connection itself and checking EBS login
 * details. Message keys are built from "TestConnection." plus the mode name plus a suffix, and
 * failure messages are formatted with an error text.
 */
package com.altarix.gdpdu.gui.status;

import com.altarix.gdpdu.localization.LocalizationRepository;
import com.altarix.gdpdu.util.EBSJDBCDBProvider;
import com.altarix.gdpdu.util.interfaces.IDBListener;
import com.altarix.gdpdu.util.interfaces.IDBProvider;

import java.awt.Color;

import javax.swing.JTextField;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DBProviderListeningConnectionTextField extends JTextField implements IDBListener {

	/**
	 * Svn Revision
	 */
	public static final String revision = "$Revision: $";
	
	static Logger log = LogManager.getLogger(JDBCConnectionInfoPanel.class);
	
	/**
	 * Enum names are embedded in localization keys, so renaming a constant changes which messages
	 * are looked up.
	 */
	public static enum  CHECKED_PROPERTIES {DATABASE,EBS};
	
	private CHECKED_PROPERTIES property;
	
	/**
	 * Die Klasse setzt den Inhalt eines JTextFields abhängig von den Eigenschaften der Datenbankverbindung
	 * auf eine Statusmeldung
	 * @param checkedProperty
	 */
	public DBProviderListeningConnectionTextField(CHECKED_PROPERTIES checkedProperty)
	{
		super();
		this.property=checkedProperty;
		// Builds the key by plain concatenation, e.g. DATABASE gives
		// "TestConnection.DATABASENOT_TESTED_MSG".
		this.setText(LocalizationRepository.getMessage("TestConnection."+property+"NOT_TESTED_MSG"));
	}
	
	@Override
	public void updateDBConnection(IDBProvider provider, IDBProvider.DbConnectionProperties property) {
		// Switches on the mode chosen at construction; the property parameter, which shadows the
		// field, is not consulted.
		switch(this.property)
		{
			case DATABASE:
				try {
					// A valid connection turns the field green with the OK message; otherwise it
					// is red.
					if (provider.isConnValid(5,true,false)) {
						log.trace("Database-Connection is valid");
						this.setText(LocalizationRepository.getMessage("TestConnection."+this.property+"_CONNECTION_OK_MSG"));
						this.setBackground(Color.GREEN);

					} else {
						log.trace("Database-Connection is not valid");
						this.setBackground(Color.RED);
						// The provider's error text is substituted into the localized pattern via
						// String.format; without one, a fixed message is used.
						if(provider.getErrorMessage()!=null){
							this.setText(String.format(LocalizationRepository.getMessage("TestConnection."+this.property+"_NO_CONNECTION_STATUS_MSG"), provider.getErrorMessage()));
						}else{
							this.setText(LocalizationRepository.getMessage("TestConnectionAction."+this.property+"_NO_CONNECTION_UNKNOWN_REASONS_MSG"));
						}
						
					}

				} catch (Exception e1) {
					// On any exception the provider is marked dirty and the provider's own error
					// message, not the exception's, is shown.
					provider.setConnectionDirty(true);
					log.info(provider.getErrorMessage());
					log.trace(e1);
					this.setText(String.format(LocalizationRepository.getMessage("TestConnection."+this.property+"_NO_CONNECTION_STATUS_MSG"), provider.getErrorMessage()));
					this.setBackground(Color.RED);
				}
				break;
				
			case EBS:
				try
				{
					// For a provider that is not an EBSJDBCDBProvider nothing is changed: text and
					// colour stay as they were.
					if(provider instanceof EBSJDBCDBProvider)
        			{
						EBSJDBCDBProvider ebsprovider = (EBSJDBCDBProvider)provider;
						// Yellow only when both password and user are null; if just one is set,
						// validation still runs.
						if(ebsprovider.getEbsPwd()==null&&ebsprovider.getEbsUser()==null)
						{
							this.setText(LocalizationRepository.getMessage("TestConnection."+this.property+"_CONNECTION_DETAILS_MSG"));
    						this.setBackground(Color.YELLOW);
						}else if(ebsprovider.isEBSInfoValid(true,false))
        				{
    						log.trace("EBS-Login is valid");
    						this.setText(LocalizationRepository.getMessage("TestConnection."+this.property+"_CONNECTION_OK_MSG"));
    						this.setBackground(Color.GREEN);
        				}else{
        					
        					log.trace("EBS-Login is not valid");
    					
        					this.setBackground(Color.RED);
        					this.setText(String.format(LocalizationRepository.getMessage("TestConnection."+this.property+"_NO_CONNECTION_STATUS_MSG"), ""));
        				}
        			}
				}catch (Exception e) {
					// Prefers the cause's message over the exception's own; newlines are removed
					// so the status fits on the single-line field.
					String errorMessage = e.getMessage();
					if (e.getCause() != null) {
						errorMessage = e.getCause().getMessage();
					}
					this.setText(String.format(LocalizationRepository.getMessage("TestConnection."+this.property+"_NO_CONNECTION_STATUS_MSG"), errorMessage).replace("\n",""));
					this.setBackground(Color.RED);
				}
				break;
			default: log.info("Not handled Property..."); break;
		}
		
		
	}
}
