/*
 * Carries the settings for drawing one video stream: the target views (held weakly), the stream
 * name and user id, which way the camera faces, a mirror override, and flags for background color,
 * TextureView use and media-file content. The nested Builder gathers these values, and build()
 * copies them into a fresh instance. While copying, it re-wraps each view only if the view is
 * still reachable, and it forces TextureView off when a SurfaceView was supplied.
 * getMirrorConfig() then resolves the override mode first and otherwise falls back to the mirror
 * type inside brtcRenderParams to decide horizontal and vertical flipping.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.view.SurfaceView;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.BRTCInnerDefine;

/**
 * 视频渲染参数配置
 *
 */

public class VideoRenderParams {
    public BRTCVideoViewManager.VideoRenderType renderType = BRTCVideoViewManager.VideoRenderType.BIG;//设置所画视频的类型，比如大画面，小画面，自己的画面，别人的画面等，SDK 内部
    /**
     * Held weakly so these params never keep the view alive, which means get() can return null
     * once the view is gone.
     */
    public WeakReference<BRTCVideoView> outParentView;//对外设定的父 view
    public WeakReference<SurfaceView> outSurfaceView;//对外设定的画面输出控件 SurfaceView
    public String name = "Unnamed";//标识是哪一路流
    public String userId = "Unset";//userId
    public boolean isFrontFacing = true;//是否是前置摄像头，true 代表前置，false 代表后置
    /**
     * When this is not NONE it wins over brtcRenderParams.mirrorType in getMirrorConfig(), and it
     * is the only source of vertical flipping.
     */
    public BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE overrideMirrorMode = BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE.NONE;
    public boolean enableVideoBkColored;
    public boolean enableTextureView;
    public boolean isMediaFile;

    public BRTCDef.BRTCRenderParams brtcRenderParams = new BRTCDef.BRTCRenderParams();//渲染参数，其中的镜像类型用于计算水平镜像

    /**
     * Returns a two-element array: index 0 is horizontal and index 1 is vertical. For example,
     * override FRONT_HORIZONTAL_REAR_NONE with isFrontFacing false gives {false, false}, and
     * override NONE with mirrorType Auto, a front camera and isMediaFile false gives {true,
     * false}.
     */
    public boolean[] getMirrorConfig() {
        boolean mirrorHorizontal = false;//是否需要内部组件去做水平方向翻转
        boolean mirrorVertical = false;//是否需要内部组件去做竖直方向翻转
        if (overrideMirrorMode != BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE.NONE) {//手动调整了本地摄像头属性以此为准
            switch (overrideMirrorMode) {
                case HORIZONTAL:
                    mirrorHorizontal = true;
                    break;
                case VERTICAL:
                    mirrorVertical = true;
                    break;
                case HORIZONTAL_VERTICAL:
                    mirrorHorizontal = true;
                    mirrorVertical = true;
                    break;
                case FRONT_HORIZONTAL_REAR_NONE:
                    if (isFrontFacing) {
                        mirrorHorizontal = true;
                    }
                    break;
                case NONE:
                default:
                    //do nothing
                    break;
            }
        } else {
            // Without an override only the horizontal flag is derived, so vertical stays false on
            // this path.
            mirrorHorizontal = convertBrtcMirrorTypeToBoolean();
        }
        return new boolean[]{mirrorHorizontal, mirrorVertical};
    }

    /**
     * Disable and Enable give fixed results, while Auto or any other value mirrors only
     * front-camera streams that are not media files. For example, a rear camera gives false, and a
     * front-camera media file also gives false.
     */
    private boolean convertBrtcMirrorTypeToBoolean() {
        boolean ret = false;
        switch (brtcRenderParams.mirrorType) {
            case BRTCVideoMirrorTypeDisable:
                ret = false;
                break;
            case BRTCVideoMirrorTypeEnable:
                ret = true;
                break;
            case BRTCVideoMirrorTypeAuto:
            default:
                ret = isMediaFile ? false : isFrontFacing;//媒体文件默认不做镜像
                break;
        }
        return ret;
    }

