/*
 * Checks StringUtil.evaluateParameter, which replaces ${...} placeholders with values from a
 * ConfigParameterMap.
 */
package com.altarix.gdpdu.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.altarix.gdpdu.config.parameter.ConfigParameter;
import com.altarix.gdpdu.config.parameter.ConfigParameterMap;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class StringUtilTest {

	@Test
	void replacesKnownParameterPlaceholders() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream("<GlobalParameter name='p_year' value='2024'/>".getBytes(StandardCharsets.UTF_8)));
		ConfigParameterMap parameters = new ConfigParameterMap();
		// Built from a GlobalParameter element, the parameter is found both as ${p_year} and as
		// ${GlobalParameter:p_year}.
		parameters.put(new ConfigParameter(doc.getDocumentElement()));

		// An unknown name stays as written; an empty string gives an empty string and null gives
		// null.
		assertEquals("out/2024/2024/${p_unknown}",
				StringUtil.evaluateParameter("out/${p_year}/${GlobalParameter:p_year}/${p_unknown}", parameters));
		assertEquals("", StringUtil.evaluateParameter("", parameters));
		assertNull(StringUtil.evaluateParameter(null, parameters));
	}
}
