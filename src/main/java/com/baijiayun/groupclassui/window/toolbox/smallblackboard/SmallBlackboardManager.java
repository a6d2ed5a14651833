package com.baijiayun.groupclassui.window.toolbox.smallblackboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.groupclassui.container.ShapePaint;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.model.SbbCloseWindowEvent;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.models.LPDocViewElementModel;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPSnippetPublishModel;
import com.baijiayun.livecore.models.LPSnippetPullResModel;
import com.baijiayun.livecore.models.LPSnippetSubmitModel;
import com.baijiayun.liveuibase.toolbox.browser.Tuple;
import com.baijiayun.liveuibase.utils.BaseUtilsKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The small blackboard windows of the classroom, in their container: a teacher opens one from the
 * toolbox, a student gets one when a blackboard is published to them, a layer moved out of a
 * teacher's board opens as a board of its own; windows close and come to the front when they ask.
 * It counts the windows open (SbbWindowCount) and forgets minimised windows that go. A teacher
 * tells the class, through the room, the boards shown to it (their owners' names when the teacher
 * turns names on, their places and sizes); the others open, name, move and close theirs as told.
 */
public class SmallBlackboardManager {
    private final Context context;
    private final IRouter router;
    private final ViewGroup container;
    private final ShapePaint shapePaint = new ShapePaint();
    private final List<SmallBlackboardWindow> windows = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The boards shown to the whole class, by id, with their owners' names.
     */
    private final Map<String, String> shown = new LinkedHashMap<>();

