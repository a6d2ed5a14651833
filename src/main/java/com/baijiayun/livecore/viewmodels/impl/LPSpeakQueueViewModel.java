/*
 * Keeps a live room's speak queue in step with the room server. The constructor subscribes to the
 * server's apply, response, deny and active-media streams; these fill a map of pending applies and
 * a latest-value list of the users on stage. When the local user raises a hand, a countdown ticks
 * once per second. It stops when the server answers for that user or when the user cancels.
 * Answers and controls aimed at other users go to the room server as they are. Mirror orders are
 * followed from the first request on, and are kept in two user-id sets built from the current
 * stage list.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.listener.OnSpeakApplyCountDownListener;
import com.baijiayun.livecore.models.LPMirrorModeModel;
import com.baijiayun.livecore.models.LPSpeakInviteModel;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.uber.autodispose.AutoDispose;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * The room's speakers and raised hands, as the room server tells them: nobody speaks when the room
 * is entered, and a class starts with nobody speaking. A raised hand waits SPEAK_APPLY_TIME
 * seconds for the teacher's answer, which the teacher gives here too. An admin's speaking controls
 * on another user go to the room server, which puts that user on stage or takes them off it. Video mirroring orders are the room's
 * cached broadcast mirror_mode.
 */
public class LPSpeakQueueViewModel extends LPBaseViewModel implements SpeakQueueVM {
    /**
     * Length of the apply countdown in seconds, and also the number of ticks taken, so the
     * listener sees remaining values from 29 down to 0.
     */
    static final int SPEAK_APPLY_TIME = 30;
    /**
     * Broadcast key for mirror orders, used both to pick received and cached broadcasts and to
     * send new ones.
     */
    private static final String KEY_MIRROR_MODE = "mirror_mode";
    /**
     * Starts with an empty list, so getActiveUserList has a list before the first media-active
     * message; each message replaces the whole list.
     */
    private final BehaviorSubject<List<IMediaModel>> activeUsers = BehaviorSubject.createDefault(Collections.emptyList());
    /**
     * Pending applies by user id in arrival order. A repeated apply from the same user overwrites
     * its entry without moving it, as LinkedHashMap keeps the first insertion position. The
     * synchronized wrapper guards single calls; iteration takes the lock in getApplyList.
     */
    private final Map<String, IUserModel> applyUsers = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Starts already disposed, so dispose() can be called before any apply. Volatile because
     * requestSpeakApply replaces it while onApplyEnd, run from a server subscription, may dispose
     * it.
     */
    private volatile Disposable countDown = Disposables.disposed();
    /**
     * Created on the first getObservableOfMirrorMode call and null until then.
     */
    private PublishSubject<LPMirrorModeModel> mirrorMode;
    /**
     * User ids whose video is mirrored horizontally or vertically. Only the mirror subscription
     * changes them, and the getters hand them out by reference.
     */
    private final Set<String> horizontalMirrorModeSet = new HashSet<>(), verticalMirrorModeSet = new HashSet<>();

