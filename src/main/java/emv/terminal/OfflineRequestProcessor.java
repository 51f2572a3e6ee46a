/*
 * Drains a stored queue of offline payment requests to a gateway on a single self-rescheduling
 * Timer. The constructor calls updateDelay, which works out a delay and schedules processQueue.
 * Each processQueue run ends by calling updateDelay again, so runs continue until stop cancels the
 * timer. processQueue reads the Pending requests and orders them: recovery voids first, then
 * transaction requests, then device events. processRequests then sends each one while holding a
 * per-user-reference lock. Depending on the gateway's answer, a request is deleted, marked Failed,
 * or has its errors recorded, or the run stops early. failureCount is shared between the response
 * handling and the delay calculation, and it lengthens the delay after communication failures.
 */
package emv.terminal;

import elnofen.client.CustomField;
import elnofen.client.MessageType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Offline Request Processor.
 *
 * Processes the offline queue, sending the offline requests to the gateway.
 */
class OfflineRequestProcessor  {

    // lock used to synchronise processing per unique user reference
    private static Object lock = new Object();

    // random number generator
    private Random random = new Random();

    // locked user reference
    private String lockedUserRef = null;

    // timer instance
    private Timer timer = new Timer();

    // stopped flag
    private volatile boolean stopped = false;

    // failed attempt count
    private int failureCount = 0;

    // next delay
    private long nextDelay;

    // minimum delay
    private long minDelay;

    // maximum delay
    private long maxDelay;

    // jitter
    private long jitter;

    /**
     * Constructor
     * @param min minimum delay in seconds
     * @param max maximum delay in seconds
     * @param jitter jitter amount in seconds
     */
    OfflineRequestProcessor(int min, int max, int jitter) {
        // Arguments are in seconds; multiplying by 1000 gives the milliseconds that Timer.schedule
        // expects.
        this.minDelay = min * 1000;
        this.nextDelay = min * 1000;
        this.maxDelay = max * 1000;
        this.jitter = jitter * 1000;
        // This call both computes the first delay and schedules the first run from its finally
        // block, so building the processor starts the cycle. Example: min 30, max 60, jitter 5
        // gives a first delay of 30000 to 34999 ms.
        updateDelay();
    }

