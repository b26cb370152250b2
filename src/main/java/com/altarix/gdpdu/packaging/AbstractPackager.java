/*
 * Base for packagers that subscribe to an export's message topic and turn received rows into
 * formatted output. The constructor loads per-class defaults from a classpath XML file and
 * registers with ConfigFactory. setNode then reads the packager's configuration node into
 * name/value information and a grouping definition, and only after that runs the afterSetNode
 * hook. onMessage hands each message first to the subclass's messageReceived, then updates
 * per-task line counters, the task's running packagers and the task status by message type.
 * Helpers build an ordered row of strings from a map message, using cached date and number
 * formatters, and waitforLines blocks until each task counter reaches the total its EOE message
 * announced.
 */
package com.altarix.gdpdu.packaging;

import com.altarix.exporter.config.grouping.GroupingColumnDefinition;
import com.altarix.exporter.messaging.MessagingCore;
import com.altarix.exporter.util.MessagingSubscriber;
import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.extraction.ExtractionTask;
import com.altarix.gdpdu.extraction.ExtractionTaskStatus;
import com.altarix.gdpdu.gui.messagehandler.MessageManager;
import com.altarix.gdpdu.localization.LocalizationRepository;
import com.altarix.gdpdu.packaging.interfaces.IPackager;
import com.altarix.gdpdu.util.ManifestReader;
import com.altarix.gdpdu.util.StringUtil;

import java.awt.GraphicsEnvironment;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.swing.JFileChooser;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base Implementation for Packager
 */
public abstract class AbstractPackager extends MessagingSubscriber implements IPackager {
    private static final Logger log = LogManager.getLogger(AbstractPackager.class);
    /**
     * Configuration node set by setNode; the working-directory methods read and write child
     * elements under it.
     */
    private Node node;
    private List<PropertyChangeListener> propertyListeners = new Vector<PropertyChangeListener>();
    /**
     * Built lazily from the DateFormat global parameter and kept until resetDateFormatter or an
     * EOEXPORT message clears it.
     */
    private SimpleDateFormat dateFormatter = null;
    /**
     * Column order per task name, filled by processColumnOrder through getHeader.
     */
    private ConcurrentHashMap<String, Vector<String>> headers = new ConcurrentHashMap<String, Vector<String>>();

    /**
     * The next formatted date rebuilds the formatter, so a changed DateFormat parameter takes
     * effect.
     */
    public void resetDateFormatter() {
        dateFormatter = null;
    }

    /**
     * Identity equality, so two packagers with the same configuration still count as different
     * instances.
     */
    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    /**
     * With no DateFormat parameter, falls back to SimpleDateFormat's default pattern for the
     * current locale.
     */
    private SimpleDateFormat getDateFormatter() {
        if (dateFormatter == null) {
            Object dateFormat = ConfigFactory.getInstance().getGlobalInformation().getParamValue("DateFormat");
            if (dateFormat != null) {
                dateFormatter = new SimpleDateFormat(dateFormatConversion(dateFormat.toString()));
            } else {
                dateFormatter = new SimpleDateFormat();
            }
        }
        return dateFormatter;
    }

    /**
     * Stays null until setNode runs; after a successful setNode it is the parsed definition or an
     * empty one.
     */
    private GroupingColumnDefinition groupingColumnDefinition = null;

    /**
     * Maps database-style tokens to SimpleDateFormat letters: "DD.MM.YYYY HH24:MI:SS" becomes
     * "dd.MM.yyyy HH:mm:ss", with MM left as month because only MI is turned into minutes.
     */
    private static String dateFormatConversion(String input) {
        return input
                .replace("D", "d")
                .replace("Y", "y")
                .replace("HH24", "HH")
                .replace("MI", "mm")
                .replace("SS", "ss");
    }

    private String name;
    /**
     * Set true by subscribe and false when subscribing fails.
     */
    private boolean keepRunning = true;

