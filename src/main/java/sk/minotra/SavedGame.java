/*
 * Saves one snapshot of the game state, held in the shared static SavedGameItem, to a record store
 * and restores it later. The instance methods save and load form the RMSHandler side: save writes
 * a marker int of 1, then every scalar, then every array as a length prefix and its elements, and
 * load reads the same sequence back in the same order. setDefault writes only a 0 marker, which
 * load treats as no saved game. The static load and save open connection slot 2 through
 * RMSObjects, create the store when it does not exist, run the matching operation and free the
 * slot; the static delete does the same without the existence check.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.rms.RMSHandler;

/**
 * Apart from its two static fields it holds no state, so every instance reads and writes the same
 * snapshot and the same flag.
 */
public class SavedGame implements RMSHandler{
	/**
	 * Single shared snapshot. load overwrites its scalars in place and replaces every array with a
	 * newly allocated one, so array references taken elsewhere before a load keep the old
	 * contents.
	 */
	public static SavedGameItem pInstance = new SavedGameItem();
	/**
	 * Set by load from the leading marker: true only when the marker was 1. Nothing in this class
	 * sets it on save, so it reflects the last load, not the last write.
	 */
	public static boolean bSaved = false;

	/**
	 * Returns the static flag, so the result is the same whichever instance it is called on.
	 */
	public boolean isSaved(){
		return bSaved;
	}

