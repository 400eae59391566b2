/*
 * Data-binding observable base that exposes an item, a title and a settable selected flag.
 */
package app.viewstate;

import androidx.databinding.BaseObservable;

public abstract class BindableState extends BaseObservable {

    public abstract CharSequence getItem();

    public abstract CharSequence getTitle();

    public abstract void setSelected(boolean selected);
}
