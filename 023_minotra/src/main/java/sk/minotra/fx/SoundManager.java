package sk.minotra.fx;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class SoundManager {
	
	
	// Selectors for LoadSound
	public static final byte KSTMIDI = 0;	
	public static final byte KSTWAV = 1;	

	
	// MIME types 
	private static final String [] KMIMETypes = { "audio/midi", "audio/x-wav" };
	
	
	// Flags
	// Plays sound for Channel 1
	public static final byte KSfxFlgPlayIn2ndChannel = 1;
	
	// Plays sound for Channel 2
	public static final byte KSfxFlgPlayIn3rdChannel = 2;
	
	// Flags whether the sound continue after interruption
	public static final byte KSfxFlgResumeAfterInterrupt = 4;
	
	
	// Channels count number
	private static final int iChannelCnt = 1;
	
	
	// SoundManager flags	
	private byte [] iSfxFlagList;
	
	
	// Stored names of sounds in list
	private String [] iSfxNameList;
	
	
	// Stored types of sounds in list
	private byte [] iSfxTypeList;
	
	
	// Flag informing whether sound is On
	private boolean iIsSoundOn = true;
	
		
	// Flag inform on initialization 
	private boolean iIsInitialized = false;
	
	
	public static final int KDefVolume = 100;
	
	// Actual volume
	private int [] iVolume;

	
	// Actual player
	private Player [] iPlayer;
	
	
	// Last played sound
	private int [] iLastPlayed;
	
	
	/**
	 * The argument is overwritten with iChannelCnt, so every array here always has exactly one
	 * slot and -1 in iLastPlayed means nothing is playing.
	 */
	public SoundManager(int aChannelCnt) {
		aChannelCnt = iChannelCnt;
		iVolume = new int[aChannelCnt];
		iPlayer = new Player[aChannelCnt];
		iLastPlayed = new int[aChannelCnt];
		for (int i=aChannelCnt; i-- != 0; ) {
			iVolume[i] = KDefVolume;
			iLastPlayed[i] = -1;
		}
	}		
	
	
	/**
	 * Builds a player from a resource and realizes it; on any failure it closes the half-built
	 * player and returns null. The passed player is not closed here, so callers stop it first.
	 */
	private Player InitializePlayer(Player aPlayer, String aFileName, int aType) {
		// Try to create new player
		try {
			// aType indexes KMIMETypes, so it must be KSTMIDI or KSTWAV.
			aPlayer = Manager.createPlayer(getClass().getResourceAsStream(aFileName), KMIMETypes[aType]);
			aPlayer.realize();
		}
		catch (Throwable e) {
			if (aPlayer != null)
				aPlayer.close();
			return null;
		}
		return aPlayer;
	}
	
	
	// Initializes resources for sound
	private boolean InitializeSfx(int aSfxId, String aFileName, int aType) {	
		
		iSfxNameList[aSfxId] = aFileName;	
		iSfxTypeList[aSfxId] = (byte)aType;	

		return true;		
	}
	
	
	// Releases resources accociated with sound
	private void ReleaseSfx(int aSfxId) {

		// Only the first channel is used
		int channel = 0;
		// Stop channel if playing
		if (iLastPlayed[channel] == aSfxId) {

			// Clearing this before Stop keeps a later Play of the same id from reusing a player
			// whose sound was just released.
			iLastPlayed[channel] = -1;		
			Stop(channel);			
		}			
	}
	
	
	public void Release() {
		
		// Not initialized yet
		if (!iIsInitialized)
			return;
		
		// Release sounds	
		for (int i=0; i<iSfxFlagList.length; i++) {
			ReleaseSfx(i);
		}
		iSfxFlagList = null;	
		iIsInitialized = false;
	}
	
	
	// Parent should call this method during
	// its initialization, if use this module
	public boolean LoadPlayList(String[] aFileNames, byte[] aTypes, byte[] aFlags) {
		
		// Release old initializing
		Release();
		// The caller's arrays are kept, not copied; ids passed to Play and ChangeSfxInPlayList
		// index into them, and ChangeSfxInPlayList writes back into them.
		iSfxFlagList = aFlags;
		
		// Store filenames and types for later use
		iSfxNameList = aFileNames;
		iSfxTypeList = aTypes;
		
		iIsInitialized = true;		
		return true;
	}
	
	
	// Change sound in playlist
	public boolean ChangeSfxInPlayList(int aSfxId, String aFileName, byte aType, byte aFlags) {

		// Not initialized yet
		if (!iIsInitialized)
			return false;
		
		// Release first so a playing old sound stops and the next Play builds a fresh player for
		// the new file.
		ReleaseSfx(aSfxId);
		iSfxFlagList[aSfxId] = aFlags;
		return InitializeSfx(aSfxId, aFileName, aType);

	}
	
		
	// Play specified sound
	public boolean Play(int aSfxId, int aRepeat) {
		// Sound disabled
		if (!iIsSoundOn || !iIsInitialized)
			return true;
		
		// Only the first channel is used
		int channel = 0;
		
		// Sound volume is set to 0
		if (iVolume[channel] == 0)
			return true;
		
		// Stop and release channel player
		if (iLastPlayed[channel] != aSfxId) {
			Stop(channel);
			iPlayer[channel] = InitializePlayer(iPlayer[channel], iSfxNameList[aSfxId], iSfxTypeList[aSfxId]);
		}
		else {
			// The same sound was last played, so the existing player is reused and repositioned
			// instead of recreated.
			try {
				iPlayer[channel].stop();
				// Rewind player
				iPlayer[channel].setMediaTime(-1);
			}
			catch (Throwable e) {
			}
		}
		if (iPlayer[channel] == null)
				return false;
		
		// Setup loop count if needed
		iPlayer[channel].setLoopCount(aRepeat);
		

		// Volume can only be applied after prefetch. On failure the channel is marked idle so the
		// next Play recreates the player.
		try {
			iPlayer[channel].prefetch();
			VolumeControl volCtrl;
			if ((volCtrl = (VolumeControl)((Controllable)iPlayer[channel]).getControl("VolumeControl")) != null)
				volCtrl.setLevel(iVolume[channel]);
			iPlayer[channel].start();
		
		}
		catch (Throwable e) {
			iLastPlayed[channel] = -1;
			return false;
		}
		iLastPlayed[channel] = aSfxId;
		return true;
	}
	
	
	// Stop playing of music
	public void Stop() {
		// Cycle through all channels and stop them
		for (int i=0; i<iChannelCnt; i++)
			Stop(i);
	}	
	
	
	// Stop music at specified channel
	public void Stop(int aChannelId) {
		// Stopping always closes and drops the player, so the next Play must create a new one.
		if (iPlayer[aChannelId] == null)
			return;
		// Ignore exceptions when the player is already stopped
		try {
			int state = iPlayer[aChannelId].getState();
			if (state == Player.PREFETCHED || state == Player.STARTED) {
				
				iPlayer[aChannelId].stop();
			}
		}
		catch (Throwable e) {
			
		}
		iPlayer[aChannelId].close();
		iPlayer[aChannelId] = null;
		iLastPlayed[aChannelId] = -1;
	}

	
	// Sets sound state
	public void SetSoundOn(boolean aOn) {
		iIsSoundOn = aOn;
		if (!aOn)
			Stop();
	}
	
	
	public boolean IsSoundOn() {
		return iIsSoundOn;
	}
	
	
	/**
	 * Level is clamped to 0..100, so 150 becomes 100. It only reaches a started player; level 0
	 * stops it, and otherwise the stored value applies on the next Play.
	 */
	public void SetVolume(int aChannelId, int aLevel) {
		if (aLevel < 0) {
			aLevel = 0;
		}
		else if (aLevel > 100) {
			aLevel = 100;
		}
		iVolume[aChannelId] = aLevel;
		Player player = iPlayer[aChannelId];
		if (player != null) {
			if (player.getState() == Player.STARTED) {
				if (aLevel != 0) {
					VolumeControl volCtrl;
					if ((volCtrl = (VolumeControl)((Controllable)player).getControl("VolumeControl")) != null)
						volCtrl.setLevel(iVolume[aChannelId]);
				}
				else {
					Stop(aChannelId);
				}
			}
		}
	}
	
	
	public int GetVolume(int aChannel) {
		return iVolume[aChannel];
	}
	
	
	// Returns true if a sound was started on the sound's channel and not stopped since
	public boolean IsPlaying(int aSfxId) {
		// Determine select channel
		// Only the first channel is used
		int channel = 0;

		if (iLastPlayed[channel] != -1)
			return true;
		return false;
	}
}
