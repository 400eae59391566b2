/*
 * Checks TableView's paging and rebuilding. The tests cover page size and count from styled
 * columns and rows, unpaged tables whose rows change with the column count, and paged rows that
 * reuse cell views and honour divider sizes. The last test switches a paged table to unpaged. The
 * table helper fills an ArrayAdapter and calls notifyDataSetChanged itself, so the rows exist
 * right after it returns. Each table child is a row, each row holds cell groups, and each cell's
 * first child is the adapter's view.
 */
package talvovio.view.gridview;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// LiteApplication joins the build with the screens; a plain Application hosts the view until then.
@Config(application = android.app.Application.class)
public class TableViewTest {

    /**
     * Stays -1 until the click listener set by table() stores a position.
     */
    private final int[] clicked = {-1};

    /**
     * A table of the given shape over items "0" to "count - 1", built as the notification that
     * setAdapter posts builds it; clicked[0] receives the clicked position.
     */
    private TableView table(int columns, int rows, int count, ArrayAdapter<String> adapter) {
        TableView table = new TableView(RuntimeEnvironment.getApplication());
        table.setNumColumns(columns);
        table.setNumRows(rows);
        for (int i = 0; i < count; i++) {
            adapter.add(String.valueOf(i));
        }
        table.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        table.setOnItemClickListener((parent, view, position) -> clicked[0] = position);
        return table;
    }

    private static ArrayAdapter<String> adapter() {
        Context context = RuntimeEnvironment.getApplication();
        return new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
    }

    private static View item(TableView table, int row, int column) {
        // Row group, then cell group, then the item view inside the cell.
        return ((ViewGroup) ((ViewGroup) table.getChildAt(row)).getChildAt(column)).getChildAt(0);
    }

    @Test
    public void pagesFollowTheStyledColumnsAndRows() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.numColumns, "3")
                .addAttribute(R.attr.numRows, "2")
                .build();
        TableView table = new TableView(RuntimeEnvironment.getApplication(), attrs);
        table.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1,
                new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13"}));

        // 3 columns × 2 rows give 6 items a page, and 13 items need ceil(13 / 6) = 3 pages.
        assertEquals(6, table.getPageSize());
        assertEquals(3, table.getPageCount());
    }

    @Test
    public void unpagedRowsFollowARaisedColumnCount() {
        ArrayAdapter<String> adapter = adapter();
        // Zero rows means unpaged, so five items in two columns make three rows.
        TableView table = table(2, 0, 5, adapter);

        table.setNumColumns(3);
        adapter.notifyDataSetChanged();

        // With three columns the same five items take two rows, and the second row still holds
        // three cells.
        assertEquals(2, table.getChildCount());
        assertEquals(3, ((ViewGroup) table.getChildAt(1)).getChildCount());
        item(table, 1, 0).performClick();
        // Row 1, column 0 is position 1 × 3 + 0 = 3.
        assertEquals(3, clicked[0]);
    }

    @Test
    public void pagedRowsFollowColumnAndDividerChanges() {
        TableView table = table(2, 2, 4, adapter());

        table.setNumColumns(3); // item 3 moves into the view that showed item 2
        item(table, 1, 0).performClick();
        assertEquals(3, clicked[0]);

        table.setHorizontalDividerSize(10);
        table.setVerticalDividerSize(6);
        // Width: 306 less two 6-pixel vertical dividers leaves 294, so each column is 98. Height:
        // 210 less one 10-pixel horizontal divider leaves 200, so each row is 100.
        table.measure(MeasureSpec.makeMeasureSpec(306, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(210, MeasureSpec.EXACTLY));
        table.layout(0, 0, 306, 210);

        LinearLayout first = (LinearLayout) table.getChildAt(0);
        assertEquals(0, first.getTop());
        // The horizontal divider puts 10 pixels between the rows.
        assertEquals(first.getBottom() + 10, table.getChildAt(1).getTop());
        // The second cell starts after the first 98 pixels and a 6-pixel divider: 98 + 6 = 104.
        assertEquals(104, first.getChildAt(1).getLeft());
        // The third cell ends at 98 + 6 + 98 + 6 + 98 = 306, the full width.
        assertEquals(306, first.getChildAt(2).getRight());
    }

    @Test
    public void switchingToUnpagedShowsTheItemsOfHiddenCells() {
        TableView table = table(2, 2, 5, adapter());
        // Four items fit on a page, so page 1 holds item 4 alone.
        table.setPage(1); // item 4 alone; the other three cells are hidden

        table.setNumRows(0);

        StringBuilder shown = new StringBuilder();
        for (int row = 0; row < table.getChildCount(); row++) {
            ViewGroup cells = (ViewGroup) table.getChildAt(row);
            for (int column = 0; column < cells.getChildCount(); column++) {
                ViewGroup cell = (ViewGroup) cells.getChildAt(column);
                // Only visible cells that hold an item view count, so any hidden cells kept from
                // the page would show up as missing digits.
                if (View.VISIBLE == cell.getVisibility() && 0 != cell.getChildCount()) {
                    shown.append(((TextView) cell.getChildAt(0)).getText());
                }
            }
        }
        // Unpaged, all five items appear in order.
        assertEquals("01234", shown.toString());
    }
}
