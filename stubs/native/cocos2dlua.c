/* Stand-in for the engine's native library cocos2dlua, which can't be had here: GameRush loads it
   and hands it the language; with no engine behind it, the language goes nowhere. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_minenor_match3_app_GameRush_initCCBLocalization(JNIEnv *env, jobject thiz, jstring language) {
}
