// Stands in for the report server's v2/ScheduleService (see ReportServerStandIn): scheduleReport runs the SQL of the
// uploaded data model (first dataSet, :NAME binds from the request's parameters) on the database stand-in and keeps
// the result as a ';'-separated CSV headed by the data model's G_1 element names, which getDocumentData returns.
// Every operation it stands in for refuses a user and password other than the stand-in's (AccessDeniedException).
// The operations the program never calls throw UnsupportedOperationException.
package standin;

import com.altarix.gobd.extractor.cloud.schedule.AccessDeniedException;
import com.altarix.gobd.extractor.cloud.schedule.AccessDeniedException_Exception;
import com.altarix.gobd.extractor.cloud.schedule.ArrayOfJobInfo;
import com.altarix.gobd.extractor.cloud.schedule.ArrayOfJobOutput;
import com.altarix.gobd.extractor.cloud.schedule.ArrayOfString;
import com.altarix.gobd.extractor.cloud.schedule.DeliveryChannels;
import com.altarix.gobd.extractor.cloud.schedule.DeliveryRequest;
import com.altarix.gobd.extractor.cloud.schedule.DeliveryServiceDefinition;
import com.altarix.gobd.extractor.cloud.schedule.InvalidParametersException;
import com.altarix.gobd.extractor.cloud.schedule.InvalidParametersException_Exception;
import com.altarix.gobd.extractor.cloud.schedule.JobDetail;
import com.altarix.gobd.extractor.cloud.schedule.JobFilterProperties;
import com.altarix.gobd.extractor.cloud.schedule.JobInfo;
import com.altarix.gobd.extractor.cloud.schedule.JobInfosList;
import com.altarix.gobd.extractor.cloud.schedule.JobOutput;
import com.altarix.gobd.extractor.cloud.schedule.JobOutputDeliverysList;
import com.altarix.gobd.extractor.cloud.schedule.JobOutputsList;
import com.altarix.gobd.extractor.cloud.schedule.JobStatus;
import com.altarix.gobd.extractor.cloud.schedule.ParamNameValue;
import com.altarix.gobd.extractor.cloud.schedule.ScheduleRequest;
import com.altarix.gobd.extractor.cloud.schedule.ScheduleService;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.jws.WebService;
import javax.xml.bind.DatatypeConverter;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.ws.commons.util.NamespaceContextImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@WebService(serviceName = "ScheduleService", portName = "ScheduleService", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", endpointInterface = "com.altarix.gobd.extractor.cloud.schedule.ScheduleService")
public class ScheduleStandIn implements ScheduleService {

	/**
	 * Every job runs on this one fixed database URL, reached as apps/apps, whatever data source
	 * the data model names. The real service runs each data set on the data source that the model
	 * refers to.
	 */
	static final String JDBC_URL = "jdbc:oracle:thin:@localhost:1521:EBS";

	/** A job: its status, the error message of a failed run, the CSV of a successful one. */
	private static class Job {
		String status, message;
		byte[] csv;
	}

	private final Map<String, Job> jobs = new ConcurrentHashMap<String, Job>();
	private final AtomicLong lastJobId = new AtomicLong();

	/** The operations refuse a user and password other than the stand-in's with their declared fault. */
	private static void checkLogin(String userID, String password) throws AccessDeniedException_Exception {
		if (!ReportServerStandIn.isValid(userID, password)) {
			throw new AccessDeniedException_Exception("invalid user or password", new AccessDeniedException());
		}
	}

	/** Runs the job at once, so its status is final when the id is returned. */
	public String scheduleReport(ScheduleRequest scheduleRequest, String userID, String password) throws AccessDeniedException_Exception {
		checkLogin(userID, password);
		String jobId = "" + lastJobId.incrementAndGet();
		Job job = new Job();
		try {
			// Only the data model at the request's dataModelUrl and the request's parameters are
			// read, and the rows come back as CSV. The report path, template, output format and
			// delivery settings in the request are ignored, where the real service renders the
			// report's layout in the requested format.
			job.csv = run(scheduleRequest);
			job.status = "Success";
		} catch (Exception e) {
			job.status = "Failed";
			job.message = e.toString();
		}
		jobs.put(jobId, job);
		System.out.println("ReportServerStandIn: scheduled job " + jobId + " '" + scheduleRequest.getUserJobName() + "' on " + scheduleRequest.getDataModelUrl() + ": " + job.status
				+ (job.message != null ? " " + job.message : ""));
		return jobId;
	}

	private byte[] run(ScheduleRequest request) throws Exception {
		byte[] xdmz = ReportServerStandIn.objects.get(request.getDataModelUrl());
		if (xdmz == null) {
			throw new IllegalArgumentException("no data model " + request.getDataModelUrl());
		}
		Document dataModel = null;
		ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(xdmz));
		for (ZipEntry ze; (ze = zis.getNextEntry()) != null;) {
			if (ze.getName().endsWith(".xdm")) {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				dbf.setNamespaceAware(true);
				dataModel = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(zis.readAllBytes()));
			}
		}
		XPath xpath = XPathFactory.newInstance().newXPath();
		NamespaceContextImpl nsContext = new NamespaceContextImpl();
		nsContext.startPrefixMapping("xmlp", "http://xmlns.oracle.com/oxp/xmlp");
		xpath.setNamespaceContext(nsContext);
		// Only the first dataSet's SQL is run, and only the G_1 group's elements become columns.
		// The real service runs every data set of the model and returns all of its groups.
		String sql = xpath.evaluate("/xmlp:dataModel/xmlp:dataSets/xmlp:dataSet[1]/xmlp:sql", dataModel);
		NodeList elements = (NodeList) xpath.evaluate("/xmlp:dataModel/xmlp:output/xmlp:nodeList/xmlp:dataStructure/xmlp:group[@name='G_1']/xmlp:element", dataModel, XPathConstants.NODESET);
		List<Element> columns = new ArrayList<Element>();
		for (int i = 0; i < elements.getLength(); i++) {
			columns.add((Element) elements.item(i));
		}
		columns.sort((a, b) -> Integer.parseInt(a.getAttribute("fieldOrder")) - Integer.parseInt(b.getAttribute("fieldOrder")));

		Map<String, String> values = new HashMap<String, String>();
		for (ParamNameValue pnv : request.getReportRequest().getParameterNameValues().getListOfParamNameValues().getItem()) {
			// Each parameter keeps only its first value, so a multi-valued parameter binds a
			// single value, where the real service passes all of the selected values.
			values.put(pnv.getName().toUpperCase(), pnv.getValues().getItem().get(0));
		}
		List<String> binds = new ArrayList<String>();
		String jdbcSQL = toJdbc(sql, binds);

		StringBuilder csv = new StringBuilder();
		for (Element column : columns) {
			csv.append(csv.length() > 0 ? ";" : "").append(field(column.getAttribute("name")));
		}
		csv.append("\n");
		OracleStandIn.register();
		try (Connection connection = DriverManager.getConnection(JDBC_URL, "apps", "apps"); PreparedStatement ps = connection.prepareStatement(jdbcSQL)) {
			for (int i = 0; i < binds.size(); i++) {
				// parameters the request leaves out (null values are not sent) are bound as NULL
				ps.setObject(i + 1, values.get(binds.get(i).toUpperCase()), Types.VARCHAR);
			}
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				for (int i = 0; i < columns.size(); i++) {
					csv.append(i > 0 ? ";" : "").append(field(format(rs.getObject(columns.get(i).getAttribute("value")))));
				}
				csv.append("\n");
			}
		}
		return csv.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** Replaces each :NAME bind outside quoted literals by '?' and collects the names in order. */
	static String toJdbc(String sql, List<String> binds) {
		StringBuilder rv = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (c == '\'') {
				quoted = !quoted;
			}
			int end = i + 1;
			while (!quoted && c == ':' && end < sql.length() && (Character.isLetterOrDigit(sql.charAt(end)) || sql.charAt(end) == '_')) {
				end++;
			}
			if (end > i + 1) {
				binds.add(sql.substring(i + 1, end));
				rv.append('?');
				i = end - 1;
			} else {
				rv.append(c);
			}
		}
		return rv.toString();
	}

	/** Dates as xsd:dateTime, numbers as plain decimals, NULL as an empty field. */
	private static String format(Object value) {
		if (value == null) {
			return "";
		}
		if (value instanceof java.util.Date) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime((java.util.Date) value);
			return DatatypeConverter.printDateTime(calendar);
		}
		if (value instanceof java.time.LocalDateTime) {
			return format(java.sql.Timestamp.valueOf((java.time.LocalDateTime) value));
		}
		if (value instanceof Number) {
			return new BigDecimal(value.toString()).toPlainString();
		}
		return value.toString();
	}

	private static String field(String value) {
		if (value.contains(";") || value.contains("\"") || value.contains("\n") || value.contains("\r")) {
			return "\"" + value.replace("\"", "\"\"") + "\"";
		}
		return value;
	}

	private Job job(String jobId) throws InvalidParametersException_Exception {
		Job job = jobs.get(jobId);
		if (job == null) {
			throw new InvalidParametersException_Exception("unknown job " + jobId, new InvalidParametersException());
		}
		return job;
	}

	public JobStatus getScheduledReportStatus(String scheduledJobID, String userID, String password) throws AccessDeniedException_Exception, InvalidParametersException_Exception {
		checkLogin(userID, password);
		Job job = job(scheduledJobID);
		JobStatus status = new JobStatus();
		status.setJobStatus(job.status);
		status.setMessage(job.message);
		return status;
	}

	/** The history of a job is its one run, listed under the job's own id. */
	public JobInfosList getAllScheduledReportHistory(JobFilterProperties filter, int beginIdx, String userID, String password) throws AccessDeniedException_Exception {
		checkLogin(userID, password);
		JobInfosList list = new JobInfosList();
		list.setJobInfoList(new ArrayOfJobInfo());
		// Only the filter's jobId is looked at; beginIdx and every other filter field are ignored.
		// The single entry carries nothing but the job id, while the real history filters and
		// pages by those fields and fills in each run's status.
		if (jobs.containsKey("" + filter.getJobId())) {
			JobInfo info = new JobInfo();
			info.setJobId(filter.getJobId());
			list.getJobInfoList().getItem().add(info);
		}
		return list;
	}

	/** A successful run has one output, under the run's id. */
	public JobOutputsList getScheduledReportOutputInfo(String jobInstanceID, String userID, String password) throws AccessDeniedException_Exception, InvalidParametersException_Exception {
		checkLogin(userID, password);
		JobOutputsList list = new JobOutputsList();
		list.setJobOutputList(new ArrayOfJobOutput());
		if (job(jobInstanceID).csv != null) {
			JobOutput output = new JobOutput();
			output.setOutputId(Long.valueOf(jobInstanceID));
			list.getJobOutputList().getItem().add(output);
		}
		return list;
	}

	public byte[] getDocumentData(String jobOutputID, String userID, String password) throws AccessDeniedException_Exception, InvalidParametersException_Exception {
		checkLogin(userID, password);
		byte[] csv = job(jobOutputID).csv;
		System.out.println("ReportServerStandIn: downloaded output " + jobOutputID + " (" + csv.length + " bytes)");
		return csv;
	}

	private static UnsupportedOperationException unused() {
		return new UnsupportedOperationException("not stood in");
	}

	public String cancelSchedule(String arg0, String arg1, String arg2) {
		throw unused();
	}
	public String cancelScheduleInSession(String arg0, String arg1) {
		throw unused();
	}
	public boolean deleteJobHistory(String arg0, String arg1, String arg2) {
		throw unused();
	}
	public boolean deleteJobHistoryInSession(String arg0, String arg1) {
		throw unused();
	}
	public boolean deleteSchedule(String arg0, String arg1, String arg2) {
		throw unused();
	}
	public boolean deleteScheduleInSession(String arg0, String arg1) {
		throw unused();
	}
	public String deliveryService(DeliveryRequest arg0, String arg1, String arg2) {
		throw unused();
	}
	public String deliveryServiceInSession(DeliveryRequest arg0, String arg1) {
		throw unused();
	}
	public String downloadDocumentData(String arg0, String arg1, String arg2) {
		throw unused();
	}
	public String downloadDocumentDataInSession(String arg0, String arg1) {
		throw unused();
	}
	public String downloadXMLData(String arg0, String arg1, String arg2) {
		throw unused();
	}
	public String downloadXMLDataInSession(String arg0, String arg1) {
		throw unused();
	}
	public ArrayOfString getAllJobInstanceIDs(String arg0, String arg1, String arg2) {
		throw unused();
	}
	public JobInfosList getAllScheduledReport(JobFilterProperties arg0, int arg1, String arg2, String arg3) {
		throw unused();
	}
	public JobInfosList getAllScheduledReportHistoryInSession(JobFilterProperties arg0, int arg1, String arg2) {
		throw unused();
	}
	public JobInfosList getAllScheduledReportInSession(JobFilterProperties arg0, int arg1, String arg2) {
		throw unused();
	}
	public DeliveryServiceDefinition getDeliveryServiceDefinition(String arg0, String arg1) {
		throw unused();
	}
	public DeliveryServiceDefinition getDeliveryServiceDefinitionInSession(String arg0) {
		throw unused();
	}
	public byte[] getDocumentDataInSession(String arg0, String arg1) {
		throw unused();
	}
	public JobDetail getScheduledJobInfo(String arg0, String arg1, String arg2) {
		throw unused();
	}
	public JobDetail getScheduledJobInfoInSession(String arg0, String arg1) {
		throw unused();
	}
	public JobOutputDeliverysList getScheduledReportDeliveryInfo(String arg0, String arg1, String arg2) {
		throw unused();
	}
	public JobOutputDeliverysList getScheduledReportDeliveryInfoInSession(String arg0, String arg1) {
		throw unused();
	}
	public JobOutputsList getScheduledReportOutputInfoInSession(String arg0, String arg1) {
		throw unused();
	}
	public JobStatus getScheduledReportStatusInSession(String arg0, String arg1) {
		throw unused();
	}
	public byte[] getXMLData(String arg0, String arg1, String arg2) {
		throw unused();
	}
	public byte[] getXMLDataInSession(String arg0, String arg1) {
		throw unused();
	}
	public boolean purgeJobHistory(String arg0, String arg1, String arg2) {
		throw unused();
	}
	public boolean purgeJobHistoryInSession(String arg0, String arg1) {
		throw unused();
	}
	public boolean resendScheduledReport(String arg0, String arg1, String arg2) {
		throw unused();
	}
	public boolean resendScheduledReportInSession(String arg0, String arg1) {
		throw unused();
	}
	public boolean resumeSchedule(String arg0, String arg1, String arg2) {
		throw unused();
	}
	public boolean resumeScheduleInSession(String arg0, String arg1) {
		throw unused();
	}
	public String scheduleReportInSession(ScheduleRequest arg0, DeliveryChannels arg1, String arg2) {
		throw unused();
	}
	public boolean suspendSchedule(String arg0, String arg1, String arg2) {
		throw unused();
	}
	public boolean suspendScheduleInSession(String arg0, String arg1) {
		throw unused();
	}
}
