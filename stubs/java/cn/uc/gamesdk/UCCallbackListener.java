// Stand-in for the UC game SDK (sign-in and billing): how the SDK answers.
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
	void callback(int statuscode, T data);
}
