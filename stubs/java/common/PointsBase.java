// Stands in for the Midtrans SDK (not served): a UIKit member that payment/* and MultiCallback call; no job of the app reaches it.
package common;

public class PointsBase {
}
