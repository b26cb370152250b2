// Stands in for the report server the cloud extractor (BIPublisherWSExtractor through WebserviceUtil) calls over
// SOAP: publishes its two services, ExternalReportWSSService (catalogue folders, uploads, login) and
// v2/ScheduleService (jobs that run an uploaded data model's SQL on the database stand-in), on
// http://localhost:<reportServerPort, default 8089>/xmlpserver/services.
package standin;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.ws.Endpoint;

public class ReportServerStandIn {

	/** The credentials the services accept: validateLogin answers false for others, every other operation refuses them. */
	static final String USER = System.getProperty("reportServerUser", "cloud");
	static final String PASSWORD = System.getProperty("reportServerPassword", "cloud");

	/** The catalogue: folders and uploaded report objects, both by absolute path without a trailing '/'. */
	static final Set<String> folders = ConcurrentHashMap.newKeySet();
	static final Map<String, byte[]> objects = new ConcurrentHashMap<String, byte[]>();

	private static boolean started;

	public static synchronized void start() {
		if (started) {
			return;
		}
		String root = getWebServiceRoot();
		Endpoint.publish(root + "/ExternalReportWSSService", new ExternalReportStandIn());
		Endpoint.publish(root + "/v2/ScheduleService", new ScheduleStandIn());
		started = true;
		System.out.println("ReportServerStandIn: services published at " + root);
	}

	/** The WebServiceRoot a configuration names to reach this stand-in. */
	public static String getWebServiceRoot() {
		return "http://localhost:" + Integer.getInteger("reportServerPort", 8089) + "/xmlpserver/services";
	}

	/** Whether a request's user and password are the stand-in's own. */
	static boolean isValid(String user, String password) {
		boolean valid = USER.equals(user) && PASSWORD.equals(password);
		if (!valid) {
			System.out.println("ReportServerStandIn: login " + user + " invalid");
		}
		return valid;
	}

	static String path(String path) {
		return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
	}
}
