/*
 * Tests BasicAdapter through TextAdapter, a minimal subclass that inflates loading_dialog, uses
 * that layout's tvMessage TextView as the row holder, and binds each row as "position:item". One
 * test checks that a recycled row view keeps the holder created with it rather than getting a new
 * one. The other checks that update replaces the rows and append adds to them.
 */
package jalromex.sanfangyuan.com.chideanbase.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import jalromex.sanfangyuan.com.chideanbase.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BasicAdapterTest {

    static class TextAdapter extends BasicAdapter<String, TextView> {
        /**
         * Counts loadHolder calls, which shows how many times a holder was created rather than
         * reused from a row view.
         */
        int holdersMade;

        TextAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemViewLayoutId() {
            return R.layout.loading_dialog;
        }

        @Override
        protected TextView loadHolder(View v) {
            holdersMade++;
            return (TextView) v.findViewById(R.id.tvMessage);
        }

        @Override
        protected void bindView(int position, String object, TextView holder) {
            holder.setText(position + ":" + object);
        }
    }

    @Test
    public void oneHolderPerRowView_reusedWhenTheViewIsRecycled() {
        Context context = RuntimeEnvironment.getApplication();
        TextAdapter adapter = new TextAdapter(context);
        adapter.update(Arrays.asList("a", "b"));
        ListView parent = new ListView(context);

        // A null convertView makes the adapter inflate a new row, which is the single loadHolder
        // call.
        View row = adapter.getView(0, null, parent);
        // Passing the row back as convertView must return that same view, with holdersMade still
        // at 1. The holder therefore comes from the view and is not loaded again.
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals(1, adapter.holdersMade);
        // The reused row now shows position 1 and item "b".
        assertEquals("1:b", ((TextView) row.findViewById(R.id.tvMessage)).getText().toString());
    }

    @Test
    public void updateReplacesRows_appendAddsRows() {
        TextAdapter adapter = new TextAdapter(RuntimeEnvironment.getApplication());
        adapter.update(Arrays.asList("a", "b"));
        // update replaces the list, so two rows become one. append then adds to it, giving [c, d,
        // e].
        adapter.update(Arrays.asList("c"));
        assertEquals(1, adapter.getCount());
        adapter.append(Arrays.asList("d", "e"));
        assertEquals(3, adapter.getCount());
        assertEquals("c", adapter.getItem(0));
        assertEquals("e", adapter.getItem(2));
    }
}
