/*
 * Checks a Database round trip under Robolectric. Two notes are stored, and a third with a
 * duplicate title is expected to be skipped. The rows are then counted, fetched singly and as a
 * list by raw SQL and mapped back to Note. Finally one row is deleted and the table dropped.
 */
package databases.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Table(tableName = "notes", uniqueColumn = "title")
    public static class Note {
        @Column(columnName = "id", autoIncrement = true)
        private Integer id;
        @Column(columnName = "title")
        private String title;
        private long stamp;

        public Note() {
        }

        Note(String title, long stamp) {
            this.title = title;
            this.stamp = stamp;
        }
    }

    /**
     * JUnit builds a new test instance per method, so each test gets its own Database with schema
     * version 1 and only the notes table.
     */
    private final Database database = new Database(RuntimeEnvironment.getApplication(), "test.db",
            Collections.<Class<?>>singletonList(Note.class), 1);

    @Test
    public void storesFindsListsAndDeletesRows() {
        database.tryPut(new Note("first", 1L), new Note("second", 2L));
        // the unique column skips a second row with the same title
        database.tryPut(new Note("first", 3L));

        assertEquals(2, database.count("SELECT COUNT(*) FROM notes"));
        Note found = database.get("SELECT * FROM notes WHERE title = 'second'", Note.class);
        assertEquals(2L, found.stamp);
        // Ordering by id descending puts the later insert first, so index 0 is "second". Index 1
        // holds stamp 1, not 3, showing the duplicate left the original row in place.
        List<Note> all = database.list("SELECT * FROM notes ORDER BY id DESC", Note.class);
        assertEquals("second", all.get(0).title);
        assertEquals(1L, all.get(1).stamp);

        database.delete(found);
        assertNull(database.get("SELECT * FROM notes WHERE title = 'second'", Note.class));
        // After the drop, the count query is expected to report zero rather than fail.
        database.drop(Note.class);
        assertEquals(0, database.count("SELECT COUNT(*) FROM notes"));
    }
}
