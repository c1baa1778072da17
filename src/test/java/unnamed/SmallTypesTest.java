package unnamed;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Insets;
import android.graphics.Rect;
import android.view.WindowInsets;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import androidx.appcompat.widget.SearchView;
import java.util.*;
import java.util.AbstractMap.SimpleEntry;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmallTypesTest {
    private final Map.Entry a = new SimpleEntry("a", 1), b = new SimpleEntry("b", 2);

    @Test
    public void entrySetReadsItsMap() {
        ImmutableMap map = new ImmutableMap(a, b);
        ImmutableMapEntrySet set = (ImmutableMapEntrySet) map.entrySet();
        assertEquals(2, map.get("b"));
        Object[] dst = new Object[3];
        assertEquals(3, set.copyIntoArray(1, dst));
        assertArrayEquals(new Object[] {null, a, b}, dst);
        assertTrue(set.contains(new SimpleEntry("a", 1)));
        // a null value or another value is not contained
        assertFalse(set.contains(new SimpleEntry("a", null)));
        assertFalse(set.contains(new SimpleEntry("a", 2)));
    }

    @Test
    public void sizeComesFromCount() {
        Map.Entry c = new SimpleEntry("c", 3);
        ImmutableMapEntrySet set = new ImmutableMapEntrySet(new ImmutableMap(a, b, c), new Object[] {a, b, c}, 1, 1);
        assertEquals(1, set.size());
        assertEquals(List.of(b), new ArrayList(set));
    }

    @Test
    public void defaultDispatcherRunsOnItsPoolAndRefusesClose() throws Exception {
        CompletableFuture<String> ran = new CompletableFuture<>();
        DefaultDispatcher.instance.dispatch(null, () -> ran.complete(Thread.currentThread().getName()));
        assertEquals("DefaultDispatcher-worker", ran.get(5, TimeUnit.SECONDS));
        assertThrows(UnsupportedOperationException.class, DefaultDispatcher.instance::close);
    }

    private static JobBase job(boolean done, JobBase parent) {
        JobBase job = new JobBase(true) {
            public boolean isDone() { return done; }
            public boolean isCancellable() { return false; }
        };
        job.initParent(parent);
        return job;
    }

    private static ResolvedFuture futureUnder(JobBase parent) {
        return new ResolvedFuture() {
            @Override
            public void initParent(JobBase ignored) { super.initParent(parent); }
        };
    }

    @Test
    public void doneOwnerIsFoundUpTheChain() {
        assertTrue(futureUnder(job(false, job(true, null))).isDone());
        assertFalse(futureUnder(job(false, job(false, null))).isDone());
        assertFalse(new ResolvedFuture().isDone());
    }

    @Test
    public void throwableHandlerHandsTheErrorToItsReceiver() {
        List<Throwable> got = new ArrayList<>();
        ErrorSink sink = got::add;
        ThrowableHandler handler = new ThrowableHandler(1, sink, ErrorSink.class, "handle", "handle(Ljava/lang/Throwable;)V", 0, 0);
        Exception error = new IllegalStateException("x");
        assertSame(UnitValue.INSTANCE, handler.invoke(error));
        assertEquals(List.of(error), got);
    }

    @Test
    public void rectTableFillsFromInsetsButNotSecondaryOfMode8() {
        List<Rect> shown = List.of(new Rect(0, 0, 100, 20)), hidden = List.of(new Rect(0, 0, 100, 30));
        Insets top = Insets.of(0, 30, 0, 0);
        InsetsSnapshot insets = new InsetsSnapshot(new WindowInsets.Builder()
                .setInsets(1, top).setInsetsIgnoringVisibility(1, top)
                .setBoundingRects(1, shown).setBoundingRectsIgnoringVisibility(1, hidden).build());
        RectLookupTable table = new RectLookupTable(insets) {
            public InsetsSnapshot createConfig() { return insets; }
        };
        assertArrayEquals(shown.toArray(), table.primaryRects[0]);
        assertArrayEquals(hidden.toArray(), table.secondaryRects[0]);
        assertEquals(0, table.primaryRects[3].length);
        assertNull(table.secondaryRects[3]);
        assertEquals(0, table.secondaryRects[9].length);
    }

    @Test
    public void selectedSuggestionBecomesTheQuery() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayAdapter<String> suggestions = new ArrayAdapter<>(app, android.R.layout.simple_list_item_1, List.of("quran", "nasheed"));
        SearchView search = new SearchView(app);
        search.query.setAdapter(suggestions);
        ListView list = new ListView(app);
        list.setAdapter(suggestions);
        new SearchViewItemSelectedListener(search).onItemSelected(list, null, 1, 1);
        assertEquals("nasheed", search.query.getText().toString());
    }
}
