/*
 * Holds the ReportDefinition returned in a getReportDefinitionResponse element. propOrder lists
 * only this field, so the XML has exactly one child in that position.
 */
package com.altarix.gobd.extractor.cloud.external;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType ( XmlAccessType.FIELD )
@XmlType ( name = "", propOrder = {
        "getReportDefinitionReturn"
} )
@XmlRootElement ( name = "getReportDefinitionResponse" )
public class GetReportDefinitionResponse
{

    // The setter stores the given reference as is. Changes made later to that object show through
    // this wrapper.
    @XmlElement ( required = true )
    protected ReportDefinition getReportDefinitionReturn;

    public ReportDefinition getGetReportDefinitionReturn()
    {
        return getReportDefinitionReturn;
    }

    public void setGetReportDefinitionReturn( ReportDefinition value )
    {
        getReportDefinitionReturn = value;
    }

}
