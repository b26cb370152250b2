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
    "instanceJobID",
    "bipSessionToken"
})
@XmlRootElement(name = "purgeJobHistoryInSession")
public class PurgeJobHistoryInSession {

    // In this session variant a bipSessionToken replaces userID and password, so the request
    // carries no credentials of its own. Elements are written in propOrder order, instanceJobID
    // first. If a bound field is missing from propOrder, or propOrder names a nonexistent one,
    // JAXB rejects the class when the context is built.
    @XmlElement(required = true)
    protected String instanceJobID;
    // A null token is omitted on marshal rather than sent empty, since required=true is not
    // checked without validation.
    @XmlElement(required = true)
    protected String bipSessionToken;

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
