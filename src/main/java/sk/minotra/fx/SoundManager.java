package sk.minotra.fx;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Basic SoundManager.
 */
public class SoundManager
{
  
  public final static byte KSTMIDI = 0;
  public final static byte KSTWAV = 1;

  private static final String[] KMIMETypes = { "audio/midi", "audio/x-wav" };
  
  /** If this flag is set to 1 then SFX will be played on second channel */
  public static final byte KSfxFlgPlayIn2ndChannel      = 1;
  /** If this flag is set to 1 then SFX will be played on third channel */
  public static final byte KSfxFlgPlayIn3rdChannel      = 2;
  /** If this flag is set to 1 then SFX will be resumed after phone call (and
   *  stack app). */
  public static final byte KSfxFlgResumeAfterInterrupt  = 4;

  private final static int iChannelCnt = 1;

  /** array containing names of SFX */
  private String[] iSfxNameList;
  /** array containing types of SFX (MIDI or WAV) */
  private byte[] iSfxTypeList;
  /** array storing flag for each SFX (flags in SFX purpose defined above) */
  private byte[] iSfxFlagList;

  /** flag indicating if sound is turned on / off */
  private boolean iIsSoundOn = true;
  private boolean iIsMusicOn = true;
  private boolean iIsInitialized;

  public final static int KDefVolume = 70; // in %
  private int[] iVolume;

  private Player[] iPlayer;

  /** Currently played sfx / music */
  private int[] iLastPlayed;

  public SoundManager( int aChannelCnt )
  {
    // The argument is replaced by iChannelCnt, so every per-channel array below always has exactly
    // one slot, whatever the caller passes.
    aChannelCnt = iChannelCnt;
    iVolume = new int[aChannelCnt];
    iPlayer = new Player[aChannelCnt];
    iLastPlayed = new int[aChannelCnt];

    // Every channel starts at the default volume, with -1 meaning nothing has been played on it.
    for ( int i = aChannelCnt; i-- != 0; )
    {
      iVolume[i] = KDefVolume;
      iLastPlayed[i] = -1;
    }
  }

  /**
   * Builds and realizes a player for a resource; aType indexes KMIMETypes, so it must be KSTMIDI
   * or KSTWAV. Any failure returns null, which Play reports as false.
   */
  private Player InitializePlayer( Player aPlayer, String aFileName,
    int aType )
  {
    try
    {
      aPlayer = Manager.createPlayer( getClass().getResourceAsStream( aFileName ),
        KMIMETypes[aType] );
      aPlayer.realize();
      return aPlayer;
    }
    catch ( Throwable e )
    {
      if ( aPlayer != null )
      {
        aPlayer.close();
      }
      return null;
    }
  }

  /**
   * Only records the name and type; the player itself is created later, when Play runs.
   */
  private boolean InitializeSfx( int aSfxId, String aFileName,
    int aType )
  {
    iSfxNameList[aSfxId] = aFileName;
    iSfxTypeList[aSfxId] = (byte)aType;
    return true;
  }

  /**
   * Only channel 0 is checked. If this sfx is the one last played there, its player is stopped,
   * closed and dropped.
   */
  private void ReleaseSfx( int aSfxId )
  {
    int channelId = 0;
    if ( iLastPlayed[channelId] == aSfxId )
    {
      iLastPlayed[channelId] = -1;
      Stop( channelId );
    }

  }

  /**
   * Does nothing before LoadPlayList. Otherwise it stops any player still holding a listed sfx.
   */
  public void Release()
  {
    if ( !iIsInitialized )
    {
      return;
    }
    int i;
    for ( i = 0; i < iSfxFlagList.length; i++ )
    {
      ReleaseSfx( i );
    }
    iSfxFlagList = null;
    iIsInitialized = false;
  }

  public static void LoadSfxList( String[] aFileNames )
  {
  }

  /**
   * The three arrays are stored as given, not copied, and are all indexed by the same sfx id, so
   * they must be the same length. Release runs first so that no player from the previous list
   * survives.
   */
  public boolean LoadPlayList( String[] aFileNames, byte[] aTypes,
    byte[] aFlags )
  {
    Release();
    // Load list of all resources names/filenames
    iSfxFlagList = aFlags;
    iSfxNameList = aFileNames;
    iSfxTypeList = aTypes;

    iIsInitialized = true;
    return true;
  }

  /**
   * Returns false until a play list is loaded. The new values are written into the arrays passed
   * to LoadPlayList.
   */
  public boolean ChangeSfxInPlayList( int aSfxId, String aFileName,
    byte aType, byte aFlags )
  {
    if ( !iIsInitialized )
    {
      return false;
    }
    ReleaseSfx( aSfxId );
    iSfxFlagList[aSfxId] = aFlags;
    return InitializeSfx( aSfxId, aFileName, aType );
  }

  public static boolean PlaySfx( String fname )
  {
    return true;
  }

