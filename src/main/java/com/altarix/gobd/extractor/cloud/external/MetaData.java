package com.altarix.gobd.extractor.cloud.external;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Named in the service interface only; this client reads and sets none of its members.
 */
@XmlAccessorType ( XmlAccessType.FIELD )
@XmlType ( name = "MetaData" )
public class MetaData
{

}
