package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.text.PreparedText;
import sk.minotra.util.RandomNum;

public class World {
	
	//RULE 3. put all final static index vars close to class load.
	//------------CONSTANTS -----------------------
	public static final int _iTILE_TYPE_GRASS = 0; //constant grass
	public static final int _iTILE_TYPE_WATTER = 1; //constant watter
	public static final int _iTILE_TYPE_ROAD = 2; //constant road
	public static final int _iTILE_TYPE_TRAIL = 3; //constant trail
	public static final int _iTILE_TYPE_TOTAL = 4; //total types of tiles
	/**
	 * The pools have fixed sizes. When a getFree method finds no null or inactive slot, the
	 * request is dropped and nothing is placed.
	 */
	public static final int _iTOTOAL_CARS = 500; //max cars in array
	public static final int _iTOTOAL_COINS = 500; //max coins in array
	public static final int _iTOTOAL_STONES = 500; //max stones in array
	public static final int _iTOTOAL_WOODS = 500; //max woods in array
	public static final int _iTOTOAL_TREES = 500; //max trees in array
	public static final int _iTOTOAL_TRAINS = 500; //max train in array
	//------------CONSTANTS -----------------------  

	//RULE 1. all vars on top of the class. None in the middle of code.
	//-----------VARIABLES------------------------
	private int _iWIDTH = 0; //viewport width
	private int _iHEIGHT = 0; //viewport height
	public int _iTOTAL_ROWS; //row count for viewport 
	public int _iTOTAL_COLS; //column count for viewport
	private int _iRandomRange = 4000; //biggest random number for tile create posibility
	private int _iRandomPiece = 0; // random range divided
	private int _iShiftWorldY = 1; //decide scroll speed for the model
	private int _iOffsetX = 0; //x offset position, to center the tiles 
	private int _iScore = 0;
	private int _iMoves = 0;
	private int _iEarnedCoins = 0; 
	private int _iCheckBackJmp = 0; 
	private boolean _bUpdatePause = false;
	private boolean _bIsGameOver = false;
	private boolean _bIsGameOverBirdAnim = false;
	private int[][] _iWorld; // number representation of the world 
	private Sprite _sprTile; //sprite for tiles
	public Tile[][] _tTiles; //tile world - model only
	private Character _cCharacter;
	private Car[] _cCars;
	private Coin[] _cCoins;
	private Stone[] _sStones;
	private Wood[] _wWoods;
	private Tree[] _tTrees;
	private Train[] _tTrain;
	private PreparedText _ptNum;
	//-----------VARIABLES------------------------
	
	//RULE 2. all class events and functions after init. 
	public World(int _width, int _height, Sprite _sprUp, Sprite _sprRight) {
		_ptNum = new PreparedText(Resources.resGFonts[0]);		
		setHeight(_height); //set the world height
		setWidth(_width);  //set the world width
		initSprites(); //initialize the sprite for the tiles and decors
		initVar(); //calculate dynamic all variables
		initWorld(); //initialize the world template with tiles size in rows and cols 
		createWorld(); //create the first world model without anything
		createCharacter(_sprUp, _sprRight); //add character
		initDecors(); //init all the variables for the decors (Stones, Cars, Trees ....)
		createDecors(); //create all random decors on them positions
	}
	
	void initSprites(){
		_sprTile = Resources.resSprs[12]; //get preloaded tile sprite and set adr here
	}
	
	/**
	 * Resets the counters and the game over state, then derives the grid size from the viewport
	 * and the tile sprite.
	 */
	void initVar(){  
		_iEarnedCoins = 0;
		_iScore = 0;
		_iMoves = 0;
		_iCheckBackJmp = 0;
		setGameOver(false, "Reset"); //reset gameover
		setBirdAnim(false); //reset bird animation after game over
		//we caluclate how much picture we need to draw the background on full screen -> make +200 extra rows
		if(_sprTile == null) //if the sprite is null
			_sprTile = Resources.resSprs[12]; //reset it
		//system calculate how much rows of tiles are needed to be drawn with given screen height. + 200 rows for out of screen area
		_iTOTAL_ROWS = (getHeight() / _sprTile.getHeight()) + 200; 
		//system calculates how much columns of tiles are needed to be drawn with given screen width
		_iTOTAL_COLS = getWidth() / _sprTile.getWidth();
		//calculate offset X for the first tile - so the tiles will be centered
		_iOffsetX = (getWidth() % _sprTile.getWidth()) >> 1;
		//if the offset is bigger then 0 the tiles do not fill the width exactly, so we need to add columns
		if(_iOffsetX > 0) {
			// Worked example: width 240 and tile 32 give 7 columns with a 16 px remainder, so the
			// offset is 8. Adding two columns makes 9, and the offset becomes 8 - 32 = -24. The
			// grid then spans -24..264 and overhangs both screen edges by 24 px. When the width
			// divides evenly, the offset stays 0 and no columns are added.
			_iTOTAL_COLS += 2; //increse by 2 our colums for better view
			_iOffsetX -= _sprTile.getWidth(); //update the current offset to remove our one more column
		}
		
		//create how mych posibilitys we have for random tiles chance
		//now here we have 4 posibility so we need divide our last posibility to 4 parts
		_iRandomPiece = _iRandomRange/4; //posibility way for the tile
		set_iShiftWorldY(1);
	}
	
