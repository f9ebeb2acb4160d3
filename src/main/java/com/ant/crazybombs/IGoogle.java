/*
 * Google Play game services calls the game can make: sign-in and sign-out, achievements,
 * leaderboards and score queries. It also covers multiplayer invitations, quick games, leaving a
 * game and sending messages.
 */
package com.ant.crazybombs;

public interface IGoogle {
    public boolean isSignedIn();
    public void signIn();
    public void signOut();
    public void setMode(int mode);
    public void invitePlayers();
    public void showInvitations();

    public void sendGoogleMessage(String message);
    public void showAchievements();
    public void showLeaderboards();
    public void submitScore(String id, long score);
    public void unlockAchievement(String id);
    public int getCountPlayers();
    public void quickGame();

    public void acceptInvitation();
    public void leaveGame();
    public void getScore(String id);
    public void getTopScore(String id);

}
