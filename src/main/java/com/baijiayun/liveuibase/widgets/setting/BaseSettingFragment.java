/*
 * Base of the settings pages. It inflates the subclass's layout, then in onViewCreated fetches the
 * activity's RouterViewModel, seeds the two mirror flags from the room and wraps the view in $
 * before calling init. Every room read and request goes through liveRoom(), which reads the view
 * model each time, so these helpers only work after onViewCreated. dispose runs when the view is
 * destroyed.
 */
package com.baijiayun.liveuibase.widgets.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.bjyutils.query.QueryPlus;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPMirrorModeModel;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

import java.util.Set;

/**
 * A page of the live room's settings: its layout (queried with $), the room it sets and the room
 * controls its switches call.
 */
public abstract class BaseSettingFragment extends Fragment {
    protected QueryPlus $;
    protected RouterViewModel routerViewModel;
    /**
     * Each is 0 or 1, and both are sent as a pair because one request carries both axes.
     */
    private int horizonMirrorMode, verticalMirrorMode;

    public abstract int getLayoutId();

    public abstract void init(@Nullable Bundle savedInstanceState);

    /** Ends the page's subscriptions. */
    public abstract void dispose();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        routerViewModel = new ViewModelProvider(requireActivity()).get(RouterViewModel.class);
        // A non-empty mirror set in the room counts as mirrored (1), and an empty one as 0.
        horizonMirrorMode = getHorizontalMirrorModeSet().isEmpty() ? 0 : 1;
        verticalMirrorMode = getVerticalMirrorModeSet().isEmpty() ? 0 : 1;
        $ = QueryPlus.with(view);
        // init runs last, so subclasses can already use $ and the room helpers.
        init(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // dispose follows super.onDestroyView, so the page's subscriptions end with its view
        // rather than with the fragment.
        dispose();
    }

    /**
     * routerViewModel is null until onViewCreated, so any helper called earlier throws.
     */
    private LiveRoom liveRoom() {
        return routerViewModel.getLiveRoom();
    }

    protected boolean isTeacherOrAssistant() {
        return liveRoom().isTeacherOrAssistant();
    }

    protected LPConstants.LPRoomType getRoomType() {
        return liveRoom().getRoomInfo().roomType;
    }

    protected boolean isClassStart() {
        return liveRoom().isClassStarted();
    }

    protected int getWebrtcType() {
        return liveRoom().getRoomInfo().webRTCType;
    }

    protected boolean getForbidRaiseHandStatus() {
        return liveRoom().getForbidRaiseHandStatus();
    }

    protected boolean getForbidStatus() {
        return liveRoom().isForbidAllChat();
    }

    protected boolean getForbidAllAudioStatus() {
        return liveRoom().getForbidAllAudioStatus();
    }

    protected Set<String> getHorizontalMirrorModeSet() {
        return liveRoom().getSpeakQueueVM().getHorizontalMirrorModeSet();
    }

    protected Set<String> getVerticalMirrorModeSet() {
        return liveRoom().getSpeakQueueVM().getVerticalMirrorModeSet();
    }

    protected void switchForbidRaiseHand() {
        // Sends the opposite of the current status, so each call toggles raise-hand forbidding.
        liveRoom().requestForbidRaiseHand(!getForbidRaiseHandStatus());
    }

    /**
     * Forbids chat for everyone, or allows it again; false (nothing sent) before the class starts.
     */
    protected boolean switchForbidStatus() {
        if (!isClassStart()) {
            return false;
        }
        liveRoom().requestForbidAllChat(!getForbidStatus());
        return true;
    }

    protected void switchForbidAllAudio(boolean forbid) {
        // Takes the wanted state, unlike the raise-hand and chat switches, which toggle.
        liveRoom().requestForbidAllAudio(forbid);
    }

    protected void switchAllHorizonMirrorMode(boolean mirror) {
        // Changing one axis resends both: with horizontal 1 and vertical 0,
        // switchAllVerticalMirrorMode(true) sends 1 and 1.
        horizonMirrorMode = mirror ? 1 : 0;
        sendMirrorModeToAll();
    }

    protected void switchAllVerticalMirrorMode(boolean mirror) {
        verticalMirrorMode = mirror ? 1 : 0;
        sendMirrorModeToAll();
    }

    private void sendMirrorModeToAll() {
        LPMirrorModeModel model = new LPMirrorModeModel();
        model.isToAll = true;
        model.horizonMirrorMode = horizonMirrorMode;
        model.verticalMirrorMode = verticalMirrorMode;
        liveRoom().getSpeakQueueVM().requestMirrorMode(model);
    }
}
