/*
 * Declares three package identifiers as enum constants with no fields or behavior.
 */
package support.lib.core;

public enum PremiumPackage {
    PKG_CHATHEADS_PREM,
    PKG_TKDAPP_ADREMOVER,
    PKG_SCHEDULER_PREM
}
