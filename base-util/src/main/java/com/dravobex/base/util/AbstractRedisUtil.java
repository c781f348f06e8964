/*
 * Wraps common Redis commands for strings, hashes, counters and sorted sets, plus Lua-script batch
 * writes, batch reads and compare-and-set, on connections supplied by a subclass. Each command
 * method borrows a connection through getJedis, runs one or two commands, and hands the connection
 * to close in a finally block. Script methods pass their Lua text to eval instead. The string,
 * hash and exists methods log failures and return false, null or an empty map. incr, decr and the
 * sorted-set methods log and rethrow.
 */
package com.dravobex.base.util;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.commands.JedisCommands;

public abstract class AbstractRedisUtil {
    private final Logger LOG = LoggerFactory.getLogger(RedisUtil.class);

    /**
     * 7 * 24 * 60 * 60 = 604800 seconds, which is seven days in the seconds unit that Redis EXPIRE
     * uses.
     */
    private final int DEFAULT_EXPIRE = 7 * 24 * 60 * 60;


    /**
     * For each KEYS[i] this sets ARGV[i] and then expires that key. batchSet swaps {0} for the
     * lifetime in seconds before running it. The loop runs as one script, so no other command
     * interleaves with the batch.
     */
    private static final String BATCH_SET_SCRIPT = "for i,v in ipairs(KEYS) do " +
            " redis.call('set', v, ARGV[i]) " +
            " redis.call('expire', v, {0}) end " +
            " return 1";

    /**
     * Collects the GET results in key order. A missing key's GET yields false, which Redis sends
     * back as a null entry, so the reply keeps one slot per key.
     */
    private static final String BATCH_GET_SCRIPT = "local x = {} " +
            " for i,v in ipairs(KEYS) do " +
            " x[i] = redis.call('get', v) " +
            " end " +
            " return x";

    /**
     * Writes ARGV[2] only when the stored value equals ARGV[1] or the key is absent (GET gives
     * false). It replies 1 if it wrote and 0 otherwise. The plain SET also drops any lifetime the
     * key had.
     */
    private static final String CAS_SCRIPT = "local x=redis.call('get', KEYS[1])" +
            "if x==ARGV[1] or not x then " +
            " redis.call('set', KEYS[1], ARGV[2]) " +
            " return 1 else return 0 end";

    /**
     * Settings read by RedisUtil's constructor. address must have the form host:port. timeout is
     * handed to JedisPool in milliseconds. database defaults to 0 and both pool limits default to
     * 8.
     */
    public static class RedisConfig {
        private int maxTotal = 8;
        private int maxIdle = 8;

        private String address;

        private String password;

        private int timeout = 2000;

        private int database;

        public int getMaxTotal() {
            return maxTotal;
        }

        public void setMaxTotal(int maxTotal) {
            this.maxTotal = maxTotal;
        }

        public int getMaxIdle() {
            return maxIdle;
        }

