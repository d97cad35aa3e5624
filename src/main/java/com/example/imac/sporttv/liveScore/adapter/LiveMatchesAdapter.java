/*
 * Shows a list of live matches as RecyclerView rows built from the livescore_list_item layout.
 * onCreateViewHolder inflates a row and wraps it in a ViewHolder, which looks up the row's views
 * once. onBindViewHolder then fills those views from the LiveScoreMatchModel at the given
 * position: it formats and colours the playing time, sets the texts and picks a red-card image for
 * each side. getItemCount and onBindViewHolder both read the same list that the constructor
 * receives.
 */
package com.example.imac.sporttv.liveScore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.imac.sporttv.R;
import com.example.imac.sporttv.liveScore.model.LiveScoreMatchModel;

import java.util.ArrayList;

/**
 * Adapter for matches list.
 */
public class LiveMatchesAdapter extends RecyclerView.Adapter<LiveMatchesAdapter.ViewHolder> {

    /**
     * Used to resolve colour resources while binding, and handed to every ViewHolder.
     */
    public Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list object itself is kept, not a copy, so the count and the bound rows reflect
     * whatever it holds when they are read.
     */
    private ArrayList<LiveScoreMatchModel> matches;

    public LiveMatchesAdapter(Context context, ArrayList<LiveScoreMatchModel> matches) {
        this.context = context;
        // Built once here and reused for every row that onCreateViewHolder inflates.
        this.inflater = LayoutInflater.from(context);
        this.matches = matches;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent lets the row's root layout params be resolved, and false leaves attaching
        // the row to the RecyclerView.
        View view = inflater.inflate(R.layout.livescore_list_item, parent, false);
        return new ViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // position has to lie in 0 to size-1, or get throws. getPlayingTime must not return null,
        // since equals is called on its result below.
        LiveScoreMatchModel model = matches.get(position);
        String playingTime = model.getPlayingTime();

        // Set color for playing time and add quote sign ' after time.
        if (playingTime.equals("FT") || playingTime.equals("-")) {
            holder.playingTime.setTextColor(context.getResources().getColor(R.color.grey));
        } else if (playingTime.equals("")) {
            // An empty time is displayed as "-", in the grey of "-".
            playingTime = "-";
            holder.playingTime.setTextColor(context.getResources().getColor(R.color.grey));
        } else {
            // Running times are shown in red: "67" becomes "67'", while "HT" keeps its text
            // unchanged but is still red.
            if (playingTime.contains("+")) {
                // The quote goes before the "+": "45+" becomes "45'+" and "45+2" becomes "45'+2".
                playingTime = playingTime.replace("+", "'+");
            }
            else if (!playingTime.equals("HT")) {
                playingTime = playingTime + "'";
            }
            holder.playingTime.setTextColor(context.getResources().getColor(R.color.colorRed));
        }

        // Get red cards count.
        String homeRedCards = model.getHomeRedCards();
        String awayRedCards = model.getAwayRedCards();

        // Get scores.
        String homeResult = model.getHomeScoreHost();
        // The away score comes from getHomeScoresVisitor and is shown in the homeScoresVisitor
        // view.
        String awayResult = model.getHomeScoresVisitor();

        // Set values to text views.
        holder.tournamentName.setText(model.getTournamentName());
        holder.homeTeamName.setText(model.getHomeTeamName());
        holder.awayTeamName.setText(model.getAwayTeamName());
        holder.matchStartTime.setText(model.getMatchStartTime());
        // The formatted value is set here, not the model's raw playing time.
        holder.playingTime.setText(playingTime);
        holder.homeScoreHost.setText(homeResult);
        holder.homeScoresVisitor.setText(awayResult);

        // Set red card image.
        ImageView redCardHome = holder.redCardHome;
        ImageView redCardAway = holder.redCardAway;

        // Only "1" to "6" set an image; any other value, including "0", clears the image that a
        // recycled row had. The count must not be null, since switching on a null String throws
        // NullPointerException.
        switch (homeRedCards) {
            case "1":
                redCardHome.setImageResource(R.drawable.redcard);
                break;
            case "2":
                redCardHome.setImageResource(R.drawable.redcard2);
                break;
            case "3":
                redCardHome.setImageResource(R.drawable.redcard3);
                break;
            case "4":
                redCardHome.setImageResource(R.drawable.redcard4);
                break;
            case "5":
                redCardHome.setImageResource(R.drawable.redcard5);
                break;
            case "6":
                redCardHome.setImageResource(R.drawable.redcard6);
                break;
            default:
                redCardHome.setImageDrawable(null);
                break;
        }
        switch (awayRedCards) {
            case "1":
                redCardAway.setImageResource(R.drawable.redcard);
                break;
            case "2":
                redCardAway.setImageResource(R.drawable.redcard2);
                break;
            case "3":
                redCardAway.setImageResource(R.drawable.redcard3);
                break;
            case "4":
                redCardAway.setImageResource(R.drawable.redcard4);
                break;
            case "5":
                redCardAway.setImageResource(R.drawable.redcard5);
                break;
            case "6":
                redCardAway.setImageResource(R.drawable.redcard6);
                break;
            default:
                redCardAway.setImageDrawable(null);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Each element of the list gives exactly one row.
        return matches.size();
    }

    // View Holder inner class.
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * The views are found once, when the holder is constructed, so binding only sets their
         * values.
         */
        ImageView redCardHome;
        ImageView redCardAway;
        TextView tournamentName, homeTeamName, awayTeamName, playingTime, matchStartTime,
                homeScoreHost, homeScoresVisitor;
        Context ctx;

        /**
         * ctx is stored on the holder and is not read anywhere else in the holder.
         */
        public ViewHolder(View itemView, Context ctx) {
            super(itemView);

            redCardHome = itemView.findViewById(R.id.homeRedCard);
            redCardAway = itemView.findViewById(R.id.awayRedCard);

            tournamentName = itemView.findViewById(R.id.tournamentName);
            homeTeamName = itemView.findViewById(R.id.homeTeamName);
            awayTeamName = itemView.findViewById(R.id.awayTeamName);
            playingTime = itemView.findViewById(R.id.playingTime);
            matchStartTime = itemView.findViewById(R.id.matchStartTime);
            homeScoreHost = itemView.findViewById(R.id.homeScoreHost);
            homeScoresVisitor = itemView.findViewById(R.id.homeScoresVisitor);

            this.ctx = ctx;

            itemView.setId(itemView.getId());
            // Every row registers its own holder as its click listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            getAdapterPosition();
        }
    }
}
