/*
 * Builds a series of ObjectId values when the interface initializes; oids keeps only the one that
 * createOids returns.
 */
package unnamed;

public interface ObjectIdentifiers {
    ObjectId oids = createOids();

    static ObjectId createOids() {
        new ObjectId("1.3.14.3.2.2");
        new ObjectId("1.3.14.3.2.3");
        new ObjectId("1.3.14.3.2.4");
        new ObjectId("1.3.14.3.2.6");
        new ObjectId("1.3.14.3.2.7");
        new ObjectId("1.3.14.3.2.8");
        new ObjectId("1.3.14.3.2.9");
        new ObjectId("1.3.14.3.2.17");
        return new ObjectId("1.3.14.3.2.26");
    }

    /**
     * Interface fields initialize in declaration order, so initialize runs after createOids and
     * sets initialized to true.
     */
    boolean initialized = initialize();

    static boolean initialize() {
        new ObjectId("1.3.14.3.2.27");
        new ObjectId("1.3.14.3.2.29");
        new ObjectId("1.3.14.7.2.1.1");
        return true;
    }
}
