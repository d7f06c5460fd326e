/*
 * Collects load-timing and traffic statistics for one game launch and sends them through a shared
 * PlayReport. A single process-wide instance tracks a start time, the set of events already sent,
 * the previous event and a traffic baseline. Each recordEvent call fills the report's common
 * fields from that state and sends it. setStartTime, also called on a successful load, clears the
 * event set, so events can be sent again.
 */
package app.game.host;

import android.net.TrafficStats;

import androidx.collection.ArraySet;

import com.gamesdk.core.report.PlayReport;
import com.gamesdk.core.utils.GameSdk;

public class GameStats {

    /**
     * Double-checked lazy singleton. The field is volatile so a thread never sees a partly built
     * instance.
     */
    public static volatile GameStats instance;
    public long startTime = 0L;
    /**
     * Event names sent since the last setStartTime. Used to send each event at most once.
     */
    public ArraySet<String> recordedEvents = new ArraySet<>();

    public String lastEvent;
    public long lastEventTime;
    /**
     * Received kilobytes captured at "start" or "init_webview". Later speeds are measured against
     * it.
     */
    public long rxBaseline;

    public PlayReport report = new PlayReport();

    public static GameStats getInstance() {
        if (instance == null) {
            synchronized (GameStats.class) {
                if (instance == null) {
                    instance = new GameStats();
                }
            }
        }
        return instance;
    }

    // KB/s
    public final int bytesPerSecond(int milliseconds) {
        return (int) (getTrafficKb() - rxBaseline) * 1000 / milliseconds;
    }

    /**
     * Returns 0 when there is no application, or when per-uid stats report UNSUPPORTED. The total
     * is converted to whole kilobytes by integer division.
     */
    public long getTrafficKb() {
        long trafficKb = 0L;
        if ((GameSdk.getApplication() == null)) {
            return trafficKb;
        }
        int uid = GameSdk.getApplication().getApplicationInfo().uid;
        if (TrafficStats.getUidRxBytes(uid) != TrafficStats.UNSUPPORTED) {
            trafficKb = TrafficStats.getTotalRxBytes() / 1024;
        }
        return trafficKb;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
        recordedEvents.clear();
    }

    /**
     * The "start" event has no previous event and zero elapsed time. Others report the previous
     * event and the milliseconds since startTime. "start" and "init_webview" reset the traffic
     * baseline and report a speed of 0. Every other event reports the average speed since that
     * baseline, not since the previous event.
     */
    public void recordEvent(String event) {
        if (recordedEvents.contains(event)) {
            return;
        }
        recordedEvents.add(event);

        // unify common parameters
        report.setEvent(event);
        if ("start".equals(event)) {
            report.setPrevEvent("");
            report.setElapsed(0);
        } else {
            report.setPrevEvent(lastEvent);
            report.setElapsed((int) (System.currentTimeMillis() - startTime));
        }

        if ("init_webview".equals(event) || "start".equals(event)) {
            rxBaseline = getTrafficKb();
            lastEventTime = System.currentTimeMillis();
            report.setSpeed(0);
        } else {
            int durationMs = (int) (System.currentTimeMillis() - lastEventTime);
            // 0不能作为除数，否则报错
            if (durationMs == 0) {
                durationMs = 1;
            }
            report.setSpeed(bytesPerSecond(durationMs));
        }
        lastEvent = event;

        // upload
        report.setSessionKey("");
        report.setUserId("");
        report.send();
    }

    /**
     * The session id is the account id joined to the start time. For example, account 42 with
     * startTime 5000 gives "42_5000". It is stored both in the SDK and in the report before the
     * start record is sent.
     */
    public void reportGameStart(String gameId, String gameName, String gameUrl, boolean isColdBoot) {
        String sessionId = GameSdk.getAccountId() + "_" + startTime;
        GameSdk.setSessionId(sessionId);
        report.setSessionId(sessionId);

        report.setGameUrl(gameUrl);
        report.setGameName(gameName);
        report.setGameId(gameId);
        report.sendStart();
        reportPlayResult(isColdBoot);
    }

    public void reportNetwork(boolean connected) {
        // Status 1 means connected and 2 means not connected.
        report.setStatus(connected ? 1 : 2);
    }

    /**
     * A successful load sets status 3 and restarts timing. That also clears the sent-event set. A
     * failed load changes nothing.
     */
    public void reportLoadFinished(boolean isSuccessful) {
        if (isSuccessful) {
            report.setStatus(3);
            setStartTime(System.currentTimeMillis());
        }
    }

    public void reportPlayResult(boolean isColdBoot) {
        // A cold boot is stored as 2 and a warm start as 1.
        int status = isColdBoot ? 2 : 1;
        report.setPlayResult((short) status);
    }

}
