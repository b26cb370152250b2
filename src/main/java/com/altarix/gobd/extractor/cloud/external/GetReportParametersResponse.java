/*
 * Response wrapper for getReportParametersResponse. It carries the parameter names and values as a
 * single ParamNameValues child.
 */
package com.altarix.gobd.extractor.cloud.external;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType ( XmlAccessType.FIELD )
@XmlType ( name = "", propOrder = {
        "getReportParametersReturn"
} )
@XmlRootElement ( name = "getReportParametersResponse" )
public class GetReportParametersResponse
{

    // Holds the unmarshalled ParamNameValues object itself. It is null when the response omits the
    // element and no schema validation runs.
    @XmlElement ( required = true )
    protected ParamNameValues getReportParametersReturn;

    public ParamNameValues getGetReportParametersReturn()
    {
        return getReportParametersReturn;
    }

    public void setGetReportParametersReturn( ParamNameValues value )
    {
        getReportParametersReturn = value;
    }

}
