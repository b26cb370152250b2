/*
 * Request payload for getTemplate. It names a report by absolute path, a template within it by ID,
 * and a locale. JAXB writes the three children in propOrder order: path, template ID, then locale.
 * Reordering the fields does not change the XML, but editing propOrder does.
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
        "templateID",
        "locale"
} )
@XmlRootElement ( name = "getTemplate" )
public class GetTemplate
{

    // Each of the three fields is required in the schema, so all three should be set before
    // marshalling.
    @XmlElement ( required = true )
    protected String reportAbsolutePath;
    @XmlElement ( required = true )
    protected String templateID;
    // The locale is a free-form string, and this class does not check its format.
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

    public String getTemplateID()
    {
        return templateID;
    }

    public void setTemplateID( String value )
    {
        templateID = value;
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
