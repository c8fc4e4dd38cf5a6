/*
 * Checks the JSON that stats events produce. It covers the common header filled from the
 * "app.stat" preferences and from static state, the page-view fields, and where the device block
 * goes for session and error events. Events share a running index and the static BaseEvent.mid, so
 * each event sees the state left by earlier ones.
 */
package app.stat.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import app.stat.StatHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatEventTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pageViewFillsHeaderAndPage() throws Exception {
        // The event header takes appKey and channel from this preferences file, as the ky and ch
        // assertions show.
        context.getSharedPreferences("app.stat", Context.MODE_PRIVATE).edit()
                .putString("appKey", "key1").putString("channel", "store").commit();
        // The arguments come back as rf, pi, si and du, in that order, as the assertions below
        // show.
        PageViewEvent event = new PageViewEvent(context, "HomePage", "UserPage", 3, 12L, null);

        JSONObject json = new JSONObject(event.toJsonString());
        assertEquals("key1", json.getString("ky"));
        assertEquals("store", json.getString("ch"));
        assertEquals(EventType.PAGE_VIEW.code, json.getInt("et"));
        assertEquals("UserPage", json.getString("pi"));
        assertEquals("HomePage", json.getString("rf"));
        assertEquals(12L, json.getLong("du"));
        assertEquals(3, json.getInt("si"));
        assertEquals(0, json.getInt("ut"));
        // the install's id is filled in when none is held yet
        assertFalse(json.getString("mid").isEmpty());
        assertEquals(BaseEvent.mid, json.getString("mid"));
        // events are numbered in turn
        assertEquals(json.getInt("idx") + 1, new PageViewEvent(context, null, "P", 3, null, null).index);
    }

    @Test
    public void deviceBlockGoesUnderEvForSessionsAndErrkvForErrors() throws Exception {
        JSONObject session = new JSONObject();
        // fill writes into the given object and returns true; the device fields land under the
        // nested ev object.
        assertTrue(new SessionEnvEvent(context, 1, null, null).fill(session));
        JSONObject ev = session.getJSONObject("ev");
        assertEquals(context.getPackageName(), ev.getString("apn"));
        assertEquals(Build.MODEL, ev.getString("md"));
        assertEquals(1, ev.getInt("os"));
        // Only the form of sr and rom is checked, since their numbers come from the emulated
        // device.
        assertTrue(ev.getString("sr").matches("\\d+\\*\\d+"));
        assertTrue(ev.getString("rom").matches("\\d+/\\d+"));
        assertEquals(1, session.getInt("ncts"));

        JSONObject error = new JSONObject();
        Thread thread = new Thread("worker-7");
        assertTrue(new ErrorEvent(context, 1, 2, new IllegalStateException("boom"), thread, null).fill(error));
        assertTrue(error.getString("er").contains("boom"));
        // errkv is read out as text and parsed again to reach its fields.
        JSONObject errkv = new JSONObject(error.getString("errkv"));
        assertEquals("worker-7", errkv.getString("thn"));
        assertEquals(StatHelper.getMid(context), errkv.getString("mid"));
        // The error block carries the thread name and mid but no sr, unlike the session's ev
        // block.
        assertFalse(errkv.has("sr"));
    }
}
