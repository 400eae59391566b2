package talvovio.view.listener;

/**
 * Receives the offset of a sliding view as it moves, and its change from one state to another.
 */
public interface ViewEventListener {

    void onOffsetChanged(int offset);

    void onStateChanged(int newState, int oldState);

}
