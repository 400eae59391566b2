package com.obrotix.android.android_aio_lite.generated.callback;

/**
 * A click listener that hands the click to its binding together with the id of the view's click
 * expression, so one binding can serve several clickable views.
 */
public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View view) {
        mListener._internalCallbackOnClick(mSourceId, view);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, android.view.View view);
    }
}
