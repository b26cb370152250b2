/*
 * Response wrapper for getTemplateResponse. It carries the template content as raw bytes, which
 * default JAXB mapping encodes as base64 text in the XML.
 */
package com.altarix.gobd.extractor.cloud.external;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType ( XmlAccessType.FIELD )
@XmlType ( name = "", propOrder = {
        "getTemplateReturn"
} )
@XmlRootElement ( name = "getTemplateResponse" )
public class GetTemplateResponse
{

    // The stored array is returned and set by reference. It is null when the element was absent.
    @XmlElement ( required = true )
    protected byte[] getTemplateReturn;

    public byte[] getGetTemplateReturn()
    {
        return getTemplateReturn;
    }

    public void setGetTemplateReturn( byte[] value )
    {
        getTemplateReturn = value;
    }

}
