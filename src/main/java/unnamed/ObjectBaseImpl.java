package unnamed;

/**
 * The ObjectBase that ObjectFactory makes.
 */
public class ObjectBaseImpl implements ObjectBase {
}
