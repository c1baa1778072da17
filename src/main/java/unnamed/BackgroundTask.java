/*
 * Runs one job chosen by taskType on whatever thread calls run(), using three untyped argument
 * slots that each branch casts to the types it needs. The jobs include compacting a cover image to
 * WebP, releasing an AudioTrack, starting an emoji font load and reading media metadata. Others
 * reply to a scan, update a period queue or a route view, or handle an export error. Results go
 * back only through the callbacks, handlers or objects passed in, since run() returns nothing, and
 * any throwable leaves run() unchanged through rethrowUnchecked.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioTrack;
import android.media.MediaMetadataRetriever;
import android.media.metrics.EditingEndedEvent;
import android.media.metrics.EditingSession;
import android.media.metrics.MediaItemInfo;
import android.os.Build;
import android.os.Handler;

import com.ixvetix.nasheeds_player.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ThreadPoolExecutor;

public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch in run(); values 0 to 9 have their own case, and any other value takes
     * the export-error branch.
     */
    public final int taskType;
    /**
     * Untyped argument slots whose meaning depends on taskType; a slot that does not match the
     * branch's cast surfaces as ClassCastException inside run().
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * Route-update form: the key goes into firstArg and the host into secondArg, the reverse of
     * the parameter order, matching the casts in case 9.
     */
    public BackgroundTask(RouteHost host, String key, RouteEntry entry) {
        this.taskType = 9;
        this.secondArg = host;
        this.firstArg = key;
        this.thirdArg = entry;
    }

    /**
     * General form; the caller must fill the slots in the order that the branch chosen by taskType
     * casts them.
     */
    public BackgroundTask(Object first, Object second, Object third, int taskType) {
        this.taskType = taskType;
        this.firstArg = first;
        this.secondArg = second;
        this.thirdArg = third;
    }

    @Override
    public void run() {
        // Every throwable from a branch is caught at the end and rethrown through
        // rethrowUnchecked, so checked exceptions escape a Runnable without being wrapped.
        try {
            switch (this.taskType) {
                case 0:
                    String sourcePath = (String) this.firstArg;
                    Context appContext = (Context) this.secondArg;
                    ResultCallback callback = (ResultCallback) this.thirdArg;
                    Handler handler = ArtworkRenderer.mainHandler;
                    Runnable resultRunnable;
                    try {
                        // Canonical paths resolve symbolic links and '..' parts before the parent
                        // comparison, so a path such as covers/../x.png is judged by where it
                        // really points.
                        File sourceFile = new File(sourcePath).getCanonicalFile();
                        String dataDir = appContext.getApplicationInfo().dataDir;
                        File cacheDir = new File(dataDir, "app_flutter/covers").getCanonicalFile();
                        // only regular files directly inside the covers directory, at most 15 MiB
                        if (!Intrinsics.areEqual(sourceFile.getParentFile(), cacheDir) || !sourceFile.isFile()
                                || sourceFile.length() > 15728640L) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                        // A null decode result means the bytes were read but not understood as an
                        // image; it becomes an exception so the generic error reply is sent.
                        Bitmap source = ArtworkRenderer.decodeBitmap(FileUtils.readBytes(sourceFile));
                        if (source == null) {
                            throw new IllegalStateException("Unsupported image");
                        }
                        // Downscales so the longer side is at most 512 pixels and never upscales:
                        // 2048x1024 gives scale 0.25 and 512x256, while 300x200 gives min(1, 1.7)
                        // = 1 and keeps the source bitmap.
                        float scale = Math.min(1.0f, 512.0f / Math.max(source.getWidth(), source.getHeight()));
                        Bitmap resized = source;
                        if (scale < 1.0f) {
                            int targetWidth = (int) (source.getWidth() * scale);
                            // Truncation can reach 0 for very thin images, e.g. 4000x3 gives scale
                            // 0.128 and height (int)0.384 = 0, so each side is clamped to 1
                            // because createScaledBitmap rejects zero sizes.
                            if (targetWidth < 1) {
                                targetWidth = 1;
                            }
                            int targetHeight = (int) (source.getHeight() * scale);
                            resized = Bitmap.createScaledBitmap(source, targetWidth, targetHeight < 1 ? 1 : targetHeight, true);
                        }
                        // Only the last extension is dropped: 'cover.jpg' becomes
                        // 'cover-compact.webp', 'a.b.png' becomes 'a.b-compact.webp', and a name
                        // without a dot is kept whole.
                        String sourceFileName = sourceFile.getName();
                        int extensionIndex = sourceFileName.lastIndexOf(".");
                        if (extensionIndex != -1) {
                            sourceFileName = sourceFileName.substring(0, extensionIndex);
                        }
                        File outputFile = new File(cacheDir, sourceFileName.concat("-compact.webp"));
                        try {
                            // API 30 and above use WEBP_LOSSY, while older releases only have the
                            // plain WEBP format; quality 80 is passed in both cases.
                            Bitmap.CompressFormat destination = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Bitmap.CompressFormat.WEBP_LOSSY : Bitmap.CompressFormat.WEBP;
                            FileOutputStream outputStream = new FileOutputStream(outputFile);
                            try {
                                if (!resized.compress(destination, 80, outputStream)) {
                                    throw new IllegalArgumentException("Failed requirement.");
                                }
                            } catch (Throwable th) {
                                CloseableUtils.closeFinally(outputStream, th);
                                throw th;
                            }
                            outputStream.close();
                            // The original is deleted only after the compressed file was written
                            // and closed; a failed compress leaves it in place.
                            sourceFile.delete();
                            handler.post(new FileResultRunnable(callback, outputFile, 2));
                        } finally {
                            // When no scaling happened, resized is the same bitmap as source, so
                            // it is recycled only once; both are freed whether or not writing
                            // succeeded.
                            if (resized != source) {
                                resized.recycle();
                            }
                            source.recycle();
                        }
                        // Returning here skips the error post below, so the callback receives a
                        // single result.
                        return;
                    } catch (OutOfMemoryError e) {
                        resultRunnable = new ResultRunnable(callback, 4);
                    } catch (Exception e) {
                        resultRunnable = new ResultRunnable(callback, 3);
                    }
                    handler.post(resultRunnable);
                    return;
                case 1:
                    AudioTrack audioTrack = (AudioTrack) this.firstArg;
                    Handler trackHandler = (Handler) this.secondArg;
                    ReleaseCallback releaseCallback = (ReleaseCallback) this.thirdArg;
                    try {
                        // The finally ensures that the callback post and the counter update happen
                        // even if flush or release throws.
                        audioTrack.flush();
                        audioTrack.release();
                    } finally {
                        // Posting only while the handler's looper thread is alive avoids queueing
                        // onto a thread that has already ended, where the message would never run.
                        if (trackHandler.getLooper().getThread().isAlive()) {
                            trackHandler.post(new TaskRunnable(5, releaseCallback));
                        }
                        // pendingReleaseCount counts outstanding release tasks under releaseLock;
                        // the task that brings it to 0 shuts down the shared executor and clears
                        // the field.
                        synchronized (AudioTrackSink.releaseLock) {
                            int remaining = AudioTrackSink.pendingReleaseCount - 1;
                            AudioTrackSink.pendingReleaseCount = remaining;
                            if (remaining == 0) {
                                AudioTrackSink.releaseExecutor.shutdown();
                                AudioTrackSink.releaseExecutor = null;
                            }
                        }
                    }
                    return;
                case 2:
                    EmojiConfigLoader configLoader = (EmojiConfigLoader) this.firstArg;
                    LoaderCallback loaderCallback = (LoaderCallback) this.secondArg;
                    ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.thirdArg;
                    try {
                        // A null config means no font provider is available; throwing here routes
                        // that case into the same catch as load failures.
                        FontConfig fontConfig = MathUtil.createFontConfig(configLoader.context);
                        if (fontConfig != null) {
                            FontMetadataLoader metadataLoader = fontConfig.metadataLoader;
                            // The executor is assigned under the loader's lock before load() is
                            // called, so the load sees the pool passed in through thirdArg.
                            synchronized (metadataLoader.lock) {
                                metadataLoader.executor = threadPoolExecutor;
                            }
                            fontConfig.metadataLoader.load(new LoaderCallbackWrapper(loaderCallback, threadPoolExecutor));
                            return;
                        }
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    } catch (Throwable th) {
                        loaderCallback.onFailed(th);
                        threadPoolExecutor.shutdown();
                        return;
                    }
                case 3:
                    BitmapDelivery delivery = (BitmapDelivery) this.firstArg;
                    Bitmap deliveredBitmap = (Bitmap) this.secondArg;
                    CompletionHandle deliveryHandle = (CompletionHandle) this.thirdArg;
                    delivery.target.accept(deliveredBitmap, deliveryHandle);
                    return;
                case 4:
                    ParamMap argumentMap = (ParamMap) this.firstArg;
                    Activity activity = (MainActivity) this.secondArg;
                    ResultCallback metadataCallback = (ResultCallback) this.thirdArg;
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        // The path argument is passed as is; a bad or missing path makes
                        // setDataSource throw, which leads to the error reply below.
                        retriever.setDataSource((String) argumentMap.argument("path"));
                        String extractedTitle = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                        // A missing title, artist or album becomes an empty string, so the reply
                        // map holds no null text values.
                        if (extractedTitle == null) {
                            extractedTitle = "";
                        }
                        DataField titleEntry = new DataField("title", extractedTitle);
                        String artistMetadata = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                        if (artistMetadata == null) {
                            artistMetadata = "";
                        }
                        DataField artistEntry = new DataField("artist", artistMetadata);
                        String albumMetadata = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
                        if (albumMetadata == null) {
                            albumMetadata = "";
                        }
                        DataField albumEntry = new DataField("album", albumMetadata);
                        String durationMetadata = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        // Duration falls back to 0 when the key is absent or not a number:
                        // '215000' gives 215000, and 'abc' gives 0.
                        Long duration = 0L;
                        if (durationMetadata != null) {
                            Long parsedDuration = NumberParsing.parseLongOrNull(durationMetadata);
                            if (parsedDuration != null) {
                                duration = parsedDuration;
                            }
                        }
                        activity.runOnUiThread(new EventTask(27, metadataCallback, MapUtils.mapOf(titleEntry, artistEntry, albumEntry, new DataField("durationMs", duration))));
                    } catch (Exception e) {
                        // Any exception sends code 13 instead; the finally releases the retriever
                        // on both paths.
                        activity.runOnUiThread(new ResultRunnable(metadataCallback, 13));
                    } finally {
                        retriever.release();
                    }
                    return;
                case 5:
                    MainActivity mainActivity = (MainActivity) this.firstArg;
                    ResultCallback scanReply = (ResultCallback) this.secondArg;
                    ArrayList list = (ArrayList) this.thirdArg;
                    // pendingScan is cleared and observers are registered before the reply, so
                    // both are done by the time the caller receives the list.
                    mainActivity.pendingScan = null;
                    MediaObserverRegistry.registerObservers();
                    scanReply.success(list);
                    return;
                case 6:
                    MainActivity failedActivity = (MainActivity) this.firstArg;
                    ResultCallback failureReply = (ResultCallback) this.secondArg;
                    Exception exception = (Exception) this.thirdArg;
                    // This is the failure path of a scan: pendingScan is cleared the same way, and
                    // the error carries 'scan_failed' with the exception's message, which may be
                    // null.
                    failedActivity.pendingScan = null;
                    failureReply.error("scan_failed", exception.getMessage(), null);
                    return;
                case 7:
                    PlayerEventRelay relay = (PlayerEventRelay) this.firstArg;
                    ListCollector periodCollector = (ListCollector) this.secondArg;
                    MediaPeriodKey readingPeriod = (MediaPeriodKey) this.thirdArg;
                    AnalyticsCollector analytics = relay.analytics;
                    SnapshotList periods = periodCollector.build();
                    PeriodQueueTracker tracker = analytics.queueTracker;
                    PlayerHandle player = analytics.player;
                    tracker.queue = FrozenList.copyOf(periods);
                    // With a non-empty list, the first period becomes the playing one and
                    // readingPeriod is then required, failing with NullPointerException if null;
                    // an empty list leaves both fields as they were.
                    if (!periods.isEmpty()) {
                        tracker.playingPeriod = (MediaPeriodKey) periods.get(0);
                        Objects.requireNonNull(readingPeriod);
                        tracker.readingPeriod = readingPeriod;
                    }
                    // currentPeriod is computed only when none is set yet, from the player, the
                    // new queue, the playing period and period.
                    if (tracker.currentPeriod == null) {
                        tracker.currentPeriod = PeriodQueueTracker.findCurrentPeriod(player, tracker.queue, tracker.playingPeriod, tracker.period);
                    }
                    // Timelines are refreshed last so they see the updated queue and periods.
                    tracker.updateTimelines(((PlayerBase) player).getCurrentTimeline());
                    return;
                case 8:
                    PendingOperation pendingOperation = (PendingOperation) this.firstArg;
                    TaskExecutor taskExecutor = (TaskExecutor) this.secondArg;
                    TaskPayload payload = (TaskPayload) this.thirdArg;
                    CompletionHandle completion = pendingOperation.completion;
                    // completion is checked for null before the task is submitted.
                    Objects.requireNonNull(completion);
                    // The payload and completion handle run later on taskExecutor, not on this
                    // thread.
                    taskExecutor.submit(new CompletionTask(payload, completion));
                    return;
                case 9:
                    RouteHost routeHost = (RouteHost) this.secondArg;
                    String routeKey = (String) this.firstArg;
                    RouteEntry routeEntry = (RouteEntry) this.thirdArg;
                    RouteController controller = routeHost.binding.controller;
                    RouteView routeView = controller.view;
                    controller.currentKey = routeKey;
                    RouteSnapshot snapshot = routeEntry.snapshot();
                    // A null snapshot skips caching, but the view is still refreshed; a snapshot
                    // is stored under the entry's id and the view is marked dirty before the
                    // refresh.
                    if (snapshot != null) {
                        RouteCache cache = routeView.cache;
                        int entryId = routeEntry.getId();
                        cache.store.entries.put(entryId, snapshot);
                        routeView.dirty = true;
                    }
                    routeView.refresh();
                    return;
                default:
                    ErrorDispatch errorDispatch = (ErrorDispatch) this.firstArg;
                    ListCollector inputsCollector = (ListCollector) this.secondArg;
                    ExportError exportError = (ExportError) this.thirdArg;
                    ListenerHolder listenerHolder = errorDispatch.listenerHolder;
                    SnapshotList processedInputs = inputsCollector.build();
                    EncoderNames encoderNames = errorDispatch.encoderNames;
                    String audioEncoder = encoderNames.audioEncoder;
                    String videoEncoder = encoderNames.videoEncoder;
                    ExportController exportController = listenerHolder.owner;
                    ResultBuilder resultBuilder = exportController.resultBuilder;
                    int errorCode = exportError.errorCode;
                    // error 7003 in states 5/6 or while resuming restarts the export with a fresh muxer
                    if (errorCode == 7003) {
                        boolean canRestart = true;
                        // canRestart stays true only in state 5 or 6 or while resuming; in any
                        // other state the error is reported normally below.
                        if (!(exportController.state == 5 || exportController.state == 6) && !exportController.isResuming()) {
                            canRestart = false;
                        }
                        if (canRestart) {
                            // The restart clears the run and session, resets the builder with
                            // optimizationResult 6, returns state to 0, and starts again from 0
                            // with a new muxer for the same path, factory and listener, without
                            // reporting the error.
                            exportController.activeRun = null;
                            exportController.pendingSession = null;
                            resultBuilder.reset();
                            resultBuilder.optimizationResult = 6;
                            exportController.state = 0;
                            CompositionSpec composition = exportController.composition;
                            Objects.requireNonNull(composition);
                            OutputMuxer outputMuxer = new OutputMuxer(Objects.requireNonNull(exportController.outputPath), exportController.muxerFactory, exportController.muxerListener, 0, null);
                            exportController.startExport(composition, outputMuxer, exportController.muxerListener, 0L);
                            return;
                        }
                    }
                    // Inputs are appended, and encoder names are overwritten only when known, so
                    // names recorded earlier survive a null here.
                    resultBuilder.processedInputs.addAll(processedInputs);
                    if (audioEncoder != null) {
                        resultBuilder.audioEncoderName = audioEncoder;
                    }
                    if (videoEncoder != null) {
                        resultBuilder.videoEncoderName = videoEncoder;
                    }
                    resultBuilder.exportError = exportError;
                    // Resources are released before the summary is built and listeners receive the
                    // ErrorNotifier event.
                    exportController.releaseResources();
                    ExportSummary summary = resultBuilder.build();
                    exportController.listeners.sendEvent(-1, new ErrorNotifier(exportController, summary, exportError));
                    if (exportController.isMetricsEnabled()) {
                        ProgressHolder progressHolder = new ProgressHolder(0);
                        // finalProgress stays -1, meaning no progress is set on the event, unless
                        // getProgress returns 2, in which case the holder's value is used.
                        int finalProgress = -1;
                        if (exportController.getProgress(progressHolder) == 2) {
                            finalProgress = progressHolder.progress;
                        }
                        MetricsReporter metricsReporter = exportController.metricsReporter;
                        Objects.requireNonNull(metricsReporter);
                        boolean resuming = exportController.isResuming();
                        MetricsSession session = metricsReporter.session;
                        // The ended event is built with 3 and carries the error code translated
                        // through ERROR_CODES, with 1 passed as the second argument.
                        EditingEndedEvent.Builder builder = metricsReporter.newEndedEventBuilder(3).setErrorCode(MetricsReporter.ERROR_CODES.get(exportError.errorCode, 1));
                        if (finalProgress != -1) {
                            EditingEventApi.setFinalProgress(builder, finalProgress);
                        }
                        metricsReporter.addCommonFields(builder, summary, resuming);
                        ArrayList inputInfos = MetricsReporter.toMediaItemInfos(summary.inputs);
                        int size = inputInfos.size();
                        for (int i = 0; i < size; i++) {
                            EditingEventApi.addInputItemInfo(builder, (MediaItemInfo) inputInfos.get(i));
                        }
                        EditingEventApi.setOutputItemInfo(builder, MetricsReporter.outputItemInfo(summary));
                        EditingEndedEvent endedEvent = builder.build();
                        // The event is reported at most once per session: reported is set only
                        // after a report to a non-null editing session.
                        if (!session.reported) {
                            EditingSession editingSession = session.editingSession;
                            if (editingSession != null) {
                                editingSession.reportEditingEndedEvent(endedEvent);
                                session.reported = true;
                            }
                        }
                        // A failure while closing is logged rather than thrown, so the state reset
                        // below still runs.
                        try {
                            Closeables.close(session);
                        } catch (Exception e) {
                            Logger.warn("EditingMetricsCollector", "error while closing the metrics reporter", e);
                        }
                    }
                    // The controller ends in state 0 with no pending session, whether or not
                    // metrics were sent.
                    exportController.state = 0;
                    exportController.pendingSession = null;
                    return;
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // rethrows checked exceptions from run() unchanged
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is erased, so this cast checks nothing at runtime and the original throwable is thrown
        // as is; callers write throw before the call only to satisfy the compiler.
        throw (T) thrown;
    }
}
