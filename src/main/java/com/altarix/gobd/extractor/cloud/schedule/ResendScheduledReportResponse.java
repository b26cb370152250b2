package com.altarix.gobd.extractor.cloud.schedule;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="resendScheduledReportReturn" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "resendScheduledReportReturn"
})
@XmlRootElement(name = "resendScheduledReportResponse")
public class ResendScheduledReportResponse {

    // A primitive cannot be null, so when the element is missing from the reply this stays false.
    // The getter uses the "is" prefix that JavaBeans gives boolean properties.
    protected boolean resendScheduledReportReturn;

    /**
     * Gets the value of the resendScheduledReportReturn property.
     * 
     */
    public boolean isResendScheduledReportReturn() {
        return resendScheduledReportReturn;
    }

    /**
     * Sets the value of the resendScheduledReportReturn property.
     * 
     */
    public void setResendScheduledReportReturn(boolean value) {
        this.resendScheduledReportReturn = value;
    }

}
