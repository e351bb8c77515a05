/*
 * Bridges Dart calls on the "bap_flutter_sdk" channel to a native SDK: onMethodCall picks a case
 * by method name, calls into e, SdkStateMachine and SessionState, and answers through the call's
 * MethodChannel.Result. A second channel, for init success, is handed to a CallHandlerGroup. The
 * activity captured on attachment is the context for every case that reads this.activity, so those
 * calls need the plugin attached to an activity first. Configuration, challenge setup and sensor
 * reads all lock SdkBridge.class, so they do not interleave with each other.
 */
package bap.flutter;

import app.auth.AuthSession;
import app.auth.ExceptionTraceRecorder;
import app.auth.SdkStateMachine;
import app.auth.SessionState;
import app.bridge.SdkBridge;
import app.checks.IntegrationError;
import app.checks.IntegrationMode;
import app.auth.DeviceInfo;
import app.auth.SecurityGuard;
import app.handlers.CallHandlerGroup;
import app.logging.SdkLogger;
import app.support.DispatchHandler;
import app.tasks.MessageTask;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.TypedValue;

import com.lormeto.cyfsecurity.CCADialogActivity;
import com.lormeto.cyfsecurity.CYFWebViewInitProvider;
import com.lormeto.cyfsecurity.e;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public class BapFlutterPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
  public MethodChannel methodChannel;
  public MethodChannel initChannel;
  public  Activity activity;
  public boolean initialized = false;
  /**
   * Names for the values collectTestData builds; entry j of that map is sent under resultKeys[j],
   * so the order here must match the numbering there.
   */
  public static final String[] resultKeys = new String[]{"touch_totalCount", "touch_totalMoveCount", "moveLimit", "touch_totalUpDownCount", "upDownLimit", "motion_totalCount", "motion_count", "motionLimit", "ori_totalCount", "ori_count", "oriLimit", "text_totalCount", "text_totalChangeCount", "keyLimit", "pow_status", "dsc_status", "dsc_signal", "cpr_signal"};

  @Override
  public final void onAttachedToActivity(ActivityPluginBinding activityPluginBinding) {
    // Kept as the context for dialogs, application lookups and UI-thread posts in onMethodCall;
    // the detach and reattach callbacks leave it unchanged.
    this.activity = activityPluginBinding.getActivity();
  }

  @Override
  public final void onDetachedFromActivityForConfigChanges() {
  }

  @Override
  public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding activityPluginBinding) {
  }

  @Override
  public final void onDetachedFromActivity() {
  }

  @Override
  public final void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {

    methodChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "bap_flutter_sdk");
    initChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "bap_flutter_sdk_init_success");

    methodChannel.setMethodCallHandler(this);
    // The init channel gets its own handler object, while the main channel is answered by this
    // plugin.
    initChannel.setMethodCallHandler(new CallHandlerGroup(this, 14));
  }

  @Override
  public final void onDetachedFromEngine(FlutterPluginBinding binding) {
      // Stops dispatching main-channel calls to this plugin once the engine detaches.
      methodChannel.setMethodCallHandler(null);
  }

  @Override
  public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
    switch (call.method) {
      case "configureWithPOW":
        e.j(this.activity);
        Object secretArg = call.arguments;
        // A null argument stays null rather than becoming the text "null"; anything else is passed
        // on in its string form.
        final String secret = secretArg != null ? String.valueOf(secretArg) : null;
        Application powApplication = this.activity.getApplication();
        // Both configure cases take SdkBridge.class and then e.class in the same order, which
        // keeps two threads from each holding one lock while waiting for the other.
        synchronized (SdkBridge.class) {
          synchronized (e.class) {
            e.i(powApplication, secret, Boolean.TRUE);
          }
        }
        e.d = true;

        result.success(true);
        break;

      case "configureSDK":
        e.j(this.activity);
        Object kArg = call.arguments;
        final String k = kArg != null ? String.valueOf(kArg) : null;
        Application sdkApplication = this.activity.getApplication();
        synchronized (SdkBridge.class) {
          synchronized (e.class) {
            // Same call as configureWithPOW except that the final flag is FALSE.
            e.i(sdkApplication, k, Boolean.FALSE);
          }
        }
        e.d = true;

        result.success(true);
        break;

      case "configureChallengeAction":
        Object sArg = call.arguments;
        final String args = sArg != null ? String.valueOf(sArg) : null; 
        if(args.trim().length() != 0) {
          Application challengeApplication = this.activity.getApplication();
          synchronized (SdkBridge.class) {
            if (!args.isEmpty()) {
              SdkStateMachine stateMachine = SdkStateMachine.getInstance();
              try {
                IntegrationMode mode = stateMachine.mode;
                // With checks disabled nothing is recorded; in any other mode the challenge is
                // marked as requested, and modes without CCA also add CCA_FAILED and report status
                // first.
                if (mode != IntegrationMode.NONE) {
                  if (mode != IntegrationMode.POW_WITH_CCA && mode != IntegrationMode.CCA) {
                    stateMachine.errors.add(IntegrationError.CCA_FAILED);
                    stateMachine.reportStatus(SdkStateMachine.statusKey, SdkStateMachine.statusMessage);
                  }
                  stateMachine.challengeRequested = true;
                }
              } catch (Exception ex) {
                // the integration state update is best effort
              }
              // The key and device data are saved even when the state update above threw, but only
              // if the activity has an application.
              SessionState state = SessionState.INSTANCE;
              if (challengeApplication != null) {
                state.challengeKey = args;
                state.applicationData = DeviceInfo.read(challengeApplication);
              }
            }
          }
        }
        result.success(true);
        break;

      case "runIntegrationChecks":        
        // This case and the next two only set the check mode that configureChallengeAction reads;
        // each answers true.
        SdkStateMachine.getInstance().mode = IntegrationMode.DEFAULT;

        result.success(true);
        break;

      case "disableIntegrationChecks":
        SdkStateMachine.getInstance().mode = IntegrationMode.NONE;

        result.success(true);
        break;

      case "runIntegrationChecksWithCCAEnabled":
        SdkStateMachine.getInstance().mode = IntegrationMode.CCA;
         
        result.success(true);
        break;

      case "collectTestData":
        HashMap<Integer, String> output;
        try {
          com.lormeto.cyfsecurity.d_2 monitor = e.a;
          output = new HashMap<>();
          // Entries are numbered 0 to 17 in resultKeys order, with fixed numbers 50, 128 and 9
          // placed in the slots named as limits.
          output.put(0, Long.toString(monitor.f.updateCount));
          output.put(1, Integer.toString(monitor.f.moveCount));
          output.put(2, Integer.toString(50));
          output.put(3, Integer.toString(monitor.f.downCount));
          output.put(4, Integer.toString(50));
          output.put(5, Long.toString(monitor.d.d.size()));
          output.put(6, Integer.toString(0));
          output.put(7, Integer.toString(128));
          output.put(8, Long.toString(monitor.e_2.d.size()));
          output.put(9, Integer.toString(0));
          output.put(10, Integer.toString(128));
          // The text counters fall back to zero when monitor.b is null.
          if (monitor.b != null) {
            output.put(11, Long.toString(monitor.b.updateCount));
            output.put(12, Integer.toString(monitor.b.samples.size()));
          } else {
            output.put(11, Integer.toString(0));
            output.put(12, Integer.toString(0));
          }
          output.put(13, Integer.toString(9));
          output.put(14, SessionState.INSTANCE.powStatus);
          // Entries 15 to 17 exist only when monitor.i is set; otherwise the map holds 15 entries.
          if (monitor.i != null) {
            output.put(15, CYFWebViewInitProvider.a(monitor.i.enabled ? "" : ""));
            output.put(16, monitor.i.getToken() != null ? CYFWebViewInitProvider.a("") : "");
            SecurityGuard signals = monitor.i;
            output.put(17, (signals.rawConfig != null && !signals.rawConfig.isEmpty() ? signals.rawConfig : null) != null
                ? CYFWebViewInitProvider.a("") : "");
          }
        } catch (Exception ex) {
          // Any failure while reading the monitor makes the whole answer null instead of a partial
          // map.
          output = null;
        }
        if (output != null) {
          HashMap finalMap = new HashMap();
          // Example: with monitor.i null the map has 15 entries, so keys touch_totalCount through
          // pow_status are sent and the last three keys are absent.
          for(int j = 0; j < Math.min(output.size(), this.resultKeys.length); j++){
              String key = this.resultKeys[j];
            finalMap.put(key, output.get(j) );
          }
          result.success(finalMap);
        } else {
          result.success(null);
        }
        break;

      case "showChallengeAction":
        MethodChannel.Result challengeResult = result;
        // Created before the checks so that the failure path below can reach it through
        // controller.client.
        DispatchHandler handler = new DispatchHandler(this, challengeResult, 2, false);

        String authKey = (String) call.argument("context");        
        final String alertTitle = (String) call.argument("title");
        final String alertMessage = (String) call.argument("message");
        final String cancelButtonTitle = (String) call.argument("cancelButtonTitle");

        // A missing or blank context is answered at once with a plain string, not a status map.
        if(authKey == null || authKey.trim().length() == 0) {
            challengeResult.success("invalid context");
        } else {
            Context context = this.activity;
            SessionState controller = SessionState.INSTANCE;
            // a challenge dialog is already showing: this call fails, the dialog answers the first
            if (controller.state == 1) {
              challengeResult.success(DispatchHandler.buildStatusMap("2", "a challenge dialog is already showing"));
              break;
            }
            // Registered as the receiver of the dialog's outcome, replacing any earlier client.
            controller.client = handler;
            try {
              String challengeKey = SessionState.INSTANCE.challengeKey;
              // The dialog opens only after configureChallengeAction has stored a non-empty key.
              if (challengeKey != null && !challengeKey.equals("")) {
                controller.authKey = authKey;
                Intent intent = new Intent(context, CCADialogActivity.class);
                // The dialog color is read from the activity's theme, defaulting to 0 when the
                // attribute is not set.
                TypedArray array = context.obtainStyledAttributes(new TypedValue().data, new int[]{2130968863});
                int color = array.getColor(0, 0);
                array.recycle();
                intent.putExtra(CYFWebViewInitProvider.a(""), alertTitle);
                intent.putExtra(CYFWebViewInitProvider.a(""), alertMessage);
                intent.putExtra(CYFWebViewInitProvider.a(""), cancelButtonTitle);
                intent.putExtra(CYFWebViewInitProvider.a(""), color);
                context.startActivity(intent);
                // Marked as showing only after startActivity has returned, and under
                // controller.lock.
                synchronized (controller.lock) {
                  controller.state = 1;
                }
              } else {
                // Without a key, the failure is posted on the UI thread through the registered
                // client with variant 9.
                DispatchHandler callback = controller.client;
                String failure = CYFWebViewInitProvider.a("");
                ((BapFlutterPlugin) callback.plugin).activity.runOnUiThread(new MessageTask(callback, failure, 9, false));
              }
            } catch (Exception ex) {
              // A failure here is only recorded; this method sends no answer for it.
              ExceptionTraceRecorder.logException(ex);
            }
        }
        break;

      case "setLogLevel":
        // A non-numeric argument makes parseInt throw NumberFormatException out of onMethodCall.
        int logLevel = Integer.parseInt(String.valueOf(call.arguments));
        // Accepts 4, 5, 6 or 15; for example 7 leaves the level unchanged and logs an error, yet
        // the call still answers true.
        if (logLevel >= 4 && logLevel <= 6 || logLevel == 15) {
          SdkLogger.instance.level = logLevel;
        } else {
          SdkLogger.error(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""));
        }

        result.success(true);
        break;

      case "setSdkStatus":
        // Answered before any work, so Dart sees true whatever happens next; only status 1 goes on
        // past this point.
        result.success(true);
        int sdkStatus = Integer.parseInt(String.valueOf(call.arguments));
        Application statusApplication = this.activity.getApplication();
        if (sdkStatus != 1) {
          break;
        }
        try {
          // While e.j is set, the status field becomes 9 and nothing is started.
          if (e.j.get()) {
            e.a.p = 9;
            break;
          }
          long elapsedRealtime = SystemClock.elapsedRealtime();
          // A start is refused within 30000 ms of e.k: for example 12000 ms elapsed logs a message
          // and sets the status field to 8.
          if (e.k > 0L) {
            long elapsed = elapsedRealtime - e.k;
            // too soon after the previous start
            if (elapsed < 30000L) {
              String tag = CYFWebViewInitProvider.a("");
              String message = CYFWebViewInitProvider.a("") + elapsed
                  + CYFWebViewInitProvider.a("") + "30000"
                  + CYFWebViewInitProvider.a("");
              SdkLogger.instance.log(3, tag, message, new Throwable[0]);
              e.a.p = 8;
              break;
            }
          }
          // Otherwise the status becomes 1 and e.f runs; if anything throws, the status becomes 5
          // and both flags are cleared.
          e.a.p = 1;
          e.f(statusApplication);
        } catch (Exception ex) {
          SdkLogger.error(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""), ex);
          e.a.p = 5;
          e.j.set(false);
          e.i.set(false);
        }
        break;

      case "getSensorData":
        String sensorData;
        synchronized (SdkBridge.class) {
          try {
            // Any Throwable, errors included, falls back to SdkBridge's sensor data so the call
            // still gets an answer.
            sensorData = e.g();
          } catch (Throwable ex) {
            sensorData = SdkBridge.fallbackSensorData();
          }
        }

        result.success(sensorData);
        break;

      case "initSdkCallback":
        // answered with the init's outcome once it is known
        SdkStateMachine.getInstance().awaitReady(result);
        break;

      default:
        // Method names not listed above reach Dart as not implemented.
        result.notImplemented();
        break;
    }
  }
    
}