    /**
     * Per-task line count. It starts at 1, so after the nth LINE message it reads n. Its ceiling
     * stays Integer.MAX_VALUE until an EOE message sets the announced total. The fields are
     * volatile so waitforLines, polling from another thread, sees updates.
     */
    class MutableInt {
        volatile int value = 1;
        volatile int max = Integer.MAX_VALUE;

        public void setMax(int max) {
            this.max = max;
        }

        public int getMax() {
            return max;
        }

        public void increment() {
            ++value;
        }

        public int get() {
            return value;
        }
    }

    /**
     * Concurrent map so waitforLines can iterate while onMessage adds tasks.
     */
    private Map<String, MutableInt> lineCounters = new ConcurrentHashMap<String, MutableInt>();

    /**
     * Side effect: creates a counter at 1 for an unknown task, which the next LINE message then
     * increments.
     */
    public int getLineCounter(String taskName) {
        if (!lineCounters.containsKey(taskName)) {
            lineCounters.put(taskName, new MutableInt());
        }
        return lineCounters.get(taskName).get();
    }

    /**
     * Only called from the synchronized onMessage, so the non-atomic increment is not raced by
     * other messages to this packager.
     */
    private void incrementLineCounter(String taskName) {
        MutableInt count = lineCounters.get(taskName);
        if (count == null) {
            lineCounters.put(taskName, new MutableInt());
        } else {
            count.increment();
        }
    }

    private HashMap<String, String> packagerInformations;

    /**
     * Final so each subclass gets the same parsing order. It reads Information entries, then the
     * grouping definition, and only then calls afterSetNode.
     */
    @Override
    public final void setNode(Node n) {
        node = n;
        setPackagerInformations(new HashMap<String, String>());
        XPath xpath = XPathFactory.newInstance().newXPath();
        log.debug("Populating PackagerInformation for " + getName());

        // resolving PackagerInformation Node
        try {
            // The leading ".//" matches Information elements at any depth under a
            // PackagerInformation element below the node.
            NodeList informations = (NodeList) xpath.evaluate(".//PackagerInformation/Information", node, XPathConstants.NODESET);
            for (int i = 0; i < informations.getLength(); ++i) {
                Element e = (Element) informations.item(i);
                String value = null;
                // A value attribute wins over text: an Information element with value="a" and text
                // "b" stores "a".
                if (e.hasAttribute("value")) {
                    value = e.getAttribute("value");
                } else {
                    value = e.getTextContent();
                }
                // Entries with the same name overwrite earlier ones, so the last one in document
                // order stays.
                getPackagerInformations().put(e.getAttribute("name"), value);
            }
        } catch (XPathExpressionException e1) {
            e1.printStackTrace();
        }

        // resolving Grouping Columns
        log.trace("Populating Grouping Column Information for " + getName());
        try {
            JAXBContext jc = JAXBContext.newInstance(GroupingColumnDefinition.class);
            Unmarshaller u = jc.createUnmarshaller();

            // Only a direct child GroupingColumnDefinition is considered, unlike the deep search
            // for Information entries.
            Node groupingColumnDefinition = (Node) xpath.evaluate("./GroupingColumnDefinition", n, XPathConstants.NODE);
            log.trace("Resolved GroupingColumnDefinition" + groupingColumnDefinition);
            if (groupingColumnDefinition != null) {
                this.groupingColumnDefinition = (GroupingColumnDefinition) u.unmarshal(groupingColumnDefinition);

            } else {
                // An empty definition keeps getGroupingColumnDefinition non-null when no grouping
                // is configured.
                this.groupingColumnDefinition = new GroupingColumnDefinition();
            }
        } catch (Exception e) {
            // If JAXB fails, the field keeps whatever value it had before this call.
            log.catching(e);
        }
        // Runs last so subclasses see the parsed information and grouping definition.
        afterSetNode();
    }

    public abstract void afterSetNode();

    @Override
    public final void addPropertyChangeListener(PropertyChangeListener instance) {
        propertyListeners.add(instance);
    }

