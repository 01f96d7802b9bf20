/*
 * Builds two request bodies from the one VolleyParams instance. It checks that the second body
 * holds only its own keys and no paging key from the first, so an earlier body does not leak into
 * a later one.
 */
package com.zalvivio.fs.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VolleyParamsTest {

    @Test
    public void eachBodyHoldsOnlyItsOwnKeys() throws Exception {
        VolleyParams params = VolleyParams.getInstance();
        JSONObject paged = params.queryOthersTipList("t", "0", "u1", "u2", "1", "10");
        JSONObject status = params.queryUserStatus("t", "0", "u1");

        assertEquals("1", paged.getString("nowPage"));
        assertEquals("u2", paged.getString("othersUserId"));
        // Three arguments give three keys; any more would be left over from the paged call.
        assertEquals(3, status.length());
        assertFalse(status.has("nowPage"));
        assertEquals("u1", status.getString("userId"));
    }
}
