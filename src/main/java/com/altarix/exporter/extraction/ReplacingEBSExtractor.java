/*
 * Pulls rows from a database through a JDBC provider, rewrites text columns with configured string
 * replacements and publishes each task's data as JMS map messages on the task's topic. For every
 * parameter set it sends one HEADER message per query describing the columns, then one LINE
 * message per row, then a STEP message. An EOE message with the running total closes the task.
 * Before extraction, validateSettings loops over checkConnection, which opens a modal connection
 * dialog until the checks pass or the user cancels; the two share the connectionValid, ebsValid
 * and cancel fields. afterSetNode loads connection settings from the configuration node, and the
 * dialog's listener writes them back to it.
 */
package com.altarix.exporter.extraction;

import com.altarix.exporter.messaging.MessagingCore;
import com.altarix.exporter.messaging.MessagingCore.MESSAGE_PROPERTIES;
import com.altarix.exporter.messaging.MessagingCore.MESSAGE_TYPES;
import com.altarix.exporter.packaging.incremental.IncrementalPackager;
import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.exceptions.ConfigException;
import com.altarix.gdpdu.config.parameter.ConfigParameter;
import com.altarix.gdpdu.config.parameter.ConfigParameterMap;
import com.altarix.gdpdu.config.parameter.LOV;
import com.altarix.gdpdu.extraction.AbstractExtractionWorker;
import com.altarix.gdpdu.extraction.DataSetQueryMap;
import com.altarix.gdpdu.extraction.ExtractionTask;
import com.altarix.gdpdu.extraction.ExtractionTaskStatus;
import com.altarix.gdpdu.extraction.exceptions.ExtractionException;
import com.altarix.gdpdu.extraction.interfaces.IExtractionWorker;
import com.altarix.gdpdu.extraction.interfaces.IExtractionWorkerStatusPanel;
import com.altarix.gdpdu.gui.messagehandler.Message;
import com.altarix.gdpdu.gui.messagehandler.MessageManager;
import com.altarix.gdpdu.gui.status.JDBCConnectionInfoPanel;
import com.altarix.gdpdu.localization.LocalizationRepository;
import com.altarix.gdpdu.packaging.interfaces.IPackager;
import com.altarix.gdpdu.util.AbstractDBProvider;
import com.altarix.gdpdu.util.EBSJDBCDBProvider;
import com.altarix.gdpdu.util.OracleDBProvider;
import com.altarix.gdpdu.util.interfaces.IDBProvider;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.naming.NamingException;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Node;

public class ReplacingEBSExtractor extends AbstractExtractionWorker {
	
	private static final Logger log = LogManager.getLogger(ReplacingEBSExtractor.class);
	public static final String revision = "$Revision: $";
	
	/**
	 * Result of the last isConnValid check; read by the retry loop in validateSettings and by the
	 * dialog decision in checkConnection.
	 */
	private boolean connectionValid;
	private boolean ebsValid;
	/**
	 * Replacement map from ConfigFactory, fetched on first use; it stays null until
	 * getReplacements is called.
	 */
	private HashMap<String, String> replacements;
	

	/**
	 * Loads lazily, so the map is read at most once per instance and then reused for every text
	 * column of every row.
	 */
	private HashMap<String, String> getReplacements() {
		if (replacements == null) {
			replacements = ConfigFactory.getInstance().getReplacements();
		}
		return replacements;
	}

	/**
	 * Default constructor
	 */
	public ReplacingEBSExtractor() {
		super();
		connectionValid = false;
		ebsValid = false;
		replacements = null;
		// Every instance starts with an EBS provider; afterSetNode casts it to AbstractDBProvider
		// and uses the EBS branch to set ignoreEBSUser.
		this.setProvider(new EBSJDBCDBProvider());
	}

	/**
	 * Set by the connection dialog's window listener or by a failing checkConnection, and polled
	 * by the retry loop in validateSettings.
	 */
	private boolean cancel = false;
	/**
	 * Read from the ConnectionDetails attribute in afterSetNode; getConnectionInfoPanel passes its
	 * negation to the connection info panel.
	 */
	private boolean ignoreEBSUser;

