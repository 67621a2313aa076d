package com.cytaza.android.common.diagnostics;

import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;

/**
 * Times an operation, identified by its operation, subOperation name and optional duration threshold,
 * and logs its outcome and duration when closed.
 * Successful operations that finish within a positive threshold are not logged.
 */
public class ODC
{
    private static final Logger log = LoggerManager.getLogger(ODC.class);

    private boolean             isAlive     = true;

    private long                startTime;
    private long                endTime;

    private final String              operation;
    private Object                    subOperation;
    private final int                 threshold;
    private boolean             successful;


    public ODC(String operation, Object subOperation, int thresholdMillis) {
        this.operation      = operation;
        // Only the string form of subOperation is kept, so later changes to the passed object
        // don't change what is logged.
        this.subOperation   = subOperation != null ? subOperation.toString() : null;
        this.threshold      = thresholdMillis;
        startTime = System.currentTimeMillis();
    }

    public ODC(String operation) {
        this(operation, null, 0);
    }

    public ODC(String operation, Object subOperation) {
        this(operation, subOperation, 0);
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Set operation successful outcome.
     */
    public void setSuccessful()
    {
        this.successful = true;
    }

    /**
     * Set operation failed outcome.
     */
    public void setFailed()
    {
        this.successful = false;
    }

    public void stop()
    {
        // Only the first stop() records the end time. A later close() measures up to that point,
        // not up to the close.
        if (endTime == 0) {
            endTime = System.currentTimeMillis();
        }
    }

    /**
     * Set end time and log the duration of this operation. This has to be called upon operation finish.
     */
    public void close()
    {
        // Only the first close() logs; repeated calls do nothing.
        if (isAlive) {
            isAlive = false;
            stop();
            long totalInterval = endTime - startTime;
            // Skips logging only for successful runs within a positive threshold. For example,
            // with threshold 500 a 300 ms success isn't logged, but a 600 ms one is. Failures and
            // threshold 0 are always logged, and an ODC never marked successful counts as failed.
            if (successful && threshold > 0 && totalInterval <= threshold) return;
            logOperation(operation, subOperation, successful, totalInterval);
        }
    }


    //----------------------------------- private -------------------------------------

    private static void logOperation(String operation, Object subOperation, boolean successful, long interval) {
        if (log.isDebugEnabled()) {
            log.debug("Operation:({}; {}; {}), Successful:({}), Time:[{} msec]", operation, subOperation, "", successful, interval);
        }
    }
}
