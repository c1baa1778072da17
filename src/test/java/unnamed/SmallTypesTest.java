/*
 * Checks small helpers under Robolectric: an immutable map's entry set and a slice of it, the
 * default dispatcher's worker thread, done state taken from a parent chain, a throwable handler
 * forwarding to a sink, a table of inset rectangles, and a listener that copies a picked
 * suggestion into a search view's query. Each test builds its subject directly and asserts only on
 * results it can observe.
 */
package unnamed;

import static org.junit.Assert.*;

import android.graphics.*;
import android.view.*;
import android.widget.*;
import androidx.appcompat.widget.SearchView;
import java.util.*;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class SmallTypesTest {
    @Test public void entrySet() {
        Map.Entry a = Map.entry("a", 1), b = Map.entry("b", 2), c = Map.entry("c", 3);
        var set = (ImmutableMapEntrySet) new ImmutableMap(a, b).entrySet();
        var dst = new Object[3];
        // Copying starts at index 1 and returns the next free index, 1 + 2 = 3, leaving slot 0
        // null.
        assertEquals(3, set.copyIntoArray(1, dst));
        assertArrayEquals(new Object[] {null, a, b}, dst);
        // contains needs both key and value to match, so a null or different value fails.
        assertEquals(List.of(true, false, false), List.of(set.contains(Map.entry("a", 1)),
                set.contains(new AbstractMap.SimpleEntry("a", null)), set.contains(Map.entry("a", 2))));
        // Over three entries with 1 and 1, the set covers one entry starting at index 1, which is
        // b.
        set = new ImmutableMapEntrySet(new ImmutableMap(a, b, c), new Object[] {a, b, c}, 1, 1);
        assertEquals(List.of(1, List.of(b)), List.of(set.size(), new ArrayList(set)));
    }

    @Test public void defaultDispatcher() throws Exception {
        var ran = new CompletableFuture<>();
        // The block must run on a thread named DefaultDispatcher-worker.
        DefaultDispatcher.instance.dispatch(null, () -> ran.complete(Thread.currentThread().getName()));
        assertEquals("DefaultDispatcher-worker", ran.get(5, TimeUnit.SECONDS));
        // Closing the shared instance is refused.
        assertThrows(UnsupportedOperationException.class, DefaultDispatcher.instance::close);
    }

    static JobBase job(boolean done, JobBase parent) {
        return new JobBase(true) {
            { initParent(parent); }
            public boolean isDone() { return done; }
            public boolean isCancellable() { return false; }
        };
    }

    static ResolvedFuture futureUnder(JobBase parent) {
        return new ResolvedFuture() {
            // Ignores the argument and attaches to the captured parent, so isDone follows that
            // chain.
            public void initParent(JobBase ignored) { super.initParent(parent); }
        };
    }

    @Test public void doneOwnerUpChain() {
        // The first future's grandparent is done, so it reports done. Nothing in the second chain
        // is done, and a future with no parent reports false.
        assertEquals(List.of(true, false, false), List.of(futureUnder(job(false, job(true, null))).isDone(),
                futureUnder(job(false, job(false, null))).isDone(), new ResolvedFuture().isDone()));
    }

    @Test public void throwableHandler() {
        var got = new ArrayList<Throwable>();
        // invoke passes the error to the sink's handle and returns the unit value.
        var handler = new ThrowableHandler(1, (ErrorSink) got::add, ErrorSink.class, "handle", "handle(Ljava/lang/Throwable;)V", 0, 0);
        var error = new IllegalStateException("x");
        assertEquals(List.of(UnitValue.INSTANCE, List.of(error)), List.of(handler.invoke(error), got));
    }

    @Test public void rectTable() {
        // Shown and hidden lists differ so the test can tell which table each went into.
        List<Rect> shown = List.of(new Rect(0, 0, 100, 20)), hidden = List.of(new Rect(0, 0, 100, 30));
        var top = Insets.of(0, 30, 0, 0);
        var insets = new InsetsSnapshot(new WindowInsets.Builder().setInsets(1, top).setInsetsIgnoringVisibility(1, top)
                .setBoundingRects(1, shown).setBoundingRectsIgnoringVisibility(1, hidden).build());
        var table = new RectLookupTable(insets) {
            public InsetsSnapshot createConfig() { return insets; }
        };
        assertArrayEquals(shown.toArray(), table.primaryRects[0]);
        assertArrayEquals(hidden.toArray(), table.secondaryRects[0]);
        // Type 1's rects land at index 0. Index 3 holds an empty primary array but a null
        // secondary one, and index 9 an empty secondary array.
        assertEquals(Arrays.asList(0, null, 0), Arrays.asList(table.primaryRects[3].length, table.secondaryRects[3], table.secondaryRects[9].length));
    }

    @Test public void suggestionToQuery() {
        var app = RuntimeEnvironment.getApplication();
        var items = new ArrayAdapter<>(app, android.R.layout.simple_list_item_1, List.of("quran", "nasheed"));
        var search = new SearchView(app);
        search.query.setAdapter(items);
        var list = new ListView(app);
        list.setAdapter(items);
        // Position 1 picks "nasheed" from the adapter, and that text is written into the query
        // field.
        new SearchViewItemSelectedListener(search).onItemSelected(list, null, 1, 1);
        assertEquals("nasheed", search.query.getText().toString());
    }
}
