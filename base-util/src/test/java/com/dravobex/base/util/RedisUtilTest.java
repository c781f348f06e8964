/*
 * Starts a real redis-server process on a free loopback port, builds one RedisUtil against it, and
 * checks strings, expiries, hashes, stored objects, counters, sorted sets, batch calls and
 * compare-and-set. Every test shares the one server, so each uses its own key names and does not
 * depend on test order.
 */
package com.dravobex.base.util;

import static org.junit.jupiter.api.Assertions.*;

import com.dravobex.base.util.poi.TreeObject;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import redis.clients.jedis.Jedis;

/**
 * 在空闲的本地端口上启动redis-server（不持久化），测试结束时停止
 */
class RedisUtilTest {
    private static Process server;
    private static RedisUtil redis;

    @BeforeAll
    static void start() throws Exception {
        int port;
        // Binding port 0 and then closing the socket finds a port that is free at that moment, for
        // redis-server to take.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = new ProcessBuilder("redis-server", "--port", String.valueOf(port), "--bind", "127.0.0.1",
                "--save", "", "--appendonly", "no").redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Polls by connecting every 100 ms until the server accepts, giving up after about 100
        // failed tries or as soon as the process has exited.
        for (int i = 0; ; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception e) {
                assertTrue(i < 100 && server.isAlive(), "redis-server did not start");
                Thread.sleep(100);
            }
        }
        AbstractRedisUtil.RedisConfig config = new AbstractRedisUtil.RedisConfig();
        config.setAddress("127.0.0.1:" + port);
        redis = new RedisUtil(config);
    }

    @AfterAll
    static void stop() throws Exception {
        server.destroy();
        server.waitFor();
    }

    private static long ttl(String key) {
        // Try-with-resources closes the Jedis handle taken from RedisUtil once the raw TTL, in
        // seconds, has been read.
        try (Jedis jedis = redis.getJedis()) {
            return jedis.ttl(key);
        }
    }

    @Test
    void stringsWithExpiry() {
        assertTrue(redis.saveString("s1", "v1"));
        assertEquals("v1", redis.getString("s1"));
        // No expiry is given, so a long default is expected: more than 600000 seconds remain.
        assertTrue(ttl("s1") > 600000);
        assertTrue(redis.saveString("s2", "v2", 100));
        assertTrue(ttl("s2") <= 100);
        assertTrue(redis.setExpire("s2", 5000));
        assertTrue(ttl("s2") > 100);
        assertTrue(redis.exists("s2"));
        assertTrue(redis.remove("s2"));
        assertFalse(redis.exists("s2"));
        // Removing a key that is already gone is expected to report false.
        assertFalse(redis.remove("s2"));
        assertNull(redis.getString("s2"));
    }

    @Test
    void hashes() {
        assertTrue(redis.setFieldValue("h1", "f", "1", 100));
        assertEquals("1", redis.getFieldValue("h1", "f"));
        Map<String, String> map = Map.of("a", "1", "b", "2");
        assertTrue(redis.saveMap("h2", map));
        assertEquals(map, redis.getMap("h2"));
        assertTrue(redis.delMapField("h2", "a"));
        assertFalse(redis.delMapField("h2", "a"));
        assertEquals(Map.of("b", "2"), redis.getMap("h2"));
        // An expiry of 0 and an empty map are both expected to be rejected with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> redis.saveMap("h3", map, 0));
        assertThrows(IllegalArgumentException.class, () -> redis.saveMap("h3", Map.of()));
    }

    @Test
    void objectsAndCounters() {
        TreeObject obj = new TreeObject();
        obj.setId(3);
        assertTrue(redis.saveObj("o1", obj, 100));
        assertEquals(3, redis.getObj("o1", TreeObject.class).getId());
        assertNull(redis.getObj("missing", TreeObject.class));
        // c1 starts absent, so the first increment gives 1.
        assertEquals(1, redis.incr("c1"));
        assertEquals(2, redis.incr("c1"));
        assertEquals(1, redis.decr("c1"));
    }

    @Test
    void sortedSets() {
        assertEquals(1, redis.zadd("z1", 1, "a"));
        redis.zadd("z1", 5, "b");
        redis.zadd("z1", 9, "c");
        // Bounds are inclusive: scores 1 and 5 fall within 0..5, and score 9 does not.
        assertEquals(Set.of("a", "b"), redis.zrangeByScore("z1", 0, 5));
        assertEquals(1, redis.zrem("z1", "a"));
        assertEquals(Set.of("b"), redis.zrangeByScore("z1", 0, 5));
    }

    @Test
    void batchAndCas() {
        Map<String, String> kv = new LinkedHashMap<>();
        kv.put("b1", "1");
        kv.put("b2", "2");
        assertTrue(redis.batchSet(kv, 100));
        assertTrue(ttl("b1") <= 100 && ttl("b2") > 0);
        // Results follow the order of the keys requested, with null in place of the absent b3.
        assertEquals(Arrays.asList("1", null, "2"), redis.batchGet(List.of("b1", "b3", "b2")));
        assertTrue(redis.cas("b1", "1", "x"));
        assertEquals("x", redis.getString("b1"));
        // b1 now holds x, not the expected 1, so the swap fails and the value stays.
        assertFalse(redis.cas("b1", "1", "y"));
        assertEquals("x", redis.getString("b1"));
        // b4 does not exist, yet the swap is expected to succeed and create it.
        assertTrue(redis.cas("b4", "1", "z"));
        assertEquals("z", redis.getString("b4"));
    }
}
