/* Stand-in for Youdao's native English dictionary library libdict-parser.so
 * (com.youdao.sdk.ydtranslate.DictParser). It holds no dictionary data: open reports the files as
 * not opened, lookups find nothing, and the app check (check) refuses. */
#include <jni.h>

JNIEXPORT jboolean JNICALL
Java_com_youdao_sdk_ydtranslate_DictParser_check(JNIEnv *env, jclass cls, jobject context) {
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL
Java_com_youdao_sdk_ydtranslate_DictParser_open(JNIEnv *env, jclass cls, jobject assets, jstring idxPath,
                                                 jstring dir, jboolean fromAssets) {
    return -1; /* OPEN_FAILED: no dictionary data */
}

JNIEXPORT jobject JNICALL
Java_com_youdao_sdk_ydtranslate_DictParser_lookUp(JNIEnv *env, jclass cls, jobject context, jstring word,
                                                   jint limit, jboolean fromAssets) {
    return NULL; /* no results */
}
