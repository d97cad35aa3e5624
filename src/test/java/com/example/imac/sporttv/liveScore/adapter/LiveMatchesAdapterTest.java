/*
 * Robolectric test of LiveMatchesAdapter. It binds seven matches into a RecyclerView inside a
 * plain activity, then checks for each row how the playing time is written and coloured and which
 * drawable stands for the home red-card count. Finally it rebinds one row to an empty match and
 * checks that the views of the reused holder are reset.
 */
package com.example.imac.sporttv.liveScore.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.imac.sporttv.R;
import com.example.imac.sporttv.liveScore.model.LiveScoreMatchModel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveMatchesAdapterTest {

    @Test
    public void rowsShowMatchesAndRecycledRowsAreReset() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Paired by index with the shown text on the next line. An empty time shows "-", a bare
        // minute gets an apostrophe, and in stoppage time such as "45+2" the apostrophe goes after
        // 45. "FT", "-" and "HT" stay as they are.
        String[] times = {"FT", "-", "", "HT", "67", "45+", "45+2"};
        String[] shown = {"FT", "-", "-", "HT", "67'", "45'+", "45'+2"};
        int grey = activity.getColor(R.color.grey);
        int red = activity.getColor(R.color.colorRed);
        // "FT", "-" and an empty time are grey; "HT" and running minutes are red.
        int[] colours = {grey, grey, grey, red, red, red, red};
        // These are the drawables for one to six home red cards. Row index i carries i + 1 cards,
        // so the seventh row, with 7 cards, has no image checked.
        int[] cards = {R.drawable.redcard, R.drawable.redcard2, R.drawable.redcard3,
                R.drawable.redcard4, R.drawable.redcard5, R.drawable.redcard6};
        ArrayList<LiveScoreMatchModel> matches = new ArrayList<>();
        for (int index = 0; index < times.length; index++) {
            matches.add(new LiveScoreMatchModel("Cup", "Home" + index, "Away", "20:00", times[index],
                    "2", "1", String.valueOf(index + 1), "0"));
        }
        RecyclerView list = new RecyclerView(activity);
        // Without an item animator, notifyItemChanged rebinds the same holder in place rather than
        // making a second holder for a change animation, which assertSame relies on.
        list.setItemAnimator(null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new LiveMatchesAdapter(activity, matches));
        activity.setContentView(list);
        // Runs the pending layout pass so that the rows exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        for (int index = 0; index < times.length; index++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(index);
            TextView playingTime = row.itemView.findViewById(R.id.playingTime);
            assertEquals(shown[index], playingTime.getText().toString());
            assertEquals(colours[index], playingTime.getCurrentTextColor());
            if (index < cards.length) {
                ImageView homeRedCard = row.itemView.findViewById(R.id.homeRedCard);
                assertEquals(cards[index], shadowOf(homeRedCard.getDrawable()).getCreatedFromResId());
            }
        }
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("Cup", text(first, R.id.tournamentName));
        assertEquals("Home0", text(first, R.id.homeTeamName));
        assertEquals("Away", text(first, R.id.awayTeamName));
        assertEquals("20:00", text(first, R.id.matchStartTime));
        assertEquals("2", text(first, R.id.homeScoreHost));
        assertEquals("1", text(first, R.id.homeScoresVisitor));

        // The red "67" row with five cards is rebound to a match without time or cards.
        RecyclerView.ViewHolder recycled = list.findViewHolderForAdapterPosition(4);
        // The grey check shows that the colour is set on every bind, not only when it is red. The
        // null drawable shows that "0" cards clears the image left from five cards.
        matches.set(4, new LiveScoreMatchModel("Cup", "Home", "Away", "20:00", "", "0", "0", "0", "0"));
        list.getAdapter().notifyItemChanged(4);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder rebound = list.findViewHolderForAdapterPosition(4);
        assertSame(recycled, rebound);
        assertEquals("-", text(rebound, R.id.playingTime));
        assertEquals(grey, ((TextView) rebound.itemView.findViewById(R.id.playingTime)).getCurrentTextColor());
        assertNull(((ImageView) rebound.itemView.findViewById(R.id.homeRedCard)).getDrawable());
    }

    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }
}
