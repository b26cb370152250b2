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
 *         &lt;element name="purgeJobHistoryInSessionReturn" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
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
    "purgeJobHistoryInSessionReturn"
})
@XmlRootElement(name = "purgeJobHistoryInSessionResponse")
public class PurgeJobHistoryInSessionResponse {

    // A primitive boolean starts as false, so a reply lacking this element unmarshals the same as
    // an explicit false, and callers cannot tell the two apart. The root element name must match
    // the reply element for unmarshalling to map onto this class.
    protected boolean purgeJobHistoryInSessionReturn;

    /**
     * Gets the value of the purgeJobHistoryInSessionReturn property.
     * 
     */
    public boolean isPurgeJobHistoryInSessionReturn() {
        return purgeJobHistoryInSessionReturn;
    }

    /**
     * Sets the value of the purgeJobHistoryInSessionReturn property.
     * 
     */
    public void setPurgeJobHistoryInSessionReturn(boolean value) {
        this.purgeJobHistoryInSessionReturn = value;
    }

}