	/**
	 * rmsName is not read. The stream carries no names or tags, only positions, so reads must
	 * follow save field for field. Adding, removing or reordering one read without the same change
	 * in save shifts every later value.
	 */
	public void load( DataInputStream dis, String rmsName ) throws IOException{
		// 4-byte marker: save always writes 1 and setDefault writes 0.
		int isExists = dis.readInt();
		// Any marker other than exactly 1 goes to the else branch and leaves pInstance untouched.
		if ( isExists == 1 ){
			// The flag is raised before the body is read. If the stream ends early, an
			// EOFException propagates with bSaved already true and pInstance only partly
			// overwritten.
			bSaved = true;
			// 40 ints follow in this fixed order, 160 bytes in all.
			pInstance.raiseValueCounter = dis.readInt();
			pInstance.hand = dis.readInt();
			pInstance.step = dis.readInt();
			pInstance.players = dis.readInt();
			pInstance.actualPlayer = dis.readInt();
			pInstance.activePlayers = dis.readInt();
			pInstance.activePlayingPlayers = dis.readInt();
			pInstance.startingPlayer = dis.readInt();
			pInstance.dealer = dis.readInt();
			pInstance.smallBlind = dis.readInt();
			pInstance.bigBlind = dis.readInt();
			pInstance.maxBlinds = dis.readInt();
			pInstance.blindsPointer = dis.readInt();
			pInstance.raiseBlindsCounter = dis.readInt();
			pInstance.sbValue = dis.readInt();
			pInstance.bbValue = dis.readInt();
			pInstance.minRaiseValue = dis.readInt();
			pInstance.maxRaiseValue = dis.readInt();
			pInstance.pot = dis.readInt();
			pInstance.highestBet = dis.readInt();
			pInstance.pomRaiseValue = dis.readInt();
			pInstance.playersSelection = dis.readInt();
			pInstance.shownCardsPlayer = dis.readInt();
			pInstance.highlightedPlayer = dis.readInt();
			pInstance.winnersCount = dis.readInt();
			pInstance.movingPotValue = dis.readInt();
			pInstance.movingPotPom = dis.readInt();
			pInstance.endDialogPointer = dis.readInt();
			pInstance.cardsPointer = dis.readInt();
			pInstance.holeCardsPointer = dis.readInt();
			pInstance.communityCardsPointer = dis.readInt();
			pInstance.nextStepCounter = dis.readInt();
			pInstance.dealingCardsCounter = dis.readInt();
			pInstance.nextPlayerCounter = dis.readInt();
			pInstance.shownCardsCounter = dis.readInt();
			pInstance.makeChoiceCounter = dis.readInt();
			pInstance.endOfBettingRoundCounter = dis.readInt();
			pInstance.endDialogCounter = dis.readInt();
			pInstance.evaluationCounter = dis.readInt();
			pInstance.identifyWinnersCounter = dis.readInt();
			// 26 flags, each written by writeBoolean as a single byte and read back as true for
			// any non-zero byte.
			pInstance.bNextStep = dis.readBoolean();
			pInstance.bMovingChips = dis.readBoolean();
			pInstance.bDealingCards = dis.readBoolean();
			pInstance.bMovingHoleCards = dis.readBoolean();
			pInstance.bMovingCommunityCards = dis.readBoolean();
			pInstance.bNextPlayer = dis.readBoolean();
			pInstance.bRaise = dis.readBoolean();
			pInstance.bWaitingForPlayer = dis.readBoolean();
			pInstance.bStartOfBetting = dis.readBoolean();
			pInstance.bMovingBets = dis.readBoolean();
			pInstance.bMovingBet = dis.readBoolean();
			pInstance.bShownCards = dis.readBoolean();
			pInstance.bMakeChoice = dis.readBoolean();
			pInstance.bEndOfBettingRound = dis.readBoolean();
			pInstance.bMovingPot = dis.readBoolean();
			pInstance.bFoldingCards = dis.readBoolean();
			pInstance.bDropingCards = dis.readBoolean();
			pInstance.bEndDialog = dis.readBoolean();
			pInstance.bEvaluation = dis.readBoolean();
			pInstance.bIdentifyWinners = dis.readBoolean();
			pInstance.bContextMenuIn = dis.readBoolean();
			pInstance.bContextMenuOut = dis.readBoolean();
			pInstance.bDialogActive = dis.readBoolean();
			pInstance.bOneActivePlayer = dis.readBoolean();
			pInstance.bSkip = dis.readBoolean();
			pInstance.bShowSkipButton = dis.readBoolean();
			// Arrays start here. Each group is a 4-byte length followed by its elements. Where
			// several arrays share one length, as CHIP_X and CHIP_Y do, their elements are
			// interleaved per index, X then Y. A length of 0 gives empty arrays and skips the
			// loop. A negative length from a damaged record makes the allocation throw
			// NegativeArraySizeException.
			int length = dis.readInt();
			pInstance.CHIP_X = new int[ length ];
			pInstance.CHIP_Y = new int[ length ];
			for( int j = 0; j < length; j++ ){
				pInstance.CHIP_X[ j ] = dis.readInt();
				pInstance.CHIP_Y[ j ] = dis.readInt();
			}
			// One length sizes all four arrays, which are read per index as BET, BETS, CHIPS,
			// BUY_IN. Example: a length of 3 is followed by 12 ints (48 bytes) in the order
			// BET[0], BETS[0], CHIPS[0], BUY_IN[0], BET[1], and so on.
			length = dis.readInt();
			pInstance.BET = new int[ length ];
			pInstance.BETS = new int[ length ];
			pInstance.CHIPS = new int[ length ];
			pInstance.BUY_IN = new int[ length ];
			for( int j = 0; j < length; j++ ){
				pInstance.BET[ j ] = dis.readInt();
				pInstance.BETS[ j ] = dis.readInt();
				pInstance.CHIPS[ j ] = dis.readInt();
				pInstance.BUY_IN[ j ] = dis.readInt();
			}
			// POT, POT_WINNERS, INDIVIDUAL_LIMITS and LIMITS each carry their own length prefix.
			// Their sizes are independent of each other and of the arrays read above.
			length = dis.readInt();
			pInstance.POT = new int[ length ];
			for( int j = 0; j < length; j++ ){
				pInstance.POT[ j ] = dis.readInt();
			}
			length = dis.readInt();
			pInstance.POT_WINNERS = new int[ length ];
			for( int j = 0; j < length; j++ ){
				pInstance.POT_WINNERS[ j ] = dis.readInt();
			}
			length = dis.readInt();
			pInstance.INDIVIDUAL_LIMITS = new int[ length ];
			for( int j = 0; j < length; j++ ){
				pInstance.INDIVIDUAL_LIMITS[ j ] = dis.readInt();
			}
			length = dis.readInt();
			pInstance.LIMITS = new int[ length ];
			for( int j = 0; j < length; j++ ){
				pInstance.LIMITS[ j ] = dis.readInt();
			}
			// CARDS_X and CARDS_Y share one length and are interleaved per index, like CHIP_X and
			// CHIP_Y.
			length = dis.readInt();
			pInstance.CARDS_X = new int[ length ];
			pInstance.CARDS_Y = new int[ length ];
			for( int j = 0; j < length; j++ ){
				pInstance.CARDS_X[ j ] = dis.readInt();
				pInstance.CARDS_Y[ j ] = dis.readInt();
			}
			// COMMUNITY_CARDS_X and COMMUNITY_CARDS_Y share one length and are interleaved in the
			// same way.
			length = dis.readInt();
			pInstance.COMMUNITY_CARDS_X = new int[ length ];
			pInstance.COMMUNITY_CARDS_Y = new int[ length ];
			for( int j = 0; j < length; j++ ){
				pInstance.COMMUNITY_CARDS_X[ j ] = dis.readInt();
				pInstance.COMMUNITY_CARDS_Y[ j ] = dis.readInt();
			}
			// Unlike the pairs above, BET_X, BET_Y, BETS_X, BETS_Y, POT_X and POT_Y each have
			// their own length, so they may differ in size.
			length = dis.readInt();
			pInstance.BET_X = new int[ length ];
			for( int j = 0; j < length; j++ ){
				pInstance.BET_X[ j ] = dis.readInt();
			}
			length = dis.readInt();
			pInstance.BET_Y = new int[ length ];
			for( int j = 0; j < length; j++ ){
				pInstance.BET_Y[ j ] = dis.readInt();
			}
			length = dis.readInt();
			pInstance.BETS_X = new int[ length ];
			for( int j = 0; j < length; j++ ){
				pInstance.BETS_X[ j ] = dis.readInt();
			}
			length = dis.readInt();
			pInstance.BETS_Y = new int[ length ];
			for( int j = 0; j < length; j++ ){
				pInstance.BETS_Y[ j ] = dis.readInt();
			}
			length = dis.readInt();
			pInstance.POT_X = new int[ length ];
			for( int j = 0; j < length; j++ ){
				pInstance.POT_X[ j ] = dis.readInt();
			}
			length = dis.readInt();
			pInstance.POT_Y = new int[ length ];
			for( int j = 0; j < length; j++ ){
				pInstance.POT_Y[ j ] = dis.readInt();
			}
			// From here the arrays hold bytes. Each element takes one byte after the 4-byte
			// length, written with writeByte and read with readByte, which keeps values in
			// -128..127 with their sign.
			length = dis.readInt();
			pInstance.CARDS = new byte[ length ];
			for( int j = 0; j < length; j++ ){
				pInstance.CARDS[ j ] = dis.readByte();
			}
			length = dis.readInt();
			pInstance.COMMUNITY_CARDS = new byte[ length ];
			for( int j = 0; j < length; j++ ){
				pInstance.COMMUNITY_CARDS[ j ] = dis.readByte();
			}
			length = dis.readInt();
			pInstance.HOLE_CARDS = new byte[ length ];
			for( int j = 0; j < length; j++ ){
				pInstance.HOLE_CARDS[ j ] = dis.readByte();
			}
			length = dis.readInt();
			pInstance.POT_PLAYERS = new byte[ length ];
			for( int j = 0; j < length; j++ ){
				pInstance.POT_PLAYERS[ j ] = dis.readByte();
			}
			// One length sizes five byte arrays, read per index as ACTIVE, SHOWN_CARDS, ACTION,
			// WINNER, PLAYERS_MODE. A length of 4 is followed by 20 bytes.
			length = dis.readInt();
			pInstance.ACTIVE = new byte[ length ];
			pInstance.SHOWN_CARDS = new byte[ length ];
			pInstance.ACTION = new byte[ length ];
			pInstance.WINNER = new byte[ length ];
			pInstance.PLAYERS_MODE = new byte[ length ];
			for( int j = 0; j < length; j++ ){
				pInstance.ACTIVE[ j ] = dis.readByte();
				pInstance.SHOWN_CARDS[ j ] = dis.readByte();
				pInstance.ACTION[ j ] = dis.readByte();
				pInstance.WINNER[ j ] = dis.readByte();
				pInstance.PLAYERS_MODE[ j ] = dis.readByte();
			}
			length = dis.readInt();
			pInstance.COMBINATION_INFO = new byte[ length ];
			for( int j = 0; j < length; j++ ){
				pInstance.COMBINATION_INFO[ j ] = dis.readByte();
			}
			length = dis.readInt();
			pInstance.SORTED_CARDS = new byte[ length ];
			for( int j = 0; j < length; j++ ){
				pInstance.SORTED_CARDS[ j ] = dis.readByte();
			}
			length = dis.readInt();
			pInstance.DIVIDED_CARDS = new byte[ length ];
			for( int j = 0; j < length; j++ ){
				pInstance.DIVIDED_CARDS[ j ] = dis.readByte();
			}
			length = dis.readInt();
			pInstance.CARDS_SUITS_COUNT = new byte[ length ];
			for( int j = 0; j < length; j++ ){
				pInstance.CARDS_SUITS_COUNT[ j ] = dis.readByte();
			}
			length = dis.readInt();
			pInstance.CARDS_VALUES_COUNT = new byte[ length ];
			for( int j = 0; j < length; j++ ){
				pInstance.CARDS_VALUES_COUNT[ j ] = dis.readByte();
			}
			// Last group: nothing is read after it, so anything save appends to the record must
			// also be read here.
			length = dis.readInt();
			pInstance.PLAYERS_FACE = new byte[ length ];
			for( int j = 0; j < length; j++ ){
				pInstance.PLAYERS_FACE[ j ] = dis.readByte();
			}
		} else{
			// Only the flag changes; pInstance keeps whatever it held before.
			bSaved = false;
		}
	}

