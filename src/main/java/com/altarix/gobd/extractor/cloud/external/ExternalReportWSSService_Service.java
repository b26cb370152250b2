/*
 * Subclasses the JAX-WS Service to build typed client proxies for the report web service port. The
 * static block parses the built-in WSDL address once, when the class loads, and keeps either the
 * URL or the parse error. Constructors given no location ask __getWsdlLocation for it, which
 * rethrows any stored error. Constructors given an explicit URL skip that check. The getters then
 * return a port proxy for the ExternalReportWSSService interface, with or without extra features.
 */
package com.altarix.gobd.extractor.cloud.external;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

/**
 * JAX-WS client for the ExternalReportWSSService.
 */
@WebServiceClient(name = "ExternalReportWSSService", targetNamespace = "http://xmlns.oracle.com/oxp/service/PublicReportService", wsdlLocation = "https://reports.example/xmlpserver/services/ExternalReportWSSService?WSDL")
public class ExternalReportWSSService_Service extends Service {

	private final static URL EXTERNALREPORTWSSSERVICE_WSDL_LOCATION;
	private final static WebServiceException EXTERNALREPORTWSSSERVICE_EXCEPTION;
	private final static QName EXTERNALREPORTWSSSERVICE_QNAME = new QName("http://xmlns.oracle.com/oxp/service/PublicReportService", "ExternalReportWSSService");

	static {
		// Exactly one of these ends non-null: the URL on success, the wrapped error on failure.
		URL url = null;
		WebServiceException e = null;
		try {
			url = new URL("https://reports.example/xmlpserver/services/ExternalReportWSSService?WSDL");
		} catch (MalformedURLException ex) {
			// A static initializer cannot throw the checked MalformedURLException, so the error is
			// stored as an unchecked WebServiceException and raised later.
			e = new WebServiceException(ex);
		}
		EXTERNALREPORTWSSSERVICE_WSDL_LOCATION = url;
		EXTERNALREPORTWSSSERVICE_EXCEPTION = e;
	}

	public ExternalReportWSSService_Service() {
		super(__getWsdlLocation(), EXTERNALREPORTWSSSERVICE_QNAME);
	}

	public ExternalReportWSSService_Service(WebServiceFeature... features) {
		super(__getWsdlLocation(), EXTERNALREPORTWSSSERVICE_QNAME, features);
	}

	/**
	 * A caller-supplied location bypasses the stored parse error and keeps the default service
	 * name.
	 */
	public ExternalReportWSSService_Service(URL wsdlLocation) {
		super(wsdlLocation, EXTERNALREPORTWSSSERVICE_QNAME);
	}

	public ExternalReportWSSService_Service(URL wsdlLocation, WebServiceFeature... features) {
		super(wsdlLocation, EXTERNALREPORTWSSSERVICE_QNAME, features);
	}

	public ExternalReportWSSService_Service(URL wsdlLocation, QName serviceName) {
		super(wsdlLocation, serviceName);
	}

	public ExternalReportWSSService_Service(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
		super(wsdlLocation, serviceName, features);
	}

	/**
	 * 
	 * @return returns ExternalReportWSSService
	 */
	@WebEndpoint(name = "ExternalReportWSSService")
	public ExternalReportWSSService getExternalReportWSSService() {
		// This port QName must match a port declared in the WSDL for getPort to return a proxy.
		return super.getPort(new QName("http://xmlns.oracle.com/oxp/service/PublicReportService", "ExternalReportWSSService"), ExternalReportWSSService.class);
	}

	/**
	 * 
	 * @param features
	 *            A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy. Supported features not in the <code>features</code> parameter will have their default values.
	 * @return returns ExternalReportWSSService
	 */
	@WebEndpoint(name = "ExternalReportWSSService")
	public ExternalReportWSSService getExternalReportWSSService(WebServiceFeature... features) {
		return super.getPort(new QName("http://xmlns.oracle.com/oxp/service/PublicReportService", "ExternalReportWSSService"), ExternalReportWSSService.class, features);
	}

	private static URL __getWsdlLocation() {
		// The throw happens while the super(...) argument is being evaluated, so no Service object
		// is built with a null location.
		if (EXTERNALREPORTWSSSERVICE_EXCEPTION != null) {
			throw EXTERNALREPORTWSSSERVICE_EXCEPTION;
		}
		return EXTERNALREPORTWSSSERVICE_WSDL_LOCATION;
	}

}
