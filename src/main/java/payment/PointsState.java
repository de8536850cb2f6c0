/*
 * Holds point balances, limits and the redeemed amount, both as a float and as whole points.
 */
package payment;

import common.PointsBase;

public final class PointsState extends PointsBase {
	public float maxPoints;
	public double availablePoints;
	public double remainingPoints;
	public float redeemedAmount;
	public long redeemedPoints;
	public String label;
	public String note;
}