	/**
	 * Writes the full snapshot with marker 1 on every call; rmsName is not used. Every array in
	 * pInstance must be non-null, or reading its length throws NullPointerException partway
	 * through the stream.
	 */
	public void save( DataOutputStream dos, String rmsName ) throws IOException{
        dos.writeInt( 1 );
        // The scalar order must match load exactly: 40 ints, then 26 booleans. Together with the
        // marker, that is 4 + 160 + 26 = 190 bytes before the first array length.
        dos.writeInt( pInstance.raiseValueCounter );
        dos.writeInt( pInstance.hand );
        dos.writeInt( pInstance.step );
        dos.writeInt( pInstance.players );
        dos.writeInt( pInstance.actualPlayer );
        dos.writeInt( pInstance.activePlayers );
        dos.writeInt( pInstance.activePlayingPlayers );
        dos.writeInt( pInstance.startingPlayer );
        dos.writeInt( pInstance.dealer );
        dos.writeInt( pInstance.smallBlind );
        dos.writeInt( pInstance.bigBlind );
        dos.writeInt( pInstance.maxBlinds );
        dos.writeInt( pInstance.blindsPointer );
        dos.writeInt( pInstance.raiseBlindsCounter );
        dos.writeInt( pInstance.sbValue );
        dos.writeInt( pInstance.bbValue );
        dos.writeInt( pInstance.minRaiseValue );
        dos.writeInt( pInstance.maxRaiseValue );
        dos.writeInt( pInstance.pot );
        dos.writeInt( pInstance.highestBet );
        dos.writeInt( pInstance.pomRaiseValue );
        dos.writeInt( pInstance.playersSelection );
        dos.writeInt( pInstance.shownCardsPlayer );
        dos.writeInt( pInstance.highlightedPlayer );
        dos.writeInt( pInstance.winnersCount );
        dos.writeInt( pInstance.movingPotValue );
        dos.writeInt( pInstance.movingPotPom );
        dos.writeInt( pInstance.endDialogPointer );
        dos.writeInt( pInstance.cardsPointer );
        dos.writeInt( pInstance.holeCardsPointer );
        dos.writeInt( pInstance.communityCardsPointer );
        dos.writeInt( pInstance.nextStepCounter );
        dos.writeInt( pInstance.dealingCardsCounter );
        dos.writeInt( pInstance.nextPlayerCounter );
        dos.writeInt( pInstance.shownCardsCounter );
        dos.writeInt( pInstance.makeChoiceCounter );
        dos.writeInt( pInstance.endOfBettingRoundCounter );
        dos.writeInt( pInstance.endDialogCounter );
        dos.writeInt( pInstance.evaluationCounter );
        dos.writeInt( pInstance.identifyWinnersCounter );
        dos.writeBoolean( pInstance.bNextStep );
        dos.writeBoolean( pInstance.bMovingChips );
        dos.writeBoolean( pInstance.bDealingCards );
        dos.writeBoolean( pInstance.bMovingHoleCards );
        dos.writeBoolean( pInstance.bMovingCommunityCards );
        dos.writeBoolean( pInstance.bNextPlayer );
        dos.writeBoolean( pInstance.bRaise );
        dos.writeBoolean( pInstance.bWaitingForPlayer );
        dos.writeBoolean( pInstance.bStartOfBetting );
        dos.writeBoolean( pInstance.bMovingBets );
        dos.writeBoolean( pInstance.bMovingBet );
        dos.writeBoolean( pInstance.bShownCards );
        dos.writeBoolean( pInstance.bMakeChoice );
        dos.writeBoolean( pInstance.bEndOfBettingRound );
        dos.writeBoolean( pInstance.bMovingPot );
        dos.writeBoolean( pInstance.bFoldingCards );
        dos.writeBoolean( pInstance.bDropingCards );
        dos.writeBoolean( pInstance.bEndDialog );
        dos.writeBoolean( pInstance.bEvaluation );
        dos.writeBoolean( pInstance.bIdentifyWinners );
        dos.writeBoolean( pInstance.bContextMenuIn );
        dos.writeBoolean( pInstance.bContextMenuOut );
        dos.writeBoolean( pInstance.bDialogActive );
        dos.writeBoolean( pInstance.bOneActivePlayer );
        dos.writeBoolean( pInstance.bSkip );
        dos.writeBoolean( pInstance.bShowSkipButton );
        // In a grouped block, one array's length is written and bounds the loop: CHIP_X here, then
        // BETS, CARDS_X, COMMUNITY_CARDS_X and ACTIVE later. Each companion array must be at least
        // that long, or indexing throws ArrayIndexOutOfBoundsException. Elements beyond that
        // length are not written, and on load every member of the group gets the written length.
        dos.writeInt( pInstance.CHIP_X.length );
        for( int j = 0; j < pInstance.CHIP_X.length; j++ ){
        	dos.writeInt( pInstance.CHIP_X[ j ] );
        	dos.writeInt( pInstance.CHIP_Y[ j ] );
        }
        // The group length comes from BETS, though BET is written first in each index. load sizes
        // all four arrays to this length.
        dos.writeInt( pInstance.BETS.length );
        for( int j = 0; j < pInstance.BETS.length; j++ ){
        	dos.writeInt( pInstance.BET[ j ] );
        	dos.writeInt( pInstance.BETS[ j ] );
        	dos.writeInt( pInstance.CHIPS[ j ] );
        	dos.writeInt( pInstance.BUY_IN[ j ] );
        }
        dos.writeInt( pInstance.POT.length );
        for( int j = 0; j < pInstance.POT.length; j++ ){
        	dos.writeInt( pInstance.POT[ j ] );
        }
        dos.writeInt( pInstance.POT_WINNERS.length );
        for( int j = 0; j < pInstance.POT_WINNERS.length; j++ ){
        	dos.writeInt( pInstance.POT_WINNERS[ j ] );
        }
        dos.writeInt( pInstance.INDIVIDUAL_LIMITS.length );
        for( int j = 0; j < pInstance.INDIVIDUAL_LIMITS.length; j++ ){
        	dos.writeInt( pInstance.INDIVIDUAL_LIMITS[ j ] );
        }
        dos.writeInt( pInstance.LIMITS.length );
        for( int j = 0; j < pInstance.LIMITS.length; j++ ){
        	dos.writeInt( pInstance.LIMITS[ j ] );
        }
        dos.writeInt( pInstance.CARDS_X.length );
        for( int j = 0; j < pInstance.CARDS_X.length; j++ ){
        	dos.writeInt( pInstance.CARDS_X[ j ] );
        	dos.writeInt( pInstance.CARDS_Y[ j ] );
        }
        dos.writeInt( pInstance.COMMUNITY_CARDS_X.length );
        for( int j = 0; j < pInstance.COMMUNITY_CARDS_X.length; j++ ){
        	dos.writeInt( pInstance.COMMUNITY_CARDS_X[ j ] );
        	dos.writeInt( pInstance.COMMUNITY_CARDS_Y[ j ] );
        }
        dos.writeInt( pInstance.BET_X.length );
        for( int j = 0; j < pInstance.BET_X.length; j++ ){
        	dos.writeInt( pInstance.BET_X[ j ] );
        }
        dos.writeInt( pInstance.BET_Y.length );
        for( int j = 0; j < pInstance.BET_Y.length; j++ ){
        	dos.writeInt( pInstance.BET_Y[ j ] );
        }
        dos.writeInt( pInstance.BETS_X.length );
        for( int j = 0; j < pInstance.BETS_X.length; j++ ){
        	dos.writeInt( pInstance.BETS_X[ j ] );
        }
        dos.writeInt( pInstance.BETS_Y.length );
        for( int j = 0; j < pInstance.BETS_Y.length; j++ ){
        	dos.writeInt( pInstance.BETS_Y[ j ] );
        }
        dos.writeInt( pInstance.POT_X.length );
        for( int j = 0; j < pInstance.POT_X.length; j++ ){
        	dos.writeInt( pInstance.POT_X[ j ] );
        }
        dos.writeInt( pInstance.POT_Y.length );
        for( int j = 0; j < pInstance.POT_Y.length; j++ ){
        	dos.writeInt( pInstance.POT_Y[ j ] );
        }
        // Byte arrays follow: a 4-byte int length, then one byte per element, in the order load
        // expects.
        dos.writeInt( pInstance.CARDS.length );
        for( int j = 0; j < pInstance.CARDS.length; j++ ){
        	dos.writeByte( pInstance.CARDS[ j ] );
        }
        dos.writeInt( pInstance.COMMUNITY_CARDS.length );
        for( int j = 0; j < pInstance.COMMUNITY_CARDS.length; j++ ){
        	dos.writeByte( pInstance.COMMUNITY_CARDS[ j ] );
        }
        dos.writeInt( pInstance.HOLE_CARDS.length );
        for( int j = 0; j < pInstance.HOLE_CARDS.length; j++ ){
        	dos.writeByte( pInstance.HOLE_CARDS[ j ] );
        }
        dos.writeInt( pInstance.POT_PLAYERS.length );
        for( int j = 0; j < pInstance.POT_PLAYERS.length; j++ ){
        	dos.writeByte( pInstance.POT_PLAYERS[ j ] );
        }
        // ACTIVE.length sizes five arrays, so SHOWN_CARDS, ACTION, WINNER and PLAYERS_MODE must be
        // at least as long.
        dos.writeInt( pInstance.ACTIVE.length );
        for( int j = 0; j < pInstance.ACTIVE.length; j++ ){
        	dos.writeByte( pInstance.ACTIVE[ j ] );
        	dos.writeByte( pInstance.SHOWN_CARDS[ j ] );
        	dos.writeByte( pInstance.ACTION[ j ] );
        	dos.writeByte( pInstance.WINNER[ j ] );
        	dos.writeByte( pInstance.PLAYERS_MODE[ j ] );
        }
        dos.writeInt( pInstance.COMBINATION_INFO.length );
        for( int j = 0; j < pInstance.COMBINATION_INFO.length; j++ ){
        	dos.writeByte( pInstance.COMBINATION_INFO[ j ] );
        }
        dos.writeInt( pInstance.SORTED_CARDS.length );
        for( int j = 0; j < pInstance.SORTED_CARDS.length; j++ ){
        	dos.writeByte( pInstance.SORTED_CARDS[ j ] );
        }
        dos.writeInt( pInstance.DIVIDED_CARDS.length );
        for( int j = 0; j < pInstance.DIVIDED_CARDS.length; j++ ){
        	dos.writeByte( pInstance.DIVIDED_CARDS[ j ] );
        }
        dos.writeInt( pInstance.CARDS_SUITS_COUNT.length );
        for( int j = 0; j < pInstance.CARDS_SUITS_COUNT.length; j++ ){
        	dos.writeByte( pInstance.CARDS_SUITS_COUNT[ j ] );
        }
        dos.writeInt( pInstance.CARDS_VALUES_COUNT.length );
        for( int j = 0; j < pInstance.CARDS_VALUES_COUNT.length; j++ ){
        	dos.writeByte( pInstance.CARDS_VALUES_COUNT[ j ] );
        }
        // Last group written; load stops reading after the matching group.
        dos.writeInt( pInstance.PLAYERS_FACE.length );
        for( int j = 0; j < pInstance.PLAYERS_FACE.length; j++ ){
        	dos.writeByte( pInstance.PLAYERS_FACE[ j ] );
        }
	}
	