    public LPSpeakQueueViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
        // Every apply seen is recorded under the applicant's user id; each subscription here is
        // scoped to this view model through AutoDispose.
        getLPSDKContext().getRoomServer().getObservableOfSpeakApply().as(AutoDispose.autoDisposable(this))
                .subscribe(media -> applyUsers.put(media.user.userId, media.user));
        // A speak response and a deny both end an application: the entry is dropped and, if it is
        // the local user's, the countdown stops.
        getLPSDKContext().getRoomServer().getObservableOfSpeakResponse().as(AutoDispose.autoDisposable(this))
                .subscribe(response -> onApplyEnd(response.user.userId));
        getLPSDKContext().getRoomServer().getObservableOfSpeakApplyDeny().as(AutoDispose.autoDisposable(this))
                .subscribe(media -> onApplyEnd(media.user.userId));
        // Copies the server's list, so the cached value is its own list rather than the message's.
        getLPSDKContext().getRoomServer().getObservableOfMediaActive().as(AutoDispose.autoDisposable(this))
                .subscribe(active -> activeUsers.onNext(new ArrayList<>(active.userList)));
    }

    /**
     * Runs for any user; for a user with no entry the map is unchanged. Only the local user's
     * answer cancels the countdown, since only requestSpeakApply starts one, and only for the
     * local user.
     */
    private void onApplyEnd(String userId) {
        applyUsers.remove(userId);
        if (userId.equals(getLPSDKContext().getCurrentUser().userId)) {
            countDown.dispose();
        }
    }

    @Override
    public void onClassStart() {
        // Clears the stage at class start; the pending-apply map is left as it is.
        activeUsers.onNext(Collections.emptyList());
    }

    @Override
    public Observable<List<IMediaModel>> getObservableOfActiveUsers() {
        // Being a BehaviorSubject, it gives a new subscriber the current list first, then each
        // replacement.
        return activeUsers;
    }

    @Override
    public List<IUserModel> getApplyList() {
        // Copying the values iterates the synchronized map, which needs its monitor held; the copy
        // keeps apply order.
        synchronized (applyUsers) {
            return new ArrayList<>(applyUsers.values());
        }
    }

    @Override
    public void requestSpeakApply(OnSpeakApplyCountDownListener listener) {
        // Disposing any running countdown first makes a second apply restart from the full time
        // instead of running two timers.
        countDown.dispose();
        // interval emits 0, 1, 2… starting one second after subscription; tick 0 reports 29
        // remaining and tick 29 reports 0, then completion calls onTimeOut. Example: five seconds
        // in, second is 4, so 30 - 1 - 4 = 25.
        countDown = Observable.interval(1, TimeUnit.SECONDS).take(SPEAK_APPLY_TIME)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(second -> listener.onTimeCountDown((int) (SPEAK_APPLY_TIME - 1 - second), SPEAK_APPLY_TIME),
                        Throwable::printStackTrace, listener::onTimeOut);
        // Sent after the countdown starts; the server's answer for this user disposes it through
        // onApplyEnd.
        getLPSDKContext().getRoomServer().requestSpeakApply();
    }

    @Override
    public void cancelSpeakApply() {
        // Disposing stops the ticks without calling onTimeOut; the server is then asked to drop
        // the apply.
        countDown.dispose();
        getLPSDKContext().getRoomServer().requestSpeakApplyCancel();
    }

    @Override
    public void sendSpeakInvite(int accept) {
        getLPSDKContext().getGlobalVM().sendSpeakInviteRes(accept);
    }

    @Override
    public void closeOtherSpeak(String userId) {
        getLPSDKContext().getRoomServer().requestCloseSpeak(userId);
    }

    @Override
    public List<IMediaModel> getActiveUserList() {
        // Latest list from the subject; the empty default until a media-active message arrives.
        return activeUsers.getValue();
    }

    @Override
    public boolean isPresenterUser(IUserModel user) {
        IUserModel presenter = getLPSDKContext().getPresenterUser();
        // Compares user ids, so two model objects for the same user match; false when no presenter
        // is set or user is null.
        return presenter != null && user != null && presenter.getUserId().equals(user.getUserId());
    }

    @Override
    public Observable<IMediaModel> getObservableOfSpeakApply() {
        // Unlike the constructor's subscriptions, these streams leave the local apply map alone;
        // they hand out the server streams typed as interfaces.
        return getLPSDKContext().getRoomServer().getObservableOfSpeakApply().cast(IMediaModel.class);
    }

    @Override
    public Observable<IMediaModel> getObservableOfSpeakApplyDeny() {
        return getLPSDKContext().getRoomServer().getObservableOfSpeakApplyDeny().cast(IMediaModel.class);
    }

    @Override
    public Observable<IMediaControlModel> getObservableOfSpeakResponse() {
        return getLPSDKContext().getRoomServer().getObservableOfSpeakResponse().cast(IMediaControlModel.class);
    }

    @Override
    public Observable<LPSpeakInviteModel> getObservableOfSpeakInvite() {
        return getLPSDKContext().getGlobalVM().getPublishSubjectOfSpeakInvite();
    }

    @Override
    public Observable<IMediaModel> getObservableOfMediaDeny() {
        return getLPSDKContext().getRoomServer().getObservableOfMediaDeny().cast(IMediaModel.class);
    }

    /**
     * The room's media controls of this user.
     */
    @Override
    public Observable<IMediaControlModel> getObservableOfMediaControl() {
        // The current user's id is read at each event, so a later change of getCurrentUser is
        // followed.
        return getLPSDKContext().getRoomServer().getObservableOfMediaControl()
                .filter(control -> control.user.userId.equals(getLPSDKContext().getCurrentUser().userId))
                .cast(IMediaControlModel.class);
    }

    @Override
    public Observable<Boolean> getPublishSubjectOfStudentDrawingAuth() {
        return getLPSDKContext().getRoomServer().getObservableOfStudentDrawingAuth();
    }

    @Override
    public Observable<Boolean> getObservableOfMicApply() {
        return getLPSDKContext().getRoomServer().getObservableOfMicApply();
    }

    @Override
    public void controlRemoteUser(String userId, boolean videoOn, boolean audioOn) {
        getLPSDKContext().getRoomServer().requestRemoteControl(userId, audioOn, videoOn);
    }

    @Override
    public boolean sendSpeakInviteReq(String userId, boolean invite) {
        getLPSDKContext().getRoomServer().requestSpeakInvite(userId, invite);
        // Returns true whatever the server does; this only sends the request.
        return true;
    }

    /**
     * Another user's media control of this user: true when it turns the microphone or camera on.
     */
    @Override
    public Observable<Boolean> getObservableOfRemoteControl() {
        // Read once when the stream is built, unlike the per-event read above; controls sent by
        // the local user themselves are dropped, leaving those from others.
        String me = getLPSDKContext().getCurrentUser().userId;
        return getObservableOfMediaControl()
                .filter(control -> !me.equals(control.getSenderUserId()))
                .map(control -> control.isAudioOn() || control.isVideoOn());
    }

    @Override
    public void agreeSpeakApply(String userId) {
        getLPSDKContext().getRoomServer().requestSpeakResponse(userId, true);
    }

    @Override
    public void disagreeSpeakApply(String userId) {
        getLPSDKContext().getRoomServer().requestSpeakResponse(userId, false);
    }

    @Override
    public boolean hasAsCameraUser() {
        return false;
    }

    @Override
    public IUserModel getReplacedUser() {
        return null;
    }

    @Override
    public void destroy() {
        // Stops any running countdown, so its listener gets no more calls, before the base
        // teardown.
        countDown.dispose();
        super.destroy();
    }

    /**
     * Follows the room's mirror_mode broadcasts from the first use on (the room server is connected
     * by then): an order for everyone sets both sets for the users on stage, one for a user their
     * entries.
     */
    @Override
    public synchronized Observable<LPMirrorModeModel> getObservableOfMirrorMode() {
        // Checked under the method's lock, so concurrent first calls create one subject and one
        // subscription.
        if (mirrorMode == null) {
            mirrorMode = PublishSubject.create();
            // Live broadcasts are merged with cached ones, so a user entering late still gets the
            // last stored mirror order.
            getLPSDKContext().getRoomServer().getObservableOfBroadcastReceive()
                    .mergeWith(getLPSDKContext().getRoomServer().getObservableOfBroadcastCache())
                    .filter(json -> KEY_MIRROR_MODE.equals(json.data.get("key").getAsString()))
                    .map(json -> LPJsonUtils.gson.fromJson(json.data.get("value"), LPMirrorModeModel.class))
                    .as(AutoDispose.autoDisposable(this))
                    .subscribe(model -> {
                        // An order for all replaces both sets: they are cleared and rebuilt only
                        // for the users on stage right now. A user who comes on stage afterwards
                        // is in neither set until a later order.
                        if (model.isToAll) {
                            horizontalMirrorModeSet.clear();
                            verticalMirrorModeSet.clear();
                            for (IMediaModel media : activeUsers.getValue()) {
                                mirror(horizontalMirrorModeSet, media.getUser().getUserId(), model.horizonMirrorMode);
                                mirror(verticalMirrorModeSet, media.getUser().getUserId(), model.verticalMirrorMode);
                            }
                        } else {
                            // A single-user order adds or removes just that one id and leaves the
                            // other entries as they were.
                            mirror(horizontalMirrorModeSet, model.userId, model.horizonMirrorMode);
                            mirror(verticalMirrorModeSet, model.userId, model.verticalMirrorMode);
                        }
                        // Subscribers are told after both sets are updated, so the getters already
                        // reflect the order when they receive it.
                        mirrorMode.onNext(model);
                    });
            // Asked for after the subscription above is in place, so the cached reply arrives to a
            // listener.
            getLPSDKContext().getRoomServer().requestBroadcastCache(KEY_MIRROR_MODE);
        }
        return mirrorMode;
    }

    /**
     * Mode 1 adds the user; any other value, 0 included, removes it. Example: horizonMirrorMode 1
     * with verticalMirrorMode 0 leaves the id only in the horizontal set.
     */
    private static void mirror(Set<String> set, String userId, int mode) {
        if (mode == 1) {
            set.add(userId);
        } else {
            set.remove(userId);
        }
    }

    @Override
    public Set<String> getHorizontalMirrorModeSet() {
        // The live set, not a copy; it changes as orders arrive.
        return horizontalMirrorModeSet;
    }

    @Override
    public Set<String> getVerticalMirrorModeSet() {
        return verticalMirrorModeSet;
    }

    @Override
    public void requestMirrorMode(LPMirrorModeModel model) {
        // Only sends the order as a JSON tree under mirror_mode; the local sets are changed only
        // by the mirror subscription.
        getLPSDKContext().getRoomServer().requestBroadcastSend(KEY_MIRROR_MODE, LPJsonUtils.gson.toJsonTree(model), true, true);
    }
}
