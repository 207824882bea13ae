package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the Cocos2d-x engine's activity, which can't be had here: it creates the game view
 * through onCreateGLSurfaceView, onSetRenderer and onSetMainView, and shows what the last returns.
 * There is no engine behind it, so nothing is drawn.
 */
public abstract class Cocos2dxActivity extends Activity {
    private static Context sContext;
    private Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mGLSurfaceView = onCreateGLSurfaceView();
        mGLSurfaceView.setCocos2dxRenderer(onSetRenderer());
        setContentView(onSetMainView(mGLSurfaceView));
    }

    public Cocos2dxGLSurfaceView onCreateGLSurfaceView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public Cocos2dxRenderer onSetRenderer() {
        return new Cocos2dxRenderer();
    }

    public View onSetMainView(View view) {
        return view;
    }

    public void runOnGLThread(Runnable runnable) {
        mGLSurfaceView.queueEvent(runnable);
    }

    public static Context getContext() {
        return sContext;
    }
}
