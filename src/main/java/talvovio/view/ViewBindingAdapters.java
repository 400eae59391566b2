/*
 * Data-binding adapters that take sizes given in units of a 360-wide design and scale them to the
 * real screen width before applying them to margins, padding, text size, view size, compound
 * drawables, images and shape backgrounds. Screen metrics are read once, in the static
 * initializer. designToPx converts and caches each value, and every size-taking adapter uses it
 * except bindTextSize, which keeps its own cache. bindShape builds a drawable with ShapeBuilder
 * and uses it as a divider or as the background. When a shadow is requested, it instead waits for
 * layout and paints the shape and its shadow into a bitmap.
 */
package talvovio.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import app.drawable.AppUtils;
import app.drawable.ShapeBuilder;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class ViewBindingAdapters {

    /**
     * Keyed by the design value; entries are never removed, so each distinct size used adds one
     * entry.
     */
    private static ArrayMap<Float, Integer> pxCache = new ArrayMap<>();
    private static ArrayMap<Float, Float> textSizeCache = new ArrayMap<>();

    public static float density;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Width of the design, in the same units as the sizes passed to the adapters; every conversion
     * divides by it.
     */
    public static float designWidth = 360f;

    static {
        DisplayMetrics dm;
        WindowManager windowManager = (WindowManager) AppUtils.appContext.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(dm); //真实屏幕尺寸(包括状态栏和虚拟按键)
        }else {
            dm = AppUtils.appContext.getResources().getDisplayMetrics();
        }
        // Computed once, when the class loads, from the orientation the display has at that
        // moment.
        density = dm.density;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static ColorDrawable solidColorDrawable(int color){
        return new ColorDrawable(color);
    }

    /**
     * Example on a screen 1080 px wide: 16 / 360 * 1080 = 48 px. The int cast truncates the
     * result, and 0 returns early without being cached.
     */
    public static int designToPx(float designPx) {
        if (0 == designPx) {
            return 0;
        }
        if (pxCache.containsKey(designPx)) {
            return pxCache.get(designPx);
        }
        pxCache.put(designPx, (int) (designPx / designWidth * screenWidth));
        return pxCache.get(designPx);
    }

    @BindingAdapter(value={"drawableLeft", "drawableTop", "drawableRight", "drawableBottom", "drawableLeftWidth", "drawableTopWidth", "drawableRightWidth", "drawableBottomWidth", "drawablesPadding"}, requireAll = false)
    public static void bindCompoundDrawables(final TextView view, Drawable left, Drawable top, Drawable right, Drawable bottom, final Number drawableLeftWidth, final Number drawableTopWidth, final Number drawableRightWidth, final Number drawableBottomWidth, Number drawablesPadding) {
        // Observable.just without a scheduler runs the consumer synchronously. The bounds are
        // therefore set before setCompoundDrawables below, which uses each drawable's existing
        // bounds rather than its intrinsic size.
        Observable.just(Pair.create(left, drawableLeftWidth), Pair.create(top, drawableTopWidth), Pair.create(right, drawableRightWidth), Pair.create(bottom, drawableBottomWidth))
                .subscribe(new Consumer<Pair<Drawable, Number>>() {
                    @Override
                    public void accept(Pair<Drawable, Number> pair) throws Exception {
                        // A drawable given without a width keeps whatever bounds it already had.
                        if (null != pair.first && null != pair.second) {
                            int drawableWidth = designToPx(pair.second.floatValue());
                            int width = pair.first.getIntrinsicWidth();
                            int height = pair.first.getIntrinsicHeight();
                            // This keeps the aspect ratio: a 48x24 drawable with a drawableWidth
                            // of 60 gets a height of (int)(24.0 / 48 * 60) = 30.
                            int drawableHeight = (width == height) ? drawableWidth : (int) (height * 1.0 / width * drawableWidth);
                            pair.first.setBounds(0, 0, drawableWidth, drawableHeight);
                        }
                    }
                });
        if (null != drawablesPadding) {
            view.setCompoundDrawablePadding(designToPx(drawablesPadding.floatValue()));
        }
        view.setCompoundDrawables(left, top, right, bottom);
    }

    @BindingAdapter(value={"margin", "marginHorizontal", "marginVertical", "marginNumbers", "marginLeft", "marginTop", "marginRight", "marginBottom"}, requireAll = false)
    public static void bindMargin(View view, Number margin, Number marginHorizontal, Number marginVertical, Number marginNumbers[], Number marginLeft, Number marginTop, Number marginRight, Number marginBottom) {
        // If the layout params carry no margins, the whole call does nothing.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            int marginLeftPx = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin;
            int marginTopPx = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin;
            int marginRightPx = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin;
            int marginBottomPx = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin;
            // Only the first group that is set applies, in this order: margin, then
            // marginHorizontal/marginVertical, then marginNumbers, then the single sides. Any side
            // a group leaves unset keeps its current margin.
            if (null != margin) {
                int marginPx = designToPx(margin.floatValue());
                marginLeftPx = marginRightPx = marginTopPx = marginBottomPx = marginPx;
                ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(marginLeftPx, marginTopPx, marginRightPx, marginBottomPx);
            } else if (null != marginHorizontal || null != marginVertical) {
                if (null != marginHorizontal) {
                    marginLeftPx = marginRightPx = designToPx(marginHorizontal.floatValue());
                }
                if (null != marginVertical) {
                    marginTopPx = marginBottomPx = designToPx(marginVertical.floatValue());
                }
                ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(marginLeftPx, marginTopPx, marginRightPx, marginBottomPx);
            } else if (null != marginNumbers) {
                // The array is read as left, top, right, bottom. For example, {8, 4} sets only
                // left and top, and index 0 is read without a length check.
                marginLeftPx = designToPx(marginNumbers[0].floatValue());
                if (marginNumbers.length > 1) {
                    marginTopPx = designToPx(marginNumbers[1].floatValue());
                }
                if (marginNumbers.length > 2) {
                    marginRightPx = designToPx(marginNumbers[2].floatValue());
                }
                if (marginNumbers.length > 3) {
                    marginBottomPx = designToPx(marginNumbers[3].floatValue());
                }
                ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(marginLeftPx, marginTopPx, marginRightPx, marginBottomPx);
            } else {
                if (null != marginLeft) {
                    ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin = designToPx(marginLeft.floatValue());
                }
                if (null != marginTop) {
                    ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = designToPx(marginTop.floatValue());
                }
                if (null != marginRight) {
                    ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin = designToPx(marginRight.floatValue());

                }
                if (null != marginBottom) {
                    ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin = designToPx(marginBottom.floatValue());
                }
            }
            // Params edited in place on a detached view take effect when it is attached; an
            // attached view needs setLayoutParams to request a new layout.
            if (view.isAttachedToWindow()) {
                view.setLayoutParams(view.getLayoutParams());
            }
        }
    }

    @BindingAdapter(value={"padding", "paddingHorizontal", "paddingVertical", "paddingNumbers", "paddingLeft", "paddingTop", "paddingRight", "paddingBottom"}, requireAll = false)
    public static void bindPadding(View view, Number padding, Number paddingHorizontal, Number paddingVertical, Number paddingNumbers[], Number paddingLeft, Number paddingTop, Number paddingRight, Number paddingBottom) {
        // Each side starts from the current padding, so groups that set only some sides keep the
        // others.
        int paddingLeftPx = view.getPaddingLeft();
        int paddingTopPx = view.getPaddingTop();
        int paddingRightPx = view.getPaddingRight();
        int paddingBottomPx = view.getPaddingBottom();
        // The precedence and array order are the same as in bindMargin.
        if (null != padding) {
            int paddingPx = designToPx(padding.floatValue());
            paddingLeftPx = paddingRightPx = paddingTopPx = paddingBottomPx = paddingPx;
            view.setPadding(paddingLeftPx, paddingTopPx, paddingRightPx, paddingBottomPx);
        } else if (null != paddingHorizontal || null != paddingVertical) {
            if (null != paddingHorizontal) {
                paddingLeftPx = paddingRightPx = designToPx(paddingHorizontal.floatValue());
            }
            if (null != paddingVertical) {
                paddingTopPx = paddingBottomPx = designToPx(paddingVertical.floatValue());
            }
            view.setPadding(paddingLeftPx, paddingTopPx, paddingRightPx, paddingBottomPx);
        } else if (null != paddingNumbers) {
            paddingLeftPx = designToPx(paddingNumbers[0].floatValue());
            if (paddingNumbers.length > 1) {
                paddingTopPx = designToPx(paddingNumbers[1].floatValue());
            }
            if (paddingNumbers.length > 2) {
                paddingRightPx = designToPx(paddingNumbers[2].floatValue());
            }
            if (paddingNumbers.length > 3) {
                paddingBottomPx = designToPx(paddingNumbers[3].floatValue());
            }
            view.setPadding(paddingLeftPx, paddingTopPx, paddingRightPx, paddingBottomPx);
        } else {
            if (null != paddingLeft) {
                paddingLeftPx = designToPx(paddingLeft.floatValue());
            }
            if (null != paddingTop) {
                paddingTopPx = designToPx(paddingTop.floatValue());
            }
            if (null != paddingRight) {
                paddingRightPx = designToPx(paddingRight.floatValue());
            }
            if (null != paddingBottom) {
                paddingBottomPx = designToPx(paddingBottom.floatValue());
            }
            view.setPadding(paddingLeftPx, paddingTopPx, paddingRightPx, paddingBottomPx);
        }

    }

    @BindingAdapter(value={"textSize"})
    public static void bindTextSize(TextView view, float designSize) {
        if (!textSizeCache.containsKey(designSize)) {
            // Divides by density to get sp. Example: 14 on a 1080 px wide screen with density 3
            // gives 14 / 360 * 1080 / 3 = 14 sp. The system then scales sp by the user's font
            // scale.
            textSizeCache.put(designSize, designSize / designWidth * screenWidth / density);
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeCache.get(designSize));
    }

    @BindingAdapter(value={"viewWidth", "viewHeight"}, requireAll = false)
    public static void bindViewSize(View view, Number width, Number height) {
        // The view must already have layout params. A dimension that is not given keeps its value.
        if (null != width) {
            view.getLayoutParams().width = designToPx(width.floatValue());
        }
        if (null != height) {
            view.getLayoutParams().height = designToPx(height.floatValue());
        }
        if (view.isAttachedToWindow()) {
            view.setLayoutParams(view.getLayoutParams());
        }
    }

    @BindingAdapter(value={"imageResId", "imageDrawable", "imageBitmap"}, requireAll = false)
    public static void bindImageSource(ImageView view, Integer resId, Drawable drawable, Bitmap bitmap) {
        // Only one source applies, checked in this order: resource id, then drawable, then bitmap.
        if (null != resId) {
            view.setImageResource(resId);
        } else if (null != drawable) {
            view.setImageDrawable(drawable);
        } else if (null != bitmap) {
            view.setImageBitmap(bitmap);
        }

    }

    @BindingAdapter(value={"shapeTarget", "shapeType", "shapeWidth", "shapeHeight", "shapeSolidColor", "shapeGradientAngle", "shapeGradientColors", "shapeCorners", "shapeCornerNumbers", "shapeStrokeWidth", "shapeStrokeColor", "shapeDashWidth", "shapeDashGap", "shapeInsets", "shapeShadowColor", "shapeShadowRadius", "shapeShadowDeltaX", "shapeShadowDeltaY"}, requireAll = false)
    public static void bindShape(final View target, int shapeTarget, Number shapeType, Number width, Number height, Integer solidColor, int gradientAngle, int[] gradientColors, Number cornerRadius, Number cornerRadii[], float strokeWidth, Integer strokeColor, float dashWidth, float dashGap, Number insets[], final Integer shadowColor, final float shadowRadius, final float shadowDx, final float shadowDy) {
        // Each call builds a fresh drawable, so nothing from earlier bindings carries over.
        final ShapeBuilder shapeBuilder = ShapeBuilder.create();
        if (null != shapeType) {
            shapeBuilder.shape(shapeType.intValue());
        }
        if (null != width || null != height) {
            // A dimension that is not given falls back to the drawable's intrinsic size.
            shapeBuilder.drawable.setSize(null != width ? designToPx(width.floatValue()) : shapeBuilder.drawable.getIntrinsicWidth(), null != height ? designToPx(height.floatValue()) : shapeBuilder.drawable.getIntrinsicHeight());
        }
        // A solid color takes precedence over a gradient. With neither, the fill is transparent,
        // yet the view still receives this shape.
        if (null != solidColor) {
            shapeBuilder.drawable.setColor(solidColor);
        } else if (null != gradientColors) {
            shapeBuilder.gradient(gradientAngle, gradientColors);
        } else {
            shapeBuilder.drawable.setColor(Color.TRANSPARENT);
        }
        if (null != cornerRadius) {
            // The radius is passed as its negated int value without designToPx. The shadow path
            // below converts the same value with designToPx to round the shadow.
            shapeBuilder.radius(-cornerRadius.intValue());
        } else if (null != cornerRadii) {
            shapeBuilder.radius(cornerRadii);
        }
        if (null != strokeColor) {
            // The stroke is solid unless both dash length and gap are positive. Its width falls
            // back to 1 px when not positive. Dashed strokes are drawn with the target on a
            // software layer.
            if (!(dashWidth > 0 && dashGap > 0)) {
                shapeBuilder.drawable.setStroke(strokeWidth > 0 ? designToPx(strokeWidth) : 1, strokeColor);
            } else {
                if (target.getLayerType() != View.LAYER_TYPE_SOFTWARE) {
                    target.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                shapeBuilder.drawable.setStroke(strokeWidth > 0 ? designToPx(strokeWidth) : 1, strokeColor, dashWidth, dashGap);
            }

        }
        if (1 == shapeTarget) { //仅支持在 LinearLayout 和 ListView 上设置虚线
            Drawable drawable = shapeBuilder.drawable;
            // Insets are read as left, top, right, bottom; any missing ones are 0.
            if (null != insets) {
                drawable = new InsetDrawable(shapeBuilder.drawable, designToPx(insets[0].floatValue()),
                        insets.length > 1 ? designToPx(insets[1].floatValue()) : 0,
                        insets.length > 2 ? designToPx(insets[2].floatValue()) : 0,
                        insets.length > 3 ? designToPx(insets[3].floatValue()) : 0);
            }
            // A ListView's divider height is the drawable's intrinsic height, which is shapeHeight
            // if set. Targets other than these two do not receive the drawable.
            if (target instanceof LinearLayout) {
                ((LinearLayout) target).setDividerDrawable(drawable);
            } else if (target instanceof ListView) {
                ((ListView) target).setDivider(drawable);
                ((ListView) target).setDividerHeight(drawable.getIntrinsicHeight());
            }
        } else if (null == shadowColor || shadowRadius == 0f) {
            // Without a shadow color, or with a zero radius, the shape becomes the background
            // directly.
            target.setBackground(shapeBuilder.drawable);
        } else {
            // The shadow bitmap needs the view's measured size, so drawing waits for a layout
            // pass.
            target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 尺寸确定后移除监听
                    if (target.getWidth() > 0 && target.getHeight() > 0) {
                        // The listener stays registered until the view has a nonzero width and
                        // height, and every layout pass before that draws nothing.
                        target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        return;
                    }
                    // setShadowLayer on shapes is drawn here with the target on a software layer.
                    if (target.getLayerType() != View.LAYER_TYPE_SOFTWARE) {
                        target.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    }

                    int paddingLeft = target.getPaddingLeft();
                    int paddingTop = target.getPaddingTop();
                    int paddingRight = target.getPaddingRight();
                    int paddingBottom = target.getPaddingBottom();
                    // The shape fills only the content area inside the padding, and the padding
                    // holds the shadow. For example, a 200x100 view with 10 px padding gives a
                    // 180x80 shape bitmap.
                    int bitmapWidth = target.getWidth() - paddingLeft - paddingRight;
                    int bitmapHeight = target.getHeight() - paddingTop - paddingBottom;
                    int radius = 0;
                    if (null != cornerRadius) {
                        radius = designToPx(cornerRadius.floatValue());
                    }

                    //先在背景图上创建背景
                    Bitmap temp = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                    Canvas tempCanvas = new Canvas(temp);
                    shapeBuilder.drawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
                    shapeBuilder.drawable.draw(tempCanvas);
                    // The listener removes itself before this point, so the drawable is drawn once
                    // and then released.
                    shapeBuilder.drawable = null;
                    //得到阴影图案
                    Paint shadowpaint = new Paint();
                    shadowpaint.setDither(true);                    //图像抖动处理，使颜色更平滑
                    shadowpaint.setAntiAlias( true);               //抗锯齿
                    shadowpaint.setColor(shadowColor);
                    shadowpaint.setShadowLayer(designToPx(shadowRadius), designToPx(shadowDx), designToPx(shadowDy), shadowColor);//设置阴影
                    // The shadowed round rect and the shape bitmap share this rect. The shape
                    // covers the rect's fill, so the shadow shows only around it.
                    RectF rectF = new RectF(paddingLeft, paddingTop, target.getWidth() - paddingRight, target.getHeight() - paddingBottom);
                    Bitmap shadowBitmap = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(shadowBitmap);
                    canvas.drawRoundRect( rectF, radius, radius, shadowpaint);
                    canvas.drawBitmap(temp, new Rect(0, 0,bitmapWidth,bitmapHeight), rectF, null);
                    // The background becomes a bitmap the size of the whole view. It is not
                    // redrawn if the view is later resized.
                    target.setBackground(new BitmapDrawable(target.getResources(), shadowBitmap));
                }
            });
        }
    }

	/**
	 * Returns the varargs array itself, so binding expressions can pass Number[] values to the
	 * margin, padding, corner and inset attributes.
	 */
	public static Number[] toNumberArray(Number... numbers) {
        return numbers;
    }
}
