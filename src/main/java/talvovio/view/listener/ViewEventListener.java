package talvovio.view.listener;

/**
 * Receives a change of one index, or of a range from startIndex to endIndex.
 */
public interface ViewEventListener {

    void onIndexChanged(int index);

    void onRangeChanged(int startIndex, int endIndex);

}