    @Override
    public final void removePropertyChangeListener(PropertyChangeListener instance) {
        propertyListeners.remove(instance);
    }

    /**
     * Both values are read by ManifestReader for the concrete subclass, not for this base class.
     */
    @Override
    public final String getRelease() {
        return ManifestReader.readProperty(getClass(), "Release");
    }

    @Override
    public final String getSCMVersion() {
        return ManifestReader.readProperty(getClass(), "SCM-Revision");
    }

    public final Node getNode() {
        return node;
    }

    /**
     * Default of a single packaging step per task; subclasses override it when they report finer
     * progress.
     */
    @Override
    public int getPackageSteps(ExtractionTask et) {
        return 1;
    }

    /**
     * Uses evaluate true, so parameters are resolved, a missing directory is created and, with a
     * display and nothing configured, the user is prompted.
     */
    public File getWorkingDirectory() {
        return getWorkingDirectory(true);

    }

    /**
     * Reads WorkingDirectory from anywhere below the node. With no value and a display available,
     * a chooser asks for one and stores the choice. With evaluate true, parameters are resolved
     * and a missing directory is created. With evaluate false the configured or chosen text is
     * used as is; with none the File constructor fails and the catch returns the current directory.
     */
    public final File getWorkingDirectory(boolean evaluate) {
        String returnValue = null;
        XPath xpath = XPathFactory.newInstance().newXPath();
        try {
            // Searches WorkingDirectory at any depth, while setWorkingDirectory writes only a
            // direct child.
            String configuredDirectory = xpath.evaluate(".//WorkingDirectory", getNode());
            if (configuredDirectory != null && configuredDirectory.length() > 0) {
                returnValue = configuredDirectory;
            }
            // without a preconfigured working directory, ask the user for one
            if (!GraphicsEnvironment.isHeadless()) {

                if (configuredDirectory == null || configuredDirectory.length() == 0) {
                    JFileChooser fc = new JFileChooser(".");
                    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                    fc.setDialogTitle(String.format(LocalizationRepository.getMessage("ConfigFactory.CHOOSE_WORKING_DIRECTORY"), getName()));
                    int i = fc.showOpenDialog(null);
                    if (i == JFileChooser.APPROVE_OPTION) {
                        configuredDirectory = fc.getSelectedFile().getAbsolutePath();
                        returnValue = configuredDirectory;
                        // The choice is written to the node right away; the resolved path
                        // overwrites it further down.
                        setWorkingDirectory(fc.getSelectedFile());
                    }
                }
            }
            log.info("returnValue:{}", returnValue);
            File returnValueFile = null;
            if (evaluate) {
                // Resolves parameter references against ConfigFactory's global parameters;
                // configuredDirectory also holds a path chosen in the dialog.
                returnValue = StringUtil.evaluateParameter(configuredDirectory, ConfigFactory.getInstance().getGlobalParameters());
                log.info("returnValue:{}", returnValue);
                returnValueFile = new File(returnValue);
                if (returnValueFile.exists()) {
                    if (returnValueFile.isDirectory()) {
                        returnValue = configuredDirectory;
                    }
                } else {
                    // Creates the directory together with any missing parent directories.
                    returnValueFile.mkdirs();
                    returnValue = configuredDirectory;
                }
            } else {
                returnValueFile = new File(returnValue);
            }
            // Stores the absolute path of the resolved File, so later reads get the resolved path
            // instead of the parameterized text.
            setWorkingDirectory(returnValueFile);
            log.info("Return Working Directory({}):{}", evaluate, returnValueFile.getAbsolutePath());
            return returnValueFile;
        } catch (Exception e) {
            log.catching(e);
            returnValue = ".";
        }
        // Reached only through the catch, giving the process's current directory.
        return new File(returnValue);
    }

