/*
 * Entry activity that adds nothing to Capacitor's BridgeActivity.
 */
package ir.zenvovel.app;

public class MainActivity extends com.getcapacitor.BridgeActivity {}
