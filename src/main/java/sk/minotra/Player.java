/*
 * Keeps one player's progress: stats, consumable counts, spell unlocks, owned and worn staffs and
 * robes, cash, stage and magic tower level. Each purchase checks cash against a price from
 * getMoneyPerLevel, which grows as an arithmetic series, and takes the price off before raising
 * the value. incStage and upgradeMageTower unlock and equip items or spells at fixed milestones.
 * robeValues and STAT_MAX are static, so all Player instances share them, and each constructor or
 * setDefault call rewrites them.
 */
package sk.minotra;

public class Player {

	
	/* DATA MANIPULATION */
	private int magicTowerLvl;
	
	private int cash;
	
	private int stage = 0;
	
	private int avatar;
	/* stats */
	public static final int STAT_STRENGTH = 0;
	public static final int STAT_HEALTH = 1;
	public static final int STAT_AGILITY = 2;
	public static final int STAT_CRITICAL = 3;
	public static final int STAT_KNOCKBACK = 4;
	public static final int MAX_STATS = 5;	
	/**
	 * This table is static and rebuilt by every setDefault call, so all players share one set of
	 * limits. upgradeStat stops raising a stat once it reaches its entry here.
	 */
	public static int[] STAT_MAX = null;
	private int[] stat = new int[MAX_STATS];

	
	/* consumables */
	public static final int CONS_2_ALL_STATS = 0;
	public static final int CONS_5_ALL_STATS = 1;
	public static final int CONS_HEALTH_REGEN = 2;
	public static final int CONS_SHIELD = 3;
	public static final int CONS_SCORE_PROTECT = 4;
	public static final int MAX_CONS = 5;
	/**
	 * Counts per consumable type; buyConsumable adds 5 per purchase.
	 */
	private int[] consumable = new int[MAX_CONS];
	
	/* spell upgrades */
	private int[][] spell = new int[3][4];
	/**
	 * -9999 marks a school with no spell chosen. upgradeMageTower selects tier 0 in all three
	 * schools at tower level 1.
	 */
	private int[] activeSpell = { -9999, -9999, -9999 };
	

	/* equipment */
	public static final int STAFF_1 = 0;
	public static final int STAFF_2 = 1;
	public static final int STAFF_3 = 2;
	public static final int STAFF_4 = 3;
	public static final int STAFF_5 = 4;
	public static final int STAFF_6 = 5;
	private int[] staff = new int[6];

	public static final int ROBE_1 	= 0;	
	public static final int ROBE_2 	= 1;	
	public static final int ROBE_3 	= 2;	
	public static final int ROBE_4 	= 3;	
	public static final int ROBE_5 	= 4;	
	public static final int ROBE_6 	= 5;	
	public static final int ROBE_7 	= 6;
	public static final int ROBE_NULL = 7;
	
	/* stat bonuses per robe, indexed by robe and stat */
	public static int[][] robeValues = new int[8][6]; 
	
	/**
	 * Ownership flags for ROBE_1 to ROBE_7; ROBE_NULL has no slot here.
	 */
	private int[] robe = new int[7];
	
	private int activeStaff;
	
	/**
	 * ROBE_NULL means no robe is worn and reads the all-zero row of robeValues.
	 */
	private int activeRobe = ROBE_NULL;

	
	public int getActiveRobeStatValue( int stat ) {
		return robeValues[activeRobe][stat];
	}
	
