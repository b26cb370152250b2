package com.altarix.gobd.extractor.cloud.external;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse f√ºr anonymous complex type.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="deliveryServiceReturn" type="{0}UUID"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "deliveryServiceReturn" })
@XmlRootElement(name = "deliveryServiceResponse")
public class DeliveryServiceResponse {

	// The schema types this as a UUID, but it is held as a plain String, so no format check
	// happens on set or read.
	@XmlElement(required = true)
	protected String deliveryServiceReturn;

	/**
	 * Ruft den Wert der deliveryServiceReturn-Eigenschaft ab.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDeliveryServiceReturn() {
		return deliveryServiceReturn;
	}

	/**
	 * Legt den Wert der deliveryServiceReturn-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDeliveryServiceReturn(String value) {
		this.deliveryServiceReturn = value;
	}

}
