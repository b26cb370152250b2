package com.altarix.gdpdu.util;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.parameter.ConfigParameterMap;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces parameter placeholders in texts. Placeholders naming an unknown or empty parameter are
 * left as they are.
 */
public class StringUtil {

	/**
	 * Replaces ${GlobalInformation:NAME} and ${GlobalParameter:NAME} with the current values.
	 */
	public static String evaluateParameter(String text) {
		String rv = evaluateParameter(text, "GlobalInformation:", ConfigFactory.getInstance().getGlobalInformation());
		return evaluateParameter(rv, "GlobalParameter:", ConfigFactory.getInstance().getGlobalParameters());
	}

	/**
	 * Replaces ${GlobalParameter:NAME} and ${NAME} with the values from parameters.
	 */
	public static String evaluateParameter(String text, ConfigParameterMap parameters) {
		return evaluateParameter(text, "(?:GlobalParameter:)?", parameters);
	}

	private static String evaluateParameter(String text, String prefix, ConfigParameterMap parameters) {
		if (text == null)
			return null;
		Matcher m = Pattern.compile("\\$\\{" + prefix + "([^}:]*)}").matcher(text);
		StringBuilder rv = new StringBuilder();
		while (m.find()) {
			Object value = parameters.getParamValue(m.group(1));
			m.appendReplacement(rv, Matcher.quoteReplacement(value == null ? m.group() : value.toString()));
		}
		m.appendTail(rv);
		return rv.toString();
	}
}
