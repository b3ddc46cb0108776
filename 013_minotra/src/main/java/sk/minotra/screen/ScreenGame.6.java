package sk.minotra.screen;

import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;
import sk.minotra.MainCanvas;
import sk.minotra.Sounds;
import sk.minotra.graphics.GFont;
import sk.minotra.util.Particles;
import sk.minotra.util.RandomNum;
import sk.minotra.util.Rectangle;

public class ScreenGame implements IScreen {
	MainCanvas mainCanvas;

	
	GFont fontMainWhite;
  
	/** Sprite medals in result dialog */
	Sprite sprMedalsSmall;
	/** Sprite for control background */
	Sprite sprButton;
  
	 /** Sprite stones */
  Sprite sprStones;
  /** Particle */
  Sprite sprFirework;
  Sprite sprStarsDialog;
  Sprite sprTopBg;

  // Result dialog section
  private int resultMedalY;
  private int resultRecordY; 
 
  /** Rectangles for controls */
  private Rectangle[] rectControls; 

  /** Rectangle for dialog */
  private Rectangle rectDialog;
  /** Game field */
  private byte[] layers;
  private byte[] posX;
  private byte[] posY;
  private byte[] tiles;
  /** order of removed tiles */
  private int[] removed;

  /** -128 - removed, 1 - shown */
  private byte[] showed;
  /** 1 - normal, 2 - shadowed */
  private byte[] stones;
  /** Coordinates of showed tiles */
  private int[] showedPosX;
  private int[] showedPosY;
  /** 1 - free, -128 - blocked */
  private byte[] active;
  private int[] markedTiles;
  private byte[] markedTilesType;
  
  /** Hint positions of tiles */
  private int[] hints;
  
  /** Current screen */
  private int screen;
  /**
   * timers *
   */
  private int finishCounter;
	private int nextModeCounter;
	/** Margins of grid from each side */
  private int marginXGrid;
  private int marginYGrid;
  /** Game modes */
  private int gameMode;
  /** Combo counter*/
  private int combos;
  private int comboTime;
  private int comboMultiplier;
  /** Tiles counter currently on the board */
  private int tilesCount;
  /** removed tiles cursor */
  private int removedCursor;
  private int loadingCounter;
  /** sparkles speed */
  private int particlesSpeed;
  
  /** undo */
  private int usedUndo;
  private int maxUndo;
	private int playedTime;
	/** medal */
	private int medal;
	private int bestMedal;
	/** number of removed matches */
	private int matches;
	/** counter - current points */
	private int points;
	private int score;
	
	/** counter for showing */
  private int showedMatches;
  private int showedUsedUndo;
  private int showedTime;
  private int showedTotalScore;
  private int showedMedal;
  /** flags */
  boolean isOutOfMoves;
  boolean isNoSolution;
  boolean isCombo;
  boolean isHint;
  boolean isRemoving;
  boolean isFinished;
  /** Shadow blocked tiles */
  boolean bShadowTiles;
 
  
  private int shadowTileLeftRight;
  private int shadowTileUp;
  private int shadowTileDown;
  
  private int shiftLayerY;
  
  /** Playing tutorial flag*/
  public int tutorialLayer;
  public int tutorialDialog;
  
  /** New record flag */
  boolean bNewRecord;
  boolean bNewRecordFlag;
  boolean isTotalCounting;

  /** Detect pressing keys */
  boolean[] bPressedControl;
  
  int iTbX, iTbY;
  
  /** Disappearing tiles */
  int disapStep;
  int[] disapTiles;
  
  /** Flying scores */
  int[] flyingScoreStep;
  int[] flyingScoreValue;
  int[] flyingScoreCenterX;
  int[] flyingScoreY;
  
  int iNextScreenCounter;
  /** Game finish delay */
  boolean bFinishDelay;
  

