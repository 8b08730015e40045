/*
 * Builds state-dependent colors and icons for views. In particular, it makes a checked/unchecked
 * icon from two image file paths and places it above a RadioButton's text.
 */
package com.cysania.cola.image;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.RadioButton;

public class DrawableUtils {

    /**
     * 将普通，聚焦，点击，不可用时的文本颜色放进一个颜色选择器
     */
    public static ColorStateList createColorStateList(int normal, int pressed,
                                                      int focused, int unable) {

        // Android uses the first state set that matches, so pressed-and-enabled must come before
        // plain enabled. Colors pair with state sets by index; the fifth set, window focused, gets
        // unable.
        int[] colors = new int[]{pressed, focused, normal, focused, unable,
                normal};
        int[][] states = new int[5][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{android.R.attr.state_focused};
        states[4] = new int[]{android.R.attr.state_window_focused};

        ColorStateList colorList = new ColorStateList(states, colors);

        return colorList;
    }

    public static StateListDrawable createCheckedDrawable(String path1, String path2) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable unchecked = Drawable.createFromPath(path1);
        Drawable checked = Drawable.createFromPath(path2);
        // Checked is added before the empty set, which matches every state and so acts as the
        // fallback. In the reverse order, the unchecked icon would always win.
        drawable.addState(new int[]{android.R.attr.state_checked}, checked);
        drawable.addState(new int[]{}, unchecked);
        return drawable;
    }

    public static void applyCheckedIcon(RadioButton button, String path1, String path2) {
        Drawable drawable = DrawableUtils.createCheckedDrawable(path1, path2);
        // setCompoundDrawables uses the drawable's own bounds, so the icon is first sized to a
        // 25dp square. The top slot places it above the text.
        int size = DisplayUtils.dp2px(25.0F);
        drawable.setBounds(0, 0, size, size);
        button.setPadding(0, 8, 0, 0);
        button.setCompoundDrawables(null, drawable, null, null);
    }
}
