package unnamed;

/** Images by name from the JAR ("/name.png"). */
public class ImageStore {
	public Icon loadIcon(String name) {
		// E.g. "logo" loads "/logo.png". A missing image gives null, not an exception.
		return Icon.create("/" + name + ".png");
	}
}
