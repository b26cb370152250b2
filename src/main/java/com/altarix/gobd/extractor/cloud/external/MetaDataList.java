/*
 * Named JAXB type wrapping a repeated metaDataList element of MetaData entries.
 */
package com.altarix.gobd.extractor.cloud.external;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType ( XmlAccessType.FIELD )
@XmlType ( name = "MetaDataList", propOrder = {
        "metaDataList"
} )
public class MetaDataList
{

    // Because the element is nillable, single entries may appear as nil elements, and those
    // unmarshal to null list items.
    @XmlElement ( nillable = true )
    protected List<MetaData> metaDataList;

    // Creates the list on first access and returns it live. There is no setter, so entries are
    // added through this list.
    public List<MetaData> getMetaDataList()
    {
        if ( metaDataList == null )
        {
            metaDataList = new ArrayList<MetaData>();
        }
        return this.metaDataList;
    }

}
