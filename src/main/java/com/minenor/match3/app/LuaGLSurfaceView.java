package com.minenor.match3.app;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The game's GL view, in which the engine runs the Lua scripts.
 */
public class LuaGLSurfaceView extends Cocos2dxGLSurfaceView {
    public LuaGLSurfaceView(Context context) {
        super(context);
    }
}
