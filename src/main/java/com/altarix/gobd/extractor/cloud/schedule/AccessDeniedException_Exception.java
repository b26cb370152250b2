package com.altarix.gobd.extractor.cloud.schedule;

import javax.xml.ws.WebFault;

/**
 * Web service fault for an access denied error.
 */
@WebFault(name = "AccessDeniedException", targetNamespace = "http://xmlns.oracle.com/oxp/service/v2")
public class AccessDeniedException_Exception extends Exception {

    /**
     * Java type that goes as soapenv:Fault detail element.
     */
    private AccessDeniedException faultInfo;

    public AccessDeniedException_Exception(String message, AccessDeniedException faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public AccessDeniedException_Exception(String message, AccessDeniedException faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    /**
     * @return returns fault bean: com.altarix.gobd.extractor.cloud.schedule.AccessDeniedException
     */
    public AccessDeniedException getFaultInfo() {
        return faultInfo;
    }

}
