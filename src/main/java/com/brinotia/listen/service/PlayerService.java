/*
 * Plays lesson audio with a MediaPlayer in a background service. Commands arrive as broadcasts,
 * and state goes back out as broadcasts carrying action 1 for playing or action 2 for stopped. The
 * current lesson id lives in SettingDao under key_current_play. start() reads it, plays the local
 * file or starts a download, and on completion advances through PlayListDao.
 */
package com.brinotia.listen.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.brinotia.listen.db.dao.LessonDao;
import com.brinotia.listen.db.dao.PlayListDao;
import com.brinotia.listen.db.dao.SettingDao;
import com.brinotia.listen.model.Lesson;
import com.brinotia.listen.model.PlayList;
import com.brinotia.listen.util.Config;
import com.brinotia.listen.util.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Mediaplayer
 *
 */
public class PlayerService extends Service
{
	private MediaPlayer mp;
	private int type = 0;
	private SettingDao dao;
	private LessonDao lessonDao;
	private PlayListDao favDao;
	/**
	 * Handler created on the thread that builds the service and passed to
	 * FileUtils.downloadVoiceFile. A message with what 1 calls start() again, which re-reads the
	 * current lesson from settings.
	 */
	public Handler hd = new Handler()
	{

		@Override
		public void handleMessage( Message msg )
		{
			switch ( msg.what)
			{
			case 1:
				start();
				break;
			}
		}

	};

	@Override
	public IBinder onBind( Intent arg0 )
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		dao = new SettingDao( this );
		lessonDao = new LessonDao( this );
		favDao = new PlayListDao( this );
	}

	public void start()
	{
		// Only a player that is currently playing is stopped and released before a new one is
		// built.
		if ( mp != null && mp.isPlaying())
		{
			mp.stop();
			mp.release();
			mp = null;
		}
		Log.e( "PlayerLog", "strated to play ~~~" );
		// The stored value must parse as a long. The default of -1 is passed to lessonDao.query,
		// and a null lesson from that query takes the stopped path at the end.
		final long playId = Long.parseLong( dao.getValue( "key_current_play", "-1" ) );
		Lesson lesson = lessonDao.query( playId );
		if ( lesson != null)
		{
			try
			{
				File file = new File( Config.LOCAL_PATH + lesson.getVoiceFileName() );
				if ( file.exists())
				{
					mp = new MediaPlayer();
					mp.setDataSource( Config.LOCAL_PATH + lesson.getVoiceFileName() );
					final Lesson l = lesson;
					mp.setOnCompletionListener( new MediaPlayer.OnCompletionListener()
					{

						@Override
						public void onCompletion( MediaPlayer arg0 )
						{
							// On completion, the next entry for the stored play type is saved as
							// the current play and start() runs again. When there is no next
							// entry, a stopped status is broadcast.
							int playType = Integer.parseInt( dao.getValue( "key_current_type", "1" ) );
							PlayList playList = favDao.queryNext( l.getId(), playType );
							if ( playList != null)
							{
								dao.saveSetting( "key_current_play", playList.getId() + "" );
								start();
							} else
							{
								sendMessage( 2 );// stop the player
							}

						}
					} );
					mp.prepare();
					mp.start();
					// The lesson is recorded in PlayListDao only after playback has started
					// without throwing.
					favDao.save( new PlayList( lesson.getId(), 3, 3 ) );
					sendMessage( 1, lesson.getId() );// Playing.
				} else
				{
					// When the file is not on disk, no player is created. The handler is passed
					// along so that playback can be requested again through it.
					FileUtils.downloadVoiceFile( lesson, hd );
				}

			} catch ( IllegalArgumentException e )
			{
				sendMessage( 2 );
			} catch ( SecurityException e )
			{
				sendMessage( 2 );
			} catch ( IllegalStateException e )
			{
				sendMessage( 2 );
			} catch ( IOException e )
			{
				sendMessage( 2 );
			}
		} else
		{
			sendMessage( 2 );// stop the player
		}
	}

	private void stop()
	{
		if ( mp != null)
		{
			if ( mp.isPlaying())
			{
				mp.stop();
				sendMessage( 2 );
			}
		}
	}

	@Override
	public void onStart( Intent intent, int startId )
	{
		super.onStart( intent, startId );
		IntentFilter filter = new IntentFilter();
		filter.addAction( "com.brinotia.activity.player" );
		mReceiver = new ActivityBroadCastReceiver();
		registerReceiver( mReceiver, filter );
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if ( mp != null)
		{
			mp.stop();
		}
		unregisterReceiver( mReceiver );
	}

	private ActivityBroadCastReceiver mReceiver;

	class ActivityBroadCastReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive( Context arg0, Intent intent )
		{
			// Action codes are 1 to start, 2 to stop, 3 to report status and 12 to toggle. A
			// missing extra reads as -1 and matches no case, so it is ignored.
			int iAction = intent.getIntExtra( "action", -1 );
			switch ( iAction)
			{
			case 1:
				start();
				break;
			case 2:
				stop();
				break;
			case 3:// The status of the player
				if ( mp != null && mp.isPlaying())
				{
					sendMessage( 1 );
				} else
				{
					sendMessage( 2 );
				}
				Log.e( "PlayerLog", "I ahve sent the status." );
				break;
			case 12:
				if ( mp != null && mp.isPlaying())
				{
					stop();
				} else
				{
					start();
				}
				break;
			}
		}
	}

	/**
	 * Replies on a different action string than the one the receiver listens to. key carries the
	 * lesson id and is -1 when none applies.
	 */
	private void sendMessage( int code, long key )
	{
		Intent intent = new Intent( "com.brinotia.service.player" );
		intent.putExtra( "action", code );
		intent.putExtra( "key", key );
		this.sendBroadcast( intent );
	}

	private void sendMessage( int code )
	{
		sendMessage( code, -1 );
	}

}
