/*
 * An AbstractRedisUtil backed by one JedisPool built from a RedisConfig. Command methods borrow
 * pooled Jedis connections and return them through close. eval borrows its own connection in
 * try-with-resources.
 */
package com.dravobex.base.util;

import java.io.Closeable;
import java.util.List;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

public class RedisUtil extends AbstractRedisUtil {
    private JedisPool pool;

    public RedisUtil(RedisConfig redisConfig) {
        JedisPoolConfig poolConfig = new JedisPoolConfig();
        poolConfig.setMaxTotal(redisConfig.getMaxTotal());
        poolConfig.setMaxIdle(redisConfig.getMaxIdle());
        // An address without a colon makes addressInfo[1] throw ArrayIndexOutOfBoundsException,
        // and a non-numeric port throws NumberFormatException.
        String[] addressInfo = redisConfig.getAddress().split(":");
        pool = new JedisPool(poolConfig, addressInfo[0], Integer.parseInt(addressInfo[1]), redisConfig.getTimeout(),
                redisConfig.getPassword(), redisConfig.getDatabase());
    }

    private JedisPool getPool() {
        return pool;
    }

    @Override
    public Jedis getJedis() {
        return getPool().getResource();
    }

    @Override
    void close(Closeable jedis) {
        ((Jedis) jedis).close();
    }

    @Override
    public Object eval(String scriptContent, List<String> keys, List<String> params) {
        try (Jedis jedis = getJedis()) {
            return jedis.eval(scriptContent, keys, params);
        }
    }
}