	void initDecors(){ //create all decors 
		_cCars = new Car[_iTOTOAL_CARS]; //create our car array
		_cCoins = new Coin[_iTOTOAL_COINS]; //create our coins array
		_sStones = new Stone[_iTOTOAL_STONES]; //create our stones array
		// There is one tree slot per grid cell; for 210 rows and 9 columns that is 1890.
		_tTrees = new Tree[_iTOTAL_ROWS * _iTOTAL_COLS]; //create our trees array - APPROX MAX POSIBILITY FOR ALL ROWS 
		_tTrain = new Train[_iTOTOAL_TRAINS]; //create train array
		_wWoods = new Wood[_iTOTOAL_WOODS]; //create our woods array
		for(int i=0;i < _wWoods.length-1;i++){ // create all woods in arrays
			_wWoods[i] = new Wood(this); //create wood obj
			_wWoods[i].setActive(false); //initialise as inactive
			_wWoods[i].setMoveable(false); //initialise as not moveable
		}
		for(int i=0;i < _tTrain.length-1;i++){ //create all trains
			_tTrain[i] = null; //set train as null
			_tTrain[i] = new Train(this); //create train obj
			_tTrain[i].setActive(false); //initialise as inactive
			_tTrain[i].setMoveable(false); //not moveable train
		}
		for(int i=0;i < _tTrees.length-1;i++){ //for every tree val
			_tTrees[i] = new Tree(this); //create our tree instance
			_tTrees[i].setActive(false); //set tree for not rendered      
		}
		for(int i=0;i < _sStones.length-1;i++){ //for all the stones in array
			_sStones[i] = new Stone(this); //create new stone in array
			_sStones[i].setActive(false); //change the state to NOT ACTIVE
		}
		for(int i=0;i < _cCoins.length-1;i++) { //for all the coins in array init new coin
			_cCoins[i] = new Coin(this); //create new coin with no pozition
			_cCoins[i].setActive(false); //set as not active coin
		}
	}
	
	void initWorld(){
		//RULE 4. low objects creation count. Think to preinit all your objects and use references only when you need it. 
		//RULE 5. no array list or any kind of dynamic objects creation class. Think to use only array. if you really need the array list class extend and creat your owm with maximum capacity.
		_iWorld = new int[_iTOTAL_COLS][_iTOTAL_ROWS]; //init n-dimentional array
		_tTiles = new Tile[_iTOTAL_COLS][_iTOTAL_ROWS]; //create tile model array - DISPLAY NOTHING 
	}
	
	boolean water = false;
	/**
	 * This field is shared by createWorld and resetRow, so the last type written carries over
	 * between rows and between reset calls.
	 */
	int lastTile = -1;
	void createWorld(){
		int _iRandomType = getRandomTileType(); //get random tile type
		//for all the tiles in screen box create tiles with prefered method and check because the world will move and the size should get bigger ......
		for (int y = 0; y < _iTOTAL_ROWS; y++) { //render n-dimentional matrix as x,y database
			for (int x = 0; x < _iTOTAL_COLS; x++) {
				// Rows 0..3 are always grass, so the character, placed on row 3 in
				// createCharacter, starts on land.
				if(y < 4){ //if the tile is in the first 4 rows create the same grass line
					_tTiles[x][y] = new Tile(this, 0, x, y, _iOffsetX); //FOR FIRST 4 ROWS CREATE FULL GRASS
					_iWorld[x][y] = 0; //grass array
				} else {
					if(x == 0 && _iRandomType == 1 && lastTile == 1){ //chek if we put more watter type after 1 watter type
						do { //get random type again
							_iRandomType = getRandomTileType(); //get the new type
						} while(_iRandomType == 1);
					}
					lastTile = _iRandomType; //keep last tile val
					_tTiles[x][y] = new Tile(this, _iRandomType, x, y, _iOffsetX); //create tile with the random type
					_iWorld[x][y] = _iRandomType; //store tile type
				}
			}
			// One type is drawn per row, and within a row it changes only in the water check, so a
			// row is one type across. createDecors relies on this by reading only column 0.
			_iRandomType = getRandomTileType(); //get another random type
		}
	}
	
