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
 *         &lt;element name="instanceJobID" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
    "instanceJobID",
    "userID",
    "password"
})
@XmlRootElement(name = "purgeJobHistory")
public class PurgeJobHistory {

    // Field access means JAXB reads and writes these fields directly, not the accessors, and each
    // element takes its field's name. Renaming a field changes the wire element and must be
    // mirrored in propOrder. required=true marks the element mandatory in the schema, but a null
    // field is just left out when marshalled unless schema validation is switched on.
    @XmlElement(required = true)
    protected String instanceJobID;
    @XmlElement(required = true)
    protected String userID;
    // The password travels as plain element text in the request body, exactly as set here.
    @XmlElement(required = true)
    protected String password;

    /**
     * Gets the value of the instanceJobID property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getInstanceJobID() {
        return instanceJobID;
    }

    /**
     * Sets the value of the instanceJobID property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setInstanceJobID(String value) {
        this.instanceJobID = value;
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
