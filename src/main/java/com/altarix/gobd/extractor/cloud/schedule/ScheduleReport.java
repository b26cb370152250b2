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
 *         &lt;element name="scheduleRequest" type="{http://xmlns.oracle.com/oxp/service/v2}scheduleRequest"/>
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
    "scheduleRequest",
    "userID",
    "password"
})
@XmlRootElement(name = "scheduleReport")
public class ScheduleReport {

    // The schedule request is a nested complex element in the service namespace, marshalled before
    // the credentials as propOrder requires. Fields are bound directly, so the accessors play no
    // part in marshalling.
    @XmlElement(required = true)
    protected ScheduleRequest scheduleRequest;
    // A null userID or password is omitted from the request. required=true only affects the schema
    // unless validation is enabled.
    @XmlElement(required = true)
    protected String userID;
    // Plain element text, exactly as set.
    @XmlElement(required = true)
    protected String password;

    /**
     * Gets the value of the scheduleRequest property.
     *
     * @return
     *     possible object is
     *     {@link ScheduleRequest }
     *
     */
    public ScheduleRequest getScheduleRequest() {
        // Returns the held instance itself, so changes made through it alter this request.
        return scheduleRequest;
    }

    /**
     * Sets the value of the scheduleRequest property.
     *
     * @param value
     *     allowed object is
     *     {@link ScheduleRequest }
     *
     */
    public void setScheduleRequest(ScheduleRequest value) {
        this.scheduleRequest = value;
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
