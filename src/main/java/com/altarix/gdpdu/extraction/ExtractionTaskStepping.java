/*
 * Groups stepping parameters into named choices, each holding FROM and TO limit parameters, and
 * keeps one choice selected. getFrom and getTo return the limits of whichever choice is currently
 * selected. As an ActionListener it lets a combo box change that selection.
 */
package com.altarix.gdpdu.extraction;

import com.altarix.gdpdu.config.parameter.ConfigParameter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.swing.JComboBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ExtractionTaskStepping implements ActionListener{
    public static enum LIMITS{
        FROM,TO
    }
    
    static Logger log = LogManager.getLogger(ExtractionTaskStepping.class);

    /**
     * accessOrder false keeps insertion order, so choices are listed in the order their first
     * parameter was added, after NO_STEPPING.
     */
    private LinkedHashMap<String,HashMap<String,ConfigParameter>> steppingParameter;
    private String steppingSelection = null;

    public ExtractionTaskStepping() {
        steppingParameter = new LinkedHashMap<String,HashMap<String,ConfigParameter>>(16, .75f, false);
    }
    
    public Collection<String> getSteppingChoices()
    {
        return steppingParameter.keySet();
    }
    
    public void addSteppingParameter(ConfigParameter cp)
    {

        // The first parameter added inserts an empty NO_STEPPING choice ahead of all others;
        // selecting it makes getFrom and getTo return null.
        if (steppingParameter.size()==0)
        {
            //placeholder no-stepping element
            steppingParameter.put("NO_STEPPING", new HashMap<String,ConfigParameter>());
        }
        // A stepping value such as "MONTH_FROM" gives choice "MONTH" and limit "FROM"; values that
        // do not split into exactly two parts are ignored.
        String[] split = cp.getStepping().split("_");
        if (split.length==2)
        {
            String key = split[0];
            String limit = split[1];
            if (!steppingParameter.containsKey(key))
            {
                steppingParameter.put(key, new HashMap<String,ConfigParameter>());
                // The first real choice becomes the default selection, never the NO_STEPPING
                // placeholder.
                if (steppingSelection==null)
                {
                    steppingSelection = key;
                }
            }
            HashMap<String,ConfigParameter> limits = steppingParameter.get(key);
            // The limit text must equal a LIMITS name exactly for get to find it; a repeated limit
            // replaces the earlier parameter.
            limits.put(limit,cp);
            
        }
    }

    private ConfigParameter get(LIMITS limit)
    {
        // With no selection, or a selection not among the choices, both limits come back null.
        if (steppingParameter.containsKey(getSteppingSelection()))
        {
          return  steppingParameter.get(getSteppingSelection()).get(limit.toString());
        }
        else
        {
            return null;
        }
    }
    
    /**
     * @return the from
     */
    public ConfigParameter getFrom() {
        return get(LIMITS.FROM);
    }

    /**
     * @return the to
     */
    public ConfigParameter  getTo() {
        return get(LIMITS.TO);
    }

    /**
     * @return the steppingSelection
     */
    public String getSteppingSelection() {
        return steppingSelection;
    }

    /**
     * @param steppingSelection the steppingSelection to set
     */
    public void setSteppingSelection(String steppingSelection) {
        // The value is not checked against the known choices.
        this.steppingSelection = steppingSelection;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        System.out.println(e);
        // Events from other sources are ignored; the combo box's selected item text becomes the
        // selection.
        if (e.getSource() instanceof JComboBox)
        {
            JComboBox<String> jc = (JComboBox<String>)e.getSource();
            this.steppingSelection = jc.getSelectedItem().toString();
        }
        
    }
}
