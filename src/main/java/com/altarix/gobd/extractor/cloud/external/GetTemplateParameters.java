/*
 * Request payload for getTemplateParameters. It identifies a template by report path and template
 * ID, written as two child elements in that order. Unlike GetTemplate, it carries no locale.
 */
package com.altarix.gobd.extractor.cloud.external;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType ( XmlAccessType.FIELD )
@XmlType ( name = "", propOrder = {
        "reportAbsolutePath",
        "templateID"
} )
@XmlRootElement ( name = "getTemplateParameters" )
public class GetTemplateParameters
{

    // Both elements are required by the schema. Each setter takes any value, including null,
    // without checking it.
    @XmlElement ( required = true )
    protected String reportAbsolutePath;
    @XmlElement ( required = true )
    protected String templateID;

    public String getReportAbsolutePath()
    {
        return reportAbsolutePath;
    }

    public void setReportAbsolutePath( String value )
    {
        reportAbsolutePath = value;
    }

    public String getTemplateID()
    {
        return templateID;
    }

    public void setTemplateID( String value )
    {
        templateID = value;
    }

}
