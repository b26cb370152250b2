/*
 * Tracks a task's progress through the STAGE sequence and reports each change to registered
 * listeners as a STAGE_UPDATE property change. The Swing progress bar is built on first request;
 * from then on, each update also sets its value to the stage's position and its text to a
 * localized stage message. Once the stage is ERROR it no longer changes, except through reset,
 * though updates still fire. The optional message text is inserted into the localized text where
 * it contains a %s placeholder.
 */
package com.altarix.gdpdu.extraction;

import com.altarix.gdpdu.localization.LocalizationRepository;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JProgressBar;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ExtractionTaskStatus {
    static Logger log = LogManager.getLogger(ExtractionTaskStatus.class);
    /**
     * Declaration order is the bar value: READY 0 up to EXPORT_COMPLETED 5, ERROR 6.
     */
    public enum STAGE {
        READY,WAITING_FOR_EXTRACTION,EXTRACTING,WAITING_FOR_PACKAGING,PACKAGING,EXPORT_COMPLETED,ERROR;
    }
    
    public static String STAGE_UPDATE = "STAGE_UPDATE";
    
    private STAGE currentStage = STAGE.READY;
    private JProgressBar progressBar;
    private Vector<PropertyChangeListener> statusListeners = new Vector<PropertyChangeListener>();
    private String message;
    
    /**
     * Assigning directly first clears a sticky ERROR, which setCurrentStage alone would refuse to
     * leave, and the call then fires the update.
     */
    public void reset()
    {
        this.currentStage=STAGE.READY;
        setCurrentStage(STAGE.READY);
    }

    public void setCurrentStage(STAGE stage) {
        // ERROR is terminal: later stage requests are ignored but still trigger fireUpdate.
        if (currentStage!=STAGE.ERROR)
        {
        this.currentStage = stage;
        // The loop yields the stage's ordinal, e.g. PACKAGING gives 4.
        int idx = 0;
        for (int i=0;i<STAGE.values().length;i++)
        {
            if (STAGE.values()[i].equals(this.currentStage))
            {
                idx = i;
            }
        }
        if (this.progressBar!=null)
        {
        this.progressBar.setValue(idx);
        }
        }
        fireUpdate();
    }

    private void fireUpdate() {
        if (this.progressBar!=null)
        {
        this.progressBar.setString(getMessage());
        }
        // Sent straight to each listener rather than through PropertyChangeSupport, so it is
        // delivered even when the stage has not changed.
        PropertyChangeEvent pce = new PropertyChangeEvent(this, STAGE_UPDATE, null, this.currentStage);
        
        for (PropertyChangeListener pcl:statusListeners)
        {
            pcl.propertyChange(pce);
        }
    }

    public STAGE getCurrentStage() {
        return currentStage;
    }
    
    private String getMessage()
    {
        
        // The key is built from the stage name, e.g. "ExtractionTaskStatus.STAGE_EXTRACTING".
        String rv = LocalizationRepository.getMessage("ExtractionTaskStatus.STAGE_"+this.currentStage.toString());
        if (rv.contains("%s"))
        {
            // A null message is formatted as the text "null".
            rv = String.format(rv, this.message);
        }
            
        // Only reached with a non-null bar: fireUpdate checks first, and getProgressBar assigns
        // before calling.
        this.progressBar.setToolTipText(rv);
        return rv;
    }

    public JProgressBar getProgressBar()
    {
        if (this.progressBar==null)
        {
            // Range 0 to 5 ends at EXPORT_COMPLETED; ERROR's value 6 is clamped to the maximum by
            // the bar's model, showing a full bar.
            this.progressBar =new JProgressBar(0, STAGE.values().length-2);
            this.progressBar.setString(getMessage());
            this.progressBar.setStringPainted(true);
            this.progressBar.setPreferredSize(new Dimension(100,10));
            this.progressBar.setBorderPainted(false);
        }
        return progressBar;
    }

    public void addStatusListener(PropertyChangeListener listener) {
        statusListeners.add(listener);
        
    }

    /**
     * Fires an update without touching the stage, so the bar text and listeners reflect the new
     * message.
     */
    public void setMessage(String msg)
    {
        this.message=msg;
        this.fireUpdate();
        
    }
    
 
}
