/*
 * Checks that a GroupingColumnDefinition read by JAXB picks a row's grouping value: a data set
 * named in a GroupingColumn takes that column, any other data set takes the definition's own
 * column, and an empty row or an empty definition gives null.
 */
package com.altarix.exporter.config.grouping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.altarix.gdpdu.extraction.ExtractionTask;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.xml.bind.JAXBContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class GroupingColumnDefinitionTest {

    /**
     * Only the name is set, and the assertions tell data sets apart by it alone.
     */
    private static ExtractionTask task(String name) {
        ExtractionTask task = new ExtractionTask();
        task.setName(name);
        return task;
    }

    @Test
    void groupingValueFromUnmarshalledDefinition() throws Exception {
        String xml = "<Packager><GroupingColumnDefinition column=\"COMPANY\">"
                + "<GroupingColumn dataSet=\"GL_BALANCES\" column=\"LEDGER_ID\"/>"
                + "</GroupingColumnDefinition></Packager>";
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        // unmarshalled from the element node, as AbstractPackager.setNode does
        GroupingColumnDefinition gcd = (GroupingColumnDefinition) JAXBContext.newInstance(GroupingColumnDefinition.class)
                .createUnmarshaller().unmarshal(doc.getDocumentElement().getFirstChild());

        // The header here is lower case while the GroupingColumn names LEDGER_ID, so the expected
        // result needs the column to be found whatever its case.
        String[] headers = { "COMPANY", "ledger_id", "AMOUNT" };
        Vector<String> line = new Vector<>(java.util.List.of("DE01", "L/1:2", "10"));

        // GL_BALANCES maps to the second column, and its L/1:2 is expected back as L_1_2 with
        // slash and colon replaced; VENDORS falls back to COMPANY and gets DE01.
        assertEquals("L_1_2", gcd.getGroupingValue(task("GL_BALANCES"), headers, line));
        assertEquals("DE01", gcd.getGroupingValue(task("VENDORS"), headers, line));
        // blank files are written with no columns
        assertNull(gcd.getGroupingValue(task("GL_BALANCES"), headers, new Vector<>()));
        // a packager without GroupingColumnDefinition gets an empty one
        assertNull(new GroupingColumnDefinition().getGroupingValue(task("VENDORS"), headers, line));
    }
}
