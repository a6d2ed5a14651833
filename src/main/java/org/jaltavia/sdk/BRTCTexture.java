package org.jaltavia.sdk;

/**
 * An OpenGL texture and the EGL context (EGL 1.0 or 1.4) it lives in.
 */
public class BRTCTexture {
    public int textureId;
    public javax.microedition.khronos.egl.EGLContext eglContext10;
    public android.opengl.EGLContext eglContext14;
}
