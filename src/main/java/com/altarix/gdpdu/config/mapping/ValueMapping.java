package com.altarix.gdpdu.config.mapping;

/**
 * mapping of one input value to its output value
 */
public class ValueMapping {

    /**
     * input value
     */
    private String source;

    /**
     * output value
     */
    private String target;

    /**
     * getter for input value
     * @return input value
     */
    public String getSource() {
        return source;
    }

    /**
     * setter for input value
     * @param source from xml
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * getter for output value
     * @return output value
     */
    public String getTarget() {
        return target;
    }

    /**
     * setter for output value
     * @param target from xml
     */
    public void setTarget(String target) {
        this.target = target;
    }
}
