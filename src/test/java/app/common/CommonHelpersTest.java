/*
 * Robolectric tests that drive app/common helpers the way the app would: the error dialog helper,
 * the span helpers, the indicator helper, and small fragment, lifecycle and Rx scheduler helpers.
 * Several tests start MainActivity first, so an activity and its resources exist. They idle the
 * main looper after calls that post work before checking dialogs. The texts helper collects
 * TextViews depth first, so tests can pick dialog and indicator labels by index.
 */
package app.common;

import android.app.Dialog;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dranevia.MainActivity;
import com.dranevia.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app/common helpers that nothing in the app calls yet, run as their callers would.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonHelpersTest {

    /**
     * Walks depth first in child order, so index 0 is the first TextView in layout order. Views
     * that are neither a TextView nor a ViewGroup are skipped.
     */
    private static List<TextView> texts(View view, List<TextView> into) {
        if (view instanceof TextView) {
            into.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    @Test
    public void errorDialogSkipsConfigPathsAndShowsOneAtATime() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The latest dialog after start-up, kept so the test can tell whether a newer one
        // appeared.
        Dialog splash = ShadowDialog.getLatestDialog();

        // A config path must not open a dialog, so the latest dialog stays the same object.
        ErrorDialogHelper.showErrorIfNeeded("/api/app/config?x=1", "ignored");
        // Idling runs the work the helper posted to the main looper, so the following check sees
        // its result.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(splash, ShadowDialog.getLatestDialog());

        ErrorDialogHelper.showErrorIfNeeded("/api/course/list", "课程不存在");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        List<TextView> texts = texts(error.getWindow().getDecorView(), new ArrayList<>());
        // In depth-first order of the dialog's views, index 0 is the title and index 1 the
        // message.
        assertEquals("提醒", texts.get(0).getText().toString());
        assertEquals("课程不存在", texts.get(1).getText().toString());

        // While one error dialog is showing, a second call must not replace it.
        ErrorDialogHelper.showErrorIfNeeded("/api/course/list", "second");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(error, ShadowDialog.getLatestDialog());

        // The third TextView acts as the closing button. Once the dialog is closed, showDialog
        // opens a new dialog instance.
        texts.get(2).performClick();
        assertFalse(error.isShowing());
        ErrorDialogHelper.showDialog("again");
        assertNotSame(error, ShadowDialog.getLatestDialog());
        // Closes the dialog opened by showDialog.
        ErrorDialogHelper.dismissDialog();
    }

    @Test
    public void spansStyleEveryMatch() {
        StyleSpan bold = SpanUtils.createBoldSpan();
        // The match ignores case, so both "Java" at 0 and "java" at 9 are styled.
        SpannableString text = SpanUtils.createHighlightIgnoreCase("Java and java", "JAVA", bold);
        CharacterStyle[] spans = text.getSpans(0, text.length(), CharacterStyle.class);
        assertEquals(2, spans.length);
        for (CharacterStyle span : spans) {
            // Each match carries a wrapper whose underlying style is the span passed in. Setting
            // one span object twice would move it rather than add a second span.
            assertSame(bold, span.getUnderlying());
        }
        // Summing the starts, 0 + 9, avoids depending on the order getSpans returns.
        assertEquals(9, text.getSpanStart(spans[1]) + text.getSpanStart(spans[0]));
        // Both a's in "a-a" match, giving two spans.
        assertEquals(2, SpanUtils.highlight(0xFFFF0000, "a-a", "a").getSpans(0, 3, Object.class).length);
    }

    @Test
    public void indicatorTitlesFollowTheSelectedPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        MagicIndicator indicator = new MagicIndicator(activity);
        // Binds the two titles to the two-page pager. The test shows the first colour on
        // unselected titles and the second on the selected one.
        MagicIndicatorHelper.bindNavigator(activity, indicator, pager, new String[]{"课程", "资料"},
                0xFF999999, 0xFF333333, 0, true, MagicIndicatorHelper.mainIndex);

        List<TextView> titles = texts(indicator, new ArrayList<>());
        assertEquals("资料", titles.get(1).getText().toString());
        float selected = activity.getResources().getDimension(R.dimen.design_indicator_text_selected);
        float unselected = activity.getResources().getDimension(R.dimen.design_indicator_text_un_selected);
        // Page 0 starts selected. Text sizes are compared with the dimension truncated to an int,
        // within a small tolerance.
        assertEquals((int) selected, titles.get(0).getTextSize(), 0.01);
        assertEquals(0xFF333333, titles.get(0).getCurrentTextColor());
        assertEquals((int) unselected, titles.get(1).getTextSize(), 0.01);

        // Clicking a title moves the pager. onPageSelected is then called directly so the titles
        // restyle.
        titles.get(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        indicator.onPageSelected(1);
        assertEquals((int) selected, titles.get(1).getTextSize(), 0.01);
        assertEquals(0xFF999999, titles.get(0).getCurrentTextColor());
    }

    @Test
    public void smallHelpers() {
        Fragment typed = FragmentFactory.createWithType(3, Fragment.class);
        // The type is read back from the fragment's arguments, and a null Bundle gives 0.
        assertEquals(3, FragmentFactory.getType(typed.getArguments()));
        assertEquals("video", FragmentFactory.createWithClassification("video", Fragment.class)
                .getArguments().getString("downloadClassification"));
        assertEquals(0, FragmentFactory.getType(null));

        LifecycleHolder holder = new LifecycleHolder();
        // Each mark moves the holder's lifecycle to the matching state, which getLifecycle then
        // reports.
        holder.markStarted();
        assertEquals(Lifecycle.State.STARTED, holder.getLifecycle().getCurrentState());
        holder.markDestroyed();
        assertEquals(Lifecycle.State.DESTROYED, holder.getLifecycle().getCurrentState());

        List<Thread> threads = new ArrayList<>();
        // The subscriber records the thread it ran on, which must be the main thread.
        Observable.just(1).compose(RxSchedulers.applySchedulers())
                .subscribe(value -> threads.add(Thread.currentThread()));
        long deadline = System.currentTimeMillis() + 5000;
        // The work may start on another thread, so the loop keeps idling the main looper for up to
        // 5 seconds until the value arrives.
        while (threads.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the deadline passes with no value, get(0) throws and the test fails.
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
    }
}
