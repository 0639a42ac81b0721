/*
 * Stand-in for the game's native library (libgame.so): the game is not rebuilt. Each CppBridge
 * native logs its call (tag "CppBridge": the method's name and its argument).
 */
#include <jni.h>
#include <stdio.h>

static void tell(JNIEnv *env, const char *name, jstring arg) {
    char message[512];
    const char *text = arg ? (*env)->GetStringUTFChars(env, arg, NULL) : NULL;
    snprintf(message, sizeof message, text ? "%s %s" : "%s", name, text);
    if (text) (*env)->ReleaseStringUTFChars(env, arg, text);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "CppBridge"),
                                (*env)->NewStringUTF(env, message));
}

#define BRIDGE(name) JNIEXPORT void JNICALL Java_com_telvadex_pikachu_CppBridge_##name

BRIDGE(onPurchaseCompletedBridge)(JNIEnv *env, jclass bridge, jstring sku) { tell(env, "onPurchaseCompletedBridge", sku); }
BRIDGE(onPurchaseCanceledBridge)(JNIEnv *env, jclass bridge, jstring sku) { tell(env, "onPurchaseCanceledBridge", sku); }
BRIDGE(onAdsWatchedBridge)(JNIEnv *env, jclass bridge) { tell(env, "onAdsWatchedBridge", NULL); }
BRIDGE(onNoAdsAvailabelBridge)(JNIEnv *env, jclass bridge) { tell(env, "onNoAdsAvailabelBridge", NULL); }
BRIDGE(onSharingSuccess)(JNIEnv *env, jclass bridge) { tell(env, "onSharingSuccess", NULL); }
