/*
 * Request payload for getReportDefinition. It carries the report's absolute path, which JAXB
 * writes as the only child element, named after the field.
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
@XmlRootElement ( name = "getReportDefinition" )
public class GetReportDefinition
{

    // No name is given in the annotation, so the XML element is called reportAbsolutePath. It
    // should be set before marshalling.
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
