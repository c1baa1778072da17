/*
 * Routes many small callbacks through one class: kind picks the branch and target holds the object
 * that branch casts and acts on, so each kind must be paired with a target of the matching type.
 * onMethodCall serves platform method calls for transcription (kind 19), library,
 * picture-in-picture, sharing and update installs (kind 20), and notification permission (other
 * kinds). invoke updates counters or notifies a player observer, and accept stores and forwards
 * timed chunks or posts sink events. handleSample forwards samples to reader outputs, and
 * convertTime maps a time to a clamped sample index.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.ixvetix.nasheeds_player.MainActivity;
import com.ixvetix.nasheeds_player.WhisperNative;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class DispatchHandler implements MethodCallHandler, ReplyHandler, WorkSubmitter, ValueSink, ListenerEvent, SeiConsumer, TimeMapper {

  /**
   * Selects the branch in every callback; the constructors fix it, either from an argument or as
   * 14, 4 or 5 depending on the overload.
   */
  public final int kind;
  /**
   * Object the selected branch casts and acts on; if its type does not match kind, the cast throws
   * ClassCastException.
   */
  public final Object target;

  /**
   * Keeps the session as target with kind 14; the token is not stored.
   */
  public DispatchHandler(PlaybackSession session, SessionToken token) {
    this.kind = 14;
    this.target = session;
  }

  /**
   * Keeps only loadData, as the target for kind 4, whose invoke branch copies its payload into a
   * CounterSet; the other arguments are not stored.
   */
  public DispatchHandler(EventSource source, LoadRequest request, LoadData loadData, IOException error, boolean cancelled) {
    this.kind = 4;
    this.target = loadData;
  }

  public DispatchHandler(EventSource source, Object value, int kind) {
    this.kind = kind;
    this.target = value;
  }

  /**
   * The time argument is not stored, and the kind 5 branch of invoke does nothing.
   */
  public DispatchHandler(EventSource source, Object value, long time) {
    this.kind = 5;
    this.target = value;
  }

  public DispatchHandler(int kind, Object value) {
    this.kind = kind;
    this.target = value;
  }

  @Override
  public void onMethodCall(final ParamMap methodCall, final ResultCallback result) {
    int mode = this.kind;
    Object owner = target;
    switch (mode) {
      case 19:
        Activity activity = (Activity) owner;
        String method = (String) methodCall.method;
        switch (method) {
          case "transcribe":
            // compareAndSet admits one transcription at a time, and a call made while started is
            // true is refused with ai_busy; nothing in this method clears the flag.
            if (!AudioDecoder.started.compareAndSet(false, true)) { result.error("ai_busy", "Analysis running", null); break; }
            String uriArg = (String) methodCall.argument("uri");
            Uri uri = Uri.parse(uriArg == null ? "" : uriArg);
            // A missing or unknown language falls back to ar: for example "fr" or null gives "ar",
            // while "auto" is kept.
            String langArg = (String) methodCall.argument("language"); if (langArg == null) langArg = ""; String lang =
              (CollectionUtils.listOf(new String[]{"ar", "en", "auto"}).contains(langArg)) ? langArg : "ar";
            String jobArg = (String) methodCall.argument("jobId"); String jobId = jobArg != null ? jobArg : "";
            // Clears any cancel request left from an earlier run before the new task starts, so a
            // stale cancel cannot stop it.
            AudioDecoder.cancelled.set(false);
            // The previous keep-screen-on state is captured before the flag is forced on, and it
            // is passed to the task along with the result callback that the task answers later.
            Window window = activity.getWindow(); boolean prevKeepScreen =
              (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            AudioDecoder.executor.execute(new TranscribeTask(uri, activity, jobId, lang, result, prevKeepScreen, 0));
            break;
          case "cancel":
            // Cancel only acts while a run has started; otherwise it still replies success, so
            // cancelling with nothing running is not an error.
            if (AudioDecoder.started.get()) {
              AudioDecoder.cancelled.set(true);
              // The native library may not be loaded.
              try { WhisperNative.INSTANCE.cancel(); } catch (UnsatisfiedLinkError ignored) {}
            }
            result.success(null); break;
          case "openReference":
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://tanzil.net"))); result.success(null); break;
          default: result.notImplemented(); break;
        } break;
      case 20:
        MainActivity mainActivity = (MainActivity) owner;
        // Any exception from the actions below, including the failed content-scheme check in
        // shareMedia, is reported as native_error with its message.
        try {
          String action = (String) methodCall.method;
          switch (action) {
            case "hasLibraryAccess":
              result.success(mainActivity.hasMediaPermission("audio") || mainActivity.hasMediaPermission("video")); break;
            // scanLibrary and scanLibraryQuiet differ only in the boolean passed to startScan,
            // which also receives the result to answer.
            case "scanLibrary": mainActivity.startScan(result, true); break;
            case "scanLibraryQuiet": mainActivity.startScan(result, false); break;
            case "setPipAvailable":
              // Anything other than Boolean true, including null, disables picture-in-picture; the
              // ratio keeps its old value when the argument is absent.
              mainActivity.pipEnabled = Boolean.TRUE.equals(methodCall.argument("enabled"));
              Double pipRatio = (Double) methodCall.argument("ratio"); if (pipRatio != null) mainActivity.aspectRatio = pipRatio; result.success(null); break;
            case "enterPip":
              Double enterRatio = (Double) methodCall.argument("ratio"); if (enterRatio != null) mainActivity.aspectRatio = enterRatio;
              result.success(mainActivity.enterPictureInPicture()); break;
            // Before API 26 the && short-circuits, so isInPictureInPictureMode is not called and
            // false is returned.
            case "isInPip": result.success(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && mainActivity.isInPictureInPictureMode()); break;
            case "shareMedia":
              // Only content-scheme URIs pass; any other scheme throws and ends in native_error.
              Uri shareUri = Uri.parse((String) methodCall.argument("uri")); if (!"content".equals(shareUri.getScheme())) throw new IllegalArgumentException("Failed requirement.");
              Intent share = new Intent(Intent.ACTION_SEND); String mime = (String) methodCall.argument("mime"); share.setType(mime != null ? mime : "audio/*");
              share.putExtra(Intent.EXTRA_STREAM, shareUri); share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); mainActivity.startActivity(Intent.createChooser(share, "Nasheeds Player")); result.success(null); break;
            // File inspection runs on the scan executor, and the task answers the result itself.
            case "inspectFile": mainActivity.scanExecutor.execute(new BackgroundTask(methodCall, mainActivity, result, 4)); break;
            case "installApk":
              File apkFile = mainActivity.resolveUpdateApk((String) methodCall.argument("path"));
              // On API 26 and above without install permission, the user is sent to the
              // unknown-sources settings page and the call replies permission_required instead of
              // opening the APK.
              if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && !mainActivity.getPackageManager().canRequestPackageInstalls()) {
                mainActivity.startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + mainActivity.getPackageName())));
                result.success("permission_required"); break;
              }
              // The APK is exposed through the FileProvider authority made of the package name
              // plus .files, so the installer gets a content URI with read permission rather than
              // a file path.
              Uri apkUri = FileProvider.getUriForFile(mainActivity, mainActivity.getPackageName() + ".files", apkFile);
              Intent installIntent = new Intent(Intent.ACTION_VIEW); installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
              installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); mainActivity.startActivity(installIntent); result.success("opened"); break;
            // Replies null when resolveUpdateApk returns no file; otherwise it replies with the
            // package info read from the file.
            case "validateApk": File update = mainActivity.resolveUpdateApk((String) methodCall.argument("path")); result.success(update == null ? null : mainActivity.readPackageInfo(update)); break;
            case "cleanupInstalledUpdates":
              mainActivity.scanExecutor.execute(new DispatchTask(mainActivity, 0, result, 25)); break;
            case "setBrightness":
              WindowManager.LayoutParams attributes = mainActivity.getWindow().getAttributes();
              // A missing value becomes -1.0 before MathUtil.normalize, and the new brightness
              // only takes effect once the attributes are written back with setAttributes.
              Double brightness = (Double) methodCall.argument("value"); attributes.screenBrightness = MathUtil.normalize((float) (brightness != null ? brightness : -1.0));
              mainActivity.getWindow().setAttributes(attributes); result.success(null); break;
            default: result.notImplemented(); break;
          }
        } catch (Exception error) {
          result.error("native_error", error.getMessage(), null); }
        break;
      default:
        // Here the target is a ParamMap whose method field holds the Activity.
        ParamMap helper = (ParamMap) owner; Activity helperActivity = (Activity) helper.method;
        String command = (String) methodCall.method;
        switch (command) {
          case "requestPermission":
            // pendingResult holds the waiting callback, and while it is set any further request is
            // refused with busy.
            if (helper.pendingResult != null) { result.error("busy", "Permission request in progress", null); break; }
            // The runtime request is only made on API 33 and above when POST_NOTIFICATIONS is not
            // yet granted; otherwise the current status is returned at once.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU &&
              helperActivity.checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
              // The callback is stored before requestPermissions is called.
              helper.pendingResult = result; helperActivity.requestPermissions(new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 711);
            } else result.success(helper.status());
            break;
          case "openSettings":
            Intent settingsIntent;
            // From API 26 the intent opens the settings of one notification channel; earlier
            // versions open the app details page.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
              settingsIntent = new Intent(android.provider.Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
              settingsIntent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, helperActivity.getPackageName());
              settingsIntent.putExtra(android.provider.Settings.EXTRA_CHANNEL_ID, "com.example.mediaplayer.playback");
            } else settingsIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + helperActivity.getPackageName()));
            helperActivity.startActivity(settingsIntent); result.success(null); break;
          case "status": result.success(helper.status()); break;
          default: result.notImplemented(); break;
        }
    }
  }

  @Override
  public void onMessage(Object message) {
    // target is another DispatchHandler, and its own target is the KeyEventResponder to notify.
    DispatchHandler keyDataHandler = (DispatchHandler) target; boolean handled = false;
    // A null reply and a reply whose handled field cannot be read both count as not handled.
    if (message != null) {
      try { handled = ((JSONObject) message).getBoolean("handled"); }
      catch (JSONException error) { Log.e("KeyEventChannel", "Unable to unpack JSON message: " + error); handled = false; } }
    ((KeyEventResponder) keyDataHandler.target).onHandled(handled);
  }

  @Override
  public void submit(WorkItem item) {
    // The work item is not run here; it is wrapped in a CallbackTask and handed to the queue's
    // runner executor.
    WorkQueue queue = ((WorkOwner) target).queue; queue.runner.execute(new CallbackTask(6, queue, item));
  }

  @Override
  public void accept(Object value) {
    int mode = this.kind;
    Object owner = target;
    switch (mode) {
      case 26:
        ChunkTrack track = (ChunkTrack) owner;
        TimedChunk chunk = (TimedChunk) value;
        ChunkFormat format = chunk.format;
        // Each chunk is encoded with its own format and added to track.chunks before the threshold
        // check, so a chunk that ends before the threshold is kept but not emitted.
        byte[] data = ChunkEncoder.encode(chunk.content, format);
        EncodedChunk encoded = new EncodedChunk(chunk.timestamp, data);
        track.chunks.add(encoded);
        long threshold = track.threshold;
        // An unset threshold lets every chunk through.
        if (threshold == -9223372036854775807L || chunk.endTime >= threshold) {
          track.emit(encoded);
        }
        break;
      case 27:
        ((ChunkSink) owner).write((TimedChunk) value);
        break;
      default:
        ((EventSink) owner).post((SinkEvent) value);
    }
  }

  @Override
  public void invoke(Object value) {
    int mode = this.kind;
    Object owner = target;
    switch (mode) {
      case 2:
        // Kinds 2 to 4 change a CounterSet passed as value, while kinds 7 to 12 pass target, or
        // state read through it, to a PlayerObserver callback.
        CounterSet sourceCounters = (CounterSet) value;
        SourceInfo sourceInfo = (SourceInfo) owner;
        sourceCounters.source = sourceInfo;
        break;
      case 3:
        CounterSet totals = (CounterSet) value;
        CountDelta delta = (CountDelta) owner;
        // Adds both deltas to the running totals; for example, totals 10 and 3 with a delta of 2
        // and 1 become 12 and 4.
        totals.primaryTotal += delta.primary;
        totals.secondaryTotal += delta.secondary;
        break;
      case 4:
        CounterSet loadCounters = (CounterSet) value;
        LoadData loadData = (LoadData) owner;
        loadCounters.loadPayload = loadData.payload;
        break;
      case 5:
        break;
      case 7:
        PlayerObserver stateObserver = (PlayerObserver) value;
        StateInfo stateInfo = (StateInfo) owner;
        stateObserver.onChanged(stateInfo);
        break;
      case 8:
        PlayerObserver attributesObserver = (PlayerObserver) value;
        AttributesInfo attributesInfo = (AttributesInfo) owner;
        attributesObserver.onAttributes(attributesInfo);
        break;
      case 9:
        PlayerObserver errorObserver = (PlayerObserver) value;
        ErrorInfo errorInfo = (ErrorInfo) owner;
        errorObserver.onError(errorInfo);
        break;
      case 10:
        PlayerObserver sessionObserver = (PlayerObserver) value;
        // Reads the player's state at dispatch time, not when the handler was built.
        sessionObserver.onChanged(((SessionOwner) owner).player.state);
        break;
      case 11:
        PlayerObserver parametersObserver = (PlayerObserver) value;
        ParameterInfo parameterInfo = (ParameterInfo) owner;
        parametersObserver.onParameters(parameterInfo);
        break;
      case 12:
        PlayerObserver itemsObserver = (PlayerObserver) value;
        List items = (List) owner;
        itemsObserver.onItems(items);
        break;
      default:
        break;
    }
  }

  @Override
  public void handleSample(long time, SampleBuffer buffer) {
    int mode = this.kind;
    Object owner = target;
    switch (mode) {
      case 16:
        // Kind 16 takes outputs from a VideoReader, and every other kind assumes a CaptionReader
        // target.
        CommonUtils.forwardSamples(time, buffer, ((VideoReader) owner).outputs);
        break;
      default:
        CommonUtils.forwardSamples(time, buffer, ((CaptionReader) owner).outputs);
    }
  }

  @Override
  public long convertTime(long time) {
    StreamInfo streamInfo = (StreamInfo) target;
    // Multiplying before dividing keeps precision that dividing first would lose. Example: time
    // 2,500,000 at sampleRate 44,100 gives 110,250, which is clamped to 99,999 when totalSamples
    // is 100,000; negative times clamp to 0.
    return MediaUtils.clamp(time * streamInfo.sampleRate / 1000000L, 0L, streamInfo.totalSamples - 1L);
  }
}
