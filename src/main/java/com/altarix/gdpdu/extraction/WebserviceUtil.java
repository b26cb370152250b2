/*
 * Wraps two SOAP clients of a report server behind one shared instance: an external report service
 * for login checks, folders and object uploads, and a schedule service for submitting report jobs
 * and fetching their CSV output. initialize derives both endpoint URLs from one root, builds the
 * two clients on parallel threads and joins them, while getExternalService makes callers wait
 * until that has finished. A typical run schedules a job with scheduleRequest, then waitForRequest
 * polls its status and downloads the result to a temp file. The class also implements the
 * database-provider interface: several JDBC-style methods only log a warning and return null,
 * false or nothing, and a dirty flag is kept whose changes are broadcast to registered listeners.
 */
package com.altarix.gdpdu.extraction;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.exceptions.ConfigException;
import com.altarix.gdpdu.config.parameter.ConfigParameter;
import com.altarix.gdpdu.config.parameter.ConfigParameterMap;
import com.altarix.gdpdu.extraction.exceptions.ExtractionException;
import com.altarix.gdpdu.gui.messagehandler.MessageManager;
import com.altarix.gdpdu.util.interfaces.IDBListener;
import com.altarix.gdpdu.util.interfaces.IDBProvider;
import com.altarix.gobd.extractor.cloud.external.ExternalReportWSSService;
import com.altarix.gobd.extractor.cloud.external.ExternalReportWSSService_Service;
import com.altarix.gobd.extractor.cloud.schedule.AccessDeniedException_Exception;
import com.altarix.gobd.extractor.cloud.schedule.ArrayOfParamNameValue;
import com.altarix.gobd.extractor.cloud.schedule.ArrayOfString;
import com.altarix.gobd.extractor.cloud.schedule.InvalidParametersException_Exception;
import com.altarix.gobd.extractor.cloud.schedule.JobFilterProperties;
import com.altarix.gobd.extractor.cloud.schedule.JobInfosList;
import com.altarix.gobd.extractor.cloud.schedule.JobOutputsList;
import com.altarix.gobd.extractor.cloud.schedule.JobStatus;
import com.altarix.gobd.extractor.cloud.schedule.OperationFailedException_Exception;
import com.altarix.gobd.extractor.cloud.schedule.ParamNameValue;
import com.altarix.gobd.extractor.cloud.schedule.ParamNameValues;
import com.altarix.gobd.extractor.cloud.schedule.ReportRequest;
import com.altarix.gobd.extractor.cloud.schedule.ScheduleRequest;
import com.altarix.gobd.extractor.cloud.schedule.ScheduleService;
import com.altarix.gobd.extractor.cloud.schedule.ScheduleService_Service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.net.URL;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.ws.BindingProvider;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * One shared instance is handed out by getInstance; it is also the uncaught-exception handler of
 * the two threads started by initialize.
 */
public class WebserviceUtil implements IDBProvider, Thread.UncaughtExceptionHandler {

    public static final String revision = "$Revision: $";

    /**
     * The logger is named after BIPublisherWSExtractor, so this class's messages appear under that
     * category.
     */
    static Logger log = LogManager.getLogger(BIPublisherWSExtractor.class);

    /**
     * Listeners notified by fireDBListenerUpdate; a HashSet ignores a second registration of the
     * same listener and gives no notification order.
     */
    private HashSet<IDBListener> dblistener = new HashSet<>();

    /**
     * Created lazily by getInstance without any locking.
     */
    private static WebserviceUtil instance;
    private String userName;
    private String password;

    private WebserviceUtil() {

    }

    /**
     * Returns an empty string instead of null, so the SOAP calls and the request-context
     * credentials set in initialize never receive a null user.
     */
    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getPassword() {
        return password == null ? "" : password;
    }

    public void setPassword(String passWord) {
        this.password = passWord;
    }

    public static WebserviceUtil getInstance() {
        if (instance == null) {
            instance = new WebserviceUtil();
        }
        return instance;
    }

    /**
     * Created on first use by getDocumentAsString and reused for every later serialization.
     */
    private Transformer transformer;
    private XPath xpath;

    private XPath getXPath() {
        if (xpath == null) {
            xpath = XPathFactory.newInstance().newXPath();
        }
        return xpath;
    }

