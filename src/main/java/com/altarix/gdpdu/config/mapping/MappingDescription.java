package com.altarix.gdpdu.config.mapping;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * xml root element for mapping description
 */
@XmlRootElement
public class MappingDescription {

    /**
     * list of mappings for different tasks
     */
    private List<TaskMapping> taskMappings;

    /**
     * getter for task mappings from xml
     * @return list of task mappings
     */
    public List<TaskMapping> getTaskMappings() {
        return taskMappings;
    }

    /**
     * setter for task mapping from xml
     * @param taskMappings taskmappings from xml
     */
    public void setTaskMappings(List<TaskMapping> taskMappings) {
        this.taskMappings = taskMappings;
    }

    /**
     * method to dynamically add mappings
     * @param tm mapping for task
     */
    private void addTaskMapping(TaskMapping tm) {
        if (taskMappings == null) {
            taskMappings = new Vector<>();
        }
        taskMappings.add(tm);
    }

    /**
     * find mapping for task
     * @param task to find
     * @return mapping for task
     */
    public TaskMapping getTaskMapping(String task) {
        // First match by exact, case-sensitive name wins; null if none matches. The list must be
        // set and every target non-null, or this throws NullPointerException.
        for (TaskMapping t : taskMappings) {
            if (t.getMappingTarget().equals(task)) {
                return t;
            }
        }
        return null;
    }
}
