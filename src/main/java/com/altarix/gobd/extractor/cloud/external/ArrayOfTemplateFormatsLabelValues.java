package com.altarix.gobd.extractor.cloud.external;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse f√ºr ArrayOfTemplateFormatsLabelValues complex type.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfTemplateFormatsLabelValues">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="item" type="{http://xmlns.oracle.com/oxp/service/PublicReportService}TemplateFormatsLabelValues" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfTemplateFormatsLabelValues", propOrder = { "item" })
public class ArrayOfTemplateFormatsLabelValues {

	// nillable on the element means the list can contain null entries for items sent as xsi:nil.
	@XmlElement(nillable = true)
	protected List<TemplateFormatsLabelValues> item;

	/**
	 * Gets the value of the item property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the item property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getItem().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link TemplateFormatsLabelValues }
	 * 
	 * 
	 */
	public List<TemplateFormatsLabelValues> getItem() {
		// The list is created on first call, so callers never get null, even when no item elements
		// were present. Since there is no setter, callers must add through this returned list to
		// build up a request.
		if (item == null) {
			item = new ArrayList<TemplateFormatsLabelValues>();
		}
		return this.item;
	}

}
