package com.altarix.gdpdu.config.mapping;

import java.util.List;
import java.util.Vector;

/**
 * mapping for task
 */
public class TaskMapping {

    /**
     * name of task
     */
    private String mappingTarget;

    /**
     * column mapping details
     */
    private List<ColumnMapping> columnMappingList;

    /**
     * constructor
     */
    public TaskMapping() {
        // The default target is "ROOT", which getTaskMapping in MappingDescription matches against
        // when no other target is set.
        this.mappingTarget = "ROOT";
    }

    /**
     * constructor
     * @param mappingTarget target to map
     */
    public TaskMapping(String mappingTarget) {
        this.mappingTarget = mappingTarget;
    }

    /**
     * getter
     * @return targetname
     */
    public String getMappingTarget() {
        return mappingTarget;
    }

    /**
     * setter for targetname
     * @param mappingTarget target
     */
    public void setMappingTarget(String mappingTarget) {
        this.mappingTarget = mappingTarget;
    }

    /**
     * getter for columnmapping list
     * @return columnmapping
     */
    public List<ColumnMapping> getColumnMappingList() {
        return columnMappingList;
    }

    /**
     * setter for columnmapping list
     * @param mappingList from xml
     */
    public void setColumnMappingList(List<ColumnMapping> mappingList) {
        // Stored as is; addColumnMapping then appends to the caller's list.
        this.columnMappingList = mappingList;
    }

    /**
     * add columnmapping
     * @param cmap single mapping
     */
    public void addColumnMapping(ColumnMapping cmap) {
        // Lazily created, so getColumnMappingList is null until a mapping is added or a list is
        // set.
        if (this.columnMappingList == null) {
            this.columnMappingList = new Vector<>();
        }
        this.columnMappingList.add(cmap);
    }


}
