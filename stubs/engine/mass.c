/*
 * Stand-in for the game's native engine, which is not here. Every native that the Java side
 * declares prints its call and arguments to stderr and appends them, a line a call, to a record
 * that com.fenvono.engine.EngineRecord (stubs/java) hands to runs and tests.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static char *record_ = NULL;
static size_t length_ = 0;
static pthread_mutex_t lock_ = PTHREAD_MUTEX_INITIALIZER;

static void called(const char *format, ...) {
    char line[512];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    fprintf(stderr, "engine: %s\n", line);
    size_t n = strlen(line);
    pthread_mutex_lock(&lock_);
    record_ = realloc(record_, length_ + n + 2);
    memcpy(record_ + length_, line, n);
    length_ += n;
    record_[length_++] = '\n';
    record_[length_] = '\0';
    pthread_mutex_unlock(&lock_);
}

static void calledWithString(JNIEnv *env, const char *name, jstring value) {
    const char *s = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
    called("%s(%s)", name, s ? s : "null");
    if (s) {
        (*env)->ReleaseStringUTFChars(env, value, s);
    }
}

#define VIEW(name) JNIEXPORT void JNICALL Java_com_fenvono_framework_MassGLSurfaceView_##name

VIEW(nativeInit)(JNIEnv *env, jobject view, jobject activity) { called("nativeInit()"); }
VIEW(nativeResize)(JNIEnv *env, jobject view, jint width, jint height) { called("nativeResize(%d,%d)", width, height); }
VIEW(nativeRender)(JNIEnv *env, jobject view) { called("nativeRender()"); }
VIEW(popUpButton)(JNIEnv *env, jobject view, jint id, jint button) { called("popUpButton(%d,%d)", id, button); }
VIEW(accelerate)(JNIEnv *env, jobject view, jfloat x, jfloat y, jfloat z) { called("accelerate(%g,%g,%g)", x, y, z); }
VIEW(onResumeFocus)(JNIEnv *env, jobject view) { called("onResumeFocus()"); }
VIEW(onPauseFocus)(JNIEnv *env, jobject view) { called("onPauseFocus()"); }
VIEW(onDestroy)(JNIEnv *env, jobject view) { called("onDestroy()"); }
VIEW(nativeClosePurchase)(JNIEnv *env, jobject view, jstring id) { calledWithString(env, "nativeClosePurchase", id); }
VIEW(nativeInformOfFailedPurchase)(JNIEnv *env, jobject view, jstring id) { calledWithString(env, "nativeInformOfFailedPurchase", id); }
VIEW(nativeCancelPurchase)(JNIEnv *env, jobject view, jstring id) { calledWithString(env, "nativeCancelPurchase", id); }
VIEW(nativeShowTapjoyFeaturedApp)(JNIEnv *env, jobject view) { called("nativeShowTapjoyFeaturedApp()"); }
VIEW(nativeShowAdIntersitital)(JNIEnv *env, jobject view) { called("nativeShowAdIntersitital()"); }

JNIEXPORT void JNICALL Java_com_fenvono_framework_MassAudio_nativeCreateAudio(JNIEnv *env, jobject audio) {
    called("nativeCreateAudio()");
}

JNIEXPORT jstring JNICALL Java_com_fenvono_engine_EngineRecord_calls(JNIEnv *env, jclass type) {
    pthread_mutex_lock(&lock_);
    jstring calls = (*env)->NewStringUTF(env, record_ ? record_ : "");
    pthread_mutex_unlock(&lock_);
    return calls;
}

JNIEXPORT void JNICALL Java_com_fenvono_engine_EngineRecord_clear(JNIEnv *env, jclass type) {
    pthread_mutex_lock(&lock_);
    length_ = 0;
    if (record_) {
        record_[0] = '\0';
    }
    pthread_mutex_unlock(&lock_);
}
