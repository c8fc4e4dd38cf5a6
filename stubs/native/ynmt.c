/* Stand-in for Youdao's native neural translation library libynmt.so (com.youdao.nmt.YoudaoNMT).
 * It holds no model: init fails and translating gives no sentences. */
#include <jni.h>

JNIEXPORT jboolean JNICALL
Java_com_youdao_nmt_YoudaoNMT_nativeInit(JNIEnv *env, jclass cls, jobject context, jstring language,
                                         jstring dataPath, jint threads) {
    return JNI_FALSE; /* no model for this direction */
}

JNIEXPORT void JNICALL
Java_com_youdao_nmt_YoudaoNMT_nativeRelease(JNIEnv *env, jclass cls) {
}

JNIEXPORT jobject JNICALL
Java_com_youdao_nmt_YoudaoNMT_nativeTranslateSentences(JNIEnv *env, jclass cls, jobject sentences) {
    return NULL; /* no translation */
}
