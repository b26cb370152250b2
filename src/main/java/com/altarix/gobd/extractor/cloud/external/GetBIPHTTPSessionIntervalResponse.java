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
 *         &lt;element name="getBIPHTTPSessionIntervalReturn" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "getBIPHTTPSessionIntervalReturn" })
@XmlRootElement(name = "getBIPHTTPSessionIntervalResponse")
public class GetBIPHTTPSessionIntervalResponse {

	// A primitive int, so a missing element reads as 0 and cannot be told apart from a returned 0.
	protected int getBIPHTTPSessionIntervalReturn;

	/**
	 * Ruft den Wert der getBIPHTTPSessionIntervalReturn-Eigenschaft ab.
	 * 
	 */
	public int getGetBIPHTTPSessionIntervalReturn() {
		return getBIPHTTPSessionIntervalReturn;
	}

	/**
	 * Legt den Wert der getBIPHTTPSessionIntervalReturn-Eigenschaft fest.
	 * 
	 */
	public void setGetBIPHTTPSessionIntervalReturn(int value) {
		this.getBIPHTTPSessionIntervalReturn = value;
	}

}