	boolean s = false;
	boolean start = true;
	void createDecors(){ //create decors for all rows
		int _tmpWoodY = 0; //for testing
		int _iTmpTree = 0; //how much trees we create in one row for check
		int _iTmpRnd = Math.abs(RandomNum.getRandomInt(150,0)); //random int to activate or desable middle stones or trees
		for (int y = 0; y < _iTOTAL_ROWS; y++) { //we allways start from first row -> the decors depend from them
			// Only column 0 is read, since all columns of a row share the type set in createWorld.
			if(_tTiles[0][y].getType() == 0){//if the tile type is 0 (grass)
				// Row 0 is filled across, with a stone or a tree on every column.
				if(y == 0){//if first row from screen put manualy randomtiles
					for (int x = 0; x < _iTOTAL_COLS; x++) { //for every tile in this row set randomly trees or stones
						if(Math.abs(RandomNum.getRandomInt(200,0)) > 100) getFreeStone(x, y);//get random stone from stone array
						else getFreeTree(x, y);//set free tree on <x,y> position 
					}
				} else if(y != 0){
					// Every later grass row gets a stone or a tree at both edge columns, and the
					// middle placement below adds at most one more.
					if(Math.abs(RandomNum.getRandomInt(200,0)) > 100) getFreeStone(0, y);						
					else getFreeTree(0, y); //set free tree on <x,y> position 
					if(Math.abs(RandomNum.getRandomInt(200,0)) > 100) getFreeStone(_iTOTAL_COLS-1, y);						
					else getFreeTree(_iTOTAL_COLS-1, y); //set free tree on <x,y> position 
					_iTmpRnd = Math.abs(RandomNum.getRandomInt(150,0));
					if(_iTmpRnd < 50) { //chance to create tree or stone in the middle
						if(Math.abs(RandomNum.getRandomInt(200,0)) > 100) getFreeStone(_iTOTAL_COLS>>1, y);
						else getFreeTree(_iTOTAL_COLS>>1, y); // <y, row> and col <_iTOTAL_COLS>>1>
					} else if(_iTmpRnd < 100 && y != 3) { //chance to create tree or stone in the middle - 1 col
						if(Math.abs(RandomNum.getRandomInt(200,0)) > 100) getFreeStone((_iTOTAL_COLS>>1)-1, y);						
						else getFreeTree((_iTOTAL_COLS>>1)-1, y); //equal to <y, row> and col <_iTOTAL_COLS>>1 -1>
					} else if(_iTmpRnd < 150){ //chance to create tree or stone in the middle + 1 col
						if(Math.abs(RandomNum.getRandomInt(200,0)) > 100) getFreeStone((_iTOTAL_COLS>>1)+1, y);						
						else getFreeTree((_iTOTAL_COLS>>1) + 1, y); //equal to <y, row> and col <_iTOTAL_COLS>>1 +1>						
					}
				}
			} else if(_tTiles[0][y].getType() == 2){ //create road detors
				getFreeCar(0, y, _tTiles[0][y].getType()); //for first column create car
			} else if(_tTiles[0][y].getType() == 3){ //create trails for trains
				getFreeTrains(0, y); //for first column get free train if posible 
			} else if(_tTiles[0][y].getType() == 1){ //create random post for wood on wattter
				getFreeWood(0, y, "create "); //create wood with row position <y> and col position <0>
			}
			// There is one coin try per row, but addCoin picks a random cell anywhere in the grid,
			// not in row y.
			addCoin();
		}
	}
	
	private void addCoin(){
		int _iTmpCol = Math.abs(RandomNum.getRandomInt(_iTOTAL_COLS-1,0)); //generate random col pozition
		int _iTmpRow = Math.abs(RandomNum.getRandomInt(_iTOTAL_ROWS-1,0)); //generate random row pozition
		// A coin is placed only when this draw is under 20, and only on a tile that is not water
		// and is empty.
		if(Math.abs(RandomNum.getRandomInt(100,0)) < 20){
			if (_tTiles[_iTmpCol][_iTmpRow].getType() != _iTILE_TYPE_WATTER && _tTiles[_iTmpCol][_iTmpRow].isEmpty()) { //if the type of tile is NOT watter
				getFreeCoin(_iTmpCol, _iTmpRow); //get free coin with this col row position
			}					
		}
	}
	
