/*
 * Gathers the fixed user-facing texts as constants, in Vietnamese, so screens and messages share
 * one wording. They are labels such as back and close, messages for empty lists and the memory
 * card, the about and help texts, and error messages for failed requests, login, lists and
 * playback.
 */
package unnamed;

/**
 * Texts the screens show.
 */
public final class Strings {
	public static final String nowPlayingLabel = "Đang nghe";
	public static final String back = "Trở về";
	/**
	 * Same text as the close label that ScreenForm writes directly on its menu soft key.
	 */
	public static final String CLOSE_LABEL = "Đóng";
	public static final String loading = "Đang tải";
	public static final String noMemoryCard = "Không tìm thấy thẻ nhớ";
	public static final String noSongs = "Không có bài hát nào";
	public static final String noSingers = "Không có ca sĩ nào";
	public static final String noPlaylists = "Không có playlist nào";
	/**
	 * SplashLoader shows this when the version request returns result -1, and the program then
	 * continues offline.
	 */
	public static final String startupError = "Không thể khởi động, chuyển sang chế độ ngoại tuyến";
	public static final String notEnoughSpace = "Thẻ nhớ không đủ dung lượng";
	public static final String freeLimitPrefix = "Bạn đã dùng hết";
	public static final String noLyrics = "Chưa có lời";
	/**
	 * The version in this text is the one SplashLoader compares with the server's, so the two
	 * change together.
	 */
	public static final String aboutText = "Ứng dụng nghe nhạc trực tuyến.\nPhiên bản 1.5\nNghe, tìm kiếm và tải bài hát về thẻ nhớ.";
	public static final String guideText = "Chọn một mục ở màn hình chính để nghe nhạc.\nTìm: tìm bài hát theo tên hoặc ca sĩ.\n"
			+ "Tải về bài hát này: lưu bài hát vào thẻ nhớ.\nThẻ nhớ: quét thư mục nhạc có sẵn.\nThiết lập: chất lượng, hẹn giờ tắt.";
	public static final String updatePrefix = "Đã có phiên bản mới.";
	public static final String soundGuideUrl = "http://music.example/huong-dan-am-thanh";
	public static final String GENERIC_ERROR = "Có lỗi xảy ra, vui lòng thử lại";
	public static final String SERVER_INFO_ERROR = "Không lấy được thông tin từ máy chủ";
	public static final String SONG_ERROR = "Không tải được danh sách bài hát";
	public static final String LOGIN_ERROR = "Tên đăng nhập hoặc mật khẩu không đúng";
	public static final String LIST_ERROR = "Không tìm thấy kết quả nào";
	public static final String TREND_ERROR = "Không tải được danh sách";
	public static final String SONG_FILE_ERROR = "Không lấy được bài hát";
	public static final String MEDIA_ERROR = "Không phát được bài hát";
	public static final String MAIN_IS_LOADING = "Đang kiểm tra thẻ nhớ, vui lòng thử lại sau";
	public static final String PLEASE_WAIT = "Vui lòng đợi";
	public static final String NOT_SUPPORTED = "Chức năng này chưa được hỗ trợ";
}
