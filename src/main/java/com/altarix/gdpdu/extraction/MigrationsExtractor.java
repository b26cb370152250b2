/*
 * Generates Oracle migration artifacts for an extraction task from the column metadata of the
 * task's query, and then runs the normal CSV export unless it is turned off. extractTask reads the
 * global parameters "Exportartifacts" and "SkipDataExport". When artifacts are on, it fetches a
 * result set, derives the staging table name and then, holding the lock on this extractor, calls
 * generateCreateStagingTable and generatePackage. The first call writes a staging table script, a
 * sqlldr control file and a bash upload script. It also fills assignmentStrings, and the second
 * call reads them to write a PL/SQL package skeleton. Files go under "tables", "sql_load" and
 * "source" directories named after the task.
 */
package com.altarix.gdpdu.extraction;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.exceptions.ConfigException;
import com.altarix.gdpdu.config.parameter.ConfigParameter;
import com.altarix.gdpdu.config.parameter.ConfigParameterMap;
import com.altarix.gdpdu.extraction.exceptions.ExtractionException;
import com.altarix.gdpdu.gui.messagehandler.Message;
import com.altarix.gdpdu.gui.messagehandler.MessageManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Adds artifact generation on top of the CSV export; each call of extractTask refreshes the two
 * flags below from the global configuration.
 */
public class MigrationsExtractor extends CSVExtractor {

    /**
     * Keys under which generatePackage stores the generated procedure declarations and bodies on
     * the task as additional properties.
     */
    public static final String PROCEDURE_DEFINITIONS = "PROCEDURE_DEFINITIONS";
    public static final String PROCEDURE_IMPLEMENTATIONS = "PROCEDURE_IMPLEMENTATIONS";

    static Logger log = LogManager.getLogger(MigrationsExtractor.class);

    /**
     * Each call overwrites these flags only when its parameter exists, so otherwise they keep
     * their previous value, which starts as false.
     */
    private boolean exportArtifacts = false;
    private boolean skipDataExport  = false;

    /**
     * The script takes the database login from the DBUSER and DBPWD environment variables, runs
     * sqlldr with the given data and control files, and exits with sqlldr's return code when it is
     * above zero, so a calling shell sees the failure.
     */
    private String getUploadScript(String createScript, String dFile, String ctlFile) {
        StringBuilder rv = new StringBuilder();
        rv.append("#!/bin/bash\n");
        rv.append("DFILE="+dFile+"\n");
        rv.append("CFILE="+ctlFile+"\n");
        rv.append("echo \"Loading Data into Staging Table\"\n");
        rv.append("sqlldr $DBUSER/$DBPWD data=$DFILE, control=$CFILE\n");
        rv.append("RC=$?\n");
        rv.append("echo ReturnCode:$RC\n");
        rv.append("if [ $RC -gt 0 ]; then\n");
        rv.append("\texit $RC\n");
        rv.append("fi\n");
        return rv.toString();
    }

    /**
     * Bookkeeping columns placed ahead of the query's columns; the triggers written by
     * generateCreateStagingTable fill ID, the two dates and STATUS when an insert leaves them
     * null.
     */
    private String getDefaultColumnCreate() {
        return "\tID\tNUMBER,\n"+
               "\tCREATION_DATE DATE,\n"+
               "\tLAST_UPDATE_DATE DATE,"+
               "\tBATCH_ID NUMBER,\n"+
               "\tSTATUS VARCHAR2(1),\n"+
               "\tERROR_MESSAGE VARCHAR2(4000),\n";
    }

    /**
     * The path starts with the separator, so it is rooted at the file system root; for example,
     * prefix "tables" and task "ORDERS" on Unix give "/tables/ORDERS/".
     */
    private String getBaseDirectory(String prefix, ExtractionTask et) {
        return File.separator+prefix+File.separator+et.getName()+File.separator;
    }

