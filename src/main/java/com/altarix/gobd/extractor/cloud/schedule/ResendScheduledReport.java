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
 *         &lt;element name="outputJobID" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
    "outputJobID",
    "userID",
    "password"
})
@XmlRootElement(name = "resendScheduledReport")
public class ResendScheduledReport {

    // JAXB binds fields here, not getters and setters, so any logic added to the accessors is
    // bypassed on marshal and unmarshal. Element names come from the field names and appear in
    // propOrder order: outputJobID, userID, password.
    @XmlElement(required = true)
    protected String outputJobID;
    // required=true only shapes the schema. Leaving userID or password null drops the element from
    // the request instead of failing locally.
    @XmlElement(required = true)
    protected String userID;
    // Sent as plain element text, exactly as set.
    @XmlElement(required = true)
    protected String password;

    /**
     * Gets the value of the outputJobID property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getOutputJobID() {
        return outputJobID;
    }

    /**
     * Sets the value of the outputJobID property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setOutputJobID(String value) {
        this.outputJobID = value;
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
