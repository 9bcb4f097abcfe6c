/*
 * Bridge from the shared game code to features the platform provides: generic actions, sign-in,
 * ads, basic and multiplayer game services, native dialogs, data submission and boolean queries.
 * Most methods take an enum that picks the action, plus an untyped parameter. The types of the
 * parameter and of the return value are set by each implementation, so callers and implementers
 * must agree on them for every constant.
 */
package dorrovio.libgdx.core.helpers;

public interface ActionResolver {

    // in case we wanna check on id try isSomethingTrue()
    enum DialogType{
        TOAST, ALERT_DIALOG, SHOW_INTERSTITIAL,
    }

    Object doAction(String actionType, Object parameter);

    enum ActionsType{
        SHARE, RATE
    }

    enum SignInOutActions {
        SIGN_IN, SIGN_OUT, IS_SIGNED_IN
    }

    boolean signInOutActions(SignInOutActions mSignInOutActions);
    enum AdsActionsType{
        SHOW_VIDEO, IS_LOADED_VIDEO,
        SHOW_VIDEO_REWARDED, IS_LOADED_REWARDED_VIDEO,
        IS_LOADED_INTERSTITIAL, SHOW_INTERSTITIAL,
        REMOVE_ADS,
    }

    enum GamesServicesBasicActionsType {
        SHOW_ACHIEVEMENTS_INTENT, ACHIEVEMENT_UNLOCK, ACHIEVEMENT_INCREMENT,
        SHOW_LEADERBOARDS_INTENT, SHOW_LEADERBOARD_INTENT, LEADERBOARD_SUBMIT_SCORE,
        EVENT_INCREMENT,
    }

    enum  GamesServicesMultiplayerActionsType {
        SEND_UNRELIABLE_MESSAGE, SEND_RELIABLE_MESSAGE,
        SHOW_INVITATION_INBOX_INTENT, ACCEPT_INVITATION,
        SHOW_INVITE_PLAYERS_INTENT, SHOW_WAITING_ROOM_INTENT, START_QUICK_GAME,
        LEAVE_ROOM
    }


    /**
     * The single entry point for all AdsActionsType values; the boolean carries the answer for
     * both the show constants and the IS_LOADED constants.
     */
    boolean adsActions(AdsActionsType mAdsActionsType, Object parameter);

    public boolean gamesServiceBasicActions(GamesServicesBasicActionsType mGamesServicesType, String gameServicePrefObjName, Object extra);

    public boolean gamesServiceMultiplayerActions(GamesServicesMultiplayerActionsType mGamesServicesMultiplayerActionsType, String roomId, Object parameter);

    void dialog(DialogType mDialogType, String titleText, String message);

    public Object submitData(String dataId, Object extra);

    boolean isSomethingTrue(String somethingId);
}
