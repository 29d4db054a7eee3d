// Stand-in for the UC game SDK (sign-in and billing): an SDK setting.
package cn.uc.gamesdk;

public enum UCLoginFaceType {
	USE_STANDARD
}