  /* Computes screen positions of tiles and centers the board */
  public void calculateShowedPos() {
  		
  	// Half the tile face without its shadow, in pixels; posX/posY count in these half steps.
  	// Subtraction binds before the shift: width 40, shadow 4 gives (40-8)>>1 = 16, so posX 3 lands
  	// 48 px right of the margin.
  	int stonesHalfWidth = ((Layer)sprStones).getWidth()-(shadowTileLeftRight<<1)>>1;
  	int stonesHalfHeight = ((Layer)sprStones).getHeight()- shiftLayerY - shadowTileUp - shadowTileDown>>1; 

    marginXGrid = MainCanvas.WIDTH - (10*(stonesHalfWidth<<1)) >> 1;
  	marginYGrid = sprTopBg.getHeight() + (( MainCanvas.HEIGHT - sprTopBg.getHeight() - sprButton.getHeight() - 8*(stonesHalfHeight<<1)) >> 1);
    showedPosX = new int[ tilesCount ];
    showedPosY = new int[ tilesCount ];
    
    for( int i=0;i<tilesCount ;i++) {
    	showedPosX[i] = -128;
    	showedPosY[i] = -128;
    }
    
    for( int i=0;i<tilesCount ;i++) {
      showedPosX[ i ] = marginXGrid + posX[ i ] * stonesHalfWidth ;
      // Each higher layer is drawn shiftLayerY pixels higher.
      showedPosY[ i ] = marginYGrid + posY[ i ] * stonesHalfHeight - shiftLayerY*layers[i];
    }
    
    // The margins assume a 10 x 8 tile grid; the bounding box below then re-centres the real board
    // between the top bar and the button bar.
    int left = MainCanvas.WIDTH;
    int right = 0;
    int up = MainCanvas.HEIGHT;
    int down = 0;
    
    for (int i=0;i<tilesCount;i++)
    {
    	if (showedPosX[i]< left) left = showedPosX[i]; 
    	if (showedPosX[i]+((Layer)sprStones).getWidth()> right) right = showedPosX[i]+((Layer)sprStones).getWidth(); 
    	if (showedPosY[i]< up) up = showedPosY[i]; 
    	if (showedPosY[i]+((Layer)sprStones).getHeight()> down) down = showedPosY[i]+((Layer)sprStones).getHeight(); 
    }
   
   int shiftX=0;
   int shiftY=0;
   
   int centerX = (left+right)>>1;
   int centerY = (up+down)>>1;
   
   int referCenterX = MainCanvas.WIDTH>>1;
   int referCenterY = sprTopBg.getHeight()+((MainCanvas.HEIGHT - sprTopBg.getHeight() - sprButton.getHeight())>>1);

   if (centerX!=referCenterX)
   	shiftX = referCenterX - centerX;
   if (centerY!=referCenterY)
   	shiftY = referCenterY - centerY;
   
  if (shiftX!=0)
  	for (int i=0;i<tilesCount;i++)
  		showedPosX[i]+=shiftX;
  if (shiftY!=0)
  	for (int i=0;i<tilesCount;i++)
    	showedPosY[i]+=shiftY;
  }

  /**
   * Absolute difference of a and b.
   */
  public int getDistance(int a, int b) {
    if( a < b ) {
      return b-a;
    } else if( a > b ) {
      return a-b;
    } else {
      return 0;
    }
  }

  public void initMarkedTiles() {
    for( int i=0;i<2;i++) {
      // -128 marks an empty selection slot; there are always two.
      if( markedTiles[ i ] != -128 ) {
        markedTiles[ i ] = -128;
        markedTilesType[ i ] = -128;
      }
    }
  }

  public void initHints() {
    initAutohinting();
    hints[ 0 ] = -128;
    hints[ 1 ] = -128;
    isHint = false;
  }

  public void updateDisappearingTiles() {
    if( disapStep > 0 ) {
      disapStep--;
    }
  }

