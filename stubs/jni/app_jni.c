/* Stand-in for the native libApp behind applock.utils.AppJni: each native method returns the
 * system property applock.jni.<methodName> (empty string when unset); it holds no values itself. */
#include <jni.h>

static jstring setting(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, name), (*env)->NewStringUTF(env, ""));
}

JNIEXPORT jstring JNICALL Java_applock_utils_AppJni_skey(JNIEnv *env, jclass clazz) {
    return setting(env, "applock.jni.skey");
}

JNIEXPORT jstring JNICALL Java_applock_utils_AppJni_keySalt(JNIEnv *env, jclass clazz) {
    return setting(env, "applock.jni.keySalt");
}

JNIEXPORT jstring JNICALL Java_applock_utils_AppJni_token(JNIEnv *env, jclass clazz) {
    return setting(env, "applock.jni.token");
}

JNIEXPORT jstring JNICALL Java_applock_utils_AppJni_apik(JNIEnv *env, jclass clazz) {
    return setting(env, "applock.jni.apik");
}
