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
 *         &lt;element name="downloadReportObjectReturn" type="{http://www.w3.org/2001/XMLSchema}base64Binary"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "downloadReportObjectReturn" })
@XmlRootElement(name = "downloadReportObjectResponse")
public class DownloadReportObjectResponse {

	// The element is xs:base64Binary; JAXB decodes it, so this field holds the raw bytes, not the
	// encoded text.
	@XmlElement(required = true)
	protected byte[] downloadReportObjectReturn;

	/**
	 * Ruft den Wert der downloadReportObjectReturn-Eigenschaft ab.
	 * 
	 * @return possible object is byte[]
	 */
	public byte[] getDownloadReportObjectReturn() {
		return downloadReportObjectReturn;
	}

	/**
	 * Legt den Wert der downloadReportObjectReturn-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is byte[]
	 */
	public void setDownloadReportObjectReturn(byte[] value) {
		// The array is stored and returned without copying, so changes through any reference to it
		// show up in this object.
		this.downloadReportObjectReturn = value;
	}

}
