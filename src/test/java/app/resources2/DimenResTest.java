/*
 * Reads the public int fields of DimenRes by reflection and checks three things. Three named
 * fields hold fixed values, there are 344 fields in all, and in name order the values strictly
 * rise between two fixed bounds.
 */
package app.resources2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class DimenResTest {

    @Test
    public void idsReadByNameAreTheFilesDistinctAndRisingInNameOrder() throws Exception {
        assertEquals(0x7f070004, DimenRes.class.getField("abc_action_bar_content_inset_material").getInt(null));
        assertEquals(0x7f070076, DimenRes.class.getField("design_appbar_elevation").getInt(null));
        assertEquals(0x7f07015c, DimenRes.class.getField("mtrl_tooltip_arrowSize").getInt(null));
        // A TreeMap orders entries by field name, so the loop checks that name order and value
        // order agree; rising strictly also rules out two fields sharing a value.
        Map<String, Integer> ids = new TreeMap<>();
        for (Field field : DimenRes.class.getFields()) {
            ids.put(field.getName(), field.getInt(null));
        }
        assertEquals(344, ids.size());
        int previous = 0x7f070000;
        for (Map.Entry<String, Integer> id : ids.entrySet()) {
            assertTrue(id.getKey(), id.getValue() > previous);
            previous = id.getValue();
        }
        assertTrue(previous < 0x7f080000);
    }
}
