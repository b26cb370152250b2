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
 *         &lt;element name="deleteFolderReturn" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "deleteFolderReturn" })
@XmlRootElement(name = "deleteFolderResponse")
public class DeleteFolderResponse {

	// A primitive boolean, so a response missing this element reads as false, the same as a
	// reported failed deletion.
	protected boolean deleteFolderReturn;

	/**
	 * Ruft den Wert der deleteFolderReturn-Eigenschaft ab.
	 * 
	 */
	public boolean isDeleteFolderReturn() {
		return deleteFolderReturn;
	}

	/**
	 * Legt den Wert der deleteFolderReturn-Eigenschaft fest.
	 * 
	 */
	public void setDeleteFolderReturn(boolean value) {
		this.deleteFolderReturn = value;
	}

}
