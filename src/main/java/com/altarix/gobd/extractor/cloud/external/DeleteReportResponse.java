package com.altarix.gobd.extractor.cloud.external;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 *         &lt;element name="deleteReportReturn" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "deleteReportReturn" })
@XmlRootElement(name = "deleteReportResponse")
public class DeleteReportResponse {

	// A primitive boolean, so a response missing this element reads as false, just like a reported
	// failed deletion.
	protected boolean deleteReportReturn;

	/**
	 * Ruft den Wert der deleteReportReturn-Eigenschaft ab.
	 * 
	 */
	public boolean isDeleteReportReturn() {
		return deleteReportReturn;
	}

	/**
	 * Legt den Wert der deleteReportReturn-Eigenschaft fest.
	 * 
	 */
	public void setDeleteReportReturn(boolean value) {
		this.deleteReportReturn = value;
	}

}
