/*
 * Creates an Android Equalizer for an audio session, applies the requested band gains and enabled
 * flag, and replies with the band layout. onMethodCall queues each call as a CallbackTask on one
 * single-thread executor, so tasks run one at a time against the static equalizer and sessionId
 * fields. configure releases any earlier effect first. It then either answers with an unavailable
 * map when no positive session is given, or replies with levels in decibels and center frequencies
 * in hertz.
 */
package unnamed;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AndroidEqualizer implements MethodCallHandler {
    public static final AndroidEqualizer INSTANCE = new AndroidEqualizer();
    /**
     * A single worker thread, so queued tasks run one after another in the order they were
     * submitted.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The live effect and its session, set together in configure and cleared together in
     * releaseEqualizer.
     */
    public static Equalizer equalizer;
    public static Integer sessionId;

    public static void configure(ParamMap call, ResultCallback result) {
        // Releasing first means a call without a session, or one that fails a check, leaves no
        // earlier effect attached.
        releaseEqualizer();
        int session = 0;
        Number sessionArg = (Number) call.argument("sessionId");
        if (sessionArg != null) {
            session = sessionArg.intValue();
        }

        // A missing, zero or negative sessionId is answered with waiting_for_session, and no
        // effect is created.
        if (session <= 0) {
            result.success(unavailableResponse("waiting_for_session"));
            return;
        }

        // Priority 0. The effect is stored in the fields before the checks below, so a later
        // releaseEqualizer still frees it if configure returns early.
        Equalizer eq = new Equalizer(0, session);
        equalizer = eq;
        sessionId = session;
        short bands = eq.getNumberOfBands();
        short[] levelRange = eq.getBandLevelRange();

        // Accepts 1 to 64 bands and a level range whose minimum is strictly below its maximum; any
        // other shape goes to Preconditions.require and the method returns.
        if (!(1 <= bands && bands < 65 && levelRange.length >= 2 && levelRange[0] < levelRange[1])) {
            Preconditions.require("Failed requirement.");
            return;
        }

        List gains = (List) call.argument("gains");
        if (gains == null) {
            gains = Lists.EMPTY;
        }

        // Only the first min(bands, gains.size()) bands are set: extra gains are ignored, and
        // bands past the end of the list keep their current level.
        for (int i = 0, until = Math.min(bands, gains.size()); i < until; ++i) {
            double v = ((Number) gains.get(i)).doubleValue();
            // NaN and infinite gains fail this test, because their absolute value is not <=
            // MAX_VALUE, so those bands are skipped.
            if (Math.abs(v) <= Double.MAX_VALUE) {
                // Decibels become millibels: 3.5 becomes 350. The value is then clamped to the
                // device range, so 20.0 becomes 2000 and, with a range of [-1500, 1500], is set as
                // 1500.
                int rawGain = CloseableUtils.round(v * 100.0);
                short clampedGain = (short) MathUtil.clamp(rawGain, levelRange[0], levelRange[1]);
                eq.setBandLevel((short) i, clampedGain);
            }
        }

        // The effect is enabled only when the "enabled" argument equals true; null or false
        // disables it.
        if (eq.setEnabled(Intrinsics.areEqual(call.argument("enabled"), true)) != AudioEffect.SUCCESS) {
            Preconditions.check("Check failed.");
            return;
        }

        IntRange bandRange = MathUtil.until(0, bands);
        List bandsList = new ArrayList(CollectionUtils.collectionSizeOrDefault(bandRange));
        RangeIterator bandIter = (RangeIterator) bandRange.iterator();

        while (bandIter.hasNext) {
            int i = bandIter.nextInt();
            // The center frequency is divided from milliHertz to hertz and the level from
            // millibels to decibels, e.g. 60000 becomes 60.0 and -300 becomes -3.0.
            Map bandMap = MapUtils.mapOf(
                new DataField("index", i),
                new DataField("centerFrequency", eq.getCenterFreq((short)i) / 1000.0),
                new DataField("gain", eq.getBandLevel((short)i) / 100.0)
            );
            bandsList.add(bandMap);
        }

        // The range bounds use the same millibel-to-decibel step, e.g. -1500 becomes -15.0.
        Map response = MapUtils.mapOf(
            new DataField("available", true),
            new DataField("sessionId", session),
            new DataField("minDecibels", levelRange[0] / 100.0),
            new DataField("maxDecibels", levelRange[1] / 100.0),
            new DataField("bands", bandsList)
        );
        result.success(response);
    }

    /**
     * The fields are cleared before release, so the shared state never points at a released
     * effect; errors thrown by release are swallowed.
     */
    public static void releaseEqualizer() {
        Equalizer current = equalizer;
        equalizer = null;
        sessionId = null;
        if (current != null) {
            try {
                current.release();
            } catch (RuntimeException | LinkageError exception) {
            }
        }
    }

    public static Map unavailableResponse(String reason) {
        return MapUtils.mapOf(
                new DataField("available", false),
                new DataField("reason", reason)
        );
    }

    @Override
    public final void onMethodCall(
            ParamMap call,
            ResultCallback result
    ) {
        // The call is handled on the executor thread, with the result wrapped in a ResultDelegate.
        executor.execute(new CallbackTask(14, call, new ResultDelegate(1, result)));
    }
}
