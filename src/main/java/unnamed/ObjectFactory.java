package unnamed;

/**
 * Factory for {@link ObjectBase} instances.
 */
public final class ObjectFactory {
	/** singleton Class. */
	static private ObjectFactory instance = new ObjectFactory();

	/**
	 * Initialize object.
	 */
	protected ObjectFactory() {
	}

	/**
	 * Create a new object.
	 * 
	 * @return New object
	 */
	public static ObjectBase create() {
		// Static, so it needs no instance; each call returns a new ObjectBaseImpl.
		return new ObjectBaseImpl();
	}
}