	private Wood getFreeWood(int x,int y, String mess){ //activate a free wood on row y
		for(int _iDx=0; _iDx < _wWoods.length -1; _iDx++) { //check for every wood in array
			if(_wWoods[_iDx].getY() != y){ //if the wood is not on this row
				if (_wWoods[_iDx] == null) { //if the wood pozition is not alocated 
					_wWoods[_iDx] = new Wood(this); //create wood instance
					// Integer division turns the draws into small values. For draws 0..59, /50
					// gives 0 for 0..49 and 1 for 50..59. For draws 0..239, /15 gives 0..15.
					_wWoods[_iDx].activeWood(0, y, Math.abs(RandomNum.getRandomInt(60,0))/50, Math.abs(RandomNum.getRandomInt(240,0))/15);
					System.out.println(mess + " Call create decor 1: " + y);
					return null;
				} else if (!_wWoods[_iDx].isActive()) { //if the wood is inactive in array
					_wWoods[_iDx] = new Wood(this); //replace wood instance
					_wWoods[_iDx].activeWood(0, y, Math.abs(RandomNum.getRandomInt(60,0))/50, Math.abs(RandomNum.getRandomInt(240,0))/15);
					return null;
				}
			}
		}
		return null;
	}
	
	/**
	 * This is the pool rule shared by the getFree methods. The first slot that is null or inactive
	 * gets a new instance and the loop ends there, so one call places at most one object.
	 */
	private void getFreeCar(int x,int y, int type){ //activate a free car on row y
		for(int _iDx=0; _iDx < _cCars.length -1; _iDx++) { //check for every car in array
			if (_cCars[_iDx] == null) { //if the car pozition is not alocated 
				_cCars[_iDx] = new Car(this); //create car instance
				// For draws 0..59, /50 gives 0 or 1, and /15 gives 0..3.
				_cCars[_iDx].activeCar(0, y, Math.abs(RandomNum.getRandomInt(60,0))/50, Math.abs(RandomNum.getRandomInt(60,0))/15, type);
				return; //car activated
			} else if (!_cCars[_iDx].isActive()) { //if the car is inactive in array
				_cCars[_iDx] = new Car(this); //replace car instance
				_cCars[_iDx].activeCar(0, y, Math.abs(RandomNum.getRandomInt(60,0))/50, Math.abs(RandomNum.getRandomInt(60,0))/15, type);
				return; //car activated
			}
		}
	}
	
	private void getFreeTrains(int x,int y){ //activate a free train on row y
		for(int _iDx=0; _iDx < _tTrain.length -1; _iDx++) { //check for every train in array
			if (_tTrain[_iDx] == null) { //if the train pozition is not alocated 
				_tTrain[_iDx] = new Train(this); //create train instance
				_tTrain[_iDx].activateTrain(0, y); //ACTIVATE train with Y position
				return; //train activated
			} else if (!_tTrain[_iDx].isActive()) { //if the train is inactive in array
				_tTrain[_iDx] = new Train(this); //replace train instance
				_tTrain[_iDx].activateTrain(0, y); //ACTIVATE train with Y position
				return; //train activated
			}
		}
	}
	
	private void getFreeTree(int x,int y){ //get a free tree with this position for <x;y>
		for(int _iDx=0; _iDx < _tTrees.length -1; _iDx++) { //check for every tree in array
			if(_tTrees[_iDx] == null){ //if the tree is empty
				_tTrees[_iDx] = new Tree(this);//create new tree
				_tTrees[_iDx].activateTree(x, y);// set tree on good position
				return ; //tree activated
			} else if(!_tTrees[_iDx].isActive()){ //if we find inactive tree
				_tTrees[_iDx] = new Tree(this);//create new tree
				_tTrees[_iDx].activateTree(x, y);// set tree on good position
				return; //tree activated
			}
		}
	}
	
	private void getFreeStone(int x,int y){//get a free stone with this position for <x;y>
		for(int _iDx=0; _iDx < _sStones.length -1; _iDx++) { //for every stone
			if(_sStones[_iDx] == null){ //if value is null in list
				_sStones[_iDx] = new Stone(this);//create new stone
				_sStones[_iDx].activateStone(x, y);// set stone on good position
				return ; //if our stone is activated
			} else if(!_sStones[_iDx].isActive()){ //if we find inactive stone
				_sStones[_iDx] = new Stone(this);//create new stone
				_sStones[_iDx].activateStone(x, y);// set stone on good position
				return; //if our stone is activated
			}
		}
	}

