package unnamed;

/**
 * What ObjectFactory makes.
 */
public interface ObjectBase {
}
