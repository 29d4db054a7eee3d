// Stand-in for the UC game SDK (sign-in and billing): thrown by the SDK.
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends RuntimeException {
}
