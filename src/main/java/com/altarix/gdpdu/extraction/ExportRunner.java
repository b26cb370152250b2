/*
 * Runs one extraction task through each of its workers in order, for use on a separate thread. It
 * reports the task to the status panel and resets the task's stage and message. For each worker, a
 * dirty connection or an exception thrown by extractTask is written to the task status and
 * reported through MessageManager instead of being rethrown, so the loop goes on to the next
 * worker.
 */
package com.altarix.gdpdu.extraction;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.extraction.interfaces.IExtractionWorker;
import com.altarix.gdpdu.gui.messagehandler.Message;
import com.altarix.gdpdu.gui.messagehandler.MessageManager;
import com.altarix.gdpdu.localization.LocalizationRepository;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ExportRunner implements Runnable
{
    static Logger log = LogManager.getLogger(ExportRunner.class);

    private ExtractionTask task;
    
    public ExportRunner(ExtractionTask et)
    {
        this.task = et;
    }

    /** {@inheritDoc} */
    @Override
    public void run()
    {

        // registriere Auftrag im Statuspanel

        MessageManager.getInstance().registerMessage(new Message("text", String.format(LocalizationRepository.getMessage("ExportDataAction.EXPORTING_MSG"), this.task.getName())));
        // Reset before the loop so a status message from an earlier run does not carry over.
        this.task.getStatus().setCurrentStage(ExtractionTaskStatus.STAGE.WAITING_FOR_EXTRACTION);
        this.task.getStatus().setMessage("");

        for (IExtractionWorker worker : this.task.getWorkers())
        {
            // A worker with a dirty connection is skipped with an error message, and the task
            // stage is set to ERROR for it.
            if (worker.getDBProvider().isConnectionDirty())
            {
                MessageManager.getInstance().registerError(new Message(LocalizationRepository.getMessage("ExportDataAction.ERROR_WHILE_EXPORTING_LABEL"), LocalizationRepository.getMessage("ExportDataAction.NOT_A_VALID_CONNECTION_MSG"), null, Message.Level.ERROR));
                this.task.getStatus().setMessage(LocalizationRepository.getMessage("ExportDataAction.NOT_A_VALID_CONNECTION_MSG"));
                this.task.getStatus().setCurrentStage(ExtractionTaskStatus.STAGE.ERROR);
            }
            else
            {
                log.trace("Exporting Task " + this.task.getName() + " using Worker " + worker.getName());
                // Set for every worker. An ERROR stage left by an earlier worker stays, because
                // ExtractionTaskStatus keeps ERROR, and no completed stage is set here.
                this.task.getStatus().setCurrentStage(ExtractionTaskStatus.STAGE.EXTRACTING);
                try
                {
                    // Workers that catch their own errors, such as the CSV worker, set the stage
                    // themselves and never reach this catch.
                    worker.extractTask(this.task, ConfigFactory.getInstance().getGlobalInformation());

                }
                catch (Exception e1)
                {
                    String msg = "";
                    // Prefers the cause's message, so a wrapped database error shows its own text
                    // and not the wrapper's.
                    if ((e1.getCause() != null) && (e1.getCause().getMessage() != null))
                    {
                        msg = e1.getCause().getMessage();
                    }
                    else
                    {
                        msg = e1.getMessage();
                    }

                    // Each failing worker overwrites the message, so only the last failure's text
                    // is kept on the status.
                    this.task.getStatus().setMessage(msg);
                    this.task.getStatus().setCurrentStage(ExtractionTaskStatus.STAGE.ERROR);

                    // Registrierung der Exception ueber MessageManager
                    MessageManager.getInstance().registerError(
                        new Message(LocalizationRepository.getMessage("ExportDataAction.ERROR_WHILE_EXPORTING_LABEL"), LocalizationRepository.getMessage("CSVExtractor.ERROR_WHILE_EXPORTING_TASK_MSG") + " " +
                            this.task.getName() + ":" + e1.getMessage(), e1, Message.Level.ERROR));
                }

                log.trace("Finished exporting Task " + this.task.getName() + " using Worker " + worker.getName() + ":" + this.task.getStatus().getCurrentStage());
            }

        }
        
        // With no workers the stage is still WAITING_FOR_EXTRACTION here.
        log.trace("final Status for Task" + this.task.getName() + ":" + this.task.getStatus().getCurrentStage());

    }

}