	public Player() {
		// This player is reset first. The robe table filled below is static, so each new Player
		// rewrites the same shared values.
		setDefault();
		
		//STR
		robeValues[ROBE_NULL][0] = 0;
		//AGI
		robeValues[ROBE_NULL][2] = 0;
		//CRIT
		robeValues[ROBE_NULL][3] = 0;
		//KNOCKBACK
		robeValues[ROBE_NULL][4] = 0;
		
		//STR
		robeValues[ROBE_1][0] = 1;
		//AGI
		robeValues[ROBE_1][2] = 0;
		//CRIT
		robeValues[ROBE_1][3] = 0;
		//KNOCKBACK
		robeValues[ROBE_1][4] = 0;	
		
		//STR
		robeValues[ROBE_2][0] = 2;
		//AGI
		robeValues[ROBE_2][2] = 1;
		//CRIT
		robeValues[ROBE_2][3] = 0;
		//KNOCKBACK
		robeValues[ROBE_2][4] = 0;
		
		//STR
		robeValues[ROBE_3][0] = 4;
		//AGI
		robeValues[ROBE_3][2] = 2;
		//CRIT
		robeValues[ROBE_3][3] = 1;
		//KNOCKBACK
		robeValues[ROBE_3][4] = 0;

		//STR
		robeValues[ROBE_4][0] = 5;
		//AGI
		robeValues[ROBE_4][2] = 2;
		//CRIT
		robeValues[ROBE_4][3] = 2;
		//KNOCKBACK
		robeValues[ROBE_4][4] = 0;
		
		//STR
		robeValues[ROBE_5][0] = 6;
		//AGI
		robeValues[ROBE_5][2] = 2;
		//CRIT
		robeValues[ROBE_5][3] = 3;
		//KNOCKBACK
		robeValues[ROBE_5][4] = 0;

		//STR
		robeValues[ROBE_6][0] = 7;
		//AGI
		robeValues[ROBE_6][2] = 3;
		//CRIT
		robeValues[ROBE_6][3] = 4;
		//KNOCKBACK
		robeValues[ROBE_6][4] = 1;
		
		//STR
		robeValues[ROBE_7][0] = 9;
		//AGI
		robeValues[ROBE_7][2] = 3;
		//CRIT
		robeValues[ROBE_7][3] = 5;
		//KNOCKBACK
		robeValues[ROBE_7][4] = 2;
	}
	


	public void setDefault( ) {
		stat[STAT_STRENGTH] = 0;
		stat[STAT_AGILITY] = 0;
		stat[STAT_CRITICAL] = 0;
		// Health is the only stat that starts above 0, and getUpgradePrice relies on this base of
		// 100.
		stat[STAT_HEALTH] = 100;
		stat[STAT_KNOCKBACK] = 0;

		consumable[CONS_2_ALL_STATS] = 0;
		consumable[CONS_5_ALL_STATS] = 0;
		consumable[CONS_HEALTH_REGEN] = 0;
		consumable[CONS_SHIELD] = 0;
		consumable[CONS_SCORE_PROTECT] = 0;
		
		setAvatar(-9999);
		for( int i=0; i<6; i++ ) { staff[i] = 0; }
		for( int i=0; i<7; i++ ) { robe[i] = 0; }
		for( int i=0; i<3; i++ ) { for( int j=0; j<4; j++ ) spell[i][j] = 0; }

		activeStaff = -9999;
		activeRobe = ROBE_NULL;
		
		magicTowerLvl = 0;
		
		cash = 0;
		STAT_MAX = new int[5];
		STAT_MAX[STAT_STRENGTH] =  500;
		STAT_MAX[STAT_AGILITY] =  15;
		STAT_MAX[STAT_CRITICAL] = 25;
		STAT_MAX[STAT_HEALTH] =  500;
		STAT_MAX[STAT_KNOCKBACK] = 15;
		
		stage = 0;
		
		activeSpell = new int []{ -9999, -9999, -9999 };
	}
	
	
	
	public int getStatValue( int statID ) {
		return stat[statID];
	}
	
	
	public void setStatValue( int statID, int val ) {
		stat[statID] = val;
	}

	
	public int getConsumableValue( int statID ) {
		return consumable[statID];
	}
	
	
	/**
	 * Returns the live array, so any change a caller makes goes straight into this player's stats.
	 */
	public int[] getStatArray( ) {
		return stat;
	}
	
	public int[] getConsumableArray( ) {
		return consumable;
	}
	
	public int getStage() {
		return stage;
	}

	public void setStage( int val ) {
		stage = val;
		
	}


