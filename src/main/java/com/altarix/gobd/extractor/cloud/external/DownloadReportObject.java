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
 *         &lt;element name="reportAbsolutePath" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "reportAbsolutePath" })
@XmlRootElement(name = "downloadReportObject")
public class DownloadReportObject {

	// required only affects the schema and marshalling; nothing here stops reportAbsolutePath from
	// being null when the request is sent.
	@XmlElement(required = true)
	protected String reportAbsolutePath;

	/**
	 * Ruft den Wert der reportAbsolutePath-Eigenschaft ab.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getReportAbsolutePath() {
		return reportAbsolutePath;
	}

	/**
	 * Legt den Wert der reportAbsolutePath-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setReportAbsolutePath(String value) {
		// The path is stored exactly as given, with no trimming or normalisation.
		this.reportAbsolutePath = value;
	}

}
