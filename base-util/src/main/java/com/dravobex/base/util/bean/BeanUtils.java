/*
 * Projects a collection of entities through a Getter into a map keyed by the extracted value, or
 * into a list or a set of those values. Each method returns a new, possibly empty collection. A
 * null or empty input gives nothing to read, and entities whose extracted value is null are
 * skipped.
 */
package com.dravobex.base.util.bean;

import com.dravobex.base.util.poi.TreeObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BeanUtils {

    /**
     * The extracted values become the keys; when two entities yield the same key, the later one in
     * iteration order replaces the earlier.
     */
    public static <K, T> Map<K, T> extractToMap(Collection<T> entities, Getter<T, K> getter) {
        Map<K, T> result = new HashMap<K, T>();
        if (entities != null && entities.size() > 0) {
            for (T entity : entities) {
                K property = getter.getProperty(entity);
                if (property != null) {
                    result.put(property, entity);
                }
            }
        }
        return result;
    }

    /**
     * Keeps iteration order and duplicates.
     */
    public static <K, T> List<K> extractToList(Collection<T> entities, Getter<T, K> getter) {
        List<K> result = new ArrayList<K>();
        if (entities != null && entities.size() > 0) {
            for (T entity : entities) {
                K property = getter.getProperty(entity);
                if (property != null) {
                    result.add(property);
                }
            }
        }
        return result;
    }

    /**
     * Duplicates collapse by equals and hashCode, and order is not kept.
     */
    public static <K, T> Set<K> extractToSet(Collection<T> entities, Getter<T, K> getter) {
        Set<K> result = new HashSet<K>();
        if (entities != null && entities.size() > 0) {
            for (T entity : entities) {
                K property = getter.getProperty(entity);
                if (property != null) {
                    result.add(property);
                }
            }
        }
        return result;
    }

    /**
     * Runs extractToList over an empty list with an anonymous Getter, so no entity is read and the
     * result is an empty list.
     */
    public static void main(String[] args) {
        List<TreeObject> list = new ArrayList<>();
        extractToList(list, new Getter<TreeObject, Integer>() {
            @Override
            public Integer getProperty(TreeObject treeObject) {
                return treeObject.getId();
            }
        });
    }

}