  public void initDisappearing(int flyingScore) {
    int stonesHalfWidth = ((Layer)sprStones).getWidth()-(shadowTileLeftRight<<1) >> 1;
    int stonesHalfHeight = ((Layer)sprStones).getHeight()- shiftLayerY - shadowTileUp - shadowTileDown >> 1; 
    
    disapStep = 5;
    for( int i=0;i<2;i++ ) {
      disapTiles[ i ] = markedTiles[ i ];
      initParticlesRemoveTile(showedPosX[ markedTiles[ i ] ] + stonesHalfWidth, showedPosY[ markedTiles[ i ] ] + stonesHalfHeight);
      if( i==1 ) {
        // The score appears once per pair, at the second tile, and never in the tutorial.
        if( gameMode != 3 ) {
          initFlyingScore(flyingScore,showedPosX[ markedTiles[ i ] ] + stonesHalfWidth, showedPosY[ markedTiles[ i ] ] + stonesHalfHeight);
        }
      }
    }

    // markedTiles is read up to here and cleared just below, so these steps cannot be reordered.
    showed[ markedTiles[ 0 ] ] = -128;
    showed[ markedTiles[ 1 ] ] = -128;

    initMarkedTiles();
    setStones();
    if(gameMode == 3) {// tutorial: block layers below the current one
			inactiveLowerLayers();
			if( tutorialLayer==1 && tutorialDialog==0 ) {
				setInactiveStones();
			}
		}
  }

  public void inactiveLowerLayers()
  {
	  int pom = 0;
	  // Tutorial layers 0-3 block every tile below layers 4, 3, 2 and 1; any other value blocks
	  // nothing.
	  switch(tutorialLayer)
	  {
	  	case 0:
		  pom = 4; break;
	  	case 1:
	  	  pom = 3; break;
	  case 2:
	  	  pom = 2; break;
	  case 3:
	  	  pom = 1; break;
	  }
	  if (pom > 0)
	  {
		  for(int i=0;i<tilesCount;i++)
		  {
			  if(layers[i]<pom)
			  {
				  active[i]=-128;
				  stones[i] = 2;
			  }
		  }
	  }
  }
  
  public void outOfMoves() {
    isOutOfMoves = true;
    // In mode 2 running out of moves always counts as having no solution.
    if( gameMode == 2 || !existsSolution() ) {
      isNoSolution = true;
    }
    initHints();
    updateInfo();
    openDialog();
  }

  public void noOutOfMoves() {
    closeDialog();
    isOutOfMoves = false;
    isNoSolution = false;
  }
  
  public void initFlyingScoreParameters() {
  	for (int i=0;i<flyingScoreStep.length;i++) {
  		flyingScoreStep[i] = 0;
      flyingScoreValue[i] = 0;
      flyingScoreCenterX[i] = 0;
      flyingScoreY[i] = 0;
    }
  }
  
  public void initFlyingScore(int score,int centerX,int centerY) {
    // Takes the first idle slot; if all slots are busy the score is not shown.
    for (int i=0;i<flyingScoreStep.length;i++) {
      if (flyingScoreStep[i]>0) {
      } else {
		    flyingScoreStep[i] = 1;
		    flyingScoreValue[i] = score;
		    flyingScoreCenterX[i] = centerX;
		    flyingScoreY[i] = centerY - (fontMainWhite.getHeight()>>1);
		    break;
      }
    }
  }
  
  public void updateFlyingScore() {
    for (int i=0;i<flyingScoreStep.length;i++) {
      if (flyingScoreStep[i]>0) {
        // Rises half a font height per update and frees its slot once fully above the screen top.
        flyingScoreY[i] -= fontMainWhite.getHeight()>>1;
        if (flyingScoreY[i]<=-fontMainWhite.getHeight()) {
          flyingScoreStep[i] = 0;
          flyingScoreValue[i] = 0;
          flyingScoreCenterX[i] = 0;
          flyingScoreY[i] = 0;
        }
      }
    }
  }

