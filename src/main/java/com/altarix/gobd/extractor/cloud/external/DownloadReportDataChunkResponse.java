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
 *         &lt;element name="downloadReportDataChunkReturn" type="{http://xmlns.oracle.com/oxp/service/PublicReportService}ReportDataChunk"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "downloadReportDataChunkReturn" })
@XmlRootElement(name = "downloadReportDataChunkResponse")
public class DownloadReportDataChunkResponse {

	// required is not enforced by JAXB by default, so this field may be null after unmarshalling a
	// response without it.
	@XmlElement(required = true)
	protected ReportDataChunk downloadReportDataChunkReturn;

	/**
	 * Ruft den Wert der downloadReportDataChunkReturn-Eigenschaft ab.
	 * 
	 * @return possible object is {@link ReportDataChunk }
	 * 
	 */
	public ReportDataChunk getDownloadReportDataChunkReturn() {
		// Check for null before use: a response missing the element leaves this unset, and nothing
		// in this class supplies a default.
		return downloadReportDataChunkReturn;
	}

	/**
	 * Legt den Wert der downloadReportDataChunkReturn-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link ReportDataChunk }
	 * 
	 */
	public void setDownloadReportDataChunkReturn(ReportDataChunk value) {
		this.downloadReportDataChunkReturn = value;
	}

}
