/*
 * Stand-in for FastBle (com.clj.fastble), which no package registry serves: the common base of the callbacks.
 * Written from the app's own calls.
 */
package com.clj.fastble.callback;

public abstract class BleBaseCallback {
}
