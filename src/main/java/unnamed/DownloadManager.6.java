package unnamed;
import java.util.Hashtable;
import java.util.Random;

public final class DownloadManager implements Downloadable, Updatable,
		Stoppable {
	public boolean active = false;
	public static int mode = 1;
	private DirCache dirCache;
	public static int errorCode = 0;
	public static int selectedIndex = -1;
	public static int retryCount = 0;
	private static byte downloadMode = 2;
	public static int currentScreen2;
	private int listType;
	private int[] screenStack;
	private int count;
	private int currentPosition;
	private final Object lock;
	private Track folders;
	private Track artistSongList;
	private Track albumSongList;
	private Track chartItems;
	private Track albumItems;
	private Track artistList;
	private Track commentList;
	private Track albumResultList;
	private Track artistList2;
	private Track albumList;
	private Track artistItems;
	private Track chartSongList;
	private int progress;
	private static int folderIndex;
	private String listId;
	private String accountName;
	private String sessionKey;
	private String userName;
	private Request currentRequest;
	private PlaylistManager listAdapter;
	public Song currentSong;
	public Screen currentScreen;
	private Screen artistScreen;
	Dialog dialog;
	private Track artistList4;
	private static int sequence = 0;
	private int albumCount = 0;
	SongAdapter songAdapter = null;
	public static boolean offlineMode = false;
	boolean firstLoad = true;
	Request deletePlaylistRequest;
	Request artistRequest;
	private int myPlaylistCount = 0;
	private int favCount = 0;
	private int albumResultCount = 0;
	private int extraDownloads = 0;

	/**
	 * Dispatches a finished request by its concrete type. The checks are separate ifs, not
	 * else-ifs, so a response that is an instance of several request types runs every matching
	 * branch. Any exception is caught and only logged, and then currentRequest is cleared.
	 */
	public final void handleResponse(Request response) {
		// -1 marks that no request is in progress. cancelRequest and handleError reset it the same
		// way.
		progress = -1;
		if (offlineMode)
			offlineMode = false;
		hideScreen(currentScreen);
		Logger.info("Receive Response");
		try {
			if (response instanceof RecommendRequest) {
				// List fields are rebuilt only while holding lock, so a reader holding the same
				// lock never sees a half-filled Track.
				synchronized (lock) {

					RecommendRequest recommendRequest = (RecommendRequest) response;
					ResultPage resultPage = recommendRequest.getData();
					artistItems = new Track();

					if (resultPage != null && resultPage.size() > 0) {
						for (int i = 0; i < resultPage.size(); i++) {
							JsonObject item = resultPage.get(i);

							Artist artist = (Artist) ItemFactory.getInstance()
									.create(2, item);
							artistItems.add(artist);
						}
					}
				}

				// The screen is redrawn only if the user is still on the screen that asked for
				// this data. Otherwise the new list is kept and used when that screen is next
				// built.
				if (currentScreen2 == 121)
					performAction(121);
			}
			if (response instanceof AlbumRequest) {
				synchronized (lock) {

					AlbumRequest albumRequest = (AlbumRequest) response;
					ResultPage resultPage = albumRequest.getData();
					albumResultCount = albumRequest.getTotal();
					chartSongList = new Track();
					if (resultPage != null && resultPage.size() > 0) {
						for (int i = 0; i < resultPage.size(); i++) {
							JsonObject item = resultPage.get(i);

							final Song song = (Song) ItemFactory.getInstance()
									.create(0, item);
							// Numbering carries on across pages of 20. For example, page 3, item
							// i=0 gets the title "41. …".
							song.setTitle(((albumRequest.getPage() - 1) * 20)
									+ (i + 1) + ". " + song.getTitle());
							chartSongList.add(song);
						}
					}
				}

				if (currentScreen2 == -13)
					performAction(-13);
			}
			if (response instanceof HomeRequest) {
				synchronized (lock) {

					HomeRequest albumHeaderRequest = (HomeRequest) response;
					ResultPage resultPage = albumHeaderRequest.getData();

					artistList4 = new Track();
					if (resultPage != null && resultPage.size() > 0) {
						for (int i = 0; i < resultPage.size(); i++) {
							JsonObject item = resultPage.get(i);
							ArtistItem artistItem = (ArtistItem) ItemFactory
									.getInstance().create(11, item);
							artistList4.add(artistItem);
						}
					}
				}

				if (currentScreen2 == -1)
					performAction(-1);
			}
			if (response instanceof TopSongRequest) {
				synchronized (lock) {
					TopSongRequest topSongRequest = (TopSongRequest) response;
					ResultPage resultPage = topSongRequest.getData();

					albumItems = new Track();

					if (resultPage != null && resultPage.size() > 0) {
						for (int i = 0; i < resultPage.size(); i++) {
							JsonObject item = resultPage.get(i);

							Playlist playlist = (Playlist) ItemFactory
									.getInstance().create(1, item);
							albumItems.add(playlist);
						}

						// shuffle: take every index once, in random order
						Track tmp = new Track(albumItems.size());
						// Each drawn index is stored as a string key. The inner loop draws again
						// until it finds an unused index, so every item is copied exactly once.
						// Later picks take more draws: with 10 items, the last free index is hit
						// about 1 time in 10.
						Hashtable checkDuplicated = new Hashtable();
						Random rd = new Random();

						int rdNum = -1;
						for (int i = 0; i < albumItems.size(); i++) {
							boolean newNum = false;
							while (!newNum) {
								rdNum = Math.abs(rd.nextInt())
										% albumItems.size();
								try {
									if (checkDuplicated.get(String
											.valueOf(rdNum)) == null) {
										checkDuplicated.put(
												String.valueOf(rdNum), "testApp");
										newNum = true;
									}
								} catch (Exception e) {
									Logger.info("" + e);
								}

							}
							// tmp is filled in draw order and then replaces albumItems, so the
							// list keeps the same items in a new order.
							tmp.add(albumItems.get(rdNum));
						}
						albumItems = tmp;
					}
				}

				if (currentScreen2 == -16)
					performAction(-16);
			}
			if (response instanceof NewSongRequest) {
				synchronized (lock) {

					NewSongRequest newSongRequest = (NewSongRequest) response;
					ResultPage resultPage = newSongRequest.getData();

					artistList = new Track();

					if (resultPage != null && resultPage.size() > 0) {
						for (int i = 0; i < resultPage.size(); i++) {
							JsonObject item = resultPage.get(i);

							TrackInfo trackInfo = (TrackInfo) ItemFactory
									.getInstance().create(12, item);
							artistList.add(trackInfo);
						}

						// shuffle: take every index once, in random order
						Track tmp = new Track(artistList.size());
						Hashtable checkDuplicated = new Hashtable();
						Random rd = new Random();

						int rdNum = -1;
						for (int i = 0; i < artistList.size(); i++) {
							boolean newNum = false;
							while (!newNum) {
								rdNum = Math.abs(rd.nextInt())
										% artistList.size();
								try {
									if (checkDuplicated.get(String
											.valueOf(rdNum)) == null) {
										checkDuplicated.put(
												String.valueOf(rdNum), "testApp");
										newNum = true;
									}
								} catch (Exception e) {
									Logger.info("" + e);
								}
							}
							tmp.add(artistList.get(rdNum));
						}
						artistList = tmp;
					}

				}

				if (currentScreen2 == -18) {
					Logger.debug("SCREEN_TOPICS");
					performAction(-18);
				}
			}
			if (response instanceof SearchRequest) {
				synchronized (lock) {
					SearchRequest searchRequest = (SearchRequest) response;
					ResultPage resultPage = searchRequest.getSongList();
					albumList = new Track();
					if (resultPage != null && resultPage.size() > 0) {
						for (int i = 0; i < resultPage.size(); i++) {
							JsonObject item = resultPage.get(i);
							// When listType is 6, search results are built as playlists. Otherwise
							// they are built as songs with page-offset numbering.
							if (listType == 6) {
								Playlist playlist = (Playlist) ItemFactory
										.getInstance().create(1, item);
								albumList.add(playlist);
							} else {
								final Song song = (Song) ItemFactory
										.getInstance().create(0, item);
								song.setTitle(((searchRequest.getPage() - 1) * 20)
										+ (i + 1) + ". " + song.getTitle());
								albumList.add(song);
							}
						}
					}
				}
				// Both search screens, -7 and -8, are refreshed through action -7.
				if (currentScreen2 == -7 || currentScreen2 == -8)
					performAction(-7);
			}
			if (response instanceof ArtistRequest) {
				synchronized (lock) {
					ArtistRequest artistReq = (ArtistRequest) response;
					ResultPage resultPage = artistReq.getData();
					commentList = new Track();

					if (resultPage != null && resultPage.size() > 0) {
						for (int i = 0; i < resultPage.size(); i++) {
							JsonObject item = resultPage.get(i);

							Song song = (Song) ItemFactory.getInstance()
									.create(0, item);
							// This numbering starts at 1 on every response and has no page offset.
							song.setTitle((i + 1) + ". " + song.getTitle());
							commentList.add(song);
						}

					}
				}

				if (currentScreen2 == -13)
					performAction(-13);
			}
			if (response instanceof SongDetailRequest) {
				synchronized (lock) {
					SongDetailRequest songDetailRequest = (SongDetailRequest) response;
					ResultPage resultPage = songDetailRequest.getData();
					artistList2 = new Track();

					if (resultPage != null && resultPage.size() > 0) {
						for (int i = 0; i < resultPage.size(); i++) {
							JsonObject item = resultPage.get(i);
							Song song = (Song) ItemFactory.getInstance()
									.create(0, item);
							song.setTitle((i + 1) + ". " + song.getTitle());
							artistList2.add(song);
						}
					}
				}
				if (currentScreen2 == -13)
					performAction(-13);
			}
			if (response instanceof PlaylistRequest) {
				synchronized (lock) {
					PlaylistRequest playlistRequest = (PlaylistRequest) response;
					ResultPage resultPage = playlistRequest.getData();
					JsonObject json = playlistRequest.getJson();
					json = json.getObject("data");
					// ResultCount is read before the page is checked, so a response without "data"
					// throws here. The outer catch logs it, and albumResultList keeps its previous
					// value.
					albumCount = json.getInt("ResultCount");
					Logger.debug("ResultCountOfAlbumsList = " + albumCount);

					albumResultList = new Track();

					if (resultPage != null && resultPage.size() > 0) {
						for (int i = 0; i < resultPage.size(); i++) {
							JsonObject item = resultPage.get(i);
							Song song = (Song) ItemFactory.getInstance()
									.create(0, item);
							// Album pages hold 40 entries, not 20. For example, page 2, i=4 is
							// numbered "45.".
							song.setTitle(((playlistRequest.getPage() - 1) * 40)
									+ (i + 1) + ". " + song.getTitle());
							albumResultList.add(song);
						}
					} else {
						// An empty page leaves the field null rather than an empty Track. Screens
						// -13 and 127 receive it in that form.
						albumResultList = null;
					}
				}
				if (currentScreen2 == -13)
					performAction(-13);
				else if (currentScreen2 == 127)
					performAction(127);
			}
			if (response instanceof SongFileRequest) {
				SongFileRequest songFileRequest = (SongFileRequest) response;
				JsonObject data = songFileRequest.getData();

				// The lyrics value is stored first. The literal "false" is swapped for the
				// no-lyrics text only for display, not in currentSong.
				currentSong.setLyrics(data.getString("Lyrics"));
				String lyricString = currentSong.getLyrics();
				if (lyricString.equals("false"))
					lyricString = Strings.NO_LYRICS;
				if (currentScreen2 == -2)
					buildLyricDialog(lyricString);
			}
			if (response instanceof ListRequest) {
				ListRequest listRequest = (ListRequest) response;
				ResultPage resultPage = listRequest.getList();

				// A non-empty list replaces folders. An empty list is taken instead as the detail
				// of one folder, looked up by folderIndex in the folders from an earlier response.
				if (resultPage != null && resultPage.size() > 0) {
					folders = new Track();
					for (int i = 0; i < resultPage.size(); i++) {
						JsonObject item = resultPage.get(i);
						Folder folder = (Folder) ItemFactory.getInstance()
								.create(8, item);
						folders.add(folder);

					}
					if (currentScreen2 == -9 || currentScreen2 == -3) {
						performAction(-9);
					}

				} else {
					JsonObject data = listRequest.getData();
					Folder folder = (Folder) folders.get(folderIndex);
					folder.setContent(data.getString("content"));
					Group detailGroup = (Group) artistScreen.getItem(1);
					((TextBox) detailGroup.getComponent(2)).setText(folder
							.getName());
					((TextBox) detailGroup.getComponent(2)).setFocusable(true);
					detailGroup.refresh();

					currentScreen.clear();
					// The back command is added to currentScreen, but the home command goes to
					// artistScreen.
					currentScreen.addCommand(new Command("Tr\u1edf v\u1ec1", -37));

					artistScreen.addCommand(new Command("Trang ch\u1ee7", -126));

					if (FileStorage.getInstance().isSettingEnabled())
						currentScreen.addCommand(new Command(
								Strings.SETTINGS_LABEL, -49));

					currentScreen.show();
				}
			}
			if (response instanceof FollowRequest) {
				synchronized (lock) {
					FollowRequest followRequest = (FollowRequest) response;

					ResultPage resultPage = followRequest.getList();
					JsonObject json = followRequest.getJson();
					json = json.getObject("data");
					favCount = json.getInt("ResultCount");
					Logger.info("=====================ResultCountOfaPlaylistFAV = "
							+ favCount);
					artistSongList = new Track();

					if (resultPage != null && resultPage.size() > 0) {
						for (int i = 0; i < resultPage.size(); i++) {
							JsonObject item = resultPage.get(i);
							Playlist playlist = (Playlist) ItemFactory
									.getInstance().create(1, item);
							artistSongList.add(playlist);
						}

						if (currentScreen2 == -22)
							performAction(-22);
						Logger.info("=====================ResultCoun");
					} else {
						// count is set to 1 before the empty-playlist message and the jump to
						// screen -119.
						count = 1;
						showMessage("B\u1ea1n ch\u01b0a c\u00f3 playlist tr\u00ean http://music.example");
						performAction(-119);
					}
				}
			}
			if (response instanceof FavoriteRequest) {
				synchronized (lock) {
					Logger.info("Receive ZingMp3MyPlayListsAPIRequest");
					FavoriteRequest favoriteRequest = (FavoriteRequest) response;
					ResultPage resultPage = favoriteRequest.getList();

					albumSongList = new Track();
					if (resultPage != null && resultPage.size() > 0) {
						JsonObject json = favoriteRequest.getJson();
						json = json.getObject("data");
						myPlaylistCount = json.getInt("ResultCount");
						Logger.info("=====================ResultCountOfaPlaylist = "
								+ myPlaylistCount);
						for (int i = 0; i < resultPage.size(); i++) {
							JsonObject item = resultPage.get(i);
							Playlist playlist = (Playlist) ItemFactory
									.getInstance().create(1, item);
							albumSongList.add(playlist);
						}
						if (currentScreen2 == -19)
							performAction(-19);

					} else {
						count = 1;
						showMessage("B\u1ea1n ch\u01b0a c\u00f3 playlist tr\u00ean http://music.example");
						performAction(-119);
					}
				}

			}
			if (response instanceof LyricRequest) {
				synchronized (lock) {
					// Lyric and key-search completions only clear the album result list, so screen
					// -13 is redrawn without it.
					albumResultList = null;
					if (currentScreen2 == -13)
						performAction(-13);
				}
			}
			if (response instanceof SearchByKeyRequest) {
				synchronized (lock) {
					albumResultList = null;
					if (currentScreen2 == -13)
						performAction(-13);
				}
			}
			if (response instanceof PlaylistSongsRequest) {
				synchronized (lock) {
					// Clearing artistRequest stops the next login from sending this request again.
					artistRequest = null;
					albumSongList = null;
					if (currentScreen2 == -19)
						performAction(-19);
				}
			}
			if (response instanceof ArtistSongsRequest) {
				synchronized (lock) {
					artistRequest = null;
					artistSongList = null;
					if (currentScreen2 == -22)
						performAction(-22);
				}
			}
			if (response instanceof LoginRequest) {
				synchronized (lock) {
					LoginRequest loginRequest = (LoginRequest) response;
					JsonObject data = loginRequest.getData();
					if (data != null) {

						// A uid that parses to 0 or an empty skey counts as a failed login. A uid
						// that is not a number throws, and the outer catch logs it.
						if (Integer.parseInt(data.getString("uid")) == 0
								|| data.getString("skey").equals("")) {
							closeDialogAfter(0);
							showMessage(Strings.LOGIN_ERROR);
							if (currentScreen2 == 0) {
								firstLoad = false;
								reset();
								performAction(0);
								// This return skips the final currentRequest = null.
								return;
							} else if (currentScreen2 == -119)
								performAction(-119);
							else
								performAction(-14);
						} else {
							listId = data.getString("uid");
							sessionKey = data.getString("skey");
							userName = loginRequest.getSession();

							// The quota is fetched synchronously on this thread. If the fetch
							// fails, extraDownloads stays at 0.
							SessionFetcher fetcher;
							try {
								fetcher = new SessionFetcher(sessionKey, null);
								fetcher.sendRequest();
								JsonObject result = fetcher.getResult();
								if (result != null) {
									extraDownloads = result.getInt("data");
									Logger.debug("myCota = " + extraDownloads);
								}
							} catch (Exception ex6) {
								extraDownloads = 0;
							}

							try {
								// A failure to save settings is ignored, so the login still goes
								// ahead.
								this.saveSettings();
							} catch (Exception ex) {
							}
							closeDialogAfter(0);
							Logger.debug("================================ mSessionKey = "
									+ sessionKey);
							// A request that was held waiting for a login is sent again with the
							// new session key. The return leaves currentRequest set.
							if (deletePlaylistRequest != null) {

								PlaylistSongsRequest playlistSongsRequest = (PlaylistSongsRequest) deletePlaylistRequest;
								playlistSongsRequest.setSessionKey(sessionKey);
								Logger.debug("mZingMp3DeleteMyPlayListAPIRequest");
								playlistSongsRequest.sendRequest();
								Logger.debug("*****************************************");
								return;
							} else if (artistRequest != null) {
								ArtistSongsRequest artistSongsRequest = (ArtistSongsRequest) artistRequest;
								Logger.debug("mZingMp3DeleteMyPlayListFAVAPIRequest");
								artistSongsRequest.setSessionKey(sessionKey);
								artistSongsRequest.sendRequest();
								Logger.debug("*****************************************");
								return;
							} else {
								SessionLoader sessionLoader = new SessionLoader(
										null);
								sessionLoader.sendRequest();
								if (currentScreen2 == 0)
									performAction(-127);
								else if (currentScreen2 == -119) {
									// downloadMode 2 returns to screen -119. Any other mode is
									// used directly as the action number.
									if (downloadMode == 2)
										performAction(-119);
									else
										performAction(downloadMode);
								} else
									performAction(-14);
							}
						}
					}
				}
			}
			if (response instanceof ChartRequest) {
				synchronized (lock) {
					ChartRequest chartRequest = (ChartRequest) response;
					ResultPage data = chartRequest.getData();

					chartItems = new Track();
					// The song adapter is created and added only when the chart has items, so an
					// empty chart adds nothing to listAdapter.
					PlaylistManager playlist = new PlaylistManager();
					if (data != null && data.size() > 0) {
						for (int i = 0; i < data.size(); i++) {
							JsonObject item = data.get(i);
							ChartItem chartItem = (ChartItem) ItemFactory
									.getInstance().create(10, item);
							chartItems.add(chartItem);
							playlist.add(chartItem);
						}
						songAdapter = new SongAdapter(playlist.getItems());
						listAdapter.add(songAdapter);
					}
				}

				if (currentScreen2 == -17)
					performAction(-17);
			}
			if (response instanceof ProfileRequest) {
				ProfileRequest deleteProfileRequest = (ProfileRequest) response;
				JsonObject data = deleteProfileRequest.getData();
				String message = data.getString("error_message");
				// Only the exact text "Successful." clears the stored session, the quota and the
				// account playlist lists.
				if (message.equals("Successful.")) {
					listId = "";
					sessionKey = "";
					albumSongList = null;
					sessionKey = "";
					listId = "";
					extraDownloads = 0;
					artistSongList = null;
				}
			}
		} catch (Exception ex) {
			Logger.info("error onRequestCompleted" + ex.toString());
		}
		currentRequest = null;
	}

	public final void cancelRequest() {
		progress = -1;
		currentRequest = null;
	}

	/**
	 * Maps the failed request's type to a message, then shows it after the cache is reloaded.
	 * Types not listed fall back to the generic error.
	 */
	public final void handleError(Request request) {
		closeDialogAfter(50);
		progress = -1;
		hideScreen(currentScreen);
		String type = Strings.GENERIC_ERROR;
		Logger.debug(request.getClass() + "");
		switch (request.getType()) {
		case 3:
			type = Strings.SERVER_INFO_ERROR;
			break;
		case 4:
			type = Strings.SONG_ERROR;
			break;
		case 6:
			type = Strings.LOGIN_ERROR;
			break;
		case 7:
			type = Strings.LIST_ERROR;
			break;
		case 9:
			type = Strings.TREND_ERROR;
			break;
		case 10:
			type = Strings.SONG_FILE_ERROR;
			break;
		case 11:
			type = Strings.MEDIA_ERROR;
			break;
		case 102:
			// For type 102, if saved credentials exist the login is retried on a new thread. The
			// return then skips the error message.
			closeDialogAfter(100);
			loadDirCache();
			// accountName and userName must not be null here after loadDirCache. Otherwise this
			// line throws.
			if (!accountName.equals("") && !userName.equals("")) {
				new Thread(new LoginWorker(this)).start();
				showWaitScreen(false);
				return;
			}
			break;
		case 201:
			type = "Tài khoản của bạn đăng nhập sai nhiều lần, vui lòng thử lại sau 3 phút nữa.";
			break;
		}
		loadDirCache();
		closeDialogAfter(100);
		showMessage(type);
		// A song error also goes back one screen, and type 201 reopens the login dialog.
		if (request.getType() == 4)
			onBack();
		else if (request.getType() == 201)
			buildLoginDialog(true);
	}

	/**
	 * Builds a notice dialog whose "detail" command (-99) is handled by PlatformLaunchHandler with
	 * the given url. closeDialogAfter(50) runs first, before the dialog field is replaced.
	 */
	public final void showNotice(String message, String url) {
		closeDialogAfter(50);
		dialog = new Dialog();
		dialog.setLayout(new BorderLayout(2));
		TextBox textBox = new TextBox(message);
		Label label = new Label("Th\u00f4ng b\u00e1o");
		label.setAlignment(4);
		label.getStyle().setBackground(0xDFACE7);
		label.getStyle().setStyle(
				Theme.createBorder(null, Theme.createColor(1, 0xDFACE7),
						null, null));
		dialog.addItem(label);

		dialog.addCommand(new Command(Strings.CLOSE_LABEL, -37));
		Command detailCommand = new Command("Chi ti\u1ebft", -99);
		dialog.addCommand(detailCommand);
		dialog.setCommandListener(new PlatformLaunchHandler(this, url));
		textBox.getStyle().setPadding(0);
		textBox.getBorderStyle().setPadding(0);
		textBox.setEditable(false);
		textBox.setFocusable(true);
		textBox.getBorderStyle().setStyle(Theme.defaultStyle());
		textBox.setInputMode(4);
		dialog.setCyclic(false);
		dialog.setScrollable(true);
		dialog.getTitleBar().getStyle().setForeground(0x841D87);
		dialog.getTitleBar().getStyle().setBorderColor(0x4E1B54);
		dialog.getTitleBar().getStyle().setFont((byte) 6);
		dialog.addItem(textBox);

		dialog.addCommand(new Command(Strings.CLOSE_LABEL, -37));
		// The dialog height is sized from the message length, so this must run after the text box
		// is added.
		FileStorage.getInstance().layoutHeight(dialog, message.length());
	}

	/**
	 * This is the plain message dialog with only a close command. Each call replaces the dialog
	 * field, and the previous dialog is closed first through closeDialogAfter(50).
	 */
	public final void showMessage(String message) {
		closeDialogAfter(50);
		dialog = new Dialog();
		dialog.setLayout(new BorderLayout(2));

		Label label = new Label("Th\u00f4ng b\u00e1o");
		label.setAlignment(4);
		label.getStyle().setBackground(0xDFACE7);
		label.getStyle().setStyle(
				Theme.createBorder(null, Theme.createColor(1, 0xDFACE7),
						null, null));
		dialog.addItem(label);

		TextBox textBox = new TextBox(message);

		textBox.getStyle().setPadding(0);
		textBox.getBorderStyle().setPadding(0);
		textBox.setEditable(false);
		textBox.setFocusable(true);
		textBox.getBorderStyle().setStyle(Theme.defaultStyle());
		textBox.setInputMode(4);

		// styleDialog stands in for the title-bar and scroll settings that showNotice and
		// showGuide set by hand.
		styleDialog(dialog);
		dialog.addItem(textBox);

		dialog.addCommand(new Command(Strings.CLOSE_LABEL, -37));
		FileStorage.getInstance().layoutHeight(dialog, message.length());
	}

	/**
	 * Same layout as showNotice, but command -99 goes to WapRedirectHandler, which also receives
	 * the subscribed flag together with url.
	 */
	public final void showGuide(String message, String url, boolean subscribed) {
		closeDialogAfter(50);
		dialog = new Dialog();
		dialog.setLayout(new BorderLayout(2));
		TextBox textBox = new TextBox(message);
		Label label = new Label("Th\u00f4ng b\u00e1o");
		label.setAlignment(4);
		label.getStyle().setBackground(0xDFACE7);
		label.getStyle().setStyle(
				Theme.createBorder(null, Theme.createColor(1, 0xDFACE7),
						null, null));
		dialog.addItem(label);

		dialog.addCommand(new Command(Strings.CLOSE_LABEL, -37));
		Command detailCommand = new Command("H\u01b0\u1edbng d\u1eabn", -99);
		dialog.addCommand(detailCommand);
		dialog.setCommandListener(new WapRedirectHandler(this, subscribed, url));
		textBox.getStyle().setPadding(0);
		textBox.getBorderStyle().setPadding(0);
		textBox.setEditable(false);
		textBox.setFocusable(true);
		textBox.getBorderStyle().setStyle(Theme.defaultStyle());
		textBox.setInputMode(4);
		dialog.setCyclic(false);
		dialog.setScrollable(true);
		dialog.getTitleBar().getStyle().setForeground(0x841D87);
		dialog.getTitleBar().getStyle().setBorderColor(0x4E1B54);
		dialog.getTitleBar().getStyle().setFont((byte) 6);
		dialog.addItem(textBox);

		dialog.addCommand(new Command(Strings.CLOSE_LABEL, -37));
		FileStorage.getInstance().layoutHeight(dialog, message.length());
	}

}
