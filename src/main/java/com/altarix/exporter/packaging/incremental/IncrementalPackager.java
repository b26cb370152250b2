/*
 * Loads extracted rows into Oracle tables by upsert. Connection details and table mappings come
 * from the configuration node, read through XPath. validateSettings checks that each task's target
 * table exists and may switch on table creation, which the HEADER message then carries out. A
 * HEADER records each task's column names and Oracle types; the first LINE turns them into a MERGE
 * statement prepared on a non-autocommit connection and cached per task; each LINE binds its
 * fields by name and runs it; EOE commits and closes it. getIncrementalClause reads the newest
 * date already in a target table and caches a WHERE clause per table, while finalizePackaging
 * closes leftover statements and resets the per-export state.
 */
package com.altarix.exporter.packaging.incremental;

import com.altarix.exporter.messaging.MessagingCore;
import com.altarix.gdpdu.config.parameter.ConfigParameterMap;
import com.altarix.gdpdu.extraction.ExtractionTask;
import com.altarix.gdpdu.extraction.interfaces.IPackagerInfoPanel;
import com.altarix.gdpdu.gui.messagehandler.MessageManager;
import com.altarix.gdpdu.gui.status.OracleDatabaseInfoPanel;
import com.altarix.gdpdu.packaging.AbstractPackager;
import com.altarix.gdpdu.packaging.exceptions.PackagingException;
import com.altarix.gdpdu.util.OracleDBProvider;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.swing.JOptionPane;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import oracle.jdbc.OraclePreparedStatement;

import org.apache.commons.dbcp.DelegatingPreparedStatement;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The Class IncrementalPackager is the Packager implementation to write Data 
 * incrementally to an Oracle Database
 */
public class IncrementalPackager extends AbstractPackager {
    
    /** The supported kinds of incremental clauses. */
    public enum IncrementalTypes
      {
        /**
         * LastUpdateDate yields one condition on the maximum of the Incremental column;
         * GroupedLastUpdateDate yields one such condition per combination of GroupingColumn
         * values.
         */
        LastUpdateDate,
        GroupedLastUpdateDate
      }
    
    /** The logger. */
    static Logger log=LogManager.getLogger(IncrementalPackager.class);
    
    /** The property listeners. */
    private List<PropertyChangeListener> propertyListeners=new Vector<>();
    
    /** The connection to the database. */
    private OracleDBProvider provider;
    
    /** The xpath. */
    private XPath xpath;

    /**
     * Per task ID, the column names from HEADER messages mapped to Oracle type names such as
     * VARCHAR2, CHAR, DATE or NUMBER; the SQL builders and the LINE binding all iterate this map,
     * so a task's HEADER must arrive before its first LINE.
     */
    private HashMap<String,HashMap<String,String>> headerMappings=new HashMap<>();
    /**
     * Set when the user agrees to create a missing table in validateSettings; while true, later
     * tasks skip the existence probe and every HEADER issues CREATE TABLE. Reset in
     * finalizePackaging.
     */
    private boolean createTable = false;
    private boolean modifyTable = false;

    /**
     * One MERGE statement per task ID, prepared on the first LINE and closed on EOE; a closed
     * statement is prepared again if more lines follow.
     */
    private HashMap<String,PreparedStatement> preparedStatements = new HashMap<>();
    /**
     * Target table name mapped to its resolved WHERE clause, so each table is queried at most once
     * per export; replaced by an empty map in finalizePackaging.
     */
    private HashMap<String,String> incrementalClause = new HashMap<>();

    /**
     * Packaging writes to the database, so only the current directory is returned.
     */
    @Override
    public final File getWorkingDirectory(){ return new File(".");}

    /**
     * Builds the INSERT branch of the MERGE; for columns A and B it yields "INSERT (A, B) VALUES
     * (:A, :B)". At least one column is needed, otherwise cutting the trailing ", " fails.
     */
    private String getInsertClause(String taskID) {
        StringBuilder vals = new StringBuilder();
        StringBuilder cols = new StringBuilder();
        for(String column:headerMappings.get(taskID).keySet()) {
            cols.append(column).append(", ");
            vals.append(":"+column+", ");
        }
        return "INSERT ("+cols.substring(0,cols.length()-2) +") VALUES ("+vals.substring(0,vals.length()-2)+")";
    }