	/**
	 * Rewards are given only when stage lands exactly on a multiple of 10 from 10 to 100. Each
	 * reward marks the item owned and equips it, replacing the current choice. Stages 50 and 100
	 * give both a staff and a robe, and a setStage call that jumps over a milestone grants
	 * nothing.
	 */
	public void incStage() {
		stage++;
		if( stage == 10 )
		{
			staff[STAFF_1] = 1;
			robe[ROBE_1] = 1;
			activeStaff = STAFF_1; 
			activeRobe = ROBE_1;
		} 
		else if( stage == 20 )
		{
			robe[ROBE_2] = 1;
			activeRobe = ROBE_2; 
		}
		else if( stage == 30 )
		{
			staff[STAFF_2] = 1;
			activeStaff = STAFF_2;
		}
		else if( stage == 40 )
		{
			robe[ROBE_3] = 1;
			activeRobe = ROBE_3; 
		}
		else if( stage == 50 )
		{
			staff[STAFF_3] = 1;
			activeStaff = STAFF_3;
			robe[ROBE_4] = 1;
			activeRobe = ROBE_4;
		}
		else if( stage == 60 )
		{
			robe[ROBE_5] = 1;
			activeRobe = ROBE_5; 
		}
		else if( stage == 70 )
		{
			staff[STAFF_4] = 1;
			activeStaff = STAFF_4;
		}
		else if( stage == 80 )
		{
			robe[ROBE_6] = 1;
			activeRobe = ROBE_6; 
		}
		else if( stage == 90 )
		{
			staff[STAFF_5] = 1;
			activeStaff = STAFF_5;
		}
		else if( stage == 100 )
		{
			staff[STAFF_6] = 1;
			robe[ROBE_7] = 1;
			activeStaff = STAFF_6;
			activeRobe = ROBE_7;
		}
	}	
	public void upgradeStat( int statID ) {
		// The price is taken from the value before the upgrade. Health rises by 20 per purchase
		// and every other stat by 1. For example, strength at 3 costs 40 + 9*(1+2+3) = 94.
		if( cash >= getUpgradePrice( statID ) && stat[statID] < STAT_MAX[statID] )
		{
			cash -= getUpgradePrice( statID );
			switch( statID ) 
			{
				case STAT_STRENGTH :  stat[STAT_STRENGTH]++;
					break;
				case STAT_AGILITY : stat[STAT_AGILITY]++;
					break;
				case STAT_CRITICAL : stat[STAT_CRITICAL]+=1;
					break;
				case STAT_HEALTH : stat[STAT_HEALTH]+=20;
					break;
				case STAT_KNOCKBACK : stat[STAT_KNOCKBACK]++;
					break;
			}		
		}
	}
	
	public void setActiveSpell( int school, int ID ) {
		activeSpell[school] = ID;
	}
	
	public void buyConsumable( int statID ) {
		// The current count is passed to getConsumablePrice, but the price returned is always 100.
		if( cash >= getConsumablePrice( consumable[statID] ) )
		{
			cash -= getConsumablePrice( consumable[statID] );
			consumable[statID] += 5; 
		}
	}
	
	public int getActiveSpell( int school ) {
		return activeSpell[school];
	}

	
	
	public void upgradeMageTower( ) {
		// Cash must be strictly greater than the price. Level 1 unlocks and selects tier 0 in
		// every school, while levels 5, 10 and 15 unlock tiers 1, 2 and 3 without selecting them.
		if( cash > getMageUpgradePrice( ) )
		{
			cash -= getMageUpgradePrice( );
			magicTowerLvl++;
			if( magicTowerLvl == 1 )
			{
				spell[0][0] = 1;
				spell[1][0] = 1;
				spell[2][0] = 1;
				setActiveSpell( 0, 0 );
				setActiveSpell( 1, 0 );
				setActiveSpell( 2, 0 );
			} else if( magicTowerLvl == 5 )
			{
				spell[0][1] = 1;
				spell[1][1] = 1;
				spell[2][1] = 1;
			}
			else if( magicTowerLvl == 10 )
			{
				spell[0][2] = 1;
				spell[1][2] = 1;
				spell[2][2] = 1;
			}
			else if( magicTowerLvl == 15 )
			{
				spell[0][3] = 1;
				spell[1][3] = 1;
				spell[2][3] = 1;
			}
		}
	}
	
	
	public int getMageUpgradePrice( ) {
		// The price follows the current tower level: level 0 costs 120, level 1 costs 160 and
		// level 2 costs 240.
		return getMoneyPerLevel( getMagicLevel(), BASE_MAGE_VALUE, MAGE_STEP );
	}
	
	public int getMaxMana( ) {
		// Level 1 gives 50 mana and each further level adds 10, so level 15 gives 190.
		return (magicTowerLvl==0) ?  0 : magicTowerLvl*10 + 40;
	}
	
