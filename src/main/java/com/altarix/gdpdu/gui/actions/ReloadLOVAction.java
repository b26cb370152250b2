/*
 * Reloads the lists of values for the BI Publisher extractor on a background SwingWorker and keeps
 * its enabled state in step with the database connection and ConfigFactory's busy state. It
 * listens to both the extractor's DB provider and ConfigFactory, and the ACTIVE and IDLE
 * notifications it fires itself come back through updateDBConnection. A reload deletes the list
 * file, resolves the lists again from the extractor's external list node and then republishes the
 * data set definition.
 */
package com.altarix.gdpdu.gui.actions;

import com.altarix.gdpdu.config.BIPublisherParameterResolver;
import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.extraction.BIPublisherWSExtractor;
import com.altarix.gdpdu.gui.messagehandler.MessageManager;
import com.altarix.gdpdu.util.interfaces.IDBListener;
import com.altarix.gdpdu.util.interfaces.IDBProvider;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.SwingWorker;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Element;

public class ReloadLOVAction extends AbstractAction  implements IDBListener {
	
	private static final Logger log = LogManager.getLogger(ReloadLOVAction.class);
	private BIPublisherWSExtractor extractor;
	
	private String connectionStatus;
	
	
	public ReloadLOVAction(BIPublisherWSExtractor ew) {
		extractor = ew;
		// Starts disabled while the connection is marked dirty; the two listener registrations let
		// later IDLE, ACTIVE and BUSY events toggle it.
		setEnabled(!ew.getDBProvider().isConnectionDirty());
		ew.getDBProvider().addDBListener(this);
		ConfigFactory.getInstance().addBusyListener(this);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// While the connection is dirty every event is ignored, busy notifications included, so
		// the enabled state is left as it is.
		if (extractor.getDBProvider().isConnectionDirty()) return;
		
		// Events whose source is ConfigFactory are busy notifications rather than clicks: the
		// action is disabled while the command is "BUSY" and enabled for any other command.
		if (e.getSource() == ConfigFactory.getInstance()) {
				setEnabled(!"BUSY".equals(e.getActionCommand()));
		}
		else {
			log.info("reloading LOVs("+e+")...");
			ConfigFactory.getInstance().busyCursor();
			// ACTIVE disables this action through updateDBConnection until IDLE is fired once the
			// lists are resolved or have failed.
			extractor.getDBProvider().fireDBListenerUpdate(IDBProvider.DbConnectionProperties.ACTIVE);
			SwingWorker<Boolean,String> sw = new SwingWorker<Boolean,String>() {

				@Override
				protected Boolean doInBackground() throws Exception {
					try {
						File f = new File(BIPublisherParameterResolver.getLOVFile());
						f.delete();
						BIPublisherParameterResolver resolver = new BIPublisherParameterResolver(extractor);
						Element externalLOVNode = extractor.getExternalLOVNode();
						resolver.resolveLOVs(externalLOVNode);
						ConfigFactory.getInstance().lovsLoaded();
						extractor.getDBProvider().fireDBListenerUpdate(IDBProvider.DbConnectionProperties.IDLE);
						ConfigFactory.getInstance().defaultCursor();
					} catch(Exception e) {
						log.catching(e);
						extractor.getDBProvider().fireDBListenerUpdate(IDBProvider.DbConnectionProperties.IDLE);
						ConfigFactory.getInstance().defaultCursor();
						return Boolean.FALSE;
					}
					//trigger Event!
					ConfigFactory.getInstance().setDataSetDefinition(ConfigFactory.getInstance().getDataSetDefinition());
					return Boolean.TRUE;
				}
				
				@Override
				protected void process(List<String> chunks) {
					if (chunks != null) {
						for (String s : chunks) {
							MessageManager.getInstance().registerText(s);
						}
					}
				}
				
			};
			sw.execute();
		}
	}

	@Override
	public void updateDBConnection(IDBProvider provider, IDBProvider.DbConnectionProperties property) {
		log.trace("Provider " + provider + " updated DBConnection... Active Statements: "
				+ provider.hasActiveStatements());
		// IDLE re-enables only while the connection is clean, ACTIVE disables, and any other
		// property leaves the state unchanged.
		if (property.equals(IDBProvider.DbConnectionProperties.IDLE) && !extractor.getDBProvider().isConnectionDirty()) {
			setEnabled(true);
		} else if (property.equals(IDBProvider.DbConnectionProperties.ACTIVE)) {
			setEnabled(false);
		}						
	}

}