	private void getFreeCoin(int x,int y){//get a free coin with this position for <x;y>
		for(int _iDx=0; _iDx < _cCoins.length -1; _iDx++) { //for every coin
			if(_cCoins[_iDx] == null){ //if value is null in list
				_cCoins[_iDx] = new Coin(this);//create new coin
				_cCoins[_iDx].activateCoin(x, y);// set coin on good position
				return ; //if our coin is activated
			} else if(!_cCoins[_iDx].isActive()){ //if we find inactive coin
				_cCoins[_iDx] = new Coin(this);//create new coin
				_cCoins[_iDx].activateCoin(x, y);// set coin on good position
				return ; //if our coin is activated
			}
		}
	}
	
	private void createCharacter(Sprite _sprUp, Sprite _sprRight){
		// The character is placed at the middle column on row 3, which createWorld keeps as grass.
		_cCharacter = new Character(this, _sprUp, _sprRight, _iTOTAL_COLS / 2, 3); //middle column, row 3
	}
	
	public int getRandomTileType(){
		int _type = RandomNum.getRandomInt(_iRandomRange, 0);
		
		if (_type < 0) _type *= -1; 	//check only positive val
		
		// With the default range of 4000 the piece is 1000, so the ranges are: grass below 875
		// (1000 minus 1000>>3), road 875..2999 across two branches, and trail 3000..3999. Water is
		// never returned by these ranges. It can come only from the final branch, which is reached
		// when the positive draw is 4000 or more.
		if (_type < (_iRandomPiece - (_iRandomPiece >> 3))){	//generate randomnum / LAND - by default
			return _iTILE_TYPE_GRASS;
		} else if (_type < (_iRandomPiece*2)){ //second range -> ROAD
			return _iTILE_TYPE_ROAD;
		} else if (_type < (_iRandomPiece*3)){ //third range -> ROAD
			return _iTILE_TYPE_ROAD;
		} else if (_type < (_iRandomPiece*4)){ //fourth range -> TRAIL
			return _iTILE_TYPE_TRAIL;
		} else {
			_type = RandomNum.getRandomInt(3, 2); //for all the tile types get random int
			return (_type < 0) ? (_type - 1) : _type; //or return the tile without posibility to get grass (for easy navigation)
		}
	}
	
	/**
	 * While _bUpdatePause is true, updateWorld skips tile scrolling.
	 */
	private void resetRow(int _x, int _y){
		disableDecorsOnPosition(_x, _y); //hide all decors on this position
		int _tmpType = getRandomTileType(); //get new random type
		_bUpdatePause = true; // pause the model update while the row is reset
		int _iTmpReset = 0; //how much reset calls for decors
		for (int x = 0; x < _iTOTAL_COLS; x++) { //for all the tiles in row <_y>
			if(x == 0 && _tmpType == 1 && lastTile == 1){ //chek if we put more watter type after 1 watter type
				do { //get random type again
					_tmpType = getRandomTileType(); //get the new type
				} while(_tmpType == 1);
			}
			lastTile = _tmpType; //keep last tile val
			_tTiles[x][_y].resetTile(_tmpType, _iTOTAL_ROWS); //reset all tiles on this row
		}
		if(_iTmpReset == 0){
			resetDecorsInRow(0,_y); //call the reset on left site
			_iTmpReset++; //increse reset count	
		}
		_bUpdatePause = false;
	}
		
