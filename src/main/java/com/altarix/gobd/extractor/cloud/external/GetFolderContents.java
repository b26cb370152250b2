/*
 * Request payload for the getFolderContents element. Its only child element is the absolute path
 * of the folder to list, and JAXB binds that field directly.
 */
package com.altarix.gobd.extractor.cloud.external;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType ( XmlAccessType.FIELD )
@XmlType ( name = "", propOrder = {
        "folderAbsolutePath"
} )
@XmlRootElement ( name = "getFolderContents" )
public class GetFolderContents
{

    // The element name defaults to the field name. It is required in the schema, yet the setter
    // accepts null.
    @XmlElement ( required = true )
    protected String folderAbsolutePath;

    public String getFolderAbsolutePath()
    {
        return folderAbsolutePath;
    }

    public void setFolderAbsolutePath( String value )
    {
        folderAbsolutePath = value;
    }

}
