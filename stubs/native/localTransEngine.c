/* Stand-in for Youdao's native sentence translation engine liblocalTransEngine.so
 * (com.youdao.localtransengine.TransEngine). It holds no language data: init fails, and a
 * translation writes nothing (length 0). */
#include <jni.h>

JNIEXPORT jint JNICALL
Java_com_youdao_localtransengine_TransEngine_init(JNIEnv *env, jobject self, jbyteArray dictName,
                                                  jbyteArray dbDir, jint bufferSize) {
    return -1; /* no data for this direction */
}

JNIEXPORT jint JNICALL
Java_com_youdao_localtransengine_TransEngine_destroy(JNIEnv *env, jobject self) {
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_youdao_localtransengine_TransEngine_translatorPara(JNIEnv *env, jobject self, jbyteArray query,
                                                            jbyteArray out) {
    return 0; /* no translation written */
}
