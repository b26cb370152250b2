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
 *         &lt;element name="folderAbsolutePath" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "folderAbsolutePath" })
@XmlRootElement(name = "createReportFolder")
public class CreateReportFolder {

	// required only shapes the schema and marshalling; nothing here stops folderAbsolutePath from
	// being null when the request is built.
	@XmlElement(required = true)
	protected String folderAbsolutePath;

	/**
	 * Ruft den Wert der folderAbsolutePath-Eigenschaft ab.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFolderAbsolutePath() {
		return folderAbsolutePath;
	}

	/**
	 * Legt den Wert der folderAbsolutePath-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFolderAbsolutePath(String value) {
		// The path is stored as given, with no trimming or normalisation in this class.
		this.folderAbsolutePath = value;
	}

}
