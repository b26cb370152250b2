/*
 * Response wrapper for getSecurityModelResponse. Its result is one required string element, mapped
 * straight onto the field through field access.
 */
package com.altarix.gobd.extractor.cloud.external;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType ( XmlAccessType.FIELD )
@XmlType ( name = "", propOrder = {
        "getSecurityModelReturn"
} )
@XmlRootElement ( name = "getSecurityModelResponse" )
public class GetSecurityModelResponse
{

    // A plain string whose content is not parsed here. Interpreting it is left to callers.
    @XmlElement ( required = true )
    protected String getSecurityModelReturn;

    public String getGetSecurityModelReturn()
    {
        return getSecurityModelReturn;
    }

    public void setGetSecurityModelReturn( String value )
    {
        getSecurityModelReturn = value;
    }

}
