/*
 * Named JAXB type LocalDeliveryOption holding a destination string. It has no XmlRootElement, so
 * it is marshalled as a nested element inside another type.
 */
package com.altarix.gobd.extractor.cloud.external;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType ( XmlAccessType.FIELD )
@XmlType ( name = "LocalDeliveryOption", propOrder = {
        "destination"
} )
public class LocalDeliveryOption
{

    // nillable means a null destination is written as an element with xsi:nil set to true instead
    // of being left out.
    @XmlElement ( required = true, nillable = true )
    protected String destination;

    public String getDestination()
    {
        return destination;
    }

    public void setDestination( String value )
    {
        destination = value;
    }

}
