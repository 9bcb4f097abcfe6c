/*
 * Keeps one player's game statistics as counters stored under string keys through the inherited
 * getValue/setValue, with each statistic kept in two parallel forms: the base key and the same key
 * with "_ONLINE" appended. Increment methods read the current value, add to it and write it back,
 * and wins and defeats clear the opposite streak counter. Achievements use the caller's key
 * directly, plus derived keys for unlock time and progress. Session timing keeps an in-memory
 * start timestamp and adds the elapsed milliseconds to a stored total when the session stops.
 */
package dorrovio.libgdx.core.user;

import dorrovio.libgdx.core.convert.MyTime;

public class UserGamer extends User {

	public static String FIRSTGAME = "firstgame";
	/**
	 * Each _ONLINE key is built once, when the class loads, from the base key's value at that time
	 * (for example "firstgame_ONLINE"). Reassigning a base key later does not change its online
	 * key.
	 */
	public static String FIRSTGAME_ONLINE = UserGamer.FIRSTGAME + "_ONLINE";
	
	public static String LAST_GAME = "LAST_GAME";
	public static String LAST_GAME_ONLINE = UserGamer.LAST_GAME + "_ONLINE";

	public static String SUCCESS = "SUCCESS";
	public static String SUCCESS_ONLINE = UserGamer.SUCCESS + "_ONLINE";

	public static String WINS = "WINS";
	public static String WINS_ONLINE = UserGamer.WINS + "_ONLINE";
	
	public static String DEFEATS = "DEFEATS";
	public static String DEFEATS_ONLINE = UserGamer.DEFEATS + "_ONLINE";
	
	public static String ROW_WINS = "ROW_WINS";
	public static String ROW_WINS_ONLINE = UserGamer.ROW_WINS + "_ONLINE";
	
	public static String ROW_DEFEATS = "ROW_DEFEATS";
	public static String ROW_DEFEATS_ONLINE = UserGamer.ROW_DEFEATS + "_ONLINE";
	
	public static String COINS = "COINS";
	public static String COINS_ONLINE = UserGamer.COINS + "_ONLINE";

	public static String GAMES_PLAYED = "GAMES_PLAYED";
	public static String GAMES_PLAYED_ONLINE = UserGamer.GAMES_PLAYED + "_ONLINE";
	
	public static String GAMES_STARTED = "GAMES_STARTED";
	public static String GAMES_STARTED_ONLINE = UserGamer.GAMES_STARTED + "_ONLINE";
	
	public static String TIME_PLAYED = "TIME_PLAYED";
	public static String TIME_PLAYED_ONLINE = UserGamer.TIME_PLAYED + "_ONLINE";
	
	public static String TOTAL_POINTS = "TOTAL_POINTS";
	public static String TOTAL_POINTS_ONLINE = UserGamer.TOTAL_POINTS + "_ONLINE";
	
	public static String BEST_SCORE = "BEST_SCORE";
	public static String BEST_SCORE_ONLINE = UserGamer.BEST_SCORE + "_ONLINE";
	
	public static String HAS_PLAYED = "HAS_PLAYED";
	public static String HAS_PLAYED_ONLINE = UserGamer.HAS_PLAYED + "_ONLINE";

	/**
	 * Start timestamps of the current offline and online sessions, in milliseconds from MyTime.
	 * They stay 0 until a start method runs, and stop methods do not clear them.
	 */
	private long startSessionTime = 0;
	private long startSessionTimeOnline = 0;
	
	private boolean hasPlayed = false;
	private boolean hasPlayedOnline = false;
	
	static UserGamer INSTANCE;

	
	/**
	 * Creates the shared instance on first call, bound to ID_DEFAULT_USER. A second check inside
	 * the class lock makes threads that raced past the first null check reuse the instance created
	 * first.
	 */
	public static UserGamer getInstance() {
		if (INSTANCE == null) {
			synchronized (UserGamer.class) {
				if (INSTANCE == null) {
					INSTANCE = new UserGamer();
				}
			}
		}
		return INSTANCE;
	}
	
	
	public UserGamer() {
		super(ID_DEFAULT_USER);
		init();
	}

	public UserGamer(String userId) {
		super(userId);
		init();
	}