  public void removeTiles() {
    isRemoving = true;
    // removed is a stack of pairs; removedCursor stays even and equals the number of removed
    // tiles.
    removed[ removedCursor ] = markedTiles [ 0 ] ;
    removed[ removedCursor+1] = markedTiles [ 1 ] ;
    removedCursor += 2;

    initHints();

    // The first pair only starts a combo; every second further pair within the combo raises
    // comboMultiplier by one.
    if( !isCombo ) {
      combos = 0;
      comboTime = 0;
      isCombo = true;
    } else {
      comboTime = 0;
      if (gameMode==3) {
        // In the tutorial combos grow only at these two scripted removals, by 2, so each raises
        // the multiplier at once.
        if (tutorialLayer==1 && tutorialDialog==3) {
          if (removedCursor==10) {
            combos+=2;
          } else if (removedCursor==12) {
            combos+=2;
          }
        }
      } else {
        combos++;
      }
      
      if (combos==2) {
        combos = 0;
        comboMultiplier++;
      }
    }
    
    if(gameMode == 3) {// tutorial: advance when the expected pairs are removed
			switch(tutorialLayer)
		  {
		  	case 0:
		  		if(tutorialDialog == 4 && removedCursor == 2 || tutorialDialog == 6 && removedCursor == 6)
		  		{
		  			initNextTutorial();
		  		}
		  	  break;
		  	case 1:
		  		if(tutorialDialog == 3 && removedCursor == 12)
		  		{
		  			initNextTutorial();
		  		}
		  		break;
		  	case 2:
		  		if(tutorialDialog == 1 && removedCursor == 16)
		  		{
		  			initNextTutorial();
		  		}
		  		break;
		  	case 3:
		  		if(tutorialDialog == 1 && removedCursor == 18 || tutorialDialog == 5 && removedCursor == 20)
		  		{
		  			initNextTutorial();
		  		}
		  		break;
		  	case 4:
		  		if(tutorialDialog == 1 && removedCursor == 26)
		  		{
		  			initNextTutorial();
		  		}
		  		break;
		  	
		  }
    	
    }

    // Points per pair scale with the multiplier: multiplier 3 gives 300.
    int newScore = 100 * comboMultiplier;
    matches++;
    points+=newScore;

    // Must run before checkOutOfMoves, because it hides the pair and calls setStones, which
    // refreshes the active flags that existsMoves reads.
    initDisappearing(newScore);// flying score
    
    if( gameMode != 3 ) {
    	checkOutOfMoves();
    }
    isRemoving = false;
  }
  
  /** Params:
   *  mX, mY - position
   *  mBaseLife - min life
   *  mLife - random live
   *  mCount - numbers of particles
   * */
  public void createParticles(int mX,int mY,int mBaseLife,int mLife,int mCount) {
  	int mVelX = particlesSpeed;
    int mVelY = particlesSpeed;
  	int velX = 0;
    int velY = 0;
    
    for (int i=0;i<mCount;i++) {    
      int life = mBaseLife + RandomNum.getRandomUInt( mLife );
      int curFrame = RandomNum.getRandomUInt( 12 );
      
      // Particles are split into four equal groups by index, one per diagonal direction. With
      // mCount 30: 0-6 go +x+y, 7-14 -x+y, 15-21 -x-y, 22-29 +x-y.
      if (i<(mCount>>2)) {
        velX = RandomNum.getRandomUInt(mVelX);
        velY = RandomNum.getRandomUInt(mVelY);
      } else {
      	if (i<(mCount>>1)) {
      		velX = -RandomNum.getRandomUInt(mVelX);
      		velY = RandomNum.getRandomUInt(mVelY);      		
      	} else {
	      	if (i<((mCount>>1) + (mCount>>2))) {
		        velX = -RandomNum.getRandomUInt(mVelX);
		        velY = -RandomNum.getRandomUInt(mVelY);
	      	} else {
		        velX = RandomNum.getRandomUInt(mVelX);
		        velY = -RandomNum.getRandomUInt(mVelY);
	      	}
      	}
      }
      Particles.createParticle(mX, mY ,velX, velY, 0, 0, sprFirework, curFrame, life);
    }
  }

  /** Inic particles for tutorial window */
  public void initParticlesTutorial() {
    createParticles(MainCanvas.WIDTH>>1, rectDialog.getCenterY(), 5, 25, 40);
  }

