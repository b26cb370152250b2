/*
 * Super CSV cell processor that parses an XML Schema dateTime string into a java.util.Date through
 * DatatypeConverter.
 */
package com.altarix.gdpdu.extraction.util;

import javax.xml.bind.DatatypeConverter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.supercsv.cellprocessor.ift.StringCellProcessor;
import org.supercsv.util.CsvContext;

public class ParseXMLDateTime implements StringCellProcessor {

	private static final Logger log = LogManager.getLogger(ParseXMLDateTime.class);
	
	@Override
	public Object execute(Object value, CsvContext context) {
		try {
			return DatatypeConverter.parseDateTime(value.toString()).getTime();
		} catch(Exception e) {
			log.error("Trying to parse "+value);
			log.catching(e);
			return value.toString();
		}
	}

}
