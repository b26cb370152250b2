/*
 * Runs the selected extraction tasks as threads, with a bounded number running at once, then
 * finishes packaging and reports the result. processExports subscribes every configured packager,
 * collects the selected tasks and validates the workers and packagers. It then wraps each task in
 * an ExportRunner thread and polls every half second, moving threads from a waiting queue to a
 * running queue up to the ExtractorThreads limit. When every thread has ended it waits for each
 * task to reach EXPORT_COMPLETED or ERROR, finalizes the packagers, and posts a status text with
 * the export directories and the elapsed time. startExport resets task stages and checks required
 * parameters first, and uncaughtException marks a failed thread's task as ERROR by looking it up
 * under the thread's name.
 */
package com.altarix.gdpdu.extraction;

import com.altarix.exporter.util.CommonUtils;
import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.parameter.ConfigParameter;
import com.altarix.gdpdu.extraction.interfaces.IExtractionWorker;
import com.altarix.gdpdu.gui.messagehandler.Message;
import com.altarix.gdpdu.gui.messagehandler.MessageManager;
import com.altarix.gdpdu.localization.LocalizationRepository;
import com.altarix.gdpdu.packaging.AbstractPackager;
import com.altarix.gdpdu.packaging.exceptions.PackagingException;
import com.altarix.gdpdu.packaging.interfaces.IPackager;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Runs the selected extraction tasks in worker threads and finalizes the packagers afterwards.
 */
public class ExtractionRunner implements Thread.UncaughtExceptionHandler {

    static Logger log = LogManager.getLogger(ExtractionRunner.class);



    /**
     * Method validates the settings of extractionWorkers and packagers. Throws a
     * PackagingException if a worker or packager rejects its settings.
     *
     * @param extractionWorkers
     * @param packagers
     * @param tasks
     * @throws PackagingException
     */
    private void validateExporterAndPackagerSettings(Collection<IExtractionWorker> extractionWorkers,
                                                     Collection<IPackager> packagers,
                                                     Collection<ExtractionTask> tasks
    ) throws PackagingException {

        log.trace("Validating Extractor Settings");
        // Each worker validates against the whole task list and the global information at once,
        // and the first refusal throws, so later workers and all packagers go unchecked.
        for(IExtractionWorker worker : extractionWorkers) {
            log.info("Worker: {}",worker.getName());
            if(!worker.validateSettings(tasks, ConfigFactory.getInstance().getGlobalInformation())) {
                throw new PackagingException(LocalizationRepository.getMessage("ExportDataAction.VALIDATION_OF_EXTRACTOR_SETTINGS_FAILED_MSG"));
            }
        }

        log.trace("Validating Packager Settings");
        for(IPackager packager : packagers) {
            // Packagers, unlike workers, are asked once per task, so one task they reject stops
            // the export.
            for(ExtractionTask task : tasks) {
                if(!packager.validateSettings(task)){
                    throw new PackagingException(LocalizationRepository.getMessage("ExportDataAction.VALIDATION_OF_PACKAGER_SETTINGS_FAILED_MSG"));
                }
            }
        }
    }