    // Process each request - send them to the gateway,
    // and deal with the response
    private void processRequests(List<OfflineRequest> items) throws VersionException {
        OfflineStore offlineStore = OfflineStore.getInstance();
        RequestBuilder cexService = new RequestBuilder();
        boolean autoContinue = true;
        // Set to false only when deleting an approved request throws, which sends the request into
        // the retain-as-Failed branch below; it is reset to true after every iteration.
        boolean lockReleased = true;
        // The loop ends when the processor is stopped, when an Empty response clears autoContinue,
        // or when the list has been used up.
        while (stopped == false && autoContinue && items.size() > 0) {
            try {
                // Taking from the head uses up the list in the order processQueue built it, so a
                // continue simply moves on to the next request.
                OfflineRequest request = items.remove(0);
                String userRef = request.getUserReference();
                try {
                    timber.log.Timber.i("Pre-Acquire lock for [" + userRef + "]");
                    // Blocks while this processor holds the same user reference
                    // (case-insensitive); the finally below releases it on every path, including
                    // continue and exceptions.
                    acquireUserLock(userRef);
                    timber.log.Timber.i("Post-Acquire lock for [" + userRef + "]");

                    // skip request if it was removed from the local transaction while waiting
                    if (request.getType() != RequestType.DeviceEvent
                            && request.getType() != RequestType.RecoveryVoid) {
                        // A transaction-bound request is skipped only when its local transaction
                        // exists but no longer points to an offline request; a missing transaction
                        // does not cause a skip.
                        RegisteredTransaction transaction = offlineStore.getTransaction(request.getUserReference());
                        if (transaction != null && transaction.getOfflineRequest() == null) {
                            timber.log.Timber.i(
                                "Offline request removed while waiting [user ref = %s]",
                                request.getUserReference()
                            );
                            continue;
                        }
                    }

                    // validate that the request has a payload
                    if (request.getRequestXml() != null && request.getRequestXml().length() > 0) {
                        // check for expiration
                        if (RequestUtils.isExpired(request)) {
                            // Expired RecoveryVoid and DeviceEvent requests are dropped. Other
                            // types are kept but set to Failed, so listOfflineQueue(Pending) no
                            // longer returns them.
                            timber.log.Timber.i("Request expired: %s - %s", request.getUserReference(), request.getDateTime());
                            if (request.getType() == RequestType.RecoveryVoid
                                || request.getType() == RequestType.DeviceEvent
                            ) {
                                // delete it
                                try {
                                    offlineStore.deleteOfflineQueueRecord(request);
                                } catch (Exception error) {
                                    timber.log.Timber.w(
                                        error,
                                        String.format(
                                            "Error while deleting 'Expired' item [type = %s]",
                                            String.valueOf(request.getType())
                                        ),
                                        error
                                    );
                                }
                            } else {
                                // otherwise mark it as failed
                                // and update with a message
                                try {
                                    // A null error list is replaced with a new one, so
                                    // offlineRequestTooOld is appended to any earlier errors
                                    // rather than overwriting them.
                                    List<String> tags = request.getErrorList();
                                    if (tags == null) {
                                        tags = new ArrayList<String>();
                                    }
                                    tags.add(ErrorCode2.offlineRequestTooOld.getName());
                                    request.setErrorList(tags);
                                    request.setStatus(RequestState.Failed);
                                    offlineStore.updateOfflineQueueRecord(request);
                                } catch (Exception error) {
                                    timber.log.Timber.w(
                                        error,
                                        String.format(
                                            "Error while marking request as 'Expired' [user ref = %s] [type = %s]",
                                            request.getUserReference(),
                                            String.valueOf(request.getType())
                                        ),
                                        error
                                    );
                                }
                            }
                            continue;
                        }

                        // check for recent attempts
                        if (RequestUtils.isRetryDue(request) == false) {
                            // The request is left untouched and still Pending, so a later
                            // scheduled run will look at it again once isRetryDue allows.
                            timber.log.Timber.i("Request tried recently: %s - %s", request.getUserReference(), request.getLastRetry());
                            continue;
                        }

                        GatewayResponse response;
                        // DeviceEvent requests are sent as a query; every other type is resent.
                        // Both return a GatewayResponse whose status drives the switch.
                        if (request.getType() == RequestType.DeviceEvent) {
                            response = cexService.queryTransaction(request);
                        } else {
                            response = cexService.resendTransaction(request);
                        }

                        // A status without a case below has no effect, and the request stays as it
                        // is in the store.
                        switch (response.getStatus()) {
                            case Approved:
                            case PartialApproval:
                                timber.log.Timber.i("Request approved: %s", request.getUserReference());
                                // A successful exchange resets the backoff, so the next
                                // updateDelay goes back to the minimum-based delay.
                                failureCount = 0;
                                try {
                                    offlineStore.deleteOfflineQueueRecord(request);
                                } catch (VersionException error) {
                                    timber.log.Timber.w(
                                        error,
                                        String.format(
                                            "Error removing processed offline request [user ref = %s] [type = %s]",
                                            request.getUserReference(),
                                            String.valueOf(request.getType())
                                        ),
                                        error
                                    );
                                    // Leads into the branch below, which keeps the undeletable
                                    // request but takes it out of the Pending set.
                                    lockReleased = false;
                                }
                                // Marking it Failed with FAILED_TO_DELETE stops an approved
                                // request from being sent again as Pending on the next run.
                                if (lockReleased == false) {
                                    try {
                                        // retain the request and set it to 'Failed'
                                        // and update with the error code
                                        request.setErrors(ErrorCode3.FAILED_TO_DELETE.getName());
                                        request.setStatus(RequestState.Failed);
                                        offlineStore.updateOfflineQueueRecord(request);
                                    } catch (VersionException error) {
                                        timber.log.Timber.w(
                                            error,
                                            String.format(
                                                "Error marking offline request as 'Failed' [user ref = %s] [type = %s]",
                                                request.getUserReference(),
                                                String.valueOf(request.getType())
                                            ),
                                            error
                                        );
                                    }
                                }
                                // This break, like the others in the switch, leaves only the
                                // switch; the while loop goes on to the next request.
                                if (
                                    request.getType() == RequestType.DeviceEvent
                                        || request.getType() == RequestType.RecoveryVoid
                                ) {
                                    // no transaction record to update for these types
                                    break;
                                }
                                RegisteredTransaction transaction = offlineStore.getTransaction(request.getUserReference());
                                // no local transaction record
                                if (transaction == null) {
                                    break;
                                }
                                // Unlinking the request marks the transaction as no longer
                                // waiting. It also makes the check before sending skip any other
                                // queued request for this reference, unless a follow-up is
                                // attached below.
                                transaction.setOfflineRequest(null);
                                if (
                                    (request.getType() == RequestType.Offline
                                        || request.getType() == RequestType.DeferredAuth
                                        || request.getType() == RequestType.VoiceReferral)
                                        && transaction.getDetails() != null
                                ) {
                                    // For Offline, DeferredAuth and VoiceReferral, gateway values
                                    // are copied into the details, and the issuer scripts are
                                    // replaced by one entry that wraps the response code.
                                    transaction.getDetails().setApplicationId(response.getMerchantReference());
                                    transaction.getDetails().setCardholderName(response.getCardholderName());
                                    transaction.getDetails().setSignature(response.getAuthorisationValue());
                                    TransactionDetails record = transaction.getDetails();
                                    record.setIssuerScripts(
                                        Arrays.asList(new EntityRef(
                                            response.getResponseCode(),
                                            EntityRef.OwnerType.Platform,
                                            EntityRef.OwnerLevel.Platform
                                        ))
                                    );
                                }
                                if ((request.getType() == RequestType.DeferredAuth
                                    || request.getType() == RequestType.Refund
                                    || request.getType() == RequestType.Offline)
                                    && transaction.getDetails() != null
                                ) {
                                    // Assumes the response is a TransactionResponse. The card
                                    // token comes from the field named gw-customer-vault-id; if
                                    // several fields have that name, the last one wins.
                                    transaction.getDetails().setCryptogram(((TransactionResponse) response).getCryptogram());
                                    if (response.getCardSchemes() != null && response.getCardSchemes().size() > 0) {
                                        for (CustomField field : response.getCardSchemes()) {
                                            if (field.getName().equals("gw-customer-vault-id")) {
                                                transaction.getDetails().setCardToken(field.getValue());
                                            }
                                        }
                                    }
                                }
                                // A transaction that was closed gets a Conf follow-up attached and
                                // its closed flag cleared. buildFollowUpRequest may return null,
                                // leaving no linked request. Otherwise the transaction is stamped
                                // RequestProcessed with the current time.
                                if (transaction.isClosed()) {
                                    timber.log.Timber.i("Adding close transaction request");
                                    transaction.setOfflineRequest(buildFollowUpRequest(transaction, request, response));
                                    transaction.setClosed(false);
                                } else {
                                    transaction.setCompletionState(RegisteredTransaction.TransactionStatus.RequestProcessed);
                                    transaction.setCompletionStateDateTime(RequestUtils.formatDate(new Date()));
                                }
                                // Saves the unlinking, the detail updates and the state change
                                // together in one update.
                                offlineStore.updateTransaction(transaction);
                                break;
                            case Empty:
                                timber.log.Timber.i("Request failed to go online: %s", request.getUserReference());
                                // failureCount rises by at most one per response, and only when a
                                // receipt is the serverCommunicationError constant (compared by
                                // reference). Three such runs in a row make the next delay three
                                // times the minimum plus jitter.
                                for (NamedValue item : response.getReceipts()) {
                                    if (item == ErrorCode2.serverCommunicationError) {
                                        failureCount += 1;
                                        break;
                                    }
                                }
                                // stop processing the rest of the queue for this run
                                autoContinue = false;
                                // With autoContinue false, the while loop ends after this
                                // iteration, and the remaining requests stay Pending for the next
                                // scheduled run.
                                break;
                            case Declined:
                            case VoiceReferralRequired:
                                timber.log.Timber.i("Request declined: %s", request.getUserReference());
                                // A decline shows that the gateway was reached, so the
                                // communication backoff is reset.
                                failureCount = 0;
                                // remove override confirmations and voids
                                boolean override = ((request.getType() == RequestType.Conf
                                    && RequestUtils.isConfirmationOverride(response)
                                    || (request.getType() == RequestType.RecoveryVoid || request.getType() == RequestType.Void)
                                        && RequestUtils.isVoidOverride(response)));
                                // Because && binds tighter than ||, this is true for a Conf with a
                                // confirmation override, or for a Void or RecoveryVoid with a void
                                // override; only those requests are deleted.
                                if (override) {
                                    offlineStore.deleteOfflineQueueRecord(request);
                                } else {
                                    // otherwise record the errors and the attempt time
                                    List<String> tags = new ArrayList<String>();
                                    // The error list is replaced with this response's receipt
                                    // names, and lastRetry is stamped so that isRetryDue holds the
                                    // request back; the status is left unchanged.
                                    for (NamedValue item : response.getReceipts()) {
                                        tags.add(item.getName());
                                    }
                                    request.setErrorList(tags);
                                    request.setLastRetry(RequestUtils.formatDate(new Date()));
                                    offlineStore.updateOfflineQueueRecord(request);
                                }
                                break;
                        }
                    } else {
                        // payload is null or empty
                        if (request.getType() == RequestType.RecoveryVoid
                            || request.getType() == RequestType.DeviceEvent
                        ) {
                            // delete it
                            offlineStore.deleteOfflineQueueRecord(request);
                            timber.log.Timber.i(
                                "Removed empty request [type = %s] [user ref = %s]:: ",
                                String.valueOf(request.getType()),
                                request.getUserReference()
                            );
                        } else {
                            // otherwise mark it as failed
                            // and update with a message
                            try {
                                // Same handling as for expiry, but with serverRequestError
                                // appended, so a request with no payload is never sent and leaves
                                // the Pending set.
                                List<String> tags = request.getErrorList();
                                if (tags == null) {
                                    tags = new ArrayList<String>();
                                }
                                tags.add(ErrorCode2.serverRequestError.getName());
                                request.setErrorList(tags);
                                request.setStatus(RequestState.Failed);
                                offlineStore.updateOfflineQueueRecord(request);
                                timber.log.Timber.i(
                                    "Empty request marked as 'Failed' [type = %s] [user ref = %s]:: ",
                                    String.valueOf(request.getType()),
                                    request.getUserReference()
                                );
                            } catch (Exception error) {
                                timber.log.Timber.w(
                                    error,
                                    "Error while marking request as 'Failed' [user ref = %s]:: ",
                                    request.getUserReference()
                                );
                            }
                        }
                    }
                } finally {
                    timber.log.Timber.i("Pre-Release lock for [" + userRef + "]");
                    releaseUserLock(userRef);
                    timber.log.Timber.i("Post-Release lock for [" + userRef + "]");
                }
            } catch (VersionException error) {
                // A VersionException from a store call without its own guard ends only the current
                // request, after the finally has released its lock; the loop then goes on.
                timber.log.Timber.w(error, "Error processing offline request.");
            }
            // reset
            lockReleased = true;
        }
    }

