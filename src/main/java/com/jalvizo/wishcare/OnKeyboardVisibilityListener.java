/*
 * Callback through which code reports whether the on-screen keyboard became visible or hidden.
 */
package com.jalvizo.wishcare;

interface OnKeyboardVisibilityListener {
    void onVisibilityChanged(boolean visible);
}