	/**
	 * The counters limit each kind to one placement pass per row, even though every column is
	 * visited.
	 */
	private void resetDecorsInRow(int _x, int _y){
		int _iTmpWoods = 0; //wood tmp val, for only array update
		int _iTmpCars = 0;
		int _iTmpTrails = 0;
		int _iTmpTrees = 0;
		int _iTmpRnd = 0;
		for (int x = 0; x < _iTOTAL_COLS; x++) { 
			if(_tTiles[x][_y].getType() == 0){
				if(_iTmpTrees == 0){
					getFreeTree(  0, _y);
					getFreeTree(_iTOTAL_COLS -1, _y);
					_iTmpTrees++;
					if(Math.abs(RandomNum.getRandomInt(200,0)) > 100) getFreeStone(0, _y);						
					else getFreeTree(0, _y); //set free tree on <x,y> position 
					if(Math.abs(RandomNum.getRandomInt(200,0)) > 100) getFreeStone(_iTOTAL_COLS-1, _y);						
					else getFreeTree(_iTOTAL_COLS-1, _y); //set free tree on <x,y> position 
					_iTmpRnd = Math.abs(RandomNum.getRandomInt(150,0));
					if(_iTmpRnd < 50) { //chance to create tree or stone in the middle
						if(Math.abs(RandomNum.getRandomInt(200,0)) > 100) getFreeStone(_iTOTAL_COLS>>1, _y);
						else getFreeTree(_iTOTAL_COLS>>1, _y); // <y, row> and col <_iTOTAL_COLS>>1>
					} else if(_iTmpRnd < 100 && _y != 3) { //chance to create tree or stone in the middle - 1 col
						if(Math.abs(RandomNum.getRandomInt(200,0)) > 100) getFreeStone((_iTOTAL_COLS>>1)-1, _y);						
						else getFreeTree((_iTOTAL_COLS>>1)-1, _y); //equal to <y, row> and col <_iTOTAL_COLS>>1 -1>
					} else if(_iTmpRnd < 150){ //chance to create tree or stone in the middle + 1 col
						if(Math.abs(RandomNum.getRandomInt(200,0)) > 100) getFreeStone((_iTOTAL_COLS>>1)+1, _y);						
						else getFreeTree((_iTOTAL_COLS>>1) + 1, _y); //equal to <y, row> and col <_iTOTAL_COLS>>1 +1>						
					}						
				}
				if(_iTmpCars <= 0){
					getFreeCar(x, _y, _tTiles[0][_y].getType());//get free car in array
					_iTmpCars++;	
				}
			} else if(_tTiles[x][_y].getType() == 2){
				if(_iTmpCars <= 0){
					getFreeCar(x, _y, _tTiles[x][_y].getType());//get free car in array
					_tTiles[x][_y].resetTile(_iTILE_TYPE_ROAD, _iTOTAL_ROWS);
					_iTmpCars++;	
				}
			} else if(_tTiles[x][_y].getType() == 3){
				if(_iTmpTrails == 0){
					getFreeTrains(x, _y);//get free train with the given Y pozition
					_iTmpTrails++;	
				}
			} else if(_tTiles[x][_y].getType() == 1){ //for watter calculate the random wood pozitions
				if(_y >= getCharacter().get_iY() && _iTmpWoods == 0){ //only rows at or after the character row, one wood per row
					getFreeWood(x, _y, "reset "); //create a free wood or activate new one if aceptible
					_iTmpWoods++;
				}
			}
		}
	}
	
	//OBS. 1 ! it would be better to divide in 2 function -> one for world and one for decors
	public void updateWorld(long lastRunLenght, boolean updateDecors){
		if(updateDecors){
			updateDecors(lastRunLenght);
			return;
		}
		if(_bUpdatePause) return ;
		//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
		for (int y = 0; y < _iTOTAL_ROWS; y++) { //increse Y pos -
			for (int x = 0; x < _iTOTAL_COLS; x++) {
				// Tiles are shifted first. At the first tile that reports a reset, its row is
				// rebuilt and the rest of that row is skipped. The following rows are still
				// shifted, and the decors and character are updated afterward. Row 0 is rebuilt
				// on the last row, not shifted yet, so then the rest of the world waits a frame.
				_tTiles[x][y].incShiftY(get_iShiftWorldY()); //update tile pozition with the shift Y val -> make the model move
				if(_tTiles[x][y].isReset()){
				    disableDecorsOnPosition(_tTiles[x][y].getX(), _tTiles[x][y].getY()); //deactive the decors on the position of this reseted tile
				    disableDecorsOnPosition(x, y); //deactive the decors on the grid position <x, y>
					resetRow( x, y); //reset all row with position <y> ->
					if(y == 0) return; //row 0 sits on the unshifted last row
					break; //leave this row, the next rows are still shifted
				}
			}
		}
		//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
		updateDecors(lastRunLenght);
		//UPDATE ALL THE CHARACTER MODEL
		_cCharacter.update(); //update 2D character pozition
	}
	
