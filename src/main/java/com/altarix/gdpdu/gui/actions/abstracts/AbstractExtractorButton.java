/*
 * Abstract base for extractor button actions that also act as database listeners; the only
 * behavior defined here is logging each connection update with its provider and changed property,
 * and subclasses still supply actionPerformed.
 */
package com.altarix.gdpdu.gui.actions.abstracts;

import com.altarix.gdpdu.util.interfaces.IDBListener;
import com.altarix.gdpdu.util.interfaces.IDBProvider;

import javax.swing.AbstractAction;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base class for extractor buttons which logs database connection updates
 *
 */
abstract public class AbstractExtractorButton extends AbstractAction implements IDBListener {
	private static final Logger log = LogManager.getLogger(AbstractExtractorButton.class);
	
	@Override
	public void updateDBConnection(IDBProvider provider,
			IDBProvider.DbConnectionProperties property) {
		log.info("Provider "+ provider+" updated DBConnection:"+property);
	}
	

}
