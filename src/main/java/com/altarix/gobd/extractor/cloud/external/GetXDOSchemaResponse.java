/*
 * Response wrapper for getXDOSchemaResponse. It holds the returned content as a byte array,
 * carried as base64 text under default JAXB mapping.
 */
package com.altarix.gobd.extractor.cloud.external;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType ( XmlAccessType.FIELD )
@XmlType ( name = "", propOrder = {
        "getXDOSchemaReturn"
} )
@XmlRootElement ( name = "getXDOSchemaResponse" )
public class GetXDOSchemaResponse
{

    // Bytes are stored as given. Any decoding of their content is left to callers.
    @XmlElement ( required = true )
    protected byte[] getXDOSchemaReturn;

    public byte[] getGetXDOSchemaReturn()
    {
        return getXDOSchemaReturn;
    }

    public void setGetXDOSchemaReturn( byte[] value )
    {
        getXDOSchemaReturn = value;
    }

}
