package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * Stand-in for the Cocos2d-x engine's GL view: it starts no GL thread (the host has no EGL), keeps
 * its renderer without drawing, and runs each queued event at once in place of the GL thread.
 */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private Cocos2dxRenderer mRenderer;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
        mRenderer = renderer;
    }

    @Override
    public void queueEvent(Runnable r) {
        r.run();
    }
}
