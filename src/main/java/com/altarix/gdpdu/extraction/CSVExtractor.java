/*
 * Writes the result of each task's query into a CSV file in the system temp directory. extractTask
 * picks the file: for a task type configured as "gesammelt" it is one file per type that later
 * tasks append to, otherwise it is one file per task. It runs the query through the DB provider
 * and hands the result set to writeFile. writeFile formats each column by its JDBC type using the
 * configured charset, number symbols, date format, delimiters and replacement map, and writes in
 * batches. The task ends in EXPORT_COMPLETED or ERROR, and a progress message is sent either way.
 * validateSettings checks the number symbols and the task list, and afterSetNode loads the JDBC
 * connection data into the provider created by the constructor.
 */
package com.altarix.gdpdu.extraction;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.exceptions.ConfigException;
import com.altarix.gdpdu.config.parameter.ConfigParameterMap;
import com.altarix.gdpdu.extraction.exceptions.ExtractionException;
import com.altarix.gdpdu.extraction.interfaces.IExtractionWorkerStatusPanel;
import com.altarix.gdpdu.gui.messagehandler.Message;
import com.altarix.gdpdu.gui.messagehandler.MessageManager;
import com.altarix.gdpdu.gui.status.JDBCConnectionInfoPanel;
import com.altarix.gdpdu.localization.LocalizationRepository;
import com.altarix.gdpdu.util.EBSJDBCDBProvider;

