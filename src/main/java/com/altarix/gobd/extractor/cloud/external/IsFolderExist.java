/*
 * Request payload for isFolderExist. It sends one folder's absolute path as its only child
 * element.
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
@XmlRootElement ( name = "isFolderExist" )
public class IsFolderExist
{

    // Required in the schema. The setter accepts any string, including null.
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
