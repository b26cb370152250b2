/*
 * Request payload for getReportParameters. It wraps a whole ReportRequest rather than a path, so
 * the request object is nested as one child element.
 */
package com.altarix.gobd.extractor.cloud.external;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType ( XmlAccessType.FIELD )
@XmlType ( name = "", propOrder = {
        "reportRequest"
} )
@XmlRootElement ( name = "getReportParameters" )
public class GetReportParameters
{

    // Required by the schema. Leaving it null marshals a document without the element.
    @XmlElement ( required = true )
    protected ReportRequest reportRequest;

    public ReportRequest getReportRequest()
    {
        return reportRequest;
    }

    public void setReportRequest( ReportRequest value )
    {
        reportRequest = value;
    }

}