    /**
     * Settings can be given in any order and nothing is checked before build(). Values never set
     * are copied as they are, so an unset name, user id or render type becomes null in the result
     * instead of the field defaults.
     */
    public static class Builder {
        public BRTCVideoViewManager.VideoRenderType renderType;
        private String name;
        private String uerId;
        private WeakReference<BRTCVideoView> outParentView;
        private WeakReference<SurfaceView> outSurfaceView;
        private BRTCDef.BRTCRenderParams brtcRenderParams;
        private BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE mirrorMode = BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE.NONE;
        private boolean isFrontFacing = true;
        private boolean enableVideoBkColored;
        private boolean enableTextureView;
        private boolean isMediaFile;

        public Builder setOutParentView(BRTCVideoView outParentView) {
            if (outParentView != null) {
                this.outParentView = new WeakReference<>(outParentView);
            }
            return this;
        }

        public Builder setRenderType(BRTCVideoViewManager.VideoRenderType renderType) {
            this.renderType = renderType;
            return this;
        }

        /**
         * A null view is ignored and leaves any earlier SurfaceView in place.
         */
        public Builder setSurfaceView(SurfaceView outSurfaceView) {
            if (outSurfaceView != null) {
                this.outSurfaceView = new WeakReference<>(outSurfaceView);
                this.enableTextureView = false;//优先使用 SurfaceView，
            }
            return this;
        }

        public Builder setUserId(String userId) {
            this.uerId = userId;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Null is accepted, and build() then keeps the BRTCRenderParams that the new instance
         * created for itself.
         */
        public Builder setBrtcRenderParams(@Nullable BRTCDef.BRTCRenderParams brtcRenderParams) {
            this.brtcRenderParams = brtcRenderParams;
            return this;
        }

        public Builder setOverrideLocalVideoMirrorMode(BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE mirrorMode) {
            this.mirrorMode = mirrorMode;
            return this;
        }

        public Builder setFrontFacing(boolean isFrontFacing) {
            this.isFrontFacing = isFrontFacing;
            return this;
        }

        public VideoRenderParams build() {
            VideoRenderParams param = new VideoRenderParams();
            param.name = name;
            param.userId = uerId;

            // A new weak reference is made only while the view is still alive, so a collected view
            // leaves the result's field null.
            if (outParentView != null && outParentView.get() != null) {
                param.outParentView = new WeakReference<>(outParentView.get());
            }
            if (outSurfaceView != null && outSurfaceView.get() != null) {
                param.outSurfaceView = new WeakReference<>(outSurfaceView.get());
            }
            param.renderType = renderType;
            param.enableVideoBkColored = enableVideoBkColored;
            // Checked again here because calling setEnableTextureView(true) after setSurfaceView
            // would otherwise turn TextureView back on, so a supplied SurfaceView takes
            // precedence.
            if (outSurfaceView != null) {
                param.enableTextureView = false;//优先使用 SurfaceView，
            } else {
                param.enableTextureView = enableTextureView;
            }
            if (brtcRenderParams != null) {
                // The builder's object is assigned, not copied, so later changes made to it by the
                // caller show up in these params.
                param.brtcRenderParams = brtcRenderParams;
            }
            param.overrideMirrorMode = mirrorMode;
            param.isFrontFacing = isFrontFacing;
            param.isMediaFile = isMediaFile;
            return param;
        }


        public Builder setEnableVideoBkColored(boolean enableVideoBkColored) {
            this.enableVideoBkColored = enableVideoBkColored;
            return this;
        }

        public Builder setEnableTextureView(boolean enableTextureView) {
            this.enableTextureView = enableTextureView;
            return this;
        }

        public Builder setMediaFile(boolean mediaFile) {
            isMediaFile = mediaFile;
            return this;
        }
    }
}