        public void setMaxIdle(int maxIdle) {
            this.maxIdle = maxIdle;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public int getTimeout() {
            return timeout;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        public int getDatabase() {
            return database;
        }

        public void setDatabase(int database) {
            this.database = database;
        }
    }

    public boolean saveString(String key, String value) {
        return saveStringValue(key, value, DEFAULT_EXPIRE);
    }

    public boolean saveString(String key, String value, int expire) {
        return saveStringValue(key, value, expire);
    }

    private boolean saveStringValue(String key, String value, int expire) {
        // A non-positive expire is not rejected here, unlike in saveMap: saveString(k, v, 0)
        // stores the value for 604800 seconds.
        if (expire <= 0) {
            expire = DEFAULT_EXPIRE;
        }
        // jedis stays null if getJedis throws, and the null check in finally skips close in that
        // case. The cast to Closeable relies on the subclass's connection type implementing it.
        JedisCommands jedis = null;

        try {
            jedis = getJedis();
            // SET replaces the value and removes any earlier lifetime, so the EXPIRE call below is
            // what gives the key its timeout.
            String result = jedis.set(key, value);

            if (!"OK".equals(result)) {
                return true;
            }

            jedis.expire(key, expire);
            return true;
        } catch (Exception e) {
            LOG.error("redis error , the key is " + key + " and the value is " + value, e);
            return false;
        } finally {
            if (jedis != null) {
                close((Closeable) jedis);
            }
        }
    }

    public String getString(String key) {
        JedisCommands jedis = null;
        try {
            jedis = getJedis();
            // GET gives null for a missing key, and a failure also returns null, so a null result
            // does not say which of the two happened.
            return jedis.get(key);
        } catch (Exception e) {
            LOG.error("redis error,the key is " + key, e);
            return null;
        } finally {
            if (jedis != null) {
                close((Closeable) jedis);
            }
        }
    }

    /**
     * 删除key
     *
     * @param key
     * @return
     */
    public boolean remove(String key) {
        JedisCommands jedis = null;
        try {
            jedis = getJedis();
            // DEL reports how many keys it removed, so false also covers a key that did not exist.
            long result = jedis.del(key);

            return result > 0;
        } catch (Exception e) {
            LOG.error("redis error ", e);
            return false;
        } finally {
            if (jedis != null) {
                close((Closeable) jedis);
            }
        }
    }

    /**
     * 设置某个key过期时间
     *
     * @param key
     * @param expire
     * @return
     */
    public boolean setExpire(String key, int expire) {
        JedisCommands jedis = null;
        try {
            jedis = getJedis();
            // EXPIRE replies 1 when the timeout was set and 0 when the key does not exist.
            long result = jedis.expire(key, expire);

            return result > 0;
        } catch (Exception e) {
            LOG.error("redis error ", e);
            return false;
        } finally {
            if (jedis != null) {
                close((Closeable) jedis);
            }
        }
    }

    /**
     * 获取某个key 下某个字段
     *
     * @param key
     * @param field
     * @return
     */
    public String getFieldValue(String key, String field) {
        JedisCommands jedis = null;
        try {
            jedis = getJedis();
            return jedis.hget(key, field);
        } catch (Exception e) {
            LOG.error("redis error ", e);
            return null;
        } finally {
            if (jedis != null) {
                close((Closeable) jedis);
            }
        }
    }

    /**
     * 保存某个key下字段对应的值
     *
     * @param key
     * @param field
     * @param value
     * @param expire
     * @return
     */
    public boolean setFieldValue(String key, String field, String value, int expire) {
        JedisCommands jedis = null;
        try {
            jedis = getJedis();
            // The lifetime applies to the whole hash key rather than to the field, and each call
            // restarts it.
            jedis.hset(key, field, value);
            jedis.expire(key, expire);
            return true;
        } catch (Exception e) {
            LOG.error("redis error ", e);
            return false;
        } finally {
            if (jedis != null) {
                close((Closeable) jedis);
            }
        }
    }

    public Map<String, String> getMap(String key) {
        JedisCommands jedis = null;
        try {
            jedis = getJedis();
            // HGETALL gives an empty map for a missing key, and a failure falls through to the
            // empty HashMap below, so an empty result can mean either.
            return jedis.hgetAll(key);
        } catch (Exception e) {
            LOG.error("redis error ", e);
        } finally {
            if (jedis != null) {
                close((Closeable) jedis);
            }
        }

        return new HashMap<String, String>();
    }

    public boolean saveMap(String key, Map<String, String> map, int expire) {
        // Both checks throw IllegalArgumentException before any connection is borrowed.
        if (expire <= 0) {
            throw new IllegalArgumentException("expire mast greater than 0");
        }
        if (map == null || map.isEmpty()) {
            throw new IllegalArgumentException("map can not be empty");
        }

        JedisCommands jedis = null;
        try {
            jedis = getJedis();

            String result = jedis.hmset(key, map);

            if (!"OK".equals(result)) {
                return false;
            }

            jedis.expire(key, expire);
            return true;

        } catch (Exception e) {
            LOG.error("redis error ", e);
        } finally {
            if (jedis != null) {
                close((Closeable) jedis);
            }
        }

        // Reached only after an exception, which the catch has already logged.
        return false;
    }

    public boolean saveMap(String key, Map<String, String> map) {
        return saveMap(key, map, DEFAULT_EXPIRE);
    }

    public boolean delMapField(String key, String field) {
        JedisCommands jedis = null;
        try {
            jedis = getJedis();
            return jedis.hdel(key, field) > 0;
        } catch (Exception e) {
            LOG.error("redis error ", e);
        } finally {
            if (jedis != null) {
                close((Closeable) jedis);
            }
        }
        return false;
    }

    public boolean saveObj(String key, Object obj, int expire) {
        // If serialization yields null, nothing is written and false is returned. A non-positive
        // expire becomes DEFAULT_EXPIRE in saveStringValue.
        String value = JsonUtil.toJsonString(obj);
        return value != null && saveStringValue(key, value, expire);
    }

    public <T> T getObj(String key, Class<T> clazz) {
        String value = getString(key);
        return JsonUtil.jsonToObject(value, clazz);
    }


    public long incr(String key) {
        JedisCommands jedis = null;
        try {
            jedis = getJedis();
            // INCR on a missing key starts from 0, so the first call returns 1. Rethrowing the
            // caught Exception compiles without a throws clause because the try body can throw
            // only unchecked exceptions.
            return jedis.incr(key);
        } catch (Exception e) {
            LOG.error("redis error ", e);
            throw e;
        } finally {
            if (jedis != null) {
                close((Closeable) jedis);
            }
        }
    }

    public long decr(String key) {
        JedisCommands jedis = null;
        try {
            jedis = getJedis();
            return jedis.decr(key);
        } catch (Exception e) {
            LOG.error("redis error ", e);
            throw e;
        } finally {
            if (jedis != null) {
                close((Closeable) jedis);
            }
        }
    }

    public boolean exists(String key) {
        JedisCommands jedis = null;
        try {
            jedis = getJedis();
            return jedis.exists(key);
        } catch (Exception e) {
            LOG.error("redis error ", e);
            return false;
        } finally {
            if (jedis != null) {
                close((Closeable) jedis);
            }
        }
    }

    public long zadd(String key, double score, String member) {
        JedisCommands jedis = null;
        try {
            jedis = getJedis();
            // ZADD returns 1 for a newly added member and 0 when it only updates an existing
            // member's score.
            return jedis.zadd(key, score, member);
        } catch (Exception e) {
            LOG.error("redis error ", e);
            throw e;
        } finally {
            if (jedis != null) {
                close((Closeable) jedis);
            }
        }
    }

    public long zrem(String key, String member) {
        JedisCommands jedis = null;
        try {
            jedis = getJedis();
            return jedis.zrem(key, member);
        } catch (Exception e) {
            LOG.error("redis error ", e);
            throw e;
        } finally {
            if (jedis != null) {
                close((Closeable) jedis);
            }
        }
    }

    public Set<String> zrangeByScore(String key, double min, double max) {
        JedisCommands jedis = null;
        try {
            jedis = getJedis();
            return jedis.zrangeByScore(key, min, max);
        } catch (Exception e) {
            LOG.error("redis error ", e);
            throw e;
        } finally {
            if (jedis != null) {
                close((Closeable) jedis);
            }
        }
    }

    /**
     * 批量插入
     *
     * @param kv  key-value 值
     * @param expire  单位秒
     * @return true or false
     */
    public boolean batchSet(Map<String, String> kv, int expire) {
        if (kv == null || kv.isEmpty()) {
            throw new IllegalArgumentException("map can not be empty");
        }
        if (expire <= 0) {
            expire = DEFAULT_EXPIRE;
        }
        // The keySet and values views of one unchanged map iterate in the same order, so KEYS[i]
        // in the script pairs with ARGV[i].
        List<String> keys = new ArrayList<>(kv.keySet());
        List<String> values = new ArrayList<>(kv.values());
        // plain substitution keeps the Lua quotes and avoids digit grouping in the number
        String scriptContent = BATCH_SET_SCRIPT.replace("{0}", String.valueOf(expire));
        // For example, expire 3600 makes the script call redis.call('expire', v, 3600). The
        // integer reply 1 arrives as a Long.
        Long eval = (Long) eval(scriptContent, keys, values);
        return eval == 1;
    }

    /**
     * 批量获取值
     *
     * @param keys key集合
     * @return 与key相对应的值集合
     */
    public List<String> batchGet(List<String> keys) {
        if (keys == null || keys.isEmpty()) {
            throw new IllegalArgumentException("keys can not be empty");
        }
        // ARGV is empty because the script reads only KEYS. The reply list has the same length and
        // order as keys.
        return (List<String>) eval(BATCH_GET_SCRIPT, keys, new ArrayList<String>());
    }

    public boolean cas(String key, String expect, String update) {
        // With stored value a, cas(k, a, b) stores b and returns true, while cas(k, x, b) leaves a
        // and returns false. On a missing key, b is stored whatever expect is.
        Long i = (Long) eval(CAS_SCRIPT, Collections.singletonList(key), Arrays.asList(expect, update));
        return 1 == i;
    }

    /**
     * The result must implement both JedisCommands and Closeable, because callers assign it to
     * JedisCommands and later cast it to Closeable. These abstract methods are package-private, so
     * only a subclass in this package can implement them.
     */
    abstract <T> T getJedis();

    /**
     * Called from every finally block with the connection that getJedis returned, so that the
     * connection is released.
     */
    abstract void close(Closeable jedis);

    /**
     * Callers cast the raw reply, so integer replies must come back as Long and array replies as
     * List.
     */
    abstract Object eval(String scriptContent, List<String> keys, List<String> params);
}
