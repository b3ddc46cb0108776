/*
 * Keeps the player's statistics, streaks and achievement flags in static fields and writes them to
 * and reads them from a record store through RMSObjects connection slot 1. The handler methods
 * load, save and setDefault work on the static fields, so every instance shares the same values.
 * load reads a leading int flag: 1 means a full record follows, in exactly the order save writes
 * it, and any other value resets everything. The static helpers update counters during play. addXP
 * clamps experience, checkNewLevel derives the level from it, and checkAchievWinCombination grants
 * 100 experience the first time each winning combination is reached.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.rms.RMSHandler;

public class Scores implements RMSHandler
{	
	public static int level = 0;
	public static int xp = 0;
	
	public static int gamesPlayed = 0;
	public static int gamesWon = 0;
	public static int handsPlayed = 0;
	public static int handsWon = 0;
	public static int biggestWin = 0;
	public static int actualHandsWonInRow = 0;
	public static int mostHandsWonInRow = 0;
	public static int actualGamesWonInRow = 0;
	public static int mostGamesWonInRow = 0;
	public static int playedTime = 0;
	
	public static boolean bAchievementWinWithRoyalFlush = false;
	public static boolean bAchievementWinWithStraightFlush = false;
	public static boolean bAchievementWinWithFourOfAKind = false;
	public static boolean bAchievementWinWithFullHouse = false;
	public static boolean bAchievementWinWithFlush = false;
	public static boolean bAchievementWinWithStraight = false;
	public static boolean bAchievementWinWithThreeOfAKind = false;
	public static boolean bAchievementWinWithTwoPairs = false;
	public static boolean bAchievementWinWithPair = false;
	public static boolean bAchievementWinWithHighCard = false;
	public static boolean bAchievementHandsWonInRow0 = false;
	public static boolean bAchievementHandsWonInRow1 = false;
	public static boolean bAchievementHandsWonInRow2 = false;
	public static boolean bAchievementHandsWonInRow3 = false;
	public static boolean bAchievementHandsWonInRow4 = false;
	public static boolean bAchievementGamesWonInRow0 = false;
	public static boolean bAchievementGamesWonInRow1 = false;
	public static boolean bAchievementGamesWonInRow2 = false;
	
	/**
	 * Running total built by addWinsSum and cleared by initWinsSum; checkBiggestWin compares it
	 * with biggestWin, and it is stored near the end of the record.
	 */
	static int winsSum = 0;
	static boolean bAbsoluteWinner = false;
	
	/**
	 * Index i pairs with bAchievementHandsWonInRow i in addHandsWon; for example, a best streak of
	 * 5 meets thresholds 2, 3 and 5 and sets flags 0, 1 and 2.
	 */
	static final byte[] HANDS_WON_IN_ROW = {2,3,5,8,10};
	/**
	 * Index i pairs with bAchievementGamesWonInRow i in addGamesWon; a best streak of 3 sets flags
	 * 0 and 1.
	 */
	static final byte[] GAMES_WON_IN_ROW = {2,3,5};
	
	static Scores pInstance = new Scores();

	//fromRMSHandler
	public void load(DataInputStream dis, String rmsName) throws IOException{
		// A flag of 1 is written only by save; setDefault writes 0, which makes the else branch
		// reset every field without reading further bytes.
		int flag = dis.readInt();
		
		if(flag == 1)
		{
			level = dis.readInt();
			xp = dis.readInt();
			
			gamesPlayed = dis.readInt();
			gamesWon = dis.readInt();
			handsPlayed = dis.readInt();
			handsWon = dis.readInt();
			biggestWin = dis.readInt();
			actualHandsWonInRow = dis.readInt();
			mostHandsWonInRow = dis.readInt();
			actualGamesWonInRow = dis.readInt();
			mostGamesWonInRow = dis.readInt();
			playedTime = dis.readInt();
			
			// Booleans must be read in the same order save writes them, or every later field would
			// take another field's value.
			bAchievementWinWithRoyalFlush = dis.readBoolean();
			bAchievementWinWithStraightFlush = dis.readBoolean();
			bAchievementWinWithFourOfAKind = dis.readBoolean();
			bAchievementWinWithFullHouse = dis.readBoolean();
			bAchievementWinWithFlush = dis.readBoolean();
			bAchievementWinWithStraight = dis.readBoolean();
			bAchievementWinWithThreeOfAKind = dis.readBoolean();
			bAchievementWinWithTwoPairs = dis.readBoolean();
			bAchievementWinWithPair = dis.readBoolean();
			bAchievementWinWithHighCard = dis.readBoolean();	
			bAchievementHandsWonInRow0 = dis.readBoolean();
			bAchievementHandsWonInRow1 = dis.readBoolean();
			bAchievementHandsWonInRow2 = dis.readBoolean();
			bAchievementHandsWonInRow3 = dis.readBoolean();
			bAchievementHandsWonInRow4 = dis.readBoolean();
			bAchievementGamesWonInRow0 = dis.readBoolean();
			bAchievementGamesWonInRow1 = dis.readBoolean();
			bAchievementGamesWonInRow2 = dis.readBoolean();			
			// These two are last in the record, so any new field must be appended at the same
			// position in both load and save.
			winsSum = dis.readInt();
			bAbsoluteWinner = dis.readBoolean();
		}
		else
		{
			// Reset branch: every stored field goes back to its declared default, so a defaulted
			// record behaves like a fresh profile.
			level = 0;
			xp = 0;
			
			gamesPlayed = 0;
			gamesWon = 0;
			handsPlayed = 0;
			handsWon = 0;
			biggestWin = 0;
			actualHandsWonInRow = 0;
			mostHandsWonInRow = 0;
			actualGamesWonInRow = 0;
			mostGamesWonInRow = 0;
			playedTime = 0;
			
			bAchievementWinWithRoyalFlush = false;
			bAchievementWinWithStraightFlush = false;
			bAchievementWinWithFourOfAKind = false;
			bAchievementWinWithFullHouse = false;
			bAchievementWinWithFlush = false;
			bAchievementWinWithStraight = false;
			bAchievementWinWithThreeOfAKind = false;
			bAchievementWinWithTwoPairs = false;
			bAchievementWinWithPair = false;
			bAchievementWinWithHighCard = false;
			bAchievementHandsWonInRow0 = false;
			bAchievementHandsWonInRow1 = false;
			bAchievementHandsWonInRow2 = false;
			bAchievementHandsWonInRow3 = false;
			bAchievementHandsWonInRow4 = false;
			bAchievementGamesWonInRow0 = false;
			bAchievementGamesWonInRow1 = false;
			bAchievementGamesWonInRow2 = false;
			
			winsSum = 0;
			bAbsoluteWinner = false;
		}
	}
	public void save(DataOutputStream dos, String rmsName) throws IOException{
		// Leading flag 1 tells load that the full field sequence follows.
		dos.writeInt(1);		
		dos.writeInt(level);
		dos.writeInt(xp);
		
		dos.writeInt(gamesPlayed);
		dos.writeInt(gamesWon);
		dos.writeInt(handsPlayed);
		dos.writeInt(handsWon);
		dos.writeInt(biggestWin);
		dos.writeInt(actualHandsWonInRow);
		dos.writeInt(mostHandsWonInRow);
		dos.writeInt(actualGamesWonInRow);
		dos.writeInt(mostGamesWonInRow);
		dos.writeInt(playedTime);

		dos.writeBoolean(bAchievementWinWithRoyalFlush);
		dos.writeBoolean(bAchievementWinWithStraightFlush);
		dos.writeBoolean(bAchievementWinWithFourOfAKind);
		dos.writeBoolean(bAchievementWinWithFullHouse);
		dos.writeBoolean(bAchievementWinWithFlush);
		dos.writeBoolean(bAchievementWinWithStraight);
		dos.writeBoolean(bAchievementWinWithThreeOfAKind);
		dos.writeBoolean(bAchievementWinWithTwoPairs);
		dos.writeBoolean(bAchievementWinWithPair);
		dos.writeBoolean(bAchievementWinWithHighCard);
		dos.writeBoolean(bAchievementHandsWonInRow0);
		dos.writeBoolean(bAchievementHandsWonInRow1);
		dos.writeBoolean(bAchievementHandsWonInRow2);
		dos.writeBoolean(bAchievementHandsWonInRow3);
		dos.writeBoolean(bAchievementHandsWonInRow4);
		dos.writeBoolean(bAchievementGamesWonInRow0);
		dos.writeBoolean(bAchievementGamesWonInRow1);
		dos.writeBoolean(bAchievementGamesWonInRow2);

		dos.writeInt(winsSum);
		dos.writeBoolean(bAbsoluteWinner);
	}
	public void setDefault(DataOutputStream dos, String rmsName) throws IOException{
		// Writes only the flag 0, so the next load takes the reset branch.
		dos.writeInt(0);
	}

	//SCORES FUNCTIONS - on RMSConnetcts[1]
	public static void load()
	{
		// The slot must be created before rmsConnects[1] is used and freed afterwards; the bare
		// block after the if always runs, so a missing record is created and then loaded in the
		// same call.
		RMSObjects.createRMSConnect(1);
		if (!RMSObjects.rmsConnects[1].isExist())
		{
			RMSObjects.rmsConnects[1].create();// need to be created
		}
		{
			RMSObjects.rmsConnects[1].load();
		}		
		RMSObjects.freeRMSConnect(1);
	}
	public static void save()
	{
		// Same order as load: open slot 1, create the record if it is missing, write, then free
		// the slot.
		RMSObjects.createRMSConnect(1);
		if (!RMSObjects.rmsConnects[1].isExist())
		{
			RMSObjects.rmsConnects[1].create();// need to be created
		}
		{
			RMSObjects.rmsConnects[1].save();
		}			
		RMSObjects.freeRMSConnect(1);
	}
	public static void delete()
	{
		RMSObjects.createRMSConnect(1);
		// Deletes without checking isExist, unlike load and save.
		RMSObjects.rmsConnects[1].delete();
		RMSObjects.freeRMSConnect(1);
	}
	
	//engine_ scores functions
	public static void initWinsSum(){winsSum = 0;}
	public static int getWinsSum(){return winsSum;}
	public static void addWinsSum(int value){winsSum+= value;}
	public static void initAbsoluteWinner(){bAbsoluteWinner = false;}
	public static boolean getAbsoluteWinner(){return bAbsoluteWinner;}
	public static void setAbsoluteWinner(boolean value){bAbsoluteWinner = value;}
	
	public static void addTime(int pomTime, int time)
	{
		// Adds pomTime scaled by 1000 plus time divided by 1000 with rounding half up; for
		// example, pomTime 2 and time 1499 add 2000 + 1 = 2001, while time 1500 adds 2002.
		playedTime = playedTime+(pomTime*1000+((time+500)/1000));//round
	}
	public static void addGamesPlayed(){gamesPlayed++;}
	public static void addGamesWon(){
		gamesWon++;
		actualGamesWonInRow++;
		// The achievement checks run only when the current streak beats the stored best. The
		// thresholds are nested, so a streak that reaches a higher threshold also sets every lower
		// flag.
		if(mostGamesWonInRow < actualGamesWonInRow)
		{
			mostGamesWonInRow = actualGamesWonInRow;
			if(mostGamesWonInRow>=GAMES_WON_IN_ROW[0])
			{
				if(!bAchievementGamesWonInRow0)
					bAchievementGamesWonInRow0 = true;
				if(mostGamesWonInRow>=GAMES_WON_IN_ROW[1])
				{
					if(!bAchievementGamesWonInRow1)
						bAchievementGamesWonInRow1 = true;
					if(mostGamesWonInRow>=GAMES_WON_IN_ROW[2])
					{
						if(!bAchievementGamesWonInRow2)
							bAchievementGamesWonInRow2 = true;
					}
				}
			}
		}		
	}
	public static void addHandsPlayed(){handsPlayed++;}
	public static void addHandsWon(){
		handsWon++;
		// The current streak grows on each win and is cleared only by initActualHandsWonInRow.
		actualHandsWonInRow++;
		if(mostHandsWonInRow < actualHandsWonInRow)
		{
			mostHandsWonInRow = actualHandsWonInRow;
			// Nested checks: a best streak of 8 passes 2, 3, 5 and 8, setting flags 0 to 3; flag 4
			// needs 10.
			if(mostHandsWonInRow>=HANDS_WON_IN_ROW[0])
			{
				if(!bAchievementHandsWonInRow0)
					bAchievementHandsWonInRow0 = true;
				if(mostHandsWonInRow>=HANDS_WON_IN_ROW[1])
				{
					if(!bAchievementHandsWonInRow1)
						bAchievementHandsWonInRow1 = true;
					if(mostHandsWonInRow>=HANDS_WON_IN_ROW[2])
					{
						if(!bAchievementHandsWonInRow2)
							bAchievementHandsWonInRow2 = true;
						if(mostHandsWonInRow>=HANDS_WON_IN_ROW[3])
						{
							if(!bAchievementHandsWonInRow3)
								bAchievementHandsWonInRow3 = true;
							if(mostHandsWonInRow>=HANDS_WON_IN_ROW[4])
							{
								if(!bAchievementHandsWonInRow4)
									bAchievementHandsWonInRow4 = true;
							}
						}
					}
				}
			}
		}
	}
	
	public static void checkBiggestWin(){
		// biggestWin is only ever raised, never lowered, so a smaller winsSum leaves it unchanged.
		if(biggestWin < winsSum)
		{
			biggestWin = winsSum;
		}
	}
	public static void initActualHandsWonInRow(){
		actualHandsWonInRow = 0;
	}
	public static void initActualGamesWonInRow(){
		actualGamesWonInRow = 0;
	}
	
	public static void addXP(int addedXp)
	{
		xp+= addedXp;
		// Keeps xp between 0 and 99999; for example, 99950 plus 100 becomes 99999, and a large
		// negative addition becomes 0.
		if(xp <0)
			xp = 0;
		if(xp>99999)
			xp = 99999;
	}
	public static void checkNewLevel()
	{
		// The level is xp divided by 1000 and only rises here; for example, xp 2500 gives 2, and a
		// later drop in xp keeps the old level. With xp capped at 99999, xpLevel reaches at most
		// 99.
		int xpLevel = xp/1000;
		if(level < xpLevel)
			level = xpLevel;
			
		if(level > 99)
			level = 99;
	}
	
	// bestComb: 1 = high card ... 10 = royal flush
	public static void checkAchievWinCombination(int bestComb)
	{
		// Only the first win with a given combination sets this, so repeats and values outside 1
		// to 10 give no XP.
		boolean bNewAchievement = false;
		switch(bestComb)
		{
		case 1:	
			if(!bAchievementWinWithHighCard)
			{
				bAchievementWinWithHighCard = true;
				bNewAchievement = true;
			}
			break;
		case 2:	
			if(!bAchievementWinWithPair)
			{
				bAchievementWinWithPair = true;
				bNewAchievement = true;
			}
			break;
		case 3:	
			if(!bAchievementWinWithTwoPairs)
			{
				bAchievementWinWithTwoPairs = true;
				bNewAchievement = true;
			}
			break;
		case 4:	
			if(!bAchievementWinWithThreeOfAKind)
			{
				bAchievementWinWithThreeOfAKind = true;
				bNewAchievement = true;
			}
			break;
		case 5:	
			if(!bAchievementWinWithStraight)
			{
				bAchievementWinWithStraight = true;
				bNewAchievement = true;
			}
			break;
		case 6:	
			if(!bAchievementWinWithFlush)
			{
				bAchievementWinWithFlush = true;
				bNewAchievement = true;
			}
			break;
		case 7:	
			if(!bAchievementWinWithFullHouse)
			{
				bAchievementWinWithFullHouse = true;
				bNewAchievement = true;
			}
			break;
		case 8:	
			if(!bAchievementWinWithFourOfAKind)
			{
				bAchievementWinWithFourOfAKind = true;
				bNewAchievement = true;
			}
			break;
		case 9:	
			if(!bAchievementWinWithStraightFlush)
			{
				bAchievementWinWithStraightFlush = true;
				bNewAchievement = true;
			}
			break;
		case 10:	
			if(!bAchievementWinWithRoyalFlush)
			{
				bAchievementWinWithRoyalFlush = true;
				bNewAchievement = true;
			}
			break;
		}
		if(bNewAchievement)
		{
			// Adds experience without calling checkNewLevel, so the level changes only when that
			// method runs.
			addXP(100);
		}
	}
}
