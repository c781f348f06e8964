/*
 * Exercises FtpUtil's upload, list, download, read and delete calls against that server, along
 * with its failure messages, the separation between accounts, parallel use from several threads,
 * and what a client does when the login exchange goes wrong. Results are checked both through
 * FtpUtil and directly on disk under each account's home directory.
 */
package com.dravobex.base.util.ftp;

import static org.junit.jupiter.api.Assertions.*;

import com.dravobex.base.util.ftp.FtpUtil.FtpConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 嵌入Apache FtpServer（本地空闲端口）测试FtpUtil，所有用例共用一个服务，tester与other两个账号各有主目录
 */
class FtpUtilTest {
    private static final byte[] DATA = "第一个文件".getBytes(StandardCharsets.UTF_8);
    private static final byte[] DATA2 = "second".getBytes(StandardCharsets.UTF_8);

    /**
     * Static, so one directory holds both home directories and lasts across all tests that share
     * the server.
     */
    @TempDir
    static Path tmp;
    private static FtpServer server;
    private static FtpConfig config;

    @BeforeAll
    static void start() throws Exception {
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        for (String name : List.of("tester", "other")) {
            BaseUser user = new BaseUser();
            user.setName(name);
            user.setPassword("secret");
            // Each home directory must exist before the server uses it; WritePermission lets the
            // account create directories and files.
            user.setHomeDirectory(Files.createDirectory(tmp.resolve(name)).toString());
            user.setAuthorities(List.of(new WritePermission()));
            users.save(user);
        }
        FtpServerFactory factory = new FtpServerFactory();
        factory.setUserManager(users);
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Port 0 picks a free port; the real one is read back from the listener after the server
        // has started.
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        server = factory.createServer();
        server.start();
        config = new FtpConfig("127.0.0.1", factory.getListener("default").getPort(), "tester", "secret");
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @Test
    void uploadListDownloadDelete() throws Exception {
        Path src = Files.write(tmp.resolve("src.txt"), DATA);
        // One upload reads a local file path and the other a stream; both go into /docs.
        assertTrue(FtpUtil.uploadFileToFtp(config, src.toString(), "a.txt", "/docs"));
        assertTrue(FtpUtil.uploadFileToFtp(config, new ByteArrayInputStream(DATA2), "b.txt", "/docs"));
        Map<Object, Map<String, Object>> listed = new HashMap<>();
        for (Map<String, Object> file : FtpUtil.listFiles(config, "/docs")) {
            listed.put(file.get("name"), file);
        }
        // Each listed entry is a map holding name, size as a long, and asDir.
        assertEquals(Map.of("name", "a.txt", "size", (long) DATA.length, "asDir", false), listed.get("a.txt"));
        assertEquals(2, listed.size());
        // /deep/x does not exist yet, so both levels are expected to be created before the upload.
        assertTrue(FtpUtil.uploadFileToFtp(config, new ByteArrayInputStream(DATA2), "d.txt", "/deep/x"));
        assertArrayEquals(DATA2, Files.readAllBytes(tmp.resolve("tester/deep/x/d.txt")));
        // The target directory is an existing file, so the upload is expected to return false
        // rather than throw.
        assertFalse(FtpUtil.uploadFileToFtp(config, new ByteArrayInputStream(DATA2), "e.txt", "/docs/a.txt"));

        Path local = tmp.resolve("out/x/a.txt");
        // The local parent directories out/x do not exist beforehand and are expected to be
        // created.
        assertTrue(FtpUtil.downFileFromFtp(config, "/docs/a.txt", local.toString()));
        assertArrayEquals(DATA, Files.readAllBytes(local));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(FtpUtil.downloadFile(config, "/docs/b.txt", out));
        assertArrayEquals(DATA2, out.toByteArray());
        assertArrayEquals(DATA, FtpUtil.readFile(config, "/docs/a.txt"));
        // A bare file name resolves against the working directory, so the copy is deleted right
        // after the check.
        assertTrue(FtpUtil.downFileFromFtp(config, "/docs/b.txt", "ftp-b.txt"));
        assertArrayEquals(DATA2, Files.readAllBytes(Path.of("ftp-b.txt")));
        Files.delete(Path.of("ftp-b.txt"));

        assertTrue(FtpUtil.deleteFileFromFtp(config, "a.txt", "/docs"));
        assertFalse(Files.exists(tmp.resolve("tester/docs/a.txt")));
        // Once the file is deleted, reading it is expected to fail with FileNotFoundException, and
        // deleting it again with the missing-file message.
        assertThrows(FileNotFoundException.class, () -> FtpUtil.readFile(config, "/docs/a.txt"));
        RuntimeException e = assertThrows(RuntimeException.class, () -> FtpUtil.deleteFileFromFtp(config, "a.txt", "/docs"));
        assertTrue(e.getMessage().contains("不存在文件a.txt"));
    }

    @Test
    void clientPerAccountAndThread() throws Exception {
        assertTrue(FtpUtil.uploadFileToFtp(config, new ByteArrayInputStream(DATA), "c.txt", "/"));
        FtpConfig other = new FtpConfig("127.0.0.1", config.getPort(), "other", "secret");
        // The same name c.txt under the other account must land in that account's own home, so
        // clients must not be mixed between accounts.
        assertTrue(FtpUtil.uploadFileToFtp(other, new ByteArrayInputStream(DATA2), "c.txt", "/"));
        assertArrayEquals(DATA2, Files.readAllBytes(tmp.resolve("other/c.txt")));
        FtpConfig wrong = new FtpConfig("127.0.0.1", config.getPort(), "tester", "wrong");
        // A wrong password is expected to fail while the client is being created.
        RuntimeException e = assertThrows(RuntimeException.class, () -> FtpUtil.readFile(wrong, "/c.txt"));
        assertTrue(e.getMessage().startsWith("create ftp client fail"));

        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<Future<byte[]>> read = new ArrayList<>();
        // Twelve tasks on four threads each upload and read back their own file with the same
        // config; each read must return its own name, so concurrent calls must not mix data.
        for (int i = 0; i < 12; i++) {
            String name = "file" + i;
            read.add(pool.submit(() -> {
                FtpUtil.uploadFileToFtp(config, new ByteArrayInputStream(name.getBytes(StandardCharsets.UTF_8)), name, "/par");
                return FtpUtil.readFile(config, "/par/" + name);
            }));
        }
        for (int i = 0; i < 12; i++) {
            assertEquals("file" + i, new String(read.get(i).get(), StandardCharsets.UTF_8));
        }
        pool.shutdown();
    }

    @Test
    void errors() {
        String local = tmp.resolve("err/a.txt").toString();
        RuntimeException e = assertThrows(RuntimeException.class, () -> FtpUtil.downFileFromFtp(config, "/none.txt", local));
        assertTrue(e.getMessage().contains("在FTP服务器中不存在"));
        // A failed download is expected to leave no local file behind.
        assertFalse(Files.exists(Path.of(local)));
        e = assertThrows(RuntimeException.class, () -> FtpUtil.downFileFromFtp(config, " ", local));
        assertTrue(e.getMessage().contains("不能为空"));
        // downloadFile reports a missing remote file with FileNotFoundException rather than the
        // RuntimeException thrown by downFileFromFtp.
        assertThrows(FileNotFoundException.class, () -> FtpUtil.downloadFile(config, "/none.txt", new ByteArrayOutputStream()));
        e = assertThrows(RuntimeException.class, () -> FtpUtil.deleteFileFromFtp(config, "a.txt", "/nodir"));
        assertTrue(e.getMessage().contains("目录不存在"));
        e = assertThrows(RuntimeException.class, () -> FtpUtil.listFiles(config, "/nodir"));
        assertTrue(e.getMessage().contains("目录不存在"));
    }

    @Test
    void failedSetupClosesConnection() throws Exception {
        // A plain loopback socket with backlog 1 acts as an FTP server for a single connection.
        try (ServerSocket fake = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            FutureTask<byte[]> sent = new FutureTask<>(() -> {
                try (Socket socket = fake.accept()) {
                    socket.setSoTimeout(5000);
                    // Sends a valid 220 greeting followed by a malformed reply line.
                    socket.getOutputStream().write("220 ready\r\nbad\r\n".getBytes(StandardCharsets.US_ASCII));
                    // readAllBytes returns only at end of stream, so this completes only if the
                    // client closes the connection; otherwise the 5 s timeout makes sent.get()
                    // fail.
                    return socket.getInputStream().readAllBytes();
                }
            });
            new Thread(sent).start();
            FtpConfig bad = new FtpConfig("127.0.0.1", fake.getLocalPort(), "tester", "secret");
            assertThrows(RuntimeException.class, () -> FtpUtil.readFile(bad, "/a.txt"));
            // The client is expected to have begun logging in with USER tester before the bad
            // reply made readFile throw.
            assertTrue(new String(sent.get(), StandardCharsets.US_ASCII).startsWith("USER tester"));
        }
    }
}
