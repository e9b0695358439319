/*
 * Created by a ConnectionService, it registers a PushMessageReceiver for the push action as soon
 * as it is constructed. It hands clients a binder through which they register or unregister
 * callbacks, and it can play the default notification sound. clear() must run before the service
 * goes away, so that the timer is cancelled and the receiver unregistered.
 */
package com.rennolix.HealthBox.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.rennolix.HealthBox.PushMessageReceiver;
import com.rennolix.HealthBox.service.ConnectionService;
import com.rennolix.HealthBox.service.IConnectService;
import com.rennolix.HealthBox.service.IConnectServiceCallback;
import com.rennolix.HealthBox.update.TLog;

import java.io.IOException;
import java.util.Timer;

public class ConnectionManager {
    private static final String TAG = "ConnectionManager";
    /**
     * Only broadcasts with this action match the filter, so only they reach the receiver.
     */
    public final static String ACTION_IGEXIN = "com.igexin.sdk.action.YOUR_GETUI_APP_ID";
    protected static final String Tag = "message";
    /**
     * RemoteCallbackList tracks cross-process callbacks and drops a callback when its process
     * dies.
     */
    private final RemoteCallbackList<IConnectServiceCallback> mCallbacks
            = new RemoteCallbackList<>();
    /**
     * Both this field and mContext hold the same service once register has run.
     */
    ConnectionService mConnectionService;
    private ConnectionService mContext;
    private Timer mTimer;
    private PushMessageReceiver broadcastReceiver;
    /**
     * Returned by onBind; null callbacks are ignored rather than registered.
     */
    public final IConnectService.Stub mConnectServiceBinder
            = new IConnectService.Stub() {
        public void register(IConnectServiceCallback cb) throws RemoteException {
            if (cb != null)
                mCallbacks.register(cb);
        }

        public void unRegister(IConnectServiceCallback cb) throws RemoteException {
            if (cb != null)
                mCallbacks.unregister(cb);
        }
    };

    /**
     * Construction registers the receiver right away, so every instance needs a matching clear().
     */
    public ConnectionManager(ConnectionService aidlService) {
        mContext = aidlService;
        init();
    }

    private void init() {
        register(mContext);
    }

    //注册监听
    private void register(ConnectionService connectionService) {
        this.mConnectionService = connectionService;
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_IGEXIN);
        broadcastReceiver = new PushMessageReceiver(mConnectionService);
        // The receiver is registered on the service context, so unregistering must use the same
        // context and instance.
        mContext.registerReceiver(broadcastReceiver, myIntentFilter);
    }

    private void unRegister() {
        // The guard covers the case where no receiver was created.
        if (broadcastReceiver != null) {
            mContext.unregisterReceiver(broadcastReceiver);
            TLog.analytics("PushMessageRecieve unRegister");
        }
    }

    /**
     * Failures from ring() are printed and not rethrown, so callers never see them.
     */
    void sound() {
        MediaPlayer player = null;
        try {
            player = ring();
        } catch (IOException e) {
            e.printStackTrace();
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (player != null) {
                player.stop();
            }
        }

    }

    public IBinder onBind() {
        return mConnectServiceBinder;
    }

    /**
     * Cancels the timer only if one exists, then unregisters the receiver.
     */
    public void clear() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        unRegister();
    }

    /**
     * 收到新消息时发出声音通知
     *
     * @throws Exception
     * @throws IOException
     */
    private MediaPlayer ring() throws Exception, IOException {
        // Uses the user's default notification ringtone.
        Uri alert = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        MediaPlayer mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setDataSource(mContext, alert);
        final AudioManager audioManager = (AudioManager) mContext
                .getSystemService(Context.AUDIO_SERVICE);


        // Sound plays only when notification volume is nonzero; at volume 0 the player is released
        // at once and returned already released.
        if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            // Each sound gets a new player, so it is released once it has played.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            // prepare() runs synchronously and must finish before start().
            mMediaPlayer.prepare();
            mMediaPlayer.start();

        } else {
            mMediaPlayer.release();
        }
        return mMediaPlayer;
    }

}