  /**
   * Returns true whenever nothing failed, including when playback is skipped because sound is off,
   * the list is unloaded, the volume is 0 or the sfx is a second-channel one. Returns false only
   * when the player cannot be created or started.
   */
  public boolean Play( int aSfxId, int aRepeat )
  {
    if ( !iIsSoundOn || !iIsInitialized )
    {
      return true;
    }

    int channelId = 0;
    {
      int n = (iSfxFlagList[aSfxId] & KSfxFlgPlayIn2ndChannel) == 0 ? 0 : 1;

      channelId += n;
    }
    // Channel 1 would be outside the one-slot arrays, so second-channel sfx return here before any
    // array access.
    if ( channelId != 0 )  // sfx on the 2nd channel are not played
      return true;
    
    if ( iVolume[channelId] == 0 )
    {
      // current volume is 0%, silent sound playback
      return true;
    }

    // A different sfx closes the old player and builds a new one. Repeating the same sfx reuses
    // its player and rewinds it.
    if ( iLastPlayed[channelId] != aSfxId )
    {
      // different sample requested, let's stop currently played sample and
      // start the new one
      Stop( channelId );

      // initialize new player and sample data
      iPlayer[channelId] = InitializePlayer( iPlayer[channelId],
        iSfxNameList[aSfxId], iSfxTypeList[aSfxId] );
    }
    else
    {
      try
      {
        // stop player
        iPlayer[channelId].stop();
        // A negative media time is clipped to zero, so this rewinds to the start.
        iPlayer[channelId].setMediaTime( -1 );
      }
      catch ( Throwable t )
      {
        // the function will be called mostly when player is already in stoppped state
        // no need reporting as occurance of this exception is not harmful
      }
    }
    // failed player initialization
    if ( iPlayer[channelId] == null )
    {
      return false;
    }

    // now we should have new/initialized player
    iPlayer[channelId].setLoopCount( aRepeat );
    try
    {
      // initialize player and start the playback
      iPlayer[channelId].prefetch();
      VolumeControl volCtrl;
      if ( ( volCtrl = (VolumeControl)( (Controllable)iPlayer[channelId] ).getControl( "VolumeControl" ) ) != null )
      {
        volCtrl.setLevel( iVolume[channelId] );
      }
      iPlayer[channelId].start();
    }
    catch ( Throwable t )
    {
      // Clearing the last-played id makes the next Play of this sfx build a fresh player.
      iLastPlayed[channelId] = -1;
      return false;
    }
    iLastPlayed[channelId] = aSfxId;
    return true;
  }

  public void Stop()
  {
    final int channels = iChannelCnt;
    for ( int i = 0; i < channels; i++ )
    {
      Stop( i );
    }
  }

  /**
   * Closes and discards the player rather than pausing it, so the next Play on this channel must
   * create it again.
   */
  public void Stop( int aChannelId )
  {
    if ( iPlayer[aChannelId] == null )
    {
      return;
    }
    try
    {
      // Only started or prefetched players need stop; close runs in every state.
      int state = iPlayer[aChannelId].getState();
      // if player isn't already stopped or closed, let it to stop
      if ( state == Player.STARTED || state == Player.PREFETCHED )
      {
        iPlayer[aChannelId].stop();
      }
    }
    catch ( Throwable t )
    {
      // the function will be called mostly when player is already in stoppped state
      // no need reporting as occurance of this exception is not harmful
    }
    // close player
    iPlayer[aChannelId].close();
    iPlayer[aChannelId] = null;
    iLastPlayed[aChannelId] = -1;
  }

  public void SetSoundOn( boolean aOn )
  {
    iIsSoundOn = aOn;

    // if sound is just deactivated, let's stop the sample
    if ( !aOn )
    {
      Stop();
    }
  }

  /**
   * This stops all channels just as SetSoundOn does; Play consults only iIsSoundOn.
   */
  public void SetMusicOn( boolean aOn )
  {
    iIsMusicOn = aOn;

    // if sound is just deactivated, let's stop the sample
    if ( !aOn )
    {
      Stop();
    }
  }

  public boolean IsSoundOn()
  {
    return iIsSoundOn;
  }

  public boolean IsMusicOn()
  {
    return iIsMusicOn;
  }

  /**
   * The level is clamped to 0..100. It is applied at once only while the channel is started,
   * otherwise at the next Play. A level of 0 closes the player instead of muting it.
   */
  public void SetVolume( int aChannelId, int aLevel )
  {
    if ( aLevel < 0 )
    {
      aLevel = 0;
    }
    else if ( aLevel > 100 )
    {
      aLevel = 100;
    }
    iVolume[aChannelId] = aLevel;
    Player player = iPlayer[aChannelId];


    if ( player != null && player.getState() == Player.STARTED )
    {
      if ( aLevel != 0 )
      {
        VolumeControl volCtrl;
        if ( ( volCtrl = (VolumeControl)( (Controllable)player ).getControl( "VolumeControl" ) ) != null )
        {
          volCtrl.setLevel( iVolume[aChannelId] );
        }
      }
      else
      {
        Stop( aChannelId );
      }
    }
  }

  public int GetVolume( int aChannel )
  {
    return iVolume[aChannel];
  }

  /**
   * True if anything was last started on that channel, even a different sfx, and even after its
   * playback has ended.
   */
  public boolean IsPlaying( int aSfxId )
  {
    int channelId = 0;
    {
      int n = (iSfxFlagList[aSfxId] & KSfxFlgPlayIn2ndChannel) == 0 ? 0 : 1;
  
      channelId += n;
    }
    if ( channelId != 0 )  // sfx on the 2nd channel are not played
      return false;
    if ( iLastPlayed[channelId] != -1 ) {
      return true;
    }
    return false;
  }

  /**
   * Restarts the sfx with looping (-1) only when it was the last one played and its player sits at
   * media time 0.
   */
  public void replay(int aSfxId) {
	    int channelId = 0;
	    {
	      int n = (iSfxFlagList[aSfxId] & KSfxFlgPlayIn2ndChannel) == 0 ? 0 : 1;

	      channelId += n;
	    }
	    if ( channelId != 0 )  // sfx on the 2nd channel are not played
	      return;
	    if (iLastPlayed[channelId] == aSfxId)
	    { // It is same sound as last time
	      if (iPlayer[channelId].getMediaTime() == 0) {
	        this.Play(aSfxId, -1);
	      }
	    }
  }

  
}
