/*
 * Request payload for getReportSampleData. It sends one report's absolute path as its only child
 * element, bound directly to the field.
 */
package com.altarix.gobd.extractor.cloud.external;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType ( XmlAccessType.FIELD )
@XmlType ( name = "", propOrder = {
        "reportAbsolutePath"
} )
@XmlRootElement ( name = "getReportSampleData" )
public class GetReportSampleData
{

    // The element name comes from the field name. The schema requires it, but the setter does not
    // check for null.
    @XmlElement ( required = true )
    protected String reportAbsolutePath;

    public String getReportAbsolutePath()
    {
        return reportAbsolutePath;
    }

    public void setReportAbsolutePath( String value )
    {
        reportAbsolutePath = value;
    }

}
