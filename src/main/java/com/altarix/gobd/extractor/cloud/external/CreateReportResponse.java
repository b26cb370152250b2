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
 *         &lt;element name="createReportReturn" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "createReportReturn" })
@XmlRootElement(name = "createReportResponse")
public class CreateReportResponse {

	// required is not enforced by JAXB by default, so this field can stay null after
	// unmarshalling.
	@XmlElement(required = true)
	protected String createReportReturn;

	/**
	 * Ruft den Wert der createReportReturn-Eigenschaft ab.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCreateReportReturn() {
		// Returns null when the response had no such element; nothing in this class checks for it
		// or fills a default.
		return createReportReturn;
	}

	/**
	 * Legt den Wert der createReportReturn-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCreateReportReturn(String value) {
		this.createReportReturn = value;
	}

}
