package com.altarix.gdpdu.extraction.interfaces;

import com.altarix.exporter.config.provider.IParameterSegmentProvider;
import com.altarix.gdpdu.config.exceptions.ConfigException;
import com.altarix.gdpdu.config.parameter.ConfigParameterMap;
import com.altarix.gdpdu.extraction.ExtractionTask;
import com.altarix.gdpdu.extraction.exceptions.ExtractionException;
import com.altarix.gdpdu.util.interfaces.IDBProvider;

import java.awt.Frame;
import java.util.Collection;
import java.util.List;

import javax.swing.JMenuItem;

import org.w3c.dom.Node;

/**
 * defines an Extraction Worker interface.
 * 
 *
 */
public interface IExtractionWorker extends IParameterSegmentProvider {
	
	/**
	 *  adjusts the task itself. e.g Hibernate processor needs to
	 *  adjust the query. SQLLoader requires a slight alter to the new Query
	 * @param task task
	 * @param parameters parameters
	 * @throws ExtractionException
	 * @throws ConfigException 
	 */
	public ExtractionTask extractTask(ExtractionTask task, ConfigParameterMap parameters) throws ExtractionException, ConfigException;
	
	/**
	 *  validates all settings required to perform the extraction
	 * @param extractionTasks collection of tasks to be extracted
	 * @param parameters parameters to be considered
	 * @return true if we know we can carry out the
	 * extraction with our settings. false otherwise
	 */
	public boolean validateSettings( Collection<ExtractionTask> extractionTasks,  ConfigParameterMap parameters );
	
	/**
	 *getter for the release
	 * @return the release
	 */
	public String getRelease() ;
	
	/**
	 * 
	 * returns the Working Copies Revision. should be offered by an SCMProperties function
	 * @return the working copies revision
	 */
	public String getSCMVersion();
	
	
	/**
	 *  the extraction workers name
	 * @return name of this extraction worker
	 */
	public String getName();
	
	/**
	 * returns a Connection Information panel
	 * @return panel
	 */
	public IExtractionWorkerStatusPanel getConnectionInfoPanel();
	
	/**
	 * sets the Configuration Node for further parameter resolving
	 * 
	 * @param n node
	 */
	public void setNode(Node n) throws ConfigException;
	
	/**
	 * Hook with no arguments or result. Its name ties it to setNode, but the interface itself
	 * fixes no calling order.
	 */
	public void afterSetNode();
	
	/**
	 * returns the Configuration node with parameters adjusted
	 * 
	 * @return node
	 */
	public Node getNode();
	
	/**
	 * returns the Number of Export Steps
	 * 
	 * @return steps
	 */
	public int getExportSteps(ExtractionTask et);
	
	/**
	 * tests the connection. must be in a seperate thread!
	 * @throws Exception
	 */
	public void checkConnection(Frame owner, boolean seterror) throws Exception ;

	/**
	 * Provider whose dirty flag and listeners the GUI actions use to enable or disable themselves.
	 * setProvider replaces it.
	 */
	public IDBProvider getDBProvider();
	
	public List<JMenuItem> getExtraMenuItems();


	public void setProvider(IDBProvider provider);

	public void setName(String name);

	/**
	 * The topic name is held apart from getName; setTopicName and getTopicName are a pair.
	 */
	public void setTopicName(String topicname);
	
	public String getTopicName();

	public void finalizeMessaging();
	
}
