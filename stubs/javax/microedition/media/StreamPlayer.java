/*
 * Stand-in for the phone's media player (an MMAPI Player with VolumeControl and MetaDataControl).
 * It plays no sound: duration comes from the stream's length and the bitrate of its first MP3
 * frame, media time from the clock while started; PlayerListener events go out on its own thread.
 * Test and run class path only; never ships with the program.
 */
package javax.microedition.media;

import java.util.Vector;
import javax.microedition.media.control.MetaDataControl;
import javax.microedition.media.control.VolumeControl;

class StreamPlayer implements Player, VolumeControl, MetaDataControl, Runnable {
    private static final int[] KBPS1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] KBPS2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final String[] KEYS = {"title", "author", "album", "date"};

    private final byte[] data;
    private final boolean broken;
    private final Vector<PlayerListener> listeners = new Vector<PlayerListener>();
    private final Vector<Object[]> events = new Vector<Object[]>();
    private int state = UNREALIZED;
    private int level = 100;
    private boolean muted;
    private long duration = TIME_UNKNOWN;
    private long time;
    private long startedAt;
    private String[] tag;

    StreamPlayer(byte[] data, boolean broken) {
        this.data = data;
        this.broken = broken;
    }

    public synchronized void realize() throws MediaException {
        if (state != UNREALIZED) return;
        int kbps = bitrate(data);
        if (kbps == 0) throw new MediaException("no MP3 frame");
        duration = data.length * 8000L / kbps;
        int t = data.length - 128;
        if (t >= 0 && data[t] == 'T' && data[t + 1] == 'A' && data[t + 2] == 'G')
            tag = new String[] {field(t + 3, 30), field(t + 33, 30), field(t + 63, 30), field(t + 93, 4)};
        state = REALIZED;
        Thread th = new Thread(this, "StreamPlayer");
        th.setDaemon(true);
        th.start();
    }

    public synchronized void prefetch() throws MediaException {
        realize();
        if (state == REALIZED) state = PREFETCHED;
    }

    public synchronized void start() throws MediaException {
        prefetch();
        if (state != PREFETCHED) return;
        if (time >= duration) time = 0;
        startedAt = System.currentTimeMillis();
        state = STARTED;
        post(PlayerListener.STARTED, new Long(time));
    }

    public synchronized void stop() {
        if (state != STARTED) return;
        time = getMediaTime();
        state = PREFETCHED;
        post(PlayerListener.STOPPED, new Long(time));
    }

    public synchronized void deallocate() {
        stop();
        if (state == PREFETCHED) state = REALIZED;
    }

    public synchronized void close() {
        state = CLOSED;
        notifyAll();
    }

    public synchronized long setMediaTime(long now) {
        time = Math.max(0, Math.min(now, duration));
        startedAt = System.currentTimeMillis();
        notifyAll();
        return time;
    }

    public synchronized long getMediaTime() {
        if (state != STARTED) return time;
        return Math.min(duration, time + (System.currentTimeMillis() - startedAt) * 1000);
    }

    public synchronized int getState() { return state; }
    public synchronized long getDuration() { return duration; }
    public String getContentType() { return "audio/mpeg"; }
    public void setLoopCount(int count) { } // the program never loops through the player
    public void addPlayerListener(PlayerListener l) { listeners.addElement(l); }
    public void removePlayerListener(PlayerListener l) { listeners.removeElement(l); }

    public Control[] getControls() { return new Control[] {this}; }

    public Control getControl(String type) {
        if (type.endsWith("VolumeControl")) return this;
        if (type.endsWith("MetaDataControl") && tag != null) return this;
        return null;
    }

    public synchronized int setLevel(int l) { return level = Math.max(0, Math.min(100, l)); }
    public synchronized int getLevel() { return level; }
    public synchronized void setMute(boolean m) { muted = m; }
    public synchronized boolean isMuted() { return muted; }

    public String getKeyValue(String key) {
        for (int i = 0; i < KEYS.length; i++) if (KEYS[i].equals(key)) return tag[i];
        return null;
    }

    /** Delivers queued events in order; ends the media when the clock reaches the duration. */
    public void run() {
        while (true) {
            Object[] ev;
            synchronized (this) {
                while (events.isEmpty()) {
                    if (state == CLOSED) return;
                    long left = state == STARTED ? (duration - getMediaTime()) / 1000 : 0;
                    if (state == STARTED && left <= 0) {
                        time = duration;
                        state = PREFETCHED;
                        if (broken) post(PlayerListener.ERROR, "stream broken");
                        else post(PlayerListener.END_OF_MEDIA, new Long(time));
                    } else {
                        try { wait(left); } catch (InterruptedException e) { }
                    }
                }
                ev = events.elementAt(0);
                events.removeElementAt(0);
            }
            Object[] ls = listeners.toArray();
            for (int i = 0; i < ls.length; i++)
                ((PlayerListener) ls[i]).playerUpdate(this, (String) ev[0], ev[1]);
        }
    }

    private void post(String event, Object value) {
        events.addElement(new Object[] {event, value});
        notifyAll();
    }

    private String field(int off, int len) {
        String s = new String(data, off, len, java.nio.charset.StandardCharsets.ISO_8859_1);
        int z = s.indexOf('\0');
        return (z < 0 ? s : s.substring(0, z)).trim();
    }

    /** kbps of the first MPEG Layer III frame header after any ID3v2 tag, 0 if none. */
    private static int bitrate(byte[] d) {
        int i = 0;
        if (d.length > 10 && d[0] == 'I' && d[1] == 'D' && d[2] == '3')
            i = 10 + ((d[6] & 0x7f) << 21 | (d[7] & 0x7f) << 14 | (d[8] & 0x7f) << 7 | (d[9] & 0x7f));
        for (; i + 2 < d.length; i++) {
            int b1 = d[i + 1] & 0xff, idx = (d[i + 2] & 0xf0) >> 4;
            if ((d[i] & 0xff) == 0xff && (b1 & 0xe6) == 0xe2 && (b1 & 0x18) != 0x08 && idx != 0 && idx != 15)
                return ((b1 & 0x18) == 0x18 ? KBPS1 : KBPS2)[idx];
        }
        return 0;
    }
}
