/*
 * Bundles several unrelated implementations in one class, and the int kind chosen at construction
 * decides what fetchDeviceId, isSupported and createModelLoader do. For device identifiers, a kind
 * either binds a vendor service through ServiceBinder with a matching caller object, or queries a
 * content provider and hands the value or the exception straight to the OaidCallback. The SDK
 * callback methods share no instance state except context: they update the static AuthState flags,
 * shut down TimeoutScheduler's executor where needed, work out elapsed times from uptime stamps,
 * and route each result by processName to EventTracker, ResultReporter or an async task. Most
 * report calls pass a constant per callback family (1 init, 2 phone info, 3 page open, 4 token)
 * alongside 1 on success and 0 on failure. buildComponent, initInBackground, get and
 * createCodecAdapter are separate entry points that use context where they need it.
 */
package device.identity;

import oaidclient.OaidCallback;

import reporting.PhoneInfoPrefetcher;
import reporting.SharedHandler;
import reporting.ResultReporter;
import reporting.PhoneInfoHandler;
import reporting.OperatorResolver;
import reporting.InitWatchdog;
import reporting.PreInitHandler;

import support.SdkUtils;
import support.TimeoutScheduler;

import tracking.EventTracker;
import tracking.ResultTask;
import tracking.InitResultTask;

import state.AuthState;

import loader.LoaderFactory;
import loader.DataLoader;
import loader.LoaderRegistry;
import loader.ResourceIdLoader;
import loader.ContextLoader;

import oaid.OaidSource;
import oaid.OaidException;

import oaidservice.ServiceBinder;
import oaidservice.AsusCaller;
import oaidservice.CoolpadCaller;
import oaidservice.CreatorCaller;
import oaidservice.GmsCaller;
import oaidservice.ZuiCaller;
import oaidservice.MsaCaller;
import oaidservice.SamsungCaller;

import source.ObjectSource;

import unnamed.ValueFactory;

import emoji.MetadataLoader;
import emoji.NamedThreadFactory;

import codec.AdapterFactory;
import codec.CodecAdapter;

import tasks.LoaderRunnable;
import tasks.PairedProvider;

import di.Memoizer;
import di.ValueHolder;

import providers.IndexedProvider;

import inject.Supply;

import defaults.DefaultFactory;

import handlers.CombinedProvider;

import compat.ServiceStarter;

import checks.NullGuard;

import mime.MimeUtil;

import util.Platform;
import util.LogUtil;

import media.CodecConfig;

import async.AsyncAdapterFactory;

import wiring.ProviderBundle;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.SystemClock;

