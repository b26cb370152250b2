package com.altarix.gdpdu.config.mapping;

import java.util.List;
import java.util.Vector;

/**
 * mapping for individual column
 */
public class ColumnMapping {

    /**
     * columnName for this mapping
     */
    private String columnName;

    /**
     * Input-to-Output-Values
     */
    private List<ValueMapping> valueMappingList;

    /**
     * Getter for ColumnName
     * @return columnname of this mapping
     */
    public String getColumnName() {
        return columnName;
    }

    /**
     * Setter for Column Name
     * @param columnName name
     */
    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    /**
     * Getter for value Mappings
     * @return mapping for all values
     */
    public List<ValueMapping> getValueMappingList() {
        return valueMappingList;
    }
    /**
     * Setter for value Mappings
     * @param valueMappingList from xml
     */
    public void setValueMappingList(List<ValueMapping> valueMappingList) {
        // The given list is stored as is, so later changes made through the caller's reference
        // show here.
        this.valueMappingList = valueMappingList;
    }

    /**
     * Method to dynamically add some more
     * value mapping
     * @param vm value-mapping
     */
    public void addValueMapping(ValueMapping vm) {
        // The list is created on the first add, so getValueMappingList returns null until a
        // mapping is added or a list is set.
        if (valueMappingList == null) {
            valueMappingList = new Vector<>();
        }
        valueMappingList.add(vm);
    }
}