    /**
     * Runs all selected extraction tasks and finalizes the packagers.
     */
    public String processExports() {

        // Becomes "Done" when the try block completes and "Error" when an Exception is caught.
        String result = "";
        // Starts as an empty map before the try so the catch block can loop over it even when
        // getPackager fails.
        HashMap<String, IPackager> packagers = new HashMap<>();
        try {
            log.info("Starting Export...");

            // Taken here so the elapsed time is defined when no task is selected; it is taken
            // again after validation when tasks exist.
            Date start = new Date();

            // Paired with defaultCursor in the finally block, so the cursor is restored on success
            // and on failure.
            ConfigFactory.getInstance().busyCursor();

            /*
             * subscribe to running jobs
             */
            packagers = ConfigFactory.getInstance().getPackager();
            // Packagers are subscribed before any task thread exists; the finalize loop and the
            // catch block unsubscribe only those that are AbstractPackager instances.
            for(IPackager p : packagers.values()) {
                p.subscribe();
                log.trace("Packager " + p.getName() + " subscripted");
            }

            // move everything into a Queue ;-)
            List<ExtractionTask> tasks = new Vector<>();

            // The line counter is reset for every task, selected or not, so the zero-line check in
            // ExtractionSwingWorker sees only this run's counts.
            for(ExtractionTask et:ConfigFactory.getInstance().getExtractionTasks(true)) {
                // reset Extractionlines:
                et.getExtractedLines().set(0);
                if(et.isSelected()) {
                    log.trace("Task {} is selected, adding to Queue.", et.getName());
                    tasks.add(et);
                }
            }

            log.debug("Selected ExtractionTasks:" + tasks.size());
            // waiting holds threads that are created but not started, in task order; running holds
            // started threads until the poll loop sees them dead.
            ConcurrentLinkedQueue<Thread> waiting = new ConcurrentLinkedQueue<>();
            ConcurrentLinkedQueue<Thread> running = new ConcurrentLinkedQueue<>();

            log.trace("Queues prepared...");

            // With nothing selected only an error is posted; the poll loop below exits on its
            // first pass and packager finalization still runs, so the result is still "Done".
            if (tasks.isEmpty()) {
                MessageManager.getInstance().registerError(
                        new Message(
                                LocalizationRepository.getMessage("ExportDataAction.ERROR_WHILE_EXPORTING_LABEL"),
                                LocalizationRepository.getMessage("ExportDataAction.NO_DATASET_TO_EXPORT_MSG"),
                                null, Message.Level.ERROR));

                // do nothing
            }
            else {

                HashMap<String, IExtractionWorker> extractionWorkers = ConfigFactory.getInstance().getExtractionWorkers();

                // Validate Exporters and Packagers
                validateExporterAndPackagerSettings(extractionWorkers.values(), packagers.values(), tasks);

                start = new Date();
                log.trace("Start Date:" + start);

                for(ExtractionTask et:tasks) {
                    log.trace(
                            "Adding ExtractionTask " + et.getName() + "(" + et.getQueries().size()
                                    + " Queries) to Export-Queue"
                    );
                    // The thread is named after the task, which is how uncaughtException finds the
                    // task again through getExtractionTask.
                    ExportRunner runner = new ExportRunner(et);

                    Thread thread = new Thread(runner);
                    thread.setName(et.getName());
                    thread.setUncaughtExceptionHandler(this);

                    waiting.add(thread);

                }
            }

            // The limit comes from the global ExtractorThreads parameter, e.g. "4" lets four tasks
            // run at once; a non-numeric value throws and ends in the catch block. It must be at
            // least 1 when tasks exist, since otherwise no thread is ever started and the loop
            // keeps polling.
            final int DefaultThreads = 2;
            int maxExtractorThreads = DefaultThreads;
            Object extractorThreads = ConfigFactory.getInstance().getGlobalInformation().getParamValue("ExtractorThreads");
            if(extractorThreads != null){
                maxExtractorThreads = Integer.parseInt(extractorThreads.toString());
            }
            log.trace("Extractor Threads:" + extractorThreads);

            /*
             * start the Threads in order needed for the Exporters
             */
            int lastRunningSize = -1;
            boolean repeat = true;
            // Each pass drops dead threads, tops running up to the limit, reports the counts and
            // sleeps 500 ms. Example with five tasks and a limit of 2: the first pass starts two
            // and leaves three waiting, and a later pass starts one more as soon as one of the
            // running threads has ended.
            do {

                // remove all Tasks which have finished
                Vector<Thread> finishedThreads = new Vector<>();
                // Dead threads are collected first and removed afterwards rather than removed
                // while the queue is being iterated.
                for(Thread thread : running) {
                    if(!thread.isAlive()) {
                        finishedThreads.add(thread);
                        log.trace("Export Task " + thread.getName() + " was finished...");
                    }
                }
                running.removeAll(finishedThreads);

                // Log number of remaining tasks
                MessageManager.getInstance().registerMessage(
                        new Message(
                                "text",
                                "Waiting Tasks:" + waiting.size() + "/Running Tasks:" + running.size()
                        )
                );

                // start remaining threads in Execution queue
                while(running.size() < maxExtractorThreads && waiting.size() > 0) {
                    // poll returns null only on an empty queue, which the loop condition already
                    // excludes here.
                    Thread t = waiting.poll();
                    if(t != null) {
                        t.start();
                        running.add(t);
                        log.info("started Task " + t.getName());
                    }
                }



                // log number of remaining tasks to be extracted
                if(running.size() != lastRunningSize) {
                    lastRunningSize = running.size();

                    // Report remaining Tasks
                    MessageManager.getInstance().registerMessage(
                            new Message(
                                    "text",
                                    "Waiting Tasks:" + waiting.size() + "/Running Tasks:" + running.size()
                            )
                    );
                } else {
                    MessageManager.getInstance().registerMessage(
                            new Message(
                                    "text",
                                    "Waiting Tasks:" + waiting.size() + "/Running Tasks:" + running.size()
                            )
                    );
                }

                // Repeat while remaining tasks
                repeat = running.size() > 0 || waiting.size() > 0;

                if(repeat) {
                    Thread.sleep(500);
                }
            } while(repeat);



            // process Finalize messages
            for(ExtractionTask et : tasks) {
                for(IExtractionWorker ew :et.getWorkers()) {
                    ew.finalizeMessaging();
                }
            }

            // Check Status of tasks:
            //
            // completed
            // error
            boolean tasksDone = false;
            // A thread can end before its task's stage is final, so this waits in one-second steps
            // until every task is EXPORT_COMPLETED or ERROR. There is no timeout: a task that
            // never reaches either stage keeps the method here.
            while(!tasksDone) {
                tasksDone = true;
                // check if data is still to be fetched
                for(ExtractionTask et : tasks) {
                    switch(et.getStatus().getCurrentStage()) {
                        case EXPORT_COMPLETED:
                        case ERROR:
                            break;
                        default:
                            tasksDone = false;
                            break;
                    }
                    if(!tasksDone){
                        log.trace("Packaging not Done, waiting...");
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {

                        }
                        // Leaves the scan at the first unfinished task, so each pass sleeps only
                        // once before checking all tasks again.
                        break;
                    }
                }
            }
            // A set, so a working directory shared by several packagers is listed once.
            HashSet<String> exportDirectories = new HashSet<>();

            for(IPackager packager : packagers.values()) {
                // Every packager is finalized, but only AbstractPackager instances are
                // unsubscribed and contribute a working directory.
                packager.finalizePackaging();
                if(packager instanceof AbstractPackager) {
                    packager.unsubscribe();

                    File wd = ((AbstractPackager) packager).getWorkingDirectory();
                    if(wd != null) {
                        exportDirectories.add(wd.getAbsolutePath());
                    }
                }

            }


            // get export time
            Date end = new Date();
            long diffInMilliSeconds = end.getTime() - start.getTime();
            // Example: 125400 ms becomes 125 s, giving minutes 2 and seconds 5, shown as "2:5"
            // without zero padding.
            long diffInSeconds = TimeUnit.SECONDS.convert(diffInMilliSeconds, TimeUnit.MILLISECONDS);

            long minutes = diffInSeconds / 60;
            long seconds = diffInSeconds%60;

            log.info("minutes:seconds=>" + minutes + ":" + seconds);

            String progressBarText = LocalizationRepository.getMessage("ExportDataAction.EXPORT_STATUS_LABEL_1");

            StringBuilder sb;

            // set export directory information
            sb = new StringBuilder();
            for(String s : exportDirectories) {
                sb.append(s).append(", ");
            }

            // drop the trailing separator
            if(sb.length() > 2) {
                // Example: "/a, /b, " becomes "/a, /b"; with no directories the builder stays
                // empty and nothing is cut.
                sb.setLength(sb.length() - 2);
            }

            // The localized pattern receives the comma-joined directory list, and the elapsed time
            // is appended as "[minutes:seconds]".
            progressBarText += String.format(LocalizationRepository.getMessage("ExportDataAction.EXPORT_STATUS_LABEL_3"), sb.toString()) +
                    "[" +
                    minutes +
                    ":" +
                    seconds +
                    "]";

            MessageManager.getInstance().registerMessage(
                    new Message(
                            "text",
                            progressBarText
                    )
            );

            result = "Done";
        }
        catch(Exception e) {
            log.catching(e);
            // Any Exception from validation, parameter parsing, the waits or finalization ends up
            // here and is shown to the user with its message.
            MessageManager.getInstance().registerError(  new Message("Error during Export", "Error:" + e.getMessage(), e, Message.Level.ERROR));
            result = "Error";
            // A failed run leaves no packager subscribed, as a finished one does.
            for(IPackager packager : packagers.values()) {
                if(packager instanceof AbstractPackager) {
                    packager.unsubscribe();
                }
            }

        } finally {

            // restore the cursor
            ConfigFactory.getInstance().defaultCursor();
        }
        return result ;
    }