    // schedule the processing at a given time in the future
    private void scheduleProcessing() {
        // A one-shot task on the single Timer thread, so runs never overlap; each run schedules
        // the next one through updateDelay.
        timber.log.Timber.i("Schedule processing queue: " + this.nextDelay);
        try {
            this.timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        // Catching everything here keeps the Timer thread alive, because an
                        // exception escaping a TimerTask would end the timer and all future runs.
                        processQueue();
                    } catch(Exception e) {
                        timber.log.Timber.wtf(e);
                    }
                }
            }, this.nextDelay);
        } catch (IllegalStateException error) {
            // Timer.schedule throws IllegalStateException once the timer is cancelled, which
            // happens after stop.
            timber.log.Timber.i("Processing not scheduled, timer cancelled");
        }
    }

    private void processQueue() {
        // Checked before the try, so a stopped processor neither processes nor reschedules.
        if (stopped == true) {
            return;
        }
        // process pending requests and get them ordered by type
        timber.log.Timber.i("Offline processing started");
        try {
            OfflineStore offlineStore = OfflineStore.getInstance();
            List<OfflineRequest> items;
            try {
                // Only Pending requests are loaded; requests marked Failed anywhere in this class
                // are never picked up again here.
                items = offlineStore.listOfflineQueue(RequestState.Pending);
            } catch (VersionException error) {
                timber.log.Timber.w(error, "Failed to retrieve offline queue");
                // Returning inside the try still runs the finally below, so a failed read still
                // leads to a rescheduled run.
                return;
            }
            if (items.size() > 0) {
                // order items by type
                // recovery requests first
                List<OfflineRequest> recoveryRequests = new ArrayList<OfflineRequest>();
                // transaction requests second
                List<OfflineRequest> transactionRequests = new ArrayList<OfflineRequest>();
                // device requests last
                List<OfflineRequest> deviceRequests = new ArrayList<OfflineRequest>();
                // Anything that is neither RecoveryVoid nor DeviceEvent, including Conf
                // follow-ups, counts as a transaction request.
                for (OfflineRequest request : items) {
                    if (request.getType() == RequestType.RecoveryVoid) {
                        recoveryRequests.add(request);
                    } else if (request.getType() == RequestType.DeviceEvent) {
                        deviceRequests.add(request);
                    } else {
                        transactionRequests.add(request);
                    }
                }
                timber.log.Timber.i(
                    "Processing requests: k=%d:t=%d:d=%d",
                    recoveryRequests.size(),
                    transactionRequests.size(),
                    deviceRequests.size()
                );
                // Each group is sorted by OfflineRequest's natural ordering and the groups are
                // then joined, so the type order comes before the sort order.
                Collections.sort(recoveryRequests);
                Collections.sort(transactionRequests);
                Collections.sort(deviceRequests);

                List<OfflineRequest> orderedRequests = new ArrayList<OfflineRequest>();
                orderedRequests.addAll(recoveryRequests);
                orderedRequests.addAll(transactionRequests);
                orderedRequests.addAll(deviceRequests);

                try {
                    processRequests(orderedRequests);
                } catch (VersionException error) {
                    timber.log.Timber.w(error);
                }
            } else {
                timber.log.Timber.i("No requests pending");
            }
            timber.log.Timber.i("Processing complete");
        } finally {
            // keep it ticking until stopped
            if (stopped == false) {
                // This is the only place later runs are scheduled, because updateDelay always
                // calls scheduleProcessing.
                updateDelay();
            }
        }
    }

    // update the delay between calls based on existing settings and random jitter
    private void updateDelay() {
        // The finally always schedules, whether the calculation succeeds or falls back to the
        // default.
        try {
            // A failureCount of 0 or 1 both give a multiplier of 1, so backoff only grows from the
            // second counted failure.
            int failureAttempts = (this.failureCount > 1) ? this.failureCount : 1;
            // Jitter is uniform in the range from 0 to just under jitter milliseconds.
            long jitterDelay = (this.jitter > 0) ? (long)(this.random.nextDouble() * this.jitter) : 0;
            // Example: min 10000, failureCount 4, jitter 2000 gives 40000 plus 0 to 1999 ms.
            long calculatedDelay = (this.minDelay * failureAttempts) + jitterDelay;
            // Continuing the example with max 30000, the cap applies. A fresh jitter is drawn and
            // subtracted from max, giving 28001 to 30000 ms.
            if (calculatedDelay > this.maxDelay) {
                long calculatedJitter = 0;
                long potentialJitter = (long)(this.random.nextDouble() * this.jitter);
                // The fresh jitter is compared with maxDelay, so the capped delay never goes below
                // zero.
                if (potentialJitter <= this.maxDelay) {
                    calculatedJitter = potentialJitter;
                }
                calculatedDelay = this.maxDelay - calculatedJitter;
            }
            this.nextDelay = calculatedDelay;
        } catch (Exception error) {
            timber.log.Timber.w(error, "Error processing queue frequency" + error.getMessage());
            // go back to default calulated for this run
            this.failureCount = 0;
            // Fallback on any error: the backoff is cleared and the delay is min plus jitter.
            // Example: min 30000, jitter 5000 gives 30000 to 34999 ms.
            this.nextDelay = this.minDelay + (long)(this.random.nextDouble() * this.jitter);
        } finally {
            // got another go for the processing
            scheduleProcessing();
        }
    }

    /**
     * Builds a 'Conf' request to follow up on a processed request.
     * @param transaction local transaction of the processed request
     * @param offlineRequest processed request
     * @param response gateway response to the processed request
     * @return the follow-up request, or null if its payload could not be built
     */
    OfflineRequest buildFollowUpRequest(RegisteredTransaction transaction, OfflineRequest offlineRequest, GatewayResponse response) {
        // Builds a new Pending Conf request that reuses the processed request's server settings,
        // user reference and XML payload.
        OfflineRequest followUpRequest = new OfflineRequest();
        followUpRequest.setDateTime(RequestUtils.formatDate(new Date()));
        followUpRequest.setStatus(RequestState.Pending);
        followUpRequest.setType(RequestType.Conf);
        followUpRequest.setServerUrl(offlineRequest.getServerUrl());
        followUpRequest.setServerTimeout(offlineRequest.getServerTimeout());
        followUpRequest.setUserReference(offlineRequest.getUserReference());

        followUpRequest.setAmount(transaction.getAmount());
        String newPayload = offlineRequest.getRequestXml();
        String cashbackAmount = transaction.getGratuity();
        long cashback = 0;
        // A null gratuity or one equal to "0" (ignoring surrounding spaces) means a cashback of 0.
        // Any non-numeric value stops the build with a null result.
        if (cashbackAmount != null && cashbackAmount.trim().equalsIgnoreCase("0") == false) {
            try {
                cashback = Long.parseLong(cashbackAmount.trim());
            } catch (NumberFormatException error) {
                timber.log.Timber.w(error);
                return null;
            }
        }
        try {
            String tipAmount = String.valueOf(cashback);
            // Example: gratuity "150" sets the tip to "150" and the amount to transaction amount
            // as adjusted by addToAmount with 150. The message type becomes Conf, and the
            // reference comes from the response's merchant reference.
            String newAmount = EmvUtils.addToAmount(transaction.getAmount(), cashback);
            newPayload = RequestBuilder.updateAmount(newPayload, newAmount);
            newPayload = RequestBuilder.updateTip(newPayload, tipAmount);
            newPayload = RequestBuilder.setMessageType(newPayload, MessageType.Conf);
            newPayload = RequestBuilder.setElnoFenReference(newPayload, response.getMerchantReference());
        } catch (ProcessingException error) {
            timber.log.Timber.w(error);
            return null;
        }
        // An empty rewritten payload gives null rather than a request that processRequests would
        // mark Failed.
        if (newPayload == null || newPayload.length() == 0) {
            return null;
        }
        followUpRequest.setRequestXml(newPayload);
        return followUpRequest;
    }

    /**
     * stop the processor
     */
    void stop() {
        // After cancel, a rescheduling attempt throws and is logged. A processRequests loop
        // already running sees stopped before its next request and ends.
        this.timer.cancel();
        this.stopped = true;
    }

    /**
     * Acquire a lock on the given user reference
     * @param userReference user reference
     */
    public void acquireUserLock(String userReference) {
        // The monitor is static and shared by every instance, while lockedUserRef belongs to this
        // instance.
        synchronized (lock) {
            if (this.lockedUserRef != null
                && this.lockedUserRef.equalsIgnoreCase(userReference)
            ) {
                try {
                    // Waits once for a notify. On waking or on interruption (logged), it goes on
                    // and records this reference without checking it again.
                    lock.wait();
                } catch (InterruptedException error) {
                    timber.log.Timber.w(error, "User reference lock interrupted");
                }
            }
            this.lockedUserRef = userReference;
        }
    }

    /**
     * Release the lock on the given user reference
     * @param userReference user reference
     */
    public void releaseUserLock(String userReference) {
        // Clears the reference only if it matches (case-insensitive), then wakes every thread
        // waiting on the shared monitor.
        synchronized (lock) {
            if (this.lockedUserRef != null
                && this.lockedUserRef.equalsIgnoreCase(userReference)) {
                this.lockedUserRef = null;
                lock.notifyAll();
            }
        }
    }

}
