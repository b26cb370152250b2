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
 *         &lt;element name="createReportFolderReturn" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "createReportFolderReturn" })
@XmlRootElement(name = "createReportFolderResponse")
public class CreateReportFolderResponse {

	// required is not enforced by JAXB by default, so a response without this element still
	// unmarshals.
	@XmlElement(required = true)
	protected String createReportFolderReturn;

	/**
	 * Ruft den Wert der createReportFolderReturn-Eigenschaft ab.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCreateReportFolderReturn() {
		// Returns null if the response lacked the element, because JAXB does not check required
		// while unmarshalling by default.
		return createReportFolderReturn;
	}

	/**
	 * Legt den Wert der createReportFolderReturn-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCreateReportFolderReturn(String value) {
		this.createReportFolderReturn = value;
	}

}
