package talvovio.view.gridview;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;
import android.widget.ArrayAdapter;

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

    @Test
    public void pagesFollowTheStyledColumnsAndRows() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.numColumns, "3")
                .addAttribute(R.attr.numRows, "2")
                .build();
        TableView table = new TableView(RuntimeEnvironment.getApplication(), attrs);
        table.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1,
                new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13"}));

        assertEquals(6, table.getPageSize());
        assertEquals(3, table.getPageCount());
    }
}
