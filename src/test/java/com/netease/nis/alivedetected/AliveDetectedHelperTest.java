/*
 * Robolectric tests for the liveness client. setUp starts a local MockWebServer over HTTPS with a
 * self-signed localhost certificate that becomes the JVM's default trust, points SdkState's hosts
 * at it, and builds a fresh helper. Responses are made by encrypting JSON with the helper's own
 * AES key, read by reflection, so the helper can decrypt them; request bodies are decrypted the
 * same way for the checks. Callbacks arrive on other threads and are collected by Recorder into a
 * blocking queue, so each test reads them in order with a timeout.
 */
package com.netease.nis.alivedetected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.netease.cloud.nos.yidun.core.Uploader;
import com.netease.nis.alivedetected.entity.GetConfigResponse;
import com.netease.nis.alivedetected.utils.SdkState;
import com.netease.nis.basesdk.EncryptUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/** The liveness client against an HTTPS server on this machine that answers with the client's own AES key. */
@RunWith(RobolectricTestRunner.class)
public class AliveDetectedHelperTest {
    /**
     * Config JSON shared by the tests. The assertions depend on its token, actions, rgbActions,
     * hdActions, bucket, first error-image entry, reduceCount and risk token values.
     */
    private static final String CONFIG = "{\"token\":\"tok1\",\"actions\":\"12\",\"rgbActions\":\"9\",\"sequenceType\":1,"
            + "\"needHdImage\":true,\"hdActions\":\"3\",\"asyncUploadImage\":true,\"openUpDevice\":1,\"openEnhance\":1,"
            + "\"needSample\":true,\"sampleConfig\":{\"sampleTime\":\"1.5\"},\"needReduceCheck\":true,\"reduceCount\":5,"
            + "\"nosConfig\":{\"bucketName\":\"bkt\",\"avatarErrorData\":{\"xNosToken\":\"t0\",\"objectName\":\"avatar.jpg\"},"
            + "\"errorImageDatas\":[{\"xNosToken\":\"t1\",\"objectName\":\"err1.jpg\"}]},"
            + "\"riskConfig\":{\"enable\":1,\"pn\":\"com.example.app\",\"token\":\"rt\",\"offlineToken\":\"off\",\"iriskBusinessId\":\"b\"}}";

    private final MockWebServer server = new MockWebServer();
    private final Recorder callback = new Recorder();
    private final Context context = RuntimeEnvironment.getApplication();
    private AliveDetectedHelper helper;

