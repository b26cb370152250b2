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
 *         &lt;element name="fileID" type="{0}UUID"/>
 *         &lt;element name="beginIdx" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="size" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "fileID", "beginIdx", "size" })
@XmlRootElement(name = "downloadReportDataChunk")
public class DownloadReportDataChunk {

	// The schema types fileID as a UUID, but it is held as a String, so no format check happens
	// here.
	@XmlElement(required = true)
	protected String fileID;
	// beginIdx is a long, matching xs:long, so offsets beyond the int range still fit.
	protected long beginIdx;
	// Both numbers are primitives, so unset values are sent as 0 rather than left out.
	protected int size;

	/**
	 * Ruft den Wert der fileID-Eigenschaft ab.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFileID() {
		return fileID;
	}

	/**
	 * Legt den Wert der fileID-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFileID(String value) {
		this.fileID = value;
	}

	/**
	 * Ruft den Wert der beginIdx-Eigenschaft ab.
	 * 
	 */
	public long getBeginIdx() {
		return beginIdx;
	}

	/**
	 * Legt den Wert der beginIdx-Eigenschaft fest.
	 * 
	 */
	public void setBeginIdx(long value) {
		this.beginIdx = value;
	}

	/**
	 * Ruft den Wert der size-Eigenschaft ab.
	 * 
	 */
	public int getSize() {
		return size;
	}

	/**
	 * Legt den Wert der size-Eigenschaft fest.
	 * 
	 */
	public void setSize(int value) {
		this.size = value;
	}

}
