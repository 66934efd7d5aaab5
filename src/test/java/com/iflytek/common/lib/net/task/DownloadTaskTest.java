package com.iflytek.common.lib.net.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.iflytek.common.lib.net.listener.DownloadListener;
import com.iflytek.common.lib.net.request.NetDownload;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** A download through DownloadTask from an HTTP server on the loopback address. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    private HttpServer server;
    private final byte[] payload = new byte[300 * 1024];

    @Before
    public void startServer() throws Exception {
        new Random(7).nextBytes(payload);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/files/data.bin", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
            exchange.getResponseHeaders().add("ETag", "\"v1\"");
            exchange.sendResponseHeaders(200, payload.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(payload);
            }
        });
        server.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void downloadWritesTheServedBytes() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "downloads");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        final CountDownLatch done = new CountDownLatch(1);
        final String[] result = new String[2];
        DownloadTask task = new DownloadTask(42L, 3);
        task.setListener(new DownloadListener() {
            @Override
            public void onStart(long length, String type, String tempPath, String digest, NetDownload t) {
                result[1] = length + " " + digest;
            }

            @Override
            public void onProgress(long bytes, int percent, NetDownload t) {
            }

            @Override
            public void onFinish(String path, NetDownload t) {
                result[0] = path;
                done.countDown();
            }

            @Override
            public void onError(int code, String message, NetDownload t) {
                result[0] = "error " + code + " " + message;
                done.countDown();
            }
        });
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/data.bin";
        task.start(url, dir.getAbsolutePath(), null, false, null);

        assertTrue("download did not end", done.await(30, TimeUnit.SECONDS));
        assertNotNull(result[0]);
        File file = new File(result[0]);
        assertTrue(result[0], file.isFile());
        assertEquals(new File(dir, "data.bin").getAbsolutePath(), file.getAbsolutePath());
        assertEquals(payload.length + " \"v1\"", result[1]);
        assertArrayEquals(payload, Files.readAllBytes(file.toPath()));
        assertEquals(42L, task.getId());
        assertEquals(3, task.getType());
    }
}
