package com.altarix.gobd.extractor.cloud.schedule;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for JobInfosList complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="JobInfosList">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="jobInfoList" type="{http://xmlns.oracle.com/oxp/service/v2}ArrayOfJobInfo"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JobInfosList", propOrder = {
    "jobInfoList"
})
public class JobInfosList {

    @XmlElement(required = true)
    protected ArrayOfJobInfo jobInfoList;

    /**
     * Gets the value of the jobInfoList property.
     *
     * @return
     *     possible object is
     *     {@link ArrayOfJobInfo }
     *
     */
    public ArrayOfJobInfo getJobInfoList() {
        return jobInfoList;
    }

    /**
     * Sets the value of the jobInfoList property.
     *
     * @param value
     *     allowed object is
     *     {@link ArrayOfJobInfo }
     *
     */
    public void setJobInfoList(ArrayOfJobInfo value) {
        this.jobInfoList = value;
    }

}
