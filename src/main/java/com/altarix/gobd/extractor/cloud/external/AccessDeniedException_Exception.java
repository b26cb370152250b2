package com.altarix.gobd.extractor.cloud.external;

import javax.xml.ws.WebFault;

/**
 * Web service fault for an access denied error.
 */
@WebFault(name = "AccessDeniedException", targetNamespace = "http://xmlns.oracle.com/oxp/service/PublicReportService")
public class AccessDeniedException_Exception extends Exception {

	/**
	 * Java type that goes as soapenv:Fault detail element.
	 * 
	 */
	private AccessDeniedException faultInfo;

	/**
	 * faultInfo holds the SOAP fault detail and may be null, since neither constructor checks it.
	 */
	public AccessDeniedException_Exception(String message, AccessDeniedException faultInfo) {
		super(message);
		this.faultInfo = faultInfo;
	}

	/**
	 * Keeps the underlying cause for stack traces while carrying the same fault detail.
	 */
	public AccessDeniedException_Exception(String message, AccessDeniedException faultInfo, Throwable cause) {
		super(message, cause);
		this.faultInfo = faultInfo;
	}

	/**
	 * 
	 * @return returns fault bean: com.altarix.gobd.extractor.cloud.external.AccessDeniedException
	 */
	public AccessDeniedException getFaultInfo() {
		return faultInfo;
	}

}
