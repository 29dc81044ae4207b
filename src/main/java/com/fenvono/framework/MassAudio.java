/*
 * Plays the app's audio from packed asset files. One looping background theme runs through a
 * wrapped MediaPlayer, and short or looping sounds run through a shared SoundPool. Each resource
 * is read from a file named by its folder id, starting at a given byte offset and running for a
 * given length. Sounds are keyed by folder id times 1000 plus resource id. One map keeps loaded
 * sample ids and another keeps stream ids of started loops, so later pause, resume, stop and
 * volume calls can reach those loops. initSounds must run before any theme or sound call, because
 * it creates the player, the pool and the maps.
 */
package com.fenvono.framework;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;

import java.io.FileInputStream;
import java.util.HashMap;

public class MassAudio {
    //Theme
    public class MassMediaPlayer {
        public MediaPlayer mediaPlayer_;
        public boolean isPrepared_;
        public boolean isStarted_;
        /**
         * -1 means no theme is loaded; androidThemePlayerAction pauses or resumes only while this
         * is 0 or more.
         */
        public int folderId_;
        public int resId_;
        public PlayerState state_;

        public MassMediaPlayer() {
            mediaPlayer_ = new MediaPlayer();
            mediaPlayer_.reset();
            isPrepared_ = false;
            isStarted_ = false;
            folderId_ = -1;
            resId_ = -1;
            state_ = PlayerState.NONE;
        }
    }
    /**
     * Mirrors the MediaPlayer lifecycle; NONE is used before the first load and while a new load
     * is being set up.
     */
    enum PlayerState {
        NONE,
        IDLE,
        INITIALIZED,
        PREPARING,
        PREPARED,
        STARTED,
        PAUSED,
        STOPPED,
        PLAYBACK_COMPLETED
    }
    
    /**
     * Last volume passed to a sound play or set-volume call; androidSoundRemoteAction starts loops
     * at this level.
     */
    private float soundVolume_;
    private float themeVolume_;
    private MassMediaPlayer themePlayer_;
    /**
     * The constructor sets this to true; androidThemePlayerSetVolume clears it for the length of
     * its update and skips the update while it is false.
     */
    boolean setVolumeReady_;
    private static Context mContext;

    private static SoundPool mSoundPool = null;
    /**
     * Sound key to the sample id returned by SoundPool.load; a key is present only if the load
     * call returned without throwing.
     */
    private static HashMap<Integer, Integer> mSoundPoolMap;
    /**
     * Sound key to the stream id of a looping sound that has been started; one-shot sounds never
     * enter this map.
     */
    private static HashMap<Integer, Integer> mSoundPoolStreamMap;
    /**
     * Keys whose load call is in progress; each entry is removed once load returns or fails.
     */
    private static HashMap<Integer, Integer> mSoundPoolLoadingMap;
    /**
     * Sample ids that the load-complete listener reported with status 0; this map is created only
     * when useSoundPoolListener_ is true.
     */
    private static HashMap<Integer, Integer> mSoundPoolIsLoaded;
    private static AudioManager mAudioManager;
    private Handler mHandler;
    /**
     * Stream limit for the pool, kept so the global stop can rebuild a pool of the same size.
     */
    private int soundsNumberMax_;
    private boolean useSoundPoolListener_;
    
