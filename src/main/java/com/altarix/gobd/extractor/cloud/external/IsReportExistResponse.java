/*
 * Response wrapper for isReportExistResponse. It carries one boolean result, bound directly to the
 * field.
 */
package com.altarix.gobd.extractor.cloud.external;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType ( XmlAccessType.FIELD )
@XmlType ( name = "", propOrder = {
        "isReportExistReturn"
} )
@XmlRootElement ( name = "isReportExistResponse" )
public class IsReportExistResponse
{

    // A primitive, so an absent element leaves it false. The getter adds the boolean is prefix,
    // giving isIsReportExistReturn.
    protected boolean isReportExistReturn;

    public boolean isIsReportExistReturn()
    {
        return isReportExistReturn;
    }

    public void setIsReportExistReturn( boolean value )
    {
        isReportExistReturn = value;
    }

}
