/*
 * Background body of a Swing export: it sizes the progress panel from the selected tasks,
 * delegates the export to a new ExtractionRunner, and warns when a selected task extracted no
 * lines and the EmptyReportwarning parameter is "Y". The runner's "Done" or "Error" string is
 * returned as the worker's result.
 */
package com.altarix.gdpdu.extraction;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.exceptions.ConfigException;
import com.altarix.gdpdu.extraction.interfaces.IExtractionWorker;
import com.altarix.gdpdu.gui.messagehandler.MessageManager;
import com.altarix.gdpdu.gui.progress.AltarixProgressPanel;
import com.altarix.gdpdu.localization.LocalizationRepository;
import com.altarix.gdpdu.packaging.interfaces.IPackager;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingWorker;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Export tasks swing worker.
 */
public class ExtractionSwingWorker extends SwingWorker<String, String> {

    static Logger log = LogManager.getLogger(ExtractionSwingWorker.class);


    /**
     * Calculates maximum progress of exporters & packagers for the given tasks
     * @param tasks
     * @throws ConfigException
     */
    private void setMaxProgress(Collection<ExtractionTask> tasks ) throws ConfigException {
        // Both totals start at 1 and add the steps of every configured worker and packager per
        // task. Example: two tasks, one worker with 3 steps and one packager with 2 steps each
        // give 1+6=7 and 1+4=5, so the maximum is 12.
        int exporter_max_progress = 1;
        int packager_max_progress = 1;
        for(ExtractionTask et : tasks) {
            try {
                // Uses all configured workers, not only the ones each task lists.
                for (IExtractionWorker ew : ConfigFactory.getInstance().getExtractionWorkers().values()) {
                    exporter_max_progress += ew.getExportSteps(et);
                }
                for (IPackager packager : ConfigFactory.getInstance().getPackager().values()) {
                    packager_max_progress += packager.getPackageSteps(et);
                }
            } catch(ConfigException e){
                log.catching(e);
                throw e;
            }
        }
        AltarixProgressPanel.getInstance().setMaxProgress(exporter_max_progress+packager_max_progress);
    }


    /**
     * Main Method of @Export Threads.
     */
    @Override
    public String doInBackground() {

        try {
            List<ExtractionTask> selected = new Vector<>();
            for (ExtractionTask task : ConfigFactory.getInstance().getExtractionTasks(true)) {
                if (task.isSelected()) {
                    selected.add(task);
                }
            }
            // A failure here is only logged and the export still runs, leaving the panel's earlier
            // maximum in place.
            setMaxProgress(selected);
        } catch (Exception e) {
            log.catching(e);
        }

        ExtractionRunner er = new ExtractionRunner();
        String rv = er.processExports();
        log.info("SwingWorker Result:" + rv);

        boolean emptyTask = false;

        try {
            for (ExtractionTask task : ConfigFactory.getInstance().getExtractionTasks(true)) {
                // Relies on processExports having reset every counter at its start, so a task that
                // failed or found no rows also counts as empty.
                if (task.isSelected() && task.getExtractedLines().get() == 0) {
                    emptyTask = true;
                }
            }

        } catch (Exception e) {
            log.catching(e);
        }

        // warn user if emptyTask's exist...
        if(emptyTask && "Y".equals(
                ConfigFactory.getInstance().getGlobalInformation().getParamValue(
                        "EmptyReportwarning"
                )
                )) {
            MessageManager.getInstance().warningDialog(LocalizationRepository.getMessage(
                    "ExtractionTaskStatus.ERROR_EMPTY"));
        }

        return rv;
    }

}
