package com.altarix.gobd.extractor.cloud.schedule;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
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
 *         &lt;element name="jobInstanceID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="bipSessionToken" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
    "jobInstanceID",
    "bipSessionToken"
})
@XmlRootElement(name = "suspendScheduleInSession")
public class SuspendScheduleInSession {

    // In this session variant bipSessionToken replaces userID and password. Elements go out in
    // propOrder order, so changing a field name or the order changes the request the service
    // receives.
    @XmlElement(required = true)
    protected String jobInstanceID;
    // A null token is omitted from the request rather than sent empty, since required=true is not
    // enforced on marshal without validation.
    @XmlElement(required = true)
    protected String bipSessionToken;

    /**
     * Gets the value of the jobInstanceID property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getJobInstanceID() {
        return jobInstanceID;
    }

    /**
     * Sets the value of the jobInstanceID property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setJobInstanceID(String value) {
        this.jobInstanceID = value;
    }

    /**
     * Gets the value of the bipSessionToken property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getBipSessionToken() {
        return bipSessionToken;
    }

    /**
     * Sets the value of the bipSessionToken property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setBipSessionToken(String value) {
        this.bipSessionToken = value;
    }

}
