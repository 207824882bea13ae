package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Cocos2d-x Lua bridge, whose Lua VM can't be had here: it keeps the retained
 * function handles with their counts, and records each call made to a handle as "handle:value", so
 * a run can see which function got which string.
 */
public class Cocos2dxLuaJavaBridge {
    public static final Map<Integer, Integer> retained = Collections.synchronizedMap(new HashMap<Integer, Integer>());
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static int retainLuaFunction(int luaFunctionId) {
        return retained.merge(luaFunctionId, 1, Integer::sum);
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        Integer count = retained.computeIfPresent(luaFunctionId, (id, n) -> n > 1 ? n - 1 : null);
        return count == null ? 0 : count;
    }

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        calls.add(luaFunctionId + ":" + value);
        return 0;
    }
}
