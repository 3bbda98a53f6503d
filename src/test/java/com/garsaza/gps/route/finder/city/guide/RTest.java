/*
 * Reflection checks the int constants in R's nested classes. The first test requires every id to
 * have 0x7f as its top byte, each nested class to use one distinct value in the next byte, and no
 * id to repeat. The second test requires each R.styleable index constant to point at its R.attr id
 * inside its array, covering every slot once.
 */
package com.garsaza.gps.route.finder.city.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

public class RTest {

    @Test
    public void everyIdIsUniqueAndCarriesItsTypeByte() throws Exception {
        Map<Integer, String> owners = new HashMap<>();
        Map<Integer, String> typeOfByte = new HashMap<>();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            // Skipped because its fields include int arrays, on which getInt would throw.
            if (type == R.styleable.class) {
                continue;
            }
            Integer typeByte = null;
            for (Field field : type.getFields()) {
                String name = type.getSimpleName() + "." + field.getName();
                int id = field.getInt(null);
                assertEquals(name, 0x7f, id >>> 24);
                if (typeByte == null) {
                    // For example, 0x7f040001 >>> 16 gives 0x7f04, and masking with 0xff leaves
                    // 0x04.
                    typeByte = (id >>> 16) & 0xff;
                    // put returns the earlier owner, so a non-null result means another class
                    // already claimed this byte.
                    assertNull(name + " shares its type byte", typeOfByte.put(typeByte, name));
                }
                assertEquals(name + " type byte", typeByte.intValue(), (id >>> 16) & 0xff);
                assertNull(name + " repeats an id", owners.put(id, name));
            }
        }
    }

    @Test
    public void everyStyleableIndexPointsAtItsAttr() throws Exception {
        Map<String, Set<Integer>> indexesOf = new HashMap<>();
        int constants = 0;
        for (Field field : R.styleable.class.getFields()) {
            if (field.getType() != int.class) {
                continue;
            }
            String name = field.getName();
            // The split is at the first underscore, so View_color gives set View and attr color; a
            // name without an underscore makes substring throw.
            String set = name.substring(0, name.indexOf('_'));
            String attr = name.substring(set.length() + 1);
            int[] attrs = (int[]) R.styleable.class.getField(set).get(null);
            int index = field.getInt(null);
            assertEquals(name, R.attr.class.getField(attr).getInt(null), attrs[index]);
            // A set keeps an index once, so two constants sharing a slot leave it smaller than the
            // array.
            indexesOf.computeIfAbsent(set, s -> new HashSet<>()).add(index);
            constants++;
        }
        int entries = 0;
        for (Field field : R.styleable.class.getFields()) {
            if (field.getType() == int[].class) {
                int length = ((int[]) field.get(null)).length;
                Set<Integer> indexes = indexesOf.get(field.getName());
                assertTrue(field.getName() + " has no index", indexes != null);
                assertEquals(field.getName() + " indexes", length, indexes.size());
                entries += length;
            }
        }
        assertEquals("one index constant per entry", entries, constants);
    }
}
