/* Stand-in for the game engine (native library "game"), not rebuilt here: each Native method logs its
   name and arguments (android.util.Log, tag "game"); step hands the frame on as the engine does. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define NATIVE(name) JNIEXPORT void JNICALL Java_com_velteno_ibomberdefencepacific_android_ww_Native_##name
#define PLAIN(name) NATIVE(name)(JNIEnv *env, jclass c) { say(env, #name); }
#define TOUCH(name) NATIVE(name)(JNIEnv *env, jclass c, jint x, jint y, jint time) { say(env, #name " %d %d %d", x, y, time); }

static void say(JNIEnv *env, const char *format, ...) {
    char line[512];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, line));
}

NATIVE(initialise)(JNIEnv *env, jclass c, jobject fd, jlong offset, jlong length, jstring path, jint width, jint height) {
    jint descriptor = (*env)->GetIntField(env, fd, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, fd), "fd", "I"));
    const char *folder = (*env)->GetStringUTFChars(env, path, NULL);
    say(env, "initialise %d %ld %ld %s %d %d", descriptor, (long) offset, (long) length, folder, width, height);
    (*env)->ReleaseStringUTFChars(env, path, folder);
}

NATIVE(step)(JNIEnv *env, jclass c) {
    say(env, "step");
    jclass activity = (*env)->FindClass(env, "com/velteno/ibomberdefencepacific/android/ww/iBomberDefensePacificActivity");
    (*env)->CallStaticVoidMethod(env, activity, (*env)->GetStaticMethodID(env, activity, "swapBuffers", "()V"));
}

NATIVE(setAccelerometer)(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z) {
    say(env, "setAccelerometer %.2f %.2f %.2f", x, y, z);
}

PLAIN(resume)
PLAIN(suspend)
PLAIN(quit)
PLAIN(backPressed)
TOUCH(touchBegan)
TOUCH(touchMoved)
TOUCH(touchEnded)
