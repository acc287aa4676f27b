/*
 * Thrown by RequestQueueManager.getInstance before intialize is called.
 */
package com.pridalio.android.analytices.queue;

public class NotInitializeException extends Exception {
}
