/*
 * Detects changes in a player's highest tier by comparing each fresh TierCache lookup with the
 * snapshot stored at that player's previous check. It also keeps a newest-first log of the changes
 * it finds. checkTierChange is the only method that adds to the snapshot map and, through
 * addEvent, to the log; the get methods read the log and the two create methods turn events into
 * styled chat text. The first check for a player only stores a baseline, so changes are reported
 * from the second check on. Both stores are static and shared by all callers.
 */
package com.kevin.tiertagger.util;

import com.kevin.tiertagger.TierCache;
import com.kevin.tiertagger.TierTagger;
import com.kevin.tiertagger.model.PlayerInfo;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import lombok.AllArgsConstructor;
import lombok.Getter;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

/**
 * Manages tier change notifications and recent tier changes.
 * Tracks tier movements and provides notification history.
 */
public class TierNotifications {
    
    /**
     * Represents a tier change event.
     */
    @Getter
    @AllArgsConstructor
    public static class TierChangeEvent {
        /**
         * Username as passed to checkTierChange, in its original casing.
         */
        private String username;
        private String oldTier;
        private String newTier;
        /**
         * New points minus old points, e.g. 150 after 120 gives 30, printed with its sign as +30.
         */
        private int pointsChange;
        private LocalDateTime timestamp;
        /**
         * True only when both tiers exist and the new tier value is lower; any change into or out
         * of UNRANKED is stored as false.
         */
        private boolean isUpgrade;
        
        @Override
        public String toString() {
            // E.g. "↑ Alex: HT3 → HT2 (+30 pts)".
            String direction = isUpgrade ? "↑" : "↓";
            return String.format("%s %s: %s → %s (%+d pts)", 
                direction, username, oldTier, newTier, pointsChange);
        }
    }
    
    /**
     * Last PlayerInfo seen per player, keyed by lower-cased username so lookups ignore case; it is
     * the baseline for the next comparison.
     */
    private static final Map<String, PlayerInfo> PLAYER_HISTORY = new ConcurrentHashMap<>();
    /**
     * Newest event at index 0, at most MAX_EVENTS entries; the synchronized wrapper guards each
     * single call on the list.
     */
    private static final List<TierChangeEvent> RECENT_EVENTS = Collections.synchronizedList(new ArrayList<>());
    private static final int MAX_EVENTS = 100;
    
    /**
     * Check for tier change and record it as an event.
     */
    public static Optional<TierChangeEvent> checkTierChange(String username) {
        Optional<PlayerInfo> currentOpt = TierCache.getPlayerInfo(username);
        // A player TierCache cannot supply gives no event and leaves any stored snapshot as it
        // was.
        if (currentOpt.isEmpty()) return Optional.empty();
        
        PlayerInfo current = currentOpt.get();
        PlayerInfo previous = PLAYER_HISTORY.get(username.toLowerCase());
        
        // First sighting: store the baseline and report nothing, as there is nothing to compare
        // with.
        if (previous == null) {
            PLAYER_HISTORY.put(username.toLowerCase(), current);
            return Optional.empty();
        }
        
        Optional<PlayerInfo.NamedRanking> currentTierOpt = PlayerInfo.getHighestTier(current.ranks());
        Optional<PlayerInfo.NamedRanking> previousTierOpt = PlayerInfo.getHighestTier(previous.ranks());
        
        // Only these tier strings are compared, with "UNRANKED" for no tier, so a change of points
        // or position within the same tier reports nothing but still refreshes the snapshot.
        String currentTier = currentTierOpt.map(t -> t.ranking().tier()).orElse("UNRANKED");
        String previousTier = previousTierOpt.map(t -> t.ranking().tier()).orElse("UNRANKED");
        
        if (!currentTier.equals(previousTier)) {
            int pointsChange = current.point() - previous.point();
            // Previous value 3 and current value 2 gives true; 2 to 3, or a missing tier on either
            // side, gives false.
            boolean isUpgrade = currentTierOpt.isPresent() && previousTierOpt.isPresent() &&
                currentTierOpt.get().ranking().getTierValue() < previousTierOpt.get().ranking().getTierValue();
            
            TierChangeEvent event = new TierChangeEvent(
                username,
                previousTier,
                currentTier,
                pointsChange,
                LocalDateTime.now(),
                isUpgrade
            );
            
            addEvent(event);
            // Replacing the snapshot after recording means each change is reported once; a later
            // check with the same tier returns empty.
            PLAYER_HISTORY.put(username.toLowerCase(), current);
            return Optional.of(event);
        }
        
        PLAYER_HISTORY.put(username.toLowerCase(), current);
        return Optional.empty();
    }
    
    /**
     * Add event to recent events list.
     */
    private static void addEvent(TierChangeEvent event) {
        // Inserting at 0 keeps newest first; with 100 events stored, the 101st lifts the size over
        // MAX_EVENTS and the oldest, now at index 100, is removed.
        RECENT_EVENTS.add(0, event);
        if (RECENT_EVENTS.size() > MAX_EVENTS) {
            RECENT_EVENTS.remove(RECENT_EVENTS.size() - 1);
        }
    }
    