  /** Inic particles when get a medal */
  public void initParticlesMedal() {
    createParticles(MainCanvas.WIDTH>>1, resultMedalY + (((Layer)sprStarsDialog).getHeight()>>1), 5, 25, 40);
  }

  /** Inic particles when a new record */
  public void initParticlesNewRecord() {
    createParticles(MainCanvas.WIDTH>>1, resultRecordY + (fontMainWhite.getHeight()>>1), 5, 25, 40);
  }

  /** Inic particles when a game finish */
  public void initParticlesFinish() {
    createParticles(MainCanvas.WIDTH>>1, rectDialog.getCenterY(), 5, 25, 40);
  }

  /** Inic particles when remove tiles */
  public void initParticlesRemoveTile(int mX, int mY) {
    createParticles(mX, mY, 5, 10, 30);
  }

  /** Inic particles for timebar star */
  public void initParticlesTimebarStar() {
    createParticles(iTbX + (((Layer)sprMedalsSmall).getWidth()>>1), iTbY + (((Layer)sprMedalsSmall).getHeight()>>1), 5, 10, 30);
  }

  /** Reset points */
  public void resetPoints(boolean bResetPlayedTime) {
  	// Played time survives the reset unless asked otherwise.
  	if (bResetPlayedTime){
  		playedTime = 0;
  	}
		matches = 0;
		points = 0;
		score = 0;
		
		medal = 0;
		usedUndo = 0;
		
		showedMatches = 0;
		showedUsedUndo = 0;
		showedTime = 0;
		showedTotalScore = 0;
		showedMedal = 0;
		
		bNewRecord = false;
		bNewRecordFlag = false;
	}
  
  public void gameCompletedAfterPause() {
  	
  	if (gameMode==3 && tutorialLayer==4 && tutorialDialog>0) {
  		initFinish();
  	} 
  	loadBestScore();
    calculateTexts();
    calculateControls();
    isTotalCounting = false;
    initNextResultStep();
  }

	public void initNextResultStep() {
		nextModeCounter = 200;
	}
	
	public void updateNextMode(long lTick) {
		// Counts down by elapsed ticks; on expiry it is re-armed to 200 before the next result
		// step runs.
		if( nextModeCounter > 0 ) {
			nextModeCounter -= lTick;
		} else {
			initNextResultStep();
			nextResultStep();
		}
	}
  
	public void initFinish() {
  	isFinished = true;
  	// 9600 ticks, counted down by lTick in updateFinish.
  	finishCounter = 80*120;
  }
	
	/**
	 * Two phases: when the countdown first expires the dialog is closed and the game saved; only a
	 * later call moves to the result screen.
	 */
	public void updateFinish(long lTick) {
		if( finishCounter > 0 ) {
			finishCounter -= lTick;
		} else {
			if (!bFinishDelay) {
				closeDialog();
				Particles.resetParticles();
				showedMatches = 0;
	 			showedUsedUndo = 0;
	 			showedTime = 0;
	 			showedTotalScore = 0;
	 			showedMedal = bestMedal>0?bestMedal:0;

				saveGame();
				bFinishDelay  = true;
			}
			else if (bFinishDelay) {
				gameCompletedAfterPause();
				nextScreen(1);
			}
			
		}
	}
  
	public void nextScreen(int nextScreen) {
		screen = nextScreen;
		switch(screen) {
			case 1:
				// Result music only starts when the canvas is not interrupted.
				if (!mainCanvas.isInterrupted()){
					MainCanvas.soundManager.Stop();
					MainCanvas.soundManager.Play(Sounds.MUSIC_RESULT, 1);
				}
			break;
		}
	}
  
  public void checkGameCompleted(){
    // All tiles are gone once the removed count equals the tile count.
    if( removedCursor == tilesCount ) {
    	initFinish();
    	Particles.resetParticles();
    	updateInfo();
      openDialog();
      initParticlesFinish();
    }
  }

  public void checkOutOfMoves() {
    // Stays quiet after the game is finished or once every tile is removed.
    if( !existsMoves() && !isFinished && removedCursor<tilesCount) {
      outOfMoves();
    } else {
      noOutOfMoves();
    }
  }

