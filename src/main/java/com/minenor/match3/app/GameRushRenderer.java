package com.minenor.match3.app;

import org.cocos2dx.lib.Cocos2dxRenderer;

/**
 * The game's renderer; the engine draws each frame.
 */
public class GameRushRenderer extends Cocos2dxRenderer {
}
