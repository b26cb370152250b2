// Stands in for the report server's ExternalReportWSSService (see ReportServerStandIn): login check against the
// stand-in credentials sent as HTTP Basic (the other operations refuse others with AccessDeniedException), catalogue
// folders and report object uploads. The operations the program never calls throw UnsupportedOperationException.
package standin;

import com.altarix.gobd.extractor.cloud.external.AccessDeniedException;
import com.altarix.gobd.extractor.cloud.external.AccessDeniedException_Exception;
import com.altarix.gobd.extractor.cloud.external.CatalogContents;
import com.altarix.gobd.extractor.cloud.external.DeliveryRequest;
import com.altarix.gobd.extractor.cloud.external.DeliveryServiceDefinition;
import com.altarix.gobd.extractor.cloud.external.ExternalReportWSSService;
import com.altarix.gobd.extractor.cloud.external.ParamNameValues;
import com.altarix.gobd.extractor.cloud.external.ReportDataChunk;
import com.altarix.gobd.extractor.cloud.external.ReportDefinition;
import com.altarix.gobd.extractor.cloud.external.ReportRequest;
import com.altarix.gobd.extractor.cloud.external.ReportResponse;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;

@WebService(serviceName = "ExternalReportWSSService", portName = "ExternalReportWSSService", targetNamespace = "http://xmlns.oracle.com/oxp/service/PublicReportService", endpointInterface = "com.altarix.gobd.extractor.cloud.external.ExternalReportWSSService")
public class ExternalReportStandIn implements ExternalReportWSSService {

	@Resource
	private WebServiceContext context;

	public boolean validateLogin() {
		return loggedIn();
	}

	/** Whether the request's HTTP Basic credentials are the stand-in's. */
	@SuppressWarnings("unchecked")
	private boolean loggedIn() {
		Map<String, List<String>> headers = (Map<String, List<String>>) context.getMessageContext().get(MessageContext.HTTP_REQUEST_HEADERS);
		for (Map.Entry<String, List<String>> header : headers.entrySet()) {
			if ("Authorization".equalsIgnoreCase(header.getKey()) && header.getValue().get(0).startsWith("Basic ")) {
				String credentials = new String(Base64.getDecoder().decode(header.getValue().get(0).substring(6)), StandardCharsets.UTF_8);
				return ReportServerStandIn.isValid(credentials.substring(0, credentials.indexOf(':')), credentials.substring(credentials.indexOf(':') + 1));
			}
		}
		return false;
	}

	/** The operations that carry the credentials refuse others with their declared fault. */
	private void checkLogin() throws AccessDeniedException_Exception {
		if (!loggedIn()) {
			throw new AccessDeniedException_Exception("invalid user or password", new AccessDeniedException());
		}
	}

	public boolean isFolderExist(String folderAbsolutePath) throws AccessDeniedException_Exception {
		checkLogin();
		return ReportServerStandIn.folders.contains(ReportServerStandIn.path(folderAbsolutePath));
	}

	public String createReportFolder(String folderAbsolutePath) throws AccessDeniedException_Exception {
		checkLogin();
		ReportServerStandIn.folders.add(ReportServerStandIn.path(folderAbsolutePath));
		return ReportServerStandIn.path(folderAbsolutePath);
	}

	public boolean deleteFolder(String folderAbsolutePath) throws AccessDeniedException_Exception {
		checkLogin();
		String folder = ReportServerStandIn.path(folderAbsolutePath);
		ReportServerStandIn.folders.removeIf(f -> f.equals(folder) || f.startsWith(folder + "/"));
		return ReportServerStandIn.objects.keySet().removeIf(o -> o.startsWith(folder + "/"));
	}

	/** A data model (xdmz) is stored under its path plus ".xdm", the name every reference to it uses. */
	public String uploadReportObject(String reportObjectAbsolutePathURL, String objectType, byte[] objectZippedData) throws AccessDeniedException_Exception {
		checkLogin();
		String path = reportObjectAbsolutePathURL;
		if ("xdmz".equals(objectType) && !path.endsWith(".xdm")) {
			path += ".xdm";
		}
		ReportServerStandIn.objects.put(path, objectZippedData);
		System.out.println("ReportServerStandIn: uploaded " + objectType + " " + path + " (" + objectZippedData.length + " bytes)");
		return path;
	}

	/**
	 * Every operation that throws this fails here, whereas the real ExternalReportWSSService
	 * carries the request out.
	 */
	private static UnsupportedOperationException unused() {
		return new UnsupportedOperationException("not stood in");
	}

	public String createReport(String arg0, String arg1, String arg2, byte[] arg3, String arg4, byte[] arg5, boolean arg6) {
		throw unused();
	}
	public boolean deleteReport(String arg0) {
		throw unused();
	}
	public String deliveryService(DeliveryRequest arg0) {
		throw unused();
	}
	public ReportDataChunk downloadReportDataChunk(String arg0, long arg1, int arg2) {
		throw unused();
	}
	public byte[] downloadReportObject(String arg0) {
		throw unused();
	}
	public int getBIPHTTPSessionInterval() {
		throw unused();
	}
	public DeliveryServiceDefinition getDeliveryServiceDefinition() {
		throw unused();
	}
	public CatalogContents getFolderContents(String arg0) {
		throw unused();
	}
	public ReportDefinition getReportDefinition(String arg0) {
		throw unused();
	}
	public ParamNameValues getReportParameters(ReportRequest arg0) {
		throw unused();
	}
	public byte[] getReportSampleData(String arg0) {
		throw unused();
	}
	public String getSecurityModel() {
		throw unused();
	}
	public byte[] getTemplate(String arg0, String arg1, String arg2) {
		throw unused();
	}
	public List getTemplateParameters(String arg0, String arg1) {
		throw unused();
	}
	public byte[] getXDOSchema(String arg0, String arg1) {
		throw unused();
	}
	public boolean hasReportAccess(String arg0) {
		throw unused();
	}
	public boolean isReportExist(String arg0) {
		throw unused();
	}
	public boolean removeTemplateForReport(String arg0, String arg1) {
		throw unused();
	}
	public ReportResponse runReport(ReportRequest arg0, String arg1) {
		throw unused();
	}
	public String submitReport(byte[] arg0, String arg1) {
		throw unused();
	}
	public boolean updateReportDefinition(String arg0, ReportDefinition arg1) {
		throw unused();
	}
	public boolean updateTemplateForReport(String arg0, String arg1, String arg2, byte[] arg3) {
		throw unused();
	}
	public String uploadReportDataChunk(String arg0, byte[] arg1, String arg2) {
		throw unused();
	}
	public boolean uploadTemplateForReport(String arg0, String arg1, String arg2, String arg3, byte[] arg4) {
		throw unused();
	}
}
