/**
 * Qualified form puts every child element, not just root elements, in this namespace, as the
 * PublicReportService schema and the namespaces of the service interface's parameters require.
 */
@XmlSchema(namespace = "http://xmlns.oracle.com/oxp/service/PublicReportService", elementFormDefault = XmlNsForm.QUALIFIED)
package com.altarix.gobd.extractor.cloud.external;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