    /**
     * Serializes a DOM node to text with a default identity transformer; only the warning in
     * setValueAtXPath uses it.
     */
    private String getDocumentAsString(Node node) throws TransformerFactoryConfigurationError, TransformerException {
        if (transformer == null) {
            transformer = TransformerFactory.newInstance().newTransformer();
        }
        DOMSource source = new DOMSource(node);
        StringWriter sw = new StringWriter();
        StreamResult sr = new StreamResult(sw);
        transformer.transform(source, sr);
        return sw.toString();
    }

    /**
     * Returns a fresh builder on each call; a configuration failure is logged and rethrown as
     * ExtractionException.
     */
    private DocumentBuilder getDocumentBuilder() throws ExtractionException {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            log.catching(e);
            throw new ExtractionException(e);
        }
    }

    /**
     * Both endpoint URLs are derived by initialize from the web-service root.
     */
    private URL webServiceEndPoint;
    private URL scheduleServiceEndPoint;

    /**
     * Assigned by the schedule-builder thread in initialize; it stays null if the WSDL cannot be
     * resolved.
     */
    private ScheduleService scheduleService;


    /**
     * Builds a schedule request for the task's report, attaches the task's parameters, submits it
     * with the stored credentials and returns the service's reply string.
     */
    public String scheduleRequest(ExtractionTask et, String reportDefinition, String xdoPath) throws AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception {
        String rv = "";
        ScheduleRequest scheduleRequest = new ScheduleRequest();
        scheduleRequest.setUserJobName(et.getName());
        scheduleRequest.setUserJobDesc(et.getName());
        // The data model path is the report definition plus a suffix: "/Custom/Rep" becomes
        // "/Custom/Rep.xdm".
        scheduleRequest.setDataModelUrl(reportDefinition + ".xdm");
        scheduleRequest.setSaveDataOption(true);
        scheduleRequest.setSaveOutputOption(true);
        ReportRequest rr = new ReportRequest();
        scheduleRequest.setReportRequest(rr);
        rr.setReportAbsolutePath(xdoPath);
        // Output is requested as CSV, which waitForRequest later saves in a file with a .csv
        // suffix.
        rr.setAttributeFormat("csv");
        ParamNameValues pnvs = new ParamNameValues();
        ArrayOfParamNameValue aop = new ArrayOfParamNameValue();
        pnvs.setListOfParamNameValues(aop);
        rr.setParameterNameValues(pnvs);

        // Parameters whose value is null are skipped; each remaining value is converted with
        // toString and sent as a one-item value list under the parameter's name.
        for (ConfigParameter cp : et.getParameters().values()) {
            if (cp.getValue() != null) {
                ParamNameValue pnv = new ParamNameValue();
                pnv.setName(cp.getName());
                ArrayOfString aos = new ArrayOfString();
                aos.getItem().add(cp.getValue().toString());
                pnv.setValues(aos);
                log.trace("Setting Parameter:" + pnv);
                log.trace("Setting Parameter:" + aos.getItem());
                rr.getParameterNameValues().getListOfParamNameValues().getItem().add(pnv);
                log.trace(scheduleRequest);
            }
        }


        // Checked here because the builder thread in initialize sets this field to null when the
        // WSDL cannot be read; the message carries the WSDL URL for diagnosis.
        if (scheduleService == null) {
            throw new OperationFailedException_Exception("ScheduleService could not be resolved from " + scheduleServiceEndPoint + "?WSDL", null);
        }
        rv = scheduleService.scheduleReport(scheduleRequest, getUserName(), getPassword());
        log.debug("ScheduleReport:" + rv);
        return rv;
    }

    /**
     * Sets the text content of the first node the expression matches, cast to Element.
     */
    private void setValueAtXPath(String xpath, String value, Node node) throws DOMException, XPathExpressionException {
        Element e = (Element) getXPath()
                .evaluate(xpath, node, XPathConstants.NODE);
        // A missing element is only logged, not treated as an error; the node is serialized for
        // the message, falling back to its name if serialization throws.
        if (e == null) {
            try {
                log.warn("No Element found on XPath " + xpath + " for Node " + getDocumentAsString(node));
            } catch (Exception e1) {
                log.warn("No Element found on XPath " + xpath + " for Node " + node.getNodeName());
            }
        } else {
            e.setTextContent(value);
        }
    }

    /**
     * Goes through getExternalService, so it waits for initialization; any exception, including
     * one from a null service, is wrapped in ExtractionException.
     */
    public void uploadReportObject(String dataModelPath, String type, byte[] bs) throws ExtractionException {
        try {
            String response = getExternalService().uploadReportObject(dataModelPath, type, bs);
            log.trace("Response:" + response);
        } catch (Exception e) {
            throw new ExtractionException(e);
        }

    }

    /**
     * Polls the job's status every ten seconds until it reaches a final status, then resolves the
     * job's output and writes its bytes to a temp file, updating the task's status message along
     * the way.
     */
    public File waitForRequest(String taskName, String jobID, String prefix) throws IOException, ParserConfigurationException, SAXException, DOMException, XPathExpressionException, TransformerFactoryConfigurationError, TransformerException, ExtractionException, AccessDeniedException_Exception, InvalidParametersException_Exception, OperationFailedException_Exception {
        boolean keepWaiting = true;
        String lastStatus = "";
        log.info("Waiting for jobID:" + jobID);
        ExtractionTask task = ConfigFactory.getInstance().getExtractionTask(taskName);
        while (keepWaiting) {
            // scheduleService is used directly, so initialize must have resolved it before this is
            // called.
            JobStatus status = scheduleService.getScheduledReportStatus(jobID, getUserName(), getPassword());

            String newStatus = status.getJobStatus();

            // A null status becomes "X" so the comparison below works and a missing status is
            // reported once as a change.
            if (newStatus == null) {
                newStatus = "X";
            }
            // Only changes are reported, to the message manager, the log and the task's status
            // line, so repeated polls with the same status stay silent.
            if (!lastStatus.equals(newStatus)) {
                MessageManager.getInstance().registerText("New Status for " + taskName + ":" + newStatus);
                log.info("New Status for " + taskName + ":" + newStatus);
                if (task != null) {
                    task.getStatus().setMessage((prefix != null ? prefix + ":" : "") + newStatus);
                }
                lastStatus = newStatus;

                // "Success", "Output has Error" and "Failed" end the loop; only "Failed" throws,
                // so a job with output errors still goes on to be downloaded.
                if ("Success".equals(lastStatus) || "Output has Error".equals(lastStatus) || "Failed".equals(lastStatus)) {
                    keepWaiting = false;
                    if ("Failed".equals(lastStatus)) {
                        throw new ExtractionException(taskName + ":" + status.getMessage());
                    }
                }
            }

            if (keepWaiting) {
                try {
                    // An interrupt is only logged and polling continues.
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    log.catching(e);
                }
            }
        }

        MessageManager.getInstance().registerText(taskName + ":Scheduled Job finished: " + lastStatus);

        if (task != null) {
            // Unlike the loop above, an empty prefix adds no colon here: prefix "" yields
            // ":Success" above but "Downloading" here.
            ConfigFactory.getInstance().getExtractionTask(taskName).getStatus().setMessage((prefix != null && prefix.length() > 0 ? prefix + ":" : "") + "Downloading");
        }

        JobFilterProperties jfp = new JobFilterProperties();

        // jobID must be a decimal number, otherwise Long.parseLong throws NumberFormatException.
        jfp.setJobId(Long.parseLong(jobID));
        JobInfosList history = scheduleService.getAllScheduledReportHistory(jfp, 1, getUserName(), getPassword());

        // The first history entry's job ID is taken as the job holding the output; an empty list
        // makes get(0) throw.
        Long outputJobID = history.getJobInfoList().getItem().get(0).getJobId();

        log.trace(taskName + ":Resolved Output Job ID:" + outputJobID);


        JobOutputsList outputInfo = scheduleService.getScheduledReportOutputInfo(outputJobID + "", getUserName(), getPassword());
        // Likewise only the first output of that job is downloaded.
        Long outputID = outputInfo.getJobOutputList().getItem().get(0).getOutputId();

        log.debug(taskName + ":Output ID:" + outputID);

        // The file name starts with the task name, so File.createTempFile throws
        // IllegalArgumentException for names under three characters; the file is deleted when the
        // JVM exits, so callers must consume it before then.
        File rv = File.createTempFile(taskName, ".csv");
        rv.deleteOnExit();
        try (FileOutputStream fos = new FileOutputStream(rv)) {
            fos.write(scheduleService.getDocumentData(outputID + "", getUserName(), getPassword()));
        }

        log.info("Resolved Document Data:" + rv.length());

        if (task != null) {
            ConfigFactory.getInstance().getExtractionTask(taskName).getStatus().setMessage((prefix != null && prefix.length() > 0 ? prefix + ":" : "") + "Downloaded");
        }
        return rv;
    }


    /**
     * While the connection is marked dirty this returns false without contacting the service;
     * otherwise the service's answer decides the result and the dirty flag becomes its negation,
     * which may notify listeners.
     */
    public boolean validateLogin() throws Exception {
        log.trace("Validating Login, Connection is Dirty:" + isConnectionDirty());
        if (isConnectionDirty()) {
            return false;
        }

        boolean rv = getExternalService().validateLogin();
        setConnectionDirty(!rv);
        return rv;

    }

    /**
     * Skipped entirely while the connection is dirty; service errors are logged at debug level and
     * not rethrown.
     */
    public void deleteFolder(String folder) throws ExtractionException {
        log.trace("Deleting folder " + folder);
        if (!isConnectionDirty()) {
            try {
                getExternalService().deleteFolder(folder);
            } catch (Exception e) {
                log.debug(e.getMessage());
            }
        }
    }

    /**
     * Restricts https.protocols to TLS 1.2 and 1.3, then installs, as JVM-wide defaults for
     * HttpsURLConnection, a trust manager that accepts any certificate chain and a hostname
     * verifier that accepts any host; initialize calls it only when the disableSSL system property
     * is "true".
     */
    private void disableSSLVerification() {

        System.setProperty("https.protocols", "TLSv1.2,TLSv1.3");

        // Create a trust manager that does not validate certificate chains
        TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
            @Override
            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                return null;
            }

            @Override
            public void checkClientTrusted(X509Certificate[] certs,
                                           String authType) throws CertificateException {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] certs,
                                           String authType) throws CertificateException {
            }
        }};

        // Install the all-trusting trust manager
        SSLContext sc = null;
        try {
            sc = SSLContext.getInstance("SSL");
            sc.init(null, trustAllCerts, new java.security.SecureRandom());
        } catch (Exception e) {
            log.warn(e.getMessage());
        }
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

        // Create all-trusting host name verifier
        javax.net.ssl.HostnameVerifier allHostsValid = new javax.net.ssl.HostnameVerifier() {
            @Override
            public boolean verify(String hostname,
                                  javax.net.ssl.SSLSession sslSession) {
                return true;
            }
        };
        // Install the all-trusting host verifier
        javax.net.ssl.HttpsURLConnection.setDefaultHostnameVerifier(allHostsValid);

    }

    /**
     * Stores the credentials, derives both endpoint URLs, builds the two service clients on
     * separate threads and waits for both; any exception marks the connection dirty instead of
     * propagating.
     */
    public synchronized void initialize(String webServiceRoot, String user, String password) {
        this.webRoot = webServiceRoot;
        setUserName(user);
        setPassword(password);
        // Set before the threads start so getExternalService callers wait until both clients are
        // built.
        initializing = true;
        try {

            URL url = null;

            log.info("Initializing Webservices for " + webServiceRoot);

            url = new URL(webServiceRoot);
            int port = url.getPort();

            if (port <= 0) {
                url = new URL(url.getProtocol(), url.getHost(), url.getDefaultPort(), url.getFile());
            }
            setUserName(user);
            setPassword(password);

            this.webServiceEndPoint = new URL(url.getProtocol(), url.getHost(), url.getPort(), url.getFile() + "/ExternalReportWSSService");
            log.trace("webServiceEndPoint:" + webServiceEndPoint);
            this.scheduleServiceEndPoint = new URL(url.getProtocol(), url.getHost(), url.getPort(), url.getFile() + "/v2/ScheduleService");
            log.trace("scheduleServiceEndPoint:" + scheduleServiceEndPoint);

            log.trace("disableSSL:" + System.getProperty("disableSSL"));
            if ("true".equals(System.getProperty("disableSSL"))) {
                disableSSLVerification();
            }

            final String scheduleServiceWSDL = scheduleServiceEndPoint + "?WSDL";
            log.trace("Parsing ScheduleService-Endpoint:" + scheduleServiceWSDL);

            // retry is cleared before each attempt and never set back to true, so one resolution
            // attempt is made and a failure leaves scheduleService null.
            Runnable soapBuilder = new Runnable() {
                public void run() {
                    log.trace("creating ScheduleService-Endpoint");
                    boolean retry = true;

                    while (retry) {
                        retry = false;
                        log.trace("resolving ScheduleService_Service for " + scheduleServiceWSDL);
                        try {
                            // The service is located in the WSDL by this fixed namespace and local
                            // name.
                            scheduleService = new ScheduleService_Service(new URL(scheduleServiceWSDL), new QName("http://xmlns.oracle.com/oxp/service/v2", "ScheduleService")).getScheduleService();

                            log.trace("resolved...");
                            retry = false;
                        } catch (Exception e) {
                            scheduleService = null;
                            log.error("Exception caught while analyzing the WSDL:" + e.getMessage());
                        }
                    }
                    log.info("created ScheduleService-Endpoint");
                }
            };

            Thread soapBuilderThread = new Thread(soapBuilder);
            // Exceptions escaping either thread go to uncaughtException, which only logs them.
            soapBuilderThread.setUncaughtExceptionHandler(this);


            soapBuilderThread.start();

            Runnable external = new Runnable() {
                public void run() {

                    try {

                        log.info("creating ExternalWSSService-Endpoint for " + webServiceEndPoint);


                        ExternalReportWSSService_Service service = new ExternalReportWSSService_Service(webServiceEndPoint, new QName("http://xmlns.oracle.com/oxp/service/PublicReportService", "ExternalReportWSSService"));
                        // The field is used directly rather than through getExternalService,
                        // because the getter would spin while initializing is true, and
                        // initializing is cleared only after this thread has been joined.
                        setExternalService(service.getExternalReportWSSService());

                        Map<String, Object> ctx = ((BindingProvider) externalService)
                                .getRequestContext();
                        // Credentials are attached to the JAX-WS request context, so every later
                        // call on this client sends them.
                        ctx.put(BindingProvider.USERNAME_PROPERTY, getUserName());
                        ctx.put(BindingProvider.PASSWORD_PROPERTY, getPassword());
                        log.trace("created ExternalWSSService-Endpoint");
                    } catch (Exception e) {
                        setExternalService(null);
                        log.catching(e);
                    }
                }

            };

            Thread externalThread = new Thread(external);
            externalThread.setUncaughtExceptionHandler(this);

            externalThread.start();


            log.info("Joining WSS-Threads");
            // Both threads are joined before initializing is cleared, so waiting callers resume
            // only once both clients exist or have failed.
            soapBuilderThread.join();
            log.info("Joined Soap-Thread");
            externalThread.join();
            log.info("Joined ExternalWSS-Thread");
            initializing = false;

            if (getExternalService() != null) {
                // This validation call only logs its result; it does not change the dirty flag.
                log.info("Validating Connection: {}", getExternalService().validateLogin());
            } else {
                log.info("External Service is NULL");
            }
            log.info("Finished initializing Webservices");
        } catch (Exception e) {
            // A bad URL, an interrupted join or a failing validation call all end here; listeners
            // hear of it only if the flag was not already true.
            setConnectionDirty(true);
        }
        initializing = false;
    }


    /**
     * Volatile so the waiting loop in getExternalService sees the change made by the thread
     * running initialize.
     */
    private volatile boolean initializing = false;
    private String webRoot;
    /**
     * Starts dirty, so listeners receive VALID only after some caller clears it with
     * setConnectionDirty(false).
     */
    private boolean connectionDirty = true;
    /**
     * Counts folder operations in progress; read by hasActiveStatements.
     */
    private AtomicInteger activeStatements = new AtomicInteger();


    /**
     * Checks every 500 ms until initialize has finished, then returns the client, which is null if
     * building it failed; an interrupt is logged and waiting continues.
     */
    public ExternalReportWSSService getExternalService() {
        while (initializing) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                log.catching(e);
            }
        }
        return externalService;
    }

    public void setExternalService(ExternalReportWSSService externalService) {
        this.externalService = externalService;
    }

    private ExternalReportWSSService externalService;


    @Override
    public void checkConnection(boolean forceCheck) {
        log.warn("not implemented");
    }

    @Override
    public void cancelActiveStatements() {
        log.warn("not implemented");
    }

    @Override
    public synchronized boolean hasActiveStatements() {
        log.trace("not implemented");
        return activeStatements.get() > 0;
    }

    @Override
    public ResultSet getData(String queryName, String query,
                             ConfigParameterMap parameters) throws SQLException {
        log.warn("not implemented");
        return null;
    }

    @Override
    public Connection getConnection(boolean showMessage) throws ConfigException, SQLException {
        log.warn("not implemented");
        return null;
    }

    @Override
    public boolean isConnectionDirty() {
        log.trace("Connection is dirty...");
        return connectionDirty;
    }

    @Override
    public void setConnectionDirty(boolean b) {
        log.trace("Setting Connection Dirty:" + b);
        if (connectionDirty != b) {
            connectionDirty = b;
            if (connectionDirty) {
                fireDBListenerUpdate(DbConnectionProperties.INVALID);
            } else {
                fireDBListenerUpdate(DbConnectionProperties.VALID);
            }
        }
    }

    @Override
    public void closeConnection() {
        log.warn("not implemented");
    }

    @Override
    public void addDBListener(IDBListener dbl) {
        dblistener.add(dbl);

    }

    @Override
    public void removeDBListener(IDBListener dbl) {
        dblistener.remove(dbl);

    }

    @Override
    public void close(ResultSet rs) {
        log.warn("not implemented");
    }

    @Override
    public boolean isConnValid(int timeout, boolean throwException,
                               boolean forceCheck) throws Exception {
        log.warn("not implemented");
        return false;
    }

    @Override
    public String getErrorMessage() {
        log.warn("not implemented");
        return null;
    }

    @Override
    public void fireDBListenerUpdate(DbConnectionProperties property) {
        for (IDBListener dbl : dblistener) {
            dbl.updateDBConnection(this, property);
        }
        ConfigFactory.getInstance().lovsLoaded();
    }

    @Override
    public void executePreData(HashMap<String, ConfigParameterMap> beforeExport,
                               Connection connection) {
        log.warn("not implemented");
    }

    @Override
    public String getJDBCString() {
        log.warn("not implemented");
        return null;
    }

    @Override
    public void setJDBCString(String jdbcString) {
        log.warn("not implemented");
    }

    /**
     * Reads the field directly, so it does not wait for initialize; a null client or a service
     * error becomes an ExtractionException, and the decrement in finally keeps the counter
     * balanced after failures.
     */
    public void createFolder(String folderName) throws ExtractionException {
        activeStatements.incrementAndGet();
        try {
            this.externalService.createReportFolder(folderName);

        } catch (Exception e) {
            throw new ExtractionException(e);
        } finally {
            activeStatements.decrementAndGet();
        }
    }

    /**
     * Synchronized so two concurrent calls of this method cannot both find the folder absent and
     * both create it; service exceptions pass through unchanged.
     */
    public synchronized void createFolderIfMissing(String folderName) throws com.altarix.gobd.extractor.cloud.external.AccessDeniedException_Exception, com.altarix.gobd.extractor.cloud.external.InvalidParametersException_Exception, com.altarix.gobd.extractor.cloud.external.OperationFailedException_Exception {
        activeStatements.incrementAndGet();
        try {

            if (!externalService.isFolderExist(folderName)) {
                this.externalService.createReportFolder(folderName);
            }
        } finally {
            activeStatements.decrementAndGet();
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        log.error("Exception caught from Thread {}.", t);
        log.catching(e);

    }

    /**
     * Only stored and returned here; this class reads it nowhere else.
     */
    private boolean savePassword;

    @Override
    public void setSavePassword(boolean b) {
        savePassword = b;
    }

    @Override
    public boolean isSavePassword() {
        return savePassword;
    }

}
