package com.pridalio.android.analytics.common.utils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Hands out transaction ids that rise by one with each call, starting at 1.
 */
public class TransactionIdCounter {

    static final TransactionIdCounter sInstance = new TransactionIdCounter();

    /**
     * Starts at 0, so the first id is 1. The atomic increment keeps ids unique across threads.
     */
    AtomicLong mLastId = new AtomicLong();

    public static TransactionIdCounter getInstance() { return sInstance; }

    public long getTransactionId() { return mLastId.incrementAndGet(); }
}
