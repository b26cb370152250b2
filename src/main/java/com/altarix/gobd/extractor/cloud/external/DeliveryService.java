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
 *         &lt;element name="deliveryRequest" type="{http://xmlns.oracle.com/oxp/service/PublicReportService}DeliveryRequest"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "deliveryRequest" })
@XmlRootElement(name = "deliveryService")
public class DeliveryService {

	// required is not checked on the Java side, so an unset deliveryRequest stays null until the
	// request is marshalled.
	@XmlElement(required = true)
	protected DeliveryRequest deliveryRequest;

	/**
	 * Ruft den Wert der deliveryRequest-Eigenschaft ab.
	 * 
	 * @return possible object is {@link DeliveryRequest }
	 * 
	 */
	public DeliveryRequest getDeliveryRequest() {
		return deliveryRequest;
	}

	/**
	 * Legt den Wert der deliveryRequest-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link DeliveryRequest }
	 * 
	 */
	public void setDeliveryRequest(DeliveryRequest value) {
		// The reference is stored directly, so later changes to the same DeliveryRequest object
		// still show up in this request.
		this.deliveryRequest = value;
	}

}
