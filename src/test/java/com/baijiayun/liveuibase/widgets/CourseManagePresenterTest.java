/*
 * Drives the CourseManagePresenter taken from the teacher's courseware dialog against the
 * RoomScreens room, with a student screen to observe the results. Files are written to the cache
 * dir and sent, and poll moves the room clock 2 s and idles. A document reaches the student's list
 * only after the second poll, and deleting it removes it. sendHomework uploads a text file and
 * polls twice before reading the teacher's homework list; the download writes the file with its
 * extension and records its id in MMKV. The last test lets io work run on real threads and waits
 * for the panel's rows.
 */
package com.baijiayun.liveuibase.widgets;

import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiayun.live.ui.LiveRoomSingleActivity;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPDocModel;
import com.baijiayun.livecore.models.file.homework.LPHomeworkModel;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.liveuibase.RoomScreens;
import com.baijiayun.liveuibase.widgets.courseware.CourseManagePresenter;
import com.baijiayun.liveuibase.widgets.courseware.CourseWareDialogFragment;
import com.baijiayun.liveuibase.widgets.courseware.models.UploadDocModel;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;

import static com.baijiayun.liveuibase.RoomScreens.idle;
import static com.baijiayun.liveuibase.RoomScreens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The courseware window's presenter on the room: a document uploaded, translated (polled every
 * 2 s) into the room's documents and deleted; a homework uploaded and downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseManagePresenterTest {
    private RoomScreens screens;
    private LiveRoomSingleActivity teacher, student;
    /**
     * Taken from the dialog tagged courseware after setUp shows it; every test calls it, so
     * showCourseware has to run first.
     */
    private CourseManagePresenter presenter;

    @Before
    public void setUp() throws Exception {
        screens = new RoomScreens(new LPEnterRoomNative.LPPartnerConfig());
        teacher = screens.enter("t1", "Teacher");
        student = screens.enter("s1", "Student");
        teacher.showCourseware();
        idle();
        presenter = ((CourseWareDialogFragment) teacher.getSupportFragmentManager().findFragmentByTag("courseware")).getPresenter();
    }

    @After
    public void tearDown() throws Exception {
        screens.close();
    }

    private File file(String name, String text) throws Exception {
        // Written to the teacher's cache dir as the given text encoded in UTF-8.
        File file = new File(teacher.getCacheDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The room's uploaded document (not a whiteboard page), null for none. */
    private static String uploadedDoc(LiveRoom room) {
        // Returns the id of the first document whose id is not 0; the id 0 entry is the whiteboard
        // page and is skipped.
        for (LPDocModel doc : room.getDocListVM().getDocList()) {
            if (!doc.docId.equals("0")) {
                return doc.docId;
            }
        }
        return null;
    }

    private void poll() {
        // Moves the room clock 2 s, which is one translation poll, then idles so the poll's result
        // is applied.
        screens.clock.advanceTimeBy(2, TimeUnit.SECONDS);
        idle();
    }

    @Test
    public void documentIsAddedOnceTranslatedAndDeletedAgain() throws Exception {
        File lesson = file("lesson.pdf", "%PDF-1.4 lesson one");
        presenter.sendPPTDocument(lesson.getPath(), false);
        idle();
        // half translated after the first poll
        poll();
        // After one poll the document is half translated and not yet in the student's list; the
        // second poll completes it.
        assertNull(uploadedDoc(student.routerViewModel.getLiveRoom()));
        poll();
        String docId = uploadedDoc(student.routerViewModel.getLiveRoom());
        assertNotNull(docId);

        // Deleted by the id the student saw; the UploadDocModel carries the path and that id, with
        // the other fields false, false and null.
        presenter.deleteTranslating(new UploadDocModel(lesson.getPath(), docId, false, false, null));
        idle();
        assertNull(uploadedDoc(student.routerViewModel.getLiveRoom()));
    }

    /** The student's "answers.txt" sent as homework, as the teacher's list holds it. */
    private LPHomeworkModel sendHomework() throws Exception {
        presenter.sendHomeWork(file("answers.txt", "my answers").getPath(), false);
        idle();
        poll();
        poll();
        // Reads the first entry of the teacher's homework list, which works because this is the
        // only homework sent.
        return teacher.routerViewModel.getLiveRoom().getDocListVM().getHomeworkModelList().list.get(0);
    }

    @Test
    public void homeworkIsListedOnceTranslatedAndDownloadedUnderItsExtension() throws Exception {
        LPHomeworkModel homework = sendHomework();
        assertEquals("answers.txt", homework.name);

        // The target path has no extension, and the download adds the homework's own, giving
        // download.txt.
        File target = new File(teacher.getCacheDir(), "download");
        presenter.downloadHomework(homework, target);
        idle();
        assertEquals("my answers", new String(Files.readAllBytes(new File(target.getPath() + ".txt").toPath()), StandardCharsets.UTF_8));
        // The download is also recorded under the bjy_homework_save_record key of the default
        // MMKV, and that string contains the homework id.
        assertTrue(MMKV.defaultMMKV().getString("bjy_homework_save_record", "").contains(homework.homeworkId));
    }

    @Test
    public void aFailedUploadAndADownloadedHomeworkShowOnThePanelFromIoThreads() throws Exception {
        LPHomeworkModel homework = sendHomework();
        // from here the io work runs on io threads, as in the app
        RxJavaPlugins.setIoSchedulerHandler(null);
        ViewGroup panel = (ViewGroup) ((CourseWareDialogFragment) teacher.getSupportFragmentManager().findFragmentByTag("courseware")).requireView();
        StringBuilder rows = new StringBuilder();
        // Rebuilds rows from the panel's child TextViews on every call, and returns true once a
        // checkmark row with the homework id and the error text are both present.
        BooleanSupplier shown = () -> {
            rows.setLength(0);
            for (int i = 0; i < panel.getChildCount(); i++) {
                rows.append(((TextView) panel.getChildAt(i)).getText()).append('\n');
            }
            return rows.toString().contains("✓ " + homework.homeworkId) && rows.toString().contains("未知错误");
        };
        presenter.downloadHomework(homework, new File(teacher.getCacheDir(), "download"));
        // Waits until the download's checkmark row appears, so the failure below is looked for
        // after it.
        idleUntil(() -> shown.getAsBoolean() || rows.toString().contains("✓"));
        // a document that is gone by the time it is sent
        presenter.sendPPTDocument(new File(teacher.getCacheDir(), "gone.pdf").getPath(), false);
        idleUntil(shown);
        // rows is used as the failure message, so it lists what the panel showed.
        assertTrue(rows.toString(), shown.getAsBoolean());
    }
}
