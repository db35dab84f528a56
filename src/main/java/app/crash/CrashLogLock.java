/*
 * A class with no members; its instances carry nothing but their identity.
 */
package app.crash;

public class CrashLogLock {
}
