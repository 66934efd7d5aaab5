package com.iflytek.db.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.iflytek.db.annotation.DbField;
import com.iflytek.db.annotation.DbTable;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    @DbTable(name = "note")
    public static class Note extends BaseEntity {
        @DbField(name = "title")
        String title;
        @DbField(name = "count")
        int count;
        @DbField(name = "pinned")
        boolean pinned;

        public Note() {
        }

        Note(String title, int count, boolean pinned) {
            this.title = title;
            this.count = count;
            this.pinned = pinned;
        }
    }

    public static class NoteDao extends Dao<Note> {
        boolean add(Note note) {
            return save(note);
        }

        boolean addAll(List<Note> notes) {
            return saveAll(notes);
        }

        List<Note> all() {
            return queryList(Note.class, null);
        }

        Note byTitle(String title) {
            return queryOne(Note.class, new QueryParamsBuilder().setWhereArgs("title = ?", title).build());
        }

        int rename(Note note, String title) {
            note.title = title;
            return update(note, "id = ?", String.valueOf(note.getId()));
        }

        int remove(String title) {
            return delete(Note.class, "title = ?", title);
        }
    }

    static final class NoteDatabase extends DatabaseManager {
        NoteDatabase(Context context) {
            init(context, new DatabaseBuilder().setName("note_test.db").setVersion(1)
                    .registerTable(NoteDao.class, 0, 0).useSingleThread().build());
        }
    }

    /** Dao calls wait for the database thread and refuse the main thread, so they run here. */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @After
    public void tearDown() {
        worker.shutdownNow();
    }

    private <T> T off(Callable<T> call) throws Exception {
        return worker.submit(call).get(20, TimeUnit.SECONDS);
    }

    @Test
    public void savedRowsAreQueriedUpdatedAndDeleted() throws Exception {
        final NoteDao dao = new NoteDatabase(RuntimeEnvironment.getApplication()).getDao(NoteDao.class);

        assertTrue(off(() -> dao.add(new Note("milk", 2, true))));
        assertTrue(off(() -> dao.addAll(Arrays.asList(new Note("eggs", 12, false), new Note("tea", 1, false)))));

        List<Note> all = off(dao::all);
        assertEquals(3, all.size());
        Note eggs = off(() -> dao.byTitle("eggs"));
        assertEquals(12, eggs.count);
        assertFalse(eggs.pinned);
        assertTrue(eggs.getId() > 0);
        Note milk = off(() -> dao.byTitle("milk"));
        assertTrue(milk.pinned);
        assertEquals(2, milk.count);

        off(() -> dao.rename(eggs, "bread"));
        assertNull(off(() -> dao.byTitle("eggs")));
        assertEquals(12, off(() -> dao.byTitle("bread")).count);

        off(() -> dao.remove("tea"));
        assertNull(off(() -> dao.byTitle("tea")));
        assertEquals(2, off(dao::all).size());
    }
}