    /**
     * Returns the database type name; with forParameter false, VARCHAR gains an explicit length,
     * e.g. name "VARCHAR2" with display size 50 gives "VARCHAR2(50)", and CHAR always becomes
     * "VARCHAR2(100)".
     */
    private String getType(ResultSetMetaData rsmd, int colNum, boolean forParameter) throws SQLException {
        StringBuilder rv = new StringBuilder();
        rv.append(rsmd.getColumnTypeName(colNum));
        if (!forParameter && rsmd.getColumnType(colNum) == Types.VARCHAR) {
            // VARCHAR columns get their display size as explicit length
            int length = rsmd.getColumnDisplaySize(colNum);
            // A display size of zero would produce "(0)", which is not a valid length, so 10 is
            // used instead.
            if (length == 0)
              length = 10;
            rv.append("("+length+")");
        } else if (!forParameter && rsmd.getColumnType(colNum) == Types.CHAR) {
            return "VARCHAR2(100)";
        }
        return rv.toString();
    }

    /**
     * Builds the sqlldr field expression for NUMBER and DATE columns; any other type gets an empty
     * string, so its field loads as written in the file.
     */
    private String getSQLLoaderType(ResultSetMetaData rsmd, int colNum) throws SQLException {
        StringBuilder rv = new StringBuilder();
        if (rsmd.getColumnTypeName(colNum).equals("NUMBER")) {
            String decSymbol = (String)ConfigFactory.getInstance().getGlobalInformation().get("DecimalSymbol").getValue();
            String groupSymbol = (String)ConfigFactory.getInstance().getGlobalInformation().get("DigitGroupingSymbol").getValue();
            String groupFormat = "G";
            // With no grouping symbol configured, the G elements are dropped from the mask and a
            // blank fills the second character that NLS_NUMERIC_CHARACTERS needs.
            if (groupSymbol == null || groupSymbol.length() == 0) {
              groupSymbol = " ";
              groupFormat = "";
            }
            // Example: decimal "," and group "." on column AMOUNT give "TO_NUMBER(:AMOUNT,
            // '999G999G999G999G999G999D9999999999', 'NLS_NUMERIC_CHARACTERS='',.''')", which
            // allows 18 integer and 10 fractional digits.
            rv.append("\"TO_NUMBER(:"+rsmd.getColumnName(colNum)+", '999"+groupFormat+"999"+groupFormat+"999"+groupFormat+"999"+groupFormat+"999"+
                groupFormat+"999D9999999999', 'NLS_NUMERIC_CHARACTERS=''"+decSymbol+groupSymbol+"''')\"");
        } else
        if (rsmd.getColumnTypeName(colNum).equals("DATE")) {
            // The TO_DATE mask is taken as is from the DateFormat global parameter.
            rv.append("\"TO_DATE(:"+rsmd.getColumnName(colNum)+", '"+ConfigFactory.getInstance().getGlobalInformation().get("DateFormat").getValue()+"')\"");
        }
        return rv.toString();
    }

    /**
     * Filled by generateCreateStagingTable and read by generatePackage, so both calls for one task
     * must run together under the lock in extractTask.
     */
    private Vector<String> assignmentStrings = new Vector<>();

