/*
 * JAXB-bound wrapper for the getDeliveryServiceDefinitionResponse element. Its one child is a
 * DeliveryServiceDefinition. Field access means JAXB reads and writes the field directly, so the
 * getter and setter serve only Java callers.
 */
package com.altarix.gobd.extractor.cloud.external;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType ( XmlAccessType.FIELD )
@XmlType ( name = "", propOrder = {
        "getDeliveryServiceDefinitionReturn"
} )
@XmlRootElement ( name = "getDeliveryServiceDefinitionResponse" )
public class GetDeliveryServiceDefinitionResponse
{

    // Marked required in the schema, but JAXB checks that only when a schema is attached, so after
    // unmarshalling the field can still be null.
    @XmlElement ( required = true )
    protected DeliveryServiceDefinition getDeliveryServiceDefinitionReturn;

    public DeliveryServiceDefinition getGetDeliveryServiceDefinitionReturn()
    {
        return getDeliveryServiceDefinitionReturn;
    }

    public void setGetDeliveryServiceDefinitionReturn( DeliveryServiceDefinition value )
    {
        getDeliveryServiceDefinitionReturn = value;
    }

}
