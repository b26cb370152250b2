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
 *         &lt;element name="resumeScheduleReturn" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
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
    "resumeScheduleReturn"
})
@XmlRootElement(name = "resumeScheduleResponse")
public class ResumeScheduleResponse {

    // Starts false, so absence of the element in the reply and an explicit false are
    // indistinguishable. Renaming the field renames the XML element, since field access applies
    // and no explicit name is given.
    protected boolean resumeScheduleReturn;

    /**
     * Gets the value of the resumeScheduleReturn property.
     * 
     */
    public boolean isResumeScheduleReturn() {
        return resumeScheduleReturn;
    }

    /**
     * Sets the value of the resumeScheduleReturn property.
     * 
     */
    public void setResumeScheduleReturn(boolean value) {
        this.resumeScheduleReturn = value;
    }

}