  public void setInactiveStones() {
    for( int i=0;i<tilesCount;i++){
    	active[i] = -128;
			stones[i]=2;
    }
  }
  
  /**
   * Recomputes active and stones for every index, removed tiles included, so readers must also
   * check showed. A tile is blocked when shown same-layer tiles sit two half-steps left and right
   * (posY within ±1), or when any shown tile on the layer above overlaps it within ±1 in both
   * axes.
   */
  public void setStones() {

    /** active: 1 - free, -128 - blocked */

    for( int i=0;i<tilesCount;i++){

      active[i] = 1;
      stones[i] = 1;
      /*-- horizontal neighbours --*/
      boolean isLeft = false;
      boolean isRight = false;

      for( int j=0;j<tilesCount;j++) {
        if( showed[j] != -128 && layers[j] == layers[i] ) {
          for( int k=0;k<3 ; k++) {
            if( posX[j]==posX[i]-2 && posY[j]==posY[i]-1+k ) {
              if( !isLeft ) {
                isLeft = true;
              }
            }

            if( posX[j]==posX[i]+2 && posY[j]==posY[i]-1+k ) {
              if( !isRight ) {
                isRight = true;
              }
            }
          }
        }
      }

      if( isLeft && isRight ) {
        active[i] = -128;
    	// Blocked tiles are drawn shadowed only in the tutorial, or when bShadowTiles is set
    	// outside mode 2.
    	if ( gameMode == 3 || bShadowTiles && gameMode!=2) {
        	stones[i]=2;
    	}
      }

      /*-- tiles lying above --*/
      if( layers[i] < 12 ) {
        for( int j=0;j<tilesCount ;j++) {
          if( showed[j]!=-128 && layers[j] == layers[i]+1 ) {
            for( int k=0;k<3;k++) {
              for( int l=0;l<3 ; l++) {
                if( posX[j] == posX[i]-1+k && posY[j] == posY[i]-1+l ) {
                  active[i] = -128;
                  if ( gameMode == 3 || bShadowTiles&& gameMode!=2) {
                    stones[i]=2;
              	}
                }
              }
            }
          }
        }
      }
    }
    if(gameMode == 3) {// tutorial: block layers below the current one
			inactiveLowerLayers();
		}
  }

  /**
   * Shuffles pairs, not single tiles. TILES_POM holds matching pairs at even/odd slots (0-1, 2-3,
   * ...). Each pass picks a random even slot, steps by 2 to the next unused pair, copies both
   * values to the next two places in tiles and marks them -128. tilesCount must be even and
   * TILES_POM is consumed.
   */
  public void organizeTiles(byte[] TILES_POM) {
    int cursor = 0;

    for( int i=0;i<tilesCount>>1 ;i++) {
      int rand1;

      rand1 = RandomNum.getRandomUInt( tilesCount>>1 ) << 1;
      while( TILES_POM[ rand1 ] == -128 ) {
        rand1 = (rand1+2)%tilesCount;
      }
            
      int rand2 = rand1+1;

      if( rand2 == tilesCount ) {
        rand2 = 0;
      }
      
      tiles[ cursor ] = TILES_POM[ rand1 ];
      tiles[ cursor+1 ] = TILES_POM[ rand2 ];
      cursor += 2;
      TILES_POM[ rand1 ] = -128;
      TILES_POM[ rand2 ] = -128;
    }
  }