	/**
	 * Resets both stored session flags to false, so each newly built gamer starts with no play
	 * recorded for the session. Then reads several counters through their getters, each with its
	 * default of 0.
	 */
	private void init() {
		setHasPlayedDuringThisSession(false);
		setHasPlayedOnlineDuringThisSession(false);
		
		getWins();
		getDefeats();
		getSuccessPoints();
		getTotalPoints();
		getRowWins();
		getGamesPlayed();
		getCoins();
	}

	
	// --------------------    USER ACCESS

	public long getWins() {
		// Every counter getter passes 0L as the default, so an unset statistic reads as 0.
		return (Long) getValue(WINS, 0L);
	}
	public long getWinsOnline() {
		return (Long) getValue(WINS_ONLINE, 0L);
	}
	
	public long getDefeats() {
		return (Long) getValue(DEFEATS, 0L);
	}
	public long getDefeatsOnline() {
		return (Long) getValue(DEFEATS_ONLINE, 0L);
	}
	
	public long getSuccessPoints() {
		return (Long) getValue(SUCCESS, 0L);
	}
	public long getSuccessPointsOnline() {
		return (Long) getValue(SUCCESS_ONLINE, 0L);
	}
	
	public long getRowWins() {
		return (Long) getValue(ROW_WINS, 0L);
	}
	public long getRowWinsOnline() {
		return (Long) getValue(ROW_WINS_ONLINE, 0L);
	}
	
	public long getGamesPlayed() {
		return (Long) getValue(GAMES_PLAYED, 0L);
	}
	public long getGamesPlayedOnline() {
		return (Long) getValue(GAMES_PLAYED_ONLINE, 0L);
	}
	
	public long getGamesStarted() {
		return (Long) getValue(GAMES_STARTED, 0L);
	}
	public long getGamesStartedOnline() {
		return (Long) getValue(GAMES_STARTED_ONLINE, 0L);
	}
	
	public long getCoins() {
		return (Long) getValue(COINS, 0L);
	}
	public long getCoinsOnline() {
		return (Long) getValue(COINS_ONLINE, 0L);
	}
	
	public long getTotalPoints() {
		return (Long) getValue(TOTAL_POINTS, 0L);
	}
	public long getTotalPointsOnline() {
		return (Long) getValue(TOTAL_POINTS_ONLINE, 0L);
	}
	
	public long getBestScore() {
		return (Long) getValue(BEST_SCORE, 0L);
	}
	public long getBestScoreOnline() {
		return (Long) getValue(BEST_SCORE_ONLINE, 0L);
	}
	
	// --------------------    USER ACHIEVEMENTS
	
	/**
	 * @param achievementKeyOrId an Id to make the achievement unique.
	 * @return true if the achievement has been successfully unlocked now, false if there was any problem (ex : already unlocked)
	 */
	public boolean unlockAchievement(String achievementKeyOrId) {
		// A key is unlocked only when it is absent (default false) or stored as false. The unlock
		// time goes under the key plus "_dateInMs" before the flag is set, so a second call sees
		// true and returns false without overwriting the first date.
		boolean unlocked = false;		
		boolean isAlreadyUnlocked = (Boolean) getValue(achievementKeyOrId, false);
		if(!isAlreadyUnlocked){
			setValue(achievementKeyOrId+"_dateInMs", MyTime.getCurrentMs());
			setValue(achievementKeyOrId, true);
			unlocked = true;
		}
		return unlocked;
	}
	
	/** 
	 * @param achievementKeyOrId the achievement to unlock
	 * @param incrementValue the value to increment
	 * @param totalValuesToUnlock the total value to unlock the achievement. If the accumulated value is >= to this value, the achievement is returned as unlocked.
	 * @return true if the accumulated value has reached the total, false otherwise
	 */
	public boolean incrementAchievement(String achievementKeyOrId, long incrementValue, long totalValuesToUnlock){
		boolean unlocked = false;		
		// Progress is stored under the key plus "value", with no separator, apart from the unlock
		// flag under the bare key. Example: stored 7, increment 5, total 10 gives 12 >= 10, so 10
		// is stored, the achievement unlocks and true is returned. With 3 stored instead, 8 is
		// saved and false is returned.
		long value = (Long) getValue(achievementKeyOrId+"value", 0L);
		value = value + incrementValue;
		if(value >= totalValuesToUnlock){
			// Stored progress is capped at the total. With a non-negative increment, every later
			// call also reaches the total and returns true, and unlockAchievement simply returns
			// false for the already set flag.
			setValue(achievementKeyOrId+"value", totalValuesToUnlock);
			unlockAchievement(achievementKeyOrId);
			unlocked = true;
		} else{
			setValue(achievementKeyOrId+"value", value);
		}
		return unlocked;
	}
	
