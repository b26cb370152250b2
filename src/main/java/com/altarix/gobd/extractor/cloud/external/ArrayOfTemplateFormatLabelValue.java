package com.altarix.gobd.extractor.cloud.external;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse f√ºr ArrayOfTemplateFormatLabelValue complex type.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfTemplateFormatLabelValue">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="item" type="{http://xmlns.oracle.com/oxp/service/PublicReportService}TemplateFormatLabelValue" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfTemplateFormatLabelValue", propOrder = { "item" })
public class ArrayOfTemplateFormatLabelValue {

	// Because the element is nillable, xsi:nil entries unmarshal to null elements in this list.
	@XmlElement(nillable = true)
	protected List<TemplateFormatLabelValue> item;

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
	 * Objects of the following type(s) are allowed in the list {@link TemplateFormatLabelValue }
	 * 
	 * 
	 */
	public List<TemplateFormatLabelValue> getItem() {
		// The list is created lazily here, so the getter never returns null, even when the XML
		// carried no item elements at all. An empty list therefore stands for both "none sent" and
		// "nothing added yet".
		if (item == null) {
			item = new ArrayList<TemplateFormatLabelValue>();
		}
		return this.item;
	}

}
