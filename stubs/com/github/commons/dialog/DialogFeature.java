// Stand-in for the com.github.commons library (no registry serves it): DialogFeature, what else a
// DialogUtils dialog does when the user cancels it.
package com.github.commons.dialog;

public enum DialogFeature {
    /** Cancelling the dialog (its cancel button or back) also finishes the activity under it. */
    finish_Activity
}
