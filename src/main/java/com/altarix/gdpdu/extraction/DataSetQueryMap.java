/*
 * Maps query names to raw SQL in insertion order. get passes the stored text through
 * ConfigFactory's limiting step for the current object type and task, then replaces each
 * ${GlobalInformation:key} placeholder with that global parameter's value. getOriginalQuery
 * returns the stored text untouched. Errors are logged, and get returns whatever text it had
 * reached by then.
 */
package com.altarix.gdpdu.extraction;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.parameter.ConfigParameter;

import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DataSetQueryMap extends LinkedHashMap<String, String>
{

    private static final Logger log = LogManager.getLogger(DataSetQueryMap.class);

    private ExtractionTask task;

    private ConfigFactory.OBJECT_TYPE queryType = ConfigFactory.OBJECT_TYPE.DATASET;

    public DataSetQueryMap(ExtractionTask task, ConfigFactory.OBJECT_TYPE type)
    {
        // accessOrder false keeps insertion order, so iterating lists the queries in the order
        // they were added.
        super(16, 0.75f, false);
        this.task = task;
        queryType = type;
    }

    @Override
    public String get(Object name)
    {
        String rv = null;
        
        try
        {
            rv = ConfigFactory.getInstance().getLimitedQuery(queryType, task.getName(), super.get(name));
            // For example "WHERE k = ${GlobalInformation:p_k}" with p_k set to 7 becomes "WHERE k
            // = 7".
            Pattern p = Pattern.compile("\\$\\{GlobalInformation:([^}]*)}");
            Matcher m = p.matcher(rv);
            
            // The matcher scans the unchanged text; replace changes every copy of a placeholder at
            // its first match, so later matches of the same placeholder change nothing.
            while (m.find())
            {
                if (m.groupCount() == 1)
                {
                    for (ConfigParameter cp : ConfigFactory.getInstance().getGlobalInformation().values())
                    {
                        log.trace(cp.getName() + ":" + cp.getName().equals(m.group(1)));
                    }

                    // If the parameter value is null, toString throws and get returns the text as
                    // substituted so far.
                    String nv = ConfigFactory.getInstance().getGlobalInformation().getParamValue(m.group(1)).toString();

                    log.trace(m.group() + "->" + nv);
                    rv = rv.replace(m.group(), nv);
                }
                else
                {
                    log.warn(m.groupCount() + "->" + m.group());
                }
            }
        }
        catch (Exception e)
        {
            log.catching(e);
        }

        return rv;
    }

    /**
     * Gets the original query without replacements
     * 
     * @param name
     * @return
     */
    public String getOriginalQuery(Object name)
    {
        return super.get(name);
    }

    /**
     * sets the Type for replacements 
     * @param type
     */
    public void setType(ConfigFactory.OBJECT_TYPE type)
    {
        queryType = type;
    }
}
