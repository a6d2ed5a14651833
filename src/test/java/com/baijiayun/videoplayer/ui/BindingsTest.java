/*
 * Inflates each generated view binding of the player's screens, dialogs and list items once,
 * through a single inflater. It then checks that the binding's fields hold views of its layout, by
 * parent, by root identity or by resource id.
 */
package com.baijiayun.videoplayer.ui;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.baijiayun.videoplayer.ui.databinding.BjyDialogAnimPptOvertimePlayBackBinding;
import com.baijiayun.videoplayer.ui.databinding.BjyItemVideoAlbumRecyclerBinding;
import com.baijiayun.videoplayer.ui.databinding.BjyLayoutVideoAlbumDialogBinding;
import com.baijiayun.videoplayer.ui.databinding.BjyPbAcitivityVideoPlayTripleBinding;
import com.baijiayun.videoplayer.ui.databinding.BjyPbActivityPlaybackBinding;
import com.baijiayun.videoplayer.ui.databinding.BjyPbActivityVideoListBinding;
import com.baijiayun.videoplayer.ui.databinding.BjyPbLayoutControllerComponentBinding;
import com.baijiayun.videoplayer.ui.databinding.BjyPbLayoutErrorComponentBinding;
import com.baijiayun.videoplayer.ui.databinding.BjyPbLayoutGiftHeaderBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** Each view binding of the video player's screens finds its views in its layout. */
@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    /**
     * Each binding is inflated without a parent view, so only the binding's own layout is
     * involved.
     */
    @Test
    public void eachBindingInflatesItsLayout() {
        // The application is wrapped in an AppCompat theme, because layouts that use AppCompat
        // widgets or theme attributes can't inflate without one.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat));
        BjyPbActivityVideoListBinding list = BjyPbActivityVideoListBinding.inflate(inflater);
        // The recycler sits directly inside the refresh layout.
        assertSame(list.refreshLayout, list.recyclerView.getParent());
        BjyPbActivityPlaybackBinding playback = BjyPbActivityPlaybackBinding.inflate(inflater);
        // The root view itself is the field pbRoomRootContainer.
        assertSame(playback.getRoot(), playback.pbRoomRootContainer);
        assertSame(playback.flPbContainerBig, playback.pbBjyVideoview.getParent());
        // layoutWifi and albumEmptyView are bindings of included layouts; an id set on an include
        // replaces its root's id, so each root carries the include's id.
        assertEquals(R.id.layout_wifi, playback.layoutWifi.getRoot().getId());
        assertEquals(R.id.album_empty_view, playback.albumEmptyView.getRoot().getId());
        // The triple-player layout includes the same wifi layout under the same id.
        assertEquals(R.id.layout_wifi, BjyPbAcitivityVideoPlayTripleBinding.inflate(inflater).layoutWifi.getRoot().getId());
        // For the remaining layouts, each field's id is the id of the view it names.
        assertEquals(R.id.cover_player_controller_tv_seek_time,
                BjyPbLayoutControllerComponentBinding.inflate(inflater).coverPlayerControllerTvSeekTime.getId());
        assertEquals(R.id.retry_btn, BjyPbLayoutErrorComponentBinding.inflate(inflater).retryBtn.getId());
        assertEquals(R.id.tvName, BjyPbLayoutGiftHeaderBinding.inflate(inflater).tvName.getId());
        assertEquals(R.id.anim_ppt_error_positive_btn,
                BjyDialogAnimPptOvertimePlayBackBinding.inflate(inflater).animPptErrorPositiveBtn.getId());
        assertEquals(R.id.album_recycler, BjyLayoutVideoAlbumDialogBinding.inflate(inflater).albumRecycler.getId());
        assertEquals(R.id.album_selected_icon_iv, BjyItemVideoAlbumRecyclerBinding.inflate(inflater).albumSelectedIconIv.getId());
    }
}
