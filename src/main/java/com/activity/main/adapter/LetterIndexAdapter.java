/*
 * Turns a vertical strip of index labels into list jumps. The labels are an optional "↑", then A
 * to Z, then a last entry stored as "~" but shown as "#". Callers fill the parallel positions
 * array through getPositions with the adapter position each label should jump to, and pass the
 * strip's touch events to handleTouch. handleTouch tracks the pressed child in selectedIndex,
 * copies the label into an indicator TextView and scrolls the ListView. It hides the indicator 500
 * ms after the finger lifts, unless a new touch disposes hideTimer first.
 */
package com.activity.main.adapter;

import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import talvovio.view.ViewBindingAdapters;
import talvovio.view.listview.LinearView;

public class LetterIndexAdapter extends BaseAdapter {

    private ArrayList<String> letters;
    /**
     * Same length as letters: 28 with the arrow, 27 without. A null entry means the label has no
     * target, so touching it updates the indicator but does not scroll.
     */
    private Integer[] positions;

    /**
     * Index of the child last marked pressed, or -1 when the touch missed every child. As an int
     * field it starts at 0, so the first touch resets child 0.
     */
    private int selectedIndex;
    /**
     * X of the ACTION_DOWN, reused for every move, so sliding sideways off the strip still picks a
     * label by height alone.
     */
    private int touchX;
    private Disposable hideTimer;


    /**
     * With arrow true, the "↑" takes index 0 and shifts every letter by one: "A" is index 1 with
     * the arrow and index 0 without.
     */
    public LetterIndexAdapter(boolean arrow) {
        if (arrow) {
            letters = new ArrayList<>(28);
            letters.add("↑");
            positions = new Integer[28];
        } else {
            letters = new ArrayList<>(27);
            positions = new Integer[27];
        }

        for (int codePoint = 'A'; codePoint < 'A' + 26; codePoint++) {
            letters.add(String.valueOf(((char) codePoint)));
        }
        letters.add("~");// # 永远排末位
    }

    @Override
    public String getItem(int position) {
        // Only the displayed value changes; getLetters still returns the stored "~".
        return "~".equals(letters.get(position)) ? "#" : letters.get(position);
    }

    @Override
    public int getCount() {
        return letters.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            TextView textView = new TextView(parent.getContext());
            // The first colour shows while the view is pressed and the second otherwise;
            // handleTouch switches between them through setPressed.
            textView.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{0xff4581d9, 0xff212121}));
            textView.setGravity(Gravity.CENTER);
            textView.setText(getItem(position));
            ViewBindingAdapters.bindTextSize(textView, 15.0F);

            convertView = textView;
        }

        return convertView;
    }

    public ArrayList<String> getLetters() {
        return letters;
    }

    public Integer[] getPositions() {
        return positions;
    }

    public void handleTouch(MotionEvent event, ListView listView, LinearView linearView, TextView indicatorChar) {
        // A length of 28 means the arrow exists. Storing minus the header count makes the later "+
        // getHeaderViewsCount()" give 0, the very top of the list. Example: with 2 headers,
        // positions[0] is -2 and setSelection gets 0.
        if (28 == positions.length) {
            // header 视图id为负数 但当前index的position[0]稳定为0
            positions[0] = -listView.getHeaderViewsCount();
        }

        if (selectedIndex != -1) {// 先重置选项的点中样式
            linearView.getChildAt(selectedIndex).setPressed(false);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchX = (int) event.getX();
                // A new touch keeps the indicator the last lift was about to hide.
                if (hideTimer != null) hideTimer.dispose();
                // getIndexAt yields -1 when no child is under the point, and every use below
                // checks for that.
                selectedIndex = linearView.getIndexAt(touchX, (int) event.getY());

                if (selectedIndex != -1) {
                    indicatorChar.setVisibility(View.VISIBLE);
                    indicatorChar.setText(getItem(selectedIndex));

                    if (positions[selectedIndex] != null) {
                        // positions hold adapter positions, but ListView positions count the
                        // headers first, so the header count is added.
                        listView.setSelection(positions[selectedIndex] + listView.getHeaderViewsCount());
                    }
                    linearView.getChildAt(selectedIndex).setPressed(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                selectedIndex = linearView.getIndexAt(touchX, (int) event.getY());

                if (selectedIndex != -1) {
                    indicatorChar.setText(getItem(selectedIndex));

                    if (positions[selectedIndex] != null) {
                        listView.setSelection(positions[selectedIndex] + listView.getHeaderViewsCount());
                    }
                    linearView.getChildAt(selectedIndex).setPressed(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The reset at the top has already cleared the pressed look, and nothing is
                // pressed again here; the indicator hides on the main thread after 500 ms.
                hideTimer = Observable.timer(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .subscribe(tick -> indicatorChar.setVisibility(View.INVISIBLE));
                break;
            default:
                break;
        }
    }
}