    /**
     * A single pass over the result set columns builds the table script and the control file field
     * list side by side, then writes three files.
     */
    private String generateCreateStagingTable(String prefix, String tableName, ExtractionTask et, ResultSet rs) throws SQLException, IOException {
        // Cleared first so the previous task's columns never reach this task's TRANSFORM
        // procedure.
        assignmentStrings.clear();
        ResultSetMetaData rsmd = rs.getMetaData();
        log.debug("ResultSetMetaData:"+rsmd);
        StringBuilder stagingTable = new StringBuilder();
        StringBuilder insertStatement = new StringBuilder("INSERT INTO "+tableName+"(");
        StringBuilder controlFile = new StringBuilder();
        // SKIP=1 skips the CSV header line; trailing nullcols loads missing trailing fields as
        // null instead of rejecting the row.
        controlFile.append("options(SKIP=1)\n");
        controlFile.append("load data\n");
        controlFile.append("append\n");
        controlFile.append("into table "+tableName+"\n");
        controlFile.append("fields terminated by ';'\n");
        controlFile.append("OPTIONALLY ENCLOSED BY '\"' AND '\"'\n");
        controlFile.append("trailing nullcols\n");
        controlFile.append("(");

        // The DROP may fail on a first run when the table does not exist, so errors are ignored
        // for it only; after that, any error exits with the SQL code.
        stagingTable.append("WHENEVER SQLERROR CONTINUE\n");
        stagingTable.append("DROP TABLE "+tableName+";\n");
        stagingTable.append("WHENEVER SQLERROR EXIT SQL.SQLCODE\n");
        stagingTable.append("CREATE TABLE "+tableName+"(\n");
        stagingTable.append(this.getDefaultColumnCreate());
        for (int i=1; i<=rsmd.getColumnCount(); i++) {
            String columnName = rsmd.getColumnName(i);
            stagingTable.append("\t"+ columnName +" ");
            insertStatement.append("\t"+rsmd.getColumnName(i)+" ");
            stagingTable.append(this.getType(rsmd, i, false));
            controlFile.append(rsmd.getColumnName(i)+" "+this.getSQLLoaderType(rsmd, i));
            // Each column ending in "ID" gets a companion "_OUT" column of the same type; the name
            // is cut to 26 characters so that, with the suffix, it stays within 30, e.g. a
            // 28-character name gives 26 + 4 = 30.
            if (columnName.endsWith("ID")) {
                String outColName = columnName;
                if (outColName.length() > 26) {
                    outColName = outColName.substring(0,26);
                }
                stagingTable.append(",\n");
                stagingTable.append("\t"+outColName+"_OUT "+this.getType(rsmd, i, false));
                // The assignment is written commented out, as a placeholder line in the TRANSFORM
                // procedure.
                assignmentStrings.add("--"+outColName+"_OUT:='';");
            }
            // Separators go only between columns, so the last entry has none; an "_OUT" column
            // brings its own comma before it.
            if (i < rsmd.getColumnCount()) {
                stagingTable.append(",\n");
                insertStatement.append(",\n");
                controlFile.append(",\n");
            }
        }
        stagingTable.append("\n);\n\n");
        insertStatement.append("\n)\n");
        insertStatement.append(et.getQuery());
        // Cut to 20 so that with "_BIR_TRG" or "_BUR_TRG" the trigger name is at most 28
        // characters.
        String triggerName = et.getName().toUpperCase();
        if (triggerName.length() > 20) {
            triggerName = triggerName.substring(0, 20);
        }
        // The synonym lets the table be reached as prefix_taskname instead of by the task ID.
        stagingTable.append("CREATE OR REPLACE SYNONYM "+prefix+"_"+et.getName()+" FOR "+tableName+";\n\n");
        stagingTable.append("CREATE OR REPLACE TRIGGER "+triggerName+"_BIR_TRG\n\tBEFORE INSERT ON  "+tableName+" \n\tFOR EACH ROW\n\tWHEN (new.ID IS NULL OR new.CREATION_DATE IS NULL OR new.STATUS IS NULL)\n"+
                "\tBEGIN\n"+
                "\tIF (:new.ID IS NULL) THEN\n"+
                "\t    SELECT XXR12MIGU01_SEQ.nextval INTO :new.ID FROM DUAL;\n" +
                "\tEND IF;\n" +
                "\tIF (:new.CREATION_DATE IS NULL) THEN\n"+
                "\t    :new.CREATION_DATE:=SYSDATE;\n"+
                "\tEND IF;\n"+
                "\tIF (:new.LAST_UPDATE_DATE IS NULL) THEN\n"+
                "\t    :new.LAST_UPDATE_DATE:=SYSDATE;\n"+
                "\tEND IF;\n"+
                "\tIF (:new.STATUS IS NULL) THEN\n"+
                "\t    :new.STATUS:='I';\n"+
                "\tEND IF;\n"+
                "END;\n/\n");
        // This trigger stamps LAST_UPDATE_DATE on updates that leave it null or unchanged.
        stagingTable.append("CREATE OR REPLACE TRIGGER "+triggerName+"_BUR_TRG\n\tBEFORE UPDATE ON "+tableName+" \n\tFOR EACH ROW\n\tWHEN (new.LAST_UPDATE_DATE IS NULL OR new.LAST_UPDATE_DATE=old.LAST_UPDATE_DATE)\n"+
                "\tBEGIN\n"+
                "\t:new.LAST_UPDATE_DATE:=SYSDATE;\n"+
                "END;\n/\n");

        // Ends the SQL*Plus session once the script has run.
        stagingTable.append("exit;");

        controlFile.append("\n)");

        String createScript = "CREATE_"+prefix+"_"+et.getName()+".sql";
        String cFile = prefix+"_"+et.getName()+".ctl";
        this.writeFile(this.getBaseDirectory("tables", et)+createScript, stagingTable.toString());
        this.writeFile(this.getBaseDirectory("sql_load", et)+cFile, controlFile.toString());
        // The data file is given as "../<task>.csv", relative to the directory the script runs
        // from.
        this.writeFile(this.getBaseDirectory("sql_load", et)+"UPLOAD_SCRIPT.sh", getUploadScript(createScript, "../"+et.getName()+".csv", cFile));
        return stagingTable.toString();
    }