  /**
   * Needs at least two free, shown tiles. Types 0-4 match only on equal tile value; types 5 and 6
   * match any other tile of the same type whatever its value.
   */
  public boolean existsMoves() {
    
    int activeCount = 0;
    
    for( int i=0;i<tilesCount; i++) {
      if( active[ i ] != -128 && showed[i]!=-128 ) {
        activeCount++;
      }
    }
    
    if( activeCount <= 1 ) {
      return false;
    }
    
    for( int i=0;i<tilesCount; i++) {
      if( active[ i ] != -128 && showed[i]!=-128 ) {
        for( int j=0;j<tilesCount; j++) {
          if( active[ j ] != -128 && showed[j]!=-128 && i != j ) {
              if( (getTilesType(i) == 0 && getTilesType(j)==0 && tiles[i] == tiles[j])
                ||( getTilesType( i ) == 1 && getTilesType(j) ==1 && tiles[ i ] == tiles[j] )
                ||( getTilesType( i ) == 2 && getTilesType(j) ==2 && tiles[ i ] == tiles[j] )
                ||( getTilesType( i ) == 3 && getTilesType(j) ==3 && tiles[ i ] == tiles[j] )
                ||( getTilesType( i ) == 4 && getTilesType(j) ==4 && tiles[ i ] == tiles[j] )
                || getTilesType(i)==6 && getTilesType(j)==6
                || getTilesType(i)==5 && getTilesType(j)==5
              ) {
                return true;      
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * Same matching rule as existsMoves, but blocking is ignored in the pair search, so it tells a
   * stuck board from one that has no pair left at all.
   */
  public boolean existsSolution() {
    
    int activeCount = 0;
    
    for( int i=0;i<tilesCount; i++) {
      if( active[ i ] != -128 && showed[i]!=-128 ) {
        activeCount++;
      }
    }
    
    if( activeCount <= 1 ) {
      return false;
    }
    

    for( int i=0;i<tilesCount; i++) {
      if( showed[i]!=-128 ) {
        for( int j=0;j<tilesCount; j++) {
          if( showed[j]!=-128 && i != j ) {
              if( (getTilesType(i) == 0 && getTilesType(j)==0 && tiles[i] == tiles[j])
                ||( getTilesType( i ) == 1 && getTilesType(j) ==1 && tiles[ i ] == tiles[j] )
                ||( getTilesType( i ) == 2 && getTilesType(j) ==2 && tiles[ i ] == tiles[j] )
                ||( getTilesType( i ) == 3 && getTilesType(j) ==3 && tiles[ i ] == tiles[j] )
                ||( getTilesType( i ) == 4 && getTilesType(j) ==4 && tiles[ i ] == tiles[j] )
                || getTilesType(i)==6 && getTilesType(j)==6
                || getTilesType(i)==5 && getTilesType(j)==5
              ) {
                return true;      
            }
          }
        }
      }
    }
    
    return false;

  }
  
  public void activatePressedControl(int id) {
    bPressedControl[id] = true;
    iNextScreenCounter = 3;
  }

  public void deactivatePressedControls() {
    for( int i=0;i<bPressedControl.length ;i++) {
      if( bPressedControl[ i ] ) {
        bPressedControl[ i ] = false;
      }
    }
  }

  
  /** Undo */
  public void undo() {
    // Kept raised for the whole undo and lowered at the end.
    loadingCounter++;
    // Needs at least one removed pair and undo budget left.
    if( removedCursor >= 2 && usedUndo<maxUndo ) {
      if (gameMode != 3) {
        activatePressedControl(1);
      }
  		usedUndo++;
      initMarkedTiles();
      initHints();
      resetCombos();
      
      // Each undo costs 200 points, never dropping below zero.
      int newScore = -200;
      points+=newScore;
      if( points <0 ) {
        points = 0;
      }
      if (matches>0) {
        matches--;
      }
      
      // Pops the last pair off the removed stack and shows both tiles again.
      showed[ removed[ removedCursor-1 ] ] = 1;
      showed[ removed[ removedCursor-2 ] ] = 1;
      removed[ removedCursor-1 ] = -128;
      removed[ removedCursor-2 ] = -128;
      removedCursor -= 2;

      // Layers and blocking must be rebuilt before existsMoves runs below.
      calculateMaxLayer();
      setStones();

      if( gameMode != 3 ) {
        initFlyingScore(newScore,rectControls[1].getCenterX(),rectControls[1].getCenterY());
        if( !existsMoves() ) {
          outOfMoves();
        } else {
          noOutOfMoves();
        }
      }
    }
    loadingCounter--;
  }
  
}