	/**
	 * _cCars is not pre-filled in initDecors, so its slots are null-checked here; the other pools
	 * are filled there.
	 */
	private void updateDecors(long lastRunLenght){
		int _iDx;
		for(_iDx = 0; _iDx < _wWoods.length -1; _iDx++) {//for all the woods in array update their pozition
			if(_wWoods[_iDx].isActive()){ //if the wood is active
				_wWoods[_iDx].update(); //update his movement
			}
		}	
		for(_iDx = 0; _iDx < _cCars.length -1; _iDx++){
			if(_cCars[_iDx] != null && _cCars[_iDx].isActive()) _cCars[_iDx].update();
		}
		for(_iDx = 0; _iDx < _tTrain.length -1; _iDx++){
			if(_tTrain[_iDx].isActive()) _tTrain[_iDx].update(lastRunLenght);
		}
		for(_iDx = 0; _iDx < _tTrees.length -1; _iDx++){
			if(_tTrees[_iDx].isActive()) _tTrees[_iDx].update();
		}
		for(_iDx = 0; _iDx < _sStones.length -1; _iDx++){
			if(_sStones[_iDx].isActive()) _sStones[_iDx].update();
		}
		for(_iDx = 0; _iDx < _cCoins.length -1; _iDx++){
			if(_cCoins[_iDx].isActive()) { //update coins
				_cCoins[_iDx].update();
				// _iScore counts collected coins. _iEarnedCoins is kept apart and changes only
				// through its own setters.
				if(_cCoins[_iDx].collectCoin()) _iScore++; //add score on collect
			}
		}
	}
	
	/**
	 * The order decides layering: tiles first, then decors, then the character on top. Collisions
	 * are checked after painting, so the game over flag shows on the next frame.
	 */
	public void paint(Graphics _g) {
		paintWorld(_g); //paint model world
		paintDecors(_g); //paint model decors
		paintCharacter(_g); //paint 2d character model
		checkGameOver(); //check car and train collisions
	} 
	
	private void paintWorld(Graphics _g){
		for (int y = 0; y < _iTOTAL_ROWS; y++) //for all the rows
			for (int x = 0; x < _iTOTAL_COLS; x++) //for all the columns
				_tTiles[x][y].paint(_g); //paint tile model
	}
	
	/**
	 * Later loops draw over earlier ones. Trees cover everything, and woods are drawn over cars
	 * and trains. The character is painted afterward and sits on top of all.
	 */
	private void paintDecors(Graphics _g){ //paint all active decors
		int _iDx;
		for(_iDx = _cCoins.length -1; _iDx >= 0; _iDx--){
			if(_cCoins[_iDx] != null && _cCoins[_iDx].isActive()) _cCoins[_iDx].paint(_g);
		}
		for(_iDx = _sStones.length -1; _iDx >= 0; _iDx--){
			if(_sStones[_iDx] != null && _sStones[_iDx].isActive()) _sStones[_iDx].paint(_g);
		}
		for(_iDx = _cCars.length-1; _iDx >= 0; _iDx--) {
			if(_cCars[_iDx] != null && _cCars[_iDx].isActive()) _cCars[_iDx].paint(_g);
		}
		for(_iDx = _tTrain.length-1; _iDx >= 0; _iDx--) {
			if(_tTrain[_iDx] != null && _tTrain[_iDx].isActive()) _tTrain[_iDx].paint(_g);
		}
		for(_iDx = 0; _iDx < _wWoods.length -1; _iDx++) {//for all the woods in array
			if(_wWoods[_iDx].isActive()) //if the wood is active
				_wWoods[_iDx].paint(_g); //paint wood model
		}
		for(_iDx = _tTrees.length-1; _iDx >= 0; _iDx--) {
			if(_tTrees[_iDx] != null && _tTrees[_iDx].isActive()) _tTrees[_iDx].paint(_g);
		}
	}
	
	/**
	 * This only ever sets the flag to true; initVar clears it.
	 */
	private void checkGameOver() {//set game over on car or train collision
		for(int _iDx = 0; _iDx < _cCars.length - 1; _iDx++){
			if(_cCars[_iDx] != null && _cCars[_iDx].isActive() && _cCars[_iDx].isGameOver()){
				setGameOver(true, "Car collision"); //this will make next render itteration to paint game over menu
			}
		}
		for(int _iDx = 0; _iDx < _tTrain.length - 1; _iDx++){
			if(_tTrain[_iDx].isActive() && _tTrain[_iDx].isGameOver()){
				setGameOver(true, "Train collision"); //this will make next render itteration to paint game over menu
			}
		}
	}
	
