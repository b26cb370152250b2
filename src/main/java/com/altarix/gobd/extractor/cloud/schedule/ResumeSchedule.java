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
@XmlRootElement(name = "resumeSchedule")
public class ResumeSchedule {

    // The element is jobInstanceID here, while the purge requests use instanceJobID. The names
    // follow the schema and are not interchangeable. Field access binds these fields directly
    // under their own names, in propOrder order.
    @XmlElement(required = true)
    protected String jobInstanceID;
    // required=true marks the elements mandatory in the schema. A null value is omitted on marshal
    // rather than rejected, unless validation is enabled.
    @XmlElement(required = true)
    protected String userID;
    // Carried as plain element text, exactly as set.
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