	/**
	 * @see com.altarix.gdpdu.extraction.interfaces.IExtractionWorker#validateSettings(java.util.Collection, com.altarix.gdpdu.config.parameter.ConfigParameterMap)
	 */
	@Override
	public boolean validateSettings(Collection<ExtractionTask> extractionTasks, ConfigParameterMap globalInformation) {
		boolean result = true;
		// check connection
		try {
			// A first check without any dialog; exceptions here are only logged and leave the
			// flags as they were, so the loop below decides what happens next.
			connectionValid = getDBProvider().isConnValid(5, false, true);
			if (this.getDBProvider() instanceof EBSJDBCDBProvider) {
				this.setEbsValid(((EBSJDBCDBProvider) this.getDBProvider()).isEBSInfoValid(false, false));
			} else {
				// eine andere DB -> nicht getestet
				this.setEbsValid(true);
			}
		} catch (Exception e1) {
			log.catching(e1);
		}
		setCancel(false);
		// Only the EBS provider is retried. Each pass calls checkConnection, which opens the modal
		// dialog when the connection is invalid and blocks until the dialog closes. The loop exits
		// once both flags are true, or when cancel is set either by the dialog losing focus to no
		// window or by an exception from checkConnection.
		if (this.getDBProvider() instanceof EBSJDBCDBProvider) {
			while (!connectionValid || !isEbsValid()) {
				if (isCancel()) {
					break;
				}
				try {
					checkConnection(null, false, true, false,false);
					log.trace("Connection Valid:" + connectionValid);
					log.trace("EBS Valid:" + ebsValid);
				} catch (Exception e) {
					log.catching(e);
					setCancel(true);
				}
			}
		}
		// A cancelled check reports failure without looking at the tasks.
		if (isCancel()) {
			return false;
		}
		// check each task
		for (ExtractionTask task : extractionTasks) {
			if (result)
				result = extractionTasks.size() > 0;
		}
		return result;
	}

	/**
	 * Builds the HEADER message for one result set. Additional-information properties come first.
	 * Then each column name is stored twice, as a string property and as a map entry, both holding
	 * the column's type name. COLUMN_ORDER keeps the column sequence, since map entries carry no
	 * order; for columns ID and NAME it is "ID:NAME:", with a trailing colon.
	 */
	private void publishHeader(ExtractionTask task, final ResultSet result, ConfigParameterMap configParameterMap) throws SQLException, JMSException, NamingException {
		ResultSetMetaData rsmd = result.getMetaData();
		// generate message. Columns are given as Properties in Type-Syntax <columnName><TypeName>
		MapMessage msg = this.getSession().createMapMessage();
		msg.setStringProperty(MessagingCore.getMessageTypeName(MESSAGE_TYPES.HEADER), MESSAGE_TYPES.HEADER.toString());
		msg.setStringProperty(MessagingCore.getMessagePropertyName(MESSAGE_PROPERTIES.TASK), task.getID());
		processAdditionalInformation(task, msg, configParameterMap);
		StringBuilder colOrder = new StringBuilder();
		for (int col = 1; col <= rsmd.getColumnCount(); col++) {
			msg.setStringProperty(rsmd.getColumnName(col), rsmd.getColumnTypeName(col));
			colOrder.append(rsmd.getColumnName(col) + ":");
			msg.setString(rsmd.getColumnName(col), rsmd.getColumnTypeName(col));
		}
		msg.setStringProperty(MessagingCore.getMessagePropertyName(MESSAGE_PROPERTIES.COLUMN_ORDER), colOrder.toString());
		log.trace("COLUMN_ORDER:" + colOrder.toString());
		log.trace("Sending HEADER-Message for Task " + msg.getStringProperty(MessagingCore.getMessagePropertyName(MESSAGE_PROPERTIES.TASK)));
		this.getSender(task.getTopic()).publish(msg);
	}

