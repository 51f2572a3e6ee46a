/*
 * Uploads timestamped log files that fall inside a capture date range, on a worker thread of its
 * own. The constructor starts a thread that takes Runnables from a one-slot queue and runs them
 * one at a time. setCaptureRange replaces any pending job with an UploadTask when both dates are
 * given. Each task lists files from the FileListProvider and keeps those not yet marked and dated
 * within the range. It then sends them through the TmsConfigDownloader and renames each one so
 * later tasks skip it.
 */
package emv.terminal;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.LinkedBlockingQueue;

class LogUploader {
    private Date startDate;
    private Date endDate;
    private FileListProvider logSource;
    private TmsConfigDownloader uploader;
    private LinkedBlockingQueue<Runnable> taskQueue;
    private boolean uploading;
    private Thread workerThread;
    /**
     * Parses and formats yyyyMMddHHmmss timestamps in UTC; SimpleDateFormat is not thread-safe, so
     * both methods that use it are synchronized on this object.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    private Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            uploading = true;

            // An interrupt while waiting is logged and the loop goes back to waiting.
            while (uploading) {
                try {
                    Runnable runnable = taskQueue.take();
                    runnable.run();
                }
                catch (InterruptedException exception) {
                    timber.log.Timber.w(exception, "Processing thread interrupted while waiting for task");
                }
            }
        }
    };

    LogUploader(FileListProvider logSource, TmsConfigDownloader uploader, TerminalSettings settings, Date startDate, Date endDate) {
        this.logSource = logSource;
        this.uploader = uploader;
        this.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Capacity one: at most one upload job waits while another runs.
        this.taskQueue = new LinkedBlockingQueue<>(1);
        // The first task is queued before the worker starts, so it runs as soon as the thread is
        // up.
        setCaptureRange(startDate, endDate, settings);
        workerThread = new Thread(uploadTask);
        workerThread.start();
    }


    private ArrayList<File> filterFilesByDate(Date fromDate, Date toDate, ArrayList<File> files) {
        ArrayList<File> result = new ArrayList<>();
        Date fileDate;

        if (files.size() > 0) {
            for (File file : files) {
                // Names containing uploaded were marked by an earlier task and are skipped; both
                // range bounds are inclusive.
                if (file.getName().contains("uploaded"))
                    continue;   // File has already been uploaded previously
                try {
                    fileDate = parseFileDate(file);
                    if (fileDate != null && (fileDate.getTime() >= fromDate.getTime()) && (fileDate.getTime() <= toDate.getTime())) {
                        result.add(file);
                    }
                }
                catch (ParseException exception) {
                    // A name whose date part does not parse is logged and left out.
                    timber.log.Timber.w(exception, "Failed to convert filename %s to date", file.getName());
                }
            }
        }
        return result;
    }


    private synchronized Date parseFileDate(File file)
            throws ParseException {
        Date result = null;
        String[] temp;
        // The date is the second dash-separated part of the name before its first dot, so for
        // name-yyyyMMddHHmmss.log it is the 14-digit part. A name without a dash gives an empty
        // string, which makes parse throw ParseException.
        String[] parts = file.getName().split("\\.");

        if (parts.length > 0) {
            temp = parts[0].split("-");
            String datePart = (temp.length > 1) ? temp[1] : "";
            result = dateFormat.parse(datePart);
        }

        return result;
    }

    Date getStartDate() {
        return startDate;
    }

    synchronized void setCaptureRange(Date startDate, Date endDate, TerminalSettings settings) {
        timber.log.Timber.i("Setting log capture dates to [from:%s to:%s]", (startDate == null) ? "" : dateFormat.format(startDate), (endDate == null) ? "" : dateFormat.format(endDate));

        if (startDate != null && endDate != null) {
            // A start after the end is only logged; the task is still queued, and the inclusive
            // filter then matches no files.
            if (startDate.after(endDate))
                timber.log.Timber.wtf("LogCaptureBeginUTC is set to a date after LogCaptureEndUTC");

            try {
                // Clearing first frees the single slot, so put does not wait behind an older job;
                // a task the worker has already taken keeps running.
                if (taskQueue.size() > 0)
                    taskQueue.clear();  //Remove any not processed, these new dates will cancel those anyway.

                taskQueue.put(new UploadTask(startDate, endDate, settings));
            }
            catch (InterruptedException exception) {
                timber.log.Timber.w(exception, "Failed to added upload log task to queue");
            }
        }
        // Dates are stored even when one is null, in which case no task was queued.
        this.startDate = startDate;
        this.endDate = endDate;
    }

    Date getEndDate() {
        return endDate;
    }


    private class UploadTask implements Runnable {
        private Date fromDate;
        private Date toDate;
        TerminalSettings uploadSettings;
        ArrayList<File> uploadedFiles = new ArrayList<>();

        UploadTask(Date fromDate, Date toDate, TerminalSettings settings) {
            this.fromDate = fromDate;
            this.toDate = toDate;
            this.uploadSettings = settings;
        }


        @Override
        public void run() {
            // Without both dates the task does nothing.
            if (fromDate != null && toDate != null) {
                timber.log.Timber.i("Starting log file uploads");
                ArrayList<File> allFiles = logSource.getFiles();
                uploadedFiles = filterFilesByDate(fromDate, toDate, allFiles);

                if (uploadedFiles.size() > 0) {
                    timber.log.Timber.i("Found %d log files in date range", uploadedFiles.size());

                    try {
                        String newName;
                        final String uploaded = "uploaded";

                        // If uploadLogFiles throws PayloadException, no file is renamed, so all of
                        // them stay eligible for the next task covering that range.
                        uploader.uploadLogFiles(uploadSettings, uploadedFiles);
                        for (File file : uploadedFiles) {
                            newName = Validator.insertBeforeLastLabel(file.getName(), uploaded);

                            // A file whose rename fails keeps its name and will be picked again by
                            // any later task covering its date.
                            if (file.renameTo(new File(file.getParentFile(), newName)) == false)
                                timber.log.Timber.w("Failed to mark log file (%s) as uploaded", file.getName());
                            else
                                timber.log.Timber.i("Log file (%s) completed upload process", file.getName());
                        }
                    }
                    catch (PayloadException exception) {
                        timber.log.Timber.w(exception, "Failed to upload log files.");
                    }
                }
                else
                    timber.log.Timber.i("No log files found within date range");
            }
        }
    }
}
