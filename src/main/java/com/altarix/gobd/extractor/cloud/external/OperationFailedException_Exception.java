package com.altarix.gobd.extractor.cloud.external;

import javax.xml.ws.WebFault;

/**
 * Web service fault for a failed operation.
 */
@WebFault(name = "OperationFailedException", targetNamespace = "http://xmlns.oracle.com/oxp/service/PublicReportService")
public class OperationFailedException_Exception extends Exception {

	/**
	 * Java type that goes as soapenv:Fault detail element.
	 */
	private OperationFailedException faultInfo;

	public OperationFailedException_Exception(String message, OperationFailedException faultInfo) {
		super(message);
		this.faultInfo = faultInfo;
	}

	public OperationFailedException_Exception(String message, OperationFailedException faultInfo, Throwable cause) {
		super(message, cause);
		this.faultInfo = faultInfo;
	}

	/**
	 * @return returns fault bean: com.altarix.gobd.extractor.cloud.external.OperationFailedException
	 */
	public OperationFailedException getFaultInfo() {
		return faultInfo;
	}

}
