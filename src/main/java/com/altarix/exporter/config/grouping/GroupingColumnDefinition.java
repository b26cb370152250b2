package com.altarix.exporter.config.grouping;

import com.altarix.gdpdu.extraction.ExtractionTask;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Names the column whose value splits a packager's output into one file per value:
 *
 * <pre>
 * &lt;GroupingColumnDefinition column="DEFAULT_COLUMN"&gt;
 *   &lt;GroupingColumn dataSet="DATASET_ID" column="COLUMN"/&gt;
 * &lt;/GroupingColumnDefinition&gt;
 * </pre>
 *
 * A GroupingColumn for the data set wins over the default column.
 */
@XmlRootElement(name = "GroupingColumnDefinition")
@XmlAccessorType(XmlAccessType.FIELD)
public class GroupingColumnDefinition {

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class GroupingColumn {
        @XmlAttribute
        private String dataSet;
        @XmlAttribute
        private String column;
    }

    /**
     * default column for all data sets
     */
    @XmlAttribute
    private String column;

    @XmlElement(name = "GroupingColumn")
    private List<GroupingColumn> groupingColumns = new Vector<GroupingColumn>();

    /**
     * @param task the exported data set
     * @param headers the column names, in the order of columns
     * @param columns the values of one line
     * @return the value of the grouping column in this line, usable in a file name; null if no
     *         grouping column is defined for the task or the line has no such column
     */
    public String getGroupingValue(ExtractionTask task, String[] headers, Vector<String> columns) {
        String groupingColumn = column;
        for (GroupingColumn gc : groupingColumns) {
            if (gc.dataSet != null && (gc.dataSet.equals(task.getID()) || gc.dataSet.equals(task.getName()))) {
                groupingColumn = gc.column;
                break;
            }
        }
        if (groupingColumn == null) {
            return null;
        }
        int index = -1;
        for (int i = 0; i < headers.length && index < 0; i++) {
            if (groupingColumn.equalsIgnoreCase(headers[i])) {
                index = i;
            }
        }
        if (index < 0 || index >= columns.size() || columns.get(index) == null) {
            return null;
        }
        // characters not allowed in file names
        return columns.get(index).replaceAll("[\\\\/:*?\"<>|]", "_");
    }
}