	/**
	 * @see com.altarix.gdpdu.extraction.interfaces.IExtractionWorker#extractTask(com.altarix.gdpdu.extraction.ExtractionTask, com.altarix.gdpdu.config.parameter.ConfigParameterMap)
	 */
	@Override
	public ExtractionTask extractTask(ExtractionTask task, ConfigParameterMap globalInformation) throws ExtractionException, ConfigException {
		task.getStatus().setCurrentStage(ExtractionTaskStatus.STAGE.EXTRACTING);
		int fetchSize = super.getFetchSize();
		IncrementalPackager incrementalPackager = null;
		for (IPackager p : ConfigFactory.getInstance().getPackager().values()) {
			if (p instanceof IncrementalPackager) {
				if (p.getTopicName().contentEquals(this.getTopicName())) {
					log.info("Found Matching Incremental Packager:" + p.getName());
					incrementalPackager = (IncrementalPackager) p;
				}
			}
		}
		ResultSet rs = null;
		try {
			// starte die Messaging-Verbindung
			getConn().start();
			List<ConfigParameterMap> parameterList = new Vector<ConfigParameterMap>();
			// Pro Task werden Optionale Parameter zum Stepping
			// berücksichtigt...
			if (task.getStepping() != null) {
				ConfigParameter steppingFrom = task.getStepping().getFrom();
				ConfigParameter steppingTo = task.getStepping().getTo();

				LOV lov = null;
				if (steppingFrom != null && steppingTo != null) {
					lov = steppingFrom.getLOVObject();
					log.info("Stepping LOV:" + (lov != null ? lov.getName() : null));
				}
				
				log.trace("SteppingFrom:" + steppingFrom);
				log.trace("SteppingTo:" + steppingTo);
				if (steppingFrom != null && steppingTo != null && lov != null) {
					
					log.debug("Stepping:" + steppingFrom.getDisplayName() + "[" + steppingFrom.getValue()
							+ " to " + steppingTo.getDisplayName() + "["
							+ steppingTo.getValue() + "]");
					boolean inList = false;
					String upperLimit = steppingTo.getValue().toString();
					int stepCounter = 0;
					// Example: keys A, B, C, D with from B and to C give two steps, B and C. Equal
					// bounds give one step. If from is not a key, no step is added and only the
					// EOE message follows. If to is not met after from, stepping runs to the last
					// key.
					for (String s : lov.getValueList().keySet()) {
						if (steppingFrom.getValue().toString().equals(s)) {
							inList = true;
						}
						if (inList) {
							stepCounter++;
							task.getStatus().setMessage("Preparing step " + stepCounter);
							log.info("Preparing step " + stepCounter);
							// Each step puts its bounds into a clone of the task's parameters
							// rather than into the task's own map.
							ConfigParameterMap cpm = (ConfigParameterMap) task.getParameters().clone();
							ConfigParameter cp1 = new ConfigParameter(steppingFrom.getName(), s);
							ConfigParameter cp2 = new ConfigParameter(steppingTo.getName(), s);
							cpm.put(cp1);
							cpm.put(cp2);
							parameterList.add(cpm);
						}
						if (upperLimit.equals(s)) {
							inList = false;
						}
					}
				} else {
					parameterList.add(task.getParameters());
				}
			} else {
				parameterList.add(task.getParameters());
			}
			
			// Each parameter set runs every query of the task, then publishes a STEP message
			// marking the end of that set.
			for (int i = 0; i < parameterList.size(); i++) {
				task.getStatus().setMessage("Executing Query " + (i + 1) + "/" + parameterList.size());
				log.debug(getName() + ":Executing query " + (i + 1) + "/" + parameterList.size() + " for "
						+ task.getName());
				DataSetQueryMap queries = task.getQueries();
				for (String qk : queries.keySet()) {
					String query = queries.get(qk);

					// The query name joins the task name and the query key, e.g. "Orders.main" for
					// task Orders and key main.
					rs = this.getDBProvider().getData(task.getName() + "." + qk, query, parameterList.get(i));

					log.trace("Query " + qk + " executed for " + task.getName() + "[" + task.getID() + "]");
					task.getStatus().setMessage("Query executed");
					// publish the metadata
						publishHeader(task, rs, parameterList.get(i));
					ResultSetMetaData rsmd = rs.getMetaData();
					// fetch Row by Row
					int currentColumn = -1;
					// Row and column counters feed only the per-row error log below.
					int currentRow = 0;
					String result;
					while(rs.next()) {
						currentRow++;
						// The line counter is shared across all queries and steps of the task. The
						// status text updates only at multiples of fetchSize, e.g. at 1000 and
						// 2000 with a fetch size of 1000.
						if ((task.getExtractedLines().incrementAndGet() % fetchSize) == 0) {
							task.getStatus().setMessage(task.getExtractedLines().get() + " Records");
						}
						// An error in a single row is logged with its row, column and first column
						// value, and the loop moves on to the next row, so one bad row does not
						// end the task.
						try {
							MapMessage msg = this.getSession().createMapMessage();
							msg.setStringProperty(MessagingCore.getMessageTypeName(MESSAGE_TYPES.LINE), MESSAGE_TYPES.LINE.toString());
							msg.setStringProperty(MessagingCore.getMessagePropertyName(MESSAGE_PROPERTIES.TASK), task.getID());
							for (int col = 1; col <= rsmd.getColumnCount(); col++) {
								currentColumn = col;
								// Handling is chosen by the column's type name. VARCHAR2 and CHAR
								// become replaced strings, DATE becomes epoch milliseconds and
								// NUMBER becomes a plain decimal string. Other types are left out
								// of the message with a warning.
								if ("VARCHAR2".equals(rsmd.getColumnTypeName(col)) || "CHAR".equals(rsmd.getColumnTypeName(col))) {
									result = rs.getString(col);
									try {
	
										// Each replacement runs on the output of the previous one,
										// in HashMap key order, which is not defined. With
										// 'a'->'b' and 'b'->'c', an 'a' may end as 'b' or as 'c'.
										for (String k : getReplacements().keySet()) {
											if (result != null) {
												result=result.replace(k, getReplacements().get(k));
											}
										}
									} catch (Exception e) {
										log.error("While replacing " + rs.getString(col) + ":" + result);
										log.catching(e);
									}
									msg.setString(rsmd.getColumnName(col), result);
								} else if ("DATE".equals(rsmd.getColumnTypeName(col))) {
									Date d = rs.getDate(col);
									// A null date is sent as a null string entry instead of a
									// long.
									if (d == null) {
										msg.setString(rsmd.getColumnName(col), null);
									} else {
										msg.setLong(rsmd.getColumnName(col), d.getTime());
	
									}
								} else if ("NUMBER".equals(rsmd.getColumnTypeName(col))) {
									// toPlainString avoids exponent notation, e.g. 1E+3 is sent as
									// 1000. A null number adds no entry for that column.
									BigDecimal bd = rs.getBigDecimal(col);
									if (bd != null) {
										msg.setString(rsmd.getColumnName(col), bd.toPlainString());
									}
								} else {
									// everything else
									log.warn("Unimplemented Column Type:" + rsmd.getColumnName(col) + "->"
											+ rsmd.getColumnTypeName(col));
								}
							}
							try {
								// A failed publish is logged, and the row is counted as extracted
								// all the same.
								getSender(task.getTopic()).publish(msg);
								
							} catch (Exception e) {
								log.warn(e.getMessage());
								log.catching(e);
							}
						} catch (Exception e) {
							log.error("Error while Extracting " + task.getName() + "[" + currentRow +"/"+ currentColumn+ "/"+ rs.getString(1) + "]");
							log.catching(e);
						}
					}
					// Closed after each query, before the next query's result set takes its place
					// in rs.
					this.getDBProvider().close(rs);
				}
				// do stepping...
				log.trace("Sending Step-Change");
				MapMessage msg = this.getSession().createMapMessage();
				msg.setStringProperty(MessagingCore.getMessageTypeName(MESSAGE_TYPES.STEP), MESSAGE_TYPES.STEP.toString());
				msg.setStringProperty(MessagingCore.getMessagePropertyName(MESSAGE_PROPERTIES.TASK), task.getID());
				log.debug("Sending Step");
				this.getSender(task.getTopic()).publish(msg);
			}
			// create MapMessage
			MapMessage msg = this.getSession().createMapMessage();
			msg.setStringProperty(MessagingCore.getMessageTypeName(MESSAGE_TYPES.EOE), MESSAGE_TYPES.EOE.toString());
			msg.setIntProperty(MessagingCore.getMessagePropertyName(MESSAGE_PROPERTIES.TOTAL), task.getExtractedLines().get());
			msg.setStringProperty(MessagingCore.getMessagePropertyName(MESSAGE_PROPERTIES.TASK), task.getID());
			log.trace("Sending EOE[" + task.getID() + "] after " + task.getExtractedLines().get() + " Lines");
			this.getSender(task.getTopic()).publish(msg);
			log.debug("finished extracting Data for Task " + task.getName() + "[" + task.getExtractedLines().get() + "]");
			task.getStatus().setMessage("Total:" + task.getExtractedLines().get() + " Records");
		} catch (Exception e) {
			// A query that failed while it was being read still holds its cursor.
			this.getDBProvider().close(rs);
			// Any failure in setup, a query or a message send ends the task in the ERROR stage,
			// with the exception's message as its status, and is reported through error().
			task.getStatus().setMessage(e.getMessage());
			task.getStatus().setCurrentStage(ExtractionTaskStatus.STAGE.ERROR);
			error(e, task.getName(), task.getParameters(), globalInformation);
		}
		// Progress goes up by one whether the task succeeded or failed.
		MessageManager.getInstance().registerMessage(new Message("increaseProgress", "1"));
		return task;
	}