    @Before
    public void setUp() throws Exception {
        // The certificate names localhost, so the hostname check passes against the server's URL.
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
        // Replaces the process-wide default HTTPS socket factory with one that trusts this
        // certificate, so the client's HttpsURLConnection calls accept the mock server.
        HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate()).build().sslSocketFactory());
        server.start();
        // Routes the client's requests to the mock server's port.
        SdkState.setHosts("localhost:" + server.getPort());
        // SdkState is static, so the reduce counter and picture type that other tests change are
        // reset before each test.
        SdkState.setReduceRuns(0);
        SdkState.setPicType("1");
        AliveDetector.getInstance().init(context);
        helper = new AliveDetectedHelper("bk1", "s1");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void configRequestDeliversDecryptedSettings() throws Exception {
        serve(request -> encrypted(200, CONFIG));
        helper.requestConfig(callback);

        Object[] call = callback.next();
        // Joins the first six recorded values in callback order: tag, token, actions,
        // asyncUploadImage, needCloudCheck and hdActions. The actions "912" match rgbActions "9"
        // followed by actions "12".
        assertEquals("config tok1 912 true false 03", call[0] + " " + call[1] + " " + call[2] + " " + call[3] + " " + call[4] + " " + call[5]);
        assertEquals("bkt", ((GetConfigResponse.NosConfig) call[6]).getBucketName());
        // call[7] and call[8] are isOpenEnhance and openUpDevice, both 1 in the config.
        assertEquals(true, call[7]);
        assertEquals(true, call[8]);
        // The reduce settings are applied right after the callback, on the request's thread.
        for (int i = 0; i < 100 && SdkState.getReduceRuns() != 1; i++) {
            Thread.sleep(20);
        }
        // The wait loop gives up after about two seconds (100 × 20 ms). reduceRuns must have moved
        // from the 0 set in setUp to 1, and reduceCount must equal the config's 5.
        assertEquals(1, SdkState.getReduceRuns());
        assertEquals(5, SdkState.getReduceCount());
        // takeRequest returns requests in arrival order, and this is the only request so far.
        RecordedRequest request = server.takeRequest();
        assertEquals("/v1/liveperson/getConf", request.getPath());
        assertEquals("s1", request.getHeader("sessionId"));
        assertEquals("1", request.getHeader("terminal"));
        // The body is form-encoded, so prefixing "?" lets Uri parse it as a query string.
        Uri form = Uri.parse("?" + request.getBody().readUtf8());
        assertEquals("3.3.2", form.getQueryParameter("version"));
        assertFalse(form.getQueryParameter("rk").isEmpty());
        // Decrypts the d field, passing the helper's AES key as both key arguments, and checks the
        // business key it carried.
        assertEquals("bk1", new JSONObject(EncryptUtil.AESDecrypt(form.getQueryParameter("d"), aesKey(), aesKey())).get("businessKey"));
    }

    @Test
    public void checkSendsImagesAndJoinsTheRiskToken() throws Exception {
        // One dispatcher serves both calls and chooses the body by request path.
        serve(request -> encrypted(200, request.getPath().endsWith("getConf") ? CONFIG : "{\"status\":1}"));
        helper.requestConfig(callback);
        callback.next();
        // Sets picture type 2 and a fresh two-image list before the check, so the request carries
        // exactly these images.
        SdkState.setPicType("2");
        SdkState.getImages().clear();
        SdkState.getImages().add("avatarB64");
        SdkState.getImages().add("img1B64");
        helper.requestCheck(callback);

        Object[] call = callback.next();
        // The passed token joins the config token and the risk token with an underscore: "tok1"
        // and "rt" give "tok1_rt".
        assertEquals("passed true tok1_rt", call[0] + " " + call[1] + " " + call[2]);
        // Skips the config request, so the next take is the check.
        server.takeRequest();
        RecordedRequest check = server.takeRequest();
        assertEquals("/v1/liveperson/financial/check", check.getPath());
        String d = Uri.parse("?" + check.getBody().readUtf8()).getQueryParameter("d");
        JSONObject sent = new JSONObject(EncryptUtil.AESDecrypt(d, aesKey(), aesKey()));
        // The first image is sent as avatar, and the remaining ones as checkImages.
        assertEquals("avatarB64", sent.get("avatar"));
        assertEquals("[\"img1B64\"]", sent.get("checkImages").toString());
        assertEquals("tok1", sent.get("token"));
        assertTrue(sent.has("suspiciousInfo"));
    }

    @Test
    public void abnormalImageGoesToTheActionsObjectAndIsDeleted() throws Exception {
        // Uploads are answered with plain text instead of the encrypted envelope.
        serve(request -> request.getPath().endsWith("getConf") ? encrypted(200, CONFIG) : new MockResponse().setBody("ok"));
        helper.requestConfig(callback);
        callback.next();
        server.takeRequest();
        // Points the uploader at the mock server with the trailing slash removed, so paths join as
        // /bucket/object.
        Uploader.uploadHost = server.url("/").toString().replaceAll("/$", "");
        // The file at this path does not exist; the request count checked at the end shows it
        // causes no upload.
        helper.uploadAbnormalImage(new File(context.getCacheDir(), "missing.jpg").getPath(), 1, "a1", context);
        File image = new File(context.getCacheDir(), "err.jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        helper.uploadAbnormalImage(image.getPath(), 1, "a1", context);

        // Waits up to ten seconds, because the upload runs on another thread.
        RecordedRequest upload = server.takeRequest(10, TimeUnit.SECONDS);
        // The path is the config's bucket followed by the object name of the first errorImageDatas
        // entry, and that entry's token is sent as a header.
        assertEquals("/bkt/err1.jpg", upload.getPath());
        assertEquals("t1", upload.getHeader("x-nos-token"));
        // The three bytes written above are sent as the body.
        assertEquals(3, upload.getBodySize());
        // The file is deleted after the upload, so the test polls for up to about five seconds
        // (100 × 50 ms).
        for (int i = 0; i < 100 && image.exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(image.exists());
        // Exactly two requests reach the server: the config and the one upload.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void configErrorsEndInOnErrorOrTheDegradedToken() throws Exception {
        // A plain body carrying code 500 ends in onError with code 2 and the raw body as the
        // message.
        serve(request -> new MockResponse().setBody("{\"code\":500,\"msg\":\"busy\"}"));
        helper.requestConfig(callback);
        // callback.next() is evaluated first in the concatenation, so callback.last already holds
        // the same call.
        assertEquals("error 2 {\"code\":500,\"msg\":\"busy\"}", callback.next()[0] + " " + callback.last[1] + " " + callback.last[2]);

        // Code 200 with a result that does not decrypt under the AES key also ends in onError with
        // code 2, and the message starts with the expected prefix.
        serve(request -> new MockResponse().setBody("{\"code\":200,\"result\":\"bm90IGVuY3J5cHRlZA==\"}"));
        helper.requestConfig(callback);
        Object[] call = callback.next();
        assertEquals(2, call[1]);
        assertTrue(call[2].toString().startsWith("返回值AES解密异常"));

        int closedPort;
        // Binds and then closes a socket on a free port, leaving a port that refuses connections.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The first host refuses the connection and the second answers 503, so every host fails.
        SdkState.setHosts("localhost:" + closedPort, "localhost:" + server.getPort());
        serve(request -> new MockResponse().setResponseCode(503));
        new AliveDetectedHelper("bk1", "s1").requestConfig(callback);
        call = callback.next();
        // When every host fails, the client still reports config success with a degraded token.
        // The token is the literal reduce1, then 24 alphanumerics, then a digit from 1 to 4, and
        // call[1] (the token) must end with call[2] (the actions).
        assertTrue(call[1].toString().matches("reduce1[A-Za-z0-9]{24}[1-4]"));
        assertTrue(call[1].toString().endsWith(call[2].toString()));
        // Degraded mode also switches the picture type to 2.
        assertEquals("2", SdkState.getPicType());
        // Three requests reach the server in total: the 500, the undecryptable answer and one 503.
        // The refused port never reaches the server.
        assertEquals(3, server.getRequestCount());
    }

    /**
     * Replaces the dispatcher, so each call changes the answer for every later request.
     */
    private void serve(Function<RecordedRequest, MockResponse> answer) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer.apply(request);
            }
        });
    }

    private MockResponse encrypted(int code, String json) {
        try {
            // Puts the encrypted JSON under result next to code, the envelope the helper parses.
            return new MockResponse().setBody(new JSONObject().put("code", code)
                    .put("result", EncryptUtil.AESEncrypt(json, aesKey(), aesKey())).toString());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private String aesKey() throws Exception {
        // Reads the key by reflection from the current helper field, so responses are encrypted
        // for the instance under test.
        Field field = AliveDetectedHelper.class.getDeclaredField("aesKey");
        field.setAccessible(true);
        return (String) field.get(helper);
    }

    /**
     * Records each callback as an array whose first element names the callback, followed by its
     * arguments in order.
     */
    static class Recorder implements DetectCallback {
        final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<>();
        Object[] last;

        Object[] next() throws InterruptedException {
            // Waits up to 20 seconds and fails the test if no call arrives.
            last = calls.poll(20, TimeUnit.SECONDS);
            assertNotNull(last);
            return last;
        }

        @Override
        public void onGetConfigSuccess(String token, String actions, boolean asyncUploadImage, boolean needCloudCheck, String hdActions,
                                       GetConfigResponse.NosConfig nosConfig, boolean isOpenEnhance, boolean openUpDevice) {
            calls.add(new Object[]{"config", token, actions, asyncUploadImage, needCloudCheck, hdActions, nosConfig, isOpenEnhance, openUpDevice});
        }

        @Override
        public void onPassed(boolean isPassed, String token) {
            calls.add(new Object[]{"passed", isPassed, token});
        }

        @Override
        public void onError(int code, String msg) {
            calls.add(new Object[]{"error", code, msg});
        }
    }
}
