// Stand-in for the UC game SDK (sign-in and billing): init options.
package cn.uc.gamesdk.info;

public class FeatureSwitch {
	public final boolean payEnabled, queryUnfinishedOrders;

	public FeatureSwitch(boolean payEnabled, boolean queryUnfinishedOrders) {
		this.payEnabled = payEnabled;
		this.queryUnfinishedOrders = queryUnfinishedOrders;
	}
}
