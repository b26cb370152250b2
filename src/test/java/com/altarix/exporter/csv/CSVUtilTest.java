/*
 * Tests CSVUtil's reading of result set columns and its merging of CSV files.
 * headerAndFormattedColumns first puts date, grouping, decimal and accuracy entries into the
 * shared ConfigFactory global information, because the formatted values it expects depend on them.
 * It then reads one ap_invoices row twice, the second time with the "replace_regexp" property set.
 * mergeKeepsTheFirstHeaderOnly writes two small ISO-8859-1 files into the JUnit temporary folder
 * and merges them, with a path that names no file placed between them.
 */
package com.altarix.exporter.csv;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.parameter.ConfigParameter;
import com.altarix.gdpdu.config.parameter.ConfigParameterMap;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CSVUtilTest {

	@TempDir
	Path dir;

	@Test
	void headerAndFormattedColumns() throws Exception {
		standin.OracleStandIn.register();
		ConfigParameterMap gi = ConfigFactory.getInstance().getGlobalInformation();
		gi.put(new ConfigParameter("DateFormat", "DD.MM.YYYY"));
		gi.put(new ConfigParameter("DigitGroupingSymbol", "."));
		gi.put(new ConfigParameter("DecimalSymbol", ","));
		// With "." grouping, "," as decimal symbol and two digits of accuracy, invoice_id 5003
		// comes out as "5.003,00" and the amount as "999,99".
		gi.put(new ConfigParameter("p_accuracy", "2"));
		HashMap<String, String> replacements = new HashMap<String, String>();
		replacements.put("-", "/");

		try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:EBS", "apps", "apps");
				ResultSet rs = c.createStatement().executeQuery(
						"SELECT invoice_num, invoice_date, invoice_amount, description, invoice_id FROM ap_invoices WHERE invoice_id = 5003")) {
			assertArrayEquals(new String[] { "INVOICE_NUM", "INVOICE_DATE", "INVOICE_AMOUNT", "DESCRIPTION", "INVOICE_ID" }, CSVUtil.getHeaderColumns(rs));
			rs.next();
			assertArrayEquals(new String[] { "INV/2023/003", "01.03.2023", "999,99", null, "5.003,00" }, CSVUtil.getColumns(rs, replacements));

			// with regular expressions disabled a key is replaced literally
			replacements.put(".", "/");
			// A system property is JVM-wide, so it is cleared in finally to keep it from changing
			// later getColumns calls in the same run.
			System.setProperty("replace_regexp", "disable");
			try {
				// The row is read again without rs.next(), so the same values are formatted anew;
				// the dots of the date and of the grouping separator now become "/", while the
				// decimal comma stays.
				assertArrayEquals(new String[] { "INV/2023/003", "01/03/2023", "999,99", null, "5/003,00" }, CSVUtil.getColumns(rs, replacements));
			} finally {
				System.clearProperty("replace_regexp");
			}
		}
	}

	@Test
	void mergeKeepsTheFirstHeaderOnly() throws Exception {
		Path a = Files.writeString(dir.resolve("a.csv"), "ID;NAME\n1;ä\n", StandardCharsets.ISO_8859_1);
		Path b = Files.writeString(dir.resolve("b.csv"), "ID;NAME\n2;b\n3;c\n", StandardCharsets.ISO_8859_1);

		// The middle path names no file; the expected output shows it is skipped and the second
		// file's header dropped, leaving a single header line.
		File merged = CSVUtil.mergeCSVFiles("merged", ".csv",
				new String[] { a.toString(), dir.resolve("missing.csv").toString(), b.toString() }, StandardCharsets.ISO_8859_1);

		// written in the files' charset
		assertEquals(List.of("ID;NAME", "1;ä", "2;b", "3;c"), Files.readAllLines(merged.toPath(), StandardCharsets.ISO_8859_1));
	}
}
