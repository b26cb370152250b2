/*
 * Response wrapper for getFolderContentsResponse. Its single required child, a CatalogContents, is
 * unmarshalled straight into the field. The doubled get prefix on the accessors comes from the
 * element name getFolderContentsReturn.
 */
package com.altarix.gobd.extractor.cloud.external;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType ( XmlAccessType.FIELD )
@XmlType ( name = "", propOrder = {
        "getFolderContentsReturn"
} )
@XmlRootElement ( name = "getFolderContentsResponse" )
public class GetFolderContentsResponse
{

    // Stays null if the parsed XML lacks this element and no schema validation is applied.
    @XmlElement ( required = true )
    protected CatalogContents getFolderContentsReturn;

    public CatalogContents getGetFolderContentsReturn()
    {
        return getFolderContentsReturn;
    }

    public void setGetFolderContentsReturn( CatalogContents value )
    {
        getFolderContentsReturn = value;
    }

}
