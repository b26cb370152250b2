/*
 * Response wrapper for hasReportAccessResponse. It carries a single boolean answer, bound directly
 * to the field.
 */
package com.altarix.gobd.extractor.cloud.external;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType ( XmlAccessType.FIELD )
@XmlType ( name = "", propOrder = {
        "hasReportAccessReturn"
} )
@XmlRootElement ( name = "hasReportAccessResponse" )
public class HasReportAccessResponse
{

    // A primitive with no required flag. A missing element leaves it false, the same as an
    // explicit false. The boolean getter takes the is prefix, hence isHasReportAccessReturn.
    protected boolean hasReportAccessReturn;

    public boolean isHasReportAccessReturn()
    {
        return hasReportAccessReturn;
    }

    public void setHasReportAccessReturn( boolean value )
    {
        hasReportAccessReturn = value;
    }

}