	/**
	 * The method returns after the first match, so one call disables at most one decor. It
	 * searches trees, coins, trains, stones and cars in that order. Woods are not searched.
	 */
	private void disableDecorsOnPosition(int x, int y){
		for(int _iDx = _tTrees.length-1; _iDx >= 0; _iDx--) {
			if(_tTrees[_iDx] != null && _tTrees[_iDx].getX() == x && _tTrees[_iDx].getY() == y){ 
				_tTrees[_iDx].setActive(false);
				System.out.println("deactive tree on position- x: " + _tTrees[_iDx].getX() + " ,y: " +  _tTrees[_iDx].getY());
				return;
			}
		}
		for(int _iDx = _cCoins.length -1; _iDx >= 0; _iDx--){
			if(_cCoins[_iDx] != null && _cCoins[_iDx].getX() == x && _cCoins[_iDx].getY() == y) { 
				_cCoins[_iDx].setActive(false);
				return;
			}
		}
		for(int _iDx = _tTrain.length-1; _iDx >= 0; _iDx--) {
			if(_tTrain[_iDx] != null && _tTrain[_iDx].getX() == x && _tTrain[_iDx].getY() == y) {
				_tTrain[_iDx].setActive(false);
				return;
			}
		}
		for(int _iDx = _sStones.length -1; _iDx >= 0; _iDx--) {
			if(_sStones[_iDx] != null && _sStones[_iDx].getX() == x && _sStones[_iDx].getY() == y) { 
				_sStones[_iDx].setActive(false);
				return;
			}
		}
		for(int _iDx = _cCars.length -1; _iDx >= 0; _iDx--){ 
			if(_cCars[_iDx] != null && _cCars[_iDx].getX() == x && _cCars[_iDx].getY() == y) { 
				_cCars[_iDx].setActive(false);
				return;
			}	
		}
	}
	
	private void paintCharacter(Graphics _g){
		_cCharacter.paint(_g); //paint character
	}
	
	public void setTOTAL_ROWS(int _iTOTAL_ROWS) {
		this._iTOTAL_ROWS = _iTOTAL_ROWS;
	}

	public int getTOTAL_ROWS() {
		return this._iTOTAL_ROWS;
	}

	public void setTOTAL_COLS(int _iTOTAL_COLS) {
		this._iTOTAL_COLS = _iTOTAL_COLS;
	}

	public int getTOTAL_COLS() {
		return this._iTOTAL_COLS;
	}

	public void setHeight(int _iHEIGHT) {
		this._iHEIGHT = _iHEIGHT;
	}

	public int getHeight() {
		return this._iHEIGHT;
	}

	public void setWidth(int _iWIDTH) {
		this._iWIDTH = _iWIDTH;
	}

	public int getWidth() {
		return this._iWIDTH;
	}

	public void setScore(int _iScore) {
		this._iScore = _iScore;
	}

	public int getScore() {
		return this._iScore;
	}
	
	public int getEarnedCoins() {
		return this._iEarnedCoins;
	}
	public void setEarnedCoins(int value) {
		this._iEarnedCoins = value;
	}
	public void incEarnedCoins(int value) {
		this._iEarnedCoins += value;
	}

	public Character getCharacter() {
		return _cCharacter;
	}
	
	/**
	 * Moves are counted only while no back jumps are pending.
	 */
	public void characterMoveUp() {
		_cCharacter.moveUp();
		if(_iCheckBackJmp <=0 ){ //if there are no pending back jumps
			if(_cCharacter.isEnableIncScore()) _iMoves++; //if it get new score
		} else if(_cCharacter.isEnableIncScore()) _iCheckBackJmp--; //decrese err distan
	}
	
	/**
	 * Each step down adds a pending back jump, which holds off move counting in characterMoveUp.
	 */
	public void characterMoveDown() {
		_cCharacter.moveDown();
		_iCheckBackJmp++;
	}
	
	public void characterMoveRight() {
		_cCharacter.moveRight();
	}
	
	public void characterMoveLeft() {
		_cCharacter.moveLeft();
	}

	/**
	 * The text only names the cause; only the flag is stored.
	 */
	public void setGameOver(boolean _bIsGameOver, String string) {
		this._bIsGameOver = _bIsGameOver;
	}

	public boolean isGameOver() {
		return _bIsGameOver;
	}
	
	public void setBirdAnim(boolean _bIsGameOverBirdAnim) {
		this._bIsGameOverBirdAnim = _bIsGameOverBirdAnim;
	}

	public boolean isBirdAnim() {
		return _bIsGameOverBirdAnim;
	}

	public void set_iShiftWorldY(int _iShiftWorldY) {
		this._iShiftWorldY = _iShiftWorldY;
	}

	public int get_iShiftWorldY() {
		return _iShiftWorldY;
	}

	public void setMoves(int _iMoves) {
		this._iMoves = _iMoves;
	}

	public int getMoves() {
		return this._iMoves;
	} 
}
