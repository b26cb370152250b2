/*
 * Holds the configuration and runtime state of one extraction task: descriptive fields, named
 * queries, parameters, extra properties, a status object, optional stepping, its workers and the
 * packagers still running. The query map is built with a reference back to this task, and
 * setTaskType keeps that map's type in step with the task's own. The copy constructor carries over
 * only the descriptive fields and the additional-properties object, which ends up shared with the
 * source rather than duplicated. Every other field gets its fresh default from its initializer.
 */
package com.altarix.gdpdu.extraction;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.parameter.ConfigParameterMap;
import com.altarix.gdpdu.extraction.interfaces.IExtractionWorker;
import com.altarix.gdpdu.localization.LocalizationRepository;
import com.altarix.gdpdu.packaging.interfaces.IPackager;

import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Lombok generates accessors only where no method of the same name is written by hand, so the
 * explicit getters and setters below take precedence.
 */
@Setter
@Getter
@EqualsAndHashCode
@ToString
public class ExtractionTask implements Cloneable {
    public static final String PACKAGED_FILES = "packagedFiles";
    
    public static final String SEPARATOR="separator";
    public static final String QUOTECHAR="quotechar";
    public static final String LINE_SEPARATOR="lineSeparator";
    public static final String CHAR_SET="CharSet";
    public static final String DATA_OUT_FILES="dataOutFiles";

    /**
     * Not final, so reassigning it changes which entry getQuery returns for every task.
     */
    public static String DEFAULT_QUERY = "default";

    
    private ConfigFactory.OBJECT_TYPE taskType = ConfigFactory.OBJECT_TYPE.DATASET;

    private String name;
    private String description;
    private Properties additionalProperty = new Properties();

    private ConfigParameterMap parameters = new ConfigParameterMap();

    /**
     * True if the element is selected for export.
     */
    private boolean selected;
    private String type;
    private String version;
    private String topic = "DEFAULT";

    // excluded from toString: the query map refers back to this task
    @ToString.Exclude
    private DataSetQueryMap queries = new DataSetQueryMap(this, ConfigFactory.OBJECT_TYPE.DATASET);
    private ExtractionTaskStatus status = new ExtractionTaskStatus();
    /**
     * Stays null until setStepping is called, so callers of getStepping must handle null.
     */
    private ExtractionTaskStepping stepping = null;

    Logger log = LogManager.getLogger(ExtractionTask.class);

    /**
     * Filled lazily by getID from the name when not set explicitly.
     */
    private String ID;

    private HashSet<IExtractionWorker> extractionWorker = new HashSet<IExtractionWorker>();

    /**
     * A Vector, so add, remove and size are synchronized when packagers register and unregister
     * from different threads.
     */
    private Vector<IPackager> runningPackagers = new Vector<IPackager>();

    private String additionalInformationQuery;
    private ConfigParameterMap additionalInformationParameterMap = new ConfigParameterMap();

    /**
     * Atomic so several workers can add to the line count without extra locking.
     */
    private AtomicInteger extractedLines = new AtomicInteger();

    public ExtractionTask()
    {
    }
    
    public void setName(String name) {
        this.name = name;
    }
   
    /**
     * The query map keeps its own type, so it is updated here too or both would disagree.
     */
    public void setTaskType(ConfigFactory.OBJECT_TYPE type) {
        this.taskType = type;
        this.queries.setType(type);
    }

    /**
     * Copy constructor. - Copies all elements except Query and Parameter - Returns
     * a new instance of these elements.
     * 
     * @param t Extraction task to clone.
     */
    public ExtractionTask(ExtractionTask t) {
        this.name = t.name;
        this.description = t.description;
        setAdditionalProperty(t.getAdditionalProperty());
        this.selected = t.selected;
        this.type = t.type;
        this.version = t.version;
        this.topic = t.topic;
        this.ID = t.ID;
    }

    /**
     * The stored description acts as a key into the localization repository, so the returned text
     * is the localized message.
     */
    public String getDescription() {
        return LocalizationRepository.getConfigFileMessage(description);
    }

    public String getAdditionalProperty(String key) {
        return this.additionalProperty.getProperty(key);
    }

    public void setAdditionalProperty(String key, String value) {
        this.additionalProperty.setProperty(key, value);
    }

    public boolean isSelected() {
        return this.selected;
    }

    public String getFileName() {
        return getName();
    }

    public String getID() {
        // The first call on a task with no ID fixes it to the current name; a later rename does
        // not change the ID.
        if (this.ID == null) {
            this.ID = getName();
        }
        return ID;
    }

    public void addQuery(String name, String sql) {
        this.queries.put(name, sql);
    }

    public String getQuery()
    {
        return queries.get(DEFAULT_QUERY);
    }
    
    public DataSetQueryMap getQueries() {
        return this.queries;
    }

    /**
     * Never below 1: zero queries give 1, three queries give 3.
     */
    public int getTaskSize() {
        return queries.size()>0?queries.size():1;
    }


    public Properties getAdditionalProperty() {
        return additionalProperty;
    }

 
    public void setAdditionalProperty(Properties additionalProperty) {
        this.additionalProperty = additionalProperty;
    }
    
    public ExtractionTaskStatus getStatus() {
        // Only null after setStatus(null); the replacement is reset to READY before it is
        // returned.
        if (this.status==null)
        {
            this.status = new ExtractionTaskStatus();
            this.status.reset();
        }
        return status;
    }

    public void setStatus(ExtractionTaskStatus status) {
        this.status = status;
    }

    public ExtractionTaskStepping getStepping() {
        return stepping;
    }

    public void setStepping(ExtractionTaskStepping stepping) {
        this.stepping = stepping;
    }
    
    public Set<IExtractionWorker> getWorkers()
    {
    	return this.extractionWorker;
    }
    
    public void addWorker(IExtractionWorker w)
    {
    	this.extractionWorker.add(w);
    }
    
    public void addRunningPackager(IPackager packager)
    {
    	runningPackagers.add(packager);
    }
    
    public void removeRunningPackager(IPackager packager)
    {
    	// Vector.remove drops one equal entry, so the running count falls by one per call.
    	runningPackagers.remove(packager);
    }
    
    public int getRunningPackagerCount()
    {
    	return runningPackagers.size();
    }
}
