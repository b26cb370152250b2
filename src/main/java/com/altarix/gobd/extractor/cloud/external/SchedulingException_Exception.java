package com.altarix.gobd.extractor.cloud.external;

import javax.xml.ws.WebFault;

/**
 * Web service fault for a failed scheduling request.
 */
@WebFault(name = "SchedulingException", targetNamespace = "http://xmlns.oracle.com/oxp/service/PublicReportService")
public class SchedulingException_Exception extends Exception {

	/**
	 * Java type that goes as soapenv:Fault detail element.
	 */
	private SchedulingException faultInfo;

	public SchedulingException_Exception(String message, SchedulingException faultInfo) {
		super(message);
		this.faultInfo = faultInfo;
	}

	public SchedulingException_Exception(String message, SchedulingException faultInfo, Throwable cause) {
		super(message, cause);
		this.faultInfo = faultInfo;
	}

	/**
	 * @return returns fault bean: com.altarix.gobd.extractor.cloud.external.SchedulingException
	 */
	public SchedulingException getFaultInfo() {
		return faultInfo;
	}

}
