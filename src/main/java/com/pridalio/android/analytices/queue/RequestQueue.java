/*
 * Queues analytics requests in two stages, first in memory and then in a SQLite table, and posts
 * them to a URL. addRequest puts data in mRequestList and wakes SqlWriterThread on mLatch. That
 * thread copies the head item into the database, removes it from the list and wakes
 * HttpSenderThread on mLock. The sender sends the oldest row, deletes it only on success and backs
 * off after a failure. Both threads start in the constructor and loop for the life of the process.
 */
package com.pridalio.android.analytices.queue;

import android.content.Context;
import android.util.Log;

import com.pridalio.android.analytics.common.utils.JsonUtils;
import com.pridalio.android.analytics.common.utils.Tracer;
import com.pridalio.android.analytics.model.RequestData;

import java.util.ArrayList;
import java.util.List;

public class RequestQueue {
    static final String TAG = RequestQueue.class.getSimpleName();

    Context mContext = null;
    String mName = null;
    /**
     * Guarded by mLatch; items stay here only until the writer thread copies them to the database.
     */
    List<RequestData> mRequestList = new ArrayList<RequestData>();

    Thread mSqlWriterThread = null;
    Thread mHttpSenderThread = null;

    String mUrl = null;

    /**
     * The sender waits on this when the table is empty, and the writer notifies it after each
     * insert.
     */
    Object mLock = new Object();
    Object mLatch = new Object();

    SqlLiteHelper mSqlHelper = null;

    int mSqlLiteVersion = 1;

    public RequestQueue(Context ctx, String name, String url) {
        mContext = ctx;
        mName = name;
        mUrl = url;

        mSqlWriterThread = new SqlWriterThread();
        mHttpSenderThread = new HttpSenderThread();

        // SqlLiteHelper uses mName both as the database file name and as the table name.
        mSqlHelper = new SqlLiteHelper(mContext, mName, null, mSqlLiteVersion);

        mSqlWriterThread.start();
        mHttpSenderThread.start();

        Log.d(TAG, mName+" request queue is ready for "+url);
    }

    /**
     * The sender reads mUrl for each new HttpClient, so a change applies from the next send
     * attempt.
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() { return mUrl; }

    public String getName() { return mName; }

    public void addRequest(RequestData data) {
        synchronized (mLatch) {
            mRequestList.add(data);
            mLatch.notifyAll();
        }
    }

    public void deleteRequest(RequestData data) {
        synchronized (mLatch) {
            // remove(Object) takes out only the first equal element; a null argument removes the
            // first null entry.
            mRequestList.remove(data);
        }
    }

    public int getDataCount() {
        synchronized (mLatch) {
            return mRequestList.size();
        }
    }

    private RequestData getFirstRequest() {
        synchronized(mLatch) {
            RequestData data = null;
            // getDataCount takes mLatch again, which is allowed because Java monitors are
            // reentrant.
            if( getDataCount() > 0 ) {
                data = mRequestList.get(0);
            }
            return data;
        }
    }

    private void showQueueStatus() {
        Log.d(TAG,
                String.format("memory: %d db: %d writer: %s sender: %s",
                        getDataCount(), mSqlHelper.getCount(),
                        mSqlWriterThread.getState().toString(),
                        mHttpSenderThread.getState().toString() ));
    }

    class HttpSenderThread extends  Thread {
        final String TAG = "RequestQueue_HttpSender_"+mName;

        int mSleepTime = 0;

        private void resetSleepTime() { mSleepTime = 0; }

        /**
         * Doubles the delay in seconds on each failure: 2, 4, 8, up to 2048, then 4096 is capped
         * to 3600.
         */
        private void increaseSleepTime() {
            if( mSleepTime == 0 )
                mSleepTime = 2;
            else
                mSleepTime = mSleepTime*2;
            if( mSleepTime >= 3600 )
                mSleepTime = 3600;

            Log.d(TAG, "increase Sleep Time to "+mSleepTime);
        }

        @Override
        public void run() {
            super.run();
            setName(TAG);

            while (true) {
                RequestData data = null;

                synchronized (mLock) {
                    try {
                        // The count is checked while mLock is held, and the writer notifies only
                        // while holding mLock, so an insert made after this check still wakes the
                        // wait.
                        if (mSqlHelper.getCount() == 0)
                            mLock.wait();

                    } catch (InterruptedException ie) {
                    }
                    // This can still be null, for example after an interrupt, and the null check
                    // below skips the send.
                    data = mSqlHelper.getFirstRequest();
                }

                if (data != null)
                    sendToServer(data);

                try
                {
                    // mSleepTime is 0 after a success, so the next row is tried at once; after
                    // failures this is the backoff pause.
                    Thread.sleep(mSleepTime*1000);
                }
                catch(InterruptedException ie)
                {}

            }
        }

        private void sendToServer(RequestData data) {
            try {
                HttpClient client = new HttpClient( mUrl, data, false);
                client.setListener(new HttpClient.OnCompleteListener() {
                    @Override
                    public void onSuccess(int code) {
                        // The row is deleted only on success, so a failed row stays oldest and is
                        // retried after the backoff.
                        mSqlHelper.deleteRequest(data);
                        resetSleepTime();

                        Tracer.debug(TAG, String.format("promotion client request (%d)\n", data.getId())
                                + JsonUtils.getPrettyJson(data.getJsonData()));
                        Tracer.debug(TAG, String.format("promotion server response (%d) : ", data.getId()) + code + " "+mUrl+"\n");

                    }

                    @Override
                    public void onFail(int code) {
                        increaseSleepTime();

                        Tracer.debug(TAG, String.format("promotion client request (%d)\n", data.getId())
                                +JsonUtils.getPrettyJson(data.getJsonData()));
                        Tracer.debug(TAG, String.format("promotion server response (%d) : ", data.getId()) + code + " "+mUrl+"\n");
                    }
                });

                // If request() throws, the catch below ignores it, the row stays and mSleepTime is
                // unchanged.
                client.request();

            } catch( Exception e ) {
            }
        }

    }

    class SqlWriterThread extends Thread {
        final String TAG = "RequestQueue_SqlWriter_"+mName;

        @Override
        public void run() {
            super.run();
            setName(TAG);

            while (true) {
                RequestData data = null;
                synchronized (mLatch) {
                    try {
                        // Waits only when the list is empty; addRequest's notifyAll ends the wait.
                        if(getDataCount() == 0 )
                            mLatch.wait();
                    } catch (InterruptedException ie) {
                    }
                    data = getFirstRequest();
                }

                if ( data != null)
                    writeToDB(data);
                else
                    deleteRequest(null); // drops a null head, which has nothing to write
            }
        }

        private void writeToDB(RequestData data) {

            // The row is stored before the item leaves memory, so the item stays in the list or in
            // the table throughout the hand-off.
            mSqlHelper.addRequest(data);
            deleteRequest(data);

            synchronized (mLock) {
                mLock.notifyAll();
            }
        }
    }
}
