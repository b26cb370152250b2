/*
 * Response wrapper for getReportSampleDataResponse whose payload is raw bytes. Under default JAXB
 * mapping a byte array travels in the XML as base64 text and is decoded back to bytes on
 * unmarshal.
 */
package com.altarix.gobd.extractor.cloud.external;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType ( XmlAccessType.FIELD )
@XmlType ( name = "", propOrder = {
        "getReportSampleDataReturn"
} )
@XmlRootElement ( name = "getReportSampleDataResponse" )
public class GetReportSampleDataResponse
{

    // The getter returns the stored array itself, so changes to it are visible in this object.
    @XmlElement ( required = true )
    protected byte[] getReportSampleDataReturn;

    public byte[] getGetReportSampleDataReturn()
    {
        return getReportSampleDataReturn;
    }

    public void setGetReportSampleDataReturn( byte[] value )
    {
        getReportSampleDataReturn = value;
    }

}
