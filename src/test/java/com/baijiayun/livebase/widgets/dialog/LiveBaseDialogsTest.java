/*
 * Robolectric tests that show the live room's dialog fragments in a themed AppCompatActivity and
 * drive them by clicking their views. Every dialog goes up through show(), which commits it under
 * the tag "dialog" and runs the main looper, so views and bindings exist before any assertion
 * reads them. Callbacks the dialogs fire are written as strings into the shared calls list, and
 * the tests then compare that list, order included. The picture-saving tests serve bytes from a
 * MockWebServer and poll the main looper until the dialog is gone or a toast appears, then look
 * for the file in the public Pictures directory.
 */
package com.baijiayun.livebase.widgets.dialog;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.baijiayun.livebase.R;
import com.baijiayun.livebase.models.CustomUserModel;
import com.baijiayun.livebase.widgets.dialog.custom_webpage.BaseWebViewDialogFragment;
import com.baijiayun.livebase.widgets.dialog.preview.ChatPictureViewFragment;
import com.baijiayun.livebase.widgets.dialog.preview.ChatSavePicDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live room's base dialogs shown with their arguments, and their buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveBaseDialogsTest {
    /**
     * Replaced in the recreate test by the recreated activity, so show() and the final lookup use
     * that activity's fragment manager.
     */
    private AppCompatActivity activity;
    /**
     * JUnit makes a new instance for each test method, so every test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // The theme is set on the activity before setup() drives it through create, start and
        // resume.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // the live room's theme gives the dialogs their colours
        controller.get().setTheme(R.style.LiveRoomTheme);
        // setup() leaves the activity resumed, so the dialog transactions in show() can commit.
        activity = controller.setup().get();
    }

    /**
     * The tag "dialog" is the one the recreate test passes to findFragmentByTag to find the
     * restored fragment.
     */
    private void show(DialogFragment dialog) {
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        // DialogFragment.show commits its transaction without running it; idling runs that
        // transaction and the fragment's view creation, so bindings and requireView() are ready.
        idle();
    }

    /**
     * Runs every task queued on the main looper, including results that background work has posted
     * back by then.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Casts the found view to TextView, so the id must name a TextView in the given root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void customUserDialogShowsItsModelAndCallsBack() {
        CustomUserModel model = new CustomUserModel();
        model.title = "Homework";
        model.content = "Hand it in by Friday";
        model.positiveText = "Open";
        CustomUserDialog dialog = new CustomUserDialog();
        android.os.Bundle args = new android.os.Bundle();
        // The model goes in as a Serializable under this key; the assertions expect its title,
        // content and positive text on the matching views.
        args.putSerializable("CustomUserDialog", model);
        dialog.setArguments(args);
        dialog.setOnPositiveClickListener(v -> calls.add("positive"));
        dialog.setOnNegativeClickListener(v -> calls.add("negative"));
        show(dialog);

        assertEquals("Homework", dialog.binding.titleTv.getText().toString());
        assertEquals("Hand it in by Friday", dialog.binding.contentTv.getText().toString());
        assertEquals("Open", dialog.binding.positiveTv.getText().toString());
        // The model sets no text for the negative button, and the test expects the livebase_cancel
        // string there.
        assertEquals(activity.getString(R.string.livebase_cancel), dialog.binding.navigateTv.getText().toString());
        // A dialog that is not cancelable is not closed by the back key or by a touch outside it.
        assertFalse(dialog.isCancelable());
        dialog.binding.positiveTv.performClick();
        dialog.binding.navigateTv.performClick();
        // Clicking positive first and then negative yields the calls in that same order.
        assertEquals(Arrays.asList("positive", "negative"), calls);
    }

    @Test
    public void noteDialogHandsTheCheckboxToItsPositiveButtonAndCloses() {
        NoteDialog dialog = new NoteDialog();
        dialog.setMainText("Leave the room?");
        dialog.setPositiveText("Leave");
        // Hiding the negative button is expected to set it to GONE, so it takes no layout space,
        // not only INVISIBLE.
        dialog.setHideNegativeButton(true);
        // The listener receives the checkbox's state as its second argument and records it after
        // "positive ".
        dialog.setOnPositiveClickListener((note, checked) -> calls.add("positive " + checked));
        show(dialog);

        assertEquals("Leave the room?", dialog.tvMainText.getText().toString());
        assertEquals("Leave", dialog.tvPositive.getText().toString());
        assertEquals(View.GONE, dialog.tvNegative.getVisibility());
        dialog.checkbox.setChecked(true);
        dialog.tvPositive.performClick();
        // The close that follows the positive click runs through the main looper, so it is idled
        // before isAdded() is checked.
        idle();
        assertEquals(Arrays.asList("positive true"), calls);
        assertFalse(dialog.isAdded());
    }

    /**
     * Records the close instead of closing, so the test can see that only the confirming button
     * reaches closeDialogFragment.
     */
    public static class QuizDialog extends BaseWebViewDialogFragment {
        boolean closed;

        @Override
        public void closeDialogFragment() {
            closed = true;
        }
    }

    @Test
    public void webPageDialogLoadsItsUrlTakesThePageTitleAndClosesAfterConfirming() {
        QuizDialog dialog = new QuizDialog();
        android.os.Bundle args = new android.os.Bundle();
        // The page address goes in under the key "url"; Robolectric's WebView records the URL it
        // is asked to load without fetching it.
        args.putString("url", "http://127.0.0.1/quiz.html");
        dialog.setArguments(args);
        show(dialog);

        assertEquals("http://127.0.0.1/quiz.html", shadowOf(dialog.mWebView).getLastLoadedUrl());
        // Hands the WebChromeClient a page title as if the page had loaded, and expects that title
        // in the dialog's title view.
        shadowOf(dialog.mWebView).getWebChromeClient().onReceivedTitle(dialog.mWebView, "Quiz 1");
        View root = dialog.requireView();
        assertEquals("Quiz 1", text(root, R.id.bjy_base_dialog_title));
        assertFalse(dialog.isCancelable());

        // The edit button opens a confirming AlertDialog; the fragment stays open until that
        // dialog's positive button is clicked.
        root.findViewById(R.id.bjy_base_dialog_edit).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(dialog.closed);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(dialog.closed);
        // The confirming dialog is expected to be closed once its positive button has run.
        assertFalse(confirm.isShowing());
    }

    @Test
    public void pictureViewerPagesFromItsStartAndHandsPicturesOn() {
        // Two picture URLs, starting at index 1, with the courseware button shown; the URLs point
        // at the local host, so no picture arrives.
        ChatPictureViewFragment viewer = ChatPictureViewFragment.newInstance(
                new ArrayList<>(Arrays.asList("http://127.0.0.1:9/a.png", "http://127.0.0.1:9/b.png")), 1, true);
        viewer.setCallback(new ChatPictureViewFragment.SimpleChatPicCallback() {
            @Override
            public void save(String url) {
                calls.add("save " + url);
            }

            @Override
            public void toCourseware(String url) {
                calls.add("courseware " + url);
            }
        });
        show(viewer);

        ViewPager pager = viewer.requireView().findViewById(R.id.chat_preview_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager opens on the start index given to newInstance, here the second page.
        assertEquals(1, pager.getCurrentItem());
        // ViewPager's default offscreen limit of one keeps the page next to the current one, so
        // with two pages both are children and the loop visits each.
        assertEquals(2, pager.getChildCount());
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            View courseware = page.findViewById(R.id.picture_to_courseware_btn);
            assertEquals(View.VISIBLE, courseware.getVisibility());
            // the picture has not come: nothing to put into the courseware yet
            courseware.performClick();
            // A long click on a page's picture calls save with that page's URL; the courseware
            // clicks before it add nothing.
            page.findViewById(R.id.lp_dialog_big_picture_img).performLongClick();
        }
        // Children need not be in page order, so the recorded calls are sorted by natural order
        // before comparing.
        calls.sort(null);
        assertEquals(Arrays.asList("save http://127.0.0.1:9/a.png", "save http://127.0.0.1:9/b.png"), calls);

        pager.setCurrentItem(0);
        assertEquals(0, pager.getCurrentItem());

        // a viewer given no arguments opens with no pages
        ChatPictureViewFragment empty = new ChatPictureViewFragment();
        show(empty);
        assertNull(((ViewPager) empty.requireView().findViewById(R.id.chat_preview_viewpager)).getAdapter());
    }

    @Test
    public void savePictureDialogPutsThePictureInTheGalleryAndCloses() throws Exception {
        // Any bytes do; the saved file is compared with them byte for byte.
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        try (MockWebServer server = new MockWebServer()) {
            // The server answers the first request with these bytes as the body.
            server.enqueue(new MockResponse().setBody(new okio.Buffer().write(picture)));
            server.start();
            // The last path segment, board.png, is the name the saved file is expected to have in
            // the Pictures directory.
            ChatSavePicDialogFragment dialog = new ChatSavePicDialogFragment(server.url("/pics/board.png").toString());
            show(dialog);

            dialog.requireView().findViewById(R.id.dialog_save_pic).performClick();
            File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "board.png");
            // The download runs off the main thread, so the loop sleeps 10 ms to let it progress
            // and idles to run what it posts back, for at most 200 rounds, about two seconds.
            for (int i = 0; i < 200 && dialog.isAdded(); i++) {
                Thread.sleep(10);
                idle();
            }
            assertFalse(dialog.isAdded());
            // The dialog being gone is not enough: the file must also hold exactly the served
            // bytes.
            assertArrayEquals(picture, Files.readAllBytes(saved.toPath()));
        }
    }

    @Test
    public void aPictureThatCannotBeFetchedEndsInAToastAndLeavesNoFile() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // A 404 answer has no picture to save.
            server.enqueue(new MockResponse().setResponseCode(404));
            server.start();
            ChatSavePicDialogFragment dialog = new ChatSavePicDialogFragment(server.url("/pics/gone.png").toString());
            show(dialog);
            dialog.requireView().findViewById(R.id.dialog_save_pic).performClick();
            // Polls the same way as the saving test, but stops on the first toast instead of on
            // the dialog closing.
            for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
                Thread.sleep(10);
                idle();
            }
            assertEquals(activity.getString(R.string.live_image_loading_fail), ShadowToast.getTextOfLatestToast());
            // The failed fetch must not leave a file named after the URL's last segment.
            assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "gone.png").exists());
        }
    }

    /**
     * An activity of the live room's theme, also when the system makes it again.
     */
    public static class RoomThemedActivity extends AppCompatActivity {
        /**
         * Setting the theme inside onCreate, before super.onCreate, gives the theme to every
         * instance, including the one built on recreate; setting it from outside, as setUp does,
         * reaches only the first instance.
         */
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(R.style.LiveRoomTheme);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void savePictureDialogComesBackWithItsPictureWhenTheScreenIsMadeAgain() throws Exception {
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 4, 5, 6};
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody(new okio.Buffer().write(picture)));
            server.start();
            // This test builds its own activity instead of using the one from setUp, and points
            // the activity field at it so show() uses its fragment manager.
            ActivityController<RoomThemedActivity> controller = Robolectric.buildActivity(RoomThemedActivity.class).setup();
            activity = controller.get();
            show(new ChatSavePicDialogFragment(server.url("/pics/turned.png").toString()));

            // the screen turns
            activity = controller.recreate().get();
            idle();
            // The restored dialog is found again by the tag show() used; the file name turned.png
            // shows it still knows its URL.
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
            dialog.requireView().findViewById(R.id.dialog_save_pic).performClick();
            File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "turned.png");
            for (int i = 0; i < 200 && dialog.isAdded(); i++) {
                Thread.sleep(10);
                idle();
            }
            assertFalse(dialog.isAdded());
            assertArrayEquals(picture, Files.readAllBytes(saved.toPath()));
        }
    }
}