    /**
     * Get recent tier changes.
     */
    public static List<TierChangeEvent> getRecentEvents(int limit) {
        // Copied into a new ArrayList so the caller can change the result without touching the
        // log; order is newest first.
        return new ArrayList<>(RECENT_EVENTS.stream().limit(limit).toList());
    }
    
    /**
     * Get player's recent tier changes.
     */
    public static List<TierChangeEvent> getPlayerEvents(String username, int limit) {
        // Filtering comes before the limit, so it counts only this player's events; Stream.toList
        // returns an unmodifiable list.
        return RECENT_EVENTS.stream()
            .filter(e -> e.username.equalsIgnoreCase(username))
            .limit(limit)
            .toList();
    }
    
    /**
     * Create notification for tier change.
     */
    public static class_2561 createTierChangeNotification(TierChangeEvent event) {
        class_5250 notification = class_2561.method_43473();
        
        // Since isUpgrade is false whenever either tier is missing, a move to or from UNRANKED
        // takes the "demoted to" branch.
        if (event.isUpgrade) {
            notification.method_10852(class_2561.method_43470("🎉 ").method_27692(class_124.field_1065));
            notification.method_10852(class_2561.method_43470(event.username).method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470(" promoted to ").method_27692(class_124.field_1080));
            // The tier text gets whatever colour value TierTagger.getTierColor returns for the new
            // tier string.
            int newTierColor = TierTagger.getTierColor(event.newTier);
            notification.method_10852(class_2561.method_43470(event.newTier)
                .method_27694(style -> style.method_36139(newTierColor)));
        } else {
            notification.method_10852(class_2561.method_43470("📉 ").method_27692(class_124.field_1061));
            notification.method_10852(class_2561.method_43470(event.username).method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470(" demoted to ").method_27692(class_124.field_1080));
            int newTierColor = TierTagger.getTierColor(event.newTier);
            notification.method_10852(class_2561.method_43470(event.newTier)
                .method_27694(style -> style.method_36139(newTierColor)));
        }
        
        // The points part is left out when points did not change; otherwise %+d writes the sign,
        // e.g. " (+30 pts)" or " (-15 pts)", with different formatting for gains and losses.
        if (event.pointsChange != 0) {
            notification.method_10852(class_2561.method_43470(" (").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(String.format("%+d pts", event.pointsChange))
                    .method_27692(event.pointsChange > 0 ? class_124.field_1060 : class_124.field_1061))
                .method_10852(class_2561.method_43470(")").method_27692(class_124.field_1080));
        }
        
        return notification;
    }
    
    /**
     * Create recent events display.
     */
    public static class_2561 createRecentEventsDisplay(int limit) {
        class_5250 display = class_2561.method_43473();
        
        display.method_10852(class_2561.method_43470("=== Recent Tier Changes ===\n").method_27692(class_124.field_1065));
        
        // Events arrive newest first, so the top line is the latest change.
        List<TierChangeEvent> events = getRecentEvents(limit);
        
        if (events.isEmpty()) {
            display.method_10852(class_2561.method_43470("No recent changes").method_27692(class_124.field_1080));
            return display;
        }
        
        // Only the time of day is shown, so events from different days look alike.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm:ss");
        
        // Each event ends with "\n", giving one line per event under the header.
        for (TierChangeEvent event : events) {
            display.method_10852(class_2561.method_43470("[" + event.timestamp.format(formatter) + "] ")
                .method_27692(class_124.field_1063));
            
            if (event.isUpgrade) {
                display.method_10852(class_2561.method_43470("↑ ").method_27692(class_124.field_1060));
            } else {
                display.method_10852(class_2561.method_43470("↓ ").method_27692(class_124.field_1061));
            }
            
            display.method_10852(class_2561.method_43470(event.username).method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470(": ").method_27692(class_124.field_1080));
            
            int oldColor = TierTagger.getTierColor(event.oldTier);
            int newColor = TierTagger.getTierColor(event.newTier);
            
            display.method_10852(class_2561.method_43470(event.oldTier)
                .method_27694(style -> style.method_36139(oldColor)))
                .method_10852(class_2561.method_43470(" → ").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(event.newTier)
                    .method_27694(style -> style.method_36139(newColor)))
                .method_10852(class_2561.method_43470("\n"));
        }
        
        return display;
    }
    
    /**
     * Clear tier change history.
     */
    public static void clearHistory() {
        // Afterwards the next check of any player only stores a new baseline, so no event can
        // follow until the check after that.
        PLAYER_HISTORY.clear();
        RECENT_EVENTS.clear();
    }
    
    /**
     * Clear player history.
     */
    public static void clearPlayerHistory(String username) {
        // Lower-cased to match the map keys; this player's past events stay in the log, and their
        // next check stores a fresh baseline.
        PLAYER_HISTORY.remove(username.toLowerCase());
    }
}
