/*
 * Builds tab titles and an underline indicator for a MagicIndicator tied to a ViewPager.
 * bindNavigator installs a CommonNavigator whose adapter asks createColorTitle for each title and
 * createIndicator for the line, and clicking a title moves the pager to that index. A mode int
 * passed through is compared with the static mainIndex (0). Mode 0 gets a fixed-width gradient
 * line and title text that changes size, while any other mode gets a wrapped single-color line and
 * a constant text size.
 */
package app.common;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.TypedValue;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import com.dranevia.R;
import com.dranevia.view.BoldTransitionPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import qr.SizeUtils;

import androidx.core.content.ContextCompat;

public class MagicIndicatorHelper {

    /**
     * The mode value that counts as the main style; changing it changes which passed mode gets the
     * gradient line and the resizing titles.
     */
    public static int mainIndex = 0;

    public static int defaultMode = 1;

    /**
     * setTextSize(16) is read by TextView as sp, and a click moves the pager to this title's
     * index.
     */
    private static BoldTransitionPagerTitleView createBoldTitle(Context context, int index, int normalColor, int selectedColor, String title, ViewPager viewPagerForMagicIndecator) {
        BoldTransitionPagerTitleView titleView = new BoldTransitionPagerTitleView(context);
        titleView.setNormalColor(normalColor);
        titleView.setSelectedColor(selectedColor);
        titleView.setTextSize(16);
        titleView.setText(title);
        titleView.setOnClickListener(view -> viewPagerForMagicIndecator.setCurrentItem(index));
        return titleView;
    }

    /**
     * mainIndex is a style mode, not a page. If it equals MagicIndicatorHelper.mainIndex, the line
     * gets a fixed width of 20 dp. Any other mode wraps the line to the title and paints one
     * solid color.
     */
    public static LinePagerIndicator createIndicator(Context context, int mainIndex) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // Set first so the main style keeps an exact width; the else branch replaces it with
        // wrap-content.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        if (mainIndex == MagicIndicatorHelper.mainIndex) {
            indicator.setLineWidth(SizeUtils.dp2px(20));
        } else {
            indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        }
        indicator.setRoundRadius(SizeUtils.dp2px(2));
        if (mainIndex == MagicIndicatorHelper.mainIndex) {
            // The gradient runs from x 0 to the line width set above, 20 dp in pixels, blending
            // the start and end colors and mirroring beyond that width.
            LinearGradient linearGradient = new LinearGradient(0, 0, indicator.getLineWidth(), 0, ContextCompat.getColor(context, R.color.design_start_color), ContextCompat.getColor(context, R.color.design_end_color), Shader.TileMode.MIRROR);
            indicator.getPaint().setShader(linearGradient);
        } else {
            indicator.setColors(ContextCompat.getColor(context, R.color.common_main_color));
        }
        // The two edges of the line follow different curves, so the line stretches and shrinks
        // while the pager scrolls.
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        return indicator;
    }

    public static ColorTransitionPagerTitleView createColorTitle(Context context,
                                                                 int index, int normalColor,
                                                                 int selectedColor, String title,
                                                                 ViewPager viewPagerForMagicIndecator,
                                                                 int mainIndex) {
        // The dimension resources are read once as pixels and truncated to int, then applied with
        // COMPLEX_UNIT_PX.
        int dimen = (int) context.getResources().getDimension(R.dimen.design_indicator_text_un_selected);
        int dimenChoose = (int) context.getResources().getDimension(R.dimen.design_indicator_text_selected);
        int normal = (int) context.getResources().getDimension(R.dimen.design_indicator_text_normal);
        ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context) {
            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                super.onLeave(index, totalCount, leavePercent, leftToRight);
                // In mode 0, a title being left shrinks to the unselected size and the entered one
                // grows to the selected size. Mode 1, for example, sets the normal size in both
                // cases, so its text size never changes.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, mainIndex == MagicIndicatorHelper.mainIndex ? dimen : normal);
            }

            @Override
            public void onEnter(int i, int totalCount, float enterPercent, boolean leftToRight) {
                super.onEnter(i, totalCount, enterPercent, leftToRight);
                setTextSize(TypedValue.COMPLEX_UNIT_PX, mainIndex == MagicIndicatorHelper.mainIndex ? dimenChoose : normal);
            }
        };
        titleView.setNormalColor(normalColor);
        titleView.setSelectedColor(selectedColor);
        titleView.setText(title);
        // Lets long titles wrap onto several lines.
        titleView.setSingleLine(false);
        titleView.setOnClickListener(view -> viewPagerForMagicIndecator.setCurrentItem(index));
        return titleView;
    }

    public static void bindNavigator(Context context, MagicIndicator magicIndicator,
                                     ViewPager viewPagerForMagicIndecator, String[] titles,
                                     int normalColor, int selectedColor, int reserved, boolean adjustMode,
                                     int mainIndex) {
        CommonNavigator CommonNavigator = new CommonNavigator(context);
        // When adjustMode is true, the navigator spreads the titles across its full width instead
        // of scrolling them.
        CommonNavigator.setAdjustMode(adjustMode);
        CommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // titles is read on each query, so index runs from 0 to titles.length - 1 and the
                // array must not shrink after binding.
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                return createColorTitle(context, index,
                        normalColor, selectedColor, titles[index],
                        viewPagerForMagicIndecator, mainIndex);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return createIndicator(context, mainIndex);
            }
        });
        // Title clicks are the only link to the pager set up here; this method registers no
        // page-change listener.
        magicIndicator.setNavigator(CommonNavigator);
    }
}
