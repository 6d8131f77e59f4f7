/*
 * Checks CYISDKConst.GetImageByUrl against a real HTTP server bound to a free loopback port. A
 * path serving a four-byte body must come back as a stream yielding exactly those bytes. A path
 * with no registered context, which the JDK server answers with 404, must give null. The server is
 * stopped in finally, so the port is released even when an assertion fails.
 */
package com.zenlanor.blitzw.google;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import console.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class CYISDKConstTest {

    @Test
    public void getImageByUrlOpensTheStreamOrAnswersNull() throws Exception {
        Device.launch(0);
        byte[] image = {(byte) 0x89, 'P', 'N', 'G'};
        // Port 0 lets the system choose a free port, which getAddress reads back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", exchange -> {
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            try (InputStream in = CYISDKConst.getInstance().GetImageByUrl(url + "/icon.png")) {
                assertArrayEquals(image, in.readAllBytes());
            }
            assertNull(CYISDKConst.getInstance().GetImageByUrl(url + "/missing.png"));
        } finally {
            server.stop(0);
        }
    }
}