    public SmallBlackboardManager(Context context, IRouter router, ViewGroup container) {
        this.context = context;
        this.router = router;
        this.container = container;
        LPUserModel user = router.getLiveRoom().getCurrentUser();
        disposables.add(router.getSubjectByKey(EventKey.ToolBox)
                .filter(view -> BaseUtilsKt.isTeacher(user))
                .subscribe(view -> openTeacherWindow()));
        disposables.add(router.getLiveRoom().getToolBoxVM().getObservableOfSnippetPublish()
                .filter(model -> model.operate == 1 && isSentTo(model, user) && find(model.id) == null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::openStudentWindow));
        disposables.add(router.getSubjectByKey(EventKey.SbbAddWindow).ofType(LPSnippetSubmitModel.class)
                .subscribe(this::openLayerWindow));
        disposables.add(router.getSubjectByKey(EventKey.SbbCloseWindow).ofType(SbbCloseWindowEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> close(event.id)));
        disposables.add(router.getSubjectByKey(EventKey.SbbBringToFront).ofType(String.class)
                .subscribe(id -> find(id).getView().bringToFront()));
        disposables.add(router.getSubjectByKey(EventKey.SbbShowName).ofType(SmallBlackboardWindow.class)
                .subscribe(window -> {
                    window.showWindowOwnerName(element(window));
                    tellClass("name");
                }));
        disposables.add(router.getSubjectByKey(EventKey.SbbRepositionWindow).ofType(Tuple.class)
                .subscribe(reposition -> tellClass(reposition.first)));
        disposables.add(router.getLiveRoom().getToolBoxVM().getObservableOfSnippetViewUpdate()
                .filter(update -> !user.userId.equals(update.userId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::follow));
    }

    private static boolean isSentTo(LPSnippetPublishModel model, LPUserModel user) {
        if (user.type != LPConstants.LPUserType.Student) {
            return false;
        }
        if (model.toAll) {
            return true;
        }
        for (LPSnippetPublishModel.User to : model.toUserList) {
            if (to.number.equals(user.number)) {
                return true;
            }
        }
        return false;
    }

    private SmallBlackboardWindow find(String id) {
        for (SmallBlackboardWindow window : windows) {
            if (id.equals(window.getId())) {
                return window;
            }
        }
        return null;
    }

    private SmallBlackboardWindow add(SmallBlackboardWindow window, String id) {
        window.setCurrentLayer(id);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(UtilsKt.getDp(480), UtilsKt.getDp(300));
        container.addView(window.getView(), params);
        windows.add(window);
        router.setObjectByKey(EventKey.SbbWindowCount, router.getValueByKey(EventKey.SbbWindowCount, Integer.class, 0) + 1);
        window.onRoomStatusChange(true);
        return window;
    }

    /**
     * A teacher's new blackboard, to choose whom to send it to.
     */
    public void openTeacherWindow() {
        add(new SmallBlackboardWindow(context, shapePaint, false, false), SmallBlackboardWindow.SBB_ID_PREFIX + System.currentTimeMillis()).init();
    }

    private void openStudentWindow(LPSnippetPublishModel model) {
        LPSnippetPullResModel state = new LPSnippetPullResModel();
        state.id = model.id;
        state.isActive = true;
        state.duration = model.duration;
        state.timeStart = System.currentTimeMillis() / 1000;
        SmallBlackboardWindow window = new SmallBlackboardWindow(context, shapePaint, false, false);
        window.setToAll(model.toAll);
        add(window, model.id).initStatus(state, SmallBlackboardStatus.STUDENT_WRITING);
    }

    /**
     * A student's layer moved out of the teacher's board: a board of its own for the class.
     */
    private void openLayerWindow(LPSnippetSubmitModel model) {
        show(model.from.number + SmallBlackboardWindow.SBB_ID_INFIX + model.id, model.from.name);
        tellClass("add");
    }

    private SmallBlackboardWindow show(String id, String owner) {
        shown.put(id, owner);
        SmallBlackboardWindow window = add(new SmallBlackboardWindow(context, shapePaint, true, false), id);
        window.initStatus(new LPSnippetPullResModel(), SmallBlackboardStatus.PUBLISH_TO_ALL);
        return window;
    }

    /**
     * A board shown to the class as the class sees it: its owner's name when names are on.
     */
    private LPDocViewElementModel element(SmallBlackboardWindow window) {
        LPDocViewElementModel element = new LPDocViewElementModel();
        element.docId = window.getId();
        element.name = window.shouldShowOwnerName() ? shown.get(window.getId()) : "";
        element.x = window.getView().getX();
        element.y = window.getView().getY();
        element.width = window.getView().getLayoutParams().width;
        element.height = window.getView().getLayoutParams().height;
        return element;
    }

    private void tellClass(String action) {
        LPDocViewUpdateModel update = new LPDocViewUpdateModel();
        update.action = action;
        update.all = new ArrayList<>();
        for (String id : shown.keySet()) {
            update.all.add(element(find(id)));
        }
        router.getLiveRoom().getToolBoxVM().requestSnippetViewUpdate(update);
    }

    /**
     * The boards shown to the class as a teacher told: each opens where it is not open, shows its
     * owner's name (or none) and takes its place and size; those no longer shown close.
     */
    private void follow(LPDocViewUpdateModel update) {
        List<String> ids = new ArrayList<>();
        for (LPDocViewElementModel element : update.all) {
            ids.add(element.docId);
            SmallBlackboardWindow window = find(element.docId) != null ? find(element.docId) : show(element.docId, element.name);
            window.showWindowOwnerName(element);
            View view = window.getView();
            view.setX(element.x);
            view.setY(element.y);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = element.width;
            params.height = element.height;
            view.setLayoutParams(params);
        }
        for (String id : new ArrayList<>(shown.keySet())) {
            if (!ids.contains(id)) {
                close(id);
            }
        }
    }

    private void close(String id) {
        SmallBlackboardWindow window = find(id);
        if (window != null) {
            windows.remove(window);
            // A student's own board lowers the count itself when it is submitted or taken back.
            if (shown.containsKey(id)) {
                router.setObjectByKey(EventKey.SbbWindowCount, router.getValueByKey(EventKey.SbbWindowCount, Integer.class, 0) - 1);
            }
            List<SmallBlackboardWindow> minimized = router.getListByKey(EventKey.MinimizeWindows, SmallBlackboardWindow.class);
            minimized.remove(window);
            router.setObjectByKey(EventKey.MinimizeWindows, minimized);
            container.removeView(window.getView());
            window.onDestroy();
            if (shown.remove(id) != null && BaseUtilsKt.isTeacher(router.getLiveRoom().getCurrentUser())) {
                tellClass("close");
            }
        }
    }

    public void onDestroy() {
        disposables.dispose();
        for (SmallBlackboardWindow window : new ArrayList<>(windows)) {
            close(window.getId());
        }
    }
}