    /**
     * An IOException is printed and rethrown, so generation stops at a failed write.
     */
    private void writeFile(String fileName, String content) throws IOException {
        try {
            File f = new File(fileName);
            // Missing parent directories are created, so the file can be written into a new task
            // directory.
            if (!f.getParentFile().exists())
                f.getParentFile().mkdirs();
            FileWriter fw = new FileWriter(fileName);
            fw.write(content);
            fw.flush();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public ExtractionTask extractTask(ExtractionTask task, ConfigParameterMap globalInformation) throws ExtractionException, ConfigException {
        // A failure while reading the value is only logged, and the flag keeps its previous value.
        ConfigParameter ea = ConfigFactory.getInstance().getGlobalInformation().get("Exportartifacts");
        if (ea != null) {
            log.info("ExportArtifacts:"+ea.getValue());
            try {
                exportArtifacts = "Y".equals(ConfigFactory.getInstance().getGlobalInformation().get("Exportartifacts").getValue());
            } catch (Exception e) {
                log.error(e);
            }
        }
        log.info("exporting Artifacts:"+exportArtifacts);
        if (exportArtifacts) {
            ResultSet rs = null;
            try {
                // Under the licence limit the query returns no rows, but its columns describe the staging table.
                rs = getDBProvider().getData(task.getName()+".Default[Deprecated]", task.getQuery(), task.getParameters());
                // The extractor's own name serves as the prefix for the table, synonym and file
                // names.
                String prefix = getName();
                // No schema: the staging objects belong to the connected user.
                String tableName = getTableName(task, null, prefix);
                // Tasks run on several threads; assignmentStrings must carry this task's columns into its package.
                synchronized (this) {
                    generateCreateStagingTable(prefix, tableName, task, rs);
                    generatePackage(task, tableName+"_PKG", task.getName(), tableName);
                }
                // The result set is closed on both the success and the error path.
                getDBProvider().close(rs);
            } catch (Exception e) {
                getDBProvider().close(rs);
                // A failure in artifact generation is reported for this task, and the data export
                // below still runs.
                error(e, task.getName(), task.getParameters(), globalInformation);
            }
        }
        ConfigParameter skipData = ConfigFactory.getInstance().getGlobalInformation().get("SkipDataExport");
        if (skipData != null) {
            try {
                skipDataExport = "Y".equals(skipData.getValue());
            } catch (Exception e) {
                log.error(e);
            }
        }
        log.info("Skip Data Export:"+skipDataExport);
        // Only here does the parent class perform the CSV export.
        if (!skipDataExport) {
          return super.extractTask(task, globalInformation);
        }
        // With data export skipped, the task ends here, as a written CSV file would end it.
        task.getStatus().setCurrentStage(ExtractionTaskStatus.STAGE.EXPORT_COMPLETED);
        // Advances the progress display by one step for this task.
        MessageManager.getInstance().registerMessage(new Message("increaseProgress", "1"));
        return task;
    }

    /**
     * Example: prefix "MIG" and ID "orders" give "MIG_ORDERS"; the name is cut to 30 characters
     * before the schema is added, so the schema does not count toward the limit.
     */
    private String getTableName(ExtractionTask task, String schema, String prefix) {
        String tableName = (prefix==null?"":prefix+"_")+task.getID();
        if (tableName.length() > 30) {
          tableName = tableName.substring(0,30);
        }
        return (schema==null?"":schema+".")+tableName.toUpperCase();
    }

    /**
     * The package spec declares PROCESS_ALL and the four verb procedures. In the body, PROCESS_ALL
     * loops over a FOR UPDATE cursor on the staging table, and PROCESS calls VALIDATE, TRANSFORM
     * and LOAD in that order for each row.
     */
    private String generatePackage(ExtractionTask et, String packageName, String objectName, String tableName) throws IOException {
      String[] verbs = new String[]{"PROCESS", "VALIDATE", "TRANSFORM", "LOAD"};
      log.debug("Generating Package Header");
      StringBuilder sb = new StringBuilder("CREATE OR REPLACE\nPACKAGE "+packageName+" AS\n");
      sb.append("\tG_PACKAGE VARCHAR2(100):='"+packageName+"';\n");
      sb.append("\tG_PROCEDURE VARCHAR2(100);");
      sb.append("\tPROCEDURE PROCESS_ALL_"+objectName+";\n");
      StringBuilder addPropDef = new StringBuilder();
      StringBuilder addPropImpl = new StringBuilder();
      for (String verb : verbs) {
          String s = "\tPROCEDURE "+verb+"_"+objectName+"(row IN OUT NOCOPY "+tableName+"%ROWTYPE);\n";
          sb.append(s);
          addPropDef.append(s);
      }
      sb.append("END "+packageName+";\n/\n");
      log.debug("Generating Package Body");
      sb.append("CREATE OR REPLACE\nPACKAGE BODY "+packageName+" AS\n");
      sb.append("\tCURSOR C_"+objectName+" IS\n\t\tSELECT * FROM "+tableName+"\n\t\tFOR UPDATE;\n");
      String proc = "\tPROCEDURE PROCESS_ALL_"+objectName+" IS\n\t\tBEGIN\n\t\t\tFOR REC IN C_"+objectName+" LOOP\n\t\t\t\tPROCESS_"+objectName+"(rec);\n\t\t\tEND LOOP;\n\t\tEND;\n\n";
      sb.append(proc);
      sb.append("\tPROCEDURE LOG(p_text VARCHAR2) IS"+
                "\t\tBEGIN\n"+
                "\t\tXXR12MIG_UTIL_PKG.FLOG_INFO(p_module=>G_PACKAGE,\n"+
                "\t\t                            p_module_suffix=>G_PROCEDURE,\n"+
                "\t\t                            p_message=>p_text, \n" +
                "\t\t                            P_MSG_LEVEL=>FND_LOG.LEVEL_STATEMENT);\n"+
                "\t\tDBMS_OUTPUT.PUT_LINE(p_text);\n"+
                "\tEND;\n\n");
      // The implementations kept on the task include PROCESS_ALL and the verb procedures but leave
      // out the LOG helper.
      addPropImpl.append(proc);
      for (String verb : verbs) {
          StringBuilder tmp = new StringBuilder();
          String procName = verb+"_"+objectName;
          tmp.append("\tPROCEDURE "+procName+"(row IN OUT NOCOPY "+tableName+"%ROWTYPE) IS\n");
          tmp.append("\t\tBEGIN\n");
          tmp.append("\t\tG_PROCEDURE:='"+procName+"';\n");
          tmp.append("\t\tLOG('Entering Procedure "+procName+"');\n");
          if ("PROCESS".equals(verb)) {
              tmp.append("\t\tVALIDATE_"+objectName+"(row);\n");
              tmp.append("\t\tTRANSFORM_"+objectName+"(row);\n");
              tmp.append("\t\tLOAD_"+objectName+"(row);\n");
          }
          if ("TRANSFORM".equals(verb)) {
              // Uses the lines that the preceding generateCreateStagingTable call collected for
              // this same table.
              for (String assignment : assignmentStrings) {
                  tmp.append("\t\t"+assignment+"\n");
              }
              // TRANSFORM marks the row 'M' and LOAD marks it 'E'; both write the row back through
              // the cursor's current position.
              tmp.append("\t\tROW.STATUS:='M';");
              tmp.append("\t\tUPDATE "+tableName+" SET ROW=row WHERE current of C_"+objectName+";\n");
          }
          if ("LOAD".equals(verb)) {
              tmp.append("\t\tROW.STATUS:='E';");
              tmp.append("\t\tUPDATE "+tableName+" SET ROW=row WHERE current of C_"+objectName+";\n");
          }
          tmp.append("\t\tLOG('Leaving Procedure "+procName+"');\n");
          tmp.append("\t\tEND;\n\n");
          sb.append(tmp);
          addPropImpl.append(tmp);
      }
      sb.append("END "+packageName+";");
      this.writeFile(this.getBaseDirectory("source", et)+packageName+".sql", sb.toString());
      et.setAdditionalProperty(PROCEDURE_DEFINITIONS, addPropDef.toString());
      et.setAdditionalProperty(PROCEDURE_IMPLEMENTATIONS, addPropImpl.toString());
      return sb.toString();
    }

}