	public boolean isAchievementUnlocked(String achievementKeyOrId) {		
		return (Boolean) getValue(achievementKeyOrId, false);
	}
	
	
	// -------------------  USER INCREMENT
		
	public long incrementWins() {
		// A win breaks a defeat streak, so the defeat streak is zeroed before the win count goes
		// up. The win streak is not raised here; incrementRowWins does that.
		resetRowDefeats();
		return increment(WINS, 1L);
	}
	public long incrementWinsOnline() {
		resetRowDefeatsOnline();
		return increment(WINS_ONLINE, 1L);
	}
	
	public long incrementDefeats(){
		resetRowWins();
		return increment(DEFEATS, 1L);
	}
	public long incrementDefeatsOnline(){
		resetRowWinsOnline();
		return increment(DEFEATS_ONLINE, 1L);
	}
	
	public long incrementSuccessPoints(long value){
		return increment(SUCCESS, value);
	}
	public long incrementSuccessPointsOnline(long value){
		return increment(SUCCESS_ONLINE, value);
	}
	
	public long incrementCoins(long value){
		return increment(COINS, value);
	}
	public long incrementCoinsOnline(long value){
		return increment(COINS_ONLINE, value);
	}
	
	public long incrementTotalPoints(long value){
		return increment(TOTAL_POINTS, value);
	}
	public long incrementTotalPointsOnline(long value){
		return increment(TOTAL_POINTS_ONLINE, value);
	}
	
	public long incrementRowWins(){
		// Raising the win streak zeroes the defeat streak first, so at most one of the two streaks
		// is non-zero after each call.
		resetRowDefeats();
		return increment(ROW_WINS, 1L);
	}
	public long incrementRowWinsOnline(){
		resetRowDefeatsOnline();
		return increment(ROW_WINS_ONLINE, 1L);
	}
	
	public long incrementRowDefeats(){
		resetRowWins();
		return increment(ROW_DEFEATS, 1);
	}
	public long incrementRowDefeatsOnline(){
		resetRowWinsOnline();
		return increment(ROW_DEFEATS_ONLINE, 1);
	}
	
	public long incrementGamesStarted() {
		// Starting or finishing a game marks the matching session flag as played. The flag can
		// then be read through hasPlayedDuringThisSession or its online form.
		if(!hasPlayed){
			setHasPlayedDuringThisSession(true);
		}
		return increment(GAMES_STARTED, 1L);
	}
	public long incrementGamesStartedOnline() {
		if(!hasPlayedOnline){
			setHasPlayedOnlineDuringThisSession(true);
		}
		return increment(GAMES_STARTED_ONLINE, 1L);
	}
	
	public long incrementGamesPlayed() {
		if(!hasPlayed){
			setHasPlayedDuringThisSession(true);
		}
		return increment(GAMES_PLAYED, 1L);
	}
	public long incrementGamesPlayedOnline() {
		if(!hasPlayedOnline){
			setHasPlayedOnlineDuringThisSession(true);
		}
		return increment(GAMES_PLAYED_ONLINE, 1L);
	}
	
	
	/**
	 * Shared read-add-write step for all counters: an absent key counts as 0, so the first
	 * increment(key, 5) stores and returns 5. A negative value lowers the counter.
	 */
	public long increment(String key, long value) {		
		long valueToIncrement = (Long) getValue(key, 0L);
		valueToIncrement = valueToIncrement + value;
		setValue(key, valueToIncrement);
		return valueToIncrement;
	}
	
	
	// -----------   USER SET
		
	public void setBestScore(long score) {
		setValue(BEST_SCORE, score);
	}
	public void setBestScoreOnline(long score) {
		setValue(BEST_SCORE_ONLINE, score);
	}

