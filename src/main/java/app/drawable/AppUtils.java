/*
 * Static Android helpers: list conversion through JSON, duration parsing and formatting in
 * seconds, string lookup, rounded and state-list drawables, density conversion, and status bar
 * height and color. The string and status-bar-height helpers dereference the shared appContext, so
 * it must be assigned before they are called. Status bar coloring goes through applyStatusBar,
 * which branches on API level and on whether the color is zero.
 */
package app.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import talvovio.view.ViewBindingAdapters;

public class AppUtils {
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public static Gson gson = new Gson();
    public static Context appContext;

    /**
     * Round-trips the list through JSON so the elements are rebuilt as the class the given type
     * describes; on any failure it logs the stack trace and returns null.
     */
    public static <T> List<T> convertList(@NonNull List<T> object, Type type) {
        try {
            return gson.fromJson(gson.toJson(object), type);
        } catch (Exception e) {
            Log.i("信息", Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Reads "H:M:S" into seconds, e.g. "01:02:03" gives 3600 + 120 + 3 = 3723.
     */
    public static int parseDuration(String duration) {
        if (TextUtils.isEmpty(duration)) {
            return 0;
        }
        String[] parts = duration.split(":");
        // Anything other than exactly three colon-separated parts, such as "02:03", yields 0, as
        // does a part that is not an integer.
        if (parts.length > 3 || parts.length < 3) {
            return 0;
        }
        try {
            return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Splits seconds into hours, minutes and seconds and passes them to the format in that order,
     * e.g. 3723 with "%02d:%02d:%02d" gives "01:02:03".
     */
    public static String formatDuration(int duration, String format) {
        int h = duration / 3600;
        int m = (duration % 3600) / 60;
        int s = duration % 60;
        return String.format(Locale.CHINA, format, h, m, s);
    }

    // 创建MutableLiveData并注册单个Observer
    public static <T> MutableLiveData<T> createObserved(LifecycleOwner lifecycleOwner, Observer<T> observer) {
        MutableLiveData<T> data = new MutableLiveData<>();
        data.observe(lifecycleOwner, observer);
        return data;
    }

    public static String getString(@StringRes int id) {
        return appContext.getString(id);
    }

    public static String getStrings(@StringRes int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            sb.append(appContext.getString(id));
        }
        return sb.toString();
    }

    public static GradientDrawable createRoundedDrawable(int color, @Nullable float... radiiArray) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Per-corner radii are applied only when exactly eight values, an x and a y radius for
        // each corner, are given; otherwise the rectangle keeps square corners.
        if (radiiArray != null && radiiArray.length == 8) {
            drawable.setCornerRadii(radiiArray);
        }
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Pairs drawables[i] with states[i] and drops the extras in the longer array;
     * StateListDrawable uses the first state set that matches, so order matters.
     */
    public static StateListDrawable createStateList(@NonNull Object[] drawables, @NonNull int[]... states) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        int count = Math.min(states.length, drawables.length);
        for (int i = 0; i < count; i++) {
            Object drawable = drawables[i];
            if (drawable instanceof Drawable) {
                stateListDrawable.addState(states[i], (Drawable) drawable);
            } else if (drawable instanceof Integer) {
                stateListDrawable.addState(states[i], new ColorDrawable((Integer) drawable));
            }
        }
        return stateListDrawable;
    }

    public static int dpToPx(float dp) {
        // Multiplies by the shared density and rounds, e.g. 10dp at density 2.5 gives 25px.
        return Math.round(dp * ViewBindingAdapters.density);
    }

    public static int pxToDp(float px) {
        return Math.round(px / ViewBindingAdapters.density);
    }

    public static int getStatusBarHeight() {
        int resourceId = appContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = resourceId > 0 ? appContext.getResources().getDimensionPixelSize(resourceId) : 0;
        // Falls back to 25dp, converted to pixels, when the platform resource is missing or
        // reports zero.
        return statusBarHeight == 0 ? AppUtils.dpToPx(25) : statusBarHeight;
    }

    public static void setStatusBarColor(Window window, int color) {
        applyStatusBar(window, color, false);
    }

    // 如果只是想设置沉浸，只需要调这个方法，statusBarColor为0
    public static void applyStatusBar(Window window, int statusBarColor, boolean isLightColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Zero is the same value as Color.TRANSPARENT, so a transparent color also selects
            // this path, which lays content out behind a transparent status bar.
            if (statusBarColor == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isLightColor) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }

                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // The window has to draw system bar backgrounds for setStatusBarColor to take
                // effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(statusBarColor);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Before API 21 no color can be set; the bar is only made translucent and
            // statusBarColor is ignored.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
