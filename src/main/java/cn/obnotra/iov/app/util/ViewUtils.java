/*
 * Static, stateless helpers for views: null-tolerant visibility setters, a portrait check, dp to
 * pixel rounding, the choice of list divider, showing and hiding the soft keyboard, HTML
 * highlighting of a search string, sizing an album background to its grid, and drawing a view into
 * a bitmap. Each works only on the views and context passed in.
 */
package cn.obnotra.iov.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Small helpers on views: visibility, sizes, the soft keyboard and drawing a view to a bitmap.
 */
public final class ViewUtils {

    /** Columns of the album grid that setAlbumBgHeight sizes its view for. */
    private static final int ALBUM_COLUMNS = 4;

    private ViewUtils() {
    }

    public static void visible(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void invisible(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    public static void gone(View... views) {
        setVisibility(View.GONE, views);
    }

    /** Shows the view when visible is true, else removes it from the layout (GONE). */
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Null entries are skipped, so callers may pass views that are not always there; setVisible
     * has no such check.
     */
    private static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static boolean isVisible(View view) {
        // INVISIBLE and GONE both count as not visible.
        return view.getVisibility() == View.VISIBLE;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * In a list, the last row gets the long divider and every other row the short one.
     */
    public static void showShortOrLongLine(View shortLine, View longLine, int position,
            int lastPosition) {
        if (position == lastPosition) {
            gone(shortLine);
            visible(longLine);
        } else {
            visible(shortLine);
            gone(longLine);
        }
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view nothing is done, since the window token comes from that view.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void openSoftInput(Activity activity, EditText editText) {
        // Focus comes first because the keyboard is shown for the focused editor.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Returns the text as HTML with every occurrence of the search string (ignoring case) in the
     * given colour, for Html.fromHtml.
     */
    public static String highlightSearchString(String search, String text, int color) {
        // A null text gives an empty string rather than markup.
        if (text == null) {
            return "";
        }
        // An empty search must return here: indexOf of an empty string finds it at from every
        // time, so the loop below would never end.
        if (TextUtils.isEmpty(search)) {
            return TextUtils.htmlEncode(text);
        }
        // The alpha byte is masked off, so 0xFFFF0000 gives #FF0000.
        String font = "<font color=\"#" + String.format("%06X", color & 0xFFFFFF) + "\">";
        String lowerText = text.toLowerCase();
        String lowerSearch = search.toLowerCase();
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int index;
        // Matches are found in the lowered text but cut from the original, so marked parts keep
        // their case. The search goes on after each match, so "aa" in "aaa" is marked once. Every
        // plain and marked part is HTML-escaped.
        while ((index = lowerText.indexOf(lowerSearch, from)) >= 0) {
            sb.append(TextUtils.htmlEncode(text.substring(from, index)));
            sb.append(font)
                    .append(TextUtils.htmlEncode(text.substring(index, index + search.length())))
                    .append("</font>");
            from = index + search.length();
        }
        sb.append(TextUtils.htmlEncode(text.substring(from)));
        return sb.toString();
    }

    /**
     * Sizes the album background to the rows of the album grid that holds itemCount pictures
     * (square cells, ALBUM_COLUMNS to a row of the screen's width).
     */
    public static void setAlbumBgHeight(Activity activity, View view, int itemCount) {
        // Rows round up: 5 items give (5 + 3) / 4 = 2 rows, and 0 items still give one row. On a
        // 1080 px wide screen each cell is 270 px, so 2 rows make 540 px.
        int rows = Math.max(1, (itemCount + ALBUM_COLUMNS - 1) / ALBUM_COLUMNS);
        int cell = activity.getResources().getDisplayMetrics().widthPixels / ALBUM_COLUMNS;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = rows * cell;
        view.setLayoutParams(params);
    }

    /** Draws the laid-out view into a new bitmap of the given size. */
    public static Bitmap getBitmapFromView(View view, int width, int height) {
        // Bitmap.createBitmap throws when width or height is zero or less, so the view must
        // already have a size.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /** Measures and lays out a view that may not be on screen, then draws it into a bitmap. */
    public static Bitmap convertViewToBitmap(View view) {
        // UNSPECIFIED lets the view take the size it wants; layout must follow measure so that
        // draw has bounds to paint in.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return getBitmapFromView(view, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
