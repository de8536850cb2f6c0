/*
 * Holds a single compile-time constant, clientId, set to 1.
 */
package config;

public final class AppConfig {
	public static final int clientId = 1;
}
