/*
 * Checks the IdentityDispatcher kinds that Android frameworks call back into, one kind per
 * constructor call. Kind 1 loads emoji-font metadata on a worker thread, kinds 5, 12 to 17 and 28
 * build model loaders from a LoaderRegistry, and kind 3 returns the connectivity manager. Kind 4
 * builds a RuntimeComponent of memoized providers and kind 9 picks a MediaCodec adapter by SDK
 * level and device feature. The last test checks which kinds store the application context instead
 * of the one passed in, and how a null context is refused.
 */
package device.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import androidx.media3.common.Format;

import com.bumptech.glide.LoaderCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import async.AsyncAdapterFactory;
import defaults.DefaultFactory;
import loader.ContextLoader;
import loader.DataLoader;
import loader.ResourceIdLoader;
import media.CodecConfig;
import util.Platform;
import wiring.ProviderBundle;

/** The kinds that Android frameworks call: emoji metadata, model loaders, connectivity, the runtime component, codec adapters. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkKindsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void emojiMetadataLoadsOnItsOwnPoolThatShutsDown() throws Exception {
        // The callback runs on a worker thread, so each result goes through a blocking queue
        // polled with a timeout, paired with the thread that delivered it.
        BlockingQueue<Object[]> calls = new LinkedBlockingQueue<>();
        LoaderCallback callback = new LoaderCallback() {
            @Override
            public void onLoaded(Object result) {
                calls.add(new Object[]{Thread.currentThread(), result});
            }

            @Override
            public void onFailed(Throwable throwable) {
                calls.add(new Object[]{Thread.currentThread(), throwable});
            }
        };
        IdentityDispatcher dispatcher = new IdentityDispatcher(app, 1);
        dispatcher.initInBackground(callback);
        // With no provider resolvable for the emoji-font intent, loading fails.
        assertTrue(calls.poll(10, TimeUnit.SECONDS)[1] instanceof Throwable);

        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.providerInfo = new ProviderInfo();
        resolveInfo.providerInfo.authority = "emoji.fonts";
        // Resolving the intent to a provider with this authority lets the same dispatcher succeed
        // on a second call, handing back that ProviderInfo.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), resolveInfo);
        dispatcher.initInBackground(callback);
        Object[] call = calls.poll(10, TimeUnit.SECONDS);
        assertEquals("emoji.fonts", ((ProviderInfo) call[1]).authority);
        Thread worker = (Thread) call[0];
        assertEquals("EmojiCompatInitializer", worker.getName());
        // The worker must end after the load, so its pool is shut down rather than left idle.
        worker.join(5000);
        assertFalse(worker.isAlive());
    }

    @Test
    public void modelLoadersByKind() {
        DataLoader descriptors = new DataLoader() { };
        DataLoader streams = new DataLoader() { };
        // The registry gives the descriptor loader for Integer models with AssetFileDescriptor
        // data, the stream loader for InputStream data, and null for anything else.
        loader.LoaderRegistry registry = (model, data) -> model != Integer.class ? null
                : data == AssetFileDescriptor.class ? descriptors : data == InputStream.class ? streams : null;
        // Kind 16 wraps the descriptor loader and kind 17 the stream loader.
        assertSame(descriptors, ((ResourceIdLoader) new IdentityDispatcher(app, 16).createModelLoader(registry)).inner);
        assertSame(streams, ((ResourceIdLoader) new IdentityDispatcher(app, 17).createModelLoader(registry)).inner);
        for (int kind = 12; kind <= 14; kind++) {
            IdentityDispatcher dispatcher = new IdentityDispatcher(app, kind);
            ResourceIdLoader loader = (ResourceIdLoader) dispatcher.createModelLoader(registry);
            // Kinds 12 to 14 wrap the dispatcher itself and keep the context it was built with.
            assertSame(dispatcher, loader.inner);
            assertSame(app, loader.context);
        }
        // Each pair is a kind and the ContextLoader mode it must produce, e.g. kind 28 gives mode
        // 1.
        int[][] modes = {{15, 0}, {28, 1}, {5, 2}};
        for (int[] mode : modes) {
            assertEquals(mode[1], ((ContextLoader) new IdentityDispatcher(app, mode[0]).createModelLoader(registry)).mode);
        }
    }

    @Test
    public void getGivesTheConnectivityManager() {
        assertSame(app.getSystemService(Context.CONNECTIVITY_SERVICE), new IdentityDispatcher(app, 3).get());
    }

    @Test
    public void runtimeComponentSharesItsMemoizedProviders() {
        RuntimeComponent component = new IdentityDispatcher(app, 4).buildComponent();
        assertSame(app, component.contextFactory.get());
        // The shared provider, the store provider and the context-bound provider hand out one
        // instance on every call, while the derived provider builds a new but equal value each
        // time.
        assertTrue(component.sharedProvider.get() instanceof ExecutorService);
        assertSame(component.sharedProvider.get(), component.sharedProvider.get());
        assertSame(component.storeProvider.get(), component.storeProvider.get());
        assertSame(component.contextBoundProvider.get(), component.contextBoundProvider.get());
        assertNotSame(component.derivedProvider.get(), component.derivedProvider.get());
        assertEquals(component.derivedProvider.get(), component.derivedProvider.get());
        List<?> runtime = (List<?>) component.runtimeProvider.get();
        assertSame(runtime, component.runtimeProvider.get());
        // Element 1 of the runtime list is a ProviderBundle whose three store providers are all
        // the component's own storeProvider, so they share one store.
        ProviderBundle bundle = (ProviderBundle) runtime.get(1);
        assertSame(component.storeProvider, bundle.storeProvider);
        assertSame(component.storeProvider, bundle.eventStoreProvider);
        assertSame(component.storeProvider, bundle.cleanupStoreProvider);
        try {
            // The three-argument constructor accepts a null context; the failure only comes when
            // buildComponent needs it.
            new IdentityDispatcher(null, 4, true).buildComponent();
            fail();
        } catch (IllegalStateException e) {
            assertEquals("android.content.Context must be set", e.getMessage());
        }
    }

    @Test
    public void codecAdaptersByApiLevelAndDevice() throws Exception {
        IdentityDispatcher dispatcher = new IdentityDispatcher(app, 9);
        CodecConfig video = new CodecConfig(new Format("video/avc"));
        // Platform.sdkInt is static and shared, so it is saved here and restored in finally.
        int sdk = Platform.sdkInt;
        try {
            Platform.sdkInt = 22;
            // At levels 22 and 30 the adapter is synchronous; at 30 with the tv_screen feature,
            // video gets an asynchronous adapter with track type 2.
            assertTrue(dispatcher.createCodecAdapter(video) instanceof DefaultFactory.SynchronousAdapter);
            Platform.sdkInt = 30;
            assertTrue(dispatcher.createCodecAdapter(video) instanceof DefaultFactory.SynchronousAdapter);
            shadowOf(app.getPackageManager()).setSystemFeature("com.amazon.hardware.tv_screen", true);
            assertEquals(2, ((AsyncAdapterFactory.AsynchronousAdapter) dispatcher.createCodecAdapter(video)).trackType);
            Platform.sdkInt = 31;
            shadowOf(app.getPackageManager()).setSystemFeature("com.amazon.hardware.tv_screen", false);
            CodecConfig audio = new CodecConfig(new Format("audio/mp4a-latm"));
            // From level 31 the adapter is asynchronous even without the feature; audio gets track
            // type 1, and the adapter keeps the given config.
            AsyncAdapterFactory.AsynchronousAdapter adapter = (AsyncAdapterFactory.AsynchronousAdapter) dispatcher.createCodecAdapter(audio);
            assertEquals(1, adapter.trackType);
            assertSame(audio, adapter.config);
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DMCodecAdapterFactory");
            assertEquals("Creating an asynchronous MediaCodec adapter for track type audio", logs.get(logs.size() - 1).msg);
        } finally {
            Platform.sdkInt = sdk;
        }
    }

    @Test
    public void constructorsApplyTheContextRuleOfTheirKind() {
        ContextWrapper wrapper = new ContextWrapper(app);
        // Kinds 7 and 19 store the application context even when given a wrapper, kind 3 keeps
        // what it was given, and the three-argument form keeps the wrapper for kind 7 too.
        assertSame(app, new IdentityDispatcher(wrapper, 7).context);
        assertSame(app, new IdentityDispatcher(app, 19).context);
        assertSame(app, new IdentityDispatcher(wrapper, 19).context);
        assertSame(wrapper, new IdentityDispatcher(wrapper, 3).context);
        assertSame(wrapper, new IdentityDispatcher(wrapper, 7, true).context);
        try {
            // The two-argument constructor rejects a null context at once with a
            // NullPointerException whose message ends in context.
            new IdentityDispatcher(null, 3);
            fail();
        } catch (NullPointerException e) {
            assertTrue(e.getMessage().endsWith("context"));
        }
    }
}
