package com.altarix.gobd.extractor.cloud.schedule;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for JobOutput complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="JobOutput">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="outputId" type="{http://www.w3.org/2001/XMLSchema}long" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JobOutput", propOrder = {
    "outputId"
})
public class JobOutput {

    @XmlElement(required = true, type = Long.class, nillable = true)
    protected Long outputId;

    /**
     * Gets the value of the outputId property.
     *
     * @return
     *     possible object is
     *     {@link Long }
     *
     */
    public Long getOutputId() {
        return outputId;
    }

    /**
     * Sets the value of the outputId property.
     *
     * @param value
     *     allowed object is
     *     {@link Long }
     *
     */
    public void setOutputId(Long value) {
        this.outputId = value;
    }

}
