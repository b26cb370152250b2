/*
 * Request payload for getXDOSchema. It gives the report's absolute path and a locale as two child
 * elements, with the path first as propOrder sets.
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
        "locale"
} )
@XmlRootElement ( name = "getXDOSchema" )
public class GetXDOSchema
{

    // Both fields are marked required. JAXB enforces that only when marshalling or unmarshalling
    // against an attached schema.
    @XmlElement ( required = true )
    protected String reportAbsolutePath;
    @XmlElement ( required = true )
    protected String locale;

    public String getReportAbsolutePath()
    {
        return reportAbsolutePath;
    }

    public void setReportAbsolutePath( String value )
    {
        reportAbsolutePath = value;
    }

    public String getLocale()
    {
        return locale;
    }

    public void setLocale( String value )
    {
        locale = value;
    }

}
