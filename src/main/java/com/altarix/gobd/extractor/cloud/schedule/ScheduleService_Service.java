/*
 * Builds JAX-WS client proxies for the ScheduleService port. A static initializer parses the fixed
 * WSDL address once. If that parse fails, the exception is kept and thrown later, only by
 * constructors that fall back to the default address; constructors given their own URL never touch
 * it. Callers construct the service, then call getScheduleService to obtain a typed proxy.
 */
package com.altarix.gobd.extractor.cloud.schedule;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "ScheduleService", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2", wsdlLocation = "https://bip-server.example/xmlpserver/services/v2/ScheduleService?WSDL")
public class ScheduleService_Service
    extends Service {

  private final static URL SCHEDULESERVICE_WSDL_LOCATION;
  private final static WebServiceException SCHEDULESERVICE_EXCEPTION;
  private final static QName SCHEDULESERVICE_QNAME = new QName(
      "http://xmlns.oracle.com/oxp/service/v2",
      "ScheduleService");

  static {
    // A parse failure is stored rather than thrown so class loading still succeeds; the error
    // surfaces only when the default location is requested.
    WebServiceException ex = null;
    URL url = null;
    try {
      url = new URL("https://bip-server.example/xmlpserver/services/v2/ScheduleService?WSDL");
    } catch (MalformedURLException e) {
      ex = new WebServiceException(e);
    }
    SCHEDULESERVICE_WSDL_LOCATION = url;
    SCHEDULESERVICE_EXCEPTION = ex;
  }

  /**
   * Uses the built-in WSDL address, so it throws the stored WebServiceException if that address
   * could not be parsed.
   */
  public ScheduleService_Service() {
    super(__getWsdlLocation(), SCHEDULESERVICE_QNAME);
  }

  public ScheduleService_Service(final WebServiceFeature... features) {
    super(__getWsdlLocation(), SCHEDULESERVICE_QNAME, features);
  }

  /**
   * Supplying a location skips the built-in address and its stored parse error.
   */
  public ScheduleService_Service(final URL wsdlLocation) {
    super(wsdlLocation, SCHEDULESERVICE_QNAME);
  }

  public ScheduleService_Service(final URL wsdlLocation, final WebServiceFeature... features) {
    super(wsdlLocation, SCHEDULESERVICE_QNAME, features);
  }

  public ScheduleService_Service(final URL wsdlLocation, final QName serviceName) {
    super(wsdlLocation, serviceName);
  }

  public ScheduleService_Service(final URL wsdlLocation, final QName serviceName,
      final WebServiceFeature... features) {
    super(wsdlLocation, serviceName, features);
  }

  /**
   *
   * @return returns ScheduleService
   */
  @WebEndpoint(name = "ScheduleService")
  public ScheduleService getScheduleService() {
    // Requests a proxy for the port's qualified name, typed as the ScheduleService interface.
    return super.getPort(new QName("http://xmlns.oracle.com/oxp/service/v2", "ScheduleService"),
        ScheduleService.class);
  }

  /**
   *
   * @param features A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.
   *        Supported features not in the <code>features</code> parameter will have their default
   *        values.
   * @return returns ScheduleService
   */
  @WebEndpoint(name = "ScheduleService")
  public ScheduleService getScheduleService(final WebServiceFeature... features) {
    return super.getPort(new QName("http://xmlns.oracle.com/oxp/service/v2", "ScheduleService"),
        ScheduleService.class,
        features);
  }

  private static URL __getWsdlLocation() {
    // This is the deferred rethrow of the parse failure captured during class initialization.
    if (SCHEDULESERVICE_EXCEPTION != null) {
      throw SCHEDULESERVICE_EXCEPTION;
    }
    return SCHEDULESERVICE_WSDL_LOCATION;
  }

}
