/*
 * Stand-in for the game engine's native library, which is not in the tree and is not rebuilt.
 * It takes the app's calls into the engine (the native methods of GameSdkBridge, ReportHelper,
 * com.talmetec.Analytics and the com.*.NativeBridge classes) and logs each one through
 * android.util.Log under the tag "GameEngine" as "<Class>.<method>"; it does nothing else.
 * Built by build/engine.sh into target/native/libgameengine.so; loaded by com.nativecore.NativeCore.
 * Each function reads only env and class: the Java arguments are left unread, but for the result code
 * that NativeCore.onResult logs after its name.
 */
#include <jni.h>
#include <stdio.h>

static void engine_log(JNIEnv *env, const char *call) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    if (log == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    if (i == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    jstring tag = (*env)->NewStringUTF(env, "GameEngine");
    jstring msg = (*env)->NewStringUTF(env, call);
    (*env)->CallStaticIntMethod(env, log, i, tag, msg);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, msg);
    (*env)->DeleteLocalRef(env, log);
}

#define ENGINE(cls, name) \
    JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jclass c) { engine_log(env, #cls "." #name); }

ENGINE(com_pritalor_NativeBridge, Spugsq)
ENGINE(com_pritalor_NativeBridge, VWDsXYI)
ENGINE(com_pritalor_NativeBridge, gyVUWyVbZeLNStSBp)
ENGINE(com_pritalor_NativeBridge, kgQiNzUVlrKqNJhA)
ENGINE(com_pritalor_NativeBridge, rBqPqePckItLQuVDEs)
ENGINE(com_report_ReportHelper, HALfMitcUyySh)
ENGINE(com_talmetec_Analytics, QGuZrT)
ENGINE(com_game_sdk_GameSdkBridge, BmVGrToxzPBjg)
ENGINE(com_game_sdk_GameSdkBridge, IgTozeTZUdioABGTWpnj)
ENGINE(com_game_sdk_GameSdkBridge, MguykD)
ENGINE(com_game_sdk_GameSdkBridge, UowFLtgocNukVr)
ENGINE(com_game_sdk_GameSdkBridge, WScOrF)
ENGINE(com_game_sdk_GameSdkBridge, hVHEgjJUBAw)
ENGINE(com_game_sdk_GameSdkBridge, iRVvVuSpnYQJ)
ENGINE(com_misara_NativeBridge, Ooo0)
ENGINE(com_misara_NativeBridge, XKIgr)
ENGINE(com_brareto_NativeBridge, wVELghgpRRcWwvPXHeK)
ENGINE(com_brareto_NativeBridge, GHVFlusEbnMTWWUlWK)
ENGINE(com_brareto_NativeBridge, EDLlmRWRVOfpqkevAQb)
ENGINE(com_brareto_NativeBridge, JhiqdIhyqXgyIrifzuk)
ENGINE(com_brareto_NativeBridge, VIBxwKmhWB)
ENGINE(com_brareto_NativeBridge, KoNWGp)
ENGINE(com_brareto_NativeBridge, TePELAwcvZcXEqSibUl)
ENGINE(com_brareto_NativeBridge, UHlEbR)
ENGINE(com_brareto_NativeBridge, LBqKypPrjendonTWkt)
ENGINE(com_brareto_NativeBridge, LCPxcT)
ENGINE(com_brareto_NativeBridge, wumTQ)
ENGINE(com_brareto_NativeBridge, ofYKEVZAsKJLV)
ENGINE(com_brareto_NativeBridge, VpKDATk)
ENGINE(com_brareto_NativeBridge, yRtsUQtyoWEXEXow)
ENGINE(com_brareto_NativeBridge, cCSwtSnrWAKnJqyBuBJK)
ENGINE(com_brareto_NativeBridge, NsTKwAecs)
ENGINE(com_brareto_NativeBridge, nlFWHpFffm)
ENGINE(com_brareto_NativeBridge, zPvVlPWmRnHoCN)
ENGINE(com_brareto_NativeBridge, BbCPegsuFsH)
ENGINE(com_brareto_NativeBridge, piKbczhOWUyFLko)
ENGINE(com_telvirix_NativeBridge, YIVShLodOSyDNJFSowv)
ENGINE(com_telvirix_NativeBridge, GgMJVgnwpcfQwzgj)
ENGINE(com_telvirix_NativeBridge, nbJYGvgbquAby)
ENGINE(com_telvirix_NativeBridge, VbOwvNIqBz)
ENGINE(com_telvirix_NativeBridge, qFJsZmBCrf)
ENGINE(com_telvirix_NativeBridge, lMMLTmE)
ENGINE(com_telvirix_NativeBridge, PqkKI)
ENGINE(com_telvirix_NativeBridge, sPLxrq)
ENGINE(com_telvirix_NativeBridge, ELOodmNgeGM)
ENGINE(com_telvirix_NativeBridge, ZdJAFV)
ENGINE(com_telvirix_NativeBridge, wqjUy)

JNIEXPORT void JNICALL Java_com_nativecore_NativeCore_onResult(JNIEnv *env, jclass c, jint code, jobjectArray args) {
    char call[64];
    snprintf(call, sizeof call, "com_nativecore_NativeCore.onResult %d", (int) code);
    engine_log(env, call);
}