import java.awt.Frame;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CSVExtractor extends AbstractExtractionWorker
{

    /**
     * Search strings mapped to their replacements and applied to every field; extractTask loads
     * them again at the start of each task.
     */
    private HashMap<String, String> replacements = new HashMap<String, String>();

    static Logger log = LogManager.getLogger(CSVExtractor.class);

    /**
     * Every CSV file is written here, and whether a collected file already exists here decides if
     * writing appends.
     */
    protected File workingDirectory = new File(System.getProperty("java.io.tmpdir"));

    private String name;

    private String topic;

    public CSVExtractor()
    {
        // Reads the same kind of database as the EBS worker; afterSetNode fills in its connection data.
        setProvider(new EBSJDBCDBProvider());
    }

    /**
     * Returns false when the decimal and grouping symbols are the same, or when no task is left
     * after pruning.
     */
    @Override
    public boolean validateSettings(final Collection<ExtractionTask> extractionTasks, final ConfigParameterMap globalInformation)
    {
        boolean result = true;
        String decimalSymbol = (String) globalInformation.getParamValue("DecimalSymbol");
        String groupingSymbol = (String) globalInformation.getParamValue("DigitGroupingSymbol");
        // check decimal grouping symbol
        if (decimalSymbol.equals(groupingSymbol))
        {
            // With the same character for both, grouped digits and decimals could not be told
            // apart in the output.
            MessageManager.getInstance().registerError(
                new Message(LocalizationRepository.getMessage("CSVExtractor.CONFIGURATION_ERROR_LABEL"), String.format(
                    LocalizationRepository.getMessage("CSVExtractor.DECIMAL_SEPARATOR_ERROR_MSG"), decimalSymbol), null, Message.Level.ERROR));
            result = false;
        }
        if (result)
        {
            // check empty tasks
            HashMap<String, Boolean> combinations = new HashMap<String, Boolean>();
            for (ExtractionTask extractionTask : extractionTasks)
            {
                // Only types whose global parameter is "gesammelt" are recorded, and always with
                // true.
                if ((extractionTask.getType() != null) && "gesammelt".equals(globalInformation.getParamValue(extractionTask.getType())))
                {
                    combinations.put(extractionTask.getType(), true);
                }
            }

            boolean cancel = false;

            if (cancel)
            {
                extractionTasks.clear();
            }
            List<ExtractionTask> killList = new Vector<ExtractionTask>();
            for (ExtractionTask extractionTask : extractionTasks)
            {
                if (combinations.containsKey(extractionTask.getType()) && !combinations.get(extractionTask.getType()))
                {
                    killList.add(extractionTask);
                }
            }

            if (cancel)
            {
                extractionTasks.clear();
            }

            for (ExtractionTask extractionTask : killList)
            {
                extractionTasks.remove(extractionTask);
            }
            // An empty task collection makes validation fail even when the symbols are valid.
            result = extractionTasks.size() > 0;
        }
        return result;
    }

    /**
     * Writes the header only when firstTransaction is true; otherwise the rows are appended to the
     * existing file.
     */
    private void writeFile(ResultSet rs, final File outputFile, final boolean firstTransaction, final ConfigParameterMap globalInformation)
        throws SQLException, IOException
    {
        // Rows are buffered and written every l_writeInterval rows; it uses the same p_fetchsize
        // parameter as the fetch size.
        int l_writeInterval = 1000;
        ResultSetMetaData rsmd = rs.getMetaData();

        int numberOfColumns = rsmd.getColumnCount();
        try
        {
            // A missing p_fetchsize makes parseInt throw, so an error is registered and the
            // interval stays 1000.
            String l_fetchsize = (String) ConfigFactory.getInstance().getGlobalInformation().getParamValue("p_fetchsize");
            l_writeInterval = Integer.parseInt(l_fetchsize);
        }
        catch (Exception e)
        {
            MessageManager.getInstance().registerError(
                new Message("Error while defining WriteInterval: Defaulted to 1000", e.getLocalizedMessage(), e, Message.Level.ERROR));
        }

        // translate charset names from dialog names to java names
        String charSetInput = (String) globalInformation.getParamValue("CharSet");
        // Maps the charset names offered in the dialog to Java charset names; DEFAULT and ANSI
        // give the same encoding.
        HashMap<String, String> charSetMap = new HashMap<String, String>();
        charSetMap.put("DEFAULT", "ISO-8859-15");
        charSetMap.put("ANSI", "ISO-8859-15");
        charSetMap.put("UTF8", "UTF-8");
        charSetMap.put("UTF16", "UTF-16");
        charSetMap.put("MACINTOSH", "x-MacRoman");
        charSetMap.put("OEM", "IBM437");
        charSetMap.put("FALLBACK", "ISO-8859-1");

        // Afterwards the key is present in the map: unknown names become DEFAULT, and charsets
        // this JVM does not have become FALLBACK.
        charSetInput = checkCharSetInput(charSetInput, charSetMap);

        String charSet = charSetMap.get(charSetInput);
        String decimalSymbol = (String) globalInformation.getParamValue("DecimalSymbol");
        String groupingSymbol = (String) globalInformation.getParamValue("DigitGroupingSymbol");
        // "0" means no grouping: bigDecimalConversion uses a pattern without grouping when it sees
        // '0'.
        if (groupingSymbol == null)
        {
            groupingSymbol = "0";
        }
        String dateFormat = (String) globalInformation.getParamValue("DateFormat");
        String textDelimiterString = (String) globalInformation.getParamValue("TextDelimiter");
        // Fields are wrapped only when a text delimiter is configured.
        boolean addTextDelimiter = textDelimiterString != null;
        String columnDelimiterString = (String) globalInformation.getParamValue("ColumnDelimiter");
        String recordDelimiterString = (String) globalInformation.getParamValue("RecordDelimiter");
        // With no configured record delimiter, each row ends with a newline.
        if (recordDelimiterString == null)
        {
            recordDelimiterString = "\n";
        }

        // Append mode is the opposite of firstTransaction, so the first write replaces any old
        // file and later writes add to it.
        BufferedWriter csvFileWriter =
            new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile, !firstTransaction), charSet));

        // The writer is closed also when reading a row or writing fails.
        try
        {
            StringBuilder csvLine = new StringBuilder();

            // Only the first write to a file gets a header, so a collected file shared by several
            // tasks has exactly one header row.
            if (firstTransaction)
            {
                log.debug("Start generating CSV head");
                // The header is built in the same buffer as the rows and goes out with the first
                // batch.
                for (int i = 1; i <= numberOfColumns; i++)
                {
                    log.debug("Start CSV Header :" + rsmd.getColumnName(i));
                    // translating here from internal names to localized ones
                    csvLine.append(LocalizationRepository.getCSVHeader(rsmd.getColumnName(i)));
                    if (i < numberOfColumns)
                    {
                        csvLine.append(columnDelimiterString);
                    }
                }

                // The header always ends with "\n", even when a different record delimiter is
                // configured.
                csvLine.append("\n");
                log.debug("End generating CSV head");
            }

            log.debug("Start generating CSV body");
            while (rs.next())
            {
                // Zeilen einlesen
                String result;
                for (int i = 1; i <= numberOfColumns; i++)
                {
                    result = null;
                    // The column's JDBC class name decides the formatting: BigDecimal, Timestamp,
                    // or the plain string value.
                    if (rsmd.getColumnClassName(i).equals("java.math.BigDecimal"))
                    {

                        BigDecimal numeric = rs.getBigDecimal(i);
                        if (numeric != null)
                        {

                            // Only the first character of each configured symbol is used.
                            result = bigDecimalConversion(numeric, groupingSymbol.toCharArray()[0], decimalSymbol.toCharArray()[0]);
                        }
                    }
                    else if (rsmd.getColumnClassName(i).equals("java.sql.Timestamp"))
                    {
                        // Timestamp columns are read through getDate and formatted with the
                        // configured pattern after conversion.
                        Date date = rs.getDate(i);
                        if (date != null)
                        {

                            DateFormat df = new SimpleDateFormat(dateFormatConversion(dateFormat));
                            result = df.format(date);
                        }
                    }
                    else
                    {

                        result = rs.getString(i);

                    }

                    // SQL NULL and the literal text "null" both become an empty field.
                    if ((result == null) || result.equals("null"))
                    {
                        result = "";
                    }
                    // replace column delimiters with '-'
                    result = result.replace(columnDelimiterString, "-");

                    // Applied after delimiters are replaced, in HashMap iteration order, which is
                    // not defined when one key overlaps another.
                    for (String k : replacements.keySet())
                    {
                        result = result.replace(k, replacements.get(k));
                    }

                    if (addTextDelimiter)
                    {
                        // The delimiter wraps the value after all replacements.
                        result = textDelimiterString + result + textDelimiterString;
                    }
                    csvLine.append(result);

                    if (i < numberOfColumns)
                    {
                        csvLine.append(columnDelimiterString);
                    }
                }
                csvLine.append(recordDelimiterString);
                // for each x lines, writes the stringbuffer to the csv
                if ((rs.getRow() % l_writeInterval) == 0)
                {
                    log.debug("Row " + rs.getRow() + ":writing csvlines");
                    csvFileWriter.write(csvLine.toString());
                    csvFileWriter.flush();
                    csvLine = new StringBuilder();
                }
            }

            // Closed here once all rows are read; extractTask calls close on the same result set
            // again afterwards.
            getDBProvider().close(rs);

            log.debug("Stop generating CSV");

            // write the remaining lines (less than the interval)
            if (csvLine.length() > 0)
            {
                log.debug("Start writing CSV");
                csvFileWriter.write(csvLine.toString());
                log.info("finished writing " + outputFile);
                log.debug("Stop writing CSV");
            }
            csvFileWriter.flush();
        }
        finally
        {
            // Runs even when reading a row or writing fails, so the file handle is released before
            // the exception reaches extractTask.
            csvFileWriter.close();
        }
    }

    @Override
    public ExtractionTask extractTask(ExtractionTask task, final ConfigParameterMap globalInformation) throws ExtractionException, ConfigException
    {
        // Loaded again for every task, so changes to the replacement configuration apply from the
        // next task on.
        replacements = ConfigFactory.getInstance().getReplacements();
        boolean firstTransaction = true;

        log.info("Task type: " + task.getType());
        String csvFileName;
        // For example, if type A's global parameter is "gesammelt", every task of type A writes to
        // A.csv; any task that finds that file already there, including one left by an earlier
        // run, appends without a header.
        if ((task.getType() != null) && "gesammelt".equals(globalInformation.getParamValue(task.getType())))
        {
            csvFileName = task.getType() + ".csv";
            if (new File(workingDirectory, csvFileName).exists())
            {
                firstTransaction = false;
            }
        }
        else
        {
            // Otherwise the task's own file name is used, and the file is replaced.
            csvFileName = task.getFileName() + ".csv";
        }
        File csvFile = new File(workingDirectory, csvFileName);

        ResultSet rs = null;
        try
        {
            log.info("Executing query for " + task.getName());
            log.trace("Parameters:" + task.getParameters());
            // The query is named after the task with a fixed suffix.
            rs =
                getDBProvider().getData(task.getName() + ".Default[Deprecated]",
                    task.getQuery(), task.getParameters());
            log.info("Query executed for " + task.getName());
            log.info("writing to file: " + csvFile);
            writeFile(rs, csvFile, firstTransaction, globalInformation);
            // Records where the output went, so later steps can find the file.
            task.setAdditionalProperty("dataOutFile", csvFile.toString());
            // The file is the whole export, so no packager completes this task.
            task.getStatus().setCurrentStage(ExtractionTaskStatus.STAGE.EXPORT_COMPLETED);

            getDBProvider().close(rs);
        }
        catch (Exception e)
        {
            // rs is still null when getData itself threw, and close is called with that null.
            getDBProvider().close(rs);
            // The failure is registered and logged, and the task ends in the error stage.
            error(e, task.getName(), task.getParameters(), globalInformation);
            // The error is not thrown on, so the progress message after this block is sent for
            // failed tasks too.
            task.getStatus().setCurrentStage(ExtractionTaskStatus.STAGE.ERROR);
        }
        // inkrementiere Progressbar
        MessageManager.getInstance().registerMessage(new Message("increaseProgress", "1"));
        return task;
    }

    /**
     * Registers a localized message followed by the task name, then logs the task name with the
     * global settings.
     */
    protected void error(Exception e, String taskName, final ConfigParameterMap parameters, final ConfigParameterMap globalInformation)
    {
        // Registrierung der Exception ueber MessageManager
        MessageManager.getInstance().registerError(
            new Message(LocalizationRepository.getMessage("CSVExtractor.ERROR_WHILE_EXPORTING_TASK_MSG") + taskName, e.getLocalizedMessage(), e,
                Message.Level.ERROR));

        log.error("extractTask(" + taskName + ", " + globalInformation + ")", e);
        log.error("task name: " + taskName);
    }

    // converts the configured date format into a SimpleDateFormat pattern
    private String dateFormatConversion(final String input)
    {
        // For example "DD.MM.YYYY" becomes "dd.MM.yyyy".
        String newFormat = input.replace("D", "d"); // d für Tag D für Bezug zum Jahresanfang
        newFormat = newFormat.replace("Y", "y"); // y für Jahr
        return newFormat;
    }

    /**
     * Formats with exactly two decimals after converting to double. For example, 1234567.891 with
     * '.' for grouping and ',' as decimal gives "1.234.567,89", and with grouping '0' gives
     * "1234567,89".
     */
    private String bigDecimalConversion(final BigDecimal input, char groupingSeparator, char decimalSeparator)
    {
        DecimalFormat decimalFormat;
        DecimalFormatSymbols decimalSymbols = new DecimalFormatSymbols();
        decimalSymbols.setDecimalSeparator(decimalSeparator);
        decimalSymbols.setGroupingSeparator(groupingSeparator);
        // '0' is the sentinel for no grouping that writeFile sets when no grouping symbol is
        // configured.
        if (groupingSeparator == '0')
        {
            decimalFormat = new DecimalFormat("#####0.00", decimalSymbols);
        }
        else
        {
            decimalFormat = new DecimalFormat("###,##0.00", decimalSymbols);
        }
        return decimalFormat.format(input.doubleValue());
    }

    /**
     * Checks in two steps: is the name known in the map, and does this JVM support the matching
     * Java charset.
     */
    private String checkCharSetInput(String charSetInput, HashMap<String, String> charSetMap)
    {
        // A null name is not a key in the map either, so it also falls back to DEFAULT.
        if (!charSetMap.containsKey(charSetInput))
        {
            // CharSet nicht konfiguriert ==> DEFAULT verwenden
            log.warn("Specified CharSet: " + charSetInput + " not supportet, using " + charSetMap.get("DEFAULT"));
            charSetInput = "DEFAULT";
        }
        // This check runs after any switch to DEFAULT, so a DEFAULT charset the JVM lacks also
        // ends at FALLBACK.
        if (!Charset.availableCharsets().containsKey(charSetMap.get(charSetInput)))
        {
            // Charset nicht unterstützt ==> Fallback verwenden
            log.warn("CharSet: " + charSetInput + " / " + charSetMap.get(charSetInput) + " not supported by the system, using "
                + charSetMap.get("FALLBACK"));
            MessageManager.getInstance().registerError(
                new Message(LocalizationRepository.getMessage("CSVExtractor.NOT_SUPPORTED_ENCODING_LABEL"), String.format(
                    LocalizationRepository.getMessage("CSVExtractor.NOT_SUPPORTED_ENCODING_MSG"), charSetInput, charSetMap.get(charSetInput),
                    charSetMap.get("FALLBACK")), null, Message.Level.ERROR));
            charSetInput = "FALLBACK";
        }
        return charSetInput;
    }

    @Override
    public IExtractionWorkerStatusPanel getConnectionInfoPanel()
    {
        // Reuses the generic JDBC connection panel for this worker.
        return new JDBCConnectionInfoPanel(this, true, true);
    }

    @Override
    public int getExportSteps(ExtractionTask task)
    {

        // Each task counts as one step, matching the single progress message sent per task.
        return 1;
    }

    @Override
    public void checkConnection(final Frame owner, final boolean silent) throws Exception
    {
        // Only logs; no connection is opened or tested.
        log.info("Checking Connection");
    }

    @Override
    public List<JMenuItem> getExtraMenuItems()
    {
        log.info("Not Implemented...");
        // Returns null and not an empty list, so callers must check for null.
        return null;
    }

    @Override
    public void afterSetNode()
    {
        // Paths are evaluated relative to this worker's configuration node.
        XPath xpath = XPathFactory.newInstance().newXPath();
        // The cast holds only while the provider is the EBSJDBCDBProvider installed by the
        // constructor; any other provider set through setProvider makes it throw
        // ClassCastException.
        EBSJDBCDBProvider dbInstance = (EBSJDBCDBProvider) getDBProvider();
        try
        {
            // The same ConnectionDetails as the EBS worker; the password is read only when saving is enabled.
            dbInstance.setUserName(xpath.evaluate("./ConnectionDetails/jdbcConnection/UserName/text()", getNode()).trim());
            // A missing element evaluates to an empty string, which parseBoolean reads as false.
            boolean save = Boolean.parseBoolean(xpath.evaluate("./ConnectionDetails/jdbcConnection/SavePassword/text()", getNode()).trim());
            if (save)
            {
                dbInstance.setPassword(xpath.evaluate("./ConnectionDetails/jdbcConnection/Password/text()", getNode()).trim());
            }
            dbInstance.setSavePassword(save);
            dbInstance.setJDBCString(xpath.evaluate("./ConnectionDetails/jdbcConnection/jdbcString/text()", getNode()).trim());
            // A missing ignoreEBSUser attribute also gives an empty string, which parses as false.
            dbInstance.setIgnoreEBSUser(Boolean.parseBoolean(xpath.evaluate("./ConnectionDetails/@ignoreEBSUser", getNode())));
        }
        catch (XPathExpressionException e)
        {
            // A bad expression is logged, and any settings after it in this block are not applied.
            log.catching(e);
        }
    }

}