import com.bumptech.glide.LoaderCallback;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoCallbacks;
import com.chuanglan.shanyan_sdk.listener.InitCallbacks;
import com.chuanglan.shanyan_sdk.listener.LoginAuthCallbacks;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthCallbaks;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class IdentityDispatcher implements ObjectSource, ValueFactory, GetPhoneInfoCallbacks, InitCallbacks, LoginAuthCallbacks, OpenLoginAuthCallbaks, MetadataLoader, AdapterFactory, LoaderFactory, OaidSource {
    // Selects which of the merged implementations this instance provides.
    public final int kind;

    /**
     * Mutable and public; stays null under the one-argument constructor, so every fetchDeviceId
     * case returns without calling back, buildComponent throws, and get fails on the null
     * dereference.
     */
    public Context context;

    /**
     * Leaves context null; only the kind is fixed, so this form suits kinds whose calls never read
     * context.
     */
    public IdentityDispatcher(int kind) {
        this.kind = kind;
    }

    /**
     * Normalises the context according to kind before storing it, so later calls do not keep a
     * shorter-lived context than the kind expects.
     */
    public IdentityDispatcher(Context context, int kind) {
        this.kind = kind;
        switch (kind) {
            case 7:
                // Kind 7 always stores the application context; a null context throws
                // NullPointerException here, before any NullGuard check.
                this.context = context.getApplicationContext();
                break;
            case 19:
                // Kind 19 keeps an Application as is, since it is already application-wide, and
                // otherwise asks for the application context.
                if (context instanceof Application) {
                    this.context = context;
                } else {
                    this.context = context.getApplicationContext();
                }
                break;
            default:
                // Every other kind rejects a null context through NullGuard and then stores the
                // given context unchanged.
                NullGuard.checkParameter(context, "context");
                this.context = context;
                break;
        }
    }

    public IdentityDispatcher(Context context, int kind, boolean direct) {
        // Stores the context exactly as passed, with neither the kind-specific normalisation nor
        // the null check of the two-argument constructor.
        this.kind = kind;
        this.context = context;
    }

    @Override
    public void initInBackground(LoaderCallback loaderCallback) {
        NamedThreadFactory threadFactory = new NamedThreadFactory("EmojiCompatInitializer", 0);
        // Zero core threads, at most one, and an unbounded deque: tasks queue up and run one at a
        // time on a single worker, which ends after 15 idle seconds because core timeout is
        // allowed.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15, TimeUnit.SECONDS, new LinkedBlockingDeque<>(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The runnable receives this instance as the loader plus the executor itself, so the work
        // it does can keep using the same single-thread pool.
        threadPoolExecutor.execute(new LoaderRunnable(this, loaderCallback, threadPoolExecutor, 2));
    }

    @Override
    public void fetchDeviceId(OaidCallback callback) {
        // Each case checks context first and returns silently when it is null, so no callback
        // method runs at all in that situation.
        switch (this.kind) {
            case 18: {
                final Context context = this.context;
                if (context != null) {
                    final Intent intent = new Intent("com.asus.msa.action.ACCESS_DID");
                    intent.setComponent(new ComponentName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService"));
                    // Binding, the call to the service and the delivery to callback are all left
                    // to ServiceBinder with the caller object made for this service.
                    ServiceBinder.bind(context, intent, callback, new AsusCaller());
                }
                return;
            }
            case 19: {
                final Context context = this.context;
                if (context != null) {
                    final Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.coolpad.deviceidsupport", "com.coolpad.deviceidsupport.DeviceIdService"));
                    // The only caller that receives this dispatcher instance; the other bind cases
                    // build their caller without arguments.
                    ServiceBinder.bind(context, intent, callback, new CoolpadCaller(this));
                }
                return;
            }
            case 20: {
                final Context context = this.context;
                if (context != null) {
                    final Intent intent = new Intent("android.service.action.msa");
                    // Unlike the component-based cases, this one names only the package and lets
                    // the action pick the service inside it.
                    intent.setPackage("com.android.creator");
                    ServiceBinder.bind(context, intent, callback, new CreatorCaller());
                }
                return;
            }
            case 21: {
                final Context context = this.context;
                if (context != null) {
                    final Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
                    intent.setPackage("com.google.android.gms");
                    ServiceBinder.bind(context, intent, callback, new GmsCaller());
                }
                return;
            }
            case 22: {
                final Context context = this.context;
                if (context != null) {
                    final Intent intent = new Intent();
                    intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
                    ServiceBinder.bind(context, intent, callback, new ZuiCaller());
                }
                return;
            }
            case 23: {
                final Context context = this.context;
                if (context != null) {
                    final Uri uri = Uri.parse("content://com.meizu.flyme.openidsdk/");
                    // Try-with-resources closes the cursor on every path; "oaid" goes in as a
                    // selection argument while the selection itself is null.
                    try (Cursor cursor = context.getContentResolver().query(uri, null, null, new String[]{"oaid"}, null)) {
                        // A null cursor becomes a NullPointerException that the catch below turns
                        // into onOaidError, the same route as any query failure.
                        Objects.requireNonNull(cursor);
                        cursor.moveToFirst();
                        final String oaid = cursor.getString(cursor.getColumnIndex("value"));
                        // A null or empty value is treated as failure and thrown, so it reaches
                        // the callback through the same catch as query errors.
                        if (oaid == null || oaid.length() == 0) {
                            throw new OaidException("OAID query failed");
                        }
                        callback.onOaidReceived(oaid);
                    } catch (final Exception e) {
                        callback.onOaidError(e);
                    }
                }
                return;
            }
            case 24: {
                final Context context = this.context;
                if (context != null) {
                    // Starting the service is best effort: any exception is swallowed and the bind
                    // below is tried in every case.
                    try {
                        final Intent startIntent = new Intent("com.bun.msa.action.start.service");
                        startIntent.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaKlService");
                        startIntent.putExtra("com.bun.msa.param.pkgname", context.getPackageName());
                        // From API 26 the start goes through ServiceStarter.startForeground; lower
                        // levels call startService directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ServiceStarter.startForeground(context, startIntent);
                        } else {
                            context.startService(startIntent);
                        }
                    } catch (final Exception ignored) {
                    }
                    final Intent bindIntent = new Intent("com.bun.msa.action.bindto.service");
                    bindIntent.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaIdService");
                    bindIntent.putExtra("com.bun.msa.param.pkgname", context.getPackageName());
                    // The bind intent carries the caller's package name under the same extra key
                    // as the start intent.
                    ServiceBinder.bind(context, bindIntent, callback, new MsaCaller());
                }
                return;
            }
            case 25: {
                final Context context = this.context;
                if (context == null) {
                    return;
                }
                // The API-level check is run before the provider is touched, so on older systems
                // the error is delivered without a query.
                if (!this.isSupported()) {
                    callback.onOaidError(new OaidException("Only supports Android 10.0 and above for Nubia"));
                    return;
                }
                try {
                    final Uri uri = Uri.parse("content://cn.nubia.identity/identity");
                    final ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);
                    // If no provider client can be acquired, that is reported as an error.
                    if (client != null) {
                        final BaseBundle bundle;
                        try {
                            // The provider method is called by name with no argument or extras;
                            // the bundle it returns is checked only after release.
                            bundle = client.call("getOAID", null, null);
                        } finally {
                            // The client is released before the bundle is examined, also when
                            // the call throws. The checks below only read the returned bundle.
                            client.release();
                        }
                        if (bundle == null) {
                            throw new OaidException("OAID query failed: bundle is null");
                        }
                        String oaid;
                        // getInt falls back to -1 when "code" is absent, so only an explicit 0
                        // leads to reading "id"; for example, code 0 with id "" still ends up as
                        // the exception below, carrying the bundle's message.
                        if (bundle.getInt("code", -1) == 0) {
                            oaid = bundle.getString("id");
                        } else {
                            oaid = null;
                        }
                        if (oaid == null || oaid.length() == 0) {
                            throw new OaidException("OAID query failed: " + bundle.getString("message"));
                        }
                        callback.onOaidReceived(oaid);
                    } else {
                        throw new OaidException("OAID query failed: no provider client");
                    }
                } catch (final Exception e) {
                    callback.onOaidError(e);
                }
                return;
            }
            case 26: {
                final Context context = this.context;
                if (context != null) {
                    final Intent intent = new Intent();
                    intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
                    ServiceBinder.bind(context, intent, callback, new SamsungCaller());
                }
                return;
            }
            default: {
                final Context context = this.context;
                if (context != null) {
                    final Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
                    // Here the identifier is part of the URI path and no selection arguments are
                    // passed, unlike the query-based case above.
                    try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                        Objects.requireNonNull(cursor);
                        cursor.moveToFirst();
                        final String oaid = cursor.getString(cursor.getColumnIndex("value"));
                        if (oaid == null || oaid.length() == 0) {
                            throw new OaidException("OAID query failed");
                        }
                        callback.onOaidReceived(oaid);
                    } catch (final Exception e) {
                        callback.onOaidError(e);
                    }
                }
                return;
            }
        }
    }

    // Wires the component's providers; requires the context to be set.
    public RuntimeComponent buildComponent() {
        if (context != null) {
            final RuntimeComponent component = new RuntimeComponent();

            // The only provider built without the context; its source is a shared singleton
            // wrapped by Memoizer.memoize.
            component.sharedProvider = Memoizer.memoize(DefaultSource.INSTANCE);

            // The same ValueHolder instance is stored as component.contextFactory and read back
            // below under that name, so all context-based providers share one holder.
            final ValueHolder contextProviderModule = new ValueHolder(context);
            component.contextFactory = contextProviderModule;

            // The holder feeds three IndexedProviders that differ only by index (0, 1, 2); this
            // one is used solely as the second input of the PairedProvider below.
            final IndexedProvider configSharedPreferencesProvider = new IndexedProvider(contextProviderModule, 0);

            component.contextBoundProvider = Memoizer.memoize(new PairedProvider(15, contextProviderModule, configSharedPreferencesProvider));

            // Stored without memoize, unlike the index-1 provider built next; it is read back a
            // line later as applicationProvider.
            component.derivedProvider = new IndexedProvider(component.contextFactory, 2);

            final Supply configContextProvider = Memoizer.memoize(new IndexedProvider(component.contextFactory, 1));

            final IndexedProvider applicationProvider = component.derivedProvider;
            // This single memoized store provider fills several slots below: twice in
            // CompositeFactory, three times in the bundle and twice in CombinedProvider.
            final Supply storeProvider = Memoizer.memoize(new PairedProvider(23, applicationProvider, configContextProvider));
            component.storeProvider = storeProvider;

            final DefaultFactory defaultFactory = new DefaultFactory();
            final ValueHolder contextFactory = component.contextFactory;
            // schedulerProvider must exist before the CompositeFactory and the bundle that take it.
            // Each provider is built before anything that consumes it.
            final SharedHandler schedulerProvider = new SharedHandler(contextFactory, storeProvider, defaultFactory, 6);

            final Supply sharedProvider = component.sharedProvider;
            final Supply contextBoundProvider = component.contextBoundProvider;
            // storeProvider is deliberately passed in two argument positions; the trailing 3
            // selects the variant, as with the other int-tagged providers here.
            final CompositeFactory logPersistenceProvider = new CompositeFactory(sharedProvider, contextBoundProvider, schedulerProvider, storeProvider, storeProvider, 3);

            final ProviderBundle bundle = new ProviderBundle();
            bundle.contextFactory = contextFactory;
            bundle.contextBoundProvider = contextBoundProvider;
            bundle.storeProvider = storeProvider;
            bundle.schedulerProvider = schedulerProvider;
            bundle.sharedProvider = sharedProvider;
            // eventStoreProvider and cleanupStoreProvider hold the same instance as storeProvider,
            // so all three resolve through one memoized source.
            bundle.eventStoreProvider = storeProvider;
            bundle.cleanupStoreProvider = storeProvider;

            final CombinedProvider backendResponseHandler = new CombinedProvider(sharedProvider, storeProvider, schedulerProvider, storeProvider);

            // Built last because it consumes logPersistenceProvider, the bundle and
            // backendResponseHandler; this SharedHandler uses variant 3 against the scheduler's 6.
            component.runtimeProvider = Memoizer.memoize(new SharedHandler(logPersistenceProvider, bundle, backendResponseHandler, 3));

            return component;
        }
        else {
            // The message uses the canonical class name, so it reads "android.content.Context must
            // be set".
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }
    }

    @Override
    public DataLoader createModelLoader(LoaderRegistry registry) {
        // The case labels cover kinds 12 to 17 and 28; Java chooses default only when none of them
        // matches, so 12, 13 and 14 still reach their own cases even though they come after
        // default.
        switch (this.kind) {
            case 16: {
                // Asks the registry for the Integer-to-AssetFileDescriptor loader and wraps it
                // with the context; kind 17 does the same with InputStream.
                final DataLoader loader = registry.loaderFor(Integer.class, AssetFileDescriptor.class);
                return new ResourceIdLoader(context, loader);
            }
            case 17: {
                final DataLoader loader = registry.loaderFor(Integer.class, InputStream.class);
                return new ResourceIdLoader(context, loader);
            }
            case 15: {
                // Kinds 15 and 28, and every unlisted kind, get a ContextLoader that differs only
                // by its index (0, 1 or 2).
                return new ContextLoader(context, 0);
            }
            case 28: {
                return new ContextLoader(context, 1);
            }
            default: {
                return new ContextLoader(context, 2);
            }
            case 14: {
                // Kinds 12, 13 and 14 pass this instance as the inner loader instead of one from
                // the registry.
                return new ResourceIdLoader(context, this);
            }
            case 13: {
                return new ResourceIdLoader(context, this);
            }
            case 12: {
                return new ResourceIdLoader(context, this);
            }
        }
    }

    @Override
    public Object get() {
        // The ConnectivityManager; requires a non-null context.
        return this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void getPhoneInfoFailed(final int code, final int innerCode, final String message, final String innerDesc, final int processName, final String operator, final long timestamp, final long startUptime, final long stepUptime) {
        try {
            // Pending tracker state is cleared before the timeout executor is shut down and before
            // anything is reported.
            EventTracker.getInstance().clearPending();
            // The field is read under the class lock, so only the executor present at that
            // moment is shut down. shutdownNow drops its queued tasks and interrupts any running
            // one.
            synchronized (TimeoutScheduler.class) {
                final ScheduledThreadPoolExecutor executor = TimeoutScheduler.executor;
                if (executor != null) {
                    executor.shutdownNow();
                }
            }
            SdkUtils.logProcess("ProcessShanYanLogger", "getPhoneInfoFailed innerCode", innerCode, "processName", processName, "innerDesc", innerDesc);
            // Unlike formatResult in the other callbacks, the failure text here also takes the
            // operator argument.
            final String result = SdkUtils.formatFailure(innerCode, innerDesc, message, operator);
            // Both durations end at the same moment; for example startUptime 1000, stepUptime 1500
            // and a clock at 2000 give stepDuration 500 and totalDuration 1000.
            final long stepDuration = SystemClock.uptimeMillis() - stepUptime;
            final long totalDuration = SystemClock.uptimeMillis() - startUptime;
            // processName 3 leads to the auth-page result, 4 to the login result, and any other
            // value to an asynchronous ResultTask.
            if (processName != 3) {
                if (processName != 4) {
                    final EventTracker tracker = EventTracker.getInstance();
                    SdkUtils.runAsync(new ResultTask(code, processName, innerCode, 2, 0, timestamp, totalDuration, stepDuration, tracker, result, operator, innerDesc));
                }
                else {
                    // The login state is reset to 0 before the failure is reported, so listeners
                    // triggered by the report see it cleared.
                    AuthState.loginState.set(0);
                    EventTracker.getInstance().reportLoginResult(code, innerCode, result, innerDesc, operator, 2, 0, timestamp, totalDuration, stepDuration);
                }
            }
            else {
                // Besides resetting the page state, authPageFinished is set to true so the page
                // flow counts as ended on this failure.
                AuthState.authPageState.set(0);
                AuthState.authPageFinished.set(true);
                EventTracker.getInstance().reportAuthPageResult(code, innerCode, result, innerDesc, operator, 2, 0, timestamp, totalDuration, stepDuration);
            }
        }
        catch (final Exception ex) {
            // Every exception is printed and logged, then swallowed; the SDK caller never sees the
            // failure of a callback.
            ex.printStackTrace();
            SdkUtils.logException("ExceptionShanYanTask", "getPhoneInfoFailed Exception", ex);
        }
    }

    @Override
    public void getPhoneInfoSuccessed(final int code, final int innerCode, final String message, final String innerDesc, final int processName, final long timestamp, final long startUptime, final long stepUptime) {
        // Context is read once; if it is null, the putBoolean calls below receive null, and any
        // exception they throw is caught by the handler at the end.
        final Context context = this.context;
        try {
            synchronized (TimeoutScheduler.class) {
                final ScheduledThreadPoolExecutor executor = TimeoutScheduler.executor;
                if (executor != null) {
                    executor.shutdownNow();
                }
            }
            SdkUtils.logProcess("ProcessShanYanLogger", "getPhoneInfoSuccessed innerCode", innerCode, "processName", processName, "msg", message);
            // These preference writes happen on every success, before formatting and whatever
            // processName is.
            SdkUtils.putBoolean(context, "cl_jm_f4", true);
            SdkUtils.putBoolean(context, "cl_jm_f1", true);
            SdkUtils.removeKey(context, "scripCache_sub");
            final String result = SdkUtils.formatSuccess(context, innerCode, innerDesc, message);
            final long stepDuration = SystemClock.uptimeMillis() - stepUptime;
            final long totalDuration = SystemClock.uptimeMillis() - startUptime;
            if (processName != 3) {
                if (processName != 4) {
                    final EventTracker tracker = EventTracker.getInstance();
                    // The operator comes from AuthState at this moment, since this callback has no
                    // operator argument, unlike getPhoneInfoFailed.
                    final String currentOperator = AuthState.operatorType;
                    SdkUtils.runAsync(new ResultTask(code, processName, innerCode, 2, 1, timestamp, totalDuration, stepDuration, tracker, result, currentOperator, innerDesc));
                }
                else {
                    // For processName 4 the result is reported first and PhoneInfoHandler is
                    // called afterwards with the original timestamps.
                    ResultReporter.getInstance().report(code, innerCode, result, innerDesc, AuthState.operatorType, processName, 2, 1, timestamp, totalDuration, stepDuration, false);
                    PhoneInfoHandler.getInstance().handle(AuthState.operatorType, timestamp, startUptime, stepUptime);
                }
            }
            else {
                // For processName 3 the report is followed by SharedHandler, which receives the
                // raw timestamps, not the computed durations.
                ResultReporter.getInstance().report(code, innerCode, result, innerDesc, AuthState.operatorType, processName, 2, 1, timestamp, totalDuration, stepDuration, false);
                SharedHandler.getInstance().onPhoneInfoReady(timestamp, startUptime, stepUptime);
            }
        }
        catch (final Exception ex) {
            ex.printStackTrace();
            SdkUtils.logException("ExceptionShanYanTask", "getPhoneInfoSuccessed Exception", ex);
        }
    }

    @Override
    public void getTokenFailed(final int code, final int innerCode, final String message, final String innerDesc, final String operator, final long timestamp, final long startUptime, final long stepUptime) {
        try {
            SdkUtils.logProcess("ProcessShanYanLogger", "getTokenFailed innerCode", innerCode, "operator", operator, "msg", message);
            // The message is formatted without the operator, which here is only logged and passed
            // on.
            final String result = SdkUtils.formatResult(innerCode, innerDesc, message);
            final long stepDuration = SystemClock.uptimeMillis() - stepUptime;
            final long totalDuration = SystemClock.uptimeMillis() - startUptime;
            // loginState drops to 0 for every token failure, with no branching on a process.
            AuthState.loginState.set(0);
            EventTracker.getInstance().reportLoginResult(code, innerCode, result, innerDesc, operator, 4, 0, timestamp, totalDuration, stepDuration);
        }
        catch (final Exception ex) {
            ex.printStackTrace();
            SdkUtils.logException("ExceptionShanYanTask", "getTokenFailed Exception", ex);
        }
    }

    @Override
    public void getTokenSuccessed(final int code, final int innerCode, final String message, final String innerDesc, final long timestamp, final long startUptime, final long stepUptime) {
        final Context context = this.context;
        try {
            // Clears pending tracker state first; then the preference flag and loginState 1 are
            // set before the report goes out.
            EventTracker.getInstance().clearPending();
            SdkUtils.logProcess("ProcessShanYanLogger", "getTokenSuccessed innerCode", innerCode, "operator", AuthState.operatorType, "msg", message);
            SdkUtils.putBoolean(context, "cl_jm_f1", true);
            AuthState.loginState.set(1);
            final long stepDuration = SystemClock.uptimeMillis() - stepUptime;
            final long totalDuration = SystemClock.uptimeMillis() - startUptime;
            // Passes the raw message instead of a formatResult string, unlike the other success
            // callbacks.
            EventTracker.getInstance().reportLoginResult(code, innerCode, message, innerDesc, AuthState.operatorType, 4, 1, timestamp, totalDuration, stepDuration);
        }
        catch (final Exception ex) {
            ex.printStackTrace();
            SdkUtils.logException("ExceptionShanYanTask", "getTokenSuccessed Exception", ex);
        }
    }

    @Override
    public void initFailed(final int code, final int innerCode, final String message, final String innerDesc, final int processName, final long timestamp, final long startUptime, final long stepUptime) {
        try {
            // This callback gets no operator argument, so the operator is resolved from context.
            final String operator = OperatorResolver.operatorOf(context);
            SdkUtils.logProcess("ProcessShanYanLogger", "InitFailed innerCode", innerCode, "operator", operator, "processName", processName, "msg", message);
            // initState goes to 0 for every failure before routing by processName.
            AuthState.initState.set(0);
            final String result = SdkUtils.formatResult(innerCode, innerDesc, message);
            final long stepDuration = SystemClock.uptimeMillis() - stepUptime;
            final long totalDuration = SystemClock.uptimeMillis() - startUptime;
            // processName 2 leads to ResultTask, 3 to the auth-page result, 4 to the login result,
            // and anything else to InitResultTask.
            if (processName != 2) {
                if (processName != 3) {
                    if (processName != 4) {
                        // For 11 the pre-init state is reset and a pre-init task queued; there is
                        // no else, so execution goes on to the general InitResultTask as well,
                        // giving two tasks.
                        if (processName == 11) {
                            AuthState.preInitState.set(0);
                            final EventTracker tracker = EventTracker.getInstance();
                            SdkUtils.runAsync(new InitResultTask(code, innerCode, 1, 0, 2, timestamp, totalDuration, stepDuration, tracker, operator, result, innerDesc));
                        }
                        final EventTracker tracker = EventTracker.getInstance();
                        SdkUtils.runAsync(new InitResultTask(tracker, code, processName, result, operator, innerCode, innerDesc, 0, timestamp, totalDuration, stepDuration));
                    }
                    else {
                        AuthState.loginState.set(0);
                        EventTracker.getInstance().reportLoginResult(code, innerCode, result, innerDesc, operator, 1, 0, timestamp, totalDuration, stepDuration);
                    }
                }
                else {
                    AuthState.authPageState.set(0);
                    AuthState.authPageFinished.set(true);
                    EventTracker.getInstance().reportAuthPageResult(code, innerCode, result, innerDesc, operator, 1, 0, timestamp, totalDuration, stepDuration);
                }
            }
            else {
                final EventTracker tracker = EventTracker.getInstance();
                // processName 2 is reported through ResultTask with family constant 1, the same
                // task type getPhoneInfoFailed uses with 2.
                SdkUtils.runAsync(new ResultTask(code, processName, innerCode, 1, 0, timestamp, totalDuration, stepDuration, tracker, result, operator, innerDesc));
            }
        }
        catch (final Exception ex) {
            ex.printStackTrace();
            SdkUtils.logException("ExceptionShanYanTask", "initFailed Exception", ex);
        }
    }

    @Override
    public void initSuccessed(final int code, final int innerCode, final String message, final String innerDesc, final int processName, final long timestamp, final long startUptime, final long stepUptime) {
        try {
            // The reporter is reset before anything else, so this success starts from cleared
            // reporter state.
            ResultReporter.getInstance().reset();
            final String operator = OperatorResolver.operatorOf(context);
            SdkUtils.logProcess("ProcessShanYanLogger", "initSuccessed innerCode", innerCode, "operator", operator, "processName", processName, "msg", message);
            AuthState.initState.set(1);
            // The watchdog is stopped only after initState is set to 1.
            InitWatchdog.getInstance().stop();
            final String result = SdkUtils.formatResult(innerCode, innerDesc, message);
            final long stepDuration = SystemClock.uptimeMillis() - stepUptime;
            final long totalDuration = SystemClock.uptimeMillis() - startUptime;
            // -1 is reported as InitResultTask with processName replaced by 1.
            if (-1 == processName) {
                final EventTracker tracker = EventTracker.getInstance();
                SdkUtils.runAsync(new InitResultTask(tracker, code, 1, result, operator, innerCode, innerDesc, 1, timestamp, totalDuration, stepDuration));
            }
            else if (processName != 2 && processName != 3 && processName != 4) {
                // 11 first notifies PreInitHandler and reports, then also queues the
                // InitResultTask shared with the other unlisted values.
                if (processName == 11) {
                    PreInitHandler.getInstance().onSuccess(timestamp, startUptime, stepUptime);
                    ResultReporter.getInstance().report(code, innerCode, result, innerDesc, operator, processName, 1, 1, timestamp, totalDuration, stepDuration, false);
                }
                final EventTracker tracker = EventTracker.getInstance();
                SdkUtils.runAsync(new InitResultTask(tracker, code, processName, result, operator, innerCode, innerDesc, 1, timestamp, totalDuration, stepDuration));
            }
            else {
                // For 2, 3 and 4 the phone-info prefetch starts, with null as its first argument,
                // before the result is reported.
                PhoneInfoPrefetcher.getInstance().prefetch(null, timestamp, startUptime, stepUptime, processName);
                ResultReporter.getInstance().report(code, innerCode, result, innerDesc, operator, processName, 1, 1, timestamp, totalDuration, stepDuration, false);
            }
        }
        catch (final Exception ex) {
            ex.printStackTrace();
            SdkUtils.logException("ExceptionShanYanTask", "initSuccessed Exception", ex);
        }
    }

    @Override
    public boolean isSupported() {
        switch (this.kind) {
            case 18: {
                boolean supported = false;
                final Context context = this.context;
                if (context != null) {
                    try {
                        // getPackageInfo throws when the package is not installed; the catch
                        // leaves supported false, as does a null context.
                        supported = (context.getPackageManager().getPackageInfo("com.asus.msa.SupplementaryDID", 0) != null);
                    }
                    catch (final Exception ignored) {}
                }
                return supported;
            }
            case 19: {
                boolean supported = false;
                final Context context = this.context;
                if (context != null) {
                    try {
                        supported = (context.getPackageManager().getPackageInfo("com.coolpad.deviceidsupport", 0) != null);
                    }
                    catch (final Exception ignored) {}
                }
                return supported;
            }
            case 20: {
                boolean supported = false;
                final Context context = this.context;
                if (context != null) {
                    try {
                        supported = (context.getPackageManager().getPackageInfo("com.android.creator", 0) != null);
                    }
                    catch (final Exception ignored) {}
                }
                return supported;
            }
            case 21: {
                boolean supported = false;
                final Context context = this.context;
                if (context != null) {
                    try {
                        supported = (context.getPackageManager().getPackageInfo("com.android.vending", 0) != null);
                    }
                    catch (final Exception ignored) {}
                }
                return supported;
            }
            case 22: {
                boolean supported = false;
                final Context context = this.context;
                if (context != null) {
                    try {
                        supported = (context.getPackageManager().getPackageInfo("com.zui.deviceidservice", 0) != null);
                    }
                    catch (final Exception ignored) {}
                }
                return supported;
            }
            case 23: {
                boolean supported = false;
                final Context context = this.context;
                if (context != null) {
                    try {
                        // This case looks up a content-provider authority instead of a package;
                        // null means no provider and gives false.
                        supported = (context.getPackageManager().resolveContentProvider("com.meizu.flyme.openidsdk", 0) != null);
                    }
                    catch (final Exception ignored) {}
                }
                return supported;
            }
            case 24: {
                boolean supported = false;
                final Context context = this.context;
                if (context != null) {
                    try {
                        supported = (context.getPackageManager().getPackageInfo("com.mdid.msa", 0) != null);
                    }
                    catch (final Exception ignored) {}
                }
                return supported;
            }
            case 25:
                // Depends only on the API level (29 or newer), so it can return true even when
                // context is null.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
            case 26: {
                boolean supported = false;
                final Context context = this.context;
                if (context != null) {
                    try {
                        supported = (context.getPackageManager().getPackageInfo("com.samsung.android.deviceidservice", 0) != null);
                    }
                    catch (final Exception ignored) {}
                }
                return supported;
            }
            default:
                // Needs API 28 or newer, and getSystemProperty must return exactly "1" for this key, with "0"
                // passed as the second argument. Any other value, or a lower API level, gives
                // false.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && LoaderCallback.getSystemProperty("persist.sys.identifierid.supported", "0").equals("1");
        }
    }

    @Override
    public void openPageFailed(final int code, final int innerCode, final String message, final String innerDesc, final String operator, final long timestamp, final long startUptime, final long stepUptime) {
        try {
            // Pending tracker state is cleared before the page failure is formatted and reported.
            EventTracker.getInstance().clearPending();
            SdkUtils.logProcess("ProcessShanYanLogger", "openPageFailed innerCode", innerCode, "operator", operator, "msg", message);
            final String result = SdkUtils.formatResult(innerCode, innerDesc, message);
            final long stepDuration = SystemClock.uptimeMillis() - stepUptime;
            final long totalDuration = SystemClock.uptimeMillis() - startUptime;
            AuthState.authPageState.set(0);
            AuthState.authPageFinished.set(true);
            EventTracker.getInstance().reportAuthPageResult(code, innerCode, result, innerDesc, operator, 3, 0, timestamp, totalDuration, stepDuration);
        }
        catch (final Exception ex) {
            ex.printStackTrace();
            SdkUtils.logException("ExceptionShanYanTask", "openPageFailed Exception", ex);
        }
    }

    @Override
    public void openPageSuccessed(final int code, final int innerCode, final String message, final String innerDesc, final long timestamp, final long startUptime, final long stepUptime) {
        try {
            SdkUtils.logProcess("ProcessShanYanLogger", "openPageSuccessed innerCode", innerCode, "operator", AuthState.operatorType, "msg", message);
            // Sets only the cl_jm_f1 flag, the same one the token success sets, then marks the
            // page state as 1.
            SdkUtils.putBoolean(context, "cl_jm_f1", true);
            AuthState.authPageState.set(1);
            final long stepDuration = SystemClock.uptimeMillis() - stepUptime;
            final long totalDuration = SystemClock.uptimeMillis() - startUptime;
            final String result = SdkUtils.formatResult(innerCode, innerDesc, message);
            // The operator comes from AuthState, since this callback has no operator argument.
            EventTracker.getInstance().reportAuthPageResult(code, innerCode, result, innerDesc, AuthState.operatorType, 3, 1, timestamp, totalDuration, stepDuration);
        }
        catch (final Exception ex) {
            ex.printStackTrace();
            SdkUtils.logException("ExceptionShanYanTask", "openPageSuccessed Exception", ex);
        }
    }

    // Asynchronous adapters on API 31+, or on API 28+ devices with the Amazon TV screen feature.
    @Override
    public CodecAdapter createCodecAdapter(final CodecConfig config) throws IOException {
        // Below API 23 the method goes straight to the final return and the default factory.
        if (Platform.sdkInt >= Build.VERSION_CODES.M) {
            if (Platform.sdkInt < Build.VERSION_CODES.S) {
                final Context context = this.context;
                // From 23 to 30 the default factory is used unless context is set, the level is at
                // least 28 and the feature is present; for example API 29 without the feature gets
                // the default.
                if (context == null || Platform.sdkInt < Build.VERSION_CODES.P || !context.getPackageManager().hasSystemFeature("com.amazon.hardware.tv_screen")) {
                    return new DefaultFactory().createCodecAdapter(config);
                }
            }
            // The track type comes from the format's sample MIME type and is used both in the log
            // line and to build a fresh AsyncAdapterFactory on each call.
            final int trackType = MimeUtil.trackTypeOf(config.format.sampleMimeType);
            LogUtil.info("DMCodecAdapterFactory", "Creating an asynchronous MediaCodec adapter for track type " + Platform.trackTypeName(trackType));
            return new AsyncAdapterFactory(trackType).createCodecAdapter(config);
        }
        return new DefaultFactory().createCodecAdapter(config);
    }
}
