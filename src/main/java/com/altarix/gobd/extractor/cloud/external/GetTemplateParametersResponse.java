/*
 * Response wrapper for getTemplateParametersResponse whose result is a repeated ParamNameValue
 * element bound to a list.
 */
package com.altarix.gobd.extractor.cloud.external;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType ( XmlAccessType.FIELD )
@XmlType ( name = "", propOrder = {
        "getTemplateParametersReturn"
} )
@XmlRootElement ( name = "getTemplateParametersResponse" )
public class GetTemplateParametersResponse
{

    // Each repeated child element becomes one list entry, kept in document order.
    @XmlElement ( required = true )
    protected List<ParamNameValue> getTemplateParametersReturn;

    // Creates an empty list on first call, so callers never get null, and returns the live list.
    // With no setter, entries are added or removed through this list.
    public List<ParamNameValue> getGetTemplateParametersReturn()
    {
        if ( getTemplateParametersReturn == null )
        {
            getTemplateParametersReturn = new ArrayList<ParamNameValue>();
        }
        return this.getTemplateParametersReturn;
    }

}