	/**
	 * Writes only the marker 0. load turns this into bSaved false without reading further. rmsName
	 * is unused.
	 */
	public void setDefault( DataOutputStream dos, String rmsName ) throws IOException{
		dos.writeInt( 0 );
	}
	
	/**
	 * Each static method pairs createRMSConnect with freeRMSConnect on the same slot, 2, around a
	 * single operation.
	 */
	public static void load(){
		RMSObjects.createRMSConnect( 2 );
		// The store is created before loading when isExist reports false.
		if( !RMSObjects.rmsConnects[ 2 ].isExist() ){
			RMSObjects.rmsConnects[ 2 ].create();
		}
		// load is called on the slot 2 connection whether or not the store was created just
		// before.
		RMSObjects.rmsConnects[ 2 ].load();
		RMSObjects.freeRMSConnect( 2 );
	}
	
	/**
	 * Follows the same sequence as the static load, but calls save on the slot 2 connection.
	 */
	public static void save(){
		RMSObjects.createRMSConnect( 2 );
		// As in the static load, the store is created first when isExist reports false.
		if( !RMSObjects.rmsConnects[ 2 ].isExist() ){
			RMSObjects.rmsConnects[ 2 ].create();
		}
		RMSObjects.rmsConnects[ 2 ].save();
		RMSObjects.freeRMSConnect( 2 );
	}
	
	/**
	 * Opens slot 2, calls delete on it and frees the slot.
	 */
	public static void delete(){
		RMSObjects.createRMSConnect( 2 );
		// Unlike the static load and save, there is no isExist check before this call.
		RMSObjects.rmsConnects[ 2 ].delete();
		RMSObjects.freeRMSConnect( 2 );
	}

}
