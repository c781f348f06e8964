/*
 * Records one-to-many links from base object IDs to related object IDs. addRelation, or the
 * createRelationMap factory fed by two Getters, fills two things: a set of related IDs for each
 * base ID, and a flat set of every related ID seen. getRelatedObjects and getRelatedObject turn
 * the related IDs of one base ID into objects through a map, keyed by ID, that the caller
 * supplies.
 */
package com.dravobex.base.util.bean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

public class RelationMap {

    /**
     * Maps each base ID to its related IDs; a key exists only after a relation has been added for
     * it.
     */
    protected Map<Long, Set<Long>> map = new HashMap<>();
    /**
     * Union of the related IDs over all base IDs.
     */
    protected Set<Long> relatedIds = new HashSet<>();

    public void addRelation(Long baseObjectId, Long relatedObjectId) {
        // Duplicate pairs collapse in the sets. Null IDs are stored as given, since HashMap and
        // HashSet accept null.
        Set<Long> set = map.get(baseObjectId);
        if (set == null) {
            set = new HashSet<>();
            map.put(baseObjectId, set);
        }
        set.add(relatedObjectId);
        relatedIds.add(relatedObjectId);
    }

    /**
     * 创建本对象的静态方法
     *
     * @param objects        传入对象集合（必须有可以获取关联ID的get方法）
     * @param baseField      传入对象的主对象ID字段的get方法（例如：SampleObject::getId）
     * @param foreignField   传入对象要关联的对象ID字段的get方法
     * @param <T>            主对象类型
     * @param <V>            数据对象类型
     * @return
     */
    public static <T, V extends T> RelationMap createRelationMap(Collection<V> objects, Getter<T, Long> baseField, Getter<T, Long> foreignField) {
        // V extends T lets getters written for a supertype read a collection of subtypes. Each
        // object adds one pair, and a null collection gives an empty RelationMap.
        RelationMap relationMap = new RelationMap();
        if (objects != null) {
            for (T object : objects) {
                relationMap.addRelation(baseField.getProperty(object), foreignField.getProperty(object));
            }
        }
        return relationMap;
    }

    public Set<Long> getRelatedIds() {
        return relatedIds;
    }

    public boolean hasRelatedIds() {
        return relatedIds.size() > 0;
    }

    public Set<Long> getRelatedIds(Long baseObjectId) {
        // Returns the stored set itself, or null for an unknown base ID.
        return map.get(baseObjectId);
    }

    public boolean contains(Long baseObjectId) {
        return map.containsKey(baseObjectId);
    }

    public <T> List<T> getRelatedObjects(Long baseObjectId, Map<Long, T> relatedObjectsMap) {
        // Returns null rather than an empty list when the base ID has no relations. Related IDs
        // missing from the map are skipped, and the order follows HashSet iteration.
        Set<Long> relatedIds = getRelatedIds(baseObjectId);
        if(CollectionUtils.isNotEmpty(relatedIds)){
            List<T> relatedObjectsList = new ArrayList<>(relatedIds.size());
            for (Long relatedId : relatedIds) {
                T relatedObject = relatedObjectsMap.get(relatedId);
                if(relatedObject != null){
                    relatedObjectsList.add(relatedObject);
                }
            }
            return relatedObjectsList;
        }
        return null;
    }

    public <R> R getRelatedObject(Long baseObjectId, Map<Long, R> relatedObjectsMap) {
        // When several IDs are related, the one used depends on HashSet iteration order. The
        // result is null if there are none or if that ID is absent from the map.
        Set<Long> relatedIds = getRelatedIds(baseObjectId);
        if(CollectionUtils.isNotEmpty(relatedIds)) {
            return relatedObjectsMap.get(relatedIds.iterator().next());
        }
        return null;
    }

}