	/**
	 * Runs the task's optional additional query with its own parameter map, not the step's. It
	 * copies each column of each row into the header as a property named _AI_ plus the column
	 * name, so with several rows later rows overwrite earlier values. A property that cannot be
	 * set is logged and skipped. SQL errors are registered with MessageManager rather than thrown,
	 * so the header is still sent.
	 */
	private void processAdditionalInformation(ExtractionTask task, MapMessage msg, ConfigParameterMap configParameterMap) {
		ResultSet rs = null;
		try {
			if (task.getAdditionalInformationQuery() != null) {
				log.trace("Running Additional Query for Task {}:{}",task.getName());
				rs = getDBProvider().getData(task.getName() + ".AdditionalInformationQuery", task.getAdditionalInformationQuery(), task.getAdditionalInformationParameterMap());
				ResultSetMetaData rsmd = rs.getMetaData();
				while (rs.next()) {
					for (int c = 1; c <= rsmd.getColumnCount(); c++) {
						try {
						msg.setStringProperty("_AI_" + rsmd.getColumnName(c), rs.getString(c));
					} catch (JMSException e) {
						log.catching(e);
					}
				}
			}
			} else {
				log.trace("AdditionalInformationQuery for task "+task.getName()+" is empty");
			}
		} catch (SQLException e) {
			MessageManager.getInstance().registerException(e);
		} finally {
			// Closed in finally, so the cursor is also released after an SQL error; failures while
			// closing are ignored.
			if (rs != null) {
				try {
					getDBProvider().close(rs);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Reports a failed task to the user through a localized error message that names the task, and
	 * logs the exception.
	 */
	private void error(Exception e, String taskName, ConfigParameterMap parameters, ConfigParameterMap globalInformation) {
		MessageManager.getInstance().registerError(
				new Message(LocalizationRepository.getMessage("GDPdUExtractor.ERROR_WHILE_EXPORTING_MSG") + taskName, e.getLocalizedMessage(), e, Message.Level.ERROR));
		log.error("extractTask(" + taskName + ", " + globalInformation + ")", e);
		log.catching(e);
	}

	@Override
	public void afterSetNode() {
		// Copies connection settings from the configuration node into the provider. XPath string
		// evaluation yields an empty string for a missing element, so absent values become empty
		// strings. The password is read only when SavePassword is true. Problems with the password
		// settings are logged and do not stop the JDBC string and EBS flag from being read.
		XPath xpath = XPathFactory.newInstance().newXPath();
		AbstractDBProvider dbInstance = (AbstractDBProvider) this.getDBProvider();

		try {
			dbInstance.setUserName(xpath.evaluate("./ConnectionDetails/jdbcConnection/UserName/text()", this.getNode()).trim());
			try{
				boolean save = Boolean.parseBoolean(xpath.evaluate("./ConnectionDetails/jdbcConnection/SavePassword/text()", this.getNode()).trim());
				if (save) {
					dbInstance.setPassword(xpath.evaluate("./ConnectionDetails/jdbcConnection/Password/text()", this.getNode()).trim());
				}
				getDBProvider().setSavePassword(save);
				log.info("Saving Password: {}", getDBProvider().isSavePassword());
			} catch (Exception e) {
				log.warn("Problem resolving Password Setting: {}",e.getMessage());
			}
			dbInstance.setJDBCString(xpath.evaluate("./ConnectionDetails/jdbcConnection/jdbcString/text()", this.getNode()).trim());
			if (dbInstance instanceof EBSJDBCDBProvider) {
				EBSJDBCDBProvider ebsProvider = (EBSJDBCDBProvider) dbInstance;
				// A missing attribute evaluates to an empty string, which Boolean.valueOf turns
				// into false.
				ignoreEBSUser = Boolean.valueOf(xpath.evaluate("./ConnectionDetails/@ignoreEBSUser", getNode()));
				log.trace("Ignoring EBS User:"+ignoreEBSUser);
				ebsProvider.setIgnoreEBSUser(ignoreEBSUser);
			}
		} catch (XPathExpressionException e1) {
			log.catching(e1);
		}

	}

	@Override
	public IExtractionWorkerStatusPanel getConnectionInfoPanel() {
		IDBProvider dbInstance = this.getDBProvider();
		return new JDBCConnectionInfoPanel(this, dbInstance.isConnectionDirty(), !ignoreEBSUser);
	}

	@Override
	public int getExportSteps(ExtractionTask task) {
		// Each task counts as exactly one export step.
		return 1;
	}

	public File getWorkingDirectory() {

		return null;

	}

	public void setWorkingDirectory(File directory) {
		log.info("not implemented");
	}

	@Override
	public void checkConnection(Frame owner, boolean silent) throws Exception {
		// This form of the check shows no EBS fields, offers a save button and accepts empty EBS
		// information.
		checkConnection(owner, silent, false, true, true);
	}

	/**
	 * Stores the connection data in the configuration node and closes the dialog.
	 */
	class DBInfoActionListener implements ActionListener {
		private JDialog jd;
		private IExtractionWorker iew;
		private boolean saveConfig = false;

		public DBInfoActionListener(IExtractionWorker ew, JDialog dialog, boolean saveConfig) {
			jd = dialog;
			iew = ew;
			this.saveConfig = saveConfig;
		}

		/**
		 * Writes the user name, SavePassword, password and JDBC string under
		 * ConnectionDetails/jdbcConnection, but only when the provider is an OracleDBProvider.
		 * With SavePassword off, the stored password element is removed. The configuration file is
		 * saved only when saveConfig is set, and the dialog is disposed even if storing fails.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			log.trace("Closing Dialog" + jd);
			try {
				XPath xpath = XPathFactory.newInstance().newXPath();
				AbstractDBProvider dbInstance = (AbstractDBProvider) ReplacingEBSExtractor.this.getDBProvider();
				if (dbInstance instanceof OracleDBProvider) {
					log.info("Storing Connection Data");
					OracleDBProvider oi = (OracleDBProvider) dbInstance;
					updateOrCreate(xpath, "./ConnectionDetails/jdbcConnection", "UserName", ReplacingEBSExtractor.this.getNode(),
							oi.getUserName());
					updateOrCreate(xpath, "./ConnectionDetails/jdbcConnection", "SavePassword", ReplacingEBSExtractor.this.getNode(),
							Boolean.toString(ReplacingEBSExtractor.this.getDBProvider().isSavePassword()));
					
					if (ReplacingEBSExtractor.this.getDBProvider().isSavePassword()) {
						updateOrCreate(xpath, "./ConnectionDetails/jdbcConnection", "Password", ReplacingEBSExtractor.this.getNode(),
								oi.getPassword());
					} else {
						// remove Password
						remove(xpath, "./ConnectionDetails/jdbcConnection/Password");
					}
					updateOrCreate(xpath, "./ConnectionDetails/jdbcConnection", "jdbcString", ReplacingEBSExtractor.this.getNode(),
							oi.getJDBCString());
				}
				if (saveConfig) {
					ConfigFactory.getInstance().saveConfiguration(false);
				}
				dbInstance.setConnectionDirty(true);
				dbInstance.setConnectionDirty(false);
			} catch (Exception e1) {
				log.catching(e1);
			}
			jd.dispose();
		}

		/**
		 * Removes the first node the path matches relative to the worker's node; when nothing
		 * matches, the document stays unchanged.
		 */
		private void remove(XPath xpath, String xpathString) {
			Node n;
			try {
				n = (Node) xpath.evaluate(xpathString, getNode() ,XPathConstants.NODE);
				if (n != null) {
					Node parent = n.getParentNode();
					parent.removeChild(n);
				}
			} catch (XPathExpressionException e) {
				log.catching(e);
			}
			
		}

		/**
		 * Finds or creates the element nodeName under xpathString. Missing ancestors are created
		 * by recursion with null text, so only the leaf receives text. For
		 * "./ConnectionDetails/jdbcConnection" and "UserName" it recurses with
		 * "./ConnectionDetails" and "jdbcConnection", then with "." and "ConnectionDetails". Since
		 * "." holds no slash, ConnectionDetails is appended directly to sourceNode. An existing
		 * node is reused and its text overwritten.
		 */
		private Node updateOrCreate(XPath xpath, String xpathString, String nodeName, Node sourceNode,
				String text) {
			Node n = null;
			try {
				n = (Node) xpath.evaluate(xpathString + "/" + nodeName, sourceNode, XPathConstants.NODE);
				if (n == null) {
					if (xpathString.lastIndexOf("/") > 0) {
						String parentXPath = xpathString.substring(0, xpathString.lastIndexOf("/"));
						String parentNode = xpathString.substring(xpathString.lastIndexOf("/")+1,xpathString.length());
						Node parent = updateOrCreate(xpath, parentXPath, parentNode, sourceNode, null);
						// create a child node
						n = sourceNode.getOwnerDocument().createElement(nodeName);
						parent.appendChild(n);
					
					} else {
						n = sourceNode.getOwnerDocument().createElement(nodeName);
						sourceNode.appendChild(n);
					}
					
					
				}
				if (text != null) {
					n.setTextContent(text);
				}

			} catch (XPathExpressionException e) {
				log.catching(e);

			}
			log.trace("Returning " + n.getNodeName() + " in " + xpathString);
			return n;
		}

	}

	/**
	 * @see com.altarix.gdpdu.extraction.interfaces.IExtractionWorker#checkConnection(java.awt.Frame,
	 *      boolean)
	 */
	public void checkConnection(Frame owner, boolean silent, boolean showEBS, boolean saveConfig, boolean acceptEmptyEBS) throws Exception {
		// Runs the connection and EBS checks and marks the provider clean when they pass; EBS
		// validity counts only when showEBS is set. Otherwise it marks the provider dirty and
		// shows a modal dialog. setVisible blocks until the dialog closes, which lets
		// validateSettings call this method in a loop.
		IDBProvider provider = getDBProvider();
		connectionValid = getDBProvider().isConnValid(5, false, true);
		if (provider instanceof EBSJDBCDBProvider) {
			this.setEbsValid(((EBSJDBCDBProvider) provider).isEBSInfoValid(false, acceptEmptyEBS));
		} // else egal
		
		if ((connectionValid && (!showEBS || isEbsValid()))) {
			log.trace(getDBProvider().getClass() + ":Connection is Valid.");
			provider.setConnectionDirty(false);
		} else {
			provider.setConnectionDirty(true);
			log.warn("Connection ist not valid!");
			JDialog jd = new JDialog(owner, LocalizationRepository.getMessage("CloudPanel.CLOUD_INSTANCE_OPTIONS_LABEL"),
					true);
			JPanel panel = new JPanel();
			panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
			final JDBCConnectionInfoPanel cp = new JDBCConnectionInfoPanel(this, !connectionValid, showEBS);
			panel.add(cp);
			// With saveConfig, a separate save button stores the data and saves the file. Without
			// it, the panel's test button stores the data without saving the file and closes the
			// dialog.
			if (saveConfig) {
				JButton saveButton = new JButton(LocalizationRepository.getMessage("SaveConfigAction.SAVE_CONFIGURATION_LABEL"));
				saveButton.addActionListener(new DBInfoActionListener(this, jd, true));
				panel.add(saveButton);
			} else {
				cp.getTestConnectionButton().addActionListener(new DBInfoActionListener(this, jd, false));
			}
			jd.add(panel);
			jd.pack();
			// Focus leaving for no window of the application counts as cancelling. Focus moving to
			// another window disposes the panel and detaches this listener.
			jd.addWindowListener(new WindowAdapter() {
				@Override
				public void windowDeactivated(WindowEvent e) {
					if (e.getOppositeWindow() == null) {
						setCancel(true);
					} else {
						cp.dispose();
						jd.removeWindowListener(this);
					}
				}
			});
			log.info("Displaying Dialog...");
			jd.setVisible(true);
		}

	}

	/**
	 * Opens the dialog for changing the database connection.
	 */
	private class DBDialogListener implements ActionListener {
		private IExtractionWorker ew;
		private boolean saveConfig;

		public DBDialogListener(IExtractionWorker ew, boolean saveConfig) {
			this.ew = ew;
			this.saveConfig = saveConfig;
		}

		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			log.info("changeDB-Extra-Menu:" + e);
			// Always shows the connection panel with its dirty flag on and EBS fields off, in a
			// grid layout with the optional save button in the row below.
			JDialog jd = new JDialog();
			jd.setModal(true);
			jd.setTitle(LocalizationRepository.getMessage("CloudPanel.CLOUD_INSTANCE_OPTIONS_LABEL"));
			JPanel panel = new JPanel();
			panel.setLayout(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.weighty = 1.0;
			gbc.weightx = 1.0;
			gbc.gridwidth = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.gridx = 0;
			gbc.gridy = 0;
			
			// als Basis auf jeden Fall die ConnectionInfo
			JDBCConnectionInfoPanel cp = new JDBCConnectionInfoPanel(ew, true, false);
			panel.add(cp, gbc);
			gbc.fill = GridBagConstraints.NONE;
			gbc.gridy++;
			if (this.saveConfig) {
				JButton saveButton = new JButton(LocalizationRepository.getMessage("SaveConfigAction.SAVE_CONFIGURATION_LABEL"));
				saveButton.addActionListener(new DBInfoActionListener(ew, jd, true));
				saveButton.setHorizontalAlignment(SwingConstants.CENTER);
				panel.add(saveButton, gbc);
			} else {
				cp.getTestConnectionButton().addActionListener(new DBInfoActionListener(ew, jd, false));
			}
			jd.add(panel);
			jd.pack();
			jd.setVisible(true);
			log.info("Displaying Dialog...");
		}
	}

	

	@Override
	public List<JMenuItem> getExtraMenuItems() {
		// Returns a single menu item that opens the connection dialog with saving enabled.
		List<JMenuItem> rv = new Vector<JMenuItem>();
		JMenuItem changeDB = new JMenuItem(LocalizationRepository.getMessage("GoBDExporter.CHANGE_DATABASE_INFORMATION"));
		
		changeDB.addActionListener(new DBDialogListener(this, true));
		
		rv.add(changeDB);
		return rv;
	}

	public boolean isEbsValid() {
		return ebsValid;
	}

	public void setEbsValid(boolean ebsValid) {
		this.ebsValid = ebsValid;
	}

	public boolean isCancel() {
		return cancel;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}
	
}
