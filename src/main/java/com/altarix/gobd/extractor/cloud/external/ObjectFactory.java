package com.altarix.gobd.extractor.cloud.external;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Registry of the schema types of the PublicReportService namespace. The types are named in the
 * service interface, so JAXB finds them without factory methods here.
 */
@XmlRegistry
public class ObjectFactory
{

    public ObjectFactory()
    {
    }

}
