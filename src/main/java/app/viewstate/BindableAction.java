/*
 * Bindable state that can also be told to refresh.
 */
package app.viewstate;

public abstract class BindableAction extends BindableState {

    public abstract void refresh();
}
