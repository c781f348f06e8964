/*
 * Runs a JDK HttpServer on a free loopback port that answers every request with a fixed UTF-8
 * body, and checks HttpDownloader's stream, file and named-download calls against it. When a
 * request carries a query string, that text becomes the filename in a Content-Disposition header,
 * so each test chooses the suggested name through its URL.
 */
package com.dravobex.base.util;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FileExistsException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HttpDownloaderTest {
    private static final byte[] BODY = "报表内容".getBytes(StandardCharsets.UTF_8);
    private static HttpServer server;
    private static String base;

    @TempDir
    Path dir;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the system pick a free port; base is built afterwards from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String disposition = exchange.getRequestURI().getQuery();
            if (disposition != null) {
                exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"" + disposition + "\"");
            }
            // A fixed content length equal to BODY's size lets the client read exactly these
            // bytes.
            exchange.sendResponseHeaders(200, BODY.length);
            exchange.getResponseBody().write(BODY);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/file";
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    @Test
    void writeToStreamAndFile() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        HttpDownloader.write(base, out);
        assertArrayEquals(BODY, out.toByteArray());
        File target = dir.resolve("t.bin").toFile();
        HttpDownloader.write(base, target);
        assertArrayEquals(BODY, Files.readAllBytes(target.toPath()));
    }

    @Test
    void downloadNamesFileFromHeader() throws Exception {
        // URI.getQuery decodes once, so the header still holds a percent-encoded name, and the
        // downloader is expected to decode it into the asserted name.
        File file = HttpDownloader.download(base + "?%25E6%258A%25A5%25E8%25A1%25A8.txt", dir.toFile());
        assertEquals(dir.resolve("报表.txt").toFile(), file);
        assertArrayEquals(BODY, Files.readAllBytes(file.toPath()));
        // After decoding, this name holds parent-directory parts, yet the file is expected to land
        // directly in dir as evil.txt.
        file = HttpDownloader.download(base + "?..%252F..%252Fevil.txt", dir.toFile());
        assertEquals(dir.resolve("evil.txt").toFile(), file);
        // evil.txt now exists, so with the third argument false the download is expected to throw
        // FileExistsException.
        assertThrows(FileExistsException.class, () -> HttpDownloader.download(base + "?evil.txt", dir.toFile(), false));
    }

    @Test
    void downloadWithoutHeaderTakesGeneratedName() throws Exception {
        File file = HttpDownloader.download(base, dir.toFile());
        assertEquals(dir.toFile(), file.getParentFile());
        // Without the header, the generated name is expected to consist of digits only.
        assertTrue(file.getName().matches("\\d+"));
        assertArrayEquals(BODY, Files.readAllBytes(file.toPath()));
    }
}
