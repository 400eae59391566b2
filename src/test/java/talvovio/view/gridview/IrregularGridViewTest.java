/*
 * Checks how IrregularGridView builds children from its adapter and sets its own height when
 * wrapping content. The grid is measured once at exactly 100 pixels wide. Each
 * notifyDataSetChanged makes it lay the items out against that width. In single mode an item wider
 * than the grid is dropped. In normal mode items fill rows left to right, and the height in the
 * layout params grows by one item height per row.
 */
package talvovio.view.gridview;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// LiteApplication joins the build with the screens; a plain Application hosts the view until then.
@Config(application = android.app.Application.class)
public class IrregularGridViewTest {

    @Test
    public void aWrappedHeightFollowsTheRowsAndSurvivesADroppedItem() {
        Context context = RuntimeEnvironment.getApplication();
        // Mutable, so later steps can change widths and add items between notifications.
        List<Integer> widths = new ArrayList<>(List.of(120));
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return widths.size();
            }

            @Override
            public Object getItem(int position) {
                return widths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = new View(context);
                // Every item is 20 pixels tall, so each row adds 20 to the wrapped height.
                view.setLayoutParams(new ViewGroup.LayoutParams(widths.get(position), 20));
                return view;
            }
        };
        IrregularGridView grid = new IrregularGridView(context);
        grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Items are later checked against the width given here, and 120 does not fit in 100.
        grid.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST));
        grid.setSingle(true);
        grid.setAdapter(adapter);

        adapter.notifyDataSetChanged(); // a single row drops the item wider than the grid
        assertEquals(0, grid.getChildCount());

        grid.setSingle(false);
        widths.set(0, 40);
        widths.add(40);
        adapter.notifyDataSetChanged();
        // Two 40-pixel items take 80 of the 100 pixels, so they fit in one row and the height
        // written into the layout params is 20.
        assertEquals(20, grid.getLayoutParams().height);

        widths.add(40); // starts a second row
        adapter.notifyDataSetChanged();
        // A third 40 would need 120 pixels, so it goes to a second row and the height becomes 2 ×
        // 20 = 40.
        assertEquals(40, grid.getLayoutParams().height);
    }
}
