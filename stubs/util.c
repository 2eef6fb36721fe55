/*
 * Stand-in for the native library "util" behind AppConfig's native getters. The real library holds
 * the server credentials and crypto keys and can't be had; this one holds none: every getter gives
 * an empty string or an empty byte array, so AppConfig and AppConfig.Defaults initialize through
 * System.loadLibrary("util") as written. The build compiles it to target/native/libutil.so.
 */
#include <jni.h>

static jstring empty_string(JNIEnv *env) { return (*env)->NewStringUTF(env, ""); }

static jbyteArray empty_bytes(JNIEnv *env) { return (*env)->NewByteArray(env, 0); }

JNIEXPORT jstring JNICALL Java_br_com_wellaren_cluberlibrary_AppConfig_getServerUsername(JNIEnv *env, jclass cls) { return empty_string(env); }

JNIEXPORT jstring JNICALL Java_br_com_wellaren_cluberlibrary_AppConfig_getServerPassword(JNIEnv *env, jclass cls) { return empty_string(env); }

JNIEXPORT jstring JNICALL Java_br_com_wellaren_cluberlibrary_AppConfig_getServerCrypto(JNIEnv *env, jclass cls) { return empty_string(env); }

JNIEXPORT jbyteArray JNICALL Java_br_com_wellaren_cluberlibrary_AppConfig_getServerCryptoIV(JNIEnv *env, jclass cls) { return empty_bytes(env); }

JNIEXPORT jstring JNICALL Java_br_com_wellaren_cluberlibrary_AppConfig_getCryptoKey(JNIEnv *env, jclass cls) { return empty_string(env); }

JNIEXPORT jbyteArray JNICALL Java_br_com_wellaren_cluberlibrary_AppConfig_getCryptoIV(JNIEnv *env, jclass cls) { return empty_bytes(env); }
