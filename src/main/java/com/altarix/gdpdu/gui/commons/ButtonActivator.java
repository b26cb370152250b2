/*
 * Listener that enables a button while a database connection provider reports IDLE and disables it
 * while the provider reports ACTIVE. Any other state leaves the button as it is.
 */
package com.altarix.gdpdu.gui.commons;

import com.altarix.gdpdu.util.interfaces.IDBListener;
import com.altarix.gdpdu.util.interfaces.IDBProvider;

import javax.swing.JButton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ButtonActivator implements IDBListener {
	
	static Logger log = LogManager.getLogger(ButtonActivator.class);

	private JButton button;
	
	public ButtonActivator(JButton b){
		this.button = b; 
	}

	@Override
	public void updateDBConnection(IDBProvider provider, IDBProvider.DbConnectionProperties property) {
		log.info("Updated DB-Connection:"+property);
		// A null property makes equals throw here.
		if (property.equals(IDBProvider.DbConnectionProperties.IDLE)){
			button.setEnabled(true);
		} else if (property.equals(IDBProvider.DbConnectionProperties.ACTIVE)){
			button.setEnabled(false);

		}
	}
}
