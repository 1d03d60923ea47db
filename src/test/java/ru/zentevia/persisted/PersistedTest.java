/*
 * Checks that Persisted keeps values under the name given to init, so a new instance opened on the
 * same name reads them back, another name does not see them, and a read before init throws.
 */
package ru.zentevia.persisted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersistedTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valuesOutliveTheInstanceThatWroteThem() {
        Persisted writer = new Persisted();
        writer.init(context, "user");
        writer.put("session_id", "abc");
        writer.put("user_id", 42L);

        // A second instance opened on "user" reads what the writer put, so the values live in
        // storage kept per name rather than in the object that wrote them.
        Persisted reader = new Persisted();
        reader.init(context, "user");
        assertEquals("abc", reader.getString("session_id", ""));
        assertEquals(42L, reader.getLong("user_id", 0L));

        Persisted other = new Persisted();
        other.init(context, "settings");
        // The "settings" name has its own store, so a key written under "user" is absent there.
        assertFalse(other.contains("session_id"));
    }

    @Test(expected = RuntimeException.class)
    public void refusesUseBeforeInit() {
        // No init call is made, so the read must throw a RuntimeException or a subclass of it,
        // which the expected attribute accepts.
        new Persisted().getString("session_id", "");
    }
}
