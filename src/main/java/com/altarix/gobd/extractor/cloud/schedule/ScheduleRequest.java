package com.altarix.gobd.extractor.cloud.schedule;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ScheduleRequest complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ScheduleRequest">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="dataModelUrl" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="reportRequest" type="{http://xmlns.oracle.com/oxp/service/v2}ReportRequest"/>
 *         &lt;element name="saveDataOption" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="saveOutputOption" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="userJobDesc" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="userJobName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ScheduleRequest", propOrder = {
    "dataModelUrl",
    "reportRequest",
    "saveDataOption",
    "saveOutputOption",
    "userJobDesc",
    "userJobName"
})
public class ScheduleRequest {

    // Only the members this client sets are declared. Unset objects are left out of the request.
    @XmlElement(required = true)
    protected String dataModelUrl;
    @XmlElement(required = true)
    protected ReportRequest reportRequest;
    protected boolean saveDataOption;
    protected boolean saveOutputOption;
    @XmlElement(required = true)
    protected String userJobDesc;
    @XmlElement(required = true)
    protected String userJobName;

    /**
     * Gets the value of the dataModelUrl property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDataModelUrl() {
        return dataModelUrl;
    }

    /**
     * Sets the value of the dataModelUrl property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDataModelUrl(String value) {
        this.dataModelUrl = value;
    }

    /**
     * Gets the value of the reportRequest property.
     *
     * @return
     *     possible object is
     *     {@link ReportRequest }
     *
     */
    public ReportRequest getReportRequest() {
        return reportRequest;
    }

    /**
     * Sets the value of the reportRequest property.
     *
     * @param value
     *     allowed object is
     *     {@link ReportRequest }
     *
     */
    public void setReportRequest(ReportRequest value) {
        this.reportRequest = value;
    }

    /**
     * Gets the value of the saveDataOption property.
     *
     * @return
     *     possible object is
     *     {@link boolean }
     *
     */
    public boolean isSaveDataOption() {
        return saveDataOption;
    }

    /**
     * Sets the value of the saveDataOption property.
     *
     * @param value
     *     allowed object is
     *     {@link boolean }
     *
     */
    public void setSaveDataOption(boolean value) {
        this.saveDataOption = value;
    }

    /**
     * Gets the value of the saveOutputOption property.
     *
     * @return
     *     possible object is
     *     {@link boolean }
     *
     */
    public boolean isSaveOutputOption() {
        return saveOutputOption;
    }

    /**
     * Sets the value of the saveOutputOption property.
     *
     * @param value
     *     allowed object is
     *     {@link boolean }
     *
     */
    public void setSaveOutputOption(boolean value) {
        this.saveOutputOption = value;
    }

    /**
     * Gets the value of the userJobDesc property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getUserJobDesc() {
        return userJobDesc;
    }

    /**
     * Sets the value of the userJobDesc property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setUserJobDesc(String value) {
        this.userJobDesc = value;
    }

    /**
     * Gets the value of the userJobName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getUserJobName() {
        return userJobName;
    }

    /**
     * Sets the value of the userJobName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setUserJobName(String value) {
        this.userJobName = value;
    }

}
