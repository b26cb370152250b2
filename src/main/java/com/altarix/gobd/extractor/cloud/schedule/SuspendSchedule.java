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
 *         &lt;element name="userID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="password" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
    "userID",
    "password"
})
@XmlRootElement(name = "suspendSchedule")
public class SuspendSchedule {

    // This has the same shape as ResumeSchedule, with jobInstanceID first. Element names are the
    // field names and their order follows propOrder. Under field access JAXB never consults the
    // accessors.
    @XmlElement(required = true)
    protected String jobInstanceID;
    // A null userID or password is dropped from the request, because required=true is checked only
    // when a schema is set on the marshaller.
    @XmlElement(required = true)
    protected String userID;
    // Sent as plain element text, exactly as set.
    @XmlElement(required = true)
    protected String password;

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
     * Gets the value of the userID property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getUserID() {
        return userID;
    }

    /**
     * Sets the value of the userID property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setUserID(String value) {
        this.userID = value;
    }

    /**
     * Gets the value of the password property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the value of the password property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPassword(String value) {
        this.password = value;
    }

}