	public void resetRowWins() {
		setValue(ROW_WINS, 0L);
	}
	public void resetRowWinsOnline() {
		setValue(ROW_WINS_ONLINE, 0L);
	}
	
	public void resetRowDefeats() {
		setValue(ROW_DEFEATS, 0L);
	}
	public void resetRowDefeatsOnline() {
		setValue(ROW_DEFEATS_ONLINE, 0L);
	}
	
	public boolean isFirstGame() {
		// Read-and-clear: an absent key defaults to true, and false is then written. Only the
		// first call for a user returns true, and every later call returns false.
		boolean isFirstGame = ((Boolean) getValue(FIRSTGAME, true)).booleanValue();
		setValue(FIRSTGAME, false);
		return isFirstGame;
	}
	
	public boolean isFirstGameOnline() {
		boolean isFirstGameOnline = ((Boolean) getValue(FIRSTGAME_ONLINE, true)).booleanValue();
		setValue(FIRSTGAME_ONLINE, false);
		return isFirstGameOnline;
	}

	public void setUserLastGame(long date) {
		setValue(UserGamer.LAST_GAME, date);
	}
	public void setUserLastGameOnline(long date) {
		setValue(UserGamer.LAST_GAME_ONLINE, date);
	}
	
	public long getUserLastGame() {
		// When no last-game date is stored, the current time is returned. A never-played user
		// therefore reads as having just played.
		return (Long) getValue(UserGamer.LAST_GAME, MyTime.getCurrentMs());
	}
	public long getUserLastGameOnline() {
		return (Long) getValue(UserGamer.LAST_GAME_ONLINE, MyTime.getCurrentMs());
	}
	
	
	private void setHasPlayedDuringThisSession(boolean hasPlayed) {
		setValue(HAS_PLAYED, hasPlayed);
	}
	private void setHasPlayedOnlineDuringThisSession(boolean hasPlayedOnline) {
		setValue(HAS_PLAYED_ONLINE, hasPlayedOnline);
	}
	
	public boolean hasPlayedDuringThisSession(){
		return (Boolean) getValue(HAS_PLAYED, false);
	}
	public boolean hasPlayedOnlineDuringThisSession(){
		return (Boolean) getValue(HAS_PLAYED_ONLINE, false);
	}
		
	public synchronized void startSession(){
		// Must run before stopSession. The stop step subtracts this timestamp, and with the
		// initial 0 it would add the whole current millisecond value.
		startSessionTime = MyTime.getCurrentMs();
	}
	public synchronized void startSessionOnline(){
		startSessionTimeOnline = MyTime.getCurrentMs();
	}
	
	public synchronized void stopSession(){		
		// Example: start at 1000 ms and stop at 4000 ms adds 3000 to TIME_PLAYED. Because the
		// start is kept, a second stop at 6000 adds 5000 more, measured from the same start.
		long sessionTime = MyTime.getCurrentMs() - startSessionTime;
		incrementTimePlayed(sessionTime);
	}
	public synchronized void stopSessionOnline(){		
		long sessionTime = MyTime.getCurrentMs() - startSessionTimeOnline;
		incrementTimePlayedOnline(sessionTime);
	}
	
	public synchronized void incrementTimePlayed(long sessionTime){
		// Synchronized, like the other time methods, so concurrent session stops do not interleave
		// this read-add-write on the time total. Other counters are updated without a lock.
		long totalSessionsTime = getTimePlayed();
		totalSessionsTime = totalSessionsTime + sessionTime;
		setValue(TIME_PLAYED, totalSessionsTime);
	}
	public synchronized void incrementTimePlayedOnline(long sessionTime){
		long totalSessionsTime = getTimePlayedOnline();
		totalSessionsTime = totalSessionsTime + sessionTime;
		setValue(TIME_PLAYED_ONLINE, totalSessionsTime);
	}
	
	public synchronized long getTimePlayed(){
		return (Long) getValue(TIME_PLAYED, 0L);
	}
	public synchronized long getTimePlayedOnline(){
		return (Long) getValue(TIME_PLAYED_ONLINE, 0L);
	}
}
