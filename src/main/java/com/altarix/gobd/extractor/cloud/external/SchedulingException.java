/*
 * Empty XML schema type carried as fault detail by SchedulingException_Exception; it maps no
 * elements.
 */
package com.altarix.gobd.extractor.cloud.external;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType ( XmlAccessType.FIELD )
@XmlType ( name = "SchedulingException" )
public class SchedulingException
{

}