    /**
     * Copies the asset directory from the activity's static field, then calls the native method to
     * set up the native side of the audio.
     */
    public MassAudio(MassAndroidActivity activity){
        mHandler = new Handler();
        // Both branches set false, so play calls never wait for load-complete reports and rely
        // only on retrying play.
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
            useSoundPoolListener_ = false;
        } else {
            useSoundPoolListener_ = false;
        }
        assetsDirectory = MassAndroidActivity.assetsDirectory;
        setVolumeReady_ = true;
        nativeCreateAudio();
    }

    /**
     * Builds the shared state that every other call reads: the context, an empty theme player, a
     * pool on the music stream limited to _size streams, and new empty maps.
     */
    public synchronized void initSounds(Context theContext, int _size) {
        mContext = theContext;
        soundsNumberMax_ = _size;
        themePlayer_ = new MassMediaPlayer();
        mSoundPool = new SoundPool(soundsNumberMax_, AudioManager.STREAM_MUSIC, 0);
        mSoundPoolMap = new HashMap<Integer, Integer>();
        mSoundPoolStreamMap = new HashMap<Integer, Integer>();
        mSoundPoolLoadingMap = new HashMap<Integer, Integer>();
        if(useSoundPoolListener_) {
            mSoundPoolIsLoaded = new HashMap<Integer, Integer>();
            mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Status 0 is SoundPool's success code, so only samples that decoded are
                    // marked playable.
                    if (status == 0) {
                        mSoundPoolIsLoaded.put(sampleId, 1);
                    }
                }
            });
        }
    }

    /**
     * Loads and starts a theme unless the same folder and resource are already loaded and the
     * state is not IDLE; in that case the call does nothing, so a paused theme with the same ids
     * stays paused. For example, two calls for folder 5, res 2 load once, but a call after a stop
     * (state IDLE) loads again.
     */
    public synchronized void androidThemePlayerPlay(int idfolder, int idres, long headeroffset, long headerdataSize,
            float volume) {
        if((themePlayer_.state_ == PlayerState.IDLE) || (themePlayer_.folderId_ != idfolder) || (themePlayer_.resId_ != idres)) {
            // A new MediaPlayer replaces the old one rather than being reset and reused.
            themePlayer_.mediaPlayer_.release();
            themePlayer_.mediaPlayer_ = null;
            themePlayer_.mediaPlayer_ = new MediaPlayer();
            System.gc();
            FileInputStream in = null;
            try {
                in = new FileInputStream(assetsDirectory+idfolder+".mp");
                // The ids are stored before loading; if setDataSource throws, the state stays
                // IDLE, so the next call with the same ids tries the load again.
                themePlayer_.folderId_ = idfolder;
                themePlayer_.resId_ = idres;
                themePlayer_.isPrepared_ = false;
                themePlayer_.isStarted_ = false;
                themePlayer_.state_ = PlayerState.NONE;
                themePlayer_.mediaPlayer_.reset();
                themePlayer_.state_ = PlayerState.IDLE;
                // Only the slice at headeroffset with length headerdataSize is used as audio, so
                // one folder file can hold many resources.
                themePlayer_.mediaPlayer_.setDataSource(in.getFD(), headeroffset, headerdataSize);
                themePlayer_.state_ = PlayerState.INITIALIZED;
                themePlayer_.mediaPlayer_.setDisplay(null);
                themePlayer_.mediaPlayer_.setLooping(true);
                themePlayer_.mediaPlayer_.setVolume(volume, volume);
                // The player holds its own reference to the descriptor once setDataSource returns,
                // so the stream is closed before prepare.
                if (in != null) {
                    in.close();
                    in = null;
                }
                themePlayer_.mediaPlayer_.setAudioStreamType(AudioManager.STREAM_MUSIC);
                themePlayer_.state_ = PlayerState.PREPARING;
                // prepare blocks until the player is ready, so start can follow right away in the
                // same call.
                themePlayer_.mediaPlayer_.prepare();
                themePlayer_.state_ = PlayerState.PREPARED;
                themePlayer_.mediaPlayer_.start();
                themePlayer_.state_ = PlayerState.STARTED;
                themePlayer_.isPrepared_ = true;
                themePlayer_.isStarted_ = true;
            } catch (Exception e) {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ie) {}
                }
                return;
            }
        }
    }

    /**
     * Type 0 stops: the player is reset to Idle and the folder id is cleared, so pause and resume
     * are ignored until the next play, which then loads again. Type 1 pauses only from STARTED,
     * type 2 resumes only from PAUSED, and any other value does nothing.
     */
    public synchronized void androidThemePlayerAction(int type) {
        if(type == 0) {
            //Stop
            themePlayer_.state_ = PlayerState.NONE;
            themePlayer_.folderId_ = -1;
            themePlayer_.mediaPlayer_.reset();
            themePlayer_.state_ = PlayerState.IDLE;
        } else if(type == 1) {
            //Pause
            if(themePlayer_.folderId_ >= 0) {
                if (themePlayer_.state_ == PlayerState.STARTED) {
                    themePlayer_.mediaPlayer_.pause();
                    themePlayer_.state_ = PlayerState.PAUSED;
                }
            }
        } else if(type == 2) {
            //Resume
            if(themePlayer_.folderId_ >= 0) {
                if (themePlayer_.state_ == PlayerState.PAUSED) {
                    themePlayer_.mediaPlayer_.start();
                    themePlayer_.state_ = PlayerState.STARTED;
                }
            }
        }
    }

    /**
     * themeVolume_ is stored even when no player exists, but it reaches the player only in the
     * states checked below.
     */
    public synchronized void androidThemePlayerSetVolume(float volume) {
        if(setVolumeReady_) {
            setVolumeReady_ = false;
            themeVolume_ = volume;
            if(themePlayer_ != null) {
                // The new volume reaches the player while it is STARTED or PAUSED, so a paused
                // theme resumes at the new level.
                if(themePlayer_.state_ == PlayerState.STARTED || themePlayer_.state_ == PlayerState.PAUSED) {
                    themePlayer_.mediaPlayer_.setVolume(volume,volume);
                }
            }
            setVolumeReady_ = true;
        }
    }
    
    /**
     * Loads a sound into the pool at most once; a key that is loaded or already loading is
     * skipped. load returns a sample id at once while decoding goes on, so callers retry play
     * until it gives a stream id. On an exception no sample id is stored, and callers detect this
     * by checking mSoundPoolMap again.
     */
    public synchronized void androidSoundManagerPreload(int idfolder, int idres, long headeroffset, long headerdataSize) {
        // For example, folder 3 with res 42 gives key 3042; keys stay distinct only while idres is
        // below 1000.
        int _index = idfolder * 1000 + idres;
        if(!mSoundPoolLoadingMap.containsKey(_index) && !mSoundPoolMap.containsKey(_index)) {
            mSoundPoolLoadingMap.put(_index, 0);
            FileInputStream in = null;
            try {
                in = new FileInputStream(assetsDirectory+idfolder+".mp");
                int soundID = mSoundPool.load(in.getFD(), headeroffset, headerdataSize, 1);
                mSoundPoolMap.put(_index, soundID);
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                  if (in != null) {
                      try {
                          in.close();
                      } catch (Exception ie) {}
                  }
            }
            // The loading mark is cleared whether the load worked or not.
            mSoundPoolLoadingMap.remove(_index);
        }
    }

    /**
     * Requests split on start and looped. One-shot sounds are played and then forgotten, while
     * loops are recorded in mSoundPoolStreamMap for later control. With start false, only a
     * looping sound that is being loaded for the first time is started, silent and paused, ready
     * for a later resume; every other start-false case plays nothing.
     */
    public synchronized void androidSoundManagerPlay(int idfolder, int idres, long headeroffset, long headerdataSize,
            boolean looped, boolean start, float volume) {
        soundVolume_ = volume;
        int _index = idfolder * 1000 + idres;
        if(start) {
            if(!looped) {
                if(!mSoundPoolMap.containsKey(_index)) {
                    androidSoundManagerPreload(idfolder, idres, headeroffset, headerdataSize);
                    if(!mSoundPoolMap.containsKey(_index)) {
                        return;
                    }
                    int streamId = 0;
                    // SoundPool.play returns 0 while a sample is not ready, so play is retried up
                    // to 1,000,000 times until it returns a stream id; if every try fails, the
                    // sound is skipped without notice.
                    for (int i = 0; i < 1000000; i++) {
                        if(useSoundPoolListener_) {
                            // On the listener path, play is tried only after the sample is
                            // reported loaded.
                            if(mSoundPoolIsLoaded.containsKey(mSoundPoolMap.get(_index))) {
                                streamId = mSoundPool.play(mSoundPoolMap.get(_index), volume, volume, 0, 0, 1.0f);
                            }
                        } else {
                            streamId = mSoundPool.play(mSoundPoolMap.get(_index), volume, volume, 0, 0, 1.0f);
                        }
                        if (streamId != 0) {
                            break;
                        }
                    }
                } else {
                    // An already loaded one-shot is played once, and its stream id is not kept.
                    mSoundPool.play(mSoundPoolMap.get(_index), volume, volume, 0, 0, 1.0f);
                }
            } else {
                if (!mSoundPoolMap.containsKey(_index)) {
                    androidSoundManagerPreload(idfolder, idres, headeroffset, headerdataSize);
                    if(!mSoundPoolMap.containsKey(_index)) {
                        return;
                    }
                    int streamId = 0;
                    for (int i = 0; i < 1000000; i++) {
                        if(useSoundPoolListener_) {
                            if(mSoundPoolIsLoaded.containsKey(mSoundPoolMap.get(_index))) {
                                // A loop value of -1 repeats the sound until it is stopped;
                                // priority 1 ranks loops above one-shots, which use priority 0.
                                streamId = mSoundPool.play(mSoundPoolMap.get(_index), volume, volume, 1, -1, 1.0f);
                            }
                        } else {
                            streamId = mSoundPool.play(mSoundPoolMap.get(_index), volume, volume, 1, -1, 1.0f);
                        }
                        if (streamId != 0) {
                            // Recording the stream lets pause, resume, stop and set-volume calls
                            // reach this loop later.
                            mSoundPoolStreamMap.put(_index, streamId); 
                            break;
                        }
                    }
                } else {
                    // A loaded loop with no recorded stream (never started, or removed by a remote
                    // stop) starts a new stream; otherwise the recorded stream is resumed.
                    if (!mSoundPoolStreamMap.containsKey(_index)) {
                        int streamId = 0;
                        for (int i = 0; i < 1000000; i++) {
                            if(useSoundPoolListener_) {
                                if(mSoundPoolIsLoaded.containsKey(mSoundPoolMap.get(_index))) {
                                    streamId = mSoundPool.play(mSoundPoolMap.get(_index), volume, volume, 1, -1, 1.0f);
                                }
                            } else {
                                streamId = mSoundPool.play(mSoundPoolMap.get(_index), volume, volume, 1, -1, 1.0f);
                            }
                            if (streamId != 0) {
                                mSoundPoolStreamMap.put(_index, streamId); 
                                break;
                            }
                        }
                    } else {
                        mSoundPool.resume(mSoundPoolStreamMap.get(_index));
                    }
                }
            }
        } else {
            if(!mSoundPoolMap.containsKey(_index)) {
                androidSoundManagerPreload(idfolder, idres, headeroffset, headerdataSize);
                if(!mSoundPoolMap.containsKey(_index)) {
                    return;
                }
                if(looped) {
                    int streamId = 0;
                    for (int i = 0; i < 1000000; i++) {
                        if(useSoundPoolListener_) {
                            if(mSoundPoolIsLoaded.containsKey(mSoundPoolMap.get(_index))) {
                                // The loop starts at volume 0 so nothing is heard before the
                                // pause; the volume is set after the pause, so a later resume
                                // plays at the requested level.
                                streamId = mSoundPool.play(mSoundPoolMap.get(_index), 0, 0, 1, -1, 1.0f);
                            }
                        } else {
                            streamId = mSoundPool.play(mSoundPoolMap.get(_index), 0, 0, 1, -1, 1.0f);
                        }
                        if (streamId != 0) {
                            mSoundPoolStreamMap.put(_index, streamId);
                            mSoundPool.pause(streamId);
                            mSoundPool.setVolume(streamId, volume, volume);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Type 0 silences every recorded loop and ends its repeating, unloads all samples, clears both
     * maps and replaces the pool with a new one of the same size, so later plays load again from
     * the files. Type 1 does nothing; types 2 and 3 pause and resume only the recorded loops.
     */
    public synchronized void androidSoundManagerAction(int type) {
        if(type == 0) {
            //Stop
            for(Integer value : mSoundPoolStreamMap.values()) {
                try {
                    // Zero volume plus a loop count of 0 makes the stream end quietly rather than
                    // repeat.
                    mSoundPool.setVolume(value, 0, 0);
                    mSoundPool.setLoop(value, 0);
                } catch (Exception e) {}
            }
            for (Integer value : mSoundPoolMap.values()) {
                try {
                    mSoundPool.unload(value);
                } catch (Exception e) {}
            }
            mSoundPoolMap.clear();
            mSoundPoolStreamMap.clear();
            if (mSoundPool != null) {
                try {
                    mSoundPool.release();
                } catch (Exception e) {}
                mSoundPool = null;
            }
            mSoundPool = new SoundPool(soundsNumberMax_, AudioManager.STREAM_MUSIC, 0);
        } else if(type == 1) {
            //Pause
        } else if(type == 2) {
            //Pause all loops
            for(Integer value : mSoundPoolStreamMap.values()) {
                mSoundPool.pause(value);
            }
        } else if(type == 3) {
            //Resume all loops
            for(Integer value : mSoundPoolStreamMap.values()) {
                mSoundPool.resume(value);
            }
        }
    }

    /**
     * Only recorded loops get the new volume at once; one-shots keep the volume they were started
     * with, and later remote starts use the stored value.
     */
    public synchronized void androidSoundManagerSetVolume(float volume) {
        soundVolume_ = volume;
        for(Integer value : mSoundPoolStreamMap.values()) {
            mSoundPool.setVolume(value, soundVolume_, soundVolume_);
        }
    }

    public synchronized boolean androidSoundManagerIsPlaying() {
        return false;
    }

    public synchronized int androidSoundManagerCntPlayersPlaying() {
        return 0;
    }

    public synchronized int androidSoundManagerCntPlayersActive() {
        return 0;
    }

    /**
     * Controls a single loop by its ids. Start works only for a sample that is already loaded,
     * because nothing is loaded here, so an unknown key does nothing. It plays a new loop at
     * soundVolume_ or resumes the recorded one. Pause acts only on a recorded stream.
     */
    public synchronized void androidSoundRemoteAction(int type, int idfolder, int idres) {
        int _index = idfolder * 1000 + idres;
        if(type == 0) {
            //Start
            if (mSoundPoolMap.containsKey(_index)) {
                if (!mSoundPoolStreamMap.containsKey(_index)) {
                    int streamId = 0;
                    for (int i = 0; i < 1000000; i++) {
                        if(useSoundPoolListener_) {
                            if(mSoundPoolIsLoaded.containsKey(mSoundPoolMap.get(_index))) {
                                streamId = mSoundPool.play(mSoundPoolMap.get(_index), soundVolume_, soundVolume_, 1, -1, 1.0f);
                            }
                        } else {
                            streamId = mSoundPool.play(mSoundPoolMap.get(_index), soundVolume_, soundVolume_, 1, -1, 1.0f);
                        }
                        if (streamId != 0) {
                            mSoundPoolStreamMap.put(_index, streamId); 
                            break;
                        }
                    }
                } else {
                    mSoundPool.resume(mSoundPoolStreamMap.get(_index));
                }
            }
        } else if(type == 1) {
            //Pause
            if (mSoundPoolStreamMap.containsKey(_index)) {
                mSoundPool.pause(mSoundPoolStreamMap.get(_index));
            }
        } else if(type == 2) {
            //Stop
            if (mSoundPoolStreamMap.containsKey(_index)) {
                // Stops the loop the same way as the global stop: the volume is silenced and
                // repeating ends. The key is dropped, so a later start plays a new loop.
                mSoundPool.setVolume(mSoundPoolStreamMap.get(_index), 0, 0);
                mSoundPool.setLoop(mSoundPoolStreamMap.get(_index), 0);
                mSoundPoolStreamMap.remove(_index);
            }
        }
    }

    /**
     * Releases the pool and the theme player and leaves both null, so initSounds must run again
     * before any other theme or sound call.
     */
    public synchronized void cleanup() {
        if(mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
        if(themePlayer_ != null) {
            themePlayer_.folderId_ = -1;
            themePlayer_.mediaPlayer_.release();
            themePlayer_.mediaPlayer_ = null;
            themePlayer_ = null;
        }
    }

    /**
     * Set in the constructor and joined directly to the folder id, so it must already end with any
     * path separator the file names need.
     */
    String assetsDirectory;
    /**
     * Native method, called once from the constructor.
     */
    private native void nativeCreateAudio();
    
}
