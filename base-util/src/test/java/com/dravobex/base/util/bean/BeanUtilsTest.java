/*
 * Checks BeanUtils' property extraction over lists with null and repeated values, along with
 * RelationMap's grouping of id pairs and its lookups.
 */
package com.dravobex.base.util.bean;

import static org.junit.jupiter.api.Assertions.*;

import com.dravobex.base.util.poi.TreeObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class BeanUtilsTest {

    private static TreeObject node(Integer id) {
        TreeObject o = new TreeObject();
        o.setId(id);
        return o;
    }

    @Test
    void extractSkipsNullProperties() {
        List<TreeObject> nodes = Arrays.asList(node(1), node(null), node(2), node(1));
        // The null id is skipped while the repeated 1 is kept, in list order.
        assertEquals(Arrays.asList(1, 2, 1), BeanUtils.extractToList(nodes, TreeObject::getId));
        assertEquals(Set.of(1, 2), BeanUtils.extractToSet(nodes, TreeObject::getId));
        Map<Integer, TreeObject> map = BeanUtils.extractToMap(nodes, TreeObject::getId);
        assertEquals(Set.of(1, 2), map.keySet());
        // For the repeated key, the later element at index 3 is expected to win.
        assertSame(nodes.get(3), map.get(1));
        assertTrue(BeanUtils.extractToList(null, TreeObject::getId).isEmpty());
        BeanUtils.main(new String[0]);
    }

    @Test
    void relationMap() {
        List<Long[]> links = List.of(new Long[]{1L, 10L}, new Long[]{1L, 11L}, new Long[]{2L, 12L});
        RelationMap relations = RelationMap.createRelationMap(links, l -> l[0], l -> l[1]);
        assertEquals(Set.of(10L, 11L, 12L), relations.getRelatedIds());
        assertEquals(Set.of(10L, 11L), relations.getRelatedIds(1L));
        assertTrue(relations.contains(2L));
        assertFalse(relations.contains(3L));
        Map<Long, String> names = Map.of(10L, "a", 12L, "c");
        // Related ids with no entry in the map are skipped: 11 has none, so only a comes back.
        assertEquals(List.of("a"), relations.getRelatedObjects(1L, names));
        assertEquals("c", relations.getRelatedObject(2L, names));
        // A key with no relations gives null, not an empty result.
        assertNull(relations.getRelatedObjects(3L, names));
        assertNull(relations.getRelatedObject(3L, names));
        // A null input list gives a relation map with no related ids.
        assertFalse(RelationMap.createRelationMap(null, l -> 1L, l -> 2L).hasRelatedIds());
    }
}