    /**
     * Every column except the unique one is updated on a match; with columns ID, A, B and uniqueID
     * ID the result is "RES.A = :A, RES.B = :B". A task whose only column is the unique one leaves
     * the builder empty and the cut throws.
     */
    private String getSetClause(String taskID, String uniqueID) {
        StringBuilder sb = new StringBuilder();
        for(String column:headerMappings.get(taskID).keySet()) {
            if(!column.equals(uniqueID)){
                sb.append("RES."+column+" = :"+column).append(", ");
            }
        }
       return sb.substring(0,sb.length()-2);
    }
    /**
     * Only the column equal to uniqueID contributes, so the result holds at most one equality,
     * such as "RES.ID=VALS.ID" once the trailing " AND " (5 characters) is cut.
     */
    private String getMergeClause(String taskID, String uniqueID) {
        String rv=null;
        StringBuilder sb = new StringBuilder();
        for(String column:headerMappings.get(taskID).keySet()) {
            if(column.equals(uniqueID)) {
                sb.append("RES."+column+"=VALS."+column).append(" AND ");
            }
        }
        // Without a unique column the ON condition 1=2 never holds, so every line goes to the
        // INSERT branch and no row is ever updated.
        if(sb.length()>5){
            rv=sb.substring(0, sb.length()-5);
        }else{
            rv="1=2"; //Dummy Merge Clause for Tasks without unique ID
        }
        return rv;
    }
    /**
     * Builds the single-row MERGE source by aliasing each placeholder to its own column name, e.g.
     * "SELECT\n:A A, :B B FROM DUAL", so the ON clause can refer to VALS.column.
     */
    private String getValueStatement(String taskID) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT\n");
        for(String column:headerMappings.get(taskID).keySet()) {
            sb.append(":"+column).append(" ").append(column).append(", ");
        }
        return sb.substring(0, sb.length()-2)+" FROM DUAL";
    }

	
	@Override
	public void finalizePackaging() throws PackagingException{
	    log.info("finalizing Packaging...");
		// Statements are normally closed on EOE; any still open here belong to tasks that sent no
		// EOE and are closed without a commit call.
		for(String key:preparedStatements.keySet()){
		    log.debug("Finalizing "+key);
		    PreparedStatement ps=preparedStatements.get(key);
			try {
			    if(!ps.isClosed()) {
			        log.warn("Statement is not closed..");
			        provider.close(ps);
			    }
			} catch (SQLException e) {
			    log.catching(e);
			}
		}
		preparedStatements.clear();
		// Cleared so the next export queries the target tables again and sees the rows loaded in
		// this one.
		incrementalClause=new HashMap<>();
		createTable=false; // the tables of all tasks of this export had their header
		
		setKeepRunning(false);
		
		log.info("Packaging finalized...");
	}



	
	/**
	 * Configuration properties are only logged; nothing is stored.
	 */
	public void addProperty(Node key, Node value) {
		log.debug("adding Property "+key+" with value "+value);
	}
	
	@Override
	public int getPackageSteps(ExtractionTask et){
		// The upsert counts as a single packaging step per task.
		return 1;
	}

	
	@Override
	public IPackagerInfoPanel getInfoPanel() {
		return new OracleDatabaseInfoPanel(this, provider);
	}
	
	/**
	 * Gets the XPath.
	 *
	 * @return the XPath
	 */
	private XPath getXPath(){
		// Created on first use and reused; afterSetNode depends on this, because its later calls
		// read the field directly.
		if(xpath==null){
        	xpath=XPathFactory.newInstance().newXPath();
        }
        return xpath;
	}

	@Override
	public void afterSetNode() {
		Node sourceNode=getNode();
		
		// A new provider is created on every call, replacing any earlier connection settings.
		provider=new OracleDBProvider();
		

		try {
			// XPath string evaluation gives an empty string for a missing element, so absent
			// settings arrive as empty strings.
			provider.setUserName(getXPath().evaluate("./ConnectionDetails/jdbcConnection/UserName/text()", sourceNode).trim());
			provider.setPassword(getXPath().evaluate("./ConnectionDetails/jdbcConnection/Password/text()", sourceNode).trim());
			provider.setHost(getXPath().evaluate("./ConnectionDetails/jdbcConnection/Host/text()", sourceNode).trim());
			provider.setPort(getXPath().evaluate("./ConnectionDetails/jdbcConnection/Port/text()", sourceNode).trim());
			
			// These two read the xpath field directly, which is already set because getXPath ran
			// on the lines above.
			String service=xpath.evaluate("./ConnectionDetails/jdbcConnection/Service/text()", sourceNode).trim();
			String sid=xpath.evaluate("./ConnectionDetails/jdbcConnection/SID/text()", sourceNode).trim();
			
			// Service and SID are passed on only when non-empty; an empty one is left unset on the
			// provider.
			if(((service!=null)&(service.length()>0))){
				provider.setService(service);
			}
			if(((sid!=null)&(sid.length()>0))){
				provider.setSid(sid);
			}
		} catch (XPathExpressionException e1) {
			// On an XPath error the remaining settings are skipped and the error is only logged.
			log.catching(e1);
		}
	}

	@Override
	public boolean validateSettings(ExtractionTask packageTask) {
		Node node = getNode();
		String taskID=packageTask.getID();
		log.trace("Validating Extraction Task "+taskID);
		if(!getTopicName().equals(packageTask.getTopic())) {
			return true; // the task is not sent to this packager
		}
		try {
			// Matches the Table whose DataSet name equals the task ID; STRING evaluation returns
			// the first match's name, or an empty string when none matches. The ID is pasted into
			// the predicate, so it must not contain a single quote.
			String tableName = (String) getXPath().evaluate("TableMappings/Table[DataSet/@name='"+taskID+"']/@name", node, XPathConstants.STRING);
			
			if((tableName!=null)&&!tableName.isEmpty()) {
			    log.trace("Table Found:"+tableName);
			    
			    java.sql.ResultSet rs=null;
			    try{
                // Once the user has agreed to create a table, the probe is skipped for all later
                // tasks of this export.
                if(!createTable){
    			    try {
    	                // "WHERE 1=2" returns no rows but still fails when the table is missing,
    	                // which is how absence is detected.
    	                rs=provider.getData(this.getName()+".TableCheck", "SELECT * FROM "+tableName+" WHERE 1=2", new ConfigParameterMap());
    	            } catch (SQLException e) {
    	                log.warn(e.getMessage());
    	                int createAnswer=MessageManager.getInstance().confirmDialog("Table "+tableName+" not found"+"in Database!\n Create it?", JOptionPane.YES_NO_OPTION);
    	                if(createAnswer==JOptionPane.YES_OPTION) {
    	                    log.debug("\"Create Table\" selected...");
    	                    createTable=true;
    	                }else{
    	                	return false;
    	                }
    	            }
                }
			    }finally{
			        // The probe result set is closed even when the dialog path returns early.
			        if(rs!=null){
			            provider.close(rs);
			        }
			    }
			}else {
                MessageManager.getInstance().errorDialog("Definition of Table not found for Extraction Task"+taskID);
                return false;
			}
		} catch (Exception e) {
			// Any other failure, XPath errors included, marks the task invalid.
			log.catching(e);
			return false;
		}
		return true;
	}

    @Override
    public synchronized String getIncrementalClause(ExtractionTask task) {
        try {
            // The table name is also the cache key, so tasks mapped to the same table share one
            // clause.
            String incrementalTable = getXPath().evaluate("./TableMappings/Table[DataSet/@name='"+task.getID()+"']/@name", getNode()).trim();
            log.debug("Resolving Incremental Clause for Task "+task.getID()+" in Table "+incrementalTable);
            
            String valueClause="";
            String fromClause=incrementalTable;
            String whereClause=null; ;
            String groupingClause=null;
            
            log.trace("incrementalTable: {}", incrementalTable);
            log.trace("incrementalClause: {}", incrementalClause);
            // An empty table name skips resolution and ends up caching "1=1" under the empty key.
            if((incrementalTable!=null)&&(incrementalTable.length()>0)) {
                if(!incrementalClause.containsKey(incrementalTable)) {
                    log.info("Resolving Incremental Clause:{}",this.incrementalClause.containsKey(incrementalTable));
                    // a table without an Incremental type falls back to "1=1" below
                    if(!incrementalClause.containsKey(incrementalTable) && getXPath().evaluate("./TableMappings/Table[DataSet/@name='"+task.getID()+"']/Incremental/@type", getNode()).trim().length()>0) {
                        // valueOf throws for type text matching neither constant, which lands in
                        // the outer catch.
                        IncrementalTypes incrementalType=IncrementalTypes.valueOf(getXPath().evaluate("./TableMappings/Table[DataSet/@name='"+task.getID()+"']/Incremental/@type", getNode()).trim());
                        String column=getXPath().evaluate("./TableMappings/Table[DataSet/@name='"+task.getID()+"']/Incremental/@column", getNode()).trim();
                        log.trace("incrementalType: {}",incrementalType);
                        log.trace("column: {}",column);
                        switch (incrementalType) {
                        case LastUpdateDate:
                            // The maximum is formatted as text so it can be pasted back into
                            // TO_DATE with the same mask.
                            valueClause="TO_CHAR(MAX("+column+"),'RRRR/MM/DD HH24:MI:SS') VALUE";
                            break;
                        case GroupedLastUpdateDate:
                            //Create Clause for Grouped MAX(last_update) of that Table...
                            NodeList groupingList = (NodeList) getXPath().evaluate("./TableMappings/Table[DataSet/@name='"+task.getID()+"']/Incremental/GroupingColumn", getNode(), XPathConstants.NODESET);
                            valueClause = "TO_CHAR(MAX("+column+"),'RRRR/MM/DD HH24:MI:SS') VALUE";
                            
                            for(int nlLength=groupingList.getLength(), idx=0;idx<nlLength;idx++) {
                                Node element= groupingList.item(idx);
                                    groupingClause=(groupingClause!=null?groupingClause:"")+", "+element.getTextContent() ;
                                    valueClause=valueClause+", "+element.getTextContent() ;
                            }
                            // Drops the leading comma, so G1 and G2 give " G1, G2". At least one
                            // GroupingColumn is required; with none, groupingClause is still null
                            // here and the outer catch returns null.
                            groupingClause=groupingClause.substring(1);
                            
                            break;
                        default:
                            break;
                        }
                        
                        // whereClause stays null, so no WHERE is added; a grouped query reads like
                        // "SELECT TO_CHAR(MAX(UPD),...) VALUE, G1 FROM T  GROUP BY  G1".
                        String query="SELECT "+valueClause+" FROM "+fromClause+ (whereClause!=null?" WHERE "+whereClause:"") +" "+(groupingClause!=null?" GROUP BY "+groupingClause:"");
                        log.trace("query:"+query);
                        ResultSet rs=provider.getData(this.getName()+".IncementalClause", query, new ConfigParameterMap());
                        
                        /*
                         * Formating RecordSet as 
                         * ("RESULTSET_COLUMN_NAME(0-Index)"="RESULTSET_VALUE(0-Index)" AND..)
                         * OR...
                         * Multiple ()-Block for multiple trees in the executed query 
                         */
                        if((rs!=null)&&(rs.getMetaData()!=null)){
                            StringBuilder sb= new StringBuilder("(\n");
                            ResultSetMetaData rsmd= rs.getMetaData();
                            String notInSB=null;
                            boolean first=true;
                            // Each result row becomes one parenthesised group, and groups are
                            // joined by OR.
                            while(rs.next()) {
                                if(first) {
                                    first=false;
                                }else {
                                    sb.append("\nOR ");
                                }
                                sb.append("(");
                                for (int idx = 1; idx <= rsmd.getColumnCount(); idx++) {
                                    String value=rs.getString(idx);
                                    if(value!=null) {
                                        // The VALUE column becomes the date condition; any other
                                        // column becomes an equality whose value has its quotes
                                        // doubled for the SQL literal.
                                        if("VALUE".equals(rsmd.getColumnName(idx))) {
                                            sb.append(column+">TO_DATE('"+value+"', 'RRRR/MM/DD HH24:MI:SS')");
                                        }else {
                                            sb.append("AND "+rsmd.getColumnName(idx)+"='"+value.replace("'", "''")+"' ");
                                            // Non-null values of every grouping column go into one
                                            // list tested against SOURCE_DB, so rows whose
                                            // SOURCE_DB has no entry in the target are selected as
                                            // well.
                                            notInSB=(notInSB!=null?notInSB:"")+", "+"'"+value.replace("'", "''")+"'";
                                        }
                                    }else {
                                        // a null date goes with the AND after it (removed below), a null group adds one
                                        sb.append("VALUE".equals(rsmd.getColumnName(idx))?"1=1\n":"AND 1=1 ");
                                    }
                                }
                                sb.append(")");
                            }
                            if(notInSB!=null) {
                                sb.append("\n OR SOURCE_DB NOT IN ("+notInSB.substring(1)+")");
                            }
                            sb.append("\n)");
                            // Removing "1=1\nAND" tidies rows with a null maximum: "(1=1\nAND
                            // G1='x' )" becomes "( G1='x' )". An ungrouped query over an empty
                            // table still returns one row and gives "(\n(1=1\n)\n)".
                            log.trace("Where-Clause:" + sb.toString().replaceAll("1=1\nAND", ""));
                            // Cached only when at least one row came back; otherwise the fallback
                            // below applies.
                            if(!first) {
                                this.incrementalClause.put(incrementalTable, sb.toString().replaceAll("1=1\nAND", ""));
                            }
                            provider.close(rs);
                        }
                    }
                }                
            }
            // The fallback gives every table a cached clause, so no Incremental type, no rows or a
            // null result set all end as "1=1" and the query is not repeated.
            if(this.incrementalClause.get(incrementalTable)==null) {
                log.info("Falling Back to \"1=1\"");
                this.incrementalClause.put(incrementalTable, "1=1");
            }
            log.trace("Incremental Clause:"+this.incrementalClause.get(incrementalTable));
            return this.incrementalClause.get(incrementalTable);
        } catch (Exception e) {
            // Any failure shows an error dialog and returns null without caching anything.
            log.error("Unexpected:"+e.getMessage());
            log.catching(e);
            MessageManager.getInstance().errorDialog("Unexpected:"+e.getMessage());
            return null;
        }
    }

    /**
     * Column definitions follow the order of the HEADER map names; VARCHAR2 is widened to
     * VARCHAR2(2000) and other types are pasted as given. Example: ID as NUMBER and NAME as
     * VARCHAR2 give CREATE TABLE T ("ID" NUMBER, "NAME" VARCHAR2(2000)).
     */
    private void createTable(MapMessage mm, String taskID, String tableName, String uniqueName) throws JMSException {
        StringBuilder sb=new StringBuilder();
        sb.append("CREATE TABLE "+tableName+" (");
        
        log.trace("Preparing Header for Task:"+taskID);
        log.trace(mm);
        @SuppressWarnings("unchecked")
        Enumeration<String> props = mm.getMapNames();
        while(props.hasMoreElements()) {
            sb.append("\n");
            String name=props.nextElement();
            String type = mm.getString(name);
            if("VARCHAR2".equals(type)) {
                sb.append("\""+name+"\" VARCHAR2(2000),");// TODO:Max. Feldbreite jeweils optimieren?
             }else {
                 sb.append("\""+name+"\" "+type+",");
             }
        }

        // Cuts the trailing comma after the last column and closes the list.
        StringBuilder createSql=new StringBuilder(sb.substring(0, sb.length()-1)+")");
        StringBuilder indexSql=new StringBuilder();

        // A unique index named after the table plus "_PK" is added only when the mapping names a
        // uniqueID.
        if(uniqueName!=null && !uniqueName.isEmpty()) {
            indexSql.append("CREATE UNIQUE INDEX "+tableName+"_PK ON "+tableName+" (\""+uniqueName+"\") ");
        }
        
        // Create Table:
        if(createTable) {
            // The DDL runs only while the flag is set; a failure is reported in a dialog and not
            // rethrown, so message handling continues.
            log.debug("Creating Table "+tableName+":"+createSql.toString());
        try {
            provider.executePlsql(createSql.toString(),new ConfigParameterMap());
            if(indexSql.length()>0) {
                provider.executePlsql(indexSql.toString(),new ConfigParameterMap());
            }
            MessageManager.getInstance().infoDialog("Table "+tableName+" successfully created.");
        } catch (SQLException e) {
            MessageManager.getInstance().infoDialog("Error while creating Table "+tableName+":"+e.getMessage()+":"+createSql.toString());
        }
        }
    }
    
    @Override
    public void messageReceived(Message message) {
        String taskID=null;
        try {
            // Only non-LINE messages are traced, which keeps per-row messages out of the log.
            if(!"LINE".equals(message.getStringProperty("TYPE"))) {
                log.trace("Message Received:"+message.getStringProperty("TYPE")+"["+message.getStringProperty("TASK")+"]");
            }
            
            if(message instanceof MapMessage) {
                MapMessage mm=(MapMessage)message;
                
                //TODO: move TYPEDETECTION to Abstract classes 
                MessagingCore.MESSAGE_TYPES msgType=null;
                
                taskID = mm.getStringProperty(MessagingCore.getMessagePropertyName(MessagingCore.MESSAGE_PROPERTIES.TASK));
                //TODO: Typedetection as Method in base Class...
                for(MessagingCore.MESSAGE_TYPES type:MessagingCore.MESSAGE_TYPES.values()) {
                    if(mm.getStringProperty(MessagingCore.getMessageTypeName(type))!=null) {
                        msgType=type;
                        break; //skip further checking...
                    }
                    
                }
                // Table name and uniqueID are looked up on every message, LINE messages included.
                String tableName = (String) getXPath().evaluate("TableMappings/Table[DataSet/@name='"+taskID+"']/@name", getNode(), XPathConstants.STRING);
                String uniqueName = (String) getXPath().evaluate("TableMappings/Table[DataSet/@name='"+taskID+"']/@uniqueID", getNode(), XPathConstants.STRING);
                
                switch (msgType) {
                case HEADER:
                    // A repeated HEADER merges into the existing map, and a repeated name
                    // overwrites its type.
                    HashMap<String,String> maps=this.headerMappings.get(taskID);
                    if(maps==null) {
                        maps=new HashMap<>();
                        headerMappings.put(taskID, maps);
                    }
                    @SuppressWarnings("unchecked")
                    Enumeration<String> props = mm.getMapNames();
                    while(props.hasMoreElements()) {
                        String name=props.nextElement();
                        maps.put(name,mm.getString(name));
                    }
                    
                    // While the flag is set, each task's HEADER creates that task's table.
                    if(createTable) {
                        createTable(mm,taskID,tableName,uniqueName);
                    }
                    log.trace("Header prepared...");
                    return;
                case LINE:
                    // A missing or closed statement is prepared again, so lines after an EOE still
                    // have a statement.
                    if(!preparedStatements.containsKey(taskID)||preparedStatements.get(taskID).isClosed()) {
                        
                        //UPSERT STATEMENT
                        StringBuilder mergeStatement= new StringBuilder();
                        String uniqueID= (String) getXPath().evaluate("TableMappings/Table[DataSet/@name='"+taskID+"']/@uniqueID", getNode(), XPathConstants.STRING);
                        
                        mergeStatement.append("MERGE INTO ").append(tableName).append(" RES\n");
                        mergeStatement.append("USING (").append(getValueStatement(taskID)).append(") VALS \n");
                        mergeStatement.append("ON (").append(getMergeClause(taskID,uniqueID)).append(")\n");
                        mergeStatement.append("WHEN MATCHED THEN UPDATE SET ").append("\n");
                        mergeStatement.append(getSetClause(taskID,uniqueID)).append("\n");
                        mergeStatement.append("WHEN NOT MATCHED THEN").append("\n");
                        mergeStatement.append(getInsertClause(taskID)).append("\n");
                        String ms = mergeStatement.toString();
                        // Autocommit is off so all lines of a task are committed together on EOE.
                        Connection conn=provider.getConnection(false);
                        conn.setAutoCommit(false);
                        preparedStatements.put(taskID,conn.prepareStatement(ms));
                    }
                    PreparedStatement ps=preparedStatements.get(taskID);
                    OraclePreparedStatement oraPrep=null;
                    // The name-based setters need the Oracle statement, which is unwrapped here
                    // from its DBCP delegate.
                    if(ps instanceof DelegatingPreparedStatement) {
                        oraPrep=(OraclePreparedStatement) ((DelegatingPreparedStatement)ps).getInnermostDelegate();
                    }
                    try{
                        HashMap<String,String> headMap=headerMappings.get(taskID);
                        // Every header column is bound by name to its :column placeholder; a field
                        // missing from the message reads as null.
                        for(String column: headMap.keySet()) {
                            String type= headMap.get(column);
                            if("VARCHAR2".equals(type)||"CHAR".equals(type)){
                                oraPrep.setStringAtName(column, mm.getString(column));
                            }else if("DATE".equals(type)){
                                try {
                                    // DATE fields hold milliseconds since the epoch; text that is
                                    // not a number throws NumberFormatException and binds null
                                    // instead.
                                    long l=mm.getLong(column);
                                    if(mm.getString(column)!=null) {
                                        Date d=new Date();
                                        d.setTime(l);
                                        oraPrep.setDateAtName(column, new java.sql.Date(d.getTime()));
                                    }else {
                                        oraPrep.setNullAtName(column,Types.DATE);
                                    }
                                } catch (NumberFormatException nex) {
                                    oraPrep.setStringAtName(column, null);
                                }
                            }else if("NUMBER".equals(type)){
                                // NUMBER text is parsed into a BigDecimal to keep its exact
                                // digits; text that does not parse throws into the catch below and
                                // the row is skipped.
                                String bds=mm.getString(column);
                                if(bds!=null) {
                                    oraPrep.setBigDecimalAtName(column, new BigDecimal(bds));
                                }else {
                                    oraPrep.setStringAtName(column, null);
                                }
                            }else {
                                // Other types are bound as text after a warning.
                                log.warn("Unsupported Data Type: "+type);
                                oraPrep.setStringAtName(column, mm.getString(column));
                            }
                        }
                        oraPrep.executeUpdate();
                    }catch(Exception e) {
                        // A failed row is logged with its header types and all message fields; it
                        // is not written, and the remaining rows stay pending for the EOE commit.
                        log.warn(mm);
                        HashMap<String,String> headMap=headerMappings.get(taskID);
                            for(String s: headMap.keySet()) {
                                log.warn(s+"["+headMap.get(s)+"]:"+mm.getString(s));
                            }
                        @SuppressWarnings("unchecked")
                        Enumeration<String> enumeration = mm.getMapNames();
                        while(enumeration.hasMoreElements()) {
                            Object o=enumeration.nextElement();
                            log.warn(" "+o+":"+mm.getString(o.toString()));
                        }
                        log.catching(e);
                    }
                    log.trace("Processed Line for Task "+taskID);
                    return;
                case EOE:
                    
                    try {
                        // The statement is null when the task sent no LINE, so nothing is
                        // committed.
                        PreparedStatement stmt = preparedStatements.get(taskID);
                        if(stmt!=null) {
                            stmt.getConnection().commit();
                            provider.close(stmt);
                        }
                    }catch(Exception e) {
                        // Commit or close failures are only logged.
                        log.warn(e.getMessage());
                    }
                    log.info("Finished Processing :"+taskID+ "["+this.getLineCounter(taskID)+" Lines]");
                    return;
                case EOEXPORT:
                    log.trace("skipping EOEXPORT");
                    return;
                case STEP:
                    log.trace("skipping STEP");
                    return;
                // Recognised types without handling are only logged.
                default: 
                    log.debug("Received Mapped Message:"+mm.getStringProperty("TYPE")+"["+mm+"]");
                }
                
            }else {
                log.trace("Received Message:" + message);
            }
        } catch (Exception e) {
            // Errors raised while handling a message are logged and not rethrown.
            log.catching(e);
            e.printStackTrace();
            log.debug("Error while receiving Message:" + e);
            log.catching(e);
        }
        
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Property changes are only logged.
        log.trace("Property Changed: {}", evt);
        
    }
    
}
