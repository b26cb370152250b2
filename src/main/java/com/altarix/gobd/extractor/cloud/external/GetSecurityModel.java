/*
 * Empty request element for getSecurityModel. The call takes no arguments, so marshalling yields
 * only the bare root element.
 */
package com.altarix.gobd.extractor.cloud.external;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType ( XmlAccessType.FIELD )
@XmlType ( name = "" )
@XmlRootElement ( name = "getSecurityModel" )
public class GetSecurityModel
{

}
