/*
 * Shows a debug panel as a vertical list whose adapter reads this view's own state: whether the
 * base cards exist, the local user id, the latest statistics and the remote user ids. Nothing
 * shows until createBaseCardItem runs, which also builds the log list that addLog writes to. Each
 * other setter replaces one piece of state and redraws every card. Position 0 is the local card
 * and position 1 the log list. Positions from 2 onward are remote users in the order they were
 * added, and getCardText builds each card's text from the stored statistics.
 */
package org.jaltavia.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.jaltavia.sdk.model.output.BRTCStatistics;

/**
 * The debug panel's cards, top to bottom: the local user with the latest statistics, the log list,
 * then one card per remote user with the statistics of that user's streams. Main thread only.
 */
public class ContentRecycleView extends RecyclerView {
    /**
     * View types returned by getItemViewType. LOG_CARD tells onCreateViewHolder to reuse the
     * single log view instead of building a TextView.
     */
    private static final int BASE_CARD = 0;
    private static final int LOG_CARD = 1;
    private static final int REMOTE_CARD = 2;

    /**
     * Insertion order fixes card order: the user at index i sits at adapter position i + 2.
     * addRemoteUserCardItem keeps this list free of duplicates.
     */
    private final List<String> remoteUserIds = new ArrayList<>();
    private boolean hasBaseCard;
    private String localUserId = "";
    private BRTCStatistics statistics;
    /**
     * Created once by createBaseCardItem and used as the log card's item view. Until then it is
     * null, and addLog drops its text.
     */
    private SdkLogRecyclerView logView;

    public ContentRecycleView(@NonNull Context context) {
        this(context, null);
    }

    public ContentRecycleView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new CardAdapter());
    }

    /** Adds the local user's card and the log card (once). */
    public void createBaseCardItem() {
        if (!hasBaseCard) {
            hasBaseCard = true;
            logView = new SdkLogRecyclerView(getContext());
            // The height is 160 dp converted with the screen density, for example 480 px at
            // density 3.0. RecyclerView.LayoutParams are used because the view becomes a child of
            // this list.
            logView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (160 * getResources().getDisplayMetrics().density)));
            // The item count jumps from 0 to 2 plus any remote users already added, so their cards
            // appear now too.
            getAdapter().notifyDataSetChanged();
        }
    }

    public void setLocalUserId(String userId) {
        localUserId = userId;
        // Redraws all cards, not just position 0. The other setters do the same.
        getAdapter().notifyDataSetChanged();
    }

    public void updateStatistics(BRTCStatistics statistics) {
        // Keeps the caller's object rather than a copy, so later changes to it show at the next
        // redraw.
        this.statistics = statistics;
        getAdapter().notifyDataSetChanged();
    }

    public void addLog(SdkLogRecyclerView.SdkLogLevel level, String text) {
        if (logView != null) {
            logView.addLog(level, text);
        }
    }

    public void addRemoteUserCardItem(String userId) {
        // Duplicate ids are ignored. Ids added before createBaseCardItem are kept and appear once
        // it runs.
        if (!remoteUserIds.contains(userId)) {
            remoteUserIds.add(userId);
            getAdapter().notifyDataSetChanged();
        }
    }

    public void removeRemoteUserCardItem(String userId) {
        // List.remove(Object) returns false for an unknown id, and then no redraw happens.
        if (remoteUserIds.remove(userId)) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /** The text of the card at position (the log card has none). */
    public String getCardText(int position) {
        if (position == 0) {
            StringBuilder text = new StringBuilder("Local user: ").append(localUserId);
            if (statistics != null) {
                // CPU is rounded to a whole percent, so 12.6 shows as 13.
                text.append("\nrtt ").append(statistics.rtt).append(" ms, CPU ").append(Math.round(statistics.appCpu))
                        .append("%, loss up ").append(statistics.upLoss).append("% down ").append(statistics.downLoss).append('%');
                for (BRTCStatistics.BRTCLocalStatistics local : statistics.localArray) {
                    text.append('\n').append(local);
                }
            }
            return text.toString();
        }
        if (position == 1) {
            return null;
        }
        // Position 2 is the first remote user added. A position past the end of the list throws
        // IndexOutOfBoundsException.
        String userId = remoteUserIds.get(position - 2);
        StringBuilder text = new StringBuilder("Remote user: ").append(userId);
        if (statistics != null) {
            for (BRTCStatistics.BRTCRemoteStatistics remote : statistics.remoteArray) {
                // The comparison tolerates a null user id in the statistics entry. Entries for
                // users without a card are never shown.
                if (userId.equals(remote.userId)) {
                    text.append('\n').append(remote);
                }
            }
        }
        return text.toString();
    }

    private class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            // Returns 0 before createBaseCardItem, so the adapter never asks for the log view
            // while it is still null.
            return hasBaseCard ? 2 + remoteUserIds.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? BASE_CARD : position == 1 ? LOG_CARD : REMOTE_CARD;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The log card uses the one logView instance as its item view. Every other type gets a
            // new white-text TextView.
            View view = logView;
            if (viewType != LOG_CARD) {
                TextView card = new TextView(parent.getContext());
                card.setTextColor(Color.WHITE);
                card.setPadding(16, 8, 16, 8);
                view = card;
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The log card is not a TextView, so it is left as it is. getCardText would return
            // null for it anyway.
            if (holder.itemView instanceof TextView) {
                ((TextView) holder.itemView).setText(getCardText(position));
            }
        }
    }
}