    /**
     * Resets all tasks and checks the required parameters of the selected tasks. If actionCommand
     * differs from silentExport the output directory is checked first; only a silentExport runs
     * the export here.
     * @param actionCommand
     */
    public void startExport(String actionCommand) {


        // Every task, selected or not, goes back to READY; a failure while loading the tasks is
        // only logged and the checks below still run.
        try {
            for(ExtractionTask et:ConfigFactory.getInstance().getExtractionTasks(true)) {
                et.getStatus().setCurrentStage(ExtractionTaskStatus.STAGE.READY);
            }
        } catch(Exception e) {
            log.catching(e);
        }
        log.info("Tasks set to Stage Ready...");


        // A silentExport skips the output directory check; any other command proceeds only if
        // checkOutputDirectory accepts the directory, and then only the parameter checks run here.
        if("silentExport".equals(actionCommand) || CommonUtils.checkOutputDirectory()){
            Vector<String> errorList = new Vector<>();

            try {

                for(ExtractionTask et:ConfigFactory.getInstance().getExtractionTasks(true)) {
                    if(et.isSelected()) {
                        // delete old files outputlist:
                        et.setAdditionalProperty(ExtractionTask.DATA_OUT_FILES, "");
                        et.getStatus().setCurrentStage(ExtractionTaskStatus.STAGE.WAITING_FOR_EXTRACTION);

                        for (ConfigParameter cp : et.getParameters().values()) {
                            // Only a null value counts as missing, so an empty string passes; each
                            // miss is recorded as "taskName: parameterName".
                            if (cp.isRequired() && cp.getValue() == null) {
                                errorList.add(et.getName() + ": " + cp.getName());
                            }
                        }
                    }
                }

                // Report Errors if exist
                if(errorList.size() > 0) {
                    // The message is the localized heading followed by one missing "task:
                    // parameter" entry per line.
                    StringBuilder errorMessage = new StringBuilder(
                            LocalizationRepository.getMessage(
                                    "ExportDataAction.MISSING_REQ_PARAM_MSG_1"
                            ));

                    for( String s : errorList) {
                        errorMessage.append(s + "\n");
                        log.error(s);
                    }

                    log.debug(errorList);

                    MessageManager.getInstance().registerError(
                            new Message(
                                    LocalizationRepository.getMessage(
                                            "ExportDataAction.ERROR_WHILE_EXPORTING_LABEL"
                                    ),
                                    errorMessage.toString(),
                                    null,
                                    Message.Level.ERROR
                            )
                    );

                }
                else {
                    // Reached only when no required parameter is missing; the export then runs on
                    // the calling thread.
                    if("silentExport".equals(actionCommand)) {
                        log.debug("Processing Export");

                        processExports();
                    }

                }
            }

            catch(Exception e) {
                log.error("ExportDataAction.actionPerformed(" + actionCommand + ")", e);
                e.printStackTrace();
            }
        }
    }



    /**
     * Default exception handler to report exceptions in the Tasks...
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        log.catching(e);

        log.info("Uncaught Exception in Thread " + t.getName());

        // Tasks are looked up by the thread name set in processExports; with no match only the
        // error message is posted.
        ExtractionTask et = ConfigFactory.getInstance().getExtractionTask(t.getName());
        if(et != null) {
            // Marking the task ERROR lets the status wait in processExports finish for this task.
            et.getStatus().setCurrentStage(ExtractionTaskStatus.STAGE.ERROR);
            et.getStatus().setMessage(e.getMessage());
        }

        MessageManager.getInstance().registerError(
                new Message(
                        LocalizationRepository.getMessage(
                                "ExportDataAction.ERROR_WHILE_EXPORTING_LABEL"
                        ),
                        e.getMessage(),
                        null,
                        Message.Level.ERROR
                )
        );
    }

}
