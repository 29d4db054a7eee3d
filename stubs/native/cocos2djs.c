/* Stand-in for the cocos2d-x engine's native library: hands each reply to the game's scripts (stubs.Script). */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_alvora_SanguoGo_SanguoGo_nativeResponse(JNIEnv *env, jclass cls, jstring json)
{
	jclass script = (*env)->FindClass(env, "stubs/Script");
	jmethodID receive = (*env)->GetStaticMethodID(env, script, "receive", "(Ljava/lang/String;)V");
	(*env)->CallStaticVoidMethod(env, script, receive, json);
}
