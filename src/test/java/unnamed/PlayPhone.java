package unnamed;

import java.util.Vector;

import javax.microedition.media.Player;

import stub.MusicServer;

/** Steps the Play tests share: log in once, start a chart song, press the player's buttons. */
final class PlayPhone {
	static boolean booted;

	/** From anywhere: home, "Xếp hạng", the first chart, then its song at this row (0 = S10 ... 1 = S04). */
	static void play(int row) throws Exception {
		if (!booted)
			Phone.bootAs("lan", "matkhau1");
		booted = true;
		Phone.home();
		Phone.choose("Xếp hạng");
		Phone.waitText("bxh-viet-nam");
		Phone.row(0);
		Phone.waitText("8. Biển Xanh");
		Phone.row(row);
		started();
	}

	/** Presses the player's tool bar button with this action id (100 play/pause ... 104 add). */
	static void press(int id) {
		Phone.press(named(String.valueOf(id)));
	}

	static Component named(String name) {
		Vector v = new Vector();
		Phone.all(Phone.form(), v);
		for (int i = 0; i < v.size(); i++)
			if (name.equals(((Component) v.elementAt(i)).getName()))
				return (Component) v.elementAt(i);
		throw new AssertionError("no " + name + " on " + Phone.text());
	}

	/** Waits until the song shown has started and the player takes buttons again. */
	static void started() throws Exception {
		Phone.waitFor(() -> player() != null && player().getState() == Player.STARTED && !MusicPlayer.getInstance().switching
				&& Phone.text().contains("Phát nhạc"), "not playing");
	}

	static Player player() {
		return MusicPlayer.getPlayer(MusicPlayer.getInstance());
	}

	/** How many times the song's sound was fetched from the server. */
	static int fetched(String songId) {
		int n = 0;
		for (java.util.Map<String, String> p : MusicServer.received())
			if (String.valueOf(p.get("path")).startsWith("/song/" + songId + "/"))
				n++;
		return n;
	}

	static void closeDialog() {
		Phone.command(-37);
	}
}