    /**
     * Writes the absolute path into a direct WorkingDirectory child. If there is none, it appends
     * an empty element and calls itself once, and that second call finds the new element.
     */
    public void setWorkingDirectory(File f) throws XPathExpressionException {
        XPath xpath = XPathFactory.newInstance().newXPath();
        Node n = (Node) xpath.evaluate("./WorkingDirectory", getNode(), XPathConstants.NODE);
        if (n != null) {
            n.setTextContent(f.getAbsolutePath());
        } else {
            n = (Node) xpath.evaluate(".", getNode(), XPathConstants.NODE);
            Node workingDirectoryElement = getNode().getOwnerDocument().createElement("WorkingDirectory");
            getNode().appendChild(workingDirectoryElement);
            setWorkingDirectory(f);
        }
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Synchronized so messages to one packager are handled one at a time and the counter and
     * task-state updates do not interleave.
     */
    public synchronized void onMessage(Message message) {
        try {
            // The subclass sees each message before the base bookkeeping below, including messages
            // whose type is unknown.
            messageReceived(message);
            String taskName = message.getStringProperty(MessagingCore.getMessagePropertyName(MessagingCore.MESSAGE_PROPERTIES.TASK));
            ExtractionTask et = ConfigFactory.getInstance().getExtractionTask(taskName);
            MessagingCore.MESSAGE_TYPES msgType = null;
            // The type is the first MESSAGE_TYPES constant whose marker property is set on the
            // message.
            for (MessagingCore.MESSAGE_TYPES type : MessagingCore.MESSAGE_TYPES.values()) {
                if (message.getStringProperty(MessagingCore.getMessageTypeName(type)) != null) {
                    msgType = type;
                    break;
                }
            }
            // With no type marker, msgType is null and the switch throws NullPointerException,
            // which the catch below logs.
            switch (msgType) {
                case HEADER:
                    if (et != null) {
                        // Registers this packager as running for the task; the matching EOE
                        // removes it again.
                        et.addRunningPackager(this);
                    }
                    break;
                case LINE:

                    // Counts lines even for an unknown task name, so waitforLines still waits for
                    // them.
                    incrementLineCounter(taskName);
                    if (et != null) {
                        if (et.getStatus().getCurrentStage() != ExtractionTaskStatus.STAGE.PACKAGING) {
                            et.getStatus().setCurrentStage(ExtractionTaskStatus.STAGE.PACKAGING);
                        }
                        // Status text is refreshed only on multiples of 100, for example "100
                        // Lines..." after the hundredth line.
                        if (getLineCounter(taskName) % 100 == 0) {
                            et.getStatus().setMessage(getLineCounter(taskName) + " Lines...");
                        }

                    }
                    break;
                case EOE:
                    log.info("Packaging Task {} ended.", taskName);
                    if (et != null) {
                        // The total shown comes from the task's extracted-line count, not from
                        // this packager's own counter.
                        et.getStatus().setMessage("Total: " + et.getExtractedLines().get() + " Records");
                    }
                    if (lineCounters.containsKey(taskName)) {
                        // Sets the ceiling only for a task that already has a counter;
                        // waitforLines waits until the counter reaches this value.
                        lineCounters.get(taskName).setMax(message.getIntProperty(MessagingCore.getMessagePropertyName(MessagingCore.MESSAGE_PROPERTIES.TOTAL)));
                    }
                    if (et != null) {
                        et.removeRunningPackager(this);
                        // The task completes when every packager that received a HEADER for it has
                        // also received its EOE.
                        if (et.getRunningPackagerCount() == 0) {
                            log.info("Completing Task...");
                            et.getStatus().setCurrentStage(ExtractionTaskStatus.STAGE.EXPORT_COMPLETED);
                        } else {
                            log.info("Task " + taskName + " not completed...");
                        }
                    } else {
                        log.warn("No Extraction Task for Name " + taskName + " found!!!");
                    }

                    break;
                case EOEXPORT:
                    log.info("Packaging for " + taskName + "finished...");
                    // Clears the cached date formatter so the next export reads the DateFormat
                    // parameter again.
                    dateFormatter = null;
                    if (et != null) {
                        et.getStatus().setCurrentStage(ExtractionTaskStatus.STAGE.EXPORT_COMPLETED);
                        et.getStatus().setMessage("Total:" + et.getExtractedLines().get() + " Records");
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            log.catching(e);
        }
    }

    /**
     * Subclass hook called from onMessage before the base handling.
     */
    public abstract void messageReceived(Message received);

    @Override
    public final synchronized void subscribe() {
        try {
            setKeepRunning(true);
            log.debug(this.getName() + " subscribing to " + super.getTopicName());
            super.subscribe();
        } catch (Exception e1) {
            e1.printStackTrace();
            this.setKeepRunning(false);
        }
    }

    @Override
    public final void setTopicName(String topic) {
        // Null or empty topics are ignored, keeping the topic already set.
        if (topic != null && topic.length() > 0) {
            super.setTopicName(topic);
        }
    }

    public boolean isKeepRunning() {
        return keepRunning;
    }

    public void setKeepRunning(boolean keepRunning) {
        this.keepRunning = keepRunning;
    }

    @Override
    public String getIncrementalClause(ExtractionTask task) {
        return "1=1";
    }

    public void resetDecimalFormatter() {
        decimalFormatter = null;
    }

    /**
     * Built once from global parameters and cached until resetDecimalFormatter. Both the minimum
     * and maximum fraction digits are p_accuracy, 2 by default, so with DecimalSymbol "," 3.456
     * formats as "3,46" and 3.1 as "3,10".
     */
    private DecimalFormat getDecimalFormatter() {
        if (decimalFormatter == null) {
            decimalFormatter = new DecimalFormat();

            Object groupingSymbol = ConfigFactory.getInstance().getGlobalInformation().getParamValue("DigitGroupingSymbol");
            // A grouping symbol of "0" or "" turns grouping off entirely.
            if (groupingSymbol != null && !"0".equals(groupingSymbol) && !"".equals(groupingSymbol)) {
                decimalFormatter.getDecimalFormatSymbols().setGroupingSeparator(groupingSymbol.toString().charAt(0));
            } else {
                decimalFormatter.setGroupingUsed(false);
            }
            Object accuracyO = ConfigFactory.getInstance().getGlobalInformation().getParamValue("p_accuracy");
            Integer accuracy = 2;
            if (accuracyO != null) {
                // A p_accuracy that is not an integer throws NumberFormatException out of this
                // method.
                accuracy = Integer.parseInt(accuracyO.toString());
            }
            Object decimalSymbol = ConfigFactory.getInstance().getGlobalInformation().getParamValue("DecimalSymbol");
            if (decimalSymbol != null) {
                decimalFormatter.getDecimalFormatSymbols().setDecimalSeparator(decimalSymbol.toString().charAt(0));
            }
            String format = "###" + groupingSymbol + "###" + decimalSymbol;
            for (int i = 0; i < accuracy; ++i) {
                format = format + "0";
            }
            // A fresh symbol set carrying the configured decimal and grouping characters replaces
            // the formatter's symbols as a whole.
            DecimalFormatSymbols dfs = new DecimalFormatSymbols();
            if (decimalSymbol != null) {
                dfs.setDecimalSeparator(decimalSymbol.toString().charAt(0));
            }
            if (groupingSymbol != null && !groupingSymbol.toString().isEmpty()) {
                dfs.setGroupingSeparator(groupingSymbol.toString().charAt(0));
            }
            decimalFormatter.setDecimalFormatSymbols(dfs);
            // As the pattern above says: exactly p_accuracy decimals.
            decimalFormatter.setMinimumFractionDigits(accuracy);
            decimalFormatter.setMaximumFractionDigits(accuracy);

        }
        return decimalFormatter;
    }

    private DecimalFormat decimalFormatter = null;
    private NodeList globalInformations;
    private NodeList globalParameters;
    /**
     * Field initializers run before the constructor body, so this is ready when the constructor
     * reads the defaults file.
     */
    private XPath xpath = XPathFactory.newInstance().newXPath();
    private NodeList lovs;

    /**
     * Builds one output row in the order of the headers parameter, which shadows the field of the
     * same name. Columns typed DATE are formatted from epoch milliseconds, columns typed NUMBER
     * from their decimal string, and others are copied unchanged.
     */
    public Vector<String> lineToVector(Vector<String> headers, HashMap<String, String> headerMappings, MapMessage mm) throws JMSException {
        Vector<String> rv = new Vector<String>();
        for (String k : headers) {
            // A column missing from the message becomes "", so every header still yields one cell
            // and columns stay aligned.
            if (mm.getString(k) != null) {
                try {
                    String colType = headerMappings.get(k);
                    if ("DATE".equals(colType)) {
                        if (mm.itemExists(k)) {
                            // The value is epoch milliseconds; for example 0 formats as the first
                            // instant of 1970 UTC, shown in the local time zone.
                            Long val = mm.getLong(k);
                            if (val != null) {
                                Date d = new Date();
                                d.setTime(
                                        mm.getLong(k));
                                rv.add(
                                        getDateFormatter().format(d));
                            }
                        }
                    } else if ("NUMBER".equals(colType)) {
                        // Parsing through BigDecimal keeps the digits exact before rounding to the
                        // configured number of decimals.
                        rv.add(getDecimalFormatter().format(new BigDecimal(mm.getString(k))));
                    } else {
                        rv.add(mm.getString(k));
                    }
                } catch (Exception e) {
                    log.info(
                            "Error while processing Key " + k + "[" + mm.getString(k) + "]: "
                                    + mm.getString(k));
                    log.info(getDecimalFormatter());
                    log.catching(
                            e);
                    // Any conversion error logs the key and its value, then ends the whole process
                    // with status 1.
                    System.exit(1);
                }
            } else {
                rv.add(
                        "");
            }
        }
        return rv;
    }

    public void onException(JMSException e) {
        log.catching(e);
    }

    /**
     * Blocks the caller, polling once a second per task, until each counter reaches its announced
     * total. A task with no EOE yet keeps Integer.MAX_VALUE as its ceiling and keeps the wait
     * going.
     */
    public void waitforLines() {
        log.trace("Waiting for Lines to be processed...");
        // wait for totals to be == processed
        for (String taskName : lineCounters.keySet()) {
            MutableInt mi = lineCounters.get(taskName);
            while (mi.get() < mi.getMax()) {
                log.info("waiting for Lines.{}/{}..", mi.get(), mi.getMax());
                try {
                    // An interrupt is printed and the wait goes on; the loop only ends when the
                    // count is reached.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        log.trace("All Lines processed...");

    }

    public GroupingColumnDefinition getGroupingColumnDefinition() {
        return groupingColumnDefinition;
    }

    public void setGroupingColumnDefinition(GroupingColumnDefinition groupingColumnDefinition) {
        this.groupingColumnDefinition = groupingColumnDefinition;
    }

    /**
     * for multi table exports, headers are managed inside a concurrent HashMap,
     * maintained by the packagers.
     *
     * @return the headers
     */
    public synchronized ConcurrentHashMap<String, Vector<String>> getHeaders() {
        // Recreated if setHeaders stored null, so callers always get a map.
        if (headers == null) {
            headers = new ConcurrentHashMap<String, Vector<String>>();
        }
        return headers;
    }

    /**
     * Creates an empty column list the first time a task is seen.
     */
    public Vector<String> getHeader(String taskName) {
        if (!getHeaders().containsKey(taskName)) {
            getHeaders().put(taskName, new Vector<String>());
        }
        return getHeaders().get(taskName);
    }

    /**
     * @param headers the headers to set
     */
    public void setHeaders(ConcurrentHashMap<String, Vector<String>> headers) {
        this.headers = headers;
    }

    @Override
    public void setPackagerInformations(Map<String, String> packagerInfo) {
        // default implementation for Interface
    }

    /**
     * Created lazily; setNode fills it through this getter.
     */
    @Override
    public Map<String, String> getPackagerInformations() {
        if (packagerInformations == null) {
            packagerInformations = new HashMap<String, String>();
        }
        return packagerInformations;
    }

    @Override
    public void addPackagerInformation(String name, String value) {
        // default implementation for Interface
    }

    /**
     * Loads defaults from "<SimpleClassName>.xml" in the concrete class's package, for example
     * MappingPackager.xml next to MappingPackager. The packager also registers as a listener on
     * ConfigFactory, so subclasses must handle propertyChange.
     */
    public AbstractPackager() {
        String extensionFileName = getClass().getSimpleName() + ".xml";
        log.debug("Initializing.... Loading {}", extensionFileName);
        // A relative resource name resolves against the package of the runtime class, not of this
        // base class.
        InputStream resource = getClass().getResourceAsStream(getClass().getSimpleName() + ".xml");
        log.trace("URL:" + resource);
        if (resource != null) {
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(resource);
                // getting Informations and Overrides
                globalInformations = (NodeList) xpath.evaluate("/Defaults/GlobalInformations/GlobalInformation", doc,
                        XPathConstants.NODESET);
                globalParameters = (NodeList) xpath.evaluate("/Defaults/GlobalInformations/GlobalParameter", doc,
                        XPathConstants.NODESET);
                lovs = (NodeList) xpath.evaluate("/Defaults/LOVS/LOV", doc, XPathConstants.NODESET);
                log.debug(
                        globalInformations.getLength() + "|" + globalParameters.getLength()
                                + "|" + lovs.getLength());
            } catch (Exception e) {
                // A failure to parse the file is reported to MessageManager, and the lists read
                // after that point stay null.
                log.error("Error Reading from {}", resource);
                MessageManager.getInstance().registerException(e);
            }
        }
        ConfigFactory.getInstance().addPropertyChangeListener(this);
    }

    /**
     * These three getters return null when the defaults file is missing or could not be read.
     */
    @Override
    public NodeList getGlobalParameters() {
        return globalParameters;
    }

    @Override
    public NodeList getGlobalInformations() {
        return globalInformations;
    }

    @Override
    public NodeList getLOVs() {
        return lovs;
    }

    /**
     * Appends colon-separated names to the task's header, skipping empty parts and names already
     * present: "A:B::A:C" adds A, B and C in that order.
     */
    public void processColumnOrder(String taskName, String columnOrder) {
        if (columnOrder != null) {
            for (String s : columnOrder.split(":")) {
                if (s.length() > 0) {
                    if (!getHeader(taskName).contains(s)) {
                        getHeader(taskName).add(s);
                    }
                }
            }
        }
    }

    /**
     * Insertion-ordered (access order off) map of task name to column name/value pairs.
     */
    private LinkedHashMap<String, LinkedHashMap<String, String>> headerMappings = new LinkedHashMap<String, LinkedHashMap<String, String>>(1, 0.75f, false);

    /**
     * Creates an empty insertion-ordered mapping the first time a task is seen.
     */
    public LinkedHashMap<String, String> getHeaderMapping(String taskName) {
        if (!headerMappings.containsKey(taskName)) {
            headerMappings.put(taskName, new LinkedHashMap<String, String>(1, 0.75f, false));
        }
        return headerMappings.get(taskName);

    }

    /**
     * Copies every entry of the message into the task's mapping; a key seen again overwrites its
     * old value but keeps its original position.
     */
    public void processHeaderMappings(String taskName, MapMessage msg) throws JMSException {
        Enumeration mapNames = msg.getMapNames();
        while (mapNames.hasMoreElements()) {
            String key = (String) mapNames.nextElement();
            getHeaderMapping(taskName).put(key, msg.getString(key));
        }
    }
}
