/*
 * Callback for an item tap: parent group, tapped child and its index.
 */
package talvovio.view.listener;

import android.view.View;
import android.view.ViewGroup;

public interface ItemClickListener {

    void onItemClick(ViewGroup parent, View view, int position);
}
