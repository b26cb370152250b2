/*
 * Response wrapper for isFolderExistResponse. It carries one boolean result, bound directly to the
 * field.
 */
package com.altarix.gobd.extractor.cloud.external;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType ( XmlAccessType.FIELD )
@XmlType ( name = "", propOrder = {
        "isFolderExistReturn"
} )
@XmlRootElement ( name = "isFolderExistResponse" )
public class IsFolderExistResponse
{

    // A primitive, so an absent element leaves it false. The getter adds the boolean is prefix,
    // giving isIsFolderExistReturn.
    protected boolean isFolderExistReturn;

    public boolean isIsFolderExistReturn()
    {
        return isFolderExistReturn;
    }

    public void setIsFolderExistReturn( boolean value )
    {
        isFolderExistReturn = value;
    }

}
