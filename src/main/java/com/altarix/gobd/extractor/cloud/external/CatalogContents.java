package com.altarix.gobd.extractor.cloud.external;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse f√ºr CatalogContents complex type.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="CatalogContents">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="catalogContents" type="{http://xmlns.oracle.com/oxp/service/PublicReportService}ArrayOfItemData"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CatalogContents", propOrder = { "catalogContents" })
public class CatalogContents {

	// Required and nillable: the element must appear in the XML but may be xsi:nil, so
	// getCatalogContents can return null.
	@XmlElement(required = true, nillable = true)
	protected ArrayOfItemData catalogContents;

	/**
	 * Ruft den Wert der catalogContents-Eigenschaft ab.
	 * 
	 * @return possible object is {@link ArrayOfItemData }
	 * 
	 */
	public ArrayOfItemData getCatalogContents() {
		// There is no lazy creation here, unlike ArrayOfItemData.getItem, so check for null before
		// reading the items.
		return catalogContents;
	}

	/**
	 * Legt den Wert der catalogContents-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link ArrayOfItemData }
	 * 
	 */
	public void setCatalogContents(ArrayOfItemData value) {
		this.catalogContents = value;
	}

}
