package com.altarix.gobd.extractor.cloud.schedule;

import javax.xml.ws.WebFault;

/**
 * Web service fault for invalid parameters.
 */
@WebFault(name = "InvalidParametersException", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
public class InvalidParametersException_Exception extends Exception {

    /**
     * Java type that goes as soapenv:Fault detail element.
     */
    private InvalidParametersException faultInfo;

    public InvalidParametersException_Exception(String message, InvalidParametersException faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public InvalidParametersException_Exception(String message, InvalidParametersException faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    /**
     * @return returns fault bean: com.altarix.gobd.extractor.cloud.schedule.InvalidParametersException
     */
    public InvalidParametersException getFaultInfo() {
        return faultInfo;
    }

}
