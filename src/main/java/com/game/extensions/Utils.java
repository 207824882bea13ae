package com.game.extensions;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Utils {
    /**
     * Lua runs on the engine's GL thread, so the call is handed to that thread whatever thread
     * answers.
     */
    public static void callLuaFunction(final int luaFunction, final String value) {
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunction, value);
            }
        });
    }
}