	public int getManaCost( int ID ) {
		// Here ID selects a school, and the cost follows that school's chosen tier: tier 0 costs
		// 23 and tier 3 costs 23 + 3*22 = 89.
		return (23 + activeSpell[ID]*22);
	}
	
	/* getter, setter */
	public int getSpellValue( int school, int ID ) {
		return spell[school][ID];
	}
	
	public void setSpellValue( int school, int ID, int val ) {
		spell[school][ID] = val;
	}
	
	public void upgradeSpell( int school, int ID ) {
		spell[school][ID] = 1;
	}

	public int getCash( ) {
		return cash;
	}

	public void setCash( int val ) {
		cash = val;
	}

	public void addCash( int inc ) {
		cash+=inc;
	}

	public int getMagicLevel( ) {
		return magicTowerLvl;
	}

	public void setMagicLevel( int val ) {
		magicTowerLvl = val;
	}
	
	

	
	
	/**
	 * These step values are static but not final, so any change to them applies to every player's
	 * prices.
	 */
	static int STR_STEP = 9;
	static final int BASE_STR_VALUE = 40;
	
	static int AGI_STEP = 50;
	static final int BASE_AGI_VALUE = 200;
	
	static int CRIT_STEP = 40;
	static final int BASE_CRIT_VALUE = 200;
	
	static int KB_STEP = 50;
	static final int BASE_KB_VALUE =  200;
	
	static int HP_STEP = 40;
	static final int BASE_HP_VALUE = 120;
	
	private static int MAGE_STEP = 40;
	private static final int BASE_MAGE_VALUE = 120;
	
	/**
	 * Returns BASE_VALUE + iStep * (1 + 2 + ... + iTier) by recursing down to tier 0. iTier must
	 * not be negative, because a negative tier never reaches the base case. For example, tier 2
	 * with base 200 and step 50 gives 200 + 50 + 100 = 350.
	 */
	public static int getMoneyPerLevel( int iTier, int BASE_VALUE, int iStep )
	{
		return (iTier == 0) ? BASE_VALUE :  getMoneyPerLevel( iTier - 1, BASE_VALUE, iStep )  + iStep * iTier; 
	}
	
	public int getUpgradePrice( int statID ) {
		int value;
		value = getStatValue(statID);
		switch (statID) {
		case STAT_STRENGTH: return getMoneyPerLevel( value, BASE_STR_VALUE, STR_STEP );
		case STAT_AGILITY:  return getMoneyPerLevel( value, BASE_AGI_VALUE, AGI_STEP );
		case STAT_CRITICAL:  return getMoneyPerLevel( value, BASE_CRIT_VALUE, CRIT_STEP );
		// Health is priced by the number of upgrades already bought: (value / 20) - 5 turns 100
		// into tier 0 (price 120) and 120 into tier 1 (price 160).
		case STAT_HEALTH: return getMoneyPerLevel( (value / 20) - 5, BASE_HP_VALUE, HP_STEP );
		case STAT_KNOCKBACK:  return getMoneyPerLevel( value, BASE_KB_VALUE, KB_STEP );
		}
		// Any other stat ID gives -9999.
		return -9999;
	}
	
	
	public int getConsumablePrice( int statID ) {
		return 100;
	}
	
	public int getStaffValue( int ID )  {
		return staff[ID];
	}
	
	public void setStaffValue( int ID, int val )  {
		// Each change is printed to standard output before it is stored.
		System.out.println("nastavujem staff : "+ ID +" ->" +val);
		staff[ID] =  val;
	}
	
	public int getRobeValue( int ID )  {
		return robe[ID];
	}
	
	public void setRobeValue( int ID, int val )  {
		robe[ID] =  val;
	}
	
	public void setActiveStaff( int ID ) {
		activeStaff = ID;
	}
	public void setActiveRobe( int ID ) {
		activeRobe = ID;
	}
	
	public int getActiveStaff( ) {
		return activeStaff;
	}
	
	public int getActiveRobe( ) {
		return activeRobe ;
	}



	public void setAvatar(int id) {
		avatar = id;
	}



	public int getAvatar() {
		return avatar;
	}

	
	
	
}
