/*
 * Holds one match of a live-scores row. The constructor sets every field once, all as strings, and
 * the getters return them unchanged; nothing is parsed or checked, so empty or null values pass
 * straight through to whatever binds them.
 */
package com.example.imac.sporttv.liveScore.model;

/**
 * One match of the live scores list.
 */
public class LiveScoreMatchModel {

    /**
     * The tests put values such as "FT", "HT", "", "67" or "45+2" in playingTime and counts such
     * as "3" in the red-card fields, so turning these into text and images is left to the adapter.
     */
    private String tournamentName, homeTeamName, awayTeamName, matchStartTime, playingTime,
            homeScoreHost, homeScoresVisitor, homeRedCards, awayRedCards;

    public LiveScoreMatchModel(String tournamentName, String homeTeamName, String awayTeamName,
                               String matchStartTime, String playingTime, String homeScoreHost,
                               String homeScoresVisitor, String homeRedCards, String awayRedCards) {
        this.tournamentName = tournamentName;
        this.homeTeamName = homeTeamName;
        this.awayTeamName = awayTeamName;
        this.matchStartTime = matchStartTime;
        this.playingTime = playingTime;
        this.homeScoreHost = homeScoreHost;
        this.homeScoresVisitor = homeScoresVisitor;
        this.homeRedCards = homeRedCards;
        this.awayRedCards = awayRedCards;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public String getMatchStartTime() {
        return matchStartTime;
    }

    public String getPlayingTime() {
        return playingTime;
    }

    public String getHomeScoreHost() {
        return homeScoreHost;
    }

    public String getHomeScoresVisitor() {
        return homeScoresVisitor;
    }

    public String getHomeRedCards() {
        return homeRedCards;
    }

    public String getAwayRedCards() {
        return awayRedCards;
    }
}
